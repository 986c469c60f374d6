/*
 * Holds the exact strings that make up a local database schema: column type keywords padded for
 * joining into column definitions, table names, and column names. Every field of an interface is
 * implicitly public, static and final, so a class that implements or names this interface can use
 * these strings directly. Each one has a constant initializer, so the compiler copies the value
 * into every class that reads it; after changing a value, recompile those classes too. SQL built
 * from these constants contains only the values, never the constant names, so renaming a constant
 * leaves the schema alone while changing a value renames a table or column.
 */
package com.app.scc.database;

/**
 * The interface declares no methods and holds no changing state, so its constants can be read in
 * any order from any class.
 */
public interface DatabaseTables {
    /**
     * "_id" is lower case with an underscore, unlike the PascalCase column names below; no table
     * name is tied to it, so any table can use it.
     */
    String _ID = "_id";
    /**
     * Type keywords come in pairs; the bare form has a space on each side, so name + INTEGER gives
     * "Qty integer " with no extra spacing, and it suits the last column of a list, where no comma
     * may follow.
     */
    String INTEGER = " integer ";
    /**
     * The underscore form ends in ", " so a column that has another after it can be written as
     * name + INTEGER_ + nextName, giving "Qty integer, Price"; using it on the last column would
     * leave a comma before the closing parenthesis.
     */
    String INTEGER_ = " integer, ";
    /**
     * TEXT is upper case while INTEGER is lower case; SQL type names are not case sensitive, so
     * mixing the two pairs in one statement changes nothing.
     */
    String TEXT = " TEXT ";
    String TEXT_ = " TEXT, ";
    /**
     * BOOL and BOOL_ keep the same padding rule as the pairs above, so any bare form and any
     * underscore form can be swapped without touching the spaces around them.
     */
    String BOOL = " BOOL ";
    String BOOL_ = " BOOL, ";
    /**
     * The DATETIME pair gives only the declared type name; nothing in these strings fixes the
     * format in which a date value is stored.
     */
    String DATETIME = " DATETIME ";
    String DATETIME_ = " DATETIME, ";

