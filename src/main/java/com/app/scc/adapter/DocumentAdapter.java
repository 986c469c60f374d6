/*
 * Lists documents with their name, note, creator and creation date, and lets the user delete one.
 * getView binds each row through a cached holder and tags its delete view with the row position.
 * onClick reads that position back and asks for confirmation. On OK it updates the document table
 * through QueryDatabase, keyed by the item's call pad history log id, then shows a toast, removes
 * the row and refreshes. Unlike the parts adapter, deleting here always goes to the database.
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
import com.app.scc.model.ClsDocument;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class DocumentAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	private ArrayList<ClsDocument> list = null;
	private final Context context;

	private class ViewHolder {
		private final TextView txtDocument, txtDesc, txtCreatedBy, txtCreatedDate, txtDelete;

		public ViewHolder(View view) {
			txtDocument = (TextView) view.findViewById(R.id.txtDocument);
			txtDesc = (TextView) view.findViewById(R.id.txtDesc);
			txtCreatedBy = (TextView) view.findViewById(R.id.txtCreatedBy);
			txtCreatedDate = (TextView) view.findViewById(R.id.txtCreatedDate);
			txtDelete = (TextView) view.findViewById(R.id.txtDelete);
		}
	}

	public DocumentAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClsDocument getItem(int position) {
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
			// A null parent means the root layout params from the XML are not applied. Recycled
			// views reuse the holder kept in their tag.
			view = inflater.inflate(R.layout.listitem_document, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.txtDocument.setText(getItem(position).getName());
		holder.txtDesc.setText(getItem(position).getNote());
		holder.txtCreatedBy.setText(getItem(position).getCreateBy());
		// The stored yyyy-MM-dd'T'HH:mm:ss.SSS timestamp is shown as day, short month name and
		// year.
		String createdDate = Utility.convertDateToFormat(getItem(position).getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM yyyy", false);
		holder.txtCreatedDate.setText(createdDate);


		// The tag is reset on every bind because views are recycled. onClick uses it to find the
		// document.
		holder.txtDelete.setTag(position);
		holder.txtDelete.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txtDelete:

				final int pos = (Integer) view.getTag();

				ProgressDialogUtility.showAlertWithClickEvent(context, R.string.alert_document, R.string.are_you_sure_you_want_to_delete, false, true, new ProgressDialogUtility.OnDialogButtonClick() {

					@Override
					public void onDialogButtonClick(int buttonTag) {
						// Only buttonTag 1 deletes. Any other tag changes nothing.
						if (buttonTag == 1) {
							// The stored document is updated before the row is removed, while pos
							// still points at it in the list.
							QueryDatabase.getInstance().updateDocumentTableDirect(true, getItem(pos).getCallPadHistoryLogId());
							MainFragmentActivity.toast(context, "Document removed successfully");
							// After the removal, notifyDataSetChanged rebinds the rows so each
							// delete tag matches its new position.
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


	public ArrayList<ClsDocument> getList() {
		return list;
	}

	/**
	 * Replaces the backing list without notifying the view.
	 */
	public void setList(ArrayList<ClsDocument> list) {
		this.list = list;
	}
}
