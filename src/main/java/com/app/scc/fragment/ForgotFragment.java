/*
 * Requests a password reset for an email address. The button checks that the field is non-empty
 * and that a connection exists. It then posts to the forgot-password method without the stored
 * token, using an anonymous listener that parses the reply with ParserForgotPswd. On success the
 * server's message is shown and the screen goes back; on failure only the message is shown. The
 * logo and input area are sized to logoWidth, which the caller sets, and are resized again on
 * configuration changes.
 */
package com.app.scc.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.jsonparser.ParserForgotPswd;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

public class ForgotFragment extends Fragment implements View.OnClickListener {

    private static final int REQ_FORGOT_PSWD = 1;
    private EditText edtEmail, edtPassword;
    private Button btnSend;
    /**
     * Must be set through setLogoWidth before the view is created. Left at 0, both the logo and
     * the input area get a width of 0 px.
     */
    private int logoWidth = 0;

    public int getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }

    public ForgotFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtEmail = view.findViewById(R.id.edtEmail);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        setLandscapeViewWidth(view);
    }

    /**
     * Sizes the logo and the user input area to the logo width.
     */

    private void setLandscapeViewWidth(View view) {
        RelativeLayout rlMainLayout = view.findViewById(R.id.realtiveUserInputView);
        ImageView imgLogo = view.findViewById(R.id.imgLogo);
        // New LayoutParams replace the ones from the layout file, so any margins or gravity set
        // there on these two views are dropped.
        imgLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        rlMainLayout.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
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
            case R.id.btnSend:
                if (validate()) {
                    callForgotPswd();
                }
                break;
        }

    }

    private boolean validate() {
        // Only rejects empty raw text. There is no format check here, and text made only of spaces
        // passes, though it is sent trimmed.
        if (edtEmail.getText().toString().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter email address");
            return false;
        } else return true;
    }

    private void callForgotPswd() {
        // Returns before a task is built, so no progress dialog or request starts while offline.
        if (!Utility.checkInternetConnection(requireActivity())) {
            MainFragmentActivity.toast(requireActivity(), "Internet connection required");
            return;
        }
        NetworkTask networkTask = new NetworkTask(requireActivity());
        // The request is sent without the stored token.
        networkTask.setIsRequireToken(false);
        networkTask.setIsMultipart(false);
        networkTask.setmCallback(new AsyncTaskCompleteListener() {
            @Override
            public ClsNetworkResponse doBackGround(ClsNetworkResponse response) {
                // Only a successful response with a body is parsed. Anything else is passed on as
                // it came.
                if (response.isSuccess() && response.getResult_String() != null) {
                    if (response.getRequestCode() == REQ_FORGOT_PSWD) {
                        return new ParserForgotPswd(response).parse();
                    }
                }
                return response;
            }

            @Override
            public void onTaskComplete(ClsNetworkResponse response) {
                if (response.getRequestCode() == REQ_FORGOT_PSWD) {
                    // Dismissed before the isAdded check, so the progress dialog is cleared even
                    // when the screen has gone.
                    ProgressDialogUtility.dismiss();
                    // A screen recreated or left meanwhile has no activity to report to.
                    if (!isAdded()) return;
                    if (response.isSuccess()) {
                        // On success the server's message is shown, then goBack leaves this
                        // screen.
                        MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
                        ((MainFragmentActivity) requireActivity()).goBack();
                    } else MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
                }
            }
        });
        String email = edtEmail.getText().toString().trim();
        String token = PreferenceData.getToken();
        networkTask.setListParams(new NetworkParam().getForgotPswdParam(email));
        String url_main_login_forgot_password = NetworkParam.METHOD_FORGOT_PSWD;

        // The request code 1 is what lets onTaskComplete recognise this response.
        networkTask.execute(url_main_login_forgot_password, String.valueOf(REQ_FORGOT_PSWD), true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles configuration changes itself. It reapplies logoWidth
        // as it currently stands, so a caller that wants a new width must set it first.
        setLandscapeViewWidth(getView());
    }
}
