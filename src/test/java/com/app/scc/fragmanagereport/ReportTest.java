/*
 * Exercises the job's Report tab end to end: check in and out, the report with its status and
 * description, no-show, sticky note and a signed waiver. Each test opens the tab through
 * JobTestBase.openJob, acts through taps and dialogs, and checks what QueryDatabase stored
 * locally. It then either runs the manual sync or, for the waiver, waits for its own upload before
 * reading the backend's rows. Appointment 201 and job 101 belong to J-1001, appointment 202 to
 * J-1002.
 */
package com.app.scc.fragmanagereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragment.ManageJobDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** Report (check in/out, no-show, ReportFragment), waivers, sticky note: job detail -> Report tab. */
public class ReportTest extends JobTestBase {

    /**
     * Opens the job and taps its Report tab, failing unless the report details screen is shown.
     */
    private void openReport(String jobRefNo) {
        openJob(jobRefNo);
        tap(R.id.relTabReport);
        assertTrue(current() instanceof ManageReportDetailsFragment);
    }

    /**
     * The backend's appointment row with this id; a missing row throws and fails the test.
     */
    private static JsonObject appointment(String id) {
        return backend.rows("TechnicianScheduleAppointmentList").stream()
                .filter(a -> a.get("JobAppointmentId").getAsString().equals(id)).findFirst().orElseThrow();
    }

    @Test
    public void checkInOutAndReportAreUploadedAndBackAsksBeforeDroppingAnEdit() {
        openReport("J-1001");
        tap(R.id.relChqIn);
        assertEquals("Successfully checked In", toast());
        // The check-in label ends with the time in parentheses: two two-digit groups, a four-digit
        // year, then hours and minutes.
        assertTrue(text(R.id.txtChqIn), text(R.id.txtChqIn).matches(".*\\(\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\\)"));
        tap(R.id.relChqOut);
        assertEquals("Successfully checked Out", toast());
        // The stored report holds the description first and the start and end times after it, each
        // a 19-character date-time once checked in and out.
        String[] stored = QueryDatabase.getInstance().getReportFromJobAppointment("201");
        assertTrue(stored[1].length() == 19 && stored[2].length() == 19);

        // An edit left with back asks first; "No" leaves it unsaved.
        tap(R.id.relReport);
        // A fresh report shows the status Awaiting Scheduling.
        assertEquals("Awaiting Scheduling", spinnerText(view(R.id.spinnerStatus)));
        ((TextView) view(R.id.edtDescription)).setText("Half done");
        back();
        assertTrue(current() instanceof ReportFragment);
        // The prompt opens over ReportFragment; No drops the edit, so the stored description stays
        // empty.
        pressAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(current() instanceof ManageReportDetailsFragment);
        assertEquals("", QueryDatabase.getInstance().getReportFromJobAppointment("201")[0]);

        tap(R.id.relReport);
        tap(R.id.txtSave);
        // Saving needs a description.
        assertEquals("Please enter description", toast());
        ((TextView) view(R.id.edtDescription)).setText("Replaced the temperature sensor");
        pick(view(R.id.spinnerStatus), "Completed");
        assertEquals("Completed", spinnerText(view(R.id.spinnerStatus)));
        tap(R.id.txtSave);
        assertEquals("Report saved successfully", toast());
        assertTrue(current() instanceof ManageReportDetailsFragment);
        back();
        assertTrue(current() instanceof ManageJobDetailFragment);

        sync();
        // The sync uploads the appointment once, with the new description, the check times exactly
        // as stored and the Completed status as a number; the job's own status changes as well.
        assertEquals(1, calls("import-job-appointment-data"));
        JsonObject appt = appointment("201");
        assertEquals("Replaced the temperature sensor", appt.get("ReportDescription").getAsString());
        assertEquals(stored[1], appt.get("JobStartTime").getAsString());
        assertEquals(stored[2], appt.get("JobEndTime").getAsString());
        assertEquals(3, appt.get("Status").getAsInt());
        JsonObject job = backend.rows("JobList").stream()
                .filter(j -> j.get("JobId").getAsString().equals("101")).findFirst().orElseThrow();
        assertEquals("8", job.get("Status").getAsString());
    }

