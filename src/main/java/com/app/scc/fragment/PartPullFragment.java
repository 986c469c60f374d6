/*
 * Lists the signed-in user's appointments and links to a screen of parts not yet returned.
 * onViewCreated finds the list, its empty-state text and the link. onActivityCreated then calls
 * setAdapter, which loads appointments for the stored user and company and binds them read-only.
 * onResume and onStart report the header title, nav menu state and current-top tag to the host, so
 * the fragment must be hosted by MainFragmentActivity or those casts fail.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.JobPartPullAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.prefs.PreferenceData;

import java.util.ArrayList;

public class PartPullFragment extends Fragment implements View.OnClickListener {
    private ListView listJobPartPull;
    private boolean isEditable = false;
    private JobPartPullAdapter jobPartPullAdapter;
    private LinearLayout linBottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_part_pull, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listJobPartPull = (ListView) view.findViewById(R.id.listJobPartPull);
        TextView txtNoItem = (TextView) view.findViewById(R.id.txtNoItem);
        // While the adapter has no rows, the list hides itself and shows txtNoItem in its place.
        listJobPartPull.setEmptyView(txtNoItem);
        TextView txtPartsNotYetReturned = (TextView) view.findViewById(R.id.txtPartsNotYetReturned);
        txtPartsNotYetReturned.setOnClickListener(this);
    }

    /**
     * Rows are filtered by the user id and company id held in preferences, so the list follows
     * whoever is stored there when the adapter is set.
     */
    private ArrayList<ClsAppointment> getDataFromDatabase() {
        return QueryDatabase.getInstance().getAppointmentData(PreferenceData.getUserId(), PreferenceData.getCompanyId(), true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Parts Pull Management");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * The adapter is created once and reused, so a later call only swaps in a freshly queried
     * list. listJobPartPull must already exist, so this works only after onViewCreated. Editing is
     * switched off on every call.
     */
    public void setAdapter() {
        if (jobPartPullAdapter == null) {
            jobPartPullAdapter = new JobPartPullAdapter(requireActivity());
        }

        jobPartPullAdapter.setEditable(false);
        jobPartPullAdapter.setList(getDataFromDatabase());
        listJobPartPull.setAdapter(jobPartPullAdapter);
    }

    /**
     * Does nothing until setAdapter has created the adapter. Otherwise it passes the parts list
     * and row position through to the adapter.
     */
    public void updateAdapter(ArrayList<ClsJobPartsOrder> arrTemp, int pos) {
        if (jobPartPullAdapter != null) {
            jobPartPullAdapter.updateList(arrTemp, pos);
        }
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    @Override
    public void onClick(View view) {
        // Opens a new PartsNotYetReturnedFragment under a tag matching the one that fragment
        // reports in its own onStart.
        if (view.getId() == R.id.txtPartsNotYetReturned) {
            PartsNotYetReturnedFragment fragment = new PartsNotYetReturnedFragment();
            ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "PartsNotYetReturnedFragment", true);
        }
    }

    @Override
    public void onStart() {
        // Records this fragment's tag as the host's current top each time it becomes visible.
        super.onStart();
        ((MainFragmentActivity) requireActivity()).setCurrentTop("PartPullFragment");
    }
}
