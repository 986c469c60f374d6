/*
 * Shows a customer's equipment with one checkbox per row that links an item to, or unlinks it
 * from, the job set through setJobId. Checking a box inserts a CallPadEquipments row with sync
 * fields and writes the ids back onto the item. Unchecking passes true, the call pad id, the job
 * id and the item's stored customer equipment id to the update method. Each ClsEquipment holds its
 * own selection flag, so getView restores the checkbox from the model when rows are recycled.
 * generateUniqueId supplies a CallPadEquipmentId when the item has none yet.
 */
package com.app.scc.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsEquipment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

public class ReportListCustEquipmentAdapter extends BaseAdapter implements View.OnClickListener, DatabaseTables {

    private static final String TAG = ReportListCustEquipmentAdapter.class.getSimpleName();

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsEquipment> list;
    private String jobId;

    public ReportListCustEquipmentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsEquipment getItem(int position) {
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
            convertView = inflater.inflate(R.layout.listitem_report_list_cust_equipment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtApplianceType.setText(getItem(position).getApplianceType());
        holder.txtBrand.setText(getItem(position).getBrand());
        holder.txtModel.setText(getItem(position).getModel());
        holder.txtSerial.setText(getItem(position).getSerial());
        // The checked state comes from the model on every bind. Otherwise a recycled checkbox
        // would keep the state of whichever row last used it.
        holder.checkConfirm.setChecked(getItem(position).isSelected());

        holder.checkConfirm.setTag(position);
        holder.checkConfirm.setOnClickListener(this);

        return convertView;
    }

    public ArrayList<ClsEquipment> getList() {
        return list;
    }

    public void setList(ArrayList<ClsEquipment> list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkConfirm) {
            // The click arrives after the checkbox has toggled, so isChecked already holds the new
            // state the user chose.
            int pos = (int) v.getTag();
            boolean isSelected = ((CheckBox) v).isChecked();

            // The model is updated before the database work, so any redraw keeps the box in its
            // new state.
            getItem(pos).setSelected(isSelected);
            notifyDataSetChanged();

            // custEquipmentId and callPadEqpId are worked out on both branches but only stored
            // when the box is checked; an empty callPadEqpId after filtering means the item has
            // none yet, so a fresh id is drawn.
            String custEquipmentId = Utility.filter(QueryDatabase.getInstance()
                    .getCallPadEqpIdUsingPkIdFromCustEqp(getItem(pos).getCallPadPkId()));
            String callPadId = QueryDatabase.getInstance().getCallPadIdUsingJobIdFromJobs(jobId);
            String callPadEqpId = Utility.filter(getItem(pos).getCallPadEqpId());
            if (callPadEqpId.length() == 0)
                callPadEqpId = String.valueOf(generateUniqueId());

            if (isSelected) {
                ContentValues contentValues = new ContentValues();
                Utility.log(TAG, "callPadEquipmentId?" + callPadEqpId);

                // IsDeleted false marks the link as active and is_sync false marks it as pending
                // sync. sync_date_millis is derived from the same syncDate string, so the two sync
                // fields agree.
                contentValues.put("CallPadEquipmentId", callPadEqpId);
                contentValues.put("CallPadId", callPadId);
                contentValues.put("JobId", jobId);
                contentValues.put("CustomerEquipmentId", custEquipmentId);
                contentValues.put("IsDeleted", false);

                String syncDate = Utility.getCurrentSyncDateTime();
                contentValues.put("is_sync", false);
                contentValues.put("sync_date", syncDate);
                contentValues.put("sync_date_millis", Utility.getCurrentSyncMillis(syncDate));

                QueryDatabase.getInstance().insertToCallPadEquipmentsTableDirect(contentValues);
                MainFragmentActivity.toast(context, "Equipment added successfully");

                // The ids are written back onto the item so that a later uncheck passes this
                // getCustEquipId, and a recheck reuses this callPadEqpId instead of drawing a new
                // one.
                getItem(pos).setCallPadEqpId(callPadEqpId);
                getItem(pos).setCustEquipId(custEquipmentId);

            } else {
                // In this branch !isSelected is always true, so the call gets the same true flag
                // that ReportEquipmentAdapter passes when it deletes a row.
                QueryDatabase.getInstance()
                        .updateCallPadEquipmentsTableDirect(!isSelected, callPadId,
                                jobId, getItem(pos).getCustEquipId());

                MainFragmentActivity.toast(context, "Equipment removed successfully");
            }

            notifyDataSetChanged();
        }
    }

    // Picks a random id that is not yet used in the CallPadEquipments table
    private int generateUniqueId() {
        // nextInt(Integer.MAX_VALUE - 1) returns 0 to 2147483645. The value is turned into a
        // string and read back through Utility.getInt. When the id is already in
        // CallPadEquipments.CallPadEquipmentId, the method calls itself and draws a new number,
        // and it repeats until it finds a free id.
        int id = Utility.getInt("" + new Random().nextInt(Integer.MAX_VALUE - 1));
        boolean exist = QueryDatabase.getInstance()
                .checkIdExists("CallPadEquipments", "CallPadEquipmentId", String.valueOf(id));
        if (exist)
            return generateUniqueId();
        else
            return id;
    }

    /**
     * Holds the row's text views and the checkbox whose tag carries the row position for onClick.
     */
    private class ViewHolder {
        private final TextView txtApplianceType;
        private final TextView txtBrand;
        private final TextView txtModel;
        private final TextView txtSerial;
        private final CheckBox checkConfirm;

        public ViewHolder(View view) {
            txtApplianceType = (TextView) view.findViewById(R.id.txtApplianceType);
            txtBrand = (TextView) view.findViewById(R.id.txtBrand);
            txtModel = (TextView) view.findViewById(R.id.txtModel);
            txtSerial = (TextView) view.findViewById(R.id.txtSerial);
            checkConfirm = (CheckBox) view.findViewById(R.id.checkConfirm);
        }
    }
}
