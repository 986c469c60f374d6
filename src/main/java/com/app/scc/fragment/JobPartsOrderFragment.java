/*
 * Lists the part orders of one job, with an optional footer of totals and an optional add button.
 * The caller must set jobId, showInvoiceTotal and isEditable before the view is created.
 * onActivityCreated fills the adapter and then computes the totals from a second database query.
 * The add button opens a non-cancelable ManageReportPartsOrderDialogFragment for this job.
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
import com.app.scc.adapter.JobPartsOrderAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportPartsOrderDialogFragment;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartsOrderFragment extends Fragment implements View.OnClickListener {

    private String jobId;

    private ImageButton imgAddPart;
    private ListView listJobPartOrder;
    private TextView txtQty, txtPrice, txtTotal;

    private JobPartsOrderAdapter jobPartsOrderAdapter;
    private LinearLayout linBottom;
    private boolean showInvoiceTotal = false;
    /**
     * Read in onViewCreated to show or hide the add button, and passed to the adapter on each
     * setAdapter call.
     */
    private boolean isEditable = false;

    public JobPartsOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_parts_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgAddPart = view.findViewById(R.id.imgAddPart);
        imgAddPart.setOnClickListener(this);
        listJobPartOrder = view.findViewById(R.id.listJobPartOrder);
        TextView txtEmpty = view.findViewById(R.id.txtNoItem);
        listJobPartOrder.setEmptyView(txtEmpty);
        txtQty =  view.findViewById(R.id.txtQty);
        txtPrice = view.findViewById(R.id.txtPrice);
        txtTotal = view.findViewById(R.id.txtTotal);
        linBottom = view.findViewById(R.id.linBottom);

        String color = PreferenceData.getThemeColor();
        // Throws IllegalArgumentException if the stored theme color string cannot be parsed.
        linBottom.setBackgroundColor(Color.parseColor(color));

        // The footer visibility is fixed when the view is built; later calls to
        // setShowInvoiceTotal do not change it.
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
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Job Parts Order");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    public void setAdapter() {
        // Created once and reused; later calls only refresh its flags, jobId and rows.
        if (jobPartsOrderAdapter == null) {
            jobPartsOrderAdapter = new JobPartsOrderAdapter(requireActivity());
        }
        jobPartsOrderAdapter.setEditable(isEditable);
        jobPartsOrderAdapter.setJobId(jobId);
        jobPartsOrderAdapter.setList(getDataFromDatabase());
        listJobPartOrder.setAdapter(jobPartsOrderAdapter);
    }

    private ArrayList<ClsJobPartsOrder> getDataFromDatabase() {
        // The fixed second argument 3 is passed with every query, both for the list and for the
        // totals.
        return QueryDatabase.getInstance().getJobPartsOrderData(jobId,3);
    }

    public void setTotal(){
        // Skips the work when called before onViewCreated has found the footer views.
        if (txtPrice==null || txtQty==null){
            return;
        }

        ArrayList<ClsJobPartsOrder> jobPartsOrders = getDataFromDatabase();
        Utility.log("tag","ArrayList Size : "+jobPartsOrders.size());

        double price =0, qty =0, sum = 0, totprice = 0;

        if (jobPartsOrders != null && !jobPartsOrders.isEmpty()) {
            for (ClsJobPartsOrder order : jobPartsOrders) {
                // A blank qty or price counts as 0. For example, orders (4, "2.5") and (1, "3")
                // give sum 5.0 and totprice 13.0.
                qty = Utility.isNotEmpty(order.getQty()) ? Double.parseDouble(order.getQty()) : 0;
                price = Utility.isNotEmpty(order.getPrice()) ? Double.parseDouble(order.getPrice()) : 0;
                sum += qty;
                totprice += qty * price;
            }
        }

        txtPrice.setText(Utility.getTwoDecimalFraction(totprice));
        // Unlike JobPartFragment.setTotal, this does not reload any parts list afterwards.
        txtQty.setText(String.valueOf(sum));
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
            ManageReportPartsOrderDialogFragment dialogFragment = ManageReportPartsOrderDialogFragment.newInstance(jobId);
            dialogFragment.setClsJobPartsOrder(null);
            // The dialog cannot be dismissed with back or by touching outside it, so it has to
            // close itself.
            dialogFragment.setCancelable(false);
            ((MainFragmentActivity) requireActivity()).showDialog(dialogFragment);
        }
    }
}
