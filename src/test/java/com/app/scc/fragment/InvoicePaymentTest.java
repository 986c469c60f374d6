/*
 * Checks the receive-payment popup, opened both from job 101's invoice list and from its first
 * invoice. It covers cash, cheque, card, and the wallet-app deep links, using the InvoiceFlow
 * helpers. Each step asserts the validation toast, and the payment-history count grows by one for
 * each accepted payment. Wallet links are seen as started ACTION_VIEW intents, which appear only
 * after an activity for the iwallet scheme is registered with the shadow package manager. Card
 * payments go through PaymentDialogFragment and a web view whose redirect the test drives by hand.
 * A final sync() reads the uploaded payment rows.
 */
package com.app.scc.fragment;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.fragmanageaccount.InvoiceFlow;
import com.app.scc.ui.CustomSpinner;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** ReceivePaymentPopupFragment from the invoice list and from an invoice; cash, cheque, card, iWallet. */
public class InvoicePaymentTest extends InvoiceFlow {

    /**
     * Counts the rows of the popup's payment history. Both tests start with 1.
     */
    private int history() {
        return ((ListView) in(R.id.listRecvPaymentHistory)).getAdapter().getCount();
    }

    /**
     * Fails unless the shown dialog fragment is the card dialog, then returns its amount field.
     */
    private TextView cardAmount() {
        assertTrue(shownDialogFragment() instanceof PaymentDialogFragment);
        return shownDialogFragment().requireView().findViewById(R.id.edtAmount);
    }

    /**
     * Presses the card dialog's save, then idle() so that its result is on screen before the next
     * assertion.
     */
    private void cardOk() {
        shownDialogFragment().requireView().findViewById(R.id.btnSave).performClick();
        idle();
    }

