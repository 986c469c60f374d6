/*
 * Reads a payment reply and returns its TransportKey and OrderNumber in the response object as a
 * two-element string array, along with status, token flags and message; nothing is written to the
 * database.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCayanPayment extends AbstractParser implements DatabaseTables {

	/**
	 * Main Constructor
	 */
	public ParserCayanPayment(ClsNetworkResponse clsResponse) {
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

			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(token_expired_time);

			// Index 0 holds TransportKey and index 1 holds OrderNumber; the order is fixed, so any
			// reader of the object must use these positions.
			String objArray[] = new String[2];
			// Data is required whatever Status says: a reply without a Data object throws here and
			// ends in the catch branch with success false and the generic message.
			JSONObject jsonObject_Data = jsonObject.getJSONObject("Data");
			objArray[0] = jsonObject_Data.optString("TransportKey");
			objArray[1] = jsonObject_Data.optString("OrderNumber");

			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(objArray);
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
}
