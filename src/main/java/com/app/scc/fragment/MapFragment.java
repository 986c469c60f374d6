package com.app.scc.fragment;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;

/**
 * Map screen; holds only the full-screen toggle that MainFragmentActivity uses on back press.
 */
public class MapFragment extends Fragment {

    /**
     * True while the header and the status bar are hidden.
     */
    public boolean isFullScreen = false;

    /**
     * Toggles full screen: hides or shows the app header and the status bar, and sets the header's
     * map icon to match.
     */
    public void showHideHeaderAndStatusbar() {
        // The flag is flipped first, so every call alternates, and the header is visible exactly
        // when the screen is not full screen.
        isFullScreen = !isFullScreen;
        MainFragmentActivity activity = (MainFragmentActivity) requireActivity();
        activity.showHideHeaderView(!isFullScreen);
        if (isFullScreen) {
            // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Gets the new state, so the header's map icon always matches the current mode.
        activity.setMapMenu(isFullScreen);
    }
}
