package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsJobs;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

public class QueryDatabase implements DatabaseTables, KeyInterface {


    /**
     * Returns null when equipmentId is null or when no matching invoice equipment exists. The
     * ApplianceType and Brand names are looked up with subqueries, so a missing type or brand
     * leaves that field null rather than dropping the row.
     */
    public synchronized ClsEquipment getInvoiceEquipmentDetailsForAccountingData(String equipmentId) {
        if (equipmentId == null) {
            return null;
        }
       ClsEquipment model = null;
        String query = " select InvoiceEquipments.*, (select ApplianceTypes.Name from ApplianceTypes where ApplianceTypes.ApplianceTypeId = InvoiceEquipments.ApplianceTypeId) as ApplianceType, " +
                "(select Brands.Name from Brands where Brands.BrandId = InvoiceEquipments.BrandId) as Brand from InvoiceEquipments where InvoiceEquipments.InvoiceEquipmentId =?;";
        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{equipmentId});
        if (c.moveToFirst()) {
            model = new ClsEquipment();

            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setTypeId(c.getString(c.getColumnIndex("TypeId")));
            // This has to follow setTypeId, because the type name is derived from the id set on
            // the line above.
            model.setTypeName(MyEnum.getEqpType(model.getTypeId()));
            model.setCustEquipId(c.getString(c.getColumnIndex("InvoiceEquipmentId")));
            model.setApplianceType(c.getString(c.getColumnIndex("ApplianceType")));
            model.setApplianceTypeId(c.getString(c.getColumnIndex("ApplianceTypeId")));
            model.setBrand(c.getString(c.getColumnIndex("Brand")));
            model.setBrandId(c.getString(c.getColumnIndex("BrandId")));
            // toUpperCase is called on the result directly, so a NULL Model or Serial column
            // throws NullPointerException.
            model.setModel(c.getString(c.getColumnIndex("Model")).toUpperCase());
            model.setSerial(c.getString(c.getColumnIndex("Serial")).toUpperCase());

            model.setPurchase(c.getString(c.getColumnIndex("PurchaseDate")));
            model.setExpires(c.getString(c.getColumnIndex("ExpiresDate")));
            model.setDealer(c.getString(c.getColumnIndex("Dealer")));

            model.setAttachment(c.getString(c.getColumnIndex("Attachment")));
            model.setAttachmentUrl(c.getString(c.getColumnIndex("AttachmentUrl")));
            model.setMfg(c.getString(c.getColumnIndex("MFG")));
            model.setLocation(c.getString(c.getColumnIndex("Location")));
            model.setFilterType(c.getString(c.getColumnIndex("FilterType")));
            model.setSize(c.getString(c.getColumnIndex("Size")));
            model.setQuantity(c.getString(c.getColumnIndex("Quantity")));
            model.setHasESA(getBoolean(c ,"HasESA"));
            model.setEsaRefNo(c.getString(c.getColumnIndex("ESARefNo")));
            model.setNote(c.getString(c.getColumnIndex("Notes")));

        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return model;
    }

    public synchronized ArrayList<ClsServicePerformed> getServicePerformedList(String jobId) {

        ArrayList<ClsServicePerformed> models = new ArrayList<>();
        if (jobId == null) {
            return models;
        }

        DBAdapter.getDBAdapter().openDatabase();

        String query = "SELECT ServicePerformedId,StartTime,EndTime,Description " +
                "FROM JobServicePerformed WHERE InvoiceId= ? AND IsDeleted<>? " +
                "ORDER BY StartTime DESC ";
        // The "1" fills IsDeleted<>?, so rows soft-deleted by updateJobPart or updateJobPartOrder
        // are excluded. Rows with an IsDeleted value of NULL are also dropped, because the <>
        // comparison is never true against NULL.
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[] {jobId,"1"});
        if (c.moveToFirst()) {
            do {

                ClsServicePerformed model = new ClsServicePerformed();

                model.set_id(0);
                model.setServicePerformedId(c.getString(c.getColumnIndex("ServicePerformedId")));
                model.setStartTime(c.getString(c.getColumnIndex("StartTime")));
                model.setEndTime( c.getString(c.getColumnIndex("EndTime")));
                model.setDesc( c.getString(c.getColumnIndex("Description")));

                models.add(model);

            } while (c.moveToNext());
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return models;
    }

