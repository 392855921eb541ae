/*
 * Hosts the five main screens as tabs in one window. It starts an analytics session, applies the
 * shared header and background images, and links each tab to its own activity. It also repaints
 * the tab backgrounds whenever the selection changes. On each resume it checks the age of the
 * loaded data and, past an hour, opens the loading screen and closes itself.
 */
package no.welvimex.android.gofootie.core;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;

public class Activity_Tab_Host extends TabActivity
{	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabhost);
        
        FlurryAgent.onStartSession(this, Customizer._FlurryID);
        
        LinearLayout llHeader = (LinearLayout) findViewById(R.id.llHeader);
        llHeader.setBackgroundDrawable(Customizer._HeaderImage);
        
        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
        llMain.setBackgroundDrawable(Customizer._BackgroundImage);
        
        // TabActivity needs the layout to hold a TabHost with the platform id
        // android.R.id.tabhost. The order of the addTab calls below sets each tab's index, so Home
        // is index 0 and opens first.
        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        TabHost.TabSpec tsNews = tabHost.newTabSpec("tid1");
        TabHost.TabSpec tsMatches = tabHost.newTabSpec("tid2");
        TabHost.TabSpec tsPlaneTickets = tabHost.newTabSpec("tid3");
        TabHost.TabSpec tsTrips = tabHost.newTabSpec("tid4");
        TabHost.TabSpec tsContact = tabHost.newTabSpec("tid5");
                
        tsNews.setIndicator("Hjem", getResources().getDrawable(R.drawable.tab_home));
        tsNews.setContent(new Intent(this, Activity_Tab_Home.class));

        tsMatches.setIndicator("Kamper", getResources().getDrawable(R.drawable.tab_matches));
        tsMatches.setContent(new Intent(this, Activity_Tab_Matches.class));
        
        tsPlaneTickets.setIndicator("Lavpriskalender", getResources().getDrawable(R.drawable.tab_trip));
        tsPlaneTickets.setContent(new Intent(this, Activity_Tab_PlaneTickets.class));
               
        tsTrips.setIndicator("Fotballturer", getResources().getDrawable(R.drawable.tab_gofootie));
        tsTrips.setContent(new Intent(this, Activity_Tab_Trips.class));
        
        tsContact.setIndicator("Kontakt", getResources().getDrawable(R.drawable.tab_contact));
        tsContact.setContent(new Intent(this, Activity_Tab_Contact.class));
                  
        tabHost.addTab(tsNews);
        tabHost.addTab(tsMatches);
        tabHost.addTab(tsPlaneTickets);
        tabHost.addTab(tsTrips);
        tabHost.addTab(tsContact);
          
        // Called once here for the first tab, then from the listener on every change, because
        // setCustomTabs repaints every tab and not only the two involved.
        setCustomTabs(tabHost);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) 
			{
				setCustomTabs(tabHost);
			}
        });
	}

	@Override
    public void  onResume()
    {
		super.onResume();
		
		long currentTime = SystemClock.elapsedRealtime();
		// Reloads when the stored update time is ahead of the clock or more than 3,600,000 ms (one
		// hour) have passed. For example, stored 1,000,000 and now 4,700,000 gives 3,700,000, so
		// the loading screen opens.
		if (currentTime < _Shared.LastDataUpdate | currentTime - _Shared.LastDataUpdate > 3600 * 1000)
		{
			// Stamped right away, so a later resume measures from this moment rather than from the
			// older value.
			_Shared.LastDataUpdate = SystemClock.elapsedRealtime();
			Intent i = new Intent(this, Activity_Loading_Screen.class);
    		startActivity(i);
    		this.finish();
		}
    }
	
	@Override
	public void  onStop()
	{
		super.onStop();
	}
	   
	/**
	 * Paints every tab child as unselected, then marks the child at getCurrentTab as selected. It
	 * needs at least one tab, which onCreate ensures by adding five before the first call.
	 */
	public void setCustomTabs(TabHost tabHost)
    {
    	for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
    	{
    		tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_back_unselected);
    	}
    	
    	tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_back_selected);
    }
}
