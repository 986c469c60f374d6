/*
 * Shows one customer's job-site contact details, loaded from the local database, and lets the user
 * call, email or map them. Callers set the customer id with setCustId and may pass an appointment
 * with setClsAppointment. After the views are bound, setData fills the text views, hides action
 * icons for empty fields, and stores the latitude and a composed address. Phone taps first request
 * CALL_PHONE through a RequestPermission helper. The chosen number is kept in a field so the later
 * granted callback can dial it.
 */
package com.app.scc.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsAppointment;
import com.app.scc.model.ClsCustomer;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class JobSiteTenantFragment extends Fragment implements View.OnClickListener, OnRequestPermission {

    /**
     * Request code given to RequestPermission and checked in both permission callbacks, so results
     * for other request codes are ignored.
     */
    private static final int CALL_REQUEST_PERMISSION = 110;
    private TextView txtCustomerNo, txtCustomerName, txtCustomerAddress, txtAptNo, txtZip, txtCityState, txtMobile;
    private TextView txtPrimaryPhone, txtOtherPhone, txtEmailAddress;
    private TextView txtInShop, txtVendorRefShopLocation;
    private View viewInShop, viewVendorRefShopLocation;
    private ImageView imgMobile, imgEmailAddress, imgPrimaryPhone, imgOtherPhone, imgAddress;
    /**
     * Must be set through setCustId before setData runs, because the database lookup uses it as
     * the key.
     */
    private String custId;

    private String latitude;
    private String longitude;
    /**
     * Built in setData from the apartment number followed by the space-prefixed address, zip and
     * city/state, then handed to the map opener.
     */
    private String address;

    /**
     * Holds the number picked in onClick, because onPermissionGrantedClick arrives later with only
     * a request code and must know what to dial.
     */
    private String mobileNumber;
    /**
     * Replaced on every dial attempt and null until the first one, which is why
     * onRequestPermissionsResult checks it before forwarding.
     */
    private RequestPermission requestPermission = null;

    /**
     * Optional; when it stays null, setData never touches the in-shop and vendor/shop-location
     * views.
     */
    private ClsAppointment clsAppointment = null;

    public JobSiteTenantFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_job_site_tenant, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtCustomerNo = view.findViewById(R.id.txtCustomerNo);
        txtCustomerName = view.findViewById(R.id.txtCustomerName);
        txtCustomerAddress = view.findViewById(R.id.txtCustomerAddress);
        txtAptNo = view.findViewById(R.id.txtAptNo);
        txtZip = view.findViewById(R.id.txtZip);
        txtCityState = view.findViewById(R.id.txtCityState);
        txtMobile = view.findViewById(R.id.txtMobile);

        txtPrimaryPhone = view.findViewById(R.id.txtPrimaryPhone);
        txtOtherPhone = view.findViewById(R.id.txtOtherPhone);
        txtEmailAddress = view.findViewById(R.id.txtEmailAddress);

        txtInShop = view.findViewById(R.id.txtInShop);
        viewInShop = view.findViewById(R.id.viewInShop);

        txtVendorRefShopLocation = view.findViewById(R.id.txtVendorRefShopLocation);
        viewVendorRefShopLocation = view.findViewById(R.id.viewVendorRefShopLocation);


        // Each icon shares this fragment as its listener, and onClick tells them apart by view id.
        imgEmailAddress = view.findViewById(R.id.imgEmailAddress);
        imgEmailAddress.setOnClickListener(this);

        imgMobile = view.findViewById(R.id.imgMobile);
        imgMobile.setOnClickListener(this);


        imgPrimaryPhone = view.findViewById(R.id.imgPrimaryPhone);
        imgPrimaryPhone.setOnClickListener(this);

        imgOtherPhone = view.findViewById(R.id.imgOtherPhone);
        imgOtherPhone.setOnClickListener(this);

        imgAddress = view.findViewById(R.id.imgAddress);
        imgAddress.setOnClickListener(this);

        //Register Context Menu
        registerForContextMenu(txtCustomerNo);
        registerForContextMenu(txtCustomerName);
        registerForContextMenu(txtCustomerAddress);
        registerForContextMenu(txtAptNo);
        registerForContextMenu(txtZip);
        registerForContextMenu(txtCityState);
        registerForContextMenu(txtMobile);
        registerForContextMenu(txtPrimaryPhone);
        registerForContextMenu(txtOtherPhone);
        registerForContextMenu(txtEmailAddress);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every view field that setData writes is already bound.
        setData();
    }

    private void setData() {
        ClsCustomer customer = QueryDatabase.getInstance().getCustomerDetailsFromCustomerId(getCustId());
        // When no customer matches the id, nothing is filled in and every icon keeps its layout
        // visibility.
        if (customer != null) {
            txtCustomerNo.setText(customer.getCustNo());
            txtCustomerName.setText(customer.getFirstName() + " " + customer.getLastName());
            txtCustomerAddress.setText(customer.getAddress());
            txtAptNo.setText(customer.getAptNo());
            txtCityState.setText(customer.getCityState());
            txtZip.setText(customer.getZip());
            txtMobile.setText(customer.getMobile());

            //PrimaryPhone
            txtPrimaryPhone.setText(customer.getPrimaryPhone());
            //OtherPhone
            txtOtherPhone.setText(customer.getOtherPhone());
            //EmailAddress
            txtEmailAddress.setText(customer.getEmail());

            // An icon is hidden when its value is empty, so a tap never starts a call or email
            // with nothing to use.
            imgMobile.setVisibility(Utility.isNotEmpty(customer.getMobile()) ? View.VISIBLE : View.GONE);
            imgPrimaryPhone.setVisibility(Utility.isNotEmpty(customer.getPrimaryPhone()) ? View.VISIBLE : View.GONE);
            imgOtherPhone.setVisibility(Utility.isNotEmpty(customer.getOtherPhone()) ? View.VISIBLE : View.GONE);
            imgEmailAddress.setVisibility(Utility.isNotEmpty(customer.getEmail()) ? View.VISIBLE : View.GONE);


            latitude = customer.getLatitude();
            longitude = customer.getLongitude();
            // For example, apt "4B", address "12 Main St", an empty zip and city "Austin TX" give
            // "4B 12 Main St Austin TX". The empty zip adds nothing because the helper returns ""
            // for it.
            address = customer.getAptNo()
                    + getString(customer.getAddress())
                    + getString(customer.getZip())
                    + getString(customer.getCityState());

            // The map icon depends on latitude being present, yet a tap opens the composed address
            // rather than the coordinates.
            imgAddress.setVisibility(Utility.isNotEmpty(latitude) ? View.VISIBLE : View.GONE);

            if (clsAppointment != null) {

                txtInShop.setVisibility(clsAppointment.isInShop() ? View.VISIBLE : View.GONE);
                viewInShop.setVisibility(clsAppointment.isInShop() ? View.VISIBLE : View.GONE);

                // vendorRef carries its own ", " separator, so the join needs no check. For
                // example, "V12" and "Bay 3" give "V12, Bay 3", and a reference alone gives "V12,
                // ".
                String vendorRef = "";
                if (Utility.isNotEmpty(clsAppointment.getVendorRef())) {
                    vendorRef = clsAppointment.getVendorRef() + ", ";
                }

                String shopLocation = "";
                if (Utility.isNotEmpty(clsAppointment.getShopLocation())) {
                    shopLocation = clsAppointment.getShopLocation();
                }

                String vendorRefShopLocation = vendorRef + shopLocation;

                // The label and its companion view are always shown or hidden together.
                if (Utility.isNotEmpty(vendorRefShopLocation)) {
                    txtVendorRefShopLocation.setVisibility(View.VISIBLE);
                    viewVendorRefShopLocation.setVisibility(View.VISIBLE);
                    txtVendorRefShopLocation.setText(vendorRefShopLocation);
                } else {
                    txtVendorRefShopLocation.setVisibility(View.GONE);
                    viewVendorRefShopLocation.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainFragmentActivity and throws ClassCastException
        // otherwise. The header and menu are reset on every resume.
        MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) requireActivity();
        mainFragmentActivity.setHeaderTitle("Job Site Tenant");
        mainFragmentActivity.setNavMenu(false);
    }

    /**
     * This overload takes a String, unlike Fragment's getString(int) resource lookup. It returns
     * "" for empty input and otherwise prefixes one space, so address parts join without doubled
     * separators.
     */
    private String getString(String data) {
        String text = "";
        if (Utility.isNotEmpty(data)) {
            text = " " + data;
        }
        return text;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    @Override
    public void onClick(View v) {
        // The phone cases read the number from the displayed text view rather than the customer
        // object, trimming surrounding whitespace first.
        switch (v.getId()) {
            case R.id.imgEmailAddress: {
                String email = txtEmailAddress.getText().toString();
                Utility.openGmail(requireActivity(), email, null);
            }
            break;
            case R.id.imgMobile: {
                mobileNumber = txtMobile.getText().toString().trim();
                dialMobileNumber(mobileNumber);
            }
            break;
            case R.id.imgPrimaryPhone: {
                mobileNumber = txtPrimaryPhone.getText().toString().trim();
                dialMobileNumber(mobileNumber);
            }
            break;
            case R.id.imgOtherPhone: {
                mobileNumber = txtOtherPhone.getText().toString().trim();
                dialMobileNumber(mobileNumber);
            }
            break;
            case R.id.imgAddress: {
                Utility.openAddressOnMap(requireActivity(), address);
            }
            break;
        }
    }

    /**
     * An empty number is ignored. Otherwise a new helper is built with this fragment as the
     * callback, and the actual call happens only in onPermissionGrantedClick.
     */
    private void dialMobileNumber(String number) {
        if (Utility.isNotEmpty(number)) {
            List<String> requiredPermissions = new ArrayList<>();
            requiredPermissions.add(Manifest.permission.CALL_PHONE);
            requestPermission = new RequestPermission(requireActivity(), this, requiredPermissions, CALL_REQUEST_PERMISSION);
            requestPermission.requestPermission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the helper created by the most recent dial attempt, so it can match them
        // to its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermission != null) {
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        if (requestCode == CALL_REQUEST_PERMISSION) {
            Utility.log("TAG", "Permission Granted By User");
            // Dials whichever number onClick stored last.
            Utility.callNumber(requireActivity(), mobileNumber);
        }
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {
        if (requestCode == CALL_REQUEST_PERMISSION) {
            // This call uses Fragment's resource getString(int), not the private String helper
            // above.
            Utility.toast(requireActivity(), getString(R.string.please_allow_permission_to_call));
        }
    }

    /**
     * Only takes effect if set before setData runs in onActivityCreated, because later changes are
     * not read again.
     */
    public void setClsAppointment(ClsAppointment clsAppointment) {
        this.clsAppointment = clsAppointment;
    }
}
