/*
 * Opens the portal's check in and check out page in a WebView by loading the auto-login address,
 * which signs the session in with the current user's stored email and password, the company id and
 * the token, then redirects to that page. The WebView is looked up in onViewCreated, and
 * onActivityCreated configures and loads it. The fragment lifecycle runs onActivityCreated after
 * onViewCreated, so webView is already set when it is used.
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

/** Shows the portal's check in / check out page in a WebView, signed in through the auto-login URL. */
public class CheckInOutFragment extends Fragment implements View.OnClickListener {

    private WebView webView;

    public CheckInOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is shared with MailFragment; only its webview id is used here.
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
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Check In/Out");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The settings are applied before loadUrl, so the first load, the login redirect included,
        // already runs with JavaScript and file access on.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // Keeps the login redirect and the page's links inside the WebView
        webView.setWebViewClient(new WebViewClient());

        // The array holds the email at index 0 and the password at index 1. Each is passed through
        // Uri.encode, so characters such as & or + in them cannot split or change the query.
        String[] result = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());
        String url = "https://portal.example/SCC.UAT/mobile/default/Login1?emailaddress=" + Uri.encode(result[0]) + "&password=" + Uri.encode(result[1]) + "&companyId=" + PreferenceData.getCompanyId() + "&token=" + PreferenceData.getToken() + "&returnUrl=https://portal.example/SCC.UAT/mobile/checkinout/index";

        // the url carries credentials, so it is not written to the log
        Utility.log("CheckInOut Url loaded");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {

    }
}
