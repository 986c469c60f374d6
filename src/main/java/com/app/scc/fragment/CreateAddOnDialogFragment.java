/*
 * A dialog that creates an add-on for a job from a problem description and billing notes.
 * newInstance stores the job, appointment and customer ids as arguments, and onCreate reads them
 * back; the top strip takes the theme colour from preferences. Save validates both fields, hides
 * the keyboard and sends the add-on request on a network task. The response is parsed in the
 * background, and on success the host activity's fullSyncRequestAfterCreateAddOn runs before the
 * dialog closes. Cancel and a failed request both close the dialog as well.
 */
package com.app.scc.fragment;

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

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.jsonparser.ParserCreateAddon;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.Random;

public class CreateAddOnDialogFragment extends DialogFragment implements View.OnClickListener,
        DatabaseTables {

    private static final String TAG = CreateAddOnDialogFragment.class.getSimpleName();

    /**
     * Request code that both network callbacks check before they parse or handle a response.
     */
    private static final int REQ_CREATE_ADD_ON = 1001;

    private EditText edtProblemDescription, edtBillingNotes;
    private Button btnCancel, btnSave;
    private RelativeLayout relStrip;
    private String jobId, appointmentId, custId;

    public CreateAddOnDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the dialog with the three ids in its arguments bundle, which the framework keeps
     * when it recreates the fragment, unlike fields set by hand.
     */
    public static CreateAddOnDialogFragment newInstance(String jobId,
                                                        String appointmentId, String custId) {
        CreateAddOnDialogFragment frag = new CreateAddOnDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        args.putString("appointmentId", appointmentId);
        args.putString("custId", custId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three ids stay null.
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
            custId = getArguments().getString("custId");
            appointmentId = getArguments().getString("appointmentId");
        }
        // Set in onCreate, before the dialog is built, so the AppThemeDialog style applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    /**
     * Inflates the dialog layout.
     *
     * @param inflater           The LayoutInflater object used to inflate the XML layout
     * @param container          The parent view
     * @param savedInstanceState Previously saved state
     * @return the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_add_on_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get field from view
        super.onViewCreated(view, savedInstanceState);

        relStrip = view.findViewById(R.id.relStrip);
        edtBillingNotes = view.findViewById(R.id.edtBillingNotes);
        edtProblemDescription = view.findViewById(R.id.edtProblemDescription);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Invoked when activity gets created.
     *
     * @param savedInstanceState bundle object containing the previously saved data
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so relStrip is already bound when setTheme colours it.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#00000000")));
        setTheme();
    }

    /**
     * Called when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Invoked when a view gets clicked. The action performed is chosen by view id.
     *
     * @param view which is clicked
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnSave:
                if (checkValidation()) {
                    // If validation fails, a toast shows and the dialog stays open with its input.
                    Utility.hideKeyboard(getView());
                    callCreateAddOn();
                }
                break;

            case R.id.btnCancel:
                // Hides the keyboard through the billing notes field and closes without sending
                // anything.
                Utility.hideKeyboard(edtBillingNotes);
                dismiss();
                break;
        }
    }

    private void setTheme() {
        // Color.parseColor throws IllegalArgumentException if the stored value is not a colour
        // string it accepts, such as #RRGGBB.
        String color = PreferenceData.getThemeColor();
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Both fields are trimmed before the length check, so input of only spaces fails. The
     * description is checked first, and at most one toast shows.
     */
    public boolean checkValidation() {

        if (edtProblemDescription.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter problem description");
            return false;
        } else if (edtBillingNotes.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing notes");
            return false;
        }
        return true;
    }

    /**
     * Draws a random int from 0 to Integer.MAX_VALUE minus 2. While that id is already found in
     * the PartOrderQueueId column of PartOrdersQueue, it draws again by recursion, adding one
     * stack frame per collision.
     */
    private int generateUniqueId() {
        Random mRandom = new Random();
        int id = Utility.getInt(String.valueOf(mRandom.nextInt(Integer.MAX_VALUE - 1)));
        boolean isExist = QueryDatabase.getInstance()
                .checkIdExists("PartOrdersQueue", "PartOrderQueueId", String.valueOf(id));
        if (isExist) {
            return generateUniqueId();
        } else {
            return id;
        }
    }

    /**
     * Api call.
     */
    public void callCreateAddOn() {
        // With no connection, only a toast shows and the dialog stays open.
        if (!Utility.checkInternetConnection(requireActivity())) {
            MainFragmentActivity.toast(requireActivity(), R.string.internet_conn_required);
            return;
        }
        String description = edtProblemDescription.getText().toString().trim();
        String billingNotes = edtBillingNotes.getText().toString().trim();

        NetworkTask mNetworkTask = new NetworkTask(requireActivity());
        mNetworkTask.setIsMultipart(false);

        NetworkParam param = new NetworkParam();
        // The parameters combine the ids read in onCreate with the trimmed text of both fields.
        mNetworkTask.setListParams(param
                .getAddOnParam(jobId, appointmentId, custId, description, billingNotes));
        mNetworkTask.setmCallback(new AsyncTaskCompleteListener() {
            @Override
            public ClsNetworkResponse doBackGround(ClsNetworkResponse result) {
                // Parsing runs only for a successful response with a body; any other response
                // reaches onTaskComplete unchanged.
                if (result.isSuccess() && result.getResult_String() != null) {
                    if (result.getRequestCode() == REQ_CREATE_ADD_ON) {
                        ParserCreateAddon parser = new ParserCreateAddon(result);
                        result = parser.parse();
                    }
                }
                return result;
            }

            @Override
            public void onTaskComplete(ClsNetworkResponse result) {
                if (result.getRequestCode() == REQ_CREATE_ADD_ON) {
                    // The progress dialog is dismissed first in both outcomes. On failure, the
                    // response's display message is shown before the dialog closes.
                    ProgressDialogUtility.dismiss();
                    if (result.isSuccess()) {
                        // This cast requires the host activity to be a MainFragmentActivity.
                        MainFragmentActivity act = (MainFragmentActivity) requireActivity();
                        act.fullSyncRequestAfterCreateAddOn();
                        dismiss();
                    } else {
                        MainFragmentActivity.toast(requireActivity(), result.getDispMessage());
                        dismiss();
                    }
                }
            }
        });
        mNetworkTask.execute(NetworkParam.METHOD_CREATE_ADD_ON,
                String.valueOf(REQ_CREATE_ADD_ON), true);
    }
}
