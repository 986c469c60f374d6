package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsJobs;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * Gives single-purpose reads and updates over the local database. Each call opens the shared
 * adapter, runs its query and closes it again before returning.
 */
public class QueryDatabase implements DatabaseTables, KeyInterface {

    /**
     * Sets the transmit mark on one invoice equipment row and flags it for the next sync. A null
     * id is ignored. An id with no matching row updates nothing.
     */
    public synchronized void updateConfirmCheckBoxInvoiceEquip(String invoiceEquipmentId, boolean markTransmit) {

        if (invoiceEquipmentId == null)
            return;

        ContentValues val = new ContentValues();
        val.put("MarkTransmit", markTransmit);
        // is_sync is cleared so the changed row is picked up again by the next sync.
        val.put("is_sync", false);

        // One timestamp is taken and used for both ModifiedDate and sync_date so the two stay
        // equal. sync_date_millis is read separately from the system clock.
        String currentDate = Utility.getCurrentSyncDateTime();
        val.put("ModifiedBy", PreferenceData.getUserId());
        val.put("ModifiedDate", currentDate);
        val.put("sync_date", currentDate);
        val.put("sync_date_millis", System.currentTimeMillis());

        // Every method opens the shared adapter before a query and closes it afterwards. The
        // methods are synchronized so the calls on this object cannot interleave between open and
        // close.
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter()
                .getDatabase()
                .update("InvoiceEquipments", val,
                        "InvoiceEquipmentId =?",
                        new String[]{String.valueOf(invoiceEquipmentId)});
        DBAdapter.getDBAdapter().closeDatabase();

    }

    /**
     * Matches the stored Email and Password columns exactly against the given strings. The LIMIT
     * of 1 stops the lookup at the first hit. A null email or password returns false without
     * opening the database.
     */
    public synchronized boolean checkUserExists(String email, String pass) {
        boolean isUserExist = false;
        if (email == null || pass == null) {
            return false;
        }
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Users",
                new String[]{"_id"}, "Email =? AND Password =?",
                new String[]{email, pass}, null,
                null, null, "1");

        if (cursor.getCount() > 0) {
            isUserExist = true;
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return isUserExist;
    }

    /**
     * Builds one search row per job. A job with no matching customer is dropped by the INNER JOIN.
     */
    public synchronized ArrayList<ClsSearchCall> getSearchCallData(String startDate, String enddate) {
        ArrayList<ClsSearchCall> list = new ArrayList<ClsSearchCall>();
        ClsSearchCall cls;
        // The query has no WHERE clause, so every job joined to its customer is returned. The
        // startDate and enddate arguments are not used in it. Invoice numbers, appliance type
        // names and brand names are each folded into one comma-joined string per job. Only active
        // equipment linked to the job through CallPadEquipments is counted.
        String query = " SELECT Jobs._id,"
                + "(SELECT JobAppointments.JobAppointmentId from JobAppointments where JobAppointments.JobId = Jobs.JobId) as JobAppointmentId,"
                + "Jobs.JobId,Jobs.JobRefNo,Jobs.CustomerId , Customers.FirstName,Customers.LastName,Jobs.JobCompletedDate,"
                + "(SELECT group_concat(JobInvoices.InvoiceNumber ) from JobInvoices WHERE JobInvoices.JobId = Jobs.JobId) as InvoiceNumber,"
                + "(select group_concat(ApplianceTypes.Name,', ' ) from ApplianceTypes WHERE ApplianceTypes.ApplianceTypeId IN ( SELECT CustomerEquipments.ApplianceTypeId FROM CallPadEquipments INNER JOIN CustomerEquipments"
                + " ON CustomerEquipments.CustomerEquipmentId = CallPadEquipments.CustomerEquipmentId WHERE CustomerEquipments.IsActive=1 AND CallPadEquipments.JobId=Jobs.JobId)) as ProductType,"
                + "(select group_concat(Brands.Name,', ' ) from Brands where Brands.BrandId IN (  SELECT CustomerEquipments.BrandId FROM CallPadEquipments"
                + " INNER JOIN  CustomerEquipments"
                + " ON CustomerEquipments.CustomerEquipmentId = CallPadEquipments.CustomerEquipmentId WHERE CustomerEquipments"
                + ".IsActive = 1 AND CallPadEquipments.JobId = Jobs.JobId))as ProductBrand from "
                + "Jobs INNER JOIN Customers"
                + " ON Jobs.CustomerId = Customers.CustomerId";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                cls = new ClsSearchCall();
                cls.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                cls.setJobRefNo(cursor.getString(cursor.getColumnIndex("JobRefNo")));
                String fName = cursor.getString(cursor.getColumnIndex("FirstName"));
                String lName = cursor.getString(cursor.getColumnIndex("LastName"));
                fName = Utility.isNotEmpty(fName) ? fName.toUpperCase() : "";
                lName = Utility.isNotEmpty(lName) ? lName.toUpperCase() : "";
                // A missing name part becomes "", so a customer with only a last name yields "
                // SMITH" with a leading space.
                cls.setCustomerName(fName + " " + lName);
                cls.setTxtProductType(cursor.getString(cursor.getColumnIndex("ProductType")));
                cls.setTxtProductBrand(cursor.getString(cursor.getColumnIndex("ProductBrand")));
                cls.setTxtDateCompleted(cursor.getString(cursor.getColumnIndex("JobCompletedDate")));
                cls.setTxtInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNumber")));
                cls.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                cls.setCustId(cursor.getString(cursor.getColumnIndex("CustomerId")));
                cls.setAppointmentId(cursor.getString(cursor.getColumnIndex("JobAppointmentId")));
                list.add(cls);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;
    }

