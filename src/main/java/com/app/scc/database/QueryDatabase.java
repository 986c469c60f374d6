/*
 * Keeps the app's local SQLite copy of jobs, appointments, equipment, parts, invoices, payments
 * and notes in step with the server and with what the technician changes on the device. Server
 * data arrives through the insertTo* upserts. These expect the caller to have opened the database
 * already and test for an existing row through private check* lookups on that same open handle;
 * most other methods open and close the database through DBAdapter themselves. A local edit sets
 * is_sync (or is_sync2 for appointment reports) to false and stamps sync_date and
 * sync_date_millis, and the sync* readers then hand out those pending rows one at a time in _id
 * order. When the server answers, the syncUpdate* writers set the server id and is_sync only where
 * sync_date_millis still equals the value that was read, so a row edited in the meantime stays
 * pending for the next pass.
 */
package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsCompany;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.model.ClsJobStausNextJobCount;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsJobs;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.model.ClsJobParts;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.model.ClsScheduleAppointment;
import com.app.scc.model.ClsInvoice;
import com.app.scc.model.ClsOtherDetails;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.model.ClsInvoiceEquipment;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.model.ClsQuickBillingInfo;
import com.app.scc.model.ClsTransCheque;
import android.database.DatabaseUtils;
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.model.ClsServicePerformed;
import java.util.Random;
import com.app.scc.model.ClsDocument;
import com.app.scc.model.ClsEmail;
import com.app.scc.model.ClsHistoryLogs;

/**
 * Gives single-purpose reads and updates over the local database. Each call opens the shared
 * adapter, runs its query and closes it again before returning.
 * <p>
 * Read-side queries over the local job database, with one write for part stock. Every method opens
 * the database through DBAdapter and closes it before returning, so no cursor or open handle
 * outlives a call.
 * <p>
 * Data access for the sync process. Each method opens the shared database through DBAdapter, runs
 * one statement and closes it again before returning. The synchronized methods lock on this
 * instance, so calls made through the same QueryDatabase object run one at a time.
 */
public class QueryDatabase implements DatabaseTables, KeyInterface {

	/**
	 * Log tag built from the class's simple name; updateJobInvoiceData passes it to Utility.log
	 * together with the number of rows its update changed.
	 */
	private static final String TAG = QueryDatabase.class.getSimpleName();

	/**
	 * Shared instance handed out by getInstance. It is created on the first request and then
	 * reused, so the synchronized methods of every caller that goes through getInstance lock on
	 * this one object.
	 */
	private static QueryDatabase queryDatabase;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. Several
	 * methods below reach back through getInstance() rather than this, for example
	 * getJobPartsOrderData, getAppointmentData and generateUniqueId, and get the same object.
	 */
	public static QueryDatabase getInstance() {

		if (queryDatabase == null) {
			queryDatabase = new QueryDatabase();
		}
		return queryDatabase;
	}

	/**
	 * Thin wrapper over DBAdapter's open, interchangeable with the direct DBAdapter calls used
	 * elsewhere in the class. The insertTo* upserts and the private check* lookups never open the
	 * database themselves, so a caller must call openDb before a batch of them and closeDb once
	 * the batch is done.
	 */
	public void openDb() {
		DBAdapter.getDBAdapter().openDatabase();
	}

