/*
 * Holds one service-performed entry as a mutable bean: an id, start and end times, a description,
 * and isDefault and isNew flags beside an int key. Times and description pass through
 * Utility.filter, while the id and both flags are stored as given.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

public class ClsServicePerformed {

    private int _id;
    /**
     * Declared among the methods, but like isNew it is a plain field that starts out false.
     */
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    private String servicePerformedId;
    private String startTime;
    private String endTime;
    private String desc;
    private boolean isNew;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getServicePerformedId() {
        return servicePerformedId;
    }

    public void setServicePerformedId(String servicePerformedId) {
        this.servicePerformedId = servicePerformedId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        // Kept as text, so nothing checks that the start time comes before the end time.
        this.startTime = Utility.filter(startTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = Utility.filter(endTime);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = Utility.filter(desc);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
