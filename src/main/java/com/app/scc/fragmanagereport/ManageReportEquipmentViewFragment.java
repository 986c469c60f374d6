/*
 * Lets a user view, create or edit one customer equipment record in the local database. Callers
 * set the ids and the edit mode through the setters before the fragment is shown. onCreate builds
 * the spinner lists and onViewCreated binds the views to their placeholders; onActivityCreated
 * then applies the edit mode, loads the record and snapshots the shown values. Date pickers, the
 * ESA checkbox and the camera or gallery flow update the views and the purchaseDate, expiresDate
 * and attachmentPath fields, which the save reads. Saving checks the two required spinners, writes
 * one unsynced row, links a new row to the job's call pad when a job is known, and navigates back;
 * isChanged compares the current values with the snapshot.
 */
package com.app.scc.fragmanagereport;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.cache.RoundedImageBuilder;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsEquipment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.CameraImageHandler;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * View, add or edit one customer equipment. A null custEqpId starts a new equipment of custId,
 * which is linked to the call pad of jobId when saved; any other id loads the stored record. The
 * screen is read-only unless setEditable(true) is called before it is shown. Saved rows are left
 * unsynced, so the next sync uploads them (import-customer-equipment-data, then
 * import-callpad-equipment-data for the link).
 */
public class ManageReportEquipmentViewFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnRequestPermission {

    /**
     * Passed to Utility.log when the save button is pressed.
     */
    private static final String TAG = ManageReportEquipmentViewFragment.class.getSimpleName();

    /**
     * Stored date pattern, shown as "dd MMM yyyy".
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Handed to RequestPermission and echoed back in the granted and denied callbacks, so those
     * shared callbacks can tell a camera request from a gallery one.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 1001;
    private static final int GALLERY_REQUEST_PERMISSION = 1002;

    /**
     * Spinner sources, index-aligned with spinner positions so a selected position maps straight
     * to a key. The final type list is cleared and refilled in onCreate; the other two are
     * replaced by lists read from the database.
     */
    private final ArrayList<ClsKeyValue> listEqpType = new ArrayList<>();
    private ArrayList<ClsKeyValue> listApplianceType = new ArrayList<>();
    private ArrayList<ClsKeyValue> listBrand = new ArrayList<>();

    private LinearLayout linearImage, linearESA;
    private EditText edtMfg, edtLocation, edtFilterType, edtSize, edtQuantity, edtDealer, edtEsaRefNo, edtModel, edtNote, edtSerial;
    private TextView txtExpires, txtPurchase, txtHintImageChange, txtAttachmentName, txtSave;
    private CheckBox checkHasEsa;
    private ImageViewProgress imgDisplay;
    private CustomSpinner spinnerApplianceType, spinnerBrand, spinnerType;
    private ImageLoader imageLoader;
    private RequestPermission requestPermission;

    /**
     * Null for a new equipment until the save assigns a generated id; read by setData, by the
     * title in onResume and by the save.
     */
    private String custEqpId;
    /**
     * Written to the row only when a new equipment is saved.
     */
    private String custId;
    /**
     * When null, a new equipment is saved without a call pad link.
     */
    private String jobId;
    /**
     * Read in onViewCreated and onActivityCreated, so it must be set before the view is created;
     * changing it later does not change the inputs, though the save and isChanged read it
     * directly.
     */
    private boolean isEditable;

