/*
 * Checks the match details and trip details screens, which take a match id in the "id" int extra:
 * what they show for match 4, which has an offer, and match 5, priced 0; which screens each button
 * starts and with what id or address; and that an id missing from Matches makes these screens and
 * the trip inquiry form close during setup.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class MatchAndTripDetailsTest extends AppTestCase
{
	@Test
	public void matchDetailsShowTheOfferAndOpenTripDetailsAndInvites()
	{
		Activity_Sub_Match_Details details = open(Activity_Sub_Match_Details.class, new Intent().putExtra("id", 4));
		assertEquals("Riverside United - Chelsea", text(details, R.id.lblTeams));
		// The date line shows the match time with the local time in brackets, one hour apart for
		// this match.
		assertEquals("Saturday 23. January 17:30 (16:30 lokal tid)", text(details, R.id.lblDate));
		assertEquals("Riverside Park", text(details, R.id.lblStadium));
		// Prices are written as the number followed by ",-".
		assertEquals("3990,-", text(details, R.id.lblPrice));
		assertEquals("Kampbillett og 2\nnetter p\u00e5 hotell.", text(details, R.id.lblOfferDescription));

		click(details, R.id.btnTripDetails);
		Intent trip = next(Activity_Sub_Trip_Details.class);
		assertEquals(4, trip.getIntExtra("id", 0));
		click(details, R.id.btnInviteFriends);
		next(Activity_Sub_Facebook_Auth.class);
		// Inviting hands the match to the Facebook screens through _Shared, as the same object
		// Matches holds.
		assertSame(Matches.getMatch(4), _Shared.FacebookEventMatchItem);
	}

	@Test
	public void matchDetailsWithoutPriceAskForContactAndUnknownIdsClose()
	{
		Activity_Sub_Match_Details details = open(Activity_Sub_Match_Details.class, new Intent().putExtra("id", 5));
		// With price 0 both the price and its header are hidden, and the offer text asks the user
		// to get in touch.
		assertTrue(details.findViewById(R.id.lblPrice).getVisibility() != View.VISIBLE);
		assertTrue(details.findViewById(R.id.lblPriceHeader).getVisibility() != View.VISIBLE);
		assertEquals("Kontakt oss for \u00e5 f\u00e5 tilbud p\u00e5 fotballtur til denne kampen.", text(details, R.id.lblOfferDescription));
		assertFalse(details.isFinishing());

		// Id 99 is not in the feed, so each screen finishes during setup.
		assertTrue(open(Activity_Sub_Match_Details.class, new Intent().putExtra("id", 99)).isFinishing());
		assertTrue(open(Activity_Sub_Trip_Details.class, new Intent().putExtra("id", 99)).isFinishing());
		assertTrue(open(Activity_Sub_Contact_Trip.class, new Intent().putExtra("id", 99)).isFinishing());
	}

	@Test
	public void tripDetailsShowThePriceAndOpenInquiryInvitesAndTripInfo()
	{
		Activity_Sub_Trip_Details trip = open(Activity_Sub_Trip_Details.class, new Intent().putExtra("id", 4));
		assertEquals("Riverside United - Chelsea", text(trip, R.id.lblTeams));
		assertEquals("Pris fra kr 3990,-", text(trip, R.id.lblPrice));

		click(trip, R.id.btnSendInquery);
		Intent inquiry = next(Activity_Sub_Contact_Trip.class);
		assertEquals(4, inquiry.getIntExtra("id", 0));
		click(trip, R.id.btnInviteFriends);
		next(Activity_Sub_Facebook_Auth.class);
		click(trip, R.id.btnAboutTrips);
		// The trip info page is addressed by the own team's id, 149, which Start set.
		assertEquals("http://api.appvendor.example/travelagency/gofootie/trip_info.php?teamId=149", next(Activity_Sub_Browser.class).getStringExtra("url"));

		// Match 5 has no price, so a contact text stands where the price would be.
		assertEquals("Kontakt oss for pris", text(open(Activity_Sub_Trip_Details.class, new Intent().putExtra("id", 5)), R.id.lblPrice));
	}
}
