/*
 * Reads a server reply that carries only status fields and a token into the shared
 * ClsNetworkResponse, with no data rows read or stored. parse reads the status, message and flag
 * fields, saves the returned token and its expiry to PreferenceData, and then fills the response
 * with a null object. Text that is not valid JSON instead leaves the response marked failed with a
 * fixed message.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCreateAddon extends AbstractParser implements DatabaseTables {
	
	public ParserCreateAddon(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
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
			// Runs before the status is applied, so a reply with Status false still replaces the
			// stored token. When "Token" is absent, the stored value becomes an empty string.
			PreferenceData.setToken(t_Token);
			PreferenceData.setTokenExpiredTime(tokenExpirTime);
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
