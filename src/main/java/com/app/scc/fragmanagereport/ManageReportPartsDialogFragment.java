/*
 * Lets the user add a part to a job or edit an existing job part row, checking the quantity
 * against location stock and writing both the row and the new stock level to the local database.
 * onCreate loads the stock list for the user's location twice: partsLists backs the autocomplete
 * dropdown and gets the edited row's quantity added back, while allPartsLists keeps the loaded
 * stock and decides whether a typed number is a custom part. For an edit, setClsJobParts must be
 * called before the dialog is shown, because onActivityCreated fills the fields from that row.
 * Saving runs checkValidation, then saveToDatabase, which refreshes a JobPartFragment found by tag
 * and closes the dialog.
 */
package com.app.scc.fragmanagereport;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.AutoCompleteTextAdapter;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.fragment.JobPartFragment;
import com.app.scc.model.ClsJobParts;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the click listener for both buttons and the touch listener for the part field, telling
 * them apart by view id.
 */
public class ManageReportPartsDialogFragment extends DialogFragment implements View.OnClickListener, DatabaseTables, View.OnTouchListener{

    private static final String TAG = ManageReportPartsDialogFragment.class.getSimpleName();
    private Button btnSave, btnCancel;
    private String jobId;
    private ClsJobParts clsJobParts;
    private RelativeLayout relStrip;
    private ImageView img;
    private AutoCompleteTextView edtPart;
    private EditText edtQty;
    /**
     * Stock entries shown in the dropdown; setData raises the edited row's matching entry by that
     * row's quantity, so the limit check counts stock the row already holds.
     */
    ArrayList<ClsJobPartsList> partsLists = new ArrayList<>();
    /**
     * Stock entries from a separate load, left without the edited row's quantity added; used to
     * spot custom parts and to give back stock to the previously chosen part.
     */
    ArrayList<ClsJobPartsList> allPartsLists = new ArrayList<>();

    AutoCompleteTextAdapter adapter = null;

    /**
     * Location id of the stock entry matching the edited row, found in setData; stays empty for a
     * new row or a row whose part is not in stock.
     */
    private String partLocId = "";
    /**
     * Index in partsLists of the edited row's stock entry, or -1 when none matched; saveToDatabase
     * reads the same index from allPartsLists.
     */
    private int oldSelectedPos = -1;

    private boolean isFirstTime = true;

    public ManageReportPartsDialogFragment() {}

    /**
     * The job id travels in the arguments bundle so it is still there when the system recreates
     * the fragment; onCreate reads it back.
     */
    public static ManageReportPartsDialogFragment newInstance(String jobId) {
        ManageReportPartsDialogFragment fragment = new ManageReportPartsDialogFragment();
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString("jobId");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog);

        if (!partsLists.isEmpty()) {
            partsLists.clear();
        }
        // Both lists are filtered by the location linked to the logged-in user, so stock limits
        // are those of that user's location.
        partsLists = QueryDatabase.getInstance().getJobPartList(QueryDatabase.getInstance()
                .getLocationIdFromUserId(PreferenceData.getUserId()), true);

        if (!allPartsLists.isEmpty()) {
            allPartsLists.clear();
        }
        allPartsLists = QueryDatabase.getInstance().getJobPartList(QueryDatabase.getInstance()
                .getLocationIdFromUserId(PreferenceData.getUserId()), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manage_report_part_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relStrip = (RelativeLayout) view.findViewById(R.id.relStrip);
        img = (ImageView) view.findViewById(R.id.img);
        edtQty = view.findViewById(R.id.edtQty);
        edtPart = view.findViewById(R.id.edtPart);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);

