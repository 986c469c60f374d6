/*
 * Captures a customer signature for an invoice, stores the saved image path on that invoice, and
 * then offers the job by email. The caller sets invoiceId, jobId and custId before showing the
 * fragment. These three values are written to the saved-state bundle and restored from it, so they
 * survive re-creation. The Save action asks SignatureLayout to save, and the file it reports
 * through SignatureListener triggers saveToDatabase. That method updates the invoice, shows a
 * toast, opens EmailJobDialogFragment and calls goBack three times on MainFragmentActivity.
 */
package com.app.scc.fragmanageaccount;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragment.EmailJobDialogFragment;
import com.app.scc.signature.SignatureCanvasView;
import com.app.scc.signature.SignatureLayout;
import com.app.scc.utility.Utility;

import java.io.File;

public class SignatureFragment extends Fragment implements View.OnClickListener, DatabaseTables {
    private SignatureLayout signatureView;
    private String invoiceId;
    private String jobId;
    private String custId;

    public SignatureFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is re-created; on a first creation it is
        // null and the values already set through the setters are kept.
        if (savedInstanceState != null) {
            invoiceId = savedInstanceState.getString("invoiceId");
            jobId = savedInstanceState.getString("jobId");
            custId = savedInstanceState.getString("custId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("invoiceId", invoiceId);
        outState.putString("jobId", jobId);
        outState.putString("custId", custId);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signatureView = view.findViewById(R.id.signatureView);
        view.findViewById(R.id.txtCancel).setOnClickListener(this);
        view.findViewById(R.id.txtSave).setOnClickListener(this);
        view.findViewById(R.id.txtClear).setOnClickListener(this);
        // The Save click only calls saveSignature; the database write happens in this callback
        // once a file is reported, and an empty canvas leads to no action here.
        signatureView.setSignatureListener(new SignatureCanvasView.SignatureListener() {
            @Override
            public void onSignatureSaved(File signatureFile) {
                saveToDatabase(signatureFile.getPath());
            }

            @Override
            public void onCanvasEmpty() {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Accounting");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this fragment as the current top screen in MainFragmentActivity each time it
        // starts.
        MainFragmentActivity.setCurrentTop("SignatureFragment");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtCancel) {
            // Cancel goes back without writing anything for the invoice.
            requireActivity().onBackPressed();
        } else if (id == R.id.txtSave) {
            signatureView.saveSignature();
        } else if (id == R.id.txtClear) {
            signatureView.clearSignature();
        }

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns 0.0 for an empty value, otherwise parses the filtered text: if that text is "12.50"
     * the result is 12.5, while text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double getDoubleValue(String valuesAmount) {
        if (Utility.isNotEmpty(valuesAmount)) {
            return Double.parseDouble(Utility.filter(valuesAmount));
        }
        return 0.0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.log("tag", "onDestroy");
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Stores the path in the Signature column of the invoice identified by invoiceId, then shows
     * the success toast and the email dialog; the 4 is forwarded to newInstance unchanged. The
     * dialog is shown before the three goBack calls. Each requireActivity call throws
     * IllegalStateException if the fragment is no longer attached when it runs.
     */
    private void saveToDatabase(String filePath) {
        ContentValues values = new ContentValues();
        values.put("Signature", filePath);
        Utility.log("============updateSignature============");
        QueryDatabase.getInstance().updateJobInvoiceData(invoiceId, values);
        MainFragmentActivity.toast(requireActivity(), "Invoice created successfully");
        EmailJobDialogFragment emailDialog = EmailJobDialogFragment.newInstance(4, invoiceId, jobId, custId, filePath);
        ((MainFragmentActivity) requireActivity()).showDialog(emailDialog);
        ((MainFragmentActivity) requireActivity()).goBack();
        ((MainFragmentActivity) requireActivity()).goBack();
        ((MainFragmentActivity) requireActivity()).goBack();
    }
}
