/*
 * Holds one record's details as a mutable bean. Five pick-list categories (zone, source, office,
 * department and status) are each kept as an id, a display name and a list of ClsKeyValue choices.
 * Alongside them sit note, dispatch, authorization, job count, rate and complaint strings and an
 * in-shop flag. Nothing is computed or validated here: callers fill it through setters in any
 * order and read it back through getters. Some setters pass their argument through Utility.filter
 * before storing it and others store it untouched, so each getter returns whatever form its own
 * setter kept.
 */
package com.app.scc.model;

import com.app.scc.network.ClsKeyValue;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ClsOtherDetails {

    /**
     * Integer key that stays 0 until set_id is called, because Java zeroes int fields.
     */
    private int _id;

    private String zoneId;
    private String ZoneName;
    /**
     * Null until setListZones is called. The list is held by reference, so later changes the
     * caller makes to that same list show up here; the other four list fields behave the same way.
     */
    private ArrayList<ClsKeyValue> listZones;

    private String sourceId;
    private String sourceName;
    private ArrayList<ClsKeyValue> listSources;

    private String officeId;
    private String officeName;
    private ArrayList<ClsKeyValue> listOffices;

    private String deptId;
    private String deptName;
    private ArrayList<ClsKeyValue> listDepts;

    private String statusId;
    private String statusName;
    private ArrayList<ClsKeyValue> listStatus;

    /**
     * The amount, limit, count and rate fields below are Strings, so this class does no numeric
     * parsing or range checking, and blank or non-numeric text is kept exactly as given.
     */
    private String customerNote;
    private String dispatchNo;
    private String dispatchLimit;
    private String authNo;
    private String authAmount;
    private String nextJobCount;
    private String serviceRate;
    private String customerComplaint;
    /**
     * False unless setInShop(true) is called.
     */
    private boolean inShop;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Stored as given, unlike setZoneName, which filters its value. The id and name are set
     * independently, so nothing here keeps them pointing at the same entry.
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public void setZoneName(String zoneName) {
        // Filtered through Utility.filter and written to the capitalised ZoneName field, which
        // getZoneName reads.
        this.ZoneName = Utility.filter(zoneName);
    }

    public ArrayList<ClsKeyValue> getListZones() {
        return listZones;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, and getListZones hands back that
     * same object.
     */
    public void setListZones(ArrayList<ClsKeyValue> listZones) {
        this.listZones = listZones;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        // Here the id, not the name, goes through Utility.filter, while setSourceName stores its
        // value unchanged. The zone, office, department and status pairs work the other way round.
        this.sourceId = Utility.filter(sourceId);
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public ArrayList<ClsKeyValue> getListSources() {
        return listSources;
    }

    public void setListSources(ArrayList<ClsKeyValue> listSources) {
        this.listSources = listSources;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = Utility.filter(officeName);
    }

    public ArrayList<ClsKeyValue> getListOffices() {
        return listOffices;
    }

    public void setListOffices(ArrayList<ClsKeyValue> listOffices) {
        this.listOffices = listOffices;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = Utility.filter(deptName);
    }

    public ArrayList<ClsKeyValue> getListDepts() {
        return listDepts;
    }

    public void setListDepts(ArrayList<ClsKeyValue> listDepts) {
        this.listDepts = listDepts;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = Utility.filter(statusName);
    }

    public ArrayList<ClsKeyValue> getListStatus() {
        return listStatus;
    }

    public void setListStatus(ArrayList<ClsKeyValue> listStatus) {
        this.listStatus = listStatus;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = Utility.filter(customerNote);
    }

    public String getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(String dispatchNo) {
        this.dispatchNo = Utility.filter(dispatchNo);
    }

    public String getDispatchLimit() {
        return dispatchLimit;
    }

    public void setDispatchLimit(String dispatchLimit) {
        this.dispatchLimit = Utility.filter(dispatchLimit);
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = Utility.filter(authNo);
    }

    public String getAuthAmount() {
        return authAmount;
    }

    public void setAuthAmount(String authAmount) {
        this.authAmount = Utility.filter(authAmount);
    }

    public String getNextJobCount() {
        return nextJobCount;
    }

    public void setNextJobCount(String nextJobCount) {
        // Stored without Utility.filter, unlike the dispatch, authorization and rate values around
        // it.
        this.nextJobCount = nextJobCount;
    }

    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = Utility.filter(serviceRate);
    }

    public String getCustomerComplaint() {
        return customerComplaint;
    }

    public void setCustomerComplaint(String customerComplaint) {
        this.customerComplaint = Utility.filter(customerComplaint);
    }

    public boolean isInShop() {
        return inShop;
    }

    public void setInShop(boolean inShop) {
        this.inShop = inShop;
    }

    @Override
    public String toString() {
        // Shows only the key, so an object whose _id is 12 prints as "_id:12" and one never given
        // an id prints "_id:0".
        return "_id:" + _id;
    }
}
