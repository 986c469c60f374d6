/*
 * Shows a fixed web page listing parts not yet returned. onViewCreated finds the WebView.
 * onActivityCreated, which runs after it, sets default caching, JavaScript, script-opened windows
 * and file access, then loads the page. Each time the fragment becomes visible it reports its tag,
 * header title and nav menu state to MainFragmentActivity.
 */
package com.app.scc.fragment;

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
import com.app.scc.utility.Utility;

public class PartsNotYetReturnedFragment extends Fragment implements View.OnClickListener {

    private WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the dashboard layout, which must contain a WebView with id webview.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainFragmentActivity) requireActivity()).setCurrentTop("PartsNotYetReturnedFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(getString(R.string.parts_not_yet_returned));
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // webView is non-null here only because onViewCreated has already run.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);

        // The address is constant and takes no user, company or job parameters.
        String url = "https://portal.dispatch-app.example/UAT/mobile/dispatchcenter/PartsNotYetReturned";
        Utility.log("PartsNotYetReturned Url : " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {

    }
}
