/*
 * Turns a call-pad list response into rows of the local call-pad table and reports the outcome on
 * the same response object. parse reads the top-level status fields and saves the token. When
 * Status is true and Data is present, it hands Data.CallPadList to parseArrayList, which copies
 * each entry into ContentValues and inserts it within one open database session. parse then fills
 * the response flags and message and drops the raw string, so the caller reads the result only
 * from the returned object.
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

public class ParserCallPadList extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserCallPadList(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public void parseArrayList(JSONArray jsonArray) throws JSONException {
		// One database session spans the whole loop: it is opened before the first insert and
		// closed after the last, so an empty array still opens and closes it once.
		QueryDatabase db = QueryDatabase.getInstance();
		db.openDb();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject jsonObject = jsonArray.getJSONObject(j);

			ContentValues values = new ContentValues();
			// optString yields an empty string for a missing key, and optBoolean yields false, so
			// an entry lacking a field is still inserted with that column empty or false.
			values.put("CallPadId", jsonObject.optString("CallPadId"));
			values.put("CallPadRefNo", jsonObject.optString("CallPadRefNo"));
			values.put("CustomerId", jsonObject.optString("CustomerId"));
			values.put("CustomerBillingAddressId",
					jsonObject.optString("CustomerBillingAddressId"));
			values.put("ZoneId", jsonObject.optString("ZoneId"));
			values.put("SourceId", jsonObject.optString("SourceId"));
			values.put("OfficeId", jsonObject.optString("OfficeId"));
			values.put("DepartmentId", jsonObject.optString("DepartmentId"));
			values.put("OwnerId", jsonObject.optString("OwnerId"));
			values.put("Complain", jsonObject.optString("Complain"));
			values.put("ServiceRate", jsonObject.optString("ServiceRate"));
			values.put("SnoozeTime", jsonObject.optString("SnoozeTime"));
			values.put("IsSnooze", jsonObject.optBoolean("IsSnooze"));
			values.put("Status", jsonObject.optString("Status"));
			values.put("BillingNotes", jsonObject.optString("BillingNotes"));
			values.put("DispatchNo", jsonObject.optString("DispatchNo"));
			values.put("DispatchLimit", jsonObject.optString("DispatchLimit"));
			values.put("AuthNo", jsonObject.optString("AuthNo"));
			values.put("AuthAmount", jsonObject.optString("AuthAmount"));
			values.put("QuickPayerId", jsonObject.optString("QuickPayerId"));
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			values.put("IsNotification", jsonObject.optBoolean("IsNotification"));
			// Every row is marked as synced and stamped with this pass's time; the millisecond
			// value is derived from the same date string, so both columns agree.
			values.put("is_sync", true);
			String dateTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", dateTime);
			values.put("sync_date_millis",
					Utility.getCurrentSyncMillis(dateTime));
			db.insertToCallPadTable(values);
		}
		db.closeDb();
	}

	@Override
	public ClsNetworkResponse parse() {
		Utility.log("TAG", ">>>>>>>>EndTimeCallPad :: "
				+ System.currentTimeMillis());
		try {
			JSONObject jsonObject = new JSONObject(clsResponse
					.getResult_String());
			boolean status = jsonObject.optBoolean("Status");
			String message = jsonObject.optString("Message");
			String token = jsonObject.optString("Token");
			String token_expired_time = jsonObject
					.optString("TokenExpiredTime");
			boolean isPasswordChanged = jsonObject
					.optBoolean("IsPasswordChanged");
			boolean isTokenExpired = jsonObject.optBoolean("Expired");

			// The token and its expiry are saved before Status is checked, so even a failed reply
			// overwrites them.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(token_expired_time);

			// Example: Status true with Data set to null skips parsing yet still reports success;
			// a Data object without a CallPadList array throws and ends in the catch branch.
			if (status && !jsonObject.isNull("Data")) {
				JSONArray jsonArray = jsonObject.getJSONObject("Data")
						.getJSONArray("CallPadList");
				parseArrayList(jsonArray);
			}

			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			// On malformed input only success and message change; rows inserted before the failure
			// remain and the raw string stays on the response.
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse
					.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}
}
