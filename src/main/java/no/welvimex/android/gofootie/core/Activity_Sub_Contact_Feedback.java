/*
 * Feedback form that joins the header text with the name, email, phone and comment fields into one
 * newline-separated body and posts it through _Funcs.postData on an AsyncTask. A progress dialog
 * created in onCreate stays up while the task runs. On success the form shows a toast and closes.
 * On failure it shows a different toast and stays open for a retry.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Activity_Sub_Contact_Feedback extends Activity {
	
	/**
	 * Shared between onCreate, the send handler and PostDataThread; only valid once onCreate has
	 * built it.
	 */
	ProgressDialog pd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 	    
	    setContentView(R.layout.activity_sub_contact_feedback);
	    
	    LinearLayout llHeader = (LinearLayout) findViewById(R.id.llHeader);
	    llHeader.setBackgroundDrawable(Customizer._HeaderImage);
	    LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
	    llMain.setBackgroundDrawable(Customizer._BackgroundImage);
	    	    		
		final TextView lblHeader = (TextView) findViewById(R.id.lblHeader);
		final EditText txtNameInput = (EditText) findViewById(R.id.lblNameInput);
		final EditText txtEmailInput = (EditText) findViewById(R.id.lblEmailInput);
		final EditText txtPhoneInput = (EditText) findViewById(R.id.lblPhoneInput);
		final EditText txtMessageInput = (EditText) findViewById(R.id.lblMessageInput);    
		final Button btnSend = (Button) findViewById(R.id.btnSend);

		pd = new ProgressDialog(this);
    	pd.setCancelable(true);
    	pd.setMessage("Sender...");

		btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	String body = "";
        		
        		// The header label's text comes from the layout, not from this code. Each field
        		// follows on a new line after a fixed label, e.g. a phone field holding 12 gives
        		// "Telefon: 12".
        		body += "Info: " + lblHeader.getText();
        		body += "\nNavn: " + txtNameInput.getText().toString();
        		body += "\nEpost: " + txtEmailInput.getText().toString();
        		body += "\nTelefon: " + txtPhoneInput.getText().toString();
        		body += "\nKommentar: " + txtMessageInput.getText().toString();
        		
        		pd.show();
        		
            	PostDataThread pdt = new PostDataThread();
            	// These two arguments arrive in doInBackground as query[0] and query[1], in this
            	// order.
            	pdt.execute(txtEmailInput.getText().toString(), body);
            }        
        });
	}
			
	public class PostDataThread extends AsyncTask<String, Integer, Boolean> {
		
		protected Boolean doInBackground(String... query) {
			
			return _Funcs.postData(query[0], query[1]);
		}
		
		protected void onPostExecute(Boolean result) {
			// Dismisses the dialog first, whether or not the user already cancelled it.
			pd.cancel();
				
			if (result) {
        		Toast.makeText(getApplicationContext(), "Forespørsel sendt.", Toast.LENGTH_LONG).show();
        		finish();
        	} else {
        		Toast.makeText(getApplicationContext(), "Forespørselen ble ikke sendt. Prøv igjen senere.", Toast.LENGTH_LONG).show();
        	}
			
		}		
	}
	
}
