package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsHistoryLogs;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class QueryDatabase implements DatabaseTables,KeyInterface {

    /**
     * This counts the non-deleted documents of a job. A null jobId gives 0 without touching the
     * database.
     */
    public synchronized int getDocumentDataCount(String jobId) {
        if (jobId == null) {
            return 0;
        }
        String query = getDocumentQuery();

        openDb();
        int count = 0;
        // "1" is bound to IsDeleted <> ?, so rows flagged as deleted are left out of the count.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query, new String[]{jobId, "1"});
        count = cursor.getCount();
        cursor.close();

        closeDb();

        return count;
    }

    private String getDocumentQuery() {
        return "select * from Document WHERE JobId =? AND IsDeleted <>?";
    }

    /**
     * This is an upsert keyed on CallPadHistoryLogId. An existing row with that ID is overwritten
     * with the given values, and otherwise a new row is inserted.
     */
    public synchronized void insertToDocumentTable(ContentValues values) {
        DBAdapter.getDBAdapter().openDatabase();
        // values must contain CallPadHistoryLogId, because both the existence check and the update
        // key rely on it.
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
        // The cursor walks one row per call. Pass the _id of the row just handled to get the next
        // unsynced row in _id order, and start from 0 to get the first. syncedId is an int, so
        // only digits reach the SQL text.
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
        // This works like syncDocumentAdd. Feed back the last returned _id to step through
        // unsynced history log rows one at a time.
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
     * This swaps a locally created document's ID for the server-assigned one, stores its path, and
     * marks it as no longer new and as synced.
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
        // A fresh timestamp is written so that any later local edit can be told apart from this
        // synced state by the sync_date_millis check.
        values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        DBAdapter.getDBAdapter().openDatabase();
        // The row is matched on both the old ID and the sync_date_millis it had when it was sent.
        // If the row was edited locally in the meantime, it carries a newer sync_date_millis,
        // nothing matches, and the row stays unsynced so the edit goes out on the next pass.
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * This is the history log counterpart of syncUpdateDocument: the ID is replaced and the row is
     * marked synced.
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
        // This uses the same guard as the document update: a row changed locally after sending
        // keeps its newer sync_date_millis and is not marked synced.
        DBAdapter.getDBAdapter().getDatabase().update("CallPadHistoryLogs", values, "CallPadHistoryLogId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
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
        // Only the invoice row whose sync_date_millis still equals the sent value takes the server
        // ID and the synced flag.
        DBAdapter.getDBAdapter().getDatabase().update("JobInvoices", values, "InvoiceId=? AND sync_date_millis =?", new String[]{oldID, sync_date_millis});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    public synchronized void syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(String oldID, String newID) {
        if (oldID == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("InvoiceId",newID);

        DBAdapter.getDBAdapter().openDatabase();
        // Child rows still pointing at the old invoice ID are moved to the new one. They are not
        // filtered by sync_date_millis, so every row with the old ID is relinked.
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * Pending email rows follow the invoice to its new server ID.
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
     * This overload takes a delete flag instead of a new ID. It also reuses the relinking method's
     * name, so the argument types decide which one runs.
     */
    public synchronized void syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(String oldID, boolean isDelete) {
        if (oldID == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Every child row of the invoice gets the delete flag and is_sync false, so the change is
        // sent on the next sync pass.
        values.put("IsDeleted",isDelete);
        values.put("is_sync", false);

        DBAdapter.getDBAdapter().openDatabase();
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceEquipments", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("InvoiceParts", values, "InvoiceId=?", new String[]{oldID});
        DBAdapter.getDBAdapter().getDatabase().update("JobServicePerformed", values, "InvoiceId=?", new String[]{oldID});
        // Queued email rows for this invoice are removed, not flagged.
        QueryDatabase.getInstance().syncDeleteJobInvoiceEmailRaw(oldID);
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * For invoice parts, the key column is spelled invoicePartId, with a lowercase first letter,
     * both here and in the WHERE clause.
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
     * The sync flag changes only when the row is still in the state that was sent, matched by ID
     * plus sync_date_millis.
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
     * With isDelete false, the row is only queued again for sync. With isDelete true, it is either
     * removed or flagged, depending on syncCheckDocumentDirectDelete.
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
        // When a document is deleted, the outcome depends on whether the server ever saw it.
        if (isDelete) {
            // A new document that was never synced is removed outright; otherwise it is only flagged as deleted.
            if (syncCheckDocumentDirectDelete(syncID)) {
                DBAdapter.getDBAdapter().getDatabase().delete("Document", "CallPadHistoryLogId =?", whereClass);
                return;
            } else {
                // This stamps IsDeleted and is_sync false, and the update below then writes the
                // same flags again with a new timestamp.
                syncUpdateDocumentDeleteFlag(isDelete,false, syncID);
            }
        }
        // For a non-delete, this only resets is_sync to false and refreshes the timestamp, so the
        // row is queued for upload.
        DBAdapter.getDBAdapter().getDatabase().update("Document", values, "CallPadHistoryLogId =?", whereClass);
        DBAdapter.getDBAdapter().closeDatabase();

    }
    /**
     * This returns true only for a document that was created locally and never synced. It returns
     * false for a null ID.
     */
    public synchronized boolean syncCheckDocumentDirectDelete(String syncID) {
        if (syncID == null) {
            return false;
        }
        DBAdapter.getDBAdapter().openDatabase();

        boolean isExist = false;

        String[] whereClass = {syncID, "0","1"};

        // A document counts as directly deletable only if it is both unsynced (is_sync 0) and new
        // (IsNew 1). One matching row is enough, hence the limit of 1.
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().query("Document", new String[]{"_id"}, "CallPadHistoryLogId =? AND is_sync =? AND IsNew=? ", whereClass, null, null, null, "1");
        isExist = cursor.getCount() > 0;
        cursor.close();
        DBAdapter.getDBAdapter().closeDatabase();

        return isExist;

    }
    /**
     * This writes the delete flag and the sync flag together and stamps a new sync_date and
     * sync_date_millis, so any pending sync_date_millis match for this row fails afterwards.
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
     * This removes every Document row with the given CallPadHistoryLogId, without checking sync
     * state.
     */
    public synchronized void syncDeleteDocument(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("Document", "CallPadHistoryLogId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteStickyNotes(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("CallPadHistoryLogs", "CallPadHistoryLogId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteJobInvoice(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("JobInvoices", "InvoiceId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteJobInvoiceEmailRaw(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("SendEmail", "InvoiceId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteInvoicePart(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceParts", "invoicePartId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteServicePerformed(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("JobServicePerformed", "ServicePerformedId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    public synchronized void syncDeleteInvoiceEqip(String syncID) {
        DBAdapter.getDBAdapter().openDatabase();
        if (syncID == null) {
            return;
        }

        DBAdapter.getDBAdapter().getDatabase().delete("InvoiceEquipments", "InvoiceEquipmentId=?", new String[]{syncID});

        DBAdapter.getDBAdapter().closeDatabase();
    }
    /**
     * This returns the office row for the job's office as column-to-value pairs, or null when
     * JobID is null or nothing matches.
     */
    public synchronized ContentValues getOfficeDetailsUsingJobIdFromOffices(String JobID) {
        if(JobID == null){
            return null;
        }
        DBAdapter.getDBAdapter().openDatabase();
        ContentValues mapped = null;
        // The subquery takes the OfficeId of the first matching job. If there is no job or no
        // office, the result is null.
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
     * This returns true if the job has at least one history log marked as a sticky note, and false
     * for a null JobId.
     */
    public synchronized boolean isContainsStickyNotesFromHistoryLogData(String JobId){

        if (JobId == null){
            return false;
        }

        DBAdapter.getDBAdapter().openDatabase();
        boolean isContainsStickyNotes=false;

        // IsStickyNote <> 1 is 0 for sticky notes and 1 otherwise, so sticky notes sort first. If
        // the first row is not sticky, none is, and the loop exits at the first sticky row it
        // sees.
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
    public synchronized ArrayList<ClsHistoryLogs> getHistoryLogsData(String JobId){
        // A null JobId gives an empty list, never null.
        ArrayList<ClsHistoryLogs> historyLogsList= new ArrayList<>();

        if (JobId == null){
            return  historyLogsList;
        }

        DBAdapter.getDBAdapter().openDatabase();

        // The same ordering as the sticky note check is used here: sticky notes first, then newest
        // CreatedDate first within each group.
        String query = " select * from CallPadHistoryLogs where JobId =?  ORDER BY IsStickyNote <> 1, CreatedDate DESC";
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(query,new String[]{JobId});

        if(cursor.moveToFirst()){
            do {
                ClsHistoryLogs clsHistoryLogs = new ClsHistoryLogs();
                clsHistoryLogs.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                // CallPadHistoryLogId is read as an int here, although other methods bind it as a
                // string in WHERE clauses.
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
                // Stored booleans are read through getBoolean rather than as raw column values.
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
