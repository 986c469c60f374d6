/*
 * Robolectric tests that drive the job detail screen from the appointment list, using helpers
 * inherited from JobTestBase such as openJob, tap, back, assertShows, listRow and sync. Each test
 * opens a job, or logs in, walks into screens reached from the job detail, and checks the text,
 * visibility, intents, loaded URLs, toasts and backend calls they produce. Each tap into a
 * sub-screen is paired with back(), so the next tap finds the job detail's views again. The
 * document and add-on tests also check that the change reaches the backend's stored rows after a
 * sync.
 */
package com.app.scc.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragmanagereport.JobTestBase;
import com.app.scc.fragmanagereport.ManageReportEquipmentViewFragment;
import com.app.scc.model.ClsDocument;
import com.app.scc.network.NetworkParam;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The job detail and its read-only screens, from a row of the appointment list. */
public class JobDetailTest extends JobTestBase {

    @Test
    public void jobDetailShowsTheJobAndOpensItsReadOnlyScreens() {
        openJob("J-1001");
        assertShows("J-1001", R.id.txtJobRefNo);
        assertShows("Alice Smith", R.id.txtJobSiteValue);
        assertShows("Alice Smith", R.id.txtBillToValue);
        assertShows("GE Refrigerator", R.id.txtEqpValue);
        assertShows("REFRIGERATOR NOT COOLING", R.id.txtCustomerComplaintValue);
        // Counts are shown wrapped in parentheses, so the whole string including the brackets is
        // compared.
        assertShows("(1)", R.id.txtDocumentCount);
        assertShows("(1)", R.id.txtJobPartCount);
        assertShows("(1)", R.id.txtJobPartOrderCount);

        tap(R.id.relJobSite);
        assertShows("Alice Smith", R.id.txtCustomerName);
        assertShows("200 Elm Street", R.id.txtCustomerAddress);
        tap(R.id.imgEmailAddress);
        // getNextStartedActivity removes the intent it returns, so the later call for the address
        // icon sees only the map intent.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:alice@example.com", mail.getDataString());
        tap(R.id.imgAddress);
        String geo = shadowOf(activity).getNextStartedActivity().getDataString();
        // Only the start of the geo URI and the street number are checked, so the test does not
        // depend on how the rest of the address is encoded in the query.
        assertTrue(geo, geo.startsWith("geo:0,0?q=4B") && geo.contains("200"));
        back();

        tap(R.id.relBillTo);
        assertShows("Bill the customer", R.id.txtBillingNotes);
        assertShows("Springfield, IL", R.id.txtCityState);
        back();

        // Equipment row -> the equipment opens read-only, and back leaves without asking.
        tap(R.id.relEquipment);
        // The equipment screen lists the job's equipment; tapping row 0 opens it in the report
        // equipment view.
        tapListRow((ListView) view(R.id.listEquipment), 0);
        assertTrue(current() instanceof ManageReportEquipmentViewFragment);
        assertShows("GTS18GTHBRWW", R.id.edtModel);
        // Read-only means the model field is disabled and the save action is hidden, not merely
        // that saving is refused.
        assertFalse(view(R.id.edtModel).isEnabled());
        assertEquals(View.GONE, view(R.id.txtSave).getVisibility());
        // The first back returns straight to the equipment list with no discard prompt; the second
        // returns to the job detail.
        back();
        assertTrue(current() instanceof EquipmentFragment);
        back();

        tap(R.id.relSchApp);
        View appt = listRow(view(R.id.listSchEquip), 0);
        // The scheduled appointment row shows the job reference with a leading '#' and the
        // appointment's suffix.
        assertEquals("#J-1001-1", ((TextView) appt.findViewById(R.id.txtJobRefNo)).getText().toString());
        back();

        tap(R.id.relHistoryLogs);
        ListView logs = (ListView) view(R.id.listHistoryLogs);
        assertEquals(2, logs.getAdapter().getCount());
        // The two history notes are joined with "|" and searched for both, so the test does not
        // depend on the order the list uses.
        String notes = ((TextView) listRow(logs, 0).findViewById(R.id.txtNote)).getText() + "|"
                + ((TextView) listRow(logs, 1).findViewById(R.id.txtNote)).getText();
        assertTrue(notes, notes.contains("Customer called to confirm the visit") && notes.contains("Photo of the model label"));
        back();

        // Job parts and part orders are read-only here.
        tap(R.id.relJobParts);
        // Both part screens hide the add icon when reached from the job detail.
        assertEquals(View.GONE, view(R.id.imgAddPart).getVisibility());
        assertEquals("WR55X10025", ((TextView) listRow(view(R.id.listJobPart), 0).findViewById(R.id.txtPartNo)).getText().toString());
        back();
        tap(R.id.relJobPartsOrder);
        assertEquals(View.GONE, view(R.id.imgAddPart).getVisibility());
        assertEquals(1, ((ListView) view(R.id.listJobPartOrder)).getAdapter().getCount());
        back();

        tap(R.id.relPreviousHistory);
        // The previous-history page loads in a WebView, so the URL is read from the shadow;
        // jobId=101 is the id behind J-1001 in the seed data.
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("equipmenthistory?jobId=101"));
        back();

