/*
 * Parses a JSON array of plane ticket offers into the static Items list and shows them through one
 * shared list adapter. Initialize rebuilds Items in place and then notifies the adapter if
 * getAdapter has already created it, so a list view bound earlier refreshes without being rebound.
 * The adapter wraps this same Items object, which is why Initialize clears and refills it rather
 * than replacing it. Each row shows a direction label, a date in the device's locale and a price.
 */
package no.welvimex.android.gofootie.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaneTickets
{	 
    /**
     * One ticket row. Date is parsed from DateString inside Initialize, so an item only reaches
     * Items with both fields set.
     */
    public static class PlaneTicketsItem
    {
        public int ID;
        public int Price;
        public String Type;
  		public String DateString;
  		public Date Date;	
    }
	
	/**
	 * Shared by every caller and by the adapter; assigning a new list here instead of mutating
	 * this one would leave the adapter showing the old list.
	 */
	public static  ArrayList<PlaneTicketsItem> Items = new ArrayList<PlaneTicketsItem>();
	private static ItemAdapter Adapter = null;
	    
    /**
     * Returns true only when every element has all four keys with the expected types and a
     * parsable date. Any exception, including one from a null array, is caught and becomes false.
     */
    public static boolean Initialize(JSONArray jaPlaneTickets)
    {
    	try
        {
    		// Clearing comes first, so a failure partway leaves only the entries parsed before the
    		// bad one, and the adapter is notified of them.
    		Items.clear();
    		
            for(int i=0; i<jaPlaneTickets.length(); i++)
    		{
                PlaneTicketsItem pti = new PlaneTicketsItem();
                
                JSONObject jaPlaneTicketsItem = jaPlaneTickets.getJSONObject(i);
                
                pti.ID = jaPlaneTicketsItem.getInt("id"); 
                pti.Price = jaPlaneTicketsItem.getInt("price");
                pti.Type = jaPlaneTicketsItem.getString("type");
                pti.DateString = jaPlaneTicketsItem.getString("date");
                
  				// Expects month and day without padding, a 12-hour clock with seconds and an English
  				// AM/PM marker; any other shape throws and Initialize returns false.
  				DateFormat df = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
                pti.Date = df.parse(pti.DateString);
                
                Items.add(pti);          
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
	 * Creates the adapter on the first call only. Later calls return it unchanged and ignore their
	 * Context, so rows keep inflating with the first caller's context.
	 */
	public static ArrayAdapter<PlaneTicketsItem> getAdapter(Context c)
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
	
	/**
	 * Rows use one layout: isEnabled, getItemViewType and getViewTypeCount make every row
	 * clickable and of type 0.
	 */
	private static class ItemAdapter extends ArrayAdapter<PlaneTicketsItem> 
	{
        private ArrayList<PlaneTicketsItem> items;

        public ItemAdapter(Context context, int textViewResourceId, ArrayList<PlaneTicketsItem> items) 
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
         * Reuses convertView when the list passes one and only inflates list_item_planeticket
         * otherwise, then fills its labels.
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {

        	PlaneTicketsItem CurrentListItem = items.get(position);
        	
            int ItemType = getItemViewType(position);
                        
            View v = convertView;
            if (v == null) 
            { 
            	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	  
            	if(ItemType == 0)
            	{
            		v = vi.inflate(R.layout.list_item_planeticket, null);           	
            	}
            	
			}
			if(CurrentListItem!=null)
            {            	
				if(ItemType == 0)
				{
					RelativeLayout rlItem = (RelativeLayout)v.findViewById(R.id.rlItem);
					TextView lblFrom = (TextView)v.findViewById(R.id.lblFrom);
					TextView lblDate = (TextView)v.findViewById(R.id.lblDate);
					TextView lblPrice = (TextView)v.findViewById(R.id.lblPrice);
										
					// Picks the rounded background by place. With three items, position 0 gets
					// top, 1 gets middle and 2 gets bottom; a single item is position 0 and gets
					// top.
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
					
					String FromText = "";
					// Only the types "from" and "to" set a label; any other value leaves it empty.
					if(CurrentListItem.Type.equals("from"))
					{
						FromText = "Fra Haugesund";
					}
					
					if(CurrentListItem.Type.equals("to"))
					{
						FromText = "Fra London";
					}
						
					
					// Uses the device locale, so the weekday and month names follow the phone's
					// language, with the day number and a dot between them.
					SimpleDateFormat df = new SimpleDateFormat("EEEE d. MMMM", Locale.getDefault());
					
    		        lblDate.setText(df.format(CurrentListItem.Date));
    		        
					lblFrom.setText(String.format("%s", FromText));
					lblDate.setText(String.format("%s", df.format(CurrentListItem.Date)));
					// A price of 350 shows as "kr 350,-".
					lblPrice.setText(String.format("kr %d,-", CurrentListItem.Price));
				}
            }
			
            return v;
		}
	}
}
