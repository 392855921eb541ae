/*
 * Shows one match chosen by the integer "id" extra: the teams, a date line with a local time one
 * hour earlier, the stadium, and either a price or a contact prompt. One button opens
 * Activity_Sub_Trip_Details with the same id. The other stores the match in
 * _Shared.FacebookEventMatchItem and then opens Activity_Sub_Facebook_Auth.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Activity_Sub_Match_Details extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_match_details);

    	LinearLayout llHeader = (LinearLayout)findViewById(R.id.llHeader);
    	llHeader.setBackgroundDrawable(Customizer._HeaderImage);

    	LinearLayout llMain = (LinearLayout)findViewById(R.id.llMain);
    	llMain.setBackgroundDrawable(Customizer._BackgroundImage);

		ImageView imgLogo = (ImageView)findViewById(R.id.imgLogo);
		imgLogo.setBackgroundDrawable(Customizer._Logo);

        TextView lblTeams = (TextView)findViewById(R.id.lblTeams);
        TextView lblDate = (TextView)findViewById(R.id.lblDate);
        TextView lblStadium = (TextView)findViewById(R.id.lblStadium);
        TextView lblPrice = (TextView)findViewById(R.id.lblPrice);
        TextView lblPriceHeader = (TextView)findViewById(R.id.lblPriceHeader);
        TextView lblOfferDescription = (TextView)findViewById(R.id.lblOfferDescription);

        // Get the match id
        final int MatchID = getIntent().getExtras().getInt("id");
		// An id that matches no match closes the screen before any views are filled.
		final Matches.MatchItem mi = Matches.getMatch(MatchID);
        if(mi == null)
        {
        	finish();
        	return;
        }

        // Get teams
        Teams.TeamItem HomeTeam = Teams.getTeam(mi.HomeTeamID);
        Teams.TeamItem AwayTeam = Teams.getTeam(mi.AwayTeamID);

        // Teams label
        lblTeams.setText(String.format("%s - %s", HomeTeam.Name, AwayTeam.Name));

        // Date
		SimpleDateFormat df = new SimpleDateFormat("EEEE d. MMMM HH:mm", Locale.getDefault());

        // Local time is shown one hour behind the stored time
		SimpleDateFormat dfLocalTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

		// This is a copy of the match time moved back one hour. For a stored 20:00 the label ends
		// with "20:00 (19:00 lokal tid)", and a stored 00:30 rolls back to 23:30 on the previous
		// day.
		Calendar tempCalendar = Calendar.getInstance();	
		tempCalendar.setTime(mi.Date);
		tempCalendar.add(Calendar.HOUR, -1);
        lblDate.setText(String.format("%s (%s lokal tid)", df.format(mi.Date), dfLocalTime.format(tempCalendar.getTime())));

        // Stadium
        lblStadium.setText(Stadiums.getName(mi.StadiumID));

        // A price of zero or less counts as no fixed offer: the price and its header are hidden
        // and a contact text is shown instead. A price of 4995 is shown as "4995,-".
        if(mi.Price > 0)
        {
            lblPrice.setText(String.format("%d,-", mi.Price));
            lblPrice.setVisibility(View.VISIBLE);
            lblPriceHeader.setVisibility(View.VISIBLE);
            lblOfferDescription.setText("Kampbillett og 2\nnetter p\u00e5 hotell.");
        }
        else
        {
        	lblPrice.setVisibility(View.GONE);
        	lblPriceHeader.setVisibility(View.GONE);
        	lblOfferDescription.setText("Kontakt oss for \u00e5 f\u00e5 tilbud p\u00e5 fotballtur til denne kampen.");
        }

        // Details
        RelativeLayout btnTripDetails = (RelativeLayout)findViewById(R.id.btnTripDetails);
        btnTripDetails.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				Intent i = new Intent(Activity_Sub_Match_Details.this, Activity_Sub_Trip_Details.class);
				// Passes the match's own ID, which the trip screen reads back as "id".
				i.putExtra("id", mi.ID);
				startActivity(i);
			}
		});

        // Invite friends
        RelativeLayout btnInviteFriends = (RelativeLayout)findViewById(R.id.btnInviteFriends);
        btnInviteFriends.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Activity_Sub_Facebook_Event reads this field in onCreate and closes itself if it
            	// is null, so the field must be set before the auth screen starts.
            	_Shared.FacebookEventMatchItem = mi;
				Intent i = new Intent(Activity_Sub_Match_Details.this, Activity_Sub_Facebook_Auth.class);
				startActivity(i);
			}
		});
    }
}
