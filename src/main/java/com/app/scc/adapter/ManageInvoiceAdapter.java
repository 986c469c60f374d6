/*
 * Lists a job's invoices with number, type, paid and due amounts and offers per-row actions: email
 * the invoice, open payment attachment, show quick billing info in a dialog, and delete. getView
 * binds each row through a cached ViewHolder and tags every action control with the row position;
 * onClick dispatches on the view id and reads that tag to find the invoice. jobId and custId are
 * shared by all rows and must be set through their setters before the email or payment actions are
 * used. Deleting marks the invoice and its linked records in QueryDatabase unless
 * ManageAccountingDetailsFragment.isNewInvoice is set, then notifies the OnDeleteListener given to
 * the constructor.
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
import com.app.scc.enums.MyEnum;
import com.app.scc.fragmanageaccount.ManageAccountingDetailsFragment;
import com.app.scc.fragment.AttachPaymentFragment;
import com.app.scc.fragment.EmailJobDialogFragment;
import com.app.scc.fragment.ManageBillingInfoFragment;
import com.app.scc.model.ClsInvoice;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageInvoiceAdapter extends BaseAdapter implements View.OnClickListener  {

    private static final String TAG = "ManageInvoiceAdapter";
    private final Context context;
    /**
     * Called after each confirmed delete so the host screen can react to the shorter list; onClick
     * calls it without a null check, so the constructor needs a real listener.
     */
    private final OnDeleteListener onDeleteListener;
    private final LayoutInflater inflater;
    private ArrayList<ClsInvoice> list;
    /**
     * custId and jobId belong to the whole list rather than to one invoice, and are read only when
     * an action is tapped.
     */
    private String custId;
    private String jobId;

    public ManageInvoiceAdapter(Context context,OnDeleteListener onDeleteListener) {
        this.context = context;
        list = new ArrayList<ClsInvoice>();
        this.onDeleteListener = onDeleteListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsInvoice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_manage_invoice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtInvoiceNo.setText(getItem(position).getInvoiceNo());
        holder.txtInvoice.setText(getItem(position).getInvoice());
        // MyEnum.getInvoiceType turns the stored type code into the text shown.
        holder.txtType.setText(MyEnum.getInvoiceType(getItem(position).getType()));
        holder.txtPaid.setText(getItem((position)).getPaid());
        // Due text may carry thousands separators, so commas are stripped before parsing:
        // "1,250.50" parses as 1250.5 and is shown as stored, while "0.00" or "-15.00" parse to
        // zero or less and show "0.0". Due text that Utility.isNotEmpty rejects also shows "0.0".
        if (Utility.isNotEmpty(getItem((position)).getDue())) {
            double due = Double.parseDouble(getItem((position)).getDue().replace(",", ""));
            if (due > 0) {
                holder.txtDue.setText(getItem((position)).getDue());
            } else {
                holder.txtDue.setText("0.0");
            }
        } else {
            holder.txtDue.setText("0.0");
        }

        // Rows are recycled, so each action's position tag is reset on every bind; onClick reads
        // it to find the invoice.
        holder.txtEmail.setTag(position);
        holder.txtEmail.setOnClickListener(this);

        if (Utility.filter(getItem((position)).getType()).equalsIgnoreCase("2")) {
            holder.txtReceivePayment.setVisibility(View.GONE);
        } else if (Utility.getDouble(getItem((position)).getDue()) == 0) {
            holder.txtReceivePayment.setVisibility(View.GONE);
        } else {
            holder.txtReceivePayment.setVisibility(View.VISIBLE);
        }
        holder.txtReceivePayment.setVisibility(View.GONE);

        holder.txtReceivePayment.setTag(position);
        holder.txtReceivePayment.setOnClickListener(this);

        holder.txtQuickBillingInfo.setTag(position);
        holder.txtQuickBillingInfo.setOnClickListener(this);

        holder.txtDelete.setTag(position);
        holder.txtDelete.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtEmail:
                // Builds the email dialog from the tapped invoice's id plus the adapter-wide jobId
                // and custId, which are null if their setters were never called. Every branch
                // casts the context to MainFragmentActivity, so the adapter must be created with
                // one.
                int position = (int) v.getTag();
                final EmailJobDialogFragment emailJobDialogFragment = EmailJobDialogFragment.newInstance(2, getItem(position).getInvoiceId(), jobId, custId);
                ((MainFragmentActivity) context).showDialog(emailJobDialogFragment);
                break;
            case R.id.txtReceivePayment:
                // All cases share the switch's scope, so the position variable declared in the
                // email case is reassigned here.
                position = (int) v.getTag();
                final AttachPaymentFragment fragment = new AttachPaymentFragment();
                // The payment screen gets both the invoice id and the adapter's jobId before it is
                // switched in.
                fragment.setInvoiceId(getItem(position).getInvoiceId());
                fragment.setJobId(jobId);
                ((MainFragmentActivity) context).switchFragment(fragment, "AttachPaymentFragment", true);
                break;
            case R.id.txtQuickBillingInfo:
                position = (int) v.getTag();
                // Billing info opens as a dialog over the list rather than replacing the screen.
                final ManageBillingInfoFragment manageBillingInfoFragment = new ManageBillingInfoFragment();
                manageBillingInfoFragment.setInvoiceId(getItem(position).getInvoiceId());
                ((MainFragmentActivity) context).showDialog(manageBillingInfoFragment);
                break;
            case R.id.txtDelete:
                // Captured when the dialog opens and used when the user answers.
                final int pos = (int) v.getTag();
                ProgressDialogUtility.showAlertWithClickEvent(context, R.string.alert_invoice, R.string.are_you_sure_you_want_to_delete, false, true,
                        new ProgressDialogUtility.OnDialogButtonClick() {
                            @Override
                            public void onDialogButtonClick(int type) {
                                if (type == 1) {
                                    // Both database calls read getItem(pos) before list.remove, so
                                    // they act on the tapped invoice and not its successor; for a
                                    // new invoice only the in-memory list changes.
                                    if(!ManageAccountingDetailsFragment.isNewInvoice) {
                                        QueryDatabase.getInstance().updateJobInvoiceDeleteFlag(getItem(pos).getInvoiceId(), true);
                                        QueryDatabase.getInstance().syncUpdateInvoiceIdsToEquipmentPartsServicePerformed(getItem(pos).getInvoiceId(), true);
                                    }
                                    MainFragmentActivity.toast(context, "Invoice removed successfully");
                                    list.remove(pos);
                                    // The listener runs after removal, so the host already sees
                                    // the shorter list, and before the redraw.
                                    onDeleteListener.onDelete();
                                    notifyDataSetChanged();
                                }
                            }
                        }, R.string.ok, R.string.cancel);
                break;
        }
    }

    public ArrayList<ClsInvoice> getList() {
        return list;
    }

    public void setList(ArrayList<ClsInvoice> list) {
        this.list = list;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Read at click time, so a later change also affects rows already on screen.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    private class ViewHolder {
        TextView txtInvoiceNo, txtInvoice, txtType, txtPaid, txtDue, txtEmail;
        TextView txtReceivePayment, txtQuickBillingInfo;
        TextView txtDelete;

        public ViewHolder(View v) {
            txtInvoiceNo = (TextView) v.findViewById(R.id.txtInvoiceNo);
            txtInvoice = (TextView) v.findViewById(R.id.txtInvoice);
            txtType = (TextView) v.findViewById(R.id.txtType);
            txtPaid = (TextView) v.findViewById(R.id.txtPaid);
            txtDue = (TextView) v.findViewById(R.id.txtDue);
            txtEmail = (TextView) v.findViewById(R.id.txtEmail);

            txtReceivePayment = (TextView) v.findViewById(R.id.txtReceivePayment);
            txtQuickBillingInfo = (TextView) v.findViewById(R.id.txtQuickBillingInfo);
            txtDelete = (TextView) v.findViewById(R.id.txtDelete);
        }
    }

    /**
     * Implemented by the screen that owns the list; onDelete carries no arguments, so the listener
     * has to read the adapter's list to see what remains.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

}
