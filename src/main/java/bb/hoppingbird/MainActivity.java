package bb.hoppingbird;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.selnotro.ads.SMEventHandling;
import com.selnotro.ads.TimeAlarm;
import com.selnotro.score.LeaderBoardMainUtil;
import com.selnotro.templebheemrun.R;

/**
 * The launcher: reports install/open, schedules the daily reminder and opens the leaderboard.
 */
public class MainActivity extends Activity {

	public static MainActivity app;
	public static String m_androidId;
	/**
	 * The time the game was last opened, as getLastTime reads it; 0 when none is stored.
	 */
	public static long lastTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		setContentView(R.layout.main);
		m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		getSharedPreferences("lastTime", MODE_PRIVATE).edit().putLong("lastTime", System.currentTimeMillis()).commit();
		getLastTime(this);

		SMEventHandling.getInstanse(this);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, TimeAlarm.class), 0);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);

		new GameLayer();

		findViewById(R.id.leaderboard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LeaderBoardMainUtil().userNameEnput();
			}
		});
	}

	public static void getLastTime(Context context) {
		lastTime = context.getSharedPreferences("lastTime", MODE_PRIVATE).getLong("lastTime", 0);
	}

}
