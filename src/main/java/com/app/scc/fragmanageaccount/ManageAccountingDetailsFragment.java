/*
 * Android screen that builds a new job invoice or shows a stored one, computes its totals, tax and
 * amount due, and opens sub-screens for equipment, parts, services, billing, warranty, payments
 * and email. onCreate restores the identifiers, loads the default parts and service entries, and
 * reads the job's tax settings; for a new invoice it also fills clsAccDetails from bill-to-owner,
 * customer, office and job records. onResume then calls setData, which points clsInvoice at that
 * object or loads the stored invoice, and fills the views. Edits to the rate fields, the
 * taxed-amount checkboxes and the type spinner all run through calculateTotalInvoiceAmount and
 * calculateTotalTax. For a stored invoice each such change is written back at once, while a new
 * invoice is written only by saveAllData. The static flags isNewInvoice, isChanged and
 * isPartChanged are shared with other screens and are cleared in onDetach, onDestroy and onResume
 * respectively.
 */
package com.app.scc.fragmanageaccount;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.fragment.EmailJobDialogFragment;
import com.app.scc.fragment.ReceivePaymentPopupFragment;
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsJobs;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Class containing Manage Accounting Details Screen
 */

public class ManageAccountingDetailsFragment extends Fragment implements View.OnClickListener, DatabaseTables,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener{
    /**
     * The invoice the screen displays and edits, and null until setData runs from onResume. For a
     * new invoice it is the same object as clsAccDetails, so a write through either name changes
     * both; for a stored invoice it is a separate object loaded from the database.
     */
    ClsMngAccInvoiceDetails clsInvoice = null;
    /**
     * The invoice as it stood when setData last ran; isChanged compares the spinner's selected key
     * with its type.
     */
    ClsMngAccInvoiceDetails clsInvoiceTemp = null;
    /**
     * True until the first setData pass with no invoice type, which recalculates totals and tax
     * instead of reusing the stored ones; onCreate sets it again for each new instance.
     */
    boolean isExecuteFromOnCreate = true;
    private CustomSpinner spinnerType;
    /**
     * Static, so every instance and the screens that open this one share it; it is cleared in
     * onDetach. It switches most branches between building a new invoice in memory and editing a
     * stored one with immediate writes.
     */
    public static boolean isNewInvoice;
    public static boolean isEnabled;
    private TextView txtDue, txtTotal, txtReceiveFunds, txtUnapply;
    private CheckBox checkShowFunds = null;
    private ImageView imgServiceCall, imgLabor;
    private EditText edtServiceCall, edtLabor;
    /**
     * Static change marker: isChanged returns true when it is set, and onDestroy clears it.
     */
    public static boolean isChanged;
    /**
     * Static marker that parts changed; onResume recalculates totals once and then clears it.
     */
    public static boolean isPartChanged;
    private LinearLayout linearServiceCallLabor;
    /**
     * Working copy of a new invoice, filled in onCreate and updated by the listeners here, and the
     * source of every value saveAllData writes.
     */
    public ClsMngAccInvoiceDetails clsAccDetails = new ClsMngAccInvoiceDetails();
    /**
     * For a new invoice, the job's equipment rows, given fresh ids in onCreate and inserted by
     * saveAllData.
     */
    public ArrayList<ClsEquipment> listEquipment = new ArrayList<>();
    public ArrayList<ClsServicePerformed> listServicePerformeds = new ArrayList<>();
    /**
     * Parts for a new invoice, replaced by setDefaultPartsValue on each type change and inserted
     * row by row by saveAllData.
     */
    public ArrayList<ClsAccountJobParts> listParts = new ArrayList<>();
    /**
     * Spinner entries built by createInvoiceTypeList, with the "Select" placeholder always at
     * position 0.
     */
    private final ArrayList<ClsKeyValue> listType = new ArrayList<>();
    private String custId, jobId, invoiceId, invoiceType, jobRefNo;
    private RelativeLayout relAccount, relWarranty;
    /**
     * Sum of price times quantity over the parts list, recomputed as a side effect of
     * getPartsQuantityTotalInClsAccDetails and added to the invoice total by
     * calculateTotalInvoiceAmount.
     */
    private double partsPriceTotal;
    private View viewWarranty;
    /**
     * Bundle keys used both by onSaveInstanceState and by restoreIdentifiers, which also reads
     * them from the fragment arguments when there is no saved state.
     */
    private static final String STATE_INVOICE_ID = "state_invoice_id";
    private static final String STATE_JOB_ID = "state_job_id";
    private static final String STATE_CUST_ID = "state_cust_id";
    private static final String STATE_INVOICE_TYPE = "state_invoice_type";
    private static final String STATE_JOB_REF = "state_job_ref";

    /**
     * True when setData last took the new-invoice branch; isChanged then counts any chosen type as
     * a change.
     */
    private boolean isNewInvoiceFrom = false;
    /**
     * txbService and txbFreight hold the job invoice's taxable-service and taxable-freight codes,
     * and taxSales the sales tax multiplier, all read in onCreate; the codes are compared with "n"
     * and "l" to decide which amounts are taxed.
     */
    private String txbService = "";
    private String txbFreight = "";
    private double taxSales = 0;
    /**
     * Label showing part count and parts total; null before onViewCreated, which
     * setPartCountInTextview checks for.
     */
    private TextView txtPartQtyTotal = null;

    /**
     * Set default parts value from part order
     */
    private void setDefaultPartsValue() {
        // The list is cleared first so each call, including one per spinner selection, replaces
        // the parts instead of appending to them.
        if (listParts != null && !listParts.isEmpty()) {
            listParts.clear();
        }
        // Parts come from the job's part order queue filtered by invoice type; "0" is passed while
        // clsInvoice is still null, as it is during onCreate.
        ArrayList<ClsAccountJobParts> list =
            QueryDatabase.getInstance().getAccountJobPartsDataFromPartOrdersQueue(jobId, clsInvoice == null ? "0" : clsInvoice.getType());
        Utility.log("TAG", "Default Size : " + list.size());
        for (ClsAccountJobParts clsJobParts : list) {
            // Parts with no invoice part id get a random one not yet present in InvoiceParts, and
            // isNew marks every loaded part for insertion by saveAllData.
            String invoiceId = Utility.filter(clsJobParts.getInvoicePartId());
            if (invoiceId.isEmpty()) {
                invoiceId = String.valueOf(generateUniqueId());
            }
            clsJobParts.setInvoicePartId(invoiceId);
            clsJobParts.setNew(true);
        }
        listParts.addAll(list);
    }

