/*
 * Lists the invoices of one job and shows their invoice, paid and due totals in a themed bottom
 * bar. It routes the user on to the editing and payment screens. The host sets the job id,
 * customer id and job reference number before the view is built; onActivityCreated then fills the
 * list from the local database and reads the totals for the same job. Tapping the add button or a
 * row opens ManageAccountingDetailsFragment, which is configured through its setters and through
 * its static isNewInvoice and isEnabled flags, written here just before switching. The adapter's
 * delete callback refreshes the totals.
 */
package com.app.scc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ManageInvoiceAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.model.ClsInvoice;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageInvoiceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ManageInvoiceFragment";

    private ImageButton imgAddEqp;
    private LinearLayout linBottom;
    private ListView listManageInvoice;
    private TextView txtTotalInvoice, txtTotalPaid, txtTotalDue;

    /**
     * Created once and kept if the view is rebuilt; setAdapter only replaces its list and ids.
     */
    private ManageInvoiceAdapter manageInvoiceAdapter;
    /**
     * Both ids must be set before onActivityCreated, because the invoice list and totals queries
     * read jobId at that point.
     */
    private String jobId, custId;
    private String jobRefNum;

    private ImageView imgReceivePayment;

    public ManageInvoiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manage_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgAddEqp = view.findViewById(R.id.imgAddEqp);
        imgAddEqp.setOnClickListener(this);
        imgAddEqp.setVisibility(View.VISIBLE);

        listManageInvoice = view.findViewById(R.id.listManageInvoice);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        listManageInvoice.setEmptyView(txtNoItem);
        listManageInvoice.setOnItemClickListener(this);

        linBottom = view.findViewById(R.id.linBottom);
        String colorString = PreferenceData.getThemeColor();
        linBottom.setBackgroundColor(Color.parseColor(colorString));

        txtTotalInvoice = view.findViewById(R.id.txtTotalInvoice);
        txtTotalPaid = view.findViewById(R.id.txtTotalPaid);
        txtTotalDue = view.findViewById(R.id.txtTotalDue);

        imgReceivePayment = view.findViewById(R.id.imgReceivePayment);
        imgReceivePayment.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
        setTotal();
    }

    /**
     * Each time the screen becomes visible it resets the shared header title and hides the
     * navigation menu; the cast requires this fragment to be hosted by MainFragmentActivity, or it
     * throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Invoice");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }


    /**
     * Reloads the job's invoices from the database on every call, so the list reflects the current
     * stored rows; the delete callback recomputes only the totals.
     */
    private void setAdapter() {
        if (manageInvoiceAdapter == null) {
            manageInvoiceAdapter = new ManageInvoiceAdapter(requireActivity(), new ManageInvoiceAdapter.OnDeleteListener() {
                @Override
                public void onDelete() {
                    setTotal();
                }
            });
        }

        manageInvoiceAdapter.setCustId(custId);
        manageInvoiceAdapter.setJobId(jobId);


        manageInvoiceAdapter.setList(getDataFromDatabase());
        listManageInvoice.setAdapter(manageInvoiceAdapter);

        Utility.log("TAG", "Size1 : " + manageInvoiceAdapter.getList().size());
        Utility.log("TAG", "Size2 : " + manageInvoiceAdapter.getCount());
    }

    private void setTotal() {
        // Indexes 0, 1 and 2 hold the invoice total, paid amount and due amount; the array needs
        // at least three entries, or the reads below throw.
        String strData[] = QueryDatabase.getInstance().getInvoiceTotalData(jobId);

        txtTotalInvoice.setText(strData[0]);
        txtTotalPaid.setText(strData[1]);

        // A due amount that is zero or negative is shown as 0.0
        String totalDue = strData[2].replace(",", "");
        // Commas are stripped so Double.parseDouble can read grouped values, so "1,250.00" becomes
        // "1250.00" and is shown without its comma, while "-15.00" falls to the else branch; the
        // emptiness check runs first so an empty string is never parsed.
        if  (Utility.isNotEmpty(totalDue) && Double.parseDouble(totalDue) > 0) {
            txtTotalDue.setText(totalDue);
        } else {
            txtTotalDue.setText("0.0");
        }

    }


    private ArrayList<ClsInvoice> getDataFromDatabase() {
        return QueryDatabase.getInstance().getInvoiceData(jobId);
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A new invoice gets a null id and type, and the flags mark it as new and editable;
            // because the flags are static, they must be written before every switch, or the
            // details screen sees values left by the previous invoice.
            case R.id.imgAddEqp:
                ManageAccountingDetailsFragment fragment = new ManageAccountingDetailsFragment();
                fragment.setInvoiceId(null);
                fragment.setJobId(jobId);
                fragment.setCustId(custId);
                fragment.setJobRefNo(jobRefNum);
                fragment.setInvoiceType(null);
                ManageAccountingDetailsFragment.isNewInvoice = true;
                ManageAccountingDetailsFragment.isEnabled = true;
                Utility.log(TAG, "jobId?" + jobId + "& custId?" + custId);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ManageAccountingDetailsFragment", true);
                break;


            // The payment screen receives only the job and customer ids, with no invoice id.
            case R.id.imgReceivePayment:
                ReceivePaymentPopupFragment receivePaymentPopupFragment = new ReceivePaymentPopupFragment();
                receivePaymentPopupFragment.setCustId(custId);
                receivePaymentPopupFragment.setJobId(jobId);

                ((MainFragmentActivity) requireActivity()).switchFragment(receivePaymentPopupFragment, "ReceivePaymentPopupFragment", true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly, which is the same list the ListView
        // displays.
        ManageAccountingDetailsFragment fragment = new ManageAccountingDetailsFragment();
        fragment.setInvoiceId(manageInvoiceAdapter.getList().get(position).getInvoiceId());
        fragment.setJobId(jobId);
        fragment.setCustId(custId);
        // Utility.getInt turns the stored type string into a number; for example, type 2 leaves
        // the details editable, so isEnabled becomes true.
        int invoiceType = Utility.getInt(manageInvoiceAdapter.getList().get(position).getType());
        // Invoices of type 1 and 3 open read-only
        ManageAccountingDetailsFragment.isEnabled = (invoiceType != 1 && invoiceType != 3);
        ManageAccountingDetailsFragment.isNewInvoice = false;

        // The raw type string is passed on as well; unlike the add path, no job reference number
        // is set here.
        fragment.setInvoiceType(manageInvoiceAdapter.getList().get(position).getType());

        Utility.log(TAG, "jobId?" + jobId + "& custId?" + custId);
        ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ManageAccountingDetailsFragment", true);
    }

    public String getJobRefNum() {
        return jobRefNum;
    }

    /**
     * Passed to the details screen only when a new invoice is started from the add button.
     */
    public void setJobRefNum(String jobRefNum) {
        this.jobRefNum = jobRefNum;
    }
}
