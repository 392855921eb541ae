/*
 * Checks start-up: Start fills Customizer and hands over to the loading screen in a new task, and
 * the loading screen either fills every data store from the feed and opens the tab host, or toasts
 * and closes when the server is down.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import no.welvimex.android.gofootie.chelsea.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class StartAndLoadingTest extends AppTestCase
{
	@Test
	public void startFillsCustomizerAndStartsTheLoadingScreen()
	{
		// Cleared first, so the values asserted must come from this Start run and not from
		// AppTestCase's setup.
		Customizer._VersionName = "";
		Customizer._FacebookLogo = null;
		Start start = open(Start.class, null);

		assertEquals(149, Customizer._TeamID);
		assertEquals("no.welvimex.android.gofootie.chelsea", Customizer._PackageName);
		assertEquals("1.0", Customizer._VersionName);
		assertNotNull(Customizer._FacebookLogo);
		Intent loading = next(Activity_Loading_Screen.class);
		// The loading intent must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((loading.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(start.isFinishing());
	}

	@Test
	public void loadingFillsTheStoresFromTheFeedAndOpensTheTabHost() throws Exception
	{
		// Stores emptied so the counts below come from this loading run alone.
		News.Items.clear();
		Matches.ItemsAll.clear();
		Standings.Items.clear();
		Activity_Loading_Screen loading = open(Activity_Loading_Screen.class, null);
		// The loading image is the very Drawable object Customizer holds.
		assertSame(Customizer._LoadingScreenImage, ((ImageView) loading.findViewById(R.id.imgBack)).getBackground());

		idleUntil(loading::isFinishing);
		next(Activity_Tab_Host.class);
		assertEquals(3, News.Items.size());
		assertEquals(8, Matches.ItemsAll.size());
		assertEquals(6, Teams.Items.size());
		assertEquals("Riverside Park", Stadiums.getName(11));
		assertEquals("Premier League", Competitions.getName(1));
		assertEquals(4, Standings.Items.size());
		assertEquals(3, PlaneTickets.Items.size());
	}

	@Test
	public void loadingWithTheServerDownToastsAndCloses() throws Exception
	{
		StubServer.stop();
		Activity_Loading_Screen loading = open(Activity_Loading_Screen.class, null);

		idleUntil(loading::isFinishing);
		assertEquals("Det skjedde en feil under innhenting av data. Har du aktivert wifi eller 3G?", ShadowToast.getTextOfLatestToast());
		// On failure nothing is started.
		assertNull(next());
		// With the server still down, Initialize also returns false.
		assertFalse(Customizer.Initialize(app));
	}
}
