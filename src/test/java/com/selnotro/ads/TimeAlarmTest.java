package com.selnotro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import bb.hoppingbird.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {

	@Test
	public void theDailyAlarmRemindsOnlyOnceADayHasPassedSinceTheGameWasOpened() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PendingIntent reminder = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);

		reminder.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(TimeAlarm.NotifID));

		activity.getSharedPreferences("lastTime", Context.MODE_PRIVATE).edit()
				.putLong("lastTime", System.currentTimeMillis() - AlarmManager.INTERVAL_DAY - 60000).commit();
		List<String> messages = Arrays.asList("Click for relaxing Run, Challenging fun is calling you",
				"Challenging fun is calling you");
		String[] shown = new String[2];
		for (int k = 0; k < 2; k++) {
			reminder.send();
			shadowOf(Looper.getMainLooper()).idle();
			Notification notification = shadowOf(notifications).getNotification(TimeAlarm.NotifID);
			assertEquals(activity.getString(com.selnotro.templebheemrun.R.string.app_name),
					notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertTrue(Notification.FLAG_AUTO_CANCEL == (notification.flags & Notification.FLAG_AUTO_CANCEL));
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
			assertTrue(tap.getBooleanExtra("FromNotification", false));
			shown[k] = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			assertTrue(messages.contains(shown[k]));
		}
		assertNotEquals(shown[0], shown[1]);
	}

}
