/*
 * Binds a list of job part orders to rows showing part number, quantity, description, status, hold
 * location and a checkbox, and saves checkbox taps straight to QueryDatabase. getView stores the
 * row position in the checkbox tag; onClick reads it back, writes the new state under "IsChecked",
 * updates the item and shows a toast, with no confirmation step. Here the checkbox follows the
 * item's own checked flag rather than its hold location.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartsPullChildAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsJobPartsOrder> list;
    private boolean isEditable = false;
    private String jobId;
    private int parentPosition;

    public JobPartsPullChildAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsJobPartsOrder getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the position kept in the checkbox tag identifies the row
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row inflates the layout and attaches a ViewHolder; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_job_part_pull_child, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtPartNo.setText(getItem(position).getPartNo());
        viewHolder.txtQty.setText(getItem(position).getQty());
        viewHolder.txtDescription.setText(getItem(position).getDesc());
        viewHolder.txtStatus.setText(Utility.filter(MyEnum.getPartOrderingStatus(getItem(position).getStatus())));
        viewHolder.txtHoldLocation.setText(Utility.filter(getItem(position).getHoldLocation()));
        // The tick comes from the item's checked flag, which onClick keeps in step with the
        // database.
        viewHolder.checkConfirm.setChecked(getItem(position).isChecked());
        // Tag and listener are reset on every bind because a recycled checkbox may now belong to
        // another position.
        viewHolder.checkConfirm.setTag(position);
        viewHolder.checkConfirm.setOnClickListener(this);

        return convertView;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkConfirm: {
                final int pos = (int) v.getTag();
                String partOderQueueId = getItem(pos).getPartOderQueueId();
                // The checkbox has already toggled when the click arrives, so this is the new
                // state to save.
                final boolean checked = ((CheckBox) v).isChecked();
                // The database is written first and then the in-memory item, so a later rebind of
                // this row shows the saved state.
                QueryDatabase.getInstance().updateConfirmPartListCheckBox(partOderQueueId, checked, "IsChecked");
                getItem(pos).setChecked(checked);
                if (checked) {
                    MainFragmentActivity.toast(context, "Part checked");
                } else {
                    MainFragmentActivity.toast(context, "Part unchecked");
                }
                break;
            }
        }
    }

    /**
     * @return the list
     */
    public ArrayList<ClsJobPartsOrder> getList() {
        // Returns the same list the adapter reads rows from.
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<ClsJobPartsOrder> list) {
        // Swaps the reference; no redraw is triggered here.
        this.list = list;
    }


    private class ViewHolder {
        /**
         * Child views looked up once per inflated row and reused on later binds.
         */
        private final TextView txtPartNo, txtQty, txtDescription, txtStatus, txtHoldLocation;
        private final CheckBox checkConfirm;

        public ViewHolder(View convertView) {
            txtPartNo = (TextView) convertView.findViewById(R.id.txtPartNo);
            txtQty = (TextView) convertView.findViewById(R.id.txtQty);
            txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            txtHoldLocation = (TextView) convertView.findViewById(R.id.txtHoldLocation);
            checkConfirm = (CheckBox) convertView.findViewById(R.id.checkConfirm);
        }
    }


    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
