/*
 * Defines and migrates the app's local SQLite schema through Android's SQLiteOpenHelper, which
 * calls onCreate when the file has no schema yet and onUpgrade when its stored version is below
 * DATABASE_VERSION. onCreate runs every create-table string, then the version-2 and version-4
 * steps, because SendEmail, PartListCheck and TechnicianJobRoutes are built only there. onUpgrade
 * first adds JobAppointments.JobStatus for any older file, then enters a switch on the old version
 * whose cases fall through, so every ALTER or CREATE step from that version up to 11 runs in
 * order. Each private create method only returns a SQL string. Every table except PartListCheck
 * ends with the same is_sync, sync_date and sync_date_millis columns.
 */
package com.app.scc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.scc.utility.Utility;

/**
 * Owns the schema for file scc.db; the implemented interface adds no code that is used in this
 * class.
 */
public class MySqliteDatabaseHelper extends SQLiteOpenHelper implements DatabaseTables {
    private static final String TAG = "MySqliteDatabaseHelper";

    /**
     * Raising this number makes Android call onUpgrade on existing files with their stored version
     * as oldVersion, so each raise needs a matching case in the switch and the same column added
     * to the create string, so that fresh and upgraded files end up alike.
     */
    public static final int DATABASE_VERSION = 11;
    /**
     * Bare file name, so SQLiteOpenHelper places it in the app's default database directory.
     */
    public static final String DATABASE_NAME = "scc.db";

    /**
     * Nothing is opened here: SQLiteOpenHelper waits until getReadableDatabase or
     * getWritableDatabase to open the file, so this log line appears before any table exists. The
     * null factory means the default cursor type is used.
     */
    public MySqliteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Utility.log(TAG, "Database creation...");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Utility.log(TAG, "Database table creation...");
        // Builds the Jobs SQL string only to log it; no table is made until the same string is
        // executed below.
        Utility.log(TAG, "job table creation..." + createJobsTable());
        // None of these statements has a REFERENCES or other cross-table clause, so their order
        // among themselves has no effect in SQLite. None uses IF NOT EXISTS, so each would throw
        // if its table were already present.
        db.execSQL(createUserTable());
        db.execSQL(createUserDetailsTable());
        db.execSQL(createCompanyListTable());
        db.execSQL(createUserCompanyTable());
        db.execSQL(createJobAppointmentTable());
        db.execSQL(createJobsTable());
        db.execSQL(createCustomersTable());
        db.execSQL(createJobPartsTable());
        db.execSQL(createPartOrdersQueueTable());
        db.execSQL(createCallPadTable());
        db.execSQL(createTimeFramesTable());
        db.execSQL(createTimeFrameRequestTable());
        db.execSQL(createCategoriesTable());
        db.execSQL(createZonesTable());
        db.execSQL(createOfficesTable());
        db.execSQL(createDepartmentsTable());
        db.execSQL(createRolodexTable());
        db.execSQL(createCustomerBillingAddressesTable());
        db.execSQL(createPartLocationsTable());
        db.execSQL(createLocationsTable());
        db.execSQL(createPartsTable());
        db.execSQL(createUserTypesTable());
        db.execSQL(createApplianceTypesTable());
        db.execSQL(createBusinessSourcesTable());
        db.execSQL(createCallPadEquipmentTable());
        db.execSQL(createCustomerEquipmentsTable());
        db.execSQL(createBrandsTable());
        db.execSQL(createJobInvoicesTable());
        db.execSQL(createInvoiceEquipmentsTable());
        db.execSQL(createJobServicePerformedTable());
        db.execSQL(createInvoicePartsTable());
        db.execSQL(createReceivedPaymentsTable());
        db.execSQL(createPaymentLinkUpTable());
        db.execSQL(createAccountReceiveTable());
        db.execSQL(createSalesLedgerTable());
        db.execSQL(createDocumentTable());
        db.execSQL(createCallPadHistoryLogsTable());
        // A fresh file skips onUpgrade, so tables that exist only in version steps must be built
        // here: addVersion2Tbl makes SendEmail and addVersion4Tbl makes PartListCheck and
        // TechnicianJobRoutes. The column-only steps (3, 5 to 8, iWallet, SendEmail flag) are not
        // called, because their columns are already written into the create strings, e.g. Jobs
        // already has IsTaxExempt, VendorRef, ShopLocation, TxbFreight and isIWallet.
        addVersion2Tbl(db);
        addVersion4Tbl(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applied before the switch, so every entry point from 1 to 10 gets the JobStatus step,
        // however far the switch then goes.
        if (oldVersion < 11) {
            // The catch keeps a failing ALTER, such as one on a column that already exists, from
            // ending onUpgrade; a failed statement does not end the open SQLite transaction, so
            // the steps below still run and commit.
            try {
                // SQLite fills existing rows with the given default, so every old appointment
                // reads JobStatus 0 after this. The create string declares JobStatus with no
                // default, so in a fresh file an insert that omits it stores NULL.
                db.execSQL("ALTER TABLE JobAppointments ADD COLUMN JobStatus INTEGER DEFAULT 0");
            } catch (Exception e) {
                // Column might already exist, ignore
                Utility.log(TAG, "JobStatus column already exists or error: " + e.getMessage());
            }
        }
        // Fall through so every step after the old version is applied
        switch (oldVersion) {
            // Trace for oldVersion 5: the switch jumps to case 5, then falls through
            // addVersion6Tbl, addVersion7Tbl, addVersion8Tbl, alterJobTableAddIwallet and
            // alterSendEmailTable, and stops at break. Trace for oldVersion 10: only
            // alterSendEmailTable runs. Adding a new version means adding a case after case 10 and
            // moving the break below it.
            case 1:
                // Only files at version 1 create SendEmail here; that table's create string
                // already holds isDefaultEmailBlank, which is why case 10 checks the old version.
                addVersion2Tbl(db);

            case 2:
                // Files entering at 1 or 2 get the two apartment-number columns on JobInvoices;
                // the other ALTERs in these steps are not wrapped in try/catch, so a column that
                // already exists makes execSQL throw and the whole upgrade rolls back.
                addVersion3Tbl(db);

            case 3:
                // Creates tables rather than columns, so entry at 1, 2 or 3 leaves the file with
                // PartListCheck and TechnicianJobRoutes just as onCreate does.
                addVersion4Tbl(db);
            case 4:
                addVersion5Tbl(db);
            case 5:
                addVersion6Tbl(db);
            case 6:
                addVersion7Tbl(db);
            case 7:
                addVersion8Tbl(db);
            // Entry from 8 or 9 adds the I-wallet column and then the SendEmail flag.
            case 8:
            case 9:
                alterJobTableAddIwallet(db);
            case 10:
                // A file from version 1 already got this column when addVersion2Tbl created SendEmail.
                if (oldVersion >= 2) {
                    // Trace for oldVersion 1: addVersion2Tbl already built SendEmail with
                    // isDefaultEmailBlank, so this test skips the ALTER that would fail with a
                    // duplicate column; for 2 through 10 the column is added here.
                    alterSendEmailTable(db);
                }
                // Ends the fall-through so control does not drop into default; nothing would run
                // there anyway.
                break;
            // Reached for any oldVersion outside 1 to 10; only the JobStatus step above applies
            // then.
            default:
                break;
        }
    }

