/*
 * Turns numeric codes, which arrive as strings, into display labels, and supplies the same
 * code/label pairs as lists for pickers. All tables are static and are filled once in the class
 * initializer. Each single lookup parses the code with Utility.getInt, reads the matching
 * SparseArray and passes the result, which is null for an unknown key, through Utility.filter.
 */
package com.app.scc.enums;

import android.util.SparseArray;

import com.app.scc.network.ClsKeyValue;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class MyEnum {

    /**
     * Invoice type labels keyed by code 1 to 4.
     */
    static SparseArray<String> array = new SparseArray<>();
    /**
     * Job status is kept directly as a list, with string keys in insertion order, instead of as a
     * SparseArray.
     */
    static ArrayList<ClsKeyValue> listStatus = new ArrayList<>();
    static SparseArray<String> arrayFundType = new SparseArray<>();
    static SparseArray<String> arrayEqpType = new SparseArray<>();
    static SparseArray<String> arrayPartOrderingStatus = new SparseArray<>();
    static SparseArray<String> arrayClaimType = new SparseArray<>();

    static {
        array.put(1, "Invoice");
        array.put(2, "Estimate");
        array.put(3, "Warranty Invoice");
        array.put(4, "Receipt");

        listStatus.add(new ClsKeyValue("1", "Awaiting Scheduling"));
        listStatus.add(new ClsKeyValue("2", "Scheduled, Awaiting appt"));
        listStatus.add(new ClsKeyValue("3", "Dispatched to Tech"));
        listStatus.add(new ClsKeyValue("4", "Tech Reported, needs further work"));
        listStatus.add(new ClsKeyValue("5", "Waiting for parts"));
        listStatus.add(new ClsKeyValue("6", "Needs Authorization"));
        listStatus.add(new ClsKeyValue("7", "Other"));
        listStatus.add(new ClsKeyValue("8", "Completed"));
        listStatus.add(new ClsKeyValue("9", "Billed/Finalized"));
        listStatus.add(new ClsKeyValue("10", "InComplete"));

        arrayFundType.put(1, "Creditcard");
        arrayFundType.put(2, "Cash");
        arrayFundType.put(3, "Check");
        arrayFundType.put(4, "EFT");
        arrayFundType.put(5, "Parts Credit");

        arrayEqpType.put(1, "Electric");
        arrayEqpType.put(2, "Gas");

        arrayPartOrderingStatus.put(1, "Approved");
        arrayPartOrderingStatus.put(2, "Tentative");
        arrayPartOrderingStatus.put(3, "Declined");

        arrayClaimType.put(1, "Labor Only");
        arrayClaimType.put(2, "Parts Only");
        arrayClaimType.put(3, "Part And Labor");
        arrayClaimType.put(4, "Special Authorization");
        arrayClaimType.put(5, "Policy");
    }

    /**
     * For example "2" gives key 2, which finds "Estimate"; a code with no entry, such as 7, makes
     * get return null before filter is applied.
     */
    public static String getInvoiceType(String invoiceType) {
        return Utility.filter(array.get(Utility.getInt(invoiceType)));
    }

    public static String getTypeClaim(String claimType) {
        return Utility.filter(arrayClaimType.get(Utility.getInt(claimType)));
    }

    /**
     * Returns the shared static list itself, so a caller that changes it changes it for every
     * later caller.
     */
    public static ArrayList<ClsKeyValue> getStatusList() {
        return listStatus;
    }

    public static ArrayList<ClsKeyValue> getFundTypeList() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the list comes out in ascending code order, and a
        // new list is built on each call.
        for (int i = 0; i < arrayFundType.size(); i++) {
            list.add(new ClsKeyValue(String.valueOf(arrayFundType.keyAt(i)), arrayFundType.valueAt(i)));
        }
        return list;
    }

    public static ArrayList<ClsKeyValue> getInvoiceTypeList() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(new ClsKeyValue(String.valueOf(array.keyAt(i)), array.valueAt(i)));
        }
        return list;
    }

    public static ArrayList<ClsKeyValue> getEqpTypeList() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        for (int i = 0; i < arrayEqpType.size(); i++) {
            list.add(new ClsKeyValue(String.valueOf(arrayEqpType.keyAt(i)), arrayEqpType.valueAt(i)));
        }
        return list;
    }

    public static ArrayList<ClsKeyValue> getPartOrderingStatusList() {
        ArrayList<ClsKeyValue> list = new ArrayList<>();
        for (int i = 0; i < arrayPartOrderingStatus.size(); i++) {
            list.add(new ClsKeyValue(String.valueOf(arrayPartOrderingStatus.keyAt(i)), arrayPartOrderingStatus.valueAt(i)));
        }
        return list;
    }

    /**
     * For example "4" finds "EFT"; codes outside 1 to 5 give null to filter.
     */
    public static String getFundType(String type) {
        return Utility.filter(arrayFundType.get(Utility.getInt(type)));
    }

    public static String getPartOrderingStatus(String type) {
        return Utility.filter(arrayPartOrderingStatus.get(Utility.getInt(type)));
    }

    public static String getEqpType(String eqpType) {
        return Utility.filter(arrayEqpType.get(Utility.getInt(eqpType)));
    }
}
