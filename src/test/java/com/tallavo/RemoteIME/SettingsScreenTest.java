/*
 * Drives the settings screen that lists boxes. Most tests seed the store with save, then launch
 * the app or use scanned(), read rows through the list adapter and dialogs through ShadowDialog,
 * and check RemoteIME's static serviceStore afterwards. press, title and edit chain dialogs: press
 * clicks a button and returns whatever dialog is latest afterwards, so an assertion on its title
 * checks which dialog the click led to.
 */
package com.tallavo.RemoteIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsScreenTest extends RemoteTest {
    static CharSequence title(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getTitle();
    }

    static String text(int id) {
        return context().getString(id);
    }

    /** Clicks a button of the latest dialog and returns the dialog shown after it. */
    static Dialog press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the click's handler show any follow-up dialog; if none shows, the same
        // dialog is returned.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String state(String ip) {
        // Reads through the screen's static store, so it sees what the screen itself saved.
        return RemoteIME.serviceStore.getService(ip).getConnected();
    }

    static boolean marked(String ip) {
        return RemoteIME.serviceStore.getService(ip).isMark();
    }

    @Test
    public void noNetworkShowsTheExitDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is what launch must answer with the network_not_ready dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.network_not_ready), title(dialog));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyStoreScansAndListsTheAnsweringBox() throws Exception {
        RemoteIME ime = scanned();
        // The scan's progress dialog was shown and has closed by the time the row appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(boxIp(), row(ime, 0).get("item_name"));
        assertEquals(R.drawable.service_idle, row(ime, 0).get("item_connected"));
        assertEquals("1920x1080", RemoteIME.serviceStore.getService(boxIp()).getResolution());
        // The box printed a probe sent to its own address, so the row came from the subnet scan.
        assertTrue(box.printed("probe to " + boxIp()));
        System.out.println("listed: " + row(ime, 0).get("item_name") + " " + row(ime, 0).get("item_resolution"));
    }

    @Test
    public void scanWithoutAnswerClosesTheProgressDialogAfterEightSeconds() throws Exception {
        RemoteIME ime = launch().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Still showing at 7.9 s of looper time and gone at 8.1 s, so the close timeout lies
        // between.
        shadowOf(ime.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertTrue(progress.isShowing());
        shadowOf(ime.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(progress.isShowing());
        assertEquals(0, rows(ime));
    }

    @Test
    public void savedBoxesAreListedWithoutScan() throws Exception {
        // Saving the box as used before launch gives a list without scanning: no dialog at all,
        // and 300 ms later the box has seen no probe.
        box = new Box(1280, 720, 1);
        save(boxIp(), "used");
        RemoteIME ime = launch().get();
        assertEquals(1, rows(ime));
        assertEquals(R.drawable.service_used, row(ime, 0).get("item_connected"));
        assertNull(ShadowDialog.getLatestDialog());
        Thread.sleep(300);
        assertFalse(box.printed("probe"));
    }

    @Test
    public void scanButtonClearsListAndStoreAndScansAgain() throws Exception {
        RemoteIME ime = scanned();
        ime.findViewById(R.id.btn_scan).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The queue still holds the first scan's probe, so the second next waits for the probe of
        // the new scan.
        box.next("probe to " + boxIp());
        box.next("probe to " + boxIp());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows(ime));
        // One entry in the store shows the old entry was cleared before the rescan added the box
        // again.
        assertEquals(1, RemoteIME.serviceStore.getAllServices().size());
    }

    @Test
    public void tapOnAnsweringBoxConnectsAndOpensHome() throws Exception {
        home();
        assertEquals("connected", state(boxIp()));
        assertEquals(boxIp(), RemoteIME.selectedService.getIp());
    }

    @Test
    public void tapOnRefusingBoxShowsServerNotReady() throws Exception {
        // No box runs in this test, so nothing answers at the saved address.
        save(boxIp(), "idle");
        RemoteIME ime = launch().get();
        shadowOf(list(ime)).performItemClick(0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.server_not_ready), title(ShadowDialog.getLatestDialog()));
        assertEquals(R.drawable.service_idle, row(ime, 0).get("item_connected"));
        assertEquals("idle", state(boxIp()));
        assertNull(shadowOf(ime).getNextStartedActivity());
    }

    @Test
    public void markModeMarksRowsAndLeavingClearsThem() throws Exception {
        save(boxIp(), "idle");
        ActivityController<RemoteIME> controller = launch();
        RemoteIME ime = controller.get();
        ListView list = list(ime);
        ime.modeToggle.performClick();
        shadowOf(list).performItemClick(0);
        // In mark mode a row click toggles the selection icon and the stored mark instead of
        // connecting.
        assertEquals(R.drawable.item_img_sel, row(ime, 0).get("item_sel"));
        assertTrue(marked(boxIp()));
        shadowOf(list).performItemClick(0);
        assertEquals(R.drawable.item_img_unsel, row(ime, 0).get("item_sel"));
        assertFalse(marked(boxIp()));
        shadowOf(list).performItemClick(0);
        // Leaving mark mode clears the mark set by the click just before.
        ime.modeToggle.performClick();
        assertEquals(R.drawable.item_img_unsel, row(ime, 0).get("item_sel"));
        assertFalse(marked(boxIp()));
        ime.modeToggle.performClick();
        shadowOf(list).performItemClick(0);
        // Pausing while a row is marked clears the mark and unchecks the toggle.
        controller.pause();
        assertFalse(marked(boxIp()));
        assertFalse(ime.modeToggle.isChecked());
        // No row click in mark mode has started the home screen.
        assertNull(shadowOf(ime).getNextStartedActivity());
    }

    /** Opens the edit dialog and picks one of its rows (0 Add, 1 Delete). */
    static void edit(RemoteIME ime, int position) {
        ime.findViewById(R.id.btn_edit).performClick();
        idle();
        ListView items = ime.editDialog.findViewById(R.id.edit_listview);
        shadowOf(items).performItemClick(position);
        idle();
    }

    @Test
    public void editDialogOffersAddAndDeleteAndCloses() throws Exception {
        RemoteIME ime = launch().get();
        ime.findViewById(R.id.btn_edit).performClick();
        AlertDialog dialog = ime.editDialog;
        assertTrue(dialog.isShowing());
        ListView items = dialog.findViewById(R.id.edit_listview);
        assertEquals(2, items.getAdapter().getCount());
        dialog.findViewById(R.id.edit_btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addByIpChecksTheEntryAndProbesANewAddress() throws Exception {
        box = new Box(1920, 1080, 0);
        String own = RemoteConnection.getInstance().getLocalIp();
        // Saving one row keeps launch from scanning, so the only probe the box sees is the one the
        // add sends.
        save(own, "idle");
        RemoteIME ime = launch().get();
        edit(ime, 0);
        assertEquals(text(R.string.input), title(ShadowDialog.getLatestDialog()));
        ime.ipInput.setText("");
        // An empty entry shows the error dialog, and its OK button goes back to the input dialog.
        assertEquals(text(R.string.input_ip_error), title(press(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(text(R.string.input), title(press(AlertDialog.BUTTON_POSITIVE)));
        ime.ipInput.setText("198.51.100");
        // Three parts and a non-number part fail the same way.
        assertEquals(text(R.string.input_ip_error), title(press(AlertDialog.BUTTON_POSITIVE)));
        press(AlertDialog.BUTTON_POSITIVE);
        ime.ipInput.setText("198.51.100.x");
        assertEquals(text(R.string.input_ip_error), title(press(AlertDialog.BUTTON_POSITIVE)));
        press(AlertDialog.BUTTON_POSITIVE);
        ime.ipInput.setText(own);
        // The device's own address is refused with same_ip, and OK returns to the entry.
        assertEquals(text(R.string.same_ip), title(press(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(text(R.string.input), title(press(AlertDialog.BUTTON_POSITIVE)));
        ime.ipInput.setText(boxIp());
        // A valid new address closes the dialogs and sends a probe that the box answers, giving a
        // second row.
        assertFalse(press(AlertDialog.BUTTON_POSITIVE).isShowing());
        box.next("probe to " + boxIp());
        waitFor(() -> rows(ime) == 2);
        assertEquals(2, RemoteIME.serviceStore.getAllServices().size());
    }

    @Test
    public void addByIpWithoutRouteShowsIpNotExistAndReturnsToEntry() throws Exception {
        save(RemoteConnection.getInstance().getLocalIp(), "idle");
        RemoteIME ime = launch().get();
        edit(ime, 0);
        // The namespace has no route to this documentation address, so the probe cannot be sent.
        ime.ipInput.setText("203.0.113.7");
        // A failed send shows ip_no_exist; OK returns to the entry and Cancel closes it with the
        // list unchanged.
        assertEquals(text(R.string.ip_no_exist), title(press(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(text(R.string.input), title(press(AlertDialog.BUTTON_POSITIVE)));
        assertFalse(press(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(1, rows(ime));
    }

    @Test
    public void deleteRemovesMarkedBoxesOnlyInMarkMode() throws Exception {
        String own = RemoteConnection.getInstance().getLocalIp();
        save(own, "idle");
        save(boxIp(), "idle");
        RemoteIME ime = launch().get();
        ime.modeToggle.performClick();
        shadowOf(list(ime)).performItemClick(1);
        ime.modeToggle.performClick();
        // The mark set at row 1 was cleared by leaving mark mode, so Delete outside it removes
        // nothing.
        edit(ime, 1);
        assertEquals(2, rows(ime));
        ime.modeToggle.performClick();
        shadowOf(list(ime)).performItemClick(1);
        // Delete with the row marked in mark mode removes it from list and store and closes the
        // dialog, leaving the own address.
        edit(ime, 1);
        assertFalse(ime.editDialog.isShowing());
        assertEquals(1, rows(ime));
        assertEquals(own, row(ime, 0).get("item_name"));
        assertNull(RemoteIME.serviceStore.getService(boxIp()));
    }

    @Test
    public void closeButtonClosesAndSavesConnectedBoxesIdle() throws Exception {
        // A box saved as connected must be stored as idle once the close button finishes the
        // screen.
        save(boxIp(), "connected");
        ActivityController<RemoteIME> controller = launch();
        controller.get().findViewById(R.id.btn_close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("idle", state(boxIp()));
        // The closed screen's scan thread ends with its socket and takes no answer from a new screen.
        box = new Box(1920, 1080, 0);
        RemoteIME ime = launch().get();
        ime.findViewById(R.id.btn_scan).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows(ime));
    }

    @Test
    public void firstBackPressAsksForASecond() throws Exception {
        save(boxIp(), "idle");
        RemoteIME ime = launch().get();
        // A single back press only shows the exit prompt toast; the screen keeps running.
        ime.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(text(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(ime.isFinishing());
    }
}
