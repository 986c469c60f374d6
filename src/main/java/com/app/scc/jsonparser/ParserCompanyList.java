/*
 * Stores the list of companies available to the current user, one row per entry, and reports
 * status, token flags and message through the response object. Data is read directly as the array
 * of companies rather than as an object that holds one. Every row is linked to the user id already
 * kept in preferences.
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

public class ParserCompanyList extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserCompanyList(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public ClsNetworkResponse parse() {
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

			if (status && !jsonObject.isNull("Data")) {
				// getJSONArray throws if Data is an object or any other non-array value, which
				// ends in the catch branch.
				JSONArray dataArray = jsonObject.getJSONArray("Data");

				// The token is saved only once Data is confirmed present and an array.
				PreferenceData.setToken(token);
				PreferenceData.setTokenExpiredTime(token_expired_time);

				for (int i = 0; i < dataArray.length(); ++i) {
					JSONObject obj = dataArray.getJSONObject(i);
					ContentValues values = new ContentValues();

					// The user id comes from preferences, not from the reply, so the rows carry
					// whichever id is stored when this parser runs.
					values.put("UserId", PreferenceData.getUserId());
					values.put("CompanyId", obj.optString("CompanyId"));
					values.put("Name", obj.optString("Name"));
					values.put("ShortName", obj.optString("ShortName"));
					values.put("Address", obj.optString("Address"));
					values.put("CityState", obj.optString("CityState"));
					values.put("Zip", obj.optString("Zip"));
					values.put("ContactPerson", obj.optString("ContactPerson"));
					values.put("Mobile", obj.optString("Mobile"));
					values.put("Phone", obj.optString("Phone"));
					values.put("Email", obj.optString("Email"));
					values.put("Website", obj.optString("Website"));
					values.put("Note", obj.optString("Note"));
					values.put("Logo", obj.optString("Logo"));
					values.put("DatabaseName", obj.optString("DatabaseName"));
					values.put("ThemeId", obj.optString("ThemeId"));
					values.put("IsActive", obj.optBoolean("IsActive"));
					values.put("CreatedBy", obj.optString("CreatedBy"));
					values.put("CreatedDate", obj.optString("CreatedDate"));
					values.put("ModifiedBy", obj.optString("ModifiedBy"));
					values.put("ModifiedDate", obj.optString("ModifiedDate"));
					values.put("is_sync", true);

					// Each row takes its own timestamp, and its millisecond value comes from the
					// same string.
					String dateTime = Utility.getCurrentSyncDateTime();
					values.put("sync_date", dateTime);
					values.put("sync_date_millis",
							Utility.getCurrentSyncMillis(dateTime));
					// The database is opened and closed around every insert; an empty array writes
					// nothing, and success still follows Status.
					QueryDatabase.getInstance().openDb();
					QueryDatabase.getInstance().insertToCompanyListTable(values);
					QueryDatabase.getInstance().closeDb();
				}
			}

			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			// Rows inserted before a failing entry remain; only success and message are changed.
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse
					.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}
}
