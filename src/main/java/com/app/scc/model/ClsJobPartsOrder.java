/*
 * Holds one part order for a job, with its quantity, price, status, queue id, hold locations and
 * several flags, as a mutable bean. It implements Cloneable and overrides clone as public, so code
 * outside the package can copy an order. The part number, quantity, price, status, both hold
 * locations and description are filtered through Utility.filter when set. The queue id, row key
 * and flags are stored as given.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsJobPartsOrder
 */
public class ClsJobPartsOrder implements Cloneable {
    private int _id;

    private String partNo; //PartNo
    private String qty; //Qty
    private String price; //Price
    private String status;
    private String partOderQueueId;
    private boolean isConfirm;
    private String holdLocation;
    /**
     * oldHoldLocation is a separate field: setHoldLocation does not copy the previous value into
     * it, so callers must set it themselves when both values are needed.
     */
    private String oldHoldLocation;
    private String desc; //Description
    private boolean isChecked;
    private boolean isReceived;
    /**
     * All four booleans in this class start false and change only through their setters.
     */
    private boolean isGray;

    // Shallow copy; relies on the class implementing Cloneable

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every field is a primitive or a String, so the copy shares only immutable String objects
        // with the original; CloneNotSupportedException is declared but cannot occur while the
        // class implements Cloneable.
        return super.clone();
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getPartOderQueueId() {
        return partOderQueueId;
    }

    public void setPartOderQueueId(String partOderQueueId) {
        this.partOderQueueId = partOderQueueId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = Utility.filter(status);
    }

    public String getHoldLocation() {
        return holdLocation;
    }

    public void setHoldLocation(String holdLocation) {
        this.holdLocation = Utility.filter(holdLocation);
    }

    public String getOldHoldLocation() {
        return oldHoldLocation;
    }

    public void setOldHoldLocation(String oldHoldLocation) {
        this.oldHoldLocation = Utility.filter(oldHoldLocation);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = Utility.filter(desc);
    }
}
