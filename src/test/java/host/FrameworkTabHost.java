// Host glue: Robolectric's own TabHost shadow replaces addTab, so no indicator reaches the TabWidget.
// This empty shadow lets the framework's real TabHost run.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup
{
}
