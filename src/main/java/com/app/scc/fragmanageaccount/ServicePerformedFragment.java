/*
 * Lists the service-performed entries of an invoice and opens an editor for one entry or for a new
 * one. Static flags on ManageAccountingDetailsFragment choose the source of the list. For a new
 * invoice it reuses the in-memory list held by that fragment, found by its tag; otherwise it
 * queries the database by invoiceId. The isEnabled flag on the same class decides whether the add
 * button is shown and whether tapping a row does anything. The caller sets invoiceId and jobId,
 * and both are passed on to ManageServicePerformedDetailsFragment when the screen switches.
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
import com.app.scc.adapter.ServicePerformedAdapter;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsServicePerformed;

import java.util.ArrayList;

public class ServicePerformedFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, DatabaseTables {
    private ImageButton imgAddEqp;
    private ListView listEquipment;
    private ServicePerformedAdapter servicePerformedAdapter;
    private String invoiceId;
    private String jobId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_performed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listEquipment = view.findViewById(R.id.listEquipment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // ListView shows txtNoItem in place of the rows whenever the adapter reports no items.
        listEquipment.setEmptyView(txtNoItem);
        listEquipment.setOnItemClickListener(this);
        imgAddEqp = view.findViewById(R.id.imgAddEqp);
        imgAddEqp.setOnClickListener(this);

        // When editing is off the add button is hidden, and onItemClick ignores taps under the
        // same flag.
        if (!ManageAccountingDetailsFragment.isEnabled) {
            imgAddEqp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is filled here, after onViewCreated, so listEquipment is already bound when the
        // adapter is set.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Service Performed");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Creates the adapter once and reuses it, giving it a fresh list on every call; that list can
     * be null when getDataFromDatabase finds no details fragment.
     */
    private void setAdapter() {
        if (servicePerformedAdapter == null) {
            servicePerformedAdapter = new ServicePerformedAdapter(requireActivity());
        }
        servicePerformedAdapter.setList(getDataFromDatabase());
        listEquipment.setAdapter(servicePerformedAdapter);
    }

    /**
     * For a new invoice this returns the very list object held by the details fragment registered
     * under the tag ManageAccountingDetailsFragment, or null if no fragment has that tag. For an
     * existing invoice it reads the rows from the database by invoiceId.
     */
    private ArrayList<ClsServicePerformed> getDataFromDatabase() {
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            Fragment fragMngAccDetails = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            if (fragMngAccDetails != null) {
                return ((ManageAccountingDetailsFragment) fragMngAccDetails).listServicePerformeds;
            } else
                return null;
        } else
            return QueryDatabase.getInstance().getServicePerformedList(invoiceId);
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
        if (ManageAccountingDetailsFragment.isEnabled) {
            if (servicePerformedAdapter == null)
                return;
            ArrayList<ClsServicePerformed> list = servicePerformedAdapter.getList();
            if (!list.get(i).isDefault()) {
                ManageServicePerformedDetailsFragment manageServicePerformedDetailsFragment = new ManageServicePerformedDetailsFragment();
                manageServicePerformedDetailsFragment.setClsServicePerformed(list.get(i));
                manageServicePerformedDetailsFragment.setInvoiceId(invoiceId);
                manageServicePerformedDetailsFragment.setJobId(jobId);
                ((MainFragmentActivity) requireActivity()).switchFragment(manageServicePerformedDetailsFragment, "ManageServicePerformedDetailsFragment", true);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAddEqp) {
            ManageServicePerformedDetailsFragment manageServicePerformedDetailsFragment = new ManageServicePerformedDetailsFragment();
            manageServicePerformedDetailsFragment.setClsServicePerformed(null);
            manageServicePerformedDetailsFragment.setInvoiceId(invoiceId);
            manageServicePerformedDetailsFragment.setJobId(jobId);
            ((MainFragmentActivity) requireActivity()).switchFragment(manageServicePerformedDetailsFragment, "ManageServicePerformedDetailsFragment", true);
        }
    }
}
