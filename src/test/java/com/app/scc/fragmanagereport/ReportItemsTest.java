/*
 * Drives the Report tab of job J-1001 through the UI with the JobTestBase helpers. It checks the
 * local database first and the fake backend second. Each test opens the job, taps into one
 * section, and acts on list rows and dialogs, asserting the toast text after every step.
 * localStock reads stock from the local database, so stock moves can be traced before anything is
 * uploaded. A final sync() then lets the test read the uploaded rows through rows(), which filters
 * one backend array by one string field. Two places recreate the activity while holding the
 * backend object's monitor, then wait until the late request is counted and no progress dialog is
 * left.
 */
package com.app.scc.fragmanagereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragment.JobPartFragment;
import com.app.scc.fragment.JobPartsOrderFragment;
import com.app.scc.fragment.TechnicalDocLinkFragment;
import com.app.scc.fragment.TechnicalDocumentsFragment;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.utility.ProgressDialogUtility;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Report equipment, job parts, part orders, technical documents: job detail -> Report tab. */
public class ReportItemsTest extends JobTestBase {

    /**
     * Three of the four tests enter through here. The instanceof check fails at once if tapping
     * the Report tab did not open ManageReportDetailsFragment, instead of failing later on a
     * missing view id.
     */
    private void openReport() {
        openJob("J-1001");
        tap(R.id.relTabReport);
        assertTrue(current() instanceof ManageReportDetailsFragment);
    }

    /**
     * The cast is unchecked, so id must name a TextView inside the row. The text is turned into a
     * plain String so that callers can compare it with equals.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the rows of one backend array whose field matches value exactly as a string.
     * JsonObject.get returns null for an absent field, so every row of the array must carry the
     * field, or the filter throws a NullPointerException. The result may be empty, and callers
     * that call get(0) then fail with an index error.
     */
    private static List<JsonObject> rows(String array, String field, String value) {
        return backend.rows(array).stream().filter(r -> r.get(field).getAsString().equals(value)).collect(Collectors.toList());
    }

    /**
     * Scans the local part list returned for "701" with the flag true and returns the stock of the
     * matching part location. An unknown location fails the test rather than returning a default,
     * so a result of 0 really means an empty bin, as at location 802.
     */
    private static int localStock(String partLocationId) {
        for (ClsJobPartsList p : QueryDatabase.getInstance().getJobPartList("701", true)) {
            if (p.getPartLocationId().equals(partLocationId)) {
                return p.getQuantityInStock();
            }
        }
        throw new AssertionError("no part location " + partLocationId);
    }

