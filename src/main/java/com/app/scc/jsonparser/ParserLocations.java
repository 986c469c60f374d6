/*
 * Saves the list of locations sent by the server into the local locations table and reports the
 * reply's status on the response object. parse() stores the returned token and its expiry. When
 * Status is true and Data is present, it gives LocationList to parseArrayList, which inserts one
 * synced row per element inside a single open and close of the shared database. No paging keys are
 * read here, so the response's next-page fields keep whatever they held.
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
public class ParserLocations extends AbstractParser implements DatabaseTables {


    public ParserLocations(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        // The database is opened once for the whole batch; an empty list still opens and closes
        // it.
        queryDatabase.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {

            // getJSONObject throws for a non-object element, which stops the batch with the
            // earlier rows already inserted.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ContentValues values = new ContentValues();

            values.put("LocationId", jsonObject.optString("LocationId"));
            values.put("Name", jsonObject.optString("Name"));
            // The three flags use optBoolean, so a missing key stores false; the ids are kept as
            // strings and are empty when missing.
            values.put("IsActive", jsonObject.optBoolean("IsActive"));
            values.put("CreatedBy", jsonObject.optString("CreatedBy"));
            values.put("CreatedDate", jsonObject.optString("CreatedDate"));
            values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
            values.put("OfficeId", jsonObject.optString("OfficeId"));
            values.put("TechnicianId", jsonObject.optString("TechnicianId"));
            values.put("IsDefaultLocation", jsonObject.optBoolean("IsDefaultLocation"));
            values.put("IsReturnLocation", jsonObject.optBoolean("IsReturnLocation"));

            values.put("is_sync", true);
            // Each row gets its own current sync time, and the millis column is computed from that
            // same string.
            String upadatedDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", upadatedDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(upadatedDate));

            queryDatabase.insertToLocationsTable(values);
        }

        queryDatabase.closeDb();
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
            // stored token, with an empty string if it is absent.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiryTime);

            if (success) {
                // Absent or null Data yields no rows, but success can stay true. A missing
                // LocationList throws into the catch.
                if (!jsonObject.isNull("Data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    JSONArray tempJsonArray = dataObject.getJSONArray("LocationList");

                    parseArrayList(tempJsonArray);
                }
            }

            clsResponse.setSuccess(success);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // The rows live in the database, so no object is attached, and the raw reply is
            // dropped once it has been consumed.
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(msg));
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure, only success and the display message change.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }
}
