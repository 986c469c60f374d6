/*
 * Turns a login response into stored session state: it parses the JSON held in the response
 * object, saves the mail count in every case, and on a successful reply with a Data object saves
 * the token and user id to preferences and writes the user, user detail, company and user-company
 * rows to the local database. The header flags and the filtered message are then copied back into
 * the same response object, which parse returns, and the raw JSON string is cleared. Any
 * JSONException turns the result into a failure with a fixed message, even one raised after some
 * rows were written.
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
 * This is parsers class, this will be used to parse response.
 */

public class ParserLogin extends AbstractParser implements DatabaseTables {

    /**
     * The response object is shared: parse reads its result string and writes its outcome back
     * into it.
     */
    public ParserLogin(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    /**
     * Returns the same response object it was built with, never a new one; callers read success,
     * token-expired, password-changed and the display message from it.
     */
    @Override
    public ClsNetworkResponse parse() {

        try {
            // A body that is not a JSON object throws JSONException here and goes straight to the
            // catch, so nothing is stored.
            JSONObject jsonRoot = new JSONObject(clsResponse.getResult_String());

            // optBoolean and optString do not throw for a missing key: absent flags read as false
            // and absent strings as empty, so a bare {} parses as a failed login.
            boolean isSuccess = jsonRoot.optBoolean("Status");
            String message = jsonRoot.optString("Message");
            String token = jsonRoot.optString("Token");
            String tokenExpiredTime = jsonRoot.optString("TokenExpiredTime");
            boolean isPasswordChanged = jsonRoot.optBoolean("IsPasswordChanged");
            boolean isTokenExpired = jsonRoot.optBoolean("Expired");

            // The mail count is saved before the Status check, so it is written on failed logins
            // too, as an empty string when the key is missing.
            String mailCount = jsonRoot.optString("MailCount");
            Utility.log("TAG", "MailCount :: " + mailCount);
            PreferenceData.setMailCount(mailCount);
            if (isSuccess) {
                // isNull is true both when Data is absent and when it is JSON null; either way the
                // reply is reported with nothing stored beyond the mail count.
                if (!jsonRoot.isNull("Data")) {
                    // getJSONObject throws if Data is present but is not an object, which the
                    // catch reports as a malformed response.
                    JSONObject jsonObject = jsonRoot.getJSONObject("Data");

                    // Unlike the other parsers in this package, the token and its expiry are saved
                    // only here, after Status and Data are confirmed.
                    PreferenceData.setToken(token);
                    PreferenceData.setTokenExpiredTime(tokenExpiredTime);

                    String userId = jsonObject.optString("UserId");
                    // Stored in preferences before any table write, so it stays set even if a
                    // later step throws.
                    PreferenceData.setUserId(userId);
                    Utility.log("TAG", "UserId(Login) :: " + userId);

                    ContentValues values;
                    String syncDate;
                    {// insert into user table

                        // One row for the logged-in user; the token from the response root goes
                        // into the row as user_token alongside the profile fields from Data.
                        values = new ContentValues();
                        values.put("UserId", userId);
                        values.put("Password", jsonObject.optString("Password"));
                        values.put("Email", jsonObject.optString("Email"));
                        values.put("Name", jsonObject.optString("Name"));
                        values.put("Mobile", jsonObject.optString("Mobile"));
                        values.put("Phone", jsonObject.optString("Phone"));
                        values.put("ProfilePicture", jsonObject.optString("ProfilePicture"));
                        values.put("IsActive", jsonObject.optBoolean("IsActive"));
                        values.put("LastPasswordChangedDate", jsonObject.optString("LastPasswordChangedDate"));
                        values.put("LastLoginDate", jsonObject.optString("LastLoginDate"));
                        values.put("LastActivityTime", jsonObject.optString("LastActivityTime"));
                        values.put("InvalidCount", jsonObject.optString("InvalidCount"));
                        values.put("LastInvalidAttemp", jsonObject.optString("LastInvalidAttemp"));
                        values.put("IsTempPasswordGenerated", jsonObject.optBoolean("IsTempPasswordGenerated"));
                        values.put("CreatedBy", jsonObject.optString("CreatedBy"));
                        values.put("CreatedDate", jsonObject.optString("CreatedDate"));
                        values.put("ModifiedBy", jsonObject.optString("ModifiedBy"));
                        values.put("ModifiedDate", jsonObject.optString("ModifiedDate"));
                        values.put("UserTypeId", jsonObject.optString("UserTypeId"));
                        values.put("MasterUserId", jsonObject.optString("MasterUserId"));

                        values.put("user_token", token);
                        values.put("is_sync", true);
                        // syncDate is taken once here and reused for the user detail row, so both
                        // rows carry the same timestamp; the company loops take a fresh one per
                        // row.
                        syncDate = Utility.getCurrentSyncDateTime();
                        values.put("sync_date", syncDate);
                        // The millis value is derived from the syncDate string itself rather than
                        // a fresh clock reading, so the two sync columns agree.
                        values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

                        // Each insert in this method opens and closes the database around itself,
                        // unlike the list parsers, which hold it open for a whole loop.
                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().insertToUserTable(values);
                        QueryDatabase.getInstance().closeDb();
                    }

                    // getJSONObject throws if UserDetail is missing; by then the user row and
                    // preferences are already written, and the catch still reports failure.
                    JSONObject object = jsonObject.getJSONObject("UserDetail");
                    {// insert into user details table
                        // Values come from the nested UserDetail object, including its own UserId,
                        // not the one read from Data.
                        values = new ContentValues();
                        values.put("UserId", object.optString("UserId"));
                        values.put("Abbreviation", object.optString("Abbreviation"));
                        values.put("UserDetailId", object.optString("UserDetailId"));
                        values.put("HomeAddress", object.optString("HomeAddress"));
                        values.put("HomeCityStateZip", object.optString("HomeCityState"));
                        values.put("PreferredStartingLocation", object.optString("PreferredStartingLocation"));
                        values.put("PreferredEndingLocation", object.optString("PreferredEndingLocation"));
                        values.put("FirstTimeframeId", object.optString("FirstTimeframeId"));
                        values.put("LastTimeframeId", object.optString("LastTimeframeId"));
                        values.put("Note", object.optString("Note"));
                        values.put("ViewingLevel", object.optString("ViewingLevel"));
                        values.put("PayStructure", object.optString("PayStructure"));
                        values.put("HourlyRate", object.optString("HourlyRate"));
                        values.put("MerchandiseCommissionRates", object.optString("MerchandiseCommissionRates"));
                        values.put("PartsCommissionRates", object.optString("PartsCommissionRates"));
                        values.put("LaborCommissionRates", object.optString("LaborCommissionRates"));
                        values.put("ServiceCallCommissionRates", object.optString("ServiceCallCommissionRates"));
                        values.put("OtherCommissionRates", object.optString("OtherCommissionRates"));
                        values.put("OvertimeCalculationMethod", object.optString("OvertimeCalculationMethod"));
                        values.put("ServiceRate", object.optString("ServiceRate"));
                        values.put("OTHourRate", object.optString("OTHourRate"));
                        values.put("CommissionPercentage", object.optString("CommissionPercentage"));
                        values.put("CreatedBy", object.optString("CreatedBy"));
                        values.put("CreatedDate", object.optString("CreatedDate"));
                        values.put("ModifiedDate", object.optString("ModifiedDate"));
                        values.put("ModifiedBy", object.optString("ModifiedBy"));
                        values.put("HomeZip", object.optString("HomeZip"));
                        values.put("TotalCapacity", object.optString("TotalCapacity"));
                        values.put("WorkingHours", object.optString("WorkingHours"));

                        values.put("is_sync", true);
                        // Reuses the timestamp taken for the user row.
                        values.put("sync_date", syncDate);
                        values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().insertToUserDetailsTable(values);
                        QueryDatabase.getInstance().closeDb();
                    }

                    {// clear companies table
                        // Runs before CompanyList is read, so if that array is missing the clear
                        // has already happened when the catch reports failure.
                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().delateAllFromCompaniesTable();
                        QueryDatabase.getInstance().closeDb();
                    }

                    // An empty CompanyList skips the loop, so no company rows are inserted after
                    // the clear above.
                    JSONArray jsonArray = jsonObject.getJSONArray("CompanyList");
                    // A non-object element makes getJSONObject throw mid-loop; rows inserted
                    // before it stay, and the rest of the method is skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // insert into companies table
                        object = jsonArray.getJSONObject(i);
                        values = new ContentValues();
                        values.put("CompanyId", object.optString("CompanyId"));
                        values.put("Name", object.optString("Name"));
                        values.put("ShortName", object.optString("ShortName"));
                        values.put("Address", object.optString("Address"));
                        values.put("CityState", object.optString("CityState"));
                        values.put("Zip", object.optString("Zip"));
                        values.put("ContactPerson", object.optString("ContactPerson"));
                        values.put("Mobile", object.optString("Mobile"));
                        values.put("Phone", object.optString("Phone"));
                        values.put("Email", object.optString("Email"));
                        values.put("Website", object.optString("Website"));
                        values.put("Note", object.optString("Note"));
                        values.put("Logo", object.optString("Logo"));
                        values.put("DatabaseName", object.optString("DatabaseName"));
                        values.put("ThemeId", object.optString("ThemeId"));
                        values.put("IsActive", object.optBoolean("IsActive"));
                        values.put("CreatedBy", object.optString("CreatedBy"));
                        values.put("CreatedDate", object.optString("CreatedDate"));
                        values.put("ModifiedBy", object.optString("ModifiedBy"));
                        values.put("ModifiedDate", object.optString("ModifiedDate"));

                        values.put("is_sync", true);
                        // A new timestamp per company row, so rows from one response can differ by
                        // the time the loop takes.
                        syncDate = Utility.getCurrentSyncDateTime();
                        values.put("sync_date", syncDate);
                        values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().insertToCompanyListTable(values);
                        QueryDatabase.getInstance().closeDb();
                    }

                    // Read only after every company is inserted; a missing UserCompanyList throws
                    // here, with the companies already stored.
                    jsonArray = jsonObject.getJSONArray("UserCompanyList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // insert into user companies table
                        object = jsonArray.getJSONObject(i);
                        // Links a user to a company; IsDefaultCompany and IsActive are stored as
                        // false when absent. No clear step comes before these inserts.
                        values = new ContentValues();
                        values.put("UserCompanyId", object.optString("UserCompanyId"));
                        values.put("CompanyId", object.optString("CompanyId"));
                        values.put("UserId", object.optString("UserId"));
                        values.put("IsDefaultCompany", object.optBoolean("IsDefaultCompany"));
                        values.put("IsActive", object.optBoolean("IsActive"));

                        values.put("is_sync", true);
                        syncDate = Utility.getCurrentSyncDateTime();
                        values.put("sync_date", syncDate);
                        values.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

                        QueryDatabase.getInstance().openDb();
                        QueryDatabase.getInstance().insertToUserCompanyListTable(values);
                        QueryDatabase.getInstance().closeDb();
                    }
                }
            }

            // Reached on every parse that does not throw, whether Status was true or false; the
            // header flags are copied regardless of Data.
            clsResponse.setSuccess(isSuccess);
            clsResponse.setTokenExpired(isTokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // No parsed object is handed back; the data is kept only in the database and
            // preferences.
            clsResponse.setObject(null);
            clsResponse.setDispMessage(Utility.filter(message));
            // The raw JSON is cleared only on this path; the catch leaves it in place.
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            // On failure only success and the message are set; token-expired and password-changed
            // keep whatever values the response already held.
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }
        return clsResponse;
    }
}
