/*
 * Turns a list of invoice job parts into list rows that show part number, description, quantity, a
 * two-decimal price and a line total. Each row has a delete control, which is hidden for default
 * parts. The list starts empty and is replaced through setList. getView tags each delete view with
 * its row position. onClick reads that position back, asks for confirmation, and on OK does four
 * things in order: it updates the stored part (unless the invoice is new), tells the
 * OnDeleteListener, drops the row and refreshes the list.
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
import com.app.scc.model.ClsAccountJobParts;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class AccountJobPartsAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private ArrayList<ClsAccountJobParts> list = null;
	private final Context context;

	private class ViewHolder {
		TextView txtPartNo, txtQty, txtPrice, txtDelete, txtDescription, txtArrow, txtTotal;

		public ViewHolder(View view) {
			txtPartNo = (TextView) view.findViewById(R.id.txtPartNo);
			txtDescription = (TextView) view.findViewById(R.id.txtDescription);
			txtQty = (TextView) view.findViewById(R.id.txtQty);
			txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			txtDelete = (TextView) view.findViewById(R.id.txtDelete);
			txtArrow = (TextView) view.findViewById(R.id.txtArrow);
			txtTotal = (TextView) view.findViewById(R.id.txtTotal);
		}
	}

	public AccountJobPartsAdapter(Context context, OnDeleteListener onDeleteListener) {
		this.context = context;
		list = new ArrayList<>();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onDeleteListener = onDeleteListener;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClsAccountJobParts getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_account_job_part, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Default parts get INVISIBLE rather than GONE, so the hidden delete and arrow views still
		// take up their layout space.
		holder.txtDelete.setVisibility(getItem(position).isDefault() ? View.INVISIBLE : View.VISIBLE);
		holder.txtArrow.setVisibility(getItem(position).isDefault() ? View.INVISIBLE : View.VISIBLE);
		holder.txtPartNo.setText(getItem(position).getPartNo());
		holder.txtQty.setText(getItem(position).getQty());
		double price = 0.0;
		try {
			// A price that Utility.isNotEmpty rejects counts as 0. A price that will not parse
			// jumps to the catch, which shows the raw price text instead.
			price = Utility.isNotEmpty(getItem(position).getPrice()) ? Double.parseDouble(getItem(position).getPrice().trim()) : 0;
			holder.txtPrice.setText("" + Utility.getTwoDecimalFraction(price));
		} catch (NumberFormatException e) {
			holder.txtPrice.setText(getItem(position).getPrice());
			Utility.log("tag", "Number format  exception");
		}
		holder.txtDescription.setText(getItem(position).getDesc());
		double total = 0;
		try {
			// Quantity and price are parsed again here, so an unparsable value in either skips the
			// total. For example, qty "2" and price "12.5" give a total of 25.0 before formatting.
			double qty = Utility.isNotEmpty(getItem(position).getQty()) ? Double.parseDouble(getItem(position).getQty().trim()) : 0;
			double price2 = Utility.isNotEmpty(getItem(position).getPrice()) ? Double.parseDouble(getItem(position).getPrice().trim()) : 0;
			total = qty * price2;
			holder.txtTotal.setText("" + Utility.getTwoDecimalFraction(total));
		} catch (NumberFormatException e) {
			// The catch only logs, so txtTotal keeps whatever text the recycled row held before.
			Utility.log("tag", "Number format  exception");
		}

		// The position is set again on every bind because rows are recycled. onClick relies on
		// this tag to find the part to delete.
		holder.txtDelete.setTag(position);
		holder.txtDelete.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.txtDelete:
				final int pos = (Integer) view.getTag();

				ProgressDialogUtility.showAlertWithClickEvent(context, R.string.parts, R.string.are_you_sure_you_want_to_delete, false, true, new ProgressDialogUtility.OnDialogButtonClick() {

					@Override
					public void onDialogButtonClick(int buttonTag) {
						// Only buttonTag 1 carries out the delete. Any other tag leaves both the
						// list and the database as they were.
						if (buttonTag == 1) {
							// While ManageAccountingDetailsFragment.isNewInvoice is set, the
							// database is not touched and only the in-memory list changes.
							if (!ManageAccountingDetailsFragment.isNewInvoice) {
								QueryDatabase.getInstance().updateInvoicePartsTableDirect(true, getItem(pos).getInvoicePartId());
							}

							// The listener fires before the removal, so anything it reads from
							// getList still contains the part.
							onDeleteListener.onDelete();

							MainFragmentActivity.toast(context, "Part removed successfully");
							// Removes by the position captured when the delete was tapped.
							// notifyDataSetChanged then rebinds the rows so their tags match the
							// shifted positions.
							list.remove(pos);
							notifyDataSetChanged();
						}
					}
				}, R.string.ok, R.string.cancel);

				break;

			default:
				break;
		}

	}

	private OnDeleteListener onDeleteListener;

	public interface OnDeleteListener {
		void onDelete();
	}

	/**
	 * Returns the live backing list, not a copy, so changes made through it show up on the next
	 * refresh.
	 */
	public ArrayList<ClsAccountJobParts> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without notifying the view, so the caller has to call
	 * notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<ClsAccountJobParts> list) {
		this.list = list;
	}
}
