// Host glue: the real LocalActivityManager can't start activities inside Robolectric, so each tab's
// activity is built and resumed by Robolectric, once per tab id, and its window handed to the TabHost.
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class TabActivityManager
{
	private final Map<String, Activity> started = new HashMap<String, Activity>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException
	{
		if (!started.containsKey(id))
		{
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			started.put(id, Robolectric.buildActivity(cls, intent).create().start().resume().get());
		}
		return started.get(id).getWindow();
	}

	@Implementation
	protected Activity getActivity(String id)
	{
		return started.get(id);
	}
}
