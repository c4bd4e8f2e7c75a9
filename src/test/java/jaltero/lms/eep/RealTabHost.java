package jaltero.lms.eep;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its real code: Robolectric's own TabHost shadow adds the tab indicators to the
 * TabHost instead of its TabWidget, where MainActivity looks them up. Registered in
 * robolectric.properties; it and its TabSpec twin implement nothing, so every call goes through.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
