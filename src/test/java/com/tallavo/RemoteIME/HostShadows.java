/*
 * Replaces Robolectric's default shadows for dialogs, TabHost, its tab specs, ActivityGroup and
 * the SDK sandbox check, and RemoteTest lists all five in its Config. Host and Spec have no
 * @Implementation methods, so the real framework code runs for them.
 */
package com.tallavo.RemoteIME;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host configuration: pass-through shadows in place of Robolectric's recording ones, so the real
 * TabHost starts its embedded tab activities and the real Activity.showDialog creates each dialog
 * before it prepares it, on every show.
 */
public class HostShadows {
    @Implements(Activity.class)
    public static class Dialogs extends ShadowActivity {
        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            // reflector with @Direct calls Activity's own showDialog, skipping the ShadowActivity
            // version this class overrides.
            return reflector(RealActivity.class, realActivity).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    interface RealActivity {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class Spec {}

    /**
     * Extends Dialogs so ActivityGroup subclasses also get the real showDialog.
     */
    @Implements(ActivityGroup.class)
    public static class Group extends Dialogs {}

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class SandboxAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