        // The adapter has to exist before onActivityCreated runs setData, which notifies it after
        // changing a stock entry.
        getPartArray();

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        edtPart.setOnTouchListener(this);
    }

    /**
     * Builds the dropdown from partsLists and, when an item is clicked, puts its part number into
     * the field; with an empty list no adapter is set and the field takes free text only.
     */
    private void getPartArray() {
        if (partsLists.isEmpty()) {
            return;
        }

        adapter = new AutoCompleteTextAdapter(requireActivity(), R.layout.autocomplete_dialog_item, partsLists);
        edtPart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int selectedPos = -1;
                // The clicked position belongs to the adapter's possibly filtered list, so the
                // part number is matched back against partsLists before being written to the
                // field.
                for (int i = 0; i < partsLists.size(); i++) {
                    ClsJobPartsList clsJobPartsList = (ClsJobPartsList) adapterView.getAdapter().getItem(position);
                    if (partsLists.get(i).getPartNumber()
                            .equals(((ClsJobPartsList) adapterView.getAdapter().getItem(position)).getPartNumber())) {
                        selectedPos = i;
                        break;
                    }
                }
                if (selectedPos > -1) {
                    edtPart.setText(partsLists.get(selectedPos).getPartNumber());
                }
            }
        });
        edtPart.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The edited row is not kept when the dialog is recreated, so it closes instead of saving
        // the edit as a new row.
        if (clsJobParts == null && getArguments() != null && getArguments().getBoolean("isEdit")) {
            dismiss();
            return;
        }
        // A fully transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // Fills the fields for an edit first, then enables them, then colours the header strip
        // from the saved theme.
        setData();
        setEnable(true);
        setTheme();

        edtPart.setEnabled(true);
        edtPart.setFocusable(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back is consumed in all cases: with changes a Yes/No alert appears, otherwise the dialog
        // just closes.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) // ask before discarding unsaved changes
                {
                    if (isChanged()) {
                        ProgressDialogUtility.showAlertWithClickEvent(
                                requireActivity(), R.string.app_name, R.string.alert_would_you_like_to_save_the_changes_you_have_made,
                                false, true, new ProgressDialogUtility.OnDialogButtonClick() {
                                    @Override
                                    public void onDialogButtonClick(int which) {
                                        // Button 1 (Yes) runs the normal save, which still
                                        // validates and keeps the dialog open on failure; button 2
                                        // (No) discards and closes.
                                        if (which == 1) {
                                            onClickBtnSave();
                                        } else if (which == 2) {
                                            dismiss();
                                        }
                                    }
                                }, R.string.yes, R.string.no);
                    } else {
                        dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                onClickBtnSave();
                break;
            case R.id.btnCancel:
                Utility.hideKeyboard(v);
                dismiss();
                break;
        }
    }

    /**
     * Validation runs before the keyboard is hidden, so on failure the keyboard stays up for
     * correction.
     */
    private void onClickBtnSave() {
        if (!checkValidation()){
            return;
        }
        Utility.hideKeyboard(edtPart);
        saveToDatabase();
    }

    /**
     * Only acts for an edit; the field shows the filtered job part number and the stored quantity
     * string.
     */
    private void setData() {
        if (clsJobParts != null) {
            String pn = Utility.filter(clsJobParts.getPartNo());
            pn = Utility.filter(clsJobParts.getJobPartNo());
            edtPart.setText(pn);
            edtQty.setText(clsJobParts.getQty());

            // Example: stock 10 and the row holds 3, so the entry becomes 13 and the user may keep
            // 3 or raise the row to at most 13.
            for (int i = 0; i < partsLists.size(); i++) {
                if (partsLists.get(i).getPartNumber().equals(pn)) {
                    partLocId = partsLists.get(i).getPartLocationId();
                    partsLists.get(i).setQuantityInStock(partsLists.get(i).getQuantityInStock() + Integer.parseInt(clsJobParts.getQty()));
                    oldSelectedPos = i;
                    break;
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setEnable(boolean isEnable) {
        edtPart.setEnabled(isEnable);
        edtPart.setFocusable(isEnable);
        edtQty.setEnabled(isEnable);
        edtQty.setFocusable(isEnable);
    }

    private void setTheme() {
        String color = PreferenceData.getThemeColor();
        relStrip.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Checks run in order: empty part, empty quantity, zero quantity, then stock; the first
     * failure shows a toast and stops.
     */
    private boolean checkValidation() {
        if (edtPart.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter part number");
            return false;
        } else if (edtQty.getText().toString().trim().length() == 0) {
            MainFragmentActivity.toast(requireActivity(), "Please enter quantity");
            return false;
        } else if (Utility.filter(edtQty.getText().toString().trim()).equals("0")) {
            MainFragmentActivity.toast(requireActivity(), "Quantity should be greater than 0");
            return false;
        } else if (!isPartCustom()) {
            // The limit is read from the typed part's entry, and that same entry is the one whose
            // stock the save updates.
            ClsJobPartsList part = getTypedPart();
            if (Integer.parseInt(edtQty.getText().toString().trim()) > part.getQuantityInStock()) {
                if (part.getQuantityInStock() <= 0) {
                    MainFragmentActivity.toast(requireActivity(), "Entered part quantity is out of stock");
                } else {
                    MainFragmentActivity.toast(requireActivity(), "Maximum quantity should be " + part.getQuantityInStock());
                }
                return false;
            }
        }
        return true;
    }

    private void saveToDatabase() {
        // A new row gets a random id not yet present in the JobPart table; an edit reuses its
        // existing id so the same row is written again.
        String jobPartId = (clsJobParts == null) ? (String.valueOf(generateUniqueId())) : clsJobParts.getJobPartId();
        String currentLocationId = QueryDatabase.getInstance().getLocationIdFromUserId(PreferenceData.getUserId());

        // The previous quantity stays 0 for a new row; saveToDatabase uses it to give stock back
        // to the part the row used before.
        String oPartLocId = null;
        int oQty = 0;
        if (clsJobParts != null) {
            oPartLocId = clsJobParts.getPartLocId();
            oQty = Integer.parseInt(clsJobParts.getQty());
        }

        int newQty = Integer.parseInt(edtQty.getText().toString().trim());
        ClsJobPartsList part = getTypedPart();

        // set values to content values
        ContentValues values = new ContentValues();
        values.put("JobPartId", jobPartId);
        values.put("PartNumber", edtPart.getText().toString().trim());
        values.put("Qty", edtQty.getText().toString().trim());
        values.put("JobId", jobId);

        // A stock part stores its own location id, while a custom part, with no stock entry,
        // stores 0.
        if (!isPartCustom()) {
            values.put("PartLocationId", part.getPartLocationId());
        } else if (isPartCustom()) { // set zero for custom part location
            values.put("PartLocationId", 0);
        } else {
            values.put("PartLocationId", oPartLocId);
        }
        // Creation fields are set only for a new row, so an edit keeps its original creator and
        // creation date.
        if (clsJobParts == null) {
            values.put("IsNew", true);
            values.put("CreatedBy", PreferenceData.getUserId());
            values.put("CreatedDate", Utility.getCurrentSyncDateTime());
        }
        // Each save marks the row as not synced and stamps both a text and a millisecond sync
        // time.
        values.put("is_sync", false);

        String date = Utility.getCurrentSyncDateTime();
        values.put("ModifiedBy", PreferenceData.getUserId());
        values.put("ModifiedDate", Utility.getCurrentSyncDateTime());

        values.put("sync_date", date);
        values.put("sync_date_millis", System.currentTimeMillis());

        // The database is opened only around each write and closed straight after.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToJobpartsTable(values);
        QueryDatabase.getInstance().closeDb();

        // Stock levels are changed only when the location had stock entries loaded.
        if (partsLists.size() > 0) {
            if (clsJobParts == null) { // add new job part
                MainFragmentActivity.toast(requireActivity(), "Part added successfully");
                QueryDatabase.getInstance().openDb();
                if (part != null) {
                    QueryDatabase.getInstance().updateQuantityInStockToJobPart(part.getPartLocationId(),
                            String.valueOf(part.getQuantityInStock() - newQty));
                }
                QueryDatabase.getInstance().closeDb();
            } else { // update a job part
                MainFragmentActivity.toast(requireActivity(), "Part updated successfully");
                QueryDatabase.getInstance().openDb();
                // Same part kept: the row's old quantity is removed from the raised entry first.
                // Example: entry 13, old 3, new 5 gives 10, then 10 - (5 - 3) = 8 stored; new 1
                // gives 10 + 2 = 12. A different stock part returns the old quantity to the old
                // entry and takes the new quantity from the new one.
                if (part != null && partLocId.equals(part.getPartLocationId())) { // same part: apply only the quantity difference
                    part.setQuantityInStock(part.getQuantityInStock() - oQty);
                    if (oQty > newQty) {
                        QueryDatabase.getInstance().updateQuantityInStockToJobPart(part.getPartLocationId(),
                                String.valueOf(part.getQuantityInStock() + (oQty - newQty)));
                    } else if (oQty < newQty) {
                        QueryDatabase.getInstance().updateQuantityInStockToJobPart(part.getPartLocationId(),
                                String.valueOf(part.getQuantityInStock() - (newQty - oQty)));
                    }
                } else if (oldSelectedPos > -1 &&  !isPartCustom()) { // old selected position greater then -1 and also part is not custom and different
                    // old position quantity sets back
                    QueryDatabase.getInstance().updateQuantityInStockToJobPart(partLocId,
                            String.valueOf(allPartsLists.get(oldSelectedPos).getQuantityInStock() + oQty));
                    // new position new quantity sets with minus new quantity
                    QueryDatabase.getInstance().updateQuantityInStockToJobPart(part.getPartLocationId(),
                            String.valueOf(part.getQuantityInStock() - newQty));
                } else if (oldSelectedPos == -1 && !isPartCustom()) {
                    // The edited row matched no stock entry before, so only the new part's stock
                    // drops by the full new quantity.
                    QueryDatabase.getInstance().updateQuantityInStockToJobPart(part.getPartLocationId(),
                            String.valueOf(part.getQuantityInStock() - newQty));
                } else if (oldSelectedPos > -1 && isPartCustom()){
                    // Moving from a stock part to a custom part just returns the old quantity to
                    // the previous entry.
                    QueryDatabase.getInstance().updateQuantityInStockToJobPart(partLocId,
                            String.valueOf(allPartsLists.get(oldSelectedPos).getQuantityInStock() + oQty));
                }
                QueryDatabase.getInstance().closeDb();
            }
        }
        // The list behind this dialog is refreshed only if it is still attached under that tag;
        // otherwise the dialog simply closes.
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag("JobPartFragment");
        if (fragment != null) {
            JobPartFragment jobPartFragment = (JobPartFragment) fragment;
            jobPartFragment.setAdapter();
            jobPartFragment.setTotal();
            jobPartFragment.setPartList();
        }
        dismiss();
    }

    /**
     * The stock entry whose part number is the typed one: from partsLists, which holds the edited
     * row's stock, else from allPartsLists, as the dropdown's filter may have left partsLists
     * without it. Null for a custom part.
     */
    private ClsJobPartsList getTypedPart() {
        // The typed text is trimmed before matching, the same as in isPartCustom and the
        // validation checks.
        String partNumber = edtPart.getText().toString().trim();
        for (ClsJobPartsList part : partsLists) {
            if (part.getPartNumber().equals(partNumber)) {
                return part;
            }
        }
        for (ClsJobPartsList part : allPartsLists) {
            if (part.getPartNumber().equals(partNumber)) {
                return part;
            }
        }
        return null;
    }

    /**
     * A part is custom when its trimmed number matches no entry in allPartsLists; with no stock
     * loaded every part counts as custom.
     */
    private boolean isPartCustom() {
        for (int i = 0; i < allPartsLists.size(); i++) {
            if (allPartsLists.get(i).getPartNumber().equals(edtPart.getText().toString().trim())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Picks a random non-negative int below Integer.MAX_VALUE - 1 and retries recursively until
     * the JobPart table has no row with that JobPartId.
     */
    private int generateUniqueId() {
        Random rand = new Random();
        int n = rand.nextInt(Integer.MAX_VALUE - 1);
        int id = Utility.getInt(String.valueOf(n));

        if (QueryDatabase.getInstance().checkIdExists("JobPart", "JobPartId", String.valueOf(id))) {
            return generateUniqueId();
        } else {
            return id;
        }
    }

    //////////////////// Getter and setter ////////////////////////
    public ClsJobParts getClsJobParts() {
        return clsJobParts;
    }

    /**
     * Records in the arguments whether this is an edit, so onActivityCreated can close a recreated
     * dialog that lost its row; call it after newInstance and before showing.
     */
    public void setClsJobParts(ClsJobParts clsJobParts) {
        this.clsJobParts = clsJobParts;
        if (getArguments() != null) {
            getArguments().putBoolean("isEdit", clsJobParts != null);
        }
    }

    /**
     * For an edit, compares the fields with the row's filtered part number and stored quantity;
     * for a new row, any non-empty field counts as a change. Null views count as unchanged.
     */
    public boolean isChanged() {
        if (clsJobParts != null) {
            if (edtPart != null && !edtPart.getText().toString().trim().equals(Utility.filter(clsJobParts.getJobPartNo()))) {
                return true;
            }
            if (edtQty != null && !edtQty.getText().toString().trim().equals(clsJobParts.getQty())) {
                return true;
            }
        } else {
            if (edtPart != null && Utility.isNotEmpty(edtPart.getText().toString().trim())) {
                return true;
            }
            if (edtQty != null && Utility.isNotEmpty(edtQty.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the dropdown on any touch of the part field; returning false lets the field still
        // handle the touch for focus and cursor.
        if (v.getId() == R.id.edtPart) {
            edtPart.showDropDown();
        }
        return false;
    }
}
