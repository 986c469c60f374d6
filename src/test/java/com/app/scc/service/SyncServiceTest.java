/*
 * Tests of the sync layer below the screens: QueryDatabase's pending flags, SyncService,
 * SyncAtLogin, NetworkTask and the login and master-data parsers, all against the backend from
 * AppTestBase. addJobPart writes a new, unsynced part row directly, so a test can check that an
 * upload replaces the local id with the server's and clears the pending flags, and that a later
 * full sync brings the row back. Other tests cover the started service, deleting local-only and
 * server-held parts, and login, master data and token expiry through the parsers. The remaining
 * helpers read a JobPart column by part number, find a backend row and load the appointment list
 * for the stored user and company.
 */
package com.app.scc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.app.scc.AppTestBase;
import com.app.scc.database.QueryDatabase;
import com.app.scc.jsonparser.AbstractParser;
import com.app.scc.jsonparser.MasterDataParser;
import com.app.scc.jsonparser.ParserLogin;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsCompany;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.sync.SyncAtLogin;
import com.app.scc.utility.Utility;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The sync rules: uploads write server ids back and clear the pending flags, deletes, login, master data, expiry. */
public class SyncServiceTest extends AppTestBase {

    private static String jobPart(String column, String partNumber) {
        // The part number goes straight into the where clause; tests use the result to see whether
        // the row still exists after a delete.
        return QueryDatabase.getInstance().getColumnFromTable(column, "JobPart", "PartNumber = '" + partNumber + "'");
    }

    /** Saves a new job part the way ManageReportPartsDialogFragment does. */
    private static void addJobPart(String localId, String partNumber, String qty, String partLocationId) {
        ContentValues values = new ContentValues();
        values.put("JobPartId", localId);
        values.put("PartNumber", partNumber);
        values.put("Qty", qty);
        values.put("JobId", "101");
        values.put("PartLocationId", partLocationId);
        // IsNew true with is_sync false marks the row as new and pending, which is what makes
        // checkForSync report work to upload.
        values.put("IsNew", true);
        values.put("CreatedBy", PreferenceData.getUserId());
        values.put("CreatedDate", Utility.getCurrentSyncDateTime());
        values.put("is_sync", false);
        values.put("ModifiedBy", PreferenceData.getUserId());
        values.put("ModifiedDate", Utility.getCurrentSyncDateTime());
        values.put("sync_date", Utility.getCurrentSyncDateTime());
        values.put("sync_date_millis", System.currentTimeMillis());
        // The database is opened around the insert and closed after it.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToJobpartsTable(values);
        QueryDatabase.getInstance().closeDb();
    }

    private static JsonObject serverRow(String array, String field, String value) {
        // Returns null when no row matches, so tests can assert that a row was removed.
        return backend.rows(array).stream().filter(r -> r.get(field).getAsString().equals(value)).findFirst().orElse(null);
    }

    private static List<ClsAppointment> appointments() {
        return QueryDatabase.getInstance().getAppointmentData(PreferenceData.getUserId(), PreferenceData.getCompanyId(), false);
    }

    @Test
    public void uploadTakesServerIdAndNextSyncBringsItBack() {
        login();
        addJobPart("4242", "W10435302", "2", "803");
        assertTrue(QueryDatabase.getInstance().checkForSync());

        SyncService.syncAll(activity);

        String serverId = serverRow("JobPartList", "PartNumber", "W10435302").get("JobPartId").getAsString();
        // The backend assigns its own id, so the local id 4242 must not survive the upload.
        assertNotEquals("4242", serverId);
        assertEquals(serverId, jobPart("JobPartId", "W10435302"));
        // After the upload the row is flagged synced and no longer new, so nothing is pending.
        assertEquals("1", jobPart("is_sync", "W10435302"));
        assertEquals("0", jobPart("IsNew", "W10435302"));
        assertFalse(QueryDatabase.getInstance().checkForSync());

        // The next sync as MainFragmentActivity.startSync runs it: wipe, export-sync-data, MasterDataParser.
        QueryDatabase.getInstance().deleteAllRecords();
        assertTrue(appointments().isEmpty());
        AtomicReference<Object> status = new AtomicReference<>();
        SyncAtLogin sync = new SyncAtLogin(activity);
        // The callback stores the outcome; waitFor polls until it is set because the sync runs
        // asynchronously.
        sync.setCallBack(status::set);
        sync.callMasterData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
        waitFor(() -> status.get() != null);
        assertEquals(SyncAtLogin.SUCCESS, status.get());

        // The uploaded part returns with the server's id, not the local one.
        assertEquals(serverId, jobPart("JobPartId", "W10435302"));
        List<ClsAppointment> list = appointments();
        assertEquals(2, list.size());
        ClsAppointment first = list.get(0);
        assertEquals("201", first.getAppointmentId());
        assertEquals("101", first.getJobId());
        assertEquals("ALICE SMITH", first.getCustomerName());
        // Customer fields come back upper-cased and the address is joined with commas.
        assertEquals("4B, 200 ELM STREET, SPRINGFIELD, IL, 62702", first.getAddress());
        assertEquals("08:00 AM - 10:00 AM", first.getApptTimeFrame());
        // Seed part 1 + the uploaded 2 + the part order 1.
        assertEquals("4", first.getPartCount());
        assertEquals("202", list.get(1).getAppointmentId());
        assertTrue(list.get(1).isConfirm());
    }

