/*
 * Collects a short note in a dialog and stores it as a sticky-note row in the local call-pad
 * history log for one job appointment. newInstance packs the job, appointment and customer ids
 * into arguments that onCreate reads back, so the dialog must be built through it to have those
 * ids. Save validates the text, writes the row marked unsynced, refreshes any DocumentFragment on
 * screen and closes. Cancel only hides the keyboard and closes. The header strip takes its color
 * from the saved theme preference.
 */
package com.app.scc.fragment;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.Random;

public class StickyNoteDialogFragment extends DialogFragment implements View.OnClickListener, DatabaseTables {
    private static final String TAG = "StickyNoteDialogFragment";

    private String jobId, custId, appointmentId;

    private RelativeLayout relStrip;
    private EditText edtDesc;
    private Button btnSave, btnCancel;

    public StickyNoteDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments survive recreation of the fragment, unlike constructor parameters, so the ids
     * travel in a Bundle under the same keys onCreate reads.
     */
    public static StickyNoteDialogFragment newInstance(String jobId, String appointmentId, String custId) {
        StickyNoteDialogFragment fragment = new StickyNoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        args.putString("appointmentId", appointmentId);
        args.putString("custId", custId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
            custId = getArguments().getString("custId");
            appointmentId = getArguments().getString("appointmentId");
        }
        // The style must be set here, before the dialog is built, for R.style.AppThemeDialog to
        // apply to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticky_notes_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relStrip = view.findViewById(R.id.relStrip);
        edtDesc = view.findViewById(R.id.edtDesc);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fully transparent window background lets the inflated layout's own shape show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setTheme();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Hiding the keyboard before dismiss keeps it from staying up after the dialog's edit
        // field is gone.
        switch (v.getId()) {
            case R.id.btnCancel:
                Utility.hideKeyboard(edtDesc);
                dismiss();
                break;
            case R.id.btnSave:
                if (checkValidation()) {
                    Utility.hideKeyboard(edtDesc);
                    saveToDatabase();
                }
                break;
        }
    }

    private void setTheme() {
        String color = PreferenceData.getThemeColor();
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Whitespace-only input counts as empty: "   " trims to length 0, so a toast is shown, false
     * is returned and nothing is saved.
     */
    public boolean checkValidation() {
        if (edtDesc.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter sticky note");
            return false;
        }
        return true;
    }

    public void saveToDatabase() {
        String desc = edtDesc.getText().toString().trim();
        int id = generateUniqueId();

        ContentValues contentValues = new ContentValues();
        // The primary key is a random int chosen here, not assigned by the database; see
        // generateUniqueId.
        contentValues.put("CallPadHistoryLogId", id);
        contentValues.put("JobAppointmentId", appointmentId);
        contentValues.put("JobId", jobId);
        // The call pad id is looked up from the job, so the note attaches to the same call pad as
        // its job.
        contentValues.put("CallPadId", QueryDatabase.getInstance().getCallPadIdUsingJobIdFromJobs(jobId));
        String currentDate = Utility.getCurrentDateTimeForStickeyNote();
        contentValues.put("DateTime", currentDate);
        contentValues.put("Note", desc);
        contentValues.put("IsStickyNote", true);
        contentValues.put("CreatedBy", PreferenceData.getUserId());
        String name = Utility.filter(QueryDatabase.getInstance().getNameFromUser(PreferenceData.getUserId()));
        contentValues.put("CreatedByName", name);
        contentValues.put("CreatedDate", currentDate);

        // New rows are flagged unsynced, and the sync time is recorded both as formatted text and
        // as epoch milliseconds.
        contentValues.put("is_sync", false);
        contentValues.put("sync_date", Utility.getCurrentSyncDateTime());
        contentValues.put("sync_date_millis", System.currentTimeMillis());

        // Open, insert and close run in this order on the shared QueryDatabase singleton, and the
        // insert needs the database open.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToCallPadHistoryLogsTable(contentValues);
        QueryDatabase.getInstance().closeDb();
        MainFragmentActivity.toast(requireActivity(), "Sticky note added successfully");
        // Only a DocumentFragment found under that tag is refreshed. If none is found, the note is
        // still saved and the dialog simply closes.
        Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("DocumentFragment");
        if (fragment != null) {
            ((DocumentFragment) fragment).update();
        }
        dismiss();
    }

    /**
     * Picks a value from 0 to Integer.MAX_VALUE - 2, since nextInt's bound is exclusive, and
     * passes it through a string and Utility.getInt. It then checks the value against
     * PartOrderQueueId in the PartOrdersQueue table. On a hit it recurses for a new value, so it
     * returns only a value not found there.
     */
    private int generateUniqueId() {
        Random rand = new Random();
        int value = Utility.getInt(String.valueOf(rand.nextInt(Integer.MAX_VALUE - 1)));
        boolean exists = QueryDatabase.getInstance().checkIdExists("PartOrdersQueue", "PartOrderQueueId", String.valueOf(value));
        if (exists) {
            value = generateUniqueId();
        }
        return value;
    }

}
