package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customizer 
{	
	public static int _TeamID = 0;
	public static String _FacebookAppID = "";
	public static String _FlurryID = "";
	public static Drawable _HeaderImage = null;
	public static Drawable _SubHeaderImage = null;
	public static Drawable _BackgroundImage = null;
	public static Drawable _LoadingScreenImage = null;
	public static Drawable _CornerLogo = null;
	public static Drawable _FacebookLogo = null;
	public static Drawable _Logo = null;

	public static String _PackageName = "";
	public static String _VersionName = "";
	  
	public static JSONArray jaNews = null;
	public static JSONArray jaMatches = null;
	public static JSONArray jaTeams = null;
	public static JSONArray jaStadiums = null;
	public static JSONArray jaCompetitions = null;
	public static JSONArray jaStandings = null;
    public static JSONArray jaPlaneTickets = null; 
    
	public static void ShowLoadingScreen(Context c)	
	{
		Intent i = new Intent(c, Activity_Loading_Screen.class);
		// NEW_TASK is needed because c may not be an Activity context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}
	
	public static boolean Initialize(Context c) 
	{
		Log.v("DEBUG", "Initializing app...");
		// The timestamp is set before downloading, so the hourly reload check in Activity_Tab_Host
		// counts from this attempt even if it fails.
		_Shared.LastDataUpdate = SystemClock.elapsedRealtime();
				
		try
		{
			//1. Download stuff from the server.
			DownloadStaticData();
			// The dynamic download depends on Customizer._TeamID, so that value must be set before
			// Initialize is called.
			DownloadDynamicData();
			
			//2. Initialize the stuff.
			News.Initialize(jaNews);
			// Any exception from a download or parse skips all remaining steps and makes
			// Initialize return false. The boolean results of these Initialize calls are ignored,
			// and Competitions reports errors only that way.
			Matches.Initialize(jaMatches);	  
			Teams.Initialize(c, jaTeams);
			Stadiums.Initialize(jaStadiums);
			Competitions.Initialize(jaCompetitions);
			Standings.Initialize(jaStandings);
			PlaneTickets.Initialize(jaPlaneTickets);
			
			Log.v("DEBUG", "Initializing app finished.");
			return true;
		}
		catch (Exception ex) 
		{
			Log.v("DEBUG", "Initializing app failed.");
			return false;
		}
	}
	
	/**
	 * Downloads the teams, stadiums and competitions data.
	 * Parses the JSON data into JSONArrays and stores them in global variables.
	 * @throws JSONException 
	 */
	public static void DownloadStaticData() throws JSONException
	{
		//Grab the main data file.
		JSONObject joTeamsAndStadiums = new JSONObject(_Funcs.DownloadFile("http://api.sportsdata.example/travel/json/teamsAndStadiums.json.php"));
        
        //Parse teams, stadiums and competitions into JSONArrays.
      	jaTeams = joTeamsAndStadiums.getJSONArray("teams");
      	jaStadiums = joTeamsAndStadiums.getJSONArray("stadiums");
      	jaCompetitions = joTeamsAndStadiums.getJSONArray("competitions");
	}
	
	/**
	 * Downloads the news, matches, standings and plane tickets for the team.
	 * Parses the JSON data into JSONArrays and stores them in global variables.
	 * @throws JSONException
	 */
	public static void DownloadDynamicData() throws JSONException
	{
	    //Grab the main data file.
	    JSONObject joAppData = new JSONObject(_Funcs.DownloadFile("http://api.sportsdata.example/travel/json/appdata.json.php?teamId=" + String.valueOf(Customizer._TeamID)));
        	    
	    //Parse news, matches, standings and plane tickets into JSONArrays.
        jaNews = joAppData.getJSONArray("news");
        jaMatches = joAppData.getJSONArray("matches");
        jaStandings = joAppData.getJSONArray("standings");
        jaPlaneTickets = joAppData.getJSONArray("planetickets");
	}
}
