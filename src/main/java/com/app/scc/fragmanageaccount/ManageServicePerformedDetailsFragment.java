package com.app.scc.fragmanageaccount;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.dialog.TimePickerFragment;
import com.app.scc.interfaces.TimeChooserInterface;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.utility.Utility;

import java.util.Calendar;
import java.util.Random;

/**
 * Adds a service performed to an invoice, or edits one, with its start time, end time and
 * description. A null ClsServicePerformed means a new entry. For a new invoice the entry lives in
 * ManageAccountingDetailsFragment's list until the invoice is saved; for a stored invoice it is
 * written to JobServicePerformed and uploaded by the next sync.
 */
public class ManageServicePerformedDetailsFragment extends Fragment
        implements View.OnClickListener, TimeChooserInterface, DatabaseTables {

    /**
     * Tag for the log line written when save is tapped.
     */
    private static final String TAG = "ManageServicePerformedDetailsFragment";
    /**
     * Times are stored in this pattern, the one ServicePerformedAdapter reads.
     */
    private static final String DATE_FORMAT_DB = "yyyy-MM-dd'T'HH:mm:ss";

    private TextView txtStartTime, txtEndTime;
    private EditText edtDesc;
    private Button btnSave, btnCancel;

    /**
     * Null for a new entry. When set for a new invoice, this is the object held in the parent's
     * list.
     */
    private ClsServicePerformed clsServicePerformed;
    private String invoiceId;
    private String jobId;

    /**
     * The times as they will be stored (DATE_FORMAT_DB); empty until one is picked.
     */
    private String startTime = "", endTime = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_performed_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtStartTime = view.findViewById(R.id.txtStartTime);
        txtEndTime = view.findViewById(R.id.txtEndTime);
        edtDesc = view.findViewById(R.id.edtDesc);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Service Performed");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setData() {
        // A new entry leaves all fields empty.
        if (clsServicePerformed == null) {
            return;
        }
        startTime = Utility.filter(clsServicePerformed.getStartTime());
        endTime = Utility.filter(clsServicePerformed.getEndTime());
        edtDesc.setText(Utility.filter(clsServicePerformed.getDesc()));
        showTimes();
    }

    /**
     * The start shows its date and time, the end only its time, as the service performed list
     * shows them.
     */
    private void showTimes() {
        // A start of "...T14:30:00" shows its date then "14:30"; an end shows only "14:30".
        txtStartTime.setText(Utility.isEmpty(startTime) ? "" : Utility.convertDateToFormat(startTime, DATE_FORMAT_DB, "dd MMM yyyy HH:mm", false));
        txtEndTime.setText(Utility.isEmpty(endTime) ? "" : Utility.convertDateToFormat(endTime, DATE_FORMAT_DB, "HH:mm", false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtStartTime) {
            openTimePicker(R.id.txtStartTime, startTime);
        } else if (id == R.id.txtEndTime) {
            // With no end yet, the end picker opens on the start time.
            openTimePicker(R.id.txtEndTime, Utility.isNotEmpty(endTime) ? endTime : startTime);
        } else if (id == R.id.btnSave) {
            onClickBtnSave();
        } else if (id == R.id.btnCancel) {
            Utility.hideKeyboard(edtDesc);
            ((MainFragmentActivity) requireActivity()).goBack();
        }
    }

    /**
     * Opens on the given stored time, or on the current time when there is none.
     */
    private void openTimePicker(int resourceId, String time) {
        // Index 0 holds the hour and index 1 the minute, in the order TimePickerFragment is given
        // them.
        int[] fromTime = new int[2];
        // The stored value looks like "2024-03-05T14:30:00", so hour and minute sit at 11-16.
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
        // Shown on the child manager so the dialog belongs to this fragment. onTimeSet receives
        // the resource id back to tell start from end.
        timePickerFragment.show(getChildFragmentManager(), "TimePickerFragment");
    }

    /**
     * The last argument is the resource id given to TimePickerFragment. Both times fall on the day
     * of the start time, which is the entry's own day or, for a new entry, today.
     */
    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes, int resourceId) {
        // Seconds are always :00. Hour 9 and minute 5 give "T09:05:00".
        String time = "T" + Utility.convertTwoDigit(hours) + ":" + Utility.convertTwoDigit(minutes) + ":00";
        if (resourceId == R.id.txtStartTime) {
            // getDay still reads the old start here, so the start keeps its day, or today for a
            // new entry.
            startTime = getDay() + time;
            // The end keeps its time and moves to the start's day.
            if (endTime.length() > 10) {
                // substring(10) keeps "THH:mm:ss", so only the day part changes.
                endTime = getDay() + endTime.substring(10);
            }
        } else if (resourceId == R.id.txtEndTime) {
            endTime = getDay() + time;
        }
        showTimes();
    }

    /**
     * @return "yyyy-MM-dd" of the start time, or of today when no start time is set
     */
    private String getDay() {
        if (startTime.length() >= 10) {
            return startTime.substring(0, 10);
        }
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence the +1.
        return cal.get(Calendar.YEAR) + "-" + Utility.convertTwoDigit(cal.get(Calendar.MONTH) + 1) + "-"
                + Utility.convertTwoDigit(cal.get(Calendar.DATE));
    }

    public void onClickBtnSave() {
        if (!validate()) return;
        Utility.hideKeyboard(edtDesc);
        Utility.log(TAG, "Save clicked");

        // New or not depends only on whether an entry was passed in.
        boolean isNew = clsServicePerformed == null;
        String desc = edtDesc.getText().toString().trim();
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // An entry of the parent's list is changed in place; a new one is added to that list
            // and saved with the invoice by saveAllData.
            if (isNew) {
                clsServicePerformed = new ClsServicePerformed();
                // The id is drawn from the JobServicePerformed id range, as generateUniqueId
                // checks that column.
                clsServicePerformed.setServicePerformedId(String.valueOf(generateUniqueId()));
                clsServicePerformed.setNew(true);
            }
            clsServicePerformed.setStartTime(startTime);
            clsServicePerformed.setEndTime(endTime);
            clsServicePerformed.setDesc(desc);
            // An edited entry is already in the parent's list by reference. Only a new one is
            // added.
            if (isNew) {
                Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
                if (fragment != null) {
                    ((ManageAccountingDetailsFragment) fragment).listServicePerformeds.add(clsServicePerformed);
                }
            }
        } else {
            ContentValues contentValues = new ContentValues();
            // An edit reuses the entry's own id.
            contentValues.put("ServicePerformedId", isNew ? String.valueOf(generateUniqueId()) : clsServicePerformed.getServicePerformedId());
            contentValues.put("StartTime", startTime);
            contentValues.put("EndTime", endTime);
            contentValues.put("Description", desc);
            contentValues.put("InvoiceId", invoiceId);
            // Set by setJobId before the screen is shown.
            contentValues.put("JobId", jobId);
            // Only a new row is marked IsNew, so the sync sends it as an insert; an edited row
            // keeps its own flag.
            if (isNew) {
                contentValues.put("IsNew", true);
                contentValues.put("IsDeleted", false);
            }
            // Marks the row as not yet uploaded.
            contentValues.put("is_sync", false);
            contentValues.put("sync_date", Utility.getCurrentSyncDateTime());
            contentValues.put("sync_date_millis", System.currentTimeMillis());
            // The same call serves a new row and an edit.
            QueryDatabase.getInstance().updateServicePerformedDataToJobAppointment(contentValues);
        }

        ManageAccountingDetailsFragment.isChanged = true;
        MainFragmentActivity.toast(requireActivity(), isNew ? "Service Performed added successfully" : "Service Performed updated successfully");
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    private boolean validate() {
        // Checks run in order and stop at the first failure, so only one toast shows. An end equal
        // to the start passes.
        if (startTime.isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select start time");
            return false;
        } else if (endTime.isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select end time");
            return false;
        } else if (endTime.compareTo(startTime) < 0) {
            // Both share the DATE_FORMAT_DB pattern, so text order is time order.
            MainFragmentActivity.toast(requireActivity(), "End time must be after start time");
            return false;
        } else if (edtDesc.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter description");
            return false;
        }
        return true;
    }

    /**
     * Picks a random id not yet used in JobServicePerformed, the way the other screens make local
     * ids for rows not yet synced.
     */
    private int generateUniqueId() {
        Random r = new Random();
        // nextInt(Integer.MAX_VALUE - 1) gives 0 to Integer.MAX_VALUE - 2. Each clash recurses.
        int id = Utility.getInt(String.valueOf(r.nextInt(Integer.MAX_VALUE - 1)));
        if (QueryDatabase.getInstance().checkIdExists("JobServicePerformed", "ServicePerformedId", String.valueOf(id))) {
            return generateUniqueId();
        }
        return id;
    }

    /**
     * Compares the fields with the entry being edited; a new entry counts as changed once any
     * field is filled. False before the views exist.
     */
    public boolean isChanged() {
        // edtDesc is null until onViewCreated has run.
        if (edtDesc == null) {
            return false;
        }
        String desc = edtDesc.getText().toString().trim();
        if (clsServicePerformed == null) {
            // With nothing loaded, any filled field counts as a change.
            return Utility.isNotEmpty(startTime) || Utility.isNotEmpty(endTime) || Utility.isNotEmpty(desc);
        }
        return !startTime.equals(Utility.filter(clsServicePerformed.getStartTime()))
                || !endTime.equals(Utility.filter(clsServicePerformed.getEndTime()))
                || !desc.equals(Utility.filter(clsServicePerformed.getDesc()));
    }

    public void setClsServicePerformed(ClsServicePerformed clsServicePerformed) {
        this.clsServicePerformed = clsServicePerformed;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
