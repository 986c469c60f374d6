/*
 * Lists the parts recorded on one job, with an optional footer of totals and an optional add
 * button. The caller must set jobId, showInvoiceTotal and isEditable before the view is created,
 * since onViewCreated reads the two flags only once. partsLists is loaded in onCreate for the
 * current user's location and is handed to the adapter when it is built. setTotal recomputes the
 * footer from the job's parts and then reloads partsLists. The add button opens
 * ManageReportPartsDialogFragment for this job.
 */
package com.app.scc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.JobPartsAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportPartsDialogFragment;
import com.app.scc.model.ClsJobParts;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartFragment extends Fragment implements View.OnClickListener {

    private String jobId;

    private ImageButton imgAddPart;
    private ListView listJobPart;
    private TextView txtQty, txtPrice;

    private JobPartsAdapter jobPartsAdapter;
    private LinearLayout linBottom;
    /**
     * Read only in onViewCreated, so changing it later has no effect until the view is rebuilt.
     */
    private boolean showInvoiceTotal = false;

    /**
     * Besides setting the add button's visibility, this is pushed to the adapter on every
     * setAdapter call.
     */
    private boolean isEditable = false;
    /**
     * Part list for the user's location. getPartListFromDataBase clears the current list object
     * and then points this field at a new list from the database.
     */
    ArrayList<ClsJobPartsList> partsLists = new ArrayList<>();

    public JobPartFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Runs before any view exists, so partsLists is filled by the time setAdapter builds the
        // adapter.
        setPartList();
    }
    private void getPartListFromDataBase() {

        if(!partsLists.isEmpty()){
            partsLists.clear();
        }
        // The location id comes from the stored user id, and the second argument is passed as is.
        partsLists = QueryDatabase.getInstance().getJobPartList(QueryDatabase.getInstance().getLocationIdFromUserId(PreferenceData.getUserId()), true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_parts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listJobPart = view.findViewById(R.id.listJobPart);
        TextView txtEmpty = view.findViewById(R.id.txtNoItem);
        listJobPart.setEmptyView(txtEmpty);

        imgAddPart = view.findViewById(R.id.imgAddPart);
        imgAddPart.setOnClickListener(this);
        txtQty =  view.findViewById(R.id.txtQty);
        txtPrice = view.findViewById(R.id.txtPrice);
        linBottom = view.findViewById(R.id.linBottom);

        String color = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException if the stored theme color cannot be
        // parsed.
        linBottom.setBackgroundColor(Color.parseColor(color));

        if (showInvoiceTotal){
            linBottom.setVisibility(View.VISIBLE);
        }else {
            linBottom.setVisibility(View.GONE);
        }

        if (isEditable){
            imgAddPart.setVisibility(View.VISIBLE);
        }else {
            imgAddPart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setAdapter();
        setTotal();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(getString(R.string.job_parts));
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    public void setAdapter() {
        // The adapter gets the partsLists reference held at construction time, and later calls
        // only update jobId, the edit flag and the rows.
        if (jobPartsAdapter == null) {
            jobPartsAdapter = new JobPartsAdapter(requireActivity(),partsLists);
        }
        jobPartsAdapter.setJobId(jobId);
        jobPartsAdapter.setEditable(isEditable);
        // Job parts are queried again on every call, so the list reflects the database at that
        // moment.
        jobPartsAdapter.setList(getDataFromDatabase());
        listJobPart.setAdapter(jobPartsAdapter);
    }

    private ArrayList<ClsJobParts> getDataFromDatabase() {
        return QueryDatabase.getInstance().getJobPartsData(jobId);
    }

    public void setTotal(){
        // setTotal is public and can be called before the view exists, in which case it does
        // nothing, not even reload partsLists.
        if (txtPrice==null || txtQty==null){
            return;
        }

        ArrayList<ClsJobParts> jobParts = getDataFromDatabase();
        Utility.log("tag","ArrayList Size : "+jobParts.size());

        double price =0,qty = 0,sum = 0,totprice = 0;

        if (jobParts != null && !jobParts.isEmpty()) {
            for (ClsJobParts part : jobParts) {
                // A blank qty or price counts as 0, and non-numeric text throws
                // NumberFormatException. For example, rows (2, "10.5") and (1, "") give sum 3.0
                // and totprice 21.0.
                qty = Utility.isNotEmpty(part.getQty()) ? Double.parseDouble(part.getQty()) : 0;
                price = Utility.isNotEmpty(part.getPrice()) ? Double.parseDouble(part.getPrice()) : 0;
                sum += qty;
                totprice += qty * price;
            }
        }

        txtPrice.setText(Utility.getTwoDecimalFraction(totprice));
        // String.valueOf on a double always shows a decimal, so 3 parts are shown as "3.0".
        txtQty.setText(String.valueOf(sum));

        // Reloads partsLists after every total update.
        setPartList();
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean isShowInvoiceTotal() {
        return showInvoiceTotal;
    }

    public void setShowInvoiceTotal(boolean showInvoiceTotal) {
        this.showInvoiceTotal = showInvoiceTotal;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgAddPart) {
            ManageReportPartsDialogFragment dialogFragment =  ManageReportPartsDialogFragment.newInstance(jobId);
            // No existing part is passed; the dialog opens with only the jobId given to
            // newInstance.
            dialogFragment.setClsJobParts(null);
            ((MainFragmentActivity)requireActivity()).showDialog(dialogFragment);
        }
    }
    public void setPartList(){
        getPartListFromDataBase();
    }
}
