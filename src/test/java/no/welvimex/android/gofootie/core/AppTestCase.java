/*
 * Base for the app's Robolectric tests. Before each test it starts StubServer, runs Start once so
 * Customizer is filled, drops the intent Start queued and loads every store with
 * Customizer.Initialize. Subclasses open activities with open, read the intents those activities
 * queue with next, and drive views and dialogs with click, press and idleUntil; each of these
 * idles the main looper so posted work has run before the test asserts.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import no.welvimex.android.gofootie.chelsea.Start;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** Each test starts with the stand-in server up, Customizer filled by Start and the data loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startAndLoad() throws Exception
	{
		StubServer.start();
		// Start fills Customizer's static fields; setup() runs its whole create-to-resume cycle.
		Robolectric.buildActivity(Start.class).setup();
		// Start queues the loading screen's intent; clearing it keeps that intent from being the
		// first one a test's next() returns.
		shadowOf(app).clearNextStartedActivities();
		// Loading here, synchronously, means tests need not go through the loading screen; false
		// means the data could not be fetched.
		assertTrue(Customizer.Initialize(app));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent)
	{
		// A null intent becomes a plain one for cls; a given intent is retargeted to cls with its
		// extras kept, so tests can pass new Intent().putExtra(...).
		return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls)).setup().get();
	}

	protected Intent next()
	{
		// Takes the oldest queued started intent, or null when nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next started activity's Intent, which must be for cls. */
	protected Intent next(Class<? extends Activity> cls)
	{
		Intent intent = next();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the main looper, waiting for background tasks, until the condition holds. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 200 rounds of 50 ms, about 10 seconds, before the test fails.
		for (int i = 0; i < 200; i++)
		{
			// Idling before each check lets results posted from background threads run on the main
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not reached");
	}

	protected static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String row(AdapterView<?> list, int position, int id)
	{
		// Builds a fresh row from the adapter with no view to reuse, so it works for positions the
		// list never laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// Idling after the click runs what the click posted, such as showing a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog()
	{
		// The most recently created AlertDialog, so a call after one dialog closes returns the
		// next one shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void press(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back asks "Er du sikker..."; Nei keeps the tab, Ja quits. */
	protected static void assertBackAsksThenQuits(Activity tab)
	{
		tab.onBackPressed();
		assertEquals("Er du sikker p\u00e5 at du vil avslutte appen?", shadowOf(dialog()).getMessage().toString());
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button only dismisses the dialog; the tab stays open.
		assertTrue(!tab.isFinishing());
		tab.onBackPressed();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(tab.isFinishing());
	}
}
