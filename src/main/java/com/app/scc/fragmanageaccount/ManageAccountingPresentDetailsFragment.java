/*
 * Shows a read-only summary of one invoice before the customer signs it: the invoice type label,
 * the parts total, the labour-plus-charges sum, tax, invoice amount, customer unapplied funds and
 * amount due, plus lists of services performed and job parts read from the local database by
 * invoiceId. Values arrive through the setters that newInstance calls. They survive recreation
 * through onSaveInstanceState and onCreate, and are read once in onViewCreated, which fills the
 * views and builds both adapters. When isShowFund is false, every amount shows 0.00. Cancel goes
 * back, and Sign opens SignatureFragment with the invoice, job and customer ids.
 */
package com.app.scc.fragmanageaccount;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.JobPartPresentAdapter;
import com.app.scc.adapter.ServicePerformedPresentAdapter;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * Shows the invoice summary (services, parts and amounts) before the customer signs.
 */
public class ManageAccountingPresentDetailsFragment extends Fragment implements View.OnClickListener, DatabaseTables {
    String TAG = ManageAccountingPresentDetailsFragment.class.getSimpleName();
    /**
     * Adapter object
     */
    private ServicePerformedPresentAdapter servicePerformedAdapter;

    /**
     * Warranty row and its divider, shown only for invoice type "3" by
     * setBottomWarrantyViewVisibility.
     */
    private RelativeLayout relWarranty;
    private View viewWarranty;
    private RecyclerView rvServicePerformed, rvParts;
    private JobPartPresentAdapter jobPartPresentAdapter;
    /**
     * dueAmount is kept as text and shown as given. invoiceType is matched against the keys of
     * MyEnum.getInvoiceTypeList to find the label shown in txtType.
     */
    private String dueAmount,invoiceType, invoiceId, jobId, custId;
    private double invoiceAmount, partsTotalAmount , unApplyFunds;
    /**
     * When false, every amount on screen is forced to 0.00, and the invoice detail charges are not
     * parsed.
     */
    private boolean isShowFund;

    /**
     * Required constructor
     */
    public ManageAccountingPresentDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of this fragment for the given invoice.
     */
    public static ManageAccountingPresentDetailsFragment newInstance(String invoiceId, String jobId, String custId
            ,String invoiceType ,String dueAmount, double invoiceAmount, double partsTotalAmount
            ,double unApplyFunds, boolean isShowFund) {
        // State goes into fields through setters, and the Bundle is left empty. The fields are kept
        // in onSaveInstanceState and restored in onCreate when the system recreates the fragment.
        ManageAccountingPresentDetailsFragment fragment = new ManageAccountingPresentDetailsFragment();
        Bundle args = new Bundle();
        fragment.setInvoiceId(invoiceId);
        fragment.setJobId(jobId);
        fragment.setCustId(custId);
        fragment.setInvoiceType(invoiceType);
        fragment.setDueAmount(dueAmount);
        fragment.setInvoiceAmount(invoiceAmount);
        fragment.setPartsTotalAmount(partsTotalAmount);
        fragment.setUnApplyFunds(unApplyFunds);
        fragment.setIsShowFund(isShowFund);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, so the values set by newInstance stay in
        // place; on recreation they are read back under the same keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            invoiceId = savedInstanceState.getString("invoiceId");
            jobId = savedInstanceState.getString("jobId");
            custId = savedInstanceState.getString("custId");
            invoiceType = savedInstanceState.getString("invoiceType");
            dueAmount = savedInstanceState.getString("dueAmount");
            invoiceAmount = savedInstanceState.getDouble("invoiceAmount");
            partsTotalAmount = savedInstanceState.getDouble("partsTotalAmount");
            unApplyFunds = savedInstanceState.getDouble("unApplyFunds");
            isShowFund = savedInstanceState.getBoolean("isShowFund");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the one read in onCreate, or that field comes back as null, 0
        // or false after recreation.
        outState.putString("invoiceId", invoiceId);
        outState.putString("jobId", jobId);
        outState.putString("custId", custId);
        outState.putString("invoiceType", invoiceType);
        outState.putString("dueAmount", dueAmount);
        outState.putDouble("invoiceAmount", invoiceAmount);
        outState.putDouble("partsTotalAmount", partsTotalAmount);
        outState.putDouble("unApplyFunds", unApplyFunds);
        outState.putBoolean("isShowFund", isShowFund);
    }

