/*
 * Tests signing in to Facebook and creating a match event with invited friends, through the FB
 * helper's static session, friend list and event list. Each test starts signed out with no friends
 * and with match 4 set in _Shared as the event's match. signIn answers the request the sign-in
 * screen sends, and openEvent then opens the event screen and waits for the four friends fetched
 * in the background. Created events are read back from FB.facebook.Events, first entry first.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.android.Facebook;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends AppTestCase
{
	@Before
	public void signedOut()
	{
		// FB keeps the session and friends in static fields, so they must be reset before each
		// test.
		FB.facebook = null;
		FB.Friends.clear();
		// The event screen takes its match from this shared field, not from an intent extra.
		_Shared.FacebookEventMatchItem = Matches.getMatch(4);
	}

	/** Opens the sign-in screen and answers its sign-in request with the given result. */
	private Activity_Sub_Facebook_Auth signIn(int resultCode, Intent data)
	{
		Activity_Sub_Facebook_Auth auth = open(Activity_Sub_Facebook_Auth.class, null);
		// The sign-in screen asks for a result as soon as it is created, and the request must
		// carry the create_event scope.
		ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
		assertEquals("create_event", request.intent.getStringExtra("scope"));
		// Cleared so the sign-in request isn't returned by a later next(); only intents started
		// after the answer remain.
		shadowOf(app).clearNextStartedActivities();
		// Delivers the chosen result code and data as the answer to that request.
		shadowOf(auth).receiveResult(request.intent, resultCode, data);
		return auth;
	}

	private Activity_Sub_Facebook_Event openEvent() throws Exception
	{
		signIn(Activity.RESULT_OK, new Intent());
		Activity_Sub_Facebook_Event event = open(Activity_Sub_Facebook_Event.class, null);
		// Friends come from a background fetch; four is how many the test data provides.
		idleUntil(() -> FB.Friends.size() == 4);
		return event;
	}

	@Test
	public void signInOpensTheEventScreen()
	{
		Activity_Sub_Facebook_Auth auth = signIn(Activity.RESULT_OK, new Intent());
		assertTrue(FB.facebook.isSessionValid());
		next(Activity_Sub_Facebook_Event.class);
		// The sign-in screen closes after starting the event screen.
		assertTrue(auth.isFinishing());
	}

	@Test
	public void signInErrorsToastAndCancelsClose()
	{
		// RESULT_OK that carries an "error" extra counts as a failure: a toast, a close and no
		// event screen.
		Activity_Sub_Facebook_Auth auth = signIn(Activity.RESULT_OK, new Intent().putExtra("error", "access_denied"));
		assertEquals("Det skjedde en feil under innlogging til Facebook. Pr\u00f8v igjen senere.", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		assertNull(next());

		// Cancelling also closes, leaves the session invalid and starts nothing.
		assertTrue(signIn(Activity.RESULT_CANCELED, null).isFinishing());
		assertFalse(FB.facebook.isSessionValid());
		assertNull(next());
	}

	@Test
	public void eventIsCreatedWithThePickedFriendsInvited() throws Exception
	{
		Activity_Sub_Facebook_Event event = openEvent();

		click(event, R.id.btnFriends);
		// Items 0 and 3 of the friend list are ticked; the choice counts only after the positive
		// button.
		shadowOf(dialog()).clickOnItem(0);
		shadowOf(dialog()).clickOnItem(3);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2 valgt", text(event, R.id.lblFriendsCount));
		click(event, R.id.btnPrivacy);
		shadowOf(dialog()).clickOnItem(1);
		// Privacy item 1 is the invited-only choice, which the created event carries as SECRET.
		assertEquals("Bare inviterte venner", text(event, R.id.lblPrivacyValue));

		click(event, R.id.btnCreateEvent);
		idleUntil(event::isFinishing);
		Bundle created = FB.facebook.Events.get(0);
		assertEquals("Riverside United - Chelsea p\u00e5 Riverside Park", created.getString("name"));
		assertEquals("Riverside Park", created.getString("location"));
		assertEquals("SECRET", created.getString("privacy_type"));
		// start_time uses the yyyy-MM-dd HH:mm:ss form and takes the match time as the details
		// screen shows it, 17:30, not the local time in brackets.
		assertEquals("2027-01-23 17:30:00", created.getString("start_time"));
		// The event is posted with a picture, whose size must be above zero.
		assertTrue(created.getInt("picture_size") > 0);
		// The two ticked friends' ids, joined by a comma with no spaces.
		assertEquals("11,42", created.getString("uids"));
		// A successful creation shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventWithNoFriendsPickedIsOpenAndInvitesNobody() throws Exception
	{
		Activity_Sub_Facebook_Event event = openEvent();
		click(event, R.id.btnFriends);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 valgt", text(event, R.id.lblFriendsCount));

		click(event, R.id.btnCreateEvent);
		idleUntil(event::isFinishing);
		assertEquals("OPEN", FB.facebook.Events.get(0).getString("privacy_type"));
		assertEquals("", FB.facebook.Events.get(0).getString("uids"));

		// A second event screen reuses the fetched friends instead of fetching them again.
		Activity_Sub_Facebook_Event again = open(Activity_Sub_Facebook_Event.class, null);
		idleUntil(() -> !dialog().isShowing());
		click(again, R.id.btnFriends);
		// Four rows and still four friends: the earlier list was reused rather than fetched and
		// appended again.
		assertEquals(4, dialog().getListView().getCount());
		assertEquals(4, FB.Friends.size());
	}

	@Test
	public void friendPickerClosedBeforeTheFriendsHaveLoadedPicksNobody()
	{
		signIn(Activity.RESULT_OK, new Intent());
		// An executor that drops every task keeps the friends fetch from running, so the picker
		// opens with nothing loaded.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Activity_Sub_Facebook_Event event = open(Activity_Sub_Facebook_Event.class, null);
		click(event, R.id.btnFriends);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 valgt", text(event, R.id.lblFriendsCount));
	}

	@Test
	public void eventScreenClosesWithAToastWhenFriendsCannotBeFetched() throws Exception
	{
		// A new Facebook object with no completed sign-in makes the friends fetch fail.
		FB.facebook = new Facebook("app");
		Activity_Sub_Facebook_Event event = open(Activity_Sub_Facebook_Event.class, null);
		idleUntil(event::isFinishing);
		assertEquals("Det skjedde en feil under henting av venner fra Facebook.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void friendsSortWithoutRegardToCaseAndEventsNeedAPictureAndAnId()
	{
		signIn(Activity.RESULT_OK, new Intent());
		// GetFriends fetches on the calling thread and returns true on success.
		assertTrue(FB.GetFriends());
		// Sorting ignores case, so the name that starts in lower case comes first instead of after
		// the capitalised ones.
		assertArrayEquals(new String[] {"anne Hansen", "Bj\u00f8rn Lie", "Kari Berg", "Ola Nordmann"}, FB.GetFriendsNameArray());
		assertEquals("57", FB.GetFriendByName("Kari Berg").ID);
		// Lookup by name is exact and case-sensitive.
		assertNull(FB.GetFriendByName("kari berg"));

		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Without a picture CreateEvent returns null; with one it returns the new event's id, here
		// "1000".
		assertNull(FB.CreateEvent("Kamp", "Stadion", "", false, new Date(), null));
		assertEquals("1000", FB.CreateEvent("Kamp", "Stadion", "", false, new Date(), picture));
		// With a session that never signed in, the same call returns null.
		FB.facebook = new Facebook("app");
		assertNull(FB.CreateEvent("Kamp", "Stadion", "", false, new Date(), picture));
	}
}
