/*
 * Collects a payment amount for a job in a dialog and starts one of two payment paths. On OK the
 * amount is checked, then the job record's iWallet flag decides the path. iWallet jobs get a
 * confirmation alert that fires a deep-link intent through ReceivePaymentPopupFragment's launcher.
 * Other jobs go to a network request whose background step parses the reply with
 * ParserCayanPayment and whose completion opens PaymentWebviewFragment with the returned transport
 * key and order number. jobId comes from the arguments, while the other inputs come from setters
 * that callers must use before the view is built.
 */
package com.app.scc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.jsonparser.ParserCayanPayment;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

public class PaymentDialogFragment extends DialogFragment implements View.OnClickListener, AsyncTaskCompleteListener {
    /**
     * Request code sent to NetworkTask as a string and matched against result.getRequestCode() in
     * doBackGround and onTaskComplete, so only this request's replies are parsed and handled.
     */
    private static final int REQ_PAYMENT = 4;
    private static final String TAG = PaymentDialogFragment.class.getSimpleName();
    /**
     * Captured in onCreate and later used by onTaskComplete for toasts and the cast to
     * MainFragmentActivity when the session expires.
     */
    private Activity activity;
    private Button btnSave, btnCancel;
    private String jobId;
    private EditText edtAmount;
    private String dueAmt;
    private RelativeLayout relStrip;
    /**
     * Compared with ReceivePaymentPopupFragment.IS_FROM_INVOICE in onViewCreated; left unset it
     * stays 0.
     */
    private int isFrom;
    /**
     * Both are read only by the iWallet alert and its deep link.
     */
    private String phoneNumber, invoiceID;
    private String jobRefNo;

    /**
     * Leaves jobId null, and that null is what reaches getJobDataUsingJobId when OK is pressed.
     */
    public static PaymentDialogFragment newInstance() {
        PaymentDialogFragment dialogFragment = new PaymentDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Stores the id under "jobId", the same key onCreate reads back.
     */
    public static PaymentDialogFragment newInstance(String jObId) {
        PaymentDialogFragment dialogFragment = new PaymentDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jObId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = requireActivity();

        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        // Prefills the due amount only for the invoice path, so setIsFrom and setDueAmt have to be
        // called before the view is created to take effect.
        if (isFrom == ReceivePaymentPopupFragment.IS_FROM_INVOICE) {
            edtAmount.setText(Utility.filter(dueAmt));
        }
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setText("OK");
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setText("Cancel");
        relStrip = (RelativeLayout) view.findViewById(R.id.relStrip);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //noinspection ConstantConditions
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs here rather than in onCreate because relStrip is only assigned in onViewCreated.
        setTheme();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnSave) {
            String amount = edtAmount.getText().toString().trim();
            // An empty field or one that reads as zero, such as "0.00", is rejected with a toast
            // and the dialog stays open.
            if (amount.length() == 0 || Utility.getDouble(amount) == 0) {
                MainFragmentActivity.toast(requireActivity(), "Please enter amount");
            } else {
                // The stored job's iWallet flag picks between the deep-link alert and the network
                // payment request.
                if (QueryDatabase.getInstance().getJobDataUsingJobId(jobId).isIWallet()) {
                    showTransactionIWalletAlert(amount);
                } else {
                    callEmailAppointment(amount);
                }
            }
        }
    }

    private void setTheme() {
        String strColor = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // colour it can parse.
        relStrip.setBackgroundColor(Color.parseColor(strColor));
    }

    public void callEmailAppointment(String amount) {
        // The progress dialog opened here is closed at the start of onTaskComplete, whatever the
        // outcome.
        ProgressDialogUtility.showAlertWithCancelButtonWithProgress(requireActivity(), R.string.please_wait, true, true, R.string.cancel);
        NetworkTask task = new NetworkTask(requireActivity());
        task.setIsMultipart(false);
        task.setmCallback(this);
        task.setListParams(NetworkParam.getCayanPaymentParam(amount, jobId));
        task.execute(NetworkParam.METHOD_GET_CAYAN_PAYMENT, String.valueOf(REQ_PAYMENT), false);
    }

    @Override
    public ClsNetworkResponse doBackGround(ClsNetworkResponse result) {
        // Parsing happens only for a successful reply with a body and this request code; any other
        // result is passed through to onTaskComplete unchanged.
        if (result.isSuccess() && result.getResult_String() != null) {
            if (result.getRequestCode() == REQ_PAYMENT) {
                return new ParserCayanPayment(result).parse();
            }
        }
        return result;
    }

