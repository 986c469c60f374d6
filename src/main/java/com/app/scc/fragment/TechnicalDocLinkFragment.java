/*
 * Shows technical documents fetched from the server for one customer equipment id, plus two links
 * that open external pages for the equipment's model and serial. The caller must set the equipment
 * id, model and serial through the setters before creation. onCreate starts the request at once,
 * and onViewCreated reads the model for its label. The request runs through NetworkTask:
 * doBackGround parses the reply off the main thread, and onTaskComplete swaps in the parsed list
 * and refreshes the empty label and adapter.
 */
package com.app.scc.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.TechDocAdapter;
import com.app.scc.jsonparser.ParserTechDoc;
import com.app.scc.model.ClsTechDocParts;
import com.app.scc.network.AsyncTaskCompleteListener;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.network.NetworkParam;
import com.app.scc.network.NetworkTask;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class TechnicalDocLinkFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {

    private String jobId;

    private ListView listManageInvoice;
    private TextView txtNoItem;
    private TechDocAdapter techDocAdapter;
    /**
     * Request code attached to the network call and checked in doBackGround, so only this
     * request's reply is parsed as documents.
     */
    private static final int REQ_TECH_DOC = 1;
    private ArrayList<ClsTechDocParts> list = new ArrayList<>();
    private String model, serial, custEquipId;

    /**
     * In onClick the model number is appended to these prefixes, and for the warranty link so is
     * the serial number, to form the final URLs.
     */
    public static final String URL_SERVICE = "https://servicematters.com/en_US/search?query=";
    public static final String URL_WARRANTITY_ONE = "https://warrantylookup.servicebench.com/entitlement?token=YOUR_SERVICEBENCH_TOKEN&cparam=aXM6U0VSVklDRVBST1ZJREVS&modelNumber=";
    public static final String URL_WARRANTITY_TWO = "&serialNumber=";

    public TechnicalDocLinkFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
        }
        // The request starts before any view exists, using whatever custEquipId was set on the
        // fragment beforehand.
        callGetDocument(custEquipId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tech_doc_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listManageInvoice = view.findViewById(R.id.listManageInvoice);
        txtNoItem = view.findViewById(R.id.txtNoItem);

        TextView txtService = view.findViewById(R.id.txtService);
        txtService.setOnClickListener(this);
        txtService.setText(R.string.whirlpool_service_matters);

        TextView txtWarrantity = view.findViewById(R.id.txtWarrantity);
        txtWarrantity.setOnClickListener(this);
        txtWarrantity.setText(R.string.whirlpool_warranty_entitlement);

        TextView txtModel = view.findViewById(R.id.txtModel);
        txtModel.setText(requireActivity().getString(R.string.model_) + Utility.filter(model));

        // Applies the empty label to the list held now, which stays empty until a reply has been
        // stored.
        setNoItemVisibility();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Technical Document Links");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter is created once and reused. Each call hands it the current list and
        // reattaches it so the ListView redraws with the new data.
        if (techDocAdapter == null) {
            techDocAdapter = new TechDocAdapter(requireActivity(), jobId);
        }
        techDocAdapter.setList(list);
        listManageInvoice.setAdapter(techDocAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both links need the network, so without a connection a toast is shown and no browser
        // intent is sent.
        if (!Utility.checkInternetConnection(requireActivity())) {
            MainFragmentActivity.toast(requireActivity(), "Internet connection required");
            return;
        }
        switch (v.getId()) {
            case R.id.txtService:
                Intent intentService = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(URL_SERVICE + Utility.filter(model)));
                startActivity(intentService);
                break;
            case R.id.txtWarrantity:
                // Example: model M1 and serial S1 give URL_WARRANTITY_ONE + "M1" +
                // "&serialNumber=" + "S1", with both values first passed through Utility.filter.
                Intent intentWarrantity = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(URL_WARRANTITY_ONE + Utility.filter(model) +
                                URL_WARRANTITY_TWO + Utility.filter(serial)));
                startActivity(intentWarrantity);
                break;
        }
    }


    /**
     * Builds the request from the stored user and company ids plus the given equipment id, and
     * registers this fragment as the callback. It then runs METHOD_GET_TECHNICAL_DOCUMENT tagged
     * with REQ_TECH_DOC.
     */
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
        // A reply that failed, has no body or carries another request code is returned unparsed,
        // so onTaskComplete sees it as it came.
        if (response.isSuccess() && response.getResult_String() != null && response.getRequestCode() == REQ_TECH_DOC) {
            response = new ParserTechDoc(response).parse();
        }
        return response;
    }

    @Override
    public void onTaskComplete(ClsNetworkResponse response) {
        // The progress dialog is dismissed before the isAdded check, so it closes even when the
        // fragment is gone.
        ProgressDialogUtility.dismiss();
        // A screen recreated or left meanwhile has no activity to report to.
        if (!isAdded()) return;
        if (response.isSuccess()) {
            if (response.getObject() != null) {
                // A successful reply with a null object leaves the current list and views
                // untouched.
                list = (ArrayList<ClsTechDocParts>) response.getObject();
                setNoItemVisibility();
                setAdapter();
            }
        } else {
            MainFragmentActivity.toast(requireActivity(), response.getDispMessage());
        }
    }

    private void setNoItemVisibility() {
        // txtNoItem is null until onViewCreated runs, so this guard lets the network callback call
        // the method at any time. An empty list shows the label, and three items hide it.
        if (txtNoItem != null) {
            txtNoItem.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setCustEquipId(String custEquipId) {
        this.custEquipId = custEquipId;
    }
}
