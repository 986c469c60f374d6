package com.app.scc.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.SearchCallAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Filter of Today's Job (SearchCallFragment's filter icon). It narrows the same rows by what they
 * show (job no., customer, invoice no., product, brand, completed date) and lists the matches
 * itself, since SearchCallFragment takes nothing back. A row opens the job as in
 * SearchCallFragment.
 */
public class SearchFilterFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = SearchFilterFragment.class.getSimpleName();
    private EditText edtJobNo, edtCustomer, edtInvoiceNo, edtProduct, edtBrand;
    private TextView txtCompletedDate;
    private Button btnSearch;
    private ListView listSearchCall;
    private SearchCallAdapter searchCallAdapter;

    /**
     * The picked completed day as "yyyy-MM-dd"; empty for any day.
     */
    private String completedDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtJobNo = view.findViewById(R.id.edtJobNo);
        edtCustomer = view.findViewById(R.id.edtCustomer);
        edtInvoiceNo = view.findViewById(R.id.edtInvoiceNo);
        edtProduct = view.findViewById(R.id.edtProduct);
        edtBrand = view.findViewById(R.id.edtBrand);
        txtCompletedDate = view.findViewById(R.id.txtCompletedDate);
        // The fragment handles both the date label and the button; onClick tells them apart by id.
        txtCompletedDate.setOnClickListener(this);
        btnSearch = view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        listSearchCall = view.findViewById(R.id.listSearchCall);
        // Row taps are handled in onItemClick.
        listSearchCall.setOnItemClickListener(this);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // With no matches, or before any rows exist, the list shows txtNoItem instead.
        listSearchCall.setEmptyView(txtNoItem);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the fields get their text back on the return from a job, so the list
        // matches what they show.
        showCompletedDate();
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Search Filter");
        // Opened on top of Today's Job, so the header offers the way back rather than the menu.
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, the one setAdapter last filled, so it
        // matches the row on screen even after later searches.
        ClsSearchCall item = (ClsSearchCall) searchCallAdapter.getList().get(position);
        // A fresh appointment carrying only the four ids of the row is what the job screen
        // receives.
        ClsAppointment clsAppointment = new ClsAppointment();
        clsAppointment.setJobId(item.getJobId());
        clsAppointment.setJobRefNo(item.getJobRefNo());
        clsAppointment.setCustId(item.getCustId());
        clsAppointment.setAppointmentId(item.getAppointmentId());
        Utility.switchToManageJobDetailFragment(requireActivity(), clsAppointment, true);
    }

    /**
     * Lists the rows matching the fields; with every field empty that is all of Today's Job.
     */
    private void setAdapter() {
        // The adapter is made once and kept across view recreation, so a search or a return from a
        // job only swaps its list.
        if (searchCallAdapter == null)
            searchCallAdapter = new SearchCallAdapter(requireActivity());
        searchCallAdapter.setList(getFilteredData());
        // Set every time, because a recreated view brings a new ListView that has no adapter yet.
        listSearchCall.setAdapter(searchCallAdapter);
    }

    private ArrayList<ClsSearchCall> getFilteredData() {
        // Reads all of Today's Job for the current user and company on each search; the filtering
        // is done here in memory.
        ArrayList<ClsSearchCall> list = QueryDatabase.getInstance().getSearchCallData(PreferenceData.getUserId(), PreferenceData.getCompanyId());
        ArrayList<ClsSearchCall> result = new ArrayList<>();
        // Trimmed, so a field holding only spaces counts as empty and matches anything.
        String jobNo = getText(edtJobNo);
        String customer = getText(edtCustomer);
        String invoiceNo = getText(edtInvoiceNo);
        String product = getText(edtProduct);
        String brand = getText(edtBrand);
        // A row is kept only when every non-empty field matches; the fields combine with AND, and
        // the day is a prefix match on the stored date-time.
        for (ClsSearchCall cls : list) {
            // The list shows the job number as "#" + JobRefNo, so "#12" and "12" both match it.
            if (contains("#" + Utility.filter(cls.getJobRefNo()), jobNo)
                    && contains(cls.getCustomerName(), customer)
                    && contains(cls.getTxtInvoiceNo(), invoiceNo)
                    && contains(cls.getTxtProductType(), product)
                    && contains(cls.getTxtProductBrand(), brand)
                    && (completedDate.isEmpty() || Utility.filter(cls.getTxtDateCompleted()).startsWith(completedDate))) {
                result.add(cls);
            }
        }
        Utility.log(TAG, "Filtered " + result.size() + " of " + list.size());
        return result;
    }

    /**
     * Case-insensitive; an empty filter matches anything.
     */
    private boolean contains(String value, String filter) {
        // Both sides are lowered with the same default locale, so "SMITH" matches the filter
        // "smi"; Utility.filter lets a missing value compare as text.
        return filter.isEmpty() || Utility.filter(value).toLowerCase(Locale.getDefault()).contains(filter.toLowerCase(Locale.getDefault()));
    }

    private String getText(EditText et) {
        return et.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSearch) {
            // The date label is not an EditText; it opens a picker instead of taking typed text.
            Utility.hideKeyboard(btnSearch);
            setAdapter();
        } else if (v.getId() == R.id.txtCompletedDate) {
            openDatePicker();
        }
    }

    /**
     * Opens on the picked day, or today. Clear removes the day from the filter.
     */
    private void openDatePicker() {
        Calendar cal = Calendar.getInstance();
        // Only a full ten-character yyyy-MM-dd value is parsed; with no picked day the dialog
        // opens on today.
        if (completedDate.length() == 10) {
            // The text holds months 1-12 and Calendar wants 0-11, so month "03" becomes 2.
            cal.set(Utility.getInt(completedDate.substring(0, 4)), Utility.getInt(completedDate.substring(5, 7)) - 1,
                    Utility.getInt(completedDate.substring(8, 10)));
        }
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar months start at 0, hence the +1. Completed dates are stored as
                // "yyyy-MM-dd'T'HH:mm:ss", so the day is their first ten characters.
                completedDate = year + "-" + Utility.convertTwoDigit(month + 1) + "-" + Utility.convertTwoDigit(dayOfMonth);
                // Picking a day only updates the label; the list changes on the next Search.
                showCompletedDate();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The neutral button clears the day; like a pick, it takes effect on the next Search.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                completedDate = "";
                showCompletedDate();
            }
        });
        dialog.show();
    }

    private void showCompletedDate() {
        // Midnight is appended so the day fits the stored date-time pattern, then it is shown as
        // dd MMM yyyy.
        txtCompletedDate.setText(completedDate.isEmpty() ? "" : Utility.convertDateToFormat(completedDate + "T00:00:00",
                "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false));
    }
}
