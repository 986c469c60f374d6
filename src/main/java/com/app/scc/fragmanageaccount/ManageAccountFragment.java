/*
 * Shows and edits the money side of one job invoice: parts total, service call, labor, other,
 * shipping and handling, tax, total and paid, plus an approval flag and approver name. The
 * invoice, job and customer ids arrive through setters or through the arguments or saved-state
 * bundle, and onCreate reads them. onActivityCreated then loads stored figures from QueryDatabase
 * and, when available, the detail object held by ManageAccountingDetailsFragment, and applies that
 * fragment's static enable flag. Text watchers and check-box listeners send every edit into
 * calculateTotalInvoiceAmount, which rewrites the tax, total and paid fields. Saving either
 * updates the shared detail object for a new invoice or writes a ContentValues map for an existing
 * one, then raises the details fragment's static changed flag and navigates back.
 */
package com.app.scc.fragmanageaccount;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsJobs;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class ManageAccountFragment extends Fragment implements View.OnClickListener, DatabaseTables {
    private static final String TAG = ManageAccountFragment.class.getSimpleName();

    private EditText edtPartTotal, edtServiceCall, edtLabor, edtOther, edtShippingHandling, edtTax, edtInvoice, edtPaid, edtApprovedBy;
    private Button btnSave, btnCancel;
    private CheckBox checkBoxServiceCall, checkBoxLabor, checkBoxOther, checkBoxShippingHandling, checkBoxPartsTotal;
    /**
     * Identify the invoice, customer and job. setData queries by all three, and saving needs
     * invoiceId and jobId to be non-empty.
     */
    private String invoiceId, custId, jobId;
    /**
     * Keys shared by the saved-state bundle and the arguments bundle, so both are read with the
     * same names.
     */
    private static final String STATE_INVOICE_ID = "state_invoice_id";
    private static final String STATE_JOB_ID = "state_job_id";
    private static final String STATE_CUST_ID = "state_cust_id";
    private String txbService = "";
    private String txbFreight = "";
    /**
     * Sales tax multiplier loaded in setData. calculateTotalInvoiceAmount multiplies the taxable
     * sum by it directly, so a stored 0.08 turns a taxable 120.00 into about 9.60 of tax. It stays
     * 0.0 when the stored value is empty.
     */
    private double taxSales = 0.0;

    /**
     * Invoice being edited. For a new invoice it is the same object referenced by
     * ManageAccountingDetailsFragment.clsAccDetails, so setter calls here change that fragment's
     * object too. For an existing invoice it is a fresh load through getInvoiceDataFromJobInvoice.
     * It stays null when neither source yields one, and the form then starts blank except for the
     * paid field.
     */
    private ClsMngAccInvoiceDetails clsInvoiceDetail = null;
    private CheckBox checkApprovedBy, checkBoxTax = null;
    private LinearLayout linearApprovedBy;

    private TextView txtDue, txtUnapply;
    private LinearLayout linBottom;

    /**
     * Shared by the five taxable-item boxes. Checking one while the tax box is off sets the
     * detail's tax-exempt flag to true, the flag setData copies into the tax box, and checks the
     * tax box. That setChecked fires checkBoxChangeCalculationFromTax, which does the
     * recalculation. Any other change recalculates here directly. The edtTax test skips calls made
     * before the views are bound.
     */
    private final CompoundButton.OnCheckedChangeListener checkBoxChangeCalculation = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !checkBoxTax.isChecked()) {
                clsInvoiceDetail.setIsTaxExempt(true);
                checkBoxTax.setChecked(true);
            } else {
                if (edtTax != null) {
                    calculateTotalInvoiceAmount(false);
                }
            }
        }
    };

    /**
     * Any toggle of the tax box reruns the automatic calculation. That pass adds the computed tax
     * only while the box is checked and otherwise writes 0.0 into the tax field.
     */
    private final CompoundButton.OnCheckedChangeListener checkBoxChangeCalculationFromTax = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (edtTax != null) {
                calculateTotalInvoiceAmount(false);
            }
        }
    };

    /**
     * Shown in the paid field when the invoice has no paid amount or there is no detail object. It
     * only takes effect if set before setData runs in onActivityCreated.
     */
    private String unApplyAmt = "";

    public void setUnApplyAmt(String unApplyAmt) {
        this.unApplyAmt = unApplyAmt;
    }

    public ManageAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids must be in place before onActivityCreated, where setData queries by them.
        restoreIdentifiers(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkBoxTax = view.findViewById(R.id.checkBoxTax);

        edtPartTotal = view.findViewById(R.id.edtPartTotal);
        edtServiceCall = view.findViewById(R.id.edtServiceCall);
        edtLabor = view.findViewById(R.id.edtLabor);
        edtOther = view.findViewById(R.id.edtOther);
        edtShippingHandling = view.findViewById(R.id.edtShippingHandling);
        checkBoxPartsTotal = view.findViewById(R.id.checkBoxPartsTotal);
        checkBoxServiceCall = view.findViewById(R.id.imgServiceCall);
        checkBoxLabor = view.findViewById(R.id.imgLabor);
        checkBoxOther = view.findViewById(R.id.checkBoxOther);
        checkBoxShippingHandling = view.findViewById(R.id.checkBoxShippingHandling);
        // Each of the five amount fields triggers a full automatic recalculation on every text
        // change, so the tax field is recomputed from the check boxes whenever an amount changes.
        edtPartTotal.addTextChangedListener(calculateTaxWatcher);
        edtServiceCall.addTextChangedListener(calculateTaxWatcher);
        edtLabor.addTextChangedListener(calculateTaxWatcher);
        edtOther.addTextChangedListener(calculateTaxWatcher);
        edtShippingHandling.addTextChangedListener(calculateTaxWatcher);

        edtTax = view.findViewById(R.id.edtTax);
        // Typing in the tax field instead recalculates with the typed tax.
        // calculateTotalInvoiceAmount detaches this watcher while it writes a computed tax, so the
        // two watchers do not trigger each other.
        edtTax.addTextChangedListener(calculateTaxManuallyWatcher);
        edtInvoice = view.findViewById(R.id.edtInvoice);
        edtPaid = view.findViewById(R.id.edtPaid);
        checkApprovedBy = view.findViewById(R.id.checkApprovedBy);
        linearApprovedBy = view.findViewById(R.id.linearApprovedBy);
        edtApprovedBy = view.findViewById(R.id.edtApprovedBy);

        linBottom = view.findViewById(R.id.linBottom);
        String color = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the stored
        // theme color must be a valid color string.
        linBottom.setBackgroundColor(Color.parseColor(color));

        txtDue = view.findViewById(R.id.txtDue);
        txtUnapply = view.findViewById(R.id.txtUnapply);

        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        checkApprovedBy.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every view field is bound before setData fills them and
        // setEnable locks them.
        setData();
        setEnable(ManageAccountingDetailsFragment.isEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Account");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * One handler serves the approval box and both buttons. Cancel leaves without saving and
     * without setting the changed flag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkApprovedBy) {
            if (((CheckBox) v).isChecked()) {
                linearApprovedBy.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the approver row's space in the layout.
                linearApprovedBy.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.btnSave) {
            onClickBtnSave();
        } else if (id == R.id.btnCancel) {
            ((MainFragmentActivity) requireActivity()).goBack();
        }
    }

    public void onClickBtnSave() {
        // Validation runs before the id check, so a missing service call rate is reported even
        // when the ids are also missing.
        if (!validate()) return;
        if (!hasValidIdentifiers(true)) return;

        // For an invoice not yet stored, values go only into the in-memory detail object, and
        // nothing is written to the database here.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // update object
            clsInvoiceDetail.setPartsTotalAmount(getText(edtPartTotal));
            clsInvoiceDetail.setServiceCallRate(getText(edtServiceCall));
            clsInvoiceDetail.setLaborRate(getText(edtLabor));
            clsInvoiceDetail.setOtherAmount(getText(edtOther));
            clsInvoiceDetail.setShippingAmount(getText(edtShippingHandling));
            clsInvoiceDetail.setTax(getText(edtTax));
            clsInvoiceDetail.setTotalInvoiceAmount(getText(edtInvoice));
            clsInvoiceDetail.setPaidAmount(getText(edtPaid));

            clsInvoiceDetail.setApproved(checkApprovedBy.isChecked());
            String approvedBy = checkApprovedBy.isChecked() ? edtApprovedBy.getText().toString().trim() : "";
            clsInvoiceDetail.setApprovedBy(approvedBy);

            clsInvoiceDetail.setIsPartsTotalAmount(checkBoxPartsTotal.isChecked());
            clsInvoiceDetail.setIsServiceCallRate(checkBoxServiceCall.isChecked());
            clsInvoiceDetail.setIsLaborRate(checkBoxLabor.isChecked());
            clsInvoiceDetail.setIsOtherAmount(checkBoxOther.isChecked());
            clsInvoiceDetail.setIsShippingHandlingAmount(checkBoxShippingHandling.isChecked());

            // refresh ManageAccountingDetailsFragment object
            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag(ManageAccountingDetailsFragment.class.getSimpleName());
            // Assigns the edited object back to the details fragment. When no fragment is found
            // under that tag, the edits stay only in this fragment's field.
            if (fragment != null) {
                ((ManageAccountingDetailsFragment) fragment).clsAccDetails = clsInvoiceDetail;
            }

            MainFragmentActivity.toast(requireActivity(), "Account info saved successfully");
        } else {
            // For an existing invoice the figures go into a column map using the same "0.0"
            // defaults as getText, and updateJobInvoiceData stores them for invoiceId.
            ContentValues values = new ContentValues();
            values.put("PartsTotalAmount", getText(edtPartTotal));
            values.put("ServiceCallRate", getText(edtServiceCall));
            values.put("LaborRate", getText(edtLabor));
            values.put("OtherAmount", getText(edtOther));
            values.put("ShippingHandlingAmount", getText(edtShippingHandling));
            values.put("Tax", getText(edtTax));
            values.put("TotalInvoiceAmount", getText(edtInvoice));
            values.put("PaidAmount", getText(edtPaid));

            // Flags are put as Boolean values. The approver name is stored empty whenever approval
            // is unchecked, which drops any text left in the hidden field.
            values.put("IsApproved", checkApprovedBy.isChecked());
            String approvedBy = checkApprovedBy.isChecked() ? edtApprovedBy.getText().toString().trim() : "";
            values.put("ApprovedBy", approvedBy);

            values.put("IsPartsTotalAmount", checkBoxPartsTotal.isChecked());
            values.put("IsServiceCallRate", checkBoxServiceCall.isChecked());
            values.put("IsLaborRate", checkBoxLabor.isChecked());
            values.put("IsOtherAmount", checkBoxOther.isChecked());
            values.put("IsShippingHandlingAmount", checkBoxShippingHandling.isChecked());


            QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, values);

            MainFragmentActivity.toast(requireActivity(), "Account info updated successfully");
        }
        // Both branches raise the static isChanged flag on ManageAccountingDetailsFragment before
        // leaving. This class only ever sets it to true.
        ManageAccountingDetailsFragment.isChanged = true;
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    /**
     * Only the service call rate is required. Blank or whitespace-only text fails with a toast;
     * every other field may be empty.
     */
    private boolean validate() {
        if (edtServiceCall.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), getString(R.string.please_enter_service_call_rate));
            return false;
        }

        return true;
    }

    /**
     * Blank fields become the string "0.0", so saved amounts are never empty. Other text is
     * trimmed but not parsed or checked here.
     */
    private String getText(EditText edt) {
        if (Utility.isNotEmpty(edt.getText().toString()))
            return edt.getText().toString().trim();
        else
            return "0.0";
    }

    /**
     * Fills the form in a fixed order: summary totals from the database, the job's tax settings,
     * then the detail object's amounts and flags. The stored tax and total are written after the
     * amount fields, whose watchers each trigger a recalculation, so the saved figures are what
     * end up shown.
     */
    private void setData() {
        String[] paymentTotals = QueryDatabase.getInstance().getReceivePaymentInvoiceTotalData(custId);
        // Index 2 of the payment totals is the figure shown in txtUnapply.
        txtUnapply.setText(Utility.filter(paymentTotals[2]));

        Utility.log("ManageAccount invoiceId=", invoiceId);
        Object[] dueData = QueryDatabase.getInstance().getManageAccountDueData(invoiceId);

        // Unboxing needs index 0 to be a non-null Boolean, or it throws NullPointerException. The
        // approval state set here is replaced further down when a detail object exists.
        checkApprovedBy.setChecked((Boolean) dueData[0]);
        edtApprovedBy.setText(Utility.filter((String) dueData[1]));
        txtDue.setText(Utility.filter((String) dueData[2]));

        // txbService:Sales:Freight
        Object[] colData = QueryDatabase.getInstance().getJobInVoiceTaxSalesAndTxbService(getJobId());
        txbService = Utility.filter((String) colData[0]);
        // An empty stored rate leaves taxSales at 0.00, so the automatic tax is always zero for
        // this job.
        taxSales = Utility.isNotEmpty(Utility.filter(((String) colData[1]))) ? Double.parseDouble((String) colData[1]) : 0.00;
        txbFreight = Utility.filter((String) colData[2]);
        Utility.log("TAG", "TxbService:Sales:Freight ==> " + txbService + ":" + taxSales + ":" + txbFreight);


        // Visibility follows the approval state as loaded from the due data at this point.
        if (checkApprovedBy.isChecked()) {
            linearApprovedBy.setVisibility(View.VISIBLE);
        } else {
            linearApprovedBy.setVisibility(View.INVISIBLE);
        }
        // A new invoice reuses the details fragment's object, found by its class-name tag. If that
        // fragment is not found, clsInvoiceDetail stays null.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag(ManageAccountingDetailsFragment.class.getSimpleName());
            if (fragment != null) {
                clsInvoiceDetail = ((ManageAccountingDetailsFragment) fragment).clsAccDetails;
            }
        } else {
            // An existing invoice is reloaded from the database. When the details fragment is
            // found, the parts total is taken from that fragment's object instead. The tax flag is
            // set to the opposite of the job's isTaxExempt, so a taxable job opens with the tax
            // box checked.
            clsInvoiceDetail = QueryDatabase.getInstance().getInvoiceDataFromJobInvoice(invoiceId);
            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag(ManageAccountingDetailsFragment.class.getSimpleName());
            if (fragment != null && clsInvoiceDetail != null) {
                clsInvoiceDetail.setPartsTotalAmount(((ManageAccountingDetailsFragment) fragment).clsAccDetails.getPartsTotalAmount());
                ClsJobs clsJobs = QueryDatabase.getInstance().getJobDataUsingJobId(jobId);
                clsInvoiceDetail.setIsTaxExempt(!clsJobs.isTaxExempt());
            }
        }

        // For save and retrieve values as per check box state
        if (clsInvoiceDetail != null) {
            // The check boxes get their listeners only at the end of this method, so setting them
            // here triggers no recalculation.
            checkBoxPartsTotal.setChecked(clsInvoiceDetail.isPartsTotalAmount());
            checkBoxServiceCall.setChecked(clsInvoiceDetail.isServiceCallRate());
            checkBoxLabor.setChecked(clsInvoiceDetail.isLaborRate());
            checkBoxOther.setChecked(clsInvoiceDetail.isOtherAmount());
            checkBoxShippingHandling.setChecked(clsInvoiceDetail.isShippingHandlingAmount());
        }

        if (clsInvoiceDetail != null) {
            Utility.log(TAG, "clsInvoiceDetail.getPartsTotalAmount()= " + Utility.filter(clsInvoiceDetail.getPartsTotalAmount()));
            edtPartTotal.setText(Utility.filter(clsInvoiceDetail.getPartsTotalAmount()));
            edtServiceCall.setText(Utility.filter(clsInvoiceDetail.getServiceCallRate()));
            // Labor, other and shipping fall back to "0.0" when empty, the same values isChanged
            // compares against.
            edtLabor.setText(getLaborRate());
            edtOther.setText(getOtherAmount());
            edtShippingHandling.setText(getShippingHandling());
            Utility.log("Labour/Other : clsInvoiceDetail.tax = " + clsInvoiceDetail.getTax());
            edtTax.setText(Utility.filter(clsInvoiceDetail.getTax()));
            edtInvoice.setText(Utility.filter(clsInvoiceDetail.getTotalInvoiceAmount()));

            String paidAmount = Utility.filter(clsInvoiceDetail.getPaidAmount());

            // A stored paid amount takes precedence; otherwise the amount given through
            // setUnApplyAmt is shown.
            edtPaid.setText(Utility.isNotEmpty(paidAmount) ? paidAmount : unApplyAmt);
            checkApprovedBy.setChecked(clsInvoiceDetail.isApproved());
            edtApprovedBy.setText(Utility.filter(clsInvoiceDetail.getApprovedBy()));
            Utility.log("tag", "-------checkBoxTax : " + clsInvoiceDetail.isTaxExempt());
            checkBoxTax.setChecked(clsInvoiceDetail.isTaxExempt());


        } else {
            edtPaid.setText(unApplyAmt);
        }

        // Listeners are attached last so the loading above cannot fire them. From here on each
        // toggle recalculates.
        checkBoxTax.setOnCheckedChangeListener(checkBoxChangeCalculationFromTax);
        checkBoxPartsTotal.setOnCheckedChangeListener(checkBoxChangeCalculation);
        checkBoxServiceCall.setOnCheckedChangeListener(checkBoxChangeCalculation);
        checkBoxLabor.setOnCheckedChangeListener(checkBoxChangeCalculation);
        checkBoxOther.setOnCheckedChangeListener(checkBoxChangeCalculation);
        checkBoxShippingHandling.setOnCheckedChangeListener(checkBoxChangeCalculation);
    }

    /**
     * The tax field follows the same enable flag as the other editable amounts.
     */
    private void setTaxEnability(boolean isTaxExempt) {
        edtTax.setEnabled(isTaxExempt);
    }

    private String getShippingHandling() {
        return Utility.isNotEmpty(clsInvoiceDetail.getShippingAmount()) ?
                clsInvoiceDetail.getShippingAmount() :
                "0.0";
    }

    private String getOtherAmount() {
        return Utility.isNotEmpty(clsInvoiceDetail.getOtherAmount()) ?
                clsInvoiceDetail.getOtherAmount() :
                "0.0";
    }

    private String getLaborRate() {
        return Utility.isNotEmpty(clsInvoiceDetail.getLaborRate()) ?
                clsInvoiceDetail.getLaborRate() :
                "0.0";
    }

    /**
     * Parts total, invoice total and paid stay disabled in every mode because code fills them
     * rather than the user. The remaining inputs and the save button follow the flag.
     */
    private void setEnable(boolean enableOther) {
        checkApprovedBy.setEnabled(enableOther);
        edtApprovedBy.setEnabled(enableOther);

        edtServiceCall.setEnabled(enableOther);
        edtLabor.setEnabled(enableOther);
        edtOther.setEnabled(enableOther);
        edtShippingHandling.setEnabled(enableOther);
        setTaxEnability(enableOther);
        edtPartTotal.setEnabled(false);
        edtInvoice.setEnabled(false);
        edtPaid.setEnabled(false);

        btnSave.setEnabled(enableOther);
        edtApprovedBy.setEnabled(enableOther);
    }

    /**
     * Watcher for the five amount fields. It recalculates in automatic mode, so the tax is derived
     * from taxSales and the taxable check boxes.
     */
    TextWatcher calculateTaxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            calculateTotalInvoiceAmount(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Watcher for the tax field. It recalculates in manual mode, so the typed tax is added to the
     * total instead of a computed one.
     */
    TextWatcher calculateTaxManuallyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            calculateTotalInvoiceAmount(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Sums the five amounts into total sales and computes tax from the checked items only. It then
     * adds either that tax (automatic mode, only while the tax box is checked) or the number in
     * the tax field (manual mode), and writes the total and paid fields. Example: parts 100,
     * service 50, other 10 and shipping 20, with parts and shipping checked, taxSales 0.08 and the
     * tax box on. That gives taxable 120, tax about 9.60, sales 180 and total 189.60; with paid 50
     * the due amount is 139.60.
     */
    private void calculateTotalInvoiceAmount(boolean isCalByTaxManual) {

        Utility.log("tag", "------calculateTotalInvoiceAmount");
        double partsTotalAmount = 0.00, serviceCallAmount = 0.00, laborAmount = 0.00, shippingAmount = 0.00, totalSalesAmount = 0.00, taxOnSalesAmount = 0.00,
                paymmentTotalAmount = 0.00;

        double totalInvoiceAmountFinal = 0.00, duAmount = 0.00;

        double otherAmount = 0.00;

        String otherAmountText = "0.00";

        double manualTaxAmount = 0.00;


        // The parts and paid fields are parsed without a try block.
        // Any text that is not a number throws NumberFormatException out of the text watcher.
        if (Utility.isNotEmpty(edtPartTotal.getText().toString())) {
            partsTotalAmount = Double.parseDouble(edtPartTotal.getText().toString().trim());
        }
        if (Utility.isNotEmpty(edtServiceCall.getText().toString())) {
            serviceCallAmount = parseAmount(edtServiceCall.getText().toString().trim());
        }
        if (Utility.isNotEmpty(edtLabor.getText().toString())) {
            laborAmount = parseAmount(edtLabor.getText().toString().trim());
        }
        otherAmountText = edtOther.getText().toString();
        if (Utility.isNotEmpty(edtShippingHandling.getText().toString())) {
            shippingAmount = parseAmount(edtShippingHandling.getText().toString().trim());
        }

        // amounts that are subject to tax, depending on their check boxes
        double taxablePartsAmount = 0.00, taxableServiceCallAmount = 0.00, taxableLaborAmount = 0.00, taxableShippingAmount = 0.00;
        double taxableOtherAmount = 0.00;
        // Held as text so the unchecked case stays "0.0" and the checked case goes through the
        // same guarded parse as otherAmountText.
        String taxableOtherAmountText = "0.0";
        if (checkBoxPartsTotal.isChecked() && Utility.isNotEmpty(edtPartTotal.getText().toString())) {
            taxablePartsAmount = Double.parseDouble(edtPartTotal.getText().toString().trim());
        }
        if (checkBoxServiceCall.isChecked() && Utility.isNotEmpty(edtServiceCall.getText().toString())) {
            taxableServiceCallAmount = parseAmount(edtServiceCall.getText().toString().trim());
        }
        if (checkBoxLabor.isChecked() && Utility.isNotEmpty(edtLabor.getText().toString())) {
            taxableLaborAmount = parseAmount(edtLabor.getText().toString().trim());
        }
        if (checkBoxOther.isChecked()) {
            taxableOtherAmountText = edtOther.getText().toString();
        }
        if (checkBoxShippingHandling.isChecked() && Utility.isNotEmpty(edtShippingHandling.getText().toString())) {
            taxableShippingAmount = parseAmount(edtShippingHandling.getText().toString().trim());
        }


        Utility.log("=======================");
        Utility.log("=======checkBoxPartsTotal : " + checkBoxPartsTotal.isChecked() + " == " + taxablePartsAmount);
        Utility.log("=======checkBoxServiceCall : " + checkBoxServiceCall.isChecked() + " == " + taxableServiceCallAmount);
        Utility.log("=======checkBoxLabor : " + checkBoxLabor.isChecked() + " == " + taxableLaborAmount);
        Utility.log("=======checkBoxOther : " + checkBoxOther.isChecked() + " == " + taxableOtherAmountText);
        Utility.log("=======checkBoxShippingHandling : " + checkBoxShippingHandling.isChecked() + " == " + taxableShippingAmount);


        double totalAmountForTaxZone = 0.00;

        // A lone "-" or "." is skipped before parsing. Any other text that does not parse is
        // caught and leaves the amount at 0.00.
        if (Utility.isNotEmpty(taxableOtherAmountText) && !taxableOtherAmountText.equals("-") && !taxableOtherAmountText.equals(".")) {
            try {
                taxableOtherAmount = Double.parseDouble(taxableOtherAmountText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        totalAmountForTaxZone = totalAmountForTaxZone + taxablePartsAmount + taxableServiceCallAmount + taxableLaborAmount + taxableOtherAmount + taxableShippingAmount;

        Utility.log("TaxSales : " + taxSales);
        // Tax uses only the checked items, while totalSalesAmount below adds all five amounts
        // regardless of the boxes.
        taxOnSalesAmount = (totalAmountForTaxZone * taxSales);
        taxOnSalesAmount = Utility.getTwoDecimal(taxOnSalesAmount);

        // Same guard as the taxable "other" amount. Service call, labor and shipping also
        // tolerate partial input, through parseAmount.
        if (Utility.isNotEmpty(otherAmountText) && !otherAmountText.equals("-") && !otherAmountText.equals(".")) {
            try {
                otherAmount = Double.parseDouble(otherAmountText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        totalSalesAmount = totalSalesAmount + partsTotalAmount + serviceCallAmount + laborAmount + otherAmount + shippingAmount;
        Utility.log("TaxSales : " + taxSales);
        try {
            // This parse runs in both modes, but only manual mode uses the result. Text that does
            // not parse becomes 0.0.
            manualTaxAmount = Double.parseDouble(Utility.filter(edtTax.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            manualTaxAmount = 0.0;
        }
        // In manual mode, sales 180 and a typed tax of 5 give 185 whatever the tax box says. In
        // automatic mode with the box unchecked the total is just 180.
        totalInvoiceAmountFinal = totalSalesAmount + (!isCalByTaxManual ? (checkBoxTax.isChecked() ? taxOnSalesAmount : 0.00) : manualTaxAmount);
        if (Utility.isNotEmpty(edtPaid.getText().toString())) {
            paymmentTotalAmount = Double.parseDouble(edtPaid.getText().toString().trim());
        }

        duAmount = totalInvoiceAmountFinal - paymmentTotalAmount;
        duAmount = Utility.getTwoDecimal(duAmount);


        if (edtInvoice != null) {
            edtInvoice.setText(String.valueOf(Utility.getTwoDecimal(totalInvoiceAmountFinal)));
        }

        if (edtPaid != null) {
            // Rewriting the paid field puts it into the getTwoDecimal form. No watcher is attached
            // to this field or to the invoice field, so these writes do not start another pass.
            edtPaid.setText(String.valueOf(Utility.getTwoDecimal(paymmentTotalAmount)));
        }

        // Only automatic mode writes the tax field. The manual watcher is removed around setText
        // so the computed tax does not start a manual-mode pass. The amount watchers sit on other
        // fields and are not affected.
        if (!isCalByTaxManual && edtTax != null && checkBoxTax != null) {
            edtTax.removeTextChangedListener(calculateTaxManuallyWatcher);
            edtTax.setText(String.valueOf(checkBoxTax.isChecked() ? taxOnSalesAmount : 0.00));
            edtTax.addTextChangedListener(calculateTaxManuallyWatcher);
        }

        Utility.log("TAG", "Due Amount : " + duAmount);
    }

    /**
     * Any text Double.parseDouble rejects maps to 0.00, so a bad entry drops out of the sums
     * instead of throwing.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.00;
        }
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * Ids set here take priority over the bundle values, because restoreIdentifiers only fills ids
     * that are still empty.
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Saved state is preferred when present; the arguments bundle, read with the same keys, is
     * used only on first creation. Each id is filled only if still empty, so setter values are
     * kept, and a missing key keeps the current value.
     */
    private void restoreIdentifiers(Bundle savedInstanceState) {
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
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the three ids under the keys restoreIdentifiers reads, so a recreated fragment
        // can still query and save.
        outState.putString(STATE_INVOICE_ID, invoiceId);
        outState.putString(STATE_JOB_ID, jobId);
        outState.putString(STATE_CUST_ID, custId);
    }

    /**
     * Requires the invoice and job ids; the customer id is not checked here. The toast is shown
     * only while the fragment is attached, since requireActivity throws IllegalStateException
     * otherwise.
     */
    private boolean hasValidIdentifiers(boolean showMessage) {
        boolean hasInvoice = Utility.isNotEmpty(invoiceId);
        boolean hasJob = Utility.isNotEmpty(jobId);
        if (!hasInvoice || !hasJob) {
            Utility.log(TAG, "Skip account save. invoiceId=" + invoiceId + " jobId=" + jobId);
            if (showMessage && isAdded()) {
                MainFragmentActivity.toast(requireActivity(), "Invoice not ready. Please reopen.");
            }
            return false;
        }
        return true;
    }

    /**
     * Reports unsaved edits by comparing fields with the detail object using the same defaults
     * setData applied, so an untouched form returns false. Parts total, tax, total, paid and the
     * taxable check boxes are not compared, and the approver name counts only while approval is
     * checked. With no detail object, any non-blank amount field or a checked approval counts as a
     * change.
     */
    public boolean isChanged() {
        if (clsInvoiceDetail != null) {
            if (edtServiceCall != null && !edtServiceCall.getText().toString().trim().equals(Utility.filter(clsInvoiceDetail.getServiceCallRate())))
                return true;
            if (edtLabor != null && !edtLabor.getText().toString().trim().equals(getLaborRate()))
                return true;
            if (edtOther != null && !edtOther.getText().toString().trim().equals(getOtherAmount()))
                return true;
            if (edtShippingHandling != null && !edtShippingHandling.getText().toString().trim().equals(getShippingHandling()))
                return true;

            if (checkApprovedBy != null && (checkApprovedBy.isChecked() != clsInvoiceDetail.isApproved()))
                return true;

            if (checkApprovedBy.isChecked()) {
                if (edtApprovedBy != null && !edtApprovedBy.getText().toString().trim().equals(Utility.filter(clsInvoiceDetail.getApprovedBy())))
                    return true;
            }
        } else {
            if (edtServiceCall != null && Utility.isNotEmpty(edtServiceCall.getText().toString().trim()))
                return true;
            if (edtLabor != null && Utility.isNotEmpty(edtLabor.getText().toString().trim()))
                return true;
            if (edtOther != null && Utility.isNotEmpty(edtOther.getText().toString().trim()))
                return true;
            if (edtShippingHandling != null && Utility.isNotEmpty(edtShippingHandling.getText().toString().trim()))
                return true;

            if (checkApprovedBy != null && checkApprovedBy.isChecked())
                return true;
        }
        return false;
    }
}
