/*
 * Stores the parts catalogue from a server response in the local database and reports the outcome
 * through the response object. parse reads the header, saves the token and expiry, and when Status
 * is true and Data is not null sends Data.PartList to parseArrayList, which inserts one row per
 * part with the database opened once for the batch. The header flags and filtered message are
 * copied back into the response, or a fixed failure message is set if any JSONException occurs.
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
 * This class is used to parse response data and saved it to database as per jsonData response.
 */

public class ParserParts extends AbstractParser implements DatabaseTables {

    public ParserParts(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    /**
     * One open and close pair wraps the whole batch; getJSONObject on a non-object element throws
     * out of the loop before closeDb, after the earlier parts are inserted.
     */
    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        ContentValues values;
        JSONObject jsonObject;
        QueryDatabase.getInstance().openDb();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);

            values = new ContentValues();
            values.put("PartId", jsonObject.optString("PartId"));
            values.put("PartNumber", jsonObject.optString("PartNumber"));
            values.put("Make", jsonObject.optString("Make"));
            values.put("ApplianceTypeId", jsonObject.optString("ApplianceTypeId"));
            values.put("Description", jsonObject.optString("Description"));
            values.put("Cost", jsonObject.optString("Cost"));
            values.put("Retail", jsonObject.optString("Retail"));
            // Copied as a single string; optString turns a non-string value such as an array into
            // its JSON text.
            values.put("CrossRefPartIds", jsonObject.optString("CrossRefPartIds"));
            // The flags use optBoolean, so a missing key stores false.
            values.put("IsDiscontinuedPart", jsonObject.optBoolean("IsDiscontinuedPart"));
            values.put("SubbedPart", jsonObject.optString("SubbedPart"));
            values.put("PreferredVendorId", jsonObject.optString("PreferredVendorId"));
            values.put("SpecialAttnNotes", jsonObject.optString("SpecialAttnNotes"));
            values.put("IsActive", jsonObject.optBoolean("IsActive"));
            values.put("CreatedBy", jsonObject.optString("CreatedBy"));
            values.put("CreatedDate", jsonObject.optString("CreatedDate"));
            values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));

            values.put("is_sync", true);
            // Each part gets its own timestamp, and the millis column is derived from that same
            // string.
            String syncDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", syncDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

            QueryDatabase.getInstance().insertToPartsTable(values);
        }
        QueryDatabase.getInstance().closeDb();
    }

    @Override
    public ClsNetworkResponse parse() {
        try {
            JSONObject jsonRoot = new JSONObject(clsResponse.getResult_String());

            boolean isSuccess = jsonRoot.optBoolean("Status");
            String message = jsonRoot.optString("Message");
            String token = jsonRoot.optString("Token");
            String tokenExpiredTime = jsonRoot.optString("TokenExpiredTime");
            boolean isPasswordChanged = jsonRoot.optBoolean("IsPasswordChanged");
            boolean isTokenExpired = jsonRoot.optBoolean("Expired");

            // Set before the Status check, so even a failed reply replaces the stored token and
            // expiry.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiredTime);

            if (isSuccess) {
                // Missing or JSON null Data means the Status is reported as sent, with no rows
                // inserted.
                if (!jsonRoot.isNull("Data")) {
                    JSONObject jsonData = jsonRoot.getJSONObject("Data");
                    // Throws if Data lacks a PartList array, which the catch reports as a
                    // malformed response.
                    JSONArray jsonArray = jsonData.getJSONArray("PartList");
                    parseArrayList(jsonArray);
                }
            }

            clsResponse.setSuccess(isSuccess);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // Only success and the message change here; the raw string and the other flags keep
            // their earlier values.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
