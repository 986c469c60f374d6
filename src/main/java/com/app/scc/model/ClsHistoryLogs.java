package com.app.scc.model;

/**
 * One history log entry of a job from the CallPadHistoryLogs table: a note, a document or a sticky
 * note. The list shows the date, creator, note and document, and opens documentUrl.
 */
public class ClsHistoryLogs {

    private int _id;

    /**
     * This id is an int, while the other ids here are text.
     */
    private int callPadHistoryLogId; //CallPadHistoryLogId
    private String jobAppointmentId; //JobAppointmentId
    private String jobId; //JobId
    private String callPadId; //CallPadId
    /**
     * All fields are stored as passed, with no filtering, so any missing column stays null and
     * must be checked before it is shown.
     */
    private String dateTime; //DateTime
    private String type; //Type
    private String viewingLevel; //ViewingLevel
    private String enumId; //EnumId
    private String note; //Note
    /**
     * The document's name or path, as shown; documentUrl is what a tap opens.
     */
    private String document; //Document
    private String documentUrl; //DocumentUrl
    private boolean stickeyNote; //IsStickyNote
    private String createdBy; //CreatedBy
    /**
     * The list shows this name; createdBy holds the raw value and has no getter.
     */
    private String createdByName; //CreatedByName
    private String modifiedBy; //ModifiedBy
    private String modifiedDate; //ModifiedDate

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setCallPadHistoryLogId(int callPadHistoryLogId) {
        this.callPadHistoryLogId = callPadHistoryLogId;
    }

    public void setJobAppointmentId(String jobAppointmentId) {
        this.jobAppointmentId = jobAppointmentId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setCallPadId(String callPadId) {
        this.callPadId = callPadId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewingLevel(String viewingLevel) {
        this.viewingLevel = viewingLevel;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        // Unfiltered, so it is null whenever the row had no value; a tap must check it before
        // opening.
        this.documentUrl = documentUrl;
    }

    public boolean isStickeyNote() {
        return stickeyNote;
    }

    public void setStickeyNote(boolean stickeyNote) {
        // Sticky notes are marked by this flag rather than by type.
        this.stickeyNote = stickeyNote;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
