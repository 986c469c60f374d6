package com.app.scc.model;

import com.app.scc.utility.Utility;

/**
 * One company the user can work for, from the Companies table; the company switch lists these by
 * name and stores the chosen id.
 */
public class ClsCompany {

    /**
     * The local table's row id, distinct from companyId.
     */
    private int _id;

    /**
     * Both strings are filtered, so a missing value reads "" and never null.
     */
    private String companyId; //CompanyId
    private String companyName; //Name

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        // Filtering in the setter keeps the field non-null after any set, whatever the column
        // held.
        this.companyId = Utility.filter(companyId);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = Utility.filter(companyName);
    }
}
