package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * One document of a job from the Document table: the stored file path, its display name and the
 * note, creator and date shown in the list.
 */
public class ClsDocument {

    private int _id;

    /**
     * Ids and the stored path are kept raw; the texts shown are filtered.
     */
    private String callPadHistoryLogId; //CallPadHistoryLogId
    private String jobId; //JobId
    private String document; //Document: local file path or server url
    private String name; //file name of the document
    private String note; //Note
    private String createBy; //name of the user in CreatedBy
    private String createdDate; //CreatedDate

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCallPadHistoryLogId() {
        return callPadHistoryLogId;
    }

    public void setCallPadHistoryLogId(String callPadHistoryLogId) {
        this.callPadHistoryLogId = callPadHistoryLogId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        // Stored as passed, so a missing path stays null and must be checked before the document
        // is opened.
        this.document = document;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Filtered so the list can show a name even when the column is missing.
        this.name = Utility.filter(name);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = Utility.filter(note);
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = Utility.filter(createBy);
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        // Kept raw like the ids, so it may be null and should be checked before formatting.
        this.createdDate = createdDate;
    }
}
