package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * One stock part at a part location, offered when a part is added to a job; the picker shows the
 * part number and the quantity in stock.
 */
public class ClsJobPartsList {

    /**
     * Only partNumber and description go through Utility.filter; the ids are kept as passed and
     * may be null.
     */
    private String partLocationId; //PartLocationId
    /**
     * Filtered, so the picker's search can lower-case it without a null check.
     */
    private String partNumber; //PartNumber
    /**
     * Primitive, so a stock count never reads null; an unset one is 0.
     */
    private int quantityInStock; //QuantityInstock
    private double cost; //Cost
    private double retail; //Retail
    private String description; //Description
    private String locationId; //LocationId

    public String getPartLocationId() {
        return partLocationId;
    }

    public void setPartLocationId(String partLocationId) {
        this.partLocationId = partLocationId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = Utility.filter(partNumber);
    }

    public int getQuantityInStock() {
        return quantityInStock;
    }

    public void setQuantityInStock(int quantityInStock) {
        this.quantityInStock = quantityInStock;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setRetail(double retail) {
        this.retail = retail;
    }

    public void setDescription(String description) {
        this.description = Utility.filter(description);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
