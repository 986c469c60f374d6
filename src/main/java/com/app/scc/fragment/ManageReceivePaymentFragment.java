/*
 * Shows the payments stored locally for one job, read with jobId, and opens
 * ReceivePaymentPopupFragment to add another. Both ids are written to the saved state, so a
 * fragment the system recreates through the empty constructor still knows its job and customer.
 * custId plays no part in the list; it is only handed on to the receive payment screen along with
 * jobId.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ManageReceivePaymentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsReceivePayment;

import java.util.ArrayList;

/**
 * Lists the payments received on one job and opens the receive payment screen. jobId and custId
 * must be set through the setters before the fragment is attached.
 */
public class ManageReceivePaymentFragment extends Fragment implements View.OnClickListener {

    private ListView listReceivePayment;
    private ManageReceivePaymentAdapter manageReceivePaymentAdapter;
    /**
     * jobId narrows the payment query, while custId is only passed on to the receive payment
     * screen; both stay null until a setter or a restored state fills them.
     */
    private String jobId, custId;

    public ManageReceivePaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets none of the setter calls, so the ids come back from what
        // onSaveInstanceState stored. On first creation the bundle is null and the setter values
        // stay as they are.
        if (savedInstanceState != null) {
            jobId = savedInstanceState.getString("jobId");
            custId = savedInstanceState.getString("custId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys onCreate reads back, and saved even when null.
        outState.putString("jobId", jobId);
        outState.putString("custId", custId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_receive_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listReceivePayment = view.findViewById(R.id.listReceivePayment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        listReceivePayment.setEmptyView(txtNoItem);

        view.findViewById(R.id.txtReceivePayment).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs again when the view is recreated on return from the receive payment screen, so a
        // payment saved there shows up here.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Received Payments");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter outlives the view, so a recreated view gets the same adapter with a freshly
        // read list.
        if (manageReceivePaymentAdapter == null) {
            manageReceivePaymentAdapter = new ManageReceivePaymentAdapter(requireActivity());
        }
        manageReceivePaymentAdapter.setList(getDataFromDatabase());
        listReceivePayment.setAdapter(manageReceivePaymentAdapter);
    }

    private ArrayList<ClsReceivePayment> getDataFromDatabase() {
        // Only jobId filters this query, and the payments are read again on every call rather than
        // kept here.
        return QueryDatabase.getInstance().getReceivePaymentInvoiceData(jobId);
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
            case R.id.txtReceivePayment:
                // The ids are set before the switch, so the new screen has them when it attaches.
                // The true flag, as the drawer uses for Parts Pull, puts it on the back stack, so
                // back returns here.
                ReceivePaymentPopupFragment receivePaymentPopupFragment = new ReceivePaymentPopupFragment();
                receivePaymentPopupFragment.setCustId(custId);
                receivePaymentPopupFragment.setJobId(jobId);

                ((MainFragmentActivity) requireActivity()).switchFragment(receivePaymentPopupFragment, "ReceivePaymentPopupFragment", true);
                break;
        }
    }
}
