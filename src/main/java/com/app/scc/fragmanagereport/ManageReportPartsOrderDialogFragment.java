/*
 * Shows a dialog for adding a part order to a job, or editing one when a model was handed in
 * through setClsJobPartsOrder, and saves it as a row in the part-orders queue table. The job id
 * comes from the arguments, the status choices come from MyEnum, and orderStatus holds the key the
 * spinner last reported. onActivityCreated fills the fields from the model before the user can
 * edit. Save runs validation, writes one ContentValues row, asks a JobPartsOrderFragment found by
 * tag to reload its list and total, then dismisses. The back key is intercepted so unsaved edits,
 * as judged by isChanged, trigger a save-or-discard prompt.
 */
package com.app.scc.fragmanagereport;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.fragment.JobPartsOrderFragment;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

public class ManageReportPartsOrderDialogFragment extends DialogFragment
        implements View.OnClickListener, DatabaseTables, OnItemSelected {

    private static final String TAG = "ManageReportPartsOrderDialogFragment";

    private RelativeLayout relStrip;
    private ImageView img;
    private EditText edtPart, edtDesc, edtQty, edtPrice;
    private Button btnSave, btnCancel;
    private CustomSpinner spinnerStatus;

    /**
     * Status choices for the spinner, reloaded from MyEnum in onCreate; the list object is final,
     * so the spinner keeps the same instance.
     */
    private final ArrayList<ClsKeyValue> listStatus = new ArrayList<>();

    private String jobId;
    private ClsJobPartsOrder clsJobPartsOrder;

    /**
     * Key written as OrderStatus on save; seeded from the model in setData and replaced by
     * onItemSelected whenever the spinner reports a ClsKeyValue.
     */
    private String orderStatus;

    public ManageReportPartsOrderDialogFragment() {
    }

    /**
     * Puts the job id in the arguments so onCreate reads it back into jobId, which saveToDatabase
     * writes as JobId.
     */
    public static ManageReportPartsOrderDialogFragment newInstance(String jobId) {
        ManageReportPartsOrderDialogFragment fragment = new ManageReportPartsOrderDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
        }
        if (listStatus != null) {
            listStatus.clear();
            listStatus.addAll(MyEnum.getPartOrderingStatusList());
        }
        // Applies the app's dialog theme; setStyle takes effect only when called before the dialog
        // is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_report_part_order_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relStrip = view.findViewById(R.id.relStrip);
        img = view.findViewById(R.id.img);
        edtPart = view.findViewById(R.id.edtPart);
        edtDesc = view.findViewById(R.id.edtDesc);
        edtQty = view.findViewById(R.id.edtQty);
        edtPrice = view.findViewById(R.id.edtPrice);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        spinnerStatus = view.findViewById(R.id.spinnerStatus);
        spinnerStatus.setOnItemSelected(this);
        // The spinner gets the list already filled in onCreate, which runs before onViewCreated.
        spinnerStatus.setData(listStatus);
        spinnerStatus.setDisplayTop(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ARGB colour has zero alpha, so the window behind the inflated layout is transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // setData needs the views bound in onViewCreated and the model set before this point; a
        // model passed in later would not reach the fields.
        setData();
        setEnable(true);
        setTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, when getDialog() exists, so the back key reaches this listener before
        // the dialog's default cancel.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isChanged()) {
                        ProgressDialogUtility.showAlertWithClickEvent(requireActivity(),
                                R.string.app_name,
                                R.string.alert_would_you_like_to_save_the_changes_you_have_made,
                                false,
                                true,
                                new ProgressDialogUtility.OnDialogButtonClick() {
                                    @Override
                                    public void onDialogButtonClick(int which) {
                                        // 1 = yes, 2 = no
                                        if (which == 1) {
                                            onClickBtnSave();
                                        } else if (which == 2) {
                                            dismiss();
                                        }
                                    }
                                },
                                R.string.yes,
                                R.string.no);
                    } else {
                        dismiss();
                    }
                    // Returning true consumes the back key in both branches, so the dialog closes
                    // only through dismiss here or through the prompt; other keys return false and
                    // keep their normal handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                onClickBtnSave();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    /**
     * A failed validation shows its own toast and leaves the dialog open with the input intact.
     */
    private void onClickBtnSave() {
        if (!checkValidation()) {
            return;
        }

        saveToDatabase();
    }

    private void setData() {
        // With no model the dialog stays in add mode: fields start empty and orderStatus stays
        // null until a status is picked.
        if (clsJobPartsOrder == null) {
            // add parts order
            return;
        }
        // Edit parts order
        edtPart.setText(clsJobPartsOrder.getPartNo());
        edtDesc.setText(clsJobPartsOrder.getDesc());
        edtPrice.setText(clsJobPartsOrder.getPrice());
        edtQty.setText(clsJobPartsOrder.getQty());

        // Seeding orderStatus lets a save that never touches the spinner keep the stored status,
        // unless the spinner reports a selection through onItemSelected.
        orderStatus = clsJobPartsOrder.getStatus();
        // The stored status goes through Utility.getInt with a -1 default, back to a string, then
        // through Utility.filter; isChanged applies the same chain, so both see the same key for
        // the same stored value.
        String status = Utility.filter(String.valueOf(Utility.getInt(orderStatus, -1)));
        spinnerStatus.setSelectedKey(status);
        spinnerStatus.setSelection();
    }

    /**
     * Only ever called with true here; it toggles both enabled and focusable on all four text
     * fields.
     */
    private void setEnable(boolean isEnable) {
        edtPart.setEnabled(isEnable);
        edtDesc.setEnabled(isEnable);
        edtPrice.setEnabled(isEnable);
        edtQty.setEnabled(isEnable);
        edtDesc.setFocusable(isEnable);
        edtPrice.setFocusable(isEnable);
        edtQty.setFocusable(isEnable);
        edtPart.setFocusable(isEnable);
    }

    private void setTheme() {
        String themeColor = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // colour it can parse.
        relStrip.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * Checks run in the order description, quantity, then status, and only the first failure is
     * reported; part number and price may be left empty.
     */
    public boolean checkValidation() {
        if (edtDesc.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter description");
            return false;
        }
        if (edtQty.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter quantity");
            return false;
        }
        if (spinnerStatus.getSelectedPos() == -1) {
            MainFragmentActivity.toast(requireActivity(), "Please select status");
            return false;
        }
        return true;
    }

    /**
     * Writes a new queue row with a fresh random id, or updates the edited order's row when it has
     * one. Edit mode leaves out the IsNew and Created* columns. The price is stored as Retail.
     */
    public void saveToDatabase() {
        // An edited order whose queue id is empty still gets a fresh random id, yet it is written
        // without the IsNew and Created* columns because clsJobPartsOrder is not null.
        String id = (clsJobPartsOrder == null || Utility.isEmpty(clsJobPartsOrder.getPartOderQueueId()))
                ? String.valueOf(generateUniqueId()) : clsJobPartsOrder.getPartOderQueueId();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PartOrderQueueId", id);
        // A blank part number is stored as an empty string rather than the raw whitespace.
        contentValues.put("PartNumber", Utility.isNotEmpty(edtPart.getText().toString()) ? edtPart.getText().toString().trim() : "");
        contentValues.put("OrderQuantity", edtQty.getText().toString().trim());
        contentValues.put("Description", edtDesc.getText().toString().trim());
        contentValues.put("Retail", edtPrice.getText().toString().trim());
        contentValues.put("OrderStatus", Utility.filter(orderStatus));
        contentValues.put("JobId", jobId);
        if (clsJobPartsOrder == null) {
            contentValues.put("IsNew", true);
            contentValues.put("CreatedBy", PreferenceData.getUserId());
            contentValues.put("CreatedDate", Utility.getCurrentSyncDateTime());
        }

        contentValues.put("is_sync", false);
        // sync_date and sync_date_millis both come from this one timestamp so they describe the
        // same moment; ModifiedDate makes a separate call.
        String currentDateTime = Utility.getCurrentSyncDateTime();

        contentValues.put("ModifiedBy", PreferenceData.getUserId());
        contentValues.put("ModifiedDate", Utility.getCurrentSyncDateTime());
        contentValues.put("sync_date", currentDateTime);
        contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(currentDateTime));

        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToPartOrdersQueueTable(contentValues);
        QueryDatabase.getInstance().closeDb();

        // The JobPartsOrderFragment is looked up by its tag and refreshed only if present; the
        // cast assumes whatever holds that tag is that class.
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag("JobPartsOrderFragment");
        if (fragment != null) {
            ((JobPartsOrderFragment) fragment).setAdapter();
            ((JobPartsOrderFragment) fragment).setTotal();
        }

        if (clsJobPartsOrder == null) {
            MainFragmentActivity.toast(requireActivity(), "Part order added successfully");
        } else {
            MainFragmentActivity.toast(requireActivity(), "Part order updated successfully");
        }
        // Dismissed only after the write and refresh; a failed validation returns earlier and
        // never gets here.
        dismiss();
    }

    /**
     * Draws from Random.nextInt(Integer.MAX_VALUE - 1), so values range from 0 to
     * Integer.MAX_VALUE - 2, then asks the database whether that PartOrderQueueId exists and draws
     * again through recursion until an unused one appears.
     */
    private int generateUniqueId() {
        int id = Utility.getInt(String.valueOf(new Random().nextInt(Integer.MAX_VALUE - 1)));
        boolean result = QueryDatabase.getInstance().checkIdExists("PartOrdersQueue", "PartOrderQueueId", String.valueOf(id));
        if (result) {
            return generateUniqueId();
        }
        return id;
    }

    public ClsJobPartsOrder getClsJobPartsOrder() {
        return clsJobPartsOrder;
    }

    /**
     * A null argument is ignored, leaving any earlier order in place. Otherwise a clone is stored,
     * falling back to the caller's instance itself if clone throws. Must be called before
     * onActivityCreated for the fields to be filled.
     */
    public void setClsJobPartsOrder(ClsJobPartsOrder clsJobPartsOrder) {
        if (clsJobPartsOrder == null) {
            return;
        }
        try {
            this.clsJobPartsOrder = (ClsJobPartsOrder) clsJobPartsOrder.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            this.clsJobPartsOrder = clsJobPartsOrder;
        }
    }

    @Override
    public void onItemSelected(Object item) {
        // Items that are null or not ClsKeyValue leave orderStatus unchanged.
        if (item != null) {
            if (item instanceof ClsKeyValue) {
                ClsKeyValue component = (ClsKeyValue) item;
                orderStatus = component.getKey();
            }
        }
    }

    /**
     * Every view is null-checked because the back handler or an outside caller may run before
     * views are bound or after they are gone.
     */
    public boolean isChanged() {
        if (clsJobPartsOrder != null) {
            // Edit mode compares trimmed text with the model, so changing a quantity of "2" to "2
            // " is not a change, while "2" to "3" is.
            if (edtPart != null && !edtPart.getText().toString().trim().equals(clsJobPartsOrder.getPartNo())) {
                return true;
            }

            if (edtDesc != null && !edtDesc.getText().toString().trim().equals(clsJobPartsOrder.getDesc())) {
                return true;
            }

            if (edtPrice != null && !edtPrice.getText().toString().trim().equals(clsJobPartsOrder.getPrice())) {
                return true;
            }


            if (edtQty != null && !edtQty.getText().toString().trim().equals(clsJobPartsOrder.getQty())) {
                return true;
            }

            // Compares the selected key against the stored status, normalised the same way as in
            // setData.
            if (spinnerStatus != null && spinnerStatus.getSelectedPos() >= 0 && !spinnerStatus.getSelectedKey().equals(Utility.filter(String.valueOf(Utility.getInt(clsJobPartsOrder.getStatus(), -1))))) {
                return true;
            }
        } else {
            if (edtPart != null && Utility.isNotEmpty(edtPart.getText().toString().trim())) {
                return true;
            }
            if (edtDesc != null && Utility.isNotEmpty(edtDesc.getText().toString().trim())) {
                return true;
            }
            if (edtPrice != null && Utility.isNotEmpty(edtPrice.getText().toString().trim())) {
                return true;
            }
            if (edtQty != null && Utility.isNotEmpty(edtQty.getText().toString().trim())) {
                return true;
            }
            if (spinnerStatus != null && spinnerStatus.getSelectedPos() >= 0) {
                return true;
            }
        }

        return false;
    }

}
