/*
 * Creates an invoice for job 101 from its invoice list and walks it through the parts, account,
 * equipment, service performed and other details screens, checking the running total after each
 * change. Another test presents a stored invoice, signs it and emails it. Job tax settings are
 * written into the backend's job row before openInvoices logs in. The two tests that email confirm
 * that nothing is mailed until the manual sync uploads the invoice, and that one mail is sent
 * after it.
 */
package com.app.scc.fragmanageaccount;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragment.EmailJobDialogFragment;
import com.app.scc.fragment.ManageInvoiceFragment;
import com.app.scc.ui.CustomSpinner;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** A new invoice through ManageAccountingDetailsFragment and its screens; present, sign and email. */
public class NewInvoiceTest extends InvoiceFlow {

    /**
     * Text of the latest dialog's message view, for telling apart the prompts that follow one
     * another.
     */
    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Asserts the dialog fragment tagged "dialog" is the email dialog and finds a view in its
     * layout.
     */
    private View emailDialog(int id) {
        assertTrue(shownDialogFragment() instanceof EmailJobDialogFragment);
        return shownDialogFragment().requireView().findViewById(id);
    }

    @Test
    public void newInvoiceTotalsFollowTheTaxRuleAndItsEmailWaitsForTheSync() {
        // The job taxes 7 %, parts (and shipping, other) only: code "n".
        JsonObject job = rowsOf("JobList", "JobId", "101").get(0);
        job.addProperty("TaxSales", "0.07");
        job.addProperty("TxbService", "n");
        openInvoices("101");
        // The add button of the invoice list opens a new, untyped invoice whose totals already
        // include the job's parts and service rate.
        click(R.id.imgAddEqp);
        assertTrue(current() instanceof ManageAccountingDetailsFragment);
        // The job's parts (64.00 ordered, 24.00 used) and its service rate 89.00: 88 + 89 + 6.16 tax.
        assertEquals("(2)  Total: $88.0", shown(R.id.txtPartQtyTotal));
        assertEquals("183.16", shown(R.id.txtTotal));
        // Sending needs an invoice type first.
        click(R.id.txtSendAndEmail);
        assertToast("Please select invoice type");

        pick((CustomSpinner) in(R.id.spinnerType), "Estimate");
        type(R.id.edtLabor, "60");
        // 183.16 + 60 labor = 243.16, with no tax added on the labor.
        assertEquals("labor is not taxed under n", "243.16", shown(R.id.txtTotal));

        click(R.id.relParts);
        assertEquals(2, ((ListView) in(R.id.listJobPart)).getAdapter().getCount());
        click(R.id.imgAddEqp);
        type(R.id.edtQty, "2");
        click(R.id.btnSave);
        assertToast("Please enter description");
        type(R.id.edtDesc, "Door gasket");
        type(R.id.edtPrice, "15.50");
        click(R.id.btnSave);
        // After the part's save a dialog opens; tapping its txtAddInvoice view completes the save.
        dialog().findViewById(R.id.txtAddInvoice).performClick();
        assertToast(activity.getString(R.string.part_saved_successfully));
        assertEquals(3, ((ListView) in(R.id.listJobPart)).getAdapter().getCount());
        back();
        // The new part adds 2 to the quantity and 2 × 15.50 = 31 to the parts: 88 + 31 = 119;
        // labor is now 89 + 60 = 149, and tax is 7 % of 119 = 8.33.
        assertEquals("(4)  Total: $119.0", shown(R.id.txtPartQtyTotal));
        assertEquals("119 + 149 + 8.33", "276.33", shown(R.id.txtTotal));

        click(R.id.relAccount);
        type(R.id.edtOther, "10");
        // Other is taxed too: 7 % of (119 + 10) = 9.03, and the invoice is 119 + 149 + 10 + 9.03 =
        // 287.03.
        assertEquals("9.03", shown(R.id.edtTax));
        assertEquals("287.03", shown(R.id.edtInvoice));
        click(R.id.btnSave);
        assertToast("Account info saved successfully");
        assertEquals("287.03", shown(R.id.txtTotal));

        click(R.id.relEquipments);
        tapRow((ListView) in(R.id.listEquipment), 0);
        // Opens the new invoice's only equipment row and edits just its location.
        assertEquals("the job's equipment is copied", "SG123456", shown(R.id.edtSerial));
        type(R.id.edtLocation, "Garage");
        click(R.id.btnSave);
        assertToast("Equipment updated successfully");
        back();
        click(R.id.relServicePerformed);
        click(R.id.imgAddEqp);
        pickTime(R.id.txtStartTime, 8, 15);
        pickTime(R.id.txtEndTime, 9, 0);
        type(R.id.edtDesc, "Replaced the fan motor");
        click(R.id.btnSave);
        assertToast("Service Performed added successfully");
        // The new invoice starts with no service performed, so the added entry is the only one.
        assertEquals(1, ((ListView) in(R.id.listEquipment)).getAdapter().getCount());
        back();

        click(R.id.relOtherDetails);
        assertEquals("Refrigerator not cooling", shown(R.id.edtCustomerComplaint));
        type(R.id.edtAuthNo, "A-300");
        click(R.id.imgSave);
        assertToast("Other details updated successfully");

        // With a type set, send creates the invoice, then asks whether to present it (No) and
        // whether to email it (Yes), which opens the email dialog filled with an address.
        click(R.id.txtSendAndEmail);
        assertToast("Invoice created successfully");
        assertEquals(activity.getString(R.string.would_you_like_to_see_present_invoice), message());
        press(BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.would_you_also_like_to_email_), message());
        press(BUTTON_POSITIVE);
        TextView email = (TextView) emailDialog(R.id.edtEmail);
        assertEquals("alice@example.com", email.getText().toString());
        // An address without a domain is refused; the valid one sends and returns to the invoice
        // list, now holding the stored and the new invoice.
        email.setText("alice@");
        emailDialog(R.id.btnSave).performClick();
        assertToast("Please enter valid email address");
        email.setText("alice@example.com");
        emailDialog(R.id.btnSave).performClick();
        assertToast(activity.getString(R.string.email_sent_successfully));
        assertTrue(current() instanceof ManageInvoiceFragment);
        assertEquals(2, ((ListView) in(R.id.listManageInvoice)).getAdapter().getCount());
        assertEquals("174.92 + 287.03", "461.95", shown(R.id.txtTotalInvoice));
        assertTrue("the invoice is not on the server yet", backend.mails().isEmpty());

