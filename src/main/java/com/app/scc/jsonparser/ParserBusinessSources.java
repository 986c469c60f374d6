/*
 * Stores the business source list from a server response in the local business sources table.
 * parse saves the token and its expiry to preferences. When Status is true and Data is present, it
 * sends BusinessSourceList to parseArrayList, which inserts one row per entry under a single
 * database open. The response object then carries the status flags and the filtered message, with
 * no data object and no raw body; a JSONException anywhere marks it failed with a generic message.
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

public class ParserBusinessSources extends AbstractParser implements
		DatabaseTables {

	public ParserBusinessSources(ClsNetworkResponse response_) {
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

			// These are saved before Status is checked, so a failed response still overwrites the
			// stored token.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(token_expiredTime);

			if (success_Key) {

				// If Status is true but Data is absent or null, nothing is stored yet success is
				// reported; a Data object without BusinessSourceList throws JSONException and is
				// reported as a failure.
				if (!jobj.isNull("Data")) {
					jsonDataObj = jobj.getJSONObject("Data");

					JSONArray jsonDataAray = jsonDataObj
							.getJSONArray("BusinessSourceList");

					parseArrayList(jsonDataAray);

				}

			}

			clsResponse.setSuccess(success_Key);
			clsResponse.setTokenExpired(tokenExpired);
			clsResponse.setIsPasswordChanged(IsPasswordChanged);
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
		// A JSONException from a non-object entry exits before closeDb, leaving the earlier rows
		// inserted.
		instance.openDb();

		for (int i = 0; i < jsonRsultAray.length(); i++) {

			JSONObject jsonDataObj = jsonRsultAray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();
			contentValues.put("BusinessSourceId",
					jsonDataObj.optString("BusinessSourceId"));
			contentValues.put("Description",
					jsonDataObj.optString("Description"));
			contentValues.put("Name", jsonDataObj.optString("Name"));
			// A missing IsActive is stored as false, and missing text fields are stored as empty
			// strings.
			contentValues.put("IsActive",
					jsonDataObj.optBoolean("IsActive"));
			contentValues.put("CreatedBy",
					jsonDataObj.optString("CreatedBy"));
			contentValues.put("CreatedDate",
					jsonDataObj.optString("CreatedDate"));
			contentValues.put("ModifiedBy",
					jsonDataObj.optString("ModifiedBy"));
			contentValues.put("ModifiedDate",
					jsonDataObj.optString("ModifiedDate"));

			contentValues.put("is_sync", true);

			String sync_date = Utility.getCurrentSyncDateTime();
			contentValues.put("sync_date",sync_date);
			contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));


			instance.insertToBusinessSourcesTable(contentValues);

		}

		instance.closeDb();

	}

}
