/*
 * Shows the equipment attached to an invoice, lets the user mark each item for transmission to a
 * third party, and lets them delete items, writing both changes to the local database through
 * QueryDatabase. getView binds each row through a cached ViewHolder, tags the checkbox and delete
 * control with the row position, and routes both clicks to this adapter's onClick. Editing is
 * gated by the static ManageAccountingDetailsFragment.isEnabled flag read at bind time. Deletes
 * skip the database while ManageAccountingDetailsFragment.isNewInvoice is set. The list is held by
 * reference, and setList does not notify the list view.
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
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.model.ClsEquipment;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageEquipmentInvoiceAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ClsEquipment> list;

    public ManageEquipmentInvoiceAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ClsEquipment>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        final ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's layout params resolve against
            // the list view without adding the row to it.
            convertView = inflater.inflate(R.layout.listitem_manage_equipment_invoice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtApplianceType.setText(getItem(position).getApplianceType());
        holder.txtBrand.setText(getItem(position).getBrand());
        holder.txtModel.setText(getItem(position).getModel());
        holder.txtSerial.setText(getItem(position).getSerial());
        String purchase = Utility.convertDateToFormat(getItem(position).getPurchase(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false);
        holder.txtPurchase.setText(purchase);
        // The tick is set from the model on every bind, because a recycled row would otherwise
        // keep the previous item's state; onClick keeps the model in step so this stays right.
        holder.checkConfirm.setChecked(getItem(position).isMarkTransmit());

        holder.checkConfirm.setTag(position);
        holder.checkConfirm.setOnClickListener(this);

        holder.txtDelete.setTag(position);
        holder.txtDelete.setOnClickListener(this);

        // The flag is read only when a row is bound, so after it changes the list must be redrawn
        // for rows to pick it up; when off, the checkbox is greyed and the delete control is
        // hidden but still takes its space.
        if (ManageAccountingDetailsFragment.isEnabled) {
            holder.checkConfirm.setEnabled(true);
            holder.txtDelete.setVisibility(View.VISIBLE);
        } else {
            holder.checkConfirm.setEnabled(false);
            holder.txtDelete.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkConfirm:
                // By the time the click fires the checkbox has already toggled, so isChecked is
                // the new state; it is saved by customer equipment id and then copied to the
                // model.
                int position = (int) v.getTag();
                CheckBox checkBox = (CheckBox) v;
                boolean checkBoxStatus = checkBox.isChecked();
                QueryDatabase.getInstance().updateConfirmCheckBoxInvoiceEquip(getItem(position).getCustEquipId(), checkBoxStatus);
                getItem(position).setMarkTransmit(checkBoxStatus);
                // Only ticking shows a toast; clearing the box saves silently.
                if (checkBoxStatus) {
                    MainFragmentActivity.toast(context, "Marked as Transmit to third party");
                }
                break;
            case R.id.txtDelete:
                // The position is captured when the dialog opens and used later, when the user
                // answers.
                final int pos = (int) v.getTag();
                ProgressDialogUtility.showAlertWithClickEvent(context, R.string.equipment, R.string.are_you_sure_you_want_to_delete, false, true,
                        new ProgressDialogUtility.OnDialogButtonClick() {
                            @Override
                            public void onDialogButtonClick(int type) {
                                // Only a callback type of 1 removes the item; any other type
                                // leaves both the list and the database untouched.
                                if (type == 1) {
                                    if(!ManageAccountingDetailsFragment.isNewInvoice) {
                                        // The database update reads the record at pos before
                                        // list.remove runs, so it acts on the tapped item and not
                                        // the one that slides into its place; for a new invoice
                                        // only the in-memory list changes.
                                        QueryDatabase.getInstance().updateInvoiceEquipmentsTableDirect(true, getItem(pos).getCustEquipId());
                                    }
                                    MainFragmentActivity.toast(context, "Equipment removed successfully");
                                    list.remove(pos);
                                    // Redrawing rebinds the remaining rows, which renumbers their
                                    // position tags after the removal.
                                    notifyDataSetChanged();
                                }
                            }
                        }, R.string.ok, R.string.cancel);
                break;
        }
    }

    public ArrayList<ClsEquipment> getList() {
        return list;
    }

    /**
     * Replaces the reference without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(ArrayList<ClsEquipment> list) {
        this.list = list;
    }

    private class ViewHolder {
        private final TextView txtApplianceType, txtBrand, txtModel, txtSerial, txtPurchase;
        private final TextView txtDelete;
        private final CheckBox checkConfirm;

        public ViewHolder(View v) {
            txtApplianceType = (TextView) v.findViewById(R.id.txtApplianceType);
            txtBrand = (TextView) v.findViewById(R.id.txtBrand);
            txtModel = (TextView) v.findViewById(R.id.txtModel);
            txtSerial = (TextView) v.findViewById(R.id.txtSerial);
            txtPurchase = (TextView) v.findViewById(R.id.txtPurchase);
            txtDelete = (TextView) v.findViewById(R.id.txtDelete);
            checkConfirm = (CheckBox) v.findViewById(R.id.checkConfirm);
        }
    }
}
