// The start command (mvn -q test -Dtest=Launch; not a test, surefire's default run skips it): starts
// the stand-in server (unless -Dnoserver), launches chelsea.Start as the launcher would, starts each
// activity that the app starts until the tab host, then shows each tab and prints what it shows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import no.welvimex.android.gofootie.chelsea.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		// The server is left stopped when the noserver system property is true.
		if (!Boolean.getBoolean("noserver"))
			StubServer.start();
		// Built like the launcher's intent but aimed directly at Start, so the first pass of the
		// loop builds Start.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), Start.class);
		Activity activity = null;
		while (intent != null)
		{
			// Each pass builds the class named in the previous activity's started intent and
			// passes that intent on, so its extras arrive; setup() runs create through resume.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== " + activity.getClass().getSimpleName());
			// Null ends the chain: the activity finished or started nothing within the wait.
			intent = nextStarted(activity);
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + (activity.isFinishing() ? " (closed)" : ""));
			// The tab host is the last activity followed; its tabs are walked below instead.
			if (activity instanceof TabActivity)
				break;
		}
		// Reached when the chain stopped before any TabActivity, for example after a load that
		// toasted and closed.
		if (!(activity instanceof TabActivity))
			return;
		TabActivity tabs = (TabActivity) activity;
		TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// One pass per tab indicator. setCurrentTab makes the TabHost start the tab through
		// LocalActivityManager, which the TabActivityManager shadow serves, so getActivity then
		// finds it by the tab's tag.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
		{
			tabHost.setCurrentTab(i);
			Activity tab = tabs.getLocalActivityManager().getActivity(tabHost.getCurrentTabTag());
			System.out.println("== tab " + texts(tabHost.getTabWidget().getChildAt(i)) + ": " + tab.getClass().getSimpleName());
			print(tab.getWindow().getDecorView(), "  ");
			// Not every tab has these buttons; find gives null where a label is absent, so only
			// buttons present are clicked and the tab reprinted.
			for (String button : new String[] {"Spilte", "Tabell", "Alle lag"})
			{
				View b = find(tab.getWindow().getDecorView(), button);
				if (b != null)
				{
					b.performClick();
					System.out.println("  -- " + button);
					print(tab.getWindow().getDecorView(), "  ");
				}
			}
		}
	}

	/** Lets the main looper run until the activity starts another one or closes. */
	private static Intent nextStarted(Activity activity) throws InterruptedException
	{
		// 300 rounds of 50 ms give background work about 15 seconds before null is returned.
		for (int i = 0; i < 300; i++)
		{
			// Idling first runs main-thread work posted from background tasks, which is where the
			// next activity is usually started.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null || activity.isFinishing())
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Prints visible text depth-first; a view that isn't VISIBLE is skipped with its whole
	 * subtree.
	 */
	private static void print(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Adapter views are printed from their adapters, so every row appears, not only child
		// views that happen to be laid out.
		if (view instanceof AdapterView)
		{
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println(indent + "row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		else if (view instanceof TextView)
			System.out.println(indent + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}

	/**
	 * Joins the text of every TextView under a view with " | ", skipping empty ones: TextViews
	 * "A", "" and "B" give "A | B". Unlike print it ignores visibility.
	 */
	private static String texts(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			String t = texts(((ViewGroup) view).getChildAt(i));
			if (!t.isEmpty())
				sb.append(sb.length() > 0 ? " | " : "").append(t);
		}
		return sb.toString();
	}

	private static View find(View view, String text)
	{
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches on case-insensitive containment, so any view whose text
		// contains the label matches; the first in tree order is used.
		view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}
}
