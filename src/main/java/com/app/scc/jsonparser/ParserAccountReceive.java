/*
 * Stores account-receivable records from a sync response in the local database. parse() saves the
 * returned token. When Status is true and Data is present, it passes AccountReceiveList to
 * parseArrayList, which inserts one row per element. MasterDataParser calls parseArrayList
 * directly with its own list. Paging and status flags are then copied onto the shared response.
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

public class ParserAccountReceive extends AbstractParser implements DatabaseTables {

    public ParserAccountReceive(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        int i = 0;
        JSONObject jsonChild;

        QueryDatabase database = QueryDatabase.getInstance();
        database.openDb();
        for (; i < jsonArray.length(); i++) {
            jsonChild = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();

            // Missing string fields are stored as empty strings, because optString returns empty
            // rather than null.
            values.put("AccountReceiveId", jsonChild.optString("AccountReceiveId"));
            values.put("JobId", jsonChild.optString("JobId"));
            values.put("InvoiceId", jsonChild.optString("InvoiceId"));
            values.put("BillingName", jsonChild.optString("BillingName"));
            values.put("PaidDate", jsonChild.optString("PaidDate"));
            values.put("CreatedBy", jsonChild.optString("CreatedBy"));
            values.put("CreatedDate", jsonChild.optString("CreatedDate"));
            values.put("ModifiedBy", jsonChild.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonChild.optString("ModifiedDate"));
            values.put("Comment", jsonChild.optString("Comment"));
            values.put("SnoozeTime", jsonChild.optString("SnoozeTime"));
            // IsSnooze defaults to false when it is absent and is stored as a boolean.
            values.put("IsSnooze", jsonChild.optBoolean("IsSnooze"));
            values.put("POSCustomerId", jsonChild.optString("POSCustomerId"));

            // Rows that come from the server are marked as synced. sync_date_millis is derived
            // from the same sync_date string, so the two columns agree.
            values.put("is_sync", true);
            String syncDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", syncDate);
            long syncMillis = Utility.getCurrentSyncMillis(syncDate);
            values.put("sync_date_millis", syncMillis);

            database.insertToAccountReceiveTable(values);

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

            // The token is saved before Status is checked, so even a failed response replaces the
            // stored token, with an empty string if Token is absent.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiredTime);

            if (status) {
                if (!json.isNull("Data")) {
                    JSONObject jsonData = json.getJSONObject("Data");
                    JSONArray jobJsonArray = jsonData.getJSONArray("AccountReceiveList");
                    parseArrayList(jobJsonArray);
                }
            }

            // A missing NextPage reads as empty and a missing HasNextPage as false, so a response
            // without paging fields reports no further page.
            String nextPage = json.optString("NextPage");
            boolean hasNextPage = json.optBoolean("HasNextPage");
            clsResponse.setHasNextPage(hasNextPage);
            clsResponse.setNextPageNumber(nextPage);
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(expired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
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
