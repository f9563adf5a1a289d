package com.tallavo.RemoteIME;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs the app under Robolectric against the stand-in box, inside the private network namespace. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.Dialogs.class, HostShadows.Host.class, HostShadows.Spec.class, HostShadows.Group.class,
        HostShadows.SandboxAuthority.class})
public abstract class RemoteTest {
    Box box;

    @Before
    public void insideNamespace() throws Exception {
        // The app probes its whole subnet: only the namespace's loopback device may be there.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            assertTrue("run the tests inside the private network namespace (README)", nif.isLoopback());
        }
    }

    @After
    public void stopBox() throws Exception {
        RemoteConnection.getInstance().disconnect();
        if (box != null) box.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The namespace address that the app does not take as its own: the box answers from it. */
    static String boxIp() throws Exception {
        String own = RemoteConnection.getInstance().getLocalIp();
        for (InetAddress address : Collections.list(NetworkInterface.getByName("lo").getInetAddresses())) {
            String ip = address.getHostAddress();
            if (address instanceof Inet4Address && !address.isLoopbackAddress() && !ip.equals(own)) return ip;
        }
        fail("the namespace needs two addresses on lo (README)");
        return null;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void save(String ip, String state) {
        new ServiceDao(context()).saveService(new ServiceInfo(ip, 1920, 1080, state, "false"));
    }

    /** Starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    static ActivityController<RemoteIME> launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (ActivityController<RemoteIME>) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
    }

    static ListView list(RemoteIME ime) {
        return ime.findViewById(R.id.listview);
    }

    static Map<?, ?> row(RemoteIME ime, int position) {
        return (Map<?, ?>) list(ime).getAdapter().getItem(position);
    }

    static int rows(RemoteIME ime) {
        return list(ime).getAdapter().getCount();
    }

    /** Starts the box and the settings screen with an empty store, and waits for the scan to list the box. */
    RemoteIME scanned() throws Exception {
        box = new Box(1920, 1080, 0);
        RemoteIME ime = launch().get();
        waitFor(() -> rows(ime) == 1);
        return ime;
    }

    /** Scans, taps the box's row and opens the home screen it starts, on its first tab. */
    ActivityController<HomeActivity> home() throws Exception {
        RemoteIME ime = scanned();
        shadowOf(list(ime)).performItemClick(0);
        box.next("connected");
        waitFor(() -> shadowOf(ime).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(ime).getNextStartedActivity()).setup();
        idle();
        return home;
    }

    /** Dispatches one touch at the centre of target through the window that holds it. */
    static void touch(View target, int action, long downTime) {
        idle();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0);
        target.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View target) {
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, down);
        touch(target, MotionEvent.ACTION_UP, down);
        idle();
    }

    /** The key view under root that sends code, or, for code -1, the one of that type. */
    static KeyImageView key(View root, int code, String type) {
        if (root instanceof KeyImageView) {
            KeyImageView key = (KeyImageView) root;
            if (key.getKeyCode() == code && (type == null || type.equals(key.getKeyType()))) return key;
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyImageView key = key(group.getChildAt(i), code, type);
                if (key != null) return key;
            }
        }
        return null;
    }
}
