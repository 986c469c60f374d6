/*
 * Lists the equipment linked to one job, one row per item showing appliance type, brand, model and
 * serial, each with a delete control. setJobId has to be called before any delete is confirmed,
 * because the confirmation uses the job id to look up the call pad id and passes both to the
 * database update along with the row's customer equipment id. After that update the row is dropped
 * from the in-memory list and the list view is redrawn. The list is handed in and out by reference
 * through setList and getList.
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
import com.app.scc.model.ClsEquipment;
import com.app.scc.utility.ProgressDialogUtility;

import java.util.ArrayList;

public class ReportEquipmentAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference and never copied; setList does not call notifyDataSetChanged, so a caller
     * that swaps the list has to trigger the redraw itself.
     */
    private ArrayList<ClsEquipment> list;
    /**
     * Read only inside the delete confirmation, to look up the call pad id and to scope the
     * update; it stays null until setJobId is called.
     */
    private String jobId;
    private String custId;

    public ReportEquipmentAdapter(Context context) {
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

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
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
        // A view is inflated and its ViewHolder stored as the tag only when convertView is null,
        // so a recycled row skips the findViewById lookups and reuses its cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_report_equipment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtApplianceType.setText(getItem(position).getApplianceType());
        holder.txtBrand.setText(getItem(position).getBrand());
        holder.txtModel.setText(getItem(position).getModel());
        holder.txtSerial.setText(getItem(position).getSerial());

        // The position is written to the tag on every bind because a recycled view may now show a
        // different row; onClick reads it back. The adapter itself is the listener, so one
        // instance serves every row.
        holder.txtDelete.setTag(position);
        holder.txtDelete.setOnClickListener(this);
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
        if (v.getId() == R.id.txtDelete) {
            // The index is captured when the dialog opens and used only after OK, so the list has
            // to stay unchanged while the dialog is showing for the right row to be removed.
            final int pos = (int) v.getTag();
            ProgressDialogUtility.showAlertWithClickEvent(context, R.string.equipment,
                    R.string.are_you_sure_you_want_to_delete, false, true,
                    new ProgressDialogUtility.OnDialogButtonClick() {
                        @Override
                        public void onDialogButtonClick(int buttonPressed) {
                            // 1 is the positive (OK) button
                            if (buttonPressed == 1) {
                                // getItem(pos) is read before list.remove(pos), so the customer
                                // equipment id sent to the database belongs to the tapped row.
                                String callPadId = QueryDatabase.getInstance()
                                        .getCallPadIdUsingJobIdFromJobs(jobId);
                                QueryDatabase.getInstance()
                                        .updateCallPadEquipmentsTableDirect(true, callPadId,
                                                jobId, getItem(pos).getCustEquipId());
                                MainFragmentActivity.toast(context, "Equipment removed successfully");

                                // Removing shifts every later row down one index. With rows 0 to
                                // 3, deleting row 1 makes old row 2 the new row 1.
                                // notifyDataSetChanged rebinds the rows, so each delete tag gets
                                // its new position.
                                list.remove(pos);
                                notifyDataSetChanged();
                            }
                        }
                    }, R.string.ok, R.string.cancel);
        }
    }

    /**
     * Caches the row's text views once per inflated view so rebinding only sets text and tags.
     */
    private class ViewHolder {
        private final TextView txtApplianceType;
        private final TextView txtBrand;
        private final TextView txtModel;
        private final TextView txtSerial;
        private final TextView txtDelete;

        public ViewHolder(View view) {
            txtApplianceType = (TextView) view.findViewById(R.id.txtApplianceType);
            txtBrand = (TextView) view.findViewById(R.id.txtBrand);
            txtModel = (TextView) view.findViewById(R.id.txtModel);
            txtSerial = (TextView) view.findViewById(R.id.txtSerial);
            txtDelete = (TextView) view.findViewById(R.id.txtDelete);
        }
    }
}
