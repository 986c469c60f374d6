/*
 * Handler that, once given an activity, switches MainFragmentActivity to the appointment or
 * password screen named by a message's obj string, compared ignoring case.
 */
package com.app.scc.utility;

import android.app.Activity;
import android.os.Message;

import com.app.scc.MainFragmentActivity;

public class MyFragmentPauseHandler extends PauseMessageStoreHandler {

    protected Activity activity;
    /**
     * Until this is called, processMessage ignores every message.
     */
    public final void setActivity(Activity activity){this.activity = activity;};

    @Override
    protected final void processMessage(Message msg) {
        if(null != activity){
            // msg.obj must be non-null, since toString is called on it; any other name is ignored.
            if(msg.obj.toString().equalsIgnoreCase("ManageAppointmentFragment")) {
                if (activity != null)
                    ((MainFragmentActivity) activity).switchToManageAppointment();
            }
            else if(msg.obj.toString().equalsIgnoreCase("ChangePasswordFragment")) {
                if (activity != null)
                    ((MainFragmentActivity) activity).switchToChangePassword();
            }
        }
    }

    @Override
    protected final boolean storeMessage(Message message)
    {
        return true;
    }
}
