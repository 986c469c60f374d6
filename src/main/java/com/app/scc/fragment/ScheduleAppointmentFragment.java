/*
 * Lists the schedule-appointment rows of one job, read from the local database. A caller sets the
 * job id through setJobId before onActivityCreated runs; setAdapter then queries QueryDatabase
 * with that id and binds the result to the list. txtNoItem is shown in place of the list when it
 * has no rows. onResume sets the header title and hides the nav menu.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ScheduleAppointmentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsScheduleAppointment;

import java.util.ArrayList;

public class ScheduleAppointmentFragment extends Fragment {
    private ListView listSchEquip;
    private ScheduleAppointmentAdapter scheduleAppointmentAdapter;
    /**
     * Only stored and returned through its getter and setter; the query uses jobId, not this
     * field.
     */
    private String appointmentId;
    private String jobId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listSchEquip = view.findViewById(R.id.listSchEquip);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        listSchEquip.setEmptyView(txtNoItem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Schedule Appointment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter is created once per fragment instance and then reused, so a later call to
        // setAdapter only replaces its list.
        if (scheduleAppointmentAdapter == null)
            scheduleAppointmentAdapter = new ScheduleAppointmentAdapter(requireActivity());
        scheduleAppointmentAdapter.setList(getDataFromDatabase());
        listSchEquip.setAdapter(scheduleAppointmentAdapter);
    }

    private ArrayList<ClsScheduleAppointment> getDataFromDatabase() {
        // Passes jobId as it stands, so it is null unless setJobId was called before the
        // fragment's activity was created.
        return QueryDatabase.getInstance().getScheduleAppointmentData(jobId);
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
