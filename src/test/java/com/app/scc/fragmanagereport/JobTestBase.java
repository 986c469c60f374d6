package com.app.scc.fragmanagereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.AppTestBase;
import com.app.scc.R;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.fragment.ManageJobDetailFragment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Shared steps of the job tests: log in, tap a row of the appointment list, tap through rows,
 * dialogs and spinners as a user does, and run the manual sync from the appointment list.
 */
public abstract class JobTestBase extends AppTestBase {

    /** Logs in and taps the appointment row of the job with this reference number. */
    protected ManageJobDetailFragment openJob(String jobRefNo) {
        // Login lands on the appointment list.
        login();
        ListView list = (ListView) view(R.id.listAppointment);
        tapListRow(list, rowOf(list, jobRefNo));
        assertEquals("Manage Job Detail", text(R.id.txtTitle));
        return (ManageJobDetailFragment) current();
    }

    /** Position of the appointment row whose job reference number is given. */
    protected static int rowOf(ListView list, String jobRefNo) {
        // The row is found by its item's job reference number, so the list's order does not
        // matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.app.scc.model.ClsAppointment a = (com.app.scc.model.ClsAppointment) list.getAdapter().getItem(i);
            if (jobRefNo.equals(a.getJobRefNo())) {
                return i;
            }
        }
        throw new AssertionError("no row " + jobRefNo);
    }

    /** Taps the shown row of a list, as a finger does. */
    protected static void tapListRow(ListView list, int position) {
        // The list is measured and laid out before the lookup because rows exist as children only
        // after a layout; rows lying below the 4000 px height are not made and fail the assert.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Child indexes count from the first visible position, not from the adapter's start.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        // performItemClick runs the list's item click listener as a tap does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The shown row view of a list (laid out first), to tap the controls inside it. */
    protected static View listRow(View listView, int position) {
        ListView list = (ListView) listView;
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    /** The shown text, compared without case (the database readers upper-case names and addresses). */
    protected void assertShows(String expected, int id) {
        assertEquals(expected.toUpperCase(), text(id).toUpperCase());
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Back key, as MainFragmentActivity handles it. */
    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The open dialog fragment (MainFragmentActivity.showDialog uses the tag "dialog"). */
    protected DialogFragment dialogFragment() {
        idle();
        // Null when no dialog fragment with that tag is open.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    protected View dialogView(int id) {
        DialogFragment f = dialogFragment();
        assertNotNull("no dialog fragment", f);
        View v = f.requireView().findViewById(id);
        assertNotNull("no view in dialog", v);
        return v;
    }

    /** Presses a button of the latest alert (ProgressDialogUtility: BUTTON_POSITIVE gives 1, NEGATIVE 2). */
    protected static void pressAlert(int which) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", d);
        // The alert may be an AppCompat or a platform AlertDialog, and each has its own getButton.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    protected static void okAlert() {
        pressAlert(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps an item of the latest list dialog (e.g. "Camera" / "Gallery"). */
    protected static void chooseItem(int index) {
        idle();
        // Only an AppCompat list dialog is handled; a platform one fails this cast.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // A fresh row view is made from the adapter to stand as the clicked view, with the index
        // as its id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** Opens a CustomSpinner as a tap does and taps the item showing value in its popup. */
    protected static void pick(View spinner, String value) {
        spinner.performClick();
        // Advancing the main looper 300 ms runs the work the tap posts with a delay, so the popup
        // exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no spinner popup", popup);
        ListView list = popup.getContentView().findViewById(R.id.listSpinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched on the text of their value, so non-string values compare too.
            if (value.equals(String.valueOf(((ClsKeyValue) list.getAdapter().getItem(i)).getValue()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + value);
    }

    protected static String spinnerText(View spinner) {
        // The spinner shows its choice in its first child, a TextView.
        return ((android.widget.TextView) ((CustomSpinner) spinner).getChildAt(0)).getText().toString();
    }

    /** Backs out to the appointment list and runs the manual sync (sync icon, OK) to its end. */
    protected void sync() {
        while (!(current() instanceof ManageAppointmentFragment)) {
            back();
        }
        // The export calls are counted before the tap so the wait below needs a new one.
        long before = calls("export-sync-data");
        // The old list is kept so the wait ends only on a different, resumed appointment list.
        Fragment list = current();
        tap(R.id.imgSync);
        okAlert();
        // A finished sync opens a new appointment list.
        waitFor(() -> calls("export-sync-data") > before && current() != list
                && current() instanceof ManageAppointmentFragment && current().isResumed());
    }

    /** The calls of the stand-in that end with name. */
    protected static long calls(String name) {
        // Matches on the path suffix "/" + name, across every call made so far.
        return backend.calls().stream().filter(c -> c.endsWith("/" + name)).count();
    }
}
