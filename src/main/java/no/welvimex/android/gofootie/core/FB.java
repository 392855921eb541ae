package no.welvimex.android.gofootie.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FB 
{
	public static Facebook facebook = null;
	
	public static ArrayList<FriendItem> Friends = new ArrayList<FriendItem>();

	private static String JSONStringFriends = "";
	
	/**
	 * Retrieves the logged in users friendlist.
	 * @return
	 */
	public static boolean GetFriends() 
	{
		try 
		{
			// facebook must be a logged-in Facebook instance. If facebook is null, the exception is caught and
			// false is returned.
			JSONStringFriends = facebook.request("me/friends");
			JSONArray jaData = new JSONObject(JSONStringFriends).getJSONArray("data");
			for (int i = 0; i < jaData.length(); i++)
			{
				JSONObject jaFriendItem = jaData.getJSONObject(i);

				FriendItem fi = new FriendItem();
				fi.Name = jaFriendItem.getString("name");
				fi.ID = jaFriendItem.getString("id");
				// Friends is not cleared here, so a second call appends every friend again.
				Friends.add(fi);
			}
			
			//Sort the friend alphabetically.
			Collections.sort(Friends, new Comparator<FriendItem>()
	        {
					@Override
					public int compare(FriendItem p1, FriendItem p2)
					{
						// The sort ignores case, so "anna" and "Anna" sort together.
						return p1.Name.compareToIgnoreCase(p2.Name);
					}
	        });
			
			return true;
		} 
		catch (Exception ex) 
		{
			if (ex.getMessage() != null)
			{
				Log.v("TEST", "EXCEPTION: " + ex.getMessage());
			}
			return false;
		}
	}
	
	/**
	 * Creates a new event on Facebook using the username "me".
	 * @param name
	 * @param location
	 * @param description
	 * @param isPrivate
	 * @param start_time
	 * @return
	 */
	public static String CreateEvent(String name, String location, String description, boolean isPrivate, Date start_time, Bitmap picture)
	{
		try
		{
			// The start time is formatted in the device locale and default time zone, for example
			// "2012-05-03 19:30:00".
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			// A null picture throws here, and the method returns null. For PNG output the quality
			// value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			byte[] pictureBytes = bStream.toByteArray();
			
			//Build the request string.
			Bundle b = new Bundle();
		    b.putString("name", name);
		    b.putString("location", location);
		    b.putString("description", description);
		    if (isPrivate) 
		    {
		    	b.putString("privacy_type", "SECRET");
		    }
		    else
		    {
		    	b.putString("privacy_type", "OPEN");
		    }
		    b.putString("start_time", df.format(start_time));
		    b.putByteArray("picture", pictureBytes);
			
		    //Attempt to create the event.
			String result = facebook.request("me/events", b, "POST");
			Log.v("TEST", "Create Event Result: " + result);
			
			// Success is judged by the response text containing "id". The JSON is parsed only
			// after that check.
			if (result.contains("id"))
			{
				//Success, retrieve EventID.
				JSONObject jResult = new JSONObject(result);
				String EventID = jResult.getString("id");
				Log.v("TEST", "Returned EventID: " + EventID);
				if (EventID != null && !EventID.trim().equals(""))
				{
					return EventID;
				}
				else
				{
					//Empty EventID.
					throw new Exception();
				}
			}
			else
			{
				//Exception. Event could not be created.
				throw new Exception();
			}
		} 
		catch (Exception ex) 
		{
			// Null means the event was not created, for any of the reasons above.
			return null;
		}
	}
	
	/**
	 * Invites selected friends to the event specified.
	 * @param sEventID
	 * @param sUIDs
	 * @return
	 */
	public static boolean InviteFriendsToEvent(String sEventID, String sUIDs)
	{
		try
		{
			//Build a request for sending an invite.
			Bundle bInvite = new Bundle();
			bInvite.putString("method", "events.invite");
			bInvite.putString("eid", sEventID);
			// sUIDs is sent exactly as given, with no reformatting.
			bInvite.putString("uids", sUIDs);
			
			//Send the request to Facebook.
			facebook.request(bInvite);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * Creates a string array of the friends names, in the order of the friend list.
	 * @return
	 */
	public static String[] GetFriendsNameArray()
	{
		// The names keep the Friends order, so index i in the array matches Friends.get(i).
		String[] names = new String[Friends.size()];

		for (int i = 0; i < Friends.size(); i++)
		{
			names[i] = Friends.get(i).Name;
		}

		return names;
	}
	
	/**
	 * Returns a 'FriendItem' data object matching the name given.
	 * @param name
	 * @return
	 */
	public static FriendItem GetFriendByName(String name)
	{
		FriendItem fi;
		
		for (int i = 0; i < Friends.size(); i++)
		{
			fi = Friends.get(i);
			
			// The match is exact and case-sensitive. When names repeat, the first friend in sorted
			// order is returned.
			if (fi.Name.equals(name))
			{
				return fi;
			}
		}
		
		return null;
	}

	public static class FriendItem 
	{
		public String ID;
		public String Name;
	}
}
