// Stand-in for the Flurry analytics agent (an outside service, not served with this method): it
// only logs the session start with the key it was given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey)
	{
		Log.i("FlurryAgent", "Session started with key " + apiKey);
	}
}
