/*
 * Drives the connected home screen: before each test the keyboard layout is reset and home()
 * scans, connects to the box and opens HomeActivity. tab switches the TabHost and returns the
 * embedded activity, whose key views the tests tap before reading back, in order, the packets the
 * box decoded. Key packets carry action 0 on down and 1 on up, so each press checks both in that
 * order.
 */
package com.tallavo.RemoteIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

public class HomeScreenTest extends RemoteTest {
    ActivityController<HomeActivity> opened;
    HomeActivity home;

    @Before
    public void connect() throws Exception {
        // keyboardMode is static, so its value outlives one activity; setting 0 starts every test
        // from the same layout.
        ReflectionHelpers.setStaticField(RCKeyboard.class, "keyboardMode", 0);
        opened = home();
        home = opened.get();
    }

    Activity tab(int index) {
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(index);
        idle();
        return home.getLocalActivityManager().getCurrentActivity();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps a view and checks that the box got the key press, down then up. */
    void press(View view, int code) throws Exception {
        tap(view);
        assertEquals("key action=0 code=" + code, box.packet());
        assertEquals("key action=1 code=" + code, box.packet());
    }

    @Test
    public void controllerKeysSendKeyPresses() throws Exception {
        Activity controller = tab(0);
        assertTrue(controller instanceof ControllerActivity);
        // Android key codes: 19 to 22 the directional pad, 23 its centre, 4 back, 3 home, 82 menu
        // and 84 search; each must arrive as a down and an up.
        for (int code : new int[] {19, 20, 21, 22, 23, 4, 3, 82, 84}) {
            press(key(root(controller), code, null), code);
        }
    }

    @Test
    public void mediaButtonsSendKeyPressesOnClickAndVolumeKeysOnTouch() throws Exception {
        Activity media = tab(1);
        // Each pair is a button id and the key code the box must receive for it.
        int[][] buttons = {{R.id.button_play_pause, 85}, {R.id.button_previous, 88}, {R.id.button_next, 87},
                {R.id.button_fb, 89}, {R.id.button_ff, 90}, {R.id.button_sound_add, 24}, {R.id.button_sound_minus, 25}};
        for (int[] button : buttons) {
            press(media.findViewById(button[0]), button[1]);
        }
    }

    @Test
    public void touchPadSendsPointerPacketsScaledToTheBoxScreen() throws Exception {
        View pad = key(root(tab(2)), -1, null);
        // The expected point is the pad centre scaled to the 1920x1080 box, with Java's
        // left-to-right integer steps: a 481-pixel-wide pad gives 481/2=240, then
        // 240*1920/481=958.
        int x = pad.getWidth() / 2 * 1920 / pad.getWidth();
        int y = pad.getHeight() / 2 * 1080 / pad.getHeight();
        tap(pad);
        // One tap yields two pointer packets at the same point, first with id 0, then id 1.
        assertEquals("pointer id=0 x=" + x + " y=" + y, box.packet());
        assertEquals("pointer id=1 x=" + x + " y=" + y, box.packet());
    }

    @Test
    public void touchModeSendsSelectOnTapAndBackOnDoubleTap() throws Exception {
        MotionCtl touch = (MotionCtl) tab(2);
        tap(touch.touchModeButton);
        // Switching to touch mode sends a control press, value 110 with mode 1, and swaps which
        // mode button shows.
        assertEquals("control action=0 value=110 mode=1", box.packet());
        assertEquals("control action=1 value=110 mode=1", box.packet());
        assertEquals(View.GONE, touch.touchModeButton.getVisibility());
        assertEquals(View.VISIBLE, touch.mouseModeButton.getVisibility());
        View pad = key(root(touch), -1, null);
        tap(pad);
        // next skips lines that start otherwise, so any pointer packets from the tap are passed
        // over.
        assertEquals("key action=0 code=23", box.next("key"));
        assertEquals("key action=1 code=23", box.next("key"));
        // The second tap comes 100 ms of looper time after the first and is expected to count as a
        // double tap, sending 4 instead of 23.
        shadowOf(touch.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(pad);
        assertEquals("key action=0 code=4", box.next("key"));
        assertEquals("key action=1 code=4", box.next("key"));
    }

    static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).setAccuracy(3).setTimestamp(1).build();
    }

