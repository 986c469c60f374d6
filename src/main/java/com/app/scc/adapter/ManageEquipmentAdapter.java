/*
 * Binds a list of invoice equipment records to rows that show appliance type, brand, model, serial
 * and a reformatted purchase date, and opens an edit screen for a tapped row. getView fills a
 * recycled row through its ViewHolder and tags the edit control with the row position. onClick
 * reads that tag back to find the record and hands its invoice equipment id to a new view
 * fragment. The list is held by reference and swapped through setList, after which the caller has
 * to call notifyDataSetChanged for the list view to redraw.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.fragmanageaccount.ManageInvoiceEquipmentViewFragment;
import com.app.scc.model.ClsInvoiceEquipment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageEquipmentAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Not final because setList replaces it; it starts empty, so getCount returns 0 before any
     * data arrives.
     */
    private ArrayList<ClsInvoiceEquipment> list;

    public ManageEquipmentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ClsInvoiceEquipment>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsInvoiceEquipment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means the list view has no row to recycle, so a new one is inflated
        // and its ViewHolder stored as the tag; otherwise the holder cached on the recycled row is
        // reused instead of looking up each child again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_manage_equipment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtApplianceType.setText(getItem(position).getType());
        holder.txtBrand.setText(getItem(position).getBrand());
        holder.txtModel.setText(getItem(position).getModel());
        holder.txtSerial.setText(getItem(position).getSerial());
        // Reads the stored timestamp in the first pattern and keeps only day, short month name and
        // year, dropping the time.
        String purchase = Utility.convertDateToFormat(getItem(position).getPurchase(),"yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false);
        holder.txtPurchase.setText(purchase);

        // Row views are reused for other positions, so the tag is reset on every bind; onClick
        // relies on it to know which record was tapped.
        holder.txtEdit.setTag(position);
        holder.txtEdit.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtEdit:
                // The position stored by getView comes back as an Integer and is unboxed. The
                // constructor's context must be a MainFragmentActivity for the switchFragment call
                // below, or the cast fails.
                int position = (int) v.getTag();
                final ManageInvoiceEquipmentViewFragment fragment = new ManageInvoiceEquipmentViewFragment();
                fragment.setInvoiceEquipId(getItem(position).getInvoiceEquipId());
                ((MainFragmentActivity) context).switchFragment(fragment, "ManageInvoiceEquipmentViewFragment", true);
                break;
        }
    }

    /**
     * Returns the live list, so changes made through it reach the adapter once
     * notifyDataSetChanged is called.
     */
    public ArrayList<ClsInvoiceEquipment> getList() {
        return list;
    }

    public void setList(ArrayList<ClsInvoiceEquipment> list) {
        this.list = list;
    }

    private class ViewHolder {
        private final TextView txtApplianceType, txtBrand, txtModel, txtSerial,txtPurchase, txtEdit;

        public ViewHolder(View v) {
            txtApplianceType = (TextView) v.findViewById(R.id.txtApplianceType);
            txtBrand = (TextView) v.findViewById(R.id.txtBrand);
            txtModel = (TextView) v.findViewById(R.id.txtModel);
            txtSerial = (TextView) v.findViewById(R.id.txtSerial);
            txtPurchase = (TextView) v.findViewById(R.id.txtPurchase);
            txtEdit = (TextView) v.findViewById(R.id.txtEdit);
        }
    }
}
