/*
 * A RecyclerView adapter that displays a list of services performed, one row per item with its
 * description and start date. The list is handed in through the constructor and kept by reference,
 * so a caller that changes it has to notify this adapter. onCreateViewHolder inflates a row and
 * onBindViewHolder fills it by position, converting the start time from yyyy-MM-dd'T'HH:mm:ss to
 * "dd MMM yyyy". Only the start date is shown, without its time or the end time.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.scc.R;
import com.app.scc.model.ClsServicePerformed;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class ServicePerformedPresentAdapter extends RecyclerView.Adapter<ServicePerformedPresentAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<ClsServicePerformed> list;

    public ServicePerformedPresentAdapter(Context context, ArrayList<ClsServicePerformed> list) {
        this.list = new ArrayList<>();
        // The caller's list object itself is kept, so the empty list from the line above is
        // replaced at once.
        this.list = list;
        this.mContext = context;
    }

    @Override
    public ServicePerformedPresentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // and leaves attaching the row to RecyclerView.
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_service_performed_present, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClsServicePerformed servicePerformed = list.get(position);
        holder.txtDesc.setText(servicePerformed.getDesc());

        String startTime = servicePerformed.getStartTime();
        // Only the day, short month name and year of the start are shown, unlike
        // ServicePerformedAdapter, which also shows times.
        String convertedDate = Utility.convertDateToFormat(startTime,
                "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false);
        holder.txtDateTime.setText(convertedDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtDateTime;
        private final TextView txtDesc;

        public ViewHolder(View view) {
            super(view);
            txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        }
    }
}
