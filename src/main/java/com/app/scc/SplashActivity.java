/*
 * Launch screen that shows the installed version name, refreshes a stored part-list date, and then
 * either asks the server for the current app version (when online) or goes straight on. Every path
 * ends in procced, which waits until at least SPLASH_TIMEOUT ms have passed since onCreate, then
 * opens MainFragmentActivity and finishes. If the server's version code is higher than the
 * installed one, a dialog offers an update through the Play Store or a reminder later. A local
 * receiver for ACTION_TOKEN_EXPIRED, registered in onCreate and removed in onStop, marks the user
 * as logged out and moves on.
 */
package com.app.scc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.scc.database.QueryDatabase;
import com.app.scc.jsonparser.ParserAppVersion;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    /**
     * Minimum time in milliseconds the splash stays on screen, counted from lStartTime.
     */
    private static final long SPLASH_TIMEOUT = 1200;
    /**
     * Passed to NetworkTask and checked in both callbacks to match a response to this request.
     */
    private final static int REQ_APP_VERSION = 1001;
    private long lStartTime;
    /**
     * Set only when the user picks update now; onResume reads it so returning from the Play Store
     * continues to the main screen.
     */
    boolean isFromPlaystoreUpgrade = false;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        registerTokenReceiver();
        displayCurrentVersion();

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        isFromPlaystoreUpgrade = false;
        // Start of the splash timing that procced subtracts from the current time.
        lStartTime = new Date().getTime();

        //reset the part list check when the stored date lies in the future
        String partListDate = PreferenceData.getPartListDate();
        // A stored date parsed back gives midnight of that day, so a date stored earlier today is
        // not after now and nothing changes; only a date after the current time (for example after
        // the device clock moved back) resets it and clears the part list check table.
        if (Utility.isNotEmpty(partListDate)) {
            String date1 = partListDate;
            SimpleDateFormat sdf = new SimpleDateFormat(PART_LIST_DATE_FORMATE);

            try {
                Date date2 =  sdf.parse(date1);

                if(new Date().before(date2)) {
                    setCurrentDateInPreferance();
                    QueryDatabase.getInstance().deletePartListCheckTable();
                }

            } catch (ParseException e) {
                // An unparsable stored date is replaced with today, but the part list check table
                // is kept.
                setCurrentDateInPreferance();
                e.printStackTrace();
            }

        }
        else{
            setCurrentDateInPreferance();

        }

        // Without a connection the version check is skipped entirely.
        if (Utility.checkInternetConnection(this))
            callAppVersionCode();
        else
            procced();
    }



    private static final String PART_LIST_DATE_FORMATE = "dd-MMM-yyyy";
    /**
     * Only the day is stored, in dd-MMM-yyyy form, so the time of day is lost.
     */
    private void setCurrentDateInPreferance() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat(PART_LIST_DATE_FORMATE);
        PreferenceData.setPartListDate(dateFormat.format(calendar.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after the user left for the Play Store from the update dialog.
        if (isFromPlaystoreUpgrade)
            procced();
    }

    /**
     * @method callAppVersionCode which uses for get the current version code from web and check the
     * local code version.
     */
    public void callAppVersionCode() {
        NetworkTask task = new NetworkTask(this);
        task.setIsMultipart(false);
        task.setIsRequireToken(false);
        task.setmCallback(new AsyncTaskCompleteListener() {
            @Override
            public ClsNetworkResponse doBackGround(ClsNetworkResponse clsNetworkResponse) {
                // Only a successful, non-null response to this request is parsed; anything else is
                // returned unchanged.
                if (clsNetworkResponse.isSuccess() && clsNetworkResponse.getResult_String() != null && clsNetworkResponse.getRequestCode() == REQ_APP_VERSION) {
                    ParserAppVersion parserAppVersion = new ParserAppVersion(clsNetworkResponse);
                    clsNetworkResponse = parserAppVersion.parse();
                }
                return clsNetworkResponse;
            }

            @Override
            public void onTaskComplete(ClsNetworkResponse clsNetworkResponse) {
                if (clsNetworkResponse.getRequestCode() == REQ_APP_VERSION) {
                    ProgressDialogUtility.dismiss();
                    if (clsNetworkResponse.isSuccess()) {
                        // For example, installed code 69 and stored code 70 show the update
                        // dialog; a stored 69 proceeds at once.
                        if (Utility.getAppVersion(SplashActivity.this) <
                                PreferenceData.getAppVersionCode()) {
                            // Records under pref_time when the update prompt was shown.
                            PreferenceData.storeValue("pref_time", System.currentTimeMillis());

                            ProgressDialogUtility.showAlertWithClickEvent(SplashActivity.this,
                                    R.string.update_title,
                                    R.string.version_upgrade_message,
                                    false
                                    ,true,
                                    new ProgressDialogUtility.OnDialogButtonClick() {
                                        @Override
                                        public void onDialogButtonClick(int iViewId) {
                                            // 1: update now, 2: remind later
                                            if (iViewId == 1) {
                                                // No procced here; onResume continues once the
                                                // activity comes back to the foreground.
                                                isFromPlaystoreUpgrade = true;
                                                Utility.openPlayStore(SplashActivity.this);
                                            } else if (iViewId == 2) {
                                                procced();
                                            }
                                        }
                                    }, R.string.ok, R.string.remind_later);

                        } else {
                            procced();
                        }
                    }else {
                        // A failed version check still proceeds, so a network error never holds
                        // the user on the splash screen.
                        procced();
                    }
                }
            }
        });
        String url = NetworkParam.METHOD_EXPORT_ANDROID_APP_VERSION_CODE;
        task.execute(url, String.valueOf(REQ_APP_VERSION), false);
    }

    private void procced() {

        long lEndtime = new Date().getTime();
        System.out.println("lEndtime : " + lEndtime);

        // For example, 400 ms elapsed schedules the launch after 800 ms; 1500 ms elapsed launches
        // at once.
        long lElapsed = lEndtime - lStartTime;
        System.out.println("Elapsed milliseconds: " + lElapsed);
        if (lElapsed < SPLASH_TIMEOUT) {
            Timer timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the activity launch is posted
                    // back to the UI thread.
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity();

                        }
                    });
                }
            }, SPLASH_TIMEOUT - lElapsed);
        } else {
            startActivity();
        }
    }

    private void startActivity() {

        startActivity(new Intent(SplashActivity.this, MainFragmentActivity.class));

        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    void displayCurrentVersion() {
        try {
            Context mContext = AppDelegate.getContext();
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String versionName1 = packageInfo.versionName;
            int versionCode = 0;
            // From API 28 the version code is read through getLongVersionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }

            TextView tv = findViewById(R.id.tvVersionName);
            // Shows the version name with a v prefix, for example 1.69 becomes v1.69.
            tv.setText("v" + versionName1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        //prevents back press on splash screen
    }
    /**
     * On a token-expired broadcast, clears the logged-in flag and continues to the main screen.
     */
    private BroadcastReceiver tokenExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProgressDialogUtility.dismiss();
            Utility.log("SESSION", "Token expired. Logging out.");
            PreferenceData.storeValue("pref_is_logged_in", false);
            procced();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the receiver added by registerTokenReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenExpiredReceiver);
    }
    private void registerTokenReceiver() {
        IntentFilter tokenExpiredFilter = new IntentFilter("ACTION_TOKEN_EXPIRED");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(tokenExpiredReceiver, tokenExpiredFilter);
    }
}
