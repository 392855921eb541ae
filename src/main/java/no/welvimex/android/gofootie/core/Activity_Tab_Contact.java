/*
 * Contact tab with five buttons: a phone call that asks for confirmation first, screens for mail
 * and feedback, and browser pages for app info and other apps. Both browser pages are addressed
 * with the package name and version name from Customizer. Pressing back asks whether to leave the
 * app instead of closing straight away.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class Activity_Tab_Contact extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_contact);

        // Contact details
        RelativeLayout btnCall = (RelativeLayout)findViewById(R.id.btnCall);
        RelativeLayout btnSendMail = (RelativeLayout)findViewById(R.id.btnSendMail);
        RelativeLayout btnFeedback = (RelativeLayout)findViewById(R.id.btnFeedback);
        RelativeLayout btnAbout = (RelativeLayout)findViewById(R.id.btnAbout);
        RelativeLayout btnMoreApps = (RelativeLayout)findViewById(R.id.btnMoreApps);

        // Call
        btnCall.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // One listener serves both dialog buttons and tells them apart by the which
                // argument.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                            {
                                // ACTION_CALL dials without a further step in the dialer, so the
                                // dialog is the only confirmation. It requires the CALL_PHONE
                                // permission.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:+4712345678"));
                                startActivity(intent);
                                break;
                            }

                            // Nothing to do here; the dialog closes itself after any button press.
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(Activity_Tab_Contact.this).setTitle("Ringe?").setMessage("Vil du ringe oss p\u00e5 tlf 12 34 56 78 ?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nei", dialogClickListener).show();
            }
        });

        // Send Mail
        btnSendMail.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Activity_Tab_Contact.this, Activity_Sub_Contact_Email.class);
                startActivity(i);
            }
        });

        // Send Feedback
        btnFeedback.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Activity_Tab_Contact.this, Activity_Sub_Contact_Feedback.class);
                startActivity(i);
            }
        });

        // About
        btnAbout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Activity_Tab_Contact.this, Activity_Sub_Browser.class);
                // The package name and version name fill the app and version query values. The
                // browser screen reads the address from the "url" extra.
                i.putExtra("url", String.format("http://api.appvendor.example/travelagency/gofootie/app_info.php?phonetype=android&app=%s&version=%s", Customizer._PackageName, Customizer._VersionName));
                startActivity(i);
            }
        });

        // More Apps
        btnMoreApps.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Activity_Tab_Contact.this, Activity_Sub_Browser.class);
                // Same addressing as the about page, but for a different page on the server.
                i.putExtra("url", String.format("http://api.appvendor.example/travelagency/gofootie/more_apps.php?phonetype=android&app=%s&version=%s", Customizer._PackageName, Customizer._VersionName));
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so the activity finishes only when the user answers
        // Ja.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;

                    // Nei leaves the app open; the dialog dismisses itself.
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        new AlertDialog.Builder(this).setMessage("Er du sikker p\u00e5 at du vil avslutte appen?").setPositiveButton("Ja", dialogClickListener).setNegativeButton("Nei", dialogClickListener).show();
    }

}