    /**
     * Set default Service Performed Value
     */
    private void setDefaultPerfomedServiceValue() {
        // Service entries from the job appointment are appended without clearing; onCreate is the
        // only caller, so the list starts empty each time.
        ArrayList<ClsServicePerformed> list = QueryDatabase.getInstance().getServicePerformedListFromJobAppointment(jobId);
        Utility.log("TAG", "Default Size : " + list.size());
        for (ClsServicePerformed clsServicePerformed : list) {
            clsServicePerformed.setNew(true);
        }
        listServicePerformeds.addAll(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Identifiers must be restored first because every query below is keyed by jobId, custId
        // or invoiceId.
        restoreIdentifiers(savedInstanceState);
        isExecuteFromOnCreate = true;
        // Reset so no parts total from earlier state is counted before the first parts count runs
        // in onViewCreated.
        partsPriceTotal = 0;

        setDefaultPartsValue();
        setDefaultPerfomedServiceValue();
        // Element 0 is the taxable-service code, element 1 the tax rate as text and element 2 the
        // taxable-freight code; an empty rate becomes 0, which makes every later tax amount 0.
        Object[] getTaxSalesTxbService = QueryDatabase.getInstance().getJobInVoiceTaxSalesAndTxbService(getJobId());
        txbService = Utility.filter((String) getTaxSalesTxbService[0]);
        taxSales = Utility.isNotEmpty(Utility.filter((String) getTaxSalesTxbService[1])) ? Double.parseDouble((String) getTaxSalesTxbService[1]) : 0;
        txbFreight = Utility.filter((String) getTaxSalesTxbService[2]);
        Utility.log("TAG", "TxbService:Sales:Freight ==> " + txbService + ":" + taxSales + ":" + txbFreight);
        // Only a new invoice is assembled here; a stored invoice is loaded later by setData.
        if (isNewInvoice) {
            // invoiceNo is the number the database generates for display, while invoiceId is a
            // random key from generateUniqueId that every later write uses.
            String invoiceNo = QueryDatabase.getInstance().generateInvoiceId(String.valueOf(jobId));
            invoiceId = String.valueOf(generateUniqueId());

            clsAccDetails = new ClsMngAccInvoiceDetails();
            clsAccDetails.setInvoiceId(invoiceId);
            clsAccDetails.setInvoiceNo(invoiceNo);
            clsAccDetails.setTechnicianId(PreferenceData.getUserId());

            // Billing fields come from the bill-to-owner record looked up with the job id; when
            // none is found they stay unset.
            ClsBillingToOwner clsBillingToOwner = QueryDatabase.getInstance().getBillToOwnerDetailsFromCustomerId(getJobId());
            if (clsBillingToOwner != null) {
                clsAccDetails.setBillingName(Utility.filter(clsBillingToOwner.getFirstName()) + " " + Utility.filter(clsBillingToOwner.getLastName()));
                clsAccDetails.setBillingAddress(clsBillingToOwner.getAddress());
                clsAccDetails.setBillingCityState(clsBillingToOwner.getCityState());
                clsAccDetails.setBillingPhone(clsBillingToOwner.getMobile());
                clsAccDetails.setBillingZip(clsBillingToOwner.getZip());
                clsAccDetails.setBillingApartmentNo(clsBillingToOwner.getAptNo());
            }

            // Location fields come from the customer record and stay unset when no record is
            // found.
            ClsCustomer clsCustomer = QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(getCustId());
            if (clsCustomer != null) {
                clsAccDetails.setLocationName(Utility.filter(clsCustomer.getFirstName()) + " " + Utility.filter(clsCustomer.getLastName()));
                clsAccDetails.setLocationAddress(clsCustomer.getAddress());
                clsAccDetails.setLocationCityState(clsCustomer.getCityState());
                clsAccDetails.setLocationZip(clsCustomer.getZip());
                clsAccDetails.setLocationPhone(clsCustomer.getMobile());
                clsAccDetails.setLocationApartmentNo(clsCustomer.getAptNo());
            }

            // Company fields are read by column name from the office row for this job;
            // checkValidation later requires name, address and zip.
            ContentValues contentValues = QueryDatabase.getInstance().getOfficeDetailsUsingJobIdFromOffices(jobId);
            if (contentValues != null) {
                clsAccDetails.setCompanyName(contentValues.getAsString("PhysicalName"));
                clsAccDetails.setCompanyAddress(contentValues.getAsString("PhysicalAddress"));
                clsAccDetails.setCompanyCityState(contentValues.getAsString("PhysicalCityStateZip"));
                clsAccDetails.setCompanyZip(contentValues.getAsString("PhysicalZip"));
                clsAccDetails.setCompanyPhone(contentValues.getAsString("PhysicalPhone"));
            }

            // Each equipment row of the job gets a new id and is tied to the new invoiceId, so
            // saveAllData inserts copies that belong to this invoice.
            listEquipment = QueryDatabase.getInstance().getEquipmentData(jobId);
            for (ClsEquipment clsEquipment : listEquipment) {
                String customerId = String.valueOf(ManageAccountEquipmentInvoiceViewFragment.generateUniqueId());
                clsEquipment.setCustEquipId(customerId);
                clsEquipment.setInvoiceId(invoiceId);
                clsEquipment.setNew(true);
            }

            // Call taken and service started dates come from the call pad and job appointment
            // creation dates; checkValidation requires the first.
            String dateCall = QueryDatabase.getInstance().getCallPadCreatedDateFromJobId(jobId);
            clsAccDetails.setDateCallTaken(Utility.filter(dateCall));

            String dateService = QueryDatabase.getInstance().getJobAppointmentCreatedDateFromJobId(jobId);
            clsAccDetails.setDateServiceStarted(Utility.filter(dateService));

            // The job row is used without a null check, so it must exist; when it has no
            // completion date, getCurrentDate supplies the current time instead.
            ClsJobs clsJobs = QueryDatabase.getInstance().getJobDataUsingJobId(jobId);

            clsAccDetails.setDateCompleted(Utility.isNotEmpty(clsJobs.getJobCompletedDate()) ? Utility.filter(clsJobs.getJobCompletedDate()) : getCurrentDate());
            clsAccDetails.setCustomerComplaint(Utility.filter(clsJobs.getComplain()));
            clsAccDetails.setServiceCallRate(clsJobs.getServiceRate());
            boolean isServiceCall = false;
            boolean isLabor = false;
            boolean isPartsTotal = false;
            boolean isOtherAmount = false;
            boolean isShippingHandling = false;
            // The invoice flag named tax exempt stores the opposite of the job's flag, so true
            // here means tax applies; calculateTotalTax and calculateTotalInvoiceAmount add tax
            // only when it is true.
            clsAccDetails.setIsTaxExempt(!clsJobs.isTaxExempt());
            clsAccDetails.setShowFund(true);
            // An exempt job leaves all five taxed-amount flags false. With a positive rate, code
            // "n" taxes parts and shipping, "l" taxes parts, labor and shipping, and any other
            // code taxes parts, labor and service call, plus shipping unless the freight code is
            // "n". With a zero rate every flag is set, yet the tax still comes to 0.
            if (!clsJobs.isTaxExempt()) {
                if (taxSales > 0) {
                    if (txbService.equalsIgnoreCase("n")) {
                        isPartsTotal = true;
                        isLabor = false;
                        isShippingHandling = true;
                    } else if (txbService.equalsIgnoreCase("l")) {
                        isPartsTotal = true;
                        isLabor = true;
                        isServiceCall = false;
                        isShippingHandling = true;
                    } else {
                        if (txbFreight.equalsIgnoreCase("n")) {
                            isPartsTotal = true;
                            isLabor = true;
                            isServiceCall = true;
                            isShippingHandling = false;
                        } else {
                            isPartsTotal = true;
                            isLabor = true;
                            isServiceCall = true;
                            isShippingHandling = true;
                        }
                    }
                    // Service call is taxed like labor when the office treats it as labor
                    if (QueryDatabase.getInstance().getOfficesIsToTreatServiceCallAsLabor(jobId) && txbService.equalsIgnoreCase("l")) {
                        isServiceCall = true;
                        isOtherAmount = true;
                    } else {
                        // Other amounts are taxed in both arms, so with a positive rate they are
                        // always flagged.
                        isOtherAmount = true;
                    }
                } else {
                    isPartsTotal = true;
                    isLabor = true;
                    isServiceCall = true;
                    isOtherAmount = true;
                    isShippingHandling = true;
                }
            }

            // The flags drive the checkbox images and decide which amounts calculateTotalForTax
            // adds up.
            clsAccDetails.setIsPartsTotalAmount(isPartsTotal);
            clsAccDetails.setIsServiceCallRate(isServiceCall);
            clsAccDetails.setIsLaborRate(isLabor);
            clsAccDetails.setIsOtherAmount(isOtherAmount);
            clsAccDetails.setIsShippingHandlingAmount(isShippingHandling);
        }

        // The type list depends on isNewInvoice, so it is rebuilt in every onCreate.
        createInvoiceTypeList();
    }

    /**
     * Adds only the amounts whose flag is set. Service call and labor are read from the edit
     * fields, which give 0 before onViewCreated, and parts from the stored parts total string.
     * Example: parts 100, labor 30 and shipping 10 flagged with service call 50 unflagged give
     * 140.
     */
    private double calculateTotalForTax(ClsMngAccInvoiceDetails invoice) {
        return
                (invoice.isPartsTotalAmount() ? getDoubleValue(invoice.getPartsTotalAmount()) : 0)  +
                        (invoice.isServiceCallRate() ? getEditTextValueSafe(edtServiceCall) : 0) +
                        (invoice.isLaborRate() ? getEditTextValueSafe(edtLabor) : 0) +
                        (invoice.isOtherAmount() ? parseDoubleSafe(invoice.getOtherAmount()) : 0) +
                        (invoice.isShippingHandlingAmount() ? getDoubleValue(invoice.getShippingAmount()) : 0);
    }

    /**
     * Empty text and a lone "-" or "." left mid-edit count as 0, and any other unparsable text
     * also returns 0 instead of throwing.
     */
    private double parseDoubleSafe(String value) {
        if (Utility.isEmpty(value) || value.equals("-") || value.equals(".")) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Utility.log("Invalid number format for value: " + value);
            return 0.0;
        }
    }

    /**
     * A null field, as before onViewCreated, or empty text gives 0.
     */
    private double getEditTextValueSafe(EditText editText) {
        if (editText == null || Utility.isEmpty(editText.getText().toString())) {
            return 0.0;
        }
        return parseDoubleSafe(editText.getText().toString());
    }