        sync();
        // The new invoice is found by its number; its id then selects the parts, equipment and
        // service rows uploaded with it.
        JsonObject invoice = rowsOf("JobInvoiceList", "InvoiceNumber", "000101-1302").get(0);
        String id = str(invoice, "InvoiceId");
        assertEquals("287.03", str(invoice, "TotalInvoiceAmount"));
        assertEquals("9.03", str(invoice, "Tax"));
        assertEquals("A-300", str(invoice, "AuthNo"));
        // The location address comes from the job, in upper case.
        assertEquals("200 ELM STREET", str(invoice, "LocationAddress"));
        List<JsonObject> parts = rowsOf("InvoicePartList", "InvoiceId", id);
        // Three parts: the two taken from the job plus the door gasket.
        assertEquals(3, parts.size());
        assertTrue(parts.stream().anyMatch(p -> str(p, "Description").equals("Door gasket") && str(p, "Quantity").equals("2")));
        assertEquals("Garage", str(rowsOf("InvoiceEquipmentList", "InvoiceId", id).get(0), "Location"));
        assertEquals("Replaced the fan motor", str(rowsOf("JobServicePerformedList", "InvoiceId", id).get(0), "Description"));
        // The sync sends the held email: exactly one, for the new invoice's id and to the entered
        // address.
        assertEquals(1, backend.mails().size());
        assertEquals(id, str(backend.mails().get(0), "InvoiceId"));
        assertEquals("alice@example.com", str(backend.mails().get(0), "To"));
    }

    @Test
    public void backAsksToSaveANewInvoiceOnlyOnceItHasAType() {
        JsonObject job = rowsOf("JobList", "JobId", "101").get(0);
        job.addProperty("TaxSales", "0.07");
        job.addProperty("IsTaxExempt", true);
        openInvoices("101");
        click(R.id.imgAddEqp);
        assertEquals("an exempt job is not taxed: 88 + 89", "177.0", shown(R.id.txtTotal));
        // Labor is not taxed by default here either: 177 + 60 = 237.0.
        type(R.id.edtLabor, "60");
        assertEquals("237.0", shown(R.id.txtTotal));
        // Ticking labor taxable adds 7 % of 60 = 4.20 even though the job is exempt.
        click(R.id.imgLabor);
        assertEquals("labor ticked taxable: + 4.20", "241.2", shown(R.id.txtTotal));
        // Back on an invoice without a type leaves at once and saves nothing, so the list still
        // holds only the stored invoice.
        back();
        assertTrue(current() instanceof ManageInvoiceFragment);
        assertEquals(1, ((ListView) in(R.id.listManageInvoice)).getAdapter().getCount());

        click(R.id.imgAddEqp);
        // Once a type is picked, back asks to save, and Yes creates the invoice, listed first.
        pick((CustomSpinner) in(R.id.spinnerType), "Receipt");
        back();
        assertEquals(activity.getString(R.string.alert_would_you_like_to_save_the_changes_you_have_made), message());
        press(BUTTON_POSITIVE);
        assertToast("Invoice created successfully");
        ListView list = (ListView) in(R.id.listManageInvoice);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Receipt", ((TextView) row(list, 0).findViewById(R.id.txtType)).getText().toString());
    }

    @Test
    public void signedInvoiceIsUploadedWithItsSignatureAndThenEmailed() {
        openInvoices("101");
        tapRow((ListView) in(R.id.listManageInvoice), 0);
        // Present shows the stored invoice's type, total and tax.
        click(R.id.txtPresent);
        assertTrue(current() instanceof ManageAccountingPresentDetailsFragment);
        assertEquals("Estimate", shown(R.id.txtType));
        assertEquals("174.92", shown(R.id.txtInvoice));
        assertEquals("1.92", shown(R.id.txtTax));

        // Sign opens SignatureFragment; saving an untouched pad keeps it open.
        click(R.id.txtSign);
        click(R.id.txtSave);
        assertTrue("an empty pad saves nothing", current() instanceof SignatureFragment);
        View pad = in(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        // One stroke, down, move and up at the same event time, is enough for the pad to count as
        // signed.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 40, 0));
        click(R.id.txtSave);
        // Saving the signature stores the invoice and returns to the list with the email dialog
        // already open, so its save sends at once.
        assertToast("Invoice created successfully");
        assertTrue(current() instanceof ManageInvoiceFragment);
        emailDialog(R.id.btnSave).performClick();
        assertToast(activity.getString(R.string.email_sent_successfully));
        assertTrue("the signed invoice is not synced yet", backend.mails().isEmpty());

        sync();
        // The sync uploads a file named after invoice 1301 and only then sends its one email.
        assertTrue(backend.files().keySet().stream().anyMatch(f -> f.startsWith("invoice-1301")));
        assertEquals(1, backend.mails().size());
        assertEquals("1301", str(backend.mails().get(0), "InvoiceId"));
    }
}
