/*
 * Shows the future-schedule web portal inside a WebView and signs the user in by putting the
 * stored credentials in the login URL's query. When the view is created it asks for the camera
 * runtime permission through RequestPermission, and the outcome comes back through
 * onRequestPermissionsResult and then the grant or deny callback. onActivityCreated runs after
 * onViewCreated has set webView; it sets up the WebView, builds the login URL with a return URL to
 * the schedule page, and loads it. The page's own requests for device resources are granted only
 * to https origins on the login URL's host.
 */
package com.app.scc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class FutureScheduleFragment extends Fragment implements View.OnClickListener, OnRequestPermission {

    /**
     * Request code handed to RequestPermission and checked in both permission callbacks, where any
     * other code is ignored.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 1001;

    private WebView webView;
    private RequestPermission requestPermission;

    public FutureScheduleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onActivityCreated configures this field, so it must be assigned here first, since
        // onViewCreated runs before it.
        webView = view.findViewById(R.id.webview);

        // A new RequestPermission is built each time the view is created. Its result arrives later
        // through the callbacks and does not hold back the page load.
        takeCameraPermission();
    }

    @Override
    public void onResume() {
        // Unlike the other fragments here, this screen turns the navigation menu on rather than
        // off.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(getString(R.string.future_schedule));
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript, script-opened windows, file and content access, and media playback without a
        // tap are all enabled before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        // Index 0 is used as the email and index 1 as the password, so the returned array must
        // have at least two entries or the next line throws.
        String[] strings = queryDatabase.getEmailAndPassword(PreferenceData.getUserId());
        String url = "https://portal.jobsite.example/SCC.UAT/mobile/default/Login1";
        // Uri.encode escapes the email and password so characters such as '&' or '@' cannot split
        // the query (for example "a&b" becomes "a%26b"). Company id, token and returnUrl are
        // appended as they are.
        url = url + "?emailaddress=" + Uri.encode(strings[0]) + "&password=" + Uri.encode(strings[1]) + "&companyId=" + PreferenceData.getCompanyId() + "&token=" + PreferenceData.getToken() + "&returnUrl=" + "https://portal.jobsite.example/SCC.UAT/mobile/futureschedule/index";
        // The login URL carries the credentials, so it is not written to the log
        Utility.log("FutureSchedule : opening future schedule");
        // Host of the finished login URL, kept final so the permission callback below can capture
        // it and compare it against request origins.
        final String portalHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps any link the page follows inside this WebView instead of handing it to
                // another app.
                view.loadUrl(url);
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The grant or deny decision runs on the UI thread. requireActivity throws if the
                // fragment is no longer attached when the callback fires.
                requireActivity().runOnUiThread(() -> {

                    String[] webKitPermissions = request.getResources();
                    for (String perm : webKitPermissions) {
                        // Logs every resource the page asks for, whether or not it is granted.
                        Log.e("WebView", "Requesting: " + perm);
                    }
                    Uri origin = request.getOrigin();
                    // Grants only when the origin is https and its host matches portalHost,
                    // ignoring case. For example, https on the portal host is granted, while plain
                    // http on the same host or https on another host is denied.
                    if (origin != null && "https".equalsIgnoreCase(origin.getScheme())
                            && portalHost != null && portalHost.equalsIgnoreCase(origin.getHost())) {
                        // Grants every resource in the request, not a subset.
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                });
            }
        });

    }

    void takeCameraPermission() {
        // The list holds only the camera permission, so one grant or deny callback covers the
        // whole request.
        List<String> list = new ArrayList<String>();
        list.add(Manifest.permission.CAMERA);
        requestPermission = new RequestPermission(requireActivity(), this, list, CAMERA_REQUEST_PERMISSION);
        requestPermission.requestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results can arrive before takeCameraPermission has created the helper, so they are
        // forwarded only once it exists.
        if (requestPermission != null) {
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        // Only the camera request code does anything; any other code falls through silently.
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                Utility.log(getResources().getString(R.string.permission_granted_camera));
                break;
        }
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {
        if (requestCode == CAMERA_REQUEST_PERMISSION) {
            // The denial only shows a toast, and the page still loads.
            Utility.toast(requireActivity(), getResources().getString(R.string.permission_denied_camera));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
