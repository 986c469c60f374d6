/*
 * Turns a server reply carrying job invoices into rows of the local job-invoice table, and into
 * status fields on the response object. parse() reads the reply text held by the response and
 * saves the returned token and its expiry time to preferences. Only when Status is true and Data
 * is present does it hand the JobInvoiceList array to parseArrayList. parseArrayList opens the
 * shared database, builds one ContentValues per array element, marks it as synced, inserts it and
 * then closes the database. parse() then copies the status, paging and message values onto the
 * same response object and returns it.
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
 * This class will parse the list and insert it into the database.
 */
public class ParserJobInvoices extends AbstractParser implements DatabaseTables {


    /**
     * Keeps the response whose raw reply text parse() later reads and whose fields it fills in.
     */
    public ParserJobInvoices(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public void parseArrayList(JSONArray jsonArray) throws JSONException {
        // Opens the shared database once for the whole batch rather than once per row; it is
        // closed after the last insert.
        QueryDatabase queryDatabase = QueryDatabase.getInstance();
        queryDatabase.openDb();

        // An empty array still opens and closes the database but inserts nothing. If an element is
        // not an object, getJSONObject throws, the rows already inserted stay, and the exception
        // passes up to parse().
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();

            // Each value is copied as text, and a key missing from the element becomes an empty
            // string, so amounts such as Tax or PaidAmount are stored as strings, not numbers.
            values.put("BillingApartmentNo", jsonObject.optString("BillingApartmentNo"));
            values.put("LocationApartmentNo", jsonObject.optString("LocationApartmentNo"));
            values.put("InvoiceId", jsonObject.optString("InvoiceId"));
            values.put("InvoiceNumber", jsonObject.optString("InvoiceNumber"));
            values.put("InvoiceType", jsonObject.optString("InvoiceType"));
            values.put("CompanyName", jsonObject.optString("CompanyName"));
            // The column written here is named ComapnyAddress, while the JSON key read is
            // CompanyAddress.
            values.put("ComapnyAddress", jsonObject.optString("CompanyAddress"));
            values.put("CompanyCityState", jsonObject.optString("CompanyCityState"));
            values.put("CompanyZip", jsonObject.optString("CompanyZip"));
            values.put("CompanyPhone", jsonObject.optString("CompanyPhone"));
            values.put("BillingName", jsonObject.optString("BillingName"));
            values.put("BillingAddress", jsonObject.optString("BillingAddress"));
            values.put("BillingCityState", jsonObject.optString("BillingCityState"));
            values.put("BillingZip", jsonObject.optString("BillingZip"));
            values.put("BillingPhone", jsonObject.optString("BillingPhone"));
            values.put("LocationName", jsonObject.optString("LocationName"));
            values.put("LocationAddress", jsonObject.optString("LocationAddress"));
            values.put("LocationCityState", jsonObject.optString("LocationCityState"));
            values.put("LocationZip", jsonObject.optString("LocationZip"));
            values.put("LocationPhone", jsonObject.optString("LocationPhone"));
            values.put("CallTakenDate", jsonObject.optString("CallTakenDate"));
            values.put("CompleteDate", jsonObject.optString("CompleteDate"));
            values.put("CustomerComplaint", jsonObject.optString("CustomerComplaint"));
            values.put("PartsTotalAmount", jsonObject.optString("PartsTotalAmount"));
            values.put("ServiceCallRate", jsonObject.optString("ServiceCallRate"));
            values.put("LaborRate", jsonObject.optString("LaborRate"));
            values.put("OtherAmount", jsonObject.optString("OtherAmount"));
            values.put("ShippingHandlingAmount", jsonObject.optString("ShippingHandlingAmount"));
            values.put("Tax", jsonObject.optString("Tax"));
            values.put("TotalInvoiceAmount", jsonObject.optString("TotalInvoiceAmount"));
            values.put("PaidAmount", jsonObject.optString("PaidAmount"));
            // Flags are read with optBoolean, so a missing key is stored as false.
            values.put("IsApproved", jsonObject.optBoolean("IsApproved"));
            values.put("ApprovedBy", jsonObject.optString("ApprovedBy"));
            values.put("ClaimType", jsonObject.optString("ClaimType"));
            values.put("DispatchRefNumber", jsonObject.optString("DispatchRefNumber"));
            values.put("ContractNumber", jsonObject.optString("ContractNumber"));
            values.put("ServicerAcctNUmberWithPayer", jsonObject.optString("ServicerAcctNUmberWithPayer"));
            values.put("DistributorNUmberForMfg", jsonObject.optString("DistributorNUmberForMfg"));
            values.put("CreatedBy", jsonObject.optString("CreatedBy"));
            values.put("CreatedDate", jsonObject.optString("CreatedDate"));
            values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
            values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
            values.put("JobId", jsonObject.optString("JobId"));
            values.put("Status", jsonObject.optString("Status"));
            values.put("TechnicianId", jsonObject.optString("TechnicianId"));
            values.put("TxbService", jsonObject.optString("TxbService"));
            values.put("TaxSales", jsonObject.optString("TaxSales"));
            values.put("IsShowFund", jsonObject.optBoolean("IsShowFund"));
            values.put("BillingQuickPayerId", jsonObject.optString("BillingQuickPayerId"));
            values.put("IsStockRepair", jsonObject.optBoolean("IsStockRepair"));
            values.put("AuthNo", jsonObject.optString("AuthNo"));
            values.put("DateServiceStarted", jsonObject.optString("DateServiceStarted"));
            values.put("IsMakeSalesEntry", jsonObject.optBoolean("IsMakeSalesEntry"));
            values.put("IsPartsTotalAmount", jsonObject.optBoolean("IsPartsTotalAmount"));
            values.put("IsServiceCallRate", jsonObject.optBoolean("IsServiceCallRate"));
            values.put("IsLaborRate", jsonObject.optBoolean("IsLaborRate"));
            values.put("IsOtherAmount", jsonObject.optBoolean("IsOtherAmount"));
            values.put("IsShippingHandlingAmount", jsonObject.optBoolean("IsShippingHandlingAmount"));


            // Rows built from the server reply are flagged as synced.
            values.put("is_sync", true);
            // The time is taken separately for each row, so rows of one batch may get slightly
            // different stamps; the millis column is derived from the same string, so both columns
            // agree.
            String upadatedDate = Utility.getCurrentSyncDateTime();
            values.put("sync_date", upadatedDate);
            values.put("sync_date_millis", Utility.getCurrentSyncMillis(upadatedDate));

            queryDatabase.insertToJobInvoicesTable(values);
        }

        queryDatabase.closeDb();
    }

