/*
 * Lists match offers from Matches and switches between a my-team adapter and an all-teams adapter
 * with two toggle buttons. Tapping a row in either view opens the match details screen for that
 * match. Back asks for confirmation before finishing.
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

public class Activity_Tab_Trips extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_trips);
        
        final ListView lstOffers = (ListView)findViewById(R.id.lstOffers);
        // The my-team adapter is shown first, before either button is pressed.
        lstOffers.setAdapter(Matches.getAdapterWithOfferMyTeam(this));
        lstOffers.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				Intent i = new Intent(Activity_Tab_Trips.this, Activity_Sub_Match_Details.class);
        		// Unlike the matches tab there is no view flag here, since rows in both views are
        		// read as Matches.MatchItem. The ID goes under the extra key "id".
        		i.putExtra("id", ((Matches.MatchItem) lstOffers.getAdapter().getItem(position)).ID);
                startActivity(i);
			}
        });
        
        final Button btnMyTeam = (Button) findViewById(R.id.btnMyTeam);
        final Button btnAllTeams = (Button) findViewById(R.id.btnAllTeams);
        // Each handler darkens its own button, lightens the other and asks Matches for that view's
        // adapter again.
        btnMyTeam.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				btnMyTeam.setBackgroundResource(R.drawable.button_dark);
				btnAllTeams.setBackgroundResource(R.drawable.button_light);
				
				lstOffers.setAdapter(Matches.getAdapterWithOfferMyTeam(Activity_Tab_Trips.this));
			}
        });
        btnAllTeams.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				btnAllTeams.setBackgroundResource(R.drawable.button_dark);
				btnMyTeam.setBackgroundResource(R.drawable.button_light);
			
				lstOffers.setAdapter(Matches.getAdapterWithOfferAll(Activity_Tab_Trips.this));
			}
        });
	}
	
	@Override
    public void onBackPressed()
    {
		// Yes finishes only this activity; No does nothing and the dialog dismisses.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            Activity_Tab_Trips.this.finish();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
		
		new AlertDialog.Builder(this).setMessage("Er du sikker på at du vil avslutte appen?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nei", dialogClickListener).show();
    }
}
