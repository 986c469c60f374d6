package com.app.scc.model;

/**
 * The billing name and address of an invoice (JobInvoices Billing* columns), shown on the quick
 * billing info screen.
 */
public class ClsQuickBillingInfo {

    private int _id;

    /**
     * Stored as passed with no filtering, unlike most models here; any part of the billing address
     * may be null, so the screen must allow for that.
     */
    private String name; //BillingName
    private String address; //BillingAddress
    private String cityState; //BillingCityState
    private String zip; //BillingZip
    private String phone; //BillingPhone

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityState() {
        return cityState;
    }

    public void setCityState(String cityState) {
        this.cityState = cityState;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
