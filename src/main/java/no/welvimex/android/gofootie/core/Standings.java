/*
 * Loads league table rows from JSON and keeps only those whose competition matches the one
 * Teams.getCompetitionID gives for Customizer._TeamID. They are shown through one shared list
 * adapter. Initialize refills the static Items list in place and notifies the adapter if
 * getAdapter has already built it, so a bound list view refreshes. Rows stay in the JSON array's
 * order; the Position field is only displayed, never used for sorting. The row whose team is
 * Customizer._TeamID is drawn in bold.
 */
package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Standings
{
    public static class StandingsItem
    {
        public int ID;
        public int Competition;
        public int TeamID;
        public int Position;
        public int MatchesPlayed;
        public int GoalsFor;
        public int GoalsAgainst;
        public int Losses;
        public int Wins;
        public int Draws;
        public int Points;
    }
	
	/**
	 * The adapter holds this same object, so it must be cleared and refilled rather than
	 * reassigned.
	 */
	public static  ArrayList<StandingsItem> Items = new ArrayList<StandingsItem>();
	private static ItemAdapter Adapter = null;
	    
    public static boolean Initialize(JSONArray jaStandings)
    {
    	// Looked up once, before the try, so anything this call throws leaves Initialize without
    	// returning false and without notifying the adapter.
    	int CurrentCompetitionID = Teams.getCompetitionID(Customizer._TeamID);
    	
    	try
        {
    		// Clearing comes first, so a parse failure leaves the rows kept before the bad one, and
    		// the adapter is notified of them.
    		Items.clear();
    		
            for(int i=0; i<jaStandings.length(); i++)
    		{
                StandingsItem si = new StandingsItem();
    			
                JSONObject jaStandindgsItem = jaStandings.getJSONObject(i);
                
                si.Competition = jaStandindgsItem.getInt("competition");
                si.ID = jaStandindgsItem.getInt("id");
                si.TeamID = jaStandindgsItem.getInt("team");
                si.Position = jaStandindgsItem.getInt("position");
                si.MatchesPlayed = jaStandindgsItem.getInt("played");
                si.GoalsAgainst = jaStandindgsItem.getInt("goalsAgainst");
                si.GoalsFor = jaStandindgsItem.getInt("goalsFor");
                si.Losses = jaStandindgsItem.getInt("losses");
                si.Wins = jaStandindgsItem.getInt("wins");
                si.Draws = jaStandindgsItem.getInt("draws");
                si.Points = jaStandindgsItem.getInt("points");
                
                // Rows from other competitions are parsed and then dropped. Their fields must
                // still parse, so a bad row in another competition also makes Initialize return
                // false.
                if(si.Competition == CurrentCompetitionID)
                {
                	Items.add(si);   
                }       
            } 
            
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
        finally
        {
            if (Adapter != null)
        	{
            	Adapter.notifyDataSetChanged();
        	}
        }
    }  
	
	/**
	 * Built on the first call only; later calls return the same adapter and ignore the Context
	 * they pass.
	 */
	public static ArrayAdapter<StandingsItem> getAdapter(Context c)
	{		
		if (Adapter == null)
    	{
    		Adapter = new ItemAdapter(c, 0, Items);
	    	return Adapter;
    	}
    	else
    	{
    		return Adapter;
    	}
	}
	
	private static class ItemAdapter extends ArrayAdapter<StandingsItem> 
	{
        private ArrayList<StandingsItem> items;

        public ItemAdapter(Context context, int textViewResourceId, ArrayList<StandingsItem> items) 
        {
                super(context, 0, items);
                this.items = items;
        }

        public boolean isEnabled(int position) 
        {
            return true;
        }
        
        public int getItemViewType(int position) 
        {
            return 0; //Return the default ViewType here
        }
        
        public int getViewTypeCount() 
        {
            return 1; //if you are using only the default ListView type you can simply return 1. 
        }

        /**
         * Reuses convertView when given and otherwise inflates list_item_standings before filling
         * the labels.
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {

        	StandingsItem CurrentListItem = items.get(position);
        	
            int ItemType = getItemViewType(position);
                        
            View v = convertView;
            if (v == null) 
            { 
            	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	  
            	if(ItemType == 0)
            	{
            		v = vi.inflate(R.layout.list_item_standings, null);           	
            	}
            	
			}
							
			if(CurrentListItem!=null)
            {            	
				if(ItemType == 0)
				{
					RelativeLayout rlItem = (RelativeLayout)v.findViewById(R.id.rlItem);
					TextView lblPositionAndName = (TextView)v.findViewById(R.id.lblPositionAndName);
					TextView lblS = (TextView)v.findViewById(R.id.lblS);
					TextView lblM = (TextView)v.findViewById(R.id.lblM);
					TextView lblP = (TextView)v.findViewById(R.id.lblP);
										
					// The first row gets the top background, the last gets the bottom and all
					// others get the middle; a one-row table uses the top.
					if (position == 0) 
					{
						rlItem.setBackgroundResource(R.drawable.list_item_bg_top);
					}
					else if (position == items.size() - 1)
					{
						rlItem.setBackgroundResource(R.drawable.list_item_bg_bottom);
					}
					else
					{
						rlItem.setBackgroundResource(R.drawable.list_item_bg_middle);
					}

					// Position and team name share one label, so position 3 shows "3. " followed
					// by the name. An ID missing from the team list shows Teams.getName's fallback.
					lblPositionAndName.setText(String.format("%d. %s", CurrentListItem.Position, Teams.getName(CurrentListItem.TeamID)));
					lblS.setText(String.format("%d", CurrentListItem.MatchesPlayed));
					// Goal difference: 30 for and 34 against shows "-4".
					lblM.setText(String.format("%d", CurrentListItem.GoalsFor - CurrentListItem.GoalsAgainst));
					lblP.setText(String.format("%d", CurrentListItem.Points));
					
					// Both branches set the typeface because rows are recycled. Without the NORMAL
					// branch, a view that once showed the configured team in bold would stay bold
					// for another team.
					if(CurrentListItem.TeamID == Customizer._TeamID)
					{
						lblPositionAndName.setTypeface(null, Typeface.BOLD);
					}
					else
					{
						lblPositionAndName.setTypeface(null, Typeface.NORMAL);
					}
				}
            }
			
            return v;
		}
	}
}
