/*
 * Lists the services performed on an invoice, showing a description and a start-to-end time range,
 * with a delete control per row. Whether that control shows depends on the item's isDefault flag
 * and on the static ManageAccountingDetailsFragment.isEnabled, read each time a row is bound. A
 * confirmed delete updates the database by servicePerformedId, unless
 * ManageAccountingDetailsFragment.isNewInvoice is set. In both cases the row is then removed from
 * the in-memory list and the list is redrawn.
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
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ServicePerformedAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsServicePerformed> list;

    public ServicePerformedAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsServicePerformed getItem(int position) {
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
            convertView = inflater.inflate(R.layout.listitem_service_performed, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtDesc.setText(getItem(position).getDesc());

        String startTime = getItem(position).getStartTime();
        String startTimeText = Utility.convertDateToFormat(startTime,
                "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy HH:mm", false);
        String endTimeText = Utility.convertDateToFormat(getItem(position).getEndTime(),
                "yyyy-MM-dd'T'HH:mm:ss", "HH:mm", false);
        // The start is shown with both date and time and the end with only its clock time, so each
        // row reads as one day's span, such as a full start date and time followed by " - " and a
        // time like 10:30.
        holder.txtDateTime.setText(startTimeText + " - " + endTimeText);

        // The tag is refreshed on each bind because a recycled row may now stand for another
        // position.
        holder.txtDelete.setTag(position);
        holder.txtDelete.setOnClickListener(this);
        // Inside this branch isDefault() is true, so both ternaries yield INVISIBLE: default rows
        // hide both the delete control and the arrow.
        if (getItem(position).isDefault()) {
            holder.txtDelete.setVisibility(getItem(position).isDefault() ? View.INVISIBLE : View.VISIBLE);
            holder.txtArrow.setVisibility(getItem(position).isDefault() ? View.INVISIBLE : View.VISIBLE);

        } else {
            // Non-default rows show delete only while the static isEnabled flag is true. The flag
            // is read at bind time, so a change to it appears after the next redraw.
            if (ManageAccountingDetailsFragment.isEnabled) {
                holder.txtDelete.setVisibility(View.VISIBLE);
            } else {
                holder.txtDelete.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public ArrayList<ClsServicePerformed> getList() {
        return list;
    }

    public void setList(ArrayList<ClsServicePerformed> list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtDelete) {
            final int pos = (int) v.getTag();
            ProgressDialogUtility.showAlertWithClickEvent(context, R.string.service_perf,
                    R.string.are_you_sure_you_want_to_delete, false, true,
                    new ProgressDialogUtility.OnDialogButtonClick() {
                        @Override
                        public void onDialogButtonClick(int buttonPressed) {
                            // 1 is the positive (OK) button
                            if (buttonPressed == 1) {
                                // For a new invoice no database call is made and the item is only
                                // dropped from the in-memory list; otherwise the row is updated
                                // with true and its servicePerformedId.
                                if (!ManageAccountingDetailsFragment.isNewInvoice) {
                                    QueryDatabase.getInstance()
                                            .updateServicePerformedTableDirect(true, getItem(pos).getServicePerformedId());
                                }
                                MainFragmentActivity.toast(context, "Service Performed removed successfully");
                                // pos was captured when the dialog opened, so the list has to stay
                                // unchanged until OK. Removing shifts later rows up one index, and
                                // notifyDataSetChanged rebinds their tags.
                                list.remove(pos);
                                notifyDataSetChanged();
                            }
                        }
                    }, R.string.ok, R.string.cancel);
        }
    }

    /**
     * Caches the date-time, description, delete and arrow views; txtDelete's tag carries the row
     * position.
     */
    private class ViewHolder {
        private final TextView txtDateTime;
        private final TextView txtDesc;
        private final TextView txtDelete;
        private final TextView txtArrow;

        public ViewHolder(View view) {
            txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            txtDelete = (TextView) view.findViewById(R.id.txtDelete);
            txtArrow = (TextView) view.findViewById(R.id.txtArrow);
        }
    }
}
