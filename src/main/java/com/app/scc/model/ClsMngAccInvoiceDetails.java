/*
 * Carries one invoice detail record between Android components as a Parcelable: billing, company
 * and service-location contact data, reference numbers, per-charge amounts with matching flags,
 * and approval state. Callers fill it through setters after the no-argument constructor;
 * writeToParcel flattens it, and CREATOR rebuilds it through the protected Parcel constructor,
 * which must read fields in exactly the order they were written. Five reference-number setters
 * pass input through Utility.filter, while the other setters store their argument as given.
 * Amounts, tax and totals are strings, and no sum or tax is computed here.
 */
package com.app.scc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.scc.utility.Utility;

/**
 * Field declaration order is not the parcel order; for example, name is written fifth, right after
 * technicianId, though it is declared much later. Only writeToParcel and the Parcel constructor
 * define the layout.
 */
public class ClsMngAccInvoiceDetails implements Parcelable {
    private int _id;
    private String invoiceNo;
    private String type;
    private String invoiceId;
    private String technicianId;
    private String locationName;
    private String customerComplaint;
    private String dateCallTaken;
    private String dateCompleted;

    private String claimType;
    private String dispatchRefNo;
    private String contractNo;
    private String serviceAccNo;
    private String distributorNo;
    private String authNo;
    private String billingName;
    private String billingApartmentNo;
    private String billingAddress;
    private String billingCityState;
    private String billingZip;
    private String billingPhone;
    private String companyName;
    private String companyAddress;
    private String companyCityState;
    private String companyZip;
    private String companyPhone;
    private String name;
    private String locationApartmentNo;
    private String locationAddress;
    private String locationCityState;
    private String locationZip;
    private String locationPhone;
    private String dateServiceStarted;
    /**
     * Each flag in this group, and isTaxExempt, is false after the empty constructor and crosses
     * the parcel as one byte.
     */
    private boolean isTransThirdParty;
    private boolean isShowFund;
    private boolean isApproved;
    private String approvedBy;

    /**
     * Each flag in this group pairs by name with an amount string below, such as isLaborRate with
     * laborRate; the two are stored and set separately, and nothing here keeps them consistent.
     */
    private boolean isPartsTotalAmount;
    private boolean isServiceCallRate;
    private boolean isLaborRate;
    private boolean isOtherAmount;
    private boolean isShippingHandlingAmount;

    /**
     * Money and quantity values stay strings exactly as set, so a null amount passes through the
     * parcel as null, and totalInvoiceAmount is not derived from the parts, rates, shipping and
     * tax.
     */
    private String partsTotalAmount;
    private String partsQtyCount;
    private String serviceCallRate;
    private String laborRate;
    private String otherAmount;
    private String shippingAmount;
    private String tax;
    private String totalInvoiceAmount;
    private String paidAmount;
    private boolean isTaxExempt;

