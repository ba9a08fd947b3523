package com.selnotro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bb.hoppingbird.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;
import stub.StandInSetup;

@RunWith(RobolectricTestRunner.class)
public class SMEventHandlingTest {

	private StandInServer server;
	private SharedPreferences tracking;

	@Before
	public void startServer() throws Exception {
		server = StandInSetup.start();
		tracking = RuntimeEnvironment.getApplication().getSharedPreferences("SMTracking", Context.MODE_PRIVATE);
	}

	@After
	public void stopServer() {
		StandInSetup.stop(server);
	}

	@Test
	public void theFirstLaunchReportsInstallAndTheNextOpen() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		StandInSetup.await(() -> "Done".equals(tracking.getString("Value", null)));
		assertEquals(1, server.requests.size());
		assertTrue(server.requests.get(0).endsWith("&event=INSTALL"));

		Robolectric.buildActivity(MainActivity.class).setup();
		StandInSetup.await(() -> server.requests.size() == 2);
		assertTrue(server.requests.get(1).endsWith("&event=OPEN"));
	}

	@Test
	public void withoutAConnectedNetworkNothingIsSentOrStored() throws Exception {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		for (NetworkInfo network : connectivity.getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(500);
		assertTrue(server.requests.isEmpty());
		assertNull(tracking.getString("Value", null));
	}

}
