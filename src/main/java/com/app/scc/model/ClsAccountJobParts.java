/*
 * Holds one part line of an account job as a mutable bean with plain fields, getters and setters
 * and no logic of its own. The part number, quantity, price and description setters pass their
 * argument through Utility.filter before storing it. The ids, invoice, distributor and the two
 * flags are stored exactly as given.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsAccountJobParts
 */
public class ClsAccountJobParts {
    /**
     * Local int row key, separate from the string invoicePartId; it is 0 until set_id is called.
     */
    private int _id;

    private String invoicePartId; //JobPartID
    private String partNo; //PartNo
    private String qty; //Qty
    private String price; //Price
    private String desc; //Description
    /**
     * Both this flag and isDefault start false and change only through their setters.
     */
    private boolean isNew;
    private String partInvoice; //Invoice
    private String partDistributor; //Distributor
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInvoicePartId() {
        return invoicePartId;
    }

    public void setInvoicePartId(String invoicePartId) {
        this.invoicePartId = invoicePartId;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        // The field keeps whatever Utility.filter returns, so getPartNo may not give back the
        // exact string passed in; the same holds for qty, price and desc.
        this.partNo = Utility.filter(partNo);
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = Utility.filter(qty);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = Utility.filter(price);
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

    public String getPartInvoice() {
        return partInvoice;
    }

    public void setPartInvoice(String partInvoice) {
        // Stored as given, unlike the filtered part fields above.
        this.partInvoice = partInvoice;
    }

    public String getPartDistributor() {
        return partDistributor;
    }

    public void setPartDistributor(String partDistributor) {
        this.partDistributor = partDistributor;
    }
}
