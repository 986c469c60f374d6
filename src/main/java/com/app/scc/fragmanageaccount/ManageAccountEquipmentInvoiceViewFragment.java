package com.app.scc.fragmanageaccount;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsEquipment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Adds an equipment to an invoice or edits one. For a new invoice the equipment is an entry of
 * ManageAccountingDetailsFragment's list (found by pos) and is saved with the invoice; for a stored
 * invoice it is written to InvoiceEquipments, not synced, so the next sync uploads it. A null
 * invoiceEquipId opens a blank entry.
 */
public class ManageAccountEquipmentInvoiceViewFragment extends Fragment implements View.OnClickListener
{
	private final static String TAG = ManageAccountEquipmentInvoiceViewFragment.class.getSimpleName();
	/**
	 * Stored dates use this pattern, the one the equipment lists read.
	 */
	private static final String DATE_FORMAT_DB = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Final, so onCreate refills it in place. The clear stops a repeat call from stacking a second
	 * copy and a second placeholder.
	 */
	private final ArrayList<ClsKeyValue> listEqpType = new ArrayList<>();
	private ArrayList<ClsKeyValue> listApplianceType = new ArrayList<>();
	private ArrayList<ClsKeyValue> listBrand = new ArrayList<>();

	private LinearLayout linearESA, linearButtons;
	private EditText edtMfg, edtLocation, edtFilterType, edtSize, edtQuantity, edtDealer, edtEsaRefNo, edtModel, edtNote, edtSerial;
	private TextView txtExpires, txtPurchase;
	private CheckBox checkHasEsa;
	private CustomSpinner spinnerApplianceType, spinnerBrand, spinnerType;
	private Button btnSave, btnCancel;

	private String invoiceEquipId;
	private String invoiceId;
	/**
	 * -1 means no entry of the parent's list. getEquipment rejects any position outside the list.
	 */
	private int pos = -1;
	/**
	 * False unless setEditable(true) is called, which makes the screen read-only and hides save
	 * and cancel.
	 */
	private boolean isEditable;

	/**
	 * The equipment being edited; null for a new one.
	 */
	private ClsEquipment clsEquipment;
	/**
	 * The dates as stored (DATE_FORMAT_DB); the text views only show them converted.
	 */
	private String expires = "", purchase = "";

