/*
 * Stores sales-ledger entries from one page of a server response in the local database and returns
 * the paging state. parse() saves the token, then, when Status is true and Data is present, passes
 * Data.SalesLedgerList to parseArrayList. That method inserts one row per element inside a single
 * open/close of the database. NextPage and HasNextPage are copied into the response afterwards so
 * the caller can decide whether to ask for the next page.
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

public class ParserSalesLedger extends AbstractParser implements DatabaseTables {

    public ParserSalesLedger(ClsNetworkResponse clsNetworkResponse) {
        clsResponse = clsNetworkResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        // The database is opened before the loop and closed after it, so all inserts for the page
        // share one open session.
        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ContentValues valus = new ContentValues();

            // All amounts and ids are stored as strings exactly as optString returns them, which
            // is an empty string for any missing key.
            valus.put("SalesLedgerId", jsonObj.optString("SalesLedgerId"));
            valus.put("InvoiceId", jsonObj.optString("InvoiceId"));
            valus.put("PartsAmount", jsonObj.optString("PartsAmount"));
            valus.put("ShippingHandlingAmount", jsonObj.optString("ShippingHandlingAmount"));
            valus.put("LaborAmount", jsonObj.optString("LaborAmount"));
            valus.put("ServiceCallRate", jsonObj.optString("ServiceCallRate"));
            valus.put("OtherRate", jsonObj.optString("OtherRate"));
            valus.put("TaxAmount", jsonObj.optString("TaxAmount"));
            valus.put("PaidAmount", jsonObj.optString("PaidAmount"));
            valus.put("EntryTypeId", jsonObj.optString("EntryTypeId"));
            valus.put("JobId", jsonObj.optString("JobId"));
            valus.put("CustomerId", jsonObj.optString("CustomerId"));
            valus.put("POSCustomerId", jsonObj.optString("POSCustomerId"));
            valus.put("CreatedDate", jsonObj.optString("CreatedDate"));
            valus.put("is_sync", true);

            // The sync time is read once per row, and its millis come from the same string, which
            // keeps the two columns consistent.
            String curDateTime = Utility.getCurrentSyncDateTime();
            valus.put("sync_date", curDateTime);
            valus.put("sync_date_millis", Utility.getCurrentSyncMillis(curDateTime));

            queryDatabase.insertToSalesLedgerTable(valus);

        }
        queryDatabase.closeDb();
    }

    @Override
    public ClsNetworkResponse parse() {

        try {
            JSONObject jsonObj = new JSONObject(clsResponse.getResult_String());

            boolean status = jsonObj.optBoolean("Status");
            String message = jsonObj.optString("Message");
            String token = jsonObj.optString("Token");
            String tokexpirationTime = jsonObj.optString("TokenExpiredTime");
            boolean isPasswordChanged = jsonObj.optBoolean("IsPasswordChanged");
            boolean tokenExpired = jsonObj.optBoolean("Expired");

            // This runs before the Status check, so a failed response still replaces the saved
            // token and expiry.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokexpirationTime);

            if (status) {
                if (!jsonObj.isNull("Data")) {
                    JSONObject dataJson = jsonObj.getJSONObject("Data");
                    // A Data object without SalesLedgerList throws here, which skips the paging
                    // fields and goes straight to the catch.
                    parseArrayList(dataJson.getJSONArray("SalesLedgerList"));                    
                }
            }
            // Paging is read whether or not Status is true; when the keys are absent, nextPage is
            // empty and hasnextpage is false.
            String nextPage = jsonObj.optString("NextPage");
            boolean hasnextpage = jsonObj.optBoolean("HasNextPage");

            clsResponse.setHasNextPage(hasnextpage);
            clsResponse.setNextPageNumber(nextPage);
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // The entries have already been written to the database, so no object is attached, and
            // the raw string is released.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // After a failure, rows already inserted stay in the table, and the paging fields keep
            // their earlier values.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
