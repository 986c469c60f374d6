/*
 * Drives the screens under stored invoice 1301 of job 101 as a user would, through the helpers of
 * InvoiceFlow. Each test opens the invoice from the job's invoice list, checks what the screen
 * shows, trips each save check in turn and saves. It then runs the manual sync and reads the rows
 * the backend received. Edits to backend rows made before openInvoice1301 logs in change what the
 * app starts with. The tests rely on row order: after the sync, the stored equipment and service
 * rows come before the added ones in the backend's arrays.
 */
package com.app.scc.fragmanageaccount;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.ui.CustomSpinner;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** The invoice's other details, equipment and service performed screens, on stored invoice 1301 of job 101. */
public class InvoiceScreensTest extends InvoiceFlow {

    /**
     * Taps the first row of the job's invoice list, which for job 101 holds the stored invoice
     * 1301; a tap that opens any other screen fails the instanceof check.
     */
    private ManageAccountingDetailsFragment openInvoice1301() {
        openInvoices("101");
        tapRow((ListView) in(R.id.listManageInvoice), 0);
        assertTrue(current() instanceof ManageAccountingDetailsFragment);
        return (ManageAccountingDetailsFragment) current();
    }

    /**
     * Leaves the current screen with back and expects the save prompt instead; the dialog stays
     * open, so the caller must answer it with press.
     */
    private void assertAsksToSave() {
        back();
        assertEquals(activity.getString(R.string.alert_would_you_like_to_save_the_changes_you_have_made),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void otherDetailsNeedBothDatesAreSavedShownAndUploaded() {
        // Blanks the call taken date in the backend row before login, so the invoice starts
        // without one and the first save fails on that date.
        rowsOf("JobInvoiceList", "InvoiceId", "1301").get(0).addProperty("CallTakenDate", "");
        openInvoice1301();
        click(R.id.relOtherDetails);
        assertTrue(current() instanceof ManageAccDetailsOtherFragment);
        assertEquals("Refrigerator not cooling", shown(R.id.edtCustomerComplaint));
        assertEquals("A-100", shown(R.id.edtAuthNo));
        assertEquals("", shown(R.id.txtCompleteDate));

        // The two date checks run in order: with neither date set only the call taken date is
        // reported, and once it is picked the completed date is.
        click(R.id.imgSave);
        assertToast("Please select call taken date");
        // pickDate takes a month counted from 1 and passes month - 1 to the picker, so this is 1
        // March 2024.
        pickDate(R.id.txtCallTakenDate, 2024, 3, 1);
        click(R.id.imgSave);
        assertToast("Please select completed date");
        assertTrue(current() instanceof ManageAccDetailsOtherFragment);

        pickDate(R.id.txtCompleteDate, 2024, 3, 2);
        assertEquals("02 Mar 2024", shown(R.id.txtCompleteDate));
        type(R.id.edtCustomerComplaint, "Fridge warm again");
        type(R.id.edtAuthNo, "A-200");
        // Unsaved edits make back ask first; Yes saves them and returns to the invoice's menu.
        assertAsksToSave();
        press(BUTTON_POSITIVE);
        assertToast("Other details updated successfully");
        assertTrue(current() instanceof ManageAccountingDetailsFragment);

        click(R.id.relOtherDetails);
        assertEquals("Fridge warm again", shown(R.id.edtCustomerComplaint));
        assertEquals("01 Mar 2024", shown(R.id.txtCallTakenDate));
        assertEquals("02 Mar 2024", shown(R.id.txtCompleteDate));
        back();
        assertTrue("no change, no question", current() instanceof ManageAccountingDetailsFragment);

        // After the sync the backend row carries the edits, with each picked date at midnight.
        sync();
        JsonObject invoice = rowsOf("JobInvoiceList", "InvoiceId", "1301").get(0);
        assertEquals("Fridge warm again", str(invoice, "CustomerComplaint"));
        assertEquals("A-200", str(invoice, "AuthNo"));
        assertEquals("2024-03-01T00:00:00", str(invoice, "CallTakenDate"));
        assertEquals("2024-03-02T00:00:00", str(invoice, "CompleteDate"));
    }

    @Test
    public void equipmentIsCheckedAddedEditedAndUploaded() {
        openInvoice1301();
        click(R.id.relEquipments);
        ListView list = (ListView) in(R.id.listEquipment);
        // Invoice 1301 starts with one equipment row, so the added one is expected at position 1.
        assertEquals(1, list.getAdapter().getCount());

        click(R.id.imgAddEqp);
        assertTrue(current() instanceof ManageAccountEquipmentInvoiceViewFragment);
        type(R.id.edtModel, "WTW5000DW");
        assertAsksToSave();
        // No on the save prompt discards the new entry, leaving the count at one.
        press(BUTTON_NEGATIVE);
        list = (ListView) in(R.id.listEquipment);
        assertEquals("No drops the entry", 1, list.getAdapter().getCount());

        click(R.id.imgAddEqp);
        // Saving an empty entry reports the first missing choice, appliance type, then brand once
        // the type is picked.
        click(R.id.btnSave);
        assertToast("Please select appliance type");
        pick((CustomSpinner) in(R.id.spinnerApplianceType), "Washer");
        click(R.id.btnSave);
        assertToast("Please select brand");
        pick((CustomSpinner) in(R.id.spinnerBrand), "Whirlpool");
        type(R.id.edtModel, "WTW5000DW");
        type(R.id.edtSerial, "CW998877");
        click(R.id.btnSave);
        assertToast("Equipment added successfully");
        list = (ListView) in(R.id.listEquipment);
        assertEquals(2, list.getAdapter().getCount());
        // row lays the list out so the second row's model text can be read as the user sees it.
        assertEquals("WTW5000DW", ((TextView) row(list, 1).findViewById(R.id.txtModel)).getText().toString());

        // Tapping the added row reopens it with its saved serial; the location edit then updates
        // that entry rather than adding a third, as the count of two after the sync shows.
        tapRow(list, 1);
        assertEquals("CW998877", shown(R.id.edtSerial));
        type(R.id.edtLocation, "Basement");
        click(R.id.btnSave);
        assertToast("Equipment updated successfully");

        sync();
        List<JsonObject> rows = rowsOf("InvoiceEquipmentList", "InvoiceId", "1301");
        assertEquals(2, rows.size());
        // The added entry is the second of the invoice's rows in the backend, and its appliance
        // type and brand travel as ids, not as the names picked.
        JsonObject added = rows.get(1);
        assertEquals("WTW5000DW", str(added, "Model"));
        assertEquals("Basement", str(added, "Location"));
        assertEquals("2", str(added, "ApplianceTypeId"));
        assertEquals("1", str(added, "BrandId"));
    }

    @Test
    public void servicePerformedIsCheckedAddedEditedAndUploaded() {
        openInvoice1301();
        click(R.id.relServicePerformed);
        ListView list = (ListView) in(R.id.listEquipment);
        // Service performed reuses the equipment screen's list id and add button.
        assertEquals(1, list.getAdapter().getCount());

        click(R.id.imgAddEqp);
        assertTrue(current() instanceof ManageServicePerformedDetailsFragment);
        // Checks fire one at a time in this order: start time, end time, end after start, then
        // description.
        click(R.id.btnSave);
        assertToast("Please select start time");
        pickTime(R.id.txtStartTime, 10, 0);
        click(R.id.btnSave);
        assertToast("Please select end time");
        // An end of 9:30 before the 10:00 start is refused; 11:30 passes and is shown as hours and
        // minutes.
        pickTime(R.id.txtEndTime, 9, 30);
        click(R.id.btnSave);
        assertToast("End time must be after start time");
        pickTime(R.id.txtEndTime, 11, 30);
        assertEquals("11:30", shown(R.id.txtEndTime));
        click(R.id.btnSave);
        assertToast("Please enter description");
        type(R.id.edtDesc, "Cleaned the condenser coils");
        click(R.id.btnSave);
        assertToast("Service Performed added successfully");
        list = (ListView) in(R.id.listEquipment);
        assertEquals(2, list.getAdapter().getCount());

        // Finds the stored entry by its description starting with Replaced instead of assuming its
        // position in the list.
        for (int i = 0; i < 2; i++) {
            if (((TextView) row(list, i).findViewById(R.id.txtDesc)).getText().toString().startsWith("Replaced")) {
                tapRow(list, i);
            }
        }
        assertTrue(current() instanceof ManageServicePerformedDetailsFragment);
        type(R.id.edtDesc, "Replaced the sensor");
        assertAsksToSave();
        press(BUTTON_POSITIVE);
        assertToast("Service Performed updated successfully");

        sync();
        List<JsonObject> rows = rowsOf("JobServicePerformedList", "InvoiceId", "1301");
        assertEquals(2, rows.size());
        // The stored entry 1501 gets the new description; for the added entry, second in the
        // backend's rows, only the time part of its start and end is checked.
        assertEquals("Replaced the sensor", str(rowsOf("JobServicePerformedList", "ServicePerformedId", "1501").get(0), "Description"));
        JsonObject added = rows.get(1);
        assertEquals("Cleaned the condenser coils", str(added, "Description"));
        assertTrue(str(added, "StartTime").endsWith("T10:00:00"));
        assertTrue(str(added, "EndTime").endsWith("T11:30:00"));
    }

    @Test
    public void companyDetailsAndBillingLocationOfAStoredInvoiceAreCheckedAndUploaded() {
        openInvoice1301();
        click(R.id.relManageAccounting);
        assertEquals("Acme Appliance Service", shown(R.id.edtCompanyName));
        // A single space is refused like an empty company name.
        type(R.id.edtCompanyName, " ");
        click(R.id.imgSave);
        assertToast("Please enter company name");
        type(R.id.edtCompanyName, "Acme North");
        click(R.id.imgSave);
        assertToast("Invoice updated successfully");

        // Billing location shows the stored address and asks before leaving with an edit.
        click(R.id.relBillingLocation);
        assertEquals("200 Elm Street", shown(R.id.edtAddress));
        type(R.id.edtAddress, "7 Oak Court");
        assertAsksToSave();
        press(BUTTON_POSITIVE);
        assertToast("Billing & Location info updated successfully");

        sync();
        JsonObject invoice = rowsOf("JobInvoiceList", "InvoiceId", "1301").get(0);
        assertEquals("Acme North", str(invoice, "CompanyName"));
        // The fields not edited keep their stored values.
        assertEquals("555-0102", str(invoice, "CompanyPhone"));
        assertTrue(str(invoice, "CompanyCityState").startsWith("Springfield"));
        assertEquals("7 Oak Court", str(invoice, "LocationAddress"));
    }
}