    @Test
    public void equipmentLinkedAddedAndRemovedInTheReportIsUploaded() {
        // The customer's washer was on an earlier job of the same call pad.
        JsonObject earlier = new JsonObject();
        // This link row ties customer equipment 1202 to job 100 on call pad 301. The final
        // assertion expects 1202 to be linked to job 101 as well, so linking from the picker
        // reuses this equipment id.
        earlier.addProperty("CallPadEquipmentId", 1103);
        earlier.addProperty("CallPadId", 301);
        earlier.addProperty("JobId", 100);
        earlier.addProperty("CustomerEquipmentId", 1202);
        backend.rows("CallPadEquipmentList").add(earlier);
        openReport();
        tap(R.id.relEquipments);
        // Before linking, the job's own list holds one row; the earlier job's link is not shown
        // here.
        assertEquals(1, ((ListView) view(R.id.listEquipment)).getAdapter().getCount());

        // Link the washer.
        tap(R.id.imgAddEqp);
        assertTrue(current() instanceof ReportListCustEquipmentFragment);
        ListView picker = (ListView) view(R.id.listEquipment);
        // The picker shows two customer equipments. Row 0 is already on this job, so it comes
        // pre-checked; row 1 is the one from the earlier job and starts unchecked.
        assertEquals(2, picker.getAdapter().getCount());
        assertTrue(((CheckBox) listRow(picker, 0).findViewById(R.id.checkConfirm)).isChecked());
        CheckBox washer = listRow(picker, 1).findViewById(R.id.checkConfirm);
        assertFalse(washer.isChecked());
        // Checking the box links the equipment at once, without any save button; the toast
        // confirms it.
        washer.performClick();
        assertEquals("Equipment added successfully", toast());

        // Add a new one: appliance type required; back after the edit asks, "Yes" saves.
        tap(R.id.imgAddEqp);
        assertTrue(current() instanceof ManageReportEquipmentViewFragment);
        // Saving with nothing picked is refused with the appliance-type toast before anything is
        // stored.
        tap(R.id.txtSave);
        assertEquals("Please select appliance type", toast());
        pick(view(R.id.spinnerApplianceType), "Washer");
        pick(view(R.id.spinnerBrand), "Whirlpool");
        ((TextView) view(R.id.edtModel)).setText("WED5000");
        ((TextView) view(R.id.edtSerial)).setText("W-77");
        // Back with unsaved edits keeps the edit fragment and shows an alert. The positive button
        // saves the equipment and returns to the picker, and the next back() leaves the picker.
        back();
        assertTrue(current() instanceof ManageReportEquipmentViewFragment);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Equipment saved successfully", toast());
        assertTrue(current() instanceof ReportListCustEquipmentFragment);
        back();

        // There are now three rows: the job's original equipment, the linked one and WED5000. Row
        // order is not assumed, so the row with model GTS18GTHBRWW is located by its text.
        ListView list = (ListView) view(R.id.listEquipment);
        assertEquals(3, list.getAdapter().getCount());
        int fridge = -1;
        String models = "";
        for (int i = 0; i < 3; i++) {
            models += rowText(listRow(list, i), R.id.txtModel) + " ";
            if (rowText(listRow(list, i), R.id.txtModel).equals("GTS18GTHBRWW")) {
                fridge = i;
            }
        }
        // The joined models string is the failure message, so a mismatch prints every model that
        // was found.
        assertTrue(models, models.contains("WED5000") && models.contains("WTW5000DW"));
        // Deleting asks for confirmation. After okAlert(), the row count drops from 3 to 2.
        listRow(list, fridge).findViewById(R.id.txtDelete).performClick();
        okAlert();
        assertEquals("Equipment removed successfully", toast());
        assertEquals(2, list.getAdapter().getCount());

        // After upload, the new equipment is found by its typed model. The asserted customer,
        // appliance type and brand ids are what picking the two spinner entries should store for
        // customer 501.
        sync();
        JsonObject added = rows("CustomerEquipmentList", "Model", "WED5000").get(0);
        assertEquals("501", added.get("CustomerId").getAsString());
        assertEquals("2", added.get("ApplianceTypeId").getAsString());
        assertEquals("1", added.get("BrandId").getAsString());
        // Job 101 must end with exactly two links: equipment 1202 and the new equipment. The
        // removed GTS18GTHBRWW link is gone. The set comparison ignores order, and toSet folds
        // duplicates.
        Set<String> onJob = rows("CallPadEquipmentList", "JobId", "101").stream()
                .map(r -> r.get("CustomerEquipmentId").getAsString()).collect(Collectors.toSet());
        assertEquals(Set.of("1202", added.get("CustomerEquipmentId").getAsString()), onJob);
    }

    /** Types a part and a quantity into the open part dialog (the part list filters to it) and saves. */
    private void savePart(String partNo, String qty) {
        AutoCompleteTextView part = (AutoCompleteTextView) dialogView(R.id.edtPart);
        part.setText(partNo);
        // AutoCompleteTextView filters asynchronously. The wait requires exactly one suggestion
        // with this part number before the quantity is typed and save is pressed, so the save does
        // not race the filter.
        waitFor(() -> part.getAdapter().getCount() == 1
                && ((ClsJobPartsList) part.getAdapter().getItem(0)).getPartNumber().equals(partNo));
        ((TextView) dialogView(R.id.edtQty)).setText(qty);
        dialogView(R.id.btnSave).performClick();
    }

    /**
     * Matches on both part number and quantity, because the same part can sit on two rows with
     * different quantities. The first match wins, and no match fails the test.
     */
    private static int partRow(ListView parts, String partNo, String qty) {
        for (int i = 0; i < parts.getAdapter().getCount(); i++) {
            if (rowText(listRow(parts, i), R.id.txtPartNo).equals(partNo) && rowText(listRow(parts, i), R.id.txtQty).equals(qty)) {
                return i;
            }
        }
        throw new AssertionError("no part row " + partNo + " x" + qty);
    }

