/*
 * Binds a list of job part orders to rows showing part number, quantity, formatted price, computed
 * line total, status and hold location, and turns row taps into edits, deletions and
 * installed-state changes. getView fills a recycled row and stores the row position in the tag of
 * each clickable view; onClick reads that tag back to find the part, so tags are refreshed on
 * every bind. Delete and checkbox changes ask for confirmation, write to QueryDatabase, update the
 * in-memory item and redraw. The context must be a MainFragmentActivity, since clicks cast it to
 * show dialogs and toasts and to look up the parts fragment.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.fragmanagereport.ManageReportPartsOrderDialogFragment;
import com.app.scc.fragment.JobPartsOrderFragment;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartsOrderAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows are read from this list by position; setList swaps the reference, and a confirmed
     * delete removes from it directly.
     */
    private ArrayList<ClsJobPartsOrder> list;
    /**
     * While false, the edit/delete area is hidden on every row.
     */
    private boolean isEditable = false;
    /**
     * Handed to the edit dialog, so it needs to be set before an edit tap.
     */
    private String jobId;

    public JobPartsOrderAdapter(Context context) {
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
        // Every row reports id 0; rows are identified by the position stored in view tags rather
        // than by this id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are recycled: a fresh row is inflated and gets its ViewHolder attached once, and a
        // reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_job_part_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Quantity and price are written as raw text first; the price is overwritten with a
        // formatted value below when it parses.
        viewHolder.txtPartNo.setText(getItem(position).getPartNo());
        viewHolder.txtQty.setText(getItem(position).getQty());
        viewHolder.txtPrice.setText(getItem(position).getPrice());
        viewHolder.txtDescription.setText(getItem(position).getDesc());


        try {

            // An empty price counts as 0, and a padded value such as "12.5 " is trimmed and parsed
            // to 12.5 before formatting; a non-numeric price throws and the raw text is put back.
            double price = Utility.isNotEmpty(getItem(position).getPrice()) ? Double.parseDouble(getItem(position).getPrice().trim()) : 0;


            viewHolder.txtPrice.setText("" + Utility.getTwoDecimalFraction(price));

        } catch (NumberFormatException e) {
            viewHolder.txtPrice.setText(getItem(position).getPrice());
            Utility.log("tag", "Number format  exception");
        }

        try {

            double amount = 0;

            // An empty quantity defaults to 1 so a part with only a price still shows a total,
            // e.g. qty "" and price "4" give 1 × 4 = 4, while qty "3" and price "2.5" give 7.5.
            double qty = Utility.isNotEmpty(getItem(position).getQty()) ? Double.parseDouble(getItem(position).getQty().trim()) : 1;

            double price = Utility.isNotEmpty(getItem(position).getPrice()) ? Double.parseDouble(getItem(position).getPrice().trim()) : 0;

            amount = qty * price;


            viewHolder.txtTotal.setText("" + Utility.getTwoDecimalFraction(amount));
        } catch (NumberFormatException e) {
            // If either value fails to parse, the total text is not set on this bind.
            Utility.log("tag", "Number format  exception");
        }

        viewHolder.txtStatus.setText(Utility.filter(MyEnum.getPartOrderingStatus(getItem(position).getStatus())));

        viewHolder.txtHoldLocation.setText(Utility.filter(getItem(position).getHoldLocation()));

        // The checkbox mirrors the hold location: it is ticked only when the location equals
        // "Instld", ignoring case.
        viewHolder.checkConfirm.setChecked(("Instld".equalsIgnoreCase(getItem(position).getHoldLocation()) ? true : false));
        // Tag and listener are reset on each bind because the same checkbox may now stand for a
        // different row.
        viewHolder.checkConfirm.setTag(position);
        viewHolder.checkConfirm.setOnClickListener(this);

        if (isEditable) {

            // Received parts keep the edit/delete area hidden; only unreceived parts get the
            // delete listener.
            if (!getItem(position).isReceived()) {
                viewHolder.linearEditDelete.setVisibility(View.VISIBLE);
                viewHolder.txtDelete.setTag(position);
                viewHolder.txtDelete.setOnClickListener(this);
            } else {
                viewHolder.linearEditDelete.setVisibility(View.INVISIBLE);
            }

            viewHolder.txtEdit.setTag(position);
            viewHolder.txtEdit.setOnClickListener(this);
        } else {
            viewHolder.linearEditDelete.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by view id, and each case reads the row position from the tag set
        // in getView.
        switch (v.getId()) {
            case R.id.txtEdit: {

                final int pos = (int) v.getTag();

                // Opens the part order dialog for the current job, preloaded with the tapped part.
                final ManageReportPartsOrderDialogFragment manageReportPartsOrderDialogFragment = ManageReportPartsOrderDialogFragment.newInstance(jobId);

                manageReportPartsOrderDialogFragment.setClsJobPartsOrder(getItem(pos));

                ((MainFragmentActivity) context).showDialog(manageReportPartsOrderDialogFragment);

                break;
            }

            case R.id.txtDelete: {
                final int pos = (int) v.getTag();
                ProgressDialogUtility.showAlertWithClickEvent(context, R.string.job_part_order, R.string.are_you_sure_you_want_to_delete, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                    @Override
                    public void onDialogButtonClick(int which) {
                        // Only a value of 1 from the dialog confirms; any other value leaves the
                        // part in place.
                        if (which == 1) {
                            // The part is flagged in the database first, then removed from the
                            // list and redrawn, and the parts fragment, when it is found by its
                            // tag, recalculates its total without the removed part.
                            QueryDatabase.getInstance().updateJobPartOrder(true, getItem(pos).getPartOderQueueId());
                            MainFragmentActivity.toast(context, "Part order deleted successfully");

                            list.remove(pos);
                            notifyDataSetChanged();

                            Fragment fragment = ((MainFragmentActivity) context).getSupportFragmentManager().findFragmentByTag("JobPartsOrderFragment");
                            if (fragment != null) {
                                ((JobPartsOrderFragment) fragment).setTotal();
                            }
                        }
                    }
                }, R.string.ok, R.string.cancel);


                break;
            }

            case R.id.checkConfirm: {

                final int pos = (int) v.getTag();
                // The checkbox has already toggled by the time this runs, so checked is the state
                // the user is asking for.
                final boolean checked = ((CheckBox) v).isChecked();

                ProgressDialogUtility.showAlertWithClickEvent(context, R.string.job_part_order, !checked ? R.string.are_you_sure_to_un_use_this_part : R.string.are_you_sure_to_use_this_part, false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                    @Override
                    public void onDialogButtonClick(int which) {
                        // Only a value of 1 confirms; any other choice sets the checkbox back,
                        // undoing the toggle the tap made before the dialog opened.
                        if (which == 1) {
                            String partOderQueueId = getItem(pos).getPartOderQueueId();
                            // The database gets the current and saved hold locations before the
                            // item is changed below, so it sees the values from before this
                            // change.
                            QueryDatabase.getInstance().updateJobPartOrderCheckBox(partOderQueueId, checked, getItem(pos).getHoldLocation(), getItem(pos).getOldHoldLocation());

                            // Ticking saves the current hold location and replaces it with
                            // "Instld"; unticking restores the saved one and clears it, e.g. "Van"
                            // becomes "Instld" with "Van" kept, and unticking brings "Van" back.
                            if (checked) {
                                getItem(pos).setOldHoldLocation(getItem(pos).getHoldLocation());
                                getItem(pos).setHoldLocation("Instld");
                            } else {
                                getItem(pos).setHoldLocation(getItem(pos).getOldHoldLocation());
                                getItem(pos).setOldHoldLocation("");
                            }
                            notifyDataSetChanged();

                        } else {
                            ((CheckBox) v).setChecked(!checked);
                        }
                    }
                }, R.string.ok, R.string.cancel);


                break;
            }

        }
    }

    /**
     * @return the list
     */
    public ArrayList<ClsJobPartsOrder> getList() {
        // Returns the same list the adapter reads rows from, so changes made through it show on
        // the next redraw.
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<ClsJobPartsOrder> list) {
        // Only swaps the reference; no redraw is triggered here.
        this.list = list;
    }


    /**
     * Caches the row's child views so getView does not search the layout on every bind.
     */
    private class ViewHolder {
        private final TextView txtPartNo, txtQty, txtPrice, txtTotal, txtDescription, txtStatus, txtHoldLocation, txtEdit, txtDelete;
        private final LinearLayout linearEditDelete;
        private final CheckBox checkConfirm;

        public ViewHolder(View convertView) {

            txtPartNo = (TextView) convertView.findViewById(R.id.txtPartNo);
            txtQty = (TextView) convertView.findViewById(R.id.txtQty);
            txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
            txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            txtHoldLocation = (TextView) convertView.findViewById(R.id.txtHoldLocation);
            checkConfirm = (CheckBox) convertView.findViewById(R.id.checkConfirm);

            linearEditDelete = (LinearLayout) convertView.findViewById(R.id.linearEditDelete);
            txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
            txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);


        }

    }


    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        // Takes effect as each row is next bound.
        this.isEditable = isEditable;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
