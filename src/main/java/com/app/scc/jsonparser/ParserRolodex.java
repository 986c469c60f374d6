/*
 * Writes the rolodex records from a server response into the local rolodex table. parse() saves
 * the token and its expiry, then, when Status is true and Data is present, passes Data.RolodexList
 * to parseArrayList. Unlike the other list parsers, parseArrayList first calls the base class
 * version and opens and closes the database around each single insert. The outcome flags go back
 * into the same response object that held the raw JSON.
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

public class ParserRolodex extends AbstractParser implements DatabaseTables {

    public ParserRolodex(ClsNetworkResponse clsNetworkResponse) {
        clsResponse = clsNetworkResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {

        // The base class handling runs on the whole array before any row is built here.
        super.parseArrayList(jsonArray);

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ContentValues contentValues = new ContentValues();

            // Missing string keys store an empty string, and the boolean flags IsQuickPayer,
            // IsPartsVendor, IsTaxExempt and IsActive fall back to false.
            contentValues.put("RolodexId", jsonObject.optString("RolodexId"));
            contentValues.put("CompanyName", jsonObject.optString("CompanyName"));
            contentValues.put("Account", jsonObject.optString("Account"));
            contentValues.put("VendorAccount", jsonObject.optString("VendorAccount"));
            contentValues.put("IsQuickPayer", jsonObject.optBoolean("IsQuickPayer"));
            contentValues.put("IsPartsVendor", jsonObject.optBoolean("IsPartsVendor"));
            // The JSON key QuickPayerTypeId is written to the column QuickPayorTypeId; the two
            // spellings differ, and each must match its own side.
            contentValues.put("QuickPayorTypeId", jsonObject.optString("QuickPayerTypeId"));
            contentValues.put("Abbreviation", jsonObject.optString("Abbreviation"));
            contentValues.put("IsTaxExempt", jsonObject.optBoolean("IsTaxExempt"));
            contentValues.put("ServiceId", jsonObject.optString("ServiceId"));
            contentValues.put("LaborRate1", jsonObject.optString("LaborRate1"));
            contentValues.put("LaborRate2", jsonObject.optString("LaborRate2"));
            contentValues.put("LaborRate3", jsonObject.optString("LaborRate3"));
            contentValues.put("MarkupStrategyId", jsonObject.optString("MarkupStrategyId"));
            contentValues.put("DecimalFraction", jsonObject.optString("DecimalFraction"));
            contentValues.put("IsActive", jsonObject.optBoolean("IsActive"));
            contentValues.put("CreatedBy", jsonObject.optString("CreatedBy"));
            contentValues.put("CreatedDate", jsonObject.optString("CreatedDate"));
            contentValues.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
            contentValues.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
            contentValues.put("is_sync", true);

            // The timestamp is taken per row, and its millis are derived from the same string, so
            // the two sync columns match within a row.
            String curDateTime = Utility.getCurrentSyncDateTime();
            contentValues.put("sync_date", curDateTime);
            contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(curDateTime));

            // The open, insert and close calls are done for each element, so each row is written
            // in its own open/close cycle instead of one shared cycle for the list.
            QueryDatabase.getInstance().openDb();
            QueryDatabase.getInstance().insertToRolodexTable(contentValues);
            QueryDatabase.getInstance().closeDb();

        }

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

            // The token and its expiry are saved before Status is checked, so unsuccessful
            // responses overwrite them too.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokexpirationTime);

            if (status) {
                // Nothing is written when Data is missing or null; a Data object without
                // RolodexList throws and is handled by the catch.
                if (!jsonObj.isNull("Data")) {
                    JSONObject dataJson = jsonObj.getJSONObject("Data");
                    parseArrayList(dataJson.getJSONArray("RolodexList"));
                }
            }
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // Rows written before the failing element stay saved, because each insert has already
            // been closed off on its own.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }


}
