/*
 * Holds the billing-to-owner contact details (notes, name, address, phones and email) as a mutable
 * bean with no logic. Every text setter passes its argument through Utility.filter before storing
 * it, so the getters return the filtered form rather than the raw input. Only the int row key is
 * stored as given.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsBillingToOwner
 */
public class ClsBillingToOwner {
    /**
     * Int row key, 0 until set_id is called, and the only field not routed through Utility.filter.
     */
    private int _id;

    private String billingNotes; //Billing Notes
    private String firstName; //First Name
    private String lastName; //Last Name
    private String address; //Address
    private String aptNo; //Apt.
    /**
     * City and state share one string, so any split into the two parts is left to the code that
     * reads it.
     */
    private String cityState; //City/State
    private String zip; //Zip
    private String mobile; //Mobile
    private String primaryPhone; //Primary Phone
    private String otherPhone; //Other Phone
    private String email; //Email

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBillingNotes() {
        return billingNotes;
    }

    public void setBillingNotes(String billingNotes) {
        // Like every text setter here, this keeps what Utility.filter returns, so a value read
        // back may differ from the one written.
        this.billingNotes = Utility.filter(billingNotes);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = Utility.filter(firstName);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = Utility.filter(lastName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = Utility.filter(address);
    }

    public String getAptNo() {
        return aptNo;
    }

    public void setAptNo(String aptNo) {
        this.aptNo = Utility.filter(aptNo);
    }

    public String getCityState() {
        return cityState;
    }

    public void setCityState(String cityState) {
        this.cityState = Utility.filter(cityState);
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = Utility.filter(zip);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = Utility.filter(mobile);
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = Utility.filter(primaryPhone);
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = Utility.filter(otherPhone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = Utility.filter(email);
    }
}
