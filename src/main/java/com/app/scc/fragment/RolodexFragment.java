/*
 * Shows a WebView in the dashboard layout that signs the current user into a web portal and then
 * opens its rolodex page. The WebView is found in onViewCreated. On each resume the header is set
 * to "Rolodex" and the nav menu is shown. onActivityCreated configures the WebView and loads a
 * login URL built from the user's stored email and password, plus the company id and token from
 * preferences.
 */
package com.app.scc.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class RolodexFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated; onActivityCreated dereferences it, so it relies on onViewCreated
     * having run first.
     */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Rolodex");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // result[0] is sent as the email address and result[1] as the password for the current
        // user id; both pass through Uri.encode so characters such as & or + in them cannot break
        // the query string.
        String[] result = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());
        String url = "https://portal.crm-host.example/app/mobile/default/Login1?emailaddress=" + Uri.encode(result[0]) + "&password=" + Uri.encode(result[1]) + "&companyId=" + PreferenceData.getCompanyId() + "&token=" + PreferenceData.getToken() + "&returnUrl=https://portal.crm-host.example/app/mobile/rolodex/index";

        // the url carries credentials, so it is not written to the log
        Utility.log("Rolodex Url loaded");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {

    }
}
