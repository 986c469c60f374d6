/*
 * Holds one equipment entry on an invoice, with the same kinds of descriptive fields as customer
 * equipment but without sync or audit fields, as a mutable bean with no logic. Every text setter
 * runs its input through Utility.filter except those for invoiceEquipId, attachment and
 * attachmentUrl, which store the value as given. The int row key and the two boolean flags are
 * also stored as given. Type and the three id fields are filtered in this class.
 */
package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * @ClassName ClsInvoiceEquipment
 */
public class ClsInvoiceEquipment {
    /**
     * Int row key, 0 until set_id is called, and separate from the string invoiceEquipId.
     */
    private int _id;
    private String invoiceEquipId; //EquipID
    private String type; //Type
    private String applianceTypeId; //Appliance_Type_ID
    private String brandId; //Brand_ID
    private String typeId; //TypeID
    private String filterType; //Filter_type
    private String quantity; //Quantity
    private String location; //Location
    private String model; //Model
    private String brand; //Brand
    private String serial; //Serial
    private String expires; //Expires
    private String size; //Size
    private String mfg; //Mfg
    /**
     * hasESA is independent of esaRefNo: the code neither requires a reference number when the
     * flag is true nor clears it when the flag is false.
     */
    private boolean hasESA; //ESA
    private String esaRefNo; //ESA_Ref_Num
    /**
     * The purchase date is kept as filtered text, and no date format is checked here.
     */
    private String purchase; //Purchased_On
    private String dealer; //Dealer
    private String note; //Note
    private String attachment; //Attachments

    //This column has URL if equipment have any attachment.
    private String attachmentUrl;
    /**
     * Starts false and changes only through setMarkTransmit.
     */
    private boolean markTransmit = false;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getInvoiceEquipId() {
        return invoiceEquipId;
    }

    public void setInvoiceEquipId(String invoiceEquipId) {
        this.invoiceEquipId = invoiceEquipId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Unlike ClsEquipment.setType, this setter filters the value, so the same input may be
        // stored differently in the two classes.
        this.type = Utility.filter(type);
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
        // Id fields are filtered here as well, so an id read back is the filtered form of what was
        // set.
        this.applianceTypeId = Utility.filter(applianceTypeId);
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = Utility.filter(brandId);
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
        // Stored as given, with no check that attachmentUrl is set to match.
        this.attachment = attachment;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public boolean isMarkTransmit() {
        return markTransmit;
    }

    public void setMarkTransmit(boolean markTransmit) {
        this.markTransmit = markTransmit;
    }
}
