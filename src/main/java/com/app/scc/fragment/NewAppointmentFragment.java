package com.app.scc.fragment;

import android.net.Uri;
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
import com.app.scc.database.QueryDatabase;
import com.app.scc.network.NetworkParam;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

/**
 * New appointment for a job. The app keeps no local table or upload for a new appointment, so the
 * job is handed to the web portal: the portal's auto-login page is loaded with the job id in its
 * return address. The job id comes from the arguments under the key "jobId".
 */
public class NewAppointmentFragment extends Fragment {

    private WebView webView;
    private String jobId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, jobId stays null and is concatenated as such into the return
            // address.
            jobId = args.getString("jobId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_appointment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("New Appointment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Runs on every view creation, so coming back to this screen loads the login page again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LOAD_DEFAULT uses the cache as the server's HTTP headers allow.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps the login redirect and the portal's own links inside this view.
        webView.setWebViewClient(new WebViewClient());

        // Index 0 is the email and index 1 the password, both taken from the local Users table.
        String[] emailAndPassword = QueryDatabase.getInstance().getEmailAndPassword(PreferenceData.getUserId());
        // This whole address is later encoded into a single returnUrl value. For example,
        // "?jobId=42" travels as "%3FjobId%3D42", so the jobId is not read as a parameter of the
        // login page.
        String returnUrl = NetworkParam.LINK_URL + "mobile/callpad/newappointment?jobId=" + jobId;
        // Email and password are encoded, so characters such as '&' or '+' cannot split the query.
        // companyId and token are appended as they are.
        String url = NetworkParam.LINK_URL + "mobile/default/Login1?" +
                "emailaddress=" + Uri.encode(emailAndPassword[0]) + "&password=" + Uri.encode(emailAndPassword[1]) +
                "&companyId=" + PreferenceData.getCompanyId() + "&token=" + PreferenceData.getToken() +
                "&returnUrl=" + Uri.encode(returnUrl);

        // the query holds the credentials, so only the address part is logged
        Utility.log("New Appointment Url : " + url.substring(0, url.indexOf('?')) + " jobId : " + jobId);
        webView.loadUrl(url);
    }
}
