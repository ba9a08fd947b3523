/*
 * Reports an install or open event for the app to a remote endpoint on a background task.
 * getInstanse keeps one shared instance and, on every call, runs defaultEntry with the given
 * activity. That reads the "Value" key of the "SMTracking" preferences and sends "INSTALL" when it
 * is absent or "OPEN" otherwise, but only if some network reports connected. sentEvent starts a
 * RetrieveFeedTask whose background work calls getTextFromServer and then writes "Value"="Done".
 * Once one task has finished, later calls send OPEN. The activity field stored by defaultEntry is
 * shared with that task, which reads it after the call returns.
 */
package com.selnotro.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.selnotro.templebheemrun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class SMEventHandling {

	String URL = "";
	static SMEventHandling smEventHandling;
	/**
	 * Set by defaultEntry and later read off the UI thread by RetrieveFeedTask; a later
	 * getInstanse call replaces it.
	 */
	private Activity activity;

	private void defaultEntry(Activity act) {

		try {
			this.activity = act;
			SharedPreferences settings;
			String DBname = "SMTracking";
			settings = act.getSharedPreferences(DBname, act.MODE_PRIVATE);
			String s = settings.getString("Value", null);

			// A null value means no task has yet stored "Done". When offline, nothing is sent and
			// the key stays unset, so the next call tries INSTALL again.
			if (s == null) {
				if (isNetworkAvailable(act))
					sentEvent(SMConfig.SMID, act.getString(R.string.app_name), "INSTALL");
			} else {
				if (isNetworkAvailable(act))
					sentEvent(SMConfig.SMID, act.getString(R.string.app_name), "OPEN");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call, not only the first, runs defaultEntry and so may send an event.
	 */
	public static SMEventHandling getInstanse(Activity act) {
		if (smEventHandling == null) {
			smEventHandling = new SMEventHandling();
		}
		smEventHandling.defaultEntry(act);
		return smEventHandling;
	}

	public void sentEvent(String id, String appName, String event) {
		try {
			new RetrieveFeedTask(id, appName, event).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true at the first network whose state is CONNECTED. Returns false when the service
	 * or the list is null, when none is connected, or when any exception is thrown.
	 */
	public boolean isNetworkAvailable(Activity context) {
		boolean isSuccess = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							isSuccess = true;
							return isSuccess;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	// ********************************************for get text from server****************************
	private String getTextFromServer(String vsmid, String vappname, String vappevent) {
		// Stays "0" on any failure before readLine; readLine itself returns null for an empty
		// body.
		String res = "0";
		BufferedReader in = null;

		try {

			// smid goes in as is, while the app name and event are URL-encoded as UTF-8.
			String iURL = "http://events.example/appevents/index.php?smid=" + vsmid + "&appname="
					+ URLEncoder.encode(vappname, "UTF-8") + "&event=" + URLEncoder.encode(vappevent, "UTF-8");

			System.out.println(" ads_v2 getVesrionOnServer iURL " + iURL);

			URL iiURL = new URL(iURL);
			URLConnection urlc = iiURL.openConnection();
			// A 25 s connect or 10 s read timeout lands in the SocketTimeoutException branch,
			// which keeps "0".
			urlc.setConnectTimeout(25000);
			urlc.setReadTimeout(10000);
			in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));

			res = in.readLine();
			System.out.println("ads_v2 getVesrionOnServer Result" + res);

		} catch (SocketTimeoutException ex) {
			res = "0";
			System.out.println("ads_v2 getVesrionOnServer SocketTimeoutException");
		} catch (MalformedURLException ex) {
			System.out.println("ads_v2 getVesrionOnServer MalformedURLException");
		} catch (IOException ex) {
			System.out.println("ads_v2 getVesrionOnServer IOException");
			ex.printStackTrace();

		} catch (Exception ex) {
			System.out.println("ads_v2 getVesrionOnServer Exception");
			ex.printStackTrace();

		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ex) {
			}
		}
		return res;

	}

	// ********************************************************************************************************
	private class RetrieveFeedTask extends AsyncTask<Void, Void, Void> {

		private String vsmid = "";
		private String vappname = "";
		private String vappevent = "";

		public RetrieveFeedTask(String vsmid, String vappname, String vappevent) {
			this.vsmid = vsmid;
			this.vappname = vappname;
			this.vappevent = vappevent;
		}

		@Override
		protected Void doInBackground(Void... urls) {

			try {
				// The result is only logged. "Done" is stored whatever came back, including "0"
				// after a failed request.
				String result = getTextFromServer(vsmid, vappname, vappevent);
				System.out.println("SMEventHandling.getTextFromServer() iURL Response " + result);

				String DBname = "SMTracking";
				SharedPreferences settings;
				// Any exception here, such as a missing activity, is swallowed, and "Value" then
				// stays unset.
				settings = activity.getSharedPreferences(DBname, activity.MODE_PRIVATE);
				SharedPreferences.Editor ed = settings.edit();
				ed.putString("Value", "Done");
				ed.commit();
			} catch (Exception ex) {

			}

			return null;
		}

	}

}
