/*
 * Loads the server's job list into the local job table. parse reads the reply envelope, stores the
 * token and its expiry in PreferenceData, and, when Status is true with non-null Data, passes
 * Data.JobList to parseArrayList without an LOV array. parseArrayList turns each job into a
 * ContentValues row, sets an isIWallet flag from the matching office entry in the LOV array when
 * one is given, adds sync markers and inserts the row. The response then carries the status flags
 * and the filtered message, with its raw string and object cleared.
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

/**
 * DESCRIPTION        : For successful Job List API
 * 
 */

public class ParserJob extends AbstractParser implements DatabaseTables {
	
	public ParserJob(ClsNetworkResponse cls) {
		super.clsResponse = cls;
	}

	/***********************************
	 * Function to parse response and save data in data base with response ststus
	 * 
	 ***********************************/
	@Override
	public ClsNetworkResponse parse() {
		try {
			JSONObject rootObj = new JSONObject(clsResponse.getResult_String());

			boolean status = rootObj.optBoolean("Status");
			String message = rootObj.optString("Message");
			String token = rootObj.optString("Token");
			String tokenExpiredTime = rootObj
					.optString("TokenExpiredTime");
			boolean isPasswordChanged = rootObj.optBoolean("IsPasswordChanged");
			boolean isTokenExpired = rootObj.optBoolean("Expired");
			// These are saved before Status is checked, so any well-formed reply replaces the
			// stored token and expiry.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(tokenExpiredTime);
			if (status && !rootObj.isNull("Data")) {
				JSONObject dataObj = rootObj.getJSONObject("Data");
				JSONArray jobArray = dataObj.getJSONArray("JobList");
				
				// Because null is passed for the LOV array, the office lookup loop never runs and
				// every job from this path is stored with isIWallet false.
				parseArrayList(jobArray, null);
			}
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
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

	/**
	 * A caller holding an LOV array can pass it to set isIWallet per office. The database stays
	 * open across all inserts and is closed once at the end, unless a JSONException escapes the
	 * loop first.
	 */
	public void parseArrayList(JSONArray jobArray, JSONArray lovArray) throws JSONException {
		QueryDatabase qdb = QueryDatabase.getInstance();
		qdb.openDb();
		for (int counter = 0; counter < jobArray.length(); counter++) {
			JSONObject job = jobArray.getJSONObject(counter);
			ContentValues cv = new ContentValues();
			String officeid = job.optString("OfficeId");
			// The office's LOV entry decides whether the job uses iWallet (Field3 == 2)
			boolean isIWallet = false;
			// This is a linear scan for the first LOV entry whose OfficeId equals the job's. For
			// example, a job with OfficeId "7" and an entry {OfficeId:"7", Field3:2} gives true,
			// while Field3 of 1, or a missing Field3 (optInt gives 0), gives false.
			for(int i = 0; lovArray != null && i<lovArray.length(); i++){
				JSONObject lovobj = lovArray.getJSONObject(i);
				String lovofficeid = lovobj.optString("OfficeId");
				if(officeid.equals(lovofficeid)){
					int iwallet = lovobj.optInt("Field3");
					if(iwallet == 2){
						isIWallet = true;
					}else{
						isIWallet = false;
					}
					Utility.log("isiwallet = "+isIWallet);
					// Only the first matching entry counts, and later entries for the same office
					// are ignored. A job with no matching entry keeps false.
					break;
				}
			}
			cv.put("isIWallet", isIWallet);
			// The remaining columns copy the job's JSON keys under the same names. Missing strings
			// come back as empty text and missing booleans as false, via the opt accessors.
			cv.put("JobId", job.optString("JobId"));
			cv.put("JobRefNo", job.optString("JobRefNo"));
			cv.put("CallPadId", job.optString("CallPadId"));
			cv.put("CustomerId", job.optString("CustomerId"));
			cv.put("ZoneId", job.optString("ZoneId"));
			cv.put("SourceId", job.optString("SourceId"));
			cv.put("OfficeId", job.optString("OfficeId"));
			cv.put("DepartmentId", job.optString("DepartmentId"));
			cv.put("OwnerId", job.optString("OwnerId"));
			cv.put("Complain", job.optString("Complain"));
			cv.put("ServiceRate", job.optString("ServiceRate"));
			cv.put("Status", job.optString("Status"));
			cv.put("NextJobCount", job.optString("NextJobCount"));
			cv.put("IsPreScreenedByOffice", job.optBoolean("IsPreScreenedByOffice"));
			cv.put("IsPreScreenedByTech", job.optBoolean("IsPreScreenedByTech"));
			cv.put("BillingNotes", job.optString("BillingNotes"));
			cv.put("DispatchNo", job.optString("DispatchNo"));
			cv.put("DispatchLimit", job.optString("DispatchLimit"));
			cv.put("AuthNo", job.optString("AuthNo"));
			cv.put("AuthAmount", job.optString("AuthAmount"));
			cv.put("QuickPayerId", job.optString("QuickPayerId"));
			cv.put("InShop", job.optBoolean("InShop"));
			cv.put("VendorRef", job.optString("VendorRef"));
			cv.put("ShopLocation", job.optString("ShopLocation"));
			cv.put("IsActive", job.optBoolean("IsActive"));
			cv.put("CreatedBy", job.optString("CreatedBy"));
			cv.put("CreatedDate", job.optString("CreatedDate"));
			cv.put("ModifiedBy", job.optString("ModifiedBy"));
			cv.put("ModifiedDate", job.optString("ModifiedDate"));
			cv.put("JobCompletedDate", job.optString("JobCompletedDate"));
			cv.put("IsJobFinalize", job.optBoolean("IsJobFinalize"));
			cv.put("CustomerBillingAddressId", job.optString("CustomerBillingAddressId"));
			cv.put("JobCompletedBy", job.optString("JobCompletedBy"));
			cv.put("TxbService", job.optString("TxbService"));
			cv.put("TaxSales", job.optString("TaxSales"));
			cv.put("IsTaxExempt", job.optBoolean("IsTaxExempt"));
			cv.put("TxbFreight", job.optString("TxbFreight"));
			// Server rows are marked as synced, with the sync time stored both as text and as
			// millis derived from that text.
			cv.put("is_sync",true);		
			String sync_date = Utility.getCurrentSyncDateTime();	
			cv.put("sync_date",sync_date);
			cv.put("sync_date_millis",Utility.getCurrentSyncMillis(sync_date));
			
			qdb.insertToJobTable(cv);
		}
		qdb.closeDb();
	}
	
}
