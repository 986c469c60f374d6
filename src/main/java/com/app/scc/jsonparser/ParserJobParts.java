/*
 * Stores the job parts list from a server reply in the local job-parts table and reports the
 * reply's status on the response object. parse() saves the returned token, and when Status is true
 * and Data is present it passes JobPartList to parseArrayList. parseArrayList inserts one synced
 * row per element between a single open and close of the shared database. No paging keys are read
 * here, so the response's next-page fields are left untouched.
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

/**
 * This class will parse the list and insert it into the database.
 */
public class ParserJobParts extends AbstractParser implements DatabaseTables {


    public ParserJobParts(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public ClsNetworkResponse parse() {

        try {

            JSONObject jsonObject = new JSONObject(clsResponse.getResult_String());

            boolean success = jsonObject.optBoolean("Status");
            String msg = jsonObject.optString("Message");
            boolean isPasswordChanged = jsonObject.optBoolean("IsPasswordChanged");
            boolean isTokenExpired = jsonObject.optBoolean("Expired");

            String token = jsonObject.optString("Token");
            String tokenExpiryTime = jsonObject.optString("TokenExpiredTime");

            // The token is saved before Status is checked, so even a failed reply replaces the
            // stored token.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiryTime);

            if (success) {
                // Absent or null Data gives a successful result with no rows. A missing
                // JobPartList throws and ends in the catch with success false.
                if (!jsonObject.isNull("Data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    JSONArray tempJsonArray = dataObject.getJSONArray("JobPartList");
                    parseArrayList(tempJsonArray);
                }
            }

            clsResponse.setSuccess(success);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(msg));
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        // Quantities and ids are stored as strings, and missing keys become empty strings. An
        // element that is not an object throws, leaving the earlier rows inserted.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();

            values.put("PartLocationId", jsonObject.optString("PartLocationId"));
            values.put("JobPartId", jsonObject.optString("JobPartId"));
            values.put("JobId", jsonObject.optString("JobId"));
            values.put("Qty", jsonObject.optString("Qty"));
            values.put("PartNumber", jsonObject.optString("PartNumber"));
            // Only the four audit columns pass through Utility.filter; the other fields are stored
            // exactly as read.
            values.put("CreatedBy", Utility.filter(jsonObject.optString( "CreatedBy")));
            values.put("CreatedDate", Utility.filter(jsonObject.optString( "CreatedDate")));
            values.put("ModifiedBy", Utility.filter(jsonObject.optString("ModifiedBy")) );
            values.put("ModifiedDate",Utility.filter(jsonObject.optString( "ModifiedDate")));

            values.put("is_sync", true);
            // Each row is stamped separately, and the millis column is computed from the same date
            // string, so the two columns stay consistent.
            String upadatedDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", upadatedDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(upadatedDate));

            queryDatabase.insertToJobpartsTable(values);

        }

        queryDatabase.closeDb();
    }
}
