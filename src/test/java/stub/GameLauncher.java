package stub;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import bb.hoppingbird.MainActivity;

import com.selnotro.templebheemrun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as its users run it, against the stand-in server: mvn test -Dtest=GameLauncher.
 * Not a test, and not in the default run: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInSetup.start();
		try {
			MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
			SharedPreferences tracking = game.getSharedPreferences("SMTracking", Context.MODE_PRIVATE);
			StandInSetup.await(() -> tracking.contains("Value"));
			System.out.println("Main screen: " + ((Button) game.findViewById(R.id.leaderboard)).getText() + " button");
		} finally {
			StandInSetup.stop(server);
		}
	}

}
