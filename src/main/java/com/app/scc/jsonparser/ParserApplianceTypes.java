/*
 * Stores appliance types from a sync response in the local database. parse() saves the token. When
 * Status is true and Data is present, it passes Data.ApplianceTypeList to parseArrayList, and
 * MasterDataParser calls parseArrayList directly. Each element becomes one inserted row marked as
 * synced, and the paging and status fields end up on the shared response.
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

public class ParserApplianceTypes extends AbstractParser implements DatabaseTables {

    public ParserApplianceTypes(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }


    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        JSONObject jsonChild;

        QueryDatabase database = QueryDatabase.getInstance();
        database.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {

            jsonChild = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();

            values.put("ApplianceTypeId", jsonChild.optString("ApplianceTypeId"));
            values.put("Name", jsonChild.optString("Name"));
            // IsActive is false when absent, so an entry without it is stored as inactive.
            values.put("IsActive", jsonChild.optBoolean("IsActive"));
            values.put("CreatedBy", jsonChild.optString("CreatedBy"));
            values.put("CreatedDate", jsonChild.optString("CreatedDate"));
            values.put("ModifiedBy", jsonChild.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonChild.optString("ModifiedDate"));
            values.put("is_sync", true);
            // The sync timestamp is taken per row, so rows in a long batch can carry slightly
            // different sync_date values; the millis column is computed from that same string.
            String syncDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", syncDate);
            long syncMillis = Utility.getCurrentSyncMillis(syncDate);
            values.put("sync_date_millis", syncMillis);

            database.insertToApplianceTypesTable(values);

        }

        database.closeDb();

    }


    public ClsNetworkResponse parse() {

        try {

            JSONObject json = new JSONObject(clsResponse.getResult_String());
            boolean status = json.optBoolean("Status");
            String msg = json.optString("Message");
            String token = json.optString("Token");
            String tokenExpiredTime = json.optString("TokenExpiredTime");
            boolean isPasswordChanged = json.optBoolean("IsPasswordChanged");
            boolean expired = json.optBoolean("Expired");

            // Saved before the status check, so the stored token is replaced even when the call
            // fails.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiredTime);

            if (status) {
                if (!json.isNull("Data")) {
                    JSONObject jsonData = json.getJSONObject("Data");
                    // getJSONArray throws if ApplianceTypeList is missing, which leads to the
                    // catch block and reports JSON_ERROR instead of success.
                    JSONArray jobJsonArray = jsonData.getJSONArray("ApplianceTypeList");
                    parseArrayList(jobJsonArray);
                }
            }
            String nextPage = json.optString("NextPage");
            boolean hasNextPage = json.optBoolean("HasNextPage");
            clsResponse.setHasNextPage(hasNextPage);
            clsResponse.setNextPageNumber(nextPage);
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(expired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // No object is attached; the parsed rows exist only in the database.
            clsResponse.setObject(null);
            msg = Utility.filter(msg);
            clsResponse.setDispMessage(msg);
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage(JSON_ERROR);
        }
        return clsResponse;
    }

}
