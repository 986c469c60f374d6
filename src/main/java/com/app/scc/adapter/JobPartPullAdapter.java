/*
 * Lists appointments, each row headed by job number and customer name, with the summed part
 * quantity and a nested list of that job's part orders. On every bind, getView builds a fresh
 * child adapter through getAdapter, passing the edit flag, job id, row position and the
 * appointment's order list. It then sizes the nested ListView from its children. updateList uses a
 * row position, like the one handed to each child, to swap that appointment's orders.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartPullAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private ArrayList<ClsAppointment> list;
	private final Context context;
	/**
	 * Read only when getAdapter runs, so a change takes effect on the next getView of each row.
	 */
	private boolean isEditable = false;

	/**
	 * 
	 * Constructor of this class
	 * 
	 * @param context
	 */
	public JobPartPullAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<ClsAppointment>();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_part_pull_parent,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtJobTitle.setText("Job# " + getItem(position).getJobRefNo()
				+ " - " + getItem(position).getCustomerName());
		int qty = 0;
		
		// Empty quantities add nothing; others are parsed as integers. For example, "2" and "3"
		// give 5, shown as "5 Parts", while a total of 1 or 0 shows "Part".
		for (ClsJobPartsOrder cjpo : getItem(position).getJobPartsOrders()) {
			qty += Utility.isNotEmpty(cjpo.getQty()) ? Integer.parseInt(cjpo
					.getQty()) : 0;
		}
		holder.txtJobPartCount.setText(qty + ((qty > 1) ? " Parts" : " Part"));
		holder.listJobPart.setAdapter(getAdapter(getItem(position).getJobId(),
				getItem(position).getJobPartsOrders(), position));
		// Called after the child adapter is set, since the height is derived from the rows that
		// adapter supplies.
		Utility.setListViewHeightBasedOnChildren(holder.listJobPart);
		return convertView;
	}

	private class ViewHolder {
		private final TextView txtJobTitle;
		private final TextView txtJobPartCount;
		private final ListView listJobPart;

		public ViewHolder(View convertView) {

			txtJobTitle = (TextView) convertView
					.findViewById(R.id.txtJobTitle);
			txtJobPartCount = (TextView) convertView
					.findViewById(R.id.txtJobPartCount);
			listJobPart = (ListView) convertView
					.findViewById(R.id.listJobPart);
		}
	}

	public ArrayList<ClsAppointment> getList() {
		return list;
	}

	public void setList(ArrayList<ClsAppointment> list) {
		this.list = list;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	private JobPartsPullChildAdapter getAdapter(String jobId,
			ArrayList<ClsJobPartsOrder> list, int position) {
		JobPartsPullChildAdapter adapter = new JobPartsPullChildAdapter(context);
		adapter.setEditable(isEditable);
		adapter.setJobId(jobId);
		adapter.setParentPosition(position);
		adapter.setList(list);
		return adapter;
	}

	/**
	 * Replaces the orders of the appointment at that position without calling
	 * notifyDataSetChanged, so the count and nested list change only on that row's next bind.
	 */
	public void updateList(ArrayList<ClsJobPartsOrder> parts, int position) {
		getItem(position).setJobPartsOrders(parts);
	}
}