    @Override
    public ClsNetworkResponse parse() {

        try {

            // Throws JSONException if the stored reply is not a JSON object, which sends control
            // to the catch below.
            JSONObject jsonObject = new JSONObject(clsResponse.getResult_String());

            // Missing Status, IsPasswordChanged or Expired keys read as false, so a reply without
            // Status is treated as a failure.
            boolean success = jsonObject.optBoolean("Status");
            String msg = jsonObject.optString("Message");
            boolean isPasswordChanged = jsonObject.optBoolean("IsPasswordChanged");
            boolean isTokenExpired = jsonObject.optBoolean("Expired");

            String token = jsonObject.optString("Token");
            String tokenExpiryTime = jsonObject.optString("TokenExpiredTime");

            // The token is saved before the success check, so even a failed reply overwrites it,
            // and it is set to an empty string when the key is absent.
            PreferenceData.setToken(token);
            PreferenceData.setTokenExpiredTime(tokenExpiryTime);

            if (success) {
                // isNull is true both when Data is absent and when it is JSON null; in either case
                // nothing is inserted, yet the result can still be a success.
                if (!jsonObject.isNull("Data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    // getJSONObject and getJSONArray throw if Data is not an object or
                    // JobInvoiceList is missing, which ends in the catch with success false.
                    JSONArray tempJsonArray = dataObject
                            .getJSONArray("JobInvoiceList");

                    parseArrayList(tempJsonArray);
                }
            }

            // NextPage is kept as text. A missing key gives an empty string, and a missing
            // HasNextPage gives false, so the response reports no further page.
            String nextPageNumber = jsonObject.optString("NextPage");
            boolean hasNextPage = jsonObject.optBoolean("HasNextPage");
            clsResponse.setHasNextPage(hasNextPage);
            clsResponse.setNextPageNumber(nextPageNumber);
            clsResponse.setSuccess(success);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // The invoices go to the database rather than onto the response, so no parsed object
            // is attached, and the raw text is cleared once it has been consumed.
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(msg));
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error, only success and the display message change; the paging and flag
            // fields keep their earlier values, and the raw reply text is left in place.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }
}
