/*
 * Shows the report hub for one job appointment and routes the user to its detail screens. The host
 * sets the job, appointment, customer and reference values through setters before the view is
 * built. onViewCreated then reads the local database to fill the tenant, bill-to and check-in/out
 * labels and registers this fragment as the click listener for every row. onClick either opens a
 * child screen on the MainFragmentActivity or writes check-in, check-out or no-show times straight
 * to the database. The camera button runs a permission flow whose grant or denial comes back
 * through the OnRequestPermission callbacks.
 */
package com.app.scc.fragmanagereport;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.fragment.DocumentDialogFragment;
import com.app.scc.fragment.JobPartFragment;
import com.app.scc.fragment.JobPartsOrderFragment;
import com.app.scc.fragment.StickyNoteDialogFragment;
import com.app.scc.fragment.TechnicalDocumentsFragment;
import com.app.scc.model.ClsBillingToOwner;
import com.app.scc.model.ClsCustomer;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.CameraImageHandler;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the shared click listener for all rows and as the permission callback, so onClick and
 * the two permission callbacks dispatch on view ids and request codes.
 */
public class ManageReportDetailsFragment extends Fragment implements View.OnClickListener, OnRequestPermission {

    private static final String TAG = ManageReportDetailsFragment.class.getSimpleName();

    /**
     * Tappable rows, each wired to onClick in onViewCreated and told apart there by view id.
     */
    private RelativeLayout relEquipments, relTechnicalDocuments, relJobPartsOrder, relJobParts, relReport, relStickyNote;
    private RelativeLayout relChqIn, relMarkAsNoShow, relWaiver, relChqOut, relCreateReceipt;

    private String jobId;

    /**
     * Labels rewritten by setStartTime and setEndTime whenever a check-in or check-out time is
     * loaded or recorded.
     */
    private TextView txtChqIn, txtChqOut;
    private String appointmentId;
    private String custId;
    private String jobRefNo;
    private ImageButton imgCamera;
    /**
     * Request codes given to RequestPermission and echoed back to the callbacks, which use them to
     * choose between camera and gallery.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 1001;
    private static final int GALLERY_REQUEST_PERMISSION = 1002;

    /**
     * Kept in a field so onRequestPermissionsResult can hand the system result to the helper that
     * started the request.
     */
    private RequestPermission requestPermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relEquipments = (RelativeLayout) view.findViewById(R.id.relEquipments);
        relTechnicalDocuments = (RelativeLayout) view.findViewById(R.id.relTechnicalDocuments);
        relJobPartsOrder = (RelativeLayout) view.findViewById(R.id.relJobPartsOrder);
        relJobParts = (RelativeLayout) view.findViewById(R.id.relJobParts);
        relReport = (RelativeLayout) view.findViewById(R.id.relReport);

        relChqIn = (RelativeLayout) view.findViewById(R.id.relChqIn);
        relMarkAsNoShow = (RelativeLayout) view.findViewById(R.id.relMarkAsNoShow);
        relWaiver = (RelativeLayout) view.findViewById(R.id.relWaiver);
        relChqOut = (RelativeLayout) view.findViewById(R.id.relChqOut);
        relCreateReceipt = (RelativeLayout) view.findViewById(R.id.relCreateReceipt);
        relStickyNote = (RelativeLayout) view.findViewById(R.id.relStickyNote);
        imgCamera = (ImageButton) view.findViewById(R.id.imgCamera);

        txtChqIn = ((TextView) view.findViewById(R.id.txtChqIn));
        txtChqOut = ((TextView) view.findViewById(R.id.txtChqOut));

        TextView txtJobRefNo = (TextView) view.findViewById(R.id.txtJobRefNo);

        // Needs custId to be set before the view is created, because the setter values are read
        // here only once. The header gets a trailing dash only when the joined first and last name
        // is not empty.
        ClsCustomer cls = QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(this.custId);
        if (cls != null) {
            String name = cls.getFirstName() + " " + cls.getLastName();

            ((TextView) getView().findViewById(R.id.txtJobSite)).setText(Utility.isNotEmpty(name) ? ("Job Site / Tenant - ") : ("Job Site / Tenant"));
            ((TextView) getView().findViewById(R.id.txtJobSiteValue)).setText(name);
        }

