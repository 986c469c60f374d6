/*
 * Holds one appointment entry as a mutable bean: date, time, technician, count, job reference,
 * note, a quasi flag, a requested time frame and a description, with an int key. Time, technician,
 * count, time frame and description pass through Utility.filter on set, while date, job reference
 * and note are stored as given. There is no toString override, so printing uses Object's default
 * form.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

public class ClsScheduleAppointment {

    private int _id;
    private String date;
    private String time;
    private String tech;
    /**
     * Kept as text, so no numeric range is enforced on it.
     */
    private String count;
    private String jobRefNo;
    private String note;
    /**
     * Read through isQuasi() and written by setQuasi; it is false until set.
     */
    private boolean isQuasi;
    private String timeFrameRequest;
    private String desc;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // Stored unchanged, and no date format is parsed or checked here.
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = Utility.filter(time);
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = Utility.filter(tech);
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = Utility.filter(count);
    }

    public String getJobRefNo() {
        return jobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        this.jobRefNo = jobRefNo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isQuasi() {
        return isQuasi;
    }

    public void setQuasi(boolean quasi) {
        isQuasi = quasi;
    }

    public String getTimeFrameRequest() {
        return timeFrameRequest;
    }

    public void setTimeFrameRequest(String timeFrameRequest) {
        this.timeFrameRequest = Utility.filter(timeFrameRequest);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = Utility.filter(desc);
    }
}
