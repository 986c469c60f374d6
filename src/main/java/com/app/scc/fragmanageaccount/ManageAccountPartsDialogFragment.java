/*
 * Shows a form for adding or editing one part line on an accounting invoice, then stores it either
 * in the invoice details screen's in-memory list or in the invoice-parts table. The caller passes
 * the part, invoice id and job id through the setters before the activity-created step, where
 * setData fills the form or starts a new part. Save validates the form, and for a new part it
 * first shows an options dialog whose three choices all lead to saveData. saveData may also queue
 * a part order, then sets the details fragment's static change flags and navigates back.
 */
package com.app.scc.fragmanageaccount;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

public class ManageAccountPartsDialogFragment extends Fragment implements View.OnClickListener, DatabaseTables {
    private static final String TAG = "ManageAccountPartsDialogFragment";
    private ImageView img;

    /**
     * Order-status codes passed to saveData; only the definite and tentative codes add a
     * part-order queue row, and that code is stored as its OrderStatus.
     */
    private static final int IS_FROM_DEFINITE = 1;
    private static final int IS_FROM_TENTATIVE = 2;
    private static final int IS_FROM_NORMAL = 3;

    private EditText edtPartInvoice;
    private EditText edtPartDistributor;
    /**
     * Set only by setData when no part was supplied; isChanged uses it to pick between "any field
     * filled" and "any field differs from the stored part".
     */
    private boolean isNewPart = false;

    private EditText edtPartNo;
    private EditText edtDesc;
    private EditText edtPrice;
    private EditText edtQty;

    private Button btnSave;
    private Button btnCancel;
    private RelativeLayout relStrip;

    private CustomSpinner spinnerPart;
    /**
     * Backs the part spinner; setData refills it with a "Select" placeholder keyed "0" plus the
     * edited part's own entry.
     */
    private final ArrayList<ClsKeyValue> listParts = new ArrayList<>();
    private ClsAccountJobParts clsAccountJobParts;
    private String invoiceId;
    private String jobId;

    /**
     * Options dialog, built on the first save of a new part and reused after that.
     */
    private Dialog dialog = null;

