/*
 * Keeps one app-wide handle to the default SharedPreferences in a static field and exposes typed
 * getters and setters over fixed keys, plus generic ones for any key. init must run before any
 * other accessor, because every method except clearPref dereferences the handle without a null
 * check. Every write goes through apply, so the new value is visible to later reads at once while
 * the disk write finishes in the background.
 */
package com.app.scc.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceData {
    /**
     * Set by init and never replaced; null until then.
     */
    private static SharedPreferences preferences = null;

    public static final String PREF_TOKEN = "pref_token";
    public static final String PREF_TOKEN_EXPIRED_TIME = "pref_token_expired_time";
    public static final String PREF_COMPANY_ID = "pref_company_id";
    public static final String PREF_COMPANY_NAME = "pref_company_name";
    public static final String PREF_COMPANY_ID_OLD = "pref_company_id_old";
    public static final String PREF_COMPANY_NAME_OLD = "pref_company_name_old";
    public static final String PREF_USER_ID = "pref_userid";
    public static final String PREF_MAIL_COUNT = "pref_mail_count";
    public static final String PREF_COLOR = "pref_color";
    public static final String PREF_APP_VERSION_COD = "pref_app_version_code";
    public static final String PREF_EMAIL = "pref_email";
    public static final String PREF_PSWD = "pref_pswd";
    public static final String PREF_IS_LOGGED_IN = "pref_is_logged_in";
    public static final String PREF_IS_REMEMBER = "pref_is_remember";
    public static final String PREF_IS_LOG_ENABLE = "pref_is_log_enable";
    public static final String PREF_PART_LIST_DATE = "pref_part_list_date";
    public static final String PREF_TIME = "pref_time";
    public static final String PREF_LATITUDE = "pref_latitude";
    public static final String PREF_LONGITUDE = "pref_longitude";

    public static void init(Context context) {
        // Repeated calls return early and keep the first handle.
        if (preferences != null) {
            return;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static void clearPref() {
        // Unlike the other methods this tolerates a missing init; it removes every key, token and
        // login state included.
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.clear();
            edit.apply();
        }
    }

    public static String getToken() {
        // The empty-string default is what NetworkTask treats as a missing, expired session.
        return preferences.getString(PREF_TOKEN, "");
    }

    public static void setToken(String token) {
        // Null or empty input leaves the stored token unchanged, so this method cannot erase it.
        if (token == null || token.isEmpty()) {
            return;
        }

        Editor edit = preferences.edit();
        edit.putString(PREF_TOKEN, token);
        edit.apply();
    }

    public static String getTokenExpiredTime() {
        return preferences.getString(PREF_TOKEN_EXPIRED_TIME, "");
    }

    public static void setTokenExpiredTime(String time) {
        // Same guard as setToken: null or empty input leaves the old expiry value in place.
        if (time == null || time.isEmpty()) {
            return;
        }

        Editor edit = preferences.edit();
        edit.putString(PREF_TOKEN_EXPIRED_TIME, time);
        edit.apply();
    }
    
    public static Integer getAppVersionCode() {
        // Returns 0 when no version code has been stored yet.
        return preferences.getInt(PREF_APP_VERSION_COD, 0);
    }

    public static void setAppVersionCode(int code) {
        Editor edit = preferences.edit();
        edit.putInt(PREF_APP_VERSION_COD, code);
        edit.apply();
    }

    public static String getPartListDate() {
        return preferences.getString(PREF_PART_LIST_DATE, "");
    }

    public static void setPartListDate(String date) {
        // Unlike the token setters, a null value is written through here.
        Editor edit = preferences.edit();
        edit.putString(PREF_PART_LIST_DATE, date);
        edit.apply();
    }

    public static String getUserId() {
        // Defaults differ per getter: null here and for mail count, "0" for company id and
        // coordinates, an empty string for the token values.
        return preferences.getString(PREF_USER_ID, null);
    }

    public static void setUserId(String value) {
        Editor edit = preferences.edit();
        edit.putString(PREF_USER_ID, value);
        edit.apply();
    }

    public static String getMailCount() {
        return preferences.getString(PREF_MAIL_COUNT, null);
    }

    public static void setMailCount(String value) {
        Editor edit = preferences.edit();
        edit.putString(PREF_MAIL_COUNT, value);
        edit.apply();
    }

    public static String getThemeColor() {
        // This class has no dedicated setter for the color; storeValue with PREF_COLOR writes that
        // key.
        return preferences.getString(PREF_COLOR, "#0072BC");
    }

    public static String getCompanyId() {
        return preferences.getString(PREF_COMPANY_ID, "0");
    }

    public static void setCompanyId(String companyId) {
        Editor edit = preferences.edit();
        edit.putString(PREF_COMPANY_ID, companyId);
        edit.apply();
    }

    public static void setCompanyName(String companyName) {
        Editor edit = preferences.edit();
        edit.putString(PREF_COMPANY_NAME, companyName);
        edit.apply();
    }

    public static String getPrefLatitude() {
        // Coordinates are kept as strings, with "0" when none is stored.
        return preferences.getString(PREF_LATITUDE, "0");
    }

    public static void setPrefLatitude(String latitude) {
        Editor edit = preferences.edit();
        edit.putString(PREF_LATITUDE, latitude);
        edit.apply();
    }

    public static String getPrefLongitude() {
        return preferences.getString(PREF_LONGITUDE, "0");
    }

    public static void setPrefLongitude(String longitude) {
        Editor edit = preferences.edit();
        edit.putString(PREF_LONGITUDE, longitude);
        edit.apply();
    }

    public static String getString(String key) {
        // The generic getters take any key, such as the PREF_ constants without a dedicated
        // accessor; reading a key stored under a different type throws ClassCastException from
        // SharedPreferences.
        return preferences.getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static int getInt(String key) {
        // Uses -1 rather than 0 to mark an absent int, unlike getAppVersionCode, which defaults to
        // 0.
        return preferences.getInt(key, -1);
    }

    /**
     * The overload picked by the value's static type decides the stored type, and the matching
     * generic getter must read it back; for example storeValue(key, 5) stores an int read by
     * getInt, while storeValue(key, 5L) needs getLong.
     */
    public static void storeValue(String key, String value) {
        Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void storeValue(String key, boolean value) {
        Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void storeValue(String key, long value) {
        Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void storeValue(String key, int value) {
        Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