    // table
    String TABLE_RECEIVED_PAYMENTS = "ReceivedPayments";
    /**
     * Each table value here is different from the others, so no two constants name the same table.
     * Most values are plural PascalCase, but "Document", "JobPart", "JobServicePerformed",
     * "Rolodex" and "SalesLedger" are not. Take table names from the constants rather than
     * building them by a rule.
     */
    String TABLE_ACCOUNT_RECEIVE = "AccountReceive";
    String TABLE_TIME_FRAMES = "Timeframes";
    String TABLE_BUSINESS_SOURCES = "BusinessSources";
    String TABLE_SALES_LEDGER = "SalesLedger";
    String TABLE_ZONES = "Zones";
    /**
     * "Document" is also the value of COL_DOCUMENT, so one word names both a table and a column;
     * in a query that reads that column from this table, qualify it as Document.Document to keep
     * the two apart.
     */
    String TABLE_DOCUMENT = "Document";
    String TABLE_USER_TYPES = "UserTypes";
    String TABLE_USER_COMPANIES = "UserCompanies";
    String TABLE_CUSTOMERS = "Customers";
    String TABLE_CUSTOMER_BILLING_ADDRESSES = "CustomerBillingAddresses";
    String TABLE_APPLIANCE_TYPES = "ApplianceTypes";
    String TABLE_BRANDS = "Brands";
    String TABLE_CUSTOMER_EQUIPMENTS = "CustomerEquipments";
    /**
     * The key column for this table has two constants, COL_TIMEFRAME_REQUEST_ID and
     * COL_TIME_FRAME_REQUEST_ID, both holding "TimeframeRequestId", so either one refers to the
     * same column.
     */
    String TABLE_TIME_FRAME_REQUESTS = "TimeframeRequests";
    String TABLE_CALL_PADS = "CallPads";
    String TABLE_CALL_PAD_EQUIPMENTS = "CallPadEquipments";
    String TABLE_CALL_PAD_HISTORY_LOGS = "CallPadHistoryLogs";
    /**
     * A singular constant name does not mean a singular value: TABLE_USER holds "Users", while
     * TABLE_JOB_PART holds "JobPart".
     */
    String TABLE_USER = "Users";
    String TABLE_OFFICES = "Offices";
    String TABLE_LOCATIONS = "Locations";
    String TABLE_DEPARTMENTS = "Departments";
    String TABLE_JOBS = "Jobs";
    String TABLE_TECHNICIAN_JOB_ROUTES = "TechnicianJobRoutes";
    String TABLE_JOB_INVOICES = "JobInvoices";
    String TABLE_JOB_APPOINTMENTS = "JobAppointments";
    String TABLE_JOB_SERVICE_PERFORMED = "JobServicePerformed";
    String TABLE_JOB_PART = "JobPart";
    String TABLE_USER_DETAILS = "UserDetails";
    String TABLE_ROLODEX = "Rolodex";
    String TABLE_COMPANIES = "Companies";
    String TABLE_PART_ORDERS_QUEUE = "PartOrdersQueue";
    String TABLE_CATEGORIES = "Categories";
    String TABLE_PARTS = "Parts";
    String TABLE_PAYMENT_LINK_UP = "PaymentLinkUp";
    String TABLE_INVOICE_PARTS = "InvoiceParts";
    String TABLE_PART_LOCATIONS = "PartLocations";
    String TABLE_PART_LIST_CHECK = "PartListCheck";
    String TABLE_INVOICE_EQUIPMENTS = "InvoiceEquipments";
    /**
     * The value "SendEmail" does not contain the Invoice part of the constant's name; the database
     * sees only "SendEmail".
     */
    String TABLE_INVOICE_SEND_EMAIL = "SendEmail";

