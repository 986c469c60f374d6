/*
 * Parses a customer-equipment reply and stores each equipment record, with its purchase, filter
 * and attachment fields, in the local equipment table. parse logs the time it starts, reads the
 * common status, message and token fields, and saves the token to PreferenceData. When Status is
 * true and "Data" is present, it hands Data.CustomerEquipmentList to parseArrayList. That method
 * opens the shared QueryDatabase once, inserts one row per array element and closes it. A
 * JSONException from either step is caught in parse and reported as a malformed reply.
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

public class ParserCustomerEquipments extends AbstractParser implements DatabaseTables {
	
	public ParserCustomerEquipments(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}
	@Override
	public void parseArrayList(JSONArray array) throws JSONException {
		QueryDatabase queryDb = QueryDatabase.getInstance();
		queryDb.openDb();
		for(int i=0; i<array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			
			ContentValues values = new ContentValues();
			values.put("CustomerEquipmentId", jsonObject.optString("CustomerEquipmentId"));
			values.put("CustomerId", jsonObject.optString("CustomerId"));
			values.put("BrandId", jsonObject.optString("BrandId"));
			values.put("ApplianceTypeId", jsonObject.optString("ApplianceTypeId"));
			values.put("TypeId", jsonObject.optString("TypeId"));
			// HasESA and IsActive are the only booleans read, and a missing one becomes false.
			// Every other missing field becomes an empty string, including Quantity, which is
			// stored as text.
			values.put("HasESA", jsonObject.optBoolean("HasESA"));
			values.put("ESARefNo", jsonObject.optString("ESARefNo"));
			values.put("ExpiresDate", jsonObject.optString("ExpiresDate"));
			values.put("PurchaseDate", jsonObject.optString("PurchaseDate"));
			values.put("Dealer", jsonObject.optString("Dealer"));
			values.put("Model", jsonObject.optString("Model"));
			values.put("Serial", jsonObject.optString("Serial"));
			values.put("MFG", jsonObject.optString("MFG"));
			values.put("Location", jsonObject.optString("Location"));
			
			values.put("FilterType", jsonObject.optString("FilterType"));
			values.put("Size", jsonObject.optString("Size"));
			values.put("Quantity", jsonObject.optString("Quantity"));
			values.put("Notes", jsonObject.optString("Notes"));
			
			// Both the attachment name and its URL are copied as given; no file is fetched here.
			values.put("Attachment", jsonObject.optString("Attachment"));
			values.put("AttachmentUrl", jsonObject.optString("AttachmentUrl"));
			
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));			
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			
			values.put("is_sync", true);
			String currentTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", currentTime);
			values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));
			
			queryDb.insertToCustomerEquipmentsTable(values);
		}
		queryDb.closeDb();
	}
	
	@Override
	public ClsNetworkResponse parse() {
		// Logged on entry, before any parsing, so it marks when the reply reached this parser.
		Utility.log("TAG", ">>>>>>>>WebEndTime  :: "+System.currentTimeMillis());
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
			// Stored before the status is checked, so a reply with Status false still replaces the
			// saved token and expiry.
			PreferenceData.setToken(t_Token);
			PreferenceData.setTokenExpiredTime(tokenExpirTime);
			
			if(status && !jsonObject.isNull("Data")) {
				
				JSONObject  jObject = jsonObject.getJSONObject("Data");
				JSONArray jArray = jObject.getJSONArray("CustomerEquipmentList");
				parseArrayList(jArray);
				
			}
			
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(tokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			// Cleared only on this path. When parsing fails, the raw reply text stays on the
			// response.
			clsResponse.setResult_String(null);
			
		} catch (JSONException e) {
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse.setDispMessage("Response not well formed, please try again");
		}
		
		return clsResponse;
	}

}
