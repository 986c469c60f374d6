/*
 * Shows warranty claim details for one invoice as a read-only form. The caller sets invoiceId, and
 * may also set jobId and invoiceType, through the setters before the fragment is created.
 * onViewCreated binds the widgets and gives the type spinner an empty list. onActivityCreated then
 * disables every field and fills the form from the invoice row that QueryDatabase returns. After
 * that, the spinner holds a single entry, the invoice's own claim type. Each time the fragment
 * resumes it sets the header title and hides the navigation menu through the host, which must be a
 * MainFragmentActivity or the cast fails.
 */
package com.app.scc.fragmanageaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageWarrantyFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ManageWarrantyFragment";
    private CustomSpinner spinnerType;
    private EditText edtDispatchRefNo;
    private EditText edtContractNo;
    private EditText edtServicerAccNo;
    private Button btnSave, btnCancel;
    private TextView txtInvoiceNo;
    private EditText edtDistributor;
    private String invoiceId;
    private String jobId;
    private String invoiceType;
    /**
     * Backing list for the type spinner; it is emptied in onCreate, and after setData runs it
     * holds exactly one entry.
     */
    private final ArrayList<ClsKeyValue> listType = new ArrayList<>();

    public ManageWarrantyFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the spinner start with no entries until setData adds the invoice's claim type.
        listType.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_warranty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerType = view.findViewById(R.id.spinnerType);
        edtDispatchRefNo = view.findViewById(R.id.edtDispatchRefNo);
        edtContractNo = view.findViewById(R.id.edtContractNo);
        edtServicerAccNo = view.findViewById(R.id.edtServicerAccNo);
        edtDistributor = view.findViewById(R.id.edtDistributor);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        // The spinner is display-only, and its empty selection listener means a pick changes
        // nothing else in the form.
        spinnerType.setViewOnly();
        spinnerType.setOnItemSelected(new OnItemSelected() {
            @Override
            public void onItemSelected(Object item) {

            }
        });
        spinnerType.setData(listType);
        spinnerType.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the widgets are already bound; fields are disabled first
        // and then filled, leaving the whole form read-only.
        setEnabled(false);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Accounting");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);

    }

    /**
     * Loads the invoice by invoiceId and copies its claim type and reference numbers into the
     * form. If the query returns null the method returns early, the text fields stay empty and the
     * spinner keeps no entries.
     */
    private void setData() {

        ClsMngAccInvoiceDetails cls = QueryDatabase.getInstance().getInvoiceDataFromJobInvoice(invoiceId);
        if (cls == null) {
            return;
        }

        // The filtered claim type serves both as the spinner key and as the argument to
        // MyEnum.getTypeClaim for the label, so selecting by that key below matches the single
        // entry.
        String clmType = Utility.filter(cls.getClaimType());

        listType.clear();
        listType.add(0, new ClsKeyValue(clmType, MyEnum.getTypeClaim(clmType)));
        // The changed list is handed to the spinner again, then setSelectedKey and setSelection
        // pick the entry whose key is clmType.
        spinnerType.setData(listType);
        spinnerType.setSelectedKey(clmType);
        spinnerType.setSelection();

        edtDispatchRefNo.setText(cls.getDispatchRefNo());
        edtContractNo.setText(cls.getContractNo());
        edtServicerAccNo.setText(cls.getServiceAccNo());
        edtDistributor.setText(cls.getDistributorNo());
    }

    /**
     * Sets both enabled and focusable on each text field, so that when false they can neither be
     * edited nor take focus; the spinner only gets setEnabled.
     */
    private void setEnabled(boolean isEnabled) {

        spinnerType.setEnabled(isEnabled);
        edtDispatchRefNo.setEnabled(isEnabled);
        edtContractNo.setEnabled(isEnabled);
        edtServicerAccNo.setEnabled(isEnabled);
        edtDistributor.setEnabled(isEnabled);

        edtDispatchRefNo.setFocusable(isEnabled);
        edtContractNo.setFocusable(isEnabled);
        edtServicerAccNo.setFocusable(isEnabled);
        edtDistributor.setFocusable(isEnabled);

    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Only logs a click from a view with id imgSave; nothing is written to the database here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgSave) {
            Utility.log(TAG, "Save clicked.");
        }
    }
}
