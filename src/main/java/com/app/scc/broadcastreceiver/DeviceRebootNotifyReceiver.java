/*
 * On any broadcast it receives, clears the stored logged-in flag so the app then treats the user
 * as logged out.
 */
package com.app.scc.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class DeviceRebootNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Utility.log("Device reboot token expire.");
        PreferenceData.storeValue("pref_is_logged_in", false);
    }
}
