/*
 * Lists the equipment attached to one invoice and opens ManageAccountEquipmentInvoiceViewFragment
 * either as an empty editable entry (add button) or for a tapped row. The list is the open
 * ManageAccountingDetailsFragment's in-memory listEquipment when the static isNewInvoice flag is
 * set, and otherwise equipment stored for invoiceId. The static isEnabled flag of that fragment
 * hides the add button and decides whether a tapped entry opens as editable. invoiceId must be set
 * through its setter before the list is loaded.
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

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.ManageEquipmentInvoiceAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsEquipment;

import java.util.ArrayList;

/**
 * Lists the equipment attached to an invoice.
 */
public class ManageEquipmentInvoiceFragment extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * ListView object for equipment
     */
    private ListView listEquipment;
    /**
     * Set by the caller through setters; this class does not save them in onSaveInstanceState.
     */
    private String invoiceId, jobId;
    /**
     * Adapter object
     */
    private ManageEquipmentInvoiceAdapter equipmentAdapter;
    private ImageButton imgAddEqp;

    /**
     * Required constructor
     */
    public ManageEquipmentInvoiceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_manage_equipment_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listEquipment = view.findViewById(R.id.listEquipment);
        TextView txtNoItem = view.findViewById(R.id.txtNoItem);
        // When the adapter has no rows, the ListView shows txtNoItem instead.
        listEquipment.setEmptyView(txtNoItem);
        listEquipment.setOnItemClickListener(this);
        imgAddEqp = view.findViewById(R.id.imgAddEqp);
        imgAddEqp.setOnClickListener(this);
        // The add button is hidden while editing is disabled; the flag is read only when the view
        // is created.
        if (!ManageAccountingDetailsFragment.isEnabled) imgAddEqp.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddEqp:
                // open an empty, editable equipment entry
                ManageAccountEquipmentInvoiceViewFragment fragment = new ManageAccountEquipmentInvoiceViewFragment();
                // A null equipment id makes the view fragment start a new, empty entry for this
                // invoice.
                fragment.setInvoiceEquipId(null);
                fragment.setEditable(true);
                fragment.setInvoiceId(invoiceId);
                ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ManageAccountEquipmentInvoiceViewFragment", true);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is set here, after onViewCreated has found listEquipment, which setAdapter
        // needs.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Equipment");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Set Adapter for list of equipment
     */
    private void setAdapter() {
        // The adapter is built once, but setList reloads the rows on every call, so returning to
        // this screen shows the current data.
        if (equipmentAdapter == null) {
            equipmentAdapter = new ManageEquipmentInvoiceAdapter(requireActivity());
        }
        equipmentAdapter.setList(getDataFromDatabase());
        listEquipment.setAdapter(equipmentAdapter);
    }

    /**
     * @return equipment held by the open new invoice, or stored for this invoice
     */
    private ArrayList<ClsEquipment> getDataFromDatabase() {
        if (ManageAccountingDetailsFragment.isNewInvoice) {
            // For a new invoice, the details fragment is found by tag and its listEquipment field
            // is shown directly; if that fragment is absent, the list is empty.
            Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
            return (fragment != null) ? ((ManageAccountingDetailsFragment) fragment).listEquipment : new ArrayList<ClsEquipment>();
        } else {
            return QueryDatabase.getInstance().getInvoiceEquipmentData(invoiceId);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManageAccountEquipmentInvoiceViewFragment fragment = new ManageAccountEquipmentInvoiceViewFragment();
        // position indexes the adapter's current list, and the row's customer equipment id plus
        // its position identify the entry in the view fragment.
        fragment.setInvoiceEquipId(((ClsEquipment) equipmentAdapter.getList().get(position)).getCustEquipId());
        // Editability follows the shared isEnabled flag, so a disabled invoice opens entries
        // read-only.
        fragment.setEditable(ManageAccountingDetailsFragment.isEnabled);
        fragment.setInvoiceId(invoiceId);
        fragment.setPos(position);
        ((MainFragmentActivity) requireActivity()).switchFragment(fragment, "ManageAccountEquipmentInvoiceViewFragment", true);


    }

}
