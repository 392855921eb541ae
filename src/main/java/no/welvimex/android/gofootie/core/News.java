/*
 * Keeps news headlines parsed from a JSON array in one static list and shows them through a single
 * lazily created ArrayAdapter. Initialize clears and refills that same list object, then notifies
 * the adapter if getAdapter has already created it, so a reload refreshes any list on screen. Each
 * row shows the title and a "source, since" line, with a background picked by its position in the
 * list.
 */
package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class News {

	public static class NewsItem
	{
		public String Date;
		public int ID;
		public String Source;
		public String Since;
		public int TeamID;
		public String Title;
		public String URL;
	}
	
	/**
	 * This list is refilled in place and never replaced, because the adapter holds a reference to
	 * it.
	 */
	public static ArrayList<NewsItem> Items = new ArrayList<NewsItem>();
	/**
	 * Null until getAdapter is first called. Initialize checks for that before notifying.
	 */
	public static ItemAdapter Adapter = null;
	
	/**
	 * Any missing field in any item makes this return false without logging. Items keeps only the
	 * entries read before the failure, and the adapter is notified of them.
	 */
	public static boolean Initialize(JSONArray jaNews)
	{
		try
		{
			Items.clear();

			// An empty array leaves Items empty and still returns true.
			for (int i = 0; i < jaNews.length(); i++)
			{
				JSONObject jaNewsItem = jaNews.getJSONObject(i);
				NewsItem ni = new NewsItem();
				
				ni.Date = jaNewsItem.getString("date");
				ni.ID = jaNewsItem.getInt("id");
				ni.Source = jaNewsItem.getString("source");
				ni.TeamID = jaNewsItem.getInt("team");
				ni.Title = jaNewsItem.getString("title");
                ni.Since = jaNewsItem.getString("since");
				ni.URL = jaNewsItem.getString("url");
				
				Items.add(ni);
			}
			
			return true;
		} 
		catch (Exception e)
		{
				return false;
		}
		finally
		{
			if (Adapter != null)
				Adapter.notifyDataSetChanged();
		}
	}
	
	public static ArrayAdapter<NewsItem> getAdapter(Context c)
	{
		// Only the first Context passed here is used. Later calls return the same adapter.
		if (Adapter == null)
			Adapter = new ItemAdapter(c, 0, Items);
		
		return Adapter;
	}
	
    static class ItemAdapter extends ArrayAdapter<NewsItem> 
    {
    	private ArrayList<NewsItem> items;
    	
        public ItemAdapter(Context context, int textViewResourceId, ArrayList<NewsItem> items) 
        {
        	// The resource ID argument is not used, since getView inflates list_item_news itself.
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
            NewsItem CurrentListItem = items.get(position);
            int ItemType = getItemViewType(position);
            
            // Only a missing convertView is inflated. With one view type, any recycled view
            // already has the news layout.
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                if (ItemType == 0) 
                	v = vi.inflate(R.layout.list_item_news, null);
            }
            
            if (CurrentListItem != null && ItemType == 0)
			{
				LinearLayout llItem = (LinearLayout)v.findViewById(R.id.llItem);
            	TextView lblTitle = (TextView)v.findViewById(R.id.lblTitle);
            	TextView lblSource = (TextView)v.findViewById(R.id.lblSource);
            	
            	// With two items, position 0 gets top and position 1 gets bottom. A single item
            	// gets top, because the first test wins.
            	if (position == 0)
            		llItem.setBackgroundResource(R.drawable.list_item_bg_top);
        		else if (position == items.size() - 1)
        			llItem.setBackgroundResource(R.drawable.list_item_bg_bottom);
        		else
        			llItem.setBackgroundResource(R.drawable.list_item_bg_middle);
            	
        		lblTitle.setText(CurrentListItem.Title);
        		// Joins the two strings with a comma, so a source "Avisen" and a since text "5
        		// min" show as "Avisen, 5 min".
        		lblSource.setText(CurrentListItem.Source + ", " + CurrentListItem.Since);
            }
                        
            return v;
        }
    }
    
}
