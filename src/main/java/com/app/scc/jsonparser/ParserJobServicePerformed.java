/*
 * Loads the service-performed entries of jobs from a server reply into the local service-performed
 * table. It also fills the response object with status, paging and message fields. parse() saves
 * the returned token and its expiry, then, only when Status is true and Data is present, passes
 * JobServicePerformedList to parseArrayList. That method opens the shared database once, inserts
 * one row per array element marked as synced, and closes the database.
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

public class ParserJobServicePerformed extends AbstractParser implements DatabaseTables {

    public ParserJobServicePerformed(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        // A non-object element makes getJSONObject throw, leaving the earlier rows inserted.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();

            values.put("ServicePerformedId", jsonObject.optString("ServicePerformedId"));
            values.put("InvoiceId", jsonObject.optString("InvoiceId"));
            // DateTime, StartTime and EndTime are kept as the server's strings without being
            // parsed, and missing keys become empty strings.
            values.put("DateTime", jsonObject.optString("DateTime"));
            values.put("JobId", jsonObject.optString("JobId"));
            values.put("Description", jsonObject.optString("Description"));
            values.put("StartTime", jsonObject.optString("StartTime"));
            values.put("EndTime", jsonObject.optString("EndTime"));
            // Each row is flagged as synced and stamped with the current sync time; the millis
            // value is derived from that same string.
            values.put("is_sync", true);
            String upadatedDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", upadatedDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(upadatedDate));

            queryDatabase.insertToJobServicePerformedTable(values);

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

            // The token is stored even when Status is false, and it becomes an empty string if the
            // reply carries no Token.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiryTime);

            if (success) {
                // With Data absent or null, nothing is inserted, yet the result can still be a
                // success. A missing list key throws into the catch.
                if (!jsonObject.isNull("Data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    JSONArray tempJsonArray = dataObject
                            .getJSONArray("JobServicePerformedList");

                    parseArrayList(tempJsonArray);
                }
            }

            // A missing NextPage gives an empty string, and a missing HasNextPage gives false, so
            // the response reports no further page.
            String nextPageNumber = jsonObject.optString("NextPage");
            boolean hasNextPage = jsonObject.optBoolean("HasNextPage");
            clsResponse.setHasNextPage(hasNextPage);
            clsResponse.setNextPageNumber(nextPageNumber);
            clsResponse.setSuccess(success);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(msg));
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error, only success and the message are set; the paging fields keep their
            // earlier values.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }
}
