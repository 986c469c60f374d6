/*
 * Records a payment received against a job in the local database and lists that job's earlier
 * payments beneath the entry form. The host sets the customer, job, invoice, due amount, phone and
 * reference values through the setters before the view is built, because onViewCreated and the
 * spinner listener read them. The chosen fund type drives the flow. Key "2" hides the transaction
 * row and is saved as cash. Keys "1" and "3", when online, hand off to a payment dialog or an
 * external deeplink app, whose OK result asks for a transaction number and then runs the normal
 * save. Each save validates, inserts one row, reloads the history list and resets the form.
 */
package com.app.scc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ReceivePaymentPopupAdapter;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

public class ReceivePaymentPopupFragment extends Fragment implements View.OnClickListener, DatabaseTables {
    private static final String TAG = ReceivePaymentPopupFragment.class.getSimpleName();
    /**
     * Compared against isFrom: when they match, the amount box is prefilled with dueAmt and the
     * invoice id is stored with the payment. Being public and non-final, any code can change it.
     */
    public static int IS_FROM_INVOICE = 11;
    private ListView listRecvPaymentHistory;
    private ReceivePaymentPopupAdapter receivePaymentPopupAdapter;
    private ImageView imgSave, imgCancel;
    private CustomSpinner spinnerFundType;
    /**
     * Rebuilt in onCreate with a "Select" entry at index 0; position 0 is what checkValidation and
     * isChanged treat as no fund type chosen.
     */
    private final ArrayList<ClsKeyValue> listFundType = new ArrayList<>();
    private String custId, jobId;
    private EditText edtRecvAmount, edtTransaction;
    private LinearLayout linearTransCheque;
    /**
     * Characters the transaction field refuses; see the filter below.
     */
    private final String blockCharacterSet = "<>";
    private int isFrom;
    private String dueAmt;
    private String invoiceID;
    /**
     * Static, so each new instance's onCreate replaces it and launches deliver to the callback
     * registered last.
     */
    public static ActivityResultLauncher<Intent> activityResultLauncher;
    private String phoneNumber, jobRefNumber;
    /**
     * Drops an insertion only when the whole inserted text occurs inside "<>". Typing "<" or ">"
     * returns "" and is discarded. Pasting "a<b" is kept, since "<>" does not contain "a<b".
     * Returning null accepts the input unchanged.
     */
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Utility.log("tag", "source : " + source + "start :" + start + " &end:" + end);
            if (source != null && blockCharacterSet.contains(String.valueOf(source))) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps a re-created fragment from doubling the fund types before the
        // placeholder is inserted at index 0.
        listFundType.clear();
        listFundType.addAll(MyEnum.getFundTypeList());
        listFundType.add(0, new ClsKeyValue("0", "Select"));

        Bundle bundle = getArguments();

        // Registered in onCreate because the result API requires registration before the fragment
        // starts. Only RESULT_OK from the deeplink app opens the transaction-number prompt.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                final View customLayout = getLayoutInflater().inflate(R.layout.save_transaction_alert, null);
                builder.setView(customLayout);
                // create and show the alert dialog
                final EditText edtTransactionNumber = (EditText) customLayout.findViewById(R.id.transactionNumber);
                final TextView txtCancel = (TextView) customLayout.findViewById(R.id.imgCancel);
                final Button btnCancel = (Button) customLayout.findViewById(R.id.btnCancel);
                final Button btnSave = (Button) customLayout.findViewById(R.id.btnSave);
                final AlertDialog dialog = builder.create();
                btnCancel.setOnClickListener(v -> dialog.dismiss());

