/*
 * Shows the loading image, runs Customizer.Initialize on a background thread, then either opens
 * the tab host and closes itself or shows a connection error toast and closes.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

public class Activity_Loading_Screen extends Activity {	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_loading_screen);
        
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        // The image is read before Initialize runs, so it depends on whatever Customizer already
        // holds at this point.
        imgBack.setBackgroundDrawable(Customizer._LoadingScreenImage);
        
    	// doInBackground ignores the empty string argument.
    	new InitializeThread().execute("");
    }
    
    public class InitializeThread extends AsyncTask<String, Integer, Boolean> { 	
		protected Boolean doInBackground(String... query) {
			// Runs off the UI thread and uses the application context, which lives longer than
			// this activity.
			return Customizer.Initialize(getApplicationContext());			
		}
		
		protected void onPostExecute(Boolean result) {

			if (result){
				// Initializing successful
				
				// Set up the main tab view
				Intent i = new Intent(Activity_Loading_Screen.this, Activity_Tab_Host.class); 
		        startActivity(i);
		        
				// Finishing removes the loading screen, so Back from the tab host does not return
				// here.
				finish();
				
			} else {
				Toast.makeText(Activity_Loading_Screen.this, "Det skjedde en feil under innhenting av data. Har du aktivert wifi eller 3G?", Toast.LENGTH_LONG).show();
				finish();
			}
			
		}		
	}
    
}
