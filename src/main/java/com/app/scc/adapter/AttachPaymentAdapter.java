/*
 * Shows received payments as rows of amount, receiver name, transaction or cheque text, and
 * received date. The rows come from a list set through setList, and getView binds each row through
 * a view holder cached in the view's tag. onClick has an empty body and this adapter never
 * registers it on any view, so tapping a row does nothing here.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.model.ClsReceivePayment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class AttachPaymentAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private ArrayList<ClsReceivePayment> list = null;
	private final Context context;

	private class ViewHolder {
		private final TextView txtRecAmount;
		private final TextView txtReceivedBy;
		private final TextView txtTransCheque;
		private final TextView txtDateReceived;

		public ViewHolder(View view) {
			txtRecAmount = (TextView) view.findViewById(R.id.txtRecAmount);
			txtReceivedBy = (TextView) view.findViewById(R.id.txtReceivedBy);
			txtTransCheque = (TextView) view.findViewById(R.id.txtTransCheque);
			txtDateReceived = (TextView) view.findViewById(R.id.txtDateReceived);
		}
	}

	public AttachPaymentAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClsReceivePayment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a new inflation builds a holder. A recycled view already carries one in its tag.
		// Passing a null parent means the root layout params from the XML are not applied.
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_attach_payment, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.txtRecAmount.setText(getItem(position).getRecvAmount());
		holder.txtTransCheque.setText(getItem(position).getTransCheque());
		// The stored timestamp, in yyyy-MM-dd'T'HH:mm:ss.SSS form, is rewritten as day, short
		// month name and year before it is shown.
		String dateReceived = Utility.convertDateToFormat(getItem(position).getDateReceived(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM yyyy", false);
		holder.txtDateReceived.setText(dateReceived);
		holder.txtReceivedBy.setText(getItem(position).getReceivedByName());
		return view;
	}

	@Override
	public void onClick(View view) {
	}


	public ArrayList<ClsReceivePayment> getList() {
		return list;
	}

	/**
	 * Replaces the backing list without notifying the view, so a redraw needs
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<ClsReceivePayment> list) {
		this.list = list;
	}
}