    /**
     * The arguments bundle stays empty; invoice id, job id and the part itself reach the fragment
     * through the setters.
     */
    public static ManageAccountPartsDialogFragment newInstance() {
        ManageAccountPartsDialogFragment fragment = new ManageAccountPartsDialogFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_account_part, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relStrip = (RelativeLayout) view.findViewById(R.id.relStrip);

        edtPartNo = (EditText) view.findViewById(R.id.edtPartNo);

        img = (ImageView) view.findViewById(R.id.img);

        spinnerPart = (CustomSpinner) view.findViewById(R.id.spinnerPart);
        // The static flag on the details screen decides whether the spinner is view-only;
        // setEnable applies the same flag to the text fields later.
        if (!ManageAccountingDetailsFragment.isEnabled) {
            spinnerPart.setViewOnly();
        }
        edtDesc = (EditText) view.findViewById(R.id.edtDesc);
        edtQty = (EditText) view.findViewById(R.id.edtQty);
        edtPrice = (EditText) view.findViewById(R.id.edtPrice);
        edtPartInvoice = (EditText) view.findViewById(R.id.edtPartInvoice);
        edtPartDistributor = (EditText) view.findViewById(R.id.edtPartDistributor);

        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        spinnerPart.setOnItemSelected(new OnItemSelected() {

            @Override
            public void onItemSelected(Object data) {

            }
        });
        spinnerPart.setData(listParts);
        spinnerPart.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setData runs here rather than in onCreate because it writes into views bound in
        // onViewCreated, and setClsAccountJobParts must already have been called for an existing
        // part to show.
        setData();
        setEnable(ManageAccountingDetailsFragment.isEnabled);
        setTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The three option ids belong to views in the options dialog, which registers this
            // fragment as their listener; each choice dismisses the dialog and then saves with its
            // own order-status code.
            case R.id.txtDefiniteOrder: {
                closeDialog();
                saveData(IS_FROM_DEFINITE);
                break;
            }
            case R.id.txtTentativeOrder: {
                closeDialog();
                saveData(IS_FROM_TENTATIVE);
                break;
            }
            case R.id.txtAddInvoice: {
                closeDialog();
                saveData(IS_FROM_NORMAL);
                break;
            }
            case R.id.btnCancel: {
                ((MainFragmentActivity) requireActivity()).goBack();
                break;
            }
            case R.id.btnSave: {
                onClickBtnSave();
                break;
            }
        }
    }

    /**
     * Only description and quantity are required, and they are checked in that order, so only the
     * first empty one is reported; price and part number may stay blank.
     */
    public boolean checkValidation() {
        if (edtDesc.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter description");
            return false;
        } else if (edtQty.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter quantity");
            return false;
        }
        return true;
    }

    private void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A new part must pick an invoice or order option before saving, while an existing part saves
     * straight away with the normal code and never queues an order.
     */
    public void onClickBtnSave() {
        if (checkValidation()) {
            if (clsAccountJobParts.isNew()) {
                if (dialog == null) {
                    dialog = intializeDialog();
                }
                if (!dialog.isShowing()) dialog.show();
            } else {
                saveData(IS_FROM_NORMAL);
            }
        }
    }

    private Dialog intializeDialog() {
        // The dialog is fullscreen, translucent and cannot be cancelled by back or an outside
        // touch, so it closes only through one of its three choices.
        Dialog dlg = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dlg.setContentView(R.layout.dialog_part_options);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        View txtAddInvoice = dlg.findViewById(R.id.txtAddInvoice);
        View txtTentativeOrder = dlg.findViewById(R.id.txtTentativeOrder);
        View txtDefiniteOrder = dlg.findViewById(R.id.txtDefiniteOrder);
        txtAddInvoice.setOnClickListener(this);
        txtTentativeOrder.setOnClickListener(this);
        txtDefiniteOrder.setOnClickListener(this);
        return dlg;
    }

    private void setData() {
        // With no part supplied, a fresh part marked new is created and the form stays empty;
        // otherwise every field and the spinner are loaded from the supplied part.
        if (clsAccountJobParts == null) {
            clsAccountJobParts = new ClsAccountJobParts();
            clsAccountJobParts.setNew(true);
            isNewPart = true;
        } else {
            edtDesc.setText(clsAccountJobParts.getDesc());
            edtPrice.setText(clsAccountJobParts.getPrice());
            edtQty.setText(clsAccountJobParts.getQty());
            edtPartNo.setText(clsAccountJobParts.getPartNo());
            edtPartInvoice.setText(clsAccountJobParts.getPartInvoice());
            edtPartDistributor.setText(clsAccountJobParts.getPartDistributor());

            listParts.clear();
            listParts.add(0, new ClsKeyValue("0", "Select"));

            listParts.add(new ClsKeyValue(clsAccountJobParts.getInvoicePartId(), clsAccountJobParts.getPartNo()));
            spinnerPart.setData(listParts);
            // The key is set before setSelection so the spinner lands on the part's own entry and
            // not on the "Select" placeholder.
            spinnerPart.setSelectedKey(clsAccountJobParts.getInvoicePartId());
            spinnerPart.setSelection();
        }
    }

    private void setEnable(boolean isEnable) {
        edtPartNo.setEnabled(isEnable);
        spinnerPart.setEnabled(isEnable);
        edtDesc.setEnabled(isEnable);
        edtPrice.setEnabled(isEnable);
        edtQty.setEnabled(isEnable);
        edtPartInvoice.setEnabled(isEnable);
        edtPartDistributor.setEnabled(isEnable);

        // Focusability is switched along with enabled state so that a read-only field cannot take
        // focus or raise the keyboard.
        edtDesc.setFocusable(isEnable);
        edtPartNo.setFocusable(isEnable);
        edtPrice.setFocusable(isEnable);
        edtQty.setFocusable(isEnable);
        edtPartInvoice.setFocusable(isEnable);
        edtPartDistributor.setFocusable(isEnable);
    }

    private void saveData(int isFromOrderStatus) {
        String partNo = edtPartNo.getText().toString().trim();
        String desc = edtDesc.getText().toString().trim();
        String price = edtPrice.getText().toString().trim();
        String qty = edtQty.getText().toString().trim();
        String partInvoice = edtPartInvoice.getText().toString().trim();
        String partDistributor = edtPartDistributor.getText().toString().trim();

        // An empty invoicePartId after filtering means the part has never been saved; this decides
        // whether a new id is generated below.
        String invoicePartId = Utility.filter(clsAccountJobParts.getInvoicePartId());
        // On an unsaved invoice nothing goes to the invoice-parts table; the part object itself is
        // edited in place.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // Invoice not stored yet: keep the part in the details fragment's list instead of the database
            if (invoicePartId.length() == 0) {
                // The part is added to the details fragment's list only on its first save, when it
                // has no id yet; later saves change the same object through the setters below, so
                // the list entry shows the new values.
                Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
                if (fragment != null) {
                    ((ManageAccountingDetailsFragment) fragment).listParts.add(clsAccountJobParts);
                }
                invoicePartId = String.valueOf(generateUniqueId());
            }
            clsAccountJobParts.setInvoicePartId(invoicePartId);
            clsAccountJobParts.setDesc(desc);
            clsAccountJobParts.setPartNo(partNo);
            // A blank price becomes "0" only in this in-memory branch; the table branch below
            // stores the price text as typed.
            clsAccountJobParts.setPrice(price.isEmpty() ? "0" : price);
            clsAccountJobParts.setQty(qty);
            clsAccountJobParts.setPartInvoice(partInvoice);
            clsAccountJobParts.setPartDistributor(partDistributor);
            clsAccountJobParts.setNew(true);

        } else {

            // An existing invoice gets a generated id and is marked new when the part has none, so
            // that IsNew is written below and an order can be queued.
            if (invoicePartId.length() == 0) {
                invoicePartId = String.valueOf(generateUniqueId());
                clsAccountJobParts.setNew(true);
            }
            ContentValues values = new ContentValues();
            values.put("invoicePartId", invoicePartId);
            values.put("InvoiceId", invoiceId);

            values.put("PartNumber", partNo);
            values.put("Description", desc);
            values.put("Quantity", qty);
            values.put("PartInvoiceNumber", "");
            values.put("PartsDistributorNumber", "");

            values.put("JobId", jobId);
            values.put("Price", price);
            values.put("PartInvoiceNumber", partInvoice);
            values.put("PartsDistributorNumber", partDistributor);
            // IsNew is written only for new parts, so editing an existing row leaves this column
            // out of the values passed to the insert.
            if (clsAccountJobParts.isNew()) {
                values.put("IsNew", true);
            }

            // The same "now" string is taken several times; sync_date reuses the first one and
            // sync_date_millis takes its own clock reading.
            String sync_dateTime = Utility.getCurrentSyncDateTime();
            values.put("CreatedBy", PreferenceData.getUserId());
            values.put("CreatedDate", Utility.getCurrentSyncDateTime());
            values.put("ModifiedBy", PreferenceData.getUserId());
            values.put("ModifiedDate", Utility.getCurrentSyncDateTime());

            values.put("is_sync", false);
            values.put("sync_date", sync_dateTime);
            values.put("sync_date_millis", System.currentTimeMillis());

            QueryDatabase.getInstance().openDb();
            QueryDatabase.getInstance().insertToInvoicePartsTable(values);
            QueryDatabase.getInstance().closeDb();
        }
        // An order-queue row is added only for a new part when the user chose tentative or
        // definite; for example, a new part saved through txtTentativeOrder stores OrderStatus 2,
        // and one saved through txtAddInvoice adds no row.
        if (clsAccountJobParts.isNew() && (isFromOrderStatus == IS_FROM_TENTATIVE || isFromOrderStatus == IS_FROM_DEFINITE)) {
            Utility.log("isFromOrderStatus :: " + isFromOrderStatus);
            ContentValues values = new ContentValues();
            // The queue id comes from the same generator, which checks uniqueness only against
            // invoicePartId values in InvoiceParts.
            values.put("PartOrderQueueId", String.valueOf(generateUniqueId()));
            values.put("PartNumber", partNo);
            values.put("Description", desc);
            values.put("OrderQuantity", qty);
            values.put("Retail", price);
            values.put("JobId", jobId);
            values.put("OrderStatus", isFromOrderStatus);
            String sync_dateTime = Utility.getCurrentSyncDateTime();
            values.put("IsNew", true);
            values.put("CreatedBy", PreferenceData.getUserId());
            values.put("CreatedDate", Utility.getCurrentSyncDateTime());
            values.put("ModifiedBy", PreferenceData.getUserId());
            values.put("ModifiedDate", Utility.getCurrentSyncDateTime());

            values.put("is_sync", false);
            values.put("sync_date", sync_dateTime);
            values.put("sync_date_millis", System.currentTimeMillis());

            QueryDatabase.getInstance().openDb();
            QueryDatabase.getInstance().insertToPartOrdersQueueTable(values);
            QueryDatabase.getInstance().closeDb();
        }

        // These static flags tell the details screen that its invoice and its part list changed,
        // so it can reload after goBack returns to it.
        ManageAccountingDetailsFragment.isChanged = true;
        ManageAccountingDetailsFragment.isPartChanged = true;
        MainFragmentActivity.toast(requireActivity(), getString(R.string.part_saved_successfully));
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    private void setTheme() {
        String color = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException when the stored theme string is not a
        // colour it can parse.
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    public ClsAccountJobParts getClsAccountJobParts() {
        return clsAccountJobParts;
    }

    public void setClsAccountJobParts(ClsAccountJobParts clsAccountJobParts) {
        this.clsAccountJobParts = clsAccountJobParts;
    }

    /**
     * Draws a random value from 0 to Integer.MAX_VALUE - 2, passes it through Utility.getInt as
     * text, and draws again by recursion while that value already exists as an invoicePartId in
     * InvoiceParts.
     */
    private int generateUniqueId() {
        Random rand = new Random();
        int n = rand.nextInt(Integer.MAX_VALUE - 1);
        n = Utility.getInt(String.valueOf(n));
        if (QueryDatabase.getInstance().checkIdExists("InvoiceParts", "invoicePartId", String.valueOf(n))) {
            n = generateUniqueId();
        }

        return n;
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

    /**
     * Used to detect unsaved edits. A new part counts as changed once any field holds non-blank
     * text; an existing part counts as changed when any trimmed field differs from its filtered
     * stored value. The null checks cover a call made before the views exist, and in that case the
     * result is false.
     */
    public boolean isChanged() {
        if (isNewPart) {
            if (edtDesc != null) {
                if (Utility.isNotEmpty(edtDesc.getText().toString().trim())) {
                    return true;
                }
            }

            if (edtPrice != null) {
                if (Utility.isNotEmpty(edtPrice.getText().toString().trim())) {
                    return true;
                }
            }
            if (edtQty != null) {
                if (Utility.isNotEmpty(edtQty.getText().toString().trim())) {
                    return true;
                }
            }

            if (edtPartNo != null) {
                if (Utility.isNotEmpty(edtPartNo.getText().toString().trim())) {
                    return true;
                }
            }

            if (edtPartInvoice != null) {
                if (Utility.isNotEmpty(edtPartInvoice.getText().toString().trim())) {
                    return true;
                }
            }

            // The last field's test is returned directly, so a blank distributor field ends the
            // check with false.
            if (edtPartDistributor != null) {
                return Utility.isNotEmpty(edtPartDistributor.getText().toString().trim());
            }
        } else {

            if (edtDesc != null) {
                // Stored values go through Utility.filter before comparing, so the typed text is
                // compared with the filtered stored value rather than the raw one.
                if (!edtDesc.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getDesc()))) {
                    return true;
                }
            }

            if (edtPrice != null) {
                if (!edtPrice.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getPrice()))) {
                    return true;
                }
            }
            if (edtQty != null) {
                if (!edtQty.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getQty()))) {
                    return true;
                }
            }

            if (edtPartNo != null) {
                if (!edtPartNo.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getPartNo()))) {
                    return true;
                }
            }

            if (edtPartInvoice != null) {
                if (!edtPartInvoice.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getPartInvoice()))) {
                    return true;
                }
            }

            if (edtPartDistributor != null) {
                return !edtPartDistributor.getText().toString().trim().equals(Utility.filter(clsAccountJobParts.getPartDistributor()));
            }

        }
        return false;
    }

    public void checkAndOpen() {

    }
}
