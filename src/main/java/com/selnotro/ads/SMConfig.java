/*
 * Holds mutable static settings read by other classes: the identifier sent with install and open
 * events, the base URLs and id for the online leaderboard, and text and labels describing the app.
 */
package com.selnotro.ads;

public class SMConfig {

	public static String SMID = "YOUR_SM_ID";

	public static String MoreappsID = "YOUR_MOREAPPS_ID";
	public static String MoreCategory = "Action,Adventure,Arcade%20&%20Action";
	public static String SM_support_ID = "ExampleStudio_Finger_Love_Test_Android";
	public static String picktureLink1 ="http://assets.example/Android/mood_scanner_icon.png";
	public static String applicationName = "Crush The Egg";		
	public static String shareText = "Enjoy Crush The Egg, Better than all Gems, slice, bug, candy games";
	public static String caption = "Crush The Egg 3D";	
	
	// score configuration
	public static String saveScoreBaseURL = "http://leaderboard.example/smleaderboardv2/SaveScore?";
	public static String getScoreBaseURL = "http://leaderboard.example/smleaderboardv2/GetScore?";
	/**
	 * LeaderBoardMainUtil sends this value with the prefix "SM" as the smAppId parameter of both
	 * the save and fetch requests.
	 */
	public static String LeaderBoardID = "YOUR_LEADERBOARD_ID";

}