        // Other details: the job's values; the second job has no authorisation.
        tap(R.id.relOtherDetails);
        assertShows("NORTH ZONE", R.id.txtZone);
        assertShows("Phone", R.id.txtSource);
        assertShows("Acme Springfield", R.id.txtOffice);
        assertShows("Service", R.id.txtDepartment);
        assertShows("Awaiting Scheduling", R.id.txtStatus);
        assertShows("GATE CODE 4411", R.id.txtCustomerNote);
        assertShows("D-7781", R.id.txtDispatchNo);
        assertShows("300.00", R.id.txtDispatchLimit);
        assertShows("A-100", R.id.txtAuthNo);
        assertShows("250.00", R.id.txtAuthAmount);
        assertShows("89.00", R.id.txtServiceRate);
        assertShows("REFRIGERATOR NOT COOLING", R.id.txtComplaint);
        assertShows("No", R.id.txtInShop);
        // Two backs: other details to job detail, then job detail to the appointment list.
        back();
        back();
        ListView list = (ListView) view(R.id.listAppointment);
        // rowOf finds the row by its job reference, so the test does not rely on the list's order.
        tapListRow(list, rowOf(list, "J-1002"));
        tap(R.id.relOtherDetails);
        assertShows("D-7782", R.id.txtDispatchNo);
        // With no authorisation on J-1002 both fields are blank rather than holding a placeholder.
        assertEquals("", text(R.id.txtAuthNo));
        assertEquals("", text(R.id.txtAuthAmount));
    }

    /** A photo from the gallery with a description (empty refused), view, delete, uploaded by the next sync. */
    @Test
    public void documentAddedWithDescriptionIsViewedDeletedAndUploaded() throws Exception {
        openJob("J-1001");
        tap(R.id.relDocument);
        // The document screen reuses the listEquipment id for its list; one document is seeded for
        // this job.
        ListView docs = (ListView) view(R.id.listEquipment);
        assertEquals(1, docs.getAdapter().getCount());

        // The gallery hands its pick back through the activity result, as on a device.
        File photo = new File(activity.getFilesDir(), "compressor.png");
        // The picked file holds the bytes of a file the backend already serves, so the upload can
        // be compared byte for byte after the sync.
        Files.write(photo.toPath(), backend.files().get("fridge-label.png"));
        tap(R.id.imgCamera);
        // Option 1 of the chooser starts a GET_CONTENT pick, as the next assertions check.
        chooseItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult hands the file Uri back through onActivityResult as a real picker would;
        // idle() then lets the description dialog appear.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals("compressor.png", ((TextView) dialogView(R.id.txtImageName)).getText().toString());
        dialogView(R.id.btnSave).performClick();
        // An empty description is refused with a toast and the dialog stays open for the retry.
        assertEquals("Please enter description", toast());
        ((TextView) dialogView(R.id.edtDesc)).setText("Compressor label");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Document added successfully", toast());
        assertEquals(2, docs.getAdapter().getCount());

        // View: the new photo opens in the image screen.
        int added = ((ClsDocument) docs.getAdapter().getItem(0)).getNote().equals("Compressor label") ? 0 : 1;
        tapListRow(docs, added);
        assertTrue(current() instanceof ImageViewFragment);
        back();

        // Delete the office's document.
        docs = (ListView) view(R.id.listEquipment);
        // 1 - added picks the other row, the document that came with the job.
        listRow(docs, 1 - added).findViewById(R.id.txtDelete).performClick();
        okAlert();
        assertEquals("Document removed successfully", toast());
        assertEquals(1, docs.getAdapter().getCount());

        sync();
        assertEquals(2, calls("import-document-data"));
        // After the sync the backend keeps only the added document, and the stored file, named by
        // the last path segment of DocumentUrl, must equal the picked photo.
        List<JsonObject> stored = backend.rows("DocumnetList");
        assertEquals(1, stored.size());
        assertEquals("Compressor label", stored.get(0).get("Note").getAsString());
        String url = stored.get(0).get("DocumentUrl").getAsString();
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                backend.files().get(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** Create add-on -> create-add-on -> the sync offer brings the new job into the list. */
    @Test
    public void createAddOnMakesANewJobThatTheOfferedSyncBrings() {
        openJob("J-1001");
        tap(R.id.relAddOn);
        ((TextView) dialogView(R.id.edtBillingNotes)).setText("Bill the warranty");
        dialogView(R.id.btnSave).performClick();
        // Billing notes alone are not enough; the problem description is required.
        assertEquals("Please enter problem description", toast());
        ((TextView) dialogView(R.id.edtProblemDescription)).setText("Ice maker broken");
        dialogView(R.id.btnSave).performClick();
        // The add-on request runs off the main thread, so waitFor polls until the backend has one
        // create-add-on call and the dialog has closed.
        waitFor(() -> calls("create-add-on") == 1 && dialogFragment() == null);
        // The export count is taken before accepting the sync offer, so the next wait can tell
        // that a new sync ran.
        long syncs = calls("export-sync-data");
        okAlert();
        waitFor(() -> calls("export-sync-data") > syncs && current() instanceof ManageAppointmentFragment);

        JsonObject job = backend.rows("JobList").stream()
                .filter(j -> j.get("JobRefNo").getAsString().equals("J-1001-A1")).findFirst().orElseThrow();
        assertEquals("Ice maker broken", job.get("Complain").getAsString());
        assertEquals("Bill the warranty", job.get("BillingNotes").getAsString());
        ListView list = (ListView) view(R.id.listAppointment);
        // Three rows: the two seeded jobs plus the add-on brought in by the sync.
        assertEquals(3, list.getAdapter().getCount());
        tapListRow(list, rowOf(list, "J-1001-A1"));
        assertShows("J-1001-A1", R.id.txtJobRefNo);
        assertShows("Ice maker broken", R.id.txtCustomerComplaintValue);
    }

    /** The row's payment shortcut lists the job's payments; the new appointment tab loads the portal page for the job. */
    @Test
    public void receivedPaymentsOfTheJobAndNewAppointmentPortalPage() {
        login();
        ListView list = (ListView) view(R.id.listAppointment);
        // The row's invoice shortcut opens a chooser; item 1 leads to the received payments
        // screen.
        listRow(list, rowOf(list, "J-1001")).findViewById(R.id.txtInvoice).performClick();
        chooseItem(1);
        assertTrue(current() instanceof ManageReceivePaymentFragment);
        View row = listRow(view(R.id.listReceivePayment), 0);
        assertEquals(1, ((ListView) view(R.id.listReceivePayment)).getAdapter().getCount());
        assertEquals("Check", ((TextView) row.findViewById(R.id.txtFundType)).getText().toString());
        assertEquals("50.00", ((TextView) row.findViewById(R.id.txtRecAmount)).getText().toString());
        assertEquals("CHK-2231", ((TextView) row.findViewById(R.id.txtTransCheque)).getText().toString());
        back();
        list = (ListView) view(R.id.listAppointment);
        listRow(list, rowOf(list, "J-1002")).findViewById(R.id.txtInvoice).performClick();
        chooseItem(1);
        // J-1002 has no payments, so the list is empty and the no-item text is shown instead.
        assertEquals(0, ((ListView) view(R.id.listReceivePayment)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.txtNoItem).getVisibility());
        back();

        list = (ListView) view(R.id.listAppointment);
        tapListRow(list, rowOf(list, "J-1002"));
        tap(R.id.relTabCreateAppt);
        assertTrue(current() instanceof NewAppointmentFragment);
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        // The new appointment tab logs in through the portal using the technician's credentials as
        // query parameters, with the '@' percent-encoded.
        assertTrue(url, url.startsWith(NetworkParam.LINK_URL + "mobile/default/Login1?emailaddress=tech%40example.com&password=tech123"));
        // The return URL is encoded as a whole, so the portal's newappointment page for jobId 102
        // is reached after its login.
        assertTrue(url, url.endsWith("&returnUrl=" + Uri.encode(NetworkParam.LINK_URL + "mobile/callpad/newappointment?jobId=102")));
    }
}
