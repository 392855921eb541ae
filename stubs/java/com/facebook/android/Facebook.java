// Stand-in for the Facebook SDK's Facebook class: sign-in and the Graph server can't be had here.
// Sign-in goes through startActivityForResult as the single sign-on did; the Graph requests that
// the app makes are answered in memory: friends from the data file facebook-friends.json, events
// and their invites kept in Events.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public static final int AUTHORIZE_REQUEST_CODE = 32665;
	private static final String NOT_SIGNED_IN = "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Not signed in\"}}";
	private static final String UNSUPPORTED = "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unsupported request\"}}";

	/** Each created event: name, location, description, privacy_type, start_time, picture_size, id and uids. */
	public final List<Bundle> Events = new ArrayList<Bundle>();

	private final String appId;
	private boolean sessionValid = false;
	private DialogListener listener;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		this.listener = listener;
		Intent i = new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
		i.putExtra("client_id", appId);
		i.putExtra("scope", String.join(",", permissions));
		activity.startActivityForResult(i, AUTHORIZE_REQUEST_CODE);
	}

	/** RESULT_OK signs in, unless the answer carries an "error"; a cancel with an "error" is a dialog error. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != AUTHORIZE_REQUEST_CODE || listener == null)
			return;
		String error = data == null ? null : data.getStringExtra("error");
		if (resultCode == Activity.RESULT_OK && error == null)
		{
			sessionValid = true;
			listener.onComplete(data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
		}
		else if (resultCode == Activity.RESULT_OK)
			listener.onFacebookError(new FacebookError(error));
		else if (error != null)
			listener.onError(new DialogError(error));
		else
			listener.onCancel();
	}

	public boolean isSessionValid()
	{
		return sessionValid;
	}

	public String request(String graphPath) throws Exception
	{
		if (!sessionValid)
			return NOT_SIGNED_IN;
		if (!graphPath.equals("me/friends"))
			return UNSUPPORTED;
		try (InputStream in = Facebook.class.getResourceAsStream("/facebook-friends.json"))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public String request(String graphPath, Bundle params, String httpMethod)
	{
		if (!sessionValid)
			return NOT_SIGNED_IN;
		if (!graphPath.equals("me/events") || !httpMethod.equals("POST"))
			return UNSUPPORTED;
		Bundle event = new Bundle();
		for (String key : new String[] {"name", "location", "description", "privacy_type", "start_time"})
			event.putString(key, params.getString(key));
		byte[] picture = params.getByteArray("picture");
		event.putInt("picture_size", picture == null ? 0 : picture.length);
		event.putString("id", String.valueOf(1000 + Events.size()));
		Events.add(event);
		Log.i("Facebook", "Event stored: " + event);
		return "{\"id\":\"" + event.getString("id") + "\"}";
	}

	/** The old REST call events.invite: records the uids on the event eid. */
	public String request(Bundle params)
	{
		if (!sessionValid)
			return NOT_SIGNED_IN;
		for (Bundle event : Events)
		{
			if (event.getString("id").equals(params.getString("eid")) && "events.invite".equals(params.getString("method")))
			{
				event.putString("uids", params.getString("uids"));
				Log.i("Facebook", "Invited " + params.getString("uids") + " to event " + event.getString("id"));
				return "true";
			}
		}
		return "false";
	}
}
