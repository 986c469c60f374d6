/*
 * Handles the reply to a GPS upload by reading the status, message, token fields and flags from
 * the JSON. When the call succeeds with a non-null Data entry, it saves the new token, its expiry
 * time and the User object's coordinates into PreferenceData. The status, token-expired and
 * password-changed flags and the filtered message are then copied onto the shared clsResponse, and
 * its raw string and object are cleared.
 */
package com.app.scc.jsonparser;

import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESCRIPTION        : For successful GPS Upload
 * 
 */

public class ParserGPSUpload extends AbstractParser {
	/**********************************
	 * Function to initialize object
	 * @param clsResponse
	 ***********************************/
	public ParserGPSUpload(ClsNetworkResponse clsResponse) {
		super.clsResponse = clsResponse;
	}

	/***********************************
	 * Function to parse response, store token and location in preferences and set response status
	 * 
	 ***********************************/
	@Override
	public ClsNetworkResponse parse() {
		try {
			JSONObject objResponse = new JSONObject(
					clsResponse.getResult_String());

			boolean status = objResponse.optBoolean("Status");
			String message = objResponse.optString("Message");
			String token = objResponse.optString("Token");
			String tokenExpiredTime = objResponse.optString("TokenExpiredTime");
			boolean isPasswordChanged = objResponse.optBoolean("IsPasswordChanged");
			boolean isTokenExpired = objResponse.optBoolean("Expired");
			
			// Preferences are written only when Status is true and Data is present and non-null.
			// If User is absent, getJSONObject throws JSONException, which skips every clsResponse
			// setter below and goes straight to the catch.
			if (status && !objResponse.isNull("Data")) {
				JSONObject userObj = objResponse.getJSONObject("User");
				PreferenceData.setToken(token);
				PreferenceData.setTokenExpiredTime(tokenExpiredTime);
				PreferenceData.setPrefLongitude(userObj.optString("Longitude"));
				PreferenceData.setPrefLatitude(userObj.optString("Latitude"));
			}
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return clsResponse;
	}
	
}