    /**
     * Returns the tax only when the invoice's tax flag is set and 0 otherwise. The rate is a plain
     * multiplier whose product goes through Utility.getTwoDecimal: with taxSales 0.08 and 140
     * taxable, the tax is 11.2.
     */
    private double calculateTotalTax(ClsMngAccInvoiceDetails invoice){
        Utility.log("------ calculateTotalTax");

        double totalForTax = calculateTotalForTax(invoice);
        double total = 0;
        Utility.log("TaxSales : "+taxSales+ " totalForTax : "+totalForTax+" invoice.tax : "+invoice.getTax());

        double taxAmount = totalForTax * taxSales;
        taxAmount = Utility.getTwoDecimal(taxAmount);

        Utility.log("total tax : "+taxAmount);
        if(invoice.isTaxExempt()) {
            total = taxAmount;
        }
        return total;
    }
    /**
     * Sums partsPriceTotal with the service call, labor, other and shipping strings, then adds tax
     * on the flagged amounts when tax applies. Total and tax are written to both clsInvoice and
     * clsAccDetails whatever invoice is passed, so clsInvoice must already be set, and
     * isFieldDataUpdated is only logged. Example: 100 + 50 + 30 + 0 + 10 = 190, plus 11.2 tax,
     * gives 201.2.
     */
    private double calculateTotalInvoiceAmount(ClsMngAccInvoiceDetails invoice, Boolean isFieldDataUpdated) {
        Utility.log("------ calculateTotalInvoiceAmount");
        
        // getDoubleValue throws on text that is not a number, while the other amount goes through
        // parseDoubleSafe and falls back to 0.
        double totalInvoiceAmount =
                getPartsPriceTotal() +
                getDoubleValue(invoice.getServiceCallRate()) +
                getDoubleValue(invoice.getLaborRate()) +
                parseDoubleSafe(invoice.getOtherAmount()) +
                getDoubleValue(invoice.getShippingAmount());
        
        Utility.log("isFieldDataUpdated : " + isFieldDataUpdated + " clsInvoice.isTaxExempt() " + invoice.isTaxExempt());
        if(invoice.isTaxExempt()) {
            double taxAmount = calculateTotalForTax(invoice) * taxSales;
            taxAmount = Utility.getTwoDecimal(taxAmount);
            totalInvoiceAmount += taxAmount;
            clsInvoice.setTax(String.valueOf(taxAmount));
            clsAccDetails.setTax(String.valueOf(taxAmount));
            Utility.log("totalInvoiceAmount : "+totalInvoiceAmount+" tax : "+taxAmount);
        }

        clsInvoice.setTotalInvoiceAmount(String.valueOf(totalInvoiceAmount));
        clsAccDetails.setTotalInvoiceAmount(String.valueOf(totalInvoiceAmount));
        Utility.log("totalInvoiceAmount : "+totalInvoiceAmount);
        return totalInvoiceAmount;
    }
    /**
     * A new invoice leaves out the types keyed "1" and "3"; a stored invoice gets every type, so
     * its type can be selected by key. The placeholder at index 0 makes position 0 mean nothing
     * chosen, which checkValidation rejects.
     */
    private void createInvoiceTypeList() {
        listType.clear();
        if (isNewInvoice) {
            for (ClsKeyValue clsKeyValue : MyEnum.getInvoiceTypeList()) {
                if (!clsKeyValue.getKey().equalsIgnoreCase("1") && !clsKeyValue.getKey().equalsIgnoreCase("3")) {
                    listType.add(clsKeyValue);
                }
            }
        } else {
            listType.addAll(MyEnum.getInvoiceTypeList());
        }
        listType.add(0, new ClsKeyValue("0", "Select"));
    }

    /**
     * Return the current date in a specific format
     */
    private String getCurrentDate() {
        // Builds local time as year-month-day, "T", hour-minute-second with two-digit parts and no
        // milliseconds; onCreate uses it when the job has no completion date.
        Calendar cal = Calendar.getInstance();
        String strYear = cal.get(Calendar.YEAR) + "";
        String strMon = Utility.convertTwoDigit(cal.get(Calendar.MONTH) + 1);
        String strDate = Utility.convertTwoDigit(cal.get(Calendar.DATE));
        String strHour = Utility.convertTwoDigit(cal.get(Calendar.HOUR_OF_DAY));
        String strMin = Utility.convertTwoDigit(cal.get(Calendar.MINUTE));
        String strSec = Utility.convertTwoDigit(cal.get(Calendar.SECOND));
        return strYear + "-" + strMon + "-" + strDate + "T" + strHour + ":" + strMin + ":" + strSec;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the shared flag makes the next instance start as a stored invoice unless the
        // screen opening it sets the flag again.
        ManageAccountingDetailsFragment.isNewInvoice = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_accounting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Finds the views, sends their clicks to onClick, colors the bottom bar with the theme
        // color and switches the buttons between new and stored mode before the spinner is set up.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.scrollView);
        LinearLayout linTop = view.findViewById(R.id.relTop);
        RelativeLayout relManageAccounting = view.findViewById(R.id.relManageAccounting);
        RelativeLayout relEquipments = view.findViewById(R.id.relEquipments);
        RelativeLayout relServicePerformed = view.findViewById(R.id.relServicePerformed);
        RelativeLayout relParts = view.findViewById(R.id.relParts);
        relAccount = view.findViewById(R.id.relAccount);
        linearServiceCallLabor = view.findViewById(R.id.linearServiceCallLabor);

        relWarranty = view.findViewById(R.id.relWarranty);
        viewWarranty = view.findViewById(R.id.viewWarranty);
        RelativeLayout relBillingLocation = view.findViewById(R.id.relBillingLocation);
        RelativeLayout relOtherDetails = view.findViewById(R.id.relOtherDetails);
        checkShowFunds = view.findViewById(R.id.checkShowFunds);
        checkShowFunds.setOnCheckedChangeListener(this);

        edtServiceCall = view.findViewById(R.id.edtServiceCall);
        edtLabor = view.findViewById(R.id.edtLabor);
        imgServiceCall = view.findViewById(R.id.imgServiceCall);
        imgLabor = view.findViewById(R.id.imgLabor);
        imgServiceCall.setOnClickListener(this);
        imgLabor.setOnClickListener(this);

        txtReceiveFunds = view.findViewById(R.id.txtReceiveFunds);
        txtReceiveFunds.setOnClickListener(this);
        TextView txtSendAndEmail = view.findViewById(R.id.txtSendAndEmail);
        txtSendAndEmail.setOnClickListener(this);
        TextView txtPresent = view.findViewById(R.id.txtPresent);
        txtPresent.setOnClickListener(this);
        txtDue = view.findViewById(R.id.txtDue);
        txtUnapply = view.findViewById(R.id.txtUnapply);
        txtTotal = view.findViewById(R.id.txtTotal);

        LinearLayout linear_bottom = view.findViewById(R.id.linBottom);
        linear_bottom.setBackgroundColor(Color.parseColor(PreferenceData.getThemeColor()));

        ImageView imgSave = view.findViewById(R.id.imgSave);
        ImageView imgCancel = view.findViewById(R.id.imgCancel);

        relManageAccounting.setOnClickListener(this);
        relEquipments.setOnClickListener(this);
        relServicePerformed.setOnClickListener(this);
        relParts.setOnClickListener(this);
        relAccount.setOnClickListener(this);
        relWarranty.setOnClickListener(this);
        relBillingLocation.setOnClickListener(this);
        relOtherDetails.setOnClickListener(this);

        imgSave.setOnClickListener(this);
        imgCancel.setOnClickListener(this);

        // The warranty row depends on invoiceType as it stands when the view is built.
        setBottomWarrantyViewVisibility();
        setBottomReceivePaymentViewVisibility();

        Utility.log("TAG", "Invoice Type main : " + invoiceType);
        // A new invoice hides the present button, shows the top section and labels the send button
        // as save; a stored invoice does the reverse and labels it email.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            txtPresent.setVisibility(View.GONE);
            linTop.setVisibility(View.VISIBLE);
            txtSendAndEmail.setText(getString(R.string.save));
        } else {
            txtPresent.setVisibility(View.VISIBLE);
            linTop.setVisibility(View.GONE);
            txtSendAndEmail.setText(R.string.email);
        }

        spinnerType = view.findViewById(R.id.spinnerType);
        // A stored invoice keeps its type, so the spinner is view only and setEnabled also
        // disables it.
        if (!isNewInvoice) {
            spinnerType.setViewOnly();
        }

        // On a type choice the key is stored on clsInvoice, and on clsAccDetails when new, and
        // becomes invoiceType; the default parts for that type are reloaded and recounted, then
        // total, tax and due are recomputed. It does nothing while clsInvoice is null, which is
        // before the first setData.
        spinnerType.setOnItemSelected(item -> {
            if (clsInvoice != null) {
                ClsKeyValue clsKeyValue = (ClsKeyValue) item;
                clsInvoice.setType(clsKeyValue.getKey());
                Utility.log("TAG", "Invoice Type Selected Key   : " + clsKeyValue.getKey());
                Utility.log("TAG", "Invoice Type Selected Value : " + clsKeyValue.getValue());
                if (isNewInvoice) {
                    clsAccDetails.setType(clsKeyValue.getKey());
                }
                setInvoiceType(clsInvoice.getType());
                setDefaultPartsValue();
                // Recounting refreshes partsPriceTotal, which calculateTotalInvoiceAmount reads on
                // the next line, so it must come first.
                setPartCountInTextview();
                double total =  calculateTotalInvoiceAmount(clsInvoice, true);
                double tax = calculateTotalTax(clsInvoice);
                clsAccDetails.setTotalInvoiceAmount(String.valueOf(Utility.getTwoDecimal(total)));
                clsAccDetails.setTax(String.valueOf(Utility.getTwoDecimal(tax)));
                // Due is the total minus the paid amount, floored at 0 for display: a total of
                // 201.2 with 250 paid shows 0.
                double paid_amount = 0;
                if (Utility.isNotEmpty(clsInvoice.getPaidAmount())) {
                    paid_amount = Double.parseDouble(clsInvoice.getPaidAmount());
                }
                // The paid amount is turned to text and parsed back with commas removed.
                double unpaid_amount = Double.parseDouble(Utility.isNotEmpty(Utility.filter(String.valueOf(paid_amount))) ? Utility.filter(String.valueOf(paid_amount)).replace(",", "") : "0");
                double due_amount = total - unpaid_amount;

                txtTotal.setText(String.valueOf(Utility.getTwoDecimal(total)));
                txtDue.setText(String.valueOf(Utility.getTwoDecimal(due_amount < 0 ? 0 : due_amount)));
                Utility.log("TAG", "Final Total selected :: " + total);
            }
        });
        // The key is selected only when an invoice already exists; on the first view clsInvoice is
        // still null, so the default selection is used and setData selects the stored key in
        // onResume.
        spinnerType.setData(listType);
        if (clsInvoice != null) {
            spinnerType.setSelectedKey(clsInvoice.getType());
        }
        spinnerType.setDefaultSelection();

