package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsDocument;
import com.app.scc.model.ClsEmail;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * Data access for the sync process. Each method opens the shared database through DBAdapter, runs
 * one statement and closes it again before returning. The synchronized methods lock on this
 * instance, so calls made through the same QueryDatabase object run one at a time.
 */
public class QueryDatabase implements DatabaseTables, KeyInterface {

	/*------- Customer Equipments -------*/

	//Sync Update
	public synchronized void syncUpdateCustEquipmentAddUpdate(String CustomerEquipmentId,
			String newCustomerEquipmentId,String attachment,
			String syncMillis) {

		// Without both keys the WHERE clause could not be bound, so the call does nothing.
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
		// The row gets a new sync_date_millis here. After this update, a later call that passes
		// the old syncMillis (for example syncUpdateCustEquipmentSyncFlag) matches no row for this
		// equipment.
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
	 * Reports whether at least one customer equipment row is still unsynced. LIMIT 1 stops the
	 * query at the first match, since only existence matters.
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

		if (CustomerEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		// This updates only the flag. The row's sync_date_millis is left unchanged, so the same
		// syncMillis keeps matching on later calls.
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

		if (jobAppointmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		// is_sync2 is a second flag, separate from is_sync. The report upload and the
		// status/confirm upload are marked independently.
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

	public synchronized void syncUpdateCallPadEquipment(String CallPadEquipmentId,
			String newCallPadEquipmentId, String syncMillis) {

		if (CallPadEquipmentId == null || syncMillis == null)
			return;

		ContentValues values = new ContentValues();
		// The local id is replaced by newCallPadEquipmentId. Later lookups for this row must use
		// the new id.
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
	 * This deletes all rows with this id, whatever their sync state.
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
	 * This returns every appointment row with is_sync = 0, with no paging. Status comes from the
	 * linked job and is NULL when no Jobs row has that JobId. The list is empty when nothing is
	 * pending.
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
	 * Fetches one row at a time: the first unsynced row whose _id is greater than id. The caller
	 * passes the last _id it handled to move forward. For example, with pending _id values 3, 7
	 * and 9, id = 3 returns row 7 and id = 9 returns null. Null means nothing further is pending.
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
	 * Uses the same one-row paging as syncJobAppointmentReport: rows with _id > id in ascending
	 * _id order, and null when none remain.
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
	 * Here the last _id is bound as a parameter instead of concatenated, but the paging is the
	 * same.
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
	 * Removes invoices whose InvoiceId is NULL, empty or only spaces. These rows cannot be matched
	 * by any of the InvoiceId filters used elsewhere in this class.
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
	 * Only parts whose invoice is already marked synced (is_sync = 1) in JobInvoices are returned.
	 * Parts of an unsynced invoice are skipped until that invoice is synced, so invoices must be
	 * processed before their parts.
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
	 * Pages through SendEmail by _id like the sync queries, but there is no is_sync filter. Only
	 * requests whose invoice has is_sync = 1 are returned. The returned object does not carry _id,
	 * so the caller has to track paging separately.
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

			clsEmail.setInvoiceId(c.getString(c.getColumnIndex("InvoiceId")));
			clsEmail.setSyncMillis(c.getString(c.getColumnIndex("sync_date_millis")));
			clsEmail.setEmail(c.getString(c.getColumnIndex("Email")));
			clsEmail.setJobId(c.getString(c.getColumnIndex("JobId")));
			// The column is read as an integer, and only the value 1 counts as true.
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
	 * Reads a single SendEmail row because of LIMIT 1, so the loop body runs at most once. It
	 * returns null when the table is empty. Columns that are NULL in the row are set as null on
	 * the returned object.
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
	 * Same invoice-first rule as syncInvoicePart: rows wait until their InvoiceId is synced in
	 * JobInvoices.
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
	 * Same invoice-first rule as syncInvoicePart, applied to invoice equipments.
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
	 * The caller supplies the columns to change. The update applies only while sync_date_millis
	 * still equals syncMillis.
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
	 * The caller supplies the columns to change. The update applies only while sync_date_millis
	 * still equals syncMillis.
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
	 * Changes the local id and the flag in one statement. Once it runs, the old ReceivedPaymentId
	 * no longer matches this row.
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

	public synchronized void syncDeleteJobPart(String JobPartId) {
		if (JobPartId == null)
			return;

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter().getDatabase()
				.delete("JobPart", "JobPartId=?", new String[] { JobPartId });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	/**
	 * Returns true if any listed table still has a row waiting for either flag.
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
	 * Same one-row paging as the other sync readers: _id > id, ascending order, null when done.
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
	 * A null log id returns an empty list without opening the database.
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
				// The display name is derived from the stored Document path.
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
}
