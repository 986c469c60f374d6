/*
 * Hosts the app's screens as fragments and manages the header, the side drawer, company switching
 * and data sync around them. Root screens come in through the switchTo helpers, which clear the
 * back stack and record their tag in CURRENT_TOP, and onBackPressed reads that tag to ask before
 * leaving a screen with unsaved edits. Sync is reached from the sync button, a company change, the
 * startup check in onCreate and a per-minute thread that posts to the main-thread handler. The
 * button, company and timed paths run SyncService.syncAll first whenever
 * QueryDatabase.checkForSync returns true, then either rebuild local data through SyncAtLogin in
 * startSync or send the job appointment ids request. The preference pref_time gates the automatic
 * checks, while pref_company_id_old and pref_company_name_old hold the company to restore when a
 * sync reports status 3 or the token expires.
 */
package com.app.scc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanageaccount.ManageAccDetailsBillingLocationFragment;
import com.app.scc.fragmanageaccount.ManageAccDetailsOtherFragment;
import com.app.scc.fragmanageaccount.ManageAccDetailsViewFragment;
import com.app.scc.fragmanageaccount.ManageAccountEquipmentInvoiceViewFragment;
import com.app.scc.fragmanageaccount.ManageAccountFragment;
import com.app.scc.fragmanageaccount.ManageAccountPartsDialogFragment;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.fragmanageaccount.ManageServicePerformedDetailsFragment;
import com.app.scc.fragmanagereport.ManageReportEquipmentViewFragment;
import com.app.scc.fragmanagereport.ReportFragment;
import com.app.scc.fragment.ChangePasswordFragment;
import com.app.scc.fragment.CheckInOutFragment;
import com.app.scc.fragment.DashboardFragment;
import com.app.scc.fragment.FutureScheduleFragment;
import com.app.scc.fragment.LoginFragment;
import com.app.scc.fragment.MailFragment;
import com.app.scc.fragment.ManageAppointmentFragment;
import com.app.scc.fragment.ManageJobDetailFragment;
import com.app.scc.fragment.MapFragment;
import com.app.scc.fragment.MyAccountFragment;
import com.app.scc.fragment.NavigationFragment;
import com.app.scc.fragment.ReceivePaymentPopupFragment;
import com.app.scc.fragment.RolodexFragment;
import com.app.scc.fragment.SearchCallFragment;
import com.app.scc.interfaces.CallBack;
import com.app.scc.jsonparser.ParserJobAppointmentIds;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsCompany;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.service.SyncService;
import com.app.scc.sync.SyncAtLogin;
import com.app.scc.sync.SyncLock;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.utility.CameraImageHandler;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class MainFragmentActivity extends AppCompatActivity implements View.OnClickListener, OnRequestPermission{
    private static final String TAG = MainFragmentActivity.class.getSimpleName();
    /**
     * Request code sent with the job appointment ids call in callJobAppointmentIds. The listener
     * acts only on responses that carry this code, so both places must keep the same value.
     */
    private static final int REQ_GET_JOB_APPOINTMENT_IDS = 1001;

    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000). The startup check and the minute tick
     * start a background check only when more than this has passed since pref_time. It is public
     * and not final, so each check uses whatever value it holds at that moment.
     */
    public static long SYNC_INTERVAL = 10 * 60 * 1000L;
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000).
     */
    public static long BG_SYNC_INTERVAL = 5 * 60 * 1000L;

    /**
     * Tag of the screen last put in the main container through switchFragment or setCurrentTop.
     * Because it is static, every instance of this activity shares it and it survives activity
     * recreation within the process. onBackPressed compares it with exact case, while
     * switchFragment compares tags ignoring case.
     */
    private static String CURRENT_TOP = "";

    /**
     * Static, so the drawer helpers act on the drawer of whichever activity last ran init. The
     * helpers return quietly while it is still null.
     */
    private static DrawerLayout drawer;
    private RelativeLayout relativeHeader;
    private LinearLayout linearNavMenu;
    private FrameLayout frmContainer;
    private ImageView imgExpandCollapse;
    private ImageView imgLeft;
    private ImageView imgLeftArrow;
    private ImageView imgRight;
    private TextView txtTitle;
    private RelativeLayout relativeMailCount;
    private TextView txtMailCount = null;
    private ImageView imgSync;

    /**
     * Holds only the most recently started sync task. Starting another one replaces the reference,
     * so onDestroy cancels just the latest.
     */
    private AsyncTask asyncTask;

    /**
     * Index, in the company list, of the row currently ticked in the company dialog.
     * openCompanyDialog resets it and the list's click listener updates it.
     */
    int selected = 0;

    /**
     * Lets a fragment shown by other means record itself as the current screen, so onBackPressed
     * applies its unsaved-changes check.
     */
    public static void setCurrentTop(String currentTopFragment){
        CURRENT_TOP = currentTopFragment;
    }

    /**
     * Callback for the job appointment ids request started in callJobAppointmentIds. doBackGround
     * turns a successful raw reply into a parsed response. onTaskComplete then refreshes the mail
     * badge and may offer a full sync.
     */
    private final AsyncTaskCompleteListener asyncTaskCompleteListener = new AsyncTaskCompleteListener() {
        @Override
        public ClsNetworkResponse doBackGround(ClsNetworkResponse clsNetworkResponse) {
            // Parsing happens only when the reply succeeded, has a body and carries
            // REQ_GET_JOB_APPOINTMENT_IDS. Any other response is passed on unchanged.
            if(clsNetworkResponse.isSuccess() && (clsNetworkResponse.getResult_String() != null) && (clsNetworkResponse.getRequestCode() == REQ_GET_JOB_APPOINTMENT_IDS)){
                ParserJobAppointmentIds parser = new ParserJobAppointmentIds(clsNetworkResponse);
                clsNetworkResponse = parser.parse();
            }
            return clsNetworkResponse;
        }

        @Override
        public void onTaskComplete(ClsNetworkResponse clsNetworkResponse) {
            // Failed replies and responses for other request codes leave the badge, pref_time and
            // the dialog untouched.
            if(clsNetworkResponse.isSuccess() && (clsNetworkResponse.getRequestCode() == REQ_GET_JOB_APPOINTMENT_IDS)){
                setMailCountInTextView();
                // The parser sets isJobRecordChanged. pref_time is stored for every reply, before
                // any prompt, so the minute tick waits SYNC_INTERVAL again and does not ask again
                // while this dialog is open, whatever the user picks.
                PreferenceData.storeValue("pref_time", System.currentTimeMillis());
                if(clsNetworkResponse.isJobRecordChanged()){
                    ProgressDialogUtility.showAlertWithClickEvent(MainFragmentActivity.this, R.string.sync, R.string.job_record_has_been_changed_would_you_like_to_sync, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                        @Override
                        public void onDialogButtonClick(int whichButton) {
                            // whichButton 1 starts the full sync. Cancel keeps local data as it is
                            // until a later check, which comes no sooner than SYNC_INTERVAL
                            // because pref_time was just stamped.
                            if(whichButton == 1){
                                startSync();
                            }
                        }
                    }, R.string.ok, R.string.cancel);
                }
            }
        }
    };

    /**
     * Per-minute checker, started in onResume and stopped in onPause.
     */
    private MySyncCheckThread mySyncCheckThread;
    /**
     * Last value passed to setNavMenu. onConfigurationChanged reads it to decide whether the
     * expand/collapse toggle may appear.
     */
    private boolean isMenuTemp = false;

    /**
     * Created with no looper argument while the activity is constructed, so it binds to the main
     * thread's looper. Messages from the checker thread and from checkSync are therefore handled
     * on the thread that may touch dialogs and views. arg1 selects the action: 1 follows a company
     * change and 2 is a periodic tick.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utility.log(TAG, "handleMessage arg1 = "+msg.arg1);
            // arg1 1 comes from checkSync after the company was switched, with the chosen
            // ClsCompany in obj. If checkForSync still returns true, the user can go on with
            // startSync or retry the whole company step. Otherwise startSync runs at once.
            if(msg.arg1 == 1){
                if(QueryDatabase.getInstance().checkForSync()){
                    ProgressDialogUtility.showAlertWithClickEvent(MainFragmentActivity.this, R.string.sync, R.string.sync_problem, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                        @Override
                        public void onDialogButtonClick(int whichButton) {
                            if(whichButton == 1) {
                                startSync();
                            }else {
                                // Retry runs checkSync again with the same company, which repeats
                                // syncAll before switching.
                                checkSync((ClsCompany) msg.obj);
                            }
                        }
                    }, R.string.ok, R.string.retry);
                }else {
                    startSync();
                }
            }else if(msg.arg1 == 2){
                // Tick from MySyncCheckThread. It does nothing while SyncLock reports a sync in
                // progress, without internet, when logged out, or when pref_time is not yet more
                // than SYNC_INTERVAL old. Example: with pref_time stamped at T, a tick at T + 9
                // minutes sees 540000 ms and stops here. One at T + 11 minutes sees 660000 ms,
                // above 600000, and starts checkSyncInBackground.
                if(!SyncLock.isSyncing()){
                    if(Utility.checkInternetConnection(MainFragmentActivity.this)
                        && PreferenceData.getBoolean("pref_is_logged_in")){
                        if((System.currentTimeMillis() - PreferenceData.getLong("pref_time")) > SYNC_INTERVAL) {
                            Utility.log(TAG, "msg handler Sync Dialog Execute");
                            checkSyncInBackground();
                        }
                    }
                }
            }
        }
    };

    /**
     * Posts the toast to the UI thread, so it may be called from any thread. A String is shown as
     * text, an Integer as a string resource id, and any other type shows nothing. Calls that pass
     * an Activity bind to this overload rather than the Context one, since Activity is the more
     * specific type.
     */
    public static void toast(Activity activity, Object toast) {
        if (activity == null || toast == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (toast instanceof String)
                    Toast.makeText(activity, (String) toast, Toast.LENGTH_SHORT).show();
                else if (toast instanceof Integer)
                    Toast.makeText(activity, (int) toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the toast on the calling thread, so it must be called from a thread with a looper,
     * normally the main thread. A null value, or one that is neither String nor Integer, shows
     * nothing because both instanceof tests fail.
     */
    public static void toast(Context context, Object toast) {
        if (context == null) {
            return;
        }
        if (toast instanceof String)
            Toast.makeText(context, (String) toast, Toast.LENGTH_SHORT).show();
        else if (toast instanceof Integer)
            Toast.makeText(context, (int) toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        Utility.trimLogFile();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // init must run before setTheme and before the first fragment switch, because both use the
        // header views and the drawer that init looks up.
        init();
        setTheme();
        // The first screen follows the stored login flag: the login screen when it reads false,
        // appointments otherwise.
        if (!PreferenceData.getBoolean("pref_is_logged_in")) {
            switchToLogin();
        } else {
            switchToManageAppointment();
        }
        Utility.logDeviceInfo();
        // SyncService is started on every creation. isActivityRunning marks this activity as
        // present until onDestroy clears it.
        startService(new Intent(this, SyncService.class));
        SyncService.isActivityRunning = true;
        // Same due-check as the handler's tick, except that it does not consult SyncLock.
        if(Utility.checkInternetConnection(this) && PreferenceData.getBoolean("pref_is_logged_in")){
            if((System.currentTimeMillis() - PreferenceData.getLong("pref_time")) > SYNC_INTERVAL) {
                Utility.log("TAG", "onCreate Sync Dialog Execute");
                checkSyncInBackground();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SyncService.isActivityRunning = false;
        // Cancelling with true interrupts a running syncAll. A cancelled task skips onPostExecute,
        // so its follow-up startSync or request is not made. Only the task held in asyncTask is
        // affected.
        if(asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    /**
     * Looks up the header, drawer and container views and registers this activity as the click
     * listener for the header buttons, the mail badge and the toggle; onClick dispatches on the
     * view id. The badge is filled at the end, so it shows the stored count from the start.
     */
    private void init() {
        drawer = findViewById(R.id.drawer_layout);
        relativeHeader = findViewById(R.id.relativeHeader);
        linearNavMenu = findViewById(R.id.linearNavMenu);
        imgLeft = findViewById(R.id.imgLeft);
        imgLeft.setOnClickListener(this);
        imgLeftArrow = findViewById(R.id.imgLeftArrow);
        imgLeftArrow.setOnClickListener(this);
        imgRight = findViewById(R.id.imgRight);
        imgRight.setOnClickListener(this);
        txtTitle = findViewById(R.id.txtTitle);
        txtMailCount = findViewById(R.id.txtMailCount);
        relativeMailCount = findViewById(R.id.relativeMailCount);
        relativeMailCount.setOnClickListener(this);
        imgSync = findViewById(R.id.imgSync);
        imgSync.setOnClickListener(this);
        frmContainer = findViewById(R.id.frmContainer);
        imgExpandCollapse = findViewById(R.id.imgExpandCollapse);
        imgExpandCollapse.setOnClickListener(this);

        setMailCountInTextView();
    }

    /**
     * Replaces the main container's content, records tag as CURRENT_TOP, then sets the header and
     * drawer from the tag. LoginFragment, ForgotFragment and ChangePasswordFragment hide the
     * header and lock the drawer. ManageAppointmentFragment, SearchCallFragment and MailFragment
     * show the header with the drawer unlocked. Every other tag shows the header with the drawer
     * locked. tag must not be null, since equalsIgnoreCase is called on it.
     */
    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the switch go ahead after the activity state was saved,
        // where commit would throw. The transaction is only queued, so the header and drawer
        // changes below are applied before the new fragment attaches.
        fragmentTransaction.commitAllowingStateLoss();
        CURRENT_TOP = tag;

        if (tag.equalsIgnoreCase("LoginFragment")) {
            lockDrawer();
            showHideHeaderView(false);
        } else if (tag.equalsIgnoreCase("ForgotFragment")) {
            lockDrawer();
            showHideHeaderView(false);
        } else if (tag.equalsIgnoreCase("ChangePasswordFragment")) {
            lockDrawer();
            showHideHeaderView(false);
        } else {
            showHideHeaderView(true);
            if (tag.equalsIgnoreCase("ManageAppointmentFragment")) {
                unlockDrawer();
            } else if (tag.equalsIgnoreCase("SearchCallFragment")) {
                unlockDrawer();
            } else if (tag.equalsIgnoreCase("MailFragment")) {
                unlockDrawer();
            } else {
                lockDrawer();
            }
        }
    }

    /**
     * Puts a job detail screen into the side container frmContainer, not the main one. It adds no
     * back-stack entry and leaves CURRENT_TOP unchanged. The tag is "ManageJobDetailFragment" + 1,
     * the string ManageJobDetailFragment1. Plain commit throws if it runs after the activity state
     * was saved.
     */
    public void switchToDetailsFragment(ClsAppointment clsAppointment, boolean isFromSearchCall) {
        ManageJobDetailFragment fragment = new ManageJobDetailFragment();
        fragment.setClsAppointment(clsAppointment);
        fragment.setFromTempDisplay(true);
        // The search-call flag is set only when true; otherwise the fragment keeps its own
        // default.
        if (isFromSearchCall) {
            fragment.setFromSearchCall(isFromSearchCall);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frmContainer, fragment, "ManageJobDetailFragment" + 1);
        fragmentTransaction.commit();
    }

    /**
     * fragment must be a DialogFragment, or the cast throws ClassCastException. The tag "dialog"
     * is the one popAll looks up to dismiss it.
     */
    public void showDialog(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment newFragment = (DialogFragment)fragment;
        newFragment.show(fragmentTransaction, "dialog");
    }

    /**
     * Pops a single back-stack entry. With an empty stack it does nothing, rather than finishing
     * the activity.
     */
    public void goBack() {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The pop is queued at once, ahead of any transaction the caller commits next. The dialog
     * dismissal is posted to the main looper so it runs after the current work. Both are skipped
     * once the activity is finishing or destroyed, where fragment operations would fail.
     */
    public void popAll() {
        if(!isFinishing() && !isDestroyed() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if(!isFinishing() && !isDestroyed()) {
                // Dismiss a dialog fragment if it exists
                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                if(dialogFragment != null && dialogFragment instanceof DialogFragment) {
                    ((DialogFragment) dialogFragment).dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Returns null when no fragment carries the tag.
     */
    public Fragment getFragmentFromTag(String tag) {
        if(getSupportFragmentManager() !=null)
            return getSupportFragmentManager().findFragmentByTag(tag);
        return null;
    }

    public void openDrawer() {
        if(drawer == null)
            return;
        drawer.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        if(drawer == null)
            return;
        drawer.closeDrawer(GravityCompat.START);
    }

    public void lockDrawer(){
        if(drawer == null)
            return;
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops an edge swipe from opening it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer(){
        if(drawer == null)
            return;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Order of handling: an open drawer is closed first. On an empty back stack while logged in,
     * the user must confirm before the app exits. Otherwise screens named by CURRENT_TOP that can
     * hold edits ask whether to save before going back, and the map first leaves full screen. A
     * screen whose fragment is not found under its tag, or that reports no changes, goes back
     * normally.
     */
    @Override
    public void onBackPressed() {
        // Looked up again here rather than read from the static field, so it is this activity's
        // own drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When logged out with an empty back stack, this confirmation is skipped and the
            // CURRENT_TOP checks below decide.
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 0 && PreferenceData.getBoolean("pref_is_logged_in")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.alert_dialog_title));
                builder.setMessage(R.string.are_you_sure_you_want_to_exit_);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish runs only after OK. Cancel has no listener and just closes the
                        // dialog.
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }else {

                if(CURRENT_TOP.equals("ManageReportEquipmentViewFragment")){
                    // Example: CURRENT_TOP is ManageReportEquipmentViewFragment and its isChanged
                    // returns true, so the save prompt appears and nothing is popped until the
                    // user answers. Each cast here depends on the fragment stored under that tag
                    // being of the named class; another class under the same tag would throw
                    // ClassCastException.
                    ManageReportEquipmentViewFragment fragment = (ManageReportEquipmentViewFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if (CURRENT_TOP.equals("ReportFragment")) {
                    ReportFragment fragment = (ReportFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccountingDetailsFragment")){
                    ManageAccountingDetailsFragment fragment = (ManageAccountingDetailsFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccDetailsViewFragment")){
                    ManageAccDetailsViewFragment fragment = (ManageAccDetailsViewFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccDetailsBillingLocationFragment")){
                    ManageAccDetailsBillingLocationFragment fragment = (ManageAccDetailsBillingLocationFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccDetailsOtherFragment")){
                    ManageAccDetailsOtherFragment fragment = (ManageAccDetailsOtherFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccountEquipmentInvoiceViewFragment")){
                    ManageAccountEquipmentInvoiceViewFragment fragment = (ManageAccountEquipmentInvoiceViewFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageServicePerformedDetailsFragment")){
                    ManageServicePerformedDetailsFragment fragment = (ManageServicePerformedDetailsFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccountPartsDialogFragment")){
                    ManageAccountPartsDialogFragment fragment = (ManageAccountPartsDialogFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ManageAccountFragment")){
                    ManageAccountFragment fragment = (ManageAccountFragment)getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("ReceivePaymentPopupFragment")){
                    ReceivePaymentPopupFragment fragment = (ReceivePaymentPopupFragment) getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isChanged()){
                            showIsChangedAlert(fragment);
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else if(CURRENT_TOP.equals("MapFragment")){
                    // For the map, a back press first calls showHideHeaderAndStatusbar while
                    // isFullScreen is true. The screen is left only when isFullScreen is false.
                    MapFragment fragment = (MapFragment) getFragmentFromTag(CURRENT_TOP);
                    if(fragment != null){
                        if(fragment.isFullScreen){
                            fragment.showHideHeaderAndStatusbar();
                        }else {
                            super.onBackPressed();
                        }
                    }else {
                        super.onBackPressed();
                    }
                }
                else{
                    // Tags with no check, which include every screen reached through a switchTo
                    // helper, take the default back action.
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Asks whether to save the edits on fragment. Yes calls that fragment's own save method,
     * chosen by its class, and does not go back here. No closes the prompt and runs the activity's
     * default back action directly. A fragment of any other class gets no save call.
     */
    private void showIsChangedAlert(final Fragment fragment){
        ProgressDialogUtility.showAlertWithClickEvent(this, R.string.alert_dialog_title, R.string.alert_would_you_like_to_save_the_changes_you_have_made, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
            @Override
            public void onDialogButtonClick(int whichButton) {
                // whichButton 1 is treated as the save choice and 2 as the discard choice; any
                // other value does nothing.
                if(whichButton == 1){
                    if(fragment instanceof ManageReportEquipmentViewFragment) {
                        ((ManageReportEquipmentViewFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ReportFragment) {
                        ((ReportFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ManageAccountingDetailsFragment) {
                        ((ManageAccountingDetailsFragment)fragment).saveAllData(false);
                    }
                    else if(fragment instanceof ManageAccDetailsViewFragment) {
                        ((ManageAccDetailsViewFragment)fragment).onClickImgSave();
                    }
                    else if(fragment instanceof ManageAccDetailsBillingLocationFragment) {
                        ((ManageAccDetailsBillingLocationFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ManageAccDetailsOtherFragment) {
                        ((ManageAccDetailsOtherFragment)fragment).onClickImgSave();
                    }
                    else if(fragment instanceof ManageAccountEquipmentInvoiceViewFragment) {
                        ((ManageAccountEquipmentInvoiceViewFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ManageServicePerformedDetailsFragment) {
                        ((ManageServicePerformedDetailsFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ManageAccountPartsDialogFragment) {
                        ((ManageAccountPartsDialogFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ManageAccountFragment) {
                        ((ManageAccountFragment)fragment).onClickBtnSave();
                    }
                    else if(fragment instanceof ReceivePaymentPopupFragment) {
                        ((ReceivePaymentPopupFragment) fragment).onClickBtnSave();
                    }
                }else if(whichButton == 2){
                    ProgressDialogUtility.dismiss();
                    // MainFragmentActivity.super skips this class's onBackPressed. That way the
                    // unsaved-changes check does not run again and show the same prompt.
                    MainFragmentActivity.super.onBackPressed();
                }
            }
        }, R.string.yes, R.string.no);
    }

    public void showHideHeaderView(boolean isVisible) {
        if (relativeHeader != null) {
            relativeHeader.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(Utility.filter(title));
        }
    }

    /**
     * Switches the header between two layouts. true shows the menu, right and sync buttons,
     * unlocks the drawer, and hides both the side container and the toggle. false shows the back
     * arrow, locks the drawer and offers the toggle, leaving the side container as it was. The
     * value is kept in isMenuTemp for later configuration changes.
     */
    public void setNavMenu(boolean isMenuTemp) {
        this.isMenuTemp = isMenuTemp;
        if (isMenuTemp) {
            imgLeft.setVisibility(View.VISIBLE);
            imgLeftArrow.setVisibility(View.GONE);
            imgRight.setVisibility(View.VISIBLE);
            imgSync.setVisibility(View.VISIBLE);
            unlockDrawer();
            setExpandCollapseBtnVisibility(View.GONE);
            setContainerViewVisibility(View.GONE);
        } else {
            imgLeft.setVisibility(View.GONE);
            imgLeftArrow.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.GONE);
            imgSync.setVisibility(View.GONE);
            lockDrawer();
            setExpandCollapseBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the toggle's icon in step with the container: ic_merge while the container is visible,
     * ic_split while it is hidden.
     */
    private void setContainerViewVisibility(int visibility) {
        frmContainer.setVisibility(visibility);
        setExpandCollapseDrawable(visibility == View.VISIBLE);
    }

    private void setExpandCollapseBtnVisibility(int visibility){
        // A request for VISIBLE shows the toggle only on a tablet or in landscape; on a phone in
        // portrait it stays GONE. Any other value hides it.
        if(visibility == View.VISIBLE && (Utility.isTablet(this) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
            imgExpandCollapse.setVisibility(View.VISIBLE);
        }else {
            imgExpandCollapse.setVisibility(View.GONE);
        }
    }

    private void setExpandCollapseDrawable(boolean isExpanded){
        imgExpandCollapse.setImageResource(isExpanded ? R.drawable.ic_merge : R.drawable.ic_split);
    }

    /**
     * Always makes the right button visible. The icon is ic_full_screen when isFullScreen is true
     * and ic_normal_screen otherwise.
     */
    public void setMapMenu(boolean isFullScreen) {
        imgRight.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            imgRight.setImageResource(R.drawable.ic_full_screen);
        } else {
            imgRight.setImageResource(R.drawable.ic_normal_screen);
        }
    }

    /**
     * Colours the header and the drawer menu with the stored theme colour. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read, so the stored value must be in a form
     * it accepts, such as #RRGGBB.
     */
    private void setTheme() {
        if(relativeHeader != null) {
            String colorCode = PreferenceData.getThemeColor();
            relativeHeader.setBackgroundColor(Color.parseColor(colorCode));
            linearNavMenu.setBackgroundColor(Color.parseColor(colorCode));
        }
    }

    /**
     * Runs only for configuration changes the activity handles itself. It hides the side container
     * and recomputes the toggle for the new orientation. Example: with isMenuTemp false, turning a
     * phone to landscape shows the toggle and turning it back to portrait hides it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utility.log("onConfigurationChanged : "+newConfig.orientation);
        setContainerViewVisibility(View.GONE);
        setExpandCollapseBtnVisibility(isMenuTemp ? View.GONE : View.VISIBLE);
    }

    /**
     * The switchTo helpers clear the back stack first so the new root screen is the only entry.
     * popAll queues the pop first, so it runs before the replace committed here.
     */
    public void switchToSearchCall() {
        popAll();
        switchFragment(new SearchCallFragment(), "SearchCallFragment", false);
    }

    public void switchToManageAppointment() {
        popAll();
        switchFragment(new ManageAppointmentFragment(), "ManageAppointmentFragment", false);
    }

    public void switchToMail() {
        popAll();
        switchFragment(new MailFragment(), "MailFragment", false);
    }

    public void switchToDashboard() {
        popAll();
        switchFragment(new DashboardFragment(), "DashboardFragment", false);
    }

    public void switchToFutureSchedule() {
        popAll();
        switchFragment(new FutureScheduleFragment(), "FutureScheduleFragment", false);
    }

    public void switchToRolodex() {
        popAll();
        switchFragment(new RolodexFragment(), "RolodexFragment", false);
    }

    public void switchToCheckInOut() {
        popAll();
        switchFragment(new CheckInOutFragment(), "CheckInOutFragment", false);
    }

    public void switchToMyAccount() {
        popAll();
        switchFragment(new MyAccountFragment(), "MyAccountFragment", false);
    }

    public void switchToLogin() {
        popAll();
        switchFragment(new LoginFragment(), "LoginFragment", false);
    }

    /**
     * Unlike the other switchTo helpers, this keeps the back stack and adds an entry, so back
     * returns to the previous screen.
     */
    public void switchToChangePassword() {
        switchFragment(new ChangePasswordFragment(), "ChangePasswordFragment", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeftArrow:
                // The header arrow goes through onBackPressed, so it gets the same drawer, exit
                // and unsaved-changes handling as the system back.
                onBackPressed();
                break;
            case R.id.imgLeft:
                openDrawer();
                break;
            case R.id.imgRight:
                openCompanyDialog();
                break;
            case R.id.imgSync:
                syncDialog();
                break;
            case R.id.imgExpandCollapse:
                if(frmContainer != null) {
                    // Flips the side container between shown and hidden;
                    // setContainerViewVisibility also updates the toggle icon to match.
                    setContainerViewVisibility(frmContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.relativeMailCount:
                switchToMail();
                break;
        }
    }

    /**
     * Lists the stored companies in a single-choice dialog with the current one preselected, then
     * hands the chosen one to checkSync. Internet is checked both before opening and again on OK,
     * since the connection can drop while the dialog is open.
     */
    private void openCompanyDialog() {
        if (!Utility.checkInternetConnection(this)) {
            toast(this, "Internet connection required to change Company");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select company");
        String companyId = PreferenceData.getCompanyId();
        // Reset so a choice from an earlier opening does not carry over. If no company id matches,
        // the first entry stays preselected.
        selected = 0;
        // add a list
        int i = 0;
        // An empty company list gives an empty choice list, and pressing OK then does nothing.
        final ArrayList<ClsCompany> listCompanies = QueryDatabase.getInstance().getCompanyData();
        final String[] strings = new String[listCompanies.size()];
        for (ClsCompany clsCompany : listCompanies) {
            strings[i] = clsCompany.getCompanyName();
            // Ids are compared ignoring case; if several match, the last one wins. Example:
            // companies A, B and C, with the stored id equal to B's id, give selected = 1.
            if (clsCompany.getCompanyId().equalsIgnoreCase(companyId)) {
                selected = i;
            }
            i++;
        }
        // Each tap stores its index, so OK acts on the last row tapped.
        builder.setSingleChoiceItems(strings, selected, (dialog, which) -> selected = which);
        // add OK and Cancel buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (!Utility.checkInternetConnection(MainFragmentActivity.this)) {
                MainFragmentActivity.toast(MainFragmentActivity.this, "Internet connection required to change Company");
            } else if (!listCompanies.isEmpty()) {
                checkSync(listCompanies.get(selected));
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {

        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Switches to clsCompany. When checkForSync returns true, syncAll runs first behind a progress
     * dialog. The switch then happens only if checkForSync returns false, after which the handler
     * gets arg1 1 and decides on startSync. Otherwise the switch is immediate and startSync
     * follows. In both paths the current id and name are copied to the _old keys before being
     * overwritten, so a later status 3 or token expiry can restore them.
     */
    private void checkSync(final ClsCompany clsCompany) {
        if (QueryDatabase.getInstance().checkForSync()) {
            asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ProgressDialogUtility.show(MainFragmentActivity.this, "Syncing records, please wait...", false);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    SyncService.syncAll(MainFragmentActivity.this);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    ProgressDialogUtility.dismiss();
                    // The null check comes after syncAll, so a null company still runs the sync
                    // but changes nothing.
                    if (clsCompany == null) {
                        Utility.log(TAG, "clsCompany is NULL, check this....");
                        return;
                    }
                    if (QueryDatabase.getInstance().checkForSync()) {
                        // The company stays as it was, and no further sync starts, while
                        // checkForSync still returns true.
                        MainFragmentActivity.toast(MainFragmentActivity.this, "Sync error occured, please try again...");
                    } else {
                        PreferenceData.storeValue("pref_company_id_old", PreferenceData.getCompanyId());
                        PreferenceData.storeValue("pref_company_name_old", PreferenceData.getString("pref_company_name"));
                        PreferenceData.setCompanyId(clsCompany.getCompanyId());
                        PreferenceData.setCompanyName(clsCompany.getCompanyName());
                        Utility.log(TAG, "Selected company id:" + clsCompany.getCompanyId());
                        MainFragmentActivity.toast(MainFragmentActivity.this, "Company selected Successfully");
                        Message msg = new Message();
                        msg.obj  = clsCompany;
                        msg.arg1 = 1;
                        // The handler receives this on the main thread and, for arg1 1, runs its
                        // own checkForSync test before startSync.
                        handler.sendMessage(msg);
                        SyncLock.end();
                    }
                }
            }.execute();
        } else {
            if (clsCompany == null) {
                Utility.log(TAG, "clsCompany is NULL, check this....");
                return;
            }
            PreferenceData.storeValue("pref_company_id_old", PreferenceData.getCompanyId());
            PreferenceData.storeValue("pref_company_name_old", PreferenceData.getString("pref_company_name"));
            PreferenceData.setCompanyId(clsCompany.getCompanyId());
            PreferenceData.setCompanyName(clsCompany.getCompanyName());
            Utility.log(TAG, "Selected company id:" + clsCompany.getCompanyId());
            MainFragmentActivity.toast(MainFragmentActivity.this, "Company selected Successfully");
            startSync();
        }
    }

    /**
     * Starts the GPS service, then asks SyncAtLogin for master data for the stored user and
     * company, and reacts to the status it reports. Status 2 is handled as an expired token.
     * Status 3 restores the previous company and returns to appointments. Status 1 makes the
     * current company the new fallback, stamps pref_time, refreshes the mail badge and returns to
     * appointments. Any other status does nothing.
     */
    private void startSync() {
        Utility.startGpsService(this, this, null);
        SyncAtLogin syncAtLogin;
        syncAtLogin = new SyncAtLogin(MainFragmentActivity.this);
        syncAtLogin.setCallBack(new CallBack() {
            @Override
            public void onCall(Object object) {
                String status = (String) object;
                status = Utility.filter(status);
                // The status passes through Utility.filter and is compared ignoring case. The cast
                // to String throws if the callback delivers another type.
                if (status.equalsIgnoreCase("2")) {
                    handleTokenExpired();
                } else if (status.equalsIgnoreCase("3")) {
                    PreferenceData.setCompanyId(PreferenceData.getString("pref_company_id_old"));
                    PreferenceData.setCompanyName(PreferenceData.getString("pref_company_name_old"));

                    MainFragmentActivity.this.switchToManageAppointment();
                } else if (status.equalsIgnoreCase("1")) {
                    MainFragmentActivity.this.setMailCountInTextView();
                    // After a successful sync, the current company becomes the one to restore on a
                    // later failure.
                    PreferenceData.storeValue("pref_company_id_old", PreferenceData.getCompanyId());
                    PreferenceData.storeValue("pref_company_name_old", PreferenceData.getString("pref_company_name"));
                    PreferenceData.storeValue("pref_time", System.currentTimeMillis());
                    MainFragmentActivity.this.switchToManageAppointment();
                }
            }
        });
        if (Utility.checkInternetConnection(this)) {

            // Local records are deleted only when checkForSync returns false, and the deletion
            // finishes before callMasterData is made. When it returns true, the records are kept.
            if(!QueryDatabase.getInstance().checkForSync()) {
                Utility.log("Deleting All Records from MainFragment");
                QueryDatabase.getInstance().deleteAllRecords();
            }
            syncAtLogin.callMasterData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
        } else {
            // Without internet only a toast appears and the callback never runs, so no status
            // handling takes place.
            Utility.log("On Syncing", "internet connection not available");
            MainFragmentActivity.toast(this, "Internet connection required");
        }
    }

    public void updateProfileImage() {
        // The navigation fragment is found by its container id fragNavigation and cast to
        // NavigationFragment. Nothing happens when that container holds no fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragNavigation);
        if (fragment != null) {
            NavigationFragment navigationFragment = (NavigationFragment) fragment;
            navigationFragment.notifyImageUpdate();
        }
    }

    private void syncDialog() {
        // Stamping pref_time before the prompt stops the minute tick from starting a background
        // check while the dialog is open, or for SYNC_INTERVAL after it.
        PreferenceData.storeValue("pref_time", System.currentTimeMillis());
        ProgressDialogUtility.showAlertWithClickEvent(MainFragmentActivity.this, R.string.sync, R.string.sync_msg1, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
            @Override
            public void onDialogButtonClick(int whichButton) {
                if(whichButton == 1){
                    checkSync();
                }
            }
        }, R.string.ok, R.string.cancel);
    }
    /**
     * Manual sync path. When checkForSync returns true, the log flag is forced on, device info is
     * logged, and syncAll runs behind a progress dialog before startSync, after which the flag's
     * earlier value is put back. Otherwise startSync runs directly.
     */
    private void checkSync() {
        if(QueryDatabase.getInstance().checkForSync()) {
            // The earlier value is kept in a final local so onPostExecute can restore it.
            final boolean isLogEnabled = PreferenceData.getBoolean("pref_is_log_enable");
            if(!isLogEnabled){
                PreferenceData.storeValue("pref_is_log_enable", true);
            }
            Utility.logDeviceInfo();
            asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ProgressDialogUtility.show(MainFragmentActivity.this, "Syncing records, please wait...", false);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    SyncService.syncAll(MainFragmentActivity.this);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    ProgressDialogUtility.dismiss();
                    startSync();
                    PreferenceData.storeValue("pref_is_log_enable", isLogEnabled);
                }
            }.execute();
        } else {
            startSync();
        }
    }

    /**
     * Quiet version used by the startup check and the minute tick: no progress dialog, syncAll
     * first when checkForSync returns true, then the job appointment ids request. Its reply
     * reaches asyncTaskCompleteListener.
     */
    private void checkSyncInBackground() {
        if (QueryDatabase.getInstance().checkForSync()) {
            asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    SyncService.syncAll(MainFragmentActivity.this);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    callJobAppointmentIds(PreferenceData.getUserId(), PreferenceData.getCompanyId());
                }
            }.execute();
        }else {
            callJobAppointmentIds(PreferenceData.getUserId(), PreferenceData.getCompanyId());
        }
    }

    /**
     * Sends the job appointment ids request for userId and companyAccessId as a non-multipart
     * call, with asyncTaskCompleteListener as its callback.
     */
    public void callJobAppointmentIds(String userId, String companyAccessId){
        Utility.log("Log", "Where from : UserId = "+userId);
        String masterUserId = QueryDatabase.getInstance().getColumnFromTable("MasterUserId", "Users", "UserId = "+userId);
        NetworkTask networkTask = new NetworkTask(MainFragmentActivity.this);
        networkTask.setIsMultipart(false);
        networkTask.setmCallback(asyncTaskCompleteListener);
        Utility.log("TAG", "UserId(Request) :: "+masterUserId+" == "+userId);
        networkTask.setListParams(new NetworkParam().getAppointmentParam(userId, companyAccessId));

        // Passing the constant through String.valueOf keeps the code sent equal to the one the
        // listener checks.
        networkTask.execute(NetworkParam.METHOD_GET_JOB_APPOINTMENT_IDS, String.valueOf(REQ_GET_JOB_APPOINTMENT_IDS), false);
    }

    /**
     * Shows the stored mail count on the header badge. A positive number is shown. Zero, a
     * negative number or an empty value hides the badge, and text that is not a number is shown as
     * it is. Examples: "3" shows 3, "0" hides the badge, "abc" shows abc. It does nothing before
     * init has found the badge view.
     */
    public void setMailCountInTextView() {
        Utility.log("TAG", "Executed setMailCountInTextView");
        if (txtMailCount != null) {
            String mailCount = PreferenceData.getMailCount();
            if(Utility.isNotEmpty(mailCount)) {
                try {
                    if(Integer.parseInt(mailCount) > 0){
                        setMailCountViewVIsibility(View.VISIBLE);
                        txtMailCount.setText(mailCount);
                    }else {
                        txtMailCount.setText("");
                        setMailCountViewVIsibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    txtMailCount.setText(mailCount);
                    setMailCountViewVIsibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }else {
                txtMailCount.setText("");
                setMailCountViewVIsibility(View.GONE);
            }
        }
    }
    private void setMailCountViewVIsibility(int visibility){
        if(relativeMailCount != null){
            relativeMailCount.setVisibility(visibility);
        }
    }

    /**
     * Stamps pref_time before prompting, as syncDialog does, so the minute tick does not prompt as
     * well. OK runs startSync directly, without the checkForSync step.
     */
    public void fullSyncRequestAfterCreateAddOn(){
        PreferenceData.storeValue("pref_time", System.currentTimeMillis());
        ProgressDialogUtility.showAlertWithClickEvent(MainFragmentActivity.this, R.string.sync, R.string.would_you_now_like_to_sync_to_download_the_new_job, false, false, new ProgressDialogUtility.OnDialogButtonClick() {
            @Override
            public void onDialogButtonClick(int whichButton) {
                if(whichButton == 1){
                    startSync();
                }
            }
        }, R.string.ok, R.string.cancel);
    }

    // Wakes up every minute and asks the handler to check whether a background sync is due
    private class MySyncCheckThread extends Thread{
        /**
         * Cleared by stopThread to end the loop; the loop reads it after each sleep or
         * interruption.
         */
        boolean running = true;
        public MySyncCheckThread() {
        }
        /**
         * interrupt wakes the thread from its sleep, so it sees running as false at once instead
         * of up to a minute later.
         */
        public void stopThread(){
            this.running = false;
            this.interrupt();
        }
        @Override
        public void run() {
            super.run();
            // The first message is sent as soon as the thread starts, then one every 60000 ms (one
            // minute), and only while the login flag is set. The handler does the remaining
            // checks.
            while (running) {
                if(PreferenceData.getBoolean("pref_is_logged_in")) {
                    Utility.log(TAG, "MySyncCheckThread wakes up!!!");
                    Message msg = new Message();
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
                try {
                    Thread.sleep(60000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The checker thread and the token-expired receiver exist only between onResume and onPause,
     * so no tick or expiry is handled while the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startSyncCheckThread();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenExpiredReceiver, new IntentFilter("ACTION_TOKEN_EXPIRED"));
    }
    @Override
    protected void onPause() {
        super.onPause();
        stopSyncCheckThread();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenExpiredReceiver);
    }
    private void startSyncCheckThread(){
        // Stopping first means at most one checker thread from this activity runs at a time.
        stopSyncCheckThread();
        mySyncCheckThread = new MySyncCheckThread();
        mySyncCheckThread.start();
    }
    /**
     * join blocks the main thread until the checker leaves its loop, which happens promptly
     * because stopThread interrupts its sleep. The reference is kept, so a second stop on the
     * finished thread returns at once.
     */
    private void stopSyncCheckThread(){
        if(mySyncCheckThread != null){
            mySyncCheckThread.stopThread();
            try {
                mySyncCheckThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request codes 1001 or 1002 are passed to
        // CameraImageHandler; other results stop here.
        if(resultCode == RESULT_OK){
            if(requestCode == 1001 || requestCode == 1002) {
                CameraImageHandler.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        // Any granted request restarts the GPS service, whatever its code.
        Utility.startGpsService(this, this, null);
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {

    }

    /**
     * Local broadcast receiver for ACTION_TOKEN_EXPIRED, registered in onResume and unregistered
     * in onPause.
     */
    private BroadcastReceiver tokenExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleTokenExpired();
        }
    };

    /**
     * Shared by the receiver and startSync's status 2. It closes any progress dialog, restores the
     * company saved in the _old keys and shows the login screen, which also clears the back stack.
     */
    private void handleTokenExpired() {
        ProgressDialogUtility.dismiss();
        PreferenceData.setCompanyId(PreferenceData.getString("pref_company_id_old"));
        PreferenceData.setCompanyName(PreferenceData.getString("pref_company_name_old"));
        switchToLogin();
    }
}