	public void closeDb() {
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Empties every local table the app writes to, including Users, UserDetails, Companies,
	 * UserCompanies, pending SendEmail rows and PartListCheck state, which deleteAllRecords keeps.
	 * A delete with a null where clause removes all rows of its table. Each delete runs on its own
	 * with no transaction around the series, so if one fails part way the tables before it are
	 * already empty and the ones after it are untouched.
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
		// Upserts a Users row keyed by UserId. checkUserExists looks the id up on the already-open
		// database; an existing row is updated with only the columns present in values and keeps
		// the rest, otherwise a new row is inserted. A null UserId makes the check false, so such
		// values are inserted. The caller must have opened the database.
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
		// Upserts UserDetails on the pair UserId and UserDetailId, so one user can hold several
		// detail rows and both ids must match for an update to happen. If either id is null the
		// check returns false and the values go in as a new row. Needs the database opened by the
		// caller.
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
	 * Removes every Companies row on the database the caller has opened; it neither opens nor
	 * closes the database itself, so calling it without an open handle has nothing to work on.
	 */
	synchronized public void delateAllFromCompaniesTable() {
		DBAdapter.getDBAdapter().getDatabase().delete("Companies", null, null);
	}

	//COMPANY
	synchronized public void insertToCompanyListTable(ContentValues values) {

		// Upserts one company keyed by CompanyId on the caller's open handle. A row whose id
		// already exists is overwritten column by column from values rather than duplicated.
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
		// Upserts the link between a user and a company. A row only counts as existing when both
		// UserId and CompanyId match, so one user can be linked to several companies and each pair
		// stays unique.
		if(checkUserCompanyExists(values.getAsString("UserId"), values.getAsString("CompanyId")))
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
		// Upserts a JobAppointments row keyed by JobAppointmentId. An existing row is updated with
		// just the columns in values, so local columns such as is_sync, is_sync2,
		// ReportDescription or the job times keep their values unless values carries them too.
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
		// Writes into TechnicianJobRoutes on the caller's open database: the first branch updates
		// rows whose TechnicianJobRouteId equals the one in values, the second inserts values as a
		// new row. getAppointmentData later appends these rows to the appointment list.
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
		// Upserts a Jobs row keyed by JobId on the open database. Status, NextJobCount and sync
		// columns set on the device by updateJobStatusToJob or updateJobStatusAndNextJobCountToJob
		// stay as they are unless values carries those columns.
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
        // Upserts a part order keyed by PartOrderQueueId. These rows feed getJobPartsOrderData,
        // the part counts in getAppointmentData and the upload reader syncJobPartOrder.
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
        // Upserts a CallPads row keyed by CallPadId. The test here is the one-argument
        // checkCallPadExists on CallPads, not the three-argument overload that looks at
        // CallPadEquipments.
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
			// Upserts a Timeframes row keyed by TimeframeId on the database the caller has opened.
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
			// Writes into TimeframeRequests on the caller's open database: the first branch
			// updates rows whose TimeframeRequestId equals the one in values, the second inserts a
			// new row.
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
        // Upserts a JobPart row keyed by JobPartId. Whatever IsNew value the values carry is
        // stored as is, and checkDeleteDirectJobPart later looks for IsNew = 1 to decide whether
        // updateJobPart may delete the row outright.
        if(checkJobPartExists(values.getAsString("JobPartId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobPart",values, "JobPartId =?",new String[]{values.getAsString("JobPartId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("JobPart", null, values);
        }
    }

    //CUSTOMER
    synchronized public void insertToCustomerTable(ContentValues values){
        // Upserts a Customers row keyed by CustomerId; getCustomerDetailsFromCustomerId and the
        // customer joins in getAppointmentData and getSearchCallData read these rows.
        if(checkCustomerExists(values.getAsString("CustomerId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Customers",values, "CustomerId =?",new String[]{values.getAsString("CustomerId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("Customers", null, values);
        }
    }

    //CATEGORIES
    synchronized public void insertToCategoriesTable(ContentValues values){
        // Upserts Categories by CategoryId on the caller's open database; no other method here
        // reads the table back.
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
		// Upserts Zones by ZoneId; both the zone list and the zone name joined onto a job in
		// getOtherDetails come from these rows.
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
        // Upserts Parts by PartId. getJobPartList and getJobPartQuery reach these rows through
        // PartLocations.PartId, and only parts with IsActive = 1 show in the stock list.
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
        // Upserts ApplianceTypes by ApplianceTypeId. The equipment queries look up the appliance
        // name through this id in correlated subqueries, so equipment whose type is missing here
        // shows a null ApplianceType.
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
        // Upserts BusinessSources by BusinessSourceId; getBusinessList and the source join in
        // getOtherDetails read them.
        if(checkBusinessSourcesExists(values.getAsString("BusinessSourceId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("BusinessSources",values, "BusinessSourceId =?",new String[]{values.getAsString("BusinessSourceId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("BusinessSources", null, values);
        }
    }

    //CUSTOMER EQUIPMENTS
    synchronized public void insertToCustomerEquipmentsTable(ContentValues values){
        // Upserts CustomerEquipments by CustomerEquipmentId. Equipment created on the device is
        // later read for upload by syncCustomerEquipmentAddUpdate while its is_sync is 0.
        if(checkCustomerEquipmentsExists(values.getAsString("CustomerEquipmentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("CustomerEquipments",values, "CustomerEquipmentId =?",new String[]{values.getAsString("CustomerEquipmentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("CustomerEquipments", null, values);
        }
    }

    //BRANDS
    synchronized public void insertToBrandsTable(ContentValues values){
        // Upserts Brands by BrandId; the equipment queries look up brand names through this id.
        if(checkBrandsExists(values.getAsString("BrandId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("Brands",values, "BrandId =?",new String[]{values.getAsString("BrandId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase() .insert("Brands", null, values);
        }
    }

    //JOB INVOICES
    synchronized public void insertToJobInvoicesTable(ContentValues values){
        // Upserts JobInvoices by InvoiceId. generateInvoiceId reads the numbers after the first
        // '-' of InvoiceNumber from these rows to pick the next invoice number of a job.
        if(checkJobInvoicesExists(values.getAsString("InvoiceId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobInvoices",values, "InvoiceId =?",new String[]{values.getAsString("InvoiceId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("JobInvoices", null, values);
        }
    }

    //INVOICE EQUIPMENTS
    synchronized public void insertToInvoiceEquipmentsTable(ContentValues values){
        // Upserts InvoiceEquipments by InvoiceEquipmentId on the caller's open database.
        if(checkInvoiceEquipmentsExists(values.getAsString("InvoiceEquipmentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments",values, "InvoiceEquipmentId =?",new String[]{values.getAsString("InvoiceEquipmentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("InvoiceEquipments", null, values);
        }
    }

    //JOB SERVICE PERFORMED
    synchronized public void insertToJobServicePerformedTable(ContentValues values){
        // Upserts JobServicePerformed by ServicePerformedId.
        // updateServicePerformedDataToJobAppointment performs the same upsert but opens and closes
        // the database itself.
        if(checkJobServicePerformedExists(values.getAsString("ServicePerformedId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed",values, "ServicePerformedId =?",new String[]{values.getAsString("ServicePerformedId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("JobServicePerformed", null, values);
        }
    }

    //INVOICE PARTS
    synchronized public void insertToInvoicePartsTable(ContentValues values){
        // Upserts InvoiceParts by invoicePartId. The public checkInvoicePartsExists used for the
        // test does not open the database, so the caller's open handle is required here as well.
        if(checkInvoicePartsExists(values.getAsString("invoicePartId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts",values, "invoicePartId =?",new String[]{values.getAsString("invoicePartId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("InvoiceParts", null, values);
        }
    }

    //RECEIVED PAYMENTS
    synchronized public void insertToReceivedPaymentsTable(ContentValues values){
        // Upserts ReceivedPayments by ReceivedPaymentId; payments recorded on the device go in
        // through addReceivedPayment instead, without any existence test.
        if(checkReceivedPaymentExists(values.getAsString("ReceivedPaymentId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("ReceivedPayments",values, "ReceivedPaymentId =?",new String[]{values.getAsString("ReceivedPaymentId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("ReceivedPayments", null, values);
        }
    }

    //PAYMENT LINK UP
    synchronized public void insertToPaymentLinkUpTable(ContentValues values){
        // Upserts PaymentLinkUp by PaymentLinkUpId. These rows tie a received payment to an
        // invoice and are what getAttachPaymentHistoryData lists.
        if(checkPaymentLinkUpExists(values.getAsString("PaymentLinkUpId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("PaymentLinkUp",values, "PaymentLinkUpId =?",new String[]{values.getAsString("PaymentLinkUpId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("PaymentLinkUp", null, values);
        }
    }

    //ACCOUNT RECEIVE
    synchronized public void insertToAccountReceiveTable(ContentValues values){
        // Upserts AccountReceive by AccountReceiveId on the caller's open database.
        if(checkAccountReceiveExists(values.getAsString("AccountReceiveId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("AccountReceive",values, "AccountReceiveId =?",new String[]{values.getAsString("AccountReceiveId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("AccountReceive", null, values);
        }
    }

    //SALES LEDGER
    synchronized public void insertToSalesLedgerTable(ContentValues values){
        // Upserts SalesLedger by SalesLedgerId on the caller's open database.
        if(checkSalesLedgerExists(values.getAsString("SalesLedgerId")))
        {
            DBAdapter.getDBAdapter().getDatabase().update("SalesLedger",values, "SalesLedgerId =?",new String[]{values.getAsString("SalesLedgerId")});
        }else {
            DBAdapter.getDBAdapter().getDatabase().insert("SalesLedger", null, values);
        }
    }

	//CALL PAD EQUIPMENTS
	synchronized public void insertToCallPadEquipmentsTable(ContentValues values){
		// Upserts CallPadEquipments by CallPadEquipmentId. Equipment picked on the device goes
		// through insertToCallPadEquipmentsTableDirect instead, which matches on the CallPadId,
		// JobId and CustomerEquipmentId triple.
		if(checkCallPadEquipmentsExists(values.getAsString("CallPadEquipmentId")))
		{
			DBAdapter.getDBAdapter().getDatabase().update("CallPadEquipments",values, "CallPadEquipmentId =?",new String[]{values.getAsString("CallPadEquipmentId")});
		}else {
			DBAdapter.getDBAdapter().getDatabase().insert("CallPadEquipments", null, values);
		}
	}

	//CALL PAD HISTORY LOGS
	synchronized public void insertToCallPadHistoryLogsTable(ContentValues values){
		// Upserts CallPadHistoryLogs by CallPadHistoryLogId; these rows drive getHistoryLogsData
		// and the sticky-note flag that getAppointmentData sets on each appointment.
		if(checkCallPadHistoryLogsExists(values.getAsString("CallPadHistoryLogId")))
		{
			DBAdapter.getDBAdapter().getDatabase().update("CallPadHistoryLogs",values, "CallPadHistoryLogId =?",new String[]{values.getAsString("CallPadHistoryLogId")});
		}else {
			DBAdapter.getDBAdapter().getDatabase().insert("CallPadHistoryLogs", null, values);
		}
	}



    //SEND EMAIL
    synchronized public void insertToSendEmailTable(ContentValues values){
        // Inserts with no existence test, so every call adds one more SendEmail row.
        // getInvoiceEmailRequest reads these rows later and syncDeleteJobInvoiceEmailRaw removes
        // those of an invoice. Needs an open database.
        DBAdapter.getDBAdapter().getDatabase().insert("SendEmail", null, values);
    }

	/**
	 * Upserts an equipment pick made on the device, keyed by the CallPadId, JobId and
	 * CustomerEquipmentId triple, opening and closing the database itself. A null in any of the
	 * three ids makes the check false, so the values are inserted. The caller's ContentValues
	 * object is the one written to, including the IsNew entry added on insert.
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
			// IsNew is set only on the insert branch, so an existing row keeps its own IsNew. This
			// flag is what lets updateCallPadEquipmentsTableDirect later delete a never-sent pick
			// outright instead of flagging it.
			value.put("IsNew", true);
			DBAdapter.getDBAdapter().getDatabase()
					.insert("CallPadEquipments", null, value);
			DBAdapter.getDBAdapter().closeDatabase();
		}
	}



	/**
	 * Inserts a PartListCheck row for the signed-in user. contentValues is only another reference
	 * to the caller's object, so the UserId from PreferenceData ends up in the caller's values
	 * too. No existence test runs here, which is why getJobPartsOrderData calls
	 * checkPartListExists first: otherwise the same part order and user would gain a second row.
	 */
	synchronized public void insertToPartListCheckTablet(ContentValues value)
	{
		ContentValues contentValues = value;
		contentValues.put("UserId", PreferenceData.getUserId());
		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.insert("PartListCheck", null,
						contentValues);
		DBAdapter.getDBAdapter().closeDatabase();
	}



	/**
	 * Applies a removal or an add-back of an equipment pick made on the device, identified by the
	 * CallPadId, JobId and CustomerEquipmentId triple, and marks the row pending with a fresh
	 * sync_date and sync_date_millis. Any null id returns before the database is touched. With
	 * isDeleted false the matching row simply gets IsDeleted false and is_sync false.
	 */
	synchronized public void updateCallPadEquipmentsTableDirect(boolean isDeleted, String callPadId, String jobId, String customerEquipId) {

		if(callPadId==null||jobId==null||customerEquipId==null)
			return;

		ContentValues contentValues = new ContentValues();
		contentValues.put("IsDeleted", isDeleted);
		contentValues.put("is_sync", false);


		String syncDateMillise = Utility.getCurrentSyncDateTime();
		contentValues.put("sync_date", syncDateMillise);
		contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDateMillise));

		DBAdapter.getDBAdapter().openDatabase();

		if(isDeleted){
			String callPadEquId = getCallPadEqpIdFromCallPadEqp(callPadId, jobId, customerEquipId);
			Utility.filter(callPadEquId);
			// Rows never synced to the server are removed outright; others are flagged for deletion
			if(syncCheckCallPadEquipmentsDirectDelete(callPadId, jobId, customerEquipId)){
				DBAdapter.getDBAdapter().getDatabase()
					.delete("CallPadEquipments", "CallPadId =? AND JobId =? AND CustomerEquipmentId =?",
							new String[]{callPadId, jobId, customerEquipId});
				return;
			}
			else {
				// A pick the server already knows is flagged through
				// syncUpdateCallPadEquipmentsDeleteFlag, and the general update below then writes
				// the same IsDeleted, is_sync and sync stamps once more.
				syncUpdateCallPadEquipmentsDeleteFlag(isDeleted, false, callPadId, jobId, customerEquipId);
			}
		}

		DBAdapter.getDBAdapter().getDatabase()
				.update("CallPadEquipments", contentValues, "CallPadId =? AND JobId =? AND CustomerEquipmentId =?",
						new String[]{callPadId, jobId, customerEquipId});

		DBAdapter.getDBAdapter().closeDatabase();

	}

	/**
	 * True only when a matching CallPadEquipments row is both unsent (is_sync 0) and created on
	 * the device (IsNew 1), so the server has never seen it and it can go without telling the
	 * server. Booleans written through ContentValues are stored as 1 and 0, which is why the flags
	 * are compared with the strings "0" and "1". With LIMIT 1 the count is 0 or 1. Any null id
	 * returns false without opening the database.
	 */
	synchronized public boolean syncCheckCallPadEquipmentsDirectDelete(String callPadId, String jobId, String customerEquipId) {

		if(callPadId==null||jobId==null||customerEquipId==null)
			return false;

		DBAdapter.getDBAdapter().openDatabase();

		int queryCount = 0;
		Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("CallPadEquipments",
					new String[]{"_id"},
					"(is_sync =? AND CallPadId =? AND JobId =? AND CustomerEquipmentId =? "
							+ "AND IsNew=?)"
							, new String[] { "0", callPadId, jobId, customerEquipId ,"1"},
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
	 * Same test for one InvoiceEquipments row by InvoiceEquipmentId: true only if it is unsent and
	 * IsNew, which lets updateInvoiceEquipmentsTableDirect remove it instead of flagging it. A
	 * null id returns false before the database is opened.
	 */
	synchronized public boolean syncCheckInvoiceEquipmentsDirectDelete(String invoiceEquipId) {

		if(invoiceEquipId==null)
			return false;

		DBAdapter.getDBAdapter().openDatabase();

		int queryCount = 0;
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


    /**
     * Check whether the data is exist in InvoiceParts table or not using primary key (invoicePartId) for syncing delete (direct delete).
     *
     * @param invoicePartId
     * @return
     */
    public synchronized boolean syncCheckInvoicePartsDirectDelete(String invoicePartId) {

        // Called by updateInvoicePartsTableDirect. True means the part line was made on the device
        // and never sent, so a delete can remove the row rather than mark it for the server.
        if (invoicePartId == null) {
            return false;
        }
        final boolean isExist;
        DBAdapter.getDBAdapter().openDatabase();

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

        // Called by updateServicePerformedTableDirect the same way: true for a service entry still
        // unsent (is_sync 0) and created locally (IsNew 1), which may then be deleted outright.
        if (servicePerformedId == null) {
            return false;
        }
        final boolean isExist;
        DBAdapter.getDBAdapter().openDatabase();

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

        // Writes IsDeleted and is_sync to every pick matching the id triple and restamps sync_date
        // and sync_date_millis. Because the millis change, a syncUpdateCallPadEquipmentSyncFlag or
        // syncUpdateCallPadEquipment answering an earlier upload read of this row no longer
        // matches, and the row stays pending with the new state.
        if (callPadId == null || jobId == null || customerEquipmentId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


        // Both stamps come from one getCurrentSyncDateTime call, with the millis computed from
        // that same string, so sync_date and sync_date_millis are written as a matching pair.
        String currentTime = Utility.getCurrentSyncDateTime();
        values.put("sync_date", currentTime);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

        DBAdapter.getDBAdapter().openDatabase();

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

        // Same flag write for one InvoiceEquipments row by InvoiceEquipmentId. The refreshed
        // sync_date_millis no longer equals what an earlier syncInvoiceEquip handed out, so a late
        // syncUpdateInvoiceEquip or syncUpdateInvoiceEquipSyncFlag for that read changes nothing
        // and the row stays pending.
        if (invoiceEquipmentId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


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

        // Same flag write for one InvoiceParts row, matched by invoicePartId; a null id returns
        // before any database work.
        if (invoicePartId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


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

        // Same flag write for one JobServicePerformed row by ServicePerformedId; with is_sync
        // false the row is offered again by syncInvoiceServicePerf once its invoice is synced.
        if (servicePerformedId == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // Update this delete flag if recieved from service
        values.put("IsDeleted", isDeletedFlag);


        // Update this delete flag for syncing delete(set false - for syncing to service only)
        values.put("is_sync", isSyncFlag);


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

        // Returns the CallPadEquipmentId of the first pick matching the triple, or "" when any id
        // is null or nothing matches. It opens and closes the database itself.
        String callPadEquipmentId = "";

        if (callPadId == null || jobId == null || customerEquipmentId == null) {
            return callPadEquipmentId;
        }

        String query = "select CallPadEquipmentId from CallPadEquipments" +
                " where CallPadId =? AND JobId =? AND CustomerEquipmentId =?";
        String[] selectionArgs = {callPadId, jobId, customerEquipmentId};


        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, selectionArgs);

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

        // Applies a delete or restore for one InvoiceEquipments row. The && means
        // syncCheckInvoiceEquipmentsDirectDelete only runs when isDeletedFlag is true; a new
        // unsent row is then deleted, while any other case, a restore or the delete of a row the
        // server knows, goes to syncUpdateInvoiceEquipmentsDeleteFlag with is_sync false so the
        // change is uploaded.
        if (invoiceEquipmentId == null) {
            return;
        }
        if (isDeletedFlag && syncCheckInvoiceEquipmentsDirectDelete(invoiceEquipmentId)) {

            String whereClause = "InvoiceEquipmentId =?";
            String[] whereArgs = {invoiceEquipmentId};

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", whereClause, whereArgs);
            DBAdapter.getDBAdapter().closeDatabase();
        } else {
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

        // Same decision for one InvoiceParts row: delete outright when it is new and unsent,
        // otherwise set IsDeleted and queue it for upload with fresh sync stamps.
        if (invoicePartId == null) {
            return;
        }
        if (isDeletedFlag && syncCheckInvoicePartsDirectDelete(invoicePartId)) {

            String whereClause = "invoicePartId =?";
            String[] whereArgs = {invoicePartId};

            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", whereClause, whereArgs);
            DBAdapter.getDBAdapter().closeDatabase();
        } else {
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

        // Same decision for one JobServicePerformed row by ServicePerformedId.
        if (servicePerformedId == null) {
            return;
        }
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

        // Generic existence test used by updateServicePerformedDataToJobAppointment,
        // updateJobInvoiceData and generateUniqueId. tableName and fieldName are pasted into the
        // SQL text as given, so they must be real table and column names written in code; only
        // fieldId is bound. A null fieldId returns false without opening the database. Unlike the
        // private check* helpers it opens and closes the database itself.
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
     * Counts every row where fieldName equals fieldId; there is no LIMIT, so the cursor holds all
     * matches. Table and column names go into the SQL as given. A null fieldId returns 0.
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

        // When Utility.isNotEmpty rejects the job id the result is "000000", with no dash and no
        // number.
        if (!Utility.isNotEmpty(jobId)) {
            return "000000";
        }

        // For each invoice of the job, instr finds the first '-' and substr takes the rest; with
        // no '-' instr gives 0 and substr starts at 1, taking the whole number. CAST AS UNSIGNED
        // gives the text numeric affinity in SQLite, so MAX compares numbers: suffixes 9 and 10
        // give 10, where a text compare would pick 9. With invoices 000055-1 and 000055-2 the
        // maximum is 2 and the new id is 000055-3.
        String query2 = " SELECT MAX(CAST(substr(InvoiceNumber,pos+1) AS UNSIGNED)) FROM " +
                "(SELECT InvoiceNumber,instr(InvoiceNumber,'-') AS pos FROM JobInvoices where JobId = ?)";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query2, new String[]{jobId});

        long number = 0;
        if (cursor.moveToFirst()) {

            String string = cursor.getString(0);
            // With no invoices for the job MAX yields NULL, which reaches here as a null string;
            // when Utility.isNotEmpty rejects it the number stays 0 and the suffix becomes 1.
            number = Utility.isNotEmpty(string) ? Long.parseLong(string) : 0;

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        String zeroTemplate = "000000";
        // Pads short ids to six characters: for "55", "000000".substring(2) is "0000", giving
        // "000055". An id of six or more characters, such as "1234567", gets no padding.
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

        // Reads the boolean column named by string from the PartListCheck row of this part order
        // for the signed-in user; the name is used both as the projection and for getBoolean. A
        // null id, a missing row, or a stored value other than "1" or "true" gives false.
        // getJobPartsOrderData calls it with "IsChecked" and "IsGray".
        if (partId == null) {
            return false;
        }
        String whereClause = "PartIdPartOrderQueueId =? AND UserId =? ";
        String[] whereArgs = {partId, PreferenceData.getUserId()};
        boolean isExist = false;
        DBAdapter.getDBAdapter().openDatabase();

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("PartListCheck", new String[]{string}, whereClause,
                whereArgs, null, null, null, "1");


        if (cursor.moveToFirst()) {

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

        // Looks the pick up by the id triple on the database the caller already opened;
        // insertToCallPadEquipmentsTableDirect opens it before calling. Any null id gives false.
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

        // True when the signed-in user already has a PartListCheck row for this part order. Rows
        // are kept per user, so another user's row for the same order does not count. Opens and
        // closes the database itself.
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

        // Upserts UserTypes by UserTypeId on the caller's open database.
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

        // Writes into CustomerBillingAddresses on the caller's open database: the first branch
        // updates rows whose JobId equals the JobId in values, the second inserts a new row.
        // getBillToOwnerDetailsFromCustomerId reads these rows back by JobId.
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

        // Upserts PartLocations by PartLocationId. The QuantityInstock held here is what
        // getJobPartList shows and what updateQuantityInStockToJobPart overwrites.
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

        // Upserts Locations by LocationId. getLocationIdFromUserId and getLocationNameFromUserId
        // find a technician's location here through TechnicianId.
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

        // Upserts Rolodex by RolodexId on the caller's open database.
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

        // Upserts Departments by DepartmentId; the department list and the department joined onto
        // a job in getOtherDetails come from here.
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

        // Upserts Offices by OfficeId. getOfficeDetailsUsingJobIdFromOffices and
        // getOfficesIsToTreatServiceCallAsLabor reach these rows through a job's OfficeId.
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

        // Runs on the caller's open database without opening it and closes only its cursor. The
        // public two-argument overload is a different test: it matches Email and Password and
        // opens the database itself.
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

        // Both ids must match. LIMIT 1 keeps the cursor to at most one row, and the handle is the
        // one the caller opened.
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

        // Like the other private check* helpers it runs on the handle the caller opened and closes
        // only its own cursor.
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

        // The where clause names CompanyId first, so the arguments are bound in companyId, userId
        // order even though the method takes them the other way round.
        if (userId == null || companyId == null) {
            return false;
        }
        final boolean isExist;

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

        // True when this job's invoice row has is_sync 1, the value syncUpdateJobInvoice and
        // syncUpdateJobInvoiceSyncFlag write once the invoice has gone through sync; both JobId
        // and InvoiceId must match. Null ids give false. Opens and closes the database itself.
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

        // Runs on the caller's open database and closes only its own cursor; the projected column
        // does not matter, since only the row count is used.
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

        // Used by insertToJobTable on the caller's open database; a null id gives false, which
        // sends the caller down its insert branch.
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

        // Used by insertToPartOrdersQueueTable on the database the caller opened; LIMIT 1 stops at
        // the first match.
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

        // Checks CallPads only; the three-argument overload with the same name checks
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

        // Runs on the caller's open database; returns false for a null id so the caller inserts.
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

        // Used by insertToJobpartsTable on the caller's open handle.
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

        // Used by insertToCustomerTable; only the row count of the LIMIT 1 query matters.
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

        // Used by insertToCategoriesTable on the caller's open handle.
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

        // Used by insertToZonesTable on the caller's open handle.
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

        // Used by insertToPartsTable; a null id gives false without querying.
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

        // Used by insertToApplianceTypesTable on the caller's open handle.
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

        // Used by insertToBusinessSourcesTable on the caller's open handle.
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

        // Used by insertToCustomerEquipmentsTable on the caller's open handle.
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

        // Matches Document rows on their CallPadHistoryLogId column; insertToDocumentTable opens
        // the database before calling it.
        if (callPadHistoryLogId == null) {
            return false;
        }
        final boolean isExist;

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Document", new String[]{"_id"}, "CallPadHistoryLogId =?",
                new String[]{callPadHistoryLogId}, null, null, null, "1");

        isExist = cursor.getCount() > 0;
        cursor.close();

        return isExist;
    }



    /**
     * Used by insertToBrandsTable; runs on the caller's open handle and returns false for a null
     * id.
     */
    private synchronized boolean checkBrandsExists(String brandId) {
        boolean exists = false;
        if (brandId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("Brands", new String[]{"_id"}, "BrandId =?", new String[]{brandId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    /**
     * Used by insertToJobInvoicesTable on the caller's open handle.
     */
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

    /**
     * Used by insertToInvoiceEquipmentsTable on the caller's open handle.
     */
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

    /**
     * Used by insertToJobServicePerformedTable on the caller's open handle.
     */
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

    /**
     * Public, yet it does not open the database; any caller outside the insertTo* path must open
     * it first.
     */
    public synchronized boolean checkInvoicePartsExists(String invoicePartId) {
        boolean exists = false;
        if (invoicePartId == null) {
            return false;
        }
        Cursor c = DBAdapter.getDBAdapter().getDatabase().query("InvoiceParts", new String[]{"_id"}, "invoicePartId =?", new String[]{invoicePartId}, null, null, null, "1");
        if (c.getCount() > 0) {
            exists = true;
        }
        c.close();
        return exists;
    }

    /**
     * Used by insertToReceivedPaymentsTable on the caller's open handle.
     */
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

    /**
     * Used by insertToPaymentLinkUpTable on the caller's open handle.
     */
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

    /**
     * Used by insertToAccountReceiveTable on the caller's open handle.
     */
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

    /**
     * Used by insertToSalesLedgerTable on the caller's open handle.
     */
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

    /**
     * Looks up a pick by CallPadEquipmentId, unlike the triple-based checkCallPadExists overload.
     */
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

    /**
     * Used by insertToCallPadHistoryLogsTable on the caller's open handle.
     */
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

    /**
     * Used by insertToUserTypesTable on the caller's open handle.
     */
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

    /**
     * Matches the given value against CustomerBillingAddressId on the caller's open handle.
     */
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

    /**
     * Used by insertToPartLocationsTable on the caller's open handle.
     */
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

    /**
     * Used by insertToLocationsTable on the caller's open handle.
     */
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

    /**
     * Used by insertToRolodexTable on the caller's open handle.
     */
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


    /**
     * Used by insertToDepartmentsTable on the caller's open handle.
     */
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


    /**
     * Used by insertToOfficesTable on the caller's open handle.
     */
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
     * Reads the column as text so two stored forms count as true: "1", which is how booleans
     * written through ContentValues land in SQLite, and "true" in any letter case. Everything
     * else, including null, "0", "false" or "yes", gives false.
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


    /**
     * Lists every company with its local _id, CompanyId and Name, in the order SQLite returns
     * them, since there is no ORDER BY.
     */
    public synchronized ArrayList<ClsCompany> getCompanyData() {
        ArrayList<ClsCompany> bookingItems = new ArrayList<>();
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
     * Adds up ReceivedAmount over all payments of the customer, treating a null amount as 0:
     * payments of 40 and 60 give 100. With no payment rows SUM returns NULL, so the result is null
     * rather than "0"; a null customer id gives "".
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

    /**
     * Returns distinct appointment ids: GROUP BY folds duplicates, and the filter drops rows
     * holding the text 'null' as well as SQL NULL, since NULL <> 'null' is not true.
     */
    public synchronized ArrayList<String> getJobAppointmentIdsFromJobAppointment() {
        ArrayList<String> mAppointmentId = new ArrayList<>();
        DBAdapter.getDBAdapter().openDatabase();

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
     * Returns Users.Name for the id, or "" when the id is null or unknown; getDocumentData calls
     * it once per document to show who created it.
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

    /**
     * Returns the stored ProfilePicture value of the user as text, or "" for a null or unknown id.
     */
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
     * Returns the user's Mobile, or Phone when Mobile is empty; "" for a null id or an unknown
     * user.
     */
    public synchronized String getPhoneFromUser(String strUserId) {
        // Utility.filter is applied to both columns before the empty test, so a Mobile that
        // filters to "" falls back to Phone.
        String result = "";
        if (strUserId == null) {
            return result;
        }

        DBAdapter.getDBAdapter().openDatabase();

        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery("select Mobile, Phone from Users"
                + " where UserId=?;", new String[]{strUserId});

        if (c.moveToFirst()) {
            result = Utility.filter(c.getString(c.getColumnIndex("Mobile")));
            if (result.isEmpty()) {
                result = Utility.filter(c.getString(c.getColumnIndex("Phone")));
            }
        }
        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return result;
    }

    /**
     * Runs "select strColumn from strTable WHERE strCondition" built by plain concatenation, so
     * strCondition must be a complete SQL expression with its own quoting and nothing is bound.
     * Returns the first column of the first row, "" when no row matches, and null when that column
     * holds NULL.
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
     * Same raw-condition pattern, reading Status and NextJobCount from the first matching row into
     * one object; both fields stay unset when nothing matches. strTable must have both columns or
     * the query fails.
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

    /**
     * Returns the CallPadId of the job, "" for a null or unknown job id.
     */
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
     * Looks up a CustomerEquipments row by its local _id and returns that row's
     * CustomerEquipmentId, or "" when no row has that _id.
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
     * Builds the technician's appointment list. The SQL returns one row per appointment joined to
     * its job and that job's customer, so appointments lacking either drop out of the inner joins,
     * and then appends every TechnicianJobRoutes row through UNION ALL with constant placeholders
     * for the job fields. Each row becomes a ClsAppointment with an upper-cased name and address,
     * a part count and a report flag, and the list is finally sorted by DisplayOrder.
     */
    public synchronized ArrayList<ClsAppointment> getAppointmentData(String strManager, String strOrderBy, boolean isOrderIncluded) {
        ArrayList<ClsAppointment> bookingItems = new ArrayList<ClsAppointment>();
        Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T00:00:00Z'");
        DBAdapter.getDBAdapter().openDatabase();
        // The PartCount subquery sums non-deleted JobPart.Qty and non-deleted
        // PartOrdersQueue.OrderQuantity for the job: job parts of 2 and 1 plus an order of 3 give
        // 3 + 3 = 6. UNION ALL keeps the two partial sums apart even when they are equal, where
        // UNION would merge 3 and 3 into a single 3.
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
                // First and last names are upper-cased and joined by one space; a missing name
                // becomes "", so a customer with only a last name shows a leading space.
                item.setCustomerName((Utility.isNotEmpty(firstName) ? firstName.toUpperCase() : "") + " "
                        + (Utility.isNotEmpty(lastName) ? lastName.toUpperCase() : ""));
                String strAddress = Utility.filter(c.getString(c.getColumnIndex("Address")));
                String strApartmentNo = Utility.filter(c.getString(c.getColumnIndex("ApartmentNo")));
                String strCityState = Utility.filter(c.getString(c.getColumnIndex("CityState")));
                String strZip = Utility.filter(c.getString(c.getColumnIndex("Zip")));
                String wholeAddress = "";

                // Joins the address with ", " and skips empty apartment, city and zip parts: with
                // apartment A, street B, city C and zip D the result is "A, B, C, D", and without
                // apartment and zip it is "B, C". The street is always appended, even when empty.
                wholeAddress = wholeAddress + ((strApartmentNo.length() == 0) ? "" : (strApartmentNo + ", "));
                wholeAddress = wholeAddress + (strAddress);
                wholeAddress = wholeAddress + ((strCityState.length() == 0) ? "" : (", " + strCityState));
                wholeAddress = wholeAddress + ((strZip.length() == 0) ? "" : (", " + strZip));
                item.setAddress(Utility.isNotEmpty(wholeAddress) ? wholeAddress.toUpperCase() : "");

                String timeFrame = c.getString(c.getColumnIndex("ApptTimeframe"));
                item.setApptTimeFrame(timeFrame);
                String jobCount = c.getString(c.getColumnIndex("JobCount"));
                item.setJobCount(jobCount);

                // SUM over no rows is NULL, so a job with neither parts nor orders reaches here
                // with a null string; a -1 from Utility.getInt is shown as 0 parts.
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
                // Each appointment costs one more query through
                // getReportFromJobAppointmentIsNotNull, which is true when report text, start time
                // and end time are all filled in.
                item.setReported(getReportFromJobAppointmentIsNotNull(appointmentId));

                // With isOrderIncluded only appointments whose job has at least one part order are
                // kept, and getJobPartsOrderData with flag 1 may insert PartListCheck rows for the
                // signed-in user on the way. Without it every row is kept and gets the sticky-note
                // flag from the job's history logs.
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
        // Sorts ascending by DisplayOrder. Collections.sort is stable, so appointments with equal
        // DisplayOrder keep the order the query returned them in.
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
     * Stores the confirm tick of one appointment and queues it on is_sync, not is_sync2, which is
     * the flag syncJobAppointmentStatusAndConfirm collects. ModifiedBy becomes the signed-in user.
     * A null id does nothing.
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
        args.put("sync_date_millis", System.currentTimeMillis());

        DBAdapter.getDBAdapter().openDatabase();

        DBAdapter.getDBAdapter().getDatabase().update("JobAppointments", args, "JobAppointmentId =?",
                new String[]{String.valueOf(appointmentId)});
        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Sets the named boolean column, such as IsChecked or IsGray, on the signed-in user's
     * PartListCheck row for this part order. No sync flags are written, so the tick stays on the
     * device. If the row does not exist yet nothing changes.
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


    /**
     * Stores the MarkTransmit tick of one invoice equipment row and queues it for sync with fresh
     * ModifiedBy, ModifiedDate and sync stamps; a null id returns first.
     */
    public synchronized void updateConfirmCheckBoxInvoiceEquip(String invoiceEquipmentId, boolean markTransmit) {

        if (invoiceEquipmentId == null)
            return;

        ContentValues val = new ContentValues();
        val.put("MarkTransmit", markTransmit);
        val.put("is_sync", false);

        String currentDate = Utility.getCurrentSyncDateTime();
        val.put("ModifiedBy", PreferenceData.getUserId());
        val.put("ModifiedDate", currentDate);
        val.put("sync_date", currentDate);
        val.put("sync_date_millis", System.currentTimeMillis());

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter()
                .getDatabase()
                .update("InvoiceEquipments", val,
                        "InvoiceEquipmentId =?",
                        new String[]{String.valueOf(invoiceEquipmentId)});
        DBAdapter.getDBAdapter().closeDatabase();

    }

    /**
     * True when a Users row has exactly this Email and Password as stored, so case and spacing
     * must match. A null for either gives false without opening the database.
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
     * Lists every job whose CustomerId matches a customer, with its appointment id, all invoice
     * numbers joined by commas, and comma-joined appliance type and brand names of active
     * equipment picked for the job. group_concat yields NULL when there is nothing to join, and
     * the scalar appointment subquery returns one appointment when a job has several.
     */
    public synchronized ArrayList<ClsSearchCall> getSearchCallData(String startDate, String enddate) {
        ArrayList<ClsSearchCall> list = new ArrayList<ClsSearchCall>();
        ClsSearchCall cls;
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
     * Loads one customer with first name, last name, street and city upper-cased; apartment, zip,
     * phones, email and coordinates come back as stored. Returns null when the id is null, after
     * logging, or when no row matches.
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
     * custId is bound twice and compared with Jobs.JobId both times: once to fetch that job's
     * BillingNotes, once to pick the CustomerBillingAddresses row whose JobId equals it. If no job
     * has that id the inner subquery is NULL, no address matches, and null is returned.
     */
    public synchronized ClsBillingToOwner getBillToOwnerDetailsFromCustomerId(String custId) {

        if (custId == null) {
            return null;
        }

        ClsBillingToOwner cls = null;

        String query = " SELECT * , (select "
                + "Jobs.BillingNotes from Jobs where "
                + "Jobs.JobId =?) as BillingNotes from "
                + "CustomerBillingAddresses where CustomerBillingAddresses.JobId = "
                + "(select Jobs.JobId from Jobs where Jobs.JobId =?)";

        DBAdapter.getDBAdapter().openDatabase();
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
     * Maps the whole Jobs row for the given JobId onto ClsJobs, turning the flag columns into
     * booleans through getBoolean. Returns null when the id is null or not found.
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
     * Lists equipment picked for the job through non-deleted CallPadEquipments rows, with
     * appliance and brand names from correlated lookups, sorted by appliance name. The unqualified
     * IsDeleted inside the IN subquery resolves to CallPadEquipments, the subquery's own table.
     * Each equipment appears once even when several picks point at it, since IN only tests
     * membership.
     */
    public synchronized ArrayList<ClsEquipment> getEquipmentData(String paramJobId) {
        ArrayList<ClsEquipment> list = new ArrayList<ClsEquipment>();
        if (paramJobId == null) {
            return list;
        }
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

                // The four audit fields are read inside try, so an exception while reading them is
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
     * Lists the customer's active equipment that has ever been on one of the customer's call pads,
     * and marks which of it is picked on this job. The LEFT OUTER JOIN only brings in a
     * CallPadEquipments row that belongs to this job and is not deleted, so isSelected is
     * non-empty exactly for picked equipment.
     */
    public synchronized ArrayList<ClsEquipment> getListCustEquipmentData(String JobId, String CustId) {

        ArrayList<ClsEquipment> list = new ArrayList<ClsEquipment>();

        if (JobId == null || CustId == null) {
            return list;
        }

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
                // The _id in this result is CustomerEquipments._id; it goes to callPadPkId while
                // set_id stays 0.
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

                // A pick on this job gives isSelected its CustomerEquipmentId, so after
                // Utility.filter a non-empty string means selected and an unmatched join means not
                // selected.
                boolean isSelected = Utility.filter(cursor.getString(cursor.getColumnIndex("isSelected"))).length() != 0;
                cls.setSelected(isSelected);

                list.add(cls);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return list;
    }


	/**
	 * Loads one customer equipment by CustomerEquipmentId with appliance and brand names, model
	 * and serial upper-cased and the type name from MyEnum. Returns null when the id is null or
	 * not found.
	 */
	public synchronized ClsEquipment getEquipmentDetailsData(String id) {
		ClsEquipment eqpData = null;
		if (id == null) {
			return null;
		}

		String sql = " select CustomerEquipments.ApplianceTypeId,CustomerEquipments.CustomerEquipmentId,"
				+ "CustomerEquipments.BrandId,CustomerEquipments.Model,"
				+ "CustomerEquipments.Serial,CustomerEquipments.PurchaseDate,CustomerEquipments.ExpiresDate,"
				+ "CustomerEquipments.Dealer,CustomerEquipments.Attachment,CustomerEquipments.MFG,"
				+ "CustomerEquipments.Location,CustomerEquipments.FilterType,CustomerEquipments.Size,"
				+ "CustomerEquipments.Quantity,CustomerEquipments.HasESA,CustomerEquipments.ESARefNo,"
				+ "CustomerEquipments.Notes,"
				// TypeId
				+ "CustomerEquipments.TypeId,"
				// ApplianceTypeId
				+ "CustomerEquipments.ApplianceTypeId,"
				// BrandId
				+ "CustomerEquipments.BrandId,"
				+ "CustomerEquipments.AttachmentUrl, "
				+ "(select ApplianceTypes.Name from ApplianceTypes where ApplianceTypes.ApplianceTypeId = "
				+ "CustomerEquipments.ApplianceTypeId) as ApplianceType, "
				+ "(select Brands.Name from Brands where Brands.BrandId = CustomerEquipments.BrandId) as Brand"
				+ " from CustomerEquipments where CustomerEquipments.CustomerEquipmentId =?;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });

		if (cur.moveToFirst()) {
			eqpData = new ClsEquipment();
			eqpData.set_id(0);
			eqpData.setTypeId(cur.getString(cur.getColumnIndex("TypeId")));
			eqpData.setTypeName(MyEnum.getEqpType(eqpData.getTypeId()));
			eqpData.setApplianceType(cur.getString(cur
					.getColumnIndex("ApplianceType")));
			eqpData.setApplianceTypeId(cur.getString(cur
					.getColumnIndex("ApplianceTypeId")));
			eqpData.setBrand(cur.getString(cur.getColumnIndex("Brand")));
			eqpData.setBrandId(cur.getString(cur
					.getColumnIndex("BrandId")));
			eqpData.setModel(cur.getString(cur
					.getColumnIndex("Model")).toUpperCase());
			eqpData.setSerial(cur.getString(
					cur.getColumnIndex("Serial")).toUpperCase());
			eqpData.setPurchase(cur.getString(cur
					.getColumnIndex("PurchaseDate")));
			eqpData.setCustEquipId(cur.getString(cur
					.getColumnIndex("CustomerEquipmentId")));
			eqpData.setExpires(cur.getString(cur
					.getColumnIndex("ExpiresDate")));
			eqpData.setDealer(cur.getString(cur
					.getColumnIndex("Dealer")));
			eqpData.setAttachment(cur.getString(cur
					.getColumnIndex("Attachment")));
			eqpData.setAttachmentUrl(cur.getString(cur
					.getColumnIndex("AttachmentUrl")));
			eqpData.setMfg(cur.getString(cur.getColumnIndex("MFG")));
			eqpData.setLocation(cur.getString(cur
					.getColumnIndex("Location")));
			eqpData.setFilterType(cur.getString(cur
					.getColumnIndex("FilterType")));
			eqpData.setSize(cur.getString(cur.getColumnIndex("Size")));
			eqpData.setQuantity(cur.getString(cur
					.getColumnIndex("Quantity")));
			eqpData.setHasESA(getBoolean(cur, "HasESA"));
			eqpData.setEsaRefNo(cur.getString(cur
					.getColumnIndex("ESARefNo")));
			eqpData.setNote(cur.getString(cur.getColumnIndex("Notes")));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return eqpData;
	}

	/*-------------------------------schedule appointment----------------*/

	public synchronized ArrayList<ClsScheduleAppointment> getScheduleAppointmentData(String id) {
		// Lists every appointment of one job, ordered by JobAppointmentRefNo, with the
		// technician's name looked up in Users by TechnicianId. A null id returns an empty list.
		ArrayList<ClsScheduleAppointment> list = new ArrayList<ClsScheduleAppointment>();
		if (id == null)
			return list;

		String sql = "select * , (SELECT Users.Name from Users where Users.UserId = JobAppointments.TechnicianId) "
				+ "as Name from JobAppointments where JobId =? ORDER BY JobAppointmentRefNo";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });
		if (cur.moveToFirst()) {
			do {
				ClsScheduleAppointment obj = new ClsScheduleAppointment();
				obj.set_id(cur.getInt(cur.getColumnIndex("_id")));
				obj.setDate(cur.getString(cur
						.getColumnIndex("AppointmentDate")));
				obj.setTime(cur.getString(cur
						.getColumnIndex("ApptTimeframe")));
				obj.setTech(cur.getString(cur.getColumnIndex("Name")));
				obj.setCount(cur.getString(cur
						.getColumnIndex("JobCount")));
				obj.setNote(cur.getString(cur.getColumnIndex("Notes")));
				obj.setJobRefNo(cur.getString(cur
						.getColumnIndex("JobAppointmentRefNo")));
				obj.setQuasi(getBoolean(cur, "IsQuasiAppointment"));
				obj.setTimeFrameRequest(cur.getString(cur
						.getColumnIndex("ApptTimeframeRequest")));
				obj.setDesc(cur.getString(cur.getColumnIndex("ReportDescription")));
				list.add(obj);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return list;
	}

	/*---------------------part order data-------------*/

	public synchronized ArrayList<ClsJobPartsOrder> getJobPartsOrderData(String id, int flag) {
		// Lists the job's non-deleted part orders by part number. flag 1 fills the checked state
		// and flag 2 the gray state from the signed-in user's PartListCheck row, creating that row
		// the first time an order is seen; any other flag fills neither and writes nothing.
		ArrayList<ClsJobPartsOrder> jobPartOrderList = new ArrayList<ClsJobPartsOrder>();
		if (id == null)
			return jobPartOrderList;

		String sql = getJobPartOrderDataQuery();
		DBAdapter.getDBAdapter().openDatabase();

		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql,new String[] { id });
		if (cur.moveToFirst()) {
			do {
				ClsJobPartsOrder clsJobPartsOrder = new ClsJobPartsOrder();
				clsJobPartsOrder.set_id(cur.getInt(cur.getColumnIndex("_id")));
				String partOrderQueueId = cur.getString(cur.getColumnIndex("PartOrderQueueId"));
				clsJobPartsOrder.setPartOderQueueId(partOrderQueueId);
				clsJobPartsOrder.setHoldLocation(cur.getString(cur.getColumnIndex("HoldLocation")));
				clsJobPartsOrder.setOldHoldLocation(cur.getString(cur.getColumnIndex("PreviousHoldLocation")));
				clsJobPartsOrder.setIsConfirm(getBoolean(cur,"IsConfirm"));

				clsJobPartsOrder.setPartNo(cur.getString(cur.getColumnIndex("PartNumber")));
				clsJobPartsOrder.setPrice(cur.getString(cur.getColumnIndex("Retail")));
				clsJobPartsOrder.setQty(cur.getString(cur.getColumnIndex("OrderQuantity")));
				clsJobPartsOrder.setStatus(cur.getString(cur.getColumnIndex("OrderStatus")));
				clsJobPartsOrder.setDesc(cur.getString(cur.getColumnIndex("Description")));
				boolean isreceived = getBoolean(cur, "IsReceived");
				clsJobPartsOrder.setReceived(isreceived);
				// 1: fill the checked state, 2: fill the gray state
				if(flag == 1) {
					if (QueryDatabase.getInstance().checkPartListExists(partOrderQueueId)) {
						boolean isChecked = QueryDatabase.getInstance().getPartCheckedFromPartOrderQueue(partOrderQueueId, "IsChecked");
						clsJobPartsOrder.setChecked(isChecked);
					} else {
						// The first sight of an order creates its PartListCheck row with IsChecked
						// false and IsGray set to "not received", so later calls read the saved
						// state instead of defaults.
						clsJobPartsOrder.setChecked(false);
						ContentValues values = new ContentValues();
						values.put("PartIdPartOrderQueueId", partOrderQueueId);
						values.put("IsFrom", "partOrderQueue");
						values.put("IsChecked", false);
						values.put("IsGray", !isreceived);
						QueryDatabase.getInstance().insertToPartListCheckTablet(values);
					}


				}else if(flag == 2){

					if (QueryDatabase.getInstance().checkPartListExists(partOrderQueueId)) {
						boolean isGrayFlag = QueryDatabase.getInstance().getPartCheckedFromPartOrderQueue(partOrderQueueId, "IsGray");
						// An order shows gray when it is not received or its stored IsGray is
						// true: received with IsGray false is not gray, and not received is gray
						// whatever is stored.
						clsJobPartsOrder.setGray(!isreceived || isGrayFlag);

					} else {
						clsJobPartsOrder.setGray(!isreceived);
						ContentValues values = new ContentValues();
						values.put("PartIdPartOrderQueueId", partOrderQueueId);
						values.put("IsFrom", "partOrderQueue");
						values.put("IsChecked", false);
						values.put("IsGray", !isreceived);
						QueryDatabase.getInstance().insertToPartListCheckTablet(values);
					}
				}

				jobPartOrderList.add(clsJobPartsOrder);

			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartOrderList;
	}



    /**
     * Row count of the same query getJobPartsOrderData runs, without touching PartListCheck.
     */
    public synchronized int getJobPartsOrderDataCount(String id) {
        if (id == null)
            return 0;
        String sql = getJobPartOrderDataQuery();
        openDb();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});
        int count = cursor.getCount();
        cursor.close();
        closeDb();
        return count;
    }


    /**
     * Shared SQL for both part-order readers. Its one bound argument is the JobId, and orders with
     * IsDeleted 1 are left out.
     */
    private String getJobPartOrderDataQuery() {
        return "select _id,PartOrderQueueId,PreviousHoldLocation,PartNumber,OrderQuantity,Retail,OrderStatus,HoldLocation" + " , "
                + "IsConfirm" + " , "
                + "IsReceived" + " , "
                + "Description"
                +" from PartOrdersQueue where JobId =? AND IsDeleted <>1 ORDER BY PartNumber";
    }



	/**
	 * Returns five strings: report description, start time, end time, status and next job count,
	 * each "" when the id is null or no row matches and null when its column is NULL. Status is
	 * the appointment's own Status when it equals '20', otherwise the job's Status.
	 */
	public synchronized String[] getReportFromJobAppointment(String id){
		String[] data={"","","","","",};
		if(id==null)
			return data;

		String sql=" SELECT ReportDescription,JobStartTime,JobEndTime, Case when ifnull("
				+ "JobAppointments.Status,0) = '20' "
				+ "then JobAppointments.Status else ( SELECT Jobs.Status"
				+ " FROM Jobs WHERE JobId = JobAppointments.JobId) end AS Status,"
				+ "( SELECT Jobs.NextJobCount FROM Jobs"
				+ " WHERE JobId = JobAppointments.JobId )AS NextJobCount "
				+ "FROM JobAppointments WHERE JobAppointmentId =?;";

		Utility.log("Query  : " + sql);
		if(id==null)
			return data;
		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){

			data[0]= cur.getString(cur.getColumnIndex("ReportDescription"));
			data[1]= cur.getString(cur.getColumnIndex("JobStartTime"));
			data[2]= cur.getString(cur.getColumnIndex("JobEndTime"));
			data[3]= cur.getString(cur.getColumnIndex("Status"));
			data[4]= cur.getString(cur.getColumnIndex("NextJobCount"));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return data;
	}

	/**
	 * True only when report description, start time and end time are all non-empty for the
	 * appointment, as judged by Utility.isNotEmpty; false for a null id or a missing row.
	 */
	public synchronized boolean getReportFromJobAppointmentIsNotNull(String id){
		if(id==null)
			return false;
		String []arr={"","","",""};
		boolean ans = false;
		String sql = " SELECT ReportDescription"
				+ ",JobStartTime"
				+ ",JobEndTime"
				+ ", Case when IfNULL("
				+ "JobAppointments.Status,0) = '20' "
				+ "then JobAppointments.Status else (SELECT Jobs.Status"
				+ " FROM Jobs WHERE JobId = "
				+ "JobAppointments.JobId) end AS Status"
				+ " FROM JobAppointments WHERE JobAppointmentId"
				+ " =?;";


		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){
			cur.getString(cur.getColumnIndex("Status"));
			if(Utility.isNotEmpty(cur.getString(cur.getColumnIndex("ReportDescription")))
					&& Utility.isNotEmpty(cur.getString(cur.getColumnIndex("JobStartTime")))
					&& Utility.isNotEmpty(cur.getString(cur.getColumnIndex("JobEndTime")))){
				ans = true;
			}else {
				ans = false;
			}
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return ans;
	}

	/**
	 * Returns Email then Password of the user as stored, each "" when the id is null or unknown.
	 */
	public synchronized String[] getEmailAndPassword(String id){
		String[] data={"",""};
		if(id==null)
			return data;

		String sql=" SELECT Email,"
				+ "Password"
				+" FROM Users WHERE "
				+ "UserId =?;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){

			data[0]= cur.getString(cur.getColumnIndex("Email"));
			data[1]= cur.getString(cur.getColumnIndex("Password"));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return data;
	}




	/*-------------------------------schedule appointment----------------*/



	/*-------------------------------JobAppointment Report----------------*/

	public synchronized void updateJobReportDataToJobAppointment(String id, String report, String startTime ,
														String endTime, String status){

		// Saves the job report on the appointment and queues it on is_sync2, the flag
		// syncJobAppointmentReport reads; is_sync, used for the confirm and status upload, is left
		// alone. Status is written only when non-empty, so an empty status keeps the stored one.
		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("ReportDescription", report);
		val.put("JobStartTime", startTime);
		val.put("JobEndTime", endTime);

		if(Utility.isNotEmpty(status)){
			val.put("Status", status);
		}

		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));


		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}



	/**
	 * Upserts one service entry by its ServicePerformedId, opening the database itself around each
	 * branch. checkIdExists returns false for a null id, so values without an id are inserted. No
	 * sync flags are added here, so values must carry whatever sync state the row should have.
	 */
	public synchronized void updateServicePerformedDataToJobAppointment( ContentValues val){

		// insert case
		if(!checkIdExists("JobServicePerformed",
						"ServicePerformedId",
						val.getAsString("ServicePerformedId"))){
			DBAdapter.getDBAdapter().openDatabase();
			DBAdapter.getDBAdapter().getDatabase().insert("JobServicePerformed", null, val);
			DBAdapter.getDBAdapter().closeDatabase();

		}
		// update case
		else {
			DBAdapter.getDBAdapter().openDatabase();
			DBAdapter.getDBAdapter()
					.getDatabase()
					.update("JobServicePerformed",
							val,
							"ServicePerformedId =?",
							new String[]{val.getAsString("ServicePerformedId")});
			DBAdapter.getDBAdapter().closeDatabase();
		}

	}


	/**
	 * Saves only the job start time and queues the appointment on is_sync2 with fresh sync stamps;
	 * a null id does nothing.
	 */
	public synchronized void updateJobReportStartTimeToJobAppointment(String id, String startTime){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobStartTime", startTime);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Saves only the job end time, queueing the appointment on is_sync2 with fresh sync stamps.
	 */
	public synchronized void updateJobReportEndTimeToJobAppointment(String id, String endTime){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobEndTime", endTime);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Saves end time, report text and status together. Unlike updateJobReportDataToJobAppointment
	 * it writes Status even when it is empty or null.
	 */
	public synchronized void updateJobReportEndTimeReportDescAndStatusToJobAppointment(String id, String endTime,
													   String report, String status){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobEndTime", endTime);
		val.put("ReportDescription", report);
		val.put("Status", status);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}



	/*-------------------------------JobAppointment Report----------------*/

	public synchronized long addReceivedPayment(ContentValues val) {
		// Adds a payment recorded on the device, already queued for upload with is_sync false, and
		// returns the row id that insert gives, -1 when the insert fails. The sync entries are put
		// into the caller's own values object. No existence test runs.
		val.put("is_sync", false);
		val.put("sync_date", Utility.getCurrentSyncDateTime());
		val.put("sync_date_millis",
				System.currentTimeMillis());

		DBAdapter.getDBAdapter().openDatabase();
		long jobPartId = DBAdapter.getDBAdapter().getDatabase().insert(
				"ReceivedPayments", null, val);
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartId;
	}

	// ----------------------------------Parts Data Fetch Starts Here-----------------------------//

	public synchronized ArrayList<ClsJobParts> getJobPartsData(String id) {
		// Lists the job's non-deleted job parts with location name, both part numbers and retail
		// price; each entry gets set_id 0. getJobPartQuery writes the job id into the SQL text
		// rather than binding it.
		ArrayList<ClsJobParts> jobPartList = new ArrayList<ClsJobParts>();
		if (id == null)
			return jobPartList;

		String sql = getJobPartQuery(id);

		DBAdapter.getDBAdapter().openDatabase();

		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, null);

		ClsJobParts clsJobParts;
		if (cur.moveToFirst()) {
			do {
				clsJobParts = new ClsJobParts();
				clsJobParts.set_id(0);
				clsJobParts.setLocation(cur.getString(cur
						.getColumnIndex("Location")));
				clsJobParts.setPartNo(cur.getString(cur
						.getColumnIndex("PartNumber")));
				clsJobParts.setJobPartNo(cur.getString(cur
						.getColumnIndex("jobPartNumber")));
				clsJobParts.setQty(cur.getString(cur
						.getColumnIndex("Qty")));
				clsJobParts.setJobPartId(cur.getString(cur
						.getColumnIndex("JobPartId")));
				clsJobParts.setPartLocId(cur.getString(cur
						.getColumnIndex("PartLocationId")));
				clsJobParts.setPrice(Utility.filterNumber((cur.getDouble(cur
						.getColumnIndex("Retail")))));
				jobPartList.add(clsJobParts);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartList;
	}

	/**
	 * Lists active parts held at one location with their stock, cost and retail. With
	 * isShowOutofStock false only rows with QuantityInstock > 0 come back, which also leaves out
	 * NULL stock; with true every active part at the location is listed and a NULL stock reads as
	 * 0.
	 */
	public synchronized ArrayList<ClsJobPartsList> getJobPartList(String id, boolean isShowOutofStock) {
		ArrayList<ClsJobPartsList> clsJobPartList = new ArrayList<ClsJobPartsList>();
		if (id == null)
			return clsJobPartList;

		String sql = "";
		if (isShowOutofStock) {
			sql = " SELECT m.PartLocationId, "
					+ "p.PartNumber AS PartNumber, "
					+ "IfNULL(m.QuantityInstock,0) AS QuantityInstock, "
					+ "p.Cost as Cost, "
					+ "p.Retail as Retail, "
					+ "p.Description as Description, "
					+ "m.LocationId FROM PartLocations as m"
					+ " INNER JOIN Parts p ON "
					+ "p.PartId = m.PartId"
					+ " where m.LocationId = ?"
					+ " and p.IsActive = 1";
		} else {
			sql = " SELECT m.PartLocationId, "
					+ "p.PartNumber AS PartNumber, "
					+ "IfNULL(m.QuantityInstock,0) AS QuantityInstock, "
					+ "p.Cost as Cost, "
					+ "p.Retail as Retail, "
					+ "p.Description as Description, "
					+ "m.LocationId FROM PartLocations as m"
					+ " INNER JOIN Parts p ON "
					+ "p.PartId = m.PartId"
					+ " where m.QuantityInstock > 0"
					+ " and m.LocationId = ?"
					+ " and p.IsActive = 1";
		}

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });

		ClsJobPartsList clsJobPartsList;
		if (cur.moveToFirst()) {
			do {
				clsJobPartsList = new ClsJobPartsList();
				clsJobPartsList.setPartLocationId(cur.getString(cur.getColumnIndex("PartLocationId")));
				clsJobPartsList.setPartNumber(cur.getString(cur.getColumnIndex("PartNumber")));
				clsJobPartsList.setQuantityInStock(cur.getInt(cur.getColumnIndex("QuantityInstock")));
				clsJobPartsList.setCost(cur.getDouble(cur.getColumnIndex("Cost")));
				clsJobPartsList.setRetail(cur.getDouble(cur.getColumnIndex("Retail")));
				clsJobPartsList.setDescription(cur.getString(cur.getColumnIndex("Description")));
				clsJobPartsList.setLocationId(cur.getString(cur.getColumnIndex("LocationId")));
				clsJobPartList.add(clsJobPartsList);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return clsJobPartList;
	}



    /**
     * Overwrites QuantityInstock of the PartLocations row whose PartLocationId equals _id. No sync
     * flag is set, so the new count stays on the device.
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
     * Row count of the same job-part query getJobPartsData runs.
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
     * Builds the job-part query with the job id inside a quoted SQL literal instead of a bound
     * argument; an id such as 12'3 becomes '12''3'. The LEFT OUTER JOINs keep a job part even when
     * its part location, location or part row is missing, leaving those columns NULL.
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
     * Every zone as id and name, in table order; one of the lookup lists getOtherDetails attaches.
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

    /**
     * Every business source as id and name, in table order, for getOtherDetails.
     */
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

    /**
     * Every department as id and name, in table order, for getOtherDetails.
     */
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
     * Every office as id and BillingName, in table order, for getOtherDetails.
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
     * The extra where condition on the OfficeId pair makes the left join behave like an inner
     * join, so a job without a matching office gives no row and false, as does a null id.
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


    /**
     * Every appliance type as id and name, in table order.
     */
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

    /**
     * Every brand as id and name, in table order.
     */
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
     * Gathers what the job's details view needs: the four lookup lists, MyEnum's status list, the
     * customer note, and the job's own fields with zone, source, office and department names from
     * left joins. Each lookup helper opens and closes the database before the job query opens it
     * again. A null id returns a bare object with nothing set.
     */
    public synchronized ClsOtherDetails getOtherDetails(String _id) {
        ClsOtherDetails object=new ClsOtherDetails();
        if (_id==null)return object;
        object.set_id(0);

        object.setListZones(getZonesList());
        object.setListDepts(getDepartmentList());
        object.setListOffices(getOfficesList());
        object.setListSources(getBusinessList());
        object.setListStatus(MyEnum.getStatusList());
        String customerNote = getCustomerNoteUsingJobIdFromJobsToCustomers(_id);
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



            object.setOfficeId(cursor.getString(cursor.getColumnIndex("OfficeId")));
            String officeName  = cursor.getString(cursor.getColumnIndex("OfficeName"));
            object.setOfficeName(Utility.isNotEmpty(officeName) ? officeName : "");


            object.setDeptId(cursor.getString(cursor.getColumnIndex("DepartmentId")));
            String dpetName  = cursor.getString(cursor.getColumnIndex("DepartmentName"));
            object.setDeptName(Utility.isNotEmpty(dpetName) ? dpetName : "");


            object.setSourceId(cursor.getString(cursor.getColumnIndex("BusinessSourceId")));
            object.setSourceName(cursor.getString(cursor.getColumnIndex("BusinessSourceName")));
            object.setStatusId(cursor.getString(cursor.getColumnIndex("Status")));
            object.setNextJobCount(cursor.getString(cursor.getColumnIndex("NextJobCount")));
            object.setServiceRate(cursor.getString(cursor.getColumnIndex("ServiceRate")));


            String complainString = cursor.getString(cursor.getColumnIndex("Complain"));
            object.setCustomerComplaint(Utility.isNotEmpty(complainString)? complainString.toUpperCase():"");


            object.setInShop(getBoolean(cursor,"InShop"));


            // Finds the status name by matching the job's Status against the keys of
            // MyEnum.getStatusList ignoring case; the first match wins and no match leaves the
            // name unset.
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
     * Reads the note of the job's customer through Jobs.CustomerId. Returns null, not "", when the
     * job or customer is missing or the note is NULL, and "" for a null id; getOtherDetails
     * upper-cases a non-empty result.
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

    /**
     * Lists the job's non-deleted invoices of type 2 or 4 by invoice number, with amounts passed
     * through Utility.filterNumber. Due is total minus paid, so 150 total with 100 paid shows a
     * due of 50.
     */
    public synchronized ArrayList<ClsInvoice> getInvoiceData(String JobId) {

        ArrayList<ClsInvoice> list=new ArrayList<>();
        if (JobId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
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
     * Sums totals and paid amounts of the same invoices: invoices of 100 and 50 with 30 paid give
     * 150, 30 and 120. A null id returns three empty strings.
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


    /**
     * Lists one job's payments, latest ReceivedDate first by text order, with the receiver's name.
     * The remaining amount is received minus linked, so 100 received with 60 linked leaves 40.
     * Runs of spaces in TransactionNumber collapse to one space.
     */
    public synchronized ArrayList<ClsReceivePayment> getReceivePaymentInvoiceData(String JobId) {


        ArrayList<ClsReceivePayment> list=new ArrayList<>();
        if (JobId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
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
                receivePayment.setRemAmount(Utility.filterNumber(rcv-link));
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
     * Totals received and linked amounts over all payments of a customer, not a job, plus the
     * unlinked rest. A null id returns three nulls, unlike the empty strings of
     * getInvoiceTotalData.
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


    /**
     * Lists how payments were applied to one invoice: each PaymentLinkUp row supplies the linked
     * amount and its own creation date, joined to its payment for the transaction number and to
     * Users for the receiver's name, which is null when no user matches. Link rows whose InvoiceId
     * is the text 'null' are left out.
     */
    public synchronized ArrayList<ClsReceivePayment> getAttachPaymentHistoryData(String invoiceId) {


        ArrayList<ClsReceivePayment> list=new ArrayList<>();
        if (invoiceId==null)return list;
        DBAdapter.getDBAdapter().openDatabase();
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
     * Returns {IsApproved as a Boolean, ApprovedBy, due as total minus paid through
     * Utility.filterNumber}; the defaults false, "" and "" remain when the id is null or no
     * invoice matches.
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
     * Returns the job's tax columns in the order TxbService, TaxSales, TxbFreight, which is not
     * the SELECT order; each stays "" when the id is null or the job is missing.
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


    /**
     * Returns billing name, address, city and state, zip and phone of one invoice; an empty
     * object, never null, when the id is null or no row matches.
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

            clsQuickBillingInfo.set_id(0);
            clsQuickBillingInfo.setAddress(cursor.getString(cursor.getColumnIndex("BillingAddress")));
            clsQuickBillingInfo.setCityState(cursor.getString(cursor.getColumnIndex("BillingCityState")));
            clsQuickBillingInfo.setName(cursor.getString(cursor.getColumnIndex("BillingName")));
            clsQuickBillingInfo.setPhone(cursor.getString(cursor.getColumnIndex("BillingPhone")));
            clsQuickBillingInfo.setZip(cursor.getString(cursor.getColumnIndex("BillingZip")));

        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return clsQuickBillingInfo;
    }

    /**
     * Moves a part order between installed and a hold location: ticking sets HoldLocation to
     * "Instld" and saves the previous one, unticking sets HoldLocation to location and clears
     * PreviousHoldLocation. An order at Truck ticked becomes Instld with previous Truck.
     * getAccountJobPartsDataFromPartOrdersQueue matches this value case-insensitively as 'instld'.
     * The row is queued for sync with fresh stamps.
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
        values.put("is_sync", false);
        String add1min = Utility.getCurrentSyncDateTime();
        values.put("ModifiedBy", PreferenceData.getUserId());
        values.put("ModifiedDate", Utility.getCurrentSyncDateTime());
        values.put("sync_date", add1min);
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
     * Sets the job's Status and marks the Jobs row pending with fresh sync stamps; a null id does
     * nothing.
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
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(add1min));
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("Jobs", values, "JobId =?", new String[]{String.valueOf(jobId)});

        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Same as updateJobStatusToJob, plus NextJobCount, which is written only when non-empty so an
     * empty count keeps the stored value.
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
     * Lists the job's payments that still have an unlinked remainder: 100 received with 60 linked
     * gives 40 and is listed, 100 with 100 linked is not. A NULL LinkUpAmount makes the difference
     * NULL, which also leaves the payment out.
     */
    public ArrayList<ClsTransCheque> getTranChequeListFromJobIdFromReceivedPayment(String jobId) {
        ArrayList<ClsTransCheque> listTransCheque = new ArrayList<>();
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
     * Every user as id and name, with no filter on user type.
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
                techList.add(new ClsKeyValue(cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("Name"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return techList;
    }

    /**
     * Maps the full invoice row plus the technician's name from Users. Returns null only for a
     * null id; when no row matches it returns an empty object with nothing set.
     */
    public synchronized ClsMngAccInvoiceDetails getInvoiceDataFromJobInvoice(String invoiceId) {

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
     * Reads the header fields of an invoice: company, billing and location blocks, dates,
     * complaint and authorization number. Same null and empty-object rules as
     * getInvoiceDataFromJobInvoice.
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
     * Sets or clears IsDeleted on the invoice and queues it for upload with fresh sync stamps; the
     * row itself stays in the table.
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
     * Inserts a new invoice when the id is unknown, marking it IsNew and unsent, or updates the
     * existing row and restamps sync_date and sync_date_millis so syncJobInvoice offers it again.
     * The insert path adds no sync stamps of its own, so values must bring them. A null id is only
     * logged.
     */
    public void updateJobInvoiceData(String invoiceId, ContentValues values) {
        Utility.log("=====updateJobInvoiceData==== invoiceId " + invoiceId + "job id " + values.getAsString("JobId"));
        if (invoiceId == null) {
            Utility.log("updateJobInvoiceData: invoiceId missing, skip write");
            return;
        }

        // Insert a new invoice row when none exists yet, otherwise update it
        if (!checkIdExists("JobInvoices", "InvoiceId", invoiceId)) {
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

        int status = DBAdapter
                .getDBAdapter()
                .getDatabase()
                .update("JobInvoices", values, "InvoiceId=?", new String[]{invoiceId});

        Utility.log(TAG, "Updated :" + status);
    }

    /**
     * Lists the invoice's non-deleted equipment ordered by appliance name, with the
     * InvoiceEquipmentId stored in the custEquipId field of ClsEquipment and model and serial
     * upper-cased.
     */
    public synchronized ArrayList<ClsEquipment> getInvoiceEquipmentData(String invoiceId) {

        //ClsEquipment Array List to store data
        ArrayList<ClsEquipment> listEquipment = new ArrayList<>();

        //if invoiceId null
        if (invoiceId == null) {
            return listEquipment;
        }

        DBAdapter.getDBAdapter().openDatabase();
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
     * Maps one InvoiceEquipments row by id onto ClsInvoiceEquipment; null when the id is null or
     * no row matches.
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



    /**
     * Like getEquipmentDetailsData but reading an InvoiceEquipments row: the local _id is kept,
     * InvoiceEquipmentId goes into custEquipId, and appliance and brand names come from correlated
     * lookups.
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
            model.setTypeName(MyEnum.getEqpType(model.getTypeId()));
            model.setCustEquipId(c.getString(c.getColumnIndex("InvoiceEquipmentId")));
            model.setApplianceType(c.getString(c.getColumnIndex("ApplianceType")));
            model.setApplianceTypeId(c.getString(c.getColumnIndex("ApplianceTypeId")));
            model.setBrand(c.getString(c.getColumnIndex("Brand")));
            model.setBrandId(c.getString(c.getColumnIndex("BrandId")));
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

    /**
     * The argument is compared with InvoiceId, so it must be an invoice id. Lists that invoice's
     * non-deleted service entries, latest StartTime first by text order.
     */
    public synchronized ArrayList<ClsServicePerformed> getServicePerformedList(String jobId) {

        ArrayList<ClsServicePerformed> models = new ArrayList<>();
        if (jobId == null) {
            return models;
        }

        DBAdapter.getDBAdapter().openDatabase();

        String query = "SELECT ServicePerformedId,StartTime,EndTime,Description " +
                "FROM JobServicePerformed WHERE InvoiceId= ? AND IsDeleted<>? " +
                "ORDER BY StartTime DESC ";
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

    /**
     * Turns each of the job's appointments that has a start time into a service entry with its
     * times and report text; '' and the text 'null' are excluded, and SQL NULL also fails both
     * tests. Each entry gets a fresh random ServicePerformedId not yet used in
     * JobServicePerformed, so two calls give different ids for the same appointment.
     */
    public synchronized ArrayList<ClsServicePerformed> getServicePerformedListFromJobAppointment(String jobId) {

        ArrayList<ClsServicePerformed> models = new ArrayList<>();
        if (jobId == null) {
            return models;
        }

        DBAdapter.getDBAdapter().openDatabase();

        String query = "SELECT AppointmentDate,ReportDescription,JobStartTime,JobEndTime FROM " +
                "JobAppointments WHERE JobId= ? AND JobStartTime!='' AND JobStartTime!='null'";
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[] {jobId});
        if (c.moveToFirst()) {
            do {

                ClsServicePerformed model = new ClsServicePerformed();

                model.set_id(0);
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
     * Draws a random int from 0 to Integer.MAX_VALUE - 2, since nextInt's bound is exclusive, and
     * calls itself again whenever checkIdExists finds that id already in the given column. Each
     * try opens and closes the database once.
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


    /**
     * Lists the invoice's non-deleted part lines ordered by invoicePartId and then PartNumber.
     * Quantity is read as an int and turned back into text, and price goes through
     * Utility.filterNumber.
     */
    public synchronized ArrayList<ClsAccountJobParts> getAccountJobPartsData(String invoiceId){

        ArrayList<ClsAccountJobParts> data = new ArrayList<>();

        if (invoiceId == null) {
            return data;
        }

        DBAdapter.getDBAdapter().openDatabase();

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
     * Builds an invoice's part lines for the given job type from the job's part orders plus its
     * job parts. An empty jobTypeMode counts as 0, and a value that is not a number makes
     * Integer.parseInt throw NumberFormatException.
     */
    public synchronized ArrayList<ClsAccountJobParts> getAccountJobPartsDataFromPartOrdersQueue(String jobId,String jobTypeMode){
        if (!Utility.isNotEmpty(jobTypeMode))
            jobTypeMode = "0";

        int jobType = Integer.parseInt(jobTypeMode);
        ArrayList<ClsAccountJobParts> data = new ArrayList<>();

        if (jobId == null) {
            return data;
        }

        // jobType is written into the SQL as a number, so at most one branch can hold: 0 drops
        // 'Moved to Stock', 'Returned' and 'Write Off'; 2 drops 'Returned' and 'Write Off'; 4
        // keeps only 'instld' in any letter case. Any other type yields no order rows. A NULL
        // HoldLocation fails NOT IN and IN alike. The JobPart half of the UNION ALL has no further
        // filter and takes the price from Parts through PartLocations.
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
     * Empties job, customer, equipment, part, invoice, payment, document and route tables while
     * keeping Users, UserDetails, Companies, UserCompanies, SendEmail and PartListCheck; onDelete
     * is the variant that clears those as well.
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


    /**
     * Removes every Users row, opening and closing the database on its own.
     */
    public void deleteUserTable(){
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("Users", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Removes every UserDetails row, opening and closing the database on its own.
     */
    public void deleteUserDetailsTable() {
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("UserDetails", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }


    /**
     * Removes every PartListCheck row for all users, so checked and gray states start over.
     */
    public void deletePartListCheckTable() {
        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().delete("PartListCheck", null, null);
        DBAdapter.getDBAdapter().closeDatabase();
    }

    /**
     * Removes a part order on the device. A row that checkDeleteDirectPartOrder reports as new and
     * unsent is deleted; any other row gets IsDeleted from the argument, is_sync false,
     * ModifiedBy, ModifiedDate and fresh stamps, so syncJobPartOrder offers it to the server.
     */
    public synchronized void updateJobPartOrder(boolean isDeleted, String partOrderQueueId)
    {
        if (partOrderQueueId == null) {
            return;
        }

        if (checkDeleteDirectPartOrder(partOrderQueueId)) {
            DBAdapter.getDBAdapter().openDatabase();
            DBAdapter.getDBAdapter().getDatabase().delete("PartOrdersQueue", "PartOrderQueueId =?", new String[]{partOrderQueueId});
            DBAdapter.getDBAdapter().closeDatabase();

        } else {

            ContentValues values = new ContentValues();
            values.put("IsDeleted", isDeleted);
            values.put("is_sync", false);
            String sql_date = Utility.getCurrentSyncDateTime();
            values.put("ModifiedBy", PreferenceData.getUserId());
            values.put("ModifiedDate", Utility.getCurrentSyncDateTime());
            values.put("sync_date", sql_date);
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
        // True only for a row with IsNew 1 and is_sync other than 1, meaning it was created on the
        // device and has not gone through sync yet.
        if (partOrderQueId == null) {
            return false;
        }

        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query(
                "PartOrdersQueue", new String[]{"_id"}, "PartOrderQueueId =? AND IsNew =1 AND is_sync <>1 ",
                new String[]{partOrderQueId}, null, null, null, "1");
        boolean hasRecord = cursor.getCount() > 0;

        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return hasRecord;
    }

    /**
     * Same pattern for JobPart. Returns the number of rows deleted or updated, 0 for a null id or
     * no match.
     */
    public synchronized int updateJobPart(boolean isDeleted, String jobPartId) {

        if (jobPartId == null) {
            return 0;
        }

        int noOfRows = 0;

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
            noOfRows = DBAdapter.getDBAdapter().getDatabase().update("JobPart", values, "JobPartId=?", new String[]{jobPartId});
            DBAdapter.getDBAdapter().closeDatabase();
        }
        return noOfRows;
    }

    /**
     * return true if new and we can just delete the job part
     */
    public synchronized boolean checkDeleteDirectJobPart(String jobPartId) {
        // Looks only at IsNew = 1, without the is_sync condition that checkDeleteDirectPartOrder
        // adds.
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
     * Returns the LocationId of the first Locations row assigned to the technician, "" when none
     * or when the id is null.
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

    /**
     * Returns the Name of the first Locations row assigned to the technician, "" when none or when
     * the id is null.
     */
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

    /**
     * Returns CreatedDate of the call pad the job points to through Jobs.CallPadId; "" when the id
     * is null or nothing matches.
     */
    public synchronized String getCallPadCreatedDateFromJobId(String jobId) {

        if (jobId == null) {
            return "";
        }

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

    /**
     * Returns CreatedDate of the first appointment row of the job in SQLite's row order, since
     * there is no ORDER BY; "" when none.
     */
    public synchronized String getJobAppointmentCreatedDateFromJobId(String jobId) {

        if (jobId == null) {
            return "";
        }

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
     * Reads completion date, complaint, service rate and the two flags of the job; returns an
     * empty ClsJobs, never null, when the id is null or unknown.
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

        // Returns the next unsent customer equipment after _id as one whole row, with a JobId
        // taken from one of its picks (LIMIT 1 without ORDER BY). With pending rows 3 and 8,
        // passing 0 gives row 3, passing 3 gives row 8, passing 8 gives null. The caller passes
        // the last _id it handled, so a row that fails to upload is passed over until the next
        // pass.
        String query = " select * ," +
                "(select JobId from CallPadEquipments where CustomerEquipmentId = CustomerEquipments.CustomerEquipmentId LIMIT 1) as JobId " +
                "from CustomerEquipments where is_sync =? AND _id > " + _id + " ORDER BY _id LIMIT 1;";

        DBAdapter.getDBAdapter().openDatabase();
        Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{"0"});

        ContentValues cv = null;
        if (c.moveToFirst()) {
            cv = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, cv);
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return cv;
    }

	/*------- Customer Equipments -------*/

	//Sync Update
	public synchronized void syncUpdateCustEquipmentAddUpdate(String CustomerEquipmentId,
			String newCustomerEquipmentId,String attachment,
			String syncMillis) {

		// Records the server's answer for uploaded equipment: the new CustomerEquipmentId, the
		// attachment reduced by Utility.getFileName, IsNew and IsRemoved cleared, is_sync true and
		// new stamps. The sync_date_millis match makes this a no-op if the row was edited after it
		// was read, so the newer edit stays pending. syncUpdateCallPadEquipmentAddUpdate then
		// moves the picks to the new id.
		if (CustomerEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("IsNew", false);
		values.put("IsRemoved", false);
		values.put("CustomerEquipmentId", newCustomerEquipmentId);
		values.put("Attachment", Utility.getFileName(attachment));
		values.put("is_sync", true);
		String syncDate = Utility.getCurrentSyncDateTime();
		values.put("sync_date", syncDate);
		values.put("sync_date_millis",
				Utility.getCurrentSyncMillis(syncDate));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("CustomerEquipments",
                        values,
						"CustomerEquipmentId=? AND sync_date_millis =?",
						new String[] { CustomerEquipmentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * True when any customer equipment row has is_sync 0; LIMIT 1 stops at the first one found.
	 */
	public synchronized boolean syncCheckCustomerEquipments() {
		boolean flag = false;
		Cursor customerEquipmentsCursor;

		DBAdapter.getDBAdapter().openDatabase();
		customerEquipmentsCursor = DBAdapter
				.getDBAdapter()
				.getDatabase()
				.query("CustomerEquipments", new String[] { "_id" },
                        "is_sync =?", new String[]{"0"}, null, null,
						null, "1");
		flag = customerEquipmentsCursor.getCount() > 0;
		customerEquipmentsCursor.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return flag;
	}

	//Sync flag
	public synchronized void syncUpdateCustEquipmentSyncFlag(String CustomerEquipmentId,
	        boolean isSync, String syncMillis) {

		// Sets is_sync for one equipment only while its sync_date_millis still equals the value
		// read for upload.
		if (CustomerEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("CustomerEquipments",
                        values,
						"CustomerEquipmentId=? AND sync_date_millis =?",
						new String[] { CustomerEquipmentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/*------- Job Appointments -------*/

	//Sync Update
	public synchronized void syncUpdateJobAppointmentSync2Flag(String jobAppointmentId, boolean isSync, String syncMillis) {

		// Same guarded write for is_sync2 of an appointment, closing the report upload that
		// syncJobAppointmentReport started.
		if (jobAppointmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync2", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase().update("JobAppointments", values,
				"JobAppointmentId=? AND sync_date_millis =?", new String[]{jobAppointmentId, syncMillis});
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/*------- CallPad Equipments -------*/
	//Sync Flag
	public synchronized void syncUpdateCallPadEquipmentSyncFlag(String CallPadEquipmentId,
												   boolean isSync, String syncMillis) {

		// Guarded is_sync write for one pick, matched by CallPadEquipmentId and the
		// sync_date_millis that was read.
		if (CallPadEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("CallPadEquipments",
                        values,
						"CallPadEquipmentId=? AND sync_date_millis =?",
						new String[] { CallPadEquipmentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}
	// Sync Update
	public synchronized void syncUpdateCallPadEquipmentAddUpdate(String CustomerEquipmentId,
			String newCallPadEquipmentId) {

		// Moves every pick that points at the old CustomerEquipmentId to the new one;
		// newCallPadEquipmentId is the value written into CustomerEquipmentId. No sync columns
		// change and there is no millis guard, so picks edited meanwhile are moved as well.
		if (CustomerEquipmentId == null)
			return;

		ContentValues values = new ContentValues();
		values.put("CustomerEquipmentId", newCallPadEquipmentId);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("CallPadEquipments",
						values,
						"CustomerEquipmentId=?",
						new String[] { CustomerEquipmentId });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Records the server's id for an uploaded pick and marks it sent, not deleted and no longer
	 * new, guarded by the sync_date_millis read for upload.
	 */
	public synchronized void syncUpdateCallPadEquipment(String CallPadEquipmentId,
			String newCallPadEquipmentId, String syncMillis) {

		if (CallPadEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("CallPadEquipmentId", newCallPadEquipmentId);
		values.put("is_sync", true);
		values.put("IsDeleted", false);
		values.put("IsNew", false);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("CallPadEquipments",
						values,
						"CallPadEquipmentId=? AND sync_date_millis =?",
						new String[] { CallPadEquipmentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Deletes the pick by CallPadEquipmentId with no millis guard; a null id returns before
	 * opening.
	 */
	public synchronized void syncDeleteCallPadEquipment(String CallPadEquipmentId) {
		if (CallPadEquipmentId == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.delete("CallPadEquipments",
						"CallPadEquipmentId=?",
						new String[] { CallPadEquipmentId });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Collects every appointment pending on is_sync with its confirm flag, report fields,
	 * sync_date_millis and the job's Status, as ContentValues all returned in one list rather than
	 * one per call.
	 */
	public synchronized ArrayList<ContentValues> syncJobAppointmentStatusAndConfirm() {
		ArrayList<ContentValues> JobAppointmentList = new ArrayList<ContentValues>();

		DBAdapter.getDBAdapter().openDatabase();

		Cursor c = DBAdapter.getDBAdapter().getDatabase().rawQuery(" select "
				+ "IsConfirm , JobAppointmentId , ModifiedDate,ReportDescription,JobStartTime,JobEndTime,sync_date_millis"
				+ ", ( SELECT Status FROM Jobs WHERE JobId = JobAppointments.JobId ) AS Status"
				+ " from JobAppointments"
				+ " where is_sync =?;" , new String[] { "0" });

		if (c.moveToFirst()) {
			do {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, values);
				JobAppointmentList.add(values);
			} while (c.moveToNext());
		}
		c.close();
		DBAdapter.getDBAdapter().closeDatabase();

		return JobAppointmentList;
	}

	/**
	 * Returns the next appointment after id that is pending on is_sync2, the report upload, as a
	 * whole row; null when none are left.
	 */
	public synchronized ContentValues syncJobAppointmentReport(int id) {
		ContentValues values = null;

		String query = " select *  from JobAppointments where " +
						"is_sync2 =? AND _id > " + id + " ORDER BY " +
						"_id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query, new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
    	return values;
	}

	/**
	 * Marks the appointment's confirm and status upload done, only while sync_date_millis still
	 * equals the value that was read.
	 */
	public synchronized void syncUpdateJobAppointmentStatusAndConfirm(
			String jobAppointmentId, String syncMillis) {

		if (jobAppointmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", true);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
                        values,
						"JobAppointmentId=? AND sync_date_millis =?",
						new String[] { jobAppointmentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Returns the next unsent pick after id as a whole row; null when none are left.
	 */
	public synchronized ContentValues syncCallPadEquipmentAddUpdate(int id) {

		ContentValues values = null;

		String query = " select *  from CallPadEquipments"
				+ " where is_sync =? AND _id > " + id
				+ " ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Returns the next unsent part order after id; here id is passed as a bound argument rather
	 * than written into the SQL. Null when none are left.
	 */
	public synchronized ContentValues syncJobPartOrder(int id){

		ContentValues values = null;
		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( " select *  from PartOrdersQueue where is_sync =? " +
								"AND _id >? " + " ORDER BY _id LIMIT 1;" ,
						new String[] { "0", String.valueOf(id) } );

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Returns the next unsent invoice after id. Its part, service and equipment rows wait for it:
	 * syncInvoicePart, syncInvoiceServicePerf and syncInvoiceEquip only hand out rows whose
	 * invoice already has is_sync 1.
	 */
	public synchronized ContentValues syncJobInvoice(int id) {

		ContentValues values = null;

		String query = " select *  from JobInvoices"
				+ " where is_sync =? AND _id > " + id
				+ " ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Deletes invoice rows whose InvoiceId is NULL or only spaces, opening and closing the
	 * database itself.
	 */
	public void deleteBlankInvoices() {
        Utility.log("Deleting blank invoices");

		DBAdapter.getDBAdapter().openDatabase();

		DBAdapter.getDBAdapter().getDatabase().delete("JobInvoices",
                "InvoiceId IS NULL OR trim(InvoiceId) = ''",
				null);

		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Returns the next unsent invoice part after id whose invoice has already synced. Once
	 * syncUpdateJobInvoice gives the invoice its server id, the parts only qualify after
	 * syncUpdateInvoiceIdsToEquipmentPartsServicePerformed has moved them to that id.
	 */
	public synchronized ContentValues syncInvoicePart(int id) {

        ContentValues values = null;

		String query = " select *  from InvoiceParts" +
						" where is_sync =? AND " +
						"_id > " + id +
						" AND InvoiceId" +
						" IN ( SELECT InvoiceId FROM JobInvoices" +
						" WHERE is_sync=1)" +
						" ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Returns the next SendEmail row after id whose invoice has synced, as a ClsEmail, or null
	 * when none qualify. isDefaultEmailBlank is true only for the integer 1.
	 */
	public synchronized ClsEmail getInvoiceEmailRequest(int id) {

		ClsEmail clsEmail = null;

		String query = "SELECT _id,InvoiceId,sync_date_millis,Email,JobId,isDefaultEmailBlank FROM SendEmail" +
						" WHERE _id > " + id +
						" AND InvoiceId" +
						" IN ( SELECT InvoiceId FROM JobInvoices" +
						" WHERE is_sync = 1 ) " +
						" ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , null );

		if( c != null && c.moveToFirst() ){
			clsEmail = new ClsEmail();

			clsEmail.set_id(c.getInt(c.getColumnIndex("_id")));
			clsEmail.setInvoiceId(c.getString(c.getColumnIndex("InvoiceId")));
			clsEmail.setSyncMillis(c.getString(c.getColumnIndex("sync_date_millis")));
			clsEmail.setEmail(c.getString(c.getColumnIndex("Email")));
			clsEmail.setJobId(c.getString(c.getColumnIndex("JobId")));
			clsEmail.setDefaultEmailBlank(c.getInt(c.getColumnIndex("isDefaultEmailBlank")) == 1);
			c.close();
			DBAdapter.getDBAdapter().closeDatabase();
			return clsEmail;
		}

		if (c != null) c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return null;
	}

	/**
	 * Reads the first SendEmail row in table order with no check on its invoice; null when the
	 * table is empty. LIMIT 1 means the loop body runs once.
	 */
	public synchronized ClsEmail getInvoiceEmailRequest() {
        String invoiceId = "";
        String syncMillis = "";
        String email = "";
        String jobId = "";
        Boolean isDefaultEmailBlank = false;
		ClsEmail clsEmail = null;

		String query = " select InvoiceId,sync_date_millis,Email,JobId,isDefaultEmailBlank from SendEmail LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , null );

		if( c == null){
			DBAdapter.getDBAdapter().closeDatabase();
			return null;
		}

		if( c.getCount() <= 0 ){
			c.close();
			DBAdapter.getDBAdapter().closeDatabase();
			return null;
		}

		if(c.moveToFirst()) {
            do {
                invoiceId = c.getString(c.getColumnIndex("InvoiceId"));
                syncMillis = c.getString(c.getColumnIndex("sync_date_millis"));
                email = c.getString(c.getColumnIndex("Email"));
                jobId = c.getString(c.getColumnIndex("JobId"));
                isDefaultEmailBlank = c.getInt(c.getColumnIndex("isDefaultEmailBlank")) == 1;
            } while (c.moveToNext());
        }

        c.close();
        DBAdapter.getDBAdapter().closeDatabase();

        clsEmail = new ClsEmail();

        clsEmail.setInvoiceId(invoiceId);
        clsEmail.setSyncMillis(syncMillis);
        clsEmail.setEmail(email);
        clsEmail.setJobId(jobId);
        clsEmail.setDefaultEmailBlank(isDefaultEmailBlank);

		return clsEmail;
	}

	/**
	 * Returns the next unsent service entry after id whose invoice has synced, gated the same way
	 * as syncInvoicePart.
	 */
	public synchronized ContentValues syncInvoiceServicePerf(int id) {
        ContentValues values = null;

		String query = " select *  from JobServicePerformed" +
						" where is_sync =? AND _id" +
						" > " + id +
						" AND InvoiceId" +
						" IN ( SELECT InvoiceId FROM JobInvoices" +
						" WHERE is_sync=1)" +
						" ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Returns the next unsent invoice equipment after id whose invoice has synced, gated the same
	 * way as syncInvoicePart.
	 */
	public synchronized ContentValues syncInvoiceEquip(int id) {

		ContentValues values = null;

		String query = " select *  from InvoiceEquipments" +
						" where is_sync =? " +
						"AND _id > " + id +
						" AND InvoiceId" +
						" IN ( SELECT InvoiceId FROM JobInvoices" +
						" WHERE is_sync=1)" +
						" ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Deletes the part order by PartOrderQueueId with no millis guard.
	 */
	public synchronized void syncDeletePartOrderQueue(
			String id) {
		if (id == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.delete("PartOrdersQueue", "PartOrderQueueId=?", new String[] { id });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Writes the caller's values to the part order only while sync_date_millis equals the value
	 * read for upload.
	 */
	public synchronized void syncUpdatePartOrderQueue(String PartOrderQueueId, String syncMillis,  ContentValues values) {

		if (PartOrderQueueId == null || syncMillis == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.update("PartOrdersQueue", values, "PartOrderQueueId=? AND sync_date_millis =?",
						new String[] { PartOrderQueueId, syncMillis } );
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Guarded is_sync write for one part order.
	 */
	public synchronized void syncUpdatePartOrderQueueSyncFlag(String PartOrderQueueId, boolean isSync, String syncMillis) {

		if (PartOrderQueueId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.update("PartOrdersQueue", values, "PartOrderQueueId=? AND sync_date_millis =?",
						new String[] { PartOrderQueueId, syncMillis } );
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Returns the next unsent job part after id, with id bound as an argument; null when none are
	 * left.
	 */
	public synchronized ContentValues syncJobPart(int id) {

		ContentValues values = null;

		String query = " select *  from JobPart where is_sync =? AND " +
						"_id >? " + " ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0", String.valueOf(id)  });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * Writes the caller's values to the job part only while sync_date_millis still equals the
	 * value read for upload.
	 */
	public synchronized void syncUpdateJobPart(String JobPartId, String syncMillis,	ContentValues values) {

		if (JobPartId == null || syncMillis == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase().update("JobPart", values,
						"JobPartId=? AND sync_date_millis =?",
						new String[] { JobPartId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Guarded is_sync write for one job part.
	 */
	public synchronized void syncUpdateJobPartSyncFlag(String JobPartId, boolean isSync,
			String syncMillis) {

		if (JobPartId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.update("JobPart", values, "JobPartId=? AND sync_date_millis =?",
						new String[] { JobPartId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Guarded is_sync write for one received payment.
	 */
	public synchronized void syncUpdateReceivedPaymentSyncFlag(String ReceivedPaymentId,
			boolean isSync, String syncMillis) {

		if (ReceivedPaymentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("ReceivedPayments",
                        values,
						"ReceivedPaymentId=? AND sync_date_millis =?",
						new String[] { ReceivedPaymentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Replaces the local payment id with newReceivedPaymentId and sets is_sync, guarded by
	 * sync_date_millis. PaymentLinkUp rows that refer to the old id are not changed here.
	 */
	public synchronized void syncUpdateReceivedPaymentId(String ReceivedPaymentId,
			String newReceivedPaymentId, boolean isSync, String syncMillis) {

		if (ReceivedPaymentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		values.put("is_sync", isSync);
		values.put("ReceivedPaymentId", newReceivedPaymentId);

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter
				.getDBAdapter()
				.getDatabase()
				.update("ReceivedPayments",
                        values,
						"ReceivedPaymentId=? AND sync_date_millis =?",
						new String[] { ReceivedPaymentId, syncMillis });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Deletes the job part by JobPartId with no millis guard.
	 */
	public synchronized void syncDeleteJobPart(String JobPartId) {
		if (JobPartId == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.delete("JobPart", "JobPartId=?", new String[] { JobPartId });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Deletes the payment by ReceivedPaymentId with no millis guard.
	 */
	public synchronized void syncDeleteReceivedPayment(String ReceivedPaymentId) {
		if (ReceivedPaymentId == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.delete("ReceivedPayments", "ReceivedPaymentId=?", new String[] { ReceivedPaymentId });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * True when any table taking part in sync has a pending row. UNION merges equal _id values
	 * across tables, so the count can be lower than the number of pending rows, but it is above 0
	 * whenever any listed table has one, which is all the result depends on.
	 */
	public synchronized boolean checkForSync() {
        Cursor c;
        int count = 0;
		DBAdapter.getDBAdapter().openDatabase();
		// Counts unsynced rows across all tables that take part in sync
		String sqlCount = " select Count(*) as r from ( " +
                            " select _id from JobAppointments where is_sync =0 UNION " +
                            " select _id from JobAppointments where is_sync2 =0 UNION " +
                            " select _id from CustomerEquipments where is_sync =0 UNION " +
                            " select _id from CallPadEquipments where is_sync =0 UNION " +
                            " select _id from JobPart where is_sync =0 UNION " +
                            " select _id from JobInvoices where is_sync =0 UNION " +
                            " select _id from InvoiceEquipments where is_sync =0 UNION " +
                            " select _id from InvoiceParts where is_sync =0 UNION " +
                            " select _id from JobServicePerformed where is_sync =0 UNION " +
                            " select _id from Document where is_sync =0 UNION " +
                            " select _id from CallPadHistoryLogs where is_sync =0 UNION " +
                            " select _id from ReceivedPayments where is_sync =0 UNION " +
                            " select _id from PartOrdersQueue where is_sync =0" +
                            ")";

		// Jobs, SendEmail and PartListCheck are not in the union, so pending rows there do not
		// make this return true.
		c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery(sqlCount, null);

		if (c.moveToFirst()) {
			count = c.getInt(0);
		}

        c.close();
		DBAdapter.getDBAdapter().closeDatabase();

        Utility.log("Checking for Sync data : " + count + " " + (count > 0));

		return (count > 0);
	}

	/**
	 * Returns the next unsent payment after id as a whole row; null when none are left.
	 */
	public synchronized ContentValues syncReceivepayment(int id) {
		ContentValues values = null;

		String query = " select *  from ReceivedPayments where is_sync =? AND " +
						"_id > " + id + " ORDER BY _id LIMIT 1;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter.getDBAdapter().getDatabase()
				.rawQuery( query , new String[] { "0" });

		if( c.moveToFirst() ){
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return values;
	}

	/**
	 * getDocumentQuery binds the argument to JobId, so it must be a job id despite the parameter
	 * name. Lists non-deleted documents with the file name taken from the Document path, and looks
	 * up the creator's name through getNameFromUser once per row.
	 */
	public synchronized ArrayList<ClsDocument> getDocumentData(String callPadHistoryLogId) {
		ArrayList<ClsDocument> listDocument = new ArrayList<ClsDocument>();

		if (callPadHistoryLogId == null)
			return listDocument;

		String sql = getDocumentQuery();

		DBAdapter.getDBAdapter().openDatabase();
		Cursor c = DBAdapter
				.getDBAdapter()
				.getDatabase()
				.rawQuery(sql, new String[] { callPadHistoryLogId, "1" });

		if (c.moveToFirst()) {
			do {
				ClsDocument callHistoryDocument = new ClsDocument();
				callHistoryDocument.set_id(c.getInt(c.getColumnIndex("_id")));
				callHistoryDocument.setCallPadHistoryLogId(c.getString(c
						.getColumnIndex("CallPadHistoryLogId")));
				callHistoryDocument.setCreatedDate(c.getString(c
						.getColumnIndex("CreatedDate")));

				String attachment = c.getString(c
						.getColumnIndex("Document"));
				callHistoryDocument
						.setDocument(attachment);
				callHistoryDocument.setName(Utility
						.getFileName(attachment));
				callHistoryDocument.setJobId(c.getString(c
						.getColumnIndex("JobId")));
				callHistoryDocument
						.setNote(c.getString(c.getColumnIndex("Note")));
				callHistoryDocument
						.setCreateBy(getNameFromUser(c.getString(c
								.getColumnIndex("CreatedBy"))));

				listDocument.add(callHistoryDocument);
			} while (c.moveToNext());
		}

		c.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return listDocument;
	}

    /**
     * Row count of the same document query getDocumentData runs.
     */
    public synchronized int getDocumentDataCount(String jobId) {
        if (jobId == null) {
            return 0;
        }
        String query = getDocumentQuery();

        openDb();
        int count = 0;
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{jobId, "1"});
        count = cursor.getCount();
        cursor.close();

        closeDb();

        return count;
    }

    /**
     * Shared SQL for the document list and its count, taking two bound values: the JobId and "1"
     * for the IsDeleted test.
     */
    private String getDocumentQuery() {
        return "select * from Document WHERE JobId =? AND IsDeleted <>?";
    }

    /**
     * Upserts a document keyed by CallPadHistoryLogId, opening and closing the database itself,
     * unlike the other insertTo* upserts.
     */
    public synchronized void insertToDocumentTable(ContentValues values) {
        DBAdapter.getDBAdapter().openDatabase();
        if (checkDocumentExists(values.getAsString("CallPadHistoryLogId"))) {
            DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId =?", new String[]{values.getAsString("CallPadHistoryLogId")});
            DBAdapter.getDBAdapter().closeDatabase();
        }else{
            DBAdapter.getDBAdapter().getDatabase().insert("Document", null, values);
            DBAdapter.getDBAdapter().closeDatabase();
        }

    }

    // Returns the next unsynced document row after the given _id, or null if there is none.
    public synchronized ContentValues syncDocumentAdd(int syncedId) {
        // The id is written into the SQL text, and only is_sync is bound.
        String query = " select *  from Document where is_sync =? AND _id > " + syncedId + " ORDER BY _id LIMIT 1;";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{"0"});
        ContentValues mappedValues = null;
        if (cursor.moveToFirst()) {
            mappedValues = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, mappedValues);
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return mappedValues;
    }
    // Returns the next unsynced history log row after the given _id, or null if there is none.
    public synchronized ContentValues syncStickyNoteAdd(int syncedId) {
        String query = " select *  from CallPadHistoryLogs where is_sync =? AND _id > " + syncedId + " ORDER BY _id LIMIT 1;";
        DBAdapter.getDBAdapter().openDatabase();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{"0"});
        ContentValues mappedValues = null;
        if (cursor.moveToFirst()) {
            mappedValues = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, mappedValues);
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();
        return mappedValues;
    }
    /**
     * Records the server's answer for an uploaded document: new CallPadHistoryLogId, stored
     * document path, IsNew cleared, is_sync true and new stamps. It is guarded by the old id and
     * the sync_date_millis that was read.
     */
    public synchronized void syncUpdateDocument(String oldID, String newID, String docPath, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsNew", false);
        values.put("CallPadHistoryLogId",newID);
        values.put("Document",docPath);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Same answer handling for a history log or sticky note: new CallPadHistoryLogId, is_sync true
     * and new stamps, guarded by the millis read; IsNew is not touched.
     */
    public synchronized void syncUpdateStickyNotes(String oldID, String newID, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("CallPadHistoryLogId",newID);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("CallPadHistoryLogs", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Gives an uploaded invoice its server InvoiceId, clears IsNew and marks it sent, guarded by
     * sync_date_millis. Its equipment, parts, service entries and email requests still carry the
     * old id until syncUpdateInvoiceIdsToEquipmentPartsServicePerformed and
     * syncUpdateInvoiceIdsToEmail move them.
     */
    public synchronized void syncUpdateJobInvoice(String oldID, String newID, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsNew", false);
        values.put("InvoiceId",newID);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("JobInvoices", values, "InvoiceId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Moves equipment, part and service rows from the old invoice id to the new one without
     * touching their sync flags, so rows that were pending stay pending and now pass the
     * synced-invoice filter of the child readers.
     */
    public synchronized void syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(String oldID, String newID) {
        if (oldID == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("InvoiceId",newID);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Moves SendEmail rows to the invoice's new id, which lets getInvoiceEmailRequest find them
     * against the synced invoice.
     */
    public synchronized void syncUpdateInvoiceIdsToEmail(String oldID, String newID) {
        if (oldID == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("InvoiceId",newID);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("SendEmail", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Marks every equipment, part and service row of the invoice deleted (or not) and pending,
     * then deletes the invoice's SendEmail rows through syncDeleteJobInvoiceEmailRaw.
     */
    public synchronized void syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(String oldID, boolean isDelete) {
        if (oldID == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsDeleted",isDelete);
        values.put("is_sync", false);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "InvoiceId=?", new String[]{oldID});
        QueryDatabase.getInstance().syncDeleteJobInvoiceEmailRaw(oldID);
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Records the server id for an uploaded invoice part, clears IsNew and marks it sent, guarded
     * by the millis read.
     */
    public synchronized void syncUpdateInvoicePart(String oldID, String newID, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsNew", false);
        values.put("invoicePartId",newID);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "invoicePartId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Records the server id for an uploaded service entry, clears IsNew and marks it sent, guarded
     * by the millis read.
     */
    public synchronized void syncUpdateServicePerformed(String oldID, String newID, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsNew", false);
        values.put("ServicePerformedId",newID);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "ServicePerformedId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Records the server id for an uploaded invoice equipment, clears IsNew and marks it sent,
     * guarded by the millis read.
     */
    public synchronized void syncUpdateInvoiceEquip(String oldID, String newID, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IsNew", false);
        values.put("InvoiceEquipmentId",newID);
        values.put("is_sync", true);

        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceEquipmentId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one document, matched by CallPadHistoryLogId and the millis read.
     */
    public synchronized void syncUpdateDocumentSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one history log row.
     */
    public synchronized void syncUpdateStickyNotesSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("CallPadHistoryLogs", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one invoice; setting it true also lets the invoice's children pass
     * the synced-invoice filter.
     */
    public synchronized void syncUpdateJobInvoiceSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("JobInvoices", values, "InvoiceId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one invoice part.
     */
    public synchronized void syncUpdateInvoicePartSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "invoicePartId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one service entry.
     */
    public synchronized void syncUpdateServicePerformedSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "ServicePerformedId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Guarded is_sync write for one invoice equipment.
     */
    public synchronized void syncUpdateInvoiceEquipSyncFlag(String oldID, boolean is_sync, String sync_date_millis) {
        if (oldID == null || sync_date_millis == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_sync", is_sync);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceEquipmentId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Same pattern as updateCallPadEquipmentsTableDirect for a document matched by
     * CallPadHistoryLogId: with isDelete false the row gets IsDeleted false, is_sync false and
     * fresh stamps.
     */
    public synchronized void updateDocumentTableDirect(boolean isDelete, String syncID) {
        if (syncID == null) {
            return;
        }
        ContentValues values = new ContentValues();

        values.put("IsDeleted", isDelete);
        values.put("is_sync", false);
        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));
        DBAdapter.getDBAdapter().openDatabase();
        String[] whereClass = new String[]{syncID};
        if (isDelete) {
            // A new document that was never synced is removed outright; otherwise it is only flagged as deleted.
            if (syncCheckDocumentDirectDelete(syncID)) {
                DBAdapter.getDBAdapter().getDatabase().delete("Document", "CallPadHistoryLogId =?", whereClass);
                return;
            } else {
                syncUpdateDocumentDeleteFlag(isDelete,false, syncID);
            }
        }
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId =?", whereClass);
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * True for a document that is unsent (is_sync 0) and created on the device (IsNew 1), so
     * deleting it needs nothing from the server.
     */
    public synchronized boolean syncCheckDocumentDirectDelete(String syncID) {
        if (syncID == null) {
            return false;
        }
        DBAdapter.getDBAdapter().openDatabase();

        boolean isExist = false;

        String[] whereClass = {syncID, "0","1"};

        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Document", new String[]{"_id"}, "CallPadHistoryLogId =? AND is_sync =? AND IsNew=? ", whereClass, null, null, null, "1");
        isExist = cursor.getCount() > 0;
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return isExist;

    }
    /**
     * Writes IsDeleted and is_sync to the document and restamps sync_date and sync_date_millis
     * from one time value.
     */
    public synchronized void syncUpdateDocumentDeleteFlag(boolean isDelete,boolean isSync, String syncID) {
        if (syncID == null) {
            return;
        }
        ContentValues values = new ContentValues();

        values.put("IsDeleted", isDelete);
        values.put("is_sync", isSync);
        String sync_date = Utility.getCurrentSyncDateTime();
        values.put("sync_date", sync_date);
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        String[] whereClass = new String[]{syncID};
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId =? ", whereClass);
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Deletes the document row by CallPadHistoryLogId with no millis guard.
     */
    public synchronized void syncDeleteDocument(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("Document", "CallPadHistoryLogId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes the history log row by CallPadHistoryLogId.
     */
    public synchronized void syncDeleteStickyNotes(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("CallPadHistoryLogs", "CallPadHistoryLogId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes the invoice row by InvoiceId; its equipment, parts, service and email rows are left
     * as they are.
     */
    public synchronized void syncDeleteJobInvoice(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("JobInvoices", "InvoiceId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes every SendEmail row of the invoice.
     */
    public synchronized void syncDeleteJobInvoiceEmailRaw(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("SendEmail", "InvoiceId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes the invoice part by invoicePartId.
     */
    public synchronized void syncDeleteInvoicePart(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", "invoicePartId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes the service entry by ServicePerformedId.
     */
    public synchronized void syncDeleteServicePerformed(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("JobServicePerformed", "ServicePerformedId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Deletes the invoice equipment by InvoiceEquipmentId.
     */
    public synchronized void syncDeleteInvoiceEqip(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", "InvoiceEquipmentId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * Returns the whole Offices row of the job's office as ContentValues; null when the id is null
     * or the job or office is missing.
     */
    public synchronized ContentValues getOfficeDetailsUsingJobIdFromOffices(String JobID) {
        if(JobID == null){
            return null;
        }
        DBAdapter.getDBAdapter().openDatabase();
        ContentValues mapped = null;
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(" Select * from Offices WHERE OfficeId = (select OfficeId from Jobs WHERE JobId=? limit 1)", new String[]{JobID});
        if (cursor.moveToFirst()) {
            mapped = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, mapped);
        }
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return mapped;
    }
    /**
     * ORDER BY IsStickyNote <> 1 gives 0 for sticky rows and 1 for others, but a NULL flag gives
     * NULL, which SQLite sorts before 0. The loop therefore keeps reading until it meets a sticky
     * row, so rows with a NULL flag ahead of it do not hide one, and it stops at the first hit.
     */
    public synchronized boolean isContainsStickyNotesFromHistoryLogData(String JobId){

        if (JobId == null){
            return false;
        }

        DBAdapter.getDBAdapter().openDatabase();
        boolean isContainsStickyNotes=false;

        String query = " select * from CallPadHistoryLogs where JobId =?  ORDER BY IsStickyNote <> 1, CreatedDate DESC";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,new String[]{JobId});

        if(cursor.moveToFirst()){
            do {
                boolean isStickyNote= getBoolean(cursor,"IsStickyNote");
                if(isStickyNote){
                    isContainsStickyNotes=true;
                    break;
                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return isContainsStickyNotes;

    }
    /**
     * Lists the job's history logs with sticky notes ahead of other rows and each group newest
     * CreatedDate first; rows with a NULL IsStickyNote sort at the very top. CallPadHistoryLogId
     * is read as an int.
     */
    public synchronized ArrayList<ClsHistoryLogs> getHistoryLogsData(String JobId){
        ArrayList<ClsHistoryLogs> historyLogsList= new ArrayList<>();

        if (JobId == null){
            return  historyLogsList;
        }

        DBAdapter.getDBAdapter().openDatabase();

        String query = " select * from CallPadHistoryLogs where JobId =?  ORDER BY IsStickyNote <> 1, CreatedDate DESC";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,new String[]{JobId});

        if(cursor.moveToFirst()){
            do {
                ClsHistoryLogs clsHistoryLogs = new ClsHistoryLogs();
                clsHistoryLogs.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                clsHistoryLogs.setCallPadHistoryLogId(cursor.getInt(cursor.getColumnIndex("CallPadHistoryLogId")));
                clsHistoryLogs.setJobAppointmentId(cursor.getString(cursor.getColumnIndex("JobAppointmentId")));
                clsHistoryLogs.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                clsHistoryLogs.setCallPadId(cursor.getString(cursor.getColumnIndex("CallPadId")));
                clsHistoryLogs.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                clsHistoryLogs.setType(cursor.getString(cursor.getColumnIndex("Type")));
                clsHistoryLogs.setViewingLevel(cursor.getString(cursor.getColumnIndex("ViewingLevel")));
                clsHistoryLogs.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                clsHistoryLogs.setDocument(cursor.getString(cursor.getColumnIndex("Document")));
                clsHistoryLogs.setDocumentUrl(cursor.getString(cursor.getColumnIndex("DocumentUrl")));
                clsHistoryLogs.setStickeyNote(getBoolean(cursor,"IsStickyNote"));
                clsHistoryLogs.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                clsHistoryLogs.setCreatedByName(cursor.getString(cursor.getColumnIndex("CreatedByName")));
                clsHistoryLogs.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                clsHistoryLogs.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                clsHistoryLogs.setEnumId(cursor.getString(cursor.getColumnIndex("EnumId")));

                historyLogsList.add(clsHistoryLogs);
            }while (cursor.moveToNext());
        }
        cursor.close();

        DBAdapter.getDBAdapter().closeDatabase();

        return historyLogsList;

    }
}