    public synchronized ArrayList<ClsServicePerformed> getServicePerformedListFromJobAppointment(String jobId) {

        ArrayList<ClsServicePerformed> models = new ArrayList<>();
        if (jobId == null) {
            return models;
        }

        DBAdapter.getDBAdapter().openDatabase();

        // Appointments with no start time are left out. This covers both an empty string and the
        // literal text 'null', which can be stored in place of a real SQL NULL.
        String query = "SELECT AppointmentDate,ReportDescription,JobStartTime,JobEndTime FROM " +
                "JobAppointments WHERE JobId= ? AND JobStartTime!='' AND JobStartTime!='null'";
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[] {jobId});
        if (c.moveToFirst()) {
            do {

                ClsServicePerformed model = new ClsServicePerformed();

                model.set_id(0);
                // These rows come from JobAppointments and have no ServicePerformedId, so a new id
                // is made that is not yet used in JobServicePerformed. The id is not stored here,
                // and a later call can produce a different one for the same appointment.
                model.setServicePerformedId(generateUniqueId("JobServicePerformed","ServicePerformedId")+"");
                model.setStartTime(c.getString(c.getColumnIndex("JobStartTime")));
                model.setEndTime( c.getString(c.getColumnIndex("JobEndTime")));
                model.setDesc( c.getString(c.getColumnIndex("ReportDescription")));

                models.add(model);

            } while (c.moveToNext());
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return models;
    }

    /**
     * Picks a random id in the range 0 to Integer.MAX_VALUE-2 and keeps retrying until
     * checkIdExists finds no row with that value in the given table and column. Each retry is a
     * new recursive call, so the recursion gets deeper only while ids keep colliding.
     */
    private int generateUniqueId(String tableName, String column_name) {
        Random random = new Random();
        String strId = String.valueOf(random.nextInt(Integer.MAX_VALUE-1));

        int id = Utility.getInt(strId);

        if (getInstance().checkIdExists(tableName, column_name, String.valueOf(id))) {
            return generateUniqueId(tableName, column_name);
        } else {
            return id;
        }
    }


