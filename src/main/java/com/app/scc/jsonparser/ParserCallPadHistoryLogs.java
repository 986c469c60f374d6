/*
 * Stores the call pad history log list from a server response in the local history log table.
 * parse saves the token and its expiry in preferences. When Status is true and Data is present, it
 * passes CallPadHistoryLogList to parseArrayList. parseArrayList opens the database once, inserts
 * one row per log entry stamped with the current sync time, and closes the database after the
 * loop. The response object is then filled with the status flags and the filtered message, with
 * its data object set to null and its raw body cleared.
 */
package com.app.scc.jsonparser;

import android.content.ContentValues;

import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserCallPadHistoryLogs extends AbstractParser implements
        DatabaseTables {

    /**
     * The response holds the raw body parse reads and is the same object parse updates and
     * returns.
     */
    public ParserCallPadHistoryLogs(ClsNetworkResponse response_) {
        clsResponse = response_;
    }

    @Override
    public ClsNetworkResponse parse() {

        try {
            // A body that is not a JSON object throws JSONException into the catch below, which
            // sets only success and the display message; the token, the flags and the raw body are
            // left as they were.
            JSONObject jobj = new JSONObject(clsResponse.getResult_String());
            String message = "";
            JSONObject jsonDataObj = null;
            String token = "";

            boolean success_Key = jobj.optBoolean("Status");
            message = jobj.optString("Message");
            token = jobj.optString("Token");
            String token_expiredTime = jobj.optString("TokenExpiredTime");
            boolean IsPasswordChanged = jobj.optBoolean("IsPasswordChanged");
            boolean tokenExpired = jobj.optBoolean("Expired");

            // These are written before Status is checked, so even a failed response replaces the
            // stored token, with an empty string if Token is absent.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(token_expiredTime);

            if (success_Key) {

                // If Status is true but Data is absent or JSON null, no rows are written and
                // success is still reported; a Data object lacking CallPadHistoryLogList throws
                // JSONException and is reported as a failure.
                if (!jobj.isNull("Data")) {
                    jsonDataObj = jobj.getJSONObject("Data");

                    JSONArray jsonDataAray = jsonDataObj
                            .getJSONArray("CallPadHistoryLogList");

                    StringBuilder builder = new StringBuilder();
                    ArrayList<String> selectionArgs = new ArrayList<>();

                    setBuiilderValue(builder);

                    // Rows inserted before a failing entry are kept even though the response is
                    // then marked failed.
                    parseArrayList(jsonDataAray);

                }

            }

            clsResponse.setSuccess(success_Key);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(IsPasswordChanged);
            // No data object is returned; the logs are read back from the database.
            clsResponse.setObject(null);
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

    private void setBuiilderValue(StringBuilder builder) {

        builder.append("INSERT INTO "
                + "CallPadHistoryLogs");
        builder.append(" (");
        builder.append("CreatedDate,CallPadHistoryLogId,CallPadId,JobId,DateTime,Type,EnumId,ViewingLevel,Note,Document,DocumentUrl,CreatedBy,CreatedByName,CreatedDate,ModifiedBy,ModifiedDate,sync_date");
        builder.append(") ");
    }

    private ArrayList setSelctionArgs(ArrayList<String> selectionArgs,
                                      JSONObject jsonDataObj) {

        selectionArgs.add(jsonDataObj.optString("CreatedDate_"));
        selectionArgs.add(jsonDataObj.optString("CallPadHistoryLogId"));
        selectionArgs.add(jsonDataObj.optString("JobAppointmentId"));
        selectionArgs.add(jsonDataObj.optString("CallPadId"));
        selectionArgs.add(jsonDataObj.optString("JobId"));
        selectionArgs.add(jsonDataObj.optString("DateTime"));
        selectionArgs.add(jsonDataObj.optString("Type"));
        selectionArgs.add(jsonDataObj.optString("EnumId "));
        selectionArgs.add(jsonDataObj.optString("Note"));
        selectionArgs.add(jsonDataObj.optString("Document"));
        selectionArgs.add(jsonDataObj.optString("DocumentUrl"));
        selectionArgs.add(jsonDataObj.optString("CreatedBy"));
        selectionArgs.add(jsonDataObj.optString("CreatedByName"));
        selectionArgs.add(jsonDataObj.optString("CreatedDate"));
        selectionArgs.add(jsonDataObj.optString("ModifiedBy"));
        selectionArgs.add(jsonDataObj.optString("ModifiedDate"));

        selectionArgs.add(Utility.getCurrentSyncDateTime());
        return selectionArgs;

    }

    @Override
    public void parseArrayList(JSONArray jsonRsultAray) throws JSONException {

        QueryDatabase instance = QueryDatabase.getInstance();
        // One open spans the whole loop, and a JSONException from a non-object entry leaves before
        // closeDb.
        instance.openDb();

        for (int i = 0; i < jsonRsultAray.length(); i++) {

            JSONObject jsonDataObj = jsonRsultAray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put("CreatedDate", jsonDataObj.optString("CreatedDate_"));
            contentValues.put("CallPadHistoryLogId", jsonDataObj.optString("CallPadHistoryLogId"));
            contentValues.put("JobAppointmentId", jsonDataObj.optString("JobAppointmentId"));
            contentValues.put("CallPadId", jsonDataObj.optString("CallPadId"));
            contentValues.put("JobId", jsonDataObj.optString("JobId"));
            contentValues.put("DateTime", jsonDataObj.optString("DateTime"));
            contentValues.put("Type", jsonDataObj.optString("Type"));
            contentValues.put("EnumId", jsonDataObj.optString("EnumId "));
            contentValues.put("ViewingLevel", jsonDataObj.optString("EnumId "));

            contentValues.put("Note", jsonDataObj.optString("Note"));
            contentValues.put("Document", jsonDataObj.optString("Document"));
            contentValues.put("DocumentUrl", jsonDataObj.optString("DocumentUrl"));

            // IsStickyNote defaults to false when absent, and the text fields default to empty
            // strings.
            contentValues.put("IsStickyNote", jsonDataObj.optBoolean("IsStickyNote"));
            contentValues.put("CreatedBy", jsonDataObj.optString("CreatedBy"));
            contentValues.put("CreatedByName", jsonDataObj.optString("CreatedByName"));
            contentValues.put("CreatedDate", jsonDataObj.optString("CreatedDate"));
            contentValues.put("ModifiedBy", jsonDataObj.optString("ModifiedBy"));
            contentValues.put("ModifiedDate", jsonDataObj.optString("ModifiedDate"));
            contentValues.put("is_sync", true);

            // sync_date_millis is computed from this same timestamp string rather than from a
            // second clock read, and each row gets its own timestamp as the loop runs.
            String sync_date = Utility.getCurrentSyncDateTime();
            contentValues.put("sync_date", sync_date);
            contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));


            instance.insertToCallPadHistoryLogsTable(contentValues);


        }

        instance.closeDb();

    }
}
