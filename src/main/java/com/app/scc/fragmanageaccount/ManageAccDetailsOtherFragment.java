package com.app.scc.fragmanageaccount;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsMngAccInvoiceDetails;
import com.app.scc.utility.Utility;

import java.util.Calendar;

/**
 * Edits the other details of an invoice (customer complaint, call-taken date, complete date,
 * authorization number and date service started), either on the in-memory invoice of a new job
 * held by ManageAccountingDetailsFragment or on the stored invoice row.
 */
public class ManageAccDetailsOtherFragment extends Fragment implements View.OnClickListener, DatabaseTables {

    /**
     * Tag for the log line written when save is tapped.
     */
    private static final String TAG = "ManageAccDetailsOtherFragment";
    /**
     * Stored dates use this pattern, the same as the dates ManageAccountingDetailsFragment fills
     * in for a new invoice.
     */
    private static final String DATE_FORMAT_DB = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_FORMAT_DISPLAY = "dd MMM yyyy";

    /**
     * Set by setInvoiceId before the screen is shown. It is read only for a stored invoice, both
     * to load the row and to update it.
     */
    private String invoiceId;
    private String jobId;
    private EditText edtCustomerComplaint, edtAuthNo;
    private TextView txtCallTakenDate, txtCompleteDate, txtDateServiceStarted;
    private ImageView imgCancel, imgSave;
    private ClsMngAccInvoiceDetails clsInvoice;

    /**
     * The dates as stored (DATE_FORMAT_DB); the text views only show them converted.
     */
    private String dateCallTaken = "", dateCompleted = "", dateServiceStarted = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mng_acc_other, root, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout relTop = view.findViewById(R.id.relTop);
        // Read-only mode hides the top bar holding save and cancel, as on the other invoice
        // detail screens.
        if (!ManageAccountingDetailsFragment.isEnabled) {
            relTop.setVisibility(View.GONE);
        }
        edtCustomerComplaint = view.findViewById(R.id.edtCustomerComplaint);
        edtAuthNo = view.findViewById(R.id.edtAuthNo);
        txtCallTakenDate = view.findViewById(R.id.txtCallTakenDate);
        txtCompleteDate = view.findViewById(R.id.txtCompleteDate);
        txtDateServiceStarted = view.findViewById(R.id.txtDateServiceStarted);
        txtCallTakenDate.setOnClickListener(this);
        txtCompleteDate.setOnClickListener(this);
        txtDateServiceStarted.setOnClickListener(this);

