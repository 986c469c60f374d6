/*
 * Renders ClsKeyValue items as single text rows in the app's regular typeface, showing each item's
 * value. The constructor hands the list to ArrayAdapter and also keeps it in its own field.
 * setMultiLines decides whether the text wraps or is held to one line when rows are bound.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.scc.AppDelegate;
import com.app.scc.R;
import com.app.scc.network.ClsKeyValue;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteSpinnerAdapter extends ArrayAdapter<ClsKeyValue> {

	private final Context activity;
	private final LayoutInflater layoutInflater;
	private ArrayList<ClsKeyValue> list = new ArrayList<ClsKeyValue>();
	private boolean multiLines = false;

	public AutoCompleteSpinnerAdapter(final Context context,
	                                  final int textViewResourceId, final List<ClsKeyValue> objects) {

		super(context, textViewResourceId, objects);

		this.activity = context;
		// The cast only works when the caller passes an ArrayList. Any other List type throws
		// ClassCastException here.
		this.list = (ArrayList<ClsKeyValue>) objects;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so the holder
		// stored in the tag is never read back.
		view = layoutInflater.inflate(R.layout.item_spinner_text, null);

		ViewHolder viewHolder = new ViewHolder(view);
		view.setTag(viewHolder);

		viewHolder.textView.setTypeface(AppDelegate.proximaReg);
		// getItem reads ArrayAdapter's own storage, not the list field. String.valueOf shows a
		// null value as the text "null".
		viewHolder.textView.setText(String.valueOf(getItem(position).getValue()));
		// The flag is read at bind time, so changing it only affects rows bound afterwards.
		if (multiLines) {
			viewHolder.textView.setSingleLine(false);
		} else {
			viewHolder.textView.setSingleLine();
		}
		return view;
	}

	public boolean isMultiLines() {
		return multiLines;
	}

	public void setMultiLines(boolean multiLines) {
		this.multiLines = multiLines;
	}

	public ArrayList<ClsKeyValue> getList() {
		return list;
	}

	public void setList(ArrayList<ClsKeyValue> list) {
		// A null argument is ignored and the previous list is kept. Rows are read from
		// ArrayAdapter's storage, so replacing this field does not change what is shown.
		if (list == null) return;
		this.list = list;
	}

	private class ViewHolder {
		TextView textView;

		public ViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.text1);
		}
	}

}
