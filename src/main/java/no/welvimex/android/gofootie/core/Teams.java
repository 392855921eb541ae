/*
 * Keeps one process-wide static list of teams built from a JSON array, giving each team a logo
 * taken from the app's bundled drawables, and offers linear lookups by team id. Initialize must
 * run before the lookups. Until then, or when no team matches, each lookup returns its own
 * fallback value. Items is shared static state that every method reads, and Initialize replaces
 * its contents.
 */
package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Teams {
	
	public static ArrayList<TeamItem> Items = new ArrayList<TeamItem>();
	
	public static boolean Initialize(Context context, JSONArray jaTeams) {
		try {
			// Clearing first makes a rerun replace the list. If parsing throws partway, the teams
			// added before the error stay and false is returned.
			Items.clear();
			
			Resources res = context.getResources();
			String packageName = context.getPackageName();
			
			for (int i = 0; i < jaTeams.length(); i++) {
				
				JSONObject joTeam = jaTeams.getJSONObject(i);
				
				TeamItem team = new TeamItem();
				team.ID = joTeam.getInt("id");
				team.StadiumID = joTeam.getInt("stadium");
				team.CompetitionID = joTeam.getInt("mainCompetition");
				team.Name = joTeam.getString("name");
				team.LogoURL = joTeam.getString("logoURL");
				
				// Use the bundled icon for this team, falling back to the default icon
				try {
					// A team with id 7 looks up the drawable team_icon_7. A missing name gives
					// identifier 0, which ends in either a null bitmap or an exception, and both
					// cases fall back to the default icon.
					team.Logo = BitmapFactory.decodeResource(res, res.getIdentifier("team_icon_" + team.ID, "drawable", packageName));
	    			if (team.Logo == null)
	    				team.Logo = BitmapFactory.decodeResource(res, R.drawable.team_icon_default);
				}
				catch (Exception e) {
	    			team.Logo = BitmapFactory.decodeResource(res, R.drawable.team_icon_default);
				}
				
				Items.add(team);
			}
			
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public static TeamItem getTeam(int ID) {
		// With duplicate ids, the first matching entry in list order wins.
		for (int i = 0; i < Items.size(); i++) {
			if (Items.get(i).ID == ID)
				return Items.get(i);
		}
		
		return null;
	}
	
	public static String getName(int ID) {
		for (int i = 0; i < Items.size(); i++) {
			if (Items.get(i).ID == ID)
				return Items.get(i).Name;
		}
		
		// Returned for an unmatched id, including before Initialize has filled the list.
		return "Unknown Team";
	}
	
	public static int getStadiumID(int ID) {
		for (int i = 0; i < Items.size(); i++) {
			if (Items.get(i).ID == ID)
				return Items.get(i).StadiumID;
		}
		
		// -1 means no team has this id. The competition lookup below follows the same rule.
		return -1;
	}	
	
	public static int getCompetitionID(int ID) {
		for (int i = 0; i < Items.size(); i++) {
			if (Items.get(i).ID == ID)
				return Items.get(i).CompetitionID;
		}
		
		return -1;
	}
	
	public static class TeamItem {
		public int ID;
		public int StadiumID;
		public int CompetitionID;
		public String Name;
		public String LogoURL;
		public Bitmap Logo = null;
	}
}
