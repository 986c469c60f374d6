/*
 * Turns a forgot-password reply into the shared response object. It reads the JSON Status and
 * Message, copies them onto clsResponse as the success flag and filtered display text, and clears
 * the raw string and payload object.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESCRIPTION        : For forgot password API
 * 
 */

public class ParserForgotPswd extends AbstractParser implements DatabaseTables {
	/**********************************
	 * Function to initialize object
	 * @param clsResponse
	 ***********************************/
	public ParserForgotPswd(ClsNetworkResponse clsResponse) {
		super.clsResponse = clsResponse;
	}

	/***********************************
	 * Function to parse response and set response status and message
	 * 
	 ***********************************/
	@Override
	public ClsNetworkResponse parse() {
		try {
			JSONObject objResponse = new JSONObject(
					clsResponse.getResult_String());

			boolean status = objResponse.optBoolean("Status");
			String message = objResponse.optString("Message");
			clsResponse.setSuccess(status);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			// The raw text is dropped once it has been parsed, so callers read the outcome only
			// from the success flag and the message.
			clsResponse.setResult_String(null);
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not valid JSON is reported as a failure with a fixed message, so no
			// exception reaches the caller.
			clsResponse.setSuccess(false);
			clsResponse.setDispMessage("Response not well formed, please try again");
		}
		
		return clsResponse;
	}
	
}
