package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class QueryDatabase implements DatabaseTables, KeyInterface {

	private static final String TAG = QueryDatabase.class.getSimpleName();

	private static QueryDatabase queryDatabase;

	/**
	 * Lazy singleton without locking. Two threads making the first call at once can each create an
	 * instance, but the object holds no state of its own, so either one works.
	 */
	public static QueryDatabase getInstance() {

		if (queryDatabase == null) {
			queryDatabase = new QueryDatabase();
		}
		return queryDatabase;
	}

	public void openDb() {
		DBAdapter.getDBAdapter().openDatabase();
	}

	public void closeDb() {
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Clears every listed table. It opens and closes the database itself, so no caller should have
	 * it open across this call. A table that is not listed here keeps its rows.
	 */
	public void onDelete() {
		getInstance().openDb();
		DBAdapter.getDBAdapter().getDatabase().delete("Users", null, null);
		DBAdapter.getDBAdapter().getDatabase()
				.delete("UserDetails", null, null);
		DBAdapter.getDBAdapter().getDatabase()
				.delete("Companies", null, null);
		DBAdapter.getDBAdapter().getDatabase()
				.delete("UserCompanies", null, null);
		DBAdapter.getDBAdapter().getDatabase()
				.delete("JobAppointments", null, null);
		DBAdapter.getDBAdapter().getDatabase()
				.delete("TechnicianJobRoutes", null, null);
		DBAdapter.getDBAdapter().getDatabase().delete("Jobs", null, null);
        DBAdapter.getDBAdapter().getDatabase().delete("Customers", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("JobPart", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("PartOrdersQueue", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("CallPads", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Timeframes", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("TimeframeRequests", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Categories", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Zones", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Offices", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Departments", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Rolodex", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("CustomerBillingAddresses", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("PartLocations", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Locations", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Parts", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("UserTypes", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("ApplianceTypes", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("BusinessSources", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("CallPadEquipments", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("CustomerEquipments", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("Brands", null,null);

        DBAdapter.getDBAdapter().getDatabase().delete("JobInvoices", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("JobServicePerformed", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("ReceivedPayments", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("PaymentLinkUp", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("AccountReceive", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("SalesLedger", null,null);

        DBAdapter.getDBAdapter().getDatabase().delete("Document", null,null);

        DBAdapter.getDBAdapter().getDatabase().delete("SendEmail", null,null);
        DBAdapter.getDBAdapter().getDatabase().delete("PartListCheck", null, null);
		DBAdapter.getDBAdapter().getDatabase().delete("CallPadHistoryLogs", null, null);


		getInstance().closeDb();
	}


	// USER TABLE
	synchronized public void insertToUserTable(ContentValues values) {
		if(checkUserExists(values.getAsString("UserId")))
		{
			DBAdapter
					.getDBAdapter()
					.getDatabase()
					.update("Users", values, "UserId =?",
							new String[] { values.getAsString("UserId") });
		}
		else
		{
			DBAdapter.getDBAdapter().getDatabase().insert("Users", null, values);
		}
	}

	synchronized public void insertToUserDetailsTable(ContentValues values) {
		// User details are matched on the pair UserId and UserDetailId, so the same detail id
		// under another user gets its own row.
		if(checkUserDetailExists(values.getAsString("UserId"), values.getAsString("UserDetailId")))
		{
			DBAdapter
					.getDBAdapter()
					.getDatabase()
					.update("UserDetails", values, "UserId =? AND UserDetailId =?",
							new String[] { values.getAsString("UserId"), values.getAsString("UserDetailId")});
		}
		else
		{
			DBAdapter.getDBAdapter().getDatabase()
					.insert("UserDetails", null, values);
		}

	}

	/**
	 * Clears Companies only. It does not open the database, so the caller must have it open.
	 */
	synchronized public void delateAllFromCompaniesTable() {
		DBAdapter.getDBAdapter().getDatabase().delete("Companies", null, null);
	}

	//COMPANY
	synchronized public void insertToCompanyListTable(ContentValues values) {

		if(checkCompanyExists(values.getAsString("CompanyId")))
		{
			DBAdapter
					.getDBAdapter()
					.getDatabase()
					.update("Companies", values, "CompanyId =?",
							new String[] { values.getAsString("CompanyId") });
		}
		else
		{

			DBAdapter.getDBAdapter().getDatabase().insert("Companies", null,
					values);
		}


	}

	//USER COMPANY
	synchronized public void insertToUserCompanyListTable(ContentValues values) {
		// The check takes CompanyId first, but the update binds UserId first. The argument order
		// must keep matching the column order in the where clause.
		if(checkUserCompanyExists(values.getAsString("CompanyId"), values.getAsString("UserId")))
		{
			DBAdapter
					.getDBAdapter()
					.getDatabase()
					.update("UserCompanies", values, "UserId =? AND CompanyId =?",
							new String[] { values.getAsString("UserId"), values.getAsString("CompanyId") });
		}
		else
		{
			DBAdapter.getDBAdapter().getDatabase()
					.insert("UserCompanies", null, values);
		}


	}

	//APPOINTMENT
	synchronized public void insertToAppointmentTable(ContentValues values) {
		if(checkAppointmentExists(values.getAsString("JobAppointmentId")))
		{
		DBAdapter.getDBAdapter().getDatabase()
		.update("JobAppointments", values, "JobAppointmentId =?",
		new String[] { values.getAsString("JobAppointmentId") });
		}
		else
		{
			DBAdapter.getDBAdapter().getDatabase()
					.insert("JobAppointments", null, values);
		}


	}
	//TECHNICIAN JOB ROUTE
	synchronized public void insertToTechnicianJobRoutesTable(ContentValues values) {
		// The existence check here is the appointment check, given a TechnicianJobRouteId, while
		// the update matches on TechnicianJobRouteId in TechnicianJobRoutes.
		if(checkAppointmentExists(values.getAsString("TechnicianJobRouteId")))
		{
			DBAdapter.getDBAdapter().getDatabase()
					.update("TechnicianJobRoutes", values, "TechnicianJobRouteId =?",
							new String[] { values.getAsString("TechnicianJobRouteId") });
		}
		else
		{
			DBAdapter.getDBAdapter().getDatabase()
					.insert("TechnicianJobRoutes", null, values);
		}



	}

	//JOB
	synchronized public void insertToJobTable(ContentValues values) {
		if(checkJobExists(values.getAsString("JobId")))
		{
        DBAdapter.getDBAdapter().getDatabase()
				.update("Jobs", values, "JobId =?",
						new String[] { values.getAsString("JobId")});}

		else
		{
			DBAdapter.getDBAdapter().getDatabase()
					.insert("Jobs", null, values);
		}


	}
     //PART ORDER QUEUE
	synchronized public void insertToPartOrdersQueueTable(ContentValues values){
        if(checkPartOrderQueueExists(values.getAsString("PartOrderQueueId")))
        {
            DBAdapter.getDBAdapter().getDatabase()
                    .update("PartOrdersQueue", values, "PartOrderQueueId =?",
                            new String[] { values.getAsString("PartOrderQueueId")});
        }
        else {
            DBAdapter.getDBAdapter().getDatabase()
                    .insert("PartOrdersQueue", null, values);
        }

    }

    //CALL PAD TABLE
    synchronized public void insertToCallPadTable(ContentValues values){
        if(checkCallPadExists(values.getAsString("CallPadId")))
        {
            DBAdapter.getDBAdapter().getDatabase()
                    .update("CallPads", values, "CallPadId =?",
                            new String[] { values.getAsString("CallPadId")});
        }
        else {
            DBAdapter.getDBAdapter().getDatabase()
					.insert("CallPads", null, values);
        }
    }
		//TimeFrame
		 synchronized public void insertToTimeFrameTable(ContentValues values){
			if(checkTimeFramesExists(values.getAsString("TimeframeId")))
			{
				DBAdapter.getDBAdapter().getDatabase()
						.update("Timeframes", values, "TimeframeId =?",
								new String[] { values.getAsString("TimeframeId")});
			}
			else {
				DBAdapter.getDBAdapter().getDatabase()
						.insert("Timeframes", null, values);
			}

		}
	     //Time Frame Requests
		 synchronized public void insertToTimeFrameRequestTable(ContentValues values){
			// Existence is tested with the timeframe check, given a TimeframeRequestId, while the
			// write goes to TimeframeRequests.
			if(checkTimeFramesExists(values.getAsString("TimeframeRequestId")))
			{
				DBAdapter.getDBAdapter().getDatabase()
						.update("TimeframeRequests", values, "TimeframeRequestId =?",
								new String[] { values.getAsString("TimeframeRequestId")});
			}
			else {
				DBAdapter.getDBAdapter().getDatabase()
						.insert("TimeframeRequests", null, values);
			}

		}
    //JOB PART
	synchronized public void insertToJobpartsTable(ContentValues values){
        if(checkJobPartExists(values.getAsString("JobPartId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobPart",values, "JobPartId =?",new String[]{values.getAsString("JobPartId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("JobPart", null, values);
        }
    }

    //CUSTOMER
    synchronized public void insertToCustomerTable(ContentValues values){
        if(checkCustomerExists(values.getAsString("CustomerId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Customers",values, "CustomerId =?",new String[]{values.getAsString("CustomerId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("Customers", null, values);
        }
    }

    //CATEGORIES
    synchronized public void insertToCategoriesTable(ContentValues values){
        if(checkCategoryExists(values.getAsString("CategoryId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Categories",values, "CategoryId =?",new String[]{values.getAsString("CategoryId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase()
                    .insert("Categories", null, values);
        }

    }


	//ZONES
	synchronized public void insertToZonesTable(ContentValues values){
		if(checkZonesExists(values.getAsString("ZoneId")))
		{
			DBAdapter.getDBAdapter().getDatabase().update("Zones",values, "ZoneId =?",new String[]{values.getAsString("ZoneId")});
		}else {
			DBAdapter.getDBAdapter().getDatabase()
					.insert("Zones", null, values);
		}

	}

    //PARTS
    synchronized public void insertToPartsTable(ContentValues values){
        if(checkPartsExists(values.getAsString("PartId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Parts",values, "PartId =?",new String[]{values.getAsString("PartId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase()
                    .insert("Parts", null, values);
        }
    }

    //APPLIANCE TYPES
    synchronized public void insertToApplianceTypesTable(ContentValues values){
        if(checkApplianceTypesExists(values.getAsString("ApplianceTypeId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("ApplianceTypes",values, "ApplianceTypeId =?",new String[]{values.getAsString("ApplianceTypeId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase()
                    .insert("ApplianceTypes", null, values);
        }
    }
    //BUSINESS SOURCES
    synchronized public void insertToBusinessSourcesTable(ContentValues values){
        if(checkBusinessSourcesExists(values.getAsString("BusinessSourceId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("BusinessSources",values, "BusinessSourceId =?",new String[]{values.getAsString("BusinessSourceId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("BusinessSources", null, values);
        }
    }

    //CUSTOMER EQUIPMENTS
    synchronized public void insertToCustomerEquipmentsTable(ContentValues values){
        if(checkCustomerEquipmentsExists(values.getAsString("CustomerEquipmentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("CustomerEquipments",values, "CustomerEquipmentId =?",new String[]{values.getAsString("CustomerEquipmentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("CustomerEquipments", null, values);
        }
    }

    //BRANDS
    synchronized public void insertToBrandsTable(ContentValues values){
        if(checkBrandsExists(values.getAsString("BrandId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Brands",values, "BrandId =?",new String[]{values.getAsString("BrandId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("Brands", null, values);
        }
    }

    //JOB INVOICES
    synchronized public void insertToJobInvoicesTable(ContentValues values){
        if(checkJobInvoicesExists(values.getAsString("InvoiceId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobInvoices",values, "InvoiceId =?",new String[]{values.getAsString("InvoiceId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("JobInvoices", null, values);
        }
    }

    //INVOICE EQUIPMENTS
    synchronized public void insertToInvoiceEquipmentsTable(ContentValues values){
        if(checkInvoiceEquipmentsExists(values.getAsString("InvoiceEquipmentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments",values, "InvoiceEquipmentId =?",new String[]{values.getAsString("InvoiceEquipmentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("InvoiceEquipments", null, values);
        }
    }

    //JOB SERVICE PERFORMED
    synchronized public void insertToJobServicePerformedTable(ContentValues values){
        if(checkJobServicePerformedExists(values.getAsString("ServicePerformedId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed",values, "ServicePerformedId =?",new String[]{values.getAsString("ServicePerformedId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("JobServicePerformed", null, values);
        }
    }

    //INVOICE PARTS
    synchronized public void insertToInvoicePartsTable(ContentValues values){
        // The key column is spelled invoicePartId in lower camel case, and the check, the where
        // clause and the values key must all agree on that spelling.
        if(checkInvoicePartsExists(values.getAsString("invoicePartId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts",values, "invoicePartId =?",new String[]{values.getAsString("invoicePartId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("InvoiceParts", null, values);
        }
    }

    //RECEIVED PAYMENTS
    synchronized public void insertToReceivedPaymentsTable(ContentValues values){
        if(checkReceivedPaymentExists(values.getAsString("ReceivedPaymentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("ReceivedPayments",values, "ReceivedPaymentId =?",new String[]{values.getAsString("ReceivedPaymentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("ReceivedPayments", null, values);
        }
    }

    //PAYMENT LINK UP
    synchronized public void insertToPaymentLinkUpTable(ContentValues values){
        if(checkPaymentLinkUpExists(values.getAsString("PaymentLinkUpId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("PaymentLinkUp",values, "PaymentLinkUpId =?",new String[]{values.getAsString("PaymentLinkUpId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("PaymentLinkUp", null, values);
        }
    }

    //ACCOUNT RECEIVE
    synchronized public void insertToAccountReceiveTable(ContentValues values){
        if(checkAccountReceiveExists(values.getAsString("AccountReceiveId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("AccountReceive",values, "AccountReceiveId =?",new String[]{values.getAsString("AccountReceiveId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("AccountReceive", null, values);
        }
    }

    //SALES LEDGER
    synchronized public void insertToSalesLedgerTable(ContentValues values){
        if(checkSalesLedgerExists(values.getAsString("SalesLedgerId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("SalesLedger",values, "SalesLedgerId =?",new String[]{values.getAsString("SalesLedgerId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("SalesLedger", null, values);
        }
    }

	//CALL PAD EQUIPMENTS
	synchronized public void insertToCallPadEquipmentsTable(ContentValues values){
		if(checkCallPadEquipmentsExists(values.getAsString("CallPadEquipmentId")))
		{
			DBAdapter.getDBAdapter().getDatabase().update("CallPadEquipments",values, "CallPadEquipmentId =?",new String[]{values.getAsString("CallPadEquipmentId")});
		}else {
			DBAdapter.getDBAdapter().getDatabase().insert("CallPadEquipments", null, values);
		}
	}

	//CALL PAD HISTORY LOGS
	synchronized public void insertToCallPadHistoryLogsTable(ContentValues values){
		if(checkCallPadHistoryLogsExists(values.getAsString("CallPadHistoryLogId")))
		{
			DBAdapter.getDBAdapter().getDatabase().update("CallPadHistoryLogs",values, "CallPadHistoryLogId =?",new String[]{values.getAsString("CallPadHistoryLogId")});
		}else {
			DBAdapter.getDBAdapter().getDatabase().insert("CallPadHistoryLogs", null, values);
		}
	}



    //SEND EMAIL
    synchronized public void insertToSendEmailTable(ContentValues values){
        // Insert only, with no existence check, so each call adds a new row.
        DBAdapter.getDBAdapter().getDatabase().insert("SendEmail", null, values);
    }

	/**
	 * Upsert keyed on the triple CallPadId, JobId and CustomerEquipmentId rather than on
	 * CallPadEquipmentId. It opens and closes the database itself, while the other insertTo
	 * methods expect the caller to have opened it.
	 */
	synchronized public void insertToCallPadEquipmentsTableDirect(ContentValues value){

		String callPadId = value.getAsString("CallPadId");
		String jobId = value.getAsString("JobId");
		String customerEquipId = value.getAsString("CustomerEquipmentId");

		DBAdapter.getDBAdapter().openDatabase();
		if(checkCallPadExists(callPadId, jobId,customerEquipId))
		{
			DBAdapter.getDBAdapter().getDatabase()
					.update("CallPadEquipments", value, "CallPadId =? AND JobId =? AND CustomerEquipmentId =?",
							new String[]{callPadId, jobId, customerEquipId});
			DBAdapter.getDBAdapter().closeDatabase();
		}else {
			// IsNew is set only on a fresh insert. It marks the row as created on the device,
			// which the direct-delete checks rely on. It also adds IsNew to the caller's
			// ContentValues.
			value.put("IsNew", true);
			DBAdapter.getDBAdapter().getDatabase()
					.insert("CallPadEquipments", null, value);
			DBAdapter.getDBAdapter().closeDatabase();
		}
	}



	/**
	 * Always inserts and never checks for an existing row, so calling it twice with the same
	 * values stores two rows.
	 */
	synchronized public void insertToPartListCheckTablet(ContentValues value)
	{
		ContentValues contentValues = value;
		// This writes UserId into the caller's own ContentValues, because contentValues is the
		// same object as value, not a copy.
		contentValues.put("UserId", PreferenceData.getUserId());
		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.insert("PartListCheck", null,
						contentValues);
		DBAdapter.getDBAdapter().closeDatabase();
	}



	synchronized public void updateCallPadEquipmentsTableDirect(boolean isDeleted, String callPadId, String jobId, String customerEquipId) {

		// Any null key part makes this a silent no-op, since a null cannot be bound as a selection
		// argument for the three-column match.
		if(callPadId==null||jobId==null||customerEquipId==null)
			return;

		ContentValues contentValues = new ContentValues();
		contentValues.put("IsDeleted", isDeleted);
		contentValues.put("is_sync", false);


		// The text sync date and its millisecond form are taken from the same value, so both
		// columns describe the same instant.
		String syncDateMillise = Utility.getCurrentSyncDateTime();
		contentValues.put("sync_date", syncDateMillise);
		contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDateMillise));

		DBAdapter.getDBAdapter().openDatabase();

		if(isDeleted){
			// The id is looked up before any delete, while the row still exists.
			String callPadEquId = getCallPadEqpIdFromCallPadEqp(callPadId, jobId, customerEquipId);
			Utility.filter(callPadEquId);
			// Rows never synced to the server are removed outright; others are flagged for deletion
			if(syncCheckCallPadEquipmentsDirectDelete(callPadId, jobId, customerEquipId)){
				// Hard delete path. It returns before the shared update and before closeDatabase
				// below, so the database opened above stays as the check left it.
				DBAdapter.getDBAdapter().getDatabase()
					.delete("CallPadEquipments", "CallPadId =? AND JobId =? AND CustomerEquipmentId =?",
							new String[]{callPadId, jobId, customerEquipId});
				return;
			}
			else {
				// Soft delete path. The flag is written here, and the update below then also sets
				// IsDeleted, is_sync false and a fresh sync date on the same row.
				syncUpdateCallPadEquipmentsDeleteFlag(isDeleted, false, callPadId, jobId, customerEquipId);
			}
		}

		// Runs for an un-delete (isDeleted false) and after the soft delete path. It marks the row
		// unsynced so the change is picked up on the next sync.
		DBAdapter.getDBAdapter().getDatabase()
				.update("CallPadEquipments", contentValues, "CallPadId =? AND JobId =? AND CustomerEquipmentId =?",
						new String[]{callPadId, jobId, customerEquipId});

		DBAdapter.getDBAdapter().closeDatabase();

	}

	/**
	 * Decides whether a call pad equipment row can be removed locally instead of being flagged. It
	 * returns false for any null key without opening the database.
	 */
	synchronized public boolean syncCheckCallPadEquipmentsDirectDelete(String callPadId, String jobId, String customerEquipId) {

		if(callPadId==null||jobId==null||customerEquipId==null)
			return false;

		DBAdapter.getDBAdapter().openDatabase();

		int queryCount = 0;
		// LIMIT "1" returns at most one row, so queryCount is either 0 or 1. Only whether a row
		// exists matters.
		Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("CallPadEquipments",
					new String[]{"_id"},
					"(is_sync =? AND CallPadId =? AND JobId =? AND CustomerEquipmentId =? "
							+ ") OR (is_sync =? AND IsNew=?)"
							, new String[] { "0", callPadId, jobId, customerEquipId ,"0" ,"1"},
					null,
					null,
					null, "1");
			queryCount = cursor.getCount();

			if (queryCount > 0) {
				cursor.close();
				DBAdapter.getDBAdapter().closeDatabase();
				return true;
			}else {
				cursor.close();
				DBAdapter.getDBAdapter().closeDatabase();
				return false;
			}


	}

	/**
	 * True only when this invoice equipment row is both unsynced (is_sync 0) and locally created
	 * (IsNew 1). It returns false for a null id without opening the database.
	 */
	synchronized public boolean syncCheckInvoiceEquipmentsDirectDelete(String invoiceEquipId) {

		if(invoiceEquipId==null)
			return false;

		DBAdapter.getDBAdapter().openDatabase();

		int queryCount = 0;
		// Unlike the call pad check, every condition here is tied to the given InvoiceEquipmentId.
		Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("InvoiceEquipments",
				new String[]{"_id"},
				"InvoiceEquipmentId =? AND is_sync =? AND IsNew=?"
				, new String[] {invoiceEquipId, "0" ,"1"},
				null,
				null,
				null, "1");
		queryCount = cursor.getCount();

		if (queryCount > 0) {
			cursor.close();
			DBAdapter.getDBAdapter().closeDatabase();
			return true;
		}else {
			cursor.close();
			DBAdapter.getDBAdapter().closeDatabase();
			return false;
		}


	}

}
