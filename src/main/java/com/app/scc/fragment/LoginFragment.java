package com.app.scc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.interfaces.CallBack;
import com.app.scc.jsonparser.ParserLogin;
import com.app.scc.model.ClsCompany;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.sync.SyncAtLogin;
import com.app.scc.utility.MyFragmentPauseHandler;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

/**
 * Signs the user in, stores the session and the default company, runs the first sync and then
 * opens the appointment list, or the change-password screen for a user who still has to change it.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Both callbacks check this code, so a response carrying another request code is ignored.
     */
    private static final int REQ_LOGIN = 1;

    /**
     * Static so that a screen switch posted by the first sync while the activity is paused is kept
     * and run on the next resume, also by a LoginFragment created again after a rotation.
     */
    private static final MyFragmentPauseHandler pauseHandler = new MyFragmentPauseHandler();

    //Views
    private EditText edtEmail, edtPassword;
    private CheckBox chkRemember;
    private Button btnLogin;
    private TextView txtForgotPassword;
    /**
     * Width in pixels of the logo and the input area, also handed to ForgotFragment, which needs it
     * before its view is created.
     */
    private int logoWidth = 0;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPassword = view.findViewById(R.id.edtPassword);
        chkRemember = view.findViewById(R.id.chkRemember);
        btnLogin = view.findViewById(R.id.btnLogin);
        txtForgotPassword = view.findViewById(R.id.txtForgotPassword);
        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        // Prefills the last remembered account
        if (PreferenceData.getBoolean(PreferenceData.PREF_IS_REMEMBER)) {
            edtEmail.setText(Utility.filter(PreferenceData.getString(PreferenceData.PREF_EMAIL)));
            edtPassword.setText(Utility.filter(PreferenceData.getString(PreferenceData.PREF_PSWD)));
            chkRemember.setChecked(true);
        }

        // The same width in both orientations: a share of the shorter screen side.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1080 x 1920 screen gives 1080 * 0.8 = 864 pixels in either orientation.
        logoWidth = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
        setLandscapeViewWidth(view);
    }

    /**
     * Sizes the logo and the user input area to the logo width.
     */
    private void setLandscapeViewWidth(View view) {
        RelativeLayout rlMainLayout = view.findViewById(R.id.realtiveUserInputView);
        ImageView imgLogo = view.findViewById(R.id.imgLogo);
        imgLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        rlMainLayout.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is set before resume, so queued screen switches run against the current
        // activity and not one destroyed by a rotation.
        pauseHandler.setActivity(requireActivity());
        pauseHandler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Messages sent from now on are held until the next onResume.
        pauseHandler.pause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if (validate()) {
                    Utility.hideKeyboard(v);
                    callLogin();
                }
                break;
            case R.id.txtForgotPassword:
                ForgotFragment forgotFragment = new ForgotFragment();
                forgotFragment.setLogoWidth(logoWidth);
                ((MainFragmentActivity) requireActivity()).switchFragment(forgotFragment, "ForgotFragment", true);
                break;
        }
    }

    //**********************************// Validate //**********************************//
    private boolean validate() {
        // This only checks for empty fields. The values are trimmed when they are sent and stored.
        if (edtEmail.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter email address");
            return false;
        } else if (edtPassword.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter password");
            return false;
        }
        return true;
    }

    //**********************************// Api Call //**********************************//
    private void callLogin() {
        if (!Utility.checkInternetConnection(requireActivity())) {
            MainFragmentActivity.toast(requireActivity(), "Internet connection required");
            return;
        }
        NetworkTask networkTask = new NetworkTask(requireActivity());
        // Sent without a login token, since the user has none yet.
        networkTask.setIsRequireToken(false);
        networkTask.setIsMultipart(false);
        networkTask.setmCallback(new AsyncTaskCompleteListener() {
            @Override
            public ClsNetworkResponse doBackGround(ClsNetworkResponse response) {
                // Parsing runs only for a successful response that has a body. Any other response
                // goes to onTaskComplete unchanged.
                if (response.isSuccess() && response.getResult_String() != null) {
                    if (response.getRequestCode() == REQ_LOGIN) {
                        return new ParserLogin(response).parse();
                    }
                }
                return response;
            }

            @Override
            public void onTaskComplete(ClsNetworkResponse response) {
                if (response.getRequestCode() == REQ_LOGIN) {
                    // The progress dialog is dismissed on both success and failure, before a toast
                    // or the next step.
                    ProgressDialogUtility.dismiss();
                    if (response.isSuccess()) {
                        onLoginSuccess(response.isPasswordChanged());
                    } else {
                        // A wrong email or password shows the server's Message.
                        MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
                    }
                }
            }
        });
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        networkTask.setListParams(new NetworkParam().getLoginParam(email, password));
        networkTask.execute(NetworkParam.METHOD_LOGIN, String.valueOf(REQ_LOGIN), true);
    }

    /**
     * ParserLogin has stored the token, the user id, the user and the company tables. What it leaves
     * is stored here: the remembered account and the default company. The logged-in flag is set
     * only once the first sync has passed.
     */
    private void onLoginSuccess(final boolean isPasswordChanged) {
        // The trimmed values are remembered. Unchecking clears both, so the next start shows empty
        // fields.
        if (chkRemember.isChecked()) {
            PreferenceData.storeValue(PreferenceData.PREF_IS_REMEMBER, true);
            PreferenceData.storeValue(PreferenceData.PREF_EMAIL, edtEmail.getText().toString().trim());
            PreferenceData.storeValue(PreferenceData.PREF_PSWD, edtPassword.getText().toString().trim());
        } else {
            PreferenceData.storeValue(PreferenceData.PREF_IS_REMEMBER, false);
            PreferenceData.storeValue(PreferenceData.PREF_EMAIL, "");
            PreferenceData.storeValue(PreferenceData.PREF_PSWD, "");
        }

        // This must come before the sync, since callMasterData reads the company id stored here.
        setDefaultCompany();
        startSyncAtLogin(isPasswordChanged);
    }

    /**
     * Stores the user's default company (UserCompanies.IsDefaultCompany) as the current company.
     * ParserLogin has just written this user's UserCompanies rows, so the newest default row is
     * theirs; the name comes from the Companies table, which holds only this login's companies.
     */
    private void setDefaultCompany() {
        String companyId = QueryDatabase.getInstance().getColumnFromTable("CompanyId", "UserCompanies",
                "IsDefaultCompany = 1 ORDER BY sync_date_millis DESC, _id DESC");
        Utility.log(TAG, "Default company id : " + companyId);
        // An empty id leaves the stored company id and name as they were. No matching company row
        // leaves the name unchanged.
        if (Utility.isNotEmpty(companyId)) {
            PreferenceData.setCompanyId(companyId);
            for (ClsCompany clsCompany : QueryDatabase.getInstance().getCompanyData()) {
                if (companyId.equalsIgnoreCase(clsCompany.getCompanyId())) {
                    PreferenceData.setCompanyName(clsCompany.getCompanyName());
                    break;
                }
            }
        }
    }

    /**
     * The first full sync. On success the screen switch goes through the pause handler, so it is
     * not lost when the activity is paused while the sync runs.
     */
    private void startSyncAtLogin(final boolean isPasswordChanged) {
        SyncAtLogin syncAtLogin = new SyncAtLogin(requireActivity());
        syncAtLogin.setCallBack(new CallBack() {
            @Override
            public void onCall(Object object) {
                // Any status other than SUCCESS ends here with no screen switch.
                String status = Utility.filter((String) object);
                // SyncAtLogin has already shown its toast for a failed sync or an expired token;
                // the user stays on this screen.
                if (status.equalsIgnoreCase(SyncAtLogin.SUCCESS)) {
                    if (getActivity() instanceof MainFragmentActivity) {
                        ((MainFragmentActivity) getActivity()).setMailCountInTextView();
                    }
                    // The login's company is recorded under the "_old" keys only after a
                    // successful first sync.
                    PreferenceData.storeValue("pref_company_id_old", PreferenceData.getCompanyId());
                    PreferenceData.storeValue("pref_company_name_old", PreferenceData.getString("pref_company_name"));
                    // This stores the time of the successful login sync in milliseconds.
                    PreferenceData.storeValue("pref_time", System.currentTimeMillis());
                    Message msg = pauseHandler.obtainMessage();
                    if (isPasswordChanged) {
                        PreferenceData.storeValue("pref_is_logged_in", true);
                        msg.obj = "ManageAppointmentFragment";
                    } else {
                        // Not logged in yet: after the change, back returns here to sign in
                        // with the new password.
                        msg.obj = "ChangePasswordFragment";
                    }
                    pauseHandler.sendMessage(msg);
                }
            }
        });
        // Like MainFragmentActivity.startSync: the local tables are wiped only when nothing is
        // waiting to be uploaded.
        if (!QueryDatabase.getInstance().checkForSync()) {
            QueryDatabase.getInstance().deleteAllRecords();
        }
        // The user id comes from ParserLogin and the company id from setDefaultCompany above.
        syncAtLogin.callMasterData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
    }
}