    @Test
    public void jobPartsAddEditDeleteKeepTheStockAndAreUploaded() {
        openReport();
        tap(R.id.relJobParts);
        assertTrue(current() instanceof JobPartFragment);
        ListView parts = (ListView) view(R.id.listJobPart);
        // The job starts with one part row. It holds sensor WR55X10025 with quantity 1 and is
        // edited later.
        assertEquals(1, parts.getAdapter().getCount());

        // Fan motor: none in stock, so it is refused and no stock moves.
        tap(R.id.imgAddPart);
        ((TextView) dialogView(R.id.edtPart)).setText("WR60X10185");
        ((TextView) dialogView(R.id.edtQty)).setText("1");
        // This save sets only the text and does not wait for the filter as savePart does. It is
        // refused as out of stock, and location 802 stays at 0.
        dialogView(R.id.btnSave).performClick();
        assertEquals("Entered part quantity is out of stock", toast());
        assertEquals(0, localStock("802"));

        // Drain pump: 3 in stock, 4 refused, 2 taken.
        savePart("W10435302", "4");
        assertEquals("Maximum quantity should be 3", toast());
        // Trace for location 803: 3 are in stock, so 4 is refused with the maximum message. Then 2
        // are taken, leaving 1, and a second list row appears.
        savePart("W10435302", "2");
        assertEquals("Part added successfully", toast());
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals(1, localStock("803"));

        // Same part, 2 -> 1: one goes back to stock.
        listRow(parts, partRow(parts, "W10435302", "2")).findViewById(R.id.txtEdit).performClick();
        assertEquals("W10435302", ((TextView) dialogView(R.id.edtPart)).getText().toString());
        // Editing the same part from 2 down to 1 returns the difference, so 803 goes from 1 back
        // to 2.
        savePart("W10435302", "1");
        assertEquals("Part updated successfully", toast());
        assertEquals(2, localStock("803"));

        // The sensor used before becomes 2 pumps: the sensor goes back to its bin, the pumps leave theirs.
        listRow(parts, partRow(parts, "WR55X10025", "1")).findViewById(R.id.txtEdit).performClick();
        // The sensor row becomes 2 pumps. The sensor's 1 goes back to 801, which reads 6. The 2
        // pumps leave 803, which falls from 2 to 0.
        savePart("W10435302", "2");
        assertEquals(6, localStock("801"));
        assertEquals(0, localStock("803"));

        // Deleting that row puts its pumps back.
        listRow(parts, partRow(parts, "W10435302", "2")).findViewById(R.id.txtDelete).performClick();
        // After okAlert(), the deleted row's 2 pumps go back to 803, which returns to 2. Only the
        // 1-pump row remains.
        okAlert();
        assertEquals("Job part removed successfully", toast());
        assertEquals(1, parts.getAdapter().getCount());
        assertEquals(2, localStock("803"));

        sync();
        // After upload, the backend holds one part for job 101: the 1-pump row at 803. Both
        // locations' stock equals the local values traced above.
        List<JsonObject> stored = rows("JobPartList", "JobId", "101");
        assertEquals(1, stored.size());
        assertEquals("W10435302", stored.get(0).get("PartNumber").getAsString());
        assertEquals("1", stored.get(0).get("Qty").getAsString());
        assertEquals("803", stored.get(0).get("PartLocationId").getAsString());
        assertEquals("2", rows("PartLocationList", "PartLocationId", "803").get(0).get("QuantityInstock").getAsString());
        assertEquals("6", rows("PartLocationList", "PartLocationId", "801").get(0).get("QuantityInstock").getAsString());
    }

