/*
 * Saves the server's zone list, including each zone's GeometryArea and Color strings, into the
 * local zones table and reports the result on the shared ClsNetworkResponse. parse reads the
 * envelope and stores the token and expiry. When Status is true and Data is present, it passes
 * ZoneList to parseArrayList, which inserts every element inside one database open/close pair. A
 * JSONException at any step is reported as a failed response with a fixed message.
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

public class ParserZones extends AbstractParser implements DatabaseTables {

    public ParserZones(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray arrays) throws JSONException {
        // A single open spans all inserts; an empty ZoneList still opens and closes once.
        QueryDatabase.getInstance().openDb();
        for (int i = 0; i < arrays.length(); i++) {
            JSONObject object = arrays.getJSONObject(i);
            ContentValues mContentValues = new ContentValues();

            mContentValues.put("ZoneId", object.optString("ZoneId"));
            mContentValues.put("OfficeId", object.optString("OfficeId"));
            mContentValues.put("Name", object.optString("Name"));
            // GeometryArea is stored as the raw string the server sends, without parsing.
            mContentValues.put("GeometryArea", object.optString("GeometryArea"));
            mContentValues.put("Color", object.optString("Color"));
            mContentValues.put("IsActive", object.optBoolean("IsActive"));
            mContentValues.put("CreatedBy", object.optString("CreatedBy"));
            mContentValues.put("CreatedDate", object.optString("CreatedDate"));
            mContentValues.put("ModifiedBy", object.optString("ModifiedBy"));
            mContentValues.put("ModifiedDate", object.optString("ModifiedDate"));

            // Marked as synced with a parse-time stamp; the millis column is derived from the same
            // string.
            mContentValues.put("is_sync", true);
            String currentSyncDateTime = Utility.getCurrentSyncDateTime();
            mContentValues.put("sync_date", currentSyncDateTime);
            mContentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(currentSyncDateTime));

            QueryDatabase.getInstance().insertToZonesTable(mContentValues);
        }
        QueryDatabase.getInstance().closeDb();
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

            // Saved before the Status check, so even a failed response replaces the stored token.
            PreferenceData.setToken(strToken);
            PreferenceData.setTokenExpiredTime(strTokenExpiredTime);

            if (status) {
                if (!mainObject.isNull("Data")) {
                    JSONObject dataObject = mainObject.getJSONObject("Data");
                    // Throws if Data lacks ZoneList, which the catch reports as a malformed
                    // response.
                    JSONArray arrays = dataObject.getJSONArray("ZoneList");

                    parseArrayList(arrays);
                }
            }

            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(strExpired);
            clsResponse.setIsPasswordChanged(strIsPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // Cleared last, after the zones have been written.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
