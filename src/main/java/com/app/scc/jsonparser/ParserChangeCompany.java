/*
 * Handles the reply to switching companies by replacing the locally stored user and user-detail
 * records with those in the response. On success with a Data object, parse clears both tables and
 * saves the token and user id in preferences. It then writes Data as one user row and
 * Data.UserDetail as one detail row, both stamped as synced with the same time. In every outcome
 * the response object receives status, token and password flags and the filtered message.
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

public class ParserChangeCompany extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserChangeCompany(ClsNetworkResponse clsResponse) {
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

			// Example: Status true with Data null skips all storage, so the existing user rows
			// stay and the stored token is not replaced.
			if (status && !jsonObject.isNull("Data")) {
				// Both tables are emptied before anything is read from Data, so the rows written
				// below are not mixed with those of the previous company.
				QueryDatabase.getInstance().deleteUserTable();
				QueryDatabase.getInstance().deleteUserDetailsTable();

				JSONObject data_object = jsonObject.getJSONObject("Data");

				PreferenceData.setToken(token);
				PreferenceData.setTokenExpiredTime(token_expired_time);

				// Read user
				String user_id = data_object.optString("UserId");
				// Preferences hold the new user id from here on, even if a later step throws.
				PreferenceData.setUserId(user_id);
				Utility.log("TAG", "UserId(Change company) :: " + user_id);
				ContentValues userValues = new ContentValues();
				userValues.put("UserId", user_id);
				userValues.put("Password", data_object.optString("Password"));
				userValues.put("Email", data_object.optString("Email"));
				userValues.put("Name", data_object.optString("Name"));
				userValues.put("Mobile", data_object.optString("Mobile"));
				userValues.put("Phone", data_object.optString("Phone"));
				userValues.put("ProfilePicture",
						data_object.optString("ProfilePicture"));
				// IsActive and IsTempPasswordGenerated become false when absent, while the other
				// fields default to empty strings.
				userValues.put("IsActive", data_object.optBoolean("IsActive"));
				userValues.put("LastPasswordChangedDate",
						data_object.optString("LastPasswordChangedDate"));
				userValues.put("LastLoginDate",
						data_object.optString("LastLoginDate"));
				userValues.put("LastActivityTime",
						data_object.optString("LastActivityTime"));
				userValues.put("InvalidCount",
						data_object.optString("InvalidCount"));
				userValues.put("LastInvalidAttemp",
						data_object.optString("LastInvalidAttemp"));
				userValues.put("IsTempPasswordGenerated",
						data_object.optBoolean("IsTempPasswordGenerated"));
				userValues.put("CreatedBy", data_object.optString("CreatedBy"));
				userValues.put("CreatedDate", data_object.optString("CreatedDate"));
				userValues.put("ModifiedBy", data_object.optString("ModifiedBy"));
				userValues
						.put("ModifiedDate", data_object.optString("ModifiedDate"));
				userValues.put("UserTypeId", data_object.optString("UserTypeId"));
				userValues
						.put("MasterUserId", data_object.optString("MasterUserId"));
				// The token from the top level of the reply is stored with the user row.
				userValues.put("user_token", token);
				userValues.put("is_sync", true);

				// One timestamp is taken here and reused for the detail row, so both records carry
				// identical sync values.
				String dateTime = Utility.getCurrentSyncDateTime();
				userValues.put("sync_date", dateTime);
				userValues.put("sync_date_millis",
						Utility.getCurrentSyncMillis(dateTime));

				QueryDatabase.getInstance().openDb();
				QueryDatabase.getInstance().insertToUserTable(userValues);
				QueryDatabase.getInstance().closeDb();

				// Read UserDetail
				JSONObject object = data_object.getJSONObject("UserDetail");
				ContentValues values = new ContentValues();
				values.put("UserId", object.optString("UserId"));
				values.put("Abbreviation", object.optString("Abbreviation"));
				values.put("UserDetailId", object.optString("UserDetailId"));
				values.put("HomeAddress", object.optString("HomeAddress"));
				// The HomeCityStateZip column is filled from the response key HomeCityState.
				values.put("HomeCityStateZip", object.optString("HomeCityState"));
				values.put("PreferredStartingLocation",
						object.optString("PreferredStartingLocation"));
				values.put("PreferredEndingLocation",
						object.optString("PreferredEndingLocation"));
				values.put("FirstTimeframeId",
						object.optString("FirstTimeframeId"));
				values.put("LastTimeframeId", object.optString("LastTimeframeId"));
				values.put("Note", object.optString("Note"));
				values.put("ViewingLevel", object.optString("ViewingLevel"));
				values.put("PayStructure", object.optString("PayStructure"));
				values.put("HourlyRate", object.optString("HourlyRate"));
				values.put("MerchandiseCommissionRates",
						object.optString("MerchandiseCommissionRates"));
				values.put("PartsCommissionRates",
						object.optString("PartsCommissionRates"));
				values.put("LaborCommissionRates",
						object.optString("LaborCommissionRates"));
				values.put("ServiceCallCommissionRates",
						object.optString("ServiceCallCommissionRates"));
				values.put("OtherCommissionRates",
						object.optString("OtherCommissionRates"));
				values.put("OvertimeCalculationMethod",
						object.optString("OvertimeCalculationMethod"));
				values.put("ServiceRate", object.optString("ServiceRate"));
				values.put("OTHourRate", object.optString("OTHourRate"));
				values.put("CommissionPercentage",
						object.optString("CommissionPercentage"));
				values.put("CreatedBy", object.optString("CreatedBy"));
				values.put("CreatedDate", object.optString("CreatedDate"));
				values.put("ModifiedDate", object.optString("ModifiedDate"));
				values.put("ModifiedBy", object.optString("ModifiedBy"));
				values.put("HomeZip", object.optString("HomeZip"));
				values.put("TotalCapacity", object.optString("TotalCapacity"));
				values.put("WorkingHours", object.optString("WorkingHours"));

				values.put("is_sync", true);
				values.put("sync_date", dateTime);
				values.put("sync_date_millis",
						Utility.getCurrentSyncMillis(dateTime));

				QueryDatabase.getInstance().openDb();
				QueryDatabase.getInstance().insertToUserDetailsTable(values);
				QueryDatabase.getInstance().closeDb();
			}

			// These flags mirror the reply's own fields, whether or not any rows were written.
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			// On malformed input only success and message change; deletions and inserts already
			// done are not undone.
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse
					.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}
}
