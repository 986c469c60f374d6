/*
 * Stores a category list response in the local categories table and reports status, token flags
 * and message through the shared response object. parse reads the top-level fields and saves the
 * token. When Status is true and Data is non-null, it passes Data.CategoryList to parseArrayList,
 * where each entry becomes one row stamped as synced.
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

public class ParserCategories extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserCategories(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public void parseArrayList(JSONArray jsonArray) throws JSONException {
		// The base class handling runs first on the same array, before the rows here are built.
		super.parseArrayList(jsonArray);
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject jsonObject = jsonArray.getJSONObject(j);

			ContentValues values = new ContentValues();
			// Missing keys become empty strings and missing flags false, so partial entries are
			// still inserted.
			values.put("CategoryId", jsonObject.optString("CategoryId"));
			values.put("Name", jsonObject.optString("Name"));
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			values.put("DisplayIndex", jsonObject.optString("DisplayIndex"));
			values.put("ShortName", jsonObject.optString("ShortName"));
			values.put("is_sync", true);
			String dateTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", dateTime);
			values.put("sync_date_millis",
					Utility.getCurrentSyncMillis(dateTime));
			// The database is opened and closed around each insert rather than once for the loop,
			// so an n-entry list opens it n times.
			QueryDatabase.getInstance().openDb();
			QueryDatabase.getInstance().insertToCategoriesTable(values);
			QueryDatabase.getInstance().closeDb();
		}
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
			
			// Token and expiry are saved even when Status is false.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(token_expired_time);
			
			if (status && !jsonObject.isNull("Data")) {
				JSONArray jsonArray = jsonObject.getJSONObject("Data")
						.getJSONArray("CategoryList");
				parseArrayList(jsonArray);
			}

			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			// A parse failure sets only success and message; rows inserted before the failure
			// remain in the table.
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse
					.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}
}
