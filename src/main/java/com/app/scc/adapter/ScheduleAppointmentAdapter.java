/*
 * Shows scheduled appointments as a list that only displays data. getView binds the date converted
 * to "dd MMM yyyy", then the time, tech, count, note, the job reference with a "#" prefix and the
 * time-frame request. It paints quasi appointments light grey and the others white. Rows are
 * recycled through a ViewHolder kept in each view's tag, and the list is shared by reference
 * through getList and setList.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.scc.R;
import com.app.scc.model.ClsScheduleAppointment;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ScheduleAppointmentAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Replaced by reference in setList, without a redraw, so the caller has to notify after
     * swapping it.
     */
    private ArrayList<ClsScheduleAppointment> list;

    public ScheduleAppointmentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClsScheduleAppointment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_schedule_appointment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as day, short
        // month name and year, so the time part is dropped here and txtTime shows the time
        // separately.
        String convertedDate = Utility.convertDateToFormat(getItem(position).getDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", true);
        holder.txtDate.setText(convertedDate);
        holder.txtTime.setText(getItem(position).getTime());
        holder.txtTech.setText(getItem(position).getTech());
        holder.txtCount.setText(getItem(position).getCount());
        holder.txtNote.setText(getItem(position).getNote());
        // The reference is shown with a "#" in front, the same way SearchCallAdapter shows it.
        holder.txtJobRefNo.setText("#" + getItem(position).getJobRefNo());
        holder.txtTimeFrameRequest.setText(getItem(position).getTimeFrameRequest());
        // The background is set on both branches because a recycled row would otherwise keep the
        // previous row's colour.
        if (getItem(position).isQuasi()) {
            int parseColor = Color.parseColor("#F5F5F5");
            holder.relative.setBackgroundColor(parseColor);
        } else {
            int parseColor = context.getResources().getColor(R.color.colorMngAppBlueLabel);
            holder.relative.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    public ArrayList<ClsScheduleAppointment> getList() {
        return list;
    }

    public void setList(ArrayList<ClsScheduleAppointment> list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the seven text views and the row's RelativeLayout, which carries the quasi background
     * colour.
     */
    private class ViewHolder {
        private final TextView txtDate;
        private final TextView txtTime;
        private final TextView txtTech;
        private final TextView txtCount;
        private final TextView txtNote;
        private final TextView txtJobRefNo;
        private final TextView txtTimeFrameRequest;
        private final RelativeLayout relative;

        public ViewHolder(View view) {
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTech = (TextView) view.findViewById(R.id.txtTech);
            txtCount = (TextView) view.findViewById(R.id.txtCount);
            txtNote = (TextView) view.findViewById(R.id.txtNote);
            txtJobRefNo = (TextView) view.findViewById(R.id.txtJobRefNo);
            txtTimeFrameRequest = (TextView) view.findViewById(R.id.txtTimeFrameRequest);
            relative = (RelativeLayout) view.findViewById(R.id.relative);
        }
    }
}