    public synchronized ArrayList<ClsAccountJobParts> getAccountJobPartsData(String invoiceId){

        ArrayList<ClsAccountJobParts> data = new ArrayList<>();

        if (invoiceId == null) {
            return data;
        }

        DBAdapter.getDBAdapter().openDatabase();

        // The ORDER BY keeps the parts in a stable order, by invoicePartId and then PartNumber.
        String qry = "SELECT * FROM InvoiceParts WHERE InvoiceId=? AND IsDeleted<>? ORDER BY invoicePartId,PartNumber";

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(qry,
                new String[]{invoiceId,"1"});

        if (cursor.moveToFirst()){
            do {

                ClsAccountJobParts model = new ClsAccountJobParts();
                model.set_id(0);
                model.setInvoicePartId(cursor.getString(cursor.getColumnIndex("invoicePartId")));
                model.setDesc(cursor.getString(cursor.getColumnIndex("Description")));
                model.setPartNo(cursor.getString(cursor
                        .getColumnIndex("PartNumber")));
                model.setPartInvoice(cursor.getString(cursor
                        .getColumnIndex("PartInvoiceNumber")));
                model.setPartDistributor(cursor.getString(cursor
                        .getColumnIndex("PartsDistributorNumber")));
                // The quantity is read as an integer, so a fractional value stored in Quantity is
                // truncated before it is formatted.
                model.setQty(Utility.filter(String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("Quantity")))));
                model.setPrice(Utility.filterNumber(cursor.getDouble(cursor.getColumnIndex("Price"))));

                data.add(model);

            }while (cursor.moveToNext());
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return data;
    }

    public synchronized ArrayList<ClsAccountJobParts> getAccountJobPartsDataFromPartOrdersQueue(String jobId,String jobTypeMode){
        if (!Utility.isNotEmpty(jobTypeMode))
            jobTypeMode = "0";

        // An empty or null mode becomes "0", but a non-numeric string still makes parseInt throw
        // NumberFormatException before the null check on jobId is reached.
        int jobType = Integer.parseInt(jobTypeMode);
        ArrayList<ClsAccountJobParts> data = new ArrayList<>();

        if (jobId == null) {
            return data;
        }

        // jobType is placed directly into the SQL text, which is possible only because parseInt
        // has already turned it into an int. Only 0, 2 and 4 match a branch, so any other value
        // returns no PartOrdersQueue rows and only the JobPart half of the result. Both halves use
        // the same column aliases so UNION ALL can combine them.
        String strQry =
                "SELECT PartNumber,Description,OrderQuantity AS Quantity,Retail AS Price FROM " +
                "PartOrdersQueue WHERE JobId = ? " +
                "AND ((" + jobType + " = 0 AND HoldLocation not in ('Moved to Stock' , 'Returned' , 'Write Off')) " +
                "OR (" + jobType + " = 2 AND HoldLocation not in ('Returned' , 'Write Off')) " +
                "OR (" + jobType + " = 4 AND Lower(HoldLocation) in ('instld')))" +
                " UNION ALL " +
                "SELECT jp.PartNumber,p.Description,jp.Qty AS Quantity," +
                "( p.Retail ) AS Price FROM JobPart jp " +
                "left outer JOIN PartLocations pl ON pl.PartLocationId = jp.PartLocationId " +
                "left outer JOIN parts p ON p.PartId = pl.PartId WHERE jp.JobId=?;";

        DBAdapter.getDBAdapter().openDatabase();

        // The query has two placeholders, one in each half of the UNION, so jobId has to be passed
        // twice and in this order.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(strQry, new String[]{jobId, jobId});
        if (cursor.moveToFirst()){
            do {

                ClsAccountJobParts model = new ClsAccountJobParts();
                model.set_id(0);
                model.setDesc(cursor.getString(cursor.getColumnIndex("Description")));
                model.setPartNo(cursor.getString(cursor
                        .getColumnIndex("PartNumber")));
                model.setQty(Utility.filter(String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("Quantity")))));
                model.setPrice(Utility.filterNumber(cursor.getDouble(cursor.getColumnIndex("Price"))));


                data.add(model);

            }while (cursor.moveToNext());
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return data;
    }


    /**
     * Clears every data table listed here, but leaves out Users, UserDetails and PartListCheck,
     * which have their own delete methods below. The deletes run one after another without a
     * transaction, so a failure partway through leaves some tables already cleared. This method is
     * also not synchronized.
     */
    public void deleteAllRecords() {
        DBAdapter.getDBAdapter().openDatabase();

        DBAdapter.getDBAdapter().getDatabase().delete("JobAppointments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Jobs", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Customers", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("JobPart", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("PartOrdersQueue", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("CallPads", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Timeframes", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("TimeframeRequests", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Categories", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Zones", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Offices", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Departments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Rolodex", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("CustomerBillingAddresses", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("PartLocations", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Locations", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Parts", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("UserTypes", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("ApplianceTypes", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("BusinessSources", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("CallPadEquipments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("CustomerEquipments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Brands", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("JobInvoices", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("JobServicePerformed", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("ReceivedPayments", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("PaymentLinkUp", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("AccountReceive", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("SalesLedger", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Document", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("CallPadHistoryLogs", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("TechnicianJobRoutes", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }


    public void deleteUserTable(){
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("Users", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }

    public void deleteUserDetailsTable() {
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("UserDetails", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }


    public void deletePartListCheckTable() {
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("PartListCheck", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }

    public synchronized void updateJobPartOrder(boolean isDeleted, String partOrderQueueId)
    {
        if (partOrderQueueId == null) {
            return;
        }

        // New part orders that have not been synced yet are deleted outright, since the server has
        // no copy of them. Every other order is only flagged, so the change can still be sent on
        // the next sync.
        if (checkDeleteDirectPartOrder(partOrderQueueId)) {
            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("PartOrdersQueue", "PartOrderQueueId =?", new String[]{partOrderQueueId});
            DBAdapter.getDBAdapter().closeDatabase();

        } else {

            ContentValues values = new ContentValues();
            values.put("IsDeleted", isDeleted);
            // Clearing is_sync marks this row as pending, so the sync pass will upload it.
            values.put("is_sync", false);
            String sql_date = Utility.getCurrentSyncDateTime();
            values.put("ModifiedBy", PreferenceData.getUserId());
            values.put("ModifiedDate", Utility.getCurrentSyncDateTime());
            values.put("sync_date", sql_date);
            // A single timestamp, sql_date, feeds both sync_date and sync_date_millis so the two
            // values always match. ModifiedDate reads the clock separately and may differ from
            // them slightly.
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(sql_date));

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().update("PartOrdersQueue", values, "PartOrderQueueId=?", new String[]{partOrderQueueId});
            DBAdapter.getDBAdapter().closeDatabase();
        }
    }

    /**
     * return true if new and we can just delete the part order
     */
    public synchronized boolean checkDeleteDirectPartOrder(String partOrderQueId) {
        if (partOrderQueId == null) {
            return false;
        }

        DBAdapter.getDBAdapter().openDatabase();
        // The query is limited to one row because only whether a match exists matters, not how
        // many there are.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query(
                "PartOrdersQueue", new String[]{"_id"}, "PartOrderQueueId =? AND IsNew =1 AND is_sync <>1 ",
                new String[]{partOrderQueId}, null, null, null, "1");
        boolean hasRecord = cursor.getCount() > 0;

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return hasRecord;
    }

    /**
     * Returns the number of JobPart rows deleted or updated, or 0 when jobPartId is null.
     */
    public synchronized int updateJobPart(boolean isDeleted, String jobPartId) {

        if (jobPartId == null) {
            return 0;
        }

        int noOfRows = 0;

        // Unlike part orders, a new job part is removed directly even if it has already been
        // synced, because the check here does not look at is_sync.
        if (checkDeleteDirectJobPart(jobPartId)) {

            DBAdapter.getDBAdapter().openDatabase();
            noOfRows = DBAdapter.getDBAdapter().getDatabase().delete("JobPart", "JobPartId =?", new String[]{jobPartId});
            DBAdapter.getDBAdapter().closeDatabase();

        } else {

            ContentValues values = new ContentValues();
            values.put("IsDeleted", isDeleted);
            values.put("is_sync", false);
            String sql_date = Utility.getCurrentSyncDateTime();
            values.put("sync_date", sql_date);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(sql_date));

            DBAdapter.getDBAdapter().openDatabase();
            // This soft-delete does not set ModifiedBy or ModifiedDate, which differs from
            // updateJobPartOrder.
            noOfRows = DBAdapter.getDBAdapter().getDatabase().update("JobPart", values, "JobPartId=?", new String[]{jobPartId});
            DBAdapter.getDBAdapter().closeDatabase();
        }
        return noOfRows;
    }

    /**
     * return true if new and we can just delete the job part
     */
    public synchronized boolean checkDeleteDirectJobPart(String jobPartId) {
        if (jobPartId == null) {
            return false;
        }

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query(
                "JobPart", new String[]{"_id"}, "JobPartId =? AND IsNew =1",
                new String[]{jobPartId}, null, null, null, "1");
        boolean hasRecord = cursor.getCount() > 0;

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return hasRecord;
    }

    /**
     * Returns an empty string when userId is null or when no location has this technician. If
     * several rows match, the first one the cursor returns is used.
     */
    public synchronized String getLocationIdFromUserId(String userId) {

        if (userId == null) {
            return "";
        }

        String query = "select LocationId from Locations where TechnicianId =?";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,
                new String[]{userId});

        String returnId = "";

        if (cursor.moveToFirst()) {
            returnId = cursor.getString(cursor.getColumnIndex("LocationId"));
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return returnId;
    }

    public synchronized String getLocationNameFromUserId(String userId) {

        if (userId == null) {
            return "";
        }

        String query = "select Name from Locations where TechnicianId =?";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,
                new String[]{userId});

        String returnId = "";

        if (cursor.moveToFirst()) {
            returnId = cursor.getString(cursor.getColumnIndex("Name"));
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return returnId;
    }

    public synchronized String getCallPadCreatedDateFromJobId(String jobId) {

        if (jobId == null) {
            return "";
        }

        // The CallPadId of the job is looked up with a subquery. A job with no call pad returns no
        // rows, so the result is an empty string.
        String query = " SELECT CreatedDate FROM CallPads WHERE CallPadId =( SELECT CallPadId FROM Jobs WHERE JobId=?);";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,
                new String[]{jobId});

        String returnId = "";

        if (cursor.moveToFirst()) {
            returnId = cursor.getString(cursor.getColumnIndex("CreatedDate"));
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return returnId;
    }

    public synchronized String getJobAppointmentCreatedDateFromJobId(String jobId) {

        if (jobId == null) {
            return "";
        }

        // A job can have several appointments, and only the CreatedDate of the first row returned
        // is used, since no order is given.
        String query = " SELECT CreatedDate FROM JobAppointments WHERE JobId =?";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,
                new String[]{jobId});

        String returnId = "";

        if (cursor.moveToFirst()) {
            returnId = cursor.getString(cursor.getColumnIndex("CreatedDate"));
        }

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return returnId;
    }

    /**
     * Always returns a ClsJobs object, never null. If jobId is null or no job matches, the fields
     * are left at their defaults.
     */
    public synchronized ClsJobs getJobDataUsingJobId(String jobId) {

        ClsJobs jobs = new ClsJobs();
        if (jobId == null) {
            return jobs;
        }

        String query = " SELECT JobCompletedDate, Complain, ServiceRate, IsTaxExempt, isIWallet FROM Jobs WHERE JobId =?";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{jobId});
        if (c.moveToFirst()) {

            jobs.setJobCompletedDate(c.getString(c.getColumnIndex("JobCompletedDate")));
            jobs.setComplain(c.getString(c.getColumnIndex("Complain")));
            jobs.setServiceRate(c.getString(c.getColumnIndex("ServiceRate")));
            jobs.setTaxExempt(getBoolean(c ,"IsTaxExempt"));
            jobs.setIWallet(getBoolean(c ,"isIWallet"));
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return jobs;
    }


    /**
     * get equipment data for sync
     */
    public synchronized ContentValues syncCustomerEquipmentAddUpdate(int _id) {

        // _id is concatenated into the SQL text, which is possible only because it is an int.
        // JobId is taken from the first linked CallPadEquipments row, and stays null when there is
        // no linked row.
        String query = " select * ," +
                "(select JobId from CallPadEquipments where CustomerEquipmentId = CustomerEquipments.CustomerEquipmentId LIMIT 1) as JobId " +
                "from CustomerEquipments where is_sync =? AND _id > " + _id + " ORDER BY _id LIMIT 1;";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{"0"});

        ContentValues cv = null;
        if (c.moveToFirst()) {
            cv = new ContentValues();
            // The entire row, including the derived JobId column, is copied into the ContentValues
            // so the caller can build the sync payload from it.
            DatabaseUtils.cursorRowToContentValues(c, cv);
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return cv;
    }
}
