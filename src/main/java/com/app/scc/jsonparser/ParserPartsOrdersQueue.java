/*
 * Copies the part-order-queue records from one server JSON response into the local database, then
 * fills the shared response object with the outcome. parse() reads the raw result string held by
 * clsResponse. It stores the token and its expiry in preferences. When Status is true and Data is
 * present, it hands Data.PartOrderQueueList to parseArrayList, which writes one row per element.
 * It then sets the success, token and password flags on the same response object and returns it.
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

public class ParserPartsOrdersQueue extends AbstractParser implements DatabaseTables {

    /**
     * The response passed in is both the input and the output: parse() reads its result string and
     * writes its flags back into this same object.
     */
    public ParserPartsOrdersQueue(ClsNetworkResponse clsNetworkResponse) {
        clsResponse = clsNetworkResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        // One shared QueryDatabase instance is opened once before the loop and closed once after
        // it, so every row of this list is written through a single open session.
        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ContentValues valus = new ContentValues();
            // A missing key gives an empty string from optString and false from optBoolean;
            // numeric columns go through Utility.getInt with 0 as the second argument.
            valus.put("PartOrderQueueId", jsonObj.optString("PartOrderQueueId"));
            valus.put("PartLocationId", Utility.getInt(jsonObj.optString("PartLocationId"), 0));
            valus.put("JobId", jsonObj.optString("JobId"));
            valus.put("JobPartId", jsonObj.optString("JobPartId"));
            valus.put("OrderQuantity", Utility.getInt(jsonObj.optString("OrderQuantity"), 0));
            valus.put("OrderStatus", Utility.getInt(jsonObj.optString("OrderStatus"), 0));
            valus.put("OrderPlacedDate", jsonObj.optString("OrderPlacedDate"));
            valus.put("CreatedBy", jsonObj.optString("CreatedBy"));
            valus.put("CreatedDate", jsonObj.optString("CreatedDate"));
            valus.put("ModifiedBy", jsonObj.optString("ModifiedBy"));
            valus.put("ModifiedDate", jsonObj.optString("ModifiedDate"));
            // Only ExpectedDate, ReceivedDate and ConfirmDate pass through Utility.filter; the
            // other date strings are stored exactly as optString returns them.
            valus.put("ExpectedDate", Utility.filter(jsonObj.optString("ExpectedDate")));
            valus.put("ReceivedDate", Utility.filter(jsonObj.optString("ReceivedDate")));
            valus.put("Comment", jsonObj.optString("Comment"));
            valus.put("Description", jsonObj.optString("Description"));
            valus.put("Vendor", jsonObj.optString("Vendor"));
            valus.put("VendorLocation", jsonObj.optString("VendorLocation"));
            // The JSON key Availability is written to the column spelled Avability; both spellings
            // must stay as they are for the insert to match the table.
            valus.put("Avability", Utility.getInt(jsonObj.optString("Availability"), 0));
            valus.put("Cost", jsonObj.optString("Cost"));
            valus.put("Retail", jsonObj.optString("Retail"));
            valus.put("PartNumber", jsonObj.optString("PartNumber"));
            valus.put("PartRecordNumber", jsonObj.optString("PartRecordNumber"));
            valus.put("OrderMethod", Utility.getInt(jsonObj.optString("OrderMethod"), 0));
            valus.put("ConfirmDate", Utility.filter(jsonObj.optString("ConfirmDate")));
            valus.put("OrderConfirmationNumber", jsonObj.optString("OrderConfirmationNumber"));
            valus.put("TrackingNumber", jsonObj.optString("TrackingNumber"));
            valus.put("ModelNumber", jsonObj.optString("ModelNumber"));
            valus.put("SerialNumber", jsonObj.optString("SerialNumber"));
            valus.put("VendorInvoiceNumber", jsonObj.optString("VendorInvoiceNumber"));
            valus.put("HoldLocation", jsonObj.optString("HoldLocation"));
            valus.put("PreviousHoldLocation", jsonObj.optString("PreviousHoldLocation"));
            valus.put("IsReturn", jsonObj.optBoolean("IsReturn"));
            valus.put("IsReceived", jsonObj.optBoolean("IsReceived"));
            valus.put("IsConfirm", jsonObj.optBoolean("IsConfirm"));
            valus.put("PONumber", jsonObj.optString("PONumber"));
            valus.put("IsOrdered", jsonObj.optBoolean("IsOrdered"));
            valus.put("IsMoved", jsonObj.optBoolean("IsMoved"));
            valus.put("VendorReceiveInvoiceNumber", jsonObj.optString("VendorReceiveInvoiceNumber"));
            valus.put("is_sync", true);

            // A fresh timestamp is taken for each row, and the millis value is derived from that
            // same string, so sync_date and sync_date_millis always describe the same moment for
            // one row.
            String curDateTime = Utility.getCurrentSyncDateTime();
            valus.put("sync_date", curDateTime);
            valus.put("sync_date_millis", Utility.getCurrentSyncMillis(curDateTime));

            queryDatabase.insertToPartOrdersQueueTable(valus);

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

            // The token is stored before Status is checked, so an unsuccessful response also
            // overwrites it, and an absent Token key stores an empty string.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokexpirationTime);

            if (status) {
                // isNull is true both for a missing Data key and for a JSON null, and in either
                // case nothing is written; if Data exists but has no PartOrderQueueList array,
                // getJSONArray throws and the catch below runs.
                if (!jsonObj.isNull("Data")) {
                    JSONObject dataJson = jsonObj.getJSONObject("Data");
                    parseArrayList(dataJson.getJSONArray("PartOrderQueueList"));
                }
            }
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // The records go to the database rather than back to the caller, so no object is
            // attached, and the raw result string is dropped once it has been parsed.
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // Rows inserted before a malformed element stay in the table, and the token-expired
            // and password flags keep whatever values they held before.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }


}