    @Override
    public void onTaskComplete(ClsNetworkResponse result) {
        ProgressDialogUtility.dismiss();
        ProgressDialogUtility.dismissCustomDialog();
        // Token expiry is checked before the request code, so an expired session always closes
        // this dialog and goes to login.
        if (result.isTokenExpired()) {
            MainFragmentActivity.toast(activity, "Session expired! Please login again...");
            dismiss();
            ((MainFragmentActivity) activity).switchToLogin();
        } else {
            if (result.getRequestCode() == REQ_PAYMENT) {
                if (result.isSuccess() && result.getObject() != null) {
                    MainFragmentActivity.toast(activity, result.getDispMessage());
                    // The parser's object is read as a String array holding the transport key at
                    // index 0 and the order number at index 1.
                    String[] arr = (String[]) result.getObject();
                    String transportKey = Utility.filter(arr[0]);
                    String orderNumber = Utility.filter(arr[1]);
                    // With an empty transport key no web view is opened, yet the dialog still
                    // closes below after the toast.
                    if (!transportKey.isEmpty()) {
                        Utility.hideKeyboard(edtAmount);
                        PaymentWebviewFragment fragment = new PaymentWebviewFragment();
                        fragment.setTransportKey(transportKey);
                        fragment.setOrderNumber(orderNumber);
                        // The amount is read again from the field at completion time, not taken
                        // from the value that was checked when OK was pressed.
                        fragment.setAmount(edtAmount.getText().toString().trim());
                        Activity mActivity = getActivity();
                        // The activity may have finished while the request ran, so the fragment
                        // switch only happens if it is still alive.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            //noinspection ConstantConditions
                            ((MainFragmentActivity) mActivity).switchFragment(fragment, "PaymentWebviewFragment", true);
                        }
                    }
                    dismiss();
                } else {
                    // On failure the dialog stays open with the entered amount, and a toast is
                    // shown if the activity is still alive.
                    Activity mActivity = getActivity();
                    if (mActivity != null && !mActivity.isFinishing()) {
                        MainFragmentActivity.toast(mActivity, result.getDispMessage());
                    }
                }
            }
        }
    }

    public void setDueAmt(String dueAmt) {
        this.dueAmt = dueAmt;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public void setInvoiceId(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    void showTransactionIWalletAlert(String amount) {
        // Builds a separate alert shown on top of this dialog, which stays open behind it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppThemeDialog);
        View layout = getLayoutInflater().inflate(R.layout.process_transaction_iwallet_alert, null);
        builder.setView(layout);

        TextView tvJob = layout.findViewById(R.id.tvJob);
        TextView tvAmount = layout.findViewById(R.id.tvAmount);
        TextView tvBillingPhone = layout.findViewById(R.id.tvBillingPhone);

        // The job label falls back from jobRefNo to jobId, then to "-".
        if (Utility.isNotEmpty(jobRefNo)) {
            tvJob.setText(jobRefNo);
        } else if (Utility.isNotEmpty(jobId)) {
            tvJob.setText(jobId);
        } else {
            tvJob.setText("-");
        }


        if (Utility.isNotEmpty(amount)) {
            tvAmount.setText(amount);
        } else {
            tvAmount.setText("-");
        }

        if (Utility.isNotEmpty(phoneNumber)) {
            tvBillingPhone.setText(phoneNumber);
        } else {
            tvBillingPhone.setText("-");
        }
        TextView imgCancel = layout.findViewById(R.id.imgCancel);
        Button btnCancel = layout.findViewById(R.id.btnCancel);
        Button btnSubmit = layout.findViewById(R.id.btnSave);

        AlertDialog alertDialog = builder.create();
        btnCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        btnSubmit.setOnClickListener(view -> {
            Log.d(TAG, "onClick: phone" + phoneNumber + " invoiceID " + invoiceID + " job " + jobId);
            // Hands the charge over to the iWallet app through its deep link
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iwallet://charge_card?amount=" + amount + "&invoice=" + invoiceID + "&phone=" + phoneNumber));
            // A null resolveActivity means no installed app handles the iwallet scheme, so a toast
            // is shown instead of launching.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Launching through ReceivePaymentPopupFragment's static launcher means that
                // fragment receives the result; neither this alert nor the dialog is dismissed
                // here.
                ReceivePaymentPopupFragment.activityResultLauncher.launch(intent);
            } else {
                Toast.makeText(getActivity(), "No app can handle this deeplink", Toast.LENGTH_SHORT).show();
            }
        });
        // The close icon and the Cancel button both only dismiss the alert, leaving the amount
        // dialog open.
        imgCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            // Width is set after show() so it applies to the created window; on a 1080 px wide
            // screen 1080 × 0.85 gives 918 px.
            window.setLayout((int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public String getJobRefNo() {
        return jobRefNo;
    }

    /**
     * Setting jobRefNo only changes the job label in the iWallet alert; the network request still
     * uses jobId.
     */
    public void setJobRefNo(String jobRefNo) {
        this.jobRefNo = jobRefNo;
    }
}