	/**
	 * Picks a random id not yet used in InvoiceEquipments, the way the other screens make local ids
	 * for rows not yet synced. Each clash retries with a new number.
	 */
	public static int generateUniqueId()
	{
		// nextInt(Integer.MAX_VALUE - 1) gives 0 to Integer.MAX_VALUE - 2.
		Random r = new Random();
		int id = Utility.getInt(String.valueOf(r.nextInt(Integer.MAX_VALUE - 1)));
		if (QueryDatabase.getInstance().checkIdExists("InvoiceEquipments", "InvoiceEquipmentId", String.valueOf(id)))
		{
			// Each clash recurses, and clashes are rare across that range.
			return generateUniqueId();
		}
		return id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		listEqpType.clear();
		listEqpType.addAll(MyEnum.getEqpTypeList());
		// Index 0 is the "Select" placeholder in each list, so position 0 means nothing chosen.
		listEqpType.add(0, new ClsKeyValue("0", "Select"));
		// The placeholder is inserted into the fetched list itself, so spinner positions match the
		// list indexes getSelectedName reads.
		listApplianceType = QueryDatabase.getInstance().getAppliancesList();
		listApplianceType.add(0, new ClsKeyValue("0", "Select"));
		listBrand = QueryDatabase.getInstance().getBrandList();
		listBrand.add(0, new ClsKeyValue("0", "Select"));

		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_mng_acc_eqp_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		spinnerApplianceType = view.findViewById(R.id.spinnerApplianceType);// this spinner is for appliance type list
		spinnerBrand = view.findViewById(R.id.spinnerBrand);// this spinner is for brand list
		spinnerType = view.findViewById(R.id.spinnerType);// this spinner is for equipment type list

		edtMfg = view.findViewById(R.id.edtMfg);
		edtLocation = view.findViewById(R.id.edtLocation);
		edtFilterType = view.findViewById(R.id.edtFilterType);
		txtExpires = view.findViewById(R.id.txtExpires);
		edtSize = view.findViewById(R.id.edtSize);
		txtPurchase = view.findViewById(R.id.txtPurchase);
		edtQuantity = view.findViewById(R.id.edtQuantity);
		edtDealer = view.findViewById(R.id.edtDealer);
		checkHasEsa = view.findViewById(R.id.checkHasEsa);
		edtEsaRefNo = view.findViewById(R.id.edtEsaRefNo);
		edtModel = view.findViewById(R.id.edtModel);
		edtNote = view.findViewById(R.id.edtNote);
		edtSerial = view.findViewById(R.id.edtSerial);
		linearESA = view.findViewById(R.id.linearESA);
		linearButtons = view.findViewById(R.id.linearButtons);
		btnSave = view.findViewById(R.id.btnSave);
		btnCancel = view.findViewById(R.id.btnCancel);

		txtExpires.setOnClickListener(this);
		txtPurchase.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The ESA reference is asked for only while the equipment has an ESA.
		linearESA.setVisibility(View.GONE);
		// Registered before setData runs. Its setChecked(true) on a loaded equipment with an ESA
		// fires this listener and shows the reference row.
		checkHasEsa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				linearESA.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		// Nothing reacts to a pick here. The selection is read back only on save and in isChanged.
		spinnerType.setOnItemSelected(new OnItemSelected()
		{
			@Override
			public void onItemSelected(Object itemObject)
			{
			}
		});
		spinnerType.setData(listEqpType);
		spinnerType.setDefaultSelection();

		spinnerApplianceType.setOnItemSelected(new OnItemSelected()
		{
			@Override
			public void onItemSelected(Object itemObject)
			{
			}
		});
		spinnerApplianceType.setData(listApplianceType);
		spinnerApplianceType.setDefaultSelection();

		spinnerBrand.setOnItemSelected(new OnItemSelected()
		{
			@Override
			public void onItemSelected(Object itemObject)
			{
			}
		});
		spinnerBrand.setData(listBrand);
		spinnerBrand.setDefaultSelection();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// isEditable must be set by setEditable before the screen is shown, or every input starts
		// disabled.
		setEnabled(isEditable);
		setData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Equipment");
		((MainFragmentActivity) requireActivity()).setNavMenu(false);
	}

	/**
	 * A new invoice's equipment is the entry at pos in the parent's list; a stored invoice's is
	 * read by invoiceEquipId. With neither the screen stays blank for a new equipment.
	 */
	private ClsEquipment getEquipment()
	{
		// A null id opens a blank screen even when pos points at an entry. Editing a list entry
		// needs a non-null id as well as pos.
		if (invoiceEquipId == null)
		{
			return null;
		}
		if (ManageAccountingDetailsFragment.isNewInvoice)
		{
			Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
			if (fragment != null)
			{
				ArrayList<ClsEquipment> list = ((ManageAccountingDetailsFragment) fragment).listEquipment;
				// A stale pos gives null. The screen then opens blank, and a save adds a new
				// entry.
				if (pos >= 0 && pos < list.size())
				{
					return list.get(pos);
				}
			}
			return null;
		}
		return QueryDatabase.getInstance().getInvoiceEquipmentDetailsForAccountingData(invoiceEquipId);
	}

	private void setData()
	{
		// For a new invoice this is the object in the parent's list, so save edits that entry in
		// place.
		clsEquipment = getEquipment();
		if (clsEquipment == null)
		{
			return;
		}
		// The spinner remembers the key first, and setSelection then applies it.
		spinnerType.setSelectedKey(clsEquipment.getTypeId());
		spinnerType.setSelection();
		spinnerApplianceType.setSelectedKey(clsEquipment.getApplianceTypeId());
		spinnerApplianceType.setSelection();
		spinnerBrand.setSelectedKey(clsEquipment.getBrandId());
		spinnerBrand.setSelection();

		edtMfg.setText(Utility.filter(clsEquipment.getMfg()));
		edtLocation.setText(Utility.filter(clsEquipment.getLocation()));
		edtFilterType.setText(Utility.filter(clsEquipment.getFilterType()));
		edtSize.setText(Utility.filter(clsEquipment.getSize()));
		edtQuantity.setText(Utility.filter(clsEquipment.getQuantity()));
		edtDealer.setText(Utility.filter(clsEquipment.getDealer()));
		edtModel.setText(Utility.filter(clsEquipment.getModel()));
		edtSerial.setText(Utility.filter(clsEquipment.getSerial()));
		edtNote.setText(Utility.filter(clsEquipment.getNote()));
		checkHasEsa.setChecked(clsEquipment.isHasESA());
		edtEsaRefNo.setText(Utility.filter(clsEquipment.getEsaRefNo()));

		expires = Utility.filter(clsEquipment.getExpires());
		purchase = Utility.filter(clsEquipment.getPurchase());
		showDates();
	}

