package com.selnotro.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bb.hoppingbird.MainActivity;
import bb.hoppingbird.SelectLayer;

import com.selnotro.ads.SMConfig;
import com.selnotro.templebheemrun.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;
import stub.StandInSetup;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardMainUtilTest {

	private StandInServer server;
	private MainActivity game;

	@Before
	public void startGame() throws Exception {
		server = StandInSetup.start();
		Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		SelectLayer.levelModeNumber = 0;
		StandInSetup.stop(server);
	}

	@Test
	public void aNameShorterThanFourLettersOnlyShowsTheToast() throws Exception {
		enterName("Al");
		assertEquals(game.getString(R.string.namecharlen), ShadowToast.getTextOfLatestToast());
		assertFalse(game.getSharedPreferences("tbr1commanName", Context.MODE_PRIVATE).contains("Commannametbr1"));
		Thread.sleep(300);
		assertEquals(0, leaderboardRequests());
	}

	@Test
	public void aNameSendsTheScoreStoresTheLevelsAndOpensTheModesLeaderboard() throws Exception {
		SelectLayer.levelModeNumber = 1;
		SharedPreferences mode = game.getSharedPreferences("tbirdrunshared_1", Context.MODE_PRIVATE);
		mode.edit().putInt("levelmodetbr1", 1).putInt("leveltbr1", 3).commit();
		ask("SaveScore?smAppId=SM" + SMConfig.LeaderBoardID + "&level=1&score=2&userId=device-1&name=Hopper");
		ask("SaveScore?smAppId=SM" + SMConfig.LeaderBoardID + "&level=1&score=9&userId=device-2&name=Rival");

		enterName("Hopper");
		GlobalLeaderBoardActivity board = awaitLeaderboard();
		StandInSetup.await(() -> mode.contains("nametbr1"));
		assertEquals("Hopper", mode.getString("nametbr1", null));
		assertEquals(3, mode.getInt("leveltbr1", 0));
		assertEquals(3, mode.getInt("saveLevelOnServertbr1", 0));
		assertTrue(ask("GetScore?smAppId=SM" + SMConfig.LeaderBoardID + "&level=1").contains("{\"name\":\"Hopper\",\"score\":3,"));

		assertEquals("Evolution", text(board, R.id.modeinfo));
		assertEquals("You are at  2", text(board, R.id.userposition));
		ListView list = (ListView) board.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1 Rival N/A N/A 9", text(first, R.id.sn) + " " + text(first, R.id.name) + " "
				+ text(first, R.id.city) + " " + text(first, R.id.country) + " " + text(first, R.id.score));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("2 Hopper", text(second, R.id.sn) + " " + text(second, R.id.name));
	}

	@Test
	public void withTheServerStoppedTheProgressClosesAndTheFailureToastShows() throws Exception {
		server.stop();
		enterName("Hopper");
		String failure = game.getString(R.string.OnFailure);
		StandInSetup.await(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aReplyOtherThanOkStoresNothingAndAnEmptyBoardShowsTheInfoText() throws Exception {
		SMConfig.saveScoreBaseURL = SMConfig.getScoreBaseURL;
		enterName("Hopper");
		GlobalLeaderBoardActivity board = awaitLeaderboard();
		StandInSetup.await(() -> leaderboardRequests() == 2);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.getSharedPreferences("tbirdrunshared_0", Context.MODE_PRIVATE).contains("nametbr1"));

		assertEquals(View.VISIBLE, board.findViewById(R.id.infotext).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.list).getVisibility());
		assertEquals("You are at  N/A", text(board, R.id.userposition));
	}

	private void enterName(String name) {
		game.findViewById(R.id.leaderboard).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(name);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GlobalLeaderBoardActivity awaitLeaderboard() throws InterruptedException {
		Intent[] started = new Intent[1];
		StandInSetup.await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(GlobalLeaderBoardActivity.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(GlobalLeaderBoardActivity.class, started[0]).setup().get();
	}

	private long leaderboardRequests() {
		return server.requests.stream().filter(request -> request.startsWith("/smleaderboardv2/")).count();
	}

	private String ask(String request) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/smleaderboardv2/" + request).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String text(Object parent, int id) {
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

}
