/*
 * Loads the brand list from a server response into the local brands table. parse saves the token
 * and its expiry to preferences. When Status is true and Data is present, it passes BrandList to
 * parseArrayList, which inserts one row per brand stamped with the current sync time. The response
 * object then gets the status flags and the filtered message, with its data object set to null and
 * its raw body cleared; malformed JSON marks it failed with a generic message.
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

public class ParserBrands extends AbstractParser implements DatabaseTables {


    /**
     * The response supplies the raw body that parse reads and is the object parse fills and
     * returns.
     */
    public ParserBrands(ClsNetworkResponse response_) {
        clsResponse = response_;
    }

    @Override
    public ClsNetworkResponse parse() {
        try {
            JSONObject jobj = new JSONObject(clsResponse.getResult_String());
            String message = "";
            JSONObject jsonDataObj = null;
            String token = "";

            boolean success_Key = jobj.optBoolean("Status");
            message = jobj.optString("Message");
            token = jobj.optString("Token");
            String token_expiredTime = jobj.optString("TokenExpiredTime");
            boolean IsPasswordChanged = jobj.optBoolean("IsPasswordChanged");
            boolean tokenExpired = jobj.optBoolean("Expired");
            // Token and expiry are saved whatever Status says, and missing keys store empty
            // strings.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(token_expiredTime);

            if (success_Key) {

                if (!jobj.isNull("Data")) {
                    jsonDataObj = jobj.getJSONObject("Data");

                    JSONArray jsonDataAray = jsonDataObj
                            .getJSONArray("BrandList");

                    // If parseArrayList throws, this closeDb is skipped and the exception goes to
                    // the catch below.
                    QueryDatabase.getInstance().openDb();
                    parseArrayList(jsonDataAray);
                    QueryDatabase.getInstance().closeDb();

                }

            }

            clsResponse.setSuccess(success_Key);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(IsPasswordChanged);
            // Callers get no data object; the brands are only available from the database.
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse
                    .setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonRsultAray) throws JSONException {

        QueryDatabase instance = QueryDatabase.getInstance();
        // One open covers every insert in the loop. If an entry is not a JSON object,
        // getJSONObject throws before closeDb, and rows already inserted remain.
        instance.openDb();

        for (int i = 0; i < jsonRsultAray.length(); i++) {

            JSONObject jsonDataObj = jsonRsultAray.getJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put("BrandId", jsonDataObj.optString("BrandId"));
            contentValues.put("Name", jsonDataObj.optString("Name"));
            contentValues.put("IsActive", jsonDataObj.optBoolean("IsActive"));
            contentValues.put("CreatedBy", jsonDataObj.optString("CreatedBy"));
            contentValues.put("CreatedDate", jsonDataObj.optString("CreatedDate"));
            contentValues.put("ModifiedBy", jsonDataObj.optString("ModifiedBy"));
            contentValues.put("ModifiedDate", jsonDataObj.optString("ModifiedDate"));

            contentValues.put("is_sync", true);
            // sync_date_millis is computed from this same timestamp string, taken afresh for each
            // row.
            String sync_date = Utility.getCurrentSyncDateTime();
            contentValues.put("sync_date", sync_date);
            contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

            instance.insertToBrandsTable(contentValues);

        }

        instance.closeDb();
    }


}
