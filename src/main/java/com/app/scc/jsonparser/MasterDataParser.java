/*
 * Parses the full master-data sync response and hands each list in its Data object to a dedicated
 * parser that writes rows into the local database. parse() reads the JSON held in the shared
 * response and runs the list parsers one after another in a fixed order. It then saves the session
 * token and overwrites the same response object with status, message and flags. A JSONException
 * turns the response into a failure carrying JSON_ERROR.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDataParser extends AbstractParser implements DatabaseTables {
    public MasterDataParser(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }


    /**
     * Returns the same clsResponse it was built with, changed in place, so the raw body must
     * already be set through setResult_String.
     */
    public ClsNetworkResponse parse() {

        Utility.log("Parsing Master Data");

        try {

            JSONObject json = new JSONObject(clsResponse.getResult_String());
            // The opt* lookups never throw: a missing Status or flag reads as false, and a missing
            // string reads as empty.
            boolean status = json.optBoolean("Status");
            String msg = json.optString("Message");
            String token = json.optString("Token");
            String tokenExpiredTime = json.optString("TokenExpiredTime");
            boolean isPasswordChanged = json.optBoolean("IsPasswordChanged");
            boolean expired = json.optBoolean("Expired");
            // With Status false, for example {"Status":false,"Message":"Denied"}, no list is
            // parsed and no token is saved, but the fields below still record the failure and its
            // message.
            if (status) {
                // isNull is true when Data is absent or JSON null; then no table is written, but
                // the status fields below are still set.
                if (!json.isNull("Data")) {

                    JSONObject jsonData = json.getJSONObject("Data");

                    // getJSONArray throws when a key is missing or is not an array, so one absent
                    // list aborts all the lists after it, while rows from lists already parsed
                    // stay in the database.
                    JSONArray mTechncalUserScheduleList = jsonData.getJSONArray("TechnicianScheduleAppointmentList");
                    new ParserAppointmentData(clsResponse).parseArrayList(mTechncalUserScheduleList);

                    JSONArray thirdPartyCommunicationList = jsonData.getJSONArray("ThirdPartyCommunicationList");
                    JSONArray mTechncalJobList = jsonData.getJSONArray("JobList");
                    // ParserJob is the only call here that receives two arrays: the job list
                    // together with the third-party communication list.
                    new ParserJob(clsResponse).parseArrayList(mTechncalJobList, thirdPartyCommunicationList);

                    JSONArray mCustomerList = jsonData.getJSONArray("CustomerList");
                    new ParserCustomer(clsResponse).parseArrayList(mCustomerList);

                    JSONArray mPartOrderList = jsonData.getJSONArray("JobPartList");
                    new ParserJobParts(clsResponse).parseArrayList(mPartOrderList);

                    JSONArray mPartOrderQueueList = jsonData.getJSONArray("PartOrderQueueList");
                    new ParserPartsOrdersQueue(clsResponse).parseArrayList(mPartOrderQueueList);

                    JSONArray mCallPadList = jsonData.getJSONArray("CallPadList");
                    new ParserCallPadList(clsResponse).parseArrayList(mCallPadList);

                    JSONArray mTimeFrameRequestList = jsonData.getJSONArray("TimeframeRequestList");
                    new ParserTimeFrameRequest(clsResponse).parseArrayList(mTimeFrameRequestList);

                    JSONArray mZoneList = jsonData.getJSONArray("ZoneList");
                    new ParserZones(clsResponse).parseArrayList(mZoneList);

                    JSONArray mOfficeList = jsonData.getJSONArray("OfficeList");
                    new ParserOffices(clsResponse).parseArrayList(mOfficeList);

                    JSONArray mDepartmentList = jsonData.getJSONArray("DepartmentList");
                    new ParserDepartments(clsResponse).parseArrayList(mDepartmentList);

                    JSONArray mUserList = jsonData.getJSONArray("UserList");
                    new ParserUserData(clsResponse).parseArrayList(mUserList);

                    JSONArray mCustomerBillingAddressList = jsonData.getJSONArray("CustomerBillingAddressList");
                    new ParserCustomerBillingAddresses(clsResponse).parseArrayList(mCustomerBillingAddressList);

                    JSONArray mPartLocationList = jsonData.getJSONArray("PartLocationList");
                    new ParserPartLocations(clsResponse).parseArrayList(mPartLocationList);

                    JSONArray mLocationList = jsonData.getJSONArray("LocationList");
                    new ParserLocations(clsResponse).parseArrayList(mLocationList);

                    JSONArray mPartList = jsonData.getJSONArray("PartList");
                    new ParserParts(clsResponse).parseArrayList(mPartList);

                    JSONArray mApplianceTypeList = jsonData.getJSONArray("ApplianceTypeList");
                    new ParserApplianceTypes(clsResponse).parseArrayList(mApplianceTypeList);

                    JSONArray mBusinessSourceList = jsonData.getJSONArray("BusinessSourceList");
                    new ParserBusinessSources(clsResponse).parseArrayList(mBusinessSourceList);

                    JSONArray mCallPadEquipmentList = jsonData.getJSONArray("CallPadEquipmentList");
                    new ParserCallPadEquipments(clsResponse).parseArrayList(mCallPadEquipmentList);

                    JSONArray mCustomerEquipmentList = jsonData.getJSONArray("CustomerEquipmentList");
                    new ParserCustomerEquipments(clsResponse).parseArrayList(mCustomerEquipmentList);

                    JSONArray mBrandList = jsonData.getJSONArray("BrandList");
                    new ParserBrands(clsResponse).parseArrayList(mBrandList);

                    JSONArray mJobInvoiceList = jsonData.getJSONArray("JobInvoiceList");
                    new ParserJobInvoices(clsResponse).parseArrayList(mJobInvoiceList);

                    JSONArray mInvoiceEquipmentList = jsonData.getJSONArray("InvoiceEquipmentList");
                    new ParserInvoiceEquipments(clsResponse).parseArrayList(mInvoiceEquipmentList);

                    JSONArray mJobServicePerformedList = jsonData.getJSONArray("JobServicePerformedList");
                    new ParserJobServicePerformed(clsResponse).parseArrayList(mJobServicePerformedList);

                    JSONArray mInvoicePartList = jsonData.getJSONArray("InvoicePartList");
                    new ParserInvoiceParts(clsResponse).parseArrayList(mInvoicePartList);

                    JSONArray mReceivedPaymentList = jsonData.getJSONArray("ReceivedPaymentList");
                    new ParserReceivedPayments(clsResponse).parseArrayList(mReceivedPaymentList);

                    JSONArray mPaymentLinkUpList = jsonData.getJSONArray("PaymentLinkUpList");
                    new ParserPaymentLinkUp(clsResponse).parseArrayList(mPaymentLinkUpList);

                    JSONArray mAccountReceiveList = jsonData.getJSONArray("AccountReceiveList");
                    new ParserAccountReceive(clsResponse).parseArrayList(mAccountReceiveList);

                    JSONArray mSalesLedgerList = jsonData.getJSONArray("SalesLedgerList");
                    new ParserSalesLedger(clsResponse).parseArrayList(mSalesLedgerList);

                    JSONArray mCallPadHistoryLogList = jsonData.getJSONArray("CallPadHistoryLogList");
                    new ParserCallPadHistoryLogs(clsResponse).parseArrayList(mCallPadHistoryLogList);

                    JSONArray mDocumentList = jsonData.getJSONArray("DocumnetList");
                    new ParserDocument(clsResponse).parseArrayList(mDocumentList);

                    // Token and expiry are saved only after every list has parsed, so a failure
                    // above leaves the stored token unchanged. ParserAccountReceive and
                    // ParserApplianceTypes instead save it before parsing.
                    PreferenceData.setToken(token);
                    PreferenceData.setTokenExpiredTime(tokenExpiredTime);
                }
            }
            // These run whether or not Status was true, so a failed response still reports its
            // expiry, its password-change flag and its filtered message.
            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(expired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            clsResponse.setObject(null);
            msg = Utility.filter(msg);
            clsResponse.setDispMessage(msg);
            // After this the response no longer holds the raw text, and later calls to
            // getResult_String return null.
            clsResponse.setResult_String(null);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the expiry, password-change and message values from the JSON are
            // not applied, and the raw body stays on the response.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage(JSON_ERROR);
        }

        return clsResponse;

    }
}
