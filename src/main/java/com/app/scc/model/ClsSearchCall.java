/*
 * Holds one search result row as a mutable bean: job reference, customer id and name, invoice
 * number, product type and brand, completion date, job id and appointment id, plus an int key.
 * Only the customer name, invoice number and completion date go through Utility.filter, while the
 * ids, job reference and product fields are stored as given. toString reports just the job
 * reference.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

public class ClsSearchCall {

    private int _id;
    private String jobRefNo;
    private String custId;
    private String customerName;
    private String txtInvoiceNo;
    private String txtProductType;
    private String txtProductBrand;
    private String txtDateCompleted;
    private String jobId;
    /**
     * Ids are plain Strings, and nothing here links them to other objects or checks that they
     * exist.
     */
    private String appointmentId;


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

    public String getTxtInvoiceNo() {
        return txtInvoiceNo;
    }

    public void setTxtInvoiceNo(String txtInvoiceNo) {
        this.txtInvoiceNo = Utility.filter(txtInvoiceNo);
    }

    public String getTxtProductType() {
        return txtProductType;
    }

    public void setTxtProductType(String txtProductType) {
        // Stored unchanged, unlike the invoice number and completion date.
        this.txtProductType = txtProductType;
    }

    public String getTxtProductBrand() {
        return txtProductBrand;
    }

    public void setTxtProductBrand(String txtProductBrand) {
        this.txtProductBrand = txtProductBrand;
    }

    public String getTxtDateCompleted() {
        return txtDateCompleted;
    }

    public void setTxtDateCompleted(String txtDateCompleted) {
        this.txtDateCompleted = Utility.filter(txtDateCompleted);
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

    @Override
    public String toString() {
        // A job reference of "J-100" prints as "jobRefNo:J-100", and the output reads
        // "jobRefNo:null" before setJobRefNo is called.
        return "jobRefNo:" + jobRefNo;
    }
}
