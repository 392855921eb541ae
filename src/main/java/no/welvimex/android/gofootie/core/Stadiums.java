/*
 * Keeps a static list of stadium IDs and names parsed from JSON and looks names up by ID.
 */
package no.welvimex.android.gofootie.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stadiums
{
    public static class StadiumItem
    {
        public int ID;
        public String Name;
    }
	
	public static  ArrayList<StadiumItem> Items = new ArrayList<StadiumItem>();
	
    /**
     * Clears first, so a missing key or wrong type partway returns false with only the earlier
     * stadiums kept.
     */
    public static boolean Initialize(JSONArray jaStadiums)
    {
    	try
        {
    		Items.clear();
    		
            for(int i=0; i<jaStadiums.length(); i++)
    		{
                StadiumItem si = new StadiumItem();
    			
                JSONObject jaStadiumItem = jaStadiums.getJSONObject(i);
                
                si.ID = jaStadiumItem.getInt("id"); 
                si.Name = jaStadiumItem.getString("name");
                
                Items.add(si);          
            }    
             
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
        
    /**
     * Linear scan that returns the first match, so with duplicate IDs the earlier entry wins. An
     * unknown ID or an empty list gives the fallback text.
     */
    public static String getName(int ID)
    {
    	for(int i=0; i<Items.size(); i++)
    	{
    		if(Items.get(i).ID == ID)
    		{
    			return Items.get(i).Name;
    		}
    	}
    	
    	return "Unknown Stadium";   	
    }
}