                // Copies the trimmed number into the transaction field and goes through
                // onClickBtnSave, so validation still applies. An empty entry only closes the
                // dialog.
                btnSave.setOnClickListener(v -> {
                    if (Utility.isNotEmpty(edtTransactionNumber.getText().toString())) {
                        edtTransaction.setText(edtTransactionNumber.getText().toString().trim());
                        onClickBtnSave();
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                });

                txtCancel.setOnClickListener(v -> dialog.dismiss());

                dialog.show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_payment_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRecvPaymentHistory = view.findViewById(R.id.listRecvPaymentHistory);
        edtRecvAmount = view.findViewById(R.id.edtRecvAmount);
        // The prefill works only if setIsFrom and setDueAmt were called before the view was
        // created.
        if (isFrom == IS_FROM_INVOICE) {
            edtRecvAmount.setText(dueAmt);
        }
        edtTransaction = view.findViewById(R.id.edtTransaction);
        // Combines the "<>" filter with a 100-character cap.
        edtTransaction.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(100)});
        linearTransCheque = view.findViewById(R.id.linearTransCheque);
        imgSave = view.findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);
        imgCancel = view.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(this);
        spinnerFundType = view.findViewById(R.id.spinnerFundType);
        // Key "2" hides the transaction/cheque row, which later makes saveToDatabase treat the
        // payment as cash. Every other key shows the row.
        spinnerFundType.setOnItemSelected(selectedItem -> {
            if (selectedItem != null) {
                Log.d(TAG, "onViewCreated: " + selectedItem);
                ClsKeyValue listItem = (ClsKeyValue) selectedItem;
                Log.d(TAG, "onViewCreated: " + listItem.getKey());
                if (listItem.getKey().equalsIgnoreCase("2")) {
                    linearTransCheque.setVisibility(View.GONE);
                } else {
                    linearTransCheque.setVisibility(View.VISIBLE);
                }
                // Keys "1" and "3" act only with a connection; offline, a selection just changes
                // row visibility. The payment dialog is always given IS_FROM_INVOICE, whatever
                // isFrom holds here.
                if (Utility.checkInternetConnection(requireActivity()) &&
                        listItem.getKey().equalsIgnoreCase("1")) {
                    PaymentDialogFragment paymentDialogFragment = PaymentDialogFragment.newInstance(jobId);
                    paymentDialogFragment.setDueAmt(dueAmt);
                    paymentDialogFragment.setIsFrom(IS_FROM_INVOICE);
                    paymentDialogFragment.setInvoiceId(invoiceID);
                    paymentDialogFragment.setPhoneNumber(phoneNumber);
                    paymentDialogFragment.setJobRefNo(jobRefNumber);
                    ((MainFragmentActivity) requireActivity()).showDialog(paymentDialogFragment);
                } else if (Utility.checkInternetConnection(requireActivity()) &&
                        listItem.getKey().equalsIgnoreCase("3")) {
                    // The query string is built by plain concatenation of dueAmt, invoiceID and
                    // phoneNumber. resolveActivity confirms an installed app handles the iwallet
                    // scheme before launching; otherwise a toast is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iwallet://scan_check?amount=" + dueAmt + "&invoice=" + invoiceID + "&phone=" + phoneNumber));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        activityResultLauncher.launch(intent);
                    } else {
                        Toast.makeText(getActivity(), "No app can handle this deeplink", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        spinnerFundType.setData(listFundType);

        spinnerFundType.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so listRecvPaymentHistory is already bound when the adapter is
        // attached.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Receive Payment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
        onActivityResult(200, Activity.RESULT_OK, null);
    }

    private void setData() {
        QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(getCustId());
    }

    /**
     * The adapter is created once and reused; each call reloads the job's payments, so a new save
     * appears. The log line runs the query a second time.
     */
    private void setAdapter() {
        if (receivePaymentPopupAdapter == null)
            receivePaymentPopupAdapter = new ReceivePaymentPopupAdapter(requireActivity());
        Log.d(TAG, "setAdapter: " + getDataFromDatabase());
        receivePaymentPopupAdapter.setList(getDataFromDatabase());
        listRecvPaymentHistory.setAdapter(receivePaymentPopupAdapter);
    }

    private ArrayList<ClsReceivePayment> getDataFromDatabase() {
        // History is filtered by jobId alone, so setJobId must be called before the fragment is
        // attached.
        return QueryDatabase.getInstance().getReceivePaymentInvoiceData(jobId);
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onClick(View view) {
        // Cancel only resets the form to its start state; it does not close the fragment.
        switch (view.getId()) {
            case R.id.imgCancel:
                clear();
                break;
            case R.id.imgSave:
                onClickBtnSave();
                break;
        }
    }

    /**
     * Shared by the save icon and the deeplink transaction dialog; nothing is written unless every
     * validation check passes.
     */
    public void onClickBtnSave() {
        if (!checkValidation()) {
            return;
        }
        saveToDatabase();
    }

    /**
     * Reports unsaved input when any field differs from the cleared state: a real fund type, a
     * non-empty amount, or a visible non-empty transaction number.
     */
    public boolean isChanged() {
        if (spinnerFundType != null && spinnerFundType.getSelectedPos() != 0) {
            return true;
        } else if (edtRecvAmount != null && Utility.isNotEmpty(edtRecvAmount.getText().toString().trim())) {
            return true;
        } else if (edtTransaction != null && edtTransaction.getVisibility() == View.VISIBLE && Utility.isNotEmpty(edtTransaction.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and only the first failure is toasted. An entry of "0.00" parses to 0
     * and is rejected. Because clear() makes the row visible, a transaction number is required for
     * every fund type except key "2".
     */
    private boolean checkValidation() {
        double amount = Utility.getDouble(edtRecvAmount.getText().toString().trim());
        if (spinnerFundType.getSelectedPos() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select fund type");
            return false;
        } else if (edtRecvAmount.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter receive amount");
            return false;
        } else if (amount == 0) {
            MainFragmentActivity.toast(requireActivity(), "Receive amount should not be zero!");
            return false;
        } else if (linearTransCheque.getVisibility() == View.VISIBLE && edtTransaction.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter trans/check number");
            return false;
        }

        return true;
    }

    private void saveToDatabase() {
        // The parsed double is reformatted by filterNumber, so the stored amount may differ in
        // form from what was typed.
        String amount = Utility.filterNumber(Utility.getDouble(edtRecvAmount.getText().toString().trim()));
        String transNumber = edtTransaction.getText().toString().trim();

        // Cash payments have no user number, so one is made from "Cash" plus the current time in
        // the given pattern.
        if (linearTransCheque.getVisibility() == View.GONE) {
            transNumber = "Cash" + Utility.convertMillisToDate(System.currentTimeMillis(), "yyyyMMddHHmmsssss");
        }
        String fundTypeId = spinnerFundType.getSelectedKey();
        String receivedDate = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

        String receivedById = PreferenceData.getUserId();
        // Stored as the text "null", not a database null, unless the screen was opened for an
        // invoice; reconciledDate below is stored the same way.
        String invoiceId = "null";
        if (isFrom == IS_FROM_INVOICE) {
            invoiceId = invoiceID;
        }
        String jobId = this.jobId;
        String custId = this.custId;
        String linkUpAmount = "0.00";
        String reconciledDate = "null";
        String reconciledDepositId = "0";
        // Combines the fund type from MyEnum with a timestamp, so two saves in the same formatted
        // instant get the same value.
        String uniqueNumber = MyEnum.getFundType(spinnerFundType.getSelectedKey()) + Utility.convertMillisToDate(System.currentTimeMillis(), "yyyyMMddHHmmsssss");
        // A random id not yet present in ReceivedPayments; see generateUniqueId.
        String id = String.valueOf(generateUniqueId());

        ContentValues contentValues = new ContentValues();
        contentValues.put("ReceivedPaymentId", id);
        contentValues.put("TransactionNumber", transNumber);
        contentValues.put("FundTypeId", fundTypeId);
        contentValues.put("ReceivedAmount", amount);
        contentValues.put("ReceivedDate", receivedDate);
        contentValues.put("ReceivedBy", receivedById);
        contentValues.put("InvoiceId", invoiceId);
        contentValues.put("JobId", jobId);
        contentValues.put("LinkUpAmount", linkUpAmount);
        contentValues.put("CustomerId", custId);
        contentValues.put("IsReconciled", false);
        contentValues.put("ReconciliationDate", reconciledDate);
        contentValues.put("ReconcilingDepositId", reconciledDepositId);
        contentValues.put("UniqueNumber", uniqueNumber);

        // After the insert the list is refreshed before clear() runs, so the new row shows and the
        // form resets in one step.
        QueryDatabase.getInstance().addReceivedPayment(contentValues);

        MainFragmentActivity.toast(requireActivity(), "Payment received successfully");
        setAdapter();

        clear();
    }

    /**
     * Draws from 0 to 2147483645, since nextInt excludes its bound of Integer.MAX_VALUE - 1. It
     * recurses until checkIdExists finds no matching row, with one database query per attempt.
     */
    private int generateUniqueId() {
        Random rand = new Random();
        int number = Utility.getInt(String.valueOf(rand.nextInt(Integer.MAX_VALUE - 1)));
        if (QueryDatabase.getInstance().checkIdExists("ReceivedPayments", "ReceivedPaymentId", String.valueOf(number))) {
            return generateUniqueId();
        }
        return number;
    }

    private int generatePaymentLinkUpUniqueId() {
        Random rand = new Random();
        int number = Utility.getInt(String.valueOf(rand.nextInt(Integer.MAX_VALUE - 1)));
        if (QueryDatabase.getInstance().checkIdExists("PaymentLinkUp", "PaymentLinkUpId", String.valueOf(number))) {
            return generatePaymentLinkUpUniqueId();
        }
        return number;
    }

    /**
     * Restores the start state: empty fields, the placeholder selected and the transaction row
     * shown again.
     */
    private void clear() {
        edtRecvAmount.setText("");
        edtTransaction.setText("");
        spinnerFundType.setSelectedPos(0);
        linearTransCheque.setVisibility(View.VISIBLE);
    }

    /**
     * Writes a payment completed by the external payment flow. The fund type is fixed at "1", the
     * caller's transaction and order numbers are stored, and there is no validation or toast. It
     * still reads spinnerFundType for UniqueNumber, so the view must already exist when it is
     * called.
     */
    public void saveToDatabaseFromPayment(String amount, String orderNum, String kushkiTransNumber) {
        String amountAliasPay = Utility.filterNumber(Utility.getDouble(amount));
        String transNumber = kushkiTransNumber;
        String receivedDate = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        String receivedById = PreferenceData.getUserId();
        String invoiceId = "null";
        if (isFrom == IS_FROM_INVOICE) {
            invoiceId = invoiceID;
        }
        String jobId = this.jobId;
        String custId = this.custId;
        String linkUpAmount = "0.00";
        String reconciledDate = "null";
        String reconciledDepositId = "0";
        String uniqueNumber = MyEnum.getFundType(spinnerFundType.getSelectedKey()) + Utility.convertMillisToDate(System.currentTimeMillis(), "yyyyMMddHHmmsssss");
        String id = String.valueOf(generateUniqueId());

        ContentValues contentValues = new ContentValues();
        contentValues.put("ReceivedPaymentId", id);
        contentValues.put("TransactionNumber", transNumber);
        contentValues.put("FundTypeId", "1");
        contentValues.put("ReceivedAmount", amountAliasPay);
        contentValues.put("ReceivedDate", receivedDate);
        contentValues.put("ReceivedBy", receivedById);
        contentValues.put("InvoiceId", invoiceId);
        contentValues.put("JobId", jobId);
        contentValues.put("LinkUpAmount", linkUpAmount);
        contentValues.put("CustomerId", custId);
        contentValues.put("IsReconciled", false);
        contentValues.put("ReconciliationDate", reconciledDate);
        contentValues.put("ReconcilingDepositId", reconciledDepositId);
        contentValues.put("UniqueNumber", uniqueNumber);
        // Only this path sets OrderNumber; rows saved from the form leave it out.
        contentValues.put("OrderNumber", orderNum);
        QueryDatabase.getInstance().addReceivedPayment(contentValues);

        setAdapter();
        clear();
    }

    /**
     * Read in onViewCreated and at save time, so it must be set before the view is created for the
     * prefill to apply.
     */
    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public void setDueAmt(String dueAmt) {
        this.dueAmt = dueAmt;
    }

    /**
     * Saved as the payment's InvoiceId only when isFrom equals IS_FROM_INVOICE; it is always
     * passed to the payment dialog and the deeplink.
     */
    public void setInvoiceId(String id) {
        this.invoiceID = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setJobRefNumber(String jobRefNumber) {
        this.jobRefNumber = jobRefNumber;
    }
}
