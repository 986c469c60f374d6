/*
 * Shows the equipment records stored locally for one job in a list, with a "no item" view when the
 * list is empty. jobId lives only in a field set through setJobId, not in the arguments, so the
 * caller must set it before the fragment is shown. Tapping a row opens the equipment report screen
 * for that row's customer equipment id.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.EquipmentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportEquipmentViewFragment;
import com.app.scc.model.ClsEquipment;

import java.util.ArrayList;

public class EquipmentFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listEquipment;
    private String jobId;
    private EquipmentAdapter equipmentAdapter;

    public EquipmentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listEquipment = view.findViewById(R.id.listEquipment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // The list shows txtNoItem whenever the adapter has no rows, so an empty query needs no
        // extra handling.
        listEquipment.setEmptyView(txtNoItem);
        listEquipment.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so listEquipment is already bound when the adapter is
        // attached.
        setAdapter();
    }

    @Override
    public void onResume() {
        // Reapplied on every resume, so coming back from the report screen restores this header
        // and hides the nav menu again.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Equipment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }



    private void setAdapter() {
        // The adapter is created once per fragment instance. Later calls only give it the current
        // jobId and a fresh list from the database.
        if (equipmentAdapter == null) {
            equipmentAdapter = new EquipmentAdapter(requireActivity());
        }
        equipmentAdapter.setJobId(jobId);
        equipmentAdapter.setList(getDataFromDatabase());

        listEquipment.setAdapter(equipmentAdapter);
    }

    private ArrayList<ClsEquipment> getDataFromDatabase() {
        return QueryDatabase.getInstance().getEquipmentData(jobId);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (equipmentAdapter == null) {
            return;
        }
        // position indexes the adapter's own list, which is the same list setAdapter loaded from
        // the database.
        ClsEquipment clsEquipment = equipmentAdapter.getList().get(position);
        ManageReportEquipmentViewFragment fragment = new ManageReportEquipmentViewFragment();
        // The report screen receives only the customer equipment id, not the job id.
        fragment.setCustEqpId(clsEquipment.getCustEquipId());
        ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ManageReportEquipmentViewFragment", true);


    }

}
