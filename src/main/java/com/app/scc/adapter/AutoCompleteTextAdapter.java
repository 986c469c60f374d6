/*
 * Supplies part-number suggestions for an autocomplete field, with each row showing the part
 * number and the quantity in stock. originalPartList is the list passed in, which ArrayAdapter
 * also holds and which getItem and getCount read. itemsAll is a copy taken once that the filter
 * searches, and filterJobPartList holds the latest matches. Filtering matches part numbers
 * case-insensitively by substring. publishResults clears and refills the adapter, which changes
 * the passed list itself. Rows that are out of stock shrink to 1 by 1 pixel.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.model.ClsJobPartsList;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTextAdapter extends ArrayAdapter<ClsJobPartsList> {

	List<ClsJobPartsList> originalPartList = new ArrayList<ClsJobPartsList>();
	List<ClsJobPartsList> filterJobPartList = new ArrayList<ClsJobPartsList>();
	List<ClsJobPartsList> itemsAll = new ArrayList<ClsJobPartsList>();
	Context context;
	LayoutInflater inflater;


	/**
	 * This is the same list object ArrayAdapter's clear and add change, so getItem and getCount
	 * follow whatever publishResults puts in.
	 */
	@Override
	public ClsJobPartsList getItem(int position) {
		return originalPartList.get(position);
	}

	@Override
	public int getCount() {
		return originalPartList.size();
	}

	public AutoCompleteTextAdapter(Context context, int textViewResourceId, List<ClsJobPartsList> originalPartList) {
		super(context, textViewResourceId, originalPartList);

		this.originalPartList = originalPartList;
		this.context = context;
		// Both copies are taken only here. Later clear and add calls on the adapter do not reach
		// itemsAll, so every search runs over the full starting set.
		filterJobPartList.clear();
		filterJobPartList.addAll(originalPartList);
		itemsAll.clear();
		itemsAll.addAll(originalPartList);
		inflater = LayoutInflater.from(this.context);

	}


	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ClsJobPartsList currentListData = originalPartList.get(position);
		MyViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.autocomplete_dialog_item, parent, false);
			mViewHolder = new MyViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}
		mViewHolder.txtItem.setText("#" + currentListData.getPartNumber() + " (" + context.getString(R.string.qty) + ": " + currentListData.getQuantityInStock() + ")");
		// A stock of 0 or below gives a 1 by 1 row that is almost invisible, while a stock of 3
		// gives a full-width row. The params are set on every bind because a recycled row may
		// still carry the other size.
		if (currentListData.getQuantityInStock() <= 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
			mViewHolder.convertView.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mViewHolder.convertView.setLayoutParams(params);
		}
		return convertView;


	}

	private class MyViewHolder {
		View convertView;
		TextView txtItem;
		LinearLayout linLayout;

		public MyViewHolder(View convertView) {
			this.convertView = convertView;
			this.txtItem = (TextView) convertView.findViewById(R.id.txtItem);
			this.linLayout = (LinearLayout) convertView.findViewById(R.id.linLayout);
		}
	}


	public List<ClsJobPartsList> getOriginalPartList() {
		return originalPartList;
	}

	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			// Picking a suggestion fills the text field with that part's number.
			String str = ((ClsJobPartsList) (resultValue)).getPartNumber();
			return str;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Typed text keeps parts whose number contains it, ignoring case. For example, "ab"
			// matches "XAB-1". Empty text returns all parts. A null constraint returns
			// FilterResults with no values and count 0.
			if (constraint != null && constraint.length() > 0) {
				FilterResults filterResults = new FilterResults();
				filterJobPartList = new ArrayList<ClsJobPartsList>();
				for (ClsJobPartsList jobPartsList : itemsAll) {
					if (jobPartsList.getPartNumber().toLowerCase().contains(constraint.toString().toLowerCase()))
						filterJobPartList.add(jobPartsList);
				}
				// The stock check runs only for typed text, so an empty query keeps every part
				// even when none is in stock.
				checkIfFilterListVisible();
				filterResults.values = filterJobPartList;
				filterResults.count = filterJobPartList.size();
				return filterResults;
			} else if (constraint != null) {
				filterJobPartList = new ArrayList<ClsJobPartsList>();
				filterJobPartList.addAll(itemsAll);
				FilterResults filterResults = new FilterResults();
				filterResults.values = filterJobPartList;
				filterResults.count = filterJobPartList.size();
				return filterResults;
			} else {
				return new FilterResults();
			}
		}


		// Empties the filtered list when none of its parts is in stock
		private void checkIfFilterListVisible() {
			// With two matches that both have stock 0, zeroCounts reaches 2 and the list is
			// cleared. The count then becomes 0, and publishResults leaves the earlier rows in
			// place.
			int zeroCounts = 0;
			for (int i = 0; i < filterJobPartList.size(); i++) {
				if (filterJobPartList.get(i).getQuantityInStock() <= 0)
					zeroCounts++;
			}
			if (zeroCounts == filterJobPartList.size())
				filterJobPartList.clear();
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			@SuppressWarnings("unchecked")
			ArrayList<ClsJobPartsList> list = (ArrayList<ClsJobPartsList>) results.values;

			// Only a non-empty result replaces the rows. A zero count keeps the previous
			// suggestions showing.
			if (results != null && results.count > 0) {
				clear();
				for (ClsJobPartsList p : list) {
					add(p);
				}
				notifyDataSetChanged();
			}

		}
	};

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

}
