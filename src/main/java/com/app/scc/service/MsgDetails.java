package com.app.scc.service;

import com.app.scc.network.ClsNetworkResponse;

/**
 * One sync step for SyncService: the step name in message, the response of its request, and a
 * value the parse step needs (such as the row's sync millis).
 */
public class MsgDetails {

    private String message;
    private ClsNetworkResponse clsNetworkResponse;
    private Object object;

    public MsgDetails() {
    }

    public MsgDetails(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ClsNetworkResponse getClsNetworkResponse() {
        return clsNetworkResponse;
    }

    public void setClsNetworkResponse(ClsNetworkResponse clsNetworkResponse) {
        this.clsNetworkResponse = clsNetworkResponse;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
