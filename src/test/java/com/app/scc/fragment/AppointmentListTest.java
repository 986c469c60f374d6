/*
 * Exercises the appointment list that login() opens: confirm boxes, opening a job, mailing the
 * day's schedule, and the empty case. Confirm state is read in two places. confirmedLocally reads
 * the local database, and confirmedAtServer reads the fake backend. This lets a test tell a change
 * stored on the device from one that sync() has uploaded. The mail test recreates the activity
 * while holding the backend's monitor to check that a late reply leaves the list on screen with no
 * progress dialog.
 */
package com.app.scc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The appointment list: row to job detail, confirm box through sync, email of the day's schedule, empty list. */
public class AppointmentListTest extends JobTestBase {

    /**
     * Finds the appointment in the local data for the saved user and company, with the false flag
     * passed as is. A missing id fails the test rather than reading as unconfirmed.
     */
    private static boolean confirmedLocally(String appointmentId) {
        for (ClsAppointment a : QueryDatabase.getInstance().getAppointmentData(PreferenceData.getUserId(), PreferenceData.getCompanyId(), false)) {
            if (appointmentId.equals(a.getAppointmentId())) {
                return a.isConfirm();
            }
        }
        throw new AssertionError("no appointment " + appointmentId);
    }

    /**
     * Reads IsConfirm from the backend schedule row matched by JobAppointmentId. This is what has
     * been uploaded, not what the screen shows.
     */
    private static boolean confirmedAtServer(String appointmentId) {
        for (JsonObject a : backend.rows("TechnicianScheduleAppointmentList")) {
            if (appointmentId.equals(a.get("JobAppointmentId").getAsString())) {
                return a.get("IsConfirm").getAsBoolean();
            }
        }
        throw new AssertionError("no appointment " + appointmentId);
    }

    @Test
    public void rowOpensJobAndConfirmBoxIsStoredAndUploadedBySync() {
        login();
        ListView list = (ListView) view(R.id.listAppointment);
        CheckBox box = listRow(list, rowOf(list, "J-1001")).findViewById(R.id.checkConfirm);
        assertFalse(box.isChecked());
        // Ticking the box stores the confirmation locally at once, while the server copy stays
        // false until sync.
        box.performClick();
        assertEquals("Appointment confirmed", toast());
        assertTrue(confirmedLocally("201"));
        assertFalse(confirmedAtServer("201"));

        // The other row, confirmed at the server, is unconfirmed here.
        CheckBox other = listRow(list, rowOf(list, "J-1002")).findViewById(R.id.checkConfirm);
        assertTrue(other.isChecked());
        other.performClick();
        assertEquals("Appointment un-confirmed", toast());

        // The current fragment is kept so that the wait below can see a new instance, which means
        // the list was rebuilt after sync.
        Fragment before = current();
        sync();
        // sync() may return once the server was asked; the list is new once the reply is stored.
        waitFor(() -> current() != before && current().isResumed());
        // After sync, the server holds both local changes: 201 confirmed and 202 unconfirmed.
        assertTrue(confirmedAtServer("201"));
        assertFalse(confirmedAtServer("202"));
        // The old ListView belongs to the replaced fragment, so the list is looked up again before
        // reading row J-1001.
        list = (ListView) view(R.id.listAppointment);
        assertTrue(((CheckBox) listRow(list, rowOf(list, "J-1001")).findViewById(R.id.checkConfirm)).isChecked());

        tapListRow(list, rowOf(list, "J-1002"));
        assertTrue(current() instanceof ManageJobDetailFragment);
        assertEquals("J-1002", text(R.id.txtJobRefNo));
        assertEquals(View.VISIBLE, view(R.id.relTabReport).getVisibility());
    }

    @Test
    public void daysScheduleIsMailedThroughTheEmailDialog() {
        login();
        tap(R.id.btnEmailSchedule);
        // Item 2 of the shown choice opens EmailJobDialogFragment.
        chooseItem(2);
        assertTrue(dialogFragment() instanceof EmailJobDialogFragment);
        // An empty address is refused before any request is sent.
        dialogView(R.id.btnSave).performClick();
        assertEquals("Please enter valid email address", toast());

        ((TextView) dialogView(R.id.edtEmail)).setText("boss@example.com");
        dialogView(R.id.btnSave).performClick();
        // The wait needs both the mail at the backend and the dialog closed, since the reply
        // arrives after the click.
        waitFor(() -> !backend.mails().isEmpty() && dialogFragment() == null);
        JsonObject mail = backend.mails().get(0);
        assertEquals("schedule", mail.get("Type").getAsString());
        assertEquals("boss@example.com", mail.get("To").getAsString());
        assertEquals("Job schedule with parts", mail.get("Subject").getAsString());
        assertEquals(1, calls("send-schedule-appointment-to-technician"));
        assertEquals("Email sent successfully.", toast());

        // The screen is recreated (a rotation) before the reply comes: the reply is dropped.
        tap(R.id.btnEmailSchedule);
        chooseItem(2);
        ((TextView) dialogView(R.id.edtEmail)).setText("boss@example.com");
        // The save click and the recreation both run while this thread holds the backend's
        // monitor. The request is sent by the old dialog.
        synchronized (backend) {
            dialogView(R.id.btnSave).performClick();
            activity = controller.recreate().get();
        }
        // Passing means the second mail still reached the backend, and the recreated activity
        // shows the appointment list with no progress dialog left.
        waitFor(() -> backend.mails().size() == 2);
        waitFor(() -> current() instanceof ManageAppointmentFragment && !ProgressDialogUtility.isShown());
    }

    @Test
    public void emptyScheduleShowsTheNoItemText() {
        // Clearing the backend's schedule before login leaves the list empty, and the no-item text
        // is shown instead of rows.
        backend.rows("TechnicianScheduleAppointmentList").clear();
        login();
        ListView list = (ListView) view(R.id.listAppointment);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.txtNoItem).getVisibility());
        assertEquals("No item found", text(R.id.txtNoItem));
    }
}