    /**
     * Set Adapter for services performed
     */
    private void setServicePerformAdapter() {
        // The adapter is built only once and reused when the view is recreated, so the services
        // list is read from the database only on the first call.
        if (servicePerformedAdapter == null) {
            servicePerformedAdapter = new ServicePerformedPresentAdapter(requireActivity(),getDataFromDatabase());
        }
        // A new layout manager is set on each call because the RecyclerView is a fresh view after
        // every onCreateView.
        rvServicePerformed.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvServicePerformed.setAdapter(servicePerformedAdapter);
    }
    private void setPartsAdapter() {
        // Like the services adapter, the parts adapter reads the parts list only when it is first
        // built.
        if (jobPartPresentAdapter == null) {
            jobPartPresentAdapter = new JobPartPresentAdapter(requireActivity(),getPartsDataFromDatabase());
        }
        rvParts.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvParts.setAdapter(jobPartPresentAdapter);
    }

    /**
     * @return services performed for the invoice
     */
    private ArrayList<ClsServicePerformed> getDataFromDatabase() {
        // Services performed are looked up by invoiceId only; jobId and custId play no part here.
        return QueryDatabase.getInstance().getServicePerformedList(invoiceId);
    }

    private ArrayList<ClsAccountJobParts> getPartsDataFromDatabase() {
        return QueryDatabase.getInstance().getAccountJobPartsData(invoiceId);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_manage_accounting_present, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The warranty views must be found before setBottomWarrantyViewVisibility runs, because it
        // changes their visibility directly.
        relWarranty = view.findViewById(R.id.relWarranty);
        viewWarranty =  view.findViewById(R.id.viewWarranty);
        rvServicePerformed = view.findViewById(R.id.rvServicePerformed);
        rvParts = view.findViewById(R.id.rvParts);
        setBottomWarrantyViewVisibility();

        TextView txtType = view.findViewById(R.id.txtType);
        TextView txtPartTotal = view.findViewById(R.id.txtPartTotal);
        TextView txtInvoice = view.findViewById(R.id.txtInvoice);
        TextView txtDue = view.findViewById(R.id.txtDue);
        TextView txtTax = view.findViewById(R.id.txtTax);
        TextView txtLabour = view.findViewById(R.id.txtLabour);
        TextView txtCustomerUnApplyFund = view.findViewById(R.id.txtCustomerUnApplyFund);
        Log.e(TAG, "onViewCreated: invoiceId " + invoiceId);
        // This may return null; then the charges below stay 0 and tax shows 0.00.
        ClsMngAccInvoiceDetails clsMngAccInvoiceDetails = QueryDatabase.getInstance().getInvoiceDataFromJobInvoice(invoiceId);
        double dblLaborRate = 0,serviceCallAmountInv = 0,dblOtherAmountInv = 0,dblShippingAmountInv = 0;
        // Each charge is parsed in its own try, so a missing or non-numeric field zeroes only that
        // charge. For example, shipping "abc" and labor "40" give shipping 0 and labor 40.0.
        if (isShowFund && clsMngAccInvoiceDetails != null) {
            try {
                dblShippingAmountInv = Double.parseDouble(clsMngAccInvoiceDetails.getShippingAmount());
            } catch (NumberFormatException | NullPointerException e) {
                dblShippingAmountInv = 0.00;
            }
            try {
                dblLaborRate = Double.parseDouble(clsMngAccInvoiceDetails.getLaborRate());
            } catch (NumberFormatException | NullPointerException e) {
                dblLaborRate = 0.00;
            }
            try {
                dblOtherAmountInv = Double.parseDouble(clsMngAccInvoiceDetails.getOtherAmount());
            } catch (NumberFormatException | NullPointerException e) {
                dblOtherAmountInv = 0.00;
            }
            try {
                serviceCallAmountInv = Double.parseDouble(clsMngAccInvoiceDetails.getServiceCallRate());
            } catch (NumberFormatException | NullPointerException e) {
                serviceCallAmountInv = 0.00;
            }

        }

        // Unapplied funds are zeroed when the stored invoice's own show-fund flag is false and its
        // type is neither "1" nor "3". For example, a type "2" invoice with that flag false shows
        // 0.0 customer funds whatever value was passed in.
        if (clsMngAccInvoiceDetails != null && !clsMngAccInvoiceDetails.isShowFund()
                && !clsMngAccInvoiceDetails.getType().equalsIgnoreCase("1")
                && !clsMngAccInvoiceDetails.getType().equalsIgnoreCase("3")){
            unApplyFunds = 0.00;
        }
        setServicePerformAdapter();
        setPartsAdapter();
        String strType = "";
        // The loop does not stop at a match, so the last matching key gives the label; with no
        // match the label stays empty.
        for (ClsKeyValue cls : MyEnum.getInvoiceTypeList()) {
            if (cls.getKey().equalsIgnoreCase(invoiceType)) {
                strType = (String) cls.getValue();
            }
        }
        txtType.setText(strType);
        txtPartTotal.setText(isShowFund ? String.valueOf(partsTotalAmount) : "0.00");
        // The labour line sums four charges. For example, shipping 10, labor 50, other 5 and
        // service call 25 give 90.0, shown through String.valueOf as "90.0", not "90.00".
        double labrateplusTrip = dblShippingAmountInv + dblLaborRate + dblOtherAmountInv + serviceCallAmountInv;
        txtLabour.setText(isShowFund ? String.valueOf(labrateplusTrip) : "0.00");

        if (isShowFund && clsMngAccInvoiceDetails != null) {
            // Tax is shown as the stored text without reformatting; an empty value falls back to
            // the 0.00 string resource.
            if (Utility.isNotEmpty(clsMngAccInvoiceDetails.getTax()))
                txtTax.setText(clsMngAccInvoiceDetails.getTax());
            else
                txtTax.setText(R.string._0_00);

        } else {
            txtTax.setText(R.string._0_00);
        }

        txtInvoice.setText(isShowFund ? String.valueOf(invoiceAmount) : "0.00");
        txtCustomerUnApplyFund.setText(isShowFund ? String.valueOf(unApplyFunds) : "0.00");
        // The due amount is shown only when it is non-empty and funds are shown; otherwise it
        // shows "0.00".
        txtDue.setText(Utility.isNotEmpty(dueAmount) && isShowFund ? dueAmount : "0.00");


        // Both buttons route to onClick, which switches on the view id.
        view.findViewById(R.id.txtCancel).setOnClickListener(this);
        view.findViewById(R.id.txtSign).setOnClickListener(this);
    }

