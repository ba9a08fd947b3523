/*
 * Drives the online leaderboard: it asks for a player name, submits the stored best level and
 * fetches the ranked list for display. userNameEnput accepts names longer than three characters,
 * saves the name, then calls scoreSendToServer and getScore. Each of these posts to the UI thread,
 * loads per-mode values from preferences into the static fields, and sends a GET through the
 * asynchronous HTTP client. The name lives in "tbr1commanName" and the per-mode values in
 * "tbirdrunshared_<mode>". A successful fetch fills GlobalLeaderBoardActivity's static fields and
 * starts it; progressDialog is dismissed in the success, failure and exception paths.
 */
package com.selnotro.score;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bb.hoppingbird.GameLayer;
import bb.hoppingbird.MainActivity;
import bb.hoppingbird.SelectLayer;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selnotro.ads.SMConfig;
import com.selnotro.templebheemrun.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardMainUtil {

	/**
	 * These statics are shared by all instances. getCommanName and getNameScore overwrite them,
	 * and request building reads them.
	 */
	public static String userName = "";
	public static int levelMode = 0;
	public static int topLevel = 0;
	/**
	 * Loaded from the "saveLevelOnServertbr1" key of the current mode's file.
	 */
	public static int saveLevelOnServer = 0;
	
	
	/**
	 * getScore's handlers dismiss this, so it must be set before getScore runs, as userNameEnput
	 * does.
	 */
	public ProgressDialog progressDialog;
	
	public void userNameEnput() {
		
		LayoutInflater li = LayoutInflater.from( MainActivity.app.getBaseContext() );
        final View promptsView = li.inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( MainActivity.app );
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton( R.string.okText , new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int id) {
                    String name = userInput.getText().toString(); 
                    // "abc" is rejected with a toast and "abcd" is accepted. The positive button
                    // closes the dialog either way, so a short name needs userNameEnput to be
                    // called again.
                    if ( name.length()>3 ) {
                    	saveCommanName(MainActivity.app.getBaseContext(), name);
                    	// The fetch is queued right after the send without waiting for its
                    	// response, so the returned list may not yet include this score.
                    	scoreSendToServer();
                    	progressDialog = ProgressDialog.show( MainActivity.app, null, MainActivity.app.getResources().getString(R.string.gettingleaderboard) );
                    	getScore();
                    }
                    else {
                    	Toast.makeText(MainActivity.app.getBaseContext(), R.string.namecharlen, Toast.LENGTH_SHORT).show();
                    }
                    
                    
                }
              })
            .setNegativeButton( R.string.cancelText , 
              new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog,int id) {
                	dialog.cancel();
                }
              });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
	}
	
	public void scoreSendToServer() {
    	
    	MainActivity.app.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	try {
		        	// Reloads userName and the current mode's levelMode and topLevel before they
		        	// are placed in the params.
		        	getCommanName( MainActivity.app.getApplicationContext() );
		        	getNameScore( MainActivity.app.getApplicationContext() , "" + SelectLayer.levelModeNumber );
		        	
		        	String URL = SMConfig.saveScoreBaseURL;
		        	RequestParams params = new RequestParams();
		        	params.put( "smAppId", "SM"+ SMConfig.LeaderBoardID );
		        	params.put( "userIdType", "0" );
		        	params.put( "userId", MainActivity.m_androidId );
		        	params.put( "deviceId", MainActivity.m_androidId );
		        	params.put( "name", userName );
		        	// The score is topLevel and the level is levelMode, both read from preferences
		        	// rather than from the live game. levelMode defaults to 0 when the file is
		        	// missing.
		        	params.put( "score", topLevel );
		        	params.put( "level", levelMode );
		        	params.put( "pId", "2" );
		        	params.put( "rank", "0" );
		        	params.put( "extra1", "0" );
		        	params.put( "extra2", "0" );
		        	params.put( "leaderBordType", "2" );
		        	params.put( "extraStr1", "N/A" );
		        	params.put( "extraStr2", "N/A" );
		        	params.put( "comment", "Android" );
		                    
		            AsyncHttpClient client = new AsyncHttpClient();
		            client.get( URL, params ,new AsyncHttpResponseHandler() {
		            	
		                @Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		                    try {
		                    	String result = new String(responseBody);
		                    	// Only a body equal to "Ok", ignoring case, updates the stored
		                    	// values; any other body leaves them as they were.
		                    	if( result.equalsIgnoreCase( "Ok" ) ) {
		                    		getCommanName( MainActivity.app.getBaseContext() );
		                    		// The higher of GameLayer's current level and topLevel goes into
		                    		// the "leveltbr1" key. getNameScore reads that key back as
		                    		// topLevel, so the next send uses it as the score.
		                    		saveNameScore( MainActivity.app.getBaseContext() , 
		                    				userName,
		                    				SelectLayer.levelModeNumber, 
		                    				Math.max( GameLayer.gameLayer.getLevel(), topLevel ),
		                    				topLevel,
		                    				""+ SelectLayer.levelModeNumber );
		                    	}
		                        System.out.println("onSuccess ");
		                    } catch(Exception ex) { }
		                    
		                }
		
		                @Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		                    System.out.println("onFailure ");
		                }
		            });
					
		        }
		        catch (Exception ex) {
		        	// Any exception while building or sending the request ends in a long toast;
		        	// nothing is retried.
		        	System.out.println("Exception " + ex);
		        	MainActivity.app.runOnUiThread( new Runnable() {
		        		@Override
		        		public void run() {
		        			Toast.makeText(MainActivity.app.getApplicationContext(), MainActivity.app.getResources().getString(R.string.OnException), Toast.LENGTH_LONG).show();
		        		}
		        	});
		        }}
			});
    	
    }
	
	public void saveCommanName(Context context, String val) {
		
        // The name is committed and then read back, so userName matches what is stored.
        SharedPreferences sharedpreferences = context.getSharedPreferences( "tbr1commanName" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Commannametbr1" , val);
        editor.commit();
        
        getCommanName( context );
    }
	
	public void getCommanName(Context context) {
		
        SharedPreferences sharedpreferences = context.getSharedPreferences( "tbr1commanName", Context.MODE_PRIVATE);
        userName = sharedpreferences.getString("Commannametbr1" , "");
		
    }
	
	/**
	 * Example for mode 1 with game level 7 and topLevel 5: "tbirdrunshared_1" gets leveltbr1=7 and
	 * saveLevelOnServertbr1=5, and the reload then sets topLevel to 7.
	 */
	public void saveNameScore(Context context , String name , int levelmode , int level , int saveLevelOnServer , String fileName) {
		
		String databaseName = "tbirdrunshared_" + fileName;
        SharedPreferences sharedpreferences = context.getSharedPreferences( databaseName , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("nametbr1", name);
        editor.putInt("levelmodetbr1", levelmode);
        editor.putInt("leveltbr1", level);
        editor.putInt("saveLevelOnServertbr1", saveLevelOnServer);
        editor.commit();
        
        // getNameScore adds the prefix itself
        getNameScore( context , fileName );
		
    }
	
	public void getNameScore(Context context,  String fileName) {
		
		// When the file or a key is missing, the defaults are levelMode 0, topLevel 1 and
		// saveLevelOnServer 0.
		fileName = "tbirdrunshared_" + fileName;
        SharedPreferences sharedpreferences = context.getSharedPreferences( fileName,  Context.MODE_PRIVATE);
        levelMode = sharedpreferences.getInt("levelmodetbr1", 0);
        topLevel = sharedpreferences.getInt("leveltbr1", 1);
        saveLevelOnServer = sharedpreferences.getInt("saveLevelOnServertbr1", 0);
        
    }
	
	public void getScore() {
    	
    	MainActivity.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
		    	try {
		    		
		    		// Refreshes levelMode for the mode currently selected in SelectLayer, so the
		    		// fetch asks for that mode's board.
		    		getNameScore( MainActivity.app.getApplicationContext() , "" + SelectLayer.levelModeNumber );
		        	String URL = SMConfig.getScoreBaseURL;
		        	RequestParams params = new RequestParams();
		        	params.put( "smAppId", "SM"+ SMConfig.LeaderBoardID );
		        	params.put( "userId", MainActivity.m_androidId );
		        	// Asks for up to 100 entries, sorted descending.
		        	params.put( "limit", 100 );
		        	params.put( "level", levelMode );
		        	params.put( "order", "DESC" );
		        	params.put( "order1", "DESC" );
		        	params.put( "duration", "0" );
		        	params.put( "leaderBordType", "2" );
		        	
		            AsyncHttpClient client = new AsyncHttpClient();
		            client.get( URL, params, new AsyncHttpResponseHandler() {
		            	
		            	@Override
						public void onSuccess(int statusCode, Header[] headers , byte[] responseBody) {
		                	// A body that doesn't parse is handled as a failure, so the activity
		                	// never opens on the previous list or a partly filled one.
		                	if( !parseScoreJsonData( new String(responseBody) ) ) {
		                		onFailure(statusCode, headers, responseBody, null);
		                		return;
		                	}
		                	// The dialog is closed before the new activity starts.
		                	progressDialog.dismiss();
		                	
		                	Intent i = new Intent(MainActivity.app, GlobalLeaderBoardActivity.class);
		                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    MainActivity.app.startActivity(i);
		                }
		
		                @Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		                	progressDialog.dismiss();
		                	Toast.makeText(MainActivity.app.getBaseContext(), MainActivity.app.getResources().getString(R.string.OnFailure), Toast.LENGTH_LONG).show();
		                }
		            });
					
		        }
		        catch (Exception ex) {
		        	MainActivity.app.runOnUiThread( new Runnable() {
		        		@Override
		        		public void run() {
		        			progressDialog.dismiss();
		        			Toast.makeText(MainActivity.app.getBaseContext(), MainActivity.app.getResources().getString( R.string.OnException), Toast.LENGTH_LONG).show();
		        		}
		        	});
		        }
				
			}
		});
    }
	
	/**
	 * Expects an object whose "score" value is the text of a JSON array. A missing "score" key or
	 * a malformed array throws JSONException and returns false. The serial number is the 1-based
	 * array index, so the third element gets "3".
	 */
	private boolean parseScoreJsonData(String json) {
        JSONObject jObject;
        try {
        	
        	jObject = new JSONObject(json);
        	String scoreData = jObject.getString("score");
        	GlobalLeaderBoardActivity.userPosition = getJsonValue( "user-position" , jObject );
        	JSONArray jArray = new JSONArray(scoreData);
            int count = jArray.length();
        	GlobalLeaderBoardActivity.arr_glArrayList  = new ArrayList<GlobalLeaderboardBean>();
        	JSONObject json_data = null;
        	GlobalLeaderboardBean glBean = null;
        	for (int i = 0; i < count; i++) {
                json_data = jArray.getJSONObject(i);
                glBean = new GlobalLeaderboardBean();
                glBean.setName( getJsonValue( "name", json_data) );
                glBean.setScore( getJsonValue( "score" , json_data ) );
                glBean.setCountry( getJsonValue( "countryName" , json_data ) );
                glBean.setDifficultyLevel( getJsonValue( "level" , json_data ) );
                glBean.setCityName( getJsonValue( "cityName" , json_data ) );
                glBean.setSn( "" + (i+1) );
                GlobalLeaderBoardActivity.arr_glArrayList.add(glBean);
            }
        	return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
	
	/**
	 * Returns "" for a missing key or any other error, so a row with absent fields shows blanks
	 * instead of stopping the parse.
	 */
	private String getJsonValue(String key , JSONObject jd) {
	    
        String valStr = "";
        try{
        	valStr = jd.getString(key);
      	} catch(Exception e){}
	    
	    return valStr;
	}
	
}
