package com.app.scc.model;

/**
 * One queued invoice email from the SendEmail table, sent by the sync once its invoice is on the
 * server.
 */
public class ClsEmail {

    private int _id;

    /**
     * Every field is stored exactly as passed, without Utility.filter, so a missing column stays
     * null.
     */
    private String invoiceId; //InvoiceId
    private String email; //Email
    private String jobId; //JobId
    /**
     * sync_date_millis of the row as text; the sync passes it on to match the row it sent.
     */
    private String syncMillis;
    private boolean defaultEmailBlank; //isDefaultEmailBlank

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSyncMillis() {
        return syncMillis;
    }

    public void setSyncMillis(String syncMillis) {
        // Stored as text, so no number conversion can alter the value the sync matches on.
        this.syncMillis = syncMillis;
    }

    public boolean getDefaultEmailBlank() {
        return defaultEmailBlank;
    }

    public void setDefaultEmailBlank(boolean defaultEmailBlank) {
        this.defaultEmailBlank = defaultEmailBlank;
    }
}