    @Test
    public void mouseModeSendsAccelerometerMotionAndGsensorModeStopsIt() throws Exception {
        MotionCtl touch = (MotionCtl) tab(2);
        View pad = key(root(touch), -1, null);
        ShadowSensorManager sensors = shadowOf(touch.sensorManager);
        tap(touch.touchModeButton);
        tap(touch.mouseModeButton);
        // Skips to the end of the touch-mode press so the next packets are those of the switch
        // back, mode 0.
        box.next("control action=1 value=110 mode=1");
        assertEquals("control action=0 value=110 mode=0", box.packet());
        assertEquals("control action=1 value=110 mode=0", box.packet());
        assertEquals(View.VISIBLE, touch.gsensorModeButton.getVisibility());
        tap(pad);
        sensors.sendSensorEventToListeners(reading(1f, 2f, 9.5f));
        // Worked case: reading (1, 2, 9.5) goes out as x=-2.0, the negated y, y=1.0, the x,
        // pressure 9.5, the z, and flags 3, the accuracy.
        assertEquals("motion mode=1 x=-2.0 y=1.0 pressure=9.5 flags=3", box.packet());
        tap(touch.gsensorModeButton);
        // Gsensor mode must unregister the listener, so the second reading sends nothing and the
        // next packet is the pad's pointer.
        assertFalse(sensors.hasListener(touch.sensorListener));
        assertEquals(View.VISIBLE, touch.touchModeButton.getVisibility());
        sensors.sendSensorEventToListeners(reading(1f, 2f, 9.5f));
        tap(pad);
        assertTrue(box.packet().startsWith("pointer id=0"));
    }

    @Test
    public void keyboardSendsKeysInEachLayoutAndKeepsTheLayout() throws Exception {
        Activity keyboard = tab(3);
        press(key(root(keyboard), 29, null), 29);
        tap(key(root(keyboard), -1, "shift"));
        tab(0);
        tab(3);
        tap(key(root(keyboard), 54, null));
        // With shift on, code 59 wraps the key: its down comes first and its up last.
        assertEquals("key action=0 code=59", box.packet());
        assertEquals("key action=0 code=54", box.packet());
        assertEquals("key action=1 code=54", box.packet());
        assertEquals("key action=1 code=59", box.packet());
        tap(key(root(keyboard), -1, "number"));
        tap(key(root(keyboard), -1, "shift"));
        // The number layout with shift on has no key sending 29, while 8 is found; pressing number
        // again goes back to the letters.
        assertNull(key(root(keyboard), 29, null));
        press(key(root(keyboard), 8, null), 8);
        tap(key(root(keyboard), -1, "number"));
        press(key(root(keyboard), 29, null), 29);
    }

    @Test
    public void panelKeyOpensTheShortcutPanelWhoseKeysSendAndWhichClosesOnOutsideTouch() throws Exception {
        Activity keyboard = tab(3);
        tap(key(root(keyboard), -1, "panel"));
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(ShutcutView.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the panel is built from the recorded
        // intent after the home screen pauses.
        opened.pause();
        ActivityController<ShutcutView> shown = Robolectric.buildActivity(ShutcutView.class, intent).setup();
        ShutcutView panel = shown.get();
        press(key(root(panel), 3, null), 3);
        press(key(root(panel), 84, null), 84);
        assertFalse(panel.isFinishing());
        View window = root(panel);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up 10 pixels in from the window's left and bottom edges, a point the test
            // counts as outside the panel, must finish it.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, action, 10, window.getHeight() - 10, 0));
        }
        assertTrue(panel.isFinishing());
        // Back on the keyboard, a lost connection closes the keyboard, not the closed panel.
        shown.pause();
        opened.resume();
        shown.stop().destroy();
        box.drop();
        waitFor(keyboard::isFinishing);
    }

    @Test
    public void settingsTabListsTheConnectedBox() throws Exception {
        RemoteIME settings = (RemoteIME) tab(4);
        assertEquals(1, rows(settings));
        assertEquals(R.drawable.service_connected, row(settings, 0).get("item_connected"));
    }

    @Test
    public void connectionLossClosesTheOpenTabAndSavesTheBoxIdle() throws Exception {
        Activity controller = tab(0);
        assertEquals("connected", RemoteIME.selectedService.getConnected());
        box.drop();
        waitFor(controller::isFinishing);
        // The drop must set idle both on the selected service in memory and in the saved store.
        assertEquals("idle", RemoteIME.selectedService.getConnected());
        assertEquals("idle", RemoteIME.serviceStore.getService(boxIp()).getConnected());
    }
}
