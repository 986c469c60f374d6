package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * One row of a job's invoice list: number, type code and the amounts as formatted text.
 */
public class ClsInvoice {

    private int _id;

    /**
     * The id is kept raw; only the number, type and amounts go through Utility.filter.
     */
    private String invoiceId; //InvoiceId
    private String invoiceNo; //InvoiceNumber
    /**
     * The invoice type code as text ("1" invoice, "2" estimate, ...), see KeyInterface.
     */
    private String type; //InvoiceType
    /**
     * Amounts are text made by Utility.filterNumber: total, paid, and total minus paid.
     */
    private String invoice;
    private String paid;
    private String due;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = Utility.filter(invoiceNo);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Filtering turns a missing type into "" so comparing it with a type code cannot throw.
        this.type = Utility.filter(type);
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = Utility.filter(invoice);
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = Utility.filter(paid);
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        // Set by the caller, not computed here; setting the total or paid does not update it.
        this.due = Utility.filter(due);
    }
}
