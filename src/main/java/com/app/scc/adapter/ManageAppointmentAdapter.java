/*
 * Binds appointments to rows in a list and routes row buttons to invoice, payment and report
 * screens or to a confirmation flag. getView colours each row by its state, builds an optional
 * vendor and shop line, shows or hides the job section from the job id, picks a status icon and
 * stores the row position in the tag of each clickable view. onClick reads that tag back: the
 * checkbox writes confirmation straight to QueryDatabase, the report button opens report details,
 * and the invoice button offers a two-item choice between invoice and payment screens. The context
 * must be a MainFragmentActivity, since navigation and toasts go through it.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportDetailsFragment;
import com.app.scc.fragment.ManageInvoiceFragment;
import com.app.scc.fragment.ManageReceivePaymentFragment;
import com.app.scc.model.ClsAppointment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ManageAppointmentAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows are read from this list by position; setList replaces the reference.
     */
    private ArrayList<ClsAppointment> list;

    public ManageAppointmentAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsAppointment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; positions kept in view tags identify rows instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row inflates the layout and attaches a ViewHolder; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_manage_app, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Quasi wins over reported, so an item that is both gets the grey background; every branch
        // sets a colour so a recycled row never keeps the previous row's background.
        if (getItem(position).isQuasi()) {
            int color = Color.parseColor("#F5F5F5");
            viewHolder.linearMain.setBackgroundColor(color);
        } else if (getItem(position).isReported()) {
            int color = Color.parseColor("#e6ffe6");
            viewHolder.linearMain.setBackgroundColor(color);
        } else {
            viewHolder.linearMain.setBackgroundColor(Color.WHITE);
        }
        viewHolder.txtInShop.setVisibility(getItem(position).isInShop() ? View.VISIBLE : View.GONE);
        // A non-empty vendor ref gets ", " appended, e.g. "V12" and "Bay 3" give "V12, Bay 3",
        // while "V12" with no location gives "V12, "; when both are empty the combined text is
        // empty and the line is hidden.
        String vendorRef = Utility.isNotEmpty(getItem(position).getVendorRef()) ? getItem(position).getVendorRef() + ", " : "";
        String shopLocation = Utility.isNotEmpty(getItem(position).getShopLocation()) ? getItem(position).getShopLocation() : "";
        String vendorRefShopLocation = vendorRef + shopLocation;
        if (Utility.isNotEmpty(vendorRefShopLocation)) {
            viewHolder.txtVendorRefShopLocation.setVisibility(View.VISIBLE);
            viewHolder.txtVendorRefShopLocation.setText(vendorRefShopLocation);
        } else {
            viewHolder.txtVendorRefShopLocation.setVisibility(View.GONE);
        }

        try {
            // The job section shows only for a positive numeric job id; an empty id, "0" or "-3"
            // hide it.
            if (Utility.isNotEmpty(getItem(position).getJobId()) && Integer.parseInt(getItem(position).getJobId()) > 0) {
                viewHolder.relativeFirstRaw.setVisibility(View.VISIBLE);
                viewHolder.txtArrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.relativeFirstRaw.setVisibility(View.GONE);
                viewHolder.txtArrow.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            // A job id that is not a number, such as "J-7", throws from parseInt and the section
            // is shown anyway.
            e.printStackTrace();
            viewHolder.relativeFirstRaw.setVisibility(View.VISIBLE);
            viewHolder.txtArrow.setVisibility(View.VISIBLE);
        }
        // The reference number is shown with a "#" prefix.
        viewHolder.txtJobRefNo.setText("#" + getItem(position).getJobRefNo());
        viewHolder.txtCustomerName.setText(getItem(position).getCustomerName());
        viewHolder.txtAddress.setText(getItem(position).getAddress());
        viewHolder.txtCount.setText(getItem(position).getJobCount());
        viewHolder.txtNoOfParts.setText(getItem(position).getPartCount());
        viewHolder.txtTimeFrame.setText(getItem(position).getApptTimeFrame());
        viewHolder.checkConfirm.setChecked(getItem(position).isConfirm());
        viewHolder.txtStickeyNotes.setVisibility(getItem(position).isStickyNote() ? View.VISIBLE : View.GONE);

        // Each clickable view gets the current position as its tag and this adapter as its
        // listener on every bind, since recycled views may now stand for another row.
        viewHolder.checkConfirm.setTag(position);
        viewHolder.checkConfirm.setOnClickListener(this);
        viewHolder.txtInvoice.setTag(position);
        viewHolder.txtInvoice.setOnClickListener(this);
        viewHolder.txtReport.setTag(position);
        viewHolder.txtReport.setOnClickListener(this);

        // Status codes 1 to 5 and 20 each map to an icon; any other code clears the icon so a
        // recycled row does not keep a previous one.
        if (getItem(position).getJobStatus() == 1) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_timeframe_sent));
        } else if (getItem(position).getJobStatus() == 2) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrived));
        } else if (getItem(position).getJobStatus() == 3) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_complete));
        } else if (getItem(position).getJobStatus() == 4) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_incomplete));
        } else if (getItem(position).getJobStatus() == 5) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_reviewed));
        } else if (getItem(position).getJobStatus() == 20) {
            viewHolder.imgJobStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
        } else {
            viewHolder.imgJobStatus.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Each case resolves the row from the position tag set in getView.
        switch (v.getId()) {

            case R.id.txtInvoice: {
                openChoiceDialog((int) v.getTag());
                break;
            }

            case R.id.txtReport: {
                callManageReport((int) v.getTag());
                break;
            }

            case R.id.checkConfirm: {
                final int pos = (int) v.getTag();
                String appointmentId = getItem(pos).getAppointmentId();
                String jobId = getItem(pos).getJobId();
                // The tap has already toggled the checkbox, so this is the new state; it is saved
                // to the database and then to the item, with no confirmation dialog.
                final boolean checked = ((CheckBox) v).isChecked();
                QueryDatabase.getInstance().updateConfirmCheckBox(appointmentId, checked);

                getItem(pos).setIsConfirm(checked);

                if (checked) {
                    MainFragmentActivity.toast(context, "Appointment confirmed");
                } else {
                    MainFragmentActivity.toast(context, "Appointment un-confirmed");
                }
                break;
            }

        }

    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        private final TextView txtJobRefNo, txtCustomerName, txtAddress, txtTimeFrame, txtCount, txtNoOfParts, txtInShop, txtVendorRefShopLocation, txtStickeyNotes, txtArrow, txtInvoice, txtReport;
        private final CheckBox checkConfirm;
        private final ImageView imgJobStatus;
        private final LinearLayout linearMain;
        private final RelativeLayout relativeFirstRaw;

        public ViewHolder(View convertView) {

            relativeFirstRaw = (RelativeLayout) convertView.findViewById(R.id.relativeFirstRaw);
            txtArrow = (TextView) convertView.findViewById(R.id.txtArrow);
            linearMain = (LinearLayout) convertView.findViewById(R.id.linearMain);
            txtJobRefNo = (TextView) convertView.findViewById(R.id.txtJobRefNo);
            txtCustomerName = (TextView) convertView.findViewById(R.id.txtCustomerName);
            txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            txtTimeFrame = (TextView) convertView.findViewById(R.id.txtTimeFrame);
            txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            txtNoOfParts = (TextView) convertView.findViewById(R.id.txtNoOfParts);
            txtInShop = (TextView) convertView.findViewById(R.id.txtInShop);
            txtVendorRefShopLocation = (TextView) convertView.findViewById(R.id.txtVendorRefShopLocation);
            txtStickeyNotes = (TextView) convertView.findViewById(R.id.txtStickeyNotes);
            checkConfirm = (CheckBox) convertView.findViewById(R.id.checkConfirm);
            txtInvoice = (TextView) convertView.findViewById(R.id.txtInvoice);
            txtReport = (TextView) convertView.findViewById(R.id.txtReport);
            // The status icon field is bound to the view with id imgStatus.
            imgJobStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
        }

    }

    /**
     * @return the list
     */
    public ArrayList<ClsAppointment> getList() {
        // Returns the same list the adapter reads rows from.
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<ClsAppointment> list) {
        // Swaps the reference; no redraw is triggered here.
        this.list = list;
    }

    /**
     * Shows a two-item list; index 0 opens invoice management and any other index opens payment
     * receipt, both for the row at pos.
     */
    private void openChoiceDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The onClick below relies on this order: index 0 maps to invoice and every other index to
        // payment.
        final String[] items = {"Manage Invoice", "Receive Payment"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    callManageInvoice(pos);
                } else {
                    callReceivePayment(pos);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Opens the invoice screen for the row's job and customer, switched in through
     * MainFragmentActivity under the tag "ManageInvoiceFragment".
     */
    private void callManageInvoice(int from) {
        ManageInvoiceFragment manageInvoiceFragment = new ManageInvoiceFragment();
        manageInvoiceFragment.setJobId(getItem(from).getJobId());
        manageInvoiceFragment.setCustId(getItem(from).getCustId());
        ((MainFragmentActivity) context).switchFragment(manageInvoiceFragment, "ManageInvoiceFragment", true);
    }

    /**
     * Same flow as the invoice screen but for receiving payment, under the tag
     * "ManageReceivePaymentFragment".
     */
    private void callReceivePayment(int from) {
        ManageReceivePaymentFragment manageReceivePaymentFragment = new ManageReceivePaymentFragment();
        manageReceivePaymentFragment.setJobId(getItem(from).getJobId());
        manageReceivePaymentFragment.setCustId(getItem(from).getCustId());
        ((MainFragmentActivity) context).switchFragment(manageReceivePaymentFragment, "ManageReceivePaymentFragment", true);
    }

    /**
     * Passes the row's job id, appointment id, customer id and reference number to the report
     * details screen before switching to it.
     */
    private void callManageReport(int from) {
        ManageReportDetailsFragment manageReportDetailsFragment = new ManageReportDetailsFragment();
        manageReportDetailsFragment.setJobId(getItem(from).getJobId());
        manageReportDetailsFragment.setAppointmentId(getItem(from).getAppointmentId());
        manageReportDetailsFragment.setCustId(getItem(from).getCustId());
        manageReportDetailsFragment.setJobRefNo(getItem(from).getJobRefNo());
        ((MainFragmentActivity) context).switchFragment(manageReportDetailsFragment, "ManageReportDetailsFragment", true);
    }
}
