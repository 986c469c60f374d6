/*
 * Shows one invoice's quick billing details (name, address, city/state, zip and phone) in a dialog
 * whose fields cannot be edited. The caller sets the invoice id on the instance before the dialog
 * is shown. Once the host activity exists, the dialog clears its window background and loads the
 * billing record for that id from the local database into the five fields. It then disables those
 * fields and paints the header strip in the stored theme color. The cancel button closes the
 * dialog.
 */
package com.app.scc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsQuickBillingInfo;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

public class ManageBillingInfoFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ManageBillingInfoFragment";

    private EditText edtBillingName, edtAddress, edtCityState, edtZip, edtPhone;
    private ImageView imgClose;
    private Button btnSave, btnCancel;
    private RelativeLayout relStrip;
    /**
     * Read by setData during onActivityCreated, so setInvoiceId must be called before the dialog
     * is shown; it is held only in this field, not in the arguments bundle.
     */
    private String invoiceId;

    public ManageBillingInfoFragment() {
        // Required empty public constructor
    }


    /**
     * Returns an instance with an empty arguments bundle; the invoice id still has to be supplied
     * separately through setInvoiceId.
     */
    public static ManageBillingInfoFragment newInstance() {
        ManageBillingInfoFragment fragment = new ManageBillingInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manage_billing_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        edtBillingName = view.findViewById(R.id.edtBillingName);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtCityState = view.findViewById(R.id.edtCityState);
        edtZip = view.findViewById(R.id.edtZip);
        edtPhone = view.findViewById(R.id.edtPhone);

        relStrip = view.findViewById(R.id.relStrip);

    }

    /**
     * Order matters here: setData fills the fields before setEnable locks them, and all three
     * steps rely on the views found earlier in onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fully transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        setData();
        setEnable(false);
        setTheme();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;

        }
    }


    /**
     * When no billing record exists for the invoice id, the method returns early and the fields
     * keep whatever the layout gave them; otherwise each value goes through Utility.filter before
     * it is displayed.
     */
    private void setData() {
        ClsQuickBillingInfo quickBillingInfo = QueryDatabase.getInstance().getQuickBillingIfoDataFromJobInvoice(invoiceId);
        if (quickBillingInfo == null) {
            return;
        }

        edtBillingName.setText(Utility.filter(quickBillingInfo.getName()));
        edtAddress.setText(Utility.filter(quickBillingInfo.getAddress()));
        edtCityState.setText(Utility.filter(quickBillingInfo.getCityState()));
        edtZip.setText(Utility.filter(quickBillingInfo.getZip()));
        edtPhone.setText(Utility.filter(quickBillingInfo.getPhone()));
    }

    /**
     * Clearing focusability as well as the enabled state keeps the fields out of focus traversal;
     * calling this with true would make them editable again.
     */
    private void setEnable(boolean enabled) {
        edtBillingName.setEnabled(enabled);
        edtAddress.setEnabled(enabled);
        edtCityState.setEnabled(enabled);
        edtZip.setEnabled(enabled);
        edtPhone.setEnabled(enabled);

        edtBillingName.setFocusable(enabled);
        edtAddress.setFocusable(enabled);
        edtCityState.setFocusable(enabled);
        edtZip.setFocusable(enabled);
        edtPhone.setFocusable(enabled);

    }

    private void setTheme() {
        String colorString = PreferenceData.getThemeColor();
        // Color.parseColor throws IllegalArgumentException when the stored theme string is not a
        // color it can parse, such as a #RRGGBB value.
        relStrip.setBackgroundColor(Color.parseColor(colorString));
    }
}
