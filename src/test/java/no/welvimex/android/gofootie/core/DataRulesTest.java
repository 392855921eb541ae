/*
 * Checks the rules behind the stores filled from StubServer's feed: how matches are split into
 * lists, that a failed Initialize still tells the bound adapters to refresh, that parsing doesn't
 * depend on the default locale, what lookups give for unknown ids, and how _Funcs downloads text
 * and scales bitmaps. Each test starts from the data AppTestCase loaded, so the ids and counts
 * asserted are those of that feed.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;

public class DataRulesTest extends AppTestCase
{
	private static List<Integer> ids(List<Matches.MatchItem> items)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (Matches.MatchItem mi : items)
			ids.add(mi.ID);
		return ids;
	}

	/** Counts the change notices of an adapter that a list is bound to. */
	private static int[] notices(android.widget.Adapter adapter)
	{
		// A one-element array lets the anonymous observer raise a count the caller still holds.
		final int[] count = {0};
		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				count[0]++;
			}
		});
		return count;
	}

	@Test
	public void matchesAreSplitIntoTheirListsAndAFailedLoadStillRefreshesTheBoundLists() throws Exception
	{
		// With this feed, ids 1 and 2 are in the completed list and 3 to 5 in the upcoming list; 6
		// appears in the all-teams offer list only, not in the own-team one.
		assertEquals(List.of(1, 2), ids(Matches.ItemsCompleted));
		assertEquals(List.of(3, 4, 5), ids(Matches.ItemsNotCompleted));
		assertEquals(List.of(3, 4, 6), ids(Matches.ItemsWithOfferAll));
		assertEquals(List.of(3, 4), ids(Matches.ItemsWithOfferMyTeam));
		// Match 5 has price 0, the case the details screen shows as a request to get in touch.
		assertEquals(0, Matches.getMatch(5).Price);

		int[] matchNotices = notices(Matches.getAdapterNotCompleted(app));
		// Initialize returns false for this input, yet the adapter bound before the call gets
		// exactly one change notice.
		assertFalse(Matches.Initialize(new JSONArray("[{\"id\":9,\"competition\":1,\"homeTeam\":149,\"awayTeam\":150,\"homeScore\":0,"
				+ "\"awayScore\":0,\"completed\":0,\"date\":\"2027-01-09 20:00\",\"stadium\":10,\"price\":100}]")));
		assertEquals(1, matchNotices[0]);
		// Tickets and standings follow the same rule: a failing Initialize still sends one notice.
		int[] ticketNotices = notices(PlaneTickets.getAdapter(app));
		assertFalse(PlaneTickets.Initialize(new JSONArray("[{\"id\":1,\"price\":499,\"type\":\"from\"}]")));
		assertEquals(1, ticketNotices[0]);
		int[] standingsNotices = notices(Standings.getAdapter(app));
		assertFalse(Standings.Initialize(new JSONArray("[{\"id\":1,\"competition\":1,\"team\":149}]")));
		assertEquals(1, standingsNotices[0]);
	}

	@Test
	public void feedDatesReadTheSameOnANorwegianDevice()
	{
		Locale before = Locale.getDefault();
		// With a Norwegian default locale the feed must still parse to the same 8 matches and 3
		// tickets.
		Locale.setDefault(new Locale("nb", "NO"));
		try
		{
			assertTrue(Customizer.Initialize(app));
			assertEquals(8, Matches.ItemsAll.size());
			assertEquals(3, PlaneTickets.Items.size());
		}
		finally
		{
			// Restored in finally so a failed assertion cannot leave the locale changed for later
			// tests.
			Locale.setDefault(before);
		}
	}

	@Test
	public void standingsKeepOnlyTheOwnCompetitionAndTeamsFallBackToTheDefaultIcon()
	{
		// Every kept row is in competition 1, and four rows remain.
		for (Standings.StandingsItem si : Standings.Items)
			assertEquals(1, si.Competition);
		assertEquals(4, Standings.Items.size());
		// Team 161's logo is expected at the same 32-pixel width as the default icon checked
		// below.
		assertEquals(32, Teams.getTeam(149).Logo.getWidth());
		assertEquals(32, Teams.getTeam(161).Logo.getWidth());

		// Team 99 is unknown to Teams; added after the four feed rows it sits at index 4, and a
		// null parent and null view to reuse make the adapter inflate a fresh row.
		Standings.StandingsItem unknown = new Standings.StandingsItem();
		unknown.TeamID = 99;
		unknown.Position = 5;
		Standings.Items.add(unknown);
		TextView name = (TextView) Standings.getAdapter(app).getView(4, null, null).findViewById(R.id.lblPositionAndName);
		assertEquals("5. Unknown Team", name.getText().toString());
	}

	@Test
	public void lookupsAnswerUnknownIds()
	{
		// Unknown ids give null, a fixed name text or -1 instead of throwing; Competitions falls
		// back to the same text as Teams.
		assertNull(Teams.getTeam(99));
		assertEquals("Unknown Team", Teams.getName(99));
		assertEquals(-1, Teams.getStadiumID(99));
		assertEquals(-1, Teams.getCompetitionID(99));
		assertEquals(1, Teams.getCompetitionID(149));
		assertEquals("Unknown Stadium", Stadiums.getName(99));
		assertEquals("Unknown Team", Competitions.getName(99));
		assertNull(Matches.getMatch(99));
	}

	@Test
	public void downloadsEndEachLineAndFailQuietly() throws Exception
	{
		String teams = _Funcs.DownloadFile("http://api.sportsdata.example/travel/json/teamsAndStadiums.json.php");
		// DownloadFile ends every line with a newline, the last one included, so the body starts
		// with "{\n" and ends with "}\n".
		assertTrue(teams.startsWith("{\n") && teams.endsWith("}\n"));
		// A host that can't be reached yields an empty string, not an exception.
		assertEquals("", _Funcs.DownloadFile("http://unknown.example/"));

		// A file URL lets the bitmap loaders read the project's own default icon without the
		// network.
		URL icon = new File("src/main/res/drawable/team_icon_default.png").toURI().toURL();
		assertEquals(32, _Funcs.GetBitmapFromURL(icon).getWidth());
		Bitmap half = _Funcs.GetScaledBitmapFromURL(icon, 0.5);
		// Factor 0.5 halves the 32-pixel icon to 16 by 16.
		assertEquals(16, half.getWidth());
		assertEquals(16, half.getHeight());
		// At factor 1 the bitmap returned is still usable, not recycled.
		assertFalse(_Funcs.GetScaledBitmapFromURL(icon, 1).isRecycled());
		// At 0.01 the icon would be 32 × 0.01 = 0.32 pixels wide, under one pixel, and the result
		// is null.
		assertNull(_Funcs.GetScaledBitmapFromURL(icon, 0.01));
		// A bitmap that can't be fetched also gives null.
		assertNull(_Funcs.GetScaledBitmapFromURL(new URL("http://unknown.example/logo.png"), 0.5));
	}
}
