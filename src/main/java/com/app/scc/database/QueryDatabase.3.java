package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsCompany;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.model.ClsJobStausNextJobCount;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QueryDatabase implements DatabaseTables, KeyInterface {

    /**
     * Returns false for a null id without querying. The same pattern repeats in every
     * check...Exists method below.
     */
    private synchronized boolean checkBrandsExists(String brandId) {
        boolean exists = false;
        if (brandId == null) {
            return false;
        }
        // Limit "1" stops at the first match, since only presence matters here. The database is
        // neither opened nor closed, so callers must already hold it open.
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Brands", new String[]{"_id"}, "BrandId =?", new String[]{brandId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkJobInvoicesExists(String invoiceId) {
        boolean exists = false;
        if (invoiceId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("JobInvoices", new String[]{"_id"}, "InvoiceId =?", new String[]{invoiceId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkInvoiceEquipmentsExists(String invoiceEquipmentId) {
        boolean exists = false;
        if (invoiceEquipmentId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("InvoiceEquipments", new String[]{"_id"}, "InvoiceEquipmentId =?", new String[]{invoiceEquipmentId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkJobServicePerformedExists(String servicePerformedId) {
        boolean exists = false;
        if (servicePerformedId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("JobServicePerformed", new String[]{"_id"}, "ServicePerformedId =?", new String[]{servicePerformedId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    public synchronized boolean checkInvoicePartsExists(String invoicePartId) {
        boolean exists = false;
        if (invoicePartId == null) {
            return false;
        }
        // The selection column is spelled invoicePartId in lower camel case. SQLite column names
        // are case-insensitive, so this matches InvoicePartId.
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("InvoiceParts", new String[]{"_id"}, "invoicePartId =?", new String[]{invoicePartId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkReceivedPaymentExists(String receivedPaymentId) {
        boolean exists = false;
        if (receivedPaymentId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("ReceivedPayments", new String[]{"_id"}, "ReceivedPaymentId =?", new String[]{receivedPaymentId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkPaymentLinkUpExists(String paymentLinkUpId) {
        boolean exists = false;
        if (paymentLinkUpId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("PaymentLinkUp", new String[]{"_id"}, "PaymentLinkUpId =?", new String[]{paymentLinkUpId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkAccountReceiveExists(String accountReceiveId) {
        boolean exists = false;
        if (accountReceiveId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("AccountReceive", new String[]{"_id"}, "AccountReceiveId =?", new String[]{accountReceiveId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkSalesLedgerExists(String salesLedgerId) {
        boolean exists = false;
        if (salesLedgerId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("SalesLedger", new String[]{"_id"}, "SalesLedgerId =?", new String[]{salesLedgerId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkCallPadEquipmentsExists(String callPadEquipmentId) {
        boolean exists = false;
        if (callPadEquipmentId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("CallPadEquipments", new String[]{"_id"}, "CallPadEquipmentId =?", new String[]{callPadEquipmentId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkCallPadHistoryLogsExists(String callPadHistoryLogId) {
        boolean exists = false;
        if (callPadHistoryLogId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("CallPadHistoryLogs", new String[]{"_id"}, "CallPadHistoryLogId =?", new String[]{callPadHistoryLogId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkUserTypesExists(String userTypeId) {
        boolean exists = false;
        if (userTypeId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("UserTypes", new String[]{"_id"}, "UserTypeId =?", new String[]{userTypeId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkCustomerBillingAddressExists(String customerBillingAddressId) {
        boolean exists = false;
        if (customerBillingAddressId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("CustomerBillingAddresses", new String[]{"_id"}, "CustomerBillingAddressId =?", new String[]{customerBillingAddressId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkPartLocationsExists(String partLocationId) {
        boolean exists = false;
        if (partLocationId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("PartLocations", new String[]{"_id"}, "PartLocationId =?", new String[]{partLocationId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkLocationsExists(String locationId) {
        boolean exists = false;
        if (locationId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Locations", new String[]{"_id"}, "LocationId =?", new String[]{locationId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    private synchronized boolean checkRolodexExists(String rolodexId) {
        boolean exists = false;
        if (rolodexId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Rolodex", new String[]{"_id"}, "RolodexId =?", new String[]{rolodexId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }


    private synchronized boolean checkDepartmentsExists(String departmentId) {
        boolean exists = false;
        if (departmentId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Departments", new String[]{"_id"}, "DepartmentId =?", new String[]{departmentId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }


    private synchronized boolean checkOfficesExists(String officeId) {
        boolean exists = false;
        if (officeId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Offices", new String[]{"_id"}, "OfficeId =?", new String[]{officeId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    /**
     * True only for the text "1" or "true" in any case. A NULL, "0", "false" or any other value
     * reads as false.
     */
    private boolean getBoolean(Cursor c, String columnName) {
        String data = c.getString(c.getColumnIndex(columnName));
        if (data != null && data.equalsIgnoreCase("1")) {
            return true;

        } else if (data != null && data.equalsIgnoreCase("true")) {
            return true;

        } else {
            return false;

        }
    }


    public synchronized ArrayList<ClsCompany> getCompanyData() {
        ArrayList<ClsCompany> bookingItems = new ArrayList<>();
        // Each public query opens the database and closes it after its own cursor is closed. The
        // synchronized methods keep the calls in this instance from interleaving.
        DBAdapter.getDBAdapter().openDatabase();
        String[] columns = {
                "_id",
                "CompanyId",
                "Name"
        };

        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Companies", columns, null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                ClsCompany item = new ClsCompany();
                item.set_id(c.getInt(c.getColumnIndex("_id")));
                item.setCompanyId(c.getString(c.getColumnIndex("CompanyId")));
                item.setCompanyName(c.getString(c.getColumnIndex("Name")));

                bookingItems.add(item);
            } while (c.moveToNext());
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return bookingItems;
    }


    /**
     * Returns "" for a null customer. Because of ifNULL inside SUM, a customer with no payments
     * gives NULL from SUM, so getString returns null, not "0".
     */
    public synchronized String getPaidAmount(String strCustomerId) {
        String paidAmount = "";
        if (strCustomerId == null) {
            return paidAmount;

        } else {
            String sql = " SELECT SUM(ifNULL(rp.ReceivedAmount,0)) FROM ReceivedPayments AS rp WHERE rp.CustomerId=?";
            DBAdapter.getDBAdapter().openDatabase();

            Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{strCustomerId});
            if (c.moveToFirst()) {
                paidAmount = c.getString(0);
            }
            c.close();
            DBAdapter.getDBAdapter().closeDatabase();
            return paidAmount;
        }
    }

    public synchronized ArrayList<String> getJobAppointmentIdsFromJobAppointment() {
        ArrayList<String> mAppointmentId = new ArrayList<>();
        DBAdapter.getDBAdapter().openDatabase();

        // Compares against the literal text 'null', not SQL NULL. Rows whose id is real NULL still
        // pass and come back as one null entry through GROUP BY. GROUP BY also removes duplicate
        // ids.
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select JobAppointmentId from JobAppointments " +
                "WHERE JobAppointmentId <>'null'  GROUP BY JobAppointmentId", null);

        if (c.moveToFirst()) {
            do {
                mAppointmentId.add(c.getString(c.getColumnIndex("JobAppointmentId")));
            } while (c.moveToNext());
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return mAppointmentId;
    }

    /**
     * Returns "" for a null id or an unknown user, but null when the stored Name is NULL.
     */
    public synchronized String getNameFromUser(String strUserId) {
        String result = "";
        if (strUserId == null) {
            return result;
        } else {
            result = "";
        }

        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select Name from Users"
                + " where UserId=?;", new String[]{strUserId});

        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex("Name"));
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return result;
    }

    public synchronized String getProfilePictureFromUser(String strUserId) {
        String result = "";
        if (strUserId == null) {
            return result;
        }

        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select ProfilePicture from Users"
                + " where UserId=?;", new String[]{strUserId});

        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex("ProfilePicture"));
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return result;
    }

    /**
     * The column, table and condition are pasted into the SQL as-is, so callers must supply valid
     * SQL fragments with any values already quoted. Returns "" when no row matches, or the first
     * row's first column otherwise.
     */
    public synchronized String getColumnFromTable(String strColumn, String strTable, String strCondition) {

        String strQuery = "select " + strColumn + " from " + strTable + " WHERE " + strCondition;

        DBAdapter.getDBAdapter().openDatabase();
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(strQuery, null);
        String strData = "";
        if (c.moveToFirst()) {
            strData = c.getString(0);
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return strData;
    }


    /**
     * Reads Status and NextJobCount from the first matching row only. The returned object is left
     * with its defaults when nothing matches. strTable and strCondition are concatenated into the
     * SQL like getColumnFromTable.
     */
    public synchronized ClsJobStausNextJobCount getStatusAndNextJobCountTable(String strTable, String strCondition) {

        String strQuery = "select Status,NextJobCount" + " from " + strTable + " WHERE " + strCondition;
        ClsJobStausNextJobCount car = new ClsJobStausNextJobCount();
        DBAdapter.getDBAdapter().openDatabase();
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(strQuery, null);
        if (c.moveToFirst()) {
            car.setJobStaus(c.getString(c.getColumnIndex("Status")));
            car.setJobnextCnt(c.getString(c.getColumnIndex("NextJobCount")));
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return car;
    }

    public synchronized String getCallPadIdUsingJobIdFromJobs(String jobId) {
        String result = "";
        if (jobId == null) {
            return result;
        }

        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select CallPadId from Jobs"
                + " where JobId=?;", new String[]{jobId});

        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex("CallPadId"));
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return result;
    }

    /**
     * Looks up by the local _id primary key and returns CustomerEquipmentId. It returns "" when no
     * row has that key.
     */
    public synchronized String getCallPadEqpIdUsingPkIdFromCustEqp(int pkId) {
        String result = "";
        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select CustomerEquipmentId from "
                + "CustomerEquipments where _id=?;", new String[]{String.valueOf(pkId)});

        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex("CustomerEquipmentId"));
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return result;
    }


    /**
     * Builds the appointment list: real appointments joined to their job and customer, plus one
     * quasi row per TechnicianJobRoutes entry, sorted ascending by DisplayOrder. When
     * isOrderIncluded is true, only appointments whose job has part orders from
     * getJobPartsOrderData(jobId, 1) are returned, and route rows are dropped because their JobId
     * is 0 as text, not empty.
     */
    public synchronized ArrayList<ClsAppointment> getAppointmentData(String strManager, String strOrderBy, boolean isOrderIncluded) {
        ArrayList<ClsAppointment> bookingItems = new ArrayList<ClsAppointment>();
        // The returned date string is discarded, so this call has no effect on the query below.
        Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T00:00:00Z'");
        DBAdapter.getDBAdapter().openDatabase();
        // The second SELECT of the UNION ALL must give the same number of columns as the first,
        // and SQLite names the result columns from the first SELECT. Its values therefore land by
        // position, not by alias: the NULL aliased DisplayOrder fills the JobStatus column and the
        // 0 aliased QuickPayerId fills the ShopLocation slot. Reorder either column list only
        // together with the other.
        String sql = " SELECT JobAppointments.JobStatus,JobAppointments.DisplayOrder,JobAppointments._id,"
                + "JobAppointments.JobAppointmentId , JobAppointments.JobId,Jobs.JobRefNo,Jobs.InShop,Jobs.VendorRef,"
                + "Jobs.ShopLocation,JobAppointments.IsConfirm,JobAppointments.IsQuasiAppointment,Customers.CustomerId,"
                + "Customers.FirstName,Customers.LastName,Customers.Address,Customers.CityState,Customers.Zip,"
                + "Customers.ApartmentNo,JobAppointments.JobCount,JobAppointments.ApptTimeframe,"
                + "(SELECT SUM(t.PartCount) FROM ( SELECT SUM(JobPart.Qty) AS PartCount FROM JobPart "
                + "WHERE JobPart.JobId = JobAppointments.JobId AND JobPart.IsDeleted <>1 "
                + " UNION ALL  SELECT SUM( PartOrdersQueue.OrderQuantity) AS PartCount FROM PartOrdersQueue "
                + "WHERE PartOrdersQueue.JobId=JobAppointments.JobId AND PartOrdersQueue.IsDeleted <>1"
                + " )as t) as PartCount, 0 AS TechnicianJobRouteId"
                + " from JobAppointments "
                + "inner join Jobs on Jobs.JobId = JobAppointments.JobId"
                + " inner join Customers ON Jobs.CustomerId = Customers.CustomerId"
                + " UNION ALL  SELECT NULL AS DisplayOrder , 0 as _id , 0"
                + " AS JobAppointmentId , 0 as JobId , '' as "
                + "JobRefNo , 0 as InShop , 0 as QuickPayerId , '' as "
                + "VendorRef , '' as ShopLocation , NULL AS IsConfirm , CAST("
                + "1 AS Bit) AS IsQuasiAppointment ,  NULL AS CustomerId , TechnicianJobRoutes.CustomerName as FirstName , '' as "
                + "LastName , TechnicianJobRoutes.CityState as Address , '' as CityState , '' as "
                + "Zip , '' as ApartmentNo , TechnicianJobRoutes.JobCount , TechnicianJobRoutes.ApptTimeframe"
                + " , 0 as PartCount , TechnicianJobRoutes.TechnicianJobRouteId FROM TechnicianJobRoutes";

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                ClsAppointment item = new ClsAppointment();
                item.set_id(c.getInt(c.getColumnIndex("_id")));
                item.setDisplayOrder(c.getInt(c.getColumnIndex("DisplayOrder")));
                item.setJobStatus(c.getInt(c.getColumnIndex("JobStatus")));
                item.setJobRefNo(c.getString(c.getColumnIndex("JobRefNo")));
                item.setInShop(getBoolean(c, "InShop"));
                item.setVendorRef(c.getString(c.getColumnIndex("VendorRef")));
                item.setShopLocation(c.getString(c.getColumnIndex("ShopLocation")));

                String firstName = c.getString(c.getColumnIndex("FirstName"));
                String lastName = c.getString(c.getColumnIndex("LastName"));
                // Always has a single space between the names, so a row with neither name yields "
                // " rather than "".
                item.setCustomerName((Utility.isNotEmpty(firstName) ? firstName.toUpperCase() : "") + " "
                        + (Utility.isNotEmpty(lastName) ? lastName.toUpperCase() : ""));
                String strAddress = Utility.filter(c.getString(c.getColumnIndex("Address")));
                String strApartmentNo = Utility.filter(c.getString(c.getColumnIndex("ApartmentNo")));
                String strCityState = Utility.filter(c.getString(c.getColumnIndex("CityState")));
                String strZip = Utility.filter(c.getString(c.getColumnIndex("Zip")));
                String wholeAddress = "";

                // Joins the parts as "Apt, Address, CityState, Zip", skipping empty parts after
                // Utility.filter. For example, apartment "4B", address "12 Main St" and zip
                // "10001" with no city give "4B, 12 Main St, 10001". An empty address still leaves
                // the separators around it.
                wholeAddress = wholeAddress + ((strApartmentNo.length() == 0) ? "" : (strApartmentNo + ", "));
                wholeAddress = wholeAddress + (strAddress);
                wholeAddress = wholeAddress + ((strCityState.length() == 0) ? "" : (", " + strCityState));
                wholeAddress = wholeAddress + ((strZip.length() == 0) ? "" : (", " + strZip));
                item.setAddress(Utility.isNotEmpty(wholeAddress) ? wholeAddress.toUpperCase() : "");

                String timeFrame = c.getString(c.getColumnIndex("ApptTimeframe"));
                item.setApptTimeFrame(timeFrame);
                String jobCount = c.getString(c.getColumnIndex("JobCount"));
                item.setJobCount(jobCount);

                // PartCount is NULL when a job has no JobPart and no PartOrdersQueue rows, and it
                // is always 0 for route rows. A result of -1 from Utility.getInt is shown as 0.
                int partCount = Utility.getInt(c.getString(c.getColumnIndex("PartCount")));
                if (partCount == -1) {
                    partCount = 0;
                }
                item.setPartCount(String.valueOf(partCount));

                item.setIsConfirm(getBoolean(c, "IsConfirm"));
                item.setQuasi(getBoolean(c, "IsQuasiAppointment"));
                item.setCustId(c.getString(c.getColumnIndex("CustomerId")));
                item.setJobId(c.getString(c.getColumnIndex("JobId")));

                String appointmentId = c.getString(c.getColumnIndex("JobAppointmentId"));
                item.setAppointmentId(appointmentId);
                // Runs one extra query per row while this cursor is still open. The appointment id
                // is the column value as text, so route rows pass "0".
                item.setReported(getReportFromJobAppointmentIsNotNull(appointmentId));

                if (isOrderIncluded && Utility.isNotEmpty(item.getJobId())) {
                    ArrayList<ClsJobPartsOrder> jobPartsOrdersList = getJobPartsOrderData(item.getJobId(), 1);
                    if (jobPartsOrdersList != null && !jobPartsOrdersList.isEmpty()) {
                        item.setJobPartsOrders(jobPartsOrdersList);
                        bookingItems.add(item);
                    }
                } else {
                    if (Utility.isNotEmpty(item.getJobId()) && Utility.isNotEmpty(item.getJobId())) {
                        item.setStickyNote(QueryDatabase.getInstance().isContainsStickyNotesFromHistoryLogData(item.getJobId()));
                    }
                    bookingItems.add(item);
                }

            } while (c.moveToNext());
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        // Rows sharing a DisplayOrder compare equal and keep query order, because Collections.sort
        // is stable. getInt returns 0 for a NULL DisplayOrder, so those rows sort together at 0.
        Collections.sort(bookingItems, new Comparator<ClsAppointment>() {
            @Override
            public int compare(ClsAppointment item1, ClsAppointment item2) {
                if (item1.getDisplayOrder() == item2.getDisplayOrder()) {
                    return 0;

                } else if (item1.getDisplayOrder() > item2.getDisplayOrder()) {
                    return 1;

                } else {
                    return -1;

                }
            }
        });
        return bookingItems;
    }


    /**
     * Marks the appointment unsynced (is_sync false) and stamps ModifiedBy, ModifiedDate and
     * sync_date with the same string, so the sync process can pick up the change. A null id is
     * ignored.
     */
    public synchronized void updateConfirmCheckBox(String appointmentId, boolean isChecked) {
        if (appointmentId == null) {
            return;
        }
        ContentValues args = new ContentValues();
        args.put("IsConfirm", isChecked);
        args.put("is_sync", false);
        String strDate = Utility.getCurrentSyncDateTime();
        args.put("ModifiedBy", PreferenceData.getUserId());
        args.put("ModifiedDate", strDate);
        args.put("sync_date", strDate);
        // Epoch milliseconds, kept next to the text date, likely so rows can be compared
        // numerically.
        args.put("sync_date_millis", System.currentTimeMillis());

        DBAdapter.getDBAdapter().openDatabase();

        DBAdapter.getDBAdapter().getDatabase().update("JobAppointments", args, "JobAppointmentId =?",
                new String[]{String.valueOf(appointmentId)});
        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * columnName is used directly as the ContentValues key, so it must be an existing
     * PartListCheck column. Only the current user's row for that id is updated, and the row is not
     * marked for sync here.
     */
    public synchronized void updateConfirmPartListCheckBox(String partOrderQueueId, boolean isChecked,String columnName) {
        if (partOrderQueueId == null) {
            return;
        }
        ContentValues args = new ContentValues();
        args.put(columnName, isChecked);

        String where = "PartIdPartOrderQueueId =? AND UserId =? ";
        String[] agrs = {String.valueOf(partOrderQueueId), PreferenceData.getUserId()};
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("PartListCheck", args, where, agrs);
        DBAdapter.getDBAdapter().closeDatabase();
    }

}