    @Test
    public void noShowAsksFirstThenMarksTheAppointmentForTheNextSync() {
        openReport("J-1002");
        tap(R.id.relMarkAsNoShow);
        // No on the no-show prompt changes nothing; OK stores the default description and sets a
        // check-out time, shown in parentheses.
        pressAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", QueryDatabase.getInstance().getReportFromJobAppointment("202")[0]);
        tap(R.id.relMarkAsNoShow);
        okAlert();
        String description = activity.getString(R.string.mark_as_no_show_default_description);
        assertEquals(activity.getString(R.string.appointment_marked_as_no_show_saved_successfully), toast());
        assertTrue(text(R.id.txtChqOut).contains("("));
        assertEquals(description, QueryDatabase.getInstance().getReportFromJobAppointment("202")[0]);

        sync();
        JsonObject appt = appointment("202");
        // After the sync only appointment 202 carries the no-show status and description; 201
        // keeps an empty description.
        assertEquals(20, appt.get("Status").getAsInt());
        assertEquals(description, appt.get("ReportDescription").getAsString());
        assertEquals("", appointment("201").get("ReportDescription").getAsString());
    }

    @Test
    public void stickyNoteRefusesEmptyTextThenShowsOnTheJobAndIsUploaded() {
        openReport("J-1001");
        tap(R.id.relStickyNote);
        // An empty note is refused and the dialog stays; a saved one closes it, and back on the
        // job detail the note's label is visible.
        dialogView(R.id.btnSave).performClick();
        assertEquals("Please enter sticky note", toast());
        ((TextView) dialogView(R.id.edtDesc)).setText("Customer prefers mornings");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Sticky note added successfully", toast());
        assertNull(dialogFragment());
        back();
        assertEquals(View.VISIBLE, view(R.id.txtStickeyNotes).getVisibility());

        sync();
        // The note is uploaded once and appears in the backend's call pad history rows, flagged
        // sticky, for job 101.
        assertEquals(1, calls("import-sticky-notes"));
        JsonObject note = backend.rows("CallPadHistoryLogList").stream()
                .filter(l -> l.get("Note").getAsString().equals("Customer prefers mornings")).findFirst().orElseThrow();
        assertTrue(note.get("IsStickyNote").getAsBoolean());
        assertEquals("101", note.get("JobId").getAsString());
    }

    @Test
    public void waiverTextThenSignatureDrawnIsUploaded() {
        openReport("J-1001");
        tap(R.id.relWaiver);
        ListView waivers = (ListView) view(R.id.listWaivers);
        // The waiver list fills after the screen opens, so the test waits for both rows before
        // tapping the name area of the second.
        waitFor(() -> waivers.getAdapter().getCount() == 2);
        listRow(waivers, 1).findViewById(R.id.layoutWaiverName).performClick();
        idle();
        assertTrue(current() instanceof WaiverTextFragment);
        assertEquals("Moving Appliance Waiver", text(R.id.txtWaiverName));
        // The waiver text is loaded into the WebView as Base64 data, decoded here to search the
        // HTML.
        String html = new String(Base64.decode(shadowOf((WebView) view(R.id.txtWaiverText)).getLastLoadData().data,
                Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("risk of floor damage"));
        tap(R.id.txtNext);
        assertTrue(current() instanceof WaiverSignatureFragment);

        // Saving a blank pad sends nothing.
        tap(R.id.txtSave);
        // A blank pad makes no waiver upload.
        assertEquals(0, calls("import-waiver-data"));

        View pad = view(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        // Four points drawn as one stroke, ten milliseconds apart, closed by an up at the last
        // point.
        float[][] stroke = {{20, 20}, {60, 40}, {110, 70}, {160, 60}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, stroke[i][0], stroke[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 60, 0));
        tap(R.id.txtSave);
        // The upload runs on its own, without a sync, and returns to the waiver text screen.
        waitFor(() -> calls("import-waiver-data") == 1 && current() instanceof WaiverTextFragment);
        assertEquals("Waiver signature added successfully.", toast());

        JsonObject log = backend.rows("CallPadHistoryLogList").stream()
                .filter(l -> l.get("Note").getAsString().equals("Moving Appliance Waiver signed")).findFirst().orElseThrow();
        assertEquals("101", log.get("JobId").getAsString());
        // The last segment of the log row's document URL names the uploaded file, whose bytes must
        // open with a PNG header.
        String url = log.get("DocumentUrl").getAsString();
        byte[] png = backend.files().get(url.substring(url.lastIndexOf('/') + 1));
        assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
    }
}
