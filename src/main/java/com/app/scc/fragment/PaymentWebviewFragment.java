/*
 * Runs a card payment on a hosted payment page and hands an approved result to the receive-payment
 * screen. The caller sets the transport key, amount and order number before the fragment is shown.
 * onActivityCreated builds the page address from the key and loads it with MyWebViewClient
 * attached. That client shows a cancellable progress dialog while pages load. On each navigation
 * it reads the Status query parameter. On approval it saves the payment through
 * ReceivePaymentPopupFragment, and for every recognised status it shows a toast and goes back.
 */
package com.app.scc.fragment;

import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

public class PaymentWebviewFragment extends Fragment implements View.OnClickListener {

    private WebView webView;
    /**
     * Set by the caller before onActivityCreated runs. It becomes the only query parameter of the
     * payment page address.
     */
    private String transportKey;
    /**
     * Amount and order number are never sent to the page. They are only passed on to the popup
     * fragment when a transaction is approved.
     */
    private String amount;
    private String orderNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_webview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Creditcard Payment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // The client must be attached before loadUrl, so the first page start already shows the
        // progress dialog.
        webView.setWebViewClient(new MyWebViewClient());
        String url = "https://transport.merchantware.net/v4/transportmobile.aspx?transportKey=" + transportKey;
        webView.loadUrl(url);
    }

    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Ties page-load events to the progress dialog and turns status redirects into toasts, saving
     * and back navigation.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The check stops redirects within one payment flow from stacking another dialog on
            // top of one already showing.
            if (!ProgressDialogUtility.isCusomDialogShown()) {
                Utility.log("WEB", "Started");
                ProgressDialogUtility.showAlertWithCancelButtonWithProgress(requireActivity(), R.string.please_wait, true, true, R.string.cancel);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The payment page redirects with the transaction result in the "Status" query parameter
            UrlQuerySanitizer querySanitizer = new UrlQuerySanitizer(url);
            // getValue returns null when the parameter is absent. Every equalsIgnoreCase test then
            // fails and the page keeps loading normally. A query carrying Status=APPROVED still
            // matches the first branch because case is ignored.
            String status = querySanitizer.getValue("Status");
            if ("Approved".equalsIgnoreCase(status)) {
                MainFragmentActivity.toast(requireActivity(), "Transaction was approved");
                // The auth code is null if the redirect carries no AuthCode parameter, and is
                // passed on as is.
                String authCode = querySanitizer.getValue("AuthCode");

                Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ReceivePaymentPopupFragment");
                // If the popup is no longer registered under that tag, nothing is saved, but the
                // screen still goes back.
                if (fragment != null) {
                    ((ReceivePaymentPopupFragment) fragment).saveToDatabaseFromPayment(amount, orderNumber, authCode);
                }

                ((MainFragmentActivity) requireActivity()).goBack();
            } else if ("Error".equalsIgnoreCase(status)) {
                // Error and Referral show the same declined message as Declined. Only Failed asks
                // the user to check the entered details.
                MainFragmentActivity.toast(requireActivity(), "Transaction was declined");
                ((MainFragmentActivity) requireActivity()).goBack();
            } else if ("Declined".equalsIgnoreCase(status)) {
                MainFragmentActivity.toast(requireActivity(), "Transaction was declined");
                ((MainFragmentActivity) requireActivity()).goBack();
            } else if ("Failed".equalsIgnoreCase(status)) {
                MainFragmentActivity.toast(requireActivity(), "Transaction was failed, please check entered details");
                ((MainFragmentActivity) requireActivity()).goBack();
            } else if ("Referral".equalsIgnoreCase(status)) {
                MainFragmentActivity.toast(requireActivity(), "Transaction was declined");
                ((MainFragmentActivity) requireActivity()).goBack();
            } else if ("USER_CANCELLED".equalsIgnoreCase(status)) {
                MainFragmentActivity.toast(requireActivity(), "User cancelled the transaction");
                ((MainFragmentActivity) requireActivity()).goBack();
            }
            // Returning false lets the WebView load every address itself, including the status
            // redirect after goBack has been requested.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the dialog when any page finishes, so the next page start may show it
            // again.
            ProgressDialogUtility.dismissCustomDialog();
        }
    }
}