    private void setBottomWarrantyViewVisibility(){

        // Type "3" shows the warranty row and divider; any other type, including an empty one,
        // hides them with GONE so they take no space.
        if(Utility.filter(invoiceType).equalsIgnoreCase("3")){
            viewWarranty.setVisibility(View.VISIBLE);
            relWarranty.setVisibility(View.VISIBLE);
        }else {
            viewWarranty.setVisibility(View.GONE);
            relWarranty.setVisibility(View.GONE);
        }
    }



    @Override
    public void onResume() {
        // After the base call, sets the shared header title and hides the navigation menu while
        // this screen is visible.
        super.onResume();
        ((MainFragmentActivity)requireActivity()).setHeaderTitle("Manage Accounting");
        ((MainFragmentActivity)requireActivity()).setNavMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen's name as the current top in MainFragmentActivity.
        MainFragmentActivity.setCurrentTop("ManageAccountingPresentDetailsFragment");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                // Cancel goes through the back dispatcher, so it behaves like the system back
                // button.
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            case R.id.txtSign:
                // The signature screen gets only the invoice, job and customer ids; the amounts
                // shown here are not passed on.
                SignatureFragment fragment = new SignatureFragment();
                fragment.setInvoiceId(invoiceId);
                fragment.setJobId(jobId);
                fragment.setCustId(custId);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "SignatureFragment", true);
                break;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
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
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.log("tag", "onDestroy");
    }

    /**
     * The amount setters only write fields that onViewCreated reads once, so calling them after
     * the view exists does not update the screen.
     */
    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setPartsTotalAmount(double partsTotalAmount) {
        this.partsTotalAmount = partsTotalAmount;
    }
    public void setUnApplyFunds(double unApplyFunds) {
        this.unApplyFunds = unApplyFunds;
    }
    public void setIsShowFund(boolean showFund){
        this.isShowFund = showFund;
    }
}
