/*
 * Stores the server's user list in the local user table, attaching the current response token to
 * every row, and reports the outcome on the shared ClsNetworkResponse. Unlike the sibling parsers,
 * parse saves the token and expiry to preferences only when Status is true and Data is not null.
 * parseArrayList reads the token by parsing the raw result string a second time. It therefore
 * depends on parse calling it before setResult_String(null) clears that string. Rows are written
 * within one database open/close pair, and a JSONException anywhere becomes a failed response with
 * a fixed message.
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

public class ParserUserData extends AbstractParser implements DatabaseTables {

    public ParserUserData(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray arrays) throws JSONException {

        QueryDatabase.getInstance().openDb();
        // The response token is stored with every user row
        String result_in_json = clsResponse.getResult_String();
        // Re-parses the full response body held on clsResponse, so this step needs the raw string
        // still set when parseArrayList runs.
        JSONObject jsonObject = new JSONObject(result_in_json);
        String strToken = jsonObject.optString("Token");
        for (int i = 0; i < arrays.length(); i++) {
            JSONObject object = arrays.getJSONObject(i);
            String userId = object.optString("UserId");
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("UserId", userId);
            mContentValues.put("Password", object.optString("Password"));
            mContentValues.put("Email", object.optString("Email"));
            mContentValues.put("Name", object.optString("Name"));
            mContentValues.put("Mobile", object.optString("Mobile"));
            mContentValues.put("Phone", object.optString("Phone"));
            mContentValues.put("ProfilePicture", object.optString("ProfilePicture"));
            // optBoolean yields false when the key is missing or not a boolean, so absent flags
            // are stored as false.
            mContentValues.put("IsActive", object.optBoolean("IsActive"));
            mContentValues.put("LastPasswordChangedDate", object.optString("LastPasswordChangedDate"));
            mContentValues.put("LastLoginDate", object.optString("LastLoginDate"));
            mContentValues.put("LastActivityTime", object.optString("LastActivityTime"));
            // InvalidCount is kept as the string form of whatever the server sent, not as a
            // number.
            mContentValues.put("InvalidCount", object.optString("InvalidCount"));
            mContentValues.put("LastInvalidAttemp", object.optString("LastInvalidAttemp"));
            mContentValues.put("IsTempPasswordGenerated", object.optBoolean("IsTempPasswordGenerated"));
            mContentValues.put("CreatedBy", object.optString("CreatedBy"));
            mContentValues.put("CreatedDate", object.optString("CreatedDate"));
            mContentValues.put("ModifiedBy", object.optString("ModifiedBy"));
            mContentValues.put("ModifiedDate", object.optString("ModifiedDate"));
            mContentValues.put("UserTypeId", object.optString("UserTypeId"));
            mContentValues.put("MasterUserId", object.optString("MasterUserId"));

            // Every row from one response gets the same token value; an absent Token becomes an
            // empty string.
            mContentValues.put("user_token", strToken);
            mContentValues.put("is_sync", true);
            String currentSyncDateTime = Utility.getCurrentSyncDateTime();
            mContentValues.put("sync_date", currentSyncDateTime);
            mContentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(currentSyncDateTime));

            QueryDatabase.getInstance().insertToUserTable(mContentValues);

        }
        QueryDatabase.getInstance().closeDb();
    }

    @Override
    public ClsNetworkResponse parse() {
        try {
            String result_in_json = clsResponse.getResult_String();


            JSONObject mainObject = new JSONObject(result_in_json);
            boolean status = mainObject.optBoolean("Status");
            String message = mainObject.optString("Message");

            String strToken = mainObject.optString("Token");
            String strTokenExpiredTime = mainObject.optString("TokenExpiredTime");
            boolean strIsPasswordChanged = mainObject.optBoolean("IsPasswordChanged");
            boolean strExpired = mainObject.optBoolean("Expired");

            if (status) {
                if (!mainObject.isNull("Data")) {
                    JSONObject dataObject = mainObject.getJSONObject("Data");
                    // Preferences are updated only here, so a failed status or null Data leaves
                    // the previously stored token and expiry in place.
                    PreferenceData.setToken(strToken);
                    PreferenceData.setTokenExpiredTime(strTokenExpiredTime);

                    // getJSONArray throws if UserList is missing, and the catch below reports that
                    // as a malformed response even though Status was true.
                    JSONArray arrays = dataObject.getJSONArray("UserList");
                    parseArrayList(arrays);
                }
            }

            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(strExpired);
            clsResponse.setIsPasswordChanged(strIsPasswordChanged);
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // Cleared only after parseArrayList has read the token from it.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
