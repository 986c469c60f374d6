package com.app.scc.jsonparser;

import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an export waiver page reply and passes the "Data" object on to the caller rather than
 * storing rows.
 */
public class ParserExportWaiverData extends AbstractParser {

	public ParserExportWaiverData(ClsNetworkResponse clsResponse) {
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
			boolean tokenExpired = jsonObject.optBoolean("Expired");
			
			PreferenceData.setToken(t_Token);
			PreferenceData.setTokenExpiredTime(tokenExpirTime);
			
			// optJSONObject gives null when "Data" is missing or null, so the status and message
			// of such a reply are still reported.
			JSONObject  jObject = jsonObject.optJSONObject("Data");
			if(status && !jsonObject.isNull("Data")) {
				jObject = jsonObject.getJSONObject("Data");
				// fails the parse when the waiver list is missing
				jObject.getJSONArray("WaiverList");
			}

			// Paging fields are read from the top level, not from "Data"; a missing "NextPage"
			// gives an empty string.
			String nextPageNumber = jsonObject.optString("NextPage");
			boolean hasNextPage = jsonObject.optBoolean("HasNextPage");
			clsResponse.setHasNextPage(hasNextPage);
			clsResponse.setNextPageNumber(nextPageNumber);
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(tokenExpired);
			// The result string is kept, unlike the other parsers, and the data object is handed
			// to the caller.
			clsResponse.setObject(jObject);
			clsResponse.setDispMessage(Utility.filter(message));

		} catch (JSONException e) {
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse.setDispMessage("Response not well formed, please try again");
		}

		return clsResponse;
	}

}
