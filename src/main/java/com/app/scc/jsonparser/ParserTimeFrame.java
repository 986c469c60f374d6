/*
 * Turns the server's time-frame response into rows of the local time-frame table and reports the
 * outcome on the same ClsNetworkResponse it was built with. parse reads the envelope fields and
 * saves the token and its expiry to preferences. It writes one row per TimeframeList entry when
 * Status is true and Data is present. It then fills in the success, token-expired,
 * password-changed and display-message fields and drops the raw JSON. A malformed body is reported
 * as a failure with a fixed message instead of being thrown.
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

public class ParserTimeFrame extends AbstractParser implements DatabaseTables {

    public ParserTimeFrame(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public ClsNetworkResponse parse() {
        try {
            String result_in_json = clsResponse.getResult_String();

            JSONObject mainObject = new JSONObject(result_in_json);
            boolean status = mainObject.optBoolean("Status");
            String message = mainObject.optString("Message");

            String strToken = mainObject.optString("Token");
            String strTokenExpiredTime = mainObject.optString("TokenExpiredTime");
            boolean strIsPasswordChanged = mainObject.optBoolean("IsPasswordChanged");
            boolean strExpired = mainObject.optBoolean("Expired");

            // The token is saved before Status is checked, so a failed response also replaces it;
            // a missing Token key yields an empty string from optString.
            PreferenceData.setToken(strToken);
            PreferenceData.setTokenExpiredTime(strTokenExpiredTime);

            if (status) {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the insert loop while success still follows Status.
                if (!mainObject.isNull("Data")) {
                    JSONObject dataObject = mainObject.getJSONObject("Data");
                    JSONArray jsonarray = dataObject.getJSONArray("TimeframeList");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        ContentValues mContentValues = new ContentValues();
                        mContentValues.put("TimeframeId", jsonobject.optString("TimeframeId"));
                        mContentValues.put("CategoryId", jsonobject.optString("CategoryId"));
                        mContentValues.put("TimeSlot", jsonobject.optString("TimeSlot"));
                        mContentValues.put("IsActive", jsonobject.optBoolean("IsActive"));
                        mContentValues.put("CreatedBy", jsonobject.optString("CreatedBy"));
                        mContentValues.put("CreatedDate", jsonobject.optString("CreatedDate"));
                        mContentValues.put("ModifiedBy", jsonobject.optString("ModifiedBy"));
                        mContentValues.put("ModifiedDate", jsonobject.optString("ModifiedDate"));
                        mContentValues.put("DisplayIndex", jsonobject.optString("DisplayIndex"));

                        // Rows built from server data are marked as already synced.
                        mContentValues.put("is_sync", true);
                        String currentSyncDateTime = Utility.getCurrentSyncDateTime();
                        mContentValues.put("sync_date", currentSyncDateTime);
                        // The millis value is derived from the same date-time string, so both
                        // columns describe one instant.
                        mContentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(currentSyncDateTime));

                        // The database is opened and closed around each insert; three entries give
                        // three open/insert/close cycles.
                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().insertToTimeFrameTable(mContentValues);
                        QueryDatabase.getInstance().closeDb();
                    }
                }
            }

            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(strExpired);
            clsResponse.setIsPasswordChanged(strIsPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // The raw JSON is cleared only after all rows are written; the response then carries
            // flags and a message but no payload object.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            // Rows inserted before the failing element remain in the table; only JSONException is
            // caught here.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;

    }
}