        // Counting the parts here also sets partsPriceTotal before the first total is calculated
        // in onResume.
        txtPartQtyTotal = (TextView) view.findViewById(R.id.txtPartQtyTotal);
        txtPartQtyTotal.setText(getPartsQuantityTotalInClsAccDetails());
    }

    /**
     * Adds or removes the shared watcher on both rate fields; setData removes it while it fills
     * them, so text set in code does not trigger a recalculation and a database write.
     */
    private void setTextChangeListeners(boolean isEnable) {
        if (isEnable) {
            edtServiceCall.addTextChangedListener(textChangeListener);
            edtLabor.addTextChangedListener(textChangeListener);
        } else {
            edtServiceCall.removeTextChangedListener(textChangeListener);
            edtLabor.removeTextChangedListener(textChangeListener);
        }
    }

    /**
     * Skipped before onViewCreated, when the label does not exist yet.
     */
    private void setPartCountInTextview() {
        if (txtPartQtyTotal != null) {
            txtPartQtyTotal.setText(getPartsQuantityTotalInClsAccDetails());
        }
    }

    /**
     * The receive funds button is shown for every invoice.
     */
    private void setBottomReceivePaymentViewVisibility() {
        txtReceiveFunds.setVisibility(View.VISIBLE);
    }

    /**
     * The warranty row and its divider appear only for type "3"; an empty or other type hides
     * them.
     */
    private void setBottomWarrantyViewVisibility() {
        if (Utility.filter(invoiceType).equalsIgnoreCase("3")) {
            viewWarranty.setVisibility(View.VISIBLE);
            relWarranty.setVisibility(View.VISIBLE);
        } else {
            viewWarranty.setVisibility(View.GONE);
            relWarranty.setVisibility(View.GONE);
        }
    }

    /**
     * After each edit both rate fields are copied into clsInvoice and clsAccDetails, with empty
     * text stored as "0.00", and refreshTotalNDue runs, which for a stored invoice writes to the
     * database on every keystroke.
     */
    private final TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            clsInvoice.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
            clsInvoice.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
            clsAccDetails.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
            clsAccDetails.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
            refreshTotalNDue(true);
        }
    };

    /**
     * Method to get part array list
     */
    private ArrayList<ClsAccountJobParts> getPartArrayList() {
        // A new invoice uses the in-memory listParts; a stored invoice reloads its parts from the
        // database on each call, so edits made in the parts screen are counted.
        ArrayList<ClsAccountJobParts> list = null;

        if (isNewInvoice) {
            list = listParts;
        } else {
            list = QueryDatabase.getInstance().getAccountJobPartsData(invoiceId);
        }
        return list;
    }

    /**
     * Method to get total qty value
     *
     * @return qty
     */
    private String getPartsQuantityTotalInClsAccDetails() {
        // Sums quantities and price times quantity, with commas removed from prices and empty
        // values counted as 0, stores the count and total on clsAccDetails and in partsPriceTotal,
        // and returns the label. Example: 12.50 x 2 and 10.00 x 1 give "(3)" and 35.0. Quantities
        // are parsed as integers.
        ArrayList<ClsAccountJobParts> list = getPartArrayList();

        int totalQty = 0;
        partsPriceTotal = 0;
        double qty = 0;
        double price = 0;
        if (list != null && !list.isEmpty()) {
            for (ClsAccountJobParts clsAccountJobParts : list) {
                price = Utility.isNotEmpty(clsAccountJobParts.getPrice()) ? Utility.getTwoDecimal(Double.parseDouble(clsAccountJobParts.getPrice().replace(",", ""))) : 0;
                qty = Utility.isNotEmpty(clsAccountJobParts.getQty()) ? Integer.parseInt(clsAccountJobParts.getQty()) : 0;
                totalQty = (int) (totalQty + qty);
                partsPriceTotal = partsPriceTotal + (price * qty);
            }
        }
        clsAccDetails.setPartsQtyCount(String.valueOf(totalQty));
        clsAccDetails.setPartsTotalAmount(String.valueOf(partsPriceTotal));

        // getString and requireActivity need the fragment to be attached.
        return "(" + totalQty + ")" + "  " + getString(R.string.total_) + (requireActivity().getString(R.string.currency_symbol)) +
                partsPriceTotal;
    }

    /**
     * Method to get total parts amount value
     *
     * @return total amount
     */
    public double getPartsPriceTotal() {
        // Value from the most recent parts count, and 0 until one has run.
        return partsPriceTotal;
    }

    /**
     * Parses the displayed total, so txtTotal must hold a plain number as set by setData or
     * refreshTotalNDue.
     */
    public double getTotalInvoice() {
        return Double.parseDouble(txtTotal.getText().toString());
    }

    /**
     * The type can be changed only for a new invoice.
     */
    private void setEnabled() {
        spinnerType.setEnabled(isNewInvoice);
    }

    @Override
    public void onResume() {
        // setData runs on every resume, reloading a stored invoice and refreshing the totals after
        // a sub-screen closes.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Accounting");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
        setEnabled();
        setData();
        if (isChanged()) {
            Utility.log("onResume : " + clsInvoice.getServiceCallRate() + " clsInvoice.getLaborRate() " + clsInvoice.getLaborRate());
        }
        // After part edits the totals are recomputed with the new parts total, and the flag is
        // cleared so this happens only once.
        if (ManageAccountingDetailsFragment.isPartChanged) {
            refreshTotalNDue(false);
            ManageAccountingDetailsFragment.isPartChanged = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen as the current top fragment in the activity.
        MainFragmentActivity.setCurrentTop("ManageAccountingDetailsFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtReceiveFunds:
                // The payment screen gets the due text shown, the invoice id, the company phone
                // without dashes and the job reference; clsInvoice is dereferenced unguarded, so
                // it must be loaded.
                Fragment fragment = new ReceivePaymentPopupFragment();
                ((ReceivePaymentPopupFragment) fragment).setCustId(custId);
                ((ReceivePaymentPopupFragment) fragment).setJobId(jobId);
                ((ReceivePaymentPopupFragment) fragment).setDueAmt(getDueAmount());
                Utility.log("Invoice ", new Gson().toJson(clsInvoice));
                ((ReceivePaymentPopupFragment) fragment).setInvoiceId(clsInvoice.getInvoiceId());

                if (clsInvoice.getCompanyPhone() != null) {
                    ((ReceivePaymentPopupFragment) fragment).setPhoneNumber(clsInvoice.getCompanyPhone().replace("-", ""));
                }
                ((ReceivePaymentPopupFragment) fragment).setJobRefNumber(jobRefNo);
                ((ReceivePaymentPopupFragment) fragment).setIsFrom(ReceivePaymentPopupFragment.IS_FROM_INVOICE);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ReceivePaymentPopupFragment", true);
                break;

            case R.id.imgCancel:
                ((MainFragmentActivity) requireActivity()).goBack();
                break;

            case R.id.imgSave:
                saveAllData(false);
                break;
            // Toggles whether the service call is taxed on both invoice objects. Turning it on
            // also sets the invoice tax flag so calculateTotalTax adds tax; turning it off leaves
            // that flag as it is. The checkbox image and totals are then refreshed.
            case R.id.imgServiceCall:
                boolean isServiceCall = clsInvoice.isServiceCallRate();
                clsInvoice.setIsServiceCallRate(!isServiceCall);
                clsAccDetails.setIsServiceCallRate(!isServiceCall);

                if (clsInvoice.isServiceCallRate() && !clsInvoice.isTaxExempt()) {
                    clsInvoice.setIsTaxExempt(true);
                    clsAccDetails.setIsTaxExempt(true);
                }
                setServiceCallCheckUnChecked();
                refreshTotalNDue(true);
                break;
            // Same toggle for labor, with the same effect on the invoice tax flag.
            case R.id.imgLabor:
                boolean isLabor = clsInvoice.isLaborRate();
                clsInvoice.setIsLaborRate(!isLabor);
                clsAccDetails.setIsLaborRate(!isLabor);

                if (clsInvoice.isLaborRate() && !clsInvoice.isTaxExempt()) {
                    clsInvoice.setIsTaxExempt(true);
                    clsAccDetails.setIsTaxExempt(true);
                }

                setLaborCheckUnChecked();
                refreshTotalNDue(true);
                break;
            // Needs an invoice type, which for a new invoice is set by the spinner listener. A new
            // invoice of type "2" or "4" passes the customer's paid amount as the unapplied amount
            // and other types pass an empty string; a stored invoice passes nothing.
            case R.id.relAccount:
                if (Utility.isNotEmpty(invoiceType)) {
                    ManageAccountFragment accountFragment = new ManageAccountFragment();
                    accountFragment.setCustId(custId);
                    accountFragment.setInvoiceId(invoiceId);
                    accountFragment.setJobId(jobId);
                    if (ManageAccountingDetailsFragment.isNewInvoice) {
                        if (clsAccDetails != null && clsAccDetails.getType() != null) {
                            if (Utility.filter(clsAccDetails.getType()).equalsIgnoreCase("2") ||
                                    Utility.filter(clsAccDetails.getType()).equalsIgnoreCase("4")) {
                                String paidAmount = QueryDatabase.getInstance().getPaidAmount(custId);
                                Utility.log("TAG", "Paid Amount : " + paidAmount);
                                accountFragment.setUnApplyAmt(paidAmount);
                            } else {
                                accountFragment.setUnApplyAmt("");
                            }
                        }

                    }
                    ((MainFragmentActivity) requireActivity()).switchFragment(accountFragment, "ManageAccountFragment", true);
                } else {
                    MainFragmentActivity.toast(requireActivity(), "Please select invoice type");
                }

                break;
            // Each sub-screen below receives the invoice id and, except warranty, the job id, and
            // is opened through switchFragment with the same tag as its class name.
            case R.id.relEquipments:
                ManageEquipmentInvoiceFragment manageEquipmentInvoiceFragment = new ManageEquipmentInvoiceFragment();
                manageEquipmentInvoiceFragment.setInvoiceId(invoiceId);
                manageEquipmentInvoiceFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageEquipmentInvoiceFragment, "ManageEquipmentInvoiceFragment", true);
                break;
            case R.id.relServicePerformed:
                ServicePerformedFragment servicePerformedFragment = new ServicePerformedFragment();
                servicePerformedFragment.setInvoiceId(invoiceId);
                servicePerformedFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(servicePerformedFragment, "ServicePerformedFragment", true);
                break;
            case R.id.relParts:
                AccountPartFragment accountPartFragment = new AccountPartFragment();
                accountPartFragment.setInvoiceId(invoiceId);
                accountPartFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(accountPartFragment, "AccountPartFragment", true);
                break;
            case R.id.relManageAccounting:
                ManageAccDetailsViewFragment manageAccDetailsViewFragment = new ManageAccDetailsViewFragment();
                manageAccDetailsViewFragment.setInvoiceId(invoiceId);
                manageAccDetailsViewFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageAccDetailsViewFragment, "ManageAccDetailsViewFragment", true);
                break;
            // The warranty screen gets the invoice type instead of the job id.
            case R.id.relWarranty:
                ManageWarrantyFragment manageWarrantyFragment = new ManageWarrantyFragment();
                manageWarrantyFragment.setInvoiceId(invoiceId);
                manageWarrantyFragment.setInvoiceType(invoiceType);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageWarrantyFragment, "ManageWarrantyFragment", true);
                break;
            case R.id.txtPresent:
                onClickPresent();
                break;
            case R.id.txtSendAndEmail:
                // A new invoice is saved with the present and email prompts; for a stored invoice
                // isNewInvoice is false in this branch, so the email dialog always receives 2.
                if (ManageAccountingDetailsFragment.isNewInvoice) {
                    saveAllData(true);
                } else {

                    EmailJobDialogFragment dialogFragment = EmailJobDialogFragment.newInstance(
                            (ManageAccountingDetailsFragment.isNewInvoice) ? 3 : 2
                            , invoiceId, jobId, custId);
                    ((MainFragmentActivity) requireActivity()).showDialog(dialogFragment);
                }
                break;
            case R.id.relBillingLocation:
                ManageAccDetailsBillingLocationFragment fragmentDetailsBillingLocationFragment = new ManageAccDetailsBillingLocationFragment();
                fragmentDetailsBillingLocationFragment.setInvoiceId(invoiceId);
                fragmentDetailsBillingLocationFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragmentDetailsBillingLocationFragment, "ManageAccDetailsBillingLocationFragment", true);
                break;
            case R.id.relOtherDetails:
                ManageAccDetailsOtherFragment manageAccDetailsOtherFragment = new ManageAccDetailsOtherFragment();
                manageAccDetailsOtherFragment.setInvoiceId(invoiceId);
                manageAccDetailsOtherFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageAccDetailsOtherFragment, "ManageAccDetailsOtherFragment", true);
                break;
        }
    }

    public String getDueAmount() {
        // Returns the due text as shown, not a recalculated value.
        return Utility.filter(txtDue.getText().toString());
    }

    private void onClickPresent() {
        // The present screen receives the ids, the due text, the total, the parts total, the
        // unapplied funds and the show funds state; getTotalInvoice needs a number in txtTotal.
        Fragment presentDetailsFragment = ManageAccountingPresentDetailsFragment.newInstance(
                invoiceId, jobId,
                custId, invoiceType,
                getDueAmount(),
                getTotalInvoice(),
                getPartsPriceTotal(),
                getUnApplyFunds(), checkShowFunds.isChecked());
        Utility.log("TAG", "jobId?" + jobId + "& custId?" + custId + "invoice id = " + invoiceId);
        ((MainFragmentActivity) requireActivity()).switchFragment(presentDetailsFragment, "ManageAccountingPresentDetailsFragment", true);
    }

    private double getUnApplyFunds() {
        // Empty or unparsable text gives 0.
        try {
            return Double.parseDouble(txtUnapply.getText().toString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private void setData() {
        // get unapply funds
        String[] unapplyFunndString = QueryDatabase.getInstance().getReceivePaymentInvoiceTotalData(custId);
        txtUnapply.setText(Utility.filter(unapplyFunndString[2]));
        Utility.log("TAG", invoiceId);
        QueryDatabase.getInstance().getManageAccountDueData(invoiceId);

        // A new invoice shares clsAccDetails. Checking show funds fires onCheckedChanged only when
        // the box was unchecked, and that listener writes to clsInvoice, so clsInvoice is assigned
        // first.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            clsInvoice = clsAccDetails;
            clsInvoiceTemp = clsInvoice;
            this.isNewInvoiceFrom = true;
            checkShowFunds.setChecked(true);

        } else {
            // A stored invoice is reloaded on every call, and the method stops when none exists
            // for invoiceId.
            clsInvoice = QueryDatabase.getInstance().getInvoiceDataFromJobInvoice(invoiceId);
            if (clsInvoice == null) {
                return;
            }
            // The stored flag is inverted into the screen's meaning, where true means taxed; since
            // each call loads a fresh object, this happens once per load.
            clsInvoice.setIsTaxExempt(!clsInvoice.isTaxExempt());
            clsInvoiceTemp = clsInvoice;
            checkShowFunds.setChecked(clsInvoiceTemp.isShowFund());
            this.isNewInvoiceFrom = false;
        }
        if (clsInvoice == null) {
            return;
        }
        // The watcher is detached while the fields are filled, so this does not trigger
        // refreshTotalNDue or a database write.
        setTextChangeListeners(false);
        double total = 0, paid_amount = 0, due_amount = 0;
        edtServiceCall.setText(Utility.filter(clsInvoice.getServiceCallRate()));
        edtLabor.setText(Utility.isNotEmpty(clsInvoice.getLaborRate()) ? clsInvoice.getLaborRate() : "0.0");
        setTextChangeListeners(true);


        if (Utility.isNotEmpty(clsInvoice.getTotalInvoiceAmount())) {
            total = Double.parseDouble(clsInvoice.getTotalInvoiceAmount());
        }
        if (Utility.isNotEmpty(clsInvoice.getPaidAmount())) {
            paid_amount = Double.parseDouble(clsInvoice.getPaidAmount());
        }

        Utility.log("TAG", "Invoice Type : " + invoiceType + "   clsAccDetails : " + clsAccDetails + "   isNew : " + isNewInvoice);
        // With no invoice type known, the totals are recalculated once after onCreate. Later
        // resumes reuse the stored total. On those resumes the stored tax is kept, not
        // recalculated.
        if (!Utility.isNotEmpty(invoiceType)) {
            Utility.log("TAG", "Invoice Type isFromExecuteOnCreate :  " + isExecuteFromOnCreate);
            // Example: a total of 201.2 with unapplied funds of 50 gives a due of 151.2; with
            // funds of 250 the due shows 0.
            double total_price = isExecuteFromOnCreate ? calculateTotalInvoiceAmount(clsInvoice, false) :
                    total;
            double tax = isExecuteFromOnCreate ? calculateTotalTax(clsInvoice) : parseDoubleSafe(clsInvoice.getTax());
            isExecuteFromOnCreate = false;
            double paid_fund = Utility.isNotEmpty(Utility.filter(unapplyFunndString[2])) ?
                    Double.parseDouble(Utility.filter(unapplyFunndString[2]).replace(",", "")) : 0;
            due_amount = total_price - paid_fund;
            clsInvoice.setPaidAmount(String.valueOf(paid_fund));
            clsInvoice.setTotalInvoiceAmount(String.valueOf(total_price));
            clsInvoice.setTax(String.valueOf(tax));

            txtTotal.setText(String.valueOf(Utility.getTwoDecimal(total_price)));
            txtDue.setText(String.valueOf(Utility.getTwoDecimal(due_amount < 0 ? 0 : due_amount)));

        } else if (Utility.filter(invoiceType).equalsIgnoreCase("2") || Utility.filter(invoiceType).equalsIgnoreCase("4")) {
            // Types "2" and "4" keep the stored total, subtract the customer's unapplied funds,
            // and replace the paid amount with that figure.
            double paid_fund = Utility.isNotEmpty(Utility.filter(unapplyFunndString[2])) ?
                    Double.parseDouble(Utility.filter(unapplyFunndString[2]).replace(",", "")) : 0;
            due_amount = total - paid_fund;
            clsInvoice.setPaidAmount(String.valueOf(paid_fund));
            txtTotal.setText(String.valueOf(Utility.getTwoDecimal(total)));
            txtDue.setText(String.valueOf(Utility.getTwoDecimal(due_amount < 0 ? 0 : due_amount)));
        } else {
            // Other types show the stored total minus the stored paid amount without flooring, so
            // the value can be negative.
            txtDue.setText(String.valueOf(Utility.getTwoDecimal((total - paid_amount))));
        }
        // Selects the invoice's stored type and refreshes the taxed-amount checkbox images from
        // the flags.
        spinnerType.setSelectedKey(clsInvoice.getType());
        spinnerType.setSelection();
        Utility.log("SetData: ServiceCall : " + clsInvoice.getServiceCallRate());
        setServiceCallCheckUnChecked();
        setLaborCheckUnChecked();
    }

    private void setServiceCallCheckUnChecked() {
        // clsInvoice must be set; the image is selected when the service call is taxed.
        Utility.log("Service Call Value : " + clsInvoice.isServiceCallRate());
        imgServiceCall.setImageResource(clsInvoice.isServiceCallRate() ? R.drawable.ic_chk_selected_blue : R.drawable.ic_chk_normal_blue);
    }

    private void setLaborCheckUnChecked() {
        // clsInvoice must be set; the image is selected when labor is taxed.
        Utility.log("Service Call Value : " + clsInvoice.isLaborRate());
        imgLabor.setImageResource(clsInvoice.isLaborRate() ? R.drawable.ic_chk_selected_blue : R.drawable.ic_chk_normal_blue);
    }

    private double getDoubleValue(String value) {
        // Empty text gives 0, while non-numeric text throws NumberFormatException.
        if (Utility.isNotEmpty(value)) {
            return Double.parseDouble(Utility.filter(value));
        }
        return 0;
    }

    private double getTotalInvoiceAmount(ClsMngAccInvoiceDetails invoice, boolean isFieldDataUpdated) {
        double partTotalAmount = getDoubleValue(invoice.getPartsTotalAmount());
        double serviceCallAmount = getDoubleValue(invoice.getServiceCallRate());
        double laborAmount = getDoubleValue(invoice.getLaborRate());
        double otherAmount = getDoubleValue(invoice.getOtherAmount());
        double shippingHandlingAmount = getDoubleValue(invoice.getShippingAmount());

        Utility.log("tag", "-----------------------------");

        Utility.log("tag", "----partTotalAmount : " + partTotalAmount);
        Utility.log("tag", "----serviceCallAmount : " + serviceCallAmount);
        Utility.log("tag", "----laborAmount : " + laborAmount);
        Utility.log("tag", "----otherAmount : " + otherAmount);
        Utility.log("tag", "----shippingHandlingAmount : " + shippingHandlingAmount);
        double total = partTotalAmount + 0 + serviceCallAmount + laborAmount + otherAmount + shippingHandlingAmount;

        Object[] getTaxSalesTxbService = QueryDatabase.getInstance().getJobInVoiceTaxSalesAndTxbService(getJobId());
        txbService = Utility.filter((String) getTaxSalesTxbService[0]);
        taxSales = Utility.isNotEmpty(Utility.filter((String) getTaxSalesTxbService[1])) ? Double.parseDouble((String) getTaxSalesTxbService[1]) : 0;
        txbFreight = Utility.filter((String) getTaxSalesTxbService[2]);
        Utility.log("TAG", "TxbService:Sales:Freight ==> " + txbService + ":" + taxSales + ":" + txbFreight);

        double taxAmount = taxSales * total;
        taxAmount = Utility.getTwoDecimal(taxAmount);
        if (isFieldDataUpdated) {
            clsAccDetails.setTax(String.valueOf(Utility.getTwoDecimal(taxAmount)));
            total = total + taxAmount;
        }
        double paidAmount = getDoubleValue(invoice.getPaidAmount());
        Utility.log("TAG", "Due Amount : " + total + " " + paidAmount + " " + Utility.getTwoDecimal(total - paidAmount));

        return total;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        // Setters called before onCreate take priority, since restoreIdentifiers fills only fields
        // that are still empty.
        this.invoiceId = invoiceId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        // The spinner listener also calls this, so the account and warranty screens opened later
        // see the chosen type.
        this.invoiceType = invoiceType;
    }

    /**
     * Generate invoice ID
     */
    private String generateInVoiceId() {
        int count = QueryDatabase.getInstance().getCount("JobInvoices", "JobId", String.valueOf(jobId));
        return "000000".substring(jobId.length()) + jobId + "-" + (count + 1);
    }

    /**
     * Generate unique id for part invoice
     *
     * @return id
     */
    private int generateUniqueId() {
        // Draws a random int from 0 to Integer.MAX_VALUE - 2 and retries recursively while it
        // already exists as an invoicePartId; the same check is used when it supplies invoice ids.
        Random r = new Random();
        int id = Utility.getInt(String.valueOf(r.nextInt(Integer.MAX_VALUE - 1)));

        if (QueryDatabase.getInstance().checkIdExists("InvoiceParts", "invoicePartId", String.valueOf(id))) {
            return generateUniqueId();
        } else {
            return id;
        }
    }

    /**
     * Method to update and insert all fields data into tables
     *
     * @param isFromSaveAndEmail is from pressed via send and email
     */
    public void saveAllData(boolean isFromSaveAndEmail) {
        // Stops without writing when there are no details, a check fails, or the ids are missing,
        // the last with a toast. It then updates the JobInvoices row for invoiceId in four steps:
        // header, billing and location, dates, and finally amounts and flags. Equipment rows,
        // service entries and parts are written in between.
        Utility.log("============updatesaveAllData============ jobId : " + jobId);
        if (clsAccDetails == null) {
            return;
        }
        if (!checkValidation()) {
            return;
        }

        if (!hasValidIdentifiers(true)) {
            return;
        }

        // Created and modified fields are both set to the current time with milliseconds.
        ContentValues contentValues = new ContentValues();
        // job invoice fields
        contentValues.put("InvoiceId", clsAccDetails.getInvoiceId());
        contentValues.put("InvoiceNumber", clsAccDetails.getInvoiceNo());
        contentValues.put("InvoiceType", clsAccDetails.getType());
        contentValues.put("CreatedBy", PreferenceData.getUserId());
        contentValues.put("CreatedDate", Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        contentValues.put("ModifiedBy", PreferenceData.getUserId());
        contentValues.put("ModifiedDate", Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        contentValues.put("JobId", jobId);
        contentValues.put("TechnicianId", clsAccDetails.getTechnicianId());
        contentValues.put("CompanyName", clsAccDetails.getCompanyName());
        contentValues.put("ComapnyAddress", clsAccDetails.getCompanyAddress());
        contentValues.put("CompanyCityState", clsAccDetails.getCompanyCityState());
        contentValues.put("CompanyZip", clsAccDetails.getCompanyZip());
        contentValues.put("CompanyPhone", clsAccDetails.getCompanyPhone());
        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, contentValues);

        contentValues = new ContentValues();
        // billing location Fields
        contentValues.put("BillingName", clsAccDetails.getBillingName());
        contentValues.put("BillingApartmentNo", clsAccDetails.getBillingApartmentNo());
        contentValues.put("BillingAddress", clsAccDetails.getBillingAddress());
        contentValues.put("BillingCityState", clsAccDetails.getBillingCityState());
        contentValues.put("BillingZip", clsAccDetails.getBillingZip());
        contentValues.put("BillingPhone", clsAccDetails.getBillingPhone());

        contentValues.put("LocationName", clsAccDetails.getLocationName());
        contentValues.put("LocationApartmentNo", clsAccDetails.getLocationApartmentNo());
        contentValues.put("LocationAddress", clsAccDetails.getLocationAddress());
        contentValues.put("LocationCityState", clsAccDetails.getLocationCityState());
        contentValues.put("LocationZip", clsAccDetails.getLocationZip());
        contentValues.put("LocationPhone", clsAccDetails.getLocationPhone());
        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, contentValues);

        contentValues = new ContentValues();
        // update manage Accounting Details
        contentValues.put("CustomerComplaint", clsAccDetails.getCustomerComplaint());
        contentValues.put("CallTakenDate", clsAccDetails.getDateCallTaken());
        contentValues.put("CompleteDate", clsAccDetails.getDateCompleted());
        contentValues.put("AuthNo", clsAccDetails.getAuthNo());
        contentValues.put("DateServiceStarted", clsAccDetails.getDateServiceStarted());
        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, contentValues);

        contentValues = new ContentValues();
        // Update equipment details
        Utility.log("TAG", "Job Equipment size : " + listEquipment.size());
        // New equipment rows are marked unsynced with a current sync time; existing rows keep
        // their sync state and time.
        for (ClsEquipment clsEquipment : listEquipment) {
            contentValues.clear();
            contentValues.put("InvoiceEquipmentId", clsEquipment.getCustEquipId());
            contentValues.put("InvoiceId", clsEquipment.getInvoiceId());
            contentValues.put("BrandId", clsEquipment.getBrandId());
            contentValues.put("ApplianceTypeId", clsEquipment.getApplianceTypeId());
            contentValues.put("TypeId", clsEquipment.getTypeId());
            contentValues.put("HasESA", clsEquipment.isHasESA());
            contentValues.put("ESARefNo", clsEquipment.getEsaRefNo());
            contentValues.put("ExpiresDate", clsEquipment.getExpires());
            contentValues.put("PurchaseDate", clsEquipment.getPurchase());
            contentValues.put("Dealer", clsEquipment.getDealer());
            contentValues.put("Model", clsEquipment.getModel());
            contentValues.put("Serial", clsEquipment.getSerial());
            contentValues.put("MFG", clsEquipment.getMfg());
            contentValues.put("Location", clsEquipment.getLocation());
            contentValues.put("FilterType", clsEquipment.getFilterType());
            contentValues.put("Size", clsEquipment.getSize());
            contentValues.put("Quantity", clsEquipment.getQuantity());
            contentValues.put("Notes", clsEquipment.getNote());
            contentValues.put("IsActive", true);
            contentValues.put("Attachment", clsEquipment.getAttachment());
            contentValues.put("AttachmentUrl", clsEquipment.getAttachmentUrl());

            if (clsEquipment.isNew()) {
                contentValues.put("IsNew", clsEquipment.isNew());
                contentValues.put("is_sync", false);
                contentValues.put("sync_date", Utility.getCurrentSyncDateTime());
                contentValues.put("sync_date_millis", System.currentTimeMillis());
            } else {
                contentValues.put("is_sync", clsEquipment.isSync());
                contentValues.put("sync_date", clsEquipment.getSyncDate());
                contentValues.put("sync_date_millis", clsEquipment.getSyncMillis());
            }
            contentValues.put("IsRemoved", clsEquipment.isRemoved());
            contentValues.put("CreatedBy", clsEquipment.getCreatedBy());
            contentValues.put("CreatedDate", clsEquipment.getCreatedDate());
            contentValues.put("ModifiedBy", clsEquipment.getModifiedBy());
            contentValues.put("ModifiedDate", clsEquipment.getModifiedDate());
            // The database is opened and closed around each single insert.
            QueryDatabase.getInstance().openDb();
            QueryDatabase.getInstance().insertToInvoiceEquipmentsTable(contentValues);
            QueryDatabase.getInstance().closeDb();
        }
        contentValues = new ContentValues();
        // Every service entry is marked unsynced with the current time; only new entries also get
        // IsNew true and IsDeleted false.
        for (ClsServicePerformed clsServicePerformed : listServicePerformeds) {
            contentValues.clear();
            contentValues.put("StartTime", clsServicePerformed.getStartTime());
            contentValues.put("EndTime", clsServicePerformed.getEndTime());
            contentValues.put("Description", clsServicePerformed.getDesc());
            contentValues.put("InvoiceId", invoiceId);
            contentValues.put("JobId", jobId);
            if (clsServicePerformed.isNew()) {
                contentValues.put("IsNew", true);
                contentValues.put("IsDeleted", false);
            }
            contentValues.put("ServicePerformedId", clsServicePerformed.getServicePerformedId());
            contentValues.put("is_sync", false);
            contentValues.put("sync_date", Utility.getCurrentSyncDateTime());
            contentValues.put("sync_date_millis", System.currentTimeMillis());
            QueryDatabase.getInstance().updateServicePerformedDataToJobAppointment(contentValues);
        }
        contentValues = new ContentValues();
        // Each part is inserted with the current user as creator and modifier, the current time
        // and an unsynced flag; IsNew is set only for parts loaded as new.
        for (ClsAccountJobParts clsAccountJobParts : listParts) {
            contentValues.clear();
            contentValues.put("invoicePartId", clsAccountJobParts.getInvoicePartId());
            contentValues.put("InvoiceId", invoiceId);
            contentValues.put("PartNumber", clsAccountJobParts.getPartNo());
            contentValues.put("Description", clsAccountJobParts.getDesc());
            contentValues.put("Quantity", clsAccountJobParts.getQty());
            contentValues.put("PartInvoiceNumber", clsAccountJobParts.getPartInvoice());
            contentValues.put("PartsDistributorNumber", clsAccountJobParts.getPartDistributor());
            contentValues.put("JobId", jobId);
            contentValues.put("Price", clsAccountJobParts.getPrice());
            contentValues.put("PartInvoiceNumber", clsAccountJobParts.getPartInvoice());
            contentValues.put("PartsDistributorNumber", clsAccountJobParts.getPartDistributor());
            if (clsAccountJobParts.isNew()) {
                contentValues.put("IsNew", true);
            }
            String syncDate = Utility.getCurrentSyncDateTime();
            contentValues.put("CreatedBy", PreferenceData.getUserId());
            contentValues.put("CreatedDate", Utility.getCurrentSyncDateTime());
            contentValues.put("ModifiedBy", PreferenceData.getUserId());
            contentValues.put("ModifiedDate", Utility.getCurrentSyncDateTime());

            contentValues.put("is_sync", false);
            contentValues.put("sync_date", syncDate);
            contentValues.put("sync_date_millis", System.currentTimeMillis());
            QueryDatabase.getInstance().openDb();
            QueryDatabase.getInstance().insertToInvoicePartsTable(contentValues);
            QueryDatabase.getInstance().closeDb();
        }
        contentValues = new ContentValues();
        // Empty amounts are stored as "0.0" and an empty approver as an empty string.
        contentValues.put("PartsTotalAmount", Utility.isNotEmpty(clsAccDetails.getPartsTotalAmount()) ?
                clsAccDetails.getPartsTotalAmount() : "0.0");
        contentValues.put("ServiceCallRate", Utility.isNotEmpty(clsAccDetails.getServiceCallRate()) ?
                clsAccDetails.getServiceCallRate() : "0.0");
        contentValues.put("LaborRate", Utility.isNotEmpty(clsAccDetails.getLaborRate()) ?
                clsAccDetails.getLaborRate() : "0.0");
        contentValues.put("OtherAmount", Utility.isNotEmpty(clsAccDetails.getOtherAmount()) ?
                clsAccDetails.getOtherAmount() : "0.0");
        contentValues.put("ShippingHandlingAmount", Utility.isNotEmpty(clsAccDetails.getShippingAmount()) ?
                clsAccDetails.getShippingAmount() : "0.0");
        contentValues.put("Tax", Utility.isNotEmpty(clsAccDetails.getTax()) ?
                clsAccDetails.getTax() : "0.0");
        contentValues.put("TotalInvoiceAmount", Utility.isNotEmpty(clsAccDetails.getTotalInvoiceAmount()) ?
                clsAccDetails.getTotalInvoiceAmount() : "0.0");
        contentValues.put("PaidAmount", Utility.isNotEmpty(clsAccDetails.getPaidAmount()) ?
                clsAccDetails.getPaidAmount() : "0.0");
        contentValues.put("IsApproved", clsAccDetails.isApproved());
        contentValues.put("ApprovedBy", Utility.isNotEmpty(clsAccDetails.getApprovedBy()) ?
                clsAccDetails.getApprovedBy() : "");
        contentValues.put("IsShowFund", clsAccDetails.isShowFund());
        contentValues.put("IsPartsTotalAmount", clsAccDetails.isPartsTotalAmount());
        contentValues.put("IsServiceCallRate", clsAccDetails.isServiceCallRate());
        contentValues.put("IsLaborRate", clsAccDetails.isLaborRate());
        contentValues.put("IsOtherAmount", clsAccDetails.isOtherAmount());
        contentValues.put("IsShippingHandlingAmount", clsAccDetails.isShippingHandlingAmount());

        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, contentValues);
        // The toast shows after every save that reaches this point; then either the present and
        // email prompt opens or the screen goes back.
        MainFragmentActivity.toast(requireActivity(), "Invoice created successfully");
        if (isFromSaveAndEmail) {
            ProgressDialogUtility.showAlertWithClickEvent(requireActivity(), R.string.app_name,
                    R.string.would_you_like_to_see_present_invoice, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                @Override
                public void onDialogButtonClick(int whichButton) {
                    // Button 1 opens the present screen; button 2 closes the prompt and asks about
                    // email.
                    if (whichButton == 1) {
                        onClickPresent();

                    } else if (whichButton == 2) {
                        ProgressDialogUtility.dismiss();
                        openEmailDialog(requireActivity());
                    }
                }
            }, R.string.yes, R.string.no);

        } else {
            ((MainFragmentActivity) requireActivity()).goBack();
        }
    }

    private void openEmailDialog(Activity activity) {
        // The dialog cannot be cancelled, so one of its buttons must be used. Yes opens the email
        // dialog with type 3 for the saved invoice id, and No goes back. A failure to show the
        // dialog is only printed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false).
                setTitle(R.string.alert_dialog_title).
                setMessage(R.string.would_you_also_like_to_email_).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EmailJobDialogFragment dialogFragment = EmailJobDialogFragment.newInstance(3,
                                clsAccDetails.getInvoiceId(), jobId, custId);
                        ((MainFragmentActivity) requireActivity()).showDialog(dialogFragment);
                    }
                });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialogUtility.dismiss();
                ((MainFragmentActivity) requireActivity()).goBack();
            }
        });

        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for validation
     */
    private boolean checkValidation() {
        // The first failing rule shows a toast and returns false, in this order: type, technician,
        // company name, address and zip, call taken date, completed date, and the service call
        // rate when show funds is on.
        if (spinnerType.getSelectedPos() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select invoice type");
            return false;
        } else if (Utility.filter(clsAccDetails.getTechnicianId()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select technician");
            return false;
        } else if (Utility.filter(clsAccDetails.getCompanyName()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company name");
            return false;
        } else if (Utility.filter(clsAccDetails.getCompanyAddress()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company address");
            return false;
        } else if (Utility.filter(clsAccDetails.getCompanyZip()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company zip");
            return false;
        } else if (Utility.filter(clsAccDetails.getDateCallTaken()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select call taken date");
            return false;
        } else if (Utility.filter(clsAccDetails.getDateCompleted()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select completed date");
            return false;
        } else if (clsAccDetails.isShowFund() && Utility.filter(clsAccDetails.getServiceCallRate()).isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), getString(R.string.please_enter_service_call_rate));
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkShowFunds:
                clsInvoice.setShowFund(isChecked);
                clsAccDetails.setShowFund(isChecked);
                relAccount.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                linearServiceCallLabor.setVisibility((!isChecked) ? View.GONE : View.VISIBLE);
                if (!isNewInvoice) {
                    Utility.log("============updateCheckedChanged============");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("IsShowFund", isChecked);
                    QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, contentValues);
                }
                break;
        }
    }

    public void setIsFromSaveAndEmail() {
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    public boolean isChanged() {
        // Always false for a stored invoice. For a new invoice the shared flag wins; otherwise a
        // chosen type counts as a change, or on the other path a type that differs from
        // clsInvoiceTemp's.
        if (!ManageAccountingDetailsFragment.isNewInvoice) {
            return false;
        }
        if (isChanged) {
            return true;
        }
        if (this.isNewInvoiceFrom) {
            if ((spinnerType != null) && (spinnerType.getSelectedPos() != 0)) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((spinnerType != null) && (spinnerType.getSelectedPos() != 0) &&
                    !(spinnerType.getSelectedKey().equals(this.clsInvoiceTemp.getType()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.log("tag", "onDestroy");
        // Clearing the shared flag keeps a later instance from reporting this screen's changes.
        ManageAccountingDetailsFragment.isChanged = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edtServiceCall :
                if (!hasFocus) {
                    clsInvoice.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
                    clsInvoice.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
                    clsAccDetails.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
                    clsAccDetails.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
                    refreshTotalNDue(true);
                }
                break;
            case R.id.edtLabor:
                if (!hasFocus) {
                    clsInvoice.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
                    clsInvoice.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
                    clsAccDetails.setLaborRate(Utility.isNotEmpty(edtLabor.getText().toString().trim()) ? edtLabor.getText().toString().trim() : "0.00");
                    clsAccDetails.setServiceCallRate(Utility.isNotEmpty(edtServiceCall.getText().toString().trim()) ? edtServiceCall.getText().toString().trim() : "0.00");
                    refreshTotalNDue(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Method to update the payable amount, due amount and tax amount according to tax exempt
     */
    private void refreshTotalNDue(Boolean isFieldDataUpdated) {

        // Recomputes the total, which includes tax, and the tax, stores both rounded on
        // clsAccDetails, and shows the total and the due floored at 0; a stored invoice is written
        // at once. isFieldDataUpdated is only logged.
        Utility.log("============ refreshTotalNDue isFieldDataUpdated = "+isFieldDataUpdated+"============");
        Utility.log("getparts total price = "+getPartsPriceTotal());
        double total = calculateTotalInvoiceAmount(clsInvoice, false);
        clsAccDetails.setTotalInvoiceAmount(String.valueOf(Utility.getTwoDecimal(total)));

        double tax = calculateTotalTax(clsInvoice);
        clsAccDetails.setTax(String.valueOf(Utility.getTwoDecimal(tax)));

        txtTotal.setText(String.valueOf(Utility.getTwoDecimal(total)));
        // With a total of 201.2 and an empty paid amount, the due is 201.2.
        double due_amount = total - (Utility.isNotEmpty(clsInvoice.getPaidAmount()) ? Double.parseDouble(clsInvoice.getPaidAmount()) : 0);
        txtDue.setText(String.valueOf(Utility.getTwoDecimal(due_amount < 0 ? 0 : due_amount)));

        if (!ManageAccountingDetailsFragment.isNewInvoice) {
            updateToDatabase();
        }

    }

    private void updateToDatabase() {
        // Writes the rate fields' text, the taxed flags, tax, total and paid amounts, and the
        // modification stamp for a stored invoice; it returns silently when the ids are missing.
        if (!hasValidIdentifiers(false)) {
            return;
        }

        ContentValues updatedValues = new ContentValues();
        updatedValues.put("ServiceCallRate", getText(edtServiceCall));
        updatedValues.put("LaborRate", getText(edtLabor));
        updatedValues.put("IsServiceCallRate", clsInvoice.isServiceCallRate());
        updatedValues.put("IsLaborRate", clsInvoice.isLaborRate());
        updatedValues.put("Tax", Utility.isNotEmpty(clsInvoice.getTax()) ? clsInvoice.getTax() : "0.0");
        updatedValues.put("TotalInvoiceAmount", Utility.isNotEmpty(clsInvoice.getTotalInvoiceAmount()) ? clsInvoice.getTotalInvoiceAmount() : "0.0");
        updatedValues.put("PaidAmount", Utility.isNotEmpty(clsInvoice.getPaidAmount()) ? clsInvoice.getPaidAmount() : "0.0");

        Utility.log("============updateToDatabase============");
        updatedValues.put("ModifiedBy", PreferenceData.getUserId());
        updatedValues.put("ModifiedDate", Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));

        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, updatedValues);
    }

    private String getText(EditText editText) {
        // Empty text is stored as "0.0"; otherwise the text is trimmed.
        if (Utility.isNotEmpty(editText.getText().toString())) {
            return editText.getText().toString().trim();
        }
        return "0.0";
    }

    public String getJobRefNo() {
        return jobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        this.jobRefNo = jobRefNo;
    }

    private void restoreIdentifiers(Bundle savedInstanceState) {
        // Saved state is used when present, otherwise the fragment arguments; each field is filled
        // only when empty, so values set through the setters are kept.
        if (savedInstanceState != null) {
            if (Utility.isEmpty(invoiceId)) {
                invoiceId = savedInstanceState.getString(STATE_INVOICE_ID, invoiceId);
            }
            if (Utility.isEmpty(jobId)) {
                jobId = savedInstanceState.getString(STATE_JOB_ID, jobId);
            }
            if (Utility.isEmpty(custId)) {
                custId = savedInstanceState.getString(STATE_CUST_ID, custId);
            }
            if (Utility.isEmpty(invoiceType)) {
                invoiceType = savedInstanceState.getString(STATE_INVOICE_TYPE, invoiceType);
            }
            if (Utility.isEmpty(jobRefNo)) {
                jobRefNo = savedInstanceState.getString(STATE_JOB_REF, jobRefNo);
            }
        } else if (getArguments() != null) {
            if (Utility.isEmpty(invoiceId)) {
                invoiceId = getArguments().getString(STATE_INVOICE_ID, invoiceId);
            }
            if (Utility.isEmpty(jobId)) {
                jobId = getArguments().getString(STATE_JOB_ID, jobId);
            }
            if (Utility.isEmpty(custId)) {
                custId = getArguments().getString(STATE_CUST_ID, custId);
            }
            if (Utility.isEmpty(invoiceType)) {
                invoiceType = getArguments().getString(STATE_INVOICE_TYPE, invoiceType);
            }
            if (Utility.isEmpty(jobRefNo)) {
                jobRefNo = getArguments().getString(STATE_JOB_REF, jobRefNo);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the five identifiers so restoreIdentifiers can bring them back after the fragment
        // is recreated.
        super.onSaveInstanceState(outState);
        outState.putString(STATE_INVOICE_ID, invoiceId);
        outState.putString(STATE_JOB_ID, jobId);
        outState.putString(STATE_CUST_ID, custId);
        outState.putString(STATE_INVOICE_TYPE, invoiceType);
        outState.putString(STATE_JOB_REF, jobRefNo);
    }

    private boolean hasValidIdentifiers(boolean showToast) {
        // Persistence needs both the invoice and job ids. The toast shows only when asked for and
        // while the fragment is attached, since requireActivity throws otherwise.
        boolean invoiceReady = Utility.isNotEmpty(invoiceId);
        boolean jobReady = Utility.isNotEmpty(jobId);
        if (!invoiceReady || !jobReady) {
            Utility.log("ManageAccountingDetailsFragment", "Skip persistence. invoiceId=" + invoiceId + " jobId=" + jobId);
            if (showToast && isAdded()) {
                MainFragmentActivity.toast(requireActivity(), "Invoice not ready. Please reopen.");
            }
            return false;
        }
        return true;
    }


}
