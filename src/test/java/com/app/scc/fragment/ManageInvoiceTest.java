/*
 * Tests of one job's invoice list built on InvoiceFlow helpers such as openInvoices, in, shown,
 * row, press, assertToast and sync. The first test checks the synced invoice's row and the screen
 * totals, then opens the quick billing-info dialog and the email dialog and checks the mail the
 * backend receives. The second deletes the invoice, checks that the list and totals empty, and
 * that a sync removes the invoice and its parts from the backend.
 */
package com.app.scc.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragmanageaccount.InvoiceFlow;

import org.junit.Test;

/** The job's invoice list with its totals, quick billing info, email and delete. */
public class ManageInvoiceTest extends InvoiceFlow {

    /**
     * Always reads row 0; each test here has a single invoice.
     */
    private String rowText(ListView list, int id) {
        return ((TextView) row(list, 0).findViewById(id)).getText().toString();
    }

    private View inDialog(int id) {
        // requireView throws if the shown dialog fragment has no view yet, so it is used only
        // after the dialog has opened.
        return shownDialogFragment().requireView().findViewById(id);
    }

    @Test
    public void listTotalsBillingInfoAndEmailOfASyncedInvoice() {
        openInvoices("101");
        ListView list = (ListView) in(R.id.listManageInvoice);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("INV-1301", rowText(list, R.id.txtInvoiceNo));
        assertEquals("Estimate", rowText(list, R.id.txtType));
        assertEquals("124.92", rowText(list, R.id.txtDue));
        // Total invoice is due plus paid: 124.92 + 50.00 = 174.92.
        assertEquals("174.92", shown(R.id.txtTotalInvoice));
        assertEquals("50.00", shown(R.id.txtTotalPaid));
        assertEquals("124.92", shown(R.id.txtTotalDue));

        row(list, 0).findViewById(R.id.txtQuickBillingInfo).performClick();
        assertTrue(shownDialogFragment() instanceof ManageBillingInfoFragment);
        assertEquals("200 Elm Street", ((TextView) inDialog(R.id.edtAddress)).getText().toString());
        inDialog(R.id.btnCancel).performClick();
        // idle() lets the billing dialog finish dismissing before the email dialog is opened.
        idle();

        row(list, 0).findViewById(R.id.txtEmail).performClick();
        TextView email = (TextView) inDialog(R.id.edtEmail);
        assertEquals("alice@example.com", email.getText().toString());
        email.setText("");
        // A blank address fails validation and leaves the dialog open.
        inDialog(R.id.btnSave).performClick();
        assertToast("Please enter valid email address");
        email.setText("office@example.com");
        inDialog(R.id.btnSave).performClick();
        // The dialog closes only when sending finishes, so its absence marks completion before the
        // toast is checked.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertToast("Email sent successfully");
        // The mail carries the numeric invoice id, without the "INV-" prefix shown in the list.
        assertEquals("1301", str(backend.mails().get(0), "InvoiceId"));
        assertEquals("office@example.com", str(backend.mails().get(0), "To"));
    }

    @Test
    public void deleteAsksThenEmptiesListAndTotalsAndTheSyncRemovesIt() {
        openInvoices("101");
        ListView list = (ListView) in(R.id.listManageInvoice);
        row(list, 0).findViewById(R.id.txtDelete).performClick();
        // The negative button cancels, and the invoice stays.
        press(BUTTON_NEGATIVE);
        assertEquals("cancel keeps it", 1, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.txtDelete).performClick();
        press(BUTTON_POSITIVE);
        assertToast("Invoice removed successfully");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, in(R.id.txtNoItem).getVisibility());
        assertEquals("0.00", shown(R.id.txtTotalInvoice));
        assertEquals("0.0", shown(R.id.txtTotalDue));

        sync();
        // The sync removes both the invoice row and its part rows on the backend.
        assertTrue(rowsOf("JobInvoiceList", "InvoiceId", "1301").isEmpty());
        assertTrue(rowsOf("InvoicePartList", "InvoiceId", "1301").isEmpty());
    }
}
