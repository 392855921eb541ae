/*
 * Keeps a static list of competition ID and name pairs parsed from a JSON array, and looks up
 * names by ID.
 */
package no.welvimex.android.gofootie.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Competitions
{
	public static ArrayList<CompetitionItem> Items = new ArrayList<CompetitionItem>();
	
	public static boolean Initialize(JSONArray jaCompetitions)
	{
		try 
		{
			// The list is replaced before parsing. On a bad entry or a null array, it keeps only
			// the items read so far and false is returned.
			Items = new ArrayList<CompetitionItem>();
			for (int i = 0; i < jaCompetitions.length(); i++)
			{
				JSONObject jaCompetitionItem = jaCompetitions.getJSONObject(i);
				
				CompetitionItem ci = new CompetitionItem();
				ci.ID = jaCompetitionItem.getInt("id");
				ci.Name = jaCompetitionItem.getString("name");
				Items.add(ci);
			}
			
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	
	public static String getName(int ID)
	{
		for (int i = 0; i < Items.size(); i++)
		{
			if (Items.get(i).ID == ID)
			{
				return Items.get(i).Name;
			}
		}
		// The scan returns the first matching name. Any unmatched ID, including on an empty list,
		// gets this fallback.
		return "Unknown Team";
	}
	
	public static class CompetitionItem
	{
		public int ID;
		public String Name;
	}
}
