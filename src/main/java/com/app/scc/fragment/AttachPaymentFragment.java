/*
 * Shows a payment screen for one invoice and job: a history list of received payments for the
 * invoice, and a form that either takes a new payment with a fund type or links up an existing
 * received cheque of the job. The host must set the job and invoice ids through the setters before
 * the view is created, because onViewCreated queries cheques by jobId and onActivityCreated loads
 * the history by invoiceId. The two radio buttons swap which part of the form is visible and set
 * isLinkup. Picking a cheque in the link-up spinner copies its received and unlinked amounts into
 * fields and text views.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.AttachPaymentAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.model.ClsTransCheque;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class AttachPaymentFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AttachPaymentFragment.class.getSimpleName();
    //views
    private ImageView imgSave;
    private ListView listAttachPaymentHistory;
    private RadioButton radioBtnNew, radioBtnLinkUp;
    private TextView txtRecvAmt, txtUnlinkUpAmt;
    private EditText edtTransaction, edtAmount;
    private LinearLayout linearLinkUp, linearFundType;

    //Variables
    private AttachPaymentAdapter attachPaymentAdapter;
    private String invoiceId;
    private String jobId;
    private CustomSpinner spinnerTransCheque, spinnerFundType;
    /**
     * True while the Link Up option is chosen; only the two radio button cases in onClick change
     * it.
     */
    private boolean isLinkup = false;
    /**
     * Received and unlinked amounts of the cheque last picked in spinnerTransCheque, parsed with
     * Utility.getDouble; both go back to 0 when the pick matches no cheque.
     */
    private double recvAmount = 0;
    private double unlinkAmount = 0;
    /**
     * Choices for spinnerFundType, filled in onCreate with a leading Select entry keyed "0".
     */
    private final ArrayList<ClsKeyValue> listFundType = new ArrayList<>();

    public AttachPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps the list from gaining duplicate entries if onCreate runs more than
        // once on this instance.
        listFundType.clear();
        listFundType.addAll(MyEnum.getFundTypeList());
        // Select is inserted after the real entries are added, so it ends up at index 0 ahead of
        // them.
        listFundType.add(0, new ClsKeyValue("0", "Select"));
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attach_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listAttachPaymentHistory = view.findViewById(R.id.listAttachPaymentHistory);
        linearFundType = view.findViewById(R.id.linearFundType);
        linearLinkUp = view.findViewById(R.id.linearLinkUp);
        radioBtnNew = view.findViewById(R.id.radioBtnNew);
        radioBtnLinkUp = view.findViewById(R.id.radioBtnLinkUp);

        radioBtnNew.setOnClickListener(this);
        radioBtnLinkUp.setOnClickListener(this);

        edtTransaction = view.findViewById(R.id.edtTransaction);
        edtAmount = view.findViewById(R.id.edtAmount);
        txtRecvAmt = view.findViewById(R.id.txtRecvAmt);
        txtUnlinkUpAmt = view.findViewById(R.id.txtUnlinkUpAmt);

        imgSave = view.findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        spinnerFundType = view.findViewById(R.id.spinnerFundType);
        spinnerFundType.setOnItemSelected(new OnItemSelected() {
            @Override
            public void onItemSelected(Object selectedItem) {
            }
        });
        spinnerFundType.setData(listFundType);
        spinnerFundType.setDefaultSelection();

        // jobId must already be set here. Each cheque becomes a spinner entry keyed by its
        // received payment id and labelled trans number, dash, unique number; for example, trans
        // number 5001 with unique no 3 shows as 5001-3.
        final ArrayList<ClsTransCheque> cheques = QueryDatabase.getInstance().getTranChequeListFromJobIdFromReceivedPayment(jobId);

        ArrayList<ClsKeyValue> tempList = new ArrayList<>();
        for (ClsTransCheque cls : cheques)
            tempList.add(new ClsKeyValue(cls.getReceivedPaymentId(), cls.getTransNumber() + "-" + cls.getUniqueNo()));

        spinnerTransCheque = view.findViewById(R.id.spinnerTransCheque);
        spinnerTransCheque.setMultiLines(true);
        spinnerTransCheque.setOnItemSelected(new OnItemSelected() {
            @Override
            public void onItemSelected(Object selectedItem) {
                // The selected key is compared case-insensitively with each cheque's received
                // payment id. The first match sets both amounts and their text and returns, so the
                // reset below runs only when nothing matched.
                String id = ((ClsKeyValue) selectedItem).getKey();
                for (ClsTransCheque cls : cheques) {
                    if (cls.getReceivedPaymentId().equalsIgnoreCase(id)) {
                        recvAmount = Utility.getDouble(cls.getRecvAmount());
                        txtRecvAmt.setText(Utility.filterNumber(recvAmount));
                        unlinkAmount = Utility.getDouble(cls.getUnlinkAmount());
                        txtUnlinkUpAmt.setText(Utility.filterNumber(unlinkAmount));
                        return;
                    }
                }
                // No matching cheque: reset the amounts
                recvAmount = 0;
                unlinkAmount = 0;
                txtRecvAmt.setText("0.00");
                txtUnlinkUpAmt.setText("0.00");
            }
        });
        // Select is added after the loop so it sits at index 0, ahead of every cheque, before
        // setData hands the list to the spinner.
        tempList.add(0, new ClsKeyValue("0", "Select"));
        spinnerTransCheque.setData(tempList);
        spinnerTransCheque.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The history loads here, after onViewCreated has bound listAttachPaymentHistory, and it
        // needs invoiceId to be set.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Receive Payment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter is created once and reused. Each call replaces its list with a fresh
        // database read for invoiceId and attaches it to the list view again.
        if (attachPaymentAdapter == null) {
            attachPaymentAdapter = new AttachPaymentAdapter(requireActivity());
        }
        attachPaymentAdapter.setList(getDataFromDatabase());
        listAttachPaymentHistory.setAdapter(attachPaymentAdapter);
    }

    private ArrayList<ClsReceivePayment> getDataFromDatabase() {
        return QueryDatabase.getInstance()
                .getAttachPaymentHistoryData(invoiceId);
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * Read when the history list is loaded in onActivityCreated.
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Must be called before the view is created, because onViewCreated reads jobId to build the
     * cheque spinner.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onClick(View v) {
        // Each radio button shows its own part of the form and hides the other. New shows the fund
        // type row and the transaction field. Link Up shows the link-up row and the cheque
        // spinner. A click that leaves the button unchecked changes nothing.
        switch (v.getId()) {
            case R.id.radioBtnNew:
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    isLinkup = false;
                    linearLinkUp.setVisibility(View.GONE);
                    linearFundType.setVisibility(View.VISIBLE);
                    spinnerTransCheque.setVisibility(View.GONE);
                    edtTransaction.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.radioBtnLinkUp:
                checked = ((RadioButton) v).isChecked();
                if (checked) {
                    isLinkup = true;
                    linearLinkUp.setVisibility(View.VISIBLE);
                    linearFundType.setVisibility(View.GONE);
                    spinnerTransCheque.setVisibility(View.VISIBLE);
                    edtTransaction.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Chooses by the clicked button's id and sets only the visibility of the link-up and fund type
     * rows. For New it shows the link-up row and hides the fund type row, and for Link Up it does
     * the reverse. It leaves isLinkup, the cheque spinner and the transaction field unchanged.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioBtnNew:
                if (checked) {
                    linearLinkUp.setVisibility(View.VISIBLE);
                    linearFundType.setVisibility(View.GONE);
                }
                break;

            case R.id.radioBtnLinkUp:
                if (checked) {
                    linearLinkUp.setVisibility(View.GONE);
                    linearFundType.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
