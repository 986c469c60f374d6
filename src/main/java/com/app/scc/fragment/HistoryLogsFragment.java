/*
 * Lists the call-history log entries of one job and copies a tapped entry's note to the clipboard.
 * The caller must set jobId through setJobId before onActivityCreated, because setAdapter queries
 * the database with it. onViewCreated wires the list, its empty view and the click listener, and
 * onActivityCreated then fills the adapter.
 */
package com.app.scc.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.HistoryLogsAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsHistoryLogs;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class HistoryLogsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set only through setJobId; it is not read from the arguments or from saved state, and a null
     * value is passed on to the query as it is.
     */
    private String jobId;

    private ListView listHistoryLogs;
    private HistoryLogsAdapter historyLogsAdapter;

    public HistoryLogsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_logs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listHistoryLogs = view.findViewById(R.id.listHistoryLogs);
        TextView txtEmpty = view.findViewById(R.id.txtNoItem);
        // The "no item" text shows in place of the list whenever the adapter has no rows.
        listHistoryLogs.setEmptyView(txtEmpty);
        listHistoryLogs.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle(getString(R.string.call_history));
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter is made once and kept across view recreation, and only its list is reloaded
        // from the database each time.
        if (historyLogsAdapter == null) {
            historyLogsAdapter = new HistoryLogsAdapter(requireActivity());
        }
        historyLogsAdapter.setList(getDataFromDatabase());
        // Attaches the adapter to the newly inflated ListView, which starts with no adapter after
        // a view rebuild.
        listHistoryLogs.setAdapter(historyLogsAdapter);
    }

    private ArrayList<ClsHistoryLogs> getDataFromDatabase() {
        return QueryDatabase.getInstance().getHistoryLogsData(jobId);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click arriving before setAdapter has created the adapter.
        if (historyLogsAdapter == null) {
            return;
        }
        ClsHistoryLogs clsHistoryLogs = historyLogsAdapter.getItem(position);
        // The note goes through Utility.filter before copying, so the clipboard holds the filtered
        // text, not the raw stored note.
        String notes = Utility.filter(clsHistoryLogs.getNote());

        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // "notes" is only the clip's label; the copied content is the filtered note.
        ClipData clip = ClipData.newPlainText("notes", notes);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(requireContext(), "Note copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
