/*
 * Shows a single WebView that loads a fixed page with JavaScript, script-opened windows and file
 * access enabled. The activity header is set to "Mail" with the navigation menu shown.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;

public class TestFragment extends Fragment implements View.OnClickListener {

    private WebView webView;

    public TestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
    }

    /**
     * The settings are applied before loadUrl, so the first page load already runs with JavaScript
     * and the other options on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("http://192.168.0.137/SCC.Site/mobile");
    }

    /**
     * The header and menu are set again on every resume, since other fragments in the same
     * activity change them. The technical document screens, for example, turn the nav menu off.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Mail");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);

    }

    @Override
    public void onClick(View v) {
    }
}
