/*
 * Holds one customer's number, name, address, phones, email and map coordinates as a mutable bean
 * with no logic beyond accessors and a toString. The setters for name, address, apartment,
 * city/state, zip, phones and email pass their input through Utility.filter. The customer number,
 * latitude and longitude are stored as given, so those fields come back exactly as they were set.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsCustomer
 * @PURPOSE All Getter and Setter method for Customer Object.
 */
public class ClsCustomer {
    /**
     * Int row key that defaults to 0 until set_id is called.
     */
    private int _id;

    /**
     * Customer number is kept as text and stored without filtering; toString prints only this
     * field.
     */
    private String custNo; //CustNo
    private String firstName; //First Name
    private String lastName; //Last Name
    private String address; //Address
    private String aptNo; //Apt. No
    private String cityState; //City/State
    private String zip; //Zip
    private String primaryPhone; //Primary Phone
    private String otherPhone; //Other Phone
    private String mobile; //Mobile Phone
    private String email; //Email

    /**
     * Coordinates are kept as strings, not numbers, so any distance or map calculation must parse
     * them first and allow for a null value when they were never set.
     */
    private String latitude; //Latitude
    private String longitude; //Longitude

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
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

    @Override
    public String toString() {
        // Returns "custNo:" plus the number; a customer whose number was never set prints as
        // "custNo:null", so all such customers print alike.
        return "custNo:" + custNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
