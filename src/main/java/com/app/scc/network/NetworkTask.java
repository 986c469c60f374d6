/*
 * Runs one HTTP request on an AsyncTask worker thread and hands the result back to a listener. A
 * caller sets the method flags, pkId and the param, file and header lists, then calls execute(url,
 * requestCode, showProgress), which checks connectivity before starting the task. doInBackground
 * builds a ClsNetworkResponse through callWithParameter and lets the listener transform it off the
 * main thread. onPostExecute then either broadcasts a token-expired event or delivers the response
 * to the listener on the main thread. The listener comes from the constructor's Context or from
 * setmCallback.
 */
package com.app.scc.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.scc.R;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;

public class NetworkTask extends AsyncTask<String, Void, ClsNetworkResponse> implements KeyInterface {
    private static final String TAG = NetworkTask.class.getSimpleName();
    private final Context mContext;
    private AsyncTaskCompleteListener mCallback;
    /**
     * With all four method flags left false, the request goes out as a plain POST.
     */
    private boolean isGet = false;
    private boolean isDelete = false;
    private boolean isMultipart = false;
    private boolean isFormType = false;
    /**
     * Defaults to true, so every request needs a stored token unless the caller turns this off;
     * with no token the request is never sent and the response is marked as token-expired.
     */
    private boolean isRequireToken = true;
    /**
     * Copied into the response in callWithParameter and again in onPostExecute so the listener can
     * tell which record a reply belongs to; -1 means none was set.
     */
    private long pkId = -1;
    private ArrayList<ClsKeyValue> listParams = null;
    private ArrayList<ClsKeyValue> listFiles = null;
    private ArrayList<ClsKeyValue> listHeaders = null;

    public NetworkTask(Context context) {
        this.mContext = context;
        listParams = new ArrayList<>();
        listFiles = new ArrayList<>();
        listHeaders = new ArrayList<>();
        try {
            // The Context doubles as the listener when it implements AsyncTaskCompleteListener;
            // otherwise mCallback stays null and nothing is delivered until setmCallback supplies
            // one.
            mCallback = (AsyncTaskCompleteListener) context;
        } catch (ClassCastException e) {
            Log.e("======Base Async======", "Ignore ClassCastException. If don't get call back, " +
                    "then check this.");
        }
    }

    public void setIsRequireToken(boolean isRequireToken) {
        this.isRequireToken = isRequireToken;
    }

