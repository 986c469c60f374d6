/*
 * Stores one page of invoice equipment records from the server in the local database. parse reads
 * the reply envelope and saves the token and expiry to PreferenceData on every well-formed reply.
 * When Status is true and Data is non-null, it hands Data.InvoiceEquipmentList to parseArrayList,
 * which inserts one row per element. Paging info, status flags and the filtered message are then
 * copied onto clsResponse and its raw string is cleared, so the caller can request further pages
 * while hasNextPage is set.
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
 * DESCRIPTION        : For successful Invoice Equipment List Api
 * 
 */

public class ParserInvoiceEquipments extends AbstractParser implements
		DatabaseTables {
	
	public ParserInvoiceEquipments(ClsNetworkResponse cls) {
		super.clsResponse = cls;
	}

	@Override
	public void parseArrayList(JSONArray arrayList) throws JSONException {
		// The shared database is opened once for the whole array and closed after the loop. If
		// getJSONObject throws, the exception propagates to parse before closeDb runs.
		QueryDatabase qdb = QueryDatabase.getInstance();
		qdb.openDb();
		// Each array element becomes one inserted row. An empty array inserts nothing, but the
		// database is still opened and closed.
		for (int counter = 0; counter < arrayList.length(); counter++) {
			JSONObject invoiceRow = arrayList.getJSONObject(counter);
			ContentValues cv = new ContentValues();
			cv.put("InvoiceEquipmentId", invoiceRow.optString("InvoiceEquipmentId"));
			cv.put("CustomerId", invoiceRow.optString("CustomerId"));
			cv.put("BrandId", invoiceRow.optString("BrandId"));
			cv.put("ApplianceTypeId", invoiceRow.optString("ApplianceTypeId"));
			cv.put("TypeId", invoiceRow.optString("TypeId"));
			cv.put("HasESA", invoiceRow.optBoolean("HasESA"));
			cv.put("ESARefNo", invoiceRow.optString("ESARefNo"));
			cv.put("ExpiresDate", invoiceRow.optString("ExpiresDate"));
			cv.put("PurchaseDate", invoiceRow.optString("PurchaseDate"));
			cv.put("Dealer", invoiceRow.optString("Dealer"));
			cv.put("Model", invoiceRow.optString("Model"));
			cv.put("Serial", invoiceRow.optString("Serial"));
			cv.put("MFG", invoiceRow.optString("MFG"));
			cv.put("Location", invoiceRow.optString("Location"));
			cv.put("FilterType", invoiceRow.optString("FilterType"));
			cv.put("Size", invoiceRow.optString("Size"));
			cv.put("Quantity", invoiceRow.optString("Quantity"));
			cv.put("Notes", invoiceRow.optString("Notes"));
			cv.put("Attachment", invoiceRow.optString("Attachment"));
			cv.put("IsActive", invoiceRow.optBoolean("IsActive"));
			cv.put("CreatedBy", invoiceRow.optString("CreatedBy"));
			cv.put("CreatedDate", invoiceRow.optString("CreatedDate"));
			cv.put("ModifiedBy", invoiceRow.optString("ModifiedBy"));
			cv.put("ModifiedDate", invoiceRow.optString("ModifiedDate"));
			cv.put("InvoiceId", invoiceRow.optString("InvoiceId"));
			// The server's IsMarkTransmit key is stored under the column name MarkTransmit.
			cv.put("MarkTransmit", invoiceRow.optString("IsMarkTransmit"));
			// Rows that come from the server are flagged as synced and stamped with the current
			// sync time. The time is kept both as text and as millis derived from that same text,
			// so the two columns agree.
			cv.put("is_sync",true);		
			String sync_date = Utility.getCurrentSyncDateTime();	
			cv.put("sync_date",sync_date);
			cv.put("sync_date_millis",Utility.getCurrentSyncMillis(sync_date));
			
			qdb.insertToInvoiceEquipmentsTable(cv);
		}
		qdb.closeDb();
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
			// Token and expiry are stored before Status is checked, so they are overwritten on
			// every well-formed reply, including failed ones.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(tokenExpiredTime);
			if (status && !rootObj.isNull("Data")) {
				JSONObject dataObj = rootObj.getJSONObject("Data");
				// getJSONArray throws JSONException when Data lacks InvoiceEquipmentList, which
				// sends control to the catch and marks the response as failed.
				JSONArray invoiceArray = dataObj
						.getJSONArray("InvoiceEquipmentList");
				parseArrayList(invoiceArray);
			}
			// Paging fields are read whatever the Status. When they are absent, optString and
			// optBoolean give their defaults, so hasNextPage comes out false.
			String nextPageNumber = rootObj.optString("NextPage");
			boolean hasNextPage = rootObj.optBoolean("HasNextPage");
			clsResponse.setHasNextPage(hasNextPage);
			clsResponse.setNextPageNumber(nextPageNumber);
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
}
