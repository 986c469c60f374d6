/*
 * Parses a department-list reply and writes each department into the local departments table.
 * parse saves the returned token and expiry to PreferenceData. Only if Status is true and "Data"
 * is present does it pass Data.DepartmentList to parseArrayList. That method opens the shared
 * QueryDatabase once, inserts one row per element with the sync columns set, and closes it. The
 * status, flags and filtered message go onto the response afterwards, and a JSONException turns
 * the response into a failure with a fixed message.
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

public class ParserDepartments extends AbstractParser implements DatabaseTables {

	public ParserDepartments(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public void parseArrayList(JSONArray array) throws JSONException {
		QueryDatabase queryDb = QueryDatabase.getInstance();
		queryDb.openDb();
		for(int i=0; i<array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			ContentValues values = new ContentValues();

			// Only the id, name, active flag and audit fields are read. For a three-element list,
			// the loop makes three inserts within one database session.
			values.put("DepartmentId", jsonObject.optString("DepartmentId"));
			values.put("Name", jsonObject.optString("Name"));
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));			
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			// Every stored row is flagged as synced, and the sync time is read per row rather than
			// once per batch.
			values.put("is_sync", true);
			String currentTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", currentTime);
			values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

			queryDb.insertToDepartmentsTable(values);

		}
		queryDb.closeDb();
	}


	@Override
	public ClsNetworkResponse parse() {
		try {

			JSONObject jsonObject = new JSONObject(clsResponse.getResult_String());
			// get the success status
			boolean status = jsonObject.optBoolean("Status");
			// get the error message
			String message = jsonObject.optString("Message");

			String t_Token = jsonObject.optString("Token");
			String tokenExpirTime = jsonObject.optString("TokenExpiredTime");
			boolean isPasswordChanged = jsonObject.optBoolean("IsPasswordChanged");
			boolean tokenExpired = jsonObject.optBoolean("Expired");
			PreferenceData.setToken(t_Token);
			PreferenceData.setTokenExpiredTime(tokenExpirTime);

			if(status && !jsonObject.isNull("Data")) {

				JSONObject  jObject = jsonObject.getJSONObject("Data");
				JSONArray jArray = jObject.getJSONArray("DepartmentList");
				parseArrayList(jArray);

			}

			// Reached only if nothing above threw, so a list that throws partway is reported as a
			// failure rather than a success.
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(tokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);

		} catch (JSONException e) {
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse.setDispMessage("Response not well formed, please try again");
		}

		return clsResponse;
	}

}
