/*
 * Turns the server's technician schedule response into local rows, splitting the entries between
 * the appointment table and the technician job route table. parse reads the envelope from the
 * response held in clsResponse and saves the token, its expiry and the mail count to preferences.
 * When Status is true and Data is present, it hands TechnicianScheduleAppointmentList to
 * parseArrayList, which writes one row per entry and opens and closes the database around each
 * insert. parse then fills the same response object with the status flags, the filtered message
 * and the Data object, and clears the raw body.
 */
package com.app.scc.jsonparser;

import android.content.ContentValues;

import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserAppointmentData extends AbstractParser implements
        DatabaseTables {

    /**
     * parse reads the raw body from this response, writes its results back into the same object
     * and returns it.
     */
    public ParserAppointmentData(ClsNetworkResponse response_) {
        clsResponse = response_;
    }

    public ParserAppointmentData(JSONArray jsonDataAray) {
        clsResponse = clsResponse;
    }


    @Override
    public ClsNetworkResponse parse() {
        try {
            // A body that is not a JSON object throws JSONException into the catch below, which
            // sets only success and the display message and leaves the other response fields
            // untouched.
            JSONObject jobj = new JSONObject(clsResponse.getResult_String());
            String message = "";
            JSONObject jsonDataObj = null;
            String token = "";
            String mail_count = "";

            // The opt getters do not throw: a missing Status or Expired reads as false, and a
            // missing Message or Token reads as an empty string.
            boolean success_Key = jobj.optBoolean("Status");
            message = jobj.optString("Message");
            token = jobj.optString("Token");
            String token_expiredTime = jobj.optString("TokenExpiredTime");
            boolean IsPasswordChanged = jobj.optBoolean("IsPasswordChanged");
            boolean tokenExpired = jobj.optBoolean("Expired");
            
            // Token and expiry are saved before Status is checked, so even a failed response
            // replaces them, with an empty string when the key is absent.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(token_expiredTime);
            mail_count = jobj.optString("MailCount");

            Utility.log("TAG", "MailCount from Appointment  :: "+mail_count);

            PreferenceData.setMailCount(mail_count);

            if (success_Key) {

                // If Status is true but Data is absent or JSON null, nothing is stored and success
                // is still reported; a Data object without the list array throws JSONException and
                // is reported as a failure.
                if (!jobj.isNull("Data")) {
                    jsonDataObj = jobj.getJSONObject("Data");

                    JSONArray jsonDataAray = jsonDataObj
                            .getJSONArray("TechnicianScheduleAppointmentList");

                    // If an entry fails part-way, rows written for earlier entries stay in the
                    // database even though the response is then marked failed.
                    parseArrayList(jsonDataAray);

                }

            }

            clsResponse.setSuccess(success_Key);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(IsPasswordChanged);
            // The Data object itself is handed back to the caller; it stays null when Status is
            // false or Data is missing.
            clsResponse.setObject(jsonDataObj);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse
                    .setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonRsultAray) throws JSONException {

        for (int i = 0; i < jsonRsultAray.length(); i++) {

            // A non-object entry throws JSONException, which the NumberFormatException catch below
            // does not handle, so it ends the loop and propagates to parse.
            JSONObject jsonDataObj = jsonRsultAray.getJSONObject(i);

            String jobId = jsonDataObj.optString("JobId");

            // Only the id parse is guarded. "42" becomes an appointment row and "0" or "-1" a
            // route row. An id that passes Utility.isNotEmpty but is not a valid int, such as
            // "abc" or "3000000000", makes parseInt throw; the stack trace is printed, that entry
            // is skipped and the loop goes on.
            try {
                // Entries with a positive job id are appointments, the rest are technician job routes
                if (Utility.isNotEmpty(jobId) && Integer.parseInt(jobId) > 0) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("JobAppointmentId",
                            jsonDataObj.optString("JobAppointmentId"));
                    contentValues.put("JobAppointmentRefNo",
                            jsonDataObj.optString("JobAppointmentRefNo"));
                    // Status is read twice from the same key: as an int into JobStatus, where a
                    // non-numeric value gives 0, and as text into the Status column further down.
                    contentValues.put("JobStatus", jsonDataObj.optInt("Status"));
                    contentValues.put("CallPadId",
                            jsonDataObj.optString("CallPadId"));
                    contentValues.put("JobId", jobId);
                    contentValues.put("AppointmentDate",
                            jsonDataObj.optString("AppointmentDate"));
                    contentValues.put("ApptTimeframe",
                            jsonDataObj.optString("ApptTimeframe"));
                    contentValues.put("TimeframeId", jsonDataObj.optString("TimeframeId"));
                    contentValues.put("ApptTimeframeRequest",
                            jsonDataObj.optString("ApptTimeframeRequest"));
                    contentValues.put("TimeframeRequestId", jsonDataObj.optString("TimeframeRequestId"));
                    contentValues.put("TechnicianId",
                            jsonDataObj.optString("TechnicianId"));
                    contentValues.put("IsQuasiAppointment",
                            jsonDataObj.optBoolean("IsQuasiAppointment"));
                    contentValues.put("JobCount",
                            jsonDataObj.optString("JobCount"));
                    contentValues.put("Notes", jsonDataObj.optString("Notes"));
                    contentValues.put("IsActive",
                            jsonDataObj.optBoolean("IsActive"));
                    contentValues.put("IsConfirm",
                            jsonDataObj.optBoolean("IsConfirm"));
                    contentValues.put("CreatedBy",
                            jsonDataObj.optString("CreatedBy"));
                    contentValues.put("CreatedDate",
                            jsonDataObj.optString("CreatedDate"));
                    contentValues.put("ModifiedBy",
                            jsonDataObj.optString("ModifiedBy"));
                    contentValues.put("ModifiedDate",
                            jsonDataObj.optString("ModifiedDate"));
                    contentValues.put("RouteType",
                            jsonDataObj.optString("RouteType"));
                    contentValues.put("DisplayOrder",
                            jsonDataObj.optInt("DisplayOrder"));
                    contentValues.put("ReportHour",
                            jsonDataObj.optString("ReportHour"));
                    contentValues.put("ReportDescription",
                            jsonDataObj.optString("ReportDescription"));
                    contentValues.put("JobStartTime",
                            jsonDataObj.optString("JobStartTime"));
                    contentValues.put("JobEndTime",
                            jsonDataObj.optString("JobEndTime"));
                    contentValues.put("Status",
                            jsonDataObj.optString("Status"));
                    contentValues.put("is_sync", true);
                    contentValues.put("is_sync2", true);

                    // sync_date_millis is computed from this same timestamp string rather than
                    // from a second clock read.
                    String sync_date = Utility.getCurrentSyncDateTime();
                    contentValues.put("sync_date", sync_date);
                    contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

                    // Each single insert gets its own open and close, so every entry costs one
                    // open-close cycle.
                    QueryDatabase.getInstance().openDb();
                    QueryDatabase.getInstance().insertToAppointmentTable(
                            contentValues);
                    QueryDatabase.getInstance().closeDb();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("TechnicianJobRouteId", jsonDataObj.optString("TechnicianJobRouteId"));
                    values.put("TechnicianId", jsonDataObj.optString("TechnicianId"));
                    values.put("JobCount", jsonDataObj.optString("JobCount"));
                    values.put("CustomerName", jsonDataObj.optString("CustomerName"));
                    // The route row takes CityState from FullAddress and FromDate from
                    // AppointmentDate. DisplayOrder and IsActive are stored as text here, so true
                    // becomes "true", whereas the appointment branch stores them as int and
                    // boolean.
                    values.put("CityState", jsonDataObj.optString("FullAddress"));
                    values.put("ApptTimeframeRequest", jsonDataObj.optString("ApptTimeframeRequest"));
                    values.put("ApptTimeframe", jsonDataObj.optString("ApptTimeframe"));
                    values.put("IsMultipleDays", jsonDataObj.optBoolean("IsMultipleDays"));
                    values.put("FromDate", jsonDataObj.optString("AppointmentDate"));
                    values.put("ToDate", jsonDataObj.optString("ToDate"));
                    values.put("RouteType", jsonDataObj.optString("RouteType"));
                    values.put("DisplayOrder", jsonDataObj.optString("DisplayOrder"));
                    values.put("IsActive", jsonDataObj.optString("IsActive"));
                    values.put("CreatedBy", jsonDataObj.optString("CreatedBy"));
                    values.put("CreatedDate", jsonDataObj.optString("CreatedDate"));
                    values.put("ModifiedBy", jsonDataObj.optString("ModifiedBy"));
                    values.put("ModifiedDate", jsonDataObj.optString("ModifiedDate"));
                    values.put("is_sync", true);
                    values.put("is_sync2", true);

                    String sync_date = Utility.getCurrentSyncDateTime();
                    values.put("sync_date", sync_date);
                    values.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

                    QueryDatabase.getInstance().openDb();
                    QueryDatabase.getInstance().insertToTechnicianJobRoutesTable(values);

                    QueryDatabase.getInstance().closeDb();

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }

    }

}
