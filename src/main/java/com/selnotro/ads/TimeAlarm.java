/*
 * A broadcast receiver that builds a notification opening MainActivity with the extra
 * "FromNotification" set to true. It posts the notification only when at least
 * AlarmManager.INTERVAL_DAY has passed since MainActivity.lastTime, which is read after
 * MainActivity.getLastTime is called. Two messages alternate through the static messageIndex,
 * which advances on every broadcast whether or not anything is posted.
 */
package com.selnotro.ads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bb.hoppingbird.MainActivity;

import com.selnotro.templebheemrun.R;

public class TimeAlarm extends BroadcastReceiver {

	NotificationManager nm;
	static int messageIndex=0;
	
	public static int NotifID = 4;
	@Override
	public void onReceive(Context context, Intent received) {
		
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Set the icon, scrolling text and timestamp
		CharSequence from = context.getResources().getString(R.string.app_name);
		
		
		Intent n = new Intent(context, MainActivity.class);
		Notification notif;
		PendingIntent intent;
		CharSequence[] message = {"Click for relaxing Run, Challenging fun is calling you", "Challenging fun is calling you"};
		
		n.putExtra("FromNotification", true);
		intent = PendingIntent.getActivity(context, 0,n, 0);

		 

		notif = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(from).setWhen(System.currentTimeMillis())
				.setContentTitle(from).setContentText(message[messageIndex]).setContentIntent(intent).build();
		// The index goes 0 → 1 → 0, so it stays inside the two-element message array.
		if (messageIndex == 1)
			messageIndex = 0;
		else
			messageIndex++;
		
		long DayTime = AlarmManager.INTERVAL_DAY;
		
		long elapsedTime = 0;
		MainActivity.getLastTime(context);
		elapsedTime = System.currentTimeMillis() - MainActivity.lastTime;
		
		if(elapsedTime >= (DayTime)){
			// This assignment replaces all flags with auto-cancel. Posting under the fixed NotifID
			// 4 replaces any earlier notification with the same id.
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(NotifID, notif);
		}
		
			
	}

}
