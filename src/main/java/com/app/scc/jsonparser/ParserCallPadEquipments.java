/*
 * Saves the call pad equipment list from a server response as rows linking call pads, jobs and
 * customer equipment. parse stores the token and its expiry in preferences. When Status is true
 * and Data is present, it hands CallPadEquipmentList to parseArrayList, which inserts each entry
 * with the current sync time under one database open. The response object is then given the status
 * flags and the filtered message, with a null data object and the raw body cleared.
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

public class ParserCallPadEquipments extends AbstractParser implements
		DatabaseTables {

	public ParserCallPadEquipments(ClsNetworkResponse response_) {
		clsResponse = response_;
	}

	@Override
	public ClsNetworkResponse parse() {
		try {
			// Malformed JSON, a non-object Data or a missing CallPadEquipmentList all throw
			// JSONException and end in the catch, which marks the response failed.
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

			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(token_expiredTime);

			if (success_Key) {

				if (!jobj.isNull("Data")) {
					jsonDataObj = jobj.getJSONObject("Data");

					JSONArray jsonDataAray = jsonDataObj
							.getJSONArray("CallPadEquipmentList");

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
		QueryDatabase queryDatabase = QueryDatabase.getInstance();
		// If an entry is not a JSON object, the loop throws before closeDb, and rows inserted for
		// earlier entries remain.
		queryDatabase.openDb();

		for (int i = 0; i < jsonRsultAray.length(); i++) {

			JSONObject jsonDataObj = jsonRsultAray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();
			contentValues.put("CallPadEquipmentId",
					jsonDataObj.optString("CallPadEquipmentId"));
			contentValues.put("CallPadId",
					jsonDataObj.optString("CallPadId"));
			// Ids are stored as the text optString returns, so a missing id becomes an empty
			// string.
			contentValues.put("JobId", jsonDataObj.optString("JobId"));
			contentValues.put("CustomerEquipmentId",
					jsonDataObj.optString("CustomerEquipmentId"));
			contentValues.put("is_sync", true);

			String sync_date = Utility.getCurrentSyncDateTime();
			contentValues.put("sync_date", sync_date);
			contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));


			queryDatabase.insertToCallPadEquipmentsTable(contentValues);
			

		}
		
		queryDatabase.closeDb();

	}

}
