/*
 * Shows each job part of a supplied list as a RecyclerView row with its part number and quantity,
 * inflating one layout per holder and filling it in onBindViewHolder.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.scc.R;
import com.app.scc.model.ClsAccountJobParts;

import java.util.ArrayList;

public class JobPartPresentAdapter extends
		RecyclerView.Adapter<JobPartPresentAdapter.ViewHolder> {
	/**
	 * The empty initial list is replaced by the constructor's argument, which is held by
	 * reference, so changes to that list appear once the caller notifies the adapter.
	 */
	private ArrayList<ClsAccountJobParts> list = new ArrayList<ClsAccountJobParts>();
	private final Context mContext;

	public JobPartPresentAdapter(Context context,
			ArrayList<ClsAccountJobParts> lists) {
		this.list = lists;
		this.mContext = context;
	}

	@Override
	public JobPartPresentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int i) {
		// Inflates with attachToRoot false so the RecyclerView adds the row itself while the
		// parent's layout params still apply.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.listitem_job_part_present, parent, false);
		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(final JobPartPresentAdapter.ViewHolder viewHolder,
			int position) {
		ClsAccountJobParts cjpp = list.get(position);
		viewHolder.txtPartNo.setText(cjpp.getPartNo());
		viewHolder.txtQty.setText(cjpp.getQty());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	// Create ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView txtPartNo;
		private final TextView txtQty;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			txtQty = (TextView) itemLayoutView.findViewById(R.id.txtQty);
			txtPartNo = (TextView) itemLayoutView.findViewById(R.id.txtPartNo);
		}
	}
}
