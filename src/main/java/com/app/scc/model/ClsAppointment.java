/*
 * Carries one appointment row: its customer, job reference, counts, time frame, flags and the list
 * of part orders attached to it. It has no behaviour beyond accessors and a toString that shows
 * only the job reference. Customer name, address and time frame go through Utility.filter when
 * set, and every other field is stored as given. The part-order list is created empty with the
 * object and is handed out and replaced by reference, so adding to the list returned by
 * getJobPartsOrders changes this appointment's list directly.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * @ClassName ClsAppointment
 */
public class ClsAppointment {
    private int _id;

    private String jobRefNo; //Job Ref. No
    private String customerName; //Name
    private String address; //Address
    /**
     * Job and part counts are kept as text, not numbers, so a caller must parse them before doing
     * any arithmetic.
     */
    private String jobCount; //Job
    private String partCount; //Parts
    private String apptTimeFrame; //Appt. Time Frame
    private boolean isConfirm; //Confirm
    private String custId;
    private String jobId;
    private String appointmentId;
    private boolean isQuasi;
    private boolean isReported; //jobReported flag
    private boolean inShop;
    private String vendorRef;
    private String shopLocation;
    /**
     * Status is held as a bare int whose values get no meaning in this class; it is 0 until set.
     */
    private int jobStatus;
    /**
     * Starts as an empty list rather than null, so a new appointment can be iterated at once;
     * setJobPartsOrders can later replace it with any list, including null.
     */
    private ArrayList<ClsJobPartsOrder> jobPartsOrders = new ArrayList<ClsJobPartsOrder>();
    private boolean isStickyNote;
    private int displayOrder;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isStickyNote() {
        return isStickyNote;
    }

    public void setStickyNote(boolean stickyNote) {
        isStickyNote = stickyNote;
    }

    public ArrayList<ClsJobPartsOrder> getJobPartsOrders() {
        return jobPartsOrders;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes made through that reference
     * show up here.
     */
    public void setJobPartsOrders(ArrayList<ClsJobPartsOrder> jobPartsOrders) {
        this.jobPartsOrders = jobPartsOrders;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getJobRefNo() {
        return jobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        this.jobRefNo = jobRefNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = Utility.filter(customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = Utility.filter(address);
    }

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    public String getPartCount() {
        return partCount;
    }

    public void setPartCount(String partCount) {
        this.partCount = partCount;
    }

    public String getApptTimeFrame() {
        return apptTimeFrame;
    }

    public void setApptTimeFrame(String apptTimeFrame) {
        this.apptTimeFrame = Utility.filter(apptTimeFrame);
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public boolean isQuasi() {
        return isQuasi;
    }

    public void setQuasi(boolean quasi) {
        isQuasi = quasi;
    }

    @Override
    public String toString() {
        // Gives "jobRefNo:" followed by the reference, so two appointments with the same reference
        // print alike, and an unset reference prints as "jobRefNo:null".
        return "jobRefNo:" + jobRefNo;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public boolean isInShop() {
        return inShop;
    }

    public void setInShop(boolean inShop) {
        this.inShop = inShop;
    }

    public String getVendorRef() {
        return vendorRef;
    }

    public void setVendorRef(String vendorRef) {
        this.vendorRef = vendorRef;
    }

    public String getShopLocation() {
        return shopLocation;
    }

    public void setShopLocation(String shopLocation) {
        this.shopLocation = shopLocation;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }
}
