/*
 * Stores the office list from a server response in the local database and reports the outcome
 * through the response object. parse reads the JSON header, saves the token and its expiry to
 * preferences, and when Status is true and Data is present hands Data.OfficeList to
 * parseArrayList, which writes one row per office inside a single open database session. The
 * header flags and filtered message are then written back into the same response object, and any
 * JSONException turns it into a failure with a fixed message.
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

public class ParserOffices extends AbstractParser implements DatabaseTables {

    /**
     * parse reads this response's result string and writes its outcome back into the same object.
     */
    public ParserOffices(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    /**
     * Opens the database once for the whole list and closes it after the last insert, so an empty
     * array just opens and closes it. A non-object element makes getJSONObject throw, leaving the
     * loop before closeDb with earlier rows already inserted; the exception goes on to parse's
     * catch.
     */
    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        ContentValues values;
        JSONObject jsonObject;
        QueryDatabase.getInstance().openDb();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);

            values = new ContentValues();
            values.put("OfficeId", jsonObject.optString("OfficeId"));
            values.put("BillingName", jsonObject.optString("BillingName"));
            values.put("BillingAddress", jsonObject.optString("BillingAddress"));
            values.put("BillingCityStateZip", jsonObject.optString("BillingCityStateZip"));
            values.put("BillingPhone", jsonObject.optString("BillingPhone"));
            values.put("BillingEmail", jsonObject.optString("BillingEmail"));
            values.put("BillingWebsite", jsonObject.optString("BillingWebsite"));
            values.put("PhysicalName", jsonObject.optString("PhysicalName"));
            values.put("PhysicalAddress", jsonObject.optString("PhysicalAddress"));
            values.put("PhysicalCityStateZip", jsonObject.optString("PhysicalCityStateZip"));
            values.put("PhysicalPhone", jsonObject.optString("PhysicalPhone"));
            values.put("PhysicalEmail", jsonObject.optString("PhysicalEmail"));
            values.put("PhysicalWebsite", jsonObject.optString("PhysicalWebsite"));
            values.put("OTDayHours", jsonObject.optString("OTDayHours"));
            values.put("OTDayPay", jsonObject.optString("OTDayPay"));
            values.put("OTWeekHours", jsonObject.optString("OTWeekHours"));
            values.put("OTWeekPay", jsonObject.optString("OTWeekPay"));
            values.put("MinimumWage", jsonObject.optString("MinimumWage"));
            values.put("OfficeIdleTime", jsonObject.optString("OfficeIdleTime"));
            values.put("TechIdleTime", jsonObject.optString("TechIdleTime"));
            values.put("IsActive", jsonObject.optBoolean("IsActive"));
            values.put("CreatedBy", jsonObject.optString("CreatedBy"));
            values.put("CreatedDate", jsonObject.optString("CreatedDate"));
            values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
            values.put("ServiceCallRate", jsonObject.optString("ServiceCallRate"));
            // Flags use optBoolean, so a missing flag is stored as false; all other fields go in
            // as strings, empty when absent.
            values.put("IsCombineServiceCallRateWithLaborRate", jsonObject.optBoolean("IsCombineServiceCallRateWithLaborRate"));
            values.put("BillingZip", jsonObject.optString("BillingZip"));
            values.put("PhysicalZip", jsonObject.optString("PhysicalZip"));
            values.put("MarkUpStrategyTypeId", jsonObject.optString("MarkUpStrategyTypeId"));
            values.put("DecimalFraction", jsonObject.optString("DecimalFraction"));
            values.put("IsToTreatServiceCallAsLabor", jsonObject.optBoolean("IsToTreatServiceCallAsLabor"));

            values.put("is_sync", true);
            // Each office gets its own timestamp, and the millis column is derived from that same
            // string.
            String syncDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", syncDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

            QueryDatabase.getInstance().insertToOfficesTable(values);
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

            // Saved before Status is checked, so even a failed reply overwrites the stored token
            // and expiry, with empty strings when the keys are missing.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiredTime);

            if (isSuccess) {
                // Absent or null Data is still reported with the server's Status and nothing
                // inserted; Data present without an OfficeList array throws and is reported as
                // malformed.
                if (!jsonRoot.isNull("Data")) {
                    JSONObject jsonData = jsonRoot.getJSONObject("Data");
                    JSONArray jsonArray = jsonData.getJSONArray("OfficeList");
                    parseArrayList(jsonArray);
                }
            }

            // Header flags and the filtered message are copied on every path that does not throw;
            // the raw JSON is cleared only here, not in the catch.
            clsResponse.setSuccess(isSuccess);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            // The catch sets only success and the message; other fields of the response keep their
            // earlier values.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
