/*
 * Shows a web dashboard inside a WebView. onViewCreated looks the WebView up, and
 * onActivityCreated then configures it and loads a login address built from the stored user's
 * email and password plus the company id and token kept in preferences, with a return address
 * pointing at the dashboard page. onResume sets the activity header and shows the navigation menu,
 * so the host must be a MainFragmentActivity. A WebViewClient keeps link navigation inside the
 * same WebView and logs page start, finish and load errors.
 */
package com.app.scc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

/**
 * Simple Dashboard fragment
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onActivityCreated, so it
     * is non-null by the time it is configured and loaded there.
     */
    private WebView webView;

    public DashboardFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        // The casts below throw ClassCastException if another activity hosts this fragment;
        // setNavMenu gets true here, while DocumentFragment passes false.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Dashboard");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All these settings are applied before loadUrl, so they already hold for the first
        // request.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Index 0 is read as the email and index 1 as the password; a null or shorter array throws
        // here.
        String[] emailAndPassword = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());

        String url = "https://portal.example/SCC.UAT/mobile/default/Login1?" +
                "emailaddress=" + Uri.encode(emailAndPassword[0]) + "&password=" + Uri.encode(emailAndPassword[1]) + "&companyId=" + PreferenceData.getCompanyId() +
                "&token=" + PreferenceData.getToken() + "&returnUrl=https://portal.example/SCC.UAT/mobile/callpad/dashboard";

        // the query holds the credentials, so only the address part is logged
        Utility.log("Dashboard Url : " + url.substring(0, url.indexOf('?')));
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the request, so a page with a
                // certificate error does not load.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("TAG", "Started: ");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("TAG", "Finished: ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This four-argument overload reports errors as an int code plus a description;
                // only the description is logged.
                Log.d("TAG", "Err: " + description);
            }
        });
    }

    /**
     * Shows a two-button dialog for a pending certificate error: Proceed calls handler.proceed()
     * and Cancel calls handler.cancel(), so the caller must pass the handler of the error being
     * answered.
     */
    public void showSslErrorAlert(SslErrorHandler handler, Context context) {
        new AlertDialog.Builder(context)
                .setTitle("SSL Error")
                .setMessage("The website's SSL certificate is not trusted. Do you want to proceed?")
                .setPositiveButton("Proceed", (dialog, which) -> {
                    // User clicked "Proceed" - ignore SSL error
                    handler.proceed();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // User clicked "Cancel" - stop loading
                    handler.cancel();
                })
                .show();
    }

    @Override
    public void onClick(View view) {
    }
}