    @Test
    public void partOrdersFromTheListAndFromTechnicalDocumentsAreUploaded() {
        openReport();
        tap(R.id.relJobPartsOrder);
        assertTrue(current() instanceof JobPartsOrderFragment);
        ListView orders = (ListView) view(R.id.listJobPartOrder);
        assertEquals(1, orders.getAdapter().getCount());
        tap(R.id.imgAddPart);
        ((TextView) dialogView(R.id.edtDesc)).setText("Door gasket");
        ((TextView) dialogView(R.id.edtQty)).setText("2");
        ((TextView) dialogView(R.id.edtPrice)).setText("12.50");
        // The first save has no status picked and is refused. The retry after picking Approved
        // adds a second order row.
        dialogView(R.id.btnSave).performClick();
        assertEquals("Please select status", toast());
        pick(dialogView(R.id.spinnerStatus), "Approved");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Part order added successfully", toast());
        assertEquals(2, orders.getAdapter().getCount());

        // Editing the stored order keeps its row.
        int stored = rowText(listRow(orders, 0), R.id.txtPartNo).equals("WR60X10185") ? 0 : 1;
        assertEquals("the entered price is kept", "12.50", rowText(listRow(orders, 1 - stored), R.id.txtPrice));
        // Editing the stored order to quantity 3 and Declined keeps the row count at 2, so an edit
        // replaces its row instead of adding one.
        listRow(orders, stored).findViewById(R.id.txtEdit).performClick();
        ((TextView) dialogView(R.id.edtQty)).setText("3");
        pick(dialogView(R.id.spinnerStatus), "Declined");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Part order updated successfully", toast());
        assertEquals(2, orders.getAdapter().getCount());
        back();

        // Technical documents: the common parts of the job's refrigerator model; a row orders its part.
        tap(R.id.relTechnicalDocuments);
        assertTrue(current() instanceof TechnicalDocumentsFragment);
        ListView docs = (ListView) view(R.id.listManageInvoice);
        // The documents list is filled from a reply, so the test waits until the adapter exists
        // and holds two rows.
        waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.model_) + "GTS18GTHBRWW", text(R.id.txtModel));
        assertEquals("WR60X10141", rowText(listRow(view(R.id.listManageInvoiceSimilar), 0), R.id.txtPartNo));
        View fan = listRow(docs, 1);
        assertEquals("WR60X10185", rowText(fan, R.id.txtPartNo));
        // The fan row's add button opens the part-order dialog already filled with the row's part
        // number and description. idle() lets the dialog show before it is read.
        fan.findViewById(R.id.addNewJobPart).performClick();
        idle();
        assertEquals("WR60X10185", ((TextView) dialogView(R.id.edtPart)).getText().toString());
        assertEquals("Evaporator fan motor", ((TextView) dialogView(R.id.edtDesc)).getText().toString());
        pick(dialogView(R.id.spinnerStatus), "Tentative");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Part order updated successfully", toast());

        sync();
        // The count of 3 matches the three saves above: the gasket, the edit and the fan order.
        assertEquals(3, calls("import-part-orders-queue-data"));
        // Order 951 keeps its id with quantity 3 and the status that the Declined pick stores. The
        // gasket is tied to job 101 with quantity 2.
        JsonObject edited = rows("PartOrderQueueList", "PartOrderQueueId", "951").get(0);
        assertEquals(3, edited.get("OrderQuantity").getAsInt());
        assertEquals(3, edited.get("OrderStatus").getAsInt());
        JsonObject gasket = rows("PartOrderQueueList", "Description", "Door gasket").get(0);
        assertEquals("101", gasket.get("JobId").getAsString());
        assertEquals(2, gasket.get("OrderQuantity").getAsInt());
        assertEquals(1, gasket.get("OrderStatus").getAsInt());
        // Two orders share part number WR60X10185. The one from the documents screen is picked out
        // by the status that the Tentative pick stores.
        JsonObject fanOrder = rows("PartOrderQueueList", "PartNumber", "WR60X10185").stream()
                .filter(o -> o.get("OrderStatus").getAsInt() == 2).findFirst().orElseThrow();
        assertEquals(1, fanOrder.get("OrderQuantity").getAsInt());

        // The screen is recreated (a rotation) before the parts come: the reply is dropped.
        ListView list = (ListView) view(R.id.listAppointment);
        // The job is opened again from the appointment list to reach the Report tab for the
        // recreation case.
        tapListRow(list, rowOf(list, "J-1001"));
        tap(R.id.relTabReport);
        // The tap and the activity recreation both run while this thread holds the backend
        // object's monitor. The request for common parts is therefore started by the old screen.
        synchronized (backend) {
            view(R.id.relTechnicalDocuments).performClick();
            activity = controller.recreate().get();
        }
        // Passing requires a second common-part request to be counted and no progress dialog left
        // shown on the recreated activity.
        waitFor(() -> calls("export-common-part-data") == 2 && !ProgressDialogUtility.isShown());
    }

    @Test
    public void technicalDocumentLinksOfAnEquipmentOpenTheBrowser() {
        openJob("J-1001");
        tap(R.id.relEquipment);
        // Row 0's technical-document link opens TechnicalDocLinkFragment. idle() lets the fragment
        // transaction run before current() is checked.
        listRow(view(R.id.listEquipment), 0).findViewById(R.id.txtTechnicalDoc).performClick();
        idle();
        assertTrue(current() instanceof TechnicalDocLinkFragment);
        ListView docs = (ListView) view(R.id.listManageInvoice);
        waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getCount() == 2);
        assertEquals("WR55X10025", rowText(listRow(docs, 0), R.id.txtPartNo));
        // The warranty button must start an ACTION_VIEW intent. Its URL starts with the fragment's
        // constant and ends with the equipment's model and serial as query parameters.
        tap(R.id.txtWarrantity);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(TechnicalDocLinkFragment.URL_WARRANTITY_ONE)
                && browser.getDataString().endsWith("modelNumber=GTS18GTHBRWW&serialNumber=SG123456"));

        // A row orders its part for the job.
        listRow(docs, 0).findViewById(R.id.addNewJobPart).performClick();
        idle();
        pick(dialogView(R.id.spinnerStatus), "Approved");
        dialogView(R.id.btnSave).performClick();
        assertEquals("Part order updated successfully", toast());
        sync();
        JsonObject order = rows("PartOrderQueueList", "PartNumber", "WR55X10025").get(0);
        assertEquals("101", order.get("JobId").getAsString());
        assertEquals("Temperature sensor", order.get("Description").getAsString());
    }
}
