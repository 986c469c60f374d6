package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsInvoiceEquipment;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.model.ClsQuickBillingInfo;
import com.app.scc.model.ClsTransCheque;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class QueryDatabase implements DatabaseTables, KeyInterface {

    private static final String TAG;

    /**
     * Returns an empty object, never null, both for a null invoiceId and for an invoice with no
     * matching row, so callers cannot tell these apart from a real record by null alone.
     */
    public synchronized ClsQuickBillingInfo getQuickBillingIfoDataFromJobInvoice(String invoiceId) {

        ClsQuickBillingInfo clsQuickBillingInfo = new ClsQuickBillingInfo();

        //if invoiceId null
        if (invoiceId == null) {
            return clsQuickBillingInfo;
        }

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("SELECT BillingName,BillingAddress,BillingCityState,BillingZip,BillingPhone FROM JobInvoices WHERE InvoiceId=?;",
                        new String[]{invoiceId});
        if (cursor.moveToFirst()) {

            // The local _id is fixed to 0 because the object is built from a query and not tied to
            // a stored row.
            clsQuickBillingInfo.set_id(0);
            clsQuickBillingInfo.setAddress(cursor.getString(cursor.getColumnIndex("BillingAddress")));
            clsQuickBillingInfo.setCityState(cursor.getString(cursor.getColumnIndex("BillingCityState")));
            clsQuickBillingInfo.setName(cursor.getString(cursor.getColumnIndex("BillingName")));
            clsQuickBillingInfo.setPhone(cursor.getString(cursor.getColumnIndex("BillingPhone")));
            clsQuickBillingInfo.setZip(cursor.getString(cursor.getColumnIndex("BillingZip")));

        }
        // The cursor is closed before the database so the cursor is not left open on a closed
        // connection.
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return clsQuickBillingInfo;
    }

    /**
     * When isInputed is true the hold location becomes "Instld" and the current location is kept
     * in PreviousHoldLocation; when false the given location is set and the previous one is
     * cleared to an empty string.
     */
    public synchronized void updateJobPartOrderCheckBox(String partOrderId, boolean isInputed, String mHoldLocation, String location) {
        if (partOrderId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (isInputed) {
            values.put("HoldLocation", "Instld");
            values.put("PreviousHoldLocation", mHoldLocation);
        } else {
            values.put("HoldLocation", location);
            values.put("PreviousHoldLocation", "");
        }
        // Every local edit marks the row as not synced so that the next sync pass sends it.
        values.put("is_sync", false);
        // One timestamp string is read once and reused so ModifiedDate and sync_date come from the
        // same call.
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("ModifiedBy", PreferenceData.getUserId());
        values.put("ModifiedDate", Utility.getCurrentSyncDateTime());
        values.put("sync_date", add1min);
        // The millis column here is taken from the system clock, not derived from the add1min
        // string as in the other update methods.
        values.put("sync_date_millis", System.currentTimeMillis());
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("PartOrdersQueue", values, "PartOrderQueueId =?",
                        new String[]{String.valueOf(partOrderId)});

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Only the status and sync columns change; the row is matched by JobId and nothing happens
     * when no job has that id.
     */
    public synchronized void updateJobStatusToJob(String jobId, String status) {
        if (jobId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Status", status);
        values.put("is_sync", false);
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("sync_date", add1min);
        // The millis value is derived from the same string stored in sync_date so the two sync
        // columns describe one instant.
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(add1min));
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("Jobs", values, "JobId =?", new String[]{String.valueOf(jobId)});

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * NextJobCount is written only when count is non-empty, so an empty or null count keeps the
     * stored value while the status still changes.
     */
    public synchronized void updateJobStatusAndNextJobCountToJob(String jobId, String status, String count) {
        if (jobId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Status", status);
        if (Utility.isNotEmpty(count)) {
            values.put("NextJobCount", count);
        }
        values.put("is_sync", false);
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("sync_date", add1min);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(add1min));
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("Jobs", values, "JobId =?", new String[]{String.valueOf(jobId)});

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Returns an empty list, never null, for a null jobId or when no payment has an unlinked
     * balance.
     */
    public ArrayList<ClsTransCheque> getTranChequeListFromJobIdFromReceivedPayment(String jobId) {
        ArrayList<ClsTransCheque> listTransCheque = new ArrayList<>();
        // Only payments with a positive unlinked balance are listed; UnlinkAmount is
        // ReceivedAmount minus LinkUpAmount, so a payment of 100 with 40 linked shows 60, and one
        // fully linked at 100 is left out.
        String queryString = "SELECT ReceivedPaymentId,TransactionNumber,UniqueNumber,ReceivedAmount, (ReceivedAmount - LinkUpAmount) AS UnlinkAmount  FROM ReceivedPayments WHERE JobId =? AND( ReceivedAmount - LinkUpAmount) > 0;";

        //if jobId null
        if (jobId == null) {
            return listTransCheque;
        }

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery(queryString, new String[]{jobId});
        if (cursor.moveToFirst()) {

            do {
                ClsTransCheque mClsTransCheque = new ClsTransCheque();
                mClsTransCheque.setReceivedPaymentId(cursor.getString(cursor.getColumnIndex("ReceivedPaymentId")));
                mClsTransCheque.setRecvAmount(cursor.getString(cursor.getColumnIndex("ReceivedAmount")));
                mClsTransCheque.setTransNumber(cursor.getString(cursor.getColumnIndex("TransactionNumber")));
                mClsTransCheque.setUnlinkAmount(cursor.getString(cursor.getColumnIndex("UnlinkAmount")));
                mClsTransCheque.setUniqueNo(cursor.getString(cursor.getColumnIndex("UniqueNumber")));
                listTransCheque.add(mClsTransCheque);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return listTransCheque;
    }

    /**
     * Reads every user with no filter; the list order is whatever the database returns since the
     * query has no ORDER BY.
     */
    public ArrayList<ClsKeyValue> getCustomerTechnicianList() {
        ArrayList<ClsKeyValue> techList = new ArrayList<>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("SELECT Users.UserId,Users.Name FROM Users", null);
        if (cursor.moveToFirst()) {
            do {
                // Each entry pairs UserId as key with Name as value.
                techList.add(new ClsKeyValue(cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("Name"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return techList;
    }

    /**
     * Returns null only for a null invoiceId; an unknown invoice still yields a new object with
     * only its defaults set.
     */
    public synchronized ClsMngAccInvoiceDetails getInvoiceDataFromJobInvoice(String invoiceId) {

        //if invoiceId null
        if (invoiceId == null) {
            return null;
        }

        //Invoice ClsMngAccInvoiceDetails object
        ClsMngAccInvoiceDetails clsJobInvoice = new ClsMngAccInvoiceDetails();

        DBAdapter.getDBAdapter().openDatabase();
        // Name is filled by a subquery on Users matched against TechnicianId, so it is null when
        // the technician is not in Users.
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("SELECT * , ( SELECT Name FROM Users WHERE UserId = TechnicianId )AS Name FROM JobInvoices WHERE InvoiceId=?",
                        new String[]{invoiceId});
        if (cursor.moveToFirst()) {
            Utility.log("getInvoiceDataFromJobInvoice : cursor = " + cursor);
            clsJobInvoice.set_id(0);
            clsJobInvoice.setTechnicianId(cursor.getString(cursor.getColumnIndex("TechnicianId")));
            clsJobInvoice.setName(cursor.getString(cursor.getColumnIndex("Name")));
            clsJobInvoice.setInvoiceId(cursor.getString(cursor.getColumnIndex("InvoiceId")));
            clsJobInvoice.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNumber")));
            clsJobInvoice.setType(cursor.getString(cursor.getColumnIndex("InvoiceType")));
            clsJobInvoice.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
            // The column is read by the spelling ComapnyAddress as it is stored, so renaming it
            // here alone would make the index lookup fail.
            clsJobInvoice.setCompanyAddress(cursor.getString(cursor.getColumnIndex("ComapnyAddress")));
            clsJobInvoice.setCompanyCityState(cursor.getString(cursor.getColumnIndex("CompanyCityState")));
            clsJobInvoice.setCompanyZip(cursor.getString(cursor.getColumnIndex("CompanyZip")));
            clsJobInvoice.setCompanyPhone(cursor.getString(cursor.getColumnIndex("CompanyPhone")));
            clsJobInvoice.setClaimType(cursor.getString(cursor.getColumnIndex("ClaimType")));
            clsJobInvoice.setDispatchRefNo(cursor.getString(cursor.getColumnIndex("DispatchRefNumber")));
            clsJobInvoice.setContractNo(cursor.getString(cursor.getColumnIndex("ContractNumber")));
            clsJobInvoice.setServiceAccNo(cursor.getString(cursor.getColumnIndex("ServicerAcctNUmberWithPayer")));
            clsJobInvoice.setDistributorNo(cursor.getString(cursor.getColumnIndex("DistributorNUmberForMfg")));
            clsJobInvoice.setPartsTotalAmount(cursor.getString(cursor.getColumnIndex("PartsTotalAmount")));
            clsJobInvoice.setServiceCallRate(cursor.getString(cursor.getColumnIndex("ServiceCallRate")));
            clsJobInvoice.setLaborRate(cursor.getString(cursor.getColumnIndex("LaborRate")));
            clsJobInvoice.setOtherAmount(cursor.getString(cursor.getColumnIndex("OtherAmount")));
            clsJobInvoice.setShippingAmount(cursor.getString(cursor.getColumnIndex("ShippingHandlingAmount")));
            clsJobInvoice.setTax(cursor.getString(cursor.getColumnIndex("Tax")));
            clsJobInvoice.setTotalInvoiceAmount(cursor.getString(cursor.getColumnIndex("TotalInvoiceAmount")));
            clsJobInvoice.setPaidAmount(cursor.getString(cursor.getColumnIndex("PaidAmount")));
            // The Is... flags are read through getBoolean rather than getString because they are
            // stored as flags, not text.
            clsJobInvoice.setApproved(getBoolean(cursor, "IsApproved"));
            clsJobInvoice.setApprovedBy(cursor.getString(cursor.getColumnIndex("ApprovedBy")));
            clsJobInvoice.setShowFund(getBoolean(cursor, "IsShowFund"));
            clsJobInvoice.setIsPartsTotalAmount(getBoolean(cursor, "IsPartsTotalAmount"));
            clsJobInvoice.setIsServiceCallRate(getBoolean(cursor, "IsServiceCallRate"));
            clsJobInvoice.setIsLaborRate(getBoolean(cursor, "IsLaborRate"));
            clsJobInvoice.setIsOtherAmount(getBoolean(cursor, "IsOtherAmount"));
            clsJobInvoice.setIsShippingHandlingAmount(getBoolean(cursor, "IsShippingHandlingAmount"));
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return clsJobInvoice;
    }

    /**
     * Loads only the company, billing, location and date fields of an invoice, unlike the full
     * invoice loader above; null invoiceId gives null, an unknown id gives an unfilled object.
     */
    public synchronized ClsMngAccInvoiceDetails getCompanyDataFromJobInvoice(String invoiceId) {

        //if invoiceId null
        if (invoiceId == null) {
            return null;
        }

        //Invoice ClsMngAccInvoiceDetails object
        ClsMngAccInvoiceDetails clsJobInvoice = new ClsMngAccInvoiceDetails();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("SELECT InvoiceId,InvoiceNumber,InvoiceType,TechnicianId, (SELECT Name FROM Users WHERE UserId= TechnicianId )AS Name,CompanyName,ComapnyAddress,CompanyCityState,CompanyZip,CompanyPhone,BillingName,BillingApartmentNo,BillingAddress,BillingCityState,BillingZip,BillingPhone,LocationName,LocationApartmentNo,LocationAddress,LocationCityState,LocationZip,LocationPhone,CallTakenDate,CompleteDate,CustomerComplaint,IsShowFund,AuthNo,DateServiceStarted FROM JobInvoices WHERE InvoiceId=?;",
                        new String[]{invoiceId});
        if (cursor.moveToFirst()) {
            clsJobInvoice.set_id(0);
            clsJobInvoice.setTechnicianId(cursor.getString(cursor.getColumnIndex("TechnicianId")));
            clsJobInvoice.setName(cursor.getString(cursor.getColumnIndex("Name")));
            clsJobInvoice.setInvoiceId(cursor.getString(cursor.getColumnIndex("InvoiceId")));
            clsJobInvoice.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNumber")));
            clsJobInvoice.setType(cursor.getString(cursor.getColumnIndex("InvoiceType")));
            clsJobInvoice.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
            clsJobInvoice.setCompanyAddress(cursor.getString(cursor.getColumnIndex("ComapnyAddress")));
            clsJobInvoice.setCompanyCityState(cursor.getString(cursor.getColumnIndex("CompanyCityState")));
            clsJobInvoice.setCompanyZip(cursor.getString(cursor.getColumnIndex("CompanyZip")));
            clsJobInvoice.setCompanyPhone(cursor.getString(cursor.getColumnIndex("CompanyPhone")));
            clsJobInvoice.setBillingName(cursor.getString(cursor.getColumnIndex("BillingName")));
            clsJobInvoice.setBillingApartmentNo(cursor.getString(cursor.getColumnIndex("BillingApartmentNo")));
            clsJobInvoice.setBillingAddress(cursor.getString(cursor.getColumnIndex("BillingAddress")));
            clsJobInvoice.setBillingCityState(cursor.getString(cursor.getColumnIndex("BillingCityState")));
            clsJobInvoice.setBillingZip(cursor.getString(cursor.getColumnIndex("BillingZip")));
            clsJobInvoice.setBillingPhone(cursor.getString(cursor.getColumnIndex("BillingPhone")));
            clsJobInvoice.setLocationName(cursor.getString(cursor.getColumnIndex("LocationName")));
            clsJobInvoice.setLocationApartmentNo(cursor.getString(cursor.getColumnIndex("LocationApartmentNo")));
            clsJobInvoice.setLocationAddress(cursor.getString(cursor.getColumnIndex("LocationAddress")));
            clsJobInvoice.setLocationCityState(cursor.getString(cursor.getColumnIndex("LocationCityState")));
            clsJobInvoice.setLocationPhone(cursor.getString(cursor.getColumnIndex("LocationPhone")));
            clsJobInvoice.setLocationZip(cursor.getString(cursor.getColumnIndex("LocationZip")));
            clsJobInvoice.setDateCallTaken(cursor.getString(cursor.getColumnIndex("CallTakenDate")));
            clsJobInvoice.setDateCompleted(cursor.getString(cursor.getColumnIndex("CompleteDate")));
            clsJobInvoice.setCustomerComplaint(cursor.getString(cursor.getColumnIndex("CustomerComplaint")));
            clsJobInvoice.setShowFund(getBoolean(cursor, "IsShowFund"));
            clsJobInvoice.setAuthNo(cursor.getString(cursor.getColumnIndex("AuthNo")));
            clsJobInvoice.setDateServiceStarted(cursor.getString(cursor.getColumnIndex("DateServiceStarted")));
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return clsJobInvoice;
    }

    /**
     * Marks the invoice deleted or restores it by flag instead of removing the row, so the change
     * can still be synced.
     */
    public void updateJobInvoiceDeleteFlag(String invoiceId, boolean flag) {

        if (invoiceId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsDeleted", flag);
        values.put("is_sync", false);
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("sync_date", add1min);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(add1min));
        DBAdapter.getDBAdapter().openDatabase();

        DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("JobInvoices", values, "InvoiceId=?", new String[]{invoiceId});

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Upserts one invoice: inserts with IsNew when InvoiceId is not stored yet, otherwise updates
     * that row with fresh sync timestamps.
     */
    public void updateJobInvoiceData(String invoiceId, ContentValues values) {
        // This reads JobId from the values before the null check, so values must not be null even
        // when invoiceId is.
        Utility.log("=====updateJobInvoiceData==== invoiceId " + invoiceId + "job id " + values.getAsString("JobId"));
        if (invoiceId == null) {
            Utility.log("updateJobInvoiceData: invoiceId missing, skip write");
            return;
        }

        // Insert a new invoice row when none exists yet, otherwise update it
        if (!checkIdExists("JobInvoices", "InvoiceId", invoiceId)) {
            // The caller's ContentValues are changed in place here and below, so the same object
            // carries IsNew and the sync columns after this call.
            values.put("IsNew", true);
            values.put("is_sync", false);
            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().insert("JobInvoices", null, values);
            DBAdapter.getDBAdapter().closeDatabase();
            return;
        }
        values.put("is_sync", false);
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("sync_date", add1min);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(add1min));
        DBAdapter.getDBAdapter().openDatabase();

        // The number of rows changed is only logged; a missing invoice row cannot reach here
        // because that case was inserted above.
        int status = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("JobInvoices", values, "InvoiceId=?", new String[]{invoiceId});

        Utility.log(TAG, "Updated :" + status);
    }

    /**
     * Returns an empty list, never null, for a null invoiceId or no matching rows.
     */
    public synchronized ArrayList<ClsEquipment> getInvoiceEquipmentData(String invoiceId) {

        //ClsEquipment Array List to store data
        ArrayList<ClsEquipment> listEquipment = new ArrayList<>();

        //if invoiceId null
        if (invoiceId == null) {
            return listEquipment;
        }

        DBAdapter.getDBAdapter().openDatabase();
        // Rows with IsDeleted equal to 1 are hidden; results are sorted by the appliance type name
        // looked up from ApplianceTypes, with the brand name looked up from Brands.
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("SELECT InvoiceEquipmentId,Model,Serial,MarkTransmit,PurchaseDate,(SELECT ApplianceTypes.Name FROM ApplianceTypes WHERE ApplianceTypes.ApplianceTypeId= InvoiceEquipments.ApplianceTypeId )AS ApplianceType, (SELECT Brands.Name FROM Brands WHERE Brands.BrandId= InvoiceEquipments.BrandId )AS Brand FROM InvoiceEquipments WHERE InvoiceId=? AND IsDeleted<>? ORDER BY ApplianceType",
                        new String[]{invoiceId, "1"});
        if (cursor.moveToFirst()) {
            do {
                //ClsEquipment object to add in arraylist
                ClsEquipment appModel = new ClsEquipment();
                appModel.set_id(0);
                appModel.setApplianceType(cursor.getString(cursor.getColumnIndex("ApplianceType")));
                appModel.setBrand(cursor.getString(cursor.getColumnIndex("Brand")));
                // Model and serial are upper-cased on read so the lists show them in one case
                // whatever was stored.
                appModel.setModel(cursor.getString(cursor.getColumnIndex("Model")).toUpperCase());
                appModel.setSerial(cursor.getString(cursor.getColumnIndex("Serial")).toUpperCase());
                appModel.setPurchase(cursor.getString(cursor.getColumnIndex("PurchaseDate")));
                appModel.setCustEquipId(cursor.getString(cursor.getColumnIndex("InvoiceEquipmentId")));
                appModel.setMarkTransmit(getBoolean(cursor, "MarkTransmit"));

                listEquipment.add(appModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return listEquipment;
    }

    /**
     * Returns null both for a null id and for an id with no row, so callers must check for null
     * before use.
     */
    public synchronized ClsInvoiceEquipment getInvoiceEquipmentDetailsData(String invoiceEquipmentId) {

        //ClsInvoiceEquipment object to return, null when no row matches
        ClsInvoiceEquipment appModel = null;

        if (invoiceEquipmentId == null) {
            return null;
        }

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .rawQuery("select * from InvoiceEquipments where InvoiceEquipmentId = ?", new String[]{invoiceEquipmentId});
        // Only the first matching row is used since InvoiceEquipmentId is looked up as a single
        // record.
        if (cursor.moveToFirst()) {
            appModel = new ClsInvoiceEquipment();
            appModel.set_id(0);
            appModel.setApplianceTypeId(cursor.getString(cursor.getColumnIndex("ApplianceTypeId")));
            appModel.setBrandId(cursor.getString(cursor.getColumnIndex("BrandId")));
            appModel.setDealer(cursor.getString(cursor.getColumnIndex("Dealer")));
            appModel.setEsaRefNo(cursor.getString(cursor.getColumnIndex("ESARefNo")));
            appModel.setExpires((cursor.getString(cursor.getColumnIndex("ExpiresDate"))));
            appModel.setFilterType(cursor.getString(cursor.getColumnIndex("FilterType")));
            appModel.setHasESA(getBoolean(cursor, "HasESA"));
            appModel.setInvoiceEquipId(cursor.getString(cursor.getColumnIndex("InvoiceEquipmentId")));
            appModel.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
            appModel.setMfg(cursor.getString(cursor.getColumnIndex("MFG")));
            // Upper-cased the same way as in the equipment list so both views show matching text.
            appModel.setModel(cursor.getString(cursor.getColumnIndex("Model")).toUpperCase());
            appModel.setNote(cursor.getString(cursor.getColumnIndex("Notes")));
            appModel.setPurchase(cursor.getString(cursor.getColumnIndex("PurchaseDate")));
            appModel.setQuantity(cursor.getString(cursor.getColumnIndex("Quantity")));
            appModel.setSerial(cursor.getString(cursor.getColumnIndex("Serial")).toUpperCase());
            appModel.setSize(cursor.getString(cursor.getColumnIndex("Size")));
            appModel.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
            appModel.setAttachmentUrl(cursor.getString(cursor.getColumnIndex("AttachmentUrl")));
            appModel.setAttachment(cursor.getString(cursor.getColumnIndex("Attachment")));
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return appModel;
    }

}
