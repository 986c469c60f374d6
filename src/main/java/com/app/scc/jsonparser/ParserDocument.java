/*
 * Parses a document-history reply and stores each entry in the local document table. parse saves
 * the token and expiry to PreferenceData. When Status is true and "Data" is present, it passes
 * Data.DocumnetList to parseArrayList, which inserts one row per element inside a single
 * open/close of QueryDatabase. The response then carries the status, flags and filtered message,
 * or a fixed failure message if the reply cannot be parsed.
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

public class ParserDocument extends AbstractParser implements DatabaseTables {

	public ParserDocument(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public void parseArrayList(JSONArray array) throws JSONException {
		QueryDatabase queryDb = QueryDatabase.getInstance();
		queryDb.openDb();
		for(int i=0; i<array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			ContentValues values = new ContentValues();

			values.put("CallPadHistoryLogId", jsonObject.optString("CallPadHistoryLogId"));
			values.put("JobId", jsonObject.optString("JobId"));
			// Some JSON names differ from the columns: DateTime fills CreatedDate and DocumentUrl
			// fills Document. A rename on either side must be matched here.
			values.put("CreatedDate", jsonObject.optString("DateTime"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));
			values.put("Document", jsonObject.optString("DocumentUrl"));
			values.put("Note", jsonObject.optString("Note"));
			// Every downloaded entry is stored with IsNew false and is_sync true.
			values.put("IsNew", false);

			values.put("is_sync", true);
			String currentTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", currentTime);
			values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));

			queryDb.insertToDocumentTable(values);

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

			// Nothing is inserted when Status is false or Data is null. A Data object without the
			// list throws and is reported as malformed.
			if(status && !jsonObject.isNull("Data")) {

				JSONObject  jObject = jsonObject.getJSONObject("Data");
				JSONArray jArray = jObject.getJSONArray("DocumnetList");
				parseArrayList(jArray);

			}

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
