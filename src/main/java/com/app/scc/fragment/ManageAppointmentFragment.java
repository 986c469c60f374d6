package com.app.scc.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ManageAppointmentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * The technician's appointment list, the app's home screen. A row opens the job detail; the day's
 * schedule can be emailed. MainFragmentActivity opens a new instance after every successful sync,
 * so the list is read once per view.
 */
public class ManageAppointmentFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = ManageAppointmentFragment.class.getSimpleName();
    private ListView listAppointment;
    private ManageAppointmentAdapter manageAppointmentAdapter;
    private Button btnEmailSchedule;

    public ManageAppointmentFragment() {
        // Required empty public constructor
    }

    /**
     * Nothing is restored here; the list is read again from the database every time the view is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_appointment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listAppointment = view.findViewById(R.id.listAppointment);
        listAppointment.setOnItemClickListener(this);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // With no appointments, the list is hidden and txtNoItem shows instead.
        listAppointment.setEmptyView(txtNoItem);

        btnEmailSchedule = view.findViewById(R.id.btnEmailSchedule);
        btnEmailSchedule.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    @Override
    public void onResume() {
        // The header and the drawer icon are shared with other screens, so they are set again on
        // every resume; true marks a top-level drawer screen.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Appointments");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    /**
     * The adapter handles the confirm check box and the invoice, payment and report shortcuts of
     * each row itself; it needs the activity as its context.
     */
    private void setAdapter() {
        // The adapter outlives the view. Each new view, for example on return from the back stack,
        // gets the same adapter with a freshly read list attached to the new ListView.
        if (manageAppointmentAdapter == null)
            manageAppointmentAdapter = new ManageAppointmentAdapter(requireActivity());
        manageAppointmentAdapter.setList(getDataFromDatabase());
        listAppointment.setAdapter(manageAppointmentAdapter);
    }

    private ArrayList<ClsAppointment> getDataFromDatabase() {
        // Reads the local database for the user and company held in preferences, so the list shows
        // what the last sync stored.
        return QueryDatabase.getInstance().getAppointmentData(PreferenceData.getUserId(), PreferenceData.getCompanyId(), false);
    }

    /**
     * Opens the job detail, and puts its read-only copy in the side pane that the detail screen
     * can show on tablets and in landscape. Route rows, which have no job, open nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClsAppointment clsAppointment = manageAppointmentAdapter.getItem(position);
        // A job id that is missing or not above zero marks a route row.
        if (Utility.getInt(clsAppointment.getJobId()) <= 0) {
            Utility.log(TAG, "No job for this row");
            return;
        }
        // The main detail screen is switched first, then the side pane is filled with the same
        // appointment; both calls pass false.
        Utility.switchToManageJobDetailFragment(requireActivity(), clsAppointment, false);
        ((MainFragmentActivity) requireActivity()).switchToDetailsFragment(clsAppointment, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEmailSchedule) {
            openEmailChoiceDialog();
        }
    }

    /**
     * The mail type sent with the schedule is the chosen index plus one: 1 jobs, 2 with history,
     * 3 with parts.
     */
    private void openEmailChoiceDialog() {
        final String[] items = {"Job Schedule", "Job Schedule with History", "Job Schedule with Parts"};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Email Schedule");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based, so items 0, 1 and 2 send mail types 1, 2 and 3. Reordering or
                // inserting items changes which type is sent.
                EmailJobDialogFragment emailJobDialogFragment = EmailJobDialogFragment.newInstance(which + 1, EmailJobDialogFragment.FROM_APPOINTMENT);
                ((MainFragmentActivity) requireActivity()).showDialog(emailJobDialogFragment);
            }
        });
        builder.create().show();
    }
}
