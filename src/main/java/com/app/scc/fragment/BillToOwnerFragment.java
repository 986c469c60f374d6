/*
 * Shows the billing contact details of one job in ten text views, each registered for a long-press
 * context menu. The job id comes from setJobId and is kept across recreation through the saved
 * instance state. Once the activity is created, setData reads one ClsBillingToOwner record and
 * fills the views; if no record is found, they keep their layout text.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsBillingToOwner;

public class BillToOwnerFragment extends Fragment {

    private TextView txtBillingNotes, txtCustomerName, txtCustomerAddress, txtAptNo,
            txtZip, txtCityState, txtMobile, txtPrimaryPhone, txtOtherPhone, txtEmailAddress;
    private String jobId;
    public BillToOwnerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // After recreation no setter has run, so the id saved by onSaveInstanceState is read back.
        // An id already set through setJobId takes precedence.
        if (jobId == null && savedInstanceState != null) {
            jobId = savedInstanceState.getString("jobId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "jobId", which onCreate reads back.
        outState.putString("jobId", jobId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_to_owner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtBillingNotes = view.findViewById(R.id.txtBillingNotes);
        txtCustomerName = view.findViewById(R.id.txtCustomerName);
        txtCustomerAddress = view.findViewById(R.id.txtCustomerAddress);
        txtAptNo = view.findViewById(R.id.txtAptNo);
        txtZip = view.findViewById(R.id.txtZip);
        txtCityState = view.findViewById(R.id.txtCityState);
        txtMobile = view.findViewById(R.id.txtMobile);
        txtPrimaryPhone = view.findViewById(R.id.txtPrimaryPhone);
        txtOtherPhone = view.findViewById(R.id.txtOtherPhone);
        txtEmailAddress = view.findViewById(R.id.txtEmailAddress);

        // Registering each view makes a long press on it call this fragment's context menu
        // callback for that view.
        registerForContextMenu(txtCustomerName);
        registerForContextMenu(txtCustomerAddress);
        registerForContextMenu(txtBillingNotes);
        registerForContextMenu(txtAptNo);
        registerForContextMenu(txtEmailAddress);
        registerForContextMenu(txtZip);
        registerForContextMenu(txtCityState);
        registerForContextMenu(txtMobile);
        registerForContextMenu(txtOtherPhone);
        registerForContextMenu(txtPrimaryPhone);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the text views are bound before setData writes to them.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Bill To Owner");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setData() {
        // The lookup gets the job id. A null result returns early, and every view keeps its layout
        // text.
        ClsBillingToOwner cls = QueryDatabase.getInstance().getBillToOwnerDetailsFromCustomerId(getJobId());
        if (cls == null) {
            return;
        }
        txtBillingNotes.setText(cls.getBillingNotes());
        // First and last names are joined by one space; through string concatenation, a null part
        // shows as the text "null".
        txtCustomerName.setText(cls.getFirstName() + " " + cls.getLastName());
        txtCustomerAddress.setText(cls.getAddress());
        txtAptNo.setText(cls.getAptNo());
        txtCityState.setText(cls.getCityState());
        txtZip.setText(cls.getZip());
        txtMobile.setText(cls.getMobile());
        txtPrimaryPhone.setText(cls.getPrimaryPhone());
        txtOtherPhone.setText(cls.getOtherPhone());
        txtEmailAddress.setText(cls.getEmail());
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