    // Constructors
    public ClsMngAccInvoiceDetails() {
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them: the
     * int id, 32 strings, 8 flag bytes, 10 more strings, then the tax-exempt byte. Reading one
     * item out of place shifts every later value into the wrong field, so any new field must go at
     * the same position in both methods.
     */
    protected ClsMngAccInvoiceDetails(Parcel in) {
        _id = in.readInt();
        invoiceNo = in.readString();
        type = in.readString();
        invoiceId = in.readString();
        technicianId = in.readString();
        // name is read here, between technicianId and billingName, to mirror its write position,
        // even though the field is declared after companyPhone.
        name = in.readString();
        billingName = in.readString();
        billingApartmentNo = in.readString();
        billingAddress = in.readString();
        billingCityState = in.readString();
        billingZip = in.readString();
        billingPhone = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        companyCityState = in.readString();
        companyZip = in.readString();
        companyPhone = in.readString();
        locationName = in.readString();
        locationApartmentNo = in.readString();
        locationAddress = in.readString();
        locationCityState = in.readString();
        locationZip = in.readString();
        locationPhone = in.readString();
        customerComplaint = in.readString();
        dateCallTaken = in.readString();
        dateCompleted = in.readString();
        // These five reference values are assigned directly rather than through their setters, so
        // Utility.filter is not applied again when an instance is restored from a parcel.
        claimType = in.readString();
        dispatchRefNo = in.readString();
        contractNo = in.readString();
        serviceAccNo = in.readString();
        distributorNo = in.readString();
        authNo = in.readString();
        dateServiceStarted = in.readString();

        // A flag is true for any nonzero byte; writeToParcel writes only 1 or 0, so, for example,
        // isApproved true goes out as 1 and reads back as 1 != 0, which is true.
        isTransThirdParty = in.readByte() != 0;
        isShowFund = in.readByte() != 0;
        isApproved = in.readByte() != 0;
        isPartsTotalAmount = in.readByte() != 0;
        isServiceCallRate = in.readByte() != 0;
        isLaborRate = in.readByte() != 0;
        isOtherAmount = in.readByte() != 0;
        isShippingHandlingAmount = in.readByte() != 0;

        // The second string block starts here, after the eight flag bytes, mirroring
        // writeToParcel.
        partsTotalAmount = in.readString();
        partsQtyCount = in.readString();
        serviceCallRate = in.readString();
        laborRate = in.readString();
        otherAmount = in.readString();
        shippingAmount = in.readString();
        tax = in.readString();
        totalInvoiceAmount = in.readString();
        paidAmount = in.readString();
        approvedBy = in.readString();
        // Read last because it is written last; it sits outside the earlier block of eight flag
        // bytes.
        isTaxExempt = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: createFromParcel hands the parcel to the protected constructor, and
     * newArray returns an array of the requested size whose slots all start null.
     */
    public static final Creator<ClsMngAccInvoiceDetails> CREATOR = new Creator<ClsMngAccInvoiceDetails>() {
        @Override
        public ClsMngAccInvoiceDetails createFromParcel(Parcel in) {
            return new ClsMngAccInvoiceDetails(in);
        }

        @Override
        public ClsMngAccInvoiceDetails[] newArray(int size) {
            return new ClsMngAccInvoiceDetails[size];
        }
    };

    /**
     * The matching setter is setIsTaxExempt further down, not setTaxExempt.
     */
    public boolean isTaxExempt() {
        return isTaxExempt;
    }

    public String getPartsQtyCount() {
        return partsQtyCount;
    }

    public void setPartsQtyCount(String partsQtyCount) {
        this.partsQtyCount = partsQtyCount;
    }

    // Getters and Setters
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(String technicianId) {
        this.technicianId = technicianId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingCityState() {
        return billingCityState;
    }

    public void setBillingCityState(String billingCityState) {
        this.billingCityState = billingCityState;
    }

    public String getBillingZip() {
        return billingZip;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }

    public String getBillingPhone() {
        return billingPhone;
    }

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyCityState() {
        return companyCityState;
    }

    public void setCompanyCityState(String companyCityState) {
        this.companyCityState = companyCityState;
    }

    public String getCompanyZip() {
        return companyZip;
    }

    public void setCompanyZip(String companyZip) {
        this.companyZip = companyZip;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationCityState() {
        return locationCityState;
    }

    public void setLocationCityState(String locationCityState) {
        this.locationCityState = locationCityState;
    }

    public String getLocationPhone() {
        return locationPhone;
    }

    public void setLocationPhone(String locationPhone) {
        this.locationPhone = locationPhone;
    }

    public String getCustomerComplaint() {
        return customerComplaint;
    }

    public void setCustomerComplaint(String customerComplaint) {
        this.customerComplaint = customerComplaint;
    }

    public String getDateCallTaken() {
        return dateCallTaken;
    }

    public void setDateCallTaken(String dateCallTaken) {
        this.dateCallTaken = dateCallTaken;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getLocationZip() {
        return locationZip;
    }

    public void setLocationZip(String locationZip) {
        this.locationZip = locationZip;
    }

    public String getClaimType() {
        return claimType;
    }

    public void setClaimType(String claimType) {
        // Unlike most setters, this one stores the result of Utility.filter rather than the raw
        // argument; the dispatchRefNo, contractNo, serviceAccNo and distributorNo setters do the
        // same, but setAuthNo does not.
        this.claimType = Utility.filter(claimType);
    }

    public String getDispatchRefNo() {
        return dispatchRefNo;
    }

    public void setDispatchRefNo(String dispatchRefNo) {
        this.dispatchRefNo = Utility.filter(dispatchRefNo);
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = Utility.filter(contractNo);
    }

    public String getServiceAccNo() {
        return serviceAccNo;
    }

    public void setServiceAccNo(String serviceAccNo) {
        this.serviceAccNo = Utility.filter(serviceAccNo);
    }

    public String getDistributorNo() {
        return distributorNo;
    }

    public void setDistributorNo(String distributorNo) {
        this.distributorNo = Utility.filter(distributorNo);
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getDateServiceStarted() {
        return dateServiceStarted;
    }

    public void setDateServiceStarted(String dateServiceStarted) {
        this.dateServiceStarted = dateServiceStarted;
    }

    public boolean isTransThirdParty() {
        return isTransThirdParty;
    }

    public void setTransThirdParty(boolean transThirdParty) {
        isTransThirdParty = transThirdParty;
    }

    public boolean isShowFund() {
        return isShowFund;
    }

    public void setShowFund(boolean showFund) {
        isShowFund = showFund;
    }

    /**
     * Returns the amount string; the boolean with the same base name is read through
     * isPartsTotalAmount and written through setIsPartsTotalAmount.
     */
    public String getPartsTotalAmount() {
        return partsTotalAmount;
    }


    public String getServiceCallRate() {
        return serviceCallRate;
    }


    public String getLaborRate() {
        return laborRate;
    }


    public String getOtherAmount() {
        return otherAmount;
    }


    public String getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotalInvoiceAmount() {
        return totalInvoiceAmount;
    }

    public void setTotalInvoiceAmount(String totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    @Override
    public String toString() {
        // Shows only the invoice number: invoice number 1042 gives invoiceNo:1042, and a null
        // number prints as invoiceNo:null because string concatenation turns null into that text.
        return "invoiceNo:" + invoiceNo;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getBillingApartmentNo() {
        return billingApartmentNo;
    }

    public void setBillingApartmentNo(String billingApartmentNo) {
        this.billingApartmentNo = billingApartmentNo;
    }

    public String getLocationApartmentNo() {
        return locationApartmentNo;
    }

    public void setLocationApartmentNo(String locationApartmentNo) {
        this.locationApartmentNo = locationApartmentNo;
    }

    /**
     * Writes the flag read by isTaxExempt; this setter keeps the Is prefix, while setApproved and
     * setShowFund drop it.
     */
    public void setIsTaxExempt(boolean isTaxExempt) {
        this.isTaxExempt = isTaxExempt;
    }

    public boolean isPartsTotalAmount() {
        return isPartsTotalAmount;
    }

    /**
     * Takes the amount text; the boolean with a near-identical name is set by
     * setIsPartsTotalAmount just below, and the same split applies to service call rate, labor
     * rate and other amount.
     */
    public void setPartsTotalAmount(String partsTotalAmount) {
        this.partsTotalAmount = partsTotalAmount;
    }

    public void setIsPartsTotalAmount(boolean partsTotalAmount) {
        isPartsTotalAmount = partsTotalAmount;
    }

    public boolean isServiceCallRate() {
        return isServiceCallRate;
    }

    public void setServiceCallRate(String serviceCallRate) {
        this.serviceCallRate = serviceCallRate;
    }

    public void setIsServiceCallRate(boolean serviceCallRate) {
        isServiceCallRate = serviceCallRate;
    }

    public boolean isLaborRate() {
        return isLaborRate;
    }

    public void setLaborRate(String laborRate) {
        this.laborRate = laborRate;
    }

    public void setIsLaborRate(boolean laborRate) {
        isLaborRate = laborRate;
    }

    public boolean isOtherAmount() {
        return isOtherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setIsOtherAmount(boolean otherAmount) {
        isOtherAmount = otherAmount;
    }

    public boolean isShippingHandlingAmount() {
        return isShippingHandlingAmount;
    }

    /**
     * Shipping has no string overload under this name; its amount is set with setShippingAmount
     * instead.
     */
    public void setIsShippingHandlingAmount(boolean shippingHandlingAmount) {
        isShippingHandlingAmount = shippingHandlingAmount;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits here because every field
        // written is an int, a string or a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as an int, so the constructor's readInt is its first read.
        dest.writeInt(_id);
        dest.writeString(invoiceNo);
        dest.writeString(type);
        dest.writeString(invoiceId);
        dest.writeString(technicianId);
        dest.writeString(name);
        dest.writeString(billingName);
        dest.writeString(billingApartmentNo);
        dest.writeString(billingAddress);
        dest.writeString(billingCityState);
        dest.writeString(billingZip);
        dest.writeString(billingPhone);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(companyCityState);
        dest.writeString(companyZip);
        dest.writeString(companyPhone);
        dest.writeString(locationName);
        dest.writeString(locationApartmentNo);
        dest.writeString(locationAddress);
        dest.writeString(locationCityState);
        dest.writeString(locationZip);
        dest.writeString(locationPhone);
        dest.writeString(customerComplaint);
        dest.writeString(dateCallTaken);
        dest.writeString(dateCompleted);
        dest.writeString(claimType);
        dest.writeString(dispatchRefNo);
        dest.writeString(contractNo);
        dest.writeString(serviceAccNo);
        dest.writeString(distributorNo);
        dest.writeString(authNo);
        dest.writeString(dateServiceStarted);

        // Each boolean becomes a single byte, 1 for true and 0 for false, which the constructor
        // turns back into a boolean with a nonzero test.
        dest.writeByte((byte) (isTransThirdParty ? 1 : 0));
        dest.writeByte((byte) (isShowFund ? 1 : 0));
        dest.writeByte((byte) (isApproved ? 1 : 0));
        dest.writeByte((byte) (isPartsTotalAmount ? 1 : 0));
        dest.writeByte((byte) (isServiceCallRate ? 1 : 0));
        dest.writeByte((byte) (isLaborRate ? 1 : 0));
        dest.writeByte((byte) (isOtherAmount ? 1 : 0));
        dest.writeByte((byte) (isShippingHandlingAmount ? 1 : 0));

        dest.writeString(partsTotalAmount);
        dest.writeString(partsQtyCount);
        dest.writeString(serviceCallRate);
        dest.writeString(laborRate);
        dest.writeString(otherAmount);
        dest.writeString(shippingAmount);
        dest.writeString(tax);
        dest.writeString(totalInvoiceAmount);
        dest.writeString(paidAmount);
        dest.writeString(approvedBy);
        // Kept as the final item so it lines up with the last read in the Parcel constructor.
        dest.writeByte((byte) (isTaxExempt ? 1 : 0));
    }
}
