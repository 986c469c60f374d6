/*
 * Shared constants: debug flags, SimpleDateFormat-style date patterns, source markers, invoice
 * types and status codes, held as plain strings or ints that callers compare by value.
 */
package com.app.scc.interfaces;

public interface KeyInterface {
    boolean DEBUG = false;
    boolean USE_SNACKBAR = false;
    String DATE_YYYY_MM_DD = "yyyy-MM-dd";
    String DATE_DD_MMM_YYYY = "dd MMM yyyy";
    String DATE_HH_MM = "HH:mm";
    String DATE_DD_MMM_YYYY_HH_MM = "dd MMM yyyy HH:mm";
    String DATE_MM_DD_YYYY_HH_MM = "MM/dd/yyyy HH:mm";
    String DATE_YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Uppercase "SSS" here is milliseconds, like the SSS pattern below.
     */
    String DATE_YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * The quoted 'Z' is a literal letter, so formatting with this pattern writes Z without
     * converting the time to UTC.
     */
    String DATE_YYYY_MM_DD_T_HH_MM_SS_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Lowercase s is seconds, so sssss pads the seconds to five digits; this pattern has no
     * millisecond field.
     */
    String DATE_YYYYMMDDHHMMSSSSS = "yyyyMMddHHmmsssss";

    int IS_FROM_PART_LIST = 1;
    int IS_FROM_REPORT_GRAY = 2;
    int IS_FROM_OTHER = 3;

    String IS_FROM_PART_ORDER = "partOrder";
    String IS_FROM_PART_ORDER_QUEUE = "partOrderQueue";

    String INVOICE_TYPE_INVOICE = "1";
    String INVOICE_TYPE_ESTIMATE = "2";
    String INVOICE_TYPE_WARRANTY = "3";
    String INVOICE_TYPE_RECEIPT = "4";

    String STATUS_AWAITING_SCHEDULING = "1";
    /**
     * Holds the same value as STATUS_IN_COMPLETE_APPOINTMENT_STATUS_4, so the two compare equal.
     */
    String STATUS_IN_COMPLETED_4 = "4";
    String STATUS_IN_COMPLETED_5 = "5";
    String STATUS_NO_SHOW_APPOINTMENT = "20";
    String STATUS_NEED_AUTHORIZATION = "6";
    String STATUS_COMPLETE_APPOINTMENT_STATUS_3 = "3";
    String STATUS_IN_COMPLETE_APPOINTMENT_STATUS_4 = "4";
    String STATUS_COMPLETED_8 = "8";
    String STATUS_COMPLETED_9 = "9";
    String STATUS_IN_COMPLETED_10 = "10";

}
