package com.app.scc.utility;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

public class WebViewManager {

    /**
     * Wipes all WebView data (Cookies, Cache, History and Web Storage).
     */
    public static void clearEverything(Context context) {
        // Any failure is only logged; the caller cannot tell whether the wipe finished.
        try {
            // We use a temporary WebView instance to access the global settings
            WebView webView = new WebView(context.getApplicationContext());

            // 1. Clear physical cache files and session history
            webView.clearCache(true);
            webView.clearHistory();

            // 2. Clear all Cookies (Authentication, session IDs, etc.)
            CookieManager cookieManager = CookieManager.getInstance();
            // Removal is asynchronous; the callback logs whether anything was removed, possibly
            // after this method returns.
            cookieManager.removeAllCookies(value -> {
                Log.d("WEBVIEW_FIX", "Cookies cleared: " + value);
            });
            // Writes the cookie changes to storage so they hold if the process dies.
            cookieManager.flush();

            // 3. Clear Web Storage (LocalStorage, SessionStorage, WebSQL)
            WebStorage.getInstance().deleteAllData();

            Log.d("WEBVIEW_FIX", "Global WebView data wipe complete.");

            // 4. Destroy the temporary instance
            webView.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sums the sizes of the files directly inside the WebView cache directory.
     */
    public static long getWebViewCacheSize(Context context) {
        // Relies on the WebView cache living in app_webview/Cache beside the app's cache
        // directory.
        File webviewCacheDir = new File(context.getCacheDir().getParentFile(), "app_webview/Cache");
        long length = 0;

        if (webviewCacheDir.exists() && webviewCacheDir.isDirectory()) {
            File[] files = webviewCacheDir.listFiles();
            // Only direct children are counted; sizes inside subdirectories are not included.
            for (File file : files) {
                length += file.length();
            }
        }
        return length; // Returns bytes.
    }
}