    @Test
    public void startedServiceUploadsWhileOnline() {
        login();
        addJobPart("4444", "W10435302", "1", "803");
        // create() and startCommand run the service's onCreate and onStartCommand; destroy sits in
        // finally so the service is stopped even when the wait fails.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        try {
            waitFor(() -> serverRow("JobPartList", "PartNumber", "W10435302") != null);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void deletedRowIsRemovedLocallyAndAtTheStandIn() {
        login();
        // A part never uploaded is just removed.
        addJobPart("4343", "W10435302", "1", "803");
        // For a part never uploaded, the call affects one row and removes it outright, so the _id
        // lookup finds nothing and no upload is pending.
        assertEquals(1, QueryDatabase.getInstance().updateJobPart(true, "4343"));
        assertEquals("", jobPart("_id", "W10435302"));
        assertFalse(QueryDatabase.getInstance().checkForSync());

        // A part the server holds is marked and uploaded as deleted (JobPartsAdapter's delete).
        assertEquals(1, QueryDatabase.getInstance().updateJobPart(true, "901"));
        assertTrue(QueryDatabase.getInstance().checkForSync());
        // The appointment's part count already leaves out the marked part.
        assertEquals("1", appointments().get(0).getPartCount());

        SyncService.syncAll(activity);

        // Exactly one import-job-part-data call carries the deletion.
        assertEquals(1, backend.calls().stream().filter("PointOfService/import-job-part-data"::equals).count());
        assertEquals(null, serverRow("JobPartList", "JobPartId", "901"));
        // After the upload the local row of the deleted part is gone as well.
        assertEquals("", jobPart("_id", "WR55X10025"));
        assertFalse(QueryDatabase.getInstance().checkForSync());
    }

    @Test
    public void loginMasterDataAndExpiredTokenThroughTheParsers() {
        Context context = RuntimeEnvironment.getApplication();
        // No token yet: nothing is sent, the reply is an expired session.
        ClsNetworkResponse r = new NetworkTask(context).callWithParameter(NetworkParam.METHOD_MASTER_DATA, "41");
        assertTrue(r.isTokenExpired());
        assertTrue(backend.calls().isEmpty());

        NetworkTask task = new NetworkTask(context);
        // Login is the one call sent without a token.
        task.setIsRequireToken(false);
        task.setListParams(new NetworkParam().getLoginParam(EMAIL, "wrong"));
        r = new ParserLogin(task.callWithParameter(NetworkParam.METHOD_LOGIN, "1")).parse();
        assertFalse(r.isSuccess());
        assertEquals("Invalid email address or password.", r.getDispMessage());
        // A failed login stores no token and no companies.
        assertEquals("", Utility.filter(PreferenceData.getToken()));
        assertTrue(QueryDatabase.getInstance().getCompanyData().isEmpty());

        task = new NetworkTask(context);
        task.setIsRequireToken(false);
        task.setListParams(new NetworkParam().getLoginParam(EMAIL, PASSWORD));
        r = new ParserLogin(task.callWithParameter(NetworkParam.METHOD_LOGIN, "1")).parse();
        assertTrue(r.isSuccess());
        assertTrue(r.isPasswordChanged());
        String token = PreferenceData.getToken();
        assertFalse(Utility.isEmpty(token));
        assertEquals("7", PreferenceData.getUserId());
        // A successful login stores the user id and mail count from the reply and fills the
        // company table.
        assertEquals("2", PreferenceData.getMailCount());
        List<String> companies = new ArrayList<>();
        for (ClsCompany c : QueryDatabase.getInstance().getCompanyData()) {
            companies.add(c.getCompanyName());
        }
        assertEquals(List.of("Acme Appliance Service", "Bayside Repairs"), companies);
        // A company must be chosen before master-data calls, which take the user and company ids.
        PreferenceData.setCompanyId("1");

        // A reply that lacks one of its lists fails as a whole and keeps the old token.
        task = new NetworkTask(context);
        task.setListParams(new NetworkParam().getMasterDataParam(PreferenceData.getUserId(), PreferenceData.getCompanyId()));
        r = task.callWithParameter(NetworkParam.METHOD_MASTER_DATA, "41");
        assertTrue(r.getResult_String().contains("\"DocumnetList\""));
        // One list is renamed and the token in the raw reply swapped, so a parse that wrongly
        // succeeded would store "new-token"; the assertions below show the old token is kept.
        r.setResult_String(r.getResult_String().replace("\"DocumnetList\"", "\"Other\"").replace(token, "new-token"));
        r = new MasterDataParser(r).parse();
        assertFalse(r.isSuccess());
        assertEquals(AbstractParser.JSON_ERROR, r.getDispMessage());
        assertEquals(token, PreferenceData.getToken());

        // expireSessions makes the backend reject the current token, so the next master-data call
        // reports expiry.
        backend.expireSessions();
        task = new NetworkTask(context);
        task.setListParams(new NetworkParam().getMasterDataParam(PreferenceData.getUserId(), PreferenceData.getCompanyId()));
        r = new MasterDataParser(task.callWithParameter(NetworkParam.METHOD_MASTER_DATA, "41")).parse();
        assertFalse(r.isSuccess());
        assertTrue(r.isTokenExpired());
        assertEquals("Session expired! Please login again...", r.getDispMessage());
    }
}