        // The lookup receives jobId as its argument. The value label is blanked when the joined
        // name is empty.
        ClsBillingToOwner clsBillingToOwner = QueryDatabase.getInstance().getBillToOwnerDetailsFromCustomerId(this.jobId);
        if (clsBillingToOwner != null) {
            String name = clsBillingToOwner.getFirstName() + " " + clsBillingToOwner.getLastName();

            ((TextView) getView().findViewById(R.id.txtBillTo)).setText(Utility.isNotEmpty(name) ? ("Bill To / Owner - ") : ("Bill To / Owner"));
            ((TextView) getView().findViewById(R.id.txtBillToValue)).setText(Utility.isNotEmpty(name) ? (name) : (""));
        }

        // The layout's own text for the reference is kept unless a non-empty reference was set.
        if (Utility.isNotEmpty(this.jobRefNo)) {
            txtJobRefNo.setText(jobRefNo);
        }

        // Only elements 1 and 2 are read, as start and end timestamps. Each is reformatted from
        // yyyy-MM-dd'T'HH:mm:ss to MM/dd/yyyy HH:mm before display.
        String[] startAndEndTime = QueryDatabase.getInstance().getReportFromJobAppointment(this.appointmentId);
        if (startAndEndTime != null) {
            setStartTime(Utility.convertDateToFormat(startAndEndTime[1], "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm", false));
            setEndTime(Utility.convertDateToFormat(startAndEndTime[2], "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm", false));
        }

        relEquipments.setOnClickListener(this);
        relTechnicalDocuments.setOnClickListener(this);
        relJobPartsOrder.setOnClickListener(this);
        relJobParts.setOnClickListener(this);
        relReport.setOnClickListener(this);

