/*
 * Shows a match list with three buttons that switch it between upcoming matches, completed matches
 * and standings by swapping the ListView's adapter. A shared flag records whether the upcoming
 * list is showing, and only then does tapping a row open the match details screen with that
 * match's ID. Back asks for confirmation before closing.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class Activity_Tab_Matches extends Activity
{
	/**
	 * True while the upcoming-match adapter is on screen. It starts true to agree with the adapter
	 * set in onCreate, and each button handler sets it again.
	 */
	private boolean NotCompletedActive = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_matches);
        
        final ListView lstMatches = (ListView) findViewById(R.id.lstMatches);
        lstMatches.setAdapter(Matches.getAdapterNotCompleted(this));
        lstMatches.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				// Taps are ignored in the completed and standings views, where the flag is false.
				if (NotCompletedActive)
				{
					Intent i = new Intent(Activity_Tab_Matches.this, Activity_Sub_Match_Details.class);
	        		// The row is read from the adapter and cast to Matches.MatchItem, and its ID
	        		// is passed under the extra key "id".
	        		i.putExtra("id", ((Matches.MatchItem) lstMatches.getAdapter().getItem(position)).ID);
	                startActivity(i);
		        }
			}
        });
        
        final Button btnCompletedMatches = (Button) findViewById(R.id.btnCompletedMatches);
        final Button btnNotCompletedMatches = (Button) findViewById(R.id.btnNotCompletedMatches);
        final Button btnStandings = (Button) findViewById(R.id.btnStandings);
        final TextView lblStandingsHeader = (TextView) findViewById(R.id.lblStandingsHeader);
        
        // The three handlers work as one segmented control. Each darkens its own button, lightens
        // the other two, sets the flag and installs its adapter, so the colours, the flag and the
        // list stay in step.
        btnCompletedMatches.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				lblStandingsHeader.setVisibility(View.GONE);
				btnCompletedMatches.setBackgroundResource(R.drawable.button_dark);
				btnNotCompletedMatches.setBackgroundResource(R.drawable.button_light);
				btnStandings.setBackgroundResource(R.drawable.button_light);
				
				NotCompletedActive = false;
				lstMatches.setAdapter(Matches.getAdapterCompleted(Activity_Tab_Matches.this));
			}
        });
        
        btnNotCompletedMatches.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				lblStandingsHeader.setVisibility(View.GONE);
				btnNotCompletedMatches.setBackgroundResource(R.drawable.button_dark);
				btnCompletedMatches.setBackgroundResource(R.drawable.button_light);
				btnStandings.setBackgroundResource(R.drawable.button_light);
				
				NotCompletedActive = true;
				lstMatches.setAdapter(Matches.getAdapterNotCompleted(Activity_Tab_Matches.this));
			}
        });

        btnStandings.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// The standings header is visible only in this view; the other two handlers hide
				// it.
				lblStandingsHeader.setVisibility(View.VISIBLE);
				btnStandings.setBackgroundResource(R.drawable.button_dark);
				btnNotCompletedMatches.setBackgroundResource(R.drawable.button_light);
				btnCompletedMatches.setBackgroundResource(R.drawable.button_light);
				
				NotCompletedActive = false;
				lstMatches.setAdapter(Standings.getAdapter(Activity_Tab_Matches.this));
			}
        });
	}
	
	@Override
    public void onBackPressed()
    {
		// One listener serves both dialog buttons, told apart by the which code. Yes finishes this
		// activity; No leaves it open and the dialog just dismisses.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            Activity_Tab_Matches.this.finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
		
		// super.onBackPressed is not called, so Back by itself does not close the screen; only the
		// dialog's positive button does.
		new AlertDialog.Builder(this).setMessage("Er du sikker på at du vil avslutte appen?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nei", dialogClickListener).show();
    }
}
