/*
 * Saves the payment link-up records from a server response into the local payment link-up table.
 * parse() turns the stored result string into JSON and saves the token and its expiry. When Status
 * is true and Data is not null, it passes Data.PaymentLinkUpList to parseArrayList, which inserts
 * one row per element. It then writes the outcome flags into the same response object and returns
 * it.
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

public class ParserPaymentLinkUp extends AbstractParser implements DatabaseTables {

    public ParserPaymentLinkUp(ClsNetworkResponse clsNetworkResponse) {
        clsResponse = clsNetworkResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        // The database is opened once for the whole list and closed after the last insert, so
        // every insert in the loop needs it to be open.
        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ContentValues valus = new ContentValues();

            // Amounts and ids are kept as strings, so a missing key stores an empty string;
            // IsFromPOS becomes false when it is absent.
            valus.put("PaymentLinkUpId", jsonObj.optString("PaymentLinkUpId"));
            valus.put("ReceivedPaymentId", jsonObj.optString("ReceivedPaymentId"));
            valus.put("LinkUpAmount", jsonObj.optString("LinkUpAmount"));
            valus.put("CreatedBy", jsonObj.optString("CreatedBy"));
            valus.put("CreatedDate", jsonObj.optString("CreatedDate"));
            valus.put("InvoiceId", jsonObj.optString("InvoiceId"));
            valus.put("IsFromPOS", jsonObj.optBoolean("IsFromPOS"));
            valus.put("is_sync", true);

            // The time is read once per row, and the millis are computed from that same string, so
            // the two sync columns of a row agree.
            String curDateTime = Utility.getCurrentSyncDateTime();
            valus.put("sync_date", curDateTime);
            valus.put("sync_date_millis", Utility.getCurrentSyncMillis(curDateTime));

            queryDatabase.insertToPaymentLinkUpTable(valus);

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

            // These are written whatever the Status value is, so a failed response still replaces
            // the saved token.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokexpirationTime);

            if (status) {
                // If Data is missing or null, no rows are written but success still follows
                // Status; a Data object without PaymentLinkUpList throws and ends up in the catch.
                if (!jsonObj.isNull("Data")) {
                    JSONObject dataJson = jsonObj.getJSONObject("Data");
                    parseArrayList(dataJson.getJSONArray("PaymentLinkUpList"));
                }
            }
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // Clearing the raw string happens only on the success path; after a parse error it is
            // left in place.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // Any rows already inserted before the exception remain, and the display message is
            // replaced by a fixed retry text.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }
}
