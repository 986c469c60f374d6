/*
 * Holds one job part line (ids, part number, quantity, price and location) as a mutable bean with
 * no logic. The part number, quantity, price and location go through Utility.filter when set,
 * while jobPartId, jobPartNo and partLocId are stored as given.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsJobParts
 */
public class ClsJobParts {
    private int _id;

    private String jobPartId; //JobPartID
    private String jobPartNo; //JobPartNo

    /**
     * partLocId and location are set separately, so nothing here keeps the id and its text in
     * step.
     */
    private String partLocId; //PartLocID
    private String partNo; //PartNo
    /**
     * Quantity and price are text, so callers must parse them before doing any arithmetic.
     */
    private String qty; //Qty
    private String price; //Price
    private String location; //Location

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getJobPartId() {
        return jobPartId;
    }

    public void setJobPartId(String jobPartId) {
        this.jobPartId = jobPartId;
    }

    public String getPartLocId() {
        return partLocId;
    }

    public void setPartLocId(String partLocId) {
        this.partLocId = partLocId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = Utility.filter(location);
    }

    public String getJobPartNo() {
        return jobPartNo;
    }

    public void setJobPartNo(String jobPartNo) {
        this.jobPartNo = jobPartNo;
    }
}