    /**
     * Dates as stored (DATE_FORMAT), or "" when not set.
     */
    private String purchaseDate = "", expiresDate = "";
    /**
     * Local path of a photo picked on this screen; null while the stored attachment is kept.
     */
    private String attachmentPath;
    /**
     * The shown values right after loading, compared by isChanged. Null until loaded.
     */
    private String loadedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One loader serves both the network and the local-file image paths used for imgDisplay.
        imageLoader = new ImageLoader(requireActivity());
        // Index 0 of each list is the "Select" placeholder with key "0".
        listEqpType.clear();
        // Cleared before refilling so the list holds exactly one copy of the types plus one
        // placeholder.
        listEqpType.addAll(MyEnum.getEqpTypeList());
        listEqpType.add(0, new ClsKeyValue("0", "Select"));
        listApplianceType = QueryDatabase.getInstance().getAppliancesList();
        listApplianceType.add(0, new ClsKeyValue("0", "Select"));
        // The placeholder is inserted into the list returned by the database, so the spinner and
        // getSelectedKey work on that same list.
        listBrand = QueryDatabase.getInstance().getBrandList();
        listBrand.add(0, new ClsKeyValue("0", "Select"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_report_eqp_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerApplianceType = view.findViewById(R.id.spinnerApplianceType);
        spinnerBrand = view.findViewById(R.id.spinnerBrand);
        spinnerType = view.findViewById(R.id.spinnerType);
        // View-only mode on the spinners is set here; the other inputs are disabled later through
        // setEnabled.
        if (!isEditable) {
            spinnerApplianceType.setViewOnly();
            spinnerBrand.setViewOnly();
            spinnerType.setViewOnly();
        }

        edtMfg = view.findViewById(R.id.edtMfg);
        edtLocation = view.findViewById(R.id.edtLocation);
        edtFilterType = view.findViewById(R.id.edtFilterType);
        txtExpires = view.findViewById(R.id.txtExpires);
        edtSize = view.findViewById(R.id.edtSize);
        txtPurchase = view.findViewById(R.id.txtPurchase);
        edtQuantity = view.findViewById(R.id.edtQuantity);
        edtDealer = view.findViewById(R.id.edtDealer);
        checkHasEsa = view.findViewById(R.id.checkHasEsa);
        edtEsaRefNo = view.findViewById(R.id.edtEsaRefNo);
        edtModel = view.findViewById(R.id.edtModel);
        edtNote = view.findViewById(R.id.edtNote);
        edtSerial = view.findViewById(R.id.edtSerial);

        linearESA = view.findViewById(R.id.linearESA);
        // Hidden until the equipment has an ESA.
        linearESA.setVisibility(View.GONE);
        linearImage = view.findViewById(R.id.linearImage);
        txtAttachmentName = view.findViewById(R.id.txtAttachmentName);
        txtHintImageChange = view.findViewById(R.id.txtHintImageChange);
        // The change-image hint and the save button appear only in edit mode.
        txtHintImageChange.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        imgDisplay = view.findViewById(R.id.imgDisplay);
        // The default gallery image stays until setData loads a stored attachment or the user
        // picks a photo.
        imgDisplay.setImageResource(R.drawable.ic_gallery_default);
        imgDisplay.showImage(true);
        imgDisplay.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        txtSave = view.findViewById(R.id.txtSave);
        txtSave.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        // Listeners are set in read-only mode too; setEnabled(false) disables these views, and
        // disabled views do not deliver clicks.
        checkHasEsa.setOnCheckedChangeListener(this);
        txtPurchase.setOnClickListener(this);
        txtExpires.setOnClickListener(this);
        linearImage.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        // Placeholders are selected first, so a new equipment opens on "Select"; setData later
        // overrides them for a stored record.
        spinnerType.setData(listEqpType);
        spinnerType.setDefaultSelection();
        spinnerApplianceType.setData(listApplianceType);
        spinnerApplianceType.setDefaultSelection();
        spinnerBrand.setData(listBrand);
        spinnerBrand.setDefaultSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData runs last because it ends by snapshotting loadedState, which must see the
        // filled-in values.
        setEnabled(isEditable);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(custEqpId == null ? "Add Equipment" : "Manage Equipment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Fills every view from the stored record. For a new equipment, or an id with no record, the
     * views keep their defaults: placeholder selections, empty text and the default gallery image.
     */
    private void setData() {
        // For a new equipment custEqpId is null; a null result skips the whole fill below.
        ClsEquipment objData = QueryDatabase.getInstance().getEquipmentDetailsData(custEqpId);
        if (objData != null) {
            // The spinner remembers the key first, and setSelection then applies it.
            spinnerType.setSelectedKey(objData.getTypeId());
            spinnerType.setSelection();
            spinnerApplianceType.setSelectedKey(objData.getApplianceTypeId());
            spinnerApplianceType.setSelection();
            spinnerBrand.setSelectedKey(objData.getBrandId());
            spinnerBrand.setSelection();

            edtLocation.setText(Utility.filter(objData.getLocation()));
            edtFilterType.setText(Utility.filter(objData.getFilterType()));
            edtSize.setText(Utility.filter(objData.getSize()));
            edtQuantity.setText(Utility.filter(objData.getQuantity()));
            edtDealer.setText(Utility.filter(objData.getDealer()));
            edtModel.setText(Utility.filter(objData.getModel()));
            edtNote.setText(Utility.filter(objData.getNote()));
            edtMfg.setText(Utility.filter(objData.getMfg()));
            edtSerial.setText(Utility.filter(objData.getSerial()));

            // The visibility is set explicitly as well, because the checked-change listener fires
            // only when the state actually changes, so loading an unchecked box would not hide or
            // show the section.
            checkHasEsa.setChecked(objData.isHasESA());
            linearESA.setVisibility(objData.isHasESA() ? View.VISIBLE : View.GONE);
            edtEsaRefNo.setText(Utility.filter(objData.getEsaRefNo()));

            // Dates are kept in their stored form so the save writes them back unchanged and
            // showDatePicker can parse them.
            purchaseDate = Utility.filter(objData.getPurchase());
            expiresDate = Utility.filter(objData.getExpires());
            setDateText(txtPurchase, purchaseDate);
            setDateText(txtExpires, expiresDate);

            // Only the name of the stored attachment is shown; attachmentPath stays null, so a
            // save does not rewrite the attachment columns.
            setImageName(objData.getAttachment());

            String imageUrl = Utility.filter(objData.getAttachmentUrl());
            // An empty attachment URL leaves the default gallery image in place. An "http" prefix
            // loads from the network; any other value is a local file not yet uploaded.
            if (imageUrl.length() != 0) {
                if (imageUrl.startsWith("http")) {
                    imageLoader.displayImageFromUrl(imageUrl, imgDisplay, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0), 0);
                } else {
                    imageLoader.displayImageFromSdPath(new File(imageUrl), imgDisplay, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0));
                }
            }
        }
        // Taken even when no record was found, so a new screen is compared against its defaults.
        loadedState = getState();
    }

    private void setDateText(TextView textView, String date) {
        // For example "2023-04-05T00:00:00" is shown as "05 Apr 2023"; an empty date clears the
        // text.
        if (Utility.isNotEmpty(date)) {
            textView.setText(Utility.convertDateToFormat(date, DATE_FORMAT, "dd MMM yyyy", false));
        } else {
            textView.setText("");
        }
    }

    private void setImageName(String attachmentName) {
        // Guards against being called before onViewCreated has bound the view.
        if (txtAttachmentName != null) {
            txtAttachmentName.setText(Utility.filter(attachmentName));
        }
    }

    /**
     * Toggles editing for every input together, the image area included.
     */
    private void setEnabled(boolean isEnable) {
        // Called once from onActivityCreated with isEditable; nothing in this class calls it
        // again, so the mode is fixed for the life of the view.
        spinnerApplianceType.setEnabled(isEnable);
        edtMfg.setEnabled(isEnable);
        spinnerBrand.setEnabled(isEnable);
        edtLocation.setEnabled(isEnable);
        spinnerType.setEnabled(isEnable);
        edtFilterType.setEnabled(isEnable);
        txtExpires.setEnabled(isEnable);
        edtSize.setEnabled(isEnable);
        txtPurchase.setEnabled(isEnable);
        edtQuantity.setEnabled(isEnable);
        edtDealer.setEnabled(isEnable);
        checkHasEsa.setEnabled(isEnable);
        edtEsaRefNo.setEnabled(isEnable);
        edtModel.setEnabled(isEnable);
        edtNote.setEnabled(isEnable);
        edtSerial.setEnabled(isEnable);
        linearImage.setEnabled(isEnable);
    }

    /**
     * Key of the spinner's selection; "0" while the "Select" placeholder is shown.
     */
    private String getSelectedKey(CustomSpinner spinner, ArrayList<ClsKeyValue> list) {
        // A position of 3 returns list.get(3).getKey(); zero or any negative position falls back
        // to index 0, the placeholder.
        int pos = spinner.getSelectedPos();
        return list.get(pos > 0 ? pos : 0).getKey();
    }

    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Every value the screen saves, in one string, so isChanged can compare it with the loaded one.
     */
    private String getState() {
        // Values are joined with "|", for example "0|12|7|..." for a type left on Select,
        // appliance key 12 and brand key 7; the check box adds "true" or "false". The attachment
        // is not part of it and is checked separately in isChanged.
        return getSelectedKey(spinnerType, listEqpType) + "|" + getSelectedKey(spinnerApplianceType, listApplianceType)
                + "|" + getSelectedKey(spinnerBrand, listBrand) + "|" + getText(edtModel) + "|" + getText(edtSerial)
                + "|" + purchaseDate + "|" + expiresDate + "|" + getText(edtDealer) + "|" + getText(edtMfg)
                + "|" + getText(edtLocation) + "|" + getText(edtFilterType) + "|" + getText(edtSize)
                + "|" + getText(edtQuantity) + "|" + checkHasEsa.isChecked() + "|" + getText(edtEsaRefNo)
                + "|" + getText(edtNote);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hiding the section does not clear edtEsaRefNo, and the save still writes its text.
        linearESA.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each of the four registered views routes to its own action; other ids are ignored.
        switch (v.getId()) {
            case R.id.txtPurchase:
                showDatePicker(R.id.txtPurchase, purchaseDate);
                break;
            case R.id.txtExpires:
                showDatePicker(R.id.txtExpires, expiresDate);
                break;
            case R.id.linearImage:
                openChoiceDialog();
                break;
            case R.id.txtSave:
                onClickBtnSave();
                break;
        }
    }

    /**
     * Opens on the stored date, or today when none is stored. The picked day is stored at
     * midnight, for example 5 Apr 2023 as 2023-04-05T00:00:00.
     */
    private void showDatePicker(final int resourceId, String date) {
        Calendar cal = Calendar.getInstance();
        // A stored date such as "2023-04-05T00:00:00" gives year 2023, month 4 - 1 = 3 (Calendar
        // months count from 0) and day 5; shorter strings leave today's date.
        if (date.length() >= 10) {
            cal.set(Utility.getInt(date.substring(0, 4)), Utility.getInt(date.substring(5, 7)) - 1, Utility.getInt(date.substring(8, 10)));
        }
        new DatePickerDialog(requireActivity(), (view, year, month, dayOfMonth) -> {
            // The dialog reports a zero-based month, so 1 is added before it is stored.
            String value = year + "-" + Utility.convertTwoDigit(month + 1) + "-" + Utility.convertTwoDigit(dayOfMonth) + "T00:00:00";
            // resourceId tells which of the two date fields the picked value belongs to.
            if (resourceId == R.id.txtPurchase) {
                purchaseDate = value;
                setDateText(txtPurchase, purchaseDate);
            } else {
                expiresDate = value;
                setDateText(txtExpires, expiresDate);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void openChoiceDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setTitle("Choose action");
        builder.setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
            int requestCode;
            List<String> permissions = new ArrayList<>();
            // which is the index in the items array: 0 is Camera, anything else is Gallery. Write
            // storage is requested with the camera only below Android 10 (Q).
            if (which == 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissions.add(WRITE_EXTERNAL_STORAGE);
                }
                permissions.add(CAMERA);
                requestCode = CAMERA_REQUEST_PERMISSION;
            } else {
                // Through Android 12L (S_V2) gallery access needs READ_EXTERNAL_STORAGE; from
                // Android 13 images need READ_MEDIA_IMAGES instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    permissions.add(READ_EXTERNAL_STORAGE);
                } else {
                    permissions.add(READ_MEDIA_IMAGES);
                }
                requestCode = GALLERY_REQUEST_PERMISSION;
            }
            // Kept in a field so onRequestPermissionsResult can forward the system's answer to it;
            // each choice replaces the previous request.
            requestPermission = new RequestPermission(requireActivity(), this, permissions, requestCode);
            requestPermission.requestPermission();
        });
        builder.create().show();
    }

