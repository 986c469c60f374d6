/*
 * Dialog that asks for a description of a picked document file and saves it as a new row for a
 * job. newInstance packs the job id and file path into arguments, onCreate reads them back,
 * onViewCreated binds the views and click handlers, and onActivityCreated makes the window
 * background transparent, shows the file name and tints the header strip with the theme colour.
 * Save checks that the description is not blank, inserts a row through QueryDatabase, asks the
 * DocumentFragment found by its tag to reload its list, and closes the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.Random;

/**
 * Dialog for image description
 */
public class DocumentDialogFragment extends DialogFragment
        implements View.OnClickListener, DatabaseTables {

    private static final String TAG = "DocumentDialogFragment";
    private RelativeLayout relStrip;
    private ImageView img;
    private TextView txtImageName;
    private EditText edtDesc;
    private Button btnSave, btnCancel;

    /**
     * Both jobId and path come only from the arguments, so the dialog must be built with
     * newInstance; created through the empty constructor they stay null.
     */
    private String jobId;
    private String path;

    public DocumentDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments are restored when the system recreates the fragment, unlike constructor
     * parameters, which is why onCreate reads the values back from them.
     */
    public static DocumentDialogFragment newInstance(String jobId, String path) {
        DocumentDialogFragment fragment = new DocumentDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
            path = getArguments().getString("path");
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relStrip = view.findViewById(R.id.relStrip);
        img = view.findViewById(R.id.img);
        edtDesc = view.findViewById(R.id.edtDesc);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        txtImageName = view.findViewById(R.id.txtImageName);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "#00000000" has zero alpha, so only the inflated layout's own background is visible
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // setData and setTheme need path from onCreate and the views from onViewCreated, both of
        // which have already run at this point.
        setData();
        setEnable(true);
        setTheme();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                Utility.hideKeyboard(edtDesc);
                dismiss();
                break;

            case R.id.btnSave:
                // On a failed check only the validation toast appears and the dialog stays open,
                // so the user can type a description and press Save again.
                if (checkValidation()) {
                    Utility.hideKeyboard(edtDesc);
                    saveToDatabase();
                }
                break;
        }
    }

    private void setEnable(boolean val) {
    }

    private void setData() {
        // The label shows just the name Utility.getFileName takes from the path, while the full
        // path is what gets stored.
        String fileName = Utility.getFileName(path);
        txtImageName.setText(fileName);
    }

    private void setTheme() {
        String color = PreferenceData.getThemeColor();
        // Color.parseColor throws for a malformed or unknown colour string, so the preference must
        // hold a value it accepts, such as "#FF336699".
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    public boolean checkValidation() {

        String desc;

        // Trimming first makes a whitespace-only entry count as empty: "   " becomes "" with
        // length 0, which triggers the toast.
        desc = edtDesc.getText().toString().trim();
        if (desc.length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter description");
            return false;
        }


        return true;
    }


    public void saveToDatabase() {
        // One timestamp is reused for CreatedDate and sync_date, so both columns of the new row
        // hold the same value.
        String saveDateTime = Utility.getCurrentSyncDateTime();
        String userId = PreferenceData.getUserId();
        String desc = edtDesc.getText().toString().trim();
        int id = generateUniqueId();

        ContentValues cv = new ContentValues();
        cv.put("CallPadHistoryLogId", id);
        // CallPadId is not passed in; it is looked up from the job record using jobId.
        cv.put("CallPadId", QueryDatabase.getInstance().getCallPadIdUsingJobIdFromJobs(jobId));
        cv.put("Document", path);
        cv.put("Note", desc);
        cv.put("JobId", jobId);
        cv.put("CreatedDate", saveDateTime);
        cv.put("CreatedBy", userId);
        // Every row saved here starts with IsNew true and is_sync false, and sync_date_millis
        // holds the current time in epoch milliseconds.
        cv.put("IsNew", true);
        cv.put("is_sync", false);
        cv.put("sync_date", saveDateTime);
        cv.put("sync_date_millis", System.currentTimeMillis());
        QueryDatabase.getInstance().insertToDocumentTable(cv);

        MainFragmentActivity.toast(requireActivity(), "Document added successfully");

        // The list is found by the tag "DocumentFragment" and cast to DocumentFragment; if no
        // fragment has that tag, the row is still saved but no list is refreshed.
        Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("DocumentFragment");
        if (fragment != null)
            ((DocumentFragment) fragment).update();

        // The dialog is dismissed only after the insert and the list refresh have run.
        dismiss();

    }

    /**
     * Draws a random id and keeps drawing recursively until QueryDatabase.checkIdExists reports
     * the value as free for the table and column named in the call.
     */
    private int generateUniqueId() {
        Random r = new Random();
        // nextInt(2147483646) returns a value from 0 to 2147483645 inclusive, so the id is never
        // negative.
        int value = r.nextInt(2147483646);
        value = Utility.getInt(String.valueOf(value));

        if (QueryDatabase.getInstance().checkIdExists("PartOrdersQueue", "PartOrderQueueId", String.valueOf(value)))
            value = generateUniqueId();

        return value;
    }
}
