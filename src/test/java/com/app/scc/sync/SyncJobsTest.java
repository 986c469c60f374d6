/*
 * UI tests of the main screen's header actions: manual sync, the background check on restart,
 * switching company and an expired session. Helpers read the appointment list, find the
 * AlertDialog currently showing, press its buttons, tick the first row's confirm box to leave a
 * pending upload, and add a third appointment on the backend by copying appointment 202. The tests
 * compare the backend's call log and rows with the local pending flag from checkForSync, to show
 * that pending rows are uploaded before server data replaces the local list.
 */
package com.app.scc.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.scc.AppTestBase;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragment.LoginFragment;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.model.ClsAppointment;
import com.app.scc.prefs.PreferenceData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Manual sync, background check, switch company, session expired: from MainFragmentActivity's header. */
public class SyncJobsTest extends AppTestBase {

    /**
     * Endpoint names exactly as they appear in the backend's call log.
     */
    private static final String SYNC_DATA = "PointOfService/export-sync-data";
    private static final String IDS = "PointOfService/export-technician-job-appointment-ids";

    private ListView list() {
        return (ListView) view(R.id.listAppointment);
    }

    /** The customer names the appointment list shows. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names are trimmed so that surrounding spaces do not affect comparisons.
            names.add(((ClsAppointment) list.getAdapter().getItem(i)).getCustomerName().trim());
        }
        return names;
    }

    /** The alert on screen, or null. */
    private static AlertDialog alert() {
        // idle() first so a dialog posted to the main looper is showing; null when the latest
        // dialog is not an AlertDialog or was dismissed.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /** Ticks the confirm box of the first row as the user does, leaving that appointment pending upload. */
    private void confirmFirstRow() {
        ListView list = list();
        // getView builds a fresh row from the adapter, so clicking its box runs the adapter's own
        // listener even though the ListView has not laid that row out.
        CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.checkConfirm);
        box.performClick();
        assertEquals("Appointment confirmed", ShadowToast.getTextOfLatestToast());
        assertTrue(QueryDatabase.getInstance().checkForSync());
    }

    private static JsonObject appointment(String id) {
        return backend.rows("TechnicianScheduleAppointmentList").stream()
                .filter(a -> a.get("JobAppointmentId").getAsString().equals(id)).findFirst().orElseThrow();
    }

    /** A third appointment of the technician appears at the stand-in. */
    private static void addAppointment() {
        // deepCopy keeps appointment 202 unchanged; the new id, display order 3 and its time frame
        // let the tests find it third in the list.
        JsonObject a = appointment("202").deepCopy();
        a.addProperty("JobAppointmentId", 203);
        a.addProperty("DisplayOrder", 3);
        a.addProperty("ApptTimeframe", "04:00 PM - 06:00 PM");
        backend.rows("TechnicianScheduleAppointmentList").add(a);
    }

    @Test
    public void manualSyncUploadsPendingRowsThenShowsServerData() {
        login();
        assertEquals(2, list().getAdapter().getCount());
        confirmFirstRow();
        addAppointment();

        // Cancel leaves everything as it is.
        view(R.id.imgSync).performClick();
        AlertDialog d = alert();
        assertEquals(activity.getString(R.string.sync_msg1), message(d));
        // The call count is taken before cancelling so the test can show that cancel sends
        // nothing.
        int calls = backend.calls().size();
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(calls, backend.calls().size());
        assertTrue(QueryDatabase.getInstance().checkForSync());

        view(R.id.imgSync).performClick();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> current() instanceof ManageAppointmentFragment && list().getAdapter().getCount() == 3);

        List<String> c = backend.calls();
        // The confirmation upload must come before the last export-sync-data call, so local
        // changes reach the server before its data replaces the list.
        assertTrue(c.indexOf("PointOfService/import-technician-schedule-appointment-data") < c.lastIndexOf(SYNC_DATA));
        assertTrue(appointment("201").get("IsConfirm").getAsBoolean());
        assertFalse(QueryDatabase.getInstance().checkForSync());
        ClsAppointment first = (ClsAppointment) list().getAdapter().getItem(0);
        assertEquals("201", first.getAppointmentId());
        assertTrue(first.isConfirm());
        assertEquals("04:00 PM - 06:00 PM", ((ClsAppointment) list().getAdapter().getItem(2)).getApptTimeFrame());
    }

    /** Restarts the app with the background check due, as after ten minutes. */
    private void restartWithCheckDue() {
        // Resetting the stored time makes the check due; the activity is fully torn down and
        // started again so the check runs on start.
        PreferenceData.storeValue("pref_time", 0L);
        controller.pause().stop().destroy();
        startMain();
    }

    @Test
    public void backgroundCheckSetsMailBadgeAndOffersSyncWhenJobsChanged() {
        login();
        backend.user(EMAIL).addProperty("MailCount", 3);
        restartWithCheckDue();
        waitFor(() -> "3".equals(text(R.id.txtMailCount)));
        assertTrue(backend.calls().contains(IDS));
        assertTrue(view(R.id.relativeMailCount).isShown());
        // With the same appointments on the backend the check raises no prompt.
        assertNull("same appointments: no prompt", alert());

        addAppointment();
        // A mail count of 0 hides the badge on the next check.
        backend.user(EMAIL).addProperty("MailCount", 0);
        restartWithCheckDue();
        waitFor(() -> alert() != null);
        assertEquals(activity.getString(R.string.job_record_has_been_changed_would_you_like_to_sync), message(alert()));
        assertFalse(view(R.id.relativeMailCount).isShown());

        press(alert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> current() instanceof ManageAppointmentFragment && list().getAdapter().getCount() == 3);
    }

    @Test
    public void switchCompanyFlushesPendingRowsAndLoadsTheOtherCompany() {
        login();
        assertEquals("1", PreferenceData.getCompanyId());
        confirmFirstRow();

        view(R.id.imgRight).performClick();
        AlertDialog d = alert();
        ListView companies = d.getListView();
        assertEquals(2, companies.getAdapter().getCount());
        assertEquals("Acme Appliance Service", companies.getAdapter().getItem(0).toString());
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", PreferenceData.getCompanyId());

        view(R.id.imgRight).performClick();
        d = alert();
        companies = d.getListView();
        // Clicking position 1 selects the second company; the positive button then confirms the
        // switch.
        companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
        press(d, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> current() instanceof ManageAppointmentFragment && names().equals(List.of("BRUNO KELLER")));

        assertEquals("2", PreferenceData.getCompanyId());
        assertEquals("Bayside Repairs", PreferenceData.getString("pref_company_name"));
        // The pending confirmation was uploaded under the first company before the switch.
        assertTrue("flushed to the first company", appointment("201").get("IsConfirm").getAsBoolean());
        assertFalse(QueryDatabase.getInstance().checkForSync());
    }

    @Test
    public void expiredSessionSendsUserToLogin() {
        login();
        backend.expireSessions();
        // After the backend expires the session, a confirmed manual sync ends on the login screen
        // with a toast.
        view(R.id.imgSync).performClick();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> current() instanceof LoginFragment);
        assertEquals("Session Expired, Please login again.", ShadowToast.getTextOfLatestToast());

        // A new login opens a new session and brings the appointments back.
        ((TextView) view(R.id.edtEmail)).setText(EMAIL);
        ((TextView) view(R.id.edtPassword)).setText(PASSWORD);
        view(R.id.btnLogin).performClick();
        // Logging in again opens a new session and the two appointments come back.
        waitFor(() -> current() instanceof ManageAppointmentFragment && list().getAdapter().getCount() == 2);
    }
}
