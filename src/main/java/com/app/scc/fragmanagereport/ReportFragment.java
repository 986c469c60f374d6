package com.app.scc.fragmanagereport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.dialog.TimePickerFragment;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.interfaces.TimeChooserInterface;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The technician's report of one appointment: description, start and end time, job status and
 * next job count. The ids must be set through setAppointmentId and setJobId before the view is
 * created. Saving marks the appointment row pending (is_sync2) so the next sync uploads it through
 * import-job-appointment-data, together with the job's status and next job count.
 */
public class ReportFragment extends Fragment implements View.OnClickListener, KeyInterface, TimeChooserInterface {

    private static final String TAG = ReportFragment.class.getSimpleName();

    /**
     * Stored and sent time pattern, the one check-in and check-out write.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Filled in onCreate and bound to the spinner as is, so a spinner position is also an index
     * into this list.
     */
    private final ArrayList<ClsKeyValue> listStatus = new ArrayList<>();

    private EditText edtDescription, edtNextJobCount;
    private TextView txtStartTime, txtEndTime;
    private CustomSpinner spinnerStatus;

    private String appointmentId;
    private String jobId;

    /**
     * Times as stored (TIME_FORMAT), or "" when not set.
     */
    private String startTime = "", endTime = "";
    /**
     * What setData loaded, compared by isChanged. Null until the data is loaded.
     */
    private String[] reportData;
    private String loadedStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy of the shared status list, so the placeholder below does not change MyEnum's own
        // list. Index 0 is the "Select" placeholder.
        listStatus.clear();
        listStatus.addAll(MyEnum.getStatusList());
        // Inserted after the copy, so every real status moves up by one and position 0 never maps
        // to a real key.
        listStatus.add(0, new ClsKeyValue("0", "Select"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtDescription = view.findViewById(R.id.edtDescription);
        edtNextJobCount = view.findViewById(R.id.edtNextJobCount);
        txtStartTime = view.findViewById(R.id.txtStartTime);
        txtEndTime = view.findViewById(R.id.txtEndTime);
        spinnerStatus = view.findViewById(R.id.spinnerStatus);

        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        view.findViewById(R.id.txtSave).setOnClickListener(this);

        spinnerStatus.setData(listStatus);
        // Only a starting state; setData picks the stored status once the activity exists.
        spinnerStatus.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData needs the views bound in onViewCreated and appointmentId already set, and it
        // reloads from the database each time the view is created.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Report");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Index 0 description, 1 start time, 2 end time, 3 status, 4 next job count. The status is
     * the job's status, or the appointment's "20" after a no-show; "20" is not in the status list,
     * so the spinner then stays on "Select".
     */
    private void setData() {
        // Indexes 0 to 4 are read here and again in isChanged.
        reportData = QueryDatabase.getInstance().getReportFromJobAppointment(appointmentId);
        edtDescription.setText(Utility.filter(reportData[0]));
        startTime = Utility.filter(reportData[1]);
        endTime = Utility.filter(reportData[2]);
        setTimeText(txtStartTime, startTime);
        setTimeText(txtEndTime, endTime);

        spinnerStatus.setSelectedKey(reportData[3]);
        spinnerStatus.setSelection();
        // Taken back from the spinner, not from reportData[3], so a key that is not in the list
        // (such as "20") loads as "". isChanged then reports no change while "Select" stays shown.
        loadedStatus = getStatusKey();

        edtNextJobCount.setText(Utility.filter(reportData[4]));
    }

    /**
     * Shown as "MM/dd/yyyy HH:mm", as the check-in and check-out labels show it.
     */
    private void setTimeText(TextView textView, String time) {
        if (Utility.isNotEmpty(time)) {
            textView.setText(Utility.convertDateToFormat(time, TIME_FORMAT, "MM/dd/yyyy HH:mm", false));
        } else {
            textView.setText("");
        }
    }

    /**
     * Key of the selected status, or "" while the "Select" placeholder is shown.
     */
    private String getStatusKey() {
        int pos = spinnerStatus.getSelectedPos();
        // Any position of 0 or below gives "", so the placeholder never counts as a chosen status.
        return pos > 0 ? listStatus.get(pos).getKey() : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtStartTime:
                showTimePicker(R.id.txtStartTime, startTime);
                break;
            case R.id.txtEndTime:
                showTimePicker(R.id.txtEndTime, endTime);
                break;
            case R.id.txtSave:
                onClickBtnSave();
                break;
        }
    }

    /**
     * Opens the picker on the stored time, or on the current time when none is stored. The view
     * id comes back in onTimeSet to tell start from end.
     */
    private void showTimePicker(int resourceId, String time) {
        int[] fromTime = new int[2];
        // TIME_FORMAT puts the hour at 11–12 and the minutes at 14–15. For example
        // "2020-03-05T14:07:00" opens on 14 and 7. An empty value opens on the current time.
        if (time.length() >= 16) {
            fromTime[0] = Utility.getInt(time.substring(11, 13));
            fromTime[1] = Utility.getInt(time.substring(14, 16));
        } else {
            Calendar cal = Calendar.getInstance();
            fromTime[0] = cal.get(Calendar.HOUR_OF_DAY);
            fromTime[1] = cal.get(Calendar.MINUTE);
        }
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setmFromTime(fromTime);
        timePickerFragment.setmResourceId(resourceId);
        timePickerFragment.setmTimeChooserInterface(this);
        ((MainFragmentActivity) requireActivity()).showDialog(timePickerFragment);
    }

    /**
     * TimePickerFragment passes its resource id as the last argument.
     */
    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes, int resourceId) {
        if (resourceId == R.id.txtStartTime) {
            startTime = getTimeWithDate(startTime, hours, minutes);
            setTimeText(txtStartTime, startTime);
        } else if (resourceId == R.id.txtEndTime) {
            endTime = getTimeWithDate(endTime, hours, minutes);
            setTimeText(txtEndTime, endTime);
        }
    }

