/*
 * Lets the user change a password by email. A submit click validates the three fields, then sends
 * the trimmed email and new password on a background network task. The response is parsed off the
 * main thread in doBackGround and handled in onTaskComplete. That callback dismisses the progress
 * dialog, shows the response's display message, and leaves the screen only on success.
 */
package com.app.scc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.jsonparser.ParserChangePswd;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code sent with the call and checked in both callbacks, so only this request's
     * response is parsed and handled.
     */
    private static final int REQ_CHANGE_PSWD = 1;

    //Views
    private EditText edtEmail, edtNewPswd, edtConfirmPswd;
    private Button btnSubmit;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edtEmail = view.findViewById(R.id.edtEmail);
        edtNewPswd = view.findViewById(R.id.edtNewPswd);
        edtConfirmPswd = view.findViewById(R.id.edtConfirmPswd);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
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
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // The network call starts only when every check in validate passes.
            if (validate()) {
                callChangePswd();
            }
        }
    }

    //**********************************// Validate //**********************************//
    private boolean validate() {
        // Checks run in order and stop at the first failure, so at most one toast shows: email,
        // new password, confirmation, then equality. They test raw text, so a field of only spaces
        // passes, and "abc " against "abc" fails the match even though both trim to the same value
        // before sending.
        if (edtEmail.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter email address");
            return false;
        } else if (edtNewPswd.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter new password");
            return false;
        } else if (edtConfirmPswd.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter confirm password");
            return false;
        } else if (!edtConfirmPswd.getText().toString().equals(edtNewPswd.getText().toString())) {
            MainFragmentActivity.toast(requireActivity(), "Password do not match!");
            return false;
        }
        return true;
    }

    //**********************************// Api Call //**********************************//
    private void callChangePswd() {
        // With no connection, the request is never built and only a toast is shown.
        if (!Utility.checkInternetConnection(requireActivity())) {
            MainFragmentActivity.toast(requireActivity(), R.string.internet_conn_required);
            return;
        }

        NetworkTask mNetworkTask = new NetworkTask(requireActivity());
        mNetworkTask.setIsMultipart(false);
        mNetworkTask.setmCallback(new AsyncTaskCompleteListener() {
            @Override
            public ClsNetworkResponse doBackGround(ClsNetworkResponse result) {
                // Parsing runs only for a successful response with a body. Any other response
                // reaches onTaskComplete unchanged.
                if (result.isSuccess() && result.getResult_String() != null) {
                    if (result.getRequestCode() == REQ_CHANGE_PSWD) {
                        ParserChangePswd parser = new ParserChangePswd(result);
                        result = parser.parse();
                    }
                }
                return result;
            }

            @Override
            public void onTaskComplete(ClsNetworkResponse result) {
                if (result.getRequestCode() == REQ_CHANGE_PSWD) {
                    // The progress dialog is dismissed before the isAdded check, so it is closed
                    // even when the fragment is gone.
                    ProgressDialogUtility.dismiss();
                    // A screen recreated or left meanwhile has no activity to report to.
                    if (!isAdded()) return;
                    if (result.isSuccess()) {
                        // On success the message is shown and goBack leaves this screen; on
                        // failure the form stays for another try.
                        MainFragmentActivity.toast(requireActivity(), result.getDispMessage());
                        ((MainFragmentActivity) requireActivity()).goBack();
                    } else {
                        MainFragmentActivity.toast(requireActivity(), result.getDispMessage());
                    }
                }
            }
        });

        // Both values are trimmed here, so leading and trailing spaces are not sent.
        String email = edtEmail.getText().toString().trim();
        String newPswd = edtNewPswd.getText().toString().trim();

        NetworkParam param = new NetworkParam();
        mNetworkTask.setListParams(param.getChangePswdParam(email, newPswd));
        mNetworkTask.execute(NetworkParam.METHOD_CHANGE_PSWD,
                String.valueOf(REQ_CHANGE_PSWD), true);
    }
}
