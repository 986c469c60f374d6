/*
 * Shows and edits the header of one accounting invoice: its type, technician, and company name,
 * address, city/state, zip and phone. The static flags isNewInvoice and isEnabled on
 * ManageAccountingDetailsFragment decide which type choices are offered and which fields can be
 * edited. onCreate builds the spinner lists and onViewCreated binds the views. onActivityCreated
 * then applies the enabled state and loads the invoice, either from the parent fragment's
 * in-memory clsAccDetails for a new invoice or from the database by invoiceId. Save validates the
 * form, writes the values back to that object or to the stored row, raises the parent's isChanged
 * flag and navigates back.
 */
package com.app.scc.fragmanageaccount;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageAccDetailsViewFragment extends Fragment implements View.OnClickListener, DatabaseTables {

    private static final String TAG = "ManageAccDetailsViewFragment";
    /**
     * Type choices for spinnerType, with a "Select" entry keyed "0" always at index 0 once
     * onCreate has run.
     */
    private final ArrayList<ClsKeyValue> listType = new ArrayList<>();
    private TextView txtInvoiceNo;
    private EditText edtInvoiceNo;
    private CustomSpinner spinnerTechnician, spinnerType;
    private EditText edtCompanyName;
    private EditText edtCompanyAddress;
    private EditText edtCityState;
    private EditText edtZip;
    private EditText edtPhone;
    private ImageView imgSave, imgCancel;
    private LinearLayout relTop;

    /**
     * Replaced in onCreate by the database technician list with a "Select" placeholder at position
     * 0; validate treats position 0 as no technician chosen.
     */
    private ArrayList<ClsKeyValue> listTechnician = new ArrayList<>();
    /**
     * Key used to load and update the stored invoice when it is not new, so it must be set through
     * setInvoiceId before onActivityCreated runs.
     */
    private String invoiceId;
    private String jobId;


    /**
     * Invoice being shown; for a new invoice it is the same object the parent fragment holds, so
     * setters called here change the parent's copy directly.
     */
    private ClsMngAccInvoiceDetails clsInvoice;


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType.clear();
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // New invoices cannot use types "1" and "3"
            for (ClsKeyValue clsKey : MyEnum.getInvoiceTypeList()) {
                // For a new invoice, keys "1" and "3" are skipped; if the enum list held keys 1 to
                // 4, the spinner would offer Select, 2 and 4.
                if (!clsKey.getKey().equalsIgnoreCase("1") && !clsKey.getKey().equalsIgnoreCase("3"))
                    listType.add(clsKey);
            }
        } else {
            listType.addAll(MyEnum.getInvoiceTypeList());
        }

        // The placeholder is inserted after filtering, so it stays first whichever branch ran.
        listType.add(0, new ClsKeyValue("0", "Select"));

        // The returned list is kept and changed in place by the placeholder insert.
        listTechnician = QueryDatabase.getInstance().getCustomerTechnicianList();
        listTechnician.add(0, new ClsKeyValue("0", "Select"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mng_acc_details_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relTop = view.findViewById(R.id.relTop);
        // The top section is hidden whenever editing is disabled.
        if (!ManageAccountingDetailsFragment.isEnabled)
            relTop.setVisibility(View.GONE);

        edtInvoiceNo = view.findViewById(R.id.edtInvoiceNo);

        spinnerType = view.findViewById(R.id.spinnerType);
        // An existing invoice's type is shown but cannot be changed.
        if (!ManageAccountingDetailsFragment.isNewInvoice)
            spinnerType.setViewOnly();

        spinnerType.setOnItemSelected(new OnItemSelected() {
            @Override
            public void onItemSelected(Object obj) {
                // Selections made before setData loads the invoice, or when no invoice was found,
                // are not recorded.
                if (clsInvoice != null) {
                    ClsKeyValue cls = (ClsKeyValue) obj;
                    clsInvoice.setType(cls.getKey());
                }
            }
        });
        spinnerType.setData(listType);
        // On first creation clsInvoice is usually still null here, because setData runs later in
        // onActivityCreated and repeats this selection once the invoice is loaded.
        if (clsInvoice != null)
            spinnerType.setSelectedKey(clsInvoice.getType());
        spinnerType.setDefaultSelection();

        spinnerTechnician = view.findViewById(R.id.spinnerTechnician);

        spinnerTechnician.setOnItemSelected(new OnItemSelected() {
            @Override
            public void onItemSelected(Object obj) {
            }
        });

        spinnerTechnician.setData(listTechnician);
        spinnerTechnician.setDefaultSelection();

        imgSave = view.findViewById(R.id.imgSave);
        imgCancel = view.findViewById(R.id.imgCancel);
        imgSave.setOnClickListener(this);
        imgCancel.setOnClickListener(this);

        edtCompanyName = view.findViewById(R.id.edtCompanyName);
        edtCompanyAddress = view.findViewById(R.id.edtCompanyAddress);
        edtCityState = view.findViewById(R.id.edtCityState);
        edtZip = view.findViewById(R.id.edtZip);
        edtPhone = view.findViewById(R.id.edtPhone);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must be bound before these calls; enabled state is applied first, then the
        // fields are filled.
        setEnabled(ManageAccountingDetailsFragment.isEnabled);
        setData();
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Accounting");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);

    }

    private void setData() {
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // The parent is looked up by its tag; if it is not found, clsInvoice keeps its
            // previous value and may stay null.
            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            if (fragment != null) {
                ManageAccountingDetailsFragment f = (ManageAccountingDetailsFragment) fragment;
                clsInvoice = f.clsAccDetails;
            }
        } else {
            clsInvoice = QueryDatabase.getInstance().getInvoiceDataFromJobInvoice(invoiceId);
        }
        // With no invoice the fields keep their layout defaults and the spinners keep their
        // default selections.
        if (clsInvoice == null) return;
        edtInvoiceNo.setText(Utility.filter(clsInvoice.getInvoiceNo()));
        spinnerType.setSelectedKey(clsInvoice.getType());
        spinnerType.setSelection();
        spinnerTechnician.setSelectedKey(clsInvoice.getTechnicianId());
        spinnerTechnician.setSelection();

        edtCompanyName.setText(Utility.filter(clsInvoice.getCompanyName()));
        edtCompanyAddress.setText(Utility.filter(clsInvoice.getCompanyAddress()));
        edtCityState.setText(Utility.filter(clsInvoice.getCompanyCityState()));
        edtZip.setText(Utility.filter(clsInvoice.getCompanyZip()));
        edtPhone.setText(Utility.filter(clsInvoice.getCompanyPhone()));

    }

    private void setEnabled(boolean _enabled) {
        // The invoice number is never editable, the type is editable only for new invoices, and
        // every other field follows _enabled.
        edtInvoiceNo.setEnabled(false);

        spinnerType.setEnabled(ManageAccountingDetailsFragment.isNewInvoice);
        spinnerTechnician.setEnabled(_enabled);
        edtCompanyName.setEnabled(_enabled);
        edtCompanyAddress.setEnabled(_enabled);
        edtCityState.setEnabled(_enabled);
        edtZip.setEnabled(_enabled);
        edtPhone.setEnabled(_enabled);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgSave) {
            onClickImgSave();
        } else if (id == R.id.imgCancel) {
            ((MainFragmentActivity) requireActivity()).goBack();
        }
    }

    /**
     * Runs only after validate passes; a new invoice is changed only in memory, while an existing
     * one is written to the database by invoiceId.
     */
    public void onClickImgSave() {
        if (!validate()) return;

        Utility.log(TAG, "Save clicked");
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // The type is not copied here because the spinnerType callback already set it on
            // clsInvoice when it was selected.
            clsInvoice.setTechnicianId(spinnerTechnician.getSelectedKey());
            clsInvoice.setCompanyName(edtCompanyName.getText().toString().trim());
            clsInvoice.setCompanyAddress(edtCompanyAddress.getText().toString().trim());
            clsInvoice.setCompanyCityState(edtCityState.getText().toString().trim());
            clsInvoice.setCompanyZip(edtZip.getText().toString().trim());
            clsInvoice.setCompanyPhone(edtPhone.getText().toString().trim());

            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            if (fragment != null) {
                ManageAccountingDetailsFragment f = (ManageAccountingDetailsFragment) fragment;
                // Reassigning the parent's field matters only when clsInvoice was not already the
                // parent's object.
                f.clsAccDetails = clsInvoice;
            }
        } else {
            Utility.log("============updateOnClickImgSave============");
            // Only the technician and company columns are updated; the type of an existing invoice
            // is left as stored.
            ContentValues cv = new ContentValues();
            cv.put("TechnicianId", spinnerTechnician.getSelectedKey());
            cv.put("CompanyName", edtCompanyName.getText().toString().trim());
            cv.put("ComapnyAddress", edtCompanyAddress.getText().toString().trim());
            cv.put("CompanyCityState", edtCityState.getText().toString().trim());
            cv.put("CompanyZip", edtZip.getText().toString().trim());
            cv.put("CompanyPhone", edtPhone.getText().toString().trim());

            QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, cv);
        }

        // The static flag tells ManageAccountingDetailsFragment that something was saved, whether
        // the invoice was new or existing.
        ManageAccountingDetailsFragment.isChanged = true;
        if (ManageAccountingDetailsFragment.isNewInvoice)
            MainFragmentActivity.toast(requireActivity(), "Invoice saved successfully");
        else
            MainFragmentActivity.toast(requireActivity(), "Invoice updated successfully");

        ((MainFragmentActivity) requireActivity()).goBack();

    }

    private boolean validate() {
        // Position 0 is the "Select" placeholder; checks run in order and stop at the first
        // failure with its own toast, and city/state and phone are not required.
        if (spinnerTechnician.getSelectedPos() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select technician");
            return false;
        } else if (getText(edtCompanyName).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company name");
            return false;
        } else if (getText(edtCompanyAddress).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company address");
            return false;
        } else if (getText(edtZip).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter company zip");
            return false;
        }
        return true;
    }

    private String getText(EditText et) {
        // Trimmed, so a field holding only spaces counts as empty.
        return et.getText().toString().trim();
    }

    /**
     * Compares the technician, company name, address and zip on screen with the loaded invoice;
     * the null checks cover calls made before the views exist, and returns false when no invoice
     * is loaded.
     */
    public boolean isChanged() {
        if (clsInvoice != null) {
            if (spinnerTechnician != null && !spinnerTechnician.getSelectedKey().equals(clsInvoice.getTechnicianId())) {
                return true;
            }
            // Both sides are normalised the same way as in setData (trim on screen, Utility.filter
            // on the model), so unchanged loaded values compare equal.
            if (edtCompanyName != null && !edtCompanyName.getText().toString().trim().equals(Utility.filter(clsInvoice.getCompanyName()))) {
                return true;
            }
            if (edtCompanyAddress != null && !edtCompanyAddress.getText().toString().trim().equals(Utility.filter(clsInvoice.getCompanyAddress()))) {
                return true;
            }
            if (edtZip != null && !edtZip.getText().toString().trim().equals(Utility.filter(clsInvoice.getCompanyZip()))) {
                return true;
            }

        }
        return false;
    }
}
