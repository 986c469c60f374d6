/*
 * Shows and edits the billing and location address fields of one job invoice. After the view is
 * bound, onActivityCreated enables or locks the twelve text fields according to
 * ManageAccountingDetailsFragment.isEnabled. It then fills them from an invoice model: the parent
 * fragment's clsAccDetails for a new invoice, otherwise a row loaded by invoiceId. Saving either
 * copies the trimmed field text back into that shared model or writes it as column values to the
 * database. It then raises the parent's static isChanged flag and navigates back, while
 * isChanged() lets a caller compare the current text with the loaded model to detect unsaved
 * edits.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.utility.Utility;

public class ManageAccDetailsBillingLocationFragment extends Fragment implements View.OnClickListener, DatabaseTables {

    private static final String TAG = "ManageAccDetailsBillingLocationFragment";
    /**
     * Key of the invoice row read in setData and updated in saveData when the invoice is not new;
     * it has to be set through setInvoiceId before onActivityCreated runs, because setData reads
     * it there.
     */
    private String invoiceId;
    private String jobId;
    /**
     * Twelve inputs, six billing and six location; the location address, city/state, zip and phone
     * inputs carry no "Location" prefix but map to the Location* model properties and columns.
     */
    private EditText edtBillingName, edtBillingApartmentNo, edtBillingAddress, edtBillingCityState, edtBillingZip, edtBillingPhone, edtLocationName, edtLocationApartmentNo, edtAddress, edtCityState, edtZip, edtPhone;
    private ImageView imgCancel, imgSave;
    /**
     * Invoice model the fields were filled from; for a new invoice it is the same object the
     * parent holds, so saveData's setters change the parent's data directly. It stays null when
     * nothing was found, which isChanged treats as a blank baseline.
     */
    private ClsMngAccInvoiceDetails clsInvoice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mng_acc_company, root, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout relTop = view.findViewById(R.id.relTop);
        // When editing is not allowed the relTop bar is removed from the layout, which together
        // with setEnabled(false) leaves the form read-only.
        if (!ManageAccountingDetailsFragment.isEnabled) {
            relTop.setVisibility(View.GONE);
        }
        edtCityState = view.findViewById(R.id.edtCityState);
        edtZip = view.findViewById(R.id.edtZip);
        edtPhone = view.findViewById(R.id.edtPhone);

        edtBillingName = view.findViewById(R.id.edtBillingName);
        edtBillingApartmentNo = view.findViewById(R.id.edtBillingApartmentNo);
        edtBillingAddress = view.findViewById(R.id.edtBillingAddress);
        edtBillingCityState = view.findViewById(R.id.edtBillingCityState);
        edtBillingZip = view.findViewById(R.id.edtBillingZip);
        edtBillingPhone = view.findViewById(R.id.edtBillingPhone);

        edtLocationName = view.findViewById(R.id.edtLocationName);
        edtLocationApartmentNo = view.findViewById(R.id.edtLocationApartmentNo);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtCityState = view.findViewById(R.id.edtCityState);
        edtZip = view.findViewById(R.id.edtZip);
        edtPhone = view.findViewById(R.id.edtPhone);
        imgSave = view.findViewById(R.id.imgSave);
        imgCancel = view.findViewById(R.id.imgCancel);
        // The fragment itself receives both clicks and dispatches them by view id in onClick.
        imgSave.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every EditText reference is already bound; locking happens
        // before filling, so it applies even when setData returns early without a model.
        setEnabled(ManageAccountingDetailsFragment.isEnabled);
        setData();
    }

    @Override
    public void onResume() {
        // Reapplied on every resume, so coming back to this screen from another one restores its
        // header title and the setNavMenu(false) state.
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Billing/Location");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setData() {
        // The static flag on ManageAccountingDetailsFragment selects the data source: an unsaved
        // invoice exists only in memory in the parent, while an existing one is read from the
        // database.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // The parent is looked up through the activity by its tag; if it is not found,
            // clsInvoice keeps whatever value it already had.
            Fragment frag = (((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment"));
            if (frag != null) {
                clsInvoice = ((ManageAccountingDetailsFragment) frag).clsAccDetails;
            }
        } else {
            clsInvoice = QueryDatabase.getInstance().getCompanyDataFromJobInvoice(invoiceId);
        }
        // With no model the fields keep their layout contents, and isChanged later compares
        // against emptiness instead of model values.
        if (clsInvoice == null) {
            return;
        }
        // Each model value is passed through Utility.filter before display; isChanged applies the
        // same filter, so an untouched field compares equal to its model value.
        edtBillingName.setText(Utility.filter(clsInvoice.getBillingName()));
        edtBillingApartmentNo.setText(Utility.filter(clsInvoice.getBillingApartmentNo()));
        edtBillingAddress.setText(Utility.filter(clsInvoice.getBillingAddress()));
        edtBillingCityState.setText(Utility.filter(clsInvoice.getBillingCityState()));
        edtBillingZip.setText(Utility.filter(clsInvoice.getBillingZip()));
        edtBillingPhone.setText(Utility.filter(clsInvoice.getBillingPhone()));

        edtLocationName.setText(Utility.filter(clsInvoice.getLocationName()));
        edtLocationApartmentNo.setText(Utility.filter(clsInvoice.getLocationApartmentNo()));
        edtAddress.setText(Utility.filter(clsInvoice.getLocationAddress()));
        edtCityState.setText(Utility.filter(clsInvoice.getLocationCityState()));
        edtZip.setText(Utility.filter(clsInvoice.getLocationZip()));
        edtPhone.setText(Utility.filter(clsInvoice.getLocationPhone()));
    }

    /**
     * Applies one flag to all twelve inputs, billing and location alike; the save and cancel
     * images are left as they are.
     */
    private void setEnabled(boolean isEnable) {
        edtLocationName.setEnabled(isEnable);
        edtLocationApartmentNo.setEnabled(isEnable);
        edtAddress.setEnabled(isEnable);
        edtCityState.setEnabled(isEnable);
        edtZip.setEnabled(isEnable);
        edtPhone.setEnabled(isEnable);

        edtBillingName.setEnabled(isEnable);
        edtBillingApartmentNo.setEnabled(isEnable);
        edtBillingAddress.setEnabled(isEnable);
        edtBillingCityState.setEnabled(isEnable);
        edtBillingZip.setEnabled(isEnable);
        edtBillingPhone.setEnabled(isEnable);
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
        // Only the cancel and save ids are handled; a click from any other view routed here does
        // nothing.
        switch (v.getId()) {
            // Cancel leaves without writing anything, so text typed into the fields is dropped.
            case R.id.imgCancel:
                ((MainFragmentActivity) requireActivity()).goBack();
                break;
            case R.id.imgSave:
                onClickBtnSave();
                break;
        }
    }

    /**
     * Public entry for saving, reached from the save image's click; it logs the click and hands
     * off to saveData.
     */
    public void onClickBtnSave() {
        Utility.log(TAG, "Save clicked.");
        saveData();
    }

    private void saveData() {
        // New invoice: no database write happens here; the trimmed text goes into the in-memory
        // model, which is then handed back to the parent.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            clsInvoice.setBillingName(edtBillingName.getText().toString().trim());
            clsInvoice.setBillingApartmentNo(edtBillingApartmentNo.getText().toString().trim());
            clsInvoice.setBillingAddress(edtBillingAddress.getText().toString().trim());
            clsInvoice.setBillingCityState(edtBillingCityState.getText().toString().trim());
            clsInvoice.setBillingZip(edtBillingZip.getText().toString().trim());
            clsInvoice.setBillingPhone(edtBillingPhone.getText().toString().trim());
            clsInvoice.setLocationName(edtLocationName.getText().toString().trim());
            clsInvoice.setLocationApartmentNo(edtLocationApartmentNo.getText().toString().trim());
            clsInvoice.setLocationAddress(edtAddress.getText().toString().trim());
            clsInvoice.setLocationCityState(edtCityState.getText().toString().trim());
            clsInvoice.setLocationZip(edtZip.getText().toString().trim());
            clsInvoice.setLocationPhone(edtPhone.getText().toString().trim());
            // Reassigning the parent's field keeps it pointing at this model, found again by the
            // same tag used in setData.
            Fragment frag = (((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment"));
            if (frag != null) {
                ((ManageAccountingDetailsFragment) frag).clsAccDetails = clsInvoice;
            }
        } else {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("BillingName", edtBillingName.getText().toString().trim());
            mContentValues.put("BillingApartmentNo", edtBillingApartmentNo.getText().toString().trim());
            mContentValues.put("BillingAddress", edtBillingAddress.getText().toString().trim());
            mContentValues.put("BillingCityState", edtBillingCityState.getText().toString().trim());
            mContentValues.put("BillingZip", edtBillingZip.getText().toString().trim());
            mContentValues.put("BillingPhone", edtBillingPhone.getText().toString().trim());

            mContentValues.put("LocationName", edtLocationName.getText().toString().trim());
            mContentValues.put("LocationApartmentNo", edtLocationApartmentNo.getText().toString().trim());
            mContentValues.put("LocationAddress", edtAddress.getText().toString().trim());
            mContentValues.put("LocationCityState", edtCityState.getText().toString().trim());
            mContentValues.put("LocationZip", edtZip.getText().toString().trim());
            mContentValues.put("LocationPhone", edtPhone.getText().toString().trim());
            Utility.log("============updateBillingLocation============");
            // The update targets the row identified by invoiceId and passes only the twelve
            // columns placed in mContentValues.
            QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, mContentValues);
        }
        // Both branches end here: the static flag tells ManageAccountingDetailsFragment that its
        // invoice data changed, then the toast and goBack close this screen.
        ManageAccountingDetailsFragment.isChanged = true;
        MainFragmentActivity.toast(requireActivity(), "Billing & Location info updated successfully");
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    /**
     * Checks every field in billing-then-location order and stops at the first empty one, showing
     * a prompt for that field only; text of only spaces counts as empty because getText trims. For
     * example, with billing name filled and apartment number "  ", the apartment prompt is shown
     * and false is returned.
     */
    private boolean validate() {
        if (getText(edtBillingName).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing name");
            return false;
        }
        if (getText(edtBillingApartmentNo).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing apartment number");
            return false;
        }
        if (getText(edtBillingAddress).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing address");
            return false;
        }
        if (getText(edtBillingCityState).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing city state");
            return false;
        }
        if (getText(edtBillingZip).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing zip");
            return false;
        }
        if (getText(edtBillingPhone).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter billing phone");
            return false;
        }
        if (getText(edtLocationName).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter location name");
            return false;
        }
        if (getText(edtLocationApartmentNo).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter location apartment number");
            return false;
        }
        if (getText(edtAddress).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter address");
            return false;
        }
        if (getText(edtCityState).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter city state");
            return false;
        }
        if (getText(edtZip).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter zip");
            return false;
        }
        if (getText(edtPhone).length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter phone");
            return false;
        }
        return true;
    }

    /**
     * Trimmed text of one input, shared by all the emptiness checks in validate.
     */
    private String getText(EditText view) {
        return view.getText().toString().trim();
    }

    /**
     * Reports whether the inputs differ from what was loaded; each EditText is null-checked
     * because a caller can ask before onViewCreated has bound the views, in which case that field
     * is simply skipped.
     */
    public boolean isChanged() {
        // With a model, a field counts as changed when its trimmed text differs from the filtered
        // model value; surrounding spaces alone never count, so "Main St " against "Main St" is
        // unchanged.
        if (clsInvoice != null) {
            if (edtBillingName != null && !edtBillingName.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingName())))
                return true;
            if (edtBillingApartmentNo != null && !edtBillingApartmentNo.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingApartmentNo())))
                return true;
            if (edtBillingAddress != null && !edtBillingAddress.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingAddress())))
                return true;
            if (edtBillingCityState != null && !edtBillingCityState.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingCityState())))
                return true;
            if (edtBillingZip != null && !edtBillingZip.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingZip())))
                return true;
            if (edtBillingPhone != null && !edtBillingPhone.getText().toString().trim().equals(Utility.filter(clsInvoice.getBillingPhone())))
                return true;
            if (edtLocationName != null && !edtLocationName.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationName())))
                return true;
            if (edtLocationApartmentNo != null && !edtLocationApartmentNo.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationApartmentNo())))
                return true;
            if (edtAddress != null && !edtAddress.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationAddress())))
                return true;
            if (edtCityState != null && !edtCityState.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationCityState())))
                return true;
            if (edtZip != null && !edtZip.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationZip())))
                return true;
            if (edtPhone != null && !edtPhone.getText().toString().trim().equals(Utility.filter(clsInvoice.getLocationPhone())))
                return true;
        } else {
            // Without a model the baseline is blank, so any field holding non-space text counts as
            // a change.
            if (edtBillingName != null && Utility.isNotEmpty(edtBillingName.getText().toString().trim()))
                return true;
            if (edtBillingApartmentNo != null && Utility.isNotEmpty(edtBillingApartmentNo.getText().toString().trim()))
                return true;
            if (edtBillingAddress != null && Utility.isNotEmpty(edtBillingAddress.getText().toString().trim()))
                return true;
            if (edtBillingCityState != null && Utility.isNotEmpty(edtBillingCityState.getText().toString().trim()))
                return true;
            if (edtBillingZip != null && Utility.isNotEmpty(edtBillingZip.getText().toString().trim()))
                return true;
            if (edtBillingPhone != null && Utility.isNotEmpty(edtBillingPhone.getText().toString().trim()))
                return true;
            if (edtLocationName != null && Utility.isNotEmpty(edtLocationName.getText().toString().trim()))
                return true;
            if (edtLocationApartmentNo != null && Utility.isNotEmpty(edtLocationApartmentNo.getText().toString().trim()))
                return true;
            if (edtAddress != null && Utility.isNotEmpty(edtAddress.getText().toString().trim()))
                return true;
            if (edtCityState != null && Utility.isNotEmpty(edtCityState.getText().toString().trim()))
                return true;
            if (edtZip != null && Utility.isNotEmpty(edtZip.getText().toString().trim()))
                return true;
            if (edtPhone != null && Utility.isNotEmpty(edtPhone.getText().toString().trim()))
                return true;
        }
        // No field differs, or no view is bound yet, so there is nothing unsaved.
        return false;
    }
}
