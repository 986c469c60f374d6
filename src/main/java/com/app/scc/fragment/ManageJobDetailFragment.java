/*
 * Shows one job's summary screen: the job reference, job site and bill-to names, billing note,
 * equipment list, other-detail fields and record counts, all read from QueryDatabase using the
 * ClsAppointment passed in through setClsAppointment. The caller must set the appointment and both
 * flags before the view is created. onViewCreated reads the flags to hide the bottom bar, the
 * report tab and the row arrows, and onActivityCreated then fills the labels. Each row and tab is
 * a click target handled by onClick, which builds the matching detail fragment, gives it the job,
 * customer or appointment id, and asks MainFragmentActivity to switch to it. In temp-display mode
 * the rows only show data and clicks do nothing.
 */
package com.app.scc.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportDetailsFragment;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsOtherDetails;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomTypefaceSpan;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageJobDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Clickable rows and bottom tabs, all assigned and given listeners in onViewCreated and null
     * before it runs; onClick tells them apart by view id, not by these references.
     */
    private RelativeLayout relJobSite, relBillTo, relEquipment, relSchApp, relParts, relOtherDetails, relHistoryLogs,
            relJobPartsOrder, relJobParts, relDocument, relTabCreateAppt, relTabInvoice, relTabReport;
    /**
     * Assigned in onViewCreated and filled with the job reference in onActivityCreated.
     */
    private TextView txtJobRefNo;
    /**
     * Holds every id this screen reads or passes on; when it is null, counts and labels keep their
     * layout text, and the click handlers expect it to be set.
     */
    private ClsAppointment clsAppointment;
    /**
     * When true, onViewCreated hides the report tab and its divider; it must be set through
     * setFromSearchCall before the view exists.
     */
    private boolean isFromSearchCall = false;
    /**
     * Preview mode: hides the bottom bar, makes the row arrows invisible and makes onClick ignore
     * every click.
     */
    private boolean isFromTempDisplay = false;

    /**
     * The fragment framework rebuilds fragments through this empty constructor; the appointment
     * and flags are plain fields, not arguments, so a rebuilt instance starts with null and false.
     */
    public ManageJobDetailFragment() {
    }

    /**
     * Must be set before the view is created; onViewCreated and setArrowVisibility read it once,
     * while onClick reads it on every click.
     */
    public void setFromTempDisplay(boolean isFromTempDisplay) {
        this.isFromTempDisplay = isFromTempDisplay;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_manage_job_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linBottom = view.findViewById(R.id.linBottom);
        // The theme color is stored in preferences as a color string; Color.parseColor throws
        // IllegalArgumentException if the text cannot be parsed, so the stored value must use a
        // valid format such as #RRGGBB.
        linBottom.setBackgroundColor(Color.parseColor(PreferenceData.getThemeColor()));
        // GONE removes the bar and frees its space in temp-display mode.
        if (isFromTempDisplay) {
            linBottom.setVisibility(View.GONE);
        }
        relJobSite = view.findViewById(R.id.relJobSite);
        txtJobRefNo = view.findViewById(R.id.txtJobRefNo);
        relBillTo = view.findViewById(R.id.relBillTo);
        relEquipment = view.findViewById(R.id.relEquipment);
        relSchApp = view.findViewById(R.id.relSchApp);
        relParts = view.findViewById(R.id.relParts);
        relOtherDetails = view.findViewById(R.id.relOtherDetails);
        relHistoryLogs = view.findViewById(R.id.relHistoryLogs);
        relJobPartsOrder = view.findViewById(R.id.relJobPartsOrder);
        relJobParts = view.findViewById(R.id.relJobParts);
        relDocument = view.findViewById(R.id.relDocument);
        // The previous-history and add-on rows only need a listener, so local variables are
        // enough.
        RelativeLayout relPreviousHistory = view.findViewById(R.id.relPreviousHistory);
        RelativeLayout relAddOn = view.findViewById(R.id.relAddOn);
        relPreviousHistory.setOnClickListener(this);
        relAddOn.setOnClickListener(this);
        relTabCreateAppt = view.findViewById(R.id.relTabCreateAppt);
        relTabInvoice = view.findViewById(R.id.relTabInvoice);
        relTabReport = view.findViewById(R.id.relTabReport);
        relTabCreateAppt.setOnClickListener(this);
        relTabInvoice.setOnClickListener(this);
        relTabReport.setOnClickListener(this);
        // Jobs opened from search hide the report tab and its divider line; GONE takes both out of
        // the layout.
        if (isFromSearchCall) {
            View viewLine = view.findViewById(R.id.viewLine);
            relTabReport.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }


        relDocument.setOnClickListener(this);
        relJobSite.setOnClickListener(this);
        relBillTo.setOnClickListener(this);
        relEquipment.setOnClickListener(this);
        relSchApp.setOnClickListener(this);
        relParts.setOnClickListener(this);
        relOtherDetails.setOnClickListener(this);
        relHistoryLogs.setOnClickListener(this);
        relJobPartsOrder.setOnClickListener(this);
        relJobParts.setOnClickListener(this);
        // findViewById is generic, so the three results are inferred as TextView here; the counts
        // are written only if the appointment was set before this point.
        setCount(view.findViewById(R.id.txtDocumentCount),
                view.findViewById(R.id.txtJobPartOrderCount),
                view.findViewById(R.id.txtJobPartCount));
        setArrowVisibility(view, R.id.imgArrowCreateAddOn);
        setArrowVisibility(view, R.id.imgArrowPreviousHistory);
        setArrowVisibility(view, R.id.imgArrowCallHistory);
        setArrowVisibility(view, R.id.imgArrowDocument);
        setArrowVisibility(view, R.id.imgArrowJobPart);
        setArrowVisibility(view, R.id.imgArrowJobPartOrder);
        setArrowVisibility(view, R.id.imgArrowScheduleAppointment);
        setArrowVisibility(view, R.id.imgArrowOtherDetails);
        setArrowVisibility(view, R.id.imgArrowEqp);
        setArrowVisibility(view, R.id.imgArrowBillTo);
        setArrowVisibility(view, R.id.imgArrowJobSite);
    }

    /**
     * INVISIBLE, unlike GONE, keeps each arrow's space, so row text stays in the same place in
     * normal and temp-display mode.
     */
    private void setArrowVisibility(@NonNull View view, int id) {

        view.findViewById(id).setVisibility(isFromTempDisplay ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each count comes from a separate database query keyed by job id and is shown in parentheses;
     * for example, 3 documents gives (3). With no appointment or an empty job id, the three
     * TextViews keep their layout text.
     */
    private void setCount(TextView txtDocumentCount, TextView txtJobPartOrderCount,
                          TextView txtJobPartCount) {
        if (clsAppointment != null && Utility.isNotEmpty(clsAppointment.getJobId())) {
            txtDocumentCount.setText("(" + QueryDatabase.getInstance().getDocumentDataCount(clsAppointment.getJobId()) + ")");
            txtJobPartOrderCount.setText("(" + QueryDatabase.getInstance().getJobPartsOrderDataCount(clsAppointment.getJobId()) + ")");
            txtJobPartCount.setText("(" + QueryDatabase.getInstance().getJobPartsDataCount(clsAppointment.getJobId()) + ")");
        }
    }

    /**
     * Runs after onViewCreated, so getView() already returns the inflated layout; all label
     * filling happens here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no appointment nothing below runs, and every label keeps its layout text.
        if (clsAppointment != null) {
            txtJobRefNo.setText(clsAppointment.getJobRefNo());
            // The customer is looked up by the appointment's customer id; a null result leaves the
            // job-site labels untouched.
            ClsCustomer clsCustomer = QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(clsAppointment.getCustId());

            if (clsCustomer != null) {
                // The joined name always contains the separating space, so the choice of the
                // dashed title depends on how Utility.isNotEmpty treats text made only of
                // whitespace.
                String jobSite = clsCustomer.getFirstName() + " " + clsCustomer.getLastName();
                String jobSiteTitle = (Utility.isNotEmpty(jobSite)) ? "Job Site / Tenant - " : "Job Site / Tenant";
                TextView txtJobSite = getView().findViewById(R.id.txtJobSite);
                txtJobSite.setText(jobSiteTitle);
                TextView txtJobSiteValue = getView().findViewById(R.id.txtJobSiteValue);
                txtJobSiteValue.setText(jobSite);
            }
            // The bill-to record is fetched with the job id; a null result skips the bill-to
            // labels and the billing note.
            ClsBillingToOwner clsBillingToOwner = QueryDatabase.getInstance().getBillToOwnerDetailsFromCustomerId(clsAppointment.getJobId());
            if (clsBillingToOwner != null) {
                String BillTo = clsBillingToOwner.getFirstName() + " " + clsBillingToOwner.getLastName();
                String billToTitle = (Utility.isNotEmpty(BillTo)) ? "Bill To / Owner - " : "Bill To / Owner";
                TextView txtBillTo = getView().findViewById(R.id.txtBillTo);
                txtBillTo.setText(billToTitle);
                TextView txtBillToValue = getView().findViewById(R.id.txtBillToValue);
                txtBillToValue.setText((Utility.isNotEmpty(BillTo)) ? BillTo : "");

                // With a note present, the label prefix and the note are drawn in two fonts that
                // are loaded from assets on each call; without a note, only the plain billing-note
                // string resource is shown.
                if (Utility.isNotEmpty(clsBillingToOwner.getBillingNotes())) {
                    String billingNote = getString(R.string.billing_note_);
                    String strtxtBillingNotes = billingNote + clsBillingToOwner.getBillingNotes();
                    Typeface boldTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "ProximaNova_Bold.otf");
                    Typeface bookTypefaceFace = Typeface.createFromAsset(requireActivity().getAssets(), "ProximaNova_Regular.otf");

                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(strtxtBillingNotes);
                    // Bold runs from 0 to the prefix length, and the regular face runs from there
                    // to one less than the full length. For a 14-character prefix and a
                    // 9-character note the text is 23 long, so bold covers 0 to 14 and regular
                    // covers 14 to 22.
                    stringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, billingNote.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    stringBuilder.setSpan(new CustomTypefaceSpan("", bookTypefaceFace), billingNote.length(),
                            strtxtBillingNotes.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    TextView txtBillingNotes = getView().findViewById(R.id.txtBillingNotes);
                    txtBillingNotes.setText(stringBuilder);
                } else {
                    TextView txtBillingNotes = getView().findViewById(R.id.txtBillingNotes);
                    txtBillingNotes.setText(getString(R.string.billing_note));
                }
            }


            // The equipment text is built from all equipment rows for the job; the dashed title is
            // used only when that text passes Utility.isNotEmpty, and the value is set either way.
            String strEqpValue = getEqpBrandTypeValue();
            String eqpTitle = (Utility.isNotEmpty(strEqpValue)) ? "Equipment - " : "Equipment";
            TextView txtEqp = getView().findViewById(R.id.txtEqp);
            txtEqp.setText(eqpTitle);
            TextView txtEqpValue = getView().findViewById(R.id.txtEqpValue);
            txtEqpValue.setText(strEqpValue);
            // Other details are fetched by job id. Each label below switches between two string
            // resources, using the underscore-suffixed one when its value is present, and each
            // value TextView is set to the raw field in both cases.
            ClsOtherDetails clsOtherDetails = QueryDatabase.getInstance().getOtherDetails(clsAppointment.getJobId());
            if (clsOtherDetails != null) {
                TextView txtCustomerComplaint = getView().findViewById(R.id.txtCustomerComplaint);
                txtCustomerComplaint.setText(Utility.isNotEmpty(clsOtherDetails.getCustomerComplaint()) ? getString(R.string.cust_complaint_) : getString(R.string.cust_complaint));

                TextView txtCustomerComplaintValue = getView().findViewById(R.id.txtCustomerComplaintValue);
                txtCustomerComplaintValue.setText(clsOtherDetails.getCustomerComplaint());

                TextView txtServiceRate = getView().findViewById(R.id.txtServiceRate);
                txtServiceRate.setText(Utility.isNotEmpty(clsOtherDetails.getServiceRate()) ? getString(R.string.service_rate_) :
                        getString(R.string.service_rate));

                TextView txtServiceRateValue = getView().findViewById(R.id.txtServiceRateValue);
                txtServiceRateValue.setText(clsOtherDetails.getServiceRate());

                TextView txtLimit = getView().findViewById(R.id.txtLimit);
                txtLimit.setText(Utility.isNotEmpty(clsOtherDetails.getDispatchLimit()) ? getString(R.string.limit_dollar_) :
                        getString(R.string.limit_dollar));

                TextView txtLimitValue = getView().findViewById(R.id.txtLimitValue);
                txtLimitValue.setText(clsOtherDetails.getDispatchLimit());

                TextView txtCustNotes = getView().findViewById(R.id.txtCustNotes);
                txtCustNotes.setText(Utility.isNotEmpty(clsOtherDetails.getCustomerNote()) ? getString(R.string.cust_note_) : getString(R.string.cust_note));

                TextView txtCustNotesValue = getView().findViewById(R.id.txtCustNotesValue);
                txtCustNotesValue.setText(clsOtherDetails.getCustomerNote());

                TextView txtAuthHash = getView().findViewById(R.id.txtAuthHash);
                txtAuthHash.setText(Utility.isNotEmpty(clsOtherDetails.getAuthNo()) ? getString(R.string.auth_hash_) : getString(R.string.auth_hash));

                TextView txtAuthHashValue = getView().findViewById(R.id.txtAuthHashValue);
                txtAuthHashValue.setText(clsOtherDetails.getAuthNo());

                TextView txtAuthDollar = getView().findViewById(R.id.txtAuthDollar);
                txtAuthDollar.setText(Utility.isNotEmpty(clsOtherDetails.getAuthAmount()) ? getString(R.string.auth_dollar_) :
                        getString(R.string.auth_dollar));

                TextView txtAuthDollarValue = getView().findViewById(R.id.txtAuthDollarValue);
                txtAuthDollarValue.setText(clsOtherDetails.getAuthAmount());

                // The sticky-note marker shows only when the job's history logs contain sticky
                // notes, and it is updated only when other details exist.
                TextView txtStickyNote = getView().findViewById(R.id.txtStickeyNotes);
                txtStickyNote.setVisibility(QueryDatabase.getInstance().isContainsStickyNotesFromHistoryLogData(clsAppointment.getJobId())
                        ? View.VISIBLE : View.GONE);


            }
        }


    }

    /**
     * Dereferences clsAppointment without a check; its only caller runs inside the non-null branch
     * of onActivityCreated.
     */
    private ArrayList<ClsEquipment> getEqpDataFromDatabase() {
        return QueryDatabase.getInstance().getEquipmentData(clsAppointment.getJobId());
    }

    /**
     * Joins the items as brand, a space, then appliance type, with a comma and space between
     * items. For example, (Brand1, Washer) and (Brand2, Dryer) give Brand1 Washer, Brand2 Dryer. A
     * null or empty list gives an empty string.
     */
    private String getEqpBrandTypeValue() {
        String strBrandType = "";
        ArrayList<ClsEquipment> clsEquipmentArrayList = getEqpDataFromDatabase();
        if (clsEquipmentArrayList != null && clsEquipmentArrayList.size() > 0) {
            for (ClsEquipment clsEquipment : clsEquipmentArrayList) {
                // The separator is added only after something has been appended, so the first item
                // has no leading comma.
                if (Utility.isNotEmpty(strBrandType)) {
                    strBrandType += ", " + clsEquipment.getBrand() + " " + clsEquipment.getApplianceType();
                } else {
                    strBrandType += clsEquipment.getBrand() + " " + clsEquipment.getApplianceType();
                }
            }
        }
        return strBrandType;
    }

    /**
     * The header title and nav menu are set again each time this screen resumes; the casts require
     * the host activity to be MainFragmentActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Job Detail");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);

    }

    /**
     * In temp-display mode every click is ignored. Otherwise each case creates the destination
     * fragment, passes it ids from clsAppointment, and calls switchFragment with a tag string and
     * true.
     */
    @Override
    public void onClick(View v) {
        if (!isFromTempDisplay) {
            switch (v.getId()) {
                case R.id.relJobSite: {
                    JobSiteTenantFragment jobSiteTenantFragment = new JobSiteTenantFragment();
                    jobSiteTenantFragment.setCustId(clsAppointment.getCustId());
                    jobSiteTenantFragment.setClsAppointment(clsAppointment);
                    ((MainFragmentActivity) requireActivity()).switchFragment(jobSiteTenantFragment,
                            "JobSiteTenantFragment", true);
                    break;
                }
                case R.id.relBillTo: {
                    BillToOwnerFragment billToOwnerFragment = new BillToOwnerFragment();
                    billToOwnerFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(billToOwnerFragment,
                            "BillToOwnerFragment", true);
                    break;
                }
                case R.id.relEquipment: {
                    EquipmentFragment equipmentFragment = new EquipmentFragment();
                    equipmentFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(equipmentFragment,
                            "EquipmentFragment", true);
                    break;
                }
                case R.id.relSchApp: {
                    ScheduleAppointmentFragment scheduleAppointmentFragment = new ScheduleAppointmentFragment();
                    scheduleAppointmentFragment.setAppointmentId(clsAppointment.getAppointmentId());
                    scheduleAppointmentFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(scheduleAppointmentFragment,
                            "ScheduleAppointmentFragment", true);
                    break;
                }
                case R.id.relJobParts: {
                    JobPartFragment jobPartFragment = new JobPartFragment();
                    jobPartFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(jobPartFragment,
                            "JobPartFragment", true);
                    break;
                }
                case R.id.relOtherDetails: {
                    OtherDetailsFragment otherDetailsFragment = new OtherDetailsFragment();
                    otherDetailsFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(otherDetailsFragment,
                            "OtherDetailsFragment", true);
                    break;
                }
                // History logs, invoice, report and previous history go through the helper methods
                // below, which build the destination the same way.
                case R.id.relHistoryLogs: {
                    callHistoryLogs(clsAppointment.getJobId());
                    break;
                }
                case R.id.relJobPartsOrder: {
                    JobPartsOrderFragment jobPartsOrderFragment = new JobPartsOrderFragment();
                    jobPartsOrderFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(jobPartsOrderFragment,
                            "JobPartsOrderFragment", true);
                    break;
                }
                case R.id.relDocument: {
                    DocumentFragment documentFragment = new DocumentFragment();
                    documentFragment.setJobId(clsAppointment.getJobId());
                    ((MainFragmentActivity) requireActivity()).switchFragment(documentFragment,
                            "DocumentFragment", true);
                    break;
                }
                // Add-on opens as a dialog through showDialog instead of replacing this screen,
                // and receives the job, appointment and customer ids through its factory method.
                case R.id.relAddOn: {
                    CreateAddOnDialogFragment createAddOnDialogFragment = CreateAddOnDialogFragment.
                            newInstance(clsAppointment.getJobId(), clsAppointment.getAppointmentId(),
                                    clsAppointment.getCustId());
                    ((MainFragmentActivity) requireActivity()).showDialog(createAddOnDialogFragment);
                    break;
                }
                // The new-appointment screen receives the job id as a Bundle argument under the
                // key jobId; the other destinations use setters instead.
                case R.id.relTabCreateAppt: {
                    NewAppointmentFragment newAppointmentFragment = new NewAppointmentFragment();
                    Bundle arg = new Bundle();
                    arg.putString("jobId", clsAppointment.getJobId());
                    newAppointmentFragment.setArguments(arg);
                    ((MainFragmentActivity) requireActivity()).switchFragment(newAppointmentFragment,
                            "NewAppointmentFragment", true);
                    break;
                }
                // The invoice tab goes straight to Manage Invoice, without the invoice-or-payment
                // choice from openChoiceDialog.
                case R.id.relTabInvoice: {
                    callManageInvoice(clsAppointment.getJobId(), clsAppointment.getCustId(), clsAppointment.getJobRefNo());
                    break;
                }
                case R.id.relTabReport: {
                    callManageReport(clsAppointment.getJobId(), clsAppointment.getCustId(), clsAppointment.getAppointmentId());
                    break;
                }
                case R.id.relPreviousHistory: {
                    callPreviousHistory(clsAppointment.getJobId());
                    break;
                }

            }
        }

    }

    /**
     * Lists two options; the chosen index maps 0 to Manage Invoice and any other index to Receive
     * Payment, both using ids from clsAppointment.
     */
    private void openChoiceDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        final String myStrings[] = {"Manage Invoice", "Receive Payment"};
        alertDialogBuilder.setItems(myStrings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    callManageInvoice(clsAppointment.getJobId(), clsAppointment.getCustId(), clsAppointment.getJobRefNo());
                } else {
                    callReceivePayment(clsAppointment.getJobId(), clsAppointment.getCustId());
                }

            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Navigation helper shared by the invoice tab and the choice dialog; it passes the job id,
     * customer id and job reference through setters before switching.
     */
    private void callManageInvoice(String jobId, String custId, String jobRefNum) {
        ManageInvoiceFragment manageInvoiceFragment = new ManageInvoiceFragment();
        manageInvoiceFragment.setJobId(jobId);
        manageInvoiceFragment.setCustId(custId);
        manageInvoiceFragment.setJobRefNum(jobRefNum);
        ((MainFragmentActivity) requireActivity()).switchFragment(manageInvoiceFragment,
                "ManageInvoiceFragment", true);
    }

    /**
     * Passes only the job and customer ids; the payment screen gets no job reference.
     */
    private void callReceivePayment(String jobId, String custId) {
        ManageReceivePaymentFragment manageReceivePaymentFragment = new ManageReceivePaymentFragment();
        manageReceivePaymentFragment.setJobId(jobId);
        manageReceivePaymentFragment.setCustId(custId);
        ((MainFragmentActivity) requireActivity()).switchFragment(manageReceivePaymentFragment,
                "ManageReceivePaymentFragment", true);
    }

    /**
     * The job reference is read from clsAppointment instead of being a parameter, so the
     * appointment must still be set when this runs.
     */
    private void callManageReport(String jobId, String custId, String appointmentId) {
        ManageReportDetailsFragment manageReportDetailsFragment = new ManageReportDetailsFragment();
        manageReportDetailsFragment.setJobId(jobId);
        manageReportDetailsFragment.setAppointmentId(appointmentId);
        manageReportDetailsFragment.setCustId(custId);
        manageReportDetailsFragment.setJobRefNo(clsAppointment.getJobRefNo());
        ((MainFragmentActivity) requireActivity()).switchFragment(manageReportDetailsFragment,
                "ManageReportDetailsFragment", true);
    }

    /**
     * Opens the job's history logs, keyed only by job id.
     */
    private void callHistoryLogs(String jobId) {
        HistoryLogsFragment historyLogsFragment = new HistoryLogsFragment();
        historyLogsFragment.setJobId(jobId);
        ((MainFragmentActivity) requireActivity()).switchFragment(historyLogsFragment,
                "HistoryLogsFragment", true);
    }

    /**
     * Opens previous history for the job, keyed only by job id.
     */
    private void callPreviousHistory(String jobId) {
        PreviousHistoryFragment previousHistoryFragment = new PreviousHistoryFragment();
        previousHistoryFragment.setJobId(jobId);
        ((MainFragmentActivity) requireActivity()).switchFragment(previousHistoryFragment,
                "PreviousHistoryFragment", true);
    }

    public ClsAppointment getClsAppointment() {
        return clsAppointment;
    }

    /**
     * Must be called before the view is created for counts and labels to appear, because they are
     * read only during view setup and onActivityCreated.
     */
    public void setClsAppointment(ClsAppointment clsAppointment) {
        this.clsAppointment = clsAppointment;
    }

    public boolean isFromSearchCall() {
        return isFromSearchCall;
    }

    /**
     * Takes effect only if set before onViewCreated, where the report tab and divider are hidden.
     */
    public void setFromSearchCall(boolean fromSearchCall) {
        isFromSearchCall = fromSearchCall;
    }
}
