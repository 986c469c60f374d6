/*
 * Holds one job record as plain mutable fields, mostly strings plus a few boolean flags, each
 * reached through its own getter and setter. No setter validates, converts or trims its input, so
 * identifiers, dates and amounts stay in whatever string form the caller gave and may be null. No
 * constructor is declared, so a new instance starts with every string null, every flag false and
 * the id at zero until the setters run. Nothing here requires an order of calls or links one field
 * to another.
 */
package com.app.scc.model;

public class ClsJobs
{
	/**
	 * Numeric local key, kept apart from the string JobId; the two are set independently and
	 * nothing keeps them in step.
	 */
	private int _id;
	private String JobId;
	private String CustomerId;
	private String CustomerBillingAddressId;
	private String ZoneId;
	private String SourceId;
	private String OfficeId;
	private String DepartmentId;
	private String OwnerId;
	private String Complain;
	/**
	 * The rate is held as text, not a number, so any arithmetic or formatting needs a parse by the
	 * caller, which must also cope with null or non-numeric text.
	 */
	private String ServiceRate;
	private String Status;
	/**
	 * Stored as a string; no counting or increment logic exists here, so the value is only what a
	 * caller last set.
	 */
	private String NextJobCount;

	private boolean IsPreScreenedByOffice;

	private boolean IsPreScreenedByTech;

	private boolean InShop;
	private boolean IsActive;

	private String CreatedBy;
	private String CreatedByName;
	/**
	 * Every date field in this class is a plain string with no format imposed, so comparing or
	 * sorting them as dates depends on all callers using one consistent format.
	 */
	private String CreatedDate;
	private String JobCompletedDate;
	private String ModifiedBy;
	private String ModifiedByName;
	private String ModifiedDate;
	private String SpecialAdvisory;

	private String BillingNotes;

	private String DispatchNo;
	private String DispatchLimit;
	private String AuthNo;
	/**
	 * Like DispatchLimit, the authorized amount is text and is never parsed or checked against any
	 * other field here.
	 */
	private String AuthAmount;
	private boolean IsTaxExempt;
	private boolean IsIWallet;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}


	public String getJobId() {
		return JobId;
	}

	public void setJobId(String JobId) {
		this.JobId = JobId;
	}


	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String CustomerId) {
		this.CustomerId = CustomerId;
	}


	public String getCustomerBillingAddressId() {
		return CustomerBillingAddressId;
	}

	public void setCustomerBillingAddressId(String CustomerBillingAddressId) {
		this.CustomerBillingAddressId = CustomerBillingAddressId;
	}


	public String getZoneId() {
		return ZoneId;
	}

	public void setZoneId(String ZoneId) {
		this.ZoneId = ZoneId;
	}


	public String getSourceId() {
		return SourceId;
	}

	public void setSourceId(String SourceId) {
		this.SourceId = SourceId;
	}


	public String getOfficeId() {
		return OfficeId;
	}

	public void setOfficeId(String OfficeId) {
		this.OfficeId = OfficeId;
	}


	public String getDepartmentId() {
		return DepartmentId;
	}

	public void setDepartmentId(String DepartmentId) {
		this.DepartmentId = DepartmentId;
	}


	public String getOwnerId() {
		return OwnerId;
	}

	public void setOwnerId(String OwnerId) {
		this.OwnerId = OwnerId;
	}


	public String getComplain() {
		return Complain;
	}

	public void setComplain(String Complain) {
		this.Complain = Complain;
	}


	public String getServiceRate() {
		return ServiceRate;
	}

	public void setServiceRate(String ServiceRate) {
		this.ServiceRate = ServiceRate;
	}


	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}


	public String getNextJobCount() {
		return NextJobCount;
	}

	public void setNextJobCount(String NextJobCount) {
		this.NextJobCount = NextJobCount;
	}


	/**
	 * Most flag accessors use getIs and setIs names, but the tax-exempt and wallet flags below use
	 * is and set names; any code that finds accessors by name must use each pair as spelled.
	 */
	public boolean getIsPreScreenedByOffice() {
		return IsPreScreenedByOffice;
	}

	public void setIsPreScreenedByOffice(boolean IsPreScreenedByOffice) {
		this.IsPreScreenedByOffice = IsPreScreenedByOffice;
	}


	public boolean getIsPreScreenedByTech() {
		return IsPreScreenedByTech;
	}

	public void setIsPreScreenedByTech(boolean IsPreScreenedByTech) {
		this.IsPreScreenedByTech = IsPreScreenedByTech;
	}


	public boolean getInShop() {
		return InShop;
	}

	public void setInShop(boolean InShop) {
		this.InShop = InShop;
	}


	public boolean getIsActive() {
		return IsActive;
	}

	public void setIsActive(boolean IsActive) {
		this.IsActive = IsActive;
	}


	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}


	public String getCreatedByName() {
		return CreatedByName;
	}

	public void setCreatedByName(String CreatedByName) {
		this.CreatedByName = CreatedByName;
	}


	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}


	public String getJobCompletedDate() {
		return JobCompletedDate;
	}

	public void setJobCompletedDate(String JobCompletedDate) {
		this.JobCompletedDate = JobCompletedDate;
	}


	public String getModifiedBy() {
		return ModifiedBy;
	}

	public void setModifiedBy(String ModifiedBy) {
		this.ModifiedBy = ModifiedBy;
	}


	public String getModifiedByName() {
		return ModifiedByName;
	}

	public void setModifiedByName(String ModifiedByName) {
		this.ModifiedByName = ModifiedByName;
	}


	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String ModifiedDate) {
		this.ModifiedDate = ModifiedDate;
	}

	public String getSpecialAdvisory() {
		return SpecialAdvisory;
	}

	public void setSpecialAdvisory(String SpecialAdvisory) {
		this.SpecialAdvisory = SpecialAdvisory;
	}

	public String getBillingNotes() {
		return BillingNotes;
	}

	public void setBillingNotes(String BillingNotes) {
		this.BillingNotes = BillingNotes;
	}

	public String getDispatchNo() {
		return DispatchNo;
	}

	public void setDispatchNo(String DispatchNo) {
		this.DispatchNo = DispatchNo;
	}


	public String getDispatchLimit() {
		return DispatchLimit;
	}

	public void setDispatchLimit(String DispatchLimit) {
		this.DispatchLimit = DispatchLimit;
	}


	public String getAuthNo() {
		return AuthNo;
	}

	public void setAuthNo(String AuthNo) {
		this.AuthNo = AuthNo;
	}


	public String getAuthAmount() {
		return AuthAmount;
	}

	public void setAuthAmount(String AuthAmount) {
		this.AuthAmount = AuthAmount;
	}
	/**
	 * Reads the same flag that setTaxExempt writes; the field keeps its Is prefix while the
	 * accessor pair drops it.
	 */
	public boolean isTaxExempt() {
		return IsTaxExempt;
	}

	public void setTaxExempt(boolean taxExempt) {
		IsTaxExempt = taxExempt;
	}


	public boolean isIWallet() {
		return IsIWallet;
	}

	public void setIWallet(boolean IWallet) {
		IsIWallet = IWallet;
	}

}
