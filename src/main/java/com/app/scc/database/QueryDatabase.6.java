package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsInvoice;
import com.app.scc.model.ClsOtherDetails;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * Read-side queries over the local job database, with one write for part stock. Every method opens
 * the database through DBAdapter and closes it before returning, so no cursor or open handle
 * outlives a call.
 */
public class QueryDatabase implements DatabaseTables,KeyInterface {



    /**
     * Overwrites the stock quantity of a single PartLocations row, keyed by its PartLocationId,
     * with the value given. A null id does nothing, and an id that matches no row leaves the table
     * unchanged.
     */
    public synchronized void updateQuantityInStockToJobPart(String _id,String totalStock) {
        if (_id==null)return;
        ContentValues value=new ContentValues();
        value.put("QuantityInstock", totalStock);
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("PartLocations", value, "PartLocationId =?", new String[]{String.valueOf(_id)});
        DBAdapter.getDBAdapter().closeDatabase();
    }



    /**
     * Counts the rows of the same query the part list uses, so the count and the list agree. A
     * null id gives 0.
     */
    public synchronized int getJobPartsDataCount(String JobId) {
        if (JobId==null)return 0;
        String query=getJobPartQuery(JobId);
        openDb();

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, null);
        int count = cursor.getCount();

        cursor.close();
        closeDb();

