/*
 * Opens the portal's mobile mail page in a WebView through the same auto-login address as the
 * check-in screen. The stored email and password, the company id and the token are sent as query
 * parameters, and returnUrl names the mail page to open after sign-in. onViewCreated finds the
 * view, and onActivityCreated, which the lifecycle runs afterwards, configures it and loads the
 * address.
 */
package com.app.scc.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

/**
 * Shows the portal's mobile mail page in a WebView under the "Mail" header, signed in through the
 * portal's auto-login URL.
 */
public class MailFragment extends Fragment implements View.OnClickListener {

    private WebView webView;

    public MailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is shared with CheckInOutFragment; only its webview id is read.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Mail");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // DOM storage lets the page use localStorage and sessionStorage, which the check-in screen
        // does not switch on.
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps the login redirect and the page's links inside the WebView
        webView.setWebViewClient(new WebViewClient());

        // The email is at index 0 and the password at index 1. Both are encoded with Uri.encode,
        // so reserved characters in them stay inside their own parameter.
        String[] emailAndPassword = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());
        String url = "https://portal.example/SCC.UAT/mobile/default/Login1?" +
                "emailaddress=" + Uri.encode(emailAndPassword[0]) + "&password=" + Uri.encode(emailAndPassword[1]) + "&companyId=" + PreferenceData.getCompanyId() +
                "&token=" + PreferenceData.getToken() + "&returnUrl=https://portal.example/SCC.Site/mobile";

        // the query holds the credentials, so only the address part is logged
        Utility.log("Mail Url : " + url.substring(0, url.indexOf('?')));
        // The address is loaded once each time the view is created; onResume only sets the header
        // and the nav menu.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
    }
}
