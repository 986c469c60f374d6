package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class QueryDatabase implements DatabaseTables, KeyInterface {

    /**
     * Check whether the data is exist in InvoiceParts table or not using primary key (invoicePartId) for syncing delete (direct delete).
     *
     * @param invoicePartId
     * @return
     */
    public synchronized boolean syncCheckInvoicePartsDirectDelete(String invoicePartId) {

        if (invoicePartId == null) {
            return false;
        }
        final boolean isExist;
        DBAdapter.getDBAdapter().openDatabase();

        // A row counts only if it was created on the device (IsNew = 1) and has not been synced
        // (is_sync = 0). Such a row can be deleted locally without telling the service. LIMIT 1 is
        // used because only existence matters.
        String whereClause = "invoicePartId =? AND is_sync =? AND IsNew=?";
        String[] whereArgs = {invoicePartId, "0", "1"};
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("InvoiceParts", new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return isExist;
    }

    /**
     * Check whether the data is exist in JobServicePerformed table or not using primary key (ServicePerformedId) for syncing delete (direct delete).
     *
     * @param servicePerformedId
     * @return
     */
    public synchronized boolean syncCheckServicePerformedDirectDelete(String servicePerformedId) {

        if (servicePerformedId == null) {
            return false;
        }
        final boolean isExist;
        DBAdapter.getDBAdapter().openDatabase();

        // This uses the same rule as invoice parts: new on the device and not yet synced. The
        // query asks for at most one row.
        String whereClause = "ServicePerformedId =? AND is_sync =? AND IsNew=?";
        String[] whereArgs = {servicePerformedId, "0", "1"};
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("JobServicePerformed", new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return isExist;
    }

    /**
     * It is used for updating IsDeleted flags in CallPadEquipments table
     * This method will use for syncing delete and updating delete flag from service
     *
     * @param isDeletedFlag
     * @param isSyncFlag
     * @param callPadId
     * @param jobId
     * @param customerEquipmentId
     */
    public synchronized void syncUpdateCallPadEquipmentsDeleteFlag(boolean isDeletedFlag, boolean isSyncFlag,
                                                                   String callPadId, String jobId, String customerEquipmentId) {

        // If any key part is null, the method updates nothing. Every row matching all three keys
        // is updated, and no row is inserted when none matches.
        if (callPadId == null || jobId == null || customerEquipmentId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


        // The millis value is computed from the same timestamp string, so sync_date and
        // sync_date_millis always describe the same instant.
        String currentTime = Utility.getCurrentSyncDateTime();
        values.put("sync_date", currentTime);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

        DBAdapter.getDBAdapter().openDatabase();

        // All three columns together identify the row, so equipment shared across jobs or call
        // pads is updated separately.
        String whereClause = "CallPadId =? AND JobId =? AND CustomerEquipmentId =?";
        String[] whereArgs = {callPadId, jobId, customerEquipmentId};
        DBAdapter.getDBAdapter().getDatabase().update("CallPadEquipments", values, whereClause, whereArgs);

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * It is used for updating IsDeleted flags in InvoiceEquipments table
     * This method will use for syncing delete and updating delete flag from service
     *
     * @param isDeletedFlag
     * @param isSyncFlag
     * @param invoiceEquipmentId
     */
    public synchronized void syncUpdateInvoiceEquipmentsDeleteFlag(boolean isDeletedFlag, boolean isSyncFlag,
                                                                   String invoiceEquipmentId) {

        if (invoiceEquipmentId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


        // This takes a single timestamp for both columns, so they cannot drift apart.
        String currentTime = Utility.getCurrentSyncDateTime();
        values.put("sync_date", currentTime);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

        DBAdapter.getDBAdapter().openDatabase();

        String whereClause = "InvoiceEquipmentId =?";
        String[] whereArgs = {invoiceEquipmentId};
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, whereClause, whereArgs);

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * It is used for updating IsDeleted flags in InvoiceParts table
     * This method will use for syncing delete and updating delete flag from service
     *
     * @param isDeletedFlag
     * @param isSyncFlag
     * @param invoicePartId
     */
    public synchronized void syncUpdateInvoicePartsDeleteFlag(boolean isDeletedFlag, boolean isSyncFlag,
                                                              String invoicePartId) {

        if (invoicePartId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


        // This takes a single timestamp for both columns, so they cannot drift apart.
        String currentTime = Utility.getCurrentSyncDateTime();
        values.put("sync_date", currentTime);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

        DBAdapter.getDBAdapter().openDatabase();

        String whereClause = "invoicePartId =?";
        String[] whereArgs = {invoicePartId};
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, whereClause, whereArgs);

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * It is used for updating IsDeleted flags in JobServicePerformed table
     * This method will use for syncing delete and updating delete flag from service
     *
     * @param isDeletedFlag
     * @param isSyncFlag
     * @param servicePerformedId
     */
    public synchronized void syncUpdateServicePerformedDeleteFlag(boolean isDeletedFlag, boolean isSyncFlag,
                                                                  String servicePerformedId) {

        if (servicePerformedId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


        // This takes a single timestamp for both columns, so they cannot drift apart.
        String currentTime = Utility.getCurrentSyncDateTime();
        values.put("sync_date", currentTime);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

        DBAdapter.getDBAdapter().openDatabase();

        String whereClause = "ServicePerformedId =?";
        String[] whereArgs = {servicePerformedId};
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, whereClause, whereArgs);

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * It is used for getting CallPadEquipmentId using CallPadId, JobId and CustomerEquipmentId
     *
     * @param callPadId
     * @param jobId
     * @param customerEquipmentId
     * @return
     */
    public synchronized String getCallPadEqpIdFromCallPadEqp(String callPadId, String jobId, String customerEquipmentId) {

        // The method returns an empty string, not null, when any argument is null or no row
        // matches.
        String callPadEquipmentId = "";

        if (callPadId == null || jobId == null || customerEquipmentId == null) {
            return callPadEquipmentId;
        }

        String query = "select CallPadEquipmentId from CallPadEquipments" +
                " where CallPadId =? AND JobId =? AND CustomerEquipmentId =?";
        String[] selectionArgs = {callPadId, jobId, customerEquipmentId};


        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, selectionArgs);

        // If several rows match, only the first one the cursor returns is used.
        if (cursor.moveToFirst()) {
            callPadEquipmentId = cursor.getString(cursor.getColumnIndex("CallPadEquipmentId"));
        }
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return callPadEquipmentId;
    }

    /**
     * It is used for updating InvoiceEquipments table using primary key(InvoiceEquipmentId) for Direct(all) delete flag from service
     *
     * @param isDeletedFlag
     * @param invoiceEquipmentId
     */
    public synchronized void updateInvoiceEquipmentsTableDirect(boolean isDeletedFlag, String invoiceEquipmentId) {

        if (invoiceEquipmentId == null) {
            return;
        }
        // Only a row that is still local (IsNew = 1 and is_sync = 0) is removed outright. Any
        // other row, or a request with isDeletedFlag false, only gets its IsDeleted flag written,
        // with is_sync set to false so the change is still sent to the service.
        if (isDeletedFlag && syncCheckInvoiceEquipmentsDirectDelete(invoiceEquipmentId)) {

            String whereClause = "InvoiceEquipmentId =?";
            String[] whereArgs = {invoiceEquipmentId};

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", whereClause, whereArgs);
            DBAdapter.getDBAdapter().closeDatabase();
        } else {
            // Passing false for is_sync marks this row as changed locally, so the next sync sends
            // the flag to the service.
            syncUpdateInvoiceEquipmentsDeleteFlag(isDeletedFlag, false, invoiceEquipmentId);
        }
    }

    /**
     * It is used for updating InvoicePart table using primary key(InvoicePartId) for Direct(all) delete flag from service
     *
     * @param isDeletedFlag
     * @param invoicePartId
     */
    public synchronized void updateInvoicePartsTableDirect(boolean isDeletedFlag, String invoicePartId) {

        if (invoicePartId == null) {
            return;
        }
        // This follows the same rule as the InvoiceEquipments case. A part that was never synced
        // and is new gets deleted, and every other case gets a flag update with is_sync false.
        if (isDeletedFlag && syncCheckInvoicePartsDirectDelete(invoicePartId)) {

            String whereClause = "invoicePartId =?";
            String[] whereArgs = {invoicePartId};

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", whereClause, whereArgs);
            DBAdapter.getDBAdapter().closeDatabase();
        } else {
            // This runs when isDeletedFlag is false and also when the row is already synced or not
            // new. In both cases the row stays in the table with its flag updated.
            syncUpdateInvoicePartsDeleteFlag(isDeletedFlag, false, invoicePartId);
        }
    }

    /**
     * It is used for updating JobServicePerformed table using primary key(ServicePerformedId) for Direct(all) delete flag from service
     *
     * @param isDeletedFlag
     * @param servicePerformedId
     */
    public synchronized void updateServicePerformedTableDirect(boolean isDeletedFlag, String servicePerformedId) {

        if (servicePerformedId == null) {
            return;
        }
        // This follows the same rule as invoice parts. Only an unsynced, new service-performed row
        // is physically deleted.
        if (isDeletedFlag && syncCheckServicePerformedDirectDelete(servicePerformedId)) {

            String whereClause = "ServicePerformedId =?";
            String[] whereArgs = {servicePerformedId};

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("JobServicePerformed", whereClause, whereArgs);
            DBAdapter.getDBAdapter().closeDatabase();
        } else {
            syncUpdateServicePerformedDeleteFlag(isDeletedFlag, false, servicePerformedId);
        }
    }

    /**
     * It is used for checking whether the given id already exists in the given field of the given table
     *
     * @param tableName
     * @param fieldName
     * @param fieldId
     * @return
     */
    public synchronized boolean checkIdExists(String tableName, String fieldName, String fieldId) {

        // A null value returns false without touching the database. tableName and fieldName are
        // put straight into the SQL text, and only fieldId is bound as a parameter. The query
        // stops at one row.
        if (fieldId == null) {
            return false;
        }
        final boolean isExist;
        openDb();

        String whereClause = fieldName + " =?";
        String[] whereArgs = {fieldId};
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query(tableName, new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();
        closeDb();

        return isExist;
    }

    /**
     * This counts every row whose fieldName equals fieldId, with no row limit. A null id returns
     * 0. As in checkIdExists, the table and column names are concatenated into the SQL and only
     * the value is bound.
     */
    public synchronized int getCount(String tableName, String fieldName, String fieldId) {

        if (fieldId == null) {
            return 0;
        }
        int count;
        openDb();

        String whereClause = fieldName + " =?";
        String[] whereArgs = {fieldId};
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query(tableName, new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, null);

        count = cursor.getCount();
        cursor.close();
        closeDb();

        return count;
    }

    /**
     * It is used for generating invoice id: the job id left-padded with zeros to six characters,
     * followed by "-" and the next invoice number for that job
     * (for example JobId = 55 gives "000055-1" for the first invoice)
     *
     * @param jobId
     * @return
     */
    public synchronized String generateInvoiceId(String jobId) {

        // A null or empty job id returns "000000" with no "-n" suffix, so the result never
        // collides with a real "xxxxxx-n" id.
        if (!Utility.isNotEmpty(jobId)) {
            return "000000";
        }

        // This takes the text after the first '-' in each InvoiceNumber for the job, reads it as a
        // number, and keeps the largest. If the job has no invoices, MAX returns NULL. A number
        // with no '-' gives instr = 0, so substr starts at 1 and the whole value is read.
        String query2 = " SELECT MAX(CAST(substr(InvoiceNumber,pos+1) AS UNSIGNED)) FROM " +
                "(SELECT InvoiceNumber,instr(InvoiceNumber,'-') AS pos FROM JobInvoices where JobId = ?)";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query2, new String[]{jobId});

        // This stays 0 when the job has no invoices, so the first id for a job ends in "-1".
        long number = 0;
        if (cursor.moveToFirst()) {

            String string = cursor.getString(0);
            // A NULL from MAX comes back as a null string and maps to 0. For example, existing
            // numbers "000055-1" and "000055-2" give 2 here and "000055-3" as the result.
            number = Utility.isNotEmpty(string) ? Long.parseLong(string) : 0;

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        String zeroTemplate = "000000";
        // Ids of six or more characters get no padding. For example, "55" gets "0000" prepended,
        // and "1234567" is used unchanged, giving "1234567-1".
        String shortId = jobId.length() < zeroTemplate.length() ? zeroTemplate.substring(jobId.length()) : "";
        return shortId + jobId + "-" + (number + 1);
    }

    /**
     * It is used only for getting CheckedPartBoolean value using primary key
     *
     * @param partId
     * @param string
     * @return Check boolean it is true or false
     */
    public synchronized Boolean getPartCheckedFromPartOrderQueue(String partId, String string) {

        // The string argument is the name of the column to read. The method returns false when
        // partId is null or no row exists for this part and the current user.
        if (partId == null) {
            return false;
        }
        String whereClause = "PartIdPartOrderQueueId =? AND UserId =? ";
        // Rows are kept per user, so another user's checked state is never returned.
        String[] whereArgs = {partId, PreferenceData.getUserId()};
        boolean isExist = false;
        DBAdapter.getDBAdapter().openDatabase();

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("PartListCheck", new String[]{string}, whereClause,
                whereArgs, null, null, null, "1");


        if (cursor.moveToFirst()) {

            // This reads the requested column of the first matching row as a boolean.
            isExist = getBoolean(cursor, string);
        }
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();


        return isExist;
    }

    /**
     * It is used for checking whether the data is already exist or not in CallPadEquipments table
     *
     * @param callPadId
     * @param jobId
     * @param customerEquipmentId
     * @return
     */
    private synchronized boolean checkCallPadExists(String callPadId, String jobId, String customerEquipmentId) {

        // This check opens no database itself and runs on whatever connection DBAdapter currently
        // holds. The caller has to have it open.
        if (callPadId == null || jobId == null || customerEquipmentId == null) {
            return false;
        }

        String whereClause = "CallPadId =? AND JobId =? AND CustomerEquipmentId =?";
        String[] whereArgs = {callPadId, jobId, customerEquipmentId};

        boolean isExist;


        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("CallPadEquipments", new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, "1");


        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in PartListCheck table or not using primary key(PartId)
     *
     * @param partId
     * @return
     */
    public synchronized boolean checkPartListExists(String partId) {

        // Existence is scoped to the current user id from PreferenceData, the same key
        // getPartCheckedFromPartOrderQueue uses.
        if (partId == null) {
            return false;
        }
        final boolean isExist;

        DBAdapter.getDBAdapter().openDatabase();

        String whereClause = "PartIdPartOrderQueueId =? AND UserId = ? ";
        String[] whereArgs = {partId, PreferenceData.getUserId()};
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("PartListCheck", new String[]{"_id"}, whereClause,
                whereArgs, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return isExist;
    }

    /**
     * It is used for  inserting data into UserTypes table
     *
     * @param values
     */
    public synchronized void insertToUserTypesTable(ContentValues values) {

        // This is an upsert keyed on UserTypeId: it updates when a row exists and inserts
        // otherwise. It neither opens nor closes the database, so it must run while the caller
        // holds it open.
        if (checkUserTypesExists(values.getAsString("UserTypeId"))) {

            String whereClause = "UserTypeId =?";
            String[] whereArgs = {values.getAsString("UserTypeId")};
            DBAdapter.getDBAdapter().getDatabase().update("UserTypes", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("UserTypes", null, values);
        }
    }

    /**
     * It is used for  inserting data into CustomerBillingAddresses table
     *
     * @param values
     */
    public synchronized void insertToCustomerBillingAddressesTable(ContentValues values) {

        // This is an upsert keyed on JobId, so each job keeps at most one billing address row
        // through this path. It does no open or close of its own.
        if (checkCustomerBillingAddressExists(values.getAsString("JobId"))) {

            String whereClause = "JobId =?";
            String[] whereArgs = {values.getAsString("JobId")};
            DBAdapter.getDBAdapter().getDatabase().update("CustomerBillingAddresses", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("CustomerBillingAddresses", null, values);
        }
    }

    /**
     * It is used for  inserting data into PartLocations table
     *
     * @param values
     */
    public synchronized void insertToPartLocationsTable(ContentValues values) {

        // This is an upsert keyed on PartLocationId. It does no open or close of its own.
        if (checkPartLocationsExists(values.getAsString("PartLocationId"))) {

            String whereClause = "PartLocationId =?";
            String[] whereArgs = {values.getAsString("PartLocationId")};
            DBAdapter.getDBAdapter().getDatabase().update("PartLocations", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("PartLocations", null, values);
        }
    }

    /**
     * It is used for  inserting data into Locations table
     *
     * @param values
     */
    public synchronized void insertToLocationsTable(ContentValues values) {

        // This is an upsert keyed on LocationId. It does no open or close of its own.
        if (checkLocationsExists(values.getAsString("LocationId"))) {

            String whereClause = "LocationId =?";
            String[] whereArgs = {values.getAsString("LocationId")};
            DBAdapter.getDBAdapter().getDatabase().update("Locations", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("Locations", null, values);
        }
    }

    /**
     * It is used for  inserting data into Rolodex table
     *
     * @param values
     */
    public synchronized void insertToRolodexTable(ContentValues values) {

        // This is an upsert keyed on RolodexId. It does no open or close of its own.
        if (checkRolodexExists(values.getAsString("RolodexId"))) {

            String whereClause = "RolodexId =?";
            String[] whereArgs = {values.getAsString("RolodexId")};
            DBAdapter.getDBAdapter().getDatabase().update("Rolodex", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("Rolodex", null, values);
        }
    }

    /**
     * It is used for  inserting data into Departments table
     *
     * @param values
     */
    public synchronized void insertToDepartmentsTable(ContentValues values) {

        // This is an upsert keyed on DepartmentId. It does no open or close of its own.
        if (checkDepartmentsExists(values.getAsString("DepartmentId"))) {

            String whereClause = "DepartmentId =?";
            String[] whereArgs = {values.getAsString("DepartmentId")};
            DBAdapter.getDBAdapter().getDatabase().update("Departments", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("Departments", null, values);
        }
    }

    /**
     * It is used for  inserting data into Offices table
     *
     * @param values
     */
    public synchronized void insertToOfficesTable(ContentValues values) {

        // This is an upsert keyed on OfficeId. It does no open or close of its own.
        if (checkOfficesExists(values.getAsString("OfficeId"))) {

            String whereClause = "OfficeId =?";
            String[] whereArgs = {values.getAsString("OfficeId")};
            DBAdapter.getDBAdapter().getDatabase().update("Offices", values, whereClause, whereArgs);
        } else {
            DBAdapter.getDBAdapter().getDatabase().insert("Offices", null, values);
        }
    }

    /**
     * It is used for checking whether data is exist in Users table or not using primary key(UserId)
     *
     * @param userId
     * @return
     */
    private synchronized boolean checkUserExists(String userId) {

        // Like the other private check methods below, this one neither opens nor closes the
        // database, so it must be called while a connection is open. A null id returns false.
        if (userId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Users", new String[]{"UserId"}, "UserId =?",
                new String[]{userId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in UserDetails table or not
     *
     * @param userId
     * @param userDetailId
     * @return
     */
    private synchronized boolean checkUserDetailExists(String userId, String userDetailId) {

        // Both ids must be present. A null for either one returns false before the query runs.
        if (userId == null || userDetailId == null) {
            return false;
        }
        final boolean isExist;

        String whereClause = "UserId =? AND UserDetailId =?";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("UserDetails", new String[]{"UserId"}, whereClause,
                new String[]{userId, userDetailId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Company table or not using primary key (CompanyId)
     *
     * @param companyId
     * @return
     */
    private synchronized boolean checkCompanyExists(String companyId) {

        if (companyId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Companies", new String[]{"_id"}, "CompanyId =?",
                new String[]{companyId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in UserCompanies table or not
     *
     * @param userId
     * @param companyId
     * @return
     */
    private synchronized boolean checkUserCompanyExists(String userId, String companyId) {

        if (userId == null || companyId == null) {
            return false;
        }
        final boolean isExist;

        // The arguments are bound in the order CompanyId, then UserId, matching the where clause
        // rather than the parameter list.
        String whereClause = "CompanyId =? AND UserId =?";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("UserCompanies", new String[]{"UserId"}, whereClause,
                new String[]{companyId, userId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether invoice is synced or not
     *
     * @param jobId
     * @param invoiceId
     * @return
     */
    public synchronized boolean isInvoiceSync(String jobId, String invoiceId){

        // This returns true only if the invoice row for this job has is_sync = 1. A missing row,
        // or a row still waiting to sync, returns false.
        if (jobId == null || invoiceId == null) {
            return false;
        }
        final boolean isExist;
        openDb();

        String whereClause = "JobId =? AND InvoiceId =? AND is_sync =?";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("JobInvoices", new String[]{"InvoiceNumber"}, whereClause,
                new String[]{jobId, invoiceId, "1"}, null, null, null, null);

        isExist = cursor.getCount() > 0;
        cursor.close();
        closeDb();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in JobAppointments table or not using primary key(JobAppointmentId)
     *
     * @param jobAppointmentId
     * @return
     */
    private synchronized boolean checkAppointmentExists(String jobAppointmentId) {

        if (jobAppointmentId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("JobAppointments", new String[]{"UserId"}, "JobAppointmentId =?",
                new String[]{jobAppointmentId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Jobs table or not using primary key(JobId)
     *
     * @param jobId
     * @return
     */
    private synchronized boolean checkJobExists(String jobId) {

        if (jobId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Jobs", new String[]{"_id"}, "JobId =?",
                new String[]{jobId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in PartOrdersQueue table or not using primary key(PartOrderQueueId)
     *
     * @param partOrderQueueId
     * @return
     */
    private synchronized boolean checkPartOrderQueueExists(String partOrderQueueId) {

        if (partOrderQueueId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("PartOrdersQueue", new String[]{"_id"}, "PartOrderQueueId =?",
                new String[]{partOrderQueueId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in CallPads table or not using primary key(CallPadId)
     *
     * @param callPadId
     * @return
     */
    private synchronized boolean checkCallPadExists(String callPadId) {

        // This single-key overload checks the CallPads table, while the three-key overload checks
        // CallPadEquipments.
        if (callPadId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("CallPads", new String[]{"_id"}, "CallPadId =?",
                new String[]{callPadId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Timeframes table or not using primary key(TimeframeId)
     *
     * @param timeframeId
     * @return
     */
    private synchronized boolean checkTimeFramesExists(String timeframeId) {

        if (timeframeId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Timeframes", new String[]{"_id"}, "TimeframeId =?",
                new String[]{timeframeId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in JobPart table or not using primary key(JobPartId)
     *
     * @param jobPartId
     * @return
     */
    private synchronized boolean checkJobPartExists(String jobPartId) {

        if (jobPartId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("JobPart", new String[]{"_id"}, "JobPartId =?",
                new String[]{jobPartId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Customers table or not using primary key(CustomerId)
     *
     * @param customerId
     * @return
     */
    private synchronized boolean checkCustomerExists(String customerId) {

        if (customerId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Customers", new String[]{"_id"}, "CustomerId =?",
                new String[]{customerId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Categories table or not using primary key(CategoryId)
     *
     * @param categoryId
     * @return
     */
    private synchronized boolean checkCategoryExists(String categoryId) {

        if (categoryId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Categories", new String[]{"_id"}, "CategoryId =?",
                new String[]{categoryId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Zones table or not using primary key(ZoneId)
     *
     * @param zoneId
     * @return
     */
    private synchronized boolean checkZonesExists(String zoneId) {

        if (zoneId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Zones", new String[]{"_id"}, "ZoneId =?",
                new String[]{zoneId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in Parts table or not using primary key(PartId)
     *
     * @param partId
     * @return
     */
    private synchronized boolean checkPartsExists(String partId) {

        if (partId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Parts", new String[]{"_id"}, "PartId =?",
                new String[]{partId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in ApplianceTypes table or not using primary key(ApplianceTypeId)
     *
     * @param applianceTypeId
     * @return
     */
    private synchronized boolean checkApplianceTypesExists(String applianceTypeId) {

        if (applianceTypeId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("ApplianceTypes", new String[]{"_id"}, "ApplianceTypeId =?",
                new String[]{applianceTypeId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in BusinessSources table or not using primary key(BusinessSourceId)
     *
     * @param businessSourceId
     * @return
     */
    private synchronized boolean checkBusinessSourcesExists(String businessSourceId) {

        if (businessSourceId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("BusinessSources", new String[]{"_id"}, "BusinessSourceId =?",
                new String[]{businessSourceId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for checking whether data is exist in CustomerEquipments table or not using primary key(CustomerEquipmentId)
     *
     * @param customerEquipmentId
     * @return
     */
    private synchronized boolean checkCustomerEquipmentsExists(String customerEquipmentId) {

        if (customerEquipmentId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("CustomerEquipments", new String[]{"_id"}, "CustomerEquipmentId =?",
                new String[]{customerEquipmentId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }

    /**
     * It is used for  checking whether data is exist in Document table or not using primary key(CallPadHistoryLogId)
     *
     * @param callPadHistoryLogId
     * @return
     */
    private synchronized boolean checkDocumentExists(String callPadHistoryLogId) {

        if (callPadHistoryLogId == null) {
            return false;
        }
        final boolean isExist;

        // Document rows are looked up by CallPadHistoryLogId, not by a document id of their own.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Document", new String[]{"_id"}, "CallPadHistoryLogId =?",
                new String[]{callPadHistoryLogId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }


}
