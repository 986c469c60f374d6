/*
 * Opens the equipment history for one job in a WebView through a portal login address. The address
 * carries the user's stored email and password, the company id, the session token, and a return
 * address to the history page for jobId. setJobId must be called before onActivityCreated, which
 * configures the WebView and loads the address. onResume sets the header title and hides the nav
 * menu on the host MainFragmentActivity.
 */
package com.app.scc.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class PreviousHistoryFragment extends Fragment implements View.OnClickListener {

    private WebView webView;
    /**
     * Set through setJobId by whoever creates the fragment, and used only when the address is
     * built.
     */
    private String jobId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares the dashboard layout, whose WebView has id webview.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(requireActivity().getString(R.string.previous_history));
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        // The returned array is read as email at index 0 and password at index 1, looked up by the
        // stored user id.
        String[] dataArr = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());
        // Email, password and token go through Uri.encode so reserved characters cannot split the
        // query; for example "a&b" becomes "a%26b". The company id, return address and jobId are
        // appended as is.
        String url = "https://portal.dispatch-app.example/UAT/mobile/default/Login1?" + "emailaddress=" + Uri.encode(dataArr[0]) + "&password=" + Uri.encode(dataArr[1]) + "&companyId=" + PreferenceData.getCompanyId() + "&token=" + Uri.encode(PreferenceData.getToken()) + "&returnUrl=https://portal.dispatch-app.example/UAT/mobile/search/equipmenthistory?jobId=" + jobId;
        Utility.log("Previous History jobId : " + jobId);
        webView.loadUrl(url);
    }

    /**
     * If this is not called before onActivityCreated, the address ends with the text null as the
     * job id.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onClick(View view) {

    }

}
