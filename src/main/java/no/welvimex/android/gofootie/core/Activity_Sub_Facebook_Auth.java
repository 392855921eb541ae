/*
 * Invisible activity that runs Facebook login asking for the create_event permission. Once the
 * login result comes back, it opens Activity_Sub_Facebook_Event if the session is valid and closes
 * itself.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class Activity_Sub_Facebook_Auth extends Activity {	

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 	    
	    setVisible(false);
	    
	    // The Facebook object lives in FB's static field and is reused across launches. It is
	    // created here only when none exists yet.
	    if (FB.facebook == null)
	    	FB.facebook = new Facebook(Customizer._FacebookAppID);
	    
	    FB.facebook.authorize(this, new String[] {"create_event"}, new Facebook.DialogListener(){

			public void onComplete(Bundle values) {
				
			}

			// An error closes the screen after a toast; a cancel closes it without one.
			public void onFacebookError(FacebookError error) {
				Toast.makeText(getApplicationContext(), "Det skjedde en feil under innlogging til Facebook. Prøv igjen senere.", Toast.LENGTH_LONG).show();
				finish();
			}

			public void onError(DialogError e) {
				Toast.makeText(getApplicationContext(), "Det skjedde en feil under innlogging til Facebook. Prøv igjen senere.", Toast.LENGTH_LONG).show();
				finish();
			}

			public void onCancel() {
				finish();
			}
	    	
	    });
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode,    Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // The SDK needs this result forwarded to finish a login that ran in another activity.
	        FB.facebook.authorizeCallback(requestCode, resultCode, data);
	        
	        if (FB.facebook.isSessionValid()){
	        	Intent i = new Intent(this, Activity_Sub_Facebook_Event.class); 
		        startActivity(i);
	        }
	        
	        // Finishes whether or not login succeeded, so Back never returns to this blank screen.
	        finish();
	    }

}
