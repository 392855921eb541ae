/*
 * Home tab with three parts: a news list that opens each item's URL, a horizontal gallery of
 * matches not yet completed that opens match details, and an offer banner. A Handler loop calls
 * UpdateOffer every 20 seconds to step through Matches.ItemsWithOfferMyTeam. It keeps currentOffer
 * and currentMatchOffer, which the banner's click handler reads to open that match. onDestroy
 * stops the loop, and back asks for confirmation before finishing.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity_Tab_Home extends Activity
{

	/**
	 * Index of the next offer to show, not the one on screen; currentMatchOffer holds the one
	 * currently shown.
	 */
	public int currentOffer = 0;
	public Matches.MatchItem currentMatchOffer = null;
	/**
	 * The offer timer, stopped in onDestroy.
	 */
	private Handler handler;
	private Runnable runnable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);

    	LinearLayout llNewsHeader = (LinearLayout)findViewById(R.id.llNewsHeader);
    	llNewsHeader.setBackgroundDrawable(Customizer._SubHeaderImage);

    	ImageView imgCornerLogo = (ImageView)findViewById(R.id.imgCornerLogo);
    	imgCornerLogo.setBackgroundDrawable(Customizer._CornerLogo);

        ListView lstNews = (ListView) findViewById(R.id.lstNews);
        lstNews.setAdapter(News.getAdapter(this));
        lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked position indexes News.Items directly, so the adapter from
                // News.getAdapter must list the items in that order.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(News.Items.get(position).URL));
                startActivity(i);
            }
        });

        final Gallery lstMatches = (Gallery) findViewById(R.id.lstMatches);
        lstMatches.setAdapter(Matches.getAdapterNotCompletedHorizontal(this));
        lstMatches.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
        		Intent i = new Intent(Activity_Tab_Home.this, Activity_Sub_Match_Details.class);
        		// The match is taken from the gallery's own adapter, so the position refers to the
        		// same list that was drawn.
        		i.putExtra("id", ((Matches.MatchItem)(lstMatches.getAdapter().getItem(position))).ID);
				startActivity(i);
            }
        });

        // Timer for updating offers
        handler = new Handler();
        runnable = new Runnable()
        {
            public void run()
            {
                UpdateOffer();
                // The runnable re-posts itself on the Handler created in onCreate, so each tick
                // runs on the main thread 20000 ms after the previous one.
                handler.postDelayed(this, 20000);
            }
        };

        // Runs the first tick straight away so the banner is filled before the first delay.
        runnable.run();

        RelativeLayout rlOffers2 = (RelativeLayout)findViewById(R.id.rlOffers2);
        rlOffers2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // This stays null while the offer list is null or empty, so a tap then does
                // nothing.
                if(currentMatchOffer != null)
                {
                    Intent i = new Intent(Activity_Tab_Home.this, Activity_Sub_Match_Details.class);
                    i.putExtra("id", currentMatchOffer.ID);
                    startActivity(i);
                }
			}
		});
    }

    @Override
    protected void onDestroy()
    {
        // Removes the pending tick so the loop ends with the activity instead of touching its
        // views afterwards.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public void UpdateOffer()
    {
        // With no offers, the banner keeps whatever it showed before and the timer tries again on
        // the next tick.
        if(Matches.ItemsWithOfferMyTeam != null && Matches.ItemsWithOfferMyTeam.size() != 0)
        {
            // Wraps around: with 3 offers it shows indexes 0, 1 and 2, then resets to 0. It also
            // catches a list that shrank between ticks.
            if(currentOffer >= Matches.ItemsWithOfferMyTeam.size())
                currentOffer = 0;

            currentMatchOffer = Matches.ItemsWithOfferMyTeam.get(currentOffer);

            Teams.TeamItem HomeTeam = Teams.getTeam(currentMatchOffer.HomeTeamID);
            Teams.TeamItem AwayTeam = Teams.getTeam(currentMatchOffer.AwayTeamID);

            TextView lblOfferTitle = (TextView)findViewById(R.id.lblOfferTitle);
            TextView lblPrice = (TextView)findViewById(R.id.lblPrice);

            lblOfferTitle.setText(String.format("%s - %s", HomeTeam.Name, AwayTeam.Name));
            lblOfferTitle.setSelected(true);

            lblPrice.setText(String.format("%d,-", currentMatchOffer.Price));

            // The index is advanced after showing, so the next tick moves on to the following
            // offer.
            currentOffer++;
        }
    }

    @Override
    public void onBackPressed()
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        new AlertDialog.Builder(this).setMessage("Er du sikker p\u00e5 at du vil avslutte appen?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nei", dialogClickListener).show();
    }
}
