/*
 * Lists customer equipment that can be attached to a job and opens the equipment editor for an
 * existing entry or a new one. The rows come from a database query by job id and customer id, run
 * in onActivityCreated. setJobId and setCustId must therefore be called before the fragment's view
 * is created. Both the add button and row taps open ManageReportEquipmentViewFragment in editable
 * mode and pass along the job and customer ids; the add button passes a null customer equipment
 * id.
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
import com.app.scc.adapter.ReportListCustEquipmentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsEquipment;

import java.util.ArrayList;

public class ReportListCustEquipmentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listEquipment;
    private ImageButton imgAddEqp;

    private ReportListCustEquipmentAdapter equipmentAdapter;
    private String jobId;
    private String custId;

    public ReportListCustEquipmentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_list_cust_equipment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listEquipment = view.findViewById(R.id.listEquipment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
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
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Add Equipment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * The adapter is created once and receives the job id only at creation; a later setJobId
     * changes the query in getDataFromDatabase but not the id the adapter already holds.
     */
    private void setAdapter() {
        if (equipmentAdapter == null) {
            equipmentAdapter = new ReportListCustEquipmentAdapter(requireActivity());
            equipmentAdapter.setJobId(jobId);
        }
        // The list is reloaded from the database each time this runs, so entries saved from the
        // editor appear when the view is rebuilt.
        equipmentAdapter.setList(getDataFromDatabase());
        listEquipment.setAdapter(equipmentAdapter);
    }

    private ArrayList<ClsEquipment> getDataFromDatabase() {
        // Both ids filter the query; a null jobId or custId passes straight through to
        // QueryDatabase.
        return QueryDatabase.getInstance().getListCustEquipmentData(jobId, custId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddEqp:
                ManageReportEquipmentViewFragment fragment = new ManageReportEquipmentViewFragment();
                // A null customer equipment id opens the editor for a new entry rather than an
                // existing one.
                fragment.setCustEqpId(null);
                fragment.setEditable(true);
                fragment.setCustId(custId);
                fragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragment,
                        "ManageReportEquipmentViewFragment",
                        true);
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
        ManageReportEquipmentViewFragment fragment = new ManageReportEquipmentViewFragment();
        // The tapped position indexes the adapter's list, so the editor opens the entry that row
        // displays, along with this screen's job and customer ids.
        fragment.setCustEqpId(equipmentAdapter.getList().get(position).getCustEquipId());
        fragment.setEditable(true);
        fragment.setCustId(custId);
        fragment.setJobId(jobId);
        ((MainFragmentActivity) requireActivity()).switchFragment(fragment,
                "ManageReportEquipmentViewFragment",
                true);
    }
}
