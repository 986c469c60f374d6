/*
 * Builds the request parameters for the app's web API and holds the endpoint addresses those
 * requests are posted to. Record builders read one local database row (or a list of rows) from
 * ContentValues, map each column to the server's field name, nest the result as a JSONObject under
 * an entity key inside a "Data" object, and then append the session fields CompanyId, UserId,
 * Token and TokenExpiredTime, plus TimeZoneId when a zone is available. Some builders return that
 * flat list of pairs; others serialize the whole list with
 * NetworkConnectionClient.createJsonArrayListParam and return one "apiResponse" pair holding the
 * body. Flags stored locally as "1" are sent as booleans, and the local IsNew column is sent as
 * IsInserted. The class holds no mutable fields, so each call reads PreferenceData and the
 * database afresh.
 */
package com.app.scc.network;

import android.content.ContentValues;
import android.util.Log;

import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsJobStausNextJobCount;
import com.app.scc.model.ClsJobs;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkParam implements KeyInterface, DatabaseTables {
    /**
     * Read once, when the class is initialized, from the scc.base_url system property, with the
     * literal as fallback. Every METHOD_ constant below is concatenated from this value during the
     * same static initialization, so the property has to be set before NetworkParam is first
     * touched; setting it later leaves all endpoint strings pointing at the old root.
     */
    public static final String BASE_URL = System.getProperty("scc.base_url", "https://portal.example/SCC.WebAPINew/");

    /**
     * A fixed root address that does not follow the scc.base_url property and is not combined with
     * the module segments in this class.
     */
    public static final String LINK_URL = "https://portal.example/SCC.UAT/";

    /**
     * Module segments end with a slash so that BASE_URL + module + method forms a path; for
     * example METHOD_LOGIN becomes BASE_URL followed by "Account/Login". Dropping the trailing
     * slash would glue the module and method names together.
     */
    public static final String MODULE_NAME_ACCOUNT = "Account/";
    public static final String MODULE_NAME_POINT_OF_SERVICE = "PointOfService/";


    /**
     * The Account module serves login, forgot password, change password and the current date;
     * every other endpoint in this class sits under PointOfService/.
     */
    public static final String METHOD_LOGIN = BASE_URL + MODULE_NAME_ACCOUNT + "Login";
    public static final String METHOD_FORGOT_PSWD = BASE_URL + MODULE_NAME_ACCOUNT + "forgot-password";
    public static final String METHOD_MASTER_DATA = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "export-sync-data";
    public static final String METHOD_SYNC_APPOINTMENT_DATA = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-technician-schedule-appointment-data";
    public static final String METHOD_SYNC_EQP_ADD_UPDATE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-customer-equipment-data";
    public static final String METHOD_SYNC_CALL_PAD_EQP_ADD_UPDATE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-callpad-equipment-data";
    public static final String METHOD_CHANGE_PSWD = BASE_URL + MODULE_NAME_ACCOUNT + "change-password";
    public static final String METHOD_SYNC_APPOINTMENT_REPORT = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-job-appointment-data";
    public static final String METHOD_CREATE_ADD_ON = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "create-add-on";
    public static final String METHOD_EXPORT_ANDROID_APP_VERSION_CODE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "export-android-app-version-code";

    public static final String METHOD_EMAIL_APPOINTMENT_JOB = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "send-schedule-appointment-to-technician";
    public static final String METHOD_EMAIL_INVOICE_JOB = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "send-Invoice-to-technician";
    public static final String METHOD_UPLOAD_GPS_DATA = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "GPS-upload";

    public static final String METHOD_SYNC_DOCUMENT = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-document-data";
    public static final String METHOD_SYNC_STICKY_NOTE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-sticky-notes";

    public static final String METHOD_SYNC_PART_ORDER_QUEUE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-part-orders-queue-data";

    public static final String METHOD_SYNC_JOB_PART = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-job-part-data";

    public static final String METHOD_SYNC_RECEIVED_PAYMENT = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-received-payment-data";

    public static final String METHOD_SYNC_JOB_INVOICE = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-job-invoice-data";
    public static final String METHOD_SYNC_INVOICE_PART = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-invoice-part-data";

    public static final String METHOD_SYNC_INVOICE_SERVICE_PERF = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-job-service-performed-data";

    public static final String METHOD_SYNC_INVOICE_EQUIP = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-invoice-equipment-data";

    public static final String METHOD_GET_CAYAN_PAYMENT = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "cayan-integration";
    public static final String METHOD_GET_CURRENT_DATE = BASE_URL + MODULE_NAME_ACCOUNT + "get-current-date";

    public static final String METHOD_EXPORT_WAIVER_DATA = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "export-waivers-data";
    public static final String METHOD_IMPORT_WAIVER_DATA = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "import-waiver-data";

    public static final String METHOD_SEND_LOGS = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "log-upload";
    public static final String METHOD_GET_JOB_APPOINTMENT_IDS = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "export-technician-job-appointment-ids";

    public static final String METHOD_GET_TECHNICAL_DOCUMENT = BASE_URL + MODULE_NAME_POINT_OF_SERVICE + "export-common-part-data";

    /**
     * Request key for the device time zone. Each builder that uses it adds the pair only when
     * Utility.getTimeZone returns a non-empty value, so a device with no resolved zone sends no
     * TimeZoneId field at all rather than an empty one.
     */
    public static final String TIME_ZONE_ID = "TimeZoneId";


    /**
     * Builds the upload for one customer equipment row. Columns are copied with
     * ContentValues.getAsString, which yields null for a key absent from cv; the flags HasESA,
     * IsActive, IsNew (sent as IsInserted) and IsRemoved become booleans that are true only when
     * Utility.filter's result equals "1" ignoring case. The record is nested under
     * "CustomerEquipment", session fields are added, and the whole list is then serialized and
     * returned as a single "apiResponse" pair instead of the flat list.
     */
    public static ArrayList<ClsKeyValue> getSyncEquipmentAddParam(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("CustomerEquipmentId", cv.getAsString("CustomerEquipmentId")));
        customerEquipmentList.add(new ClsKeyValue("CustomerId", cv.getAsString("CustomerId")));
        customerEquipmentList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerEquipmentList.add(new ClsKeyValue("BrandId", cv.getAsString("BrandId")));
        customerEquipmentList.add(new ClsKeyValue("ApplianceTypeId", cv.getAsString("ApplianceTypeId")));
        customerEquipmentList.add(new ClsKeyValue("TypeId", cv.getAsString("TypeId")));
        customerEquipmentList.add(new ClsKeyValue("HasESA", Utility.filter(cv.getAsString("HasESA")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("ESARefNo", cv.getAsString("ESARefNo")));
        customerEquipmentList.add(new ClsKeyValue("ExpiresDate", cv.getAsString("ExpiresDate")));
        // A purchase date that Utility.isNotEmpty rejects is replaced with an empty string, so
        // this field is never passed on as the raw null that getAsString gives for a missing
        // column.
        customerEquipmentList.add(new ClsKeyValue("PurchaseDate", Utility.isNotEmpty(cv.getAsString("PurchaseDate")) ? cv.getAsString("PurchaseDate")  : ""));
        customerEquipmentList.add(new ClsKeyValue("Dealer", cv.getAsString("Dealer")));
        customerEquipmentList.add(new ClsKeyValue("Model", cv.getAsString("Model")));
        customerEquipmentList.add(new ClsKeyValue("Serial", cv.getAsString("Serial")));
        customerEquipmentList.add(new ClsKeyValue("MFG", cv.getAsString("MFG")));
        customerEquipmentList.add(new ClsKeyValue("Location", cv.getAsString("Location")));
        customerEquipmentList.add(new ClsKeyValue("FilterType", cv.getAsString("FilterType")));
        customerEquipmentList.add(new ClsKeyValue("Size", cv.getAsString("Size")));
        customerEquipmentList.add(new ClsKeyValue("Quantity", cv.getAsString("Quantity")));
        customerEquipmentList.add(new ClsKeyValue("Notes", cv.getAsString("Notes")));
        customerEquipmentList.add(new ClsKeyValue("Attachment", cv.getAsString("Attachment")));
        customerEquipmentList.add(new ClsKeyValue("AttachmentUrl", cv.getAsString("AttachmentUrl")));
        customerEquipmentList.add(new ClsKeyValue("IsActive", Utility.filter(cv.getAsString("IsActive")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("CreatedBy", cv.getAsString("CreatedBy")));
        customerEquipmentList.add(new ClsKeyValue("CreatedDate", cv.getAsString("CreatedDate")));
        customerEquipmentList.add(new ClsKeyValue("ModifiedBy", cv.getAsString("ModifiedBy")));
        // Only ModifiedDate is reformatted, through Utility.getDateTimeForModifiedDate;
        // CreatedDate, ExpiresDate and PurchaseDate leave in whatever format they are stored in.
        customerEquipmentList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(cv.getAsString("ModifiedDate"))));
        // The server field IsInserted is fed from the local column IsNew, and IsRemoved keeps its
        // name; renaming a local column means changing the key read here as well.
        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsRemoved", Utility.filter(cv.getAsString("IsRemoved")).equalsIgnoreCase("1")));


        // The record pairs are turned into one JSONObject, not an array, so each call describes
        // exactly one equipment row.
        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);

        customerEquipmentList.clear();

        JSONObject jsonCallPackEquip = new JSONObject();
        try {
            // If put throws, the stack trace is printed and building carries on, so the request is
            // still sent with a "Data" object that lacks the CustomerEquipment key.
            jsonCallPackEquip.put("CustomerEquipment", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        // "Data" comes first, followed by the session fields read from PreferenceData at call
        // time; a token refreshed after this call is not reflected in the returned list.
        paramList.add(new ClsKeyValue("Data", jsonCallPackEquip));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        // The time zone is optional and always appended after the session fields, so TimeZoneId is
        // the last pair when present.
        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        // The complete parameter list is serialized into one JSON body and wrapped as the single
        // "apiResponse" pair; callers of this method receive a one-element list, unlike
        // getSyncAppointmentConfirmParam, which returns its parameter list directly.
        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(paramList);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));
        return mPairList;
    }

    /**
     * Builds one request that confirms several appointments at once: every ContentValues in
     * listValues becomes one JSON object, and all of them are collected in a JSONArray under
     * "TechnicianScheduleAppointmentList". An empty list still produces a request carrying an
     * empty array, and a null list throws NullPointerException at the loop. IsConfirm is true only
     * when the filtered value equals "1" ignoring case. The flat parameter list is returned, not
     * an "apiResponse" wrapper.
     */
    public static ArrayList<ClsKeyValue> getSyncAppointmentConfirmParam(ArrayList<ContentValues> listValues) {
        JSONArray jsonArrayOfObjects = new JSONArray();
        for (ContentValues cv : listValues) {
            ArrayList<ClsKeyValue> singleObjectList = new ArrayList<>();
            singleObjectList.add(new ClsKeyValue("JobAppointmentId", cv.getAsString("JobAppointmentId")));
            singleObjectList.add(new ClsKeyValue("IsConfirm", Utility.filter(cv.getAsString("IsConfirm")).equalsIgnoreCase("1")));
            singleObjectList.add(new ClsKeyValue("ModifiedBy", cv.getAsString("ModifiedBy")));
            singleObjectList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(cv.getAsString("ModifiedDate"))));
            singleObjectList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(cv.getAsString("ModifiedDate"))));
            // Each row is serialized to its own object before being appended, so the array keeps
            // the order of listValues; for three rows the array holds three objects in that order.
            JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(singleObjectList);
            jsonArrayOfObjects.put(singleObject);
            singleObjectList.clear();
        }
        JSONObject jsonCallPackEquip = new JSONObject();
        try {
            jsonCallPackEquip.put("TechnicianScheduleAppointmentList", jsonArrayOfObjects);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonCallPackEquip));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        // The flat list is returned with Data first, then the session fields and the optional
        // TimeZoneId.
        return paramList;
    }

    /**
     * Builds the report upload for one job appointment by combining the row with values looked up
     * locally: the technician's location id and name for the logged-in user, and the job's status
     * and next-job count from the Jobs table. Text columns pass through Utility.filter before
     * sending. The report object is nested under "JobAppointment" as a single object, and the flat
     * parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncAppointmentReport(ContentValues cv) {
        ArrayList<ClsKeyValue> singleObjectList = new ArrayList<>();
        singleObjectList.add(new ClsKeyValue("JobAppointmentId", cv.getAsString("JobAppointmentId")));
        singleObjectList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        singleObjectList.add(new ClsKeyValue("CreatedBy",Utility.filter(cv.getAsString("CreatedBy"))));
        singleObjectList.add(new ClsKeyValue("ModifiedBy", cv.getAsString("ModifiedBy")));
        String modifiedDate = Utility.filter(cv.getAsString("ModifiedDate"));
        // ModifiedDate is logged before and after Utility.getDateTimeForModifiedDate converts it,
        // so the log shows the stored form next to the form actually sent.
        Utility.log("Before : " + modifiedDate);
        modifiedDate = Utility.getDateTimeForModifiedDate(modifiedDate);
        Utility.log("After : " + modifiedDate);
        singleObjectList.add(new ClsKeyValue("ModifiedDate", modifiedDate));
        singleObjectList.add(new ClsKeyValue("ReportDescription", Utility.filter(cv.getAsString("ReportDescription"))));
        singleObjectList.add(new ClsKeyValue("JobStartTime", Utility.filter(cv.getAsString("JobStartTime"))));
        singleObjectList.add(new ClsKeyValue("JobEndTime", Utility.filter(cv.getAsString("JobEndTime"))));
        // TechnicianLocationId and TechnicianName are looked up from the user id stored in
        // PreferenceData, not from the row, so the report carries whoever is logged in when the
        // sync runs.
        singleObjectList.add(new ClsKeyValue("TechnicianLocationId", QueryDatabase.getInstance().getLocationIdFromUserId(PreferenceData.getUserId())));
        singleObjectList.add(new ClsKeyValue("TechnicianName", Utility.filter(QueryDatabase.getInstance().getNameFromUser(PreferenceData.getUserId()))));

        // The filter clause is built by concatenating the row's JobId text, for example a JobId of
        // 42 gives "JobId = 42"; the value is inserted exactly as stored, without quotes.
        ClsJobStausNextJobCount mClsJobStausNextJobCount = QueryDatabase.getInstance().
                getStatusAndNextJobCountTable("Jobs", "JobId = " + cv.getAsString("JobId"));

        // When the lookup returns null, JobStatusForReportAppointment and NextJobCount are left
        // out of the report entirely rather than sent empty.
        if (mClsJobStausNextJobCount != null) {
            singleObjectList.add(new ClsKeyValue("JobStatusForReportAppointment", Utility.filter(mClsJobStausNextJobCount.getJobStaus())));
            singleObjectList.add(new ClsKeyValue("NextJobCount", Utility.filter(mClsJobStausNextJobCount.getJobnextCnt())));
        }
        // Status is sent as stored, or as an empty string when Utility.isNotEmpty rejects it.
        singleObjectList.add(new ClsKeyValue("Status", Utility.isNotEmpty(cv.getAsString("Status")) ? cv.getAsString("Status") : ""));

        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(singleObjectList);
        singleObjectList.clear();
        JSONObject jsonCallPackEquip = new JSONObject();
        try {
            // Unlike the confirm batch, a report travels as one object under "JobAppointment", so
            // each call uploads exactly one appointment.
            jsonCallPackEquip.put("JobAppointment", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonCallPackEquip));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));
        return paramList;
    }

    /**
     * Builds the upload that links one customer equipment record to a call pad for a job. Only ids
     * and two flags are sent: IsDeleted and IsNew (as IsInserted), each true only when the
     * filtered value equals "1" ignoring case. The record goes under "CallPadEquipment" and the
     * flat parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncCallPadAddUpdate(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("CallPadEquipmentId", cv.getAsString("CallPadEquipmentId")));
        customerEquipmentList.add(new ClsKeyValue("CallPadId", cv.getAsString("CallPadId")));
        customerEquipmentList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerEquipmentList.add(new ClsKeyValue("CustomerEquipmentId", cv.getAsString("CustomerEquipmentId")));
        customerEquipmentList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);

        customerEquipmentList.clear();

        JSONObject jsonCallPackEquip = new JSONObject();
        try {
            jsonCallPackEquip.put("CallPadEquipment", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonCallPackEquip));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        return paramList;
    }

    /**
     * Builds the upload for one part order queue row, nested under "PartOrdersQueue". Both
     * HoldLocation and PreviousHoldLocation are sent in the same record, so the server receives
     * the current and the former hold location together. ModifiedDate is converted by
     * Utility.getDateTimeForModifiedDate while CreatedDate is sent as stored; IsNew becomes
     * IsInserted. The flat parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncPartOrderQueue(ContentValues cv) {
        ArrayList<ClsKeyValue> customerPartList = new ArrayList<>();

        customerPartList.add(new ClsKeyValue("PartOrderQueueId", cv.getAsString("PartOrderQueueId")));
        customerPartList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerPartList.add(new ClsKeyValue("OrderQuantity", cv.getAsString("OrderQuantity")));
        customerPartList.add(new ClsKeyValue("OrderStatus", cv.getAsString("OrderStatus")));
        customerPartList.add(new ClsKeyValue("ModifiedBy", cv.getAsString("ModifiedBy")));
        customerPartList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(cv.getAsString("ModifiedDate"))));
        customerPartList.add(new ClsKeyValue("CreatedBy", cv.getAsString("CreatedBy")));
        customerPartList.add(new ClsKeyValue("CreatedDate", cv.getAsString("CreatedDate")));
        customerPartList.add(new ClsKeyValue("Description", cv.getAsString("Description")));
        customerPartList.add(new ClsKeyValue("PartNumber", cv.getAsString("PartNumber")));
        customerPartList.add(new ClsKeyValue("HoldLocation", cv.getAsString("HoldLocation")));
        customerPartList.add(new ClsKeyValue("PreviousHoldLocation", cv.getAsString("PreviousHoldLocation")));

        // Both flags are booleans that are true only for "1", so a row whose IsNew and IsDeleted
        // are both "1" is sent with IsInserted and IsDeleted both true.
        customerPartList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerPartList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerPartList);
        customerPartList.clear();
        JSONObject jsonPartsOrderQueue = new JSONObject();
        try {
            jsonPartsOrderQueue.put("PartOrdersQueue", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonPartsOrderQueue));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        return paramList;
    }

    /**
     * Builds the upload for one job part row, nested under "JobPart", with the same flag rules as
     * the other row builders: IsNew goes out as IsInserted and IsDeleted keeps its name, each true
     * only for "1". ModifiedDate is converted, the remaining columns are copied as getAsString
     * returns them, and the flat parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncPart(ContentValues cv) {
        ArrayList<ClsKeyValue> customerPartList = new ArrayList<>();

        customerPartList.add(new ClsKeyValue("JobPartId", cv.getAsString("JobPartId")));
        customerPartList.add(new ClsKeyValue("PartNumber", cv.getAsString("PartNumber")));
        customerPartList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerPartList.add(new ClsKeyValue("PartLocationId", cv.getAsString("PartLocationId")));
        customerPartList.add(new ClsKeyValue("Qty", cv.getAsString("Qty")));
        customerPartList.add(new ClsKeyValue("ModifiedBy", cv.getAsString("ModifiedBy")));
        customerPartList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(cv.getAsString("ModifiedDate"))));
        customerPartList.add(new ClsKeyValue("PartId", cv.getAsString("PartId")));
        customerPartList.add(new ClsKeyValue("Description", cv.getAsString("Description")));

        customerPartList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerPartList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerPartList);
        customerPartList.clear();
        JSONObject jsonPartsOrderQueue = new JSONObject();
        try {
            jsonPartsOrderQueue.put("JobPart", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonPartsOrderQueue));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));
        return paramList;
    }

    /**
     * Builds the upload for one received payment, nested under "ReceivedPayment". Most columns
     * pass through Utility.filter; the received date is optional and converted separately. The
     * flat parameter list is returned, with the same session fields and optional time zone as the
     * other builders.
     */
    public static ArrayList<ClsKeyValue> getSyncReceivedPayment(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("ReceivedPaymentId", cv.getAsString("ReceivedPaymentId")));
        customerEquipmentList.add(new ClsKeyValue("InvoiceId", Utility.filter(cv.getAsString("InvoiceId"))));
        customerEquipmentList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerEquipmentList.add(new ClsKeyValue("CustomerId", Utility.filter(cv.getAsString("CustomerId"))));
        customerEquipmentList.add(new ClsKeyValue("TransactionNumber", Utility.filter(cv.getAsString("TransactionNumber"))));
        customerEquipmentList.add(new ClsKeyValue("FundTypeId", Utility.filter(cv.getAsString("FundTypeId"))));
        customerEquipmentList.add(new ClsKeyValue("ReceivedAmount", Utility.filter(cv.getAsString("ReceivedAmount"))));

        // ReceivedDate is added only when non-empty, and then reformatted by
        // Utility.getReceivedDateForReceivedPerformedWS; a payment without a stored date is sent
        // with no ReceivedDate key at all.
        String receiveDate = Utility.filter(cv.getAsString("ReceivedDate"));

        if (Utility.isNotEmpty(receiveDate))
            customerEquipmentList.add(new ClsKeyValue("ReceivedDate", Utility.getReceivedDateForReceivedPerformedWS(receiveDate)));

        customerEquipmentList.add(new ClsKeyValue("ReceivedBy", Utility.filter(cv.getAsString("ReceivedBy"))));
        // RemainingAmount is filled from the same ReceivedAmount column, so both fields carry the
        // same text; a stored amount of 25.00 is sent as 25.00 in each.
        customerEquipmentList.add(new ClsKeyValue("RemainingAmount", Utility.filter(cv.getAsString("ReceivedAmount"))));

        // IsInserted is fixed to true here and does not read the IsNew column, so every payment
        // sent through this builder is reported as a new record.
        customerEquipmentList.add(new ClsKeyValue("IsInserted", true));

        customerEquipmentList.add(new ClsKeyValue("OrderNumber", Utility.filter(cv.getAsString("OrderNumber"))));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);
        customerEquipmentList.clear();

        JSONObject jsonReceivePayment = new JSONObject();
        try {
            jsonReceivePayment.put("ReceivedPayment", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonReceivePayment));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        return paramList;
    }

    /**
     * Builds the upload for one complete invoice row: company, billing and location address
     * blocks, the amount fields, approval and claim details, and the per-amount Is* flags. Nearly
     * every value passes through Utility.filter, and each flag is true only when its filtered
     * value equals "1" ignoring case. The invoice object goes under "JobInvoice", session fields
     * are added, and the whole list is serialized and returned as a single "apiResponse" pair.
     */
    public static ArrayList<ClsKeyValue> getSyncJobInvoice(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("InvoiceId", Utility.filter(cv.getAsString("InvoiceId"))));
        customerEquipmentList.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        customerEquipmentList.add(new ClsKeyValue("InvoiceNumber", Utility.filter(cv.getAsString("InvoiceNumber"))));
        customerEquipmentList.add(new ClsKeyValue("InvoiceType", Utility.filter(cv.getAsString("InvoiceType"))));
        customerEquipmentList.add(new ClsKeyValue("CompanyName", Utility.filter(cv.getAsString("CompanyName"))));

        customerEquipmentList.add(new ClsKeyValue("CompanyAddress", Utility.filter(cv.getAsString("ComapnyAddress"))));
        customerEquipmentList.add(new ClsKeyValue("CompanyCityState", Utility.filter(cv.getAsString("CompanyCityState"))));
        customerEquipmentList.add(new ClsKeyValue("CompanyZip", Utility.filter(cv.getAsString("CompanyZip"))));
        customerEquipmentList.add(new ClsKeyValue("CompanyPhone", Utility.filter(cv.getAsString("CompanyPhone"))));

        customerEquipmentList.add(new ClsKeyValue("BillingName", Utility.filter(cv.getAsString("BillingName"))));
        customerEquipmentList.add(new ClsKeyValue("BillingApartmentNo", Utility.filter(cv.getAsString("BillingApartmentNo"))));
        customerEquipmentList.add(new ClsKeyValue("BillingAddress", Utility.filter(cv.getAsString("BillingAddress"))));
        customerEquipmentList.add(new ClsKeyValue("BillingCityState", Utility.filter(cv.getAsString("BillingCityState"))));
        customerEquipmentList.add(new ClsKeyValue("BillingZip", Utility.filter(cv.getAsString("BillingZip"))));
        customerEquipmentList.add(new ClsKeyValue("BillingPhone", Utility.filter(cv.getAsString("BillingPhone"))));

        customerEquipmentList.add(new ClsKeyValue("LocationName", Utility.filter(cv.getAsString("LocationName"))));
        customerEquipmentList.add(new ClsKeyValue("LocationAddress", Utility.filter(cv.getAsString("LocationAddress"))));
        customerEquipmentList.add(new ClsKeyValue("LocationApartmentNo", Utility.filter(cv.getAsString("LocationApartmentNo"))));
        customerEquipmentList.add(new ClsKeyValue("LocationCityState", Utility.filter(cv.getAsString("LocationCityState"))));
        customerEquipmentList.add(new ClsKeyValue("LocationZip", Utility.filter(cv.getAsString("LocationZip"))));
        customerEquipmentList.add(new ClsKeyValue("LocationPhone", Utility.filter(cv.getAsString("LocationPhone"))));

        customerEquipmentList.add(new ClsKeyValue("CallTakenDate", Utility.filter(cv.getAsString("CallTakenDate"))));
        customerEquipmentList.add(new ClsKeyValue("CompleteDate", Utility.filter(cv.getAsString("CompleteDate"))));
        customerEquipmentList.add(new ClsKeyValue("CustomerComplaint", Utility.filter(cv.getAsString("CustomerComplaint"))));
        // Amounts are sent as the strings Utility.filter returns; nothing here parses, rounds or
        // totals them, so TotalInvoiceAmount is whatever value was stored and is not computed from
        // the other amounts.
        customerEquipmentList.add(new ClsKeyValue("PartsTotalAmount", Utility.filter(cv.getAsString("PartsTotalAmount"))));
        customerEquipmentList.add(new ClsKeyValue("ServiceCallRate", Utility.filter(cv.getAsString("ServiceCallRate"))));
        customerEquipmentList.add(new ClsKeyValue("LaborRate", Utility.filter(cv.getAsString("LaborRate"))));
        customerEquipmentList.add(new ClsKeyValue("OtherAmount", Utility.filter(cv.getAsString("OtherAmount"))));
        customerEquipmentList.add(new ClsKeyValue("ShippingHandlingAmount", Utility.filter(cv.getAsString("ShippingHandlingAmount"))));
        customerEquipmentList.add(new ClsKeyValue("Tax", Utility.filter(cv.getAsString("Tax"))));
        customerEquipmentList.add(new ClsKeyValue("TotalInvoiceAmount", Utility.filter(cv.getAsString("TotalInvoiceAmount"))));
        customerEquipmentList.add(new ClsKeyValue("PaidAmount", Utility.filter(cv.getAsString("PaidAmount"))));

        customerEquipmentList.add(new ClsKeyValue("IsApproved", Utility.filter(cv.getAsString("IsApproved")).equalsIgnoreCase("1")));

        customerEquipmentList.add(new ClsKeyValue("ApprovedBy", Utility.filter(cv.getAsString("ApprovedBy"))));
        customerEquipmentList.add(new ClsKeyValue("ClaimType", Utility.filter(cv.getAsString("ClaimType"))));
        customerEquipmentList.add(new ClsKeyValue("DispatchRefNumber", Utility.filter(cv.getAsString("DispatchRefNumber"))));
        customerEquipmentList.add(new ClsKeyValue("ContractNumber", Utility.filter(cv.getAsString("ContractNumber"))));

        customerEquipmentList.add(new ClsKeyValue("ServicerAcctNUmberWithPayer", Utility.filter(cv.getAsString("ServicerAcctNUmberWithPayer"))));
        customerEquipmentList.add(new ClsKeyValue("DistributorNUmberForMfg", Utility.filter(cv.getAsString("DistributorNUmberForMfg"))));

        customerEquipmentList.add(new ClsKeyValue("CreatedBy", Utility.filter(cv.getAsString("CreatedBy"))));
        customerEquipmentList.add(new ClsKeyValue("CreatedDate", Utility.filter(cv.getAsString("CreatedDate"))));
        customerEquipmentList.add(new ClsKeyValue("ModifiedBy", Utility.filter(cv.getAsString("ModifiedBy"))));

        // When ModifiedDate is empty, the stored CreatedDate is sent in its place without passing
        // through Utility.getDateTimeForModifiedDate; only a non-empty ModifiedDate is converted.
        String modifiedDate = Utility.filter(cv.getAsString("ModifiedDate"));
        if (Utility.isNotEmpty(modifiedDate))
            customerEquipmentList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(modifiedDate)));
        else
            customerEquipmentList.add(new ClsKeyValue("ModifiedDate", Utility.filter(cv.getAsString("CreatedDate"))));
        customerEquipmentList.add(new ClsKeyValue("Status", Utility.filter(cv.getAsString("Status"))));
        customerEquipmentList.add(new ClsKeyValue("TechnicianId", Utility.filter(cv.getAsString("TechnicianId"))));

        customerEquipmentList.add(new ClsKeyValue("IsShowFund", Utility.filter(cv.getAsString("IsShowFund")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("BillingQuickPayerId", Utility.filter(cv.getAsString("BillingQuickPayerId"))));
        customerEquipmentList.add(new ClsKeyValue("IsStockRepair", Utility.filter(cv.getAsString("IsStockRepair")).equalsIgnoreCase("1")));

        customerEquipmentList.add(new ClsKeyValue("AuthNo", Utility.filter(cv.getAsString("AuthNo"))));
        customerEquipmentList.add(new ClsKeyValue("DateServiceStarted", Utility.filter(cv.getAsString("DateServiceStarted"))));

        // IsNew goes out as IsInserted; each following Is* flag pairs by name with an amount field
        // above (IsLaborRate with LaborRate and so on), true only for "1".
        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsPartsTotalAmount", Utility.filter(cv.getAsString("IsPartsTotalAmount")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsServiceCallRate", Utility.filter(cv.getAsString("IsServiceCallRate")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsLaborRate", Utility.filter(cv.getAsString("IsLaborRate")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsOtherAmount", Utility.filter(cv.getAsString("IsOtherAmount")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsShippingHandlingAmount", Utility.filter(cv.getAsString("IsShippingHandlingAmount")).equalsIgnoreCase("1")));
        // only the file name of the stored signature path is sent
        String signature = cv.getAsString("Signature");
        if (Utility.isNotEmpty(signature)) {
            // Splitting on "/" keeps the last segment: "a/b/sig.png" gives ["a","b","sig.png"] and
            // sends "sig.png", while a value without a slash is sent whole. A value of just "/"
            // splits to an empty array because String.split drops trailing empty strings, so the
            // length check skips it and no Signature key is added.
            String[] array = signature.split("/");
            if (array.length > 0) {
                signature = array[array.length - 1];
                customerEquipmentList.add(new ClsKeyValue("Signature", signature));
            }
        }

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);
        customerEquipmentList.clear();

        JSONObject jsonInvoice = new JSONObject();
        try {
            jsonInvoice.put("JobInvoice", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonInvoice));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        // The finished parameter list is serialized and wrapped as the single "apiResponse" pair,
        // the same shape that getSyncEquipmentAddParam returns.
        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(paramList);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));
        return mPairList;
    }

    /**
     * Builds the upload for one invoice part row, nested under "InvoicePart". All text columns
     * pass through Utility.filter, ModifiedDate is converted only when present, Price defaults to
     * "0", and IsNew and IsDeleted become the booleans IsInserted and IsDeleted. The flat
     * parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncInvoicePart(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        // The id is read from the key "invoicePartId" with a lowercase first letter; ContentValues
        // keys are case-sensitive, so the stored column must use exactly this spelling or
        // getAsString returns null.
        customerEquipmentList.add(new ClsKeyValue("InvoicePartId", Utility.filter(cv.getAsString("invoicePartId"))));
        customerEquipmentList.add(new ClsKeyValue("InvoiceId", Utility.filter(cv.getAsString("InvoiceId"))));
        customerEquipmentList.add(new ClsKeyValue("JobId", Utility.filter(cv.getAsString("JobId"))));
        customerEquipmentList.add(new ClsKeyValue("PartNumber", Utility.filter(cv.getAsString("PartNumber"))));

        customerEquipmentList.add(new ClsKeyValue("Description", Utility.filter(cv.getAsString("Description"))));
        customerEquipmentList.add(new ClsKeyValue("Quantity", Utility.filter(cv.getAsString("Quantity"))));
        customerEquipmentList.add(new ClsKeyValue("PartInvoiceNumber", Utility.filter(cv.getAsString("PartInvoiceNumber"))));
        customerEquipmentList.add(new ClsKeyValue("PartsDistributorNumber", Utility.filter(cv.getAsString("PartsDistributorNumber"))));

        customerEquipmentList.add(new ClsKeyValue("CreatedBy", Utility.filter(cv.getAsString("CreatedBy"))));
        customerEquipmentList.add(new ClsKeyValue("CreatedDate", Utility.filter(cv.getAsString("CreatedDate"))));
        customerEquipmentList.add(new ClsKeyValue("ModifiedBy", Utility.filter(cv.getAsString("ModifiedBy"))));

        // A non-empty ModifiedDate is converted; an empty one leaves the key out entirely, with no
        // fallback to CreatedDate as in the invoice builder.
        String modifiedDate = Utility.filter(cv.getAsString("ModifiedDate"));
        if (Utility.isNotEmpty(modifiedDate))
            customerEquipmentList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(modifiedDate)));

        // An empty price is sent as "0", so a part without a stored price still carries a numeric
        // value; "12.50" is sent unchanged.
        String price = Utility.filter(cv.getAsString("Price"));

        customerEquipmentList.add(new ClsKeyValue("Price", price.isEmpty() ? "0" : price));

        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);
        customerEquipmentList.clear();

        JSONObject jsonInvoicePart = new JSONObject();
        try {
            jsonInvoicePart.put("InvoicePart", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonInvoicePart));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        return paramList;
    }

    /**
     * Builds the upload for one service-performed line of an invoice, nested under
     * "JobServicePerformed". DateTime and Description pass through Utility.filter unchanged,
     * StartTime and EndTime are reformatted only when present, and IsNew and IsDeleted become
     * booleans. The flat parameter list is returned.
     */
    public static ArrayList<ClsKeyValue> getSyncInvoiceServicePerf(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("ServicePerformedId", Utility.filter(cv.getAsString("ServicePerformedId"))));
        customerEquipmentList.add(new ClsKeyValue("InvoiceId", Utility.filter(cv.getAsString("InvoiceId"))));
        customerEquipmentList.add(new ClsKeyValue("JobId", Utility.filter(cv.getAsString("JobId"))));
        customerEquipmentList.add(new ClsKeyValue("DateTime", Utility.filter(cv.getAsString("DateTime"))));

        customerEquipmentList.add(new ClsKeyValue("Description", Utility.filter(cv.getAsString("Description"))));

        String startTime = Utility.filter(cv.getAsString("StartTime"));
        // StartTime goes through the same helper as EndTime, getEndTimeForServicePerformedWS, so
        // both leave in one format; an empty start or end time omits that key rather than sending
        // an empty string.
        if (Utility.isNotEmpty(startTime))
            customerEquipmentList.add(new ClsKeyValue("StartTime", Utility.getEndTimeForServicePerformedWS(startTime)));

        String endTime = Utility.filter(cv.getAsString("EndTime"));

        if (Utility.isNotEmpty(endTime))
            customerEquipmentList.add(new ClsKeyValue("EndTime", Utility.getEndTimeForServicePerformedWS(endTime)));

        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);
        customerEquipmentList.clear();

        JSONObject jsonServicePerformed = new JSONObject();
        try {
            jsonServicePerformed.put("JobServicePerformed", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonServicePerformed));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        return paramList;
    }

    /**
     * Builds the upload for one piece of equipment recorded on an invoice, nested under
     * "InvoiceEquipment". Besides the equipment details it carries three state flags, IsInserted
     * (from IsNew), IsRemoved and IsDeleted, and TransmitToThirdParty, each true only for "1". The
     * whole list is serialized and returned as a single "apiResponse" pair.
     */
    public static ArrayList<ClsKeyValue> getSyncInvoiceEquip(ContentValues cv) {
        ArrayList<ClsKeyValue> customerEquipmentList = new ArrayList<>();
        customerEquipmentList.add(new ClsKeyValue("InvoiceEquipmentId", Utility.filter(cv.getAsString("InvoiceEquipmentId"))));
        customerEquipmentList.add(new ClsKeyValue("InvoiceId", Utility.filter(cv.getAsString("InvoiceId"))));
        customerEquipmentList.add(new ClsKeyValue("BrandId", Utility.filter(cv.getAsString("BrandId"))));
        customerEquipmentList.add(new ClsKeyValue("ApplianceTypeId", Utility.filter(cv.getAsString("ApplianceTypeId"))));
        // A TypeId equal to "Select" in any case, or one that Utility.isNotEmpty rejects, is sent
        // as an empty string; any other value, such as "7", is sent after Utility.filter.
        customerEquipmentList.add(new ClsKeyValue("TypeId", Utility.isNotEmpty(cv.getAsString("TypeId")) && !cv.getAsString("TypeId").equalsIgnoreCase("Select") ? Utility.filter(cv.getAsString("TypeId"))  : ""));
        customerEquipmentList.add(new ClsKeyValue("HasESA", Utility.filter(cv.getAsString("HasESA")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("ESARefNo", Utility.filter(cv.getAsString("ESARefNo"))));
        customerEquipmentList.add(new ClsKeyValue("ExpiresDate", Utility.filter(cv.getAsString("ExpiresDate"))));
        customerEquipmentList.add(new ClsKeyValue("PurchaseDate", Utility.filter(cv.getAsString("PurchaseDate"))));
        customerEquipmentList.add(new ClsKeyValue("Dealer", Utility.filter(cv.getAsString("Dealer"))));
        customerEquipmentList.add(new ClsKeyValue("Model", Utility.filter(cv.getAsString("Model"))));
        customerEquipmentList.add(new ClsKeyValue("Serial", Utility.filter(cv.getAsString("Serial"))));
        customerEquipmentList.add(new ClsKeyValue("MFG", Utility.filter(cv.getAsString("MFG"))));
        customerEquipmentList.add(new ClsKeyValue("Location", Utility.filter(cv.getAsString("Location"))));
        customerEquipmentList.add(new ClsKeyValue("FilterType", Utility.filter(cv.getAsString("FilterType"))));
        customerEquipmentList.add(new ClsKeyValue("Size", Utility.filter(cv.getAsString("Size"))));
        customerEquipmentList.add(new ClsKeyValue("Quantity", Utility.filter(cv.getAsString("Quantity"))));
        customerEquipmentList.add(new ClsKeyValue("Notes", Utility.filter(cv.getAsString("Notes"))));
        customerEquipmentList.add(new ClsKeyValue("Attachment", Utility.filter(cv.getAsString("Attachment"))));
        customerEquipmentList.add(new ClsKeyValue("IsActive", Utility.filter(cv.getAsString("IsActive")).equalsIgnoreCase("1")));

        customerEquipmentList.add(new ClsKeyValue("CreatedBy", Utility.filter(cv.getAsString("CreatedBy"))));
        customerEquipmentList.add(new ClsKeyValue("CreatedDate", Utility.filter(cv.getAsString("CreatedDate"))));
        customerEquipmentList.add(new ClsKeyValue("ModifiedBy", Utility.filter(cv.getAsString("ModifiedBy"))));

        // As in the invoice part builder, ModifiedDate is converted when present and otherwise
        // left out of the record.
        String modifiedDate = Utility.filter(cv.getAsString("ModifiedDate"));
        if (Utility.isNotEmpty(modifiedDate))
            customerEquipmentList.add(new ClsKeyValue("ModifiedDate", Utility.getDateTimeForModifiedDate(modifiedDate)));

        customerEquipmentList.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsRemoved", Utility.filter(cv.getAsString("IsRemoved")).equalsIgnoreCase("1")));
        customerEquipmentList.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        // The server field TransmitToThirdParty is read from the local MarkTransmit column, true
        // only when that value equals "1" ignoring case.
        customerEquipmentList.add(new ClsKeyValue("TransmitToThirdParty", Utility.filter(cv.getAsString("MarkTransmit")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(customerEquipmentList);
        customerEquipmentList.clear();

        JSONObject jsonInvoiceEquipment = new JSONObject();
        try {
            jsonInvoiceEquipment.put("InvoiceEquipment", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }


        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonInvoiceEquipment));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(paramList);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));
        return mPairList;
    }


    /**
     * Builds the upload for one call pad history log entry that carries a document, nested under
     * "CallPadHistoryLog". DateTime is filled from the row's CreatedDate, the stored Document
     * value passes through Utility.getFileName, and IsNew and IsDeleted become booleans. The whole
     * list is serialized and returned as a single "apiResponse" pair.
     */
    public static ArrayList<ClsKeyValue> getSyncDocumentParam(ContentValues cv) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CallPadHistoryLogId", cv.getAsString("CallPadHistoryLogId")));
        list.add(new ClsKeyValue("CallPadId", cv.getAsString("CallPadId")));
        list.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        list.add(new ClsKeyValue("DateTime", cv.getAsString("CreatedDate")));
        list.add(new ClsKeyValue("Note", cv.getAsString("Note")));
        // Utility.getFileName is applied to the stored Document value here, whereas signature and
        // waiver paths elsewhere in this class are reduced with an inline split on "/".
        list.add(new ClsKeyValue("Document", Utility.getFileName(cv.getAsString("Document"))));

        list.add(new ClsKeyValue("IsInserted", Utility.filter(cv.getAsString("IsNew")).equalsIgnoreCase("1")));
        list.add(new ClsKeyValue("IsDeleted", Utility.filter(cv.getAsString("IsDeleted")).equalsIgnoreCase("1")));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();

        JSONObject jsonDocument = new JSONObject();
        try {
            jsonDocument.put("CallPadHistoryLog", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonDocument));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        JSONObject jsonArrayPara = NetworkConnectionClient.createJsonArrayListParam(paramList);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonArrayPara));
        return mPairList;
    }

    /**
     * Builds the upload for a call pad note, under the same "CallPadHistoryLog" key as the
     * document upload. The record always describes a new entry: IsInserted is the integer 1 rather
     * than a boolean, and IsDeleted, ModifiedBy and ModifiedDate are passed as null. The flat
     * parameter list is returned, with an extra Expired pair at the end.
     */
    public static ArrayList<ClsKeyValue> getSyncStickyNoteParam(ContentValues cv) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CallPadHistoryLogId", cv.getAsString("CallPadHistoryLogId")));
        list.add(new ClsKeyValue("CallPadId", cv.getAsString("CallPadId")));
        list.add(new ClsKeyValue("JobId", cv.getAsString("JobId")));
        list.add(new ClsKeyValue("Note", cv.getAsString("Note")));
        // CreatedDate is read once and sent as both DateTime and CreatedDate, so the two fields
        // always carry identical text.
        String dateTime = cv.getAsString("CreatedDate");
        list.add(new ClsKeyValue("DateTime", dateTime));
        list.add(new ClsKeyValue("CreatedDate", dateTime));
        list.add(new ClsKeyValue("IsInserted",1));
        list.add(new ClsKeyValue("IsDeleted",null));

        // ContentValues.getAsInteger returns null when the column is missing or cannot be
        // converted to an integer, so IsStickyNote may be passed on as null.
        list.add(new ClsKeyValue("IsStickyNote", cv.getAsInteger("IsStickyNote")));
        list.add(new ClsKeyValue("CreatedBy", cv.getAsString("CreatedBy")));
        list.add(new ClsKeyValue("ModifiedBy",null));
        list.add(new ClsKeyValue("ModifiedDate",null));

        JSONObject jsonArrayParam = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();

        JSONObject jsonDocument = new JSONObject();
        try {
            jsonDocument.put("CallPadHistoryLog", jsonArrayParam);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }

        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonDocument));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));

        String tzId = Utility.getTimeZone();
        if (Utility.isNotEmpty(tzId))
            paramList.add(new ClsKeyValue(TIME_ZONE_ID, tzId));

        // Expired is added after the optional time zone and is always false; no other builder in
        // this class adds this key.
        paramList.add(new ClsKeyValue("Expired",false));

        return paramList;
    }

    /**
     * Builds the request for the payment integration endpoint. The amount is the only field nested
     * under "ReceivedPayment", while JobId sits at the top level next to the session fields. No
     * TimeZoneId is added, and the flat list is returned as built.
     */
    public static ArrayList<ClsKeyValue> getCayanPaymentParam(String amount, String jobId) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("ReceivedAmount", amount));
        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(list);

        JSONObject jsonJob = new JSONObject();
        try {
            jsonJob.put("ReceivedPayment", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonJob));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("JobId", jobId));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return paramList;
    }

    public static ArrayList<ClsKeyValue> getWaiversData() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();
        JSONObject jsonJob = new JSONObject();
        try {
            jsonJob.put("ExportWaiversData", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        // The returned list holds just CompanyId, UserId, Token and TokenExpiredTime, in that
        // order, all read from PreferenceData; it has no Data entry and no TimeZoneId.
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return paramList;
    }

    /**
     * Builds the waiver upload as a Data object with three parts: "Job" holding JobId, "Waiver"
     * holding the integer WaiverId, and "CallPadHistoryLog" holding the file name of the previous
     * waiver document. Here Data is appended after the session fields rather than first, and no
     * TimeZoneId is sent. The whole list is serialized and returned as a single "apiResponse"
     * pair.
     */
    public static ArrayList<ClsKeyValue> importWaiverData(String jobId, String oldWaiverDocument, int waiverId) {
        ArrayList<ClsKeyValue> listDocument = new ArrayList<>();
        ArrayList<ClsKeyValue> listWaiver = new ArrayList<>();
        ArrayList<ClsKeyValue> listJob = new ArrayList<>();
        // The document path is cut to its last "/" segment, so "docs/w1.pdf" is sent as "w1.pdf".
        // An empty path adds nothing, and CallPadHistoryLog is then built from an empty list.
        if (Utility.isNotEmpty(oldWaiverDocument)) {
            String[] array = oldWaiverDocument.split("/");
            if (array.length > 0) {
                oldWaiverDocument = array[array.length - 1];
                listDocument.add(new ClsKeyValue("Document", oldWaiverDocument));
            }
        }
        listJob.add(new ClsKeyValue("JobId", jobId));
        listWaiver.add(new ClsKeyValue("WaiverId", waiverId));
        JSONObject jsonWaiver = NetworkConnectionClient.createJsonArrayListParam(listWaiver);
        JSONObject jsonJob = NetworkConnectionClient.createJsonArrayListParam(listJob);
        JSONObject jsonDocument = NetworkConnectionClient.createJsonArrayListParam(listDocument);

        listDocument.clear();
        listWaiver.clear();
        listJob.clear();
        JSONObject data = new JSONObject();
        try {
            data.put("Job",jsonJob);
            data.put("CallPadHistoryLog",jsonDocument);
            data.put("Waiver",jsonWaiver);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        paramList.add(new ClsKeyValue("Data", data));

        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(paramList);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));
        return mPairList;

    }

    /**
     * Login parameters are just the email address and password as given, with no company, token or
     * time zone fields, returned as a flat list.
     */
    public ArrayList<ClsKeyValue> getLoginParam(String username, String password) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("EmailAddress", username));
        list.add(new ClsKeyValue("Password", password));

        return list;
    }

    /**
     * The forgot-password request carries only the email address.
     */
    public ArrayList<ClsKeyValue> getForgotPswdParam(String username) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("EmailAddress", username));
        return list;
    }

    /**
     * Values are placed exactly as written: the first argument is sent under EmailAddress, and the
     * second argument fills both Password and ConfirmPassword.
     */
    public ArrayList<ClsKeyValue> getChangePswdParam(String newPswd, String confPswd) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("EmailAddress", newPswd));
        list.add(new ClsKeyValue("Password", confPswd));
        list.add(new ClsKeyValue("ConfirmPassword", confPswd));
        return list;
    }

    /**
     * The CompanyId and UserId sent here come from the arguments, not from PreferenceData, while
     * Token and TokenExpiredTime still come from preferences. Data holds a "User" object with the
     * latitude and longitude stored in preferences at call time. The flat list is returned.
     */
    public ArrayList<ClsKeyValue> getMasterDataParam(String technicalId, String companyId) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("Latitude", PreferenceData.getPrefLatitude()));
        list.add(new ClsKeyValue("Longitude", PreferenceData.getPrefLongitude()));
        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();
        JSONObject jsonJob = new JSONObject();
        try {
            jsonJob.put("User", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonJob));
        paramList.add(new ClsKeyValue("CompanyId", companyId));
        paramList.add(new ClsKeyValue("UserId", technicalId));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return paramList;
    }

    /**
     * The appointment request carries only identity and session fields: the passed company and
     * technician ids plus the stored token and its expiry time.
     */
    public ArrayList<ClsKeyValue> getAppointmentParam(String technicalid, String companyId) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CompanyId", companyId));
        list.add(new ClsKeyValue("UserId", technicalid));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return list;
    }

    /**
     * Builds the add-on job request. The new job copies its fields from the local job returned by
     * getJobDetailsFromCustomerId for the given job id, with the complaint and billing notes taken
     * from the arguments. When no job is found, only JobId and CustomerId are sent, and complain
     * and jobNotes are dropped as well because they are added inside the same block.
     */
    public ArrayList<ClsKeyValue> getAddOnParam(String jobID, String unitName, String customerId, String complain, String jobNotes) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("JobId", jobID));
        list.add(new ClsKeyValue("CustomerId", customerId));

        ClsJobs mClsJob = QueryDatabase.getInstance().getJobDetailsFromCustomerId(jobID);
        if (mClsJob != null) {
            list.add(new ClsKeyValue("CustomerBillingAddressId", Utility.filter(mClsJob.getCustomerBillingAddressId())));
            list.add(new ClsKeyValue("ZoneId", Utility.filter(mClsJob.getZoneId())));
            list.add(new ClsKeyValue("SourceId", Utility.filter(mClsJob.getSourceId())));
            list.add(new ClsKeyValue("OfficeId", Utility.filter(mClsJob.getOfficeId())));
            list.add(new ClsKeyValue("DepartmentId", Utility.filter(mClsJob.getDepartmentId())));
            list.add(new ClsKeyValue("OwnerId", Utility.filter(mClsJob.getOwnerId())));
            // Complain and BillingNotes come from the caller's arguments rather than the stored
            // job, so the add-on carries the text entered for it.
            list.add(new ClsKeyValue("Complain", Utility.filter(complain)));
            list.add(new ClsKeyValue("ServiceRate", Utility.filter(mClsJob.getServiceRate())));
            list.add(new ClsKeyValue("Status", Utility.filter(mClsJob.getStatus())));
            list.add(new ClsKeyValue("NextJobCount", Utility.filter(mClsJob.getNextJobCount())));
            list.add(new ClsKeyValue("IsPreScreenedByOffice", Boolean.valueOf(mClsJob.getIsPreScreenedByOffice())));
            list.add(new ClsKeyValue("IsPreScreenedByTech", Boolean.valueOf(mClsJob.getIsPreScreenedByTech())));
            list.add(new ClsKeyValue("InShop", Boolean.valueOf(mClsJob.getInShop())));
            list.add(new ClsKeyValue("IsActive", Boolean.valueOf(mClsJob.getIsActive())));
            list.add(new ClsKeyValue("CreatedBy", mClsJob.getCreatedBy()));
            list.add(new ClsKeyValue("CreatedDate", Utility.filter(mClsJob.getCreatedDate())));
            list.add(new ClsKeyValue("JobCompletedDate", Utility.filter(mClsJob.getJobCompletedDate())));
            list.add(new ClsKeyValue("ModifiedBy", Utility.filter(mClsJob.getModifiedBy())));
            list.add(new ClsKeyValue("ModifiedDate", Utility.filter(mClsJob.getModifiedDate())));
            list.add(new ClsKeyValue("BillingNotes", Utility.filter(jobNotes)));
            list.add(new ClsKeyValue("DispatchNo", Utility.filter(mClsJob.getDispatchNo())));
            list.add(new ClsKeyValue("DispatchLimit", Utility.filter(mClsJob.getDispatchLimit())));
            list.add(new ClsKeyValue("AuthNo", Utility.filter(mClsJob.getAuthNo())));
            list.add(new ClsKeyValue("AuthAmount", Utility.filter(mClsJob.getAuthAmount())));
        }
        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();
        JSONObject jsonJob = new JSONObject();
        try {
            jsonJob.put("Job", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        // Data comes first, then the session fields from PreferenceData; this flat list is what
        // the method returns, and no TimeZoneId is added.
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonJob));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        NetworkConnectionClient.createJsonArrayListParam(paramList);
        return paramList;
    }

    /**
     * The app version check sends only the four session fields, all read from PreferenceData.
     */
    public ArrayList<ClsKeyValue> getAppVersionParam() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        list.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return list;
    }

    /**
     * The appointmentId argument is sent under the key AppointmentDate, and sharedType under
     * MailType; the ids come from the arguments while the token comes from preferences.
     */
    public ArrayList<ClsKeyValue> getAppointmentEmailParam(String technicalId, String companyId, String appointmentId, String emailId, String sharedType) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CompanyId", companyId));
        list.add(new ClsKeyValue("UserId", technicalId));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        list.add(new ClsKeyValue("AppointmentDate", appointmentId));
        list.add(new ClsKeyValue("Email", emailId));
        list.add(new ClsKeyValue("MailType", sharedType));
        return list;
    }

    /**
     * Builds the invoice email request from the passed ids and email, with IsDefaultEmailBlank as
     * a boolean, and returns it serialized as a single "apiResponse" pair rather than a flat list.
     */
    public ArrayList<ClsKeyValue> getInvoiceEmailParam(String technicalId, String companyId, String invoiceId, String emailId, String jobId, boolean isDefaultBlank) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CompanyId", companyId));
        list.add(new ClsKeyValue("UserId", technicalId));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        list.add(new ClsKeyValue("InvoiceId", invoiceId));
        list.add(new ClsKeyValue("Email", emailId));
        list.add(new ClsKeyValue("IsDefaultEmailBlank", isDefaultBlank));
        list.add(new ClsKeyValue("JobId", jobId));

        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(list);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));

        return mPairList;
    }

    /**
     * Same request as the overload above plus an UploadedFile field; uploadedBytestring must not
     * be null, because replace is called on it before the list is serialized.
     */
    public ArrayList<ClsKeyValue> getInvoiceEmailParam(String technicalId, String companyId, String invoiceId, String emailId, String jobId, boolean isDefaultBlank,String uploadedBytestring) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("CompanyId", companyId));
        list.add(new ClsKeyValue("UserId", technicalId));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        list.add(new ClsKeyValue("InvoiceId", invoiceId));
        list.add(new ClsKeyValue("Email", emailId));
        list.add(new ClsKeyValue("IsDefaultEmailBlank", isDefaultBlank));
        list.add(new ClsKeyValue("JobId", jobId));
        // String.replace removes every literal backslash from the uploaded text, so the text a\/b
        // is sent as a/b.
        list.add(new ClsKeyValue("UploadedFile", uploadedBytestring.replace("\\","")));

        JSONObject jsonParam = NetworkConnectionClient.createJsonArrayListParam(list);
        // Only the invoice and job ids are logged; the email address and the uploaded file content
        // stay out of the log.
        Log.d("Invoice data", "getInvoiceEmailParam: invoiceId=" + invoiceId + ", jobId=" + jobId);
        ArrayList<ClsKeyValue> mPairList = new ArrayList<ClsKeyValue>();
        mPairList.add(new ClsKeyValue("apiResponse", jsonParam));

        return mPairList;
    }

    /**
     * The concatenated id string is passed through unchanged under ConcatIds; its format is
     * whatever the caller built.
     */
    public ArrayList<ClsKeyValue> getGetDocumentParam(String technicalId, String companyId, String concatedId) {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("UserId", technicalId));
        list.add(new ClsKeyValue("CompanyId", companyId));
        list.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        list.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        list.add(new ClsKeyValue("ConcatIds", concatedId));
        return list;
    }

    /**
     * Same shape as getMasterDataParam, a "User" object with the stored latitude and longitude
     * under Data, but static and with every id read from PreferenceData, so it can be built
     * without an instance or arguments.
     */
    public static ArrayList<ClsKeyValue> getGPSUploadParam() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        list.add(new ClsKeyValue("Latitude", PreferenceData.getPrefLatitude()));
        list.add(new ClsKeyValue("Longitude", PreferenceData.getPrefLongitude()));
        JSONObject singleObject = NetworkConnectionClient.createJsonArrayListParam(list);
        list.clear();
        JSONObject jsonJob = new JSONObject();
        try {
            jsonJob.put("User", singleObject);
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
        ArrayList<ClsKeyValue> paramList = new ArrayList<>();
        paramList.add(new ClsKeyValue("Data", jsonJob));
        paramList.add(new ClsKeyValue("CompanyId", PreferenceData.getCompanyId()));
        paramList.add(new ClsKeyValue("UserId", PreferenceData.getUserId()));
        paramList.add(new ClsKeyValue("Token", PreferenceData.getToken()));
        paramList.add(new ClsKeyValue("TokenExpiredTime", PreferenceData.getTokenExpiredTime()));
        return paramList;
    }
}
