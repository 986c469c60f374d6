package com.app.scc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.cache.RoundedImageBuilder;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.utility.Utility;

import java.io.File;

/**
 * Drawer menu of MainFragmentActivity (the static fragment R.id.fragNavigation): the user's name
 * and photo, one item per top-level screen, and logout. Every item closes the drawer.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {

    private ImageViewProgress imgProfile;
    private TextView txtName;
    private ImageLoader imageLoader;

    public NavigationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linNavHeader = view.findViewById(R.id.linNavHeader);
        // Color.parseColor throws if the stored theme colour is not a colour string.
        linNavHeader.setBackgroundColor(Color.parseColor(PreferenceData.getThemeColor()));
        imgProfile = view.findViewById(R.id.imgProfile);
        txtName = view.findViewById(R.id.txtName);

        view.findViewById(R.id.txtAppointments).setOnClickListener(this);
        view.findViewById(R.id.txtTodaysJob).setOnClickListener(this);
        view.findViewById(R.id.txtMail).setOnClickListener(this);
        view.findViewById(R.id.txtDashboard).setOnClickListener(this);
        view.findViewById(R.id.txtFutureSchedule).setOnClickListener(this);
        view.findViewById(R.id.txtRolodex).setOnClickListener(this);
        view.findViewById(R.id.txtCheckInOut).setOnClickListener(this);
        view.findViewById(R.id.txtMyAccount).setOnClickListener(this);
        view.findViewById(R.id.txtPartsPull).setOnClickListener(this);
        view.findViewById(R.id.txtLogout).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only here, so notifyImageUpdate checks it for null in case it is called before
        // this point.
        imageLoader = new ImageLoader(requireActivity());
        setUserDetails();

        // The user can change while this fragment lives (login, logout), so the header is read
        // again each time the drawer starts to open.
        final DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        // Without a drawer_layout in the activity, no listener is added and the header is read
        // only once here.
        if (drawer != null) {
            drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                    // Opening starts with the drawer still closed and so reloads the header.
                    // Closing starts while it is still open and does not.
                    if (newState != DrawerLayout.STATE_IDLE && !drawer.isDrawerOpen(GravityCompat.START)) {
                        setUserDetails();
                    }
                }
            });
        }
    }

    private void setUserDetails() {
        txtName.setText(Utility.filter(QueryDatabase.getInstance().getNameFromUser(PreferenceData.getUserId())));
        setProfileImage();
    }

    /**
     * The photo is a URL from the server, or a local file path once the user has picked a new one.
     */
    private void setProfileImage() {
        String picture = Utility.filter(QueryDatabase.getInstance().getProfilePictureFromUser(PreferenceData.getUserId()));
        RoundedImageBuilder rounded = new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.TYPE_ROUND, 0);
        // An empty picture takes the URL path, never the file path. The placeholder here is
        // nav_user_photo, not the My Account default.
        if (picture.length() == 0 || picture.startsWith("http")) {
            imageLoader.displayImageFromUrl(picture, imgProfile, R.drawable.nav_user_photo, rounded, 0);
        } else {
            imageLoader.displayImageFromSdPath(new File(picture), imgProfile, R.drawable.nav_user_photo, rounded);
        }
    }

    /**
     * Called by MainFragmentActivity.updateProfileImage after the user's photo has changed.
     */
    public void notifyImageUpdate() {
        // Calls that arrive before the view and the loader exist are ignored; onActivityCreated
        // reads the photo anyway.
        if (imageLoader != null && imgProfile != null) {
            setProfileImage();
        }
    }

    @Override
    public void onClick(View v) {
        MainFragmentActivity activity = (MainFragmentActivity) requireActivity();
        // The drawer closes before any item runs, logout included.
        activity.closeDrawer();
        switch (v.getId()) {
            case R.id.txtAppointments:
                activity.switchToManageAppointment();
                break;
            case R.id.txtTodaysJob:
                activity.switchToSearchCall();
                break;
            case R.id.txtMail:
                activity.switchToMail();
                break;
            case R.id.txtDashboard:
                activity.switchToDashboard();
                break;
            case R.id.txtFutureSchedule:
                activity.switchToFutureSchedule();
                break;
            case R.id.txtRolodex:
                activity.switchToRolodex();
                break;
            case R.id.txtCheckInOut:
                activity.switchToCheckInOut();
                break;
            case R.id.txtMyAccount:
                activity.switchToMyAccount();
                break;
            case R.id.txtPartsPull:
                // Parts Pull shows a back arrow, so it goes on the back stack over the current screen.
                activity.switchFragment(new PartPullFragment(), "PartPullFragment", true);
                break;
            case R.id.txtLogout:
                logout();
                break;
        }
    }

    /**
     * Clears the session and the local data, then opens the login screen. A remembered email and
     * password are kept, so the login screen can prefill them again.
     */
    private void logout() {
        // These three values are read before clearPref wipes them.
        boolean isRemember = PreferenceData.getBoolean(PreferenceData.PREF_IS_REMEMBER);
        String email = PreferenceData.getString(PreferenceData.PREF_EMAIL);
        String pswd = PreferenceData.getString(PreferenceData.PREF_PSWD);

        PreferenceData.clearPref();
        // Local data goes together with the session, so the next user starts from an empty
        // database.
        QueryDatabase.getInstance().onDelete();

        // Without "remember", the email and password are dropped along with the rest.
        if (isRemember) {
            PreferenceData.storeValue(PreferenceData.PREF_IS_REMEMBER, true);
            PreferenceData.storeValue(PreferenceData.PREF_EMAIL, email);
            PreferenceData.storeValue(PreferenceData.PREF_PSWD, pswd);
        }
        Utility.log("NavigationFragment", "User logged out");
        ((MainFragmentActivity) requireActivity()).switchToLogin();
    }
}
