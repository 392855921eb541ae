/*
 * Trip request form for one match. It looks up the match passed in the intent and writes a header
 * naming the competition, both teams and the match date. The user then picks from and to dates and
 * counts of adults and children. The send handler joins the header, contact fields and picks into
 * one labelled body and posts it with _Funcs.postData on a background task, with a shared progress
 * dialog showing meanwhile. Success closes the form; failure leaves it open for another try.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Activity_Sub_Contact_Trip extends Activity {
	
	ProgressDialog pd = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_sub_contact_trip);
        
        LinearLayout llHeader = (LinearLayout) findViewById(R.id.llHeader);
	    llHeader.setBackgroundDrawable(Customizer._HeaderImage);
        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
	    llMain.setBackgroundDrawable(Customizer._BackgroundImage);
        
        // The caller must put the match ID in the intent extras under the key "id".
        final int MatchID = getIntent().getExtras().getInt("id");
        
        final Matches.MatchItem mi = Matches.getMatch(MatchID);
        
        // An unknown ID closes the screen before any control is wired. The return stops onCreate
        // from going on with a null match.
        if (mi == null){
        	finish();
        	return;
        }
        
        final Teams.TeamItem HomeTeam = Teams.getTeam(mi.HomeTeamID);        	
    	final Teams.TeamItem AwayTeam = Teams.getTeam(mi.AwayTeamID);        	
    	final String CompetitionName = Competitions.getName(mi.Competition);  
        
        // Full weekday name, day number and full month name in the device locale, used only for
        // the match date in the header.
        DateFormat df = new SimpleDateFormat("EEEE d. MMMM", Locale.getDefault()); 
        
        final EditText txtNameInput = (EditText) findViewById(R.id.lblNameInput);
        final EditText txtEmailInput = (EditText) findViewById(R.id.lblEmailInput);
        final EditText txtPhoneInput = (EditText) findViewById(R.id.lblPhoneInput);
        final EditText txtMessageInput = (EditText) findViewById(R.id.lblMessageInput);   
        
        final TextView lblHeader = (TextView) findViewById(R.id.lblHeader);
        final TextView lblFromDateValue = (TextView) findViewById(R.id.lblFromDateValue);
        final TextView lblToDateValue = (TextView) findViewById(R.id.lblToDateValue);
        final TextView lblAdultsValue = (TextView) findViewById(R.id.lblAdultsValue);
        final TextView lblChildrenValue = (TextView) findViewById(R.id.lblChildrenValue);
        
        final Button btnSend = (Button) findViewById(R.id.btnSend);
        
        pd = new ProgressDialog(this);
    	pd.setCancelable(true);
    	pd.setMessage("Sender forespørsel...");

        // Written once here; the send handler later copies this text as is into the body's Info
        // line.
        lblHeader.setText(String.format("Jeg ønsker tilbud på %s-kampen mellom %s og %s %s.", CompetitionName, HomeTeam.Name, AwayTeam.Name, df.format(mi.Date)));
                
        // Today's date, read once. Both pickers always open on it, not on a date the user already
        // chose.
        final Calendar c = Calendar.getInstance();
    	final int mYear = c.get(Calendar.YEAR);
    	final int mMonth = c.get(Calendar.MONTH);
    	final int mDay = c.get(Calendar.DAY_OF_MONTH);
    	
    	final DateFormat df2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()); 
    	// java.util.Date counts years from 1900 and months from 0, and Calendar.MONTH is also
    	// 0-based. Subtracting 1900 from the year therefore rebuilds today's date.
    	Date currentDate = new Date(mYear - 1900, mMonth, mDay);
    	lblFromDateValue.setText(df2.format(currentDate));
    	// Both labels start at today, so a date the user never picks is sent as today.
    	lblToDateValue.setText(df2.format(currentDate));
        
        RelativeLayout btnFromDate = (RelativeLayout) findViewById(R.id.btnFromDate);
        btnFromDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
    				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    					// DatePicker also reports months from 0, so the same minus-1900 conversion
    					// applies here.
    					lblFromDateValue.setText(df2.format(new Date(year - 1900, monthOfYear, dayOfMonth)));
    				}
    			};
    			DatePickerDialog dd = new DatePickerDialog(Activity_Sub_Contact_Trip.this, mDateSetListener, mYear, mMonth, mDay);
    			dd.show();
			}
		});
        
        RelativeLayout btnToDate = (RelativeLayout) findViewById(R.id.btnToDate);
        btnToDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
    				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    					// Only the To label changes; nothing compares it with the From value.
    					lblToDateValue.setText(df2.format(new Date(year - 1900, monthOfYear, dayOfMonth)));
    				}
    			};
    			DatePickerDialog dd = new DatePickerDialog(Activity_Sub_Contact_Trip.this, mDateSetListener, mYear, mMonth, mDay);
    			dd.show();
			}
		});
        
        RelativeLayout btnAdults = (RelativeLayout) findViewById(R.id.btnAdults);
        btnAdults.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ten fixed choices. The dialog reports a zero-based position, so item 0 shows 1
				// and item 9 shows 10.
				CharSequence[] items = {"1","2","3","4","5","6","7","8","9","10"};
				AlertDialog.Builder b = new AlertDialog.Builder(Activity_Sub_Contact_Trip.this);
				b.setTitle("Antall voksne");
				b.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						lblAdultsValue.setText(String.valueOf(item + 1));
					}
				});
				b.show();
			}
		});
        
        RelativeLayout btnChildren = (RelativeLayout) findViewById(R.id.btnChildren);
        btnChildren.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the same ten choices as the adults dialog, so the lowest count offered is
				// 1. The label keeps its layout text until a pick is made.
				CharSequence[] items = {"1","2","3","4","5","6","7","8","9","10"};
				AlertDialog.Builder b = new AlertDialog.Builder(Activity_Sub_Contact_Trip.this);
				b.setTitle("Antall barn");
				b.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						lblChildrenValue.setText(String.valueOf(item + 1));
					}
				});
				b.show();
			}
		});
        
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	String body = "";
        		
        		// Body lines follow screen order: header, contact fields, dates, counts, then the
        		// free comment. Each line has a fixed label, and newlines separate them.
        		body += "Info: " + lblHeader.getText();
        		body += "\nNavn: " + txtNameInput.getText().toString();
        		body += "\nEpost: " + txtEmailInput.getText().toString();
        		body += "\nTelefon: " + txtPhoneInput.getText().toString();
        		body += "\nFra dato: " + lblFromDateValue.getText();
        		body += "\nTil dato: " + lblToDateValue.getText();
        		body += "\nAntall voksne: " + lblAdultsValue.getText();
        		body += "\nAntall barn: " + lblChildrenValue.getText();
        		body += "\nKommentar: " + txtMessageInput.getText().toString();
        		
        		pd.show();
        		
            	PostDataThread pdt = new PostDataThread();
            	// The typed email goes as the first argument and the assembled body as the second,
            	// matching query[0] and query[1] in doInBackground.
            	pdt.execute(txtEmailInput.getText().toString(), body);
            }        
        });
        
	}
	
	public class PostDataThread extends AsyncTask<String, Integer, Boolean> {
		
		protected Boolean doInBackground(String... query) {
			
			// Runs off the UI thread. Its boolean decides which toast onPostExecute shows.
			return _Funcs.postData(query[0], query[1]);
		}
		
		protected void onPostExecute(Boolean result) {
			// Closes the progress dialog before reporting, even if the user already cancelled it.
			pd.cancel();
				
			if (result) {
        		Toast.makeText(getApplicationContext(), "Forespørsel sendt.", Toast.LENGTH_LONG).show();
        		// Closing only on success keeps the filled form after a failure, so the user can
        		// retry.
        		finish();
        	} else {
        		Toast.makeText(getApplicationContext(), "Forespørselen ble ikke sendt. Prøv igjen senere.", Toast.LENGTH_LONG).show();
        	}
			
		}		
	}
	
}
