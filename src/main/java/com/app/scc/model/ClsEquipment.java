/*
 * Describes one piece of customer equipment (type, brand, model, serial, filter details, service
 * agreement and attachment) along with flags and audit and sync fields, as a mutable bean with no
 * logic. The meaning of each flag is decided by the code that reads and writes it. Descriptive
 * text setters such as appliance type, brand, model and serial, plus those for typeId and
 * callPadEqpId, pass their input through Utility.filter. The other ids, type, type name,
 * attachment, audit and sync fields are stored as given. All five boolean flags start false, every
 * String starts null and both ints start at 0.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsEquipment
 */
public class ClsEquipment {
    private int _id;
    private String custEquipId; //EquipID
    /**
     * type and typeName are set independently, so nothing here keeps the name in step with the
     * type or with typeId.
     */
    private String type; //Type
    private String typeName;
    private String applianceType; //Apply_Type
    private String brand; //Brand
    private String model; //Model
    private String serial; //Serial
    private String purchase; //Purchase
    private String applianceTypeId; //Apply_Type_ID
    private String brandId; //Brand_ID
    private String mfg; //Mfg
    private String typeId; //TypeID
    private String location; //Location
    private String filterType; //Filter_type
    private String expires; //Expires
    /**
     * Size and quantity are text rather than numbers, and both are filtered when set.
     */
    private String size; //Size
    private String quantity; //Quantity
    private String dealer; //Dealer
    /**
     * hasESA and esaRefNo are separate fields, so setting one never changes the other.
     */
    private boolean hasESA;
    private String esaRefNo; //ESA_Ref_Num
    private String note; //Note
    /**
     * attachment and attachmentUrl are separate strings stored as given, so setting one leaves the
     * other unchanged.
     */
    private String attachment; //Attachments
    private boolean isSelected = false;
    private String attachmentUrl;
    private String syncMillis;
    /**
     * callPadEqpId is a String that is filtered when set, while callPadPkId below is an int stored
     * as given; the two are unrelated fields in this class.
     */
    private String callPadEqpId;
    private boolean isNew = false;
    /**
     * The audit fields are plain strings stored as given, so their date and user formats are
     * whatever the caller supplies.
     */
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
    private boolean markTransmit = false;

    /**
     * Stored as given; nothing in this class links it to any invoice object.
     */
    private String invoiceId;
    //If true then Object is called for Delete
    private boolean isRemoved = false;

    /**
     * isSync and syncDate are set separately, so a true flag does not ensure that a date is
     * present.
     */
    private boolean isSync = false;
    private String syncDate;

    /**
     * Stays 0 until setCallPadPkId is called, so this class cannot tell 0 apart from a value that
     * was never set.
     */
    private int callPadPkId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getCallPadPkId() {
        return callPadPkId;
    }

    public void setCallPadPkId(int callPadPkId) {
        this.callPadPkId = callPadPkId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCustEquipId() {
        return custEquipId;
    }

    public void setCustEquipId(String custEquipId) {
        this.custEquipId = custEquipId;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        // The field keeps what Utility.filter returns, while applianceTypeId is set separately
        // without filtering, so the name and its id can drift apart if only one of them is
        // updated.
        this.applianceType = Utility.filter(applianceType);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = Utility.filter(brand);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = Utility.filter(model);
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = Utility.filter(serial);
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = Utility.filter(purchase);
    }

    public String getApplianceTypeId() {
        return applianceTypeId;
    }

    public void setApplianceTypeId(String applianceTypeId) {
        this.applianceTypeId = applianceTypeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getMfg() {
        return mfg;
    }

    public void setMfg(String mfg) {
        this.mfg = Utility.filter(mfg);
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        // typeId is filtered here, unlike applianceTypeId and brandId, whose setters store the
        // value unchanged.
        this.typeId = Utility.filter(typeId);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = Utility.filter(location);
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = Utility.filter(filterType);
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = Utility.filter(expires);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = Utility.filter(size);
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = Utility.filter(quantity);
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = Utility.filter(dealer);
    }

    public boolean isHasESA() {
        return hasESA;
    }

    public void setHasESA(boolean hasESA) {
        this.hasESA = hasESA;
    }

    public String getEsaRefNo() {
        return esaRefNo;
    }

    public void setEsaRefNo(String esaRefNo) {
        this.esaRefNo = Utility.filter(esaRefNo);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = Utility.filter(note);
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSyncMillis() {
        return syncMillis;
    }

    public void setSyncMillis(String syncMillis) {
        this.syncMillis = syncMillis;
    }

    public String getCallPadEqpId() {
        return callPadEqpId;
    }

    public void setCallPadEqpId(String callPadEqpId) {
        this.callPadEqpId = Utility.filter(callPadEqpId);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isMarkTransmit() {
        return markTransmit;
    }

    public void setMarkTransmit(boolean markTransmit) {
        this.markTransmit = markTransmit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Stored without Utility.filter, unlike most of the descriptive fields in this class.
        this.type = type;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }
}
