/*
 * Lists technical-document parts with part number, quantity and description, and lets the user
 * start a parts order from any row. Tapping a row's add icon copies that row's shown part number
 * and description into a new order with quantity 1. It then opens the order dialog for the job id
 * given at construction, hosted by the activity that owns the list. The list starts empty and is
 * replaced by setList.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.fragmanagereport.ManageReportPartsOrderDialogFragment;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.model.ClsTechDocParts;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class TechDocAdapter extends BaseAdapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    private ArrayList<ClsTechDocParts> list = new ArrayList<>();
    private final String jobId;

    public TechDocAdapter(Context context, String jobId) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.jobId = jobId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public ClsTechDocParts getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_tech_doc, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A fresh order object per bind, captured by the listener below, so taps on different rows
        // never share one order.
        final ClsJobPartsOrder mJobPartOrderObj = new ClsJobPartsOrder();
        viewHolder.txtPartNo.setText(getItem(i).getPartNo());
        viewHolder.txtQty.setText(getItem(i).getQty());
        // Missing or empty descriptions show as blank, so a recycled row never keeps the previous
        // row's text.
        viewHolder.txtComment.setText(Utility.isNotEmpty(getItem(i).getDescription()) ? getItem(i).getDescription() : "");

        // Effectively final copy so the lambda can reach this row's text views.
        final ViewHolder clickHolder = viewHolder;
        viewHolder.imgAddNewJobPart.setOnClickListener(view1 -> {
            // Values are read from the text views at tap time, so they match what the row shows
            // then; the quantity is always reset to 1.
            mJobPartOrderObj.setPartNo(String.valueOf(clickHolder.txtPartNo.getText()));
            mJobPartOrderObj.setDesc(String.valueOf(clickHolder.txtComment.getText()));
            mJobPartOrderObj.setQty("1");
            ManageReportPartsOrderDialogFragment cf = ManageReportPartsOrderDialogFragment.newInstance(jobId);
            cf.setClsJobPartsOrder(mJobPartOrderObj);
            cf.setCancelable(true);
            ((MainFragmentActivity) viewGroup.getContext()).showDialog(cf);
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTechnicalDoc:
                int position = (Integer) view.getTag();
                break;
        }

    }

    /**
     * Stored in the row's tag so recycled rows skip repeated view lookups.
     */
    private static class ViewHolder {
        private final TextView txtPartNo;
        private final TextView txtQty;
        private final TextView txtComment;
        private final ImageView imgAddNewJobPart;

        ViewHolder(View view) {
            txtPartNo = view.findViewById(R.id.txtPartNo);
            txtQty = view.findViewById(R.id.txtQty);
            txtComment = view.findViewById(R.id.txtDesc);
            imgAddNewJobPart = view.findViewById(R.id.addNewJobPart);
        }
    }

    public ArrayList<ClsTechDocParts> getList() {
        return list;
    }

    /**
     * Replaces the list by reference without notifying observers.
     */
    public void setList(ArrayList<ClsTechDocParts> list) {
        this.list = list;
    }
}
