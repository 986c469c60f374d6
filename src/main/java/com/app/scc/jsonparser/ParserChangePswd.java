/*
 * Handles the reply to a password change by saving the new token and rewriting the user row from
 * the returned Data. When Status is true, parse requires a Data object, copies its user fields
 * together with the token into one synced row, and inserts it. The response object then receives
 * status, the token-expiry flag and the filtered message.
 */
package com.app.scc.jsonparser;

import android.content.ContentValues;

import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserChangePswd extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserChangePswd(ClsNetworkResponse clsResponse) {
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
			// IsPasswordChanged is not read at the top level, so that flag on the response keeps
			// whatever value it already had.
			boolean isTokenExpired = jsonObject.optBoolean("Expired");
			
			// Data is not tested for null here: a successful reply without a Data object throws
			// and is reported as a badly formed response.
			if (status) {
				JSONObject data_object = jsonObject.getJSONObject("Data");

				// The token is saved only on success, so a failed reply leaves the stored token as
				// it was.
				PreferenceData.setToken(token);
				PreferenceData.setTokenExpiredTime(token_expired_time);

				ContentValues values = new ContentValues();
				values.put("UserId", data_object.optString("UserId"));
				values.put("Password", data_object.optString("Password"));
				values.put("Email", data_object.optString("Email"));
				values.put("Name", data_object.optString("Name"));
				values.put("Mobile", data_object.optString("Mobile"));
				values.put("Phone", data_object.optString("Phone"));
				values.put("ProfilePicture", data_object.optString("ProfilePicture"));
				values.put("IsActive", data_object.optBoolean("IsActive"));
				values.put("LastPasswordChangedDate", data_object.optString("LastPasswordChangedDate"));
				values.put("LastLoginDate", data_object.optString("LastLoginDate"));
				values.put("LastActivityTime", data_object.optString("LastActivityTime"));
				values.put("InvalidCount", data_object.optString("InvalidCount"));
				values.put("LastInvalidAttemp", data_object.optString("LastInvalidAttemp"));
				values.put("IsTempPasswordGenerated", data_object.optBoolean("IsTempPasswordGenerated"));
				values.put("CreatedBy", data_object.optString("CreatedBy"));
				values.put("CreatedDate", data_object.optString("CreatedDate"));
				values.put("ModifiedBy", data_object.optString("ModifiedBy"));
				values.put("ModifiedDate", data_object.optString("ModifiedDate"));
				values.put("UserTypeId", data_object.optString("UserTypeId"));
				values.put("MasterUserId", data_object.optString("MasterUserId"));
				// The top-level token is stored with the user row.
				values.put("user_token", token);
				values.put("is_sync", true);
				
				// The millisecond column is computed from this same date string, so both sync
				// columns agree.
				String dateTime = Utility.getCurrentSyncDateTime();
				values.put("sync_date", dateTime);
				values.put("sync_date_millis",
						Utility.getCurrentSyncMillis(dateTime));
				
				QueryDatabase.getInstance().openDb();
				QueryDatabase.getInstance().insertToUserTable(values);
				QueryDatabase.getInstance().closeDb();
			}

			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			// On malformed input only success and message are set; the raw string stays on the
			// response.
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse
					.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}
}
