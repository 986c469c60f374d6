/*
 * Lists call search results, one row per ClsSearchCall, showing the job reference with a "#"
 * prefix, customer name, invoice number, product type and brand, and the completion date. Rows are
 * recycled through a ViewHolder stored in each view's tag. getView reformats the completion date
 * from yyyy-MM-dd'T'HH:mm:ss to "dd MMM yyyy". The list is shared by reference through getList and
 * setList, and setList does not redraw.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.model.ClsSearchCall;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class SearchCallAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsSearchCall> list;

    public SearchCallAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsSearchCall getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_call, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtJobRefNo.setText("#" + getItem(position).getJobRefNo());
        holder.txtCustomerName.setText(getItem(position).getCustomerName());
        holder.txtInvoiceNo.setText(getItem(position).getTxtInvoiceNo());
        holder.txtProductType.setText(getItem(position).getTxtProductType());
        holder.txtProductBrand.setText(getItem(position).getTxtProductBrand());

        // The raw completion date goes through Utility.filter before the conversion, so the
        // converter gets the filtered string rather than the model's value as stored.
        String strDate = Utility.filter(getItem(position).getTxtDateCompleted());
        String date = Utility.convertDateToFormat(strDate,
                "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false);
        holder.txtDateCompleted.setText(date);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Acts only on views whose id is checkConfirm and reads the row position from that view's
        // tag.
        if (v.getId() == R.id.checkConfirm) {
            int pos = (int) v.getTag();
            getItem(pos).get_id();
        }
    }

    public ArrayList<ClsSearchCall> getList() {
        return list;
    }

    public void setList(ArrayList<ClsSearchCall> list) {
        this.list = list;
    }

    /**
     * Caches the six text views of a row so a recycled view is rebound without new lookups.
     */
    private class ViewHolder {
        private final TextView txtJobRefNo;
        private final TextView txtCustomerName;
        private final TextView txtInvoiceNo;
        private final TextView txtProductType;
        private final TextView txtProductBrand;
        private final TextView txtDateCompleted;

        public ViewHolder(View view) {
            txtJobRefNo = (TextView) view.findViewById(R.id.txtJobRefNo);
            txtCustomerName = (TextView) view.findViewById(R.id.txtCustomerName);
            txtInvoiceNo = (TextView) view.findViewById(R.id.txtInvoiceNo);
            txtProductType = (TextView) view.findViewById(R.id.txtProductType);
            txtProductBrand = (TextView) view.findViewById(R.id.txtProductBrand);
            txtDateCompleted = (TextView) view.findViewById(R.id.txtDateCompleted);
        }
    }
}
