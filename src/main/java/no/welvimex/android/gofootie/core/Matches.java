/*
 * Loads the match feed from a JSON array into static lists and serves those lists to Android list
 * views through lazily created adapters. Initialize turns each object into a MatchItem, parses its
 * date text and sorts it into an all-matches list plus four filtered lists, keyed on completion,
 * price and whether the team Customizer._TeamID plays. Each adapter is bound to one of those list
 * objects, which Initialize clears and refills in place and then reports to the adapters that
 * exist. Both upcoming-match adapters share one list. Rows read team names and logos from the
 * TeamItem that Teams.getTeam returns for each team ID.
 */
package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Matches {

	/**
	 * One match as read from the feed. Completed is compared with 1 for played and 0 for upcoming,
	 * and HomeTeamID and AwayTeamID are the IDs passed to Teams.getTeam.
	 */
	public static class MatchItem
	{
		public int AwayScore;
		public int AwayTeamID;
		public int Competition;
		public int Completed;
		public String DateString;
		public Date Date;
		public int HomeScore;
		public int HomeTeamID;
		public int ID;
		/**
		 * Stays 0 when the "price" key is missing or JSON null, since isNull is true in both
		 * cases. Only a value above 0 counts as an offer in the split below.
		 */
		public int Price = 0;
		public int StadiumID;
	}
	
	/**
	 * Every parsed match in feed order, whatever its state. getMatch searches only this list.
	 */
	public static ArrayList<MatchItem> ItemsAll = new ArrayList<MatchItem>();
	/**
	 * These list objects are only cleared and refilled, never replaced, because each adapter keeps
	 * a reference to the list it was built with.
	 */
	public static ArrayList<MatchItem> ItemsCompleted = new ArrayList<MatchItem>();
	public static ArrayList<MatchItem> ItemsNotCompleted = new ArrayList<MatchItem>();
	public static ArrayList<MatchItem> ItemsWithOfferAll = new ArrayList<MatchItem>();
	public static ArrayList<MatchItem> ItemsWithOfferMyTeam = new ArrayList<MatchItem>();
	
	/**
	 * Each stays null until its getter is first called. After that it lives as long as the class
	 * and keeps the Context from that first call.
	 */
	private static ItemAdapterCompletedMacthes AdapterItemsCompleted = null;
	private static ItemAdapterNotCompleted AdapterItemsNotCompleted = null;
	private static ItemAdapterNotCompletedHorizontal AdapterItemsNotCompletedHorizontal = null;
	private static ItemAdapterMatchWithOffer AdapterItemsWithOfferAll = null;
	private static ItemAdapterMatchWithOffer AdapterItemsWithOfferMyTeam = null;

	public static boolean Initialize(JSONArray jaMatches)
	{	
		try
		{
			// All five lists are emptied before parsing. If any item fails, the lists keep only
			// the items read so far, and the adapters are notified of that all the same.
			ItemsAll.clear();
			ItemsCompleted.clear();
			ItemsNotCompleted.clear();
			ItemsWithOfferAll.clear();
			ItemsWithOfferMyTeam.clear();

			// An empty array leaves all five lists empty, and the method still returns true.
			for (int i = 0; i < jaMatches.length(); i++)
			{
				JSONObject jaMatchesItem = jaMatches.getJSONObject(i);
				MatchItem ni = new MatchItem();
				
				// Each getInt or getString throws JSONException when its key is missing. That ends
				// the loop and makes the method return false.
				ni.AwayScore = jaMatchesItem.getInt("awayScore");
				ni.AwayTeamID = jaMatchesItem.getInt("awayTeam");
				ni.Competition = jaMatchesItem.getInt("competition");
				ni.Completed = jaMatchesItem.getInt("completed");
				ni.DateString = jaMatchesItem.getString("date");
				ni.HomeScore = jaMatchesItem.getInt("homeScore");
				ni.HomeTeamID = jaMatchesItem.getInt("homeTeam");
				ni.ID = jaMatchesItem.getInt("id");
				if (!jaMatchesItem.isNull("price"))
					ni.Price = jaMatchesItem.getInt("price");
				ni.StadiumID = jaMatchesItem.getInt("stadium");
				
				// The date text must match this pattern, with a single-digit month and day and a
				// 12-hour clock. The AM/PM marker is read in English, as the feed writes it. A
				// mismatch throws ParseException, which aborts the whole load and makes Initialize
				// return false.
				DateFormat df = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
				ni.Date = df.parse(ni.DateString);

				// A match whose Completed value is neither 0 nor 1 lands only in ItemsAll.
				ItemsAll.add(ni);
				
				// Split into lists: own team's played/upcoming matches and upcoming matches with an offer
				if (ni.Completed == 1 && (ni.HomeTeamID == Customizer._TeamID | ni.AwayTeamID == Customizer._TeamID))
					ItemsCompleted.add(ni);
				
				// The single | evaluates both comparisons, and for booleans it gives the same
				// result as ||. A played match of the own team goes into ItemsCompleted above, and
				// an upcoming one goes here.
				if (ni.Completed == 0 && (ni.HomeTeamID == Customizer._TeamID | ni.AwayTeamID == Customizer._TeamID))
					ItemsNotCompleted.add(ni);
				
				// Holds upcoming matches of any team that carry a price. For example, Completed 0
				// with Price 150 qualifies even when neither team is the own team.
				if (ni.Completed == 0 && ni.Price > 0)
					ItemsWithOfferAll.add(ni);
				
				// Matches here also appear in both ItemsNotCompleted and ItemsWithOfferAll, so one
				// match object can sit in three lists at once.
				if (ni.Completed == 0 && ni.Price > 0 && (ni.HomeTeamID == Customizer._TeamID | ni.AwayTeamID == Customizer._TeamID))
					ItemsWithOfferMyTeam.add(ni);
				
			}

			return true;
		}
		catch (Exception e)
		{
			// Only the message is logged. The caller sees just the false return, and the lists
			// keep what was added before the failure.
			Log.v("DEBUG","Exception: " + e.getMessage());
			return false;
		}
		finally
		{
			// Each adapter exists only after its getter has been called, so only those already
			// created are notified. Notification waits until all five lists are rebuilt or the
			// load has failed.
			if (AdapterItemsCompleted != null)
				AdapterItemsCompleted.notifyDataSetChanged();
			
			if (AdapterItemsNotCompleted != null)
				AdapterItemsNotCompleted.notifyDataSetChanged();
			
			if (AdapterItemsNotCompletedHorizontal != null)
				AdapterItemsNotCompletedHorizontal.notifyDataSetChanged();
			
			if (AdapterItemsWithOfferAll != null)
				AdapterItemsWithOfferAll.notifyDataSetChanged();
			
			if (AdapterItemsWithOfferMyTeam != null)
				AdapterItemsWithOfferMyTeam.notifyDataSetChanged();
		}
	}
	
	/**
	 * Scans ItemsAll linearly and returns the first match with this ID, so a duplicate ID yields
	 * the earlier entry. Returns null when nothing matches or before any load.
	 */
	public static MatchItem getMatch(int ID)
	{
		for(int i = 0; i < ItemsAll.size(); i++)
		{
			if (ItemsAll.get(i).ID == ID)
				return ItemsAll.get(i);
		}
		
		return null;
	}
	
	/**
	 * The Context is used only on the first call. Later calls return the existing adapter and
	 * ignore their argument.
	 */
	public static ArrayAdapter<MatchItem> getAdapterCompleted(Context c)
	{
		if (AdapterItemsCompleted == null)
		{
			AdapterItemsCompleted = new ItemAdapterCompletedMacthes(c, 0, ItemsCompleted);
		}
		
		return AdapterItemsCompleted;
	}

	public static ArrayAdapter<MatchItem> getAdapterNotCompleted(Context c)
	{
		if (AdapterItemsNotCompleted == null)
		{
			AdapterItemsNotCompleted = new ItemAdapterNotCompleted(c, 0, ItemsNotCompleted);
		}
		
		return AdapterItemsNotCompleted;
	}
	
	/**
	 * Builds a second adapter over the same ItemsNotCompleted list as getAdapterNotCompleted.
	 * Initialize notifies both, so vertical and horizontal views stay in step.
	 */
	public static ArrayAdapter<MatchItem> getAdapterNotCompletedHorizontal(Context c)
	{
		if (AdapterItemsNotCompletedHorizontal == null)
		{
			AdapterItemsNotCompletedHorizontal = new ItemAdapterNotCompletedHorizontal(c, 0, ItemsNotCompleted);
		}
		
		return AdapterItemsNotCompletedHorizontal;
	}
	
	public static ArrayAdapter<MatchItem> getAdapterWithOfferAll(Context c)
	{
		if (AdapterItemsWithOfferAll == null)
		{
			AdapterItemsWithOfferAll = new ItemAdapterMatchWithOffer(c, 0, ItemsWithOfferAll);
		}
		
		return AdapterItemsWithOfferAll;
	}

	/**
	 * Uses the same adapter class as getAdapterWithOfferAll and differs only in the list it wraps.
	 */
	public static ArrayAdapter<MatchItem> getAdapterWithOfferMyTeam(Context c)
	{
		if (AdapterItemsWithOfferMyTeam == null)
		{
			AdapterItemsWithOfferMyTeam = new ItemAdapterMatchWithOffer(c, 0, ItemsWithOfferMyTeam);
		}
		
		return AdapterItemsWithOfferMyTeam;
	}
	
    /**
     * Draws one offer row per upcoming priced match, with "Home - Away", a weekday date line and
     * the price.
     */
    private static class ItemAdapterMatchWithOffer extends ArrayAdapter<MatchItem> 
    {
    	private ArrayList<MatchItem> items;
    	
        public ItemAdapterMatchWithOffer(Context context, int textViewResourceId, ArrayList<MatchItem> items) 
        {
        	// The resource ID argument is ignored and 0 is passed on, because getView inflates its
        	// own layout. The stored items reference is the same list handed to the superclass, so
        	// position lookups follow Initialize's refills.
        	super(context, 0, items);
        	this.items = items;
        }
                
		@Override 
        public int getItemViewType(int position) 
        {
			return 0;
        }
        
        @Override
        public int getViewTypeCount() 
        {
        	// With a single view type, a recycled convertView always carries the offer layout, so
        	// its child views can be looked up without checks.
        	return 1;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
           return true;
        }
        
        @Override 
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View v = convertView;
            MatchItem CurrentListItem = items.get(position);
            int ItemType = getItemViewType(position);
            
            // Inflates only when the list has no view to recycle, and passes no parent.
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                if (ItemType == 0) 
                	v = vi.inflate(R.layout.list_item_match_offer, null);
            }
            
            if (CurrentListItem != null && ItemType == 0)
			{
				RelativeLayout rlItem = (RelativeLayout)v.findViewById(R.id.rlItem);
				
				// Picks a background by position. With three rows, 0 gets top, 1 gets middle and 2
				// gets bottom. A single row is both first and last, and it gets top because that
				// test comes first.
				if (position == 0)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_top);
				else if (position == items.size() - 1)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_bottom);
				else
					rlItem.setBackgroundResource(R.drawable.list_item_bg_middle);

				Teams.TeamItem HomeTeam = Teams.getTeam(CurrentListItem.HomeTeamID);
				Teams.TeamItem AwayTeam = Teams.getTeam(CurrentListItem.AwayTeamID);
				
            	TextView lblTeams = (TextView)v.findViewById(R.id.lblTeams);
            	TextView lblDate = (TextView)v.findViewById(R.id.lblDate);
            	TextView lblPrice = (TextView)v.findViewById(R.id.lblPrice);
            	
        		lblTeams.setText(String.format("%s - %s", HomeTeam.Name, AwayTeam.Name));
    			// Puts the label in selected state, which a TextView using marquee ellipsizing
    			// needs before it scrolls long text.
    			lblTeams.setSelected(true);
    			
    			// Formats in the device locale as the full weekday name, the day without padding
    			// and the full month name, so weekday and month names follow the phone's language.
    			DateFormat df = new SimpleDateFormat("EEEE d. MMMM", Locale.getDefault());
        		lblDate.setText(df.format(CurrentListItem.Date));
        		
        		// Appends ",-" to the whole price, so 150 shows as "150,-".
        		lblPrice.setText(String.format("%d,-", CurrentListItem.Price));
            }
                        
            return v;
        }
    }
	
    /**
     * Draws a played match of the own team, with both team names, both scores and the opponent's
     * logo.
     */
    private static class ItemAdapterCompletedMacthes extends ArrayAdapter<MatchItem> 
    {
    	private ArrayList<MatchItem> items;
    	
        public ItemAdapterCompletedMacthes(Context context, int textViewResourceId, ArrayList<MatchItem> items) 
        {
        	super(context, 0, items);
        	this.items = items;
        }
                
		@Override 
        public int getItemViewType(int position) 
        {
			return 0;
        }
        
        @Override
        public int getViewTypeCount() 
        {
        	return 1;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
           return true;
        }
        
        @Override 
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View v = convertView;
            MatchItem CurrentListItem = items.get(position);
            int ItemType = getItemViewType(position);
            
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                if (ItemType == 0) 
                	v = vi.inflate(R.layout.list_item_match_vertical_completed, null);
            }
            
            if (CurrentListItem != null && ItemType == 0)
			{
				RelativeLayout rlItem = (RelativeLayout)v.findViewById(R.id.rlItem);
				
				if (position == 0)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_top);
				else if (position == items.size() - 1)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_bottom);
				else
					rlItem.setBackgroundResource(R.drawable.list_item_bg_middle);

				Teams.TeamItem HomeTeam = Teams.getTeam(CurrentListItem.HomeTeamID);
				Teams.TeamItem AwayTeam = Teams.getTeam(CurrentListItem.AwayTeamID);
				
            	
            	TextView lblHomeTeam = (TextView)v.findViewById(R.id.lblHomeTeam);
            	TextView lblHomeScore = (TextView)v.findViewById(R.id.lblHomeScore);
            	TextView lblAwayTeam = (TextView)v.findViewById(R.id.lblAwayTeam);
            	TextView lblAwayScore = (TextView)v.findViewById(R.id.lblAwayScore);
				ImageView imgTeam = (ImageView)v.findViewById(R.id.imgTeam);
				
        		lblHomeTeam.setText(HomeTeam.Name);
    			lblHomeTeam.setSelected(true);
    			// Scores are printed as plain integers, so 0 shows as "0".
    			lblHomeScore.setText(String.format("%d", CurrentListItem.HomeScore));
    			
    			lblAwayTeam.setText(AwayTeam.Name);
    			lblAwayTeam.setSelected(true);
    			lblAwayScore.setText(String.format("%d", CurrentListItem.AwayScore));
    			
    			// Show the opponent's logo
    			if (HomeTeam.ID == Customizer._TeamID)
    				imgTeam.setImageBitmap(AwayTeam.Logo);
    			else
    				imgTeam.setImageBitmap(HomeTeam.Logo);
            }
                        
            return v;
        }
    }

    private static class ItemAdapterNotCompleted extends ArrayAdapter<MatchItem> 
    {
    	private ArrayList<MatchItem> items;
    	
        public ItemAdapterNotCompleted(Context context, int textViewResourceId, ArrayList<MatchItem> items) 
        {
        	super(context, 0, items);
        	this.items = items;
        }
                
		@Override 
        public int getItemViewType(int position) 
        {
			return 0;
        }
        
        @Override
        public int getViewTypeCount() 
        {
        	return 1;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
           return true;
        }
        
        @Override 
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View v = convertView;
            MatchItem CurrentListItem = items.get(position);
            int ItemType = getItemViewType(position);
            
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                if (ItemType == 0) 
                	v = vi.inflate(R.layout.list_item_match_vertical_not_completed, null);
            }
            
            if (CurrentListItem != null && ItemType == 0)
			{
				RelativeLayout rlItem = (RelativeLayout)v.findViewById(R.id.rlItem);
				
				// Follows the same top, middle and bottom rule as the offer rows. A single row
				// gets top.
				if (position == 0)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_top);
				else if (position == items.size() - 1)
					rlItem.setBackgroundResource(R.drawable.list_item_bg_bottom);
				else
					rlItem.setBackgroundResource(R.drawable.list_item_bg_middle);

				Teams.TeamItem HomeTeam = Teams.getTeam(CurrentListItem.HomeTeamID);
				Teams.TeamItem AwayTeam = Teams.getTeam(CurrentListItem.AwayTeamID);
				
            	TextView lblTeams = (TextView)v.findViewById(R.id.lblTeams);
            	TextView lblDate = (TextView)v.findViewById(R.id.lblDate);
				ImageView imgTeam = (ImageView)v.findViewById(R.id.imgTeam);
				
        		lblTeams.setText(String.format("%s - %s", HomeTeam.Name, AwayTeam.Name));
    			lblTeams.setSelected(true);
    			
    			// Uses a two-digit day and a 24-hour clock in the device locale. A feed time of
    			// 7:30:00 PM shows as 19:30.
    			DateFormat df = new SimpleDateFormat("dd. MMMM HH:mm", Locale.getDefault());
        		lblDate.setText(df.format(CurrentListItem.Date));
    			
    			// Compares the home TeamItem's ID with the own team. When the own team plays away,
    			// the test fails and the home team's logo is shown as the opponent's.
    			if (HomeTeam.ID == Customizer._TeamID)
    				imgTeam.setImageBitmap(AwayTeam.Logo);
    			else
    				imgTeam.setImageBitmap(HomeTeam.Logo);
            }
                        
            return v;
        }
    }
        
    /**
     * Draws the same upcoming matches as ItemAdapterNotCompleted in a horizontal layout. It sets
     * no position-based background.
     */
    private static class ItemAdapterNotCompletedHorizontal extends ArrayAdapter<MatchItem> 
    {
    	private ArrayList<MatchItem> items;
    	
        public ItemAdapterNotCompletedHorizontal(Context context, int textViewResourceId, ArrayList<MatchItem> items) 
        {
        	super(context, 0, items);
        	this.items = items;
        }
                
		@Override 
        public int getItemViewType(int position) 
        {
			return 0;
        }
        
        @Override
        public int getViewTypeCount() 
        {
        	return 1;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
           return true;
        }
        
        @Override 
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View v = convertView;
            MatchItem CurrentListItem = items.get(position);
            int ItemType = getItemViewType(position);
            
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                if (ItemType == 0) 
                	v = vi.inflate(R.layout.list_item_match_horizontal, null);
            }
            
            if (CurrentListItem != null && ItemType == 0)
			{
				Teams.TeamItem HomeTeam = Teams.getTeam(CurrentListItem.HomeTeamID);
				Teams.TeamItem AwayTeam = Teams.getTeam(CurrentListItem.AwayTeamID);
				
            	TextView lblTeams = (TextView)v.findViewById(R.id.lblTeams);
            	TextView lblDate = (TextView)v.findViewById(R.id.lblDate);
				ImageView imgAwayTeam = (ImageView)v.findViewById(R.id.imgAwayTeam);
				
        		lblTeams.setText(String.format("%s - %s", HomeTeam.Name, AwayTeam.Name));
    			lblTeams.setSelected(true);
    			
    			DateFormat df = new SimpleDateFormat("dd. MMMM HH:mm", Locale.getDefault());
        		lblDate.setText(df.format(CurrentListItem.Date));
    			
    			// The image view named for the away team gets whichever logo is the opponent's, so
    			// it shows the home logo when the own team plays away.
    			if (HomeTeam.ID == Customizer._TeamID)
    				imgAwayTeam.setImageBitmap(AwayTeam.Logo);
    			else
    				imgAwayTeam.setImageBitmap(HomeTeam.Logo);
            }
                        
            return v;
        }
    }
    
    
}