	private void showDates()
	{
		// An empty date shows blank instead of being handed to the converter.
		txtExpires.setText(Utility.isEmpty(expires) ? "" : Utility.convertDateToFormat(expires, DATE_FORMAT_DB, "dd MMM yyyy", false));
		txtPurchase.setText(Utility.isEmpty(purchase) ? "" : Utility.convertDateToFormat(purchase, DATE_FORMAT_DB, "dd MMM yyyy", false));
	}

	/**
	 * Toggles editing for every input together; a read-only screen also hides save and cancel.
	 */
	private void setEnabled(boolean isEnable)
	{
		spinnerApplianceType.setEnabled(isEnable);
		spinnerBrand.setEnabled(isEnable);
		spinnerType.setEnabled(isEnable);
		if (!isEnable)
		{
			spinnerApplianceType.setViewOnly();
			spinnerBrand.setViewOnly();
			spinnerType.setViewOnly();
		}
		edtMfg.setEnabled(isEnable);
		edtLocation.setEnabled(isEnable);
		edtFilterType.setEnabled(isEnable);
		txtExpires.setEnabled(isEnable);
		edtSize.setEnabled(isEnable);
		txtPurchase.setEnabled(isEnable);
		edtQuantity.setEnabled(isEnable);
		edtDealer.setEnabled(isEnable);
		checkHasEsa.setEnabled(isEnable);
		edtEsaRefNo.setEnabled(isEnable);
		edtModel.setEnabled(isEnable);
		edtNote.setEnabled(isEnable);
		edtSerial.setEnabled(isEnable);
		// Hiding the buttons removes the only way to save from a read-only screen.
		linearButtons.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.txtExpires || id == R.id.txtPurchase)
		{
			openDatePicker(id);
		}
		else if (id == R.id.btnSave)
		{
			onClickBtnSave();
		}
		else if (id == R.id.btnCancel)
		{
			Utility.hideKeyboard(edtNote);
			((MainFragmentActivity) requireActivity()).goBack();
		}
	}

	/**
	 * Opens on the field's date, or today when it has none. The picked day keeps the time of the
	 * stored value, or midnight when there was none.
	 */
	private void openDatePicker(final int viewId)
	{
		// The stored string of the tapped field. It sets the picker's start day and gives the time
		// the picked day keeps.
		final String current = viewId == R.id.txtExpires ? expires : purchase;
		Calendar cal = Calendar.getInstance();
		// The stored value begins "yyyy-MM-dd"; anything shorter keeps today.
		if (current.length() >= 10)
		{
			// Year, month and day sit at 0-4, 5-7 and 8-10. A stored month "03" becomes Calendar
			// month 2.
			cal.set(Utility.getInt(current.substring(0, 4)), Utility.getInt(current.substring(5, 7)) - 1,
					Utility.getInt(current.substring(8, 10)));
		}
		new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
				String time = current.length() > 10 ? current.substring(10) : "T00:00:00";
				// Calendar months start at 0, hence the +1.
				String date = year + "-" + Utility.convertTwoDigit(month + 1) + "-" + Utility.convertTwoDigit(dayOfMonth) + time;
				if (viewId == R.id.txtExpires)
				{
					expires = date;
				}
				else
				{
					purchase = date;
				}
				showDates();
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * @return the chosen key, or "" while the "Select" placeholder at position 0 is shown
	 */
	private String getSelectedKey(CustomSpinner spinner)
	{
		// The placeholder reports "", not its key "0". getKey maps a stored "0" to "" so the two
		// compare equal.
		return spinner.getSelectedPos() > 0 ? spinner.getSelectedKey() : "";
	}

	private String getSelectedName(CustomSpinner spinner, ArrayList<ClsKeyValue> list)
	{
		int selectedPos = spinner.getSelectedPos();
		// Returns "" both for the placeholder and for a position past the end of the list.
		return (selectedPos > 0 && selectedPos < list.size()) ? String.valueOf(list.get(selectedPos).getValue()) : "";
	}

	private String getText(EditText et)
	{
		return et.getText().toString().trim();
	}

	public void onClickBtnSave()
	{
		if (!validate()) return;
		Utility.hideKeyboard(edtNote);
		Utility.log(TAG, "Save clicked");

		// New or not depends on whether an equipment was loaded, not on invoiceEquipId alone.
		boolean isNew = clsEquipment == null;
		if (ManageAccountingDetailsFragment.isNewInvoice)
		{
			// The parent's entry is changed in place; a new one is added to its list. Both are
			// written to InvoiceEquipments by saveAllData with the invoice.
			ClsEquipment equipment = isNew ? new ClsEquipment() : clsEquipment;
			if (isNew)
			{
				// The id is drawn from the InvoiceEquipments id range, as generateUniqueId checks
				// that column.
				equipment.setCustEquipId(String.valueOf(generateUniqueId()));
				equipment.setInvoiceId(invoiceId);
				equipment.setNew(true);
				equipment.setCreatedBy(PreferenceData.getUserId());
				equipment.setCreatedDate(Utility.getCurrentSyncDateTime());
			}
			equipment.setApplianceTypeId(getSelectedKey(spinnerApplianceType));
			equipment.setApplianceType(getSelectedName(spinnerApplianceType, listApplianceType));
			equipment.setBrandId(getSelectedKey(spinnerBrand));
			equipment.setBrand(getSelectedName(spinnerBrand, listBrand));
			// Only the type's key is set here; appliance type and brand also get their names.
			equipment.setTypeId(getSelectedKey(spinnerType));
			equipment.setMfg(getText(edtMfg));
			equipment.setLocation(getText(edtLocation));
			equipment.setFilterType(getText(edtFilterType));
			equipment.setExpires(expires);
			equipment.setSize(getText(edtSize));
			equipment.setPurchase(purchase);
			equipment.setQuantity(getText(edtQuantity));
			equipment.setDealer(getText(edtDealer));
			equipment.setHasESA(checkHasEsa.isChecked());
			equipment.setEsaRefNo(getText(edtEsaRefNo));
			equipment.setModel(getText(edtModel));
			equipment.setSerial(getText(edtSerial));
			equipment.setNote(getText(edtNote));
			equipment.setModifiedBy(PreferenceData.getUserId());
			equipment.setModifiedDate(Utility.getCurrentSyncDateTime());
			// An edited entry is already in the parent's list by reference. Only a new one is
			// added.
			if (isNew)
			{
				Fragment fragment = ((MainFragmentActivity) requireActivity()).getFragmentFromTag("ManageAccountingDetailsFragment");
				if (fragment != null)
				{
					((ManageAccountingDetailsFragment) fragment).listEquipment.add(equipment);
				}
			}
		}
		else
		{
			// One timestamp serves CreatedDate, ModifiedDate and sync_date, so they always match
			// for this save.
			String syncDate = Utility.getCurrentSyncDateTime();
			ContentValues contentValues = new ContentValues();
			// The same insert call serves a new row and an edit; an edit passes the existing id.
			contentValues.put("InvoiceEquipmentId", isNew ? String.valueOf(generateUniqueId()) : invoiceEquipId);
			contentValues.put("InvoiceId", invoiceId);
			contentValues.put("ApplianceTypeId", getSelectedKey(spinnerApplianceType));
			contentValues.put("BrandId", getSelectedKey(spinnerBrand));
			contentValues.put("TypeId", getSelectedKey(spinnerType));
			contentValues.put("MFG", getText(edtMfg));
			contentValues.put("Location", getText(edtLocation));
			contentValues.put("FilterType", getText(edtFilterType));
			contentValues.put("ExpiresDate", expires);
			contentValues.put("Size", getText(edtSize));
			contentValues.put("PurchaseDate", purchase);
			contentValues.put("Quantity", getText(edtQuantity));
			contentValues.put("Dealer", getText(edtDealer));
			// Stored through ContentValues as a Boolean, which SQLite keeps as 1 or 0.
			contentValues.put("HasESA", checkHasEsa.isChecked());
			contentValues.put("ESARefNo", getText(edtEsaRefNo));
			contentValues.put("Model", getText(edtModel));
			contentValues.put("Serial", getText(edtSerial));
			contentValues.put("Notes", getText(edtNote));
			// Only a new row is marked IsNew, so the sync sends it as an insert; an edited row
			// keeps its own flags.
			if (isNew)
			{
				contentValues.put("IsNew", true);
				contentValues.put("IsActive", true);
				contentValues.put("IsRemoved", false);
				contentValues.put("IsDeleted", false);
				contentValues.put("CreatedBy", PreferenceData.getUserId());
				contentValues.put("CreatedDate", syncDate);
			}
			contentValues.put("ModifiedBy", PreferenceData.getUserId());
			contentValues.put("ModifiedDate", syncDate);
			// Marks the row as not yet uploaded.
			contentValues.put("is_sync", false);
			contentValues.put("sync_date", syncDate);
			contentValues.put("sync_date_millis", System.currentTimeMillis());
			// insertToInvoiceEquipmentsTable leaves opening the database to its caller.
			QueryDatabase.getInstance().openDb();
			QueryDatabase.getInstance().insertToInvoiceEquipmentsTable(contentValues);
			// Closed right after the insert, matching the openDb above.
			QueryDatabase.getInstance().closeDb();
		}

		// Set on both paths so the parent screen knows the invoice was edited.
		ManageAccountingDetailsFragment.isChanged = true;
		MainFragmentActivity.toast(requireActivity(), isNew ? "Equipment added successfully" : "Equipment updated successfully");
		((MainFragmentActivity) requireActivity()).goBack();
	}

	private boolean validate()
	{
		// Only appliance type and brand are required. A position of 0 or less rejects the
		// placeholder.
		if (spinnerApplianceType.getSelectedPos() <= 0)
		{
			MainFragmentActivity.toast(requireActivity(), "Please select appliance type");
			return false;
		}
		else if (spinnerBrand.getSelectedPos() <= 0)
		{
			MainFragmentActivity.toast(requireActivity(), "Please select brand");
			return false;
		}
		return true;
	}

	/**
	 * A stored "0" is the same as no choice.
	 */
	private String getKey(String key)
	{
		// With a stored ApplianceTypeId of "0" and the spinner on the placeholder, both sides are
		// "", so no change is reported.
		String filtered = Utility.filter(key);
		return filtered.equals("0") ? "" : filtered;
	}

	/**
	 * Compares every field with the equipment loaded; a new equipment counts as changed once
	 * anything is chosen or typed. False on a read-only screen or before the views exist.
	 */
	public boolean isChanged()
	{
		// A read-only screen never reports a change.
		if (!isEditable || edtNote == null)
		{
			return false;
		}
		// A new equipment is compared against an empty ClsEquipment, so any choice or text counts
		// as a change.
		ClsEquipment loaded = clsEquipment != null ? clsEquipment : new ClsEquipment();
		return !getSelectedKey(spinnerApplianceType).equals(getKey(loaded.getApplianceTypeId()))
				|| !getSelectedKey(spinnerBrand).equals(getKey(loaded.getBrandId()))
				|| !getSelectedKey(spinnerType).equals(getKey(loaded.getTypeId()))
				|| !getText(edtMfg).equals(Utility.filter(loaded.getMfg()))
				|| !getText(edtLocation).equals(Utility.filter(loaded.getLocation()))
				|| !getText(edtFilterType).equals(Utility.filter(loaded.getFilterType()))
				|| !expires.equals(Utility.filter(loaded.getExpires()))
				|| !getText(edtSize).equals(Utility.filter(loaded.getSize()))
				|| !purchase.equals(Utility.filter(loaded.getPurchase()))
				|| !getText(edtQuantity).equals(Utility.filter(loaded.getQuantity()))
				|| !getText(edtDealer).equals(Utility.filter(loaded.getDealer()))
				|| checkHasEsa.isChecked() != loaded.isHasESA()
				|| !getText(edtEsaRefNo).equals(Utility.filter(loaded.getEsaRefNo()))
				|| !getText(edtModel).equals(Utility.filter(loaded.getModel()))
				|| !getText(edtSerial).equals(Utility.filter(loaded.getSerial()))
				|| !getText(edtNote).equals(Utility.filter(loaded.getNote()));
	}

	public void setInvoiceId(final String invoiceId)
	{
		this.invoiceId = invoiceId;
	}

	public void setInvoiceEquipId(final String invoiceEquipId)
	{
		this.invoiceEquipId = invoiceEquipId;
	}

	public void setPos(final int pos)
	{
		this.pos = pos;
	}

	public void setEditable(final boolean isEditable)
	{
		this.isEditable = isEditable;
	}
}
