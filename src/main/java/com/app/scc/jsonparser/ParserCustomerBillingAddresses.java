/*
 * Parses a billing-address reply and stores each address in the local billing address table. parse
 * handles the shared status, message and token fields. When Status is true and "Data" is not null,
 * it passes Data.CustomerBillingAddressList to parseArrayList. That method first passes the same
 * array to the inherited version and then inserts one row per element. A JSONException anywhere
 * marks the response failed with a fixed message.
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

public class ParserCustomerBillingAddresses extends AbstractParser implements DatabaseTables {
	

	public ParserCustomerBillingAddresses(ClsNetworkResponse clsResponse) {
		this.clsResponse = clsResponse;
	}

	@Override
	public void parseArrayList(JSONArray array) throws JSONException {
		// Runs before the database is opened, so whatever the inherited version does with the
		// array happens ahead of these inserts. If it throws, none of these rows are written.
		super.parseArrayList(array);
		
		QueryDatabase queryDb = QueryDatabase.getInstance();
		// One open/close pair covers the whole loop. A JSONException from getJSONObject leaves the
		// loop and propagates to parse, which reports the reply as malformed.
		queryDb.openDb();
		for(int i=0; i<array.length(); i++){
			JSONObject jsonObject = array.getJSONObject(i);
			
			ContentValues values = new ContentValues();
			// Columns use the same names as the JSON fields. A missing field is stored as an empty
			// string, and a missing IsActive is stored as false.
			values.put("CustomerBillingAddressId", jsonObject.optString("CustomerBillingAddressId"));
			values.put("JobId", jsonObject.optString("JobId"));
			values.put("CustomerBillNo", jsonObject.optString("CustomerBillNo"));
			values.put("FirstName", jsonObject.optString("FirstName"));
			values.put("LastName", jsonObject.optString("LastName"));
			values.put("Address", jsonObject.optString("Address"));
			values.put("ApartmentNo", jsonObject.optString("ApartmentNo"));
			values.put("CityState", jsonObject.optString("CityState"));
			values.put("Zip", jsonObject.optString("Zip"));
			values.put("Mobile", jsonObject.optString("Mobile"));
			values.put("Phone1", jsonObject.optString("Phone1"));
			values.put("Phone2", jsonObject.optString("Phone2"));
			values.put("Email", jsonObject.optString("Email"));
			
			
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));			
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			
			values.put("is_sync", true);
			String currentTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", currentTime);
			values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));
			
			queryDb.insertToCustomerBillingAddressesTable(values);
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
			
			// Status false or a null Data skips storage entirely but still reports the message. A
			// Data object without the list array throws and is reported as malformed.
			if(status && !jsonObject.isNull("Data")) {
				
				JSONObject  jObject = jsonObject.getJSONObject("Data");
				JSONArray jArray = jObject.getJSONArray("CustomerBillingAddressList");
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
