/*
 * Collects one email address and sends an appointment summary or an invoice to it. A factory
 * method stores the mode (fromWhere) and the ids in the arguments, and onCreate copies them into
 * fields. onViewCreated pre-fills the address from the customer and bill-to records and sets
 * IsDefaultEmailBlank, which is later sent with every invoice request and queued row. On Save,
 * appointment mode posts a request whose code comes from mailType. The invoice modes either send
 * at once from a worker thread or queue a local row, depending on whether the invoice is synced.
 * Responses go through doBackGround and onTaskComplete, which show a toast, close the dialog and
 * may notify the accounting details fragment.
 */
package com.app.scc.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.jsonparser.ParserEmailJob;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class EmailJobDialogFragment extends DialogFragment implements View.OnClickListener, AsyncTaskCompleteListener {

    /**
     * Values for fromWhere, together with FROM_INVOICE_DETAIL (3) and FROM_SIGNATURE (4) below.
     * fromWhere defaults to 0 when no argument is given, and 0 matches none of them, so Save then
     * only validates and hides the keyboard.
     */
    public static final int FROM_APPOINTMENT = 1;
    public static final int FROM_INVOICE = 2;
    private static final String TAG = "EmailJobDialogFragment";
    /**
     * Request codes are passed to NetworkTask as strings and read back through getRequestCode().
     * The first three map from mailType 1 to 3, and REQ_INVOICE tags both kinds of invoice send.
     */
    private static final int REQ_JOB = 1;
    private static final int REQ_JOB_WITH_HISTORY = 2;
    private static final int REQ_JOB_WITH_PART = 3;
    private static final int REQ_INVOICE = 4;
    public static final int FROM_INVOICE_DETAIL = 3;
    public static final int FROM_SIGNATURE = 4;
    private Activity activity;
    private EditText edtEmail;
    private Button btnSave, btnCancel;
    /**
     * Read only in appointment mode. Only the two-argument newInstance sets it.
     */
    private int mailType = 0;
    private int fromWhere = 0;
    /**
     * jobId and invoiceId come only from the invoice factories. customerId and signaturePath are
     * stored only when non-empty, so otherwise they stay null.
     */
    private String jobId;
    private RelativeLayout relStrip;
    private String invoiceId;
    private String customerId;
    private RadioGroup radioGroupEmails;
    private LinearLayout llEmailBox;
    private String signaturePath;

    public EmailJobDialogFragment() {

    }

    /**
     * Appointment mode: jobId and customerId stay null, so onViewCreated finds no customer or
     * bill-to email and shows an empty field with IsDefaultEmailBlank true.
     */
    public static EmailJobDialogFragment newInstance(int mailType, int fromWhere) {

        EmailJobDialogFragment emailJobFragment = new EmailJobDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mailType", mailType);
        bundle.putInt("fromWhere", fromWhere);
        emailJobFragment.setArguments(bundle);
        return emailJobFragment;
    }

    /**
     * Invoice mode without an attachment. signaturePath stays null, so callEmailInvoice takes its
     * non-multipart-file branch.
     */
    public static EmailJobDialogFragment newInstance(int fromWhere, String invId, String job_id, String customerId) {

        EmailJobDialogFragment emailInvoiceFragment = new EmailJobDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", fromWhere);
        bundle.putString("jobId", job_id);
        bundle.putString("invoiceId", invId);
        if (Utility.isNotEmpty(customerId)) {
            bundle.putString("customerId", customerId);
        }

        emailInvoiceFragment.setArguments(bundle);
        return emailInvoiceFragment;
    }

    /**
     * The signature path is stored only when non-empty. When it is present, callEmailInvoice
     * attaches the file it names if that file exists.
     */
    public static EmailJobDialogFragment newInstance(int fromWhere, String invId, String job_id, String customerId, String signaturePagePath) {

        EmailJobDialogFragment emailInvoiceFragment = new EmailJobDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", fromWhere);
        bundle.putString("jobId", job_id);
        bundle.putString("invoiceId", invId);
        if (Utility.isNotEmpty(customerId)) {
            bundle.putString("customerId", customerId);
        }
        if (Utility.isNotEmpty(signaturePagePath)) {
            bundle.putString("signaturePath", signaturePagePath);
        }

        emailInvoiceFragment.setArguments(bundle);
        return emailInvoiceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that onTaskComplete can still reach the host activity for switchToLogin after
        // dismiss(). requireActivity throws IllegalStateException if the fragment is not attached.
        activity = this.requireActivity();
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, and getString returns null for one. This
            // is how the fields end up unset for the factory that did not supply them.
            mailType = getArguments().getInt("mailType");
            fromWhere = getArguments().getInt("fromWhere");
            jobId = getArguments().getString("jobId");
            invoiceId = getArguments().getString("invoiceId");
            if (getArguments().containsKey("customerId")) {
                customerId = getArguments().getString("customerId");
            }
            if (getArguments().containsKey("signaturePath")) {
                signaturePath = getArguments().getString("signaturePath");
            }

        }
        // setStyle has to run before the dialog is created, which is why it happens here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    /**
     * True only when neither a customer email nor a bill-to email was found when the view was
     * built. Typing into the field later does not change it.
     */
    private boolean IsDefaultEmailBlank = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_email_job, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtEmail = view.findViewById(R.id.edtEmail);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        relStrip = view.findViewById(R.id.relStrip);
        radioGroupEmails = view.findViewById(R.id.radioGroupEmails);
        llEmailBox = view.findViewById(R.id.llEmailBox);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Stays "" when there is no customerId or no matching customer row.
        String CustEmail = "";
        ClsCustomer cls_customer;
        if (Utility.isNotEmpty(customerId)) {
            cls_customer = QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(customerId);
            if (cls_customer != null) {
                CustEmail = cls_customer.getEmail();
            }
        }
        String BillEmail = "";
        ClsBillingToOwner cls_billingToOwner;
        if (Utility.isNotEmpty(jobId)) {
            // The bill-to record is looked up by jobId. BillEmail stays "" when there is no jobId
            // or no record.
            cls_billingToOwner = QueryDatabase.getInstance().getBillToOwnerDetailsFromCustomerId(jobId);
            if (cls_billingToOwner != null) {
                BillEmail = cls_billingToOwner.getEmail();
            }
        }

        // Example: customer "a@x" with no bill-to email gives sameEmails true, a pre-filled box
        // and no radios. Customer "a@x" with bill-to "b@y" hides llEmailBox and shows both
        // addresses as radio buttons.
        if (!CustEmail.isEmpty()) {

            // A missing bill-to address counts as "same", so the customer address alone is shown.
            boolean sameEmails = CustEmail.equals(BillEmail) || BillEmail.isEmpty();

            if (sameEmails == true) {
                edtEmail.setText(CustEmail);
            } else {
                // Both addresses differ, let the user pick one of them
                RadioButton radioButton_Email = radioGroupEmails.findViewById(R.id.radioBtnCustEmail);
                RadioButton radioButton_Bill = radioGroupEmails.findViewById(R.id.radioBtnBillEmail);
                radioButton_Email.setText(CustEmail);
                radioButton_Bill.setText(BillEmail);
                // Copying the picked button's text into edtEmail matters because Save reads only
                // edtEmail, never the radio group.
                radioGroupEmails.setOnCheckedChangeListener((group, checkedId) -> {
                    RadioButton checkedRadio = group.findViewById(checkedId);
                    String email = checkedRadio.getText().toString();
                    edtEmail.setText(email);
                });
            }
            llEmailBox.setVisibility(sameEmails ? View.VISIBLE : View.GONE);
            radioGroupEmails.setVisibility(sameEmails ? View.GONE : View.VISIBLE);

            // Both branches that found an address clear the flag. Only the final branch, where
            // nothing was found, leaves it true.
            IsDefaultEmailBlank = false;
        } else if (!BillEmail.isEmpty()) {
            // With no customer email, the bill-to address is used directly and no choice is
            // offered.
            edtEmail.setText(BillEmail);
            llEmailBox.setVisibility(View.VISIBLE);
            radioGroupEmails.setVisibility(View.GONE);
            IsDefaultEmailBlank = false;
        } else {
            edtEmail.setText("");
            llEmailBox.setVisibility(View.VISIBLE);
            radioGroupEmails.setVisibility(View.GONE);
            IsDefaultEmailBlank = true;
        }

        Utility.log("tag", "Email blank : " + edtEmail.getText().toString() + " " + IsDefaultEmailBlank);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //to set background transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setTheme needs relStrip, which onViewCreated has already bound by the time this callback
        // runs.
        setTheme();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Trimmed and validated here. The calls below re-read and trim the field the same
                // way, so they send exactly the validated text.
                String email = edtEmail.getText().toString().trim();
                if (!Utility.isValidEmail(email)) {
                    MainFragmentActivity.toast(requireActivity(), "Please enter valid email address");
                    return;
                }
                Utility.hideKeyboard(v);
                if (fromWhere == FROM_APPOINTMENT) {
                    // Today's date in "yyyy-MM-dd" with "T00:00:00" appended, which is midnight of
                    // the current day.
                    String date = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd") + "T00:00:00";
                    callEmailAppointment(mailType, edtEmail.getText().toString().trim(), date);

                } else if (fromWhere == FROM_INVOICE || fromWhere == FROM_INVOICE_DETAIL) {
                    Utility.log("tag", "New Invoice fromWhere == " + fromWhere);
                    // Invoice detail mode: a synced invoice is emailed online, and an unsynced one
                    // is queued locally. Unlike FROM_INVOICE, no progress dialog is shown first.
                    if (fromWhere == FROM_INVOICE_DETAIL) {
                        if ((QueryDatabase.getInstance().isInvoiceSync(jobId, invoiceId))) {

                            callEmailInvoice(invoiceId, edtEmail.getText().toString().trim(), jobId);
                        } else {
                            insertEmailDataToDatabase(invoiceId, edtEmail.getText().toString().trim(), jobId);
                        }

                    } else {
                        if ((QueryDatabase.getInstance().isInvoiceSync(jobId, invoiceId))) {
                            // FROM_INVOICE is the only mode that shows a progress dialog before
                            // sending. onTaskComplete dismisses it.
                            ProgressDialogUtility.show(requireContext(), null, false);

                            callEmailInvoice(invoiceId, edtEmail.getText().toString().trim(), jobId);
                        } else {
                            insertEmailDataToDatabase(invoiceId, edtEmail.getText().toString().trim(), jobId);
                        }
                    }

                } else if (fromWhere == FROM_SIGNATURE) {
                    Utility.log("tag", "New Invoice fromWhere == " + fromWhere);

                    // Signature mode follows the same synced-or-queued split as the invoice modes.
                    // callEmailInvoice attaches the signature file when a path was given.
                    if ((QueryDatabase.getInstance().isInvoiceSync(jobId, invoiceId))) {

                        callEmailInvoice(invoiceId, edtEmail.getText().toString().trim(), jobId);
                    } else {
                        insertEmailDataToDatabase(invoiceId, edtEmail.getText().toString().trim(), jobId);
                    }

                }

                break;
            case R.id.btnCancel:

                // In invoice detail mode, dismissal and the setIsFromSaveAndEmail notice happen
                // only when a fragment with this tag exists. Otherwise the dialog stays open.
                if (fromWhere == FROM_INVOICE_DETAIL) {
                    Fragment f = requireActivity().getSupportFragmentManager().findFragmentByTag("ManageAccountingDetailsFragment");
                    if (f != null) {
                        dismiss();
                        ((ManageAccountingDetailsFragment) f).setIsFromSaveAndEmail();
                    }
                } else {
                    dismiss();

                }
                break;
        }
    }

    // Queues the email locally for an invoice that is not synced yet
    private void insertEmailDataToDatabase(String invoiceId, String email, String
            jobId) {
        // Builds the queued row: ids, the address, the default-blank flag and is_sync true.
        // sync_date_millis is derived from the same sync_date string, so the two fields agree.
        ContentValues cv = new ContentValues();
        cv.put("CompanyId", PreferenceData.getCompanyId());
        cv.put("UserId", PreferenceData.getUserId());
        cv.put("InvoiceId", invoiceId);
        cv.put("Email", edtEmail.getText().toString().trim());
        cv.put("JobId", jobId);
        cv.put("isDefaultEmailBlank", IsDefaultEmailBlank);
        cv.put("is_sync", true);
        String sync_date = Utility.getCurrentSyncDateTime();
        cv.put("sync_date", sync_date);
        cv.put("sync_date_millis", Utility.getCurrentSyncMillis(sync_date));

        // The database is opened just around this one insert and closed right after it.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToSendEmailTable(cv);
        QueryDatabase.getInstance().closeDb();

        // The queued case shows the same success string as an actual send, then closes the dialog
        // by the same rules as Cancel.
        MainFragmentActivity.toast(requireActivity(), getString(R.string.email_sent_successfully));
        if (fromWhere == FROM_INVOICE_DETAIL) {
            Fragment f = requireActivity().getSupportFragmentManager().findFragmentByTag("ManageAccountingDetailsFragment");
            if (f != null) {
                dismiss();
                ((ManageAccountingDetailsFragment) f).setIsFromSaveAndEmail();
            }
        } else {
            dismiss();

        }

    }

    private void setTheme() {
        String color = PreferenceData.getThemeColor();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unparseable string.
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    // Sends the appointment email through the web service.
    public void callEmailAppointment(int mailType, String email, String date) {

        // Non-multipart request, with this fragment as the callback whose doBackGround and
        // onTaskComplete handle the response.
        NetworkTask networkTask = new NetworkTask(requireActivity());
        networkTask.setIsMultipart(false);
        networkTask.setmCallback(this);

        NetworkParam networkParam = new NetworkParam();
        networkTask.setListParams(networkParam.getAppointmentEmailParam(PreferenceData.getUserId(),
                PreferenceData.getCompanyId(), date, email,
                String.valueOf(mailType)));
        int REQ = 0;

        // Example: mailType 2 gives REQ_JOB_WITH_HISTORY (2). Any value outside 1 to 3 leaves REQ
        // at 0, which no case in doBackGround or onTaskComplete handles. Such a response is
        // returned unparsed and only the progress dialog is dismissed.
        switch (mailType) {
            case 1:
                REQ = REQ_JOB;
                break;
            case 2:
                REQ = REQ_JOB_WITH_HISTORY;
                break;
            case 3:
                REQ = REQ_JOB_WITH_PART;
                break;
        }
        String url_email_appoinment = NetworkParam.METHOD_EMAIL_APPOINTMENT_JOB;
        networkTask.execute(url_email_appoinment, String.valueOf(REQ), true);

    }

    // Sends the invoice email through the web service on a background thread.
    private void callEmailInvoice(String invoiceId, String s, String jobId) {
        // callWithParameter returns its response directly, so it runs on a separate thread. The
        // result is handed to onTaskComplete by hand further down.
        new Thread(() -> {
            NetworkTask networkTask = new NetworkTask(requireActivity());
            networkTask.setIsMultipart(true);
            networkTask.setmCallback(EmailJobDialogFragment.this);
            ArrayList<ClsKeyValue> files = new ArrayList<ClsKeyValue>();

            ClsNetworkResponse response;
            // With a signature path, the request is multipart and the file goes under
            // "UploadedFile" only if it exists. The path is passed as a parameter either way, even
            // when the file list is empty.
            if (signaturePath != null) {
                File insFile = new File(signaturePath);
                if (insFile.exists()) {
                    files.add(new ClsKeyValue("UploadedFile", insFile));
                }

                networkTask.setListFiles(files);

                NetworkParam networkParam = new NetworkParam();

                networkTask.setListParams(networkParam.getInvoiceEmailParam(PreferenceData.getUserId(),
                        PreferenceData.getCompanyId(), invoiceId, s, jobId, IsDefaultEmailBlank, insFile.getAbsolutePath()));

                String url_send_invoice_to_technical = NetworkParam.METHOD_EMAIL_INVOICE_JOB;
                response = networkTask.callWithParameter(url_send_invoice_to_technical, String.valueOf(REQ_INVOICE));

            } else {
                NetworkParam networkParam = new NetworkParam();

                networkTask.setListParams(networkParam.getInvoiceEmailParam(PreferenceData.getUserId(),
                        PreferenceData.getCompanyId(), invoiceId, s, jobId, IsDefaultEmailBlank));
                String url_send_invoice_to_technical = NetworkParam.METHOD_EMAIL_INVOICE_JOB;
                response = networkTask.callWithParameter(url_send_invoice_to_technical, String.valueOf(REQ_INVOICE));

            }

            // If the dialog is no longer visible, the response is dropped. Otherwise
            // onTaskComplete runs on the main thread because it shows toasts and dismisses the
            // dialog.
            if (isVisible()) {
                requireActivity().runOnUiThread(() -> onTaskComplete(response));

            }
        }).start();

    }

    @Override
    public ClsNetworkResponse doBackGround(ClsNetworkResponse response) {
        // Only successful responses with a body are parsed, all four codes by ParserEmailJob.
        // Failures and unknown codes come back unchanged.
        if (response.isSuccess() && response.getResult_String() != null) {
            switch (response.getRequestCode()) {
                case REQ_JOB:
                case REQ_JOB_WITH_HISTORY:
                case REQ_JOB_WITH_PART:
                    return new ParserEmailJob(response).parse();
                case REQ_INVOICE:
                    return new ParserEmailJob(response).parse();
            }
        }
        return response;
    }

    @Override
    public void onTaskComplete(ClsNetworkResponse response) {
        // A dialog recreated or closed meanwhile has no activity to report to.
        if (!isAdded()) {
            // The progress dialog is still dismissed on this early exit, so it is not left on
            // screen.
            ProgressDialogUtility.dismiss();
            return;
        }
        // An expired session closes the dialog and sends the user to login through the activity
        // cached in onCreate.
        if (response.isTokenExpired()) {
            ProgressDialogUtility.dismiss();
            MainFragmentActivity.toast(requireActivity(), "Session expired! Please login again...");
            dismiss();
            ((MainFragmentActivity) activity).switchToLogin();
            return;
        }
        ProgressDialogUtility.dismiss();
        switch (response.getRequestCode()) {
            case REQ_JOB:
            case REQ_JOB_WITH_HISTORY:
            case REQ_JOB_WITH_PART:
                if (response.isSuccess()) {
                    MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
                    dismiss();
                } else {
                    MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
                }
                break;
            case REQ_INVOICE:
                if (response.isSuccess()) {
                    MainFragmentActivity.toast(requireActivity(), "Email sent successfully");
                    // Same dismissal rule as Cancel: in invoice detail mode the dialog closes only
                    // when the accounting details fragment is found.
                    if (fromWhere == FROM_INVOICE_DETAIL) {

                        Fragment f = requireActivity().getSupportFragmentManager().findFragmentByTag("ManageAccountingDetailsFragment");
                        if (f != null) {
                            dismiss();
                            ((ManageAccountingDetailsFragment) f).setIsFromSaveAndEmail();
                        }
                    } else {
                        dismiss();
                    }

                } else {
                    // Falls back to a fixed message when the server supplied none.
                    if (response.getDispMessage() == null) {
                        MainFragmentActivity.toast(requireActivity(), "Email not sent successfully.");
                    } else {
                        MainFragmentActivity.toast(requireActivity(), response.getDispMessage());

                    }
                }

                break;
        }
    }
}