    /**
     * A null path means nothing was picked or captured. The photo replaces the shown one and is
     * saved with the equipment.
     */
    public void onImageSelected(String path) {
        // Skips a null path, or a call made before the view was created.
        if (null != path && imgDisplay != null) {
            // Keeping the path marks the screen as changed and makes the save write the attachment
            // columns.
            attachmentPath = path;
            setImageName(Utility.getFileName(path));
            imageLoader.displayImageFromSdPath(new File(path), imgDisplay, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0));
        }
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                // Both flows report back through onImageSelected.
                CameraImageHandler.takePicture(requireActivity(), this::onImageSelected);
                break;
            case GALLERY_REQUEST_PERMISSION:
                CameraImageHandler.choosePicture(requireActivity(), this::onImageSelected);
                break;
        }
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                Utility.toast(requireActivity(), getResources().getString(R.string.permission_denied_camera));
                break;
            case GALLERY_REQUEST_PERMISSION:
                Utility.toast(requireActivity(), getResources().getString(R.string.permission_denied_gallery));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when no camera or gallery choice has been made yet, so there is nothing to forward.
        if (null != requestPermission) {
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean validate() {
        // Position 0 is the placeholder, and values at or below 0 also cover no selection. The
        // equipment type is not checked, so it can be saved as "0".
        if (spinnerApplianceType.getSelectedPos() <= 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select appliance type");
            return false;
        }
        if (spinnerBrand.getSelectedPos() <= 0) {
            MainFragmentActivity.toast(requireActivity(), "Please select brand");
            return false;
        }
        return true;
    }

    /**
     * Writes the equipment to CustomerEquipments as unsynced. A new one gets a local id (replaced
     * by the server's id on sync) and is linked to the job's call pad.
     */
    public void onClickBtnSave() {
        Utility.log(TAG, "Save clicked.");
        // Read-only screens and failed checks return without writing anything.
        if (!isEditable || !validate()) {
            return;
        }
        // Captured before the id is assigned below, after which custEqpId is no longer null.
        boolean isNew = custEqpId == null;
        // One timestamp is shared by ModifiedDate, sync_date, sync_date_millis and, for a new row,
        // CreatedDate.
        String syncDate = Utility.getCurrentSyncDateTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put("TypeId", getSelectedKey(spinnerType, listEqpType));
        contentValues.put("ApplianceTypeId", getSelectedKey(spinnerApplianceType, listApplianceType));
        contentValues.put("BrandId", getSelectedKey(spinnerBrand, listBrand));
        contentValues.put("Model", getText(edtModel));
        contentValues.put("Serial", getText(edtSerial));
        contentValues.put("PurchaseDate", purchaseDate);
        contentValues.put("ExpiresDate", expiresDate);
        contentValues.put("Dealer", getText(edtDealer));
        contentValues.put("MFG", getText(edtMfg));
        contentValues.put("Location", getText(edtLocation));
        contentValues.put("FilterType", getText(edtFilterType));
        contentValues.put("Size", getText(edtSize));
        contentValues.put("Quantity", getText(edtQuantity));
        contentValues.put("HasESA", checkHasEsa.isChecked());
        contentValues.put("ESARefNo", getText(edtEsaRefNo));
        contentValues.put("Notes", getText(edtNote));
        // Without a picked photo the attachment columns are left out, so an update keeps the
        // stored attachment.
        if (attachmentPath != null) {
            contentValues.put("Attachment", Utility.getFileName(attachmentPath));
            contentValues.put("AttachmentUrl", attachmentPath);
        }
        contentValues.put("ModifiedBy", PreferenceData.getUserId());
        contentValues.put("ModifiedDate", syncDate);
        contentValues.put("is_sync", false);
        contentValues.put("sync_date", syncDate);
        contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

        if (isNew) {
            // The generated id is put into the values after this branch, so new and existing rows
            // both carry their id.
            custEqpId = String.valueOf(generateUniqueId("CustomerEquipments", "CustomerEquipmentId"));
            contentValues.put("CustomerId", custId);
            contentValues.put("IsActive", true);
            contentValues.put("CreatedBy", PreferenceData.getUserId());
            contentValues.put("CreatedDate", syncDate);
            contentValues.put("IsNew", true);
            contentValues.put("IsRemoved", false);
        } else if (attachmentPath != null) {
            // The sync uploads the file only for new rows or rows whose attachment was replaced
            // (IsRemoved).
            contentValues.put("IsRemoved", true);
        }
        contentValues.put("CustomerEquipmentId", custEqpId);

        // insertToCustomerEquipmentsTable updates the row with this id or inserts it, and expects
        // the database to be opened around it.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToCustomerEquipmentsTable(contentValues);
        QueryDatabase.getInstance().closeDb();

        // A new equipment without a job is saved but not put on any call pad; existing equipment
        // is never relinked here.
        if (isNew && jobId != null) {
            linkToCallPad();
        }

        // The screen closes after every successful save.
        MainFragmentActivity.toast(requireActivity(), "Equipment saved successfully");
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    /**
     * Adds the CallPadEquipments row that puts the new equipment on this job, as ticking it in
     * ReportListCustEquipmentFragment does.
     */
    private void linkToCallPad() {
        String syncDate = Utility.getCurrentSyncDateTime();
        ContentValues contentValues = new ContentValues();
        // The link row gets its own random id, checked against the CallPadEquipments table.
        contentValues.put("CallPadEquipmentId", String.valueOf(generateUniqueId("CallPadEquipments", "CallPadEquipmentId")));
        // The call pad is found from the job id.
        contentValues.put("CallPadId", QueryDatabase.getInstance().getCallPadIdUsingJobIdFromJobs(jobId));
        contentValues.put("JobId", jobId);
        contentValues.put("CustomerEquipmentId", custEqpId);
        contentValues.put("IsDeleted", false);
        contentValues.put("is_sync", false);
        contentValues.put("sync_date", syncDate);
        contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));
        QueryDatabase.getInstance().insertToCallPadEquipmentsTableDirect(contentValues);
    }

    // Picks a random id that is not yet used in the given table's id column
    private int generateUniqueId(String tableName, String fieldName) {
        // nextInt(bound) returns a value from 0 to Integer.MAX_VALUE - 2 inclusive.
        int id = Utility.getInt("" + new Random().nextInt(Integer.MAX_VALUE - 1));
        // On a collision it recurses and draws again until an unused id turns up.
        if (QueryDatabase.getInstance().checkIdExists(tableName, fieldName, String.valueOf(id))) {
            return generateUniqueId(tableName, fieldName);
        }
        return id;
    }

    /**
     * True when the screen is editable and a shown value differs from what was loaded, or a photo
     * was picked. False before the data is loaded.
     */
    public boolean isChanged() {
        // A null edtModel means the view was never created, and getState reads the views.
        if (!isEditable || loadedState == null || edtModel == null) {
            return false;
        }
        // Any picked photo counts as a change, even one identical to the stored attachment.
        return attachmentPath != null || !getState().equals(loadedState);
    }

    public String getCustEqpId() {
        return custEqpId;
    }

    /**
     * Must be set before the view is created, since setData loads this id in onActivityCreated;
     * null starts a new equipment.
     */
    public void setCustEqpId(String custEqpId) {
        this.custEqpId = custEqpId;
    }

    public String getCustId() {
        return custId;
    }

    /**
     * Only used when saving a new equipment.
     */
    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Only used when saving a new equipment, to link it to this job's call pad.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Must be called before the view is created; afterwards only the save and isChanged see the
     * new value.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
    }
}