    // Columns
    String COL_COMPANY_ID = "CompanyId";
    /**
     * Column constants are not grouped by table, so one name such as "CompanyId" can stand for a
     * column in several tables; changing its value renames that column everywhere the constant is
     * used.
     */
    String COL_ZONE_ID = "ZoneId";
    String COL_JOB_ID = "JobId";
    String COL_CUSTOMER_ID = "CustomerId";
    String COL_OFFICE_ID = "OfficeId";
    String COL_LOCATION_ID = "LocationId";
    String COL_NAME = "Name";
    String COL_TYPE = "Type";
    String COL_FROM_DATE = "FromDate";
    String COL_TO_DATE = "ToDate";
    String COL_BRAND_ID = "BrandId";
    String COL_DESCRIPTION = "Description";
    String COL_DATE_TIME = "DateTime";
    String COL_MARK_TRANSMIT = "MarkTransmit";
    String COL_CREATED_DATE = "CreatedDate";
    String COL_CREATED_BY = "CreatedBy";
    String COL_MODIFIED_DATE = "ModifiedDate";
    String COL_MODIFIED_BY = "ModifiedBy";
    /**
     * These sync names and "user_token" are lower snake case, unlike the PascalCase names around
     * them, so code that derives column names from a naming pattern would miss them.
     */
    String COL_IS_SYNC = "is_sync";
    String COL_IS_SYNC2 = "is_sync2";
    String COL_SYNC_DATE = "sync_date";
    String COL_SYNC_MILLIS = "sync_date_millis";
    String COL_ORDER_CONFIRMATION_NUMBER = "OrderConfirmationNumber";
    String COL_COMMISSION_PERCENTAGE = "CommissionPercentage";
    /**
     * Holds the same value as COL_TIME_FRAME_REQUEST_ID; the two name one column, so change both
     * or neither.
     */
    String COL_TIMEFRAME_REQUEST_ID = "TimeframeRequestId";
    /**
     * COL_TIMEFRAME_ID and COL_TIME_FRAME_ID both hold "TimeframeId"; changing one value without
     * the other would split references that now point at a single column.
     */
    String COL_TIMEFRAME_ID = "TimeframeId";
    String COL_EXPECTED_DATE = "ExpectedDate";
    String COL_TOTAL_INVOICE_AMOUNT = "TotalInvoiceAmount";
    String COL_PAYMENT_LINK_UP_ID = "PaymentLinkUpId";
    String COL_JOB_APPOINTMENT_ID = "JobAppointmentId";
    String COL_JOB_COMPLETED_BY = "JobCompletedBy";
    String COL_JOB_COMPLETED_DATE = "JobCompletedDate";
    String COL_TECH_IDLE_TIME = "TechIdleTime";
    String COL_OFFICE_IDLE_TIME = "OfficeIdleTime";
    String COL_DISPATCH_LIMIT = "DispatchLimit";
    String COL_AVABILITY = "Avability";
    String COL_WORKING_HOURS = "WorkingHours";
    String COL_LAST_ACTIVITY_TIME = "LastActivityTime";
    String COL_START_TIME = "StartTime";
    /**
     * Same value as COL_TIMEFRAME_ID; either constant gives "TimeframeId".
     */
    String COL_TIME_FRAME_ID = "TimeframeId";
    String COL_END_TIME = "EndTime";
    String COL_STATUS = "Status";
    String COL_CUSTOMER_NO = "CustomerNo";
    String COL_USER_TYPE_ID = "UserTypeId";
    String COL_SHORT_NAME = "ShortName";
    String COL_FIRST_NAME = "FirstName";
    String COL_LAST_NAME = "LastName";
    String COL_USER_ID = "UserId";
    String COL_ADDRESS = "Address";
    String COL_CITY_STATE = "CityState";
    String COL_ZIP = "Zip";
    String COL_VALID_ADDRESS = "ValidAddress";
    String COL_PHONE1 = "Phone1";
    String COL_EMAIL = "Email";
    String COL_PHONE2 = "Phone2";
    String COL_USER_COMPANY_ID = "UserCompanyId";
    String COL_IS_CONFIRM = "IsConfirm";
    String COL_DATE_SERVICE_STARTED = "DateServiceStarted";
    /**
     * Billing, location and company address columns are kept apart only by their prefixes, so pick
     * the constant whose prefix matches the address being written.
     */
    String COL_INVOICE_ID = "InvoiceId";
    String COL_CALL_PAD_REF_NO = "CallPadRefNo";
    String COL_JOB_STATUS = "JobStatus";
    String COL_PAID_DATE = "PaidDate";
    String COL_PAID_AMOUNT = "PaidAmount";
    String COL_AUTH_AMOUNT = "AuthAmount";
    String COL_RECEIVED_PAYMENT_ID = "ReceivedPaymentId";
    String COL_TYPE_ID = "TypeId";
    String COL_DISPATCH_REF_NUMBER = "DispatchRefNumber";
    String COL_COMPLAIN = "Complain";
    String COL_SERVICE_PERFORMED_ID = "ServicePerformedId";
    String COL_USER_DETAIL_ID = "UserDetailId";
    String COL_PHONE = "Phone";
    String COL_MOBILE = "Mobile";
    String COL_LOCATION_NAME = "LocationName";
    String COL_LOCATION_ADDRESS = "LocationAddress";
    String COL_LOCATION_APARTMENT_NO = "LocationApartmentNo";
    String COL_LOCATION_CITY_STATE = "LocationCityState";
    String COL_LOCATION_ZIP = "LocationZip";
    String COL_IS_PRE_SCREENED_BY_OFFICE = "IsPreScreenedByOffice";
    String COL_JOB_REF_NO = "JobRefNo";
    String COL_PO_NUMBER = "PONumber";
    String COL_PREFERRED_STARTING_LOCATION = "PreferredStartingLocation";
    String COL_CALL_TAKEN_DATE = "CallTakenDate";
    String COL_PRICE = "Price";
    String COL_IS_FROM_POS = "IsFromPOS";
    String COL_OWNER_ID = "OwnerId";
    String COL_LAST_PSWD_CHANGED_DATE = "LastPasswordChangedDate";
    String COL_IS_TEMP_PSWD_GENERATED = "IsTempPasswordGenerated";
    /**
     * The stored name "LastInvalidAttemp" is not the constant name turned into PascalCase;
     * wherever the column name is compared as a Java string, use this exact value.
     */
    String COL_LAST_INVALID_ATTEMPT = "LastInvalidAttemp";
    String COL_IS_NOTIFICATION = "IsNotification";
    String COL_IS_ACTIVE = "IsActive";
    String COL_THEME_ID = "ThemeId";
    String COL_BILLING_QUICK_PAYER_ID = "BillingQuickPayerId";
    String COL_REQUEST = "Request";
    String COL_ESA_REF_NO = "ESARefNo";
    String COL_ATTACHMENT_URL = "AttachmentUrl";
    String COL_JOB_APPOINTMENT_REF_NO = "JobAppointmentRefNo";
    String COL_DEPARTMENT_ID = "DepartmentId";
    String COL_INVOICE_NUMBER = "InvoiceNumber";
    String COL_PART_RECORD_NUMBER = "PartRecordNumber";
    String COL_PAY_STRUCTURE = "PayStructure";
    String COL_MINIMUM_WAGE = "MinimumWage";
    String COL_MARKUP_STRATEGY_ID = "MarkupStrategyId";
    String COL_HOURLY_RATE = "HourlyRate";
    String COL_SERVICE_RATE = "ServiceRate";
    String COL_PARTS_AMOUNT = "PartsAmount";
    String COL_DECIMAL_FRACTION = "DecimalFraction";
    String COL_LABOR_AMOUNT = "LaborAmount";
    String COL_TAX = "Tax";
    String COL_SHIPPING_HANDLING_AMOUNT = "ShippingHandlingAmount";
    String COL_OTHER_AMOUNT = "OtherAmount";
    String COL_PROFILE_PIC = "ProfilePicture";
    String COL_QUICK_PAYER_ID = "QuickPayerId";
    String COL_QUICK_PAYOR_TYPE_ID = "QuickPayorTypeId";
    String COL_AUTH_NO = "AuthNo";
    String COL_INVOICE_TYPE = "InvoiceType";
    String COL_SPECIAL_ADVISORY = "SpecialAdvisory";
    String COL_OTDAY_HOURS = "OTDayHours";
    String COL_OTDAY_PAY = "OTDayPay";
    String COL_OTHOUR_RATE = "OTHourRate";
    String COL_OTWEEK_HOURS = "OTWeekHours";
    String COL_OTWEEK_PAY = "OTWeekPay";
    String COL_IS_DEFAULT_COMPANY = "IsDefaultCompany";
    /**
     * "isIWallet" starts with a lower case letter, while the other flag columns start with "Is";
     * Java string comparisons such as equals or map keys are case sensitive, so the exact casing
     * matters there.
     */
    String COL_IS_I_WALLET = "isIWallet";
    String COL_IS_SHOW_FUND = "IsShowFund";
    String COL_BUSINESS_SOURCE_ID = "BusinessSourceId";
    String COL_FUND_TYPE_ID = "FundTypeId";
    String COL_IS_RECONCILED = "IsReconciled";
    /**
     * BillingAddress, PhysicalAddress, HomeAddress, LocationAddress and ComapnyAddress are five
     * separate column names, each with its own prefix.
     */
    String COL_BILLING_ADDRESS = "BillingAddress";
    String COL_APARTMENT_NO = "ApartmentNo";
    /**
     * "PhysicalCityStateZip" and "PhysicalZip" are different strings and so name different
     * columns; the same is true of the Billing and Home pairs.
     */
    String COL_PHYSICAL_CITY_STATE_ZIP = "PhysicalCityStateZip";
    String COL_ENUM_ID = "EnumId";
    String COL_BILLING_NAME = "BillingName";
    String COL_BILLING_APARTMENT_NO = "BillingApartmentNo";
    String COL_PHYSICAL_ADDRESS = "PhysicalAddress";
    String COL_PHYSICAL_NAME = "PhysicalName";
    String COL_BILLING_CITY_STATE_ZIP = "BillingCityStateZip";
    String COL_RECONCILING_DEPOSITID = "ReconcilingDepositId";
    String COL_RECONCILIATION_DATE = "ReconciliationDate";
    String COL_IS_SERVICE_CALL_RATE = "IsServiceCallRate";
    String COL_CUSTOMER_NOTE = "CustomerNote";
    String COL_TIME_SLOT = "TimeSlot";
    String COL_ROUTE_TYPE = "RouteType";
    String COL_IS_LABOR_RATE = "IsLaborRate";
    String COL_ENTRY_TYPE_ID = "EntryTypeId";
    String COL_NOTE = "Note";
    String COL_DOCUMENT_URL = "DocumentUrl";
    String COL_ATTACHMENT = "Attachment";
    String COL_CUSTOMER_BILLING_ADDRESS_ID = "CustomerBillingAddressId";
    String COL_APPLIANCE_TYPE_ID = "ApplianceTypeId";
    String COL_SERIAL = "Serial";
    String COL_MODEL = "Model";
    String COL_MFG = "MFG";
    String COL_CUSTOMER_EQUIPMENT_ID = "CustomerEquipmentId";
    String COL_CUSTOMER_COMPLAINT = "CustomerComplaint";
    String COL_APPT_TIMEFRAME = "ApptTimeframe";
    String COL_FIRST_TIME_FRAME_ID = "FirstTimeframeId";
    String COL_LAST_TIME_FRAME_ID = "LastTimeframeId";
    String COL_IS_DELETED = "IsDeleted";
    String COL_CALL_PAD_HISTORY_LOG_ID = "CallPadHistoryLogId";
    String COL_CALL_PAD_ID = "CallPadId";
    String COL_ACCOUNT_RECEIVE_ID = "AccountReceiveId";
    String COL_BILLING_PHONE = "BillingPhone";
    String COL_BILLING_EMAIL = "BillingEmail";
    String COL_BILLING_WEBSITE = "BillingWebsite";
    String COL_IS_QUICK_PAYER = "IsQuickPayer";
    String COL_BILLING_ZIP = "BillingZip";
    String COL_BILLING_CITY_STATE = "BillingCityState";
    String COL_BILLING_NOTES = "BillingNotes";
    String COL_CATEGORY_ID = "CategoryId";
    String COL_IS_PARTS_VENDOR = "IsPartsVendor";
    String COL_DISPLAY_ORDER = "DisplayOrder";
    String COL_ABBREVIATION = "Abbreviation";
    String COL_VENDOR_LOCATION = "VendorLocation";
    String COL_VENDOR_ACCOUNT = "VendorAccount";
    String COL_IS_REMOVED = "IsRemoved";
    String COL_QUANTITY_INSTOCK = "QuantityInstock";
    String COL_REORDER_POINT = "ReorderPoint";
    String COL_SOURCE_ID = "SourceId";
    String COL_PREFERRED_VENDOR_ID = "PreferredVendorId";
    String COL_CROSS_REF_PART_IDS = "CrossRefPartIds";
    String COL_PARTS_DISTRIBUTOR_NUMBER = "PartsDistributorNumber";
    String COL_SUBBED_PART = "SubbedPart";
    String COL_ALTERNATE_BIN_SHELF = "AlternateBinShelf";
    String COL_COST = "Cost";
    String COL_MARK_UP_STRATEGY_TYPE_ID = "MarkUpStrategyTypeId";
    String COL_RETAIL = "Retail";
    String COL_COMMENT = "Comment";
    String COL_SIZE = "Size";
    String COL_COLOR = "Color";
    String COL_IS_CHECKED = "IsChecked";
    String COL_IS_GRAY = "IsGray";
    /**
     * The constant name has no USER part, yet the value "user_token" does, and it is snake case;
     * search for the value, not the constant name, to find this column in SQL text.
     */
    String COL_TOKEN = "user_token";
    String COL_CALL_PAD_EQUIPMENT_ID = "CallPadEquipmentId";
    String COL_IS_STICKY_NOTE = "IsStickyNote";
    String COL_SPECIAL_ATTN_NOTES = "SpecialAttnNotes";
    String COL_LATITUDE = "Latitude";
    String COL_LONGITUDE = "Longitude";
    String COL_IS_SNOOZE = "IsSnooze";
    String COL_SNOOZE_TIME = "SnoozeTime";
    String COL_LAST_LOGIN_DATE = "LastLoginDate";
    String COL_WEBSITE = "Website";
    String COL_PHYSICAL_EMAIL = "PhysicalEmail";
    String COL_PHYSICAL_PHONE = "PhysicalPhone";
    String COL_PHYSICAL_WEBSITE = "PhysicalWebsite";
    String COL_PHYSICAL_ZIP = "PhysicalZip";
    String COL_ORDER_STATUS = "OrderStatus";
    String COL_ORDER_PLACED_DATE = "OrderPlacedDate";
    String COL_TAX_AMOUNT = "TaxAmount";
    String COL_DISPLAY_INDEX = "DisplayIndex";
    String COL_TRANSACTION_NUMBER = "TransactionNumber";
    /**
     * The value keeps "NUmber" with a capital U, and so does COL_SERVICER_ACCT_NUMBER_WITH_PAYER;
     * any case-sensitive match must use these exact strings.
     */
    String COL_DISTRIBUTOR_NUMBER_FOR_MFG = "DistributorNUmberForMfg";
    String COL_PREFERRED_ENDING_LOCATION = "PreferredEndingLocation";
    String COL_PART_LOCATION_ID = "PartLocationId";
    String COL_TXB_SERVICE = "TxbService";
    String COL_TXB_FREIGHT = "TxbFreight";
    /**
     * "invoicePartId" starts in lower case, unlike "InvoiceEquipmentId" and the other id columns,
     * so the casing has to be copied exactly.
     */
    String COL_INVOICE_PART_ID = "invoicePartId";
    /**
     * COL_PARTID and COL_PART_ID both hold "PartId", so they name the same column.
     */
    String COL_PARTID = "PartId";
    String COL_TRACKING_NUMBER = "TrackingNumber";
    String COL_JOB_PART_ID = "JobPartId";
    String COL_HOLD_LOCATION = "HoldLocation";
    String COL_INVOICE_EQUIPMENT_ID = "InvoiceEquipmentId";
    String COL_ORDER_NUMBER = "OrderNumber";
    String COL_ORDER_METHOD = "OrderMethod";
    String COL_VENDOR_REF = "VendorRef";
    String COL_IS_RECEIVED = "IsReceived";
    String COL_RECEIVED_DATE = "ReceivedDate";
    String COL_IS_QUASI_APPOINTMENT = "IsQuasiAppointment";
    String COL_JOB_COUNT = "JobCount";
    String COL_DISPATCH_NO = "DispatchNo";
    String COL_NEXT_JOB_COUNT = "NextJobCount";
    String COL_CONTRACT_NUMBER = "ContractNumber";
    String COL_BIN_SHELF = "BinShelf";
    String COL_PREFERRED_QTY = "PreferredQty";
    String COL_ORDER_QUANTITY = "OrderQuantity";
    String COL_PART_INVOICE_NUMBER = "PartInvoiceNumber";
    String COL_IS_FROM = "IsFrom";
    /**
     * Duplicates COL_PARTID; keep the two values equal or references to the part column will
     * diverge.
     */
    String COL_PART_ID = "PartId";
    String COL_VENDOR_RECEIVE_INVOICE_NUMBER = "VendorReceiveInvoiceNumber";
    /**
     * The value "Instld" shares no words with the constant name; use it exactly as written.
     */
    String COL_HOLD_LOCATION_INST_ID = "Instld";
    String COL_ACCOUNT = "Account";
    String COL_RECEIVED_BY = "ReceivedBy";
    String COL_RECEIVED_AMOUNT = "ReceivedAmount";
    String COL_LOCATION = "Location";
    String COL_APPOINTMENT_DATE = "AppointmentDate";
    String COL_COMAPNY_ADDRESS = "ComapnyAddress";
    String COL_COMPANY_CITY_STATE = "CompanyCityState";
    String COL_COMPANY_PHONE = "CompanyPhone";
    String COL_COMPANY_ZIP = "CompanyZip";
    String COL_IS_STOCK_REPAIR = "IsStockRepair";
    String COL_POS_CUSTOMER_ID = "POSCustomerId";
    String COL_MASTER_USER_ID = "MasterUserId";
    String COL_IS_NEW = "IsNew";
    String COL_SERIAL_NUMBER = "SerialNumber";
    String COL_MODEL_NUMBER = "ModelNumber";
    String COL_CUSTOMER_NAME = "CustomerName";
    String COL_DATABASE_NAME = "DatabaseName";
    String COL_VIEWING_LEVEL = "ViewingLevel";
    String COL_INVALID_COUNT = "InvalidCount";
    /**
     * Same value as COL_TIMEFRAME_REQUEST_ID, the second constant for that column.
     */
    String COL_TIME_FRAME_REQUEST_ID = "TimeframeRequestId";
    String COL_IS_DEFAULT_EMAIL_BLANK = "isDefaultEmailBlank";
    String COL_IS_PARTS_TOTAL_AMOUNT = "IsPartsTotalAmount";
    String COL_OTHER_RATE = "OtherRate";
    String COL_IS_MOVED = "IsMoved";
    String COL_IS_ORDERED = "IsOrdered";
    String COL_IS_RETURN_LOCATION = "IsReturnLocation";
    String COL_IS_DISCONTINUED_PART = "IsDiscontinuedPart";
    String COL_UNIQUE_NUMBER = "UniqueNumber";
    String COL_QTY = "Qty";
    /**
     * Matches TABLE_DOCUMENT, so this column name is the same word as a table name.
     */
    String COL_DOCUMENT = "Document";
    String COL_SHOP_LOCATION = "ShopLocation";
    String COL_IS_SHIPPING_HANDLING_AMOUNT = "IsShippingHandlingAmount";
    String COL_IS_PRE_SCREENED_BY_TECH = "IsPreScreenedByTech";
    String COL_IS_TO_TREAT_SERVICE_CALL_AS_LABOR = "IsToTreatServiceCallAsLabor";
    String COL_IS_COMBINE_SERVICE_CALL_RATE_WITH_LABOR_RATE = "IsCombineServiceCallRateWithLaborRate";
    String COL_IS_MAKE_SALES_ENTRY = "IsMakeSalesEntry";
    String COL_IS_OTHER_AMOUNT = "IsOtherAmount";
    String COL_SERVICER_ACCT_NUMBER_WITH_PAYER = "ServicerAcctNUmberWithPayer";
    String COL_IS_JOB_FINALIZE = "IsJobFinalize";
    String COL_GEOMETRY_AREA = "GeometryArea";
    String COL_VENDOR_INVOICE_NUMBER = "VendorInvoiceNumber";
    String COL_NOTES = "Notes";
    String COL_HAS_ESA = "HasESA";
    String COL_REPORT_DESCRIPTION = "ReportDescription";
    String COL_REPORT_HOUR = "ReportHour";
    String COL_COMPLETE_DATE = "CompleteDate";
    String COL_MERCHANDISE_COMMISSION_RATES = "MerchandiseCommissionRates";
    String COL_PARTS_COMMISSION_RATES = "PartsCommissionRates";
    String COL_LABOR_COMMISSION_RATES = "LaborCommissionRates";
    String COL_OTHER_COMMISSION_RATES = "OtherCommissionRates";
    String COL_SALES_LEDGER_ID = "SalesLedgerId";
    String COL_SERVICE_CALL_COMMISSION_RATES = "ServiceCallCommissionRates";
    String COL_FILTER_TYPE = "FilterType";
    String COL_LABOR_RATE1 = "LaborRate1";
    String COL_LABOR_RATE2 = "LaborRate2";
    String COL_LABOR_RATE3 = "LaborRate3";
    String COL_IN_SHOP = "InShop";
    String COL_IS_APPROVED = "IsApproved";
    String COL_OVERTIME_CALCULATION_METHOD = "OvertimeCalculationMethod";
    String COL_APPROVED_BY = "ApprovedBy";
    String COL_IS_TAX_EXEMPT = "IsTaxExempt";
    String COL_COMPANY_NAME = "CompanyName";
    String COL_LOGO = "Logo";
    String COL_PART_NUMBER = "PartNumber";
    String COL_CUSTOMER_BILL_NO = "CustomerBillNo";
    String COL_APPT_TIMEFRAME_REQUEST = "ApptTimeframeRequest";
    String COL_CLAIM_TYPE = "ClaimType";
    String COL_CONFIRM_DATE = "ConfirmDate";
    String COL_CONTACT_PERSON = "ContactPerson";
    String COL_CREATED_BY_NAME = "CreatedByName";
    String COL_DEALER = "Dealer";
    String COL_EXPIRES_DATE = "ExpiresDate";
    String COL_HOME_ADDRESS = "HomeAddress";
    String COL_HOME_CITY_STATE_ZIP = "HomeCityStateZip";
    String COL_HOME_ZIP = "HomeZip";
    String COL_IS_DEFAULT_LOCATION = "IsDefaultLocation";
    String COL_IS_MULTIPLE_DAYS = "IsMultipleDays";
    String COL_IS_RETURN = "IsReturn";
    String COL_JOB_END_TIME = "JobEndTime";
    String COL_JOB_START_TIME = "JobStartTime";
    String COL_LABOR_RATE = "LaborRate";
    String COL_LINK_UP_AMOUNT = "LinkUpAmount";
    String COL_LOCATION_PHONE = "LocationPhone";
    String COL_MAKE = "Make";
    String COL_PARTS_TOTAL_AMOUNT = "PartsTotalAmount";
    String COL_PART_ORDER_QUEUE_ID = "PartOrderQueueId";
    /**
     * The value "PartIdPartOrderQueueId" is longer than the constant name implies and differs from
     * "PartOrderQueueId" above, so the two constants name separate columns.
     */
    String COL_PART_PART_ORDER_QUEUE_ID = "PartIdPartOrderQueueId";
    String COL_PASSWORD = "Password";
    String COL_PREVIOUS_HOLD_LOCATION = "PreviousHoldLocation";
    String COL_PURCHASE_DATE = "PurchaseDate";
    String COL_QUANTITY = "Quantity";
    String COL_ROLODEX_ID = "RolodexId";
    String COL_SERVICE_CALL_RATE = "ServiceCallRate";
    String COL_SERVICE_ID = "ServiceId";
    String COL_SIGNATURE = "Signature";
    String COL_TAX_SALES = "TaxSales";
    String COL_TECHNICIAN_ID = "TechnicianId";
    String COL_TECHNICIAN_JOB_ROUTE_ID = "TechnicianJobRouteId";
    String COL_TOTAL_CAPACITY = "TotalCapacity";
    /**
     * A new column constant needs a value not already used unless it is meant to name an existing
     * column; the compiler gives no warning for repeated values such as the PartId pair.
     */
    String COL_VENDOR = "Vendor";
}
