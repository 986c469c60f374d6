/*
 * Saves the received-payment records from one page of a server response into the local database
 * and passes the paging data back to the caller. parse() saves the token, then, when Status is
 * true and Data is present, gives Data.ReceivedPaymentList to parseArrayList for one insert per
 * element. It copies NextPage and HasNextPage into the response, and a caller can use them to ask
 * for the following page.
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

public class ParserReceivedPayments extends AbstractParser implements DatabaseTables {


    public ParserReceivedPayments(ClsNetworkResponse clsNetworkResponse) {
        clsResponse = clsNetworkResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        // The database stays open across the whole loop and is closed only after the last element
        // has been inserted.
        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ContentValues valus = new ContentValues();

            // String columns take an empty string from optString when a key is missing, while
            // IsReconciled falls back to false.
            valus.put("ReceivedPaymentId", jsonObj.optString("ReceivedPaymentId"));
            valus.put("TransactionNumber", jsonObj.optString("TransactionNumber"));
            valus.put("FundTypeId", jsonObj.optString("FundTypeId"));
            valus.put("ReceivedAmount", jsonObj.optString("ReceivedAmount"));
            valus.put("ReceivedDate", jsonObj.optString("ReceivedDate"));
            valus.put("ReceivedBy", jsonObj.optString("ReceivedBy"));
            valus.put("InvoiceId", jsonObj.optString("InvoiceId"));
            valus.put("JobId", jsonObj.optString("JobId"));
            valus.put("LinkUpAmount", jsonObj.optString("LinkUpAmount"));
            valus.put("CustomerId", jsonObj.optString("CustomerId"));
            valus.put("OrderNumber", jsonObj.optString("OrderNumber"));
            valus.put("IsReconciled", jsonObj.optBoolean("IsReconciled"));
            valus.put("ReconciliationDate", jsonObj.optString("ReconciliationDate"));
            // This is the only column here read with optInt, so a missing or non-numeric value
            // stores 0 rather than a string.
            valus.put("ReconcilingDepositId", jsonObj.optInt("ReconcilingDepositId"));
            valus.put("UniqueNumber", jsonObj.optString("UniqueNumber"));
            valus.put("is_sync", true);

            // Each row gets its own timestamp, with the millis derived from the same string, so
            // rows from one page can differ slightly in time.
            String curDateTime = Utility.getCurrentSyncDateTime();
            valus.put("sync_date", curDateTime);
            valus.put("sync_date_millis", Utility.getCurrentSyncMillis(curDateTime));

            queryDatabase.insertToReceivedPaymentsTable(valus);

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

            // The token is saved before Status is looked at, so even a failed response replaces
            // the stored token.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokexpirationTime);

            if (status) {
                if (!jsonObj.isNull("Data")) {
                    JSONObject dataJson = jsonObj.getJSONObject("Data");
                    // A Data object without ReceivedPaymentList makes getJSONArray throw, and
                    // control jumps to the catch before any paging values are set.
                    parseArrayList(dataJson.getJSONArray("ReceivedPaymentList"));                    
                }
            }
            // The paging fields are read even when Status is false or Data is null; when they are
            // missing, the result is an empty page string and false.
            String nextPage = jsonObj.optString("NextPage");
            boolean hasnextpage = jsonObj.optBoolean("HasNextPage");

            clsResponse.setHasNextPage(hasnextpage);
            clsResponse.setNextPageNumber(nextPage);
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // On failure the paging fields keep their earlier values, so a caller that checks only
            // HasNextPage could see the flag from an earlier page.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }


        return clsResponse;
    }
}
