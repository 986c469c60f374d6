/*
 * Shows received payments as read-only rows: fund type, received, linked and remaining amounts,
 * transaction or cheque text, and received date. getView binds each row through a ViewHolder
 * cached on the row's tag, and the amounts are shown exactly as stored, without parsing. The list
 * is held by reference; setList swaps it without notifying the list view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageReceivePaymentAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsReceivePayment> list;

    public ManageReceivePaymentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ClsReceivePayment>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsReceivePayment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and given a holder only when the list view has none to recycle; a
        // recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_receive_payment_invoice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // MyEnum.getFundType turns the stored fund type into the label shown.
        holder.txtFundType.setText(MyEnum.getFundType(getItem(position).getFundType()));
        holder.txtRecAmount.setText(getItem(position).getRecvAmount());
        holder.txtLinkAmount.setText(getItem(position).getLinkUpAmount());
        holder.txtRemAmount.setText(getItem(position).getRemAmount());
        holder.txtTransCheque.setText(getItem(position).getTransCheque());
        // The source pattern expects milliseconds after the seconds, unlike the equipment
        // adapters; the output keeps only day, short month name and year.
        String dateReceived = Utility.convertDateToFormat(getItem(position).getDateReceived(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM yyyy", false);
        holder.txtDateReceived.setText(dateReceived);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Returns the live list, so edits made through it appear after notifyDataSetChanged.
     */
    public ArrayList<ClsReceivePayment> getList() {
        return list;
    }

    public void setList(ArrayList<ClsReceivePayment> list) {
        this.list = list;
    }

    private class ViewHolder {
        private final TextView txtFundType, txtRecAmount, txtLinkAmount, txtRemAmount, txtTransCheque, txtDateReceived;

        public ViewHolder(View v) {
            txtFundType = (TextView) v.findViewById(R.id.txtFundType);
            txtRecAmount = (TextView) v.findViewById(R.id.txtRecAmount);
            txtLinkAmount = (TextView) v.findViewById(R.id.txtLinkAmount);
            txtRemAmount = (TextView) v.findViewById(R.id.txtRemAmount);
            txtTransCheque = (TextView) v.findViewById(R.id.txtTransCheque);
            txtDateReceived = (TextView) v.findViewById(R.id.txtDateReceived);
        }
    }

}
