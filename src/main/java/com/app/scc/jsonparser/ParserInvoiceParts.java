/*
 * Saves the invoice parts sent by the server into the local invoice parts table. parse stores the
 * token and expiry in PreferenceData, passes Data.InvoicePartList to parseArrayList when Status is
 * true and Data is non-null, and records paging, status flags and the filtered message on
 * clsResponse. parseArrayList maps each JSON part onto a ContentValues row and inserts it, opening
 * the database before the loop and closing it after.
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
 * DESCRIPTION        : For Job Invoce Parts Api
 * 
 */

public class ParserInvoiceParts extends AbstractParser implements DatabaseTables {
	
	public ParserInvoiceParts(ClsNetworkResponse cls) {
		super.clsResponse = cls;
	}

	@Override
	public void parseArrayList(JSONArray arrayList) throws JSONException {
		QueryDatabase qdb = QueryDatabase.getInstance();
		qdb.openDb();
		for (int counter = 0; counter < arrayList.length(); counter++) {
			JSONObject invoiceRow = arrayList.getJSONObject(counter);
			ContentValues cv = new ContentValues();
			// The column is written as invoicePartId, in lower camel case, and its value is read
			// from the JSON key InvoicePartId.
			cv.put("invoicePartId", invoiceRow.optString("InvoicePartId"));
			cv.put("InvoiceId", invoiceRow.optString("InvoiceId"));
			cv.put("PartNumber", invoiceRow.optString("PartNumber"));
			cv.put("Description", invoiceRow.optString("Description"));
			cv.put("Quantity", invoiceRow.optString("Quantity"));
			cv.put("PartInvoiceNumber", invoiceRow.optString("PartInvoiceNumber"));
			cv.put("PartsDistributorNumber", invoiceRow.optString("PartsDistributorNumber"));
			cv.put("CreatedBy", invoiceRow.optString("CreatedBy"));
			cv.put("CreatedDate", invoiceRow.optString("CreatedDate"));
			cv.put("ModifiedBy", invoiceRow.optString("ModifiedBy"));
			cv.put("ModifiedDate", invoiceRow.optString("ModifiedDate"));
			cv.put("JobId", invoiceRow.optString("JobId"));
			cv.put("Price", invoiceRow.optString("Price"));
			// Each inserted row is marked as synced. sync_date_millis is computed from the same
			// sync_date string, so both columns describe one instant.
			cv.put("is_sync",true);
			String sync_date = Utility.getCurrentSyncDateTime();	
			cv.put("sync_date",sync_date);
			cv.put("sync_date_millis",Utility.getCurrentSyncMillis(sync_date));
			qdb.insertToInvoicePartsTable(cv);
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
			// These are saved before the Status check, so every well-formed reply replaces the
			// stored token and its expiry.
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(tokenExpiredTime);
			if (status && !rootObj.isNull("Data")) {
				JSONObject dataObj = rootObj.getJSONObject("Data");
				JSONArray invoiceArray = dataObj
						.getJSONArray("InvoicePartList");
				parseArrayList(invoiceArray);
			}
			// Paging is copied regardless of Status, and the caller uses HasNextPage and NextPage
			// to decide whether to fetch another page.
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