        imgSave = view.findViewById(R.id.imgSave);
        imgCancel = view.findViewById(R.id.imgCancel);
        imgSave.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has found the views, which setEnabled and setData both touch.
        setEnabled(ManageAccountingDetailsFragment.isEnabled);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Other Details");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * A new invoice is read from the parent's in-memory object, an existing one from its row. With
     * no invoice the fields stay blank.
     */
    private void setData() {
        // Static flag on the parent screen. It decides both where the invoice is read from here
        // and where onClickImgSave writes it.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // If the parent is not found by its tag, clsInvoice stays null. The fields then stay
            // blank and save does nothing.
            Fragment frag = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            if (frag != null) {
                // This is the parent's own object, not a copy, so the setters in onClickImgSave
                // change the parent's invoice directly.
                clsInvoice = ((ManageAccountingDetailsFragment) frag).clsAccDetails;
            }
        } else {
            clsInvoice = QueryDatabase.getInstance().getCompanyDataFromJobInvoice(invoiceId);
        }
        if (clsInvoice == null) {
            return;
        }
        // isChanged compares against these same filtered values, so a field that is loaded and
        // left alone does not count as changed.
        edtCustomerComplaint.setText(Utility.filter(clsInvoice.getCustomerComplaint()));
        edtAuthNo.setText(Utility.filter(clsInvoice.getAuthNo()));
        dateCallTaken = Utility.filter(clsInvoice.getDateCallTaken());
        dateCompleted = Utility.filter(clsInvoice.getDateCompleted());
        dateServiceStarted = Utility.filter(clsInvoice.getDateServiceStarted());
        showDates();
    }

    private void showDates() {
        txtCallTakenDate.setText(toDisplayDate(dateCallTaken));
        txtCompleteDate.setText(toDisplayDate(dateCompleted));
        txtDateServiceStarted.setText(toDisplayDate(dateServiceStarted));
    }

    private String toDisplayDate(String date) {
        // An empty date shows blank instead of being handed to the converter.
        if (Utility.isEmpty(date)) {
            return "";
        }
        return Utility.convertDateToFormat(date, DATE_FORMAT_DB, DATE_FORMAT_DISPLAY, false);
    }

    private void setEnabled(boolean isEnable) {
        edtCustomerComplaint.setEnabled(isEnable);
        edtAuthNo.setEnabled(isEnable);
        txtCallTakenDate.setEnabled(isEnable);
        txtCompleteDate.setEnabled(isEnable);
        txtDateServiceStarted.setEnabled(isEnable);
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgCancel) {
            ((MainFragmentActivity) requireActivity()).goBack();
        } else if (id == R.id.imgSave) {
            onClickImgSave();
        } else if (id == R.id.txtCallTakenDate || id == R.id.txtCompleteDate || id == R.id.txtDateServiceStarted) {
            openDatePicker(id);
        }
    }

    /**
     * Opens on the field's current date, or today when it has none. The picked day keeps the
     * time of the stored value, or midnight when there was none.
     */
    private void openDatePicker(final int viewId) {
        // The stored string of the tapped field. It sets the picker's start day and gives the time
        // the picked day keeps.
        final String current = viewId == R.id.txtCallTakenDate ? dateCallTaken
                : viewId == R.id.txtCompleteDate ? dateCompleted : dateServiceStarted;
        Calendar cal = Calendar.getInstance();
        // The stored value begins "yyyy-MM-dd"; anything shorter keeps today.
        if (current.length() >= 10) {
            // Year, month and day sit at 0-4, 5-7 and 8-10. A stored month "03" becomes Calendar
            // month 2.
            cal.set(Utility.getInt(current.substring(0, 4)), Utility.getInt(current.substring(5, 7)) - 1,
                    Utility.getInt(current.substring(8, 10)));
        }
        new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar months start at 0, hence the +1.
                String time = current.length() > 10 ? current.substring(10) : "T00:00:00";
                // Picked month index 2 and day 5 give "-03-05", followed by the kept time such as
                // "T14:30:00".
                String date = year + "-" + Utility.convertTwoDigit(month + 1) + "-" + Utility.convertTwoDigit(dayOfMonth) + time;
                if (viewId == R.id.txtCallTakenDate) {
                    dateCallTaken = date;
                } else if (viewId == R.id.txtCompleteDate) {
                    dateCompleted = date;
                } else {
                    dateServiceStarted = date;
                }
                // Only the display is refreshed; nothing is stored until save.
                showDates();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * For a new invoice the values are copied onto the parent's object and saved with it; for an
     * existing invoice the five columns are written to its row.
     */
    public void onClickImgSave() {
        // Nothing is written while either required date is missing.
        if (!validate()) return;

        Utility.log(TAG, "Save clicked");
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // Null when the parent was not found at load. Save then stops without a toast and the
            // screen stays open.
            if (clsInvoice == null) {
                return;
            }
            clsInvoice.setCustomerComplaint(getText(edtCustomerComplaint));
            clsInvoice.setDateCallTaken(dateCallTaken);
            clsInvoice.setDateCompleted(dateCompleted);
            clsInvoice.setAuthNo(getText(edtAuthNo));
            clsInvoice.setDateServiceStarted(dateServiceStarted);
            // clsInvoice came from this same field in setData, so this normally hands back the
            // same object.
            Fragment frag = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            if (frag != null) {
                ((ManageAccountingDetailsFragment) frag).clsAccDetails = clsInvoice;
            }
        } else {
            Utility.log("============updateOtherDetails============");
            // Only these five columns are given, so the values of the other columns of the row are
            // not passed here.
            ContentValues cv = new ContentValues();
            // Column names as saveAllData writes them for a new invoice.
            cv.put("CustomerComplaint", getText(edtCustomerComplaint));
            cv.put("CallTakenDate", dateCallTaken);
            cv.put("CompleteDate", dateCompleted);
            cv.put("AuthNo", getText(edtAuthNo));
            cv.put("DateServiceStarted", dateServiceStarted);
            QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, cv);
        }

        // Set on both paths so the parent screen knows the invoice was edited.
        ManageAccountingDetailsFragment.isChanged = true;
        MainFragmentActivity.toast(requireActivity(), "Other details updated successfully");
        ((MainFragmentActivity) requireActivity()).goBack();
    }

    /**
     * The same two dates ManageAccountingDetailsFragment requires before it saves an invoice.
     */
    private boolean validate() {
        // Only these two dates are required. The service-started date, complaint and authorization
        // number may stay empty.
        if (dateCallTaken.isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select call taken date");
            return false;
        } else if (dateCompleted.isEmpty()) {
            MainFragmentActivity.toast(requireActivity(), "Please select completed date");
            return false;
        }
        return true;
    }

    private String getText(EditText et) {
        // Trimmed both on save and in isChanged, so the two agree on what was entered.
        return et.getText().toString().trim();
    }

    /**
     * Compares the fields with the loaded invoice; false before the views exist or when nothing
     * was loaded.
     */
    public boolean isChanged() {
        // edtCustomerComplaint is null until onViewCreated has run. edtAuthNo is found in the same
        // step.
        if (clsInvoice != null && edtCustomerComplaint != null) {
            if (!getText(edtCustomerComplaint).equals(Utility.filter(clsInvoice.getCustomerComplaint())))
                return true;
            if (!getText(edtAuthNo).equals(Utility.filter(clsInvoice.getAuthNo())))
                return true;
            if (!dateCallTaken.equals(Utility.filter(clsInvoice.getDateCallTaken())))
                return true;
            if (!dateCompleted.equals(Utility.filter(clsInvoice.getDateCompleted())))
                return true;
            if (!dateServiceStarted.equals(Utility.filter(clsInvoice.getDateServiceStarted())))
                return true;
        }
        return false;
    }
}
