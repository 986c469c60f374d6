/*
 * Runs the master-data download that follows login and reports its outcome as a status string to a
 * CallBack. callMasterData starts a NetworkTask with this object as its listener. The task hands
 * the response to doBackGround, which takes the shared SyncLock and parses successful master-data
 * replies with MasterDataParser, and then to onTaskComplete, which decides the outcome and sends
 * SUCCESS, TOKEN_EXPIRED or SYNC_ERROR. A failed reply is retried once per instance before it
 * counts as an error.
 */
package com.app.scc.sync;

import android.content.Context;

import com.app.scc.MainFragmentActivity;
import com.app.scc.interfaces.CallBack;
import com.app.scc.jsonparser.MasterDataParser;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.service.SyncService;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;
import com.app.scc.utility.WebViewManager;

public class SyncAtLogin implements AsyncTaskCompleteListener {
    private static final String TAG = "SyncAtLogin";
    /**
     * Sent to the task as the string "41" and checked on the way back to tell this reply from
     * others.
     */
    private static final int REQ_MASTER_DATA = 41;
    private final Context context;
    public static final String SUCCESS = "1";
    public static final String TOKEN_EXPIRED = "2";
    public static final String SYNC_ERROR = "3";
    /**
     * Set on the first failure and never cleared, so one instance retries at most once.
     */
    private boolean retry = false;
    private CallBack callBack;

    public SyncAtLogin(Context context) {
        this.context = context;
    }

    public void callMasterData(String UserId, String companyId) {

        NetworkTask task = new NetworkTask(context);
        task.setIsMultipart(false);
        task.setmCallback(this);
        task.setListParams(new NetworkParam().getMasterDataParam(UserId, companyId));
        task.execute(NetworkParam.METHOD_MASTER_DATA,
                REQ_MASTER_DATA + "", true);
    }

    @Override
    public ClsNetworkResponse doBackGround(ClsNetworkResponse clsNetworkResponse) {
        SyncLock.tryStart("SyncAtLogin");

        // Failed, empty or foreign replies are handed back unparsed for onTaskComplete to report.
        if (!clsNetworkResponse.isSuccess() || clsNetworkResponse.getResult_String() == null || clsNetworkResponse.getRequestCode() != REQ_MASTER_DATA) {
            return clsNetworkResponse;
        }
        clsNetworkResponse = new MasterDataParser(clsNetworkResponse).parse();
        return clsNetworkResponse;
    }

    @Override
    public void onTaskComplete(ClsNetworkResponse clsNetworkResponse) {
        // In this branch the lock is released only through notifyUser, and only when a callback is
        // set.
        if (clsNetworkResponse == null) {
            ProgressDialogUtility.dismiss();
            MainFragmentActivity.toast(context, "Problem in sync, please try again...");
            notifyUser(SYNC_ERROR);
            return;
        }
        if (clsNetworkResponse.isTokenExpired()) {
            ProgressDialogUtility.dismiss();
            MainFragmentActivity.toast(context, "Session expired! Please login again...");
            Utility.log("Master data : Token Expired");
            notifyUser(TOKEN_EXPIRED);
            SyncLock.end();
            return;
        } else if (clsNetworkResponse.getRequestCode() == REQ_MASTER_DATA) {
            if (clsNetworkResponse.isSuccess()) {
                MainFragmentActivity.toast(context, clsNetworkResponse.getDispMessage());
                // Cached web view data is cleared before SUCCESS is reported.
                WebViewManager.clearEverything(context);
                ProgressDialogUtility.dismiss();
                notifyUser(SUCCESS);
                SyncLock.end();
            } else {
                // Retry once before reporting the failure
                if (!retry) {
                    // Set before the new request so that its failure falls through to the error
                    // branch instead of repeating.
                    retry = true;
                    callMasterData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
                    // Released here; the repeated request claims the lock again in doBackGround.
                    SyncLock.end();
                    return;
                }
                Utility.log("Sync : SYNC_ERROR export_sync_master : " + clsNetworkResponse.getDispMessage());
                MainFragmentActivity.toast(context, clsNetworkResponse.getDispMessage());
                ProgressDialogUtility.dismiss();
                SyncLock.end();
                // Reached only after the retried request has also failed.
                SyncService.callSendLogs(context);
                notifyUser(SYNC_ERROR);
            }
        }
    }

    public void notifyUser(String status) {
        if (callBack != null) {
            callBack.onCall(status);
            // end only sets the flag to false and logs, so calling it after a caller already did
            // leaves the same state.
            SyncLock.end();
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
