/*
 * Lists the parts of one invoice, and opens ManageAccountPartsDialogFragment to edit a tapped part
 * or to add a new one. For a new invoice the rows come from the in-memory listParts of the
 * ManageAccountingDetailsFragment found by its tag; otherwise they are read from the database by
 * invoice id. The caller must set the job and invoice ids before the fragment is shown, because
 * both are forwarded to the dialog and the id is used for the query.
 */
package com.app.scc.fragmanageaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.AccountJobPartsAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAccountJobParts;

import java.util.ArrayList;

/**
 * Fragment Screen of Account Part details
 */
public class AccountPartFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static boolean isPartChanged = false;
    /**
     * Set by the caller through the setters and passed on to every dialog this screen opens.
     */
    private String jobId, invoiceId;
    private ListView listJobPart;
    private AccountJobPartsAdapter jobPartsAdapter;

    public AccountPartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_job_parts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listJobPart = view.findViewById(R.id.listJobPart);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // The no-items text takes the place of the list whenever the adapter has no rows.
        listJobPart.setEmptyView(txtNoItem);
        listJobPart.setOnItemClickListener(this);
        ImageButton imgAddEqp = view.findViewById(R.id.imgAddEqp);
        imgAddEqp.setOnClickListener(this);
        // The add button is hidden while the parent screen is not editable; taps on rows still
        // open the dialog.
        if (!ManageAccountingDetailsFragment.isEnabled) {
            imgAddEqp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so listJobPart is already bound when the adapter is attached.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Parts");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter object is kept across view rebuilds, and only its list is reloaded on each
        // call.
        if (jobPartsAdapter == null) {
            jobPartsAdapter = new AccountJobPartsAdapter(requireActivity(), new AccountJobPartsAdapter.OnDeleteListener() {
                @Override
                public void onDelete() {
                    // Sets the flag on the parent screen, not this class's own isPartChanged, so
                    // the parent learns that a part was removed.
                    ManageAccountingDetailsFragment.isPartChanged = true;
                }
            });
        }
        jobPartsAdapter.setList(getDataFromDatabase());
        listJobPart.setAdapter(jobPartsAdapter);
    }

    private ArrayList<ClsAccountJobParts> getDataFromDatabase() {
        // A new invoice is not yet in the database, so its parts are the ones the parent holds in
        // memory.
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            Fragment manageAccountingDetailsFragment = ((MainFragmentActivity) requireActivity()).
                    getFragmentFromTag("ManageAccountingDetailsFragment");
            if (manageAccountingDetailsFragment != null) {
                return ((ManageAccountingDetailsFragment) manageAccountingDetailsFragment).listParts;
            } else {
                // If the parent is not found by its tag, the adapter gets a null list.
                return null;
            }
        } else {
            // Existing invoices always reload their parts from the database, so edits saved in the
            // dialog show up when the list is rebuilt.
            return QueryDatabase.getInstance().getAccountJobPartsData(invoiceId);
        }
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Default parts are shown but cannot be opened; a tap on them does nothing.
        if (!jobPartsAdapter.getList().get(i).isDefault()) {
            ManageAccountPartsDialogFragment dialogFragment = new ManageAccountPartsDialogFragment();
            dialogFragment.setClsAccountJobParts(jobPartsAdapter.getList().get(i));
            dialogFragment.setInvoiceId(invoiceId);
            dialogFragment.setJobId(jobId);
            ((MainFragmentActivity) requireActivity()).switchFragment(dialogFragment, "ManageAccountPartsDialogFragment", true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAddEqp) {
            ManageAccountPartsDialogFragment dialogFragment = new ManageAccountPartsDialogFragment();
            // A null part tells the dialog to create a new entry instead of editing one.
            dialogFragment.setClsAccountJobParts(null);
            dialogFragment.setInvoiceId(invoiceId);
            dialogFragment.setJobId(jobId);
            ((MainFragmentActivity) requireActivity()).switchFragment(dialogFragment, "ManageAccountPartsDialogFragment", true);
        }
    }
}
