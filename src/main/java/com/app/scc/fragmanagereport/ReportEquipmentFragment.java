/*
 * Lists the equipment stored for one job and offers two routes away from it. Tapping a row opens
 * ManageReportEquipmentViewFragment in editable mode for that row's customer equipment id. The add
 * button opens ReportListCustEquipmentFragment for the same job and customer. setJobId and
 * setCustId must be called before the view is created, because setAdapter reads both in
 * onActivityCreated.
 */
package com.app.scc.fragmanagereport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ReportEquipmentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsEquipment;

import java.util.ArrayList;

public class ReportEquipmentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listEquipment;
    private ImageButton imgAddEqp;

    private ReportEquipmentAdapter equipmentAdapter;
    private String jobId;
    private String custId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_equipment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listEquipment = view.findViewById(R.id.listEquipment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // txtNoItem is shown in place of the list whenever the adapter is empty.
        listEquipment.setEmptyView(txtNoItem);
        listEquipment.setOnItemClickListener(this);
        imgAddEqp = view.findViewById(R.id.imgAddEqp);
        imgAddEqp.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    @Override
    public void onResume() {
        // The header title and navigation menu state are set again on each resume, so returning
        // from a pushed fragment restores them.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Equipment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * The adapter is created once and kept across view recreation, but the job id, customer id and
     * list are pushed into it on every call so it reflects the current values and stored rows.
     */
    private void setAdapter() {
        if (equipmentAdapter == null) {
            equipmentAdapter = new ReportEquipmentAdapter(requireActivity());
        }
        equipmentAdapter.setJobId(jobId);
        equipmentAdapter.setCustId(custId);
        equipmentAdapter.setList(getDataFromDatabase());
        listEquipment.setAdapter(equipmentAdapter);
    }

    private ArrayList<ClsEquipment> getDataFromDatabase() {
        return QueryDatabase.getInstance().getEquipmentData(jobId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddEqp:
                // The add screen receives both ids; without them its database query has nothing to
                // select by.
                ReportListCustEquipmentFragment frag = new ReportListCustEquipmentFragment();
                frag.setJobId(jobId);
                frag.setCustId(custId);
                ((MainFragmentActivity) requireActivity()).switchFragment(frag, "ReportListCustEquipmentFragment", true);
                break;
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManageReportEquipmentViewFragment frag = new ManageReportEquipmentViewFragment();
        // The position indexes the adapter's own list, so it matches the row the user tapped only
        // while that list is the one currently displayed.
        frag.setCustEqpId(equipmentAdapter.getList().get(position).getCustEquipId());
        frag.setEditable(true);
        frag.setCustId(custId);
        ((MainFragmentActivity) requireActivity()).switchFragment(frag, "ManageReportEquipmentViewFragment", true);
    }
}
