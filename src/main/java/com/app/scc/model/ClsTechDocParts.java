package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * One common part for an equipment model from export-common-part-data (CommonPartList or
 * CommonPartSimilarModelList); the model number picks the rows for the selected equipment.
 */
public class ClsTechDocParts {

    /**
     * Every field is filtered on set, so once set its getter returns "" rather than null.
     */
    private String partNo; //PartNumber
    private String comment; //Comment
    /**
     * Kept as text.
     */
    private String qty; //Quantity
    /**
     * Filtered, so the model match can compare it without a null check.
     */
    private String modelNumber; //ModelNumber
    private String description; //Description

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = Utility.filter(partNo);
    }

    public void setComment(String comment) {
        this.comment = Utility.filter(comment);
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        // The quantity stays as the export sent it; parse it before any arithmetic.
        this.qty = Utility.filter(qty);
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = Utility.filter(modelNumber);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = Utility.filter(description);
    }
}
