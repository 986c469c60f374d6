/*
 * Lists customer equipment by brand and appliance type, with a technical-document link on each
 * row. Tapping the link requires an internet connection. It then builds a
 * TechnicalDocLinkFragment, passes the row's model, serial and equipment id through setters and
 * the job id through the arguments, and switches to it through the hosting MainFragmentActivity.
 * setJobId has to be called before a tap for the job to reach that screen.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.fragment.TechnicalDocLinkFragment;
import com.app.scc.model.ClsEquipment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class EquipmentAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private ArrayList<ClsEquipment> list = null;
	private final Context context;
	private String jobId;

	private class ViewHolder {
		private final TextView txtBrand, txtApplianceType, txtTechnicalDoc;

		public ViewHolder(View view) {
			txtBrand = (TextView) view.findViewById(R.id.txtBrand);
			txtApplianceType = (TextView) view.findViewById(R.id.txtApplianceType);
			txtTechnicalDoc = (TextView) view.findViewById(R.id.txtTechnicalDoc);
		}
	}

	public EquipmentAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_equipment, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.txtApplianceType.setText(getItem(position).getApplianceType());
		holder.txtBrand.setText(getItem(position).getBrand());
		// The position tag and the listener are set again on every bind because rows are recycled.
		holder.txtTechnicalDoc.setTag(position);
		holder.txtTechnicalDoc.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.txtTechnicalDoc:

				// The connection is checked before anything else. Without one, a toast is shown
				// and nothing opens.
				if (!Utility.checkInternetConnection(context)) {
					MainFragmentActivity.toast(context, "Internet connection required");
					return;
				}

				// Reads the row position that getView stored on this view.
				int position = (Integer) view.getTag();
				TechnicalDocLinkFragment technicalDocLinkFragment = new TechnicalDocLinkFragment();
				technicalDocLinkFragment.setModel(list.get(position).getModel());
				technicalDocLinkFragment.setSerial(list.get(position).getSerial());
				technicalDocLinkFragment.setCustEquipId(list.get(position).getCustEquipId());
				// The links screen reads the job under "jobId", for the part orders its rows make.
				Bundle bundle = new Bundle();
				// If setJobId was never called, null is stored under this key.
				bundle.putString("jobId", jobId);
				technicalDocLinkFragment.setArguments(bundle);

				((MainFragmentActivity) context).switchFragment(technicalDocLinkFragment, "TechnicalDocLinkFragment", true);
				break;

			default:
				break;
		}


	}

	public ArrayList<ClsEquipment> getList() {
		return list;
	}

	/**
	 * The job id is read at tap time, so setting it later applies to the next taps.
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * Replaces the backing list without notifying the view.
	 */
	public void setList(ArrayList<ClsEquipment> list) {
		this.list = list;
	}
}
