package stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnotro.ads.SMConfig;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server on a free port and points the game at it: SMConfig's leaderboard URLs,
 * and the JVM's HTTP proxy for SMEventHandling's fixed event URL.
 */
public final class StandInSetup {

	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer(0);
		String base = "http://127.0.0.1:" + server.port() + "/smleaderboardv2/";
		SMConfig.saveScoreBaseURL = base + "SaveScore?";
		SMConfig.getScoreBaseURL = base + "GetScore?";
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		return server;
	}

	public static void stop(StandInServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper, where the app's replies arrive, until done holds; fails after 30 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

}