    /**
     * Returns null for a null id or an unknown customer. Name, address and city/state are
     * upper-cased, and an empty value becomes "".
     */
    public synchronized ClsCustomer getCustomerDetailsFromCustomerId(String custId) {
        if (custId == null) {
            Utility.log("QueryDatabase", "getCustomerDetailsFromCustomerId called with empty id");
            return null;
        }
        ClsCustomer cls = null;
        String query = "SELECT * from Customers WHERE CustomerId =?";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase()
                .rawQuery(query, new String[]{custId});
        if (cursor.moveToFirst()) {
            cls = new ClsCustomer();
            cls.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cls.setCustNo(cursor.getString(cursor.getColumnIndex("CustomerNo")));

            String firstname = cursor.getString(cursor.getColumnIndex("FirstName"));
            String lastname = cursor.getString(cursor.getColumnIndex("LastName"));
            firstname = Utility.isNotEmpty(firstname) ? firstname.toUpperCase() : "";
            lastname = Utility.isNotEmpty(lastname) ? lastname.toUpperCase() : "";
            cls.setFirstName(firstname);
            cls.setLastName(lastname);

            String Address = cursor.getString(cursor.getColumnIndex("Address"));
            Address = Utility.isNotEmpty(Address) ? Address.toUpperCase() : "";
            cls.setAddress(Address);

            cls.setAptNo(cursor.getString(cursor.getColumnIndex("ApartmentNo")));

            String CityState = cursor.getString(cursor.getColumnIndex("CityState"));
            CityState = Utility.isNotEmpty(CityState) ? CityState.toUpperCase() : "";
            cls.setCityState(CityState);
            cls.setZip(cursor.getString(cursor.getColumnIndex("Zip")));
            cls.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
            cls.setPrimaryPhone(cursor.getString(cursor.getColumnIndex("Phone1")));
            cls.setOtherPhone(cursor.getString(cursor.getColumnIndex("Phone2")));

            cls.setEmail(cursor.getString(cursor.getColumnIndex("Email")));

            cls.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
            cls.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return cls;
    }

    /**
     * Returns null when the id is null or no billing address row matches. Names, address and
     * city/state come back upper-cased, or as "" when empty.
     */
    public synchronized ClsBillingToOwner getBillToOwnerDetailsFromCustomerId(String custId) {

        if (custId == null) {
            return null;
        }

        ClsBillingToOwner cls = null;

        // The same bound value is passed for both placeholders. It picks the job's BillingNotes
        // and the CustomerBillingAddresses rows whose JobId matches. Only the first matching row
        // is read.
        String query = " SELECT * , (select "
                + "Jobs.BillingNotes from Jobs where "
                + "Jobs.JobId =?) as BillingNotes from "
                + "CustomerBillingAddresses where CustomerBillingAddresses.JobId = "
                + "(select Jobs.JobId from Jobs where Jobs.JobId =?)";

        DBAdapter.getDBAdapter().openDatabase();
        // The argument array holds the same value twice because the query has two placeholders.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{custId, custId});
        if (cursor.moveToFirst()) {
            cls = new ClsBillingToOwner();
            cls.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cls.setBillingNotes(cursor.getString(cursor.getColumnIndex("BillingNotes")));

            String fName = cursor.getString(cursor.getColumnIndex("FirstName"));
            String lName = cursor.getString(cursor.getColumnIndex("LastName"));

            fName = Utility.isNotEmpty(fName) ? fName.toUpperCase() : "";
            lName = Utility.isNotEmpty(lName) ? lName.toUpperCase() : "";

            cls.setFirstName(fName);
            cls.setLastName(lName);
            String Address = cursor.getString(cursor.getColumnIndex("Address"));
            Address = Utility.isNotEmpty(Address) ? Address.toUpperCase() : "";
            cls.setAddress(Address);
            cls.setAptNo(cursor.getString(cursor.getColumnIndex("ApartmentNo")));
            String CityState = cursor.getString(cursor.getColumnIndex("CityState"));
            CityState = Utility.isNotEmpty(CityState) ? CityState.toUpperCase() : "";
            cls.setCityState(CityState);
            cls.setZip(cursor.getString(cursor.getColumnIndex("Zip")));
            cls.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
            cls.setPrimaryPhone(cursor.getString(cursor.getColumnIndex("Phone1")));
            cls.setOtherPhone(cursor.getString(cursor.getColumnIndex("Phone2")));
            cls.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return cls;
    }

    /**
     * Looks up a single job by JobId, although the method name says customer id. Returns null for
     * a null id or when no row matches.
     */
    public synchronized ClsJobs getJobDetailsFromCustomerId(String JobId) {

        if (JobId == null) {
            return null;
        }

        ClsJobs cls = null;
        String query = " SELECT * from Jobs where JobId =?";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{JobId});
        if (cursor.moveToFirst()) {
            cls = new ClsJobs();
            cls.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            cls.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
            cls.setCustomerId(cursor.getString(cursor.getColumnIndex("CustomerId")));
            cls.setCustomerBillingAddressId(cursor.getString(cursor.getColumnIndex("CustomerBillingAddressId")));
            cls.setZoneId(cursor.getString(cursor.getColumnIndex("ZoneId")));
            cls.setSourceId(cursor.getString(cursor.getColumnIndex("SourceId")));
            cls.setOfficeId(cursor.getString(cursor.getColumnIndex("OfficeId")));
            cls.setDepartmentId(cursor.getString(cursor.getColumnIndex("DepartmentId")));
            cls.setOwnerId(cursor.getString(cursor.getColumnIndex("OwnerId")));
            cls.setComplain(cursor.getString(cursor.getColumnIndex("Complain")));
            cls.setServiceRate(cursor.getString(cursor.getColumnIndex("ServiceRate")));
            cls.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            cls.setNextJobCount(cursor.getString(cursor.getColumnIndex("NextJobCount")));
            // These flags are stored as numbers and converted through getBoolean.
            cls.setIsPreScreenedByOffice(getBoolean(cursor, "IsPreScreenedByOffice"));
            cls.setIsPreScreenedByTech(getBoolean(cursor, "IsPreScreenedByTech"));
            cls.setInShop(getBoolean(cursor, "InShop"));
            cls.setIsActive(getBoolean(cursor, "IsActive"));
            cls.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
            cls.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
            cls.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
            cls.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
            cls.setBillingNotes(cursor.getString(cursor.getColumnIndex("BillingNotes")));
            cls.setDispatchNo(cursor.getString(cursor.getColumnIndex("DispatchNo")));
            cls.setDispatchLimit(cursor.getString(cursor.getColumnIndex("DispatchLimit")));
            cls.setAuthNo(cursor.getString(cursor.getColumnIndex("AuthNo")));
            cls.setAuthAmount(cursor.getString(cursor.getColumnIndex("AuthAmount")));

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return cls;
    }

    /**
     * Returns an empty list for a null job id. Each item's Model and Serial are upper-cased.
     */
    public synchronized ArrayList<ClsEquipment> getEquipmentData(String paramJobId) {
        ArrayList<ClsEquipment> list = new ArrayList<ClsEquipment>();
        if (paramJobId == null) {
            return list;
        }
        // Selects equipment linked to the job through CallPadEquipments rows not marked deleted.
        // Appliance type and brand names are looked up per row and sorted by appliance type name.
        String Query = " select CustomerEquipments"
                + ". * , " + " (select ApplianceTypes."
                + "Name from ApplianceTypes where "
                + "ApplianceTypes.ApplianceTypeId = "
                + "CustomerEquipments.ApplianceTypeId"
                + ") as ApplianceType, (select "
                + "Brands.Name from Brands"
                + " where Brands.BrandId = "
                + "CustomerEquipments.BrandId"
                + ") as Brand from CustomerEquipments"
                + " where CustomerEquipments.CustomerEquipmentId IN "
                + " (select CallPadEquipments.CustomerEquipmentId from CallPadEquipments"
                + " where CallPadEquipments.JobId =? AND "
                + "IsDeleted <>1 "
                + ") ORDER BY ApplianceType";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase()
                .rawQuery(Query, new String[]{paramJobId});
        if (cursor.moveToFirst()) {
            do {
                ClsEquipment cls = new ClsEquipment();
                cls.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
                // The type name is derived from TypeId, so TypeId must be set first.
                cls.setTypeName(MyEnum.getEqpType(cls.getTypeId()));
                cls.setApplianceType(cursor.getString(cursor
                        .getColumnIndex("ApplianceType")));
                cls.setApplianceTypeId(cursor.getString(cursor
                        .getColumnIndex("ApplianceTypeId")));
                cls.setBrand(cursor.getString(cursor
                        .getColumnIndex("Brand")));
                cls.setBrandId(cursor.getString(cursor
                        .getColumnIndex("BrandId")));
                cls.setModel(cursor.getString(cursor.getColumnIndex("Model")).toUpperCase());
                cls.setSerial(cursor.getString(cursor.getColumnIndex("Serial")).toUpperCase());
                cls.setPurchase(cursor.getString(cursor.getColumnIndex("PurchaseDate")));
                cls.setCustEquipId(cursor.getString(cursor.getColumnIndex("CustomerEquipmentId")));
                cls.setExpires(cursor.getString(cursor.getColumnIndex("ExpiresDate")));
                cls.setDealer(cursor.getString(cursor.getColumnIndex("Dealer")));
                cls.setAttachment(cursor.getString(cursor.getColumnIndex("Attachment")));
                cls.setAttachmentUrl(cursor.getString(cursor.getColumnIndex("AttachmentUrl")));
                cls.setMfg(cursor.getString(cursor.getColumnIndex("MFG")));
                cls.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                cls.setFilterType(cursor.getString(cursor.getColumnIndex("FilterType")));
                cls.setSize(cursor.getString(cursor.getColumnIndex("Size")));
                cls.setQuantity(cursor.getString(cursor.getColumnIndex("Quantity")));
                cls.setHasESA(getBoolean(cursor, "HasESA"));
                cls.setEsaRefNo(cursor.getString(cursor
                        .getColumnIndex("ESARefNo")));

                cls.setNote(cursor.getString(cursor.getColumnIndex("Notes")));

                // The audit columns are read inside a try block, so a failure there is only
                // printed and the row is still added.
                try {
                    cls.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    cls.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                    cls.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    cls.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list.add(cls);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;
    }

    /**
     * Returns one entry per active equipment item of the customer, each flagged by whether it is
     * attached to the given job. Returns an empty list, without touching the database, if either
     * id is null.
     */
    public synchronized ArrayList<ClsEquipment> getListCustEquipmentData(String JobId, String CustId) {

        ArrayList<ClsEquipment> list = new ArrayList<ClsEquipment>();

        if (JobId == null || CustId == null) {
            return list;
        }

        // Lists every active equipment item this customer has ever had on any call pad, not just
        // the items on this job. The LEFT OUTER JOIN keeps every such row. Its CallPadEquipments
        // columns are filled only when the item is linked to the given job and not marked deleted.
        // The first placeholder is the job id and the second is the customer id, matching the bind
        // order below.
        String Query = " select "
                + "CustomerEquipments.ApplianceTypeId,"
                + "CustomerEquipments.CustomerEquipmentId,"
                + "CallPadEquipments.CustomerEquipmentId AS isSelected,"
                + "CustomerEquipments.BrandId,"
                + "CustomerEquipments.Model,"
                + "CustomerEquipments.Serial,"
                + "CustomerEquipments.PurchaseDate,"
                + "CustomerEquipments.TypeId,"
                + "CustomerEquipments.sync_date_millis,"
                + "CallPadEquipments.CallPadEquipmentId,"
                + "CustomerEquipments._id,"
                + " (select ApplianceTypes."
                + "Name from ApplianceTypes where "
                + "ApplianceTypes.ApplianceTypeId = "
                + "CustomerEquipments.ApplianceTypeId"
                + ") as ApplianceType, (select "
                + "Brands.Name from Brands"
                + " where Brands.BrandId = "
                + "CustomerEquipments.BrandId"
                + ") as Brand"

                + " from "

                + "CustomerEquipments"

                + " LEFT OUTER JOIN CallPadEquipments ON "
                + "CustomerEquipments.CustomerEquipmentId = "
                + "CallPadEquipments.CustomerEquipmentId AND CallPadEquipments.JobId"
                + " =? " + "AND CallPadEquipments.IsDeleted <> 1 "
                + " "
                + "WHERE CustomerEquipments.CustomerEquipmentId IN "
                + "(  SELECT DISTINCT CallPadEquipments.CustomerEquipmentId FROM CallPadEquipments"
                + " INNER JOIN CallPads ON "
                + "CallPadEquipments.CallPadId = CallPads.CallPadId"
                + " WHERE CallPads.CustomerId = ? " + ") "
                + " AND "
                + "CustomerEquipments.IsActive =1"
                + " ORDER BY ApplianceType";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase()
                .rawQuery(Query, new String[]{JobId, CustId});
        if (cursor.moveToFirst()) {
            do {
                ClsEquipment cls = new ClsEquipment();
                // The row's own id is left at 0 here. The CustomerEquipments _id goes into the
                // call pad field instead.
                cls.set_id(0);
                cls.setCallPadPkId(cursor.getInt(cursor.getColumnIndex("_id")));
                cls.setApplianceType(cursor.getString(cursor.getColumnIndex("ApplianceType")));
                cls.setBrand(cursor.getString(cursor.getColumnIndex("Brand")));
                cls.setModel(cursor.getString(cursor.getColumnIndex("Model")).toUpperCase());
                cls.setSerial(cursor.getString(cursor.getColumnIndex("Serial")).toUpperCase());
                cls.setPurchase(cursor.getString(cursor.getColumnIndex("PurchaseDate")));
                cls.setCustEquipId(cursor.getString(cursor.getColumnIndex("CustomerEquipmentId")));
                cls.setSyncMillis(cursor.getString(cursor.getColumnIndex("sync_date_millis")));
                cls.setCallPadEqpId(cursor.getString(cursor.getColumnIndex("CallPadEquipmentId")));

                // A row has a CallPadEquipments match only when the LEFT OUTER JOIN found a
                // non-deleted link to this job, so a non-empty id in isSelected marks the
                // equipment as already on this job. Unmatched rows yield null here, which is run
                // through Utility.filter before its length is checked.
                boolean isSelected = Utility.filter(cursor.getString(cursor.getColumnIndex("isSelected"))).length() != 0;
                cls.setSelected(isSelected);

                list.add(cls);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;
    }
}
