/*
 * Binds a list of history log entries to rows that show a formatted time, the author, the note and
 * an optional document link, and shades each row by its sticky flag or type. getView reads each
 * entry through getItem and reuses the ViewHolder kept in the row's tag. Rows with a document link
 * store their position in the link's tag, and onClick reads that tag back to open the entry's
 * document URL. The list starts empty and is swapped in by setList.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.model.ClsHistoryLogs;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class HistoryLogsAdapter extends BaseAdapter implements View.OnClickListener {

	private final LayoutInflater inflater;
	/**
	 * setList replaces this reference without calling notifyDataSetChanged, so callers must notify
	 * the adapter for rows to redraw.
	 */
	private ArrayList<ClsHistoryLogs> list;
	private final Context context;
	private final ImageLoader imageLoader;

	/**
	 * 
	 * Constructor of this class
	 * 
	 * @param context
	 */
	public HistoryLogsAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<ClsHistoryLogs>();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClsHistoryLogs getItem(int position) {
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
			convertView = inflater.inflate(R.layout.listitem_history_logs, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Parses the stored timestamp with the UTC-style pattern and reformats it as
		// month/day/year with 24-hour time.
		String strDateTime = Utility.convertDateToFormat(getItem(position).getDateTime(),
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy HH:mm", true);
		holder.txtDateTime.setText(strDateTime);
		holder.txtCreatedByName.setText(Utility.filter(getItem(position).getCreatedByName()));
		holder.txtNote.setText(Utility.filter(getItem(position).getNote()));
		// Visibility is set in both directions because a recycled row may still carry an earlier
		// entry's state; an empty author hides the name view.
		holder.txtCreatedByName
				.setVisibility((Utility.isNotEmpty(getItem(position).getCreatedByName())) ? View.VISIBLE
						: View.GONE);
		String strUrl = getItem(position).getDocument();
		if (Utility.isNotEmpty(strUrl)) {
			holder.txtDocument.setVisibility(View.VISIBLE);
			// Shows only the last path segment. For "docs/report.pdf" the last slash is found and
			// the text becomes "report.pdf"; with no slash, i is -1 and the whole string is shown.
			int i = strUrl.lastIndexOf("/");
			String strDoc = strUrl.substring(i + 1);
			SpannableString content = new SpannableString(strDoc);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			holder.txtDocument.setText(content);
			// onClick finds the entry through this tag, so it is refreshed on every bind.
			holder.txtDocument.setTag(position);
			holder.txtDocument.setOnClickListener(this);
		} else {
			holder.txtDocument.setVisibility(View.GONE);
		}
		Utility.log("TAG", "Type ::" + getItem(position).getType());
		Utility.log("TAG", "Sticky ::" + getItem(position).isStickeyNote());
		// Sticky notes take precedence with pale yellow; otherwise a non-empty type gives light
		// grey, and anything else is white.
		holder.linearItemView.setBackgroundColor(Color
				.parseColor(getItem(position).isStickeyNote() ? "#FFFFD0"
						: Utility.isNotEmpty(getItem(position).getType()) ? "#F5F5F5"
								: "#FFFFFF"));
		return convertView;
	}

	private class ViewHolder {
		private final TextView txtDateTime;
		private final TextView txtCreatedByName;
		private final TextView txtNote;
		private final TextView txtDocument;
		private final ImageViewProgress imgDisplay;
		private final LinearLayout linearItemView;
		private final LinearLayout lienarDocumentView;

		public ViewHolder(View convertView) {
			txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
			txtCreatedByName = (TextView) convertView
					.findViewById(R.id.txtCreatedByName);
			txtNote = (TextView) convertView.findViewById(R.id.txtNote);
			txtDocument = (TextView) convertView.findViewById(R.id.txtDocument);
			imgDisplay = (ImageViewProgress) convertView
					.findViewById(R.id.imgDisplay);
			lienarDocumentView = (LinearLayout) convertView
					.findViewById(R.id.lienarDocumentView);
			linearItemView = (LinearLayout) convertView
					.findViewById(R.id.linearItemView);
		}
	}

	@Override
	public void onClick(View v) {
		int getId = v.getId();
		switch (getId) {
		case R.id.txtDocument:
			// Reads the position stored by getView and opens that entry's getDocumentUrl value,
			// which is a different getter from the document string shown as the link text.
			int position = (Integer) v.getTag();
			if (position >= 0) {
				String strUrl = getList().get(position).getDocumentUrl();
				Utility.openDocument(strUrl, context);
			}
			break;
		default:
			break;
		}
	}

	public ArrayList<ClsHistoryLogs> getList() {
		return list;
	}

	public void setList(ArrayList<ClsHistoryLogs> list) {
		this.list = list;
	}
}