    /**
     * Removes every row of PartListCheck, since a null where clause matches all rows, but keeps
     * the table and its columns; delete returns a row count that is ignored here.
     */
    private void deleteChecklistTable(SQLiteDatabase db) {
        db.delete("PartListCheck", null, null);
    }

    /**
     * Both columns are also in the JobInvoices create string, so this runs only for files upgraded
     * from version 1 or 2.
     */
    private void addVersion3Tbl(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN BillingApartmentNo TEXT ");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN LocationApartmentNo TEXT ");
    }

    /**
     * Wraps a single create so onCreate and the version-1 upgrade share one definition of
     * SendEmail.
     */
    private void addVersion2Tbl(SQLiteDatabase db) {
        db.execSQL(createSendEmailTable());
    }

    /**
     * Order between the two tables does not matter; neither statement refers to the other table.
     */
    private void addVersion4Tbl(SQLiteDatabase db) {
        db.execSQL(createPartListCheckTable());
        db.execSQL(createTechnicianJobRoutesTable());
    }

    /**
     * BOOL is not one of SQLite's named types; under its affinity rules the name maps to NUMERIC
     * affinity, so a stored true comes back as integer 1. No default is given, so existing jobs
     * read NULL here.
     */
    private void addVersion5Tbl(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Jobs ADD COLUMN IsTaxExempt BOOL ");
    }

    /**
     * Both columns are TEXT with no default, so existing jobs read NULL for them after the
     * upgrade.
     */
    private void addVersion6Tbl(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Jobs ADD COLUMN VendorRef TEXT ");
        db.execSQL("ALTER TABLE Jobs ADD COLUMN ShopLocation TEXT ");
    }

    /**
     * Appointments upgraded here get Status as NULL until a row is written with a value.
     */
    private void addVersion7Tbl(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE JobAppointments ADD COLUMN Status TEXT ");
    }

    /**
     * Unlike the other BOOL flags in this step, TxbFreight and Signature get no default and read
     * NULL on existing rows; each flag with default 0 reads 0 on rows that were there before the
     * ALTER.
     */
    private void addVersion8Tbl(SQLiteDatabase db) {
        //Jobs
        db.execSQL("ALTER TABLE Jobs ADD COLUMN TxbFreight TEXT ");
        //Invoices
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN IsPartsTotalAmount BOOL  default 0");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN IsServiceCallRate BOOL  default 0");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN IsLaborRate BOOL  default 0");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN IsOtherAmount BOOL  default 0");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN IsShippingHandlingAmount BOOL  default 0");
        db.execSQL("ALTER TABLE JobInvoices ADD COLUMN Signature TEXT ");
        //Offices
        db.execSQL("ALTER TABLE Offices ADD COLUMN IsToTreatServiceCallAsLabor BOOL  default 0");
    }

    /**
     * Adds the flag with no default, so in an upgraded file existing and newly inserted jobs that
     * omit it hold NULL, while in a fresh file the create string's default gives 0.
     */
    private void alterJobTableAddIwallet(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Jobs ADD COLUMN isIWallet BOOL ");
    }

    /**
     * Same pattern as the iWallet step: no default here, so upgraded rows read NULL, whereas the
     * SendEmail create string gives 0 to inserts that omit the column.
     */
    private void alterSendEmailTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE SendEmail ADD COLUMN isDefaultEmailBlank BOOL ");
    }

    /**
     * _id INTEGER primary key autoincrement makes _id the rowid alias, and autoincrement keeps
     * SQLite from reusing an id after rows are deleted; the ids that come from elsewhere, such as
     * UserId, are kept apart as TEXT.
     */
    private String createUserTable() {
        // The two DEFAULT 0 flags are set only when an insert leaves them out; every other column,
        // is_sync included, holds NULL in that case.
        return "create table Users ( _id INTEGER primary key autoincrement, "
                + "UserId TEXT, "
                + "Password TEXT, "
                + "UserTypeId TEXT, "
                + "Email TEXT, "
                + "Name TEXT, "
                + "Mobile TEXT, "
                + "Phone TEXT, "
                + "ProfilePicture TEXT, "
                + "IsActive BOOL  DEFAULT 0,"
                + "LastPasswordChangedDate TEXT, "
                + "LastLoginDate TEXT, "
                + "LastActivityTime TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "InvalidCount TEXT, "
                + "LastInvalidAttemp TEXT, "
                + "MasterUserId TEXT, "
                + "IsTempPasswordGenerated BOOL  DEFAULT 0,"
                + "user_token TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Money and rate columns such as HourlyRate and CommissionPercentage are TEXT, so ORDER BY or
     * comparisons on them work on strings unless a query casts them, e.g. '9.5' sorts after
     * '10.0'.
     */
    private String createUserDetailsTable() {
        return "create table UserDetails ( _id INTEGER primary key autoincrement, "
                + "UserDetailId TEXT, "
                + "UserId TEXT, "
                + "Abbreviation TEXT, "
                + "HomeAddress TEXT, "
                + "HomeCityStateZip TEXT, "
                + "PreferredStartingLocation TEXT, "
                + "PreferredEndingLocation TEXT, "
                + "FirstTimeframeId TEXT, "
                + "LastTimeframeId TEXT, "
                + "Note TEXT, "
                + "ViewingLevel TEXT, "
                + "PayStructure TEXT, "
                + "HourlyRate TEXT, "
                + "MerchandiseCommissionRates TEXT, "
                + "PartsCommissionRates TEXT, "
                + "LaborCommissionRates TEXT, "
                + "ServiceCallCommissionRates TEXT, "
                + "OtherCommissionRates TEXT, "
                + "OvertimeCalculationMethod TEXT, "
                + "ServiceRate TEXT, "
                + "OTHourRate TEXT, "
                + "CommissionPercentage TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "HomeZip TEXT, "
                + "TotalCapacity TEXT, "
                + "WorkingHours TEXT, "
                + "user_token TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Each company row also stores its DatabaseName and ThemeId as plain TEXT; nothing in this
     * class reads them.
     */
    private String createCompanyListTable() {
        return "create table Companies ( _id INTEGER primary key autoincrement, "
                + "CompanyId TEXT, "
                + "Name TEXT, "
                + "ShortName TEXT, "
                + "Address TEXT, "
                + "CityState TEXT, "
                + "Zip TEXT, "
                + "ContactPerson TEXT, "
                + "Mobile TEXT, "
                + "Phone TEXT, "
                + "Email TEXT, "
                + "Website TEXT, "
                + "Note TEXT, "
                + "Logo TEXT, "
                + "DatabaseName TEXT, "
                + "ThemeId TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Links users to companies by TEXT ids with no unique constraint, so the same pair can be
     * inserted twice.
     */
    private String createUserCompanyTable() {
        return "create table UserCompanies ( _id INTEGER primary key autoincrement, "
                + "UserCompanyId TEXT, "
                + "CompanyId TEXT, "
                + "UserId TEXT, "
                + "IsDefaultCompany BOOL, "
                + "IsActive BOOL, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * DisplayOrder is declared integer here, so it sorts numerically, unlike the TEXT DisplayOrder
     * in TechnicianJobRoutes. This table carries a second flag, is_sync2, that defaults to 0,
     * besides the is_sync column shared by all the tables.
     */
    private String createJobAppointmentTable() {
        return "create table JobAppointments ( _id INTEGER primary key autoincrement, "
                + "JobAppointmentId TEXT, "
                + "JobAppointmentRefNo TEXT, "
                + "JobStatus integer, "
                + "CallPadId TEXT, "
                + "JobId TEXT, "
                + "AppointmentDate TEXT, "
                + "ApptTimeframe TEXT, "
                + "TimeframeId TEXT, "
                + "ApptTimeframeRequest TEXT, "
                + "TimeframeRequestId TEXT, "
                + "TechnicianId TEXT, "
                + "IsQuasiAppointment BOOL, "
                + "JobCount TEXT, "
                + "Notes TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "RouteType TEXT, "
                + "DisplayOrder integer, "
                + "ReportHour TEXT, "
                + "ReportDescription TEXT, "
                + "IsConfirm BOOL, "
                + "JobStartTime TEXT, "
                + "JobEndTime TEXT, "
                + "Status TEXT, "
                + "CompanyId TEXT, "
                + "UserId TEXT, "
                + "is_sync BOOL, "
                + "is_sync2 BOOL  DEFAULT 0,"
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Built only by addVersion4Tbl. DisplayOrder is TEXT, so a plain ORDER BY puts '10' before
     * '9'; RouteType is BOOL here but TEXT in JobAppointments.
     */
    private String createTechnicianJobRoutesTable() {
        return "create table TechnicianJobRoutes ( _id INTEGER primary key autoincrement, "
                + "TechnicianJobRouteId TEXT, "
                + "TechnicianId TEXT, "
                + "JobCount TEXT, "
                + "CustomerName TEXT, "
                + "CityState TEXT, "
                + "ApptTimeframeRequest TEXT, "
                + "ApptTimeframe TEXT, "
                + "IsMultipleDays BOOL, "
                + "FromDate TEXT, "
                + "ToDate TEXT, "
                + "RouteType BOOL, "
                + "DisplayOrder TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "is_sync2 BOOL  DEFAULT 0,"
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Already holds every column the upgrade steps add to Jobs (IsTaxExempt, VendorRef,
     * ShopLocation, TxbFreight, isIWallet), so a new file never needs those ALTERs. Only isIWallet
     * has a default here.
     */
    private String createJobsTable() {
        return "create table Jobs ( _id INTEGER primary key autoincrement, "
                + "JobId TEXT, "
                + "JobRefNo TEXT, "
                + "CallPadId TEXT, "
                + "CustomerId TEXT, "
                + "ZoneId TEXT, "
                + "SourceId TEXT, "
                + "OfficeId TEXT, "
                + "DepartmentId TEXT, "
                + "OwnerId TEXT, "
                + "Complain TEXT, "
                + "ServiceRate TEXT, "
                + "Status TEXT, "
                + "NextJobCount TEXT, "
                + "IsPreScreenedByOffice BOOL, "
                + "IsPreScreenedByTech BOOL, "
                + "BillingNotes TEXT, "
                + "DispatchNo TEXT, "
                + "DispatchLimit TEXT, "
                + "AuthNo TEXT, "
                + "AuthAmount TEXT, "
                + "InShop BOOL, "
                + "VendorRef TEXT, "
                + "ShopLocation TEXT, "
                + "QuickPayerId TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "JobCompletedDate TEXT, "
                + "IsJobFinalize BOOL, "
                + "CustomerBillingAddressId TEXT, "
                + "JobCompletedBy TEXT, "
                + "TaxSales TEXT, "
                + "TxbService TEXT, "
                + "IsTaxExempt BOOL, "
                + "TxbFreight TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer, "
                + "isIWallet BOOL  default 0  );";
    }

    /**
     * Latitude and Longitude are TEXT, so any distance math must parse them; ValidAddress is BOOL
     * with NUMERIC affinity.
     */
    private String createCustomersTable() {
        return "create table Customers ( _id INTEGER primary key autoincrement, "
                + "CustomerId TEXT, "
                + "CustomerNo TEXT, "
                + "CustomerNote TEXT, "
                + "FirstName TEXT, "
                + "LastName TEXT, "
                + "Mobile TEXT, "
                + "Email TEXT, "
                + "SpecialAdvisory TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "Address TEXT, "
                + "ApartmentNo TEXT, "
                + "CityState TEXT, "
                + "Zip TEXT, "
                + "Phone1 TEXT, "
                + "Phone2 TEXT, "
                + "ValidAddress BOOL, "
                + "Latitude TEXT, "
                + "Longitude TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * The table name is JobPart, singular, which must match every query against it; IsDeleted and
     * IsNew default to 0.
     */
    private String createJobPartsTable() {
        return "create table JobPart ( _id INTEGER primary key autoincrement, "
                + "PartLocationId TEXT, "
                + "JobPartId TEXT, "
                + "JobId TEXT, "
                + "Qty TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "IsDeleted BOOL  DEFAULT 0, "
                + "IsNew BOOL  DEFAULT 0, "
                + "PartNumber TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Almost every column is TEXT, including Cost, Retail and OrderQuantity; the flags IsReturn,
     * IsReceived, IsConfirm, IsOrdered and IsMoved have no default, while IsDeleted and IsNew
     * default to 0.
     */
    private String createPartOrdersQueueTable() {
        return "create table PartOrdersQueue ( _id INTEGER primary key autoincrement, "
                + "PartOrderQueueId TEXT, "
                + "PartLocationId TEXT, "
                + "JobId TEXT, "
                + "JobPartId TEXT, "
                + "OrderQuantity TEXT, "
                + "OrderStatus TEXT, "
                + "OrderPlacedDate TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "ExpectedDate TEXT, "
                + "ReceivedDate TEXT, "
                + "Comment TEXT, "
                + "Description TEXT, "
                + "Vendor TEXT, "
                + "VendorLocation TEXT, "
                + "Avability TEXT, "
                + "Cost TEXT, "
                + "Retail TEXT, "
                + "PartNumber TEXT, "
                + "PartRecordNumber TEXT, "
                + "OrderMethod TEXT, "
                + "ConfirmDate TEXT, "
                + "OrderConfirmationNumber TEXT, "
                + "TrackingNumber TEXT, "
                + "ModelNumber TEXT, "
                + "SerialNumber TEXT, "
                + "VendorInvoiceNumber TEXT, "
                + "HoldLocation TEXT, "
                + "PreviousHoldLocation TEXT, "
                + "IsReturn BOOL, "
                + "IsReceived BOOL, "
                + "IsConfirm BOOL, "
                + "PONumber TEXT, "
                + "IsOrdered BOOL, "
                + "IsDeleted BOOL  DEFAULT 0, "
                + "IsNew BOOL  DEFAULT 0, "
                + "IsMoved BOOL, "
                + "VendorReceiveInvoiceNumber TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Shares many column names with Jobs (ZoneId, SourceId, OfficeId, Complain, DispatchNo, AuthNo
     * and others) but keeps its own SnoozeTime, IsSnooze and IsNotification.
     */
    private String createCallPadTable() {
        return "create table CallPads ( _id INTEGER primary key autoincrement, "
                + "CallPadId TEXT, "
                + "CallPadRefNo TEXT, "
                + "CustomerId TEXT, "
                + "CustomerBillingAddressId TEXT, "
                + "ZoneId TEXT, "
                + "SourceId TEXT, "
                + "OfficeId TEXT, "
                + "DepartmentId TEXT, "
                + "OwnerId TEXT, "
                + "Complain TEXT, "
                + "ServiceRate TEXT, "
                + "SnoozeTime TEXT, "
                + "IsSnooze BOOL, "
                + "Status TEXT, "
                + "BillingNotes TEXT, "
                + "DispatchNo TEXT, "
                + "DispatchLimit TEXT, "
                + "AuthNo TEXT, "
                + "AuthAmount TEXT, "
                + "QuickPayerId TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "IsNotification BOOL, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * DisplayIndex is TEXT here and in TimeframeRequests and Categories, so ordering by it is by
     * string unless cast.
     */
    private String createTimeFramesTable() {
        return "create table Timeframes ( _id INTEGER primary key autoincrement, "
                + "TimeframeId TEXT, "
                + "CategoryId TEXT, "
                + "TimeSlot TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "DisplayIndex TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Rows point at a category through the TEXT CategoryId column; there is no foreign key, so
     * nothing stops an id that matches no category.
     */
    private String createTimeFrameRequestTable() {
        return "create table TimeframeRequests ( _id INTEGER primary key autoincrement, "
                + "TimeframeRequestId TEXT, "
                + "Name TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "CategoryId TEXT, "
                + "DisplayIndex TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Holds both Name and ShortName; CategoryId is not unique, so duplicates are possible if an
     * insert repeats an id.
     */
    private String createCategoriesTable() {
        return "create table Categories ( _id INTEGER primary key autoincrement, "
                + "CategoryId TEXT, "
                + "Name TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "DisplayIndex TEXT, "
                + "ShortName TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * GeometryArea and Color are stored as raw TEXT; this class sets no format for them.
     */
    private String createZonesTable() {
        return "create table Zones ( _id INTEGER primary key autoincrement, "
                + "ZoneId TEXT, "
                + "OfficeId TEXT, "
                + "Name TEXT, "
                + "GeometryArea TEXT, "
                + "Color TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * IsToTreatServiceCallAsLabor is in the create string with DEFAULT 0, the same default
     * addVersion8Tbl gives it, so fresh and upgraded files agree on this column.
     */
    private String createOfficesTable() {
        return "create table Offices ( _id INTEGER primary key autoincrement, "
                + "OfficeId TEXT, "
                + "BillingName TEXT, "
                + "BillingAddress TEXT, "
                + "BillingCityStateZip TEXT, "
                + "BillingPhone TEXT, "
                + "BillingEmail TEXT, "
                + "BillingWebsite TEXT, "
                + "PhysicalName TEXT, "
                + "PhysicalAddress TEXT, "
                + "PhysicalCityStateZip TEXT, "
                + "PhysicalPhone TEXT, "
                + "PhysicalEmail TEXT, "
                + "PhysicalWebsite TEXT, "
                + "OTDayHours TEXT, "
                + "OTDayPay TEXT, "
                + "OTWeekHours TEXT, "
                + "OTWeekPay TEXT, "
                + "MinimumWage TEXT, "
                + "OfficeIdleTime TEXT, "
                + "TechIdleTime TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "ServiceCallRate TEXT, "
                + "IsCombineServiceCallRateWithLaborRate BOOL, "
                + "BillingZip TEXT, "
                + "PhysicalZip TEXT, "
                + "MarkUpStrategyTypeId TEXT, "
                + "DecimalFraction TEXT, "
                + "IsToTreatServiceCallAsLabor BOOL  DEFAULT 0,"
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * IsActive is TEXT here, as in Locations and BusinessSources, rather than BOOL as in most
     * tables, so a 1 written to it is stored as the string '1'.
     */
    private String createDepartmentsTable() {
        return "create table Departments ( _id INTEGER primary key autoincrement, "
                + "DepartmentId TEXT, "
                + "Name TEXT, "
                + "IsActive TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * The three labor rates are separate TEXT columns, and IsTaxExempt is a BOOL with no default.
     */
    private String createRolodexTable() {
        return "create table Rolodex ( _id INTEGER primary key autoincrement, "
                + "RolodexId TEXT, "
                + "CompanyName TEXT, "
                + "Account TEXT, "
                + "VendorAccount TEXT, "
                + "IsQuickPayer BOOL, "
                + "IsPartsVendor BOOL, "
                + "QuickPayorTypeId TEXT, "
                + "Abbreviation TEXT, "
                + "IsTaxExempt BOOL, "
                + "ServiceId TEXT, "
                + "LaborRate1 TEXT, "
                + "LaborRate2 TEXT, "
                + "LaborRate3 TEXT, "
                + "MarkupStrategyId TEXT, "
                + "DecimalFraction TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Carries its own JobId and an ApartmentNo column, matching the apartment fields added to
     * JobInvoices.
     */
    private String createCustomerBillingAddressesTable() {
        return "create table CustomerBillingAddresses ( _id INTEGER primary key autoincrement, "
                + "CustomerBillingAddressId TEXT, "
                + "JobId TEXT, "
                + "CustomerBillNo TEXT, "
                + "FirstName TEXT, "
                + "LastName TEXT, "
                + "Address TEXT, "
                + "ApartmentNo TEXT, "
                + "CityState TEXT, "
                + "Zip TEXT, "
                + "Mobile TEXT, "
                + "Phone1 TEXT, "
                + "Phone2 TEXT, "
                + "Email TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Stock numbers QuantityInstock, PreferredQty and ReorderPoint are TEXT, so a check such as
     * quantity below reorder point compares strings unless cast; this table has no audit columns.
     */
    private String createPartLocationsTable() {
        return "create table PartLocations ( _id INTEGER primary key autoincrement, "
                + "PartLocationId TEXT, "
                + "LocationId TEXT, "
                + "BinShelf TEXT, "
                + "AlternateBinShelf TEXT, "
                + "QuantityInstock TEXT, "
                + "PreferredQty TEXT, "
                + "ReorderPoint TEXT, "
                + "PartId TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * IsDefaultLocation and IsReturnLocation are TEXT like IsActive here, so their stored form
     * follows whatever the writer passes.
     */
    private String createLocationsTable() {
        return "create table Locations ( _id INTEGER primary key autoincrement, "
                + "LocationId TEXT, "
                + "Name TEXT, "
                + "IsActive TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "OfficeId TEXT, "
                + "TechnicianId TEXT, "
                + "IsDefaultLocation TEXT, "
                + "IsReturnLocation TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * CrossRefPartIds keeps several part ids in one TEXT value; this class defines no separator
     * for it.
     */
    private String createPartsTable() {
        return "create table Parts ( _id INTEGER primary key autoincrement, "
                + "PartId TEXT, "
                + "PartNumber TEXT, "
                + "Make TEXT, "
                + "ApplianceTypeId TEXT, "
                + "Description TEXT, "
                + "Cost TEXT, "
                + "Retail TEXT, "
                + "CrossRefPartIds TEXT, "
                + "IsDiscontinuedPart BOOL, "
                + "SubbedPart TEXT, "
                + "PreferredVendorId TEXT, "
                + "SpecialAttnNotes TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * The only columns besides the shared sync ones are the TEXT id, Name and the audit fields;
     * there is no IsActive flag.
     */
    private String createUserTypesTable() {
        return "create table UserTypes ( _id INTEGER primary key autoincrement, "
                + "UserTypeId TEXT, "
                + "Name TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Same shape as Brands: TEXT id, Name, an IsActive BOOL and the shared sync columns.
     */
    private String createApplianceTypesTable() {
        return "create table ApplianceTypes ( _id INTEGER primary key autoincrement, "
                + "ApplianceTypeId TEXT, "
                + "Name TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * The id column is BusinessSourceId, while Jobs and CallPads point at a source through a
     * column named SourceId.
     */
    private String createBusinessSourcesTable() {
        return "create table BusinessSources ( _id INTEGER primary key autoincrement, "
                + "BusinessSourceId TEXT, "
                + "Name TEXT, "
                + "Description TEXT, "
                + "IsActive TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * CallPadEquipmentId is declared integer while CallPadId and JobId are TEXT; the IsDeleted and
     * IsNew flags default to 0.
     */
    private String createCallPadEquipmentTable() {
        return "create table CallPadEquipments ( _id INTEGER primary key autoincrement, "
                + "CallPadEquipmentId integer, "
                + "CallPadId TEXT, "
                + "JobId TEXT, "
                + "CustomerEquipmentId TEXT, "
                + "IsDeleted BOOL  DEFAULT 0,"
                + "IsNew BOOL  DEFAULT 0,"
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * CustomerEquipmentId is integer here but TEXT in CallPadEquipments, so a join between them
     * relies on SQLite's affinity rules to match values.
     */
    private String createCustomerEquipmentsTable() {
        return "create table CustomerEquipments ( _id INTEGER primary key autoincrement, "
                + "CustomerEquipmentId integer, "
                + "CustomerId TEXT, "
                + "BrandId TEXT, "
                + "ApplianceTypeId TEXT, "
                + "TypeId TEXT, "
                + "HasESA BOOL, "
                + "ESARefNo TEXT, "
                + "ExpiresDate TEXT, "
                + "PurchaseDate TEXT, "
                + "Dealer TEXT, "
                + "Model TEXT, "
                + "Serial TEXT, "
                + "MFG TEXT, "
                + "Location TEXT, "
                + "FilterType TEXT, "
                + "Size TEXT, "
                + "Quantity TEXT, "
                + "Notes TEXT, "
                + "Attachment TEXT, "
                + "AttachmentUrl TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "IsNew BOOL  DEFAULT 0,"
                + "IsRemoved BOOL  DEFAULT 0,"
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Lookup table keyed by the TEXT BrandId that CustomerEquipments and InvoiceEquipments also
     * store.
     */
    private String createBrandsTable() {
        return "create table Brands ( _id INTEGER primary key autoincrement, "
                + "BrandId TEXT, "
                + "Name TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Already holds the apartment columns of addVersion3Tbl and the flags and Signature of
     * addVersion8Tbl, so a fresh file skips those ALTERs. Amount columns are TEXT with default 0,
     * so an insert that omits them stores a zero value rather than NULL.
     */
    private String createJobInvoicesTable() {
        return "create table JobInvoices ( _id INTEGER primary key autoincrement, "
                + "InvoiceId TEXT, "
                + "InvoiceNumber TEXT, "
                + "InvoiceType TEXT, "
                + "CompanyName TEXT, "
                + "ComapnyAddress TEXT, "
                + "CompanyCityState TEXT, "
                + "CompanyZip TEXT, "
                + "CompanyPhone TEXT, "
                + "BillingName TEXT, "
                + "BillingAddress TEXT, "
                + "BillingCityState TEXT, "
                + "BillingZip TEXT, "
                + "BillingPhone TEXT, "
                + "LocationName TEXT, "
                + "LocationAddress TEXT, "
                + "LocationCityState TEXT, "
                + "LocationZip TEXT, "
                + "LocationPhone TEXT, "
                + "CallTakenDate TEXT, "
                + "CompleteDate TEXT, "
                + "CustomerComplaint TEXT, "
                + "PartsTotalAmount TEXT  default 0, "
                + "ServiceCallRate TEXT  default 0, "
                + "LaborRate TEXT  default 0, "
                + "OtherAmount TEXT  default 0, "
                + "ShippingHandlingAmount TEXT, "
                + "Tax TEXT  default 0, "
                + "TotalInvoiceAmount TEXT  default 0, "
                + "PaidAmount TEXT  default 0, "
                + "IsApproved BOOL, "
                + "ApprovedBy TEXT, "
                + "ClaimType TEXT, "
                + "DispatchRefNumber TEXT, "
                + "ContractNumber TEXT, "
                + "ServicerAcctNUmberWithPayer TEXT, "
                + "DistributorNUmberForMfg TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "JobId TEXT, "
                + "Status TEXT, "
                + "TechnicianId TEXT, "

                + "TaxSales TEXT, "
                + "TxbService TEXT, "
                + "BillingApartmentNo TEXT, "
                + "LocationApartmentNo TEXT, "

                + "IsPartsTotalAmount BOOL  default 0, "
                + "IsServiceCallRate BOOL  default 0, "
                + "IsLaborRate BOOL  default 0, "
                + "IsOtherAmount BOOL  default 0, "
                + "IsShippingHandlingAmount BOOL  default 0, "
                + "IsShowFund BOOL  default 0, "
                + "BillingQuickPayerId TEXT, "
                + "IsStockRepair BOOL  default 0, "
                + "AuthNo TEXT, "
                + "DateServiceStarted TEXT, "
                + "Signature TEXT, "
                + "IsMakeSalesEntry BOOL  default 0, "
                + "IsNew BOOL  default 0, "
                + "IsDeleted BOOL  default 0, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Same equipment fields as CustomerEquipments plus InvoiceId and MarkTransmit; here HasESA is
     * TEXT, not BOOL.
     */
    private String createInvoiceEquipmentsTable() {
        return "create table InvoiceEquipments ( _id INTEGER primary key autoincrement, "
                + "InvoiceEquipmentId TEXT, "
                + "CustomerId TEXT, "
                + "BrandId TEXT, "
                + "ApplianceTypeId TEXT, "
                + "TypeId TEXT, "
                + "HasESA TEXT, "
                + "ESARefNo TEXT, "
                + "ExpiresDate TEXT, "
                + "PurchaseDate TEXT, "
                + "Dealer TEXT, "
                + "Model TEXT, "
                + "Serial TEXT, "
                + "MFG TEXT, "
                + "Location TEXT, "
                + "FilterType TEXT, "
                + "Size TEXT, "
                + "Quantity TEXT, "
                + "Notes TEXT, "
                + "Attachment TEXT, "
                + "AttachmentUrl TEXT, "
                + "IsActive BOOL, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "InvoiceId TEXT, "
                + "IsNew BOOL  DEFAULT 0,"
                + "IsRemoved BOOL  DEFAULT 0,"
                + "IsDeleted BOOL  DEFAULT 0,"
                + "MarkTransmit BOOL  DEFAULT 0,"
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * is_sync has a default of 0 here and in InvoiceParts, unlike most tables, so a new row that
     * omits it reads 0 rather than NULL.
     */
    private String createJobServicePerformedTable() {
        return "create table JobServicePerformed ( _id INTEGER primary key autoincrement, "
                + "ServicePerformedId TEXT, "
                + "InvoiceId TEXT, "
                + "DateTime TEXT, "
                + "JobId TEXT, "
                + "Description TEXT, "
                + "StartTime TEXT, "
                + "EndTime TEXT, "
                + "is_sync BOOL  default 0, "
                + "IsNew BOOL  default 0, "
                + "IsDeleted BOOL  default 0, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * The id column name begins with a lower-case letter, invoicePartId, which queries must match
     * as written; Price and Quantity are TEXT.
     */
    private String createInvoicePartsTable() {
        return "create table InvoiceParts ( _id INTEGER primary key autoincrement, "
                + "invoicePartId TEXT, "
                + "InvoiceId TEXT, "
                + "PartNumber TEXT, "
                + "Description TEXT, "
                + "Quantity TEXT, "
                + "PartInvoiceNumber TEXT, "
                + "PartsDistributorNumber TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "JobId TEXT, "
                + "Price TEXT, "
                + "is_sync BOOL  default 0, "
                + "IsNew BOOL  default 0, "
                + "IsDeleted BOOL  default 0, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * ReconcilingDepositId is the only integer id column here; ReceivedAmount and LinkUpAmount are
     * TEXT.
     */
    private String createReceivedPaymentsTable() {
        return "create table ReceivedPayments ( _id INTEGER primary key autoincrement, "
                + "ReceivedPaymentId TEXT, "
                + "TransactionNumber TEXT, "
                + "FundTypeId TEXT, "
                + "ReceivedAmount TEXT, "
                + "ReceivedDate TEXT, "
                + "ReceivedBy TEXT, "
                + "InvoiceId TEXT, "
                + "JobId TEXT, "
                + "LinkUpAmount TEXT, "
                + "CustomerId TEXT, "
                + "OrderNumber TEXT, "
                + "IsReconciled BOOL, "
                + "ReconciliationDate TEXT, "
                + "ReconcilingDepositId integer, "
                + "UniqueNumber TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Each row ties a received payment to an invoice with a TEXT LinkUpAmount; IsFromPOS has no
     * default.
     */
    private String createPaymentLinkUpTable() {
        return "create table PaymentLinkUp ( _id INTEGER primary key autoincrement, "
                + "PaymentLinkUpId TEXT, "
                + "ReceivedPaymentId TEXT, "
                + "LinkUpAmount TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "InvoiceId TEXT, "
                + "IsFromPOS BOOL, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Keeps SnoozeTime and IsSnooze, as CallPads does, with POSCustomerId stored next to JobId and
     * InvoiceId.
     */
    private String createAccountReceiveTable() {
        return "create table AccountReceive ( _id INTEGER primary key autoincrement, "
                + "AccountReceiveId TEXT, "
                + "JobId TEXT, "
                + "InvoiceId TEXT, "
                + "BillingName TEXT, "
                + "PaidDate TEXT, "
                + "CreatedBy TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "Comment TEXT, "
                + "SnoozeTime TEXT, "
                + "IsSnooze BOOL, "
                + "POSCustomerId TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Splits each entry into parts, shipping, labor, service-call, other, tax and paid amounts,
     * all TEXT, with EntryTypeId naming the kind of entry.
     */
    private String createSalesLedgerTable() {
        return "create table SalesLedger ( _id INTEGER primary key autoincrement, "
                + "SalesLedgerId TEXT, "
                + "InvoiceId TEXT, "
                + "PartsAmount TEXT, "
                + "ShippingHandlingAmount TEXT, "
                + "LaborAmount TEXT, "
                + "ServiceCallRate TEXT, "
                + "OtherRate TEXT, "
                + "TaxAmount TEXT, "
                + "PaidAmount TEXT, "
                + "EntryTypeId TEXT, "
                + "JobId TEXT, "
                + "CustomerId TEXT, "
                + "POSCustomerId TEXT, "
                + "CreatedDate TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * CallPadHistoryLogId is TEXT here but integer in CallPadHistoryLogs, so a join between the
     * two depends on affinity conversion.
     */
    private String createDocumentTable() {
        return "create table Document ( _id INTEGER primary key autoincrement, "
                + "CallPadHistoryLogId TEXT, "
                + "CallPadId TEXT, "
                + "Document TEXT, "
                + "Note TEXT, "
                + "JobId TEXT, "
                + "CreatedDate TEXT, "
                + "CreatedBy TEXT, "
                + "IsNew BOOL  DEFAULT 0,"
                + "IsDeleted BOOL  DEFAULT 0,"
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }

    /**
     * Built only by addVersion2Tbl; this string already includes isDefaultEmailBlank with default
     * 0, which is why the upgrade skips alterSendEmailTable for files that were at version 1.
     */
    private String createSendEmailTable() {
        return "create table SendEmail ( _id INTEGER primary key autoincrement, "
                + "CompanyId TEXT, "
                + "UserId TEXT, "
                + "InvoiceId TEXT, "
                + "Email TEXT, "
                + "JobId TEXT, "
                + "Request TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer, "
                + "isDefaultEmailBlank BOOL  default 0  );";
    }

    /**
     * The only table without the is_sync, sync_date and sync_date_millis columns; IsGray is TEXT
     * while IsChecked is BOOL.
     */
    private String createPartListCheckTable() {
        return "create table PartListCheck ( _id INTEGER primary key autoincrement, "
                + "IsChecked BOOL, "
                + "IsFrom TEXT, "
                + "UserId TEXT, "
                + "IsGray TEXT, "
                + "PartIdPartOrderQueueId TEXT  );";
    }

    /**
     * IsStickyNote defaults to 0, and both Document and DocumentUrl are kept as TEXT next to the
     * CreatedByName string.
     */
    private String createCallPadHistoryLogsTable() {
        return "create table CallPadHistoryLogs ( _id INTEGER primary key autoincrement, "
                + "CallPadHistoryLogId integer, "
                + "JobAppointmentId TEXT, "
                + "JobId TEXT, "
                + "CallPadId TEXT, "
                + "DateTime TEXT, "
                + "Type TEXT, "
                + "ViewingLevel TEXT, "
                + "Note TEXT, "
                + "Document TEXT, "
                + "DocumentUrl TEXT, "
                + "IsStickyNote BOOL  DEFAULT 0,"
                + "CreatedBy TEXT, "
                + "CreatedByName TEXT, "
                + "CreatedDate TEXT, "
                + "ModifiedBy TEXT, "
                + "ModifiedDate TEXT, "
                + "EnumId TEXT, "
                + "is_sync BOOL, "
                + "sync_date TEXT, "
                + "sync_date_millis integer  );";
    }
}
