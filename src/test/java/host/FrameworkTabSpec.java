// Host glue: lets the framework's real TabHost.TabSpec run in place of Robolectric's shadow.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class FrameworkTabSpec
{
}