        return count;
    }

    /**
     * The left joins keep job parts whose location, place or part record is missing, with those
     * columns null. Such rows sort first under SQLite's null ordering. Rows flagged IsDeleted = 1
     * are excluded.
     */
    private String getJobPartQuery(String JobId){
        // quotes are doubled so the id stays inside the SQL string literal
        String safeJobId = String.valueOf(JobId).replace("'", "''");
        String query="select JobPart.JobPartId,JobPart.PartLocationId,JobPart.JobId,JobPart.Qty,JobPart.PartNumber as jobPartNumber,"
                + "Parts.PartNumber AS PartNumber,Locations.Name AS Location,Parts.Description AS Description,Parts.Retail"
                + " FROM JobPart LEFT OUTER JOIN PartLocations ON PartLocations.PartLocationId = JobPart.PartLocationId"
                + " LEFT OUTER JOIN Locations ON Locations.LocationId = PartLocations.LocationId"
                + " LEFT OUTER JOIN Parts ON Parts.PartId = PartLocations.PartId WHERE 1=1 " +
                " AND (JobPart.JobId= '"+safeJobId+"' AND IsDeleted <>1 )"
                +" ORDER BY Parts.PartNumber";
        return query;
    }

    /**
     * Each lookup loader returns an empty list when its table has no rows. The key is the id
     * column and the value is the display name.
     */
    private ArrayList<ClsKeyValue> getZonesList() {
        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT Zones.ZoneId,Zones.Name FROM Zones", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("ZoneId")),
                        cursor.getString(cursor.getColumnIndex("Name")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }

    private ArrayList<ClsKeyValue> getBusinessList() {
        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT BusinessSources.BusinessSourceId,BusinessSources.Name FROM BusinessSources", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("BusinessSourceId")),
                        cursor.getString(cursor.getColumnIndex("Name")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }

    private ArrayList<ClsKeyValue> getDepartmentList() {

        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT Departments.DepartmentId,Departments.Name FROM Departments", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("DepartmentId")),
                        cursor.getString(cursor.getColumnIndex("Name")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }
    /**
     * Offices are shown by their billing name rather than a plain name column.
     */
    private ArrayList<ClsKeyValue> getOfficesList() {
        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT Offices.OfficeId,Offices.BillingName FROM Offices", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("OfficeId")),
                        cursor.getString(cursor.getColumnIndex("BillingName")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }

    /**
     * Returns false when the id is null, the job is missing, or the job has no office, since the
     * where clause then drops the row.
     */
    public boolean getOfficesIsToTreatServiceCallAsLabor(String jobId) {
        // reads the flag from the office the given job belongs to
        boolean isLabor = false;
        if (jobId==null)return isLabor;
        DBAdapter.getDBAdapter().openDatabase();
        String query = "SELECT o.IsToTreatServiceCallAsLabor FROM Offices o left outer join Jobs j on j.OfficeId = o.OfficeId where o.OfficeId = j.OfficeId and j.JobId = ?";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{jobId});
        if (cursor.moveToFirst()) {
            isLabor = getBoolean(cursor, "IsToTreatServiceCallAsLabor");
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return isLabor;
    }


    public synchronized ArrayList<ClsKeyValue> getAppliancesList() {
        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT ApplianceTypes.ApplianceTypeId,ApplianceTypes.Name FROM ApplianceTypes", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("ApplianceTypeId")),
                        cursor.getString(cursor.getColumnIndex("Name")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }

    public synchronized  ArrayList<ClsKeyValue> getBrandList() {
        ArrayList<ClsKeyValue> listInner=new ArrayList<ClsKeyValue>();

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT Brands.BrandId,Brands.Name FROM Brands", null);
        if (cursor.moveToFirst()) {
            do {
                ClsKeyValue object=new ClsKeyValue(cursor.getString(cursor.getColumnIndex("BrandId")),
                        cursor.getString(cursor.getColumnIndex("Name")));
                listInner.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return  listInner;
    }

    /**
     * Builds the job's detail screen model. A null id returns a fresh object with no lists filled
     * and no job fields set. A job id with no matching row still returns the lookup lists and
     * customer note, with every job field left unset.
     */
    public synchronized ClsOtherDetails getOtherDetails(String _id) {
        ClsOtherDetails object=new ClsOtherDetails();
        if (_id==null)return object;
        object.set_id(0);

        // The lookup lists and the customer note are loaded before this method opens the database.
        // Each of those helpers opens and closes the database itself, so running them after the
        // open below would close it under this method's cursor.
        object.setListZones(getZonesList());
        object.setListDepts(getDepartmentList());
        object.setListOffices(getOfficesList());
        object.setListSources(getBusinessList());
        object.setListStatus(MyEnum.getStatusList());
        String customerNote = getCustomerNoteUsingJobIdFromJobsToCustomers(_id);
        // The note may be null when the job or customer row is missing, or empty. Both cases
        // become "" here, and any other text is upper-cased.
        object.setCustomerNote(Utility.isNotEmpty(customerNote)? customerNote.toUpperCase():""  );



        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery("SELECT Jobs.BillingNotes,Jobs.InShop,"
                +"Jobs.DispatchNo"
                + "," + "Jobs.DispatchLimit"
                + "," + "Jobs.AuthNo"
                + "," + "Jobs.AuthAmount"
                + "," + "Jobs.Complain"
                + "," + "Jobs.ServiceRate"
                + "," + "Jobs.NextJobCount"
                + "," + "Jobs.Status"
                + "," + "Zones.ZoneId,Zones.Name AS ZoneName,BusinessSources.Name AS BusinessSourceName,BusinessSources.BusinessSourceId"
                + "," + "Offices.OfficeId"
                + "," + "Offices.BillingName AS OfficeName"
                + "," + "Departments.DepartmentId"
                + "," + "Departments.Name AS DepartmentName FROM Jobs" +
                " LEFT OUTER JOIN Zones ON Jobs.ZoneId = Zones.ZoneId" +
                " LEFT OUTER JOIN BusinessSources ON Jobs.SourceId = BusinessSources.BusinessSourceId" +
                " LEFT OUTER JOIN Offices ON Jobs.OfficeId = Offices.OfficeId" +
                " LEFT OUTER JOIN Departments ON Jobs.DepartmentId = Departments.DepartmentId"
                + " WHERE Jobs.JobId=?", new String[]{_id});
        if(cursor.moveToFirst()){
            String dispatchNum = cursor.getString(cursor.getColumnIndex("DispatchNo"));
            object.setDispatchNo(Utility.isNotEmpty(dispatchNum)?dispatchNum.toUpperCase():"");
            String dispatchLimit = cursor.getString(cursor.getColumnIndex("DispatchLimit"));
            object.setDispatchLimit(Utility.isNotEmpty(dispatchLimit)?dispatchLimit.toUpperCase():"");
            String authenticationNum = cursor.getString(cursor.getColumnIndex("AuthNo"));
            object.setAuthNo(Utility.isNotEmpty(authenticationNum)?authenticationNum.toUpperCase():"");
            String dispatchAmt = cursor.getString(cursor.getColumnIndex("AuthAmount"));
            object.setAuthAmount(Utility.isNotEmpty(dispatchAmt)?dispatchAmt.toUpperCase():"");

            String _zoneId = cursor.getString(cursor.getColumnIndex("ZoneId"));
            object.setZoneId(Utility.isNotEmpty(_zoneId) ? _zoneId.toUpperCase() : "");
            String zoneName = cursor.getString(cursor.getColumnIndex("ZoneName"));
            object.setZoneName(Utility.isNotEmpty(zoneName) ? zoneName.toUpperCase() : "");



            // Office and department ids are passed through as read, so they can be null when the
            // job has no match. Only the names are defaulted to "".
            object.setOfficeId(cursor.getString(cursor.getColumnIndex("OfficeId")));
            String officeName  = cursor.getString(cursor.getColumnIndex("OfficeName"));
            object.setOfficeName(Utility.isNotEmpty(officeName) ? officeName : "");


            object.setDeptId(cursor.getString(cursor.getColumnIndex("DepartmentId")));
            String dpetName  = cursor.getString(cursor.getColumnIndex("DepartmentName"));
            object.setDeptName(Utility.isNotEmpty(dpetName) ? dpetName : "");


            // Source fields are stored raw, so a missing source gives nulls rather than "".
            object.setSourceId(cursor.getString(cursor.getColumnIndex("BusinessSourceId")));
            object.setSourceName(cursor.getString(cursor.getColumnIndex("BusinessSourceName")));
            object.setStatusId(cursor.getString(cursor.getColumnIndex("Status")));
            object.setNextJobCount(cursor.getString(cursor.getColumnIndex("NextJobCount")));
            object.setServiceRate(cursor.getString(cursor.getColumnIndex("ServiceRate")));


            String complainString = cursor.getString(cursor.getColumnIndex("Complain"));
            object.setCustomerComplaint(Utility.isNotEmpty(complainString)? complainString.toUpperCase():"");


            object.setInShop(getBoolean(cursor,"InShop"));


            // The status name is matched case-insensitively against the fixed status list. If no
            // entry matches, the status name stays unset while the status id is still kept.
            for (ClsKeyValue key : MyEnum.getStatusList()){
                if(key.getKey().equalsIgnoreCase(object.getStatusId())){
                    object.setStatusName(key.getValue().toString());
                    break;
                }
            }


        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return object;
    }

    /**
     * Returns "" for a null id but null when the job or customer row is not found.
     */
    public synchronized String getCustomerNoteUsingJobIdFromJobsToCustomers(String _id) {
        if (_id==null)return "";
        String query="SELECT Customers.CustomerNote FROM Customers WHERE Customers.CustomerId = (SELECT Jobs.CustomerId FROM Jobs WHERE Jobs.JobId=?)";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{_id});

        String customerNote = null;

        if (cursor.moveToFirst()) {
            customerNote = cursor.getString(0);
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return customerNote;
    }

    public synchronized ArrayList<ClsInvoice> getInvoiceData(String JobId) {

        ArrayList<ClsInvoice> list=new ArrayList<>();
        if (JobId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
        // Only undeleted invoices of type 2 or 4 are listed, ordered by invoice number. Due is
        // computed per row as total minus paid.
        String query =  "SELECT JobInvoices.InvoiceId,"
                + "JobInvoices.InvoiceNumber"
                + "," + "JobInvoices.InvoiceType"
                + "," + "JobInvoices.TotalInvoiceAmount"
                + "," + "JobInvoices.PaidAmount"
                + " FROM JobInvoices"
                + " WHERE JobInvoices.JobId=? AND IsDeleted<>1 And (InvoiceType=2 or InvoiceType=4) ORDER BY JobInvoices.InvoiceNumber";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{JobId});
        if (cursor.moveToFirst()) {
            do {
                ClsInvoice clsInvoice=new ClsInvoice();
                clsInvoice.set_id(0);
                clsInvoice.setInvoiceId(cursor.getString(cursor.getColumnIndex("InvoiceId")));
                clsInvoice.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNumber")));

                clsInvoice.setType(cursor.getString(cursor.getColumnIndex("InvoiceType")));
                double in = cursor.getDouble(cursor.getColumnIndex("TotalInvoiceAmount"));
                double pa = cursor.getDouble(cursor.getColumnIndex("PaidAmount"));
                clsInvoice.setInvoice(Utility.filterNumber(in));
                clsInvoice.setPaid(Utility.filterNumber(pa));
                clsInvoice.setDue(Utility.filterNumber(in-pa));

                list.add(clsInvoice);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;

    }

    /**
     * The result is always three strings: invoiced, paid, and due (invoiced minus paid). A null
     * job gives three empty strings. An aggregate query always returns one row, and SUM over no
     * matching invoices yields NULL, which getDouble reads as 0, so a job without invoices gets
     * zero totals rather than blanks. For example, 150 invoiced and 100 paid gives a due of 50.
     */
    public synchronized String[] getInvoiceTotalData(String JobId) {
        String[] data = new String[3];
        if (JobId==null){
            data[0] = "";
            data[1] = "";
            data[2] = "";
            return data;
        }
        DBAdapter.getDBAdapter().openDatabase();
        // These filters must stay identical to the ones in getInvoiceData so that the totals match
        // the listed rows. Only undeleted invoices of type 2 or 4 are counted.
        String query =  "SELECT  SUM(JobInvoices.TotalInvoiceAmount) AS TotalInvoiceAmount,SUM(JobInvoices.PaidAmount) AS PaidAmount FROM "
                + "JobInvoices"
                + " WHERE JobInvoices.JobId=? AND IsDeleted<>1 And (InvoiceType=2 or InvoiceType=4) ";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{JobId});
        if (cursor.moveToFirst()) {

            double in = cursor.getDouble(cursor.getColumnIndex("TotalInvoiceAmount"));
            double pa = cursor.getDouble(cursor.getColumnIndex("PaidAmount"));
            data[0] = Utility.filterNumber(in);
            data[1] = Utility.filterNumber(pa);
            data[2] = Utility.filterNumber(in-pa);


        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return data;

    }


    public synchronized ArrayList<ClsReceivePayment> getReceivePaymentInvoiceData(String JobId) {


        ArrayList<ClsReceivePayment> list=new ArrayList<>();
        if (JobId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
        // Lists every payment on the job, newest first. The receiver's name comes from a subquery,
        // so a payment whose user is missing still appears, with a null name.
        String query =  "SELECT ReceivedPayments.FundTypeId"
                + "," + "ReceivedPayments.ReceivedAmount"
                + "," + "ReceivedPayments.ReceivedPaymentId"
                + "," + "ReceivedPayments.LinkUpAmount"
                + "," + "ReceivedPayments.TransactionNumber"
                + "," + "ReceivedPayments.ReceivedDate"
                + "," + "( Select Users.Name"
                + " FROM Users WHERE Users.UserId="
                + "ReceivedPayments.ReceivedBy"
                + ") AS Name"
                + " FROM ReceivedPayments"
                + " WHERE ReceivedPayments.JobId=? ORDER BY ReceivedPayments.ReceivedDate DESC";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{JobId});
        if (cursor.moveToFirst()) {
            do {
                ClsReceivePayment receivePayment=new ClsReceivePayment();
                receivePayment.set_id(0);
                receivePayment.setDateReceived(cursor.getString(cursor.getColumnIndex("ReceivedDate")));
                receivePayment.setFundType(cursor.getString(cursor.getColumnIndex("FundTypeId")));
                double rcv = cursor.getDouble(cursor.getColumnIndex("ReceivedAmount"));
                double link = cursor.getDouble(cursor.getColumnIndex("LinkUpAmount"));
                receivePayment.setRecvAmount(Utility.filterNumber(rcv));
                receivePayment.setLinkUpAmount(Utility.filterNumber(link));
                // The remaining amount is the part of the payment not yet linked to invoices; for
                // example, 200 received minus 120 linked gives 80.
                receivePayment.setRemAmount(Utility.filterNumber(rcv-link));
                // Runs of spaces in the transaction number are collapsed to one, so "CHK  12"
                // becomes "CHK 12".
                receivePayment.setTransCheque(cursor.getString(cursor.getColumnIndex("TransactionNumber")).replaceAll(" +", " "));
                receivePayment.setReceivedPaymentId(cursor.getString(cursor.getColumnIndex("ReceivedPaymentId")));
                receivePayment.setReceivedByName(cursor.getString(cursor.getColumnIndex("Name")));
                list.add(receivePayment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;


    }

    /**
     * Unlike the job-based totals, these sums are taken over all payments of a customer. A null id
     * returns three nulls rather than empty strings, so callers must handle both. The result holds
     * received, linked up, and unlinked remainder; for example, 200 received and 120 linked gives
     * 80 remaining.
     */
    public synchronized String[] getReceivePaymentInvoiceTotalData(String customerId) {
        String[] data = new String[3];
        if (customerId==null)return new String[]{null,null,null};
        DBAdapter.getDBAdapter().openDatabase();

        String query =  "SELECT SUM( ReceivedPayments.ReceivedAmount) AS ReceivedAmount"
                + ","  +  " SUM( ReceivedPayments.LinkUpAmount) AS LinkUpAmount"
                + " FROM ReceivedPayments"
                +" WHERE ReceivedPayments.CustomerId=?";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{customerId});
        if (cursor.moveToFirst()) {

            double rcv = cursor.getDouble(cursor.getColumnIndex("ReceivedAmount"));
            double link = cursor.getDouble(cursor.getColumnIndex("LinkUpAmount"));
            data[0] = Utility.filterNumber(rcv);
            data[1] = Utility.filterNumber(link);
            data[2] = Utility.filterNumber(rcv-link);

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return data;

    }


    public synchronized ArrayList<ClsReceivePayment> getAttachPaymentHistoryData(String invoiceId) {


        ArrayList<ClsReceivePayment> list=new ArrayList<>();
        if (invoiceId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
        // The amount shown is the link-up amount applied to this invoice. It is aliased as
        // ReceivedAmount so it fills the same model field as in the payment list. The inner join
        // drops link-ups with no matching payment, while the left join keeps rows whose receiver
        // user is missing.
        String query =  "SELECT ReceivedPayments.TransactionNumber"
                + "," + "ReceivedPayments.ReceivedPaymentId" + ","
                + "PaymentLinkUp.LinkUpAmount AS ReceivedAmount"
                + "," + "PaymentLinkUp.CreatedDate AS ReceivedDate"
                + "," + "Users.Name"
                + " FROM PaymentLinkUp INNER JOIN ReceivedPayments ON PaymentLinkUp.ReceivedPaymentId"
                +" = ReceivedPayments.ReceivedPaymentId LEFT OUTER JOIN Users ON "
                + "Users.UserId = ReceivedPayments.ReceivedBy"
                + " WHERE PaymentLinkUp.InvoiceId =? AND PaymentLinkUp.InvoiceId <> 'null';";

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{invoiceId});
        if (cursor.moveToFirst()) {
            do {
                ClsReceivePayment receivePayment=new ClsReceivePayment();
                receivePayment.set_id(0);
                receivePayment.setDateReceived(cursor.getString(cursor.getColumnIndex("ReceivedDate")));
                double amount = cursor.getDouble(cursor.getColumnIndex("ReceivedAmount"));
                receivePayment.setRecvAmount(Utility.filterNumber(amount));
                receivePayment.setTransCheque(cursor.getString(cursor.getColumnIndex("TransactionNumber")));
                receivePayment.setReceivedPaymentId(cursor.getString(cursor.getColumnIndex("ReceivedPaymentId")));
                receivePayment.setReceivedByName(cursor.getString(cursor.getColumnIndex("Name")));
                list.add(receivePayment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;

    }

    /**
     * Result layout: [0] a Boolean approval flag, [1] the approver as stored, and [2] the due
     * amount formatted. Defaults are false, "" and "" for a null id or an unknown invoice. Due is
     * computed in SQL, and a NULL result reads as 0.
     */
    public synchronized Object[] getManageAccountDueData(String invoiceId) {
        Object[] data = new Object[3];
        data[0] = false;data[1] = "";data[2] = "";
        if (invoiceId==null)return data;
        if (invoiceId==null)return data;
        DBAdapter.getDBAdapter().openDatabase();


        String query =  "SELECT IsApproved,ApprovedBy"
                + "," + "( TotalInvoiceAmount - PaidAmount" + ") AS Due "
                + " FROM JobInvoices"
                + " WHERE InvoiceId =?";

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{invoiceId});
        if(cursor.moveToFirst()){
            data[0] = getBoolean(cursor,"IsApproved");
            data[1] = cursor.getString(cursor.getColumnIndex("ApprovedBy"));
            double amount = cursor.getDouble(cursor.getColumnIndex("Due"));
            data[2] = Utility.filterNumber(amount);
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return data;
    }

    /**
     * Result order differs from the SELECT order: [0] TxbService, [1] TaxSales, [2] TxbFreight.
     * Callers read by index, so keep this order. Every slot defaults to "" when the id is null or
     * the job is missing, but it can hold null when the column itself is NULL.
     */
    public synchronized Object[] getJobInVoiceTaxSalesAndTxbService(String jobId) {
        Object[] data = new Object[3];
        data[0] = "";data[1] = "";data[2] = "";
        if (jobId==null)return data;
        if (jobId==null)return data;
        DBAdapter.getDBAdapter().openDatabase();

        String query =  "SELECT TaxSales,TxbService,TxbFreight"
                + " FROM Jobs"
                + " WHERE JobId =?";

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{jobId});
        if(cursor.moveToFirst()){
            data[0] = cursor.getString(cursor.getColumnIndex("TxbService"));
            data[1] = cursor.getString(cursor.getColumnIndex("TaxSales"));
            data[2] = cursor.getString(cursor.getColumnIndex("TxbFreight"));
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return data;
    }
}