    public boolean execute(final String url, final String requestCode, final boolean showProgress) {

        // Connectivity is checked here on the main thread so the user can be offered a retry; the
        // task itself is only started when a connection exists.
        if (!Utility.checkInternetConnection(mContext)) {
            ProgressDialogUtility.showAlertWithClickEvent(mContext, R.string.check_internet_conn, true, false,
                    i -> {
                        if (i == 1) {
                            // Retrying on this same instance works because an AsyncTask may be
                            // executed only once and this one was never started; the retry runs
                            // the same check and may show the dialog again.
                            NetworkTask.this.execute(url, requestCode, showProgress);
                        }
                    }, R.string.retry, R.string.cancel);
            return false;
        }
        // Passes exactly two strings, the only argument shape doInBackground turns into a network
        // call.
        this.execute(url, requestCode);
        if (showProgress)
            ProgressDialogUtility.show(mContext, null, false);

        // True only means the task was started, not that the request succeeded.
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(final ClsNetworkResponse clsNetworkResponse) {
        super.onPostExecute(clsNetworkResponse);

        // The pkId is stamped again here, which also covers a response object that the listener's
        // doBackGround returned in place of the one callWithParameter built.
        if (clsNetworkResponse != null)
            clsNetworkResponse.setPkId(this.getPkId());

        // An expired token short-circuits delivery: onTaskComplete is not called, and the app is
        // told through a local broadcast with action ACTION_TOKEN_EXPIRED instead.
        if (clsNetworkResponse != null && clsNetworkResponse.isTokenExpired()) {
            Toast.makeText(mContext.getApplicationContext(), "Session Expired, Please login again.", Toast.LENGTH_LONG).show();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_TOKEN_EXPIRED"));
        } else if (mCallback != null) {
            try {
                mCallback.onTaskComplete(clsNetworkResponse);
            } catch (JSONException e) {
                // onTaskComplete declares JSONException; it is rethrown unchecked here on the main
                // thread.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected ClsNetworkResponse doInBackground(String... strings) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); // Set lower priority to background process
        ClsNetworkResponse clsNetworkResponse = null;
        // Any other argument count leaves the response null, and that null is passed to
        // doBackGround as is.
        if (strings.length == 2)
            clsNetworkResponse = callWithParameter(strings[0], strings[1]);

        // Runs on the worker thread, so the listener can parse or store the response before
        // onPostExecute; whatever it returns replaces the response.
        if (mCallback != null)
            clsNetworkResponse = mCallback.doBackGround(clsNetworkResponse);
        return clsNetworkResponse;
    }

    //    ******************* Network Call here *****************************************
    public ClsNetworkResponse callWithParameter(String url, String requestCode) {
        // Each early exit returns a response carrying a display message instead of throwing; only
        // a full pass hands the request to NetworkConnectionClient.
        ClsNetworkResponse response = new ClsNetworkResponse();
        // Relies on PreferenceData.init having run, since getToken reads the shared preferences
        // directly; a missing token comes back as an empty string and counts as expired.
        if (isRequireToken) {
            String token = PreferenceData.getToken();
            if (token == null || token.trim().isEmpty()) {
                response.setSuccess(false);
                response.setTokenExpired(true);
                response.setDispMessage("Session Expired, Please login again.");
                return response;
            }
        }

        if (url == null || requestCode == null) {
            response.setDispMessage("Please check url");
            return response;
        }
        if (!url.startsWith("http"))
            url = "http://" + url;
        response.setUrl(url);
        // A non-numeric request code throws NumberFormatException here, on the worker thread.
        response.setRequestCode(Integer.parseInt(requestCode));
        response.setPkId(this.getPkId());
        // Starts from a failed, unconnected, empty state, which is what the listener sees if the
        // connection check below fails.
        response.setSuccess(false);
        response.setNetworkConneted(false);
        response.setResult_String(null);
        response.setObject(null);
        if (!Utility.checkInternetConnection(mContext)) {
            Utility.log(TAG, "internet connection not available");
            response.setDispMessage("Please check your internet connection");
            return response;
        }
        response.setNetworkConneted(true);
        // The request lists and form flag reach NetworkConnectionClient on the response object,
        // which is passed to its constructor on the next step.
        response.setListParams(listParams);
        response.setListHeaders(listHeaders);
        response.setListFiles(listFiles);
        response.setIsFormType(isFormType);

        NetworkConnectionClient serviceCall = new NetworkConnectionClient(response);

        // Lists can be null because the setters accept null; per-item detail is only logged when
        // debug logging is enabled for this tag.
        if (listParams != null) {
            Utility.log("Request param = " + listParams);
            for (ClsKeyValue p : listParams) {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "List of params: " + p.toJsonString());
            }
        }
        if (listFiles != null) {
            Utility.log("Request files = " + listFiles);
            for (ClsKeyValue p : listFiles) {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "List of files: " + p.toJsonString());
            }
        }

        // 0 = GET, 1 = POST, 2 = DELETE
        try {
            // Flags are checked in this order, so isDelete wins over isGet and isGet over
            // isMultipart; a multipart request goes through executeHttpMime rather than a method
            // code.
            if (isDelete) {
                serviceCall.execute(2);
            } else if (isGet) {
                serviceCall.execute(0);
            } else if (isMultipart) {
                serviceCall.executeHttpMime();
            } else {
                serviceCall.execute(1);
            }
        } catch (KeyManagementException | KeyStoreException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            Utility.log(TAG, "API ERROR : " + e.getMessage());
        }

        response = serviceCall.getClsResponse();

        // The request lists and url are stripped before returning, so the listener receives only
        // the result fields.
        response.setListFiles(null);
        response.setListHeaders(null);
        response.setListParams(null);
        response.setUrl(null);
        return response;
    }

    public void setmCallback(AsyncTaskCompleteListener mCallback) {
        this.mCallback = mCallback;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public boolean isMultipart() {
        return isMultipart;
    }

    public void setIsMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public boolean isFormType() {
        return isFormType;
    }

    public void setIsFormType(boolean isFormType) {
        this.isFormType = isFormType;
    }

    public ArrayList<ClsKeyValue> getListParams() {
        return listParams;
    }

    public void setListParams(ArrayList<ClsKeyValue> listParams) {
        this.listParams = listParams;
    }

    public ArrayList<ClsKeyValue> getListFiles() {
        return listFiles;
    }

    public void setListFiles(ArrayList<ClsKeyValue> listFiles) {
        this.listFiles = listFiles;
    }

    public ArrayList<ClsKeyValue> getListHeaders() {
        return listHeaders;
    }

    public void setListHeaders(ArrayList<ClsKeyValue> listHeaders) {
        this.listHeaders = listHeaders;
    }
}
