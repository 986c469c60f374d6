package com.app.scc.fragmanageaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.AppTestBase;
import com.app.scc.R;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.fragment.ManageInvoiceFragment;
import com.app.scc.fragment.ManageJobDetailFragment;
import com.app.scc.model.ClsAppointment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Steps of the invoice screens as a user takes them: log in, tap the job's row, open its
 * invoices; taps on the views of the screen shown, dialog buttons, the manual sync.
 */
public abstract class InvoiceFlow extends AppTestBase {

    /** Logs in, taps the appointment row of the job and then the job's Invoice tab. */
    protected ManageInvoiceFragment openInvoices(String jobId) {
        login();
        ListView list = (ListView) in(R.id.listAppointment);
        // The last matching row wins. With no match pos stays -1 and tapRow() fails.
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (jobId.equals(((ClsAppointment) list.getAdapter().getItem(i)).getJobId())) {
                pos = i;
            }
        }
        tapRow(list, pos);
        waitFor(() -> current() instanceof ManageJobDetailFragment);
        // click() idles, so the tab switch is committed before the check.
        click(R.id.relTabInvoice);
        assertTrue(current() instanceof ManageInvoiceFragment);
        return (ManageInvoiceFragment) current();
    }

    /** A view of the screen in the container (the side pane may hold views of the same ids). */
    protected View in(int id) {
        // Searches only the container fragment's view, so views of the same ids in the side pane
        // are skipped.
        View v = current().requireView().findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    protected void click(int id) {
        in(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) in(id)).setText(text);
    }

    protected String shown(int id) {
        return ((TextView) in(id)).getText().toString();
    }

    protected static void tapRow(ListView list, int pos) {
        // Fails on a bad position instead of letting the adapter throw.
        assertTrue("no row " + pos, pos >= 0 && pos < list.getAdapter().getCount());
        // A row view made with a null convertView is passed as the clicked view; the row id is 0.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        idle();
    }

    /** The row view the list shows for pos (laid out, else made by the adapter). */
    protected static View row(ListView list, int pos) {
        // measure(0, 0) is UNSPECIFIED. Laying out to 800x2000 creates the child views.
        list.measure(0, 0);
        list.layout(0, 0, 800, 2000);
        // Children are indexed from the first visible position. A row not laid out falls back to a
        // detached view made by the adapter.
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(pos, null, list);
    }

    /** Opens the spinner's list the way a tap does and taps the item showing this text. */
    protected static void pick(CustomSpinner spinner, String value) {
        spinner.performClick();
        // Gives the popup 200 ms of looper time to show.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Reads CustomSpinner's private field by name; renaming the field breaks this.
        PopupWindow popup = ReflectionHelpers.getField(spinner, "popupWindow");
        ListView list = popup.getContentView().findViewById(R.id.listSpinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by the text of their value, so a null value matches "null".
            if (value.equals(String.valueOf(((ClsKeyValue) list.getAdapter().getItem(i)).getValue()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + value);
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the latest AlertDialog. */
    protected static void press(int which) {
        Dialog d = dialog();
        // Covers both the appcompat and the framework AlertDialog. Any other dialog type fails
        // with a ClassCastException.
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    /** Taps the date field and sets the date in the picker that opens. */
    protected void pickDate(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog d = (DatePickerDialog) dialog();
        // month here is 1 to 12; the picker counts from 0, so month 3 is passed as 2.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the time field and sets the time in the picker that opens. */
    protected void pickTime(int id, int hour, int minute) {
        click(id);
        TimePickerDialog d = (TimePickerDialog) dialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected DialogFragment shownDialogFragment() {
        idle();
        // Found by the tag "dialog"; a dialog fragment shown under another tag fails here.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue("no dialog fragment", f instanceof DialogFragment);
        return (DialogFragment) f;
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected long calls(String call) {
        // Matched by suffix, so any call whose name ends with this text is counted.
        return backend.calls().stream().filter(c -> c.endsWith(call)).count();
    }

    /** The MFA sync icon, confirmed: uploads what is pending, downloads, shows the appointments. */
    protected void sync() {
        // Counted first so the wait ends only on a new sync call.
        long before = calls("export-sync-data");
        activity.findViewById(R.id.imgSync).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> calls("export-sync-data") > before && current() instanceof ManageAppointmentFragment);
    }

    protected static List<JsonObject> rowsOf(String array, String key, String value) {
        // Rows without the key are skipped. A JSON null under the key makes getAsString throw.
        return backend.rows(array).stream().filter(r -> r.has(key) && value.equals(r.get(key).getAsString()))
                .collect(Collectors.toList());
    }

    protected static String str(JsonObject o, String key) {
        // A missing key or a JSON null gives "".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    protected static void assertToast(String expected) {
        assertEquals(expected, toast());
    }
}