    /**
     * The picker only gives a time: the date of the stored value is kept, and today is used when
     * nothing is stored. For example 2020-03-05T14:07:00 with 16:30 gives 2020-03-05T16:30:00.
     */
    private String getTimeWithDate(String time, int hours, int minutes) {
        // Fewer than 10 characters means there is no stored date to keep.
        String date = time.length() >= 10 ? time.substring(0, 10)
                : Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd");
        return date + "T" + Utility.convertTwoDigit(hours) + ":" + Utility.convertTwoDigit(minutes) + ":00";
    }

    private boolean validate() {
        if (edtDescription.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter description");
            return false;
        }
        if (startTime.length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select start time");
            return false;
        }
        if (endTime.length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select end time");
            return false;
        }
        // Checks run in order and stop at the first failure, so only one toast is shown. Past this
        // point the status key is never empty.
        if (getStatusKey().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select status");
            return false;
        }
        return true;
    }

    /**
     * The appointment's own status follows the job status chosen here: the completed job statuses
     * complete the appointment, the ones that leave work open make it incomplete. Any other
     * status gives null, which keeps the stored appointment status (a no-show's "20" included).
     */
    private String getAppointmentStatus(String jobStatus) {
        switch (jobStatus) {
            case STATUS_COMPLETED_8:
            case STATUS_COMPLETED_9:
                return STATUS_COMPLETE_APPOINTMENT_STATUS_3;
            case STATUS_IN_COMPLETED_4:
            case STATUS_IN_COMPLETED_5:
            case STATUS_NEED_AUTHORIZATION:
            case STATUS_IN_COMPLETED_10:
                return STATUS_IN_COMPLETE_APPOINTMENT_STATUS_4;
            default:
                return null;
        }
    }

    public void onClickBtnSave() {
        Utility.log(TAG, "Save clicked.");
        if (!validate()) {
            return;
        }
        String description = edtDescription.getText().toString().trim();
        String status = getStatusKey();
        String nextJobCount = edtNextJobCount.getText().toString().trim();

        // The appointment row is marked unsynced (is_sync2) here; the sync reads the job's status
        // and next job count from the Jobs row when it sends the report.
        QueryDatabase.getInstance().updateJobReportDataToJobAppointment(appointmentId, description, startTime, endTime, getAppointmentStatus(status));
        // Runs after the appointment update, which may receive a null status. The job always gets
        // the chosen status key and the trimmed count, even when that count is empty.
        QueryDatabase.getInstance().updateJobStatusAndNextJobCountToJob(jobId, status, nextJobCount);

        MainFragmentActivity.toast(requireActivity(), "Report saved successfully");
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    /**
     * True when a shown value differs from what was loaded. False before the data is loaded.
     */
    public boolean isChanged() {
        // The view is null until onViewCreated, and reportData is null until setData has run.
        if (reportData == null || edtDescription == null) {
            return false;
        }
        // Both sides are trimmed, as on save, so leading or trailing spaces alone do not count as
        // a change.
        if (!edtDescription.getText().toString().trim().equals(Utility.filter(reportData[0]).trim()))
            return true;
        // The times are compared as stored, since only setData and the picker set them.
        if (!startTime.equals(Utility.filter(reportData[1])))
            return true;
        if (!endTime.equals(Utility.filter(reportData[2])))
            return true;
        if (!getStatusKey().equals(loadedStatus))
            return true;
        return !edtNextJobCount.getText().toString().trim().equals(Utility.filter(reportData[4]).trim());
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
