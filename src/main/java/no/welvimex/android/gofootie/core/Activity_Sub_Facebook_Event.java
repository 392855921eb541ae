/*
 * Builds a Facebook event for the match left in _Shared.FacebookEventMatchItem and invites the
 * friends the user picks. onCreate starts InitializeThread, which fills the parallel friend name
 * and selection arrays. The friends dialog edits the selection and turns it into a comma-separated
 * ID string, and the privacy dialog sets isEventPrivate. The create button runs
 * CreateEventAndInviteFriendsThread, which reads those fields along with the match and team items
 * and then closes the screen. Both background tasks use the same progress dialog.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Activity_Sub_Facebook_Event extends Activity
{

	/**
	 * One dialog serves as the spinner for both background tasks, and each task's onPostExecute
	 * cancels it.
	 */
	private ProgressDialog pd = null;

	private Matches.MatchItem miMatch = null;
	private Teams.TeamItem tiHomeTeam = null;
	private Teams.TeamItem tiAwayTeam = null;

    /**
     * The name and selection arrays run in parallel, and index i in both means FB.Friends.get(i).
     * Both stay empty until InitializeThread has run.
     */
    private String[] FacebookFriendsNamesArray = new String[0];
    private boolean[] FacebookFriendsSelectedArray = new boolean[0];
    /**
     * Comma-separated friend IDs, built when the friends dialog's Ferdig button is pressed. If the
     * user never presses it, the string stays empty and the create task sends it on as it is.
     */
    private String EventInviteUIDs = "";

    /**
     * False matches the first privacy choice, so an untouched screen creates a public event.
     */
    private boolean isEventPrivate = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_facebook_event);

		// Because the dialog is cancelable, the user can dismiss the spinner with back. The
		// running task keeps going and still shows its toast or calls finish.
		pd = new ProgressDialog(this);
    	pd.setCancelable(true);

    	LinearLayout llHeader = (LinearLayout)findViewById(R.id.llHeader);
    	llHeader.setBackgroundDrawable(Customizer._HeaderImage);

    	LinearLayout llMain = (LinearLayout)findViewById(R.id.llMain);
    	llMain.setBackgroundDrawable(Customizer._BackgroundImage);

    	final TextView lblFriendsCount = (TextView)findViewById(R.id.lblFriendsCount);
    	final TextView lblPrivacyValue = (TextView)findViewById(R.id.lblPrivacyValue);

    	miMatch = _Shared.FacebookEventMatchItem;
    	// With no stored match there is nothing to build, so the activity closes before any
    	// listeners are attached.
    	if(miMatch == null)
    	{
    		finish();
    		return;
    	}

    	tiHomeTeam = Teams.getTeam(miMatch.HomeTeamID);
        tiAwayTeam = Teams.getTeam(miMatch.AwayTeamID);

        pd.setMessage("Henter venner...");
		pd.show();
		// The listeners below are attached without waiting for this task. Until it completes, the
		// friends dialog shows an empty list.
		new InitializeThread().execute("");

        // Friends
        RelativeLayout btnFriends = (RelativeLayout)findViewById(R.id.btnFriends);
        btnFriends.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Sub_Facebook_Event.this);
				builder.setTitle("Velg venner");
				// The arrays are read from the fields at click time. Once InitializeThread has
				// finished, the dialog shows the loaded friends and keeps the earlier ticks.
				builder.setMultiChoiceItems(FacebookFriendsNamesArray, FacebookFriendsSelectedArray, new DialogInterface.OnMultiChoiceClickListener()
				{
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
						FacebookFriendsSelectedArray[which] = isChecked;
					}
				});
				builder.setPositiveButton("Ferdig", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						int selectedFriendsCount = 0;
						// The string is rebuilt from scratch on every Ferdig press, so unticking a
						// friend removes them from the invite list.
						EventInviteUIDs = "";

                        for(int i=0; i<FacebookFriendsNamesArray.length; i++)
                        {
                            if(FacebookFriendsSelectedArray[i] == true)
                            {
                                // This relies on the friends list keeping the order it had when
                                // the name array was taken. With IDs 11 and 33 ticked, the string
                                // is "11,33," before the trim below, and the label reads "2
                                // valgt".
                                EventInviteUIDs += FB.Friends.get(i).ID + ",";
                                selectedFriendsCount++;
                            }
                        }

                        // Drop the trailing comma
                        if(selectedFriendsCount > 0)
                            EventInviteUIDs = EventInviteUIDs.substring(0, (EventInviteUIDs.length()-1));

                        lblFriendsCount.setText(String.format("%d valgt", selectedFriendsCount));
                    }
				});
				builder.show();
			}
		});

        // Privacy
        RelativeLayout btnPrivacy = (RelativeLayout)findViewById(R.id.btnPrivacy);
        btnPrivacy.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				final CharSequence[] items = {"Alle", "Bare inviterte venner"};
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Sub_Facebook_Event.this);
				builder.setTitle("Synlighet");
				builder.setItems(items, new DialogInterface.OnClickListener()
                {
					public void onClick(DialogInterface dialog, int item)
					{
						// Index 0 means public; any other choice makes the event private.
						isEventPrivate = (item != 0);
						lblPrivacyValue.setText(items[item]);
			        }
			    });
				builder.show();
		    }
		});

        // Create Event
        RelativeLayout btnCreateEvent = (RelativeLayout)findViewById(R.id.btnCreateEvent);
        btnCreateEvent.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pd.setMessage("Oppretter arrangement...");
                pd.show();
                // The button can be pressed before any friends are picked, in which case an empty
                // invite string is sent.
                new CreateEventAndInviteFriendsThread().execute("");
            }
        });

    }

    /*
     * Async init
     */

    public class InitializeThread extends AsyncTask<String, Integer, Boolean>
    {
    	@Override 
        protected Boolean doInBackground(String... query)
    	{ 
    		// The friends list is fetched only when it is empty; a list already filled earlier is
    		// reused. Both branches reset the selection array to all false, with one slot per
    		// name.
    		if(FB.Friends.size() == 0)
    		{
				if(FB.GetFriends() == true)
				{
                    FacebookFriendsNamesArray = FB.GetFriendsNameArray();
                    FacebookFriendsSelectedArray = new boolean[FacebookFriendsNamesArray.length];
                    return true;
				}
				else
				{
					return false;
				}
    		}
    		else
    		{
                FacebookFriendsNamesArray = FB.GetFriendsNameArray();
                FacebookFriendsSelectedArray = new boolean[FacebookFriendsNamesArray.length];
    			return true;
    		}
    	}

    	@Override 
    	protected void onPostExecute(Boolean result)
    	{
    		pd.cancel();
    		
    		// If fetching fails the screen closes, since there would be no friends to choose from.
    		if (result == false)
			{
				Toast.makeText(getApplicationContext(), "Det skjedde en feil under henting av venner fra Facebook.", Toast.LENGTH_LONG).show();
				finish();
			}
    	}
    }

    /*
     * Async create event
     */
    
    public class CreateEventAndInviteFriendsThread extends AsyncTask<String, Integer, Boolean>
    {
    	@Override 
        protected Boolean doInBackground(String... query)
    	{
            // The cast requires Customizer._FacebookLogo to be a BitmapDrawable.
            Bitmap bEventPicture = ((BitmapDrawable)Customizer._FacebookLogo).getBitmap();
            String sLocation = Stadiums.getName(miMatch.StadiumID);
            // Produces names of the form "Home - Away på Stadium". The stadium name is also passed
            // as the event location.
            String sName = String.format("%s - %s p\u00e5 %s", tiHomeTeam.Name, tiAwayTeam.Name, sLocation);
            String sDescription = "Fotballturen kan bestilles p\u00e5 http://www.travelagency.example/";
            String EventID = FB.CreateEvent(sName, sLocation, sDescription, isEventPrivate, miMatch.Date, bEventPicture);
            
            // Only a null event ID counts as failure. The result of the invite call is not
            // checked, so true means the event was created.
            if(EventID != null)
            {
            	FB.InviteFriendsToEvent(EventID, EventInviteUIDs);
            	return true;
            }
            else
            {
                return false;
            }
    	}

    	@Override 
    	protected void onPostExecute(Boolean result)
    	{
    		pd.cancel();
    		
    		if(result == false)
			{
				Toast.makeText(getApplicationContext(), "Det skjedde en feil under oppretting av arrangementet.", Toast.LENGTH_LONG).show();
			}

			// The screen closes on both success and failure, unlike InitializeThread, which closes
			// it only on failure.
			finish();
    	}
    }

}
