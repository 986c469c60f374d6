/*
 * Fills a fixed set of read-only text views from one ClsOtherDetails record that QueryDatabase
 * loads by jobId. The id is written to the instance state, so a fragment the system recreates can
 * still load the same job. The record is read once per view, in onActivityCreated.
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
import com.app.scc.model.ClsOtherDetails;
import com.app.scc.utility.Utility;

/**
 * Read-only screen showing the other details of the job set through setJobId before the view is
 * created: zone, source, office, department, status, customer note, dispatch, authorisation,
 * service rate, complaint and in-shop.
 */
public class OtherDetailsFragment extends Fragment {

    private TextView txtZone, txtSource, txtOffice, txtDepartment, txtStatus, txtCustomerNote,
            txtDispatchNo, txtDispatchLimit, txtAuthNo, txtAuthAmount, txtServiceRate, txtComplaint, txtInShop;
    /**
     * Null until setJobId runs or a saved state is restored; setData passes it unchanged to the
     * query.
     */
    private String jobId;

    public OtherDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // A value set through setJobId wins. The saved one is used only when the fragment was
        // recreated through the empty constructor and no setter ran, since jobId is then still
        // null.
        if (savedInstanceState != null && jobId == null) {
            jobId = savedInstanceState.getString("jobId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, under the key onCreate reads.
        outState.putString("jobId", jobId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every id must exist in fragment_other_details, or findViewById gives null and setData
        // fails on setText.
        txtZone = view.findViewById(R.id.txtZone);
        txtSource = view.findViewById(R.id.txtSource);
        txtOffice = view.findViewById(R.id.txtOffice);
        txtDepartment = view.findViewById(R.id.txtDepartment);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtCustomerNote = view.findViewById(R.id.txtCustomerNote);
        txtDispatchNo = view.findViewById(R.id.txtDispatchNo);
        txtDispatchLimit = view.findViewById(R.id.txtDispatchLimit);
        txtAuthNo = view.findViewById(R.id.txtAuthNo);
        txtAuthAmount = view.findViewById(R.id.txtAuthAmount);
        txtServiceRate = view.findViewById(R.id.txtServiceRate);
        txtComplaint = view.findViewById(R.id.txtComplaint);
        txtInShop = view.findViewById(R.id.txtInShop);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so all text views are bound before setData writes to them.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Other Details");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setData() {
        // getOtherDetails never returns null; with no matching job every field stays unset and
        // shows empty here, since Utility.filter turns null into "".
        ClsOtherDetails cls = QueryDatabase.getInstance().getOtherDetails(getJobId());
        txtZone.setText(Utility.filter(cls.getZoneName()));
        txtSource.setText(Utility.filter(cls.getSourceName()));
        txtOffice.setText(Utility.filter(cls.getOfficeName()));
        txtDepartment.setText(Utility.filter(cls.getDeptName()));
        txtStatus.setText(Utility.filter(cls.getStatusName()));
        txtCustomerNote.setText(Utility.filter(cls.getCustomerNote()));
        txtDispatchNo.setText(Utility.filter(cls.getDispatchNo()));
        txtDispatchLimit.setText(Utility.filter(cls.getDispatchLimit()));
        txtAuthNo.setText(Utility.filter(cls.getAuthNo()));
        txtAuthAmount.setText(Utility.filter(cls.getAuthAmount()));
        txtServiceRate.setText(Utility.filter(cls.getServiceRate()));
        txtComplaint.setText(Utility.filter(cls.getCustomerComplaint()));
        // In-shop is a boolean, so it is shown as Yes or No instead of passing through
        // Utility.filter.
        txtInShop.setText(cls.isInShop() ? "Yes" : "No");
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Changing the id after the view exists does not refresh the fields, because setData reads it
     * only in onActivityCreated.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
