/*
 * Shows the plane ticket data as a single list whose adapter comes from PlaneTickets; row clicks
 * are not handled. Back opens a confirmation dialog, and only its positive button finishes the
 * activity.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

public class Activity_Tab_PlaneTickets extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_planetickets);
        
        ListView lstPlaneTickets = (ListView) findViewById(R.id.lstPlaneTickets);
        lstPlaneTickets.setAdapter(PlaneTickets.getAdapter(this));
	}
    
    @Override
    public void onBackPressed()
    {
		// Both buttons share this listener. The negative case does nothing, so the dialog closes
		// and the screen stays.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            Activity_Tab_PlaneTickets.this.finish();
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
