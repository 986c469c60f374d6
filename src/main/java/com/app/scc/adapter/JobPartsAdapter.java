/*
 * Displays a job's parts with part number, quantity, two-decimal price and total, and location; in
 * editable mode each row also offers edit and delete. Edit opens a parts dialog for the job set by
 * setJobId. Delete asks for confirmation, updates the part through QueryDatabase, adds its
 * quantity back to the matching stock entry in partsLists, drops the row and calls setTotal on the
 * JobPartFragment. The context must be a MainFragmentActivity, since clicks cast it to show
 * dialogs and toasts and to find that fragment.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragmanagereport.ManageReportPartsDialogFragment;
import com.app.scc.fragment.JobPartFragment;
import com.app.scc.model.ClsJobParts;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class JobPartsAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private ArrayList<ClsJobParts> list;
	private final Context context;
	private boolean isEditable = false;
	private String jobId;
	/**
	 * Stock rows for the user's location, loaded by refreshList in the constructor and again on
	 * every delete click, so the restored count is added to the latest stock.
	 */
	private ArrayList<ClsJobPartsList> partsLists = new ArrayList<ClsJobPartsList>();
	private final String locName;
	private final String locId;

	/**
	 * 
	 * Constructor of this class
	 * 
	 * @param context
	 */
	public JobPartsAdapter(Context context, ArrayList<ClsJobPartsList> lists) {
		this.context = context;
		this.list = new ArrayList<ClsJobParts>();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shown as the location of parts whose own location is empty.
		locName = Utility.filter(QueryDatabase.getInstance()
				.getLocationNameFromUserId(
						PreferenceData.getUserId()));
		locId = QueryDatabase.getInstance().getLocationIdFromUserId(
				PreferenceData.getUserId());
		refreshList();
	}

	/*****
	 * method to load list
	 */
	private void refreshList() {
		// The old entries are dropped and the field is then replaced by getJobPartList's result
		// for the user's location id.
		if (!partsLists.isEmpty()) {
			partsLists.clear();
		}
		partsLists = QueryDatabase.getInstance().getJobPartList(
				QueryDatabase.getInstance().getLocationIdFromUserId(
						PreferenceData.getUserId()), true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClsJobParts getItem(int position) {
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
			convertView = inflater.inflate(R.layout.listitem_job_part, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String strPartNo = Utility.filter(getItem(position).getJobPartNo());
		holder.txtPartNo.setText(strPartNo);
		holder.txtQty.setText(getItem(position).getQty());

		holder.txtPrice.setText(getItem(position).getPrice());
		
		// An empty price is treated as 0; if the price does not parse, the raw text set above
		// stays and only a log line is written.
		try {
			double price = Utility.isNotEmpty(getItem(position).getPrice()) ? Double
					.parseDouble(getItem(position).getPrice().trim())
					: 0;
			holder.txtPrice.setText(""+Utility.getTwoDecimalFraction(price));
		} catch (NumberFormatException e) {
			holder.txtPrice.setText(getItem(position).getPrice());
			Utility.log("tag", "Number format " + " exception");
		}
		try {
			// An empty quantity counts as 1 and an empty price as 0, so quantity "3" and price
			// "2.5" give 7.5. If either value does not parse, txtTotal is not set in this bind.
			double qty = Utility.isNotEmpty(getItem(position).getQty()) ? Double
					.parseDouble(getItem(position).getQty().trim()) : 1;
			double price = Utility.isNotEmpty(getItem(position).getPrice()) ? Double
					.parseDouble(getItem(position).getPrice().trim()) : 0;
			holder.txtTotal.setText(""+Utility.getTwoDecimalFraction(qty * price));
		} catch (NumberFormatException e) {
			Utility.log("tag", "Number format " + " exception");
		}
		// filter yields the text tested here; an empty result falls back to the user's location
		// name read in the constructor.
		String location = Utility.filter(getItem(position).getLocation());
		if (location.length() == 0) {
			holder.txtLocation.setText(locName);
		} else {
			holder.txtLocation.setText(location);
		}

		// The tags carry the row position for onClick. The buttons are set in both states because
		// recycled rows keep their earlier visibility.
		if (isEditable) {
			holder.txtEdit.setVisibility(View.VISIBLE);
			holder.txtDelete.setVisibility(View.VISIBLE);
			holder.txtEdit.setTag(position);
			holder.txtDelete.setTag(position);
			holder.txtEdit.setOnClickListener(this);
			holder.txtDelete.setOnClickListener(this);
		} else {
			holder.txtEdit.setVisibility(View.GONE);
			holder.txtDelete.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView txtPartNo;
		TextView txtLocation;
		TextView txtQty;
		TextView txtPrice;
		TextView txtTotal;
		TextView txtEdit;
		TextView txtDelete;

		public ViewHolder(View convertView) {
			txtPartNo = (TextView) convertView.findViewById(R.id.txtPartNo);
			txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
			txtQty = (TextView) convertView.findViewById(R.id.txtQty);
			txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
			txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
			txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtEdit:
			int position = (Integer) view.getTag();
			// Passes the jobId given to setJobId, which stays null until set.
			ManageReportPartsDialogFragment reportPartsDialogFragment = ManageReportPartsDialogFragment
					.newInstance(jobId);
			reportPartsDialogFragment.setClsJobParts(getItem(position));
			((MainFragmentActivity) context)
					.showDialog(reportPartsDialogFragment);
			break;
		case R.id.txtDelete:
			// Reloads stock before the dialog appears, so the count used on confirm is current.
			refreshList();
			final int pos = (Integer) view.getTag();
			ProgressDialogUtility.OnDialogButtonClick onDialogButtonClick = new ProgressDialogUtility.OnDialogButtonClick() {
				@Override
				public void onDialogButtonClick(int whichButton) {
					// Only button value 1 acts; any other value leaves the list and database
					// untouched.
					if (whichButton == 1) {
						// The quantity to return is read before the part is removed; an empty
						// quantity counts as 1, as in the list, and one that is not a number
						// returns nothing to stock.
						int restoreQty;
						try {
							restoreQty = Utility.isNotEmpty(getItem(pos).getQty()) ? (int) Double
									.parseDouble(getItem(pos).getQty().trim()) : 1;
						} catch (NumberFormatException e) {
							Utility.log("tag", "Number format " + " exception");
							restoreQty = 0;
						}
						// Stock changes only when updateJobPart returns above zero. The first
						// partsLists entry whose location id equals the part's non-empty part
						// location id gets the quantity added; for example, restoreQty 2 with
						// stock 5 stores "7".
						if (QueryDatabase.getInstance().updateJobPart(true,
								getItem(pos).getJobPartId()) > 0) {
							for (int i = 0; i < partsLists.size(); i++) {
								if (getItem(pos).getPartLocId() != null
										&& Utility.isNotEmpty(getItem(pos)
												.getPartLocId())
										&& getItem(pos).getPartLocId().equals(
												partsLists.get(i)
														.getPartLocationId())) {
									QueryDatabase
											.getInstance()
											.updateQuantityInStockToJobPart(
													getItem(pos).getPartLocId(),
													""
															+ (restoreQty + partsLists
																	.get(i)
																	.getQuantityInStock()));
									break;
								}
							}
							MainFragmentActivity.toast(context,
									"Job part removed successfully");
							// Removing the row after the database steps keeps pos pointing at the
							// same part for every getItem(pos) above.
							list.remove(pos);
						}
						// Runs after any confirm, even when updateJobPart returned zero.
						// Afterwards, the fragment tagged JobPartFragment, if present, has
						// setTotal called.
						notifyDataSetChanged();
						Fragment fragment = ((MainFragmentActivity) context)
								.getSupportFragmentManager()
								.findFragmentByTag("JobPartFragment");
						if (fragment != null) {
							((JobPartFragment) fragment).setTotal();
						}
					}
				}
			};
			ProgressDialogUtility.showAlertWithClickEvent(context,
					R.string.job_part,
					R.string.are_you_sure_you_want_to_delete, false, true,
					onDialogButtonClick, R.string.ok, R.string.cancel);
			break;
		default:
			break;
		}
	}

	public ArrayList<ClsJobParts> getList() {
		return list;
	}

	public void setList(ArrayList<ClsJobParts> list) {
		this.list = list;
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
