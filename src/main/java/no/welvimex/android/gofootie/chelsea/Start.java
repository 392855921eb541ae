/*
 * Sets the shared static fields of Customizer from this app (team number, API keys, drawables,
 * package name and version), then calls Customizer.ShowLoadingScreen and closes itself, so every
 * field is assigned before that call is made.
 */
package no.welvimex.android.gofootie.chelsea;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import no.welvimex.android.gofootie.core.Customizer;

public class Start extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        Customizer._TeamID = 149; // Chelsea
        Customizer._FacebookAppID = "YOUR_FACEBOOK_APP_ID";
        Customizer._FlurryID = "YOUR_FLURRY_API_KEY";
        // These drawables come from this app's own resources, so each branded build supplies its
        // own images.
        Customizer._HeaderImage = getResources().getDrawable(R.drawable.navbar);
        Customizer._SubHeaderImage = getResources().getDrawable(R.drawable.header);
        Customizer._BackgroundImage = getResources().getDrawable(R.drawable.bg);
        Customizer._LoadingScreenImage = getResources().getDrawable(R.drawable.loading_screen);
        Customizer._CornerLogo = getResources().getDrawable(R.drawable.corner_logo);
        Customizer._FacebookLogo = getResources().getDrawable(R.drawable.facebook_logo);
        Customizer._Logo = getResources().getDrawable(R.drawable.gofootie_logo);
                
        try
        {
        	// The package name is assigned before the lookup, so if NameNotFoundException is
        	// thrown it stays set while _VersionName is left unassigned.
        	Customizer._PackageName = getApplicationContext().getPackageName();
        	Customizer._VersionName = getApplicationContext().getPackageManager().getPackageInfo(Customizer._PackageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) 
        {
        }
        
        // The application context outlives this activity, which finishes on the next line.
        Customizer.ShowLoadingScreen(getApplicationContext());
        
        // This activity only does setup, so finishing it keeps it off the back stack.
        finish();
    }
}
