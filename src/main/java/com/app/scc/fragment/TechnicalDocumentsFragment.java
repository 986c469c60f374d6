/*
 * Lists the job's equipment from the local database and, for the selected item, shows documents
 * whose model matches exactly and others whose model only contains it. setJobId must be called
 * before creation, since onCreate loads the equipment by jobId and sends one request for all their
 * ids. onTaskComplete stores the two returned lists. setBothListInListView then marks the selected
 * row, filters both lists by its model, updates the model label and resizes the three lists. It
 * runs with row 0 at start, after each reply and on each tap.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.TechDocAdapter;
import com.app.scc.adapter.TechDocLinkListAdapter;
import com.app.scc.database.QueryDatabase;
import com.app.scc.jsonparser.ParserTechDoc;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsTechDocParts;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class TechnicalDocumentsFragment extends Fragment implements AsyncTaskCompleteListener, AdapterView.OnItemClickListener {

    private ListView listManageInvoice, listTechDocLink, listManageInvoiceSimilar;
    private TextView txtNoItem, txtNoItemSimilar, txtExactModelResult, txtSimilarModelResult, txtModel;
    private TechDocAdapter techDocAdapter, techDocSimilarAdapter;
    private TechDocLinkListAdapter techDocLinkListAdapter;
    /**
     * Equipment rows shown in the link list. Their selected flags are rewritten on each selection,
     * so only one row is marked.
     */
    private ArrayList<ClsEquipment> equipments = new ArrayList<>();
    /**
     * Full document list from the last reply, filtered by exact model equality.
     */
    private ArrayList<ClsTechDocParts> allModelLists = new ArrayList<>();
    /**
     * Second list from the last reply (getObjectSameData), filtered by substring match on the
     * model.
     */
    private ArrayList<ClsTechDocParts> sameModelLists = new ArrayList<>();
    /**
     * Comma-joined customer equipment ids sent as one request parameter.
     */
    private String custEquipmentIds;

    private static final String TAG = "TechnicalDocumentsFragment";
    private static final int REQ_TECH_DOC = 1;


    private String jobId, custId, model;

    public TechnicalDocumentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // jobId must already be set here, because the equipment is read from the local database by
        // it.
        equipments = getDataFromDatabase();
        Utility.log("TAG", "Size : " + equipments.size());
        custEquipmentIds = "";
        // Puts commas only between entries: ids 5 and 9 give "5", then "5,9". Setting the same
        // object back at its index leaves the list unchanged.
        for (int i = 0; i < equipments.size(); i++) {
            ClsEquipment equipment = equipments.get(i);
            if (Utility.isNotEmpty(custEquipmentIds)) {
                custEquipmentIds = custEquipmentIds + "," + equipment.getCustEquipId();
            } else {
                custEquipmentIds = custEquipmentIds + equipment.getCustEquipId();
            }
            equipments.set(i, equipment);
        }
        // With no equipment the string stays empty and no request is sent, so both document lists
        // stay empty.
        if (Utility.isNotEmpty(custEquipmentIds)) {
            callGetDocument(custEquipmentIds);
        }
    }

    private ArrayList<ClsEquipment> getDataFromDatabase() {
        return QueryDatabase.getInstance().getEquipmentData(jobId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_technical_documents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtNoItem = view.findViewById(R.id.txtNoItem);
        txtNoItemSimilar = view.findViewById(R.id.txtNoItemSimilar);
        listManageInvoice = view.findViewById(R.id.listManageInvoice);
        // Each empty view shows on its own whenever the matching list's adapter has no rows.
        listManageInvoice.setEmptyView(txtNoItem);
        txtExactModelResult = view.findViewById(R.id.txtExactModelResult);
        txtSimilarModelResult = view.findViewById(R.id.txtSimilarModelResult);
        listManageInvoiceSimilar = view.findViewById(R.id.listManageInvoiceSimilar);
        listManageInvoiceSimilar.setEmptyView(txtNoItemSimilar);
        listTechDocLink = view.findViewById(R.id.listTechDocLink);
        listTechDocLink.setOnItemClickListener(this);
        txtModel = view.findViewById(R.id.txtModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the first screen for equipment row 0 with the document lists held so far, which
        // are empty until the reply arrives.
        setBothListInListView(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Technical Documents");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    /**
     * Creates and attaches the adapter once. Later calls hand it the same equipment list and
     * notify it, so changed selected flags are redrawn.
     */
    private void setTechDocLinkAdapter() {
        if (techDocLinkListAdapter == null) {
            techDocLinkListAdapter = new TechDocLinkListAdapter(requireActivity());
            techDocLinkListAdapter.setList(equipments);
            listTechDocLink.setAdapter(techDocLinkListAdapter);
        } else {
            techDocLinkListAdapter.setList(equipments);
            techDocLinkListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call replaces the contents of both document adapters and reattaches them. The exact and
     * similar results use separate adapter instances.
     */
    private void setAdapter(ArrayList<ClsTechDocParts> list, ArrayList<ClsTechDocParts> similarList) {
        if (techDocAdapter == null) {
            techDocAdapter = new TechDocAdapter(requireActivity(), jobId);
        }
        techDocAdapter.setList(list);
        listManageInvoice.setAdapter(techDocAdapter);

        if (techDocSimilarAdapter == null) {
            techDocSimilarAdapter = new TechDocAdapter(requireActivity(), jobId);
        }
        techDocSimilarAdapter.setList(similarList);
        listManageInvoiceSimilar.setAdapter(techDocSimilarAdapter);
    }

    public void callGetDocument(String equipId) {
        NetworkTask networkTask = new NetworkTask(requireActivity());
        networkTask.setIsMultipart(false);
        networkTask.setmCallback(this);
        networkTask.setListParams(new NetworkParam().getGetDocumentParam(PreferenceData.getUserId(),
                PreferenceData.getCompanyId(), equipId));
        networkTask.execute(NetworkParam.METHOD_GET_TECHNICAL_DOCUMENT,
                String.valueOf(REQ_TECH_DOC), true);
    }


    // Back thread
    @Override
    public ClsNetworkResponse doBackGround(ClsNetworkResponse response) {
        // Only a successful reply with a body and this request code is parsed. Anything else
        // reaches onTaskComplete as it came.
        if (response.isSuccess() && response.getResult_String() != null && response.getRequestCode() == REQ_TECH_DOC) {
            response = new ParserTechDoc(response).parse();
        }
        return response;
    }

    @Override
    public void onTaskComplete(ClsNetworkResponse response) {
        ProgressDialogUtility.dismiss();
        // A screen recreated or left meanwhile has no activity to report to.
        if (!isAdded()) return;
        if (response.isSuccess()) {
            if (response.getObject() != null) {
                // Both lists are replaced together, and the screen is redrawn for row 0, so a
                // reply resets any earlier selection.
                allModelLists = (ArrayList<ClsTechDocParts>) response.getObject();
                sameModelLists = (ArrayList<ClsTechDocParts>) response.getObjectSameData();
                setBothListInListView(0);
            }
        } else {
            MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
        }
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the index into equipments, since the link
        // adapter is fed that same list.
        Utility.log("TAG", "Selected Pos " + position);
        setBothListInListView(position);
    }

    /**
     * Example: for selected model "AB12", the exact list keeps a document with model "AB12". The
     * similar list keeps "AB12" and "AB12X" but not "AB1".
     */
    private void setBothListInListView(int position) {
        // model is reset first and set again only when position lies within the equipment list.
        model = "";
        for (int i = 0; i < equipments.size(); i++) {
            ClsEquipment equipment = equipments.get(i);
            equipment.setSelected(position == i);
            equipments.set(i, equipment);
        }
        setTechDocLinkAdapter();
        ArrayList<ClsTechDocParts> exactMatchModel = new ArrayList<>();
        for (ClsTechDocParts partInfo : allModelLists) {
            // Exact match uses String.equals against the equipment model, so case and spacing must
            // agree.
            if (equipments.get(position).getModel().equals(partInfo.getModelNumber())) {
                exactMatchModel.add(partInfo);
            }
        }

        ArrayList<ClsTechDocParts> similarMatchModel = new ArrayList<>();
        for (ClsTechDocParts partInfo : sameModelLists) {
            // Substring match: contains is called on the document's model with the equipment model
            // as the argument.
            if (partInfo.getModelNumber().contains(equipments.get(position).getModel())) {
                similarMatchModel.add(partInfo);
            }
        }
        setAdapter(exactMatchModel, similarMatchModel);

        if (position < equipments.size()) {
            model = equipments.get(position).getModel();
        }
        if (txtModel != null)
            txtModel.setText(requireActivity().getString(R.string.model_) + Utility.filter(model));

        // Heights are recomputed only when there is equipment. Each ListView is null-checked
        // before use.
        if (equipments.size() > 0) {
            if (listTechDocLink != null)
                Utility.setListViewHeightBasedOnChildren(listTechDocLink);
            if (listManageInvoice != null)
                Utility.setListViewHeightBasedOnChildren(listManageInvoice);
            if (listManageInvoiceSimilar != null)
                Utility.setListViewHeightBasedOnChildren(listManageInvoiceSimilar);
        }
    }
}
