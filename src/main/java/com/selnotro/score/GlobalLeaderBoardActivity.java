/*
 * A full-screen screen that shows leaderboard data which LeaderBoardMainUtil puts in the static
 * fields arr_glArrayList and userPosition before starting it; onCreate reads them once. One button
 * shows the user's position and another shows the mode name from SelectLayer.levelModeNumber. The
 * list is bound to a GlobalLeaderBoardAdapter only when entries exist. Otherwise the list is
 * hidden and the info text is left visible.
 */
package com.selnotro.score;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bb.hoppingbird.SelectLayer;

import com.selnotro.templebheemrun.R;

import java.util.ArrayList;

public class GlobalLeaderBoardActivity extends Activity {

	ListView list;
	GlobalLeaderBoardAdapter globalLeaderBoardAdapter;
	/**
	 * LeaderBoardMainUtil.parseScoreJsonData replaces this list object on each parse.
	 */
	public static ArrayList<GlobalLeaderboardBean> arr_glArrayList = new ArrayList<GlobalLeaderboardBean>();
	public static String userPosition = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.leaderboardactivitylayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		 // Hide action bar
        try {

	        // getActionBar exists from API 11. Any exception, such as a null action bar, is
	        // swallowed and the screen still loads.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	ActionBar actionBar = getActionBar();				
	            actionBar.hide();
	        }
        }
        catch(Exception ex) {}

        Button userPosition_btn = (Button)findViewById(R.id.userposition);
        String urat = "You are at ";
        // An empty or "0" position shows as "You are at  N/A", with two spaces because urat ends
        // in one and another is added.
        if(userPosition.length()==0||userPosition.equalsIgnoreCase("0"))
        	userPosition_btn.setText( urat + " " +  "N/A");
        else
        	userPosition_btn.setText( urat + " " +  userPosition);

        Button infoBtn = (Button)findViewById(R.id.modeinfo);
        // Any other mode number leaves the button with its layout text.
        if(SelectLayer.levelModeNumber == 0){
        	infoBtn.setText( "Beginning" );
        }
        else if(SelectLayer.levelModeNumber == 1 ){
        	infoBtn.setText( "Evolution" );
        }
        else if(SelectLayer.levelModeNumber == 2 ){
        	infoBtn.setText( "Experience" );
        }
        
		// Get ListView object from xml
		list = (ListView) findViewById(R.id.list);
		
		TextView infoText = (TextView) findViewById(R.id.infotext);
		if(arr_glArrayList!=null && arr_glArrayList.size()>0 ) {
			infoText.setVisibility(View.GONE);
			
	        // Pass results to GlobalLeaderBoardAdapter
	        globalLeaderBoardAdapter = new GlobalLeaderBoardAdapter(GlobalLeaderBoardActivity.this, arr_glArrayList);
	 
	        // Binds the Adapter to the ListView
	        list.setAdapter(globalLeaderBoardAdapter);
		}
		else {
			list.setVisibility(View.GONE);
		}
        
	}
	
}