    @Test
    public void cashAndChequeAreCheckedSavedAndUploadedAndTheWalletLinkIsAnIntent() {
        // The office's jobs take cards through the wallet app.
        backend.rows("ThirdPartyCommunicationList").get(0).addProperty("Field3", 2);
        openInvoices("101");
        click(R.id.imgReceivePayment);
        assertTrue(current() instanceof ReceivePaymentPopupFragment);
        assertEquals(1, history());
        click(R.id.imgSave);
        assertToast("Please select fund type");
        CustomSpinner fund = (CustomSpinner) in(R.id.spinnerFundType);
        pick(fund, "Cash");
        assertEquals("cash needs no number", View.GONE, in(R.id.linearTransCheque).getVisibility());
        click(R.id.imgSave);
        assertToast("Please enter receive amount");
        // Amount checks run in order. Empty is refused, then zero is refused, then 40 is accepted
        // and adds a history row.
        type(R.id.edtRecvAmount, "0");
        click(R.id.imgSave);
        assertToast("Receive amount should not be zero!");
        type(R.id.edtRecvAmount, "40");
        click(R.id.imgSave);
        assertToast("Payment received successfully");
        assertEquals(2, history());

        // With no app for the link yet, picking Check only shows a toast and starts nothing.
        pick(fund, "Check");
        assertToast("No app can handle this deeplink");
        // Registers an activity with a VIEW filter for the iwallet scheme in the default category,
        // so the next Check pick resolves and starts the link.
        ComponentName wallet = new ComponentName("com.example.wallet", "com.example.wallet.Scan");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(wallet);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("iwallet");
        pm.addIntentFilterForActivity(wallet, filter);
        pick(fund, "Check");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertTrue(link.getDataString(), link.getDataString().startsWith("iwallet://scan_check?amount="));

        type(R.id.edtRecvAmount, "25");
        click(R.id.imgSave);
        // A cheque needs a transaction number, so 25 alone is refused.
        assertToast("Please enter trans/check number");
        type(R.id.edtTransaction, "CHK-1");
        // Back with unsaved data asks whether to save. The positive button saves the cheque as the
        // third payment.
        back();
        assertEquals(activity.getString(R.string.alert_would_you_like_to_save_the_changes_you_have_made),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(BUTTON_POSITIVE);
        assertToast("Payment received successfully");
        assertEquals(3, history());

        // The number typed after the wallet's scan is the payment's transaction number.
        pick(fund, "Check");
        link = shadowOf(activity).getNextStartedActivity();
        type(R.id.edtRecvAmount, "15");
        // The wallet's result comes back as RESULT_OK with an empty intent. The number typed into
        // the dialog that follows, SCAN-9, becomes the transaction number of the 15 payment.
        shadowOf(activity).receiveResult(link, Activity.RESULT_OK, new Intent());
        ((TextView) dialog().findViewById(R.id.transactionNumber)).setText("SCAN-9");
        dialog().findViewById(R.id.btnSave).performClick();
        assertToast("Payment received successfully");
        assertEquals(4, history());

        // From an invoice, the wallet's links carry the invoice's own number.
        back();
        tapRow((ListView) in(R.id.listManageInvoice), 0);
        click(R.id.txtReceiveFunds);
        fund = (CustomSpinner) in(R.id.spinnerFundType);
        pick(fund, "Check");
        link = shadowOf(activity).getNextStartedActivity();
        // Opened from the invoice, the link's invoice query parameter is that invoice's number,
        // 1301.
        assertEquals("1301", Uri.parse(link.getDataString()).getQueryParameter("invoice"));
        pick(fund, "Creditcard");
        cardOk();
        // After the card dialog, the next dialog's save starts a charge_card link carrying invoice
        // 1301. That dialog is then dismissed.
        dialog().findViewById(R.id.btnSave).performClick();
        link = shadowOf(activity).getNextStartedActivity();
        assertTrue(link.getDataString(), link.getDataString().startsWith("iwallet://charge_card?"));
        assertEquals("1301", Uri.parse(link.getDataString()).getQueryParameter("invoice"));
        dialog().dismiss();

        sync();
        // Uploaded rows are matched by amount or transaction number. Amounts are stored with two
        // decimals, so the typed 40 is found as 40.00.
        JsonObject cash = rowsOf("ReceivedPaymentList", "ReceivedAmount", "40.00").get(0);
        assertEquals("2", str(cash, "FundTypeId"));
        assertEquals("501", str(cash, "CustomerId"));
        JsonObject cheque = rowsOf("ReceivedPaymentList", "TransactionNumber", "CHK-1").get(0);
        assertEquals("25.00", str(cheque, "ReceivedAmount"));
        assertEquals("3", str(cheque, "FundTypeId"));
        assertEquals("15.00", str(rowsOf("ReceivedPaymentList", "TransactionNumber", "SCAN-9").get(0), "ReceivedAmount"));
    }

    @Test
    public void cardPaymentStaysUnpaidUntilTheCardPageApprovesIt() {
        openInvoices("101");
        tapRow((ListView) in(R.id.listManageInvoice), 0);
        click(R.id.txtReceiveFunds);
        // The amount field starts at the invoice's due, and the card dialog copies it.
        assertEquals("the invoice's due", "174.92", shown(R.id.edtRecvAmount));
        CustomSpinner fund = (CustomSpinner) in(R.id.spinnerFundType);
        pick(fund, "Creditcard");
        assertEquals("174.92", cardAmount().getText().toString());
        // Zero is refused with a toast, and no card request is made.
        cardAmount().setText("0");
        cardOk();
        assertToast("Please enter amount");
        cardAmount().setText("100");
        cardOk();
        // A valid 100 makes one request to the card endpoint and opens PaymentWebviewFragment,
        // whose loaded URL carries a transportKey parameter.
        waitFor(() -> current() instanceof PaymentWebviewFragment);
        assertEquals(1, calls("cayan-integration"));
        WebView web = (WebView) in(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("transportKey="));
        // The card page is a billing service: only its redirect (driven here) reports a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.invalid/done?Status=Declined");
        idle();
        assertToast("Transaction was declined");
        // A Declined status returns to the popup with the history still at 1.
        assertTrue(current() instanceof ReceivePaymentPopupFragment);
        assertEquals("nothing paid", 1, history());

        // The card dialog is closed before the reply comes: the reply finds no screen to open.
        pick(fund, "Creditcard");
        cardAmount().setText("100");
        Dialog progress;
        // Inside the backend's monitor, the card save starts and the card dialog is cancelled
        // before any reply. Afterwards the progress dialog must close, and no payment is added.
        synchronized (backend) {
            cardOk();
            progress = dialog();
            shownDialogFragment().requireView().findViewById(R.id.btnCancel).performClick();
            idle();
        }
        waitFor(() -> !progress.isShowing());
        assertTrue(current() instanceof ReceivePaymentPopupFragment);
        assertEquals(1, history());

        pick(fund, "Creditcard");
        cardAmount().setText("100");
        cardOk();
        waitFor(() -> current() instanceof PaymentWebviewFragment);
        web = (WebView) in(R.id.webview);
        // An Approved redirect with AuthCode AUTH77 adds a payment. After sync, that code is the
        // row's transaction number, with amount 100.00, invoice 1301, and an order number starting
        // with ORD.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.invalid/done?Status=Approved&AuthCode=AUTH77");
        idle();
        assertToast("Transaction was approved");
        assertEquals(2, history());

        sync();
        JsonObject card = rowsOf("ReceivedPaymentList", "TransactionNumber", "AUTH77").get(0);
        assertEquals("1", str(card, "FundTypeId"));
        assertEquals("100.00", str(card, "ReceivedAmount"));
        assertEquals("1301", str(card, "InvoiceId"));
        assertTrue(str(card, "OrderNumber").startsWith("ORD"));
    }
}
