/*
 * Shows a trip offer for the match given by the "id" extra, with the teams and price. Its three
 * buttons open an inquiry screen for the same match, open the Facebook auth screen after storing
 * the match in _Shared.FacebookEventMatchItem, and open a browser page about trips for
 * Customizer._TeamID.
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

public class Activity_Sub_Trip_Details extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_trip_details);

    	LinearLayout llHeader = (LinearLayout)findViewById(R.id.llHeader);
    	llHeader.setBackgroundDrawable(Customizer._HeaderImage);

    	LinearLayout llMain = (LinearLayout)findViewById(R.id.llMain);
    	llMain.setBackgroundDrawable(Customizer._BackgroundImage);

		ImageView imgLogo = (ImageView)findViewById(R.id.imgLogo);
		imgLogo.setBackgroundDrawable(Customizer._Logo);

        TextView lblTeams = (TextView)findViewById(R.id.lblTeams);
        TextView lblPrice = (TextView)findViewById(R.id.lblPrice);

        // Get the match id
        final int MatchID = getIntent().getExtras().getInt("id");
		// An unknown id closes the screen before anything is filled.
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
        // A TextView has to be selected before marquee ellipsizing will scroll it.
        lblTeams.setSelected(true);

        // Zero or less means there is no fixed price. A price of 4995 becomes "Pris fra kr
        // 4995,-".
        if(mi.Price > 0)
        	lblPrice.setText(String.format("Pris fra kr %d,-", mi.Price));
        else
        	lblPrice.setText("Kontakt oss for pris");

        // Send inquery
        RelativeLayout btnSendInquery = (RelativeLayout)findViewById(R.id.btnSendInquery);
        btnSendInquery.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				Intent i = new Intent(Activity_Sub_Trip_Details.this, Activity_Sub_Contact_Trip.class);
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
            	// Same handoff as on the match details screen: the event screen reads this field
            	// and closes if it is null.
            	_Shared.FacebookEventMatchItem = mi;
				Intent i = new Intent(Activity_Sub_Trip_Details.this, Activity_Sub_Facebook_Auth.class);
				startActivity(i);
			}
		});

        // What should i pay attention to..
        RelativeLayout btnAboutTrips = (RelativeLayout)findViewById(R.id.btnAboutTrips);
        btnAboutTrips.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Activity_Sub_Trip_Details.this, Activity_Sub_Browser.class);
                // The team ID is concatenated onto the query string. Activity_Sub_Browser receives
                // the address as the "url" extra.
                i.putExtra("url", String.format("http://api.appvendor.example/travelagency/gofootie/trip_info.php?teamId=" + Customizer._TeamID));
                startActivity(i);
			}
		});
    }
}
