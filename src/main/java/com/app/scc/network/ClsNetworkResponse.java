package com.app.scc.network;

import java.util.ArrayList;

/**
 * One request and its outcome. NetworkTask fills the request part (url, lists, form flag) for
 * NetworkConnectionClient, which sets success and the raw reply; a parser then replaces success
 * with the reply's Status and puts what it read into object.
 */
public class ClsNetworkResponse {

    //region Request
    private String url;
    private int requestCode;
    private long pkId = -1;
    private boolean isFormType = false;
    /**
     * The three lists start null; nothing here creates an empty list, so readers must check before
     * looping.
     */
    private ArrayList<ClsKeyValue> listParams;
    private ArrayList<ClsKeyValue> listFiles;
    private ArrayList<ClsKeyValue> listHeaders;
    //endregion

    //region Reply
    private boolean networkConneted = false;
    /**
     * Set by the client when any reply arrives; a parser then sets it to the reply's Status.
     */
    private boolean success = false;
    /**
     * The raw reply body; a parser sets it to null once it has read it.
     */
    private String result_String;
    /**
     * The message for the user: the server's Message, or a local error text.
     */
    private String dispMessage;
    private boolean tokenExpired = false;
    private boolean isPasswordChanged = false;
    private boolean jobRecordChanged = false;
    private boolean hasNextPage = false;
    private String nextPageNumber;
    /**
     * What a parser read, for the callback.
     */
    private Object object;
    /**
     * A second parsed result, when a reply holds two lists.
     */
    private Object objectSameData;
    //endregion

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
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

    public void setNetworkConneted(boolean networkConneted) {
        this.networkConneted = networkConneted;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Written twice, first by the client and then by a parser; the last write is what the callback
     * sees.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult_String() {
        return result_String;
    }

    /**
     * Null once a parser has run, so the raw text can be read only before parsing.
     */
    public void setResult_String(String result_String) {
        this.result_String = result_String;
    }

    public String getDispMessage() {
        return dispMessage;
    }

    public void setDispMessage(String dispMessage) {
        this.dispMessage = dispMessage;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }

    public boolean isPasswordChanged() {
        return isPasswordChanged;
    }

    public void setIsPasswordChanged(boolean isPasswordChanged) {
        this.isPasswordChanged = isPasswordChanged;
    }

    public boolean isJobRecordChanged() {
        return jobRecordChanged;
    }

    public void setJobRecordChanged(boolean jobRecordChanged) {
        this.jobRecordChanged = jobRecordChanged;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setNextPageNumber(String nextPageNumber) {
        this.nextPageNumber = nextPageNumber;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Null unless the reply held a second list.
     */
    public Object getObjectSameData() {
        return objectSameData;
    }

    public void setObjectSameData(Object objectSameData) {
        this.objectSameData = objectSameData;
    }
}
