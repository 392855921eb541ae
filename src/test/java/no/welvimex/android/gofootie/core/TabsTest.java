/*
 * Tests the tab host and the tabs with lists. For the host: its five indicators, how the selected
 * background moves, and the reload through the loading screen when it resumes after more than an
 * hour. For the home, matches, plane tickets and trips tabs: the rows their adapters build and the
 * screens their clicks start. Tabs are mostly opened directly with open; each list test ends by
 * checking that back asks before quitting.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

public class TabsTest extends AppTestCase
{
	private static int background(TabWidget tabs, int i)
	{
		// The resource id the indicator's background was created from, which tells the selected
		// and unselected drawables apart.
		return shadowOf(tabs.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabHostShowsFiveTabsAndMovesTheSelectedBackground()
	{
		Activity_Tab_Host host = open(Activity_Tab_Host.class, null);
		TabHost tabHost = (TabHost) host.findViewById(android.R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();

		// The host itself starts its tabs through LocalActivityManager, so the first tab's
		// activity is already there under tag tid1.
		assertEquals(5, tabs.getChildCount());
		assertEquals("Lavpriskalender", ((TextView) tabs.getChildAt(2).findViewById(android.R.id.title)).getText().toString());
		assertEquals(R.drawable.tab_back_selected, background(tabs, 0));
		assertEquals(R.drawable.tab_back_unselected, background(tabs, 2));
		assertTrue(host.getLocalActivityManager().getActivity("tid1") instanceof Activity_Tab_Home);

		// Selecting a tab gives it the selected background and returns the previous one to
		// unselected.
		tabHost.setCurrentTab(2);
		assertEquals(R.drawable.tab_back_unselected, background(tabs, 0));
		assertEquals(R.drawable.tab_back_selected, background(tabs, 2));
		// Tab tags count from tid1, so the third tab is tid3.
		assertTrue(host.getLocalActivityManager().getActivity("tid3") instanceof Activity_Tab_PlaneTickets);
	}

	@Test
	public void tabHostReloadsThroughTheLoadingScreenAfterAnHour()
	{
		ActivityController<Activity_Tab_Host> host = Robolectric.buildActivity(Activity_Tab_Host.class).setup();
		// Pausing and resuming at once starts nothing.
		host.pause().resume();
		assertNull(next());

		// After 61 minutes, past the hour, resuming restarts loading and closes the host.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
		host.pause().resume();
		next(Activity_Loading_Screen.class);
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void homeShowsNewsMatchesAndOffersInTurn()
	{
		Activity_Tab_Home home = open(Activity_Tab_Home.class, null);
		ListView news = (ListView) home.findViewById(R.id.lstNews);
		assertEquals("Seier i toppkampen", row(news, 0, R.id.lblTitle));
		assertTrue(row(news, 0, R.id.lblSource).startsWith("Sportsavisen, "));
		// A news click opens the article's address with ACTION_VIEW.
		news.performItemClick(null, 0, 0);
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.sportsdata.example/149/1", view.getDataString());

		Gallery matches = (Gallery) home.findViewById(R.id.lstMatches);
		// Position 1 of the match gallery is match 4, whose details a click opens.
		assertEquals("Riverside United - Chelsea", row(matches, 1, R.id.lblTeams));
		matches.performItemClick(null, 1, 0);
		assertEquals(4, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));

		// The banner starts on the first offer, moves on every 20 s and wraps around.
		assertEquals("Chelsea - Harbour Town", text(home, R.id.lblOfferTitle));
		assertEquals("4990,-", text(home, R.id.lblPrice));
		// idleFor moves the main looper's clock on, running the banner's delayed step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("Riverside United - Chelsea", text(home, R.id.lblOfferTitle));
		// The offer box opens whichever offer is shown: match 4 here, match 3 after the banner
		// wraps.
		click(home, R.id.rlOffers2);
		assertEquals(4, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("Chelsea - Harbour Town", text(home, R.id.lblOfferTitle));
		click(home, R.id.rlOffers2);
		assertEquals(3, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));

		assertBackAsksThenQuits(home);

		// A destroyed home tab stops turning its banner.
		ActivityController<Activity_Tab_Home> gone = Robolectric.buildActivity(Activity_Tab_Home.class).setup().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(1, gone.get().currentOffer);
	}

	@Test
	public void matchesSwitchesBetweenUpcomingCompletedAndStandings()
	{
		Activity_Tab_Matches matches = open(Activity_Tab_Matches.class, null);
		ListView list = (ListView) matches.findViewById(R.id.lstMatches);
		View header = matches.findViewById(R.id.lblStandingsHeader);
		// Three upcoming matches show at first, and position 1 is match 4.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 0);
		assertEquals(4, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));

		click(matches, R.id.btnCompletedMatches);
		assertEquals(2, list.getCount());
		assertEquals("Kingsport City", row(list, 1, R.id.lblHomeTeam));
		assertEquals("2", row(list, 1, R.id.lblAwayScore));
		list.performItemClick(null, 1, 0);
		// Clicking a completed match starts nothing.
		assertNull(next());

		click(matches, R.id.btnStandings);
		// The standings header shows only in standings mode and is GONE again for the match lists.
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("1. Chelsea", row(list, 0, R.id.lblPositionAndName));
		assertEquals("14", row(list, 0, R.id.lblS));
		assertEquals("18", row(list, 0, R.id.lblM));
		assertEquals("33", row(list, 0, R.id.lblP));
		// Row 3 shows a negative value with its minus sign.
		assertEquals("-4", row(list, 3, R.id.lblM));
		TextView own = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lblPositionAndName);
		// The own team's row is bold.
		assertEquals(Typeface.BOLD, own.getTypeface().getStyle());
		// Row 1 is built into row 0's view, so the adapter must reset the bold style when reusing
		// a view.
		TextView other = (TextView) list.getAdapter().getView(1, own.getRootView(), list).findViewById(R.id.lblPositionAndName);
		assertTrue(other.getTypeface() == null || other.getTypeface().getStyle() == Typeface.NORMAL);

		click(matches, R.id.btnNotCompletedMatches);
		assertEquals(View.GONE, header.getVisibility());
		list.performItemClick(null, 0, 0);
		// Back in upcoming mode, position 0 is match 3.
		assertEquals(3, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));
		assertBackAsksThenQuits(matches);
	}

	@Test
	public void planeTicketsShowDirectionDateAndPrice()
	{
		Activity_Tab_PlaneTickets tickets = open(Activity_Tab_PlaneTickets.class, null);
		ListView list = (ListView) tickets.findViewById(R.id.lstPlaneTickets);
		assertEquals("Fra Haugesund", row(list, 0, R.id.lblFrom));
		// Ticket dates read as weekday, day and month name, with no year.
		assertEquals("Friday 8. January", row(list, 0, R.id.lblDate));
		assertEquals("kr 499,-", row(list, 0, R.id.lblPrice));
		assertEquals("Fra London", row(list, 1, R.id.lblFrom));
		assertBackAsksThenQuits(tickets);
	}

	@Test
	public void tripsShowOffersForTheOwnTeamOrAllTeams()
	{
		Activity_Tab_Trips trips = open(Activity_Tab_Trips.class, null);
		ListView list = (ListView) trips.findViewById(R.id.lstOffers);
		// Own-team mode is the default with two offers; all-teams mode adds match 6.
		assertEquals(2, list.getCount());
		assertEquals("3990,-", row(list, 1, R.id.lblPrice));

		click(trips, R.id.btnAllTeams);
		assertEquals(3, list.getCount());
		assertEquals("Riverside United - Harbour Town", row(list, 2, R.id.lblTeams));
		list.performItemClick(null, 2, 0);
		// Position 2 in all-teams mode is match 6.
		assertEquals(6, next(Activity_Sub_Match_Details.class).getIntExtra("id", 0));

		click(trips, R.id.btnMyTeam);
		// Switching back restores the two own-team offers.
		assertEquals(2, list.getCount());
		assertBackAsksThenQuits(trips);
	}
}