        relChqIn.setOnClickListener(this);
        relMarkAsNoShow.setOnClickListener(this);
        relWaiver.setOnClickListener(this);
        relChqOut.setOnClickListener(this);
        relCreateReceipt.setOnClickListener(this);
        relStickyNote.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
    }

    /**
     * With a non-empty value the label reads the check-in string followed by the time in red
     * parentheses, rendered through Html.fromHtml. With an empty value it shows the plain string.
     * It does nothing if the view was not found.
     */
    private void setStartTime(String stringFromTo) {
        if (txtChqIn != null) {
            if (Utility.isNotEmpty(stringFromTo)) {
                String startTime = getString(R.string.check_in_to_appt);
                startTime += " <font color=#FF0000>" + "(" + stringFromTo + ")</font>";
                txtChqIn.setText(Html.fromHtml(startTime));
            } else {
                txtChqIn.setText(getString(R.string.check_in_to_appt));
            }
        }
    }

    /**
     * Follows the same rules as setStartTime for the check-out label. The HTML text is built
     * before the checks but used only when the value is not empty.
     */
    private void setEndTime(String stringFromTo) {
        String endTime = getString(R.string.check_out_of_appt);
        endTime += " <font color=#FF0000>" + "(" + stringFromTo + ")</font>";

        if (txtChqOut != null) {
            if (Utility.isNotEmpty(stringFromTo)) {
                txtChqOut.setText(Html.fromHtml(endTime));
            } else {
                txtChqOut.setText(getString(R.string.check_out_of_appt));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every resume, so the header title and nav menu state come back when the user returns
     * from a child screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Report");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Every navigation case builds its target, copies the ids it needs, then calls switchFragment
     * with a tag and true. The time cases write to the database first and then refresh the
     * matching label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Equipment needs both the job and the customer id.
            case R.id.relEquipments:
                ReportEquipmentFragment fragment = new ReportEquipmentFragment();
                fragment.setJobId(this.jobId);
                fragment.setCustId(this.custId);

                ((MainFragmentActivity) requireActivity()).switchFragment(fragment, ReportEquipmentFragment.class.getSimpleName(), true);
                break;

            case R.id.relTechnicalDocuments:
                TechnicalDocumentsFragment technicalDocumentsFragment = new TechnicalDocumentsFragment();
                technicalDocumentsFragment.setJobId(this.jobId);
                technicalDocumentsFragment.setCustId(this.custId);

                ((MainFragmentActivity) requireActivity()).switchFragment(technicalDocumentsFragment, "TechnicalDocLinkFragment", true);
                break;

            // Parts orders and job parts both open editable, with the invoice total shown.
            case R.id.relJobPartsOrder:
                JobPartsOrderFragment edJobPartsOrderFragment = new JobPartsOrderFragment();
                edJobPartsOrderFragment.setJobId(this.jobId);
                edJobPartsOrderFragment.setShowInvoiceTotal(true);
                edJobPartsOrderFragment.setEditable(true);

                ((MainFragmentActivity) requireActivity()).switchFragment(edJobPartsOrderFragment, JobPartsOrderFragment.class.getSimpleName(), true);
                break;

            case R.id.relJobParts:
                JobPartFragment jobPartFragment = new JobPartFragment();
                jobPartFragment.setJobId(this.jobId);
                jobPartFragment.setShowInvoiceTotal(true);
                jobPartFragment.setEditable(true);

                ((MainFragmentActivity) requireActivity()).switchFragment(jobPartFragment, JobPartFragment.class.getSimpleName(), true);
                break;
            case R.id.relReport:
                ReportFragment reportFragment = new ReportFragment();
                reportFragment.setAppointmentId(this.appointmentId);
                reportFragment.setJobId(this.jobId);

                ((MainFragmentActivity) requireActivity()).switchFragment(reportFragment, ReportFragment.class.getSimpleName(), true);
                break;
            // Takes the current device time in the stored format, saves it as the appointment's
            // start time, then shows the same instant reformatted. Tapping again overwrites the
            // earlier check-in.
            case R.id.relChqIn:
                String chqInCurrentDate = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
                QueryDatabase.getInstance().updateJobReportStartTimeToJobAppointment(appointmentId, chqInCurrentDate);
                setStartTime(Utility.convertDateToFormat(chqInCurrentDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm", false));

                MainFragmentActivity.toast(requireActivity(), "Successfully checked In");
                break;
            case R.id.relMarkAsNoShow:
                // Nothing is written unless the user confirms. Cancel only dismisses the dialog.
                new AlertDialog.Builder(requireContext())
                        .setTitle("Mark as no show")
                        .setMessage("Are you sure you want to mark this job as no-show?")
                        .setPositiveButton("Continue", (dialog, which) -> {
                            // On confirm, stores the current time as the end time, the default
                            // no-show description as the report text and the status value "20" on
                            // the appointment, and then updates the label.
                            String chqOutCurrentDate1 = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
                            String comment1 = getString(R.string.mark_as_no_show_default_description);
                            QueryDatabase.getInstance().updateJobReportEndTimeReportDescAndStatusToJobAppointment(appointmentId, chqOutCurrentDate1, comment1, "20");
                            setEndTime(Utility.convertDateToFormat(chqOutCurrentDate1, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm", false));

                            // Also updates the job record's status using Utility.filter("1"),
                            // passing null as the third argument.
                            QueryDatabase.getInstance().updateJobStatusAndNextJobCountToJob(getJobId(), Utility.filter("1"), null);

                            MainFragmentActivity.toast(requireActivity(), getString(R.string.appointment_marked_as_no_show_saved_successfully));
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .show();
                break;

            // The waiver screen receives the job id as a fragment argument under the key "jobId"
            // instead of through a setter.
            case R.id.relWaiver:
                WaiverFragment waiverFragment = new WaiverFragment();
                Bundle bundle0 = new Bundle();
                bundle0.putString("jobId", jobId);
                waiverFragment.setArguments(bundle0);
                ((MainFragmentActivity) requireActivity()).switchFragment(waiverFragment, WaiverFragment.class.getSimpleName(), true);
                break;

            // Same steps as check-in, but writes and shows the end time. A repeated tap replaces
            // the stored value.
            case R.id.relChqOut:
                String chqOutCurrentDate = Utility.convertMillisToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
                QueryDatabase.getInstance().updateJobReportEndTimeToJobAppointment(appointmentId, chqOutCurrentDate);
                setEndTime(Utility.convertDateToFormat(chqOutCurrentDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm", false));

                MainFragmentActivity.toast(requireActivity(), "Successfully checked Out");
                break;
            // A null invoice id and type, together with the static isNewInvoice and isEnabled
            // flags, set up the accounting screen for a new editable invoice. The flags are
            // static, so they must be set before switchFragment, and they stay set for later uses
            // of that class.
            case R.id.relCreateReceipt:
                ManageAccountingDetailsFragment manageAccountingDetailsFragment = new ManageAccountingDetailsFragment();
                manageAccountingDetailsFragment.setInvoiceId(null);
                manageAccountingDetailsFragment.setJobId(this.jobId);
                manageAccountingDetailsFragment.setCustId(this.custId);
                manageAccountingDetailsFragment.setInvoiceType(null);

                ManageAccountingDetailsFragment.isNewInvoice = true;
                ManageAccountingDetailsFragment.isEnabled = true;

                Utility.log(TAG, "jobId?" + this.jobId + "& custId?" + this.custId);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageAccountingDetailsFragment, ManageAccountingDetailsFragment.class.getSimpleName(), true);
                break;
            // Opens as a dialog over this screen instead of replacing it, so this fragment stays
            // in place.
            case R.id.relStickyNote:
                StickyNoteDialogFragment stickyNoteDialogFragment = StickyNoteDialogFragment.newInstance(this.jobId, this.appointmentId, this.custId);
                ((MainFragmentActivity) requireActivity()).showDialog(stickyNoteDialogFragment);
                break;
            case R.id.imgCamera:
                openChoiceDialog();
                break;
        }
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Builds the permission list from the chosen item and the running API level, then starts a
     * RequestPermission for it. The captured image path then arrives in onImageSelected by way of
     * onPermissionGrantedClick.
     */
    private void openChoiceDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setTitle("Choose action");
        builder.setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
            int requestCode;
            List<String> permissions = new ArrayList<>();
            // Item 0 is Camera and any other index is Gallery. On API 28 or lower, Camera also
            // asks for WRITE_EXTERNAL_STORAGE.
            if (which == 0) {
                // IF ANDROID VERSION LESS THAN 10
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissions.add(WRITE_EXTERNAL_STORAGE);
                }
                permissions.add(CAMERA);

                requestCode = CAMERA_REQUEST_PERMISSION;
            } else {
                // Up to API 32 (S_V2) the gallery needs READ_EXTERNAL_STORAGE, and from API 33 it
                // needs READ_MEDIA_IMAGES. For example, on API 33 Gallery requests only
                // READ_MEDIA_IMAGES with code 1002.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    permissions.add(READ_EXTERNAL_STORAGE);
                } else {
                    permissions.add(READ_MEDIA_IMAGES);
                }

                requestCode = GALLERY_REQUEST_PERMISSION;
            }

            // Each choice replaces the stored helper, so only the latest request receives
            // forwarded results.
            requestPermission = new RequestPermission(requireActivity(), this, permissions, requestCode);
            requestPermission.requestPermission();
        });
        builder.create().show();
    }

    private void choosePictureFromGallery() {
        CameraImageHandler.choosePicture(requireActivity(), this::onImageSelected);
    }

    private void takePictureFromCamera() {
        CameraImageHandler.takePicture(requireActivity(), this::onImageSelected);
    }

    /**
     * Shared callback for both camera and gallery. A null path ends the flow without opening the
     * document dialog. A non-null path is opened with the current job id.
     */
    public void onImageSelected(String path) {
        if (null != path) {
            DocumentDialogFragment dialog = DocumentDialogFragment.newInstance(jobId, path);
            ((MainFragmentActivity) requireActivity()).showDialog(dialog);
        }
    }

    /**
     * Reached only after the helper reports a grant. The request code decides whether the camera
     * or the gallery picker is launched.
     */
    @Override
    public void onPermissionGrantedClick(int requestCode) {
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                takePictureFromCamera();
                break;
            case GALLERY_REQUEST_PERMISSION:
                choosePictureFromGallery();
                break;
        }
    }

    /**
     * A denial shows a toast that depends on the request code, and nothing is opened.
     */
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

    /**
     * Does nothing extra before any camera or gallery choice, because the helper field is still
     * null then.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != requestPermission) {
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Like the other setters, must be called before the view is created, since onViewCreated reads
     * the value only once.
     */
    public void setJobRefNo(String jobRefNo) {
        this.jobRefNo = jobRefNo;
    }
}
