/*
 * Shows one row per equipment item with two fixed link labels and a radio icon drawn from the
 * item's selected flag. Both labels use this adapter as their click listener and carry their row
 * position in their tag. onClick uses that position to take the item's model, plus the serial for
 * the warranty link, build a web address and hand it to the system with a view intent. Without a
 * network connection a toast is shown and nothing opens.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.model.ClsEquipment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class TechDocLinkListAdapter extends BaseAdapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    private ArrayList<ClsEquipment> list;
    private final Context context;

    public TechDocLinkListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public ClsEquipment getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_link_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.txtService.setText(R.string.whirlpool_service_matters);
        // The tag is rewritten on every bind so a recycled row reports its new position, not the
        // one it was first built for.
        viewHolder.txtService.setTag(i);
        viewHolder.txtService.setOnClickListener(this);

        viewHolder.txtWarrantity.setText(R.string.whirlpool_warranty_entitlement);
        viewHolder.txtWarrantity.setTag(i);
        viewHolder.txtWarrantity.setOnClickListener(this);

        // The adapter only reads isSelected; nothing here changes it.
        viewHolder.imgSelectable.setImageResource(getItem(i).isSelected() ? R.drawable.ic_radio_checked : R.drawable.ic_radio_normal);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Checked before dispatching on the view id, so both links need connectivity.
        if(!Utility.checkInternetConnection(context)){
            MainFragmentActivity.toast(context, "Internet connection required");
            return;
        }
        switch (view.getId()) {
            case R.id.txtService:
                int position1 = (Integer) view.getTag();
                // The model passes through Utility.filter before it is appended as the search
                // query value.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://servicematters.com/en_US/search?query="+ Utility.filter(getItem(position1).getModel()))));
                break;
            case R.id.txtWarrantity:
                int position2 = (Integer) view.getTag();
                // The warranty address takes both the model and the serial as query parameters
                // after its fixed parameters.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://warrantylookup.servicebench.com/entitlement?token=dWk6MTI1NzYzODE4ODt1bjpXUFVTU1ZDUDtjbjpXSElSTFBPT0w7c2E6Mjc&cparam=aXM6U0VSVklDRVBST1ZJREVS&modelNumber="+ Utility.filter(getItem(position2).getModel())+"&serialNumber="+Utility.filter(getItem(position2).getSerial()))));
                break;
        }

    }

    private class ViewHolder {
        private final TextView txtService;
        private final TextView txtWarrantity;
        private final ImageView imgSelectable;

        ViewHolder(View view) {
            txtService = view.findViewById(R.id.txtService);
            txtWarrantity = view.findViewById(R.id.txtWarrantity);
            imgSelectable = view.findViewById(R.id.imgSelectable);

        }
    }

    public ArrayList<ClsEquipment> getList() {
        return list;
    }

    /**
     * Replaces the list by reference without notifying observers.
     */
    public void setList(ArrayList<ClsEquipment> list) {
        this.list = list;
    }
}
