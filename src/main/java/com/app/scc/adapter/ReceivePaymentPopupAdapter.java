/*
 * Fills a popup's rows with fund type, received amount, transaction or cheque text and received
 * date from a list of ClsReceivePayment. It holds the same data type as
 * ManageReceivePaymentAdapter but inflates a smaller row layout and formats the date through
 * Utility.convertDateToFormatTemp. setList replaces the list without notifying the list view, so
 * notifyDataSetChanged must follow.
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

public class ReceivePaymentPopupAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsReceivePayment> list;

    public ReceivePaymentPopupAdapter(Context context) {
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
        // Inflates only when no recycled row is offered, and caches the holder on the row so later
        // binds skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_receive_payment_popup, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // MyEnum.getFundType turns the stored fund type into the label shown; the amount is
        // displayed as stored.
        holder.txtFundType.setText(MyEnum.getFundType(getItem(position).getFundType()));
        holder.txtRecAmount.setText(getItem(position).getRecvAmount());
        holder.txtTransCheque.setText(getItem(position).getTransCheque());

        // The source pattern includes milliseconds; the result keeps day, short month name and
        // year.
        String dateReceived = Utility.convertDateToFormatTemp(getItem(position).getDateReceived(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM yyyy", false);
        holder.txtDateReceived.setText(dateReceived);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Returns the live list, so edits made through it appear once notifyDataSetChanged is called.
     */
    public ArrayList<ClsReceivePayment> getList() {
        return list;
    }

    public void setList(ArrayList<ClsReceivePayment> list) {
        this.list = list;
    }

    private class ViewHolder {
        private final TextView txtFundType, txtRecAmount, txtTransCheque, txtDateReceived;

        public ViewHolder(View v) {
            txtFundType = (TextView) v.findViewById(R.id.txtFundType);
            txtRecAmount = (TextView) v.findViewById(R.id.txtRecAmount);
            txtTransCheque = (TextView) v.findViewById(R.id.txtTransCheque);
            txtDateReceived = (TextView) v.findViewById(R.id.txtDateReceived);
        }
    }

}
