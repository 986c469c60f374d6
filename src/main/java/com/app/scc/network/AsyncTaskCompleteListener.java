/*
 * Declares two callbacks around a ClsNetworkResponse: doBackGround returns one, and onTaskComplete
 * receives one and may throw JSONException.
 */
package com.app.scc.network;

import org.json.JSONException;

public interface AsyncTaskCompleteListener {
    void onTaskComplete(ClsNetworkResponse response) throws JSONException;

    ClsNetworkResponse doBackGround(ClsNetworkResponse clsNetworkResponse);
}
