/*
 * Parses a customer-list reply and writes each customer into the local customer table. parse reads
 * the common status, message and token fields and stores the token in PreferenceData. Only when
 * Status is true and "Data" is present does it hand Data.CustomerList to parseArrayList, which
 * inserts one row per element inside a single open/close of the shared QueryDatabase. Any
 * JSONException, whether from the outer reply or from the list, is caught in parse and turns the
 * response into a failure with a fixed message.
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

public class ParserCustomer extends AbstractParser implements DatabaseTables {
	
	public ParserCustomer(ClsNetworkResponse clsResponse) {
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
			PreferenceData.setToken(t_Token);
			PreferenceData.setTokenExpiredTime(tokenExpirTime);
			
			// isNull is true for a missing key as well as a JSON null, so
			// {"Status":true,"Data":null} succeeds with nothing inserted. A Data that holds no
			// CustomerList array throws and is reported as malformed.
			if(status && !jsonObject.isNull("Data")) {
				
				JSONObject  jObject = jsonObject.getJSONObject("Data");
				JSONArray jArray = jObject.getJSONArray("CustomerList");
				parseArrayList(jArray);
				
			}
			
			// Set after any inserts have run. The rows reach callers only through the database,
			// and the response object is left null.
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
	
	@Override
	public void parseArrayList(JSONArray array) throws JSONException {
		QueryDatabase queryDb = QueryDatabase.getInstance();
		queryDb.openDb();
		// Each element becomes one insert, so a three-customer list gives three inserts in one
		// database session. An empty array opens and closes the database with no rows written.
		for(int i=0; i<array.length(); i++){
			
			JSONObject jsonObject = array.getJSONObject(i);
			ContentValues values = new ContentValues();
			values.put("CustomerId", jsonObject.optString("CustomerId"));
			values.put("CustomerNo", jsonObject.optString("CustomerNo"));
			values.put("CustomerNote", jsonObject.optString("CustomerNote"));
			values.put("FirstName", jsonObject.optString("FirstName"));
			values.put("LastName", jsonObject.optString("LastName"));
			values.put("Mobile", jsonObject.optString("Mobile"));
			values.put("Email", jsonObject.optString("Email"));
			values.put("SpecialAdvisory", jsonObject.optString("SpecialAdvisory"));
			values.put("IsActive", jsonObject.optBoolean("IsActive"));
			values.put("CreatedBy", jsonObject.optString("CreatedBy"));			
			values.put("CreatedDate", jsonObject.optString("CreatedDate"));
			values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
			values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
			
			values.put("Address", jsonObject.optString("Address"));
			values.put("ApartmentNo", jsonObject.optString("ApartmentNo"));
			values.put("CityState", jsonObject.optString("CityState"));
			values.put("Zip", jsonObject.optString("Zip"));
			values.put("Phone1", jsonObject.optString("Phone1"));
			values.put("Phone2", jsonObject.optString("Phone2"));
			values.put("ValidAddress", jsonObject.optBoolean("ValidAddress"));
			values.put("Latitude", jsonObject.optString("Latitude"));
			values.put("Longitude", jsonObject.optString("Longitude"));
			
			values.put("is_sync", true);
			// Read once per row and passed to getCurrentSyncMillis, so a row's sync_date and
			// sync_date_millis come from one reading. Rows in the same batch can still carry
			// different times.
			String currentTime = Utility.getCurrentSyncDateTime();
			values.put("sync_date", currentTime);
			values.put("sync_date_millis", Utility.getCurrentSyncMillis(currentTime));
			
			queryDb.insertToCustomerTable(values);
		}
		queryDb.closeDb();
	}
	

}
