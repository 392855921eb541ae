/*
 * Sets the header and main layouts to the shared Customizer backgrounds, then loads the intent's
 * "url" extra into the WebView.
 */
package no.welvimex.android.gofootie.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Shows the page given by the String extra "url" in a WebView under the header.
 */
public class Activity_Sub_Browser extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_browser);

    	// Customizer's drawables are static, so they must be filled before this activity is
    	// created.
    	LinearLayout llHeader = (LinearLayout)findViewById(R.id.llHeader);
    	llHeader.setBackgroundDrawable(Customizer._HeaderImage);

    	LinearLayout llMain = (LinearLayout)findViewById(R.id.llMain);
    	llMain.setBackgroundDrawable(Customizer._BackgroundImage);

        WebView webView = (WebView)findViewById(R.id.webView);
        // getExtras() is null for an intent with no extras, so callers must always put "url".
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }
}
