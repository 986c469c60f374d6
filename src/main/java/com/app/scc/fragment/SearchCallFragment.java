/*
 * Lists calls for the current user and company, read from the local database, under the header
 * "Today's Job". onActivityCreated fills the list through setAdapter. Tapping a row copies that
 * row's job, reference, customer and appointment ids into a ClsAppointment and opens the job
 * detail screen. The filter icon switches to SearchFilterFragment through the hosting
 * MainFragmentActivity.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.SearchCallAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class SearchCallFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = SearchCallFragment.class.getSimpleName();
    private ListView listSearchCall;
    /**
     * Created once in setAdapter and kept; onItemClick reads rows back from its list, so taps
     * resolve against whatever list was last set.
     */
    private SearchCallAdapter searchCallAdapter;
    private ImageView imgFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_call, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listSearchCall = view.findViewById(R.id.listSearchCall);
        // The fragment itself handles row taps here and, further down, clicks on the filter icon.
        listSearchCall.setOnItemClickListener(this);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        listSearchCall.setEmptyView(txtNoItem);

        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Today's Job");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into the adapter's list, which setAdapter filled from
        // getSearchCallData, so the tapped row and the item read here match.
        ClsSearchCall item = (ClsSearchCall) searchCallAdapter.getList().get(position);
        // Only the four ids set below are copied; every other field keeps whatever the
        // ClsAppointment constructor leaves.
        ClsAppointment clsAppointment = new ClsAppointment();
        clsAppointment.setJobId(item.getJobId());
        clsAppointment.setJobRefNo(item.getJobRefNo());
        clsAppointment.setCustId(item.getCustId());
        clsAppointment.setAppointmentId(item.getAppointmentId());
        Utility.switchToManageJobDetailFragment(requireActivity(), clsAppointment, true);
    }

    private void setAdapter() {
        if (searchCallAdapter == null)
            searchCallAdapter = new SearchCallAdapter(requireActivity());
        searchCallAdapter.setList(getDataFromDatabase());
        listSearchCall.setAdapter(searchCallAdapter);
    }

    private ArrayList<ClsSearchCall> getDataFromDatabase() {
        // Both ids are read from stored preferences on each call, so the list follows whichever
        // user and company are saved at that moment.
        return QueryDatabase.getInstance().getSearchCallData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
    }

    @Override
    public void onClick(View v) {
        //filter
        if (v.getId() == R.id.imgFilter) {
            ((MainFragmentActivity) requireActivity()).switchFragment(new SearchFilterFragment(), "SearchFilterFragment", true);
        }
    }
}
