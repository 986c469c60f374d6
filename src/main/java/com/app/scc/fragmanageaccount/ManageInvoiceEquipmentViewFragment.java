/*
 * Shows one stored invoice equipment record as a read-only form. onCreate builds the three picker
 * lists, each with a "Select" entry keyed "0" at index 0. onViewCreated binds the views and gives
 * those lists to the spinners. onActivityCreated then disables every input and fills the form from
 * the database row found by invoiceEquipId, so that id must be set through its setter before that
 * callback runs. The attachment image loads from a URL or from a local file path.
 */
package com.app.scc.fragmanageaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.cache.RoundedImageBuilder;
import com.app.scc.database.QueryDatabase;
import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.model.ClsInvoiceEquipment;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.ui.CustomSpinner;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class ManageInvoiceEquipmentViewFragment extends Fragment
{
	private final static String TAG = ManageInvoiceEquipmentViewFragment.class.getSimpleName();

	/**
	 * Final, so onCreate clears and refills it in place; the other two lists are replaced by fresh
	 * query results.
	 */
	private final ArrayList<ClsKeyValue> listEqpType = new ArrayList<>();
	private ArrayList<ClsKeyValue> listApplianceType = new ArrayList<>();
	private ArrayList<ClsKeyValue> listBrand = new ArrayList<>();

	private LinearLayout linearImage, linearESA;
	private EditText edtMfg, edtLocation, edtFilterType, edtSize, edtQuantity, edtDealer, edtEsaRefNo, edtModel, edtNote, edtSerial;
	private TextView txtExpires, txtPurchase, txtHintImageChange, txtAttachmentName;
	private CheckBox checkHasEsa;
	private ImageViewProgress imgDisplay;
	private CustomSpinner spinnerApplianceType, spinnerBrand, spinnerType;
	private ImageLoader imageLoader;

	private String invoiceEquipId;
	private String jobId;
	private String invoiceId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		imageLoader = new ImageLoader(requireActivity());
		listEqpType.clear();
		// The "Select" row is inserted after the real types, so every real entry sits one position
		// later than in the source list.
		listEqpType.addAll(MyEnum.getEqpTypeList());
		listEqpType.add(0, new ClsKeyValue("0", "Select"));
		// The placeholder is inserted into the list the query returned, not into a copy made here.
		listApplianceType = QueryDatabase.getInstance().getAppliancesList();
		listApplianceType.add(0, new ClsKeyValue("0", "Select"));
		listBrand = QueryDatabase.getInstance().getBrandList();
		listBrand.add(0, new ClsKeyValue("0", "Select"));

		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_mng_eqp_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		spinnerApplianceType = view.findViewById(R.id.spinnerApplianceType);// this spinner is for appliance type list
		spinnerBrand = view.findViewById(R.id.spinnerBrand);// this spinner is for brand list
		spinnerType = view.findViewById(R.id.spinnerType);// this spinner is for equipment type list

		spinnerApplianceType.setViewOnly();
		spinnerBrand.setViewOnly();
		spinnerType.setViewOnly();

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
		// Hidden by default; setData shows it only when the record has ESA.
		linearESA.setVisibility(View.GONE);
		linearImage = view.findViewById(R.id.linearImage);
		txtAttachmentName = view.findViewById(R.id.txtAttachmentName);
		txtHintImageChange = view.findViewById(R.id.txtHintImageChange);
		// Nothing in this fragment makes the hint visible again.
		txtHintImageChange.setVisibility(View.GONE);
		imgDisplay = view.findViewById(R.id.imgDisplay);
		// This placeholder stays when the record has no attachment URL, and it is also the
		// fallback image passed to the loader.
		imgDisplay.setImageResource(R.drawable.ic_gallery_default);
		imgDisplay.showImage(true);
		imgDisplay.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

		// The selection callbacks do nothing because the spinners only display stored values.
		spinnerType.setOnItemSelected(new OnItemSelected()
		{
			@Override
			public void onItemSelected(Object itemObject)
			{
			}
		});
		// The default selection set here is replaced in setData by the record's stored keys.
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
		// Inputs are disabled before they are filled, so the form is read-only when it appears.
		// This callback runs after onViewCreated, so every view field is already bound.
		setEnabled(false);
		setData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainFragmentActivity) requireActivity()).setHeaderTitle("Manage Equipment");
		((MainFragmentActivity) requireActivity()).setNavMenu(false);
	}

	private void setData()
	{
		// When no row matches the id, the form keeps the defaults set in onViewCreated.
		ClsInvoiceEquipment objData = QueryDatabase.getInstance().getInvoiceEquipmentDetailsData(invoiceEquipId);
		if (objData != null)
		{
			// Each spinner first takes the stored key and then applies the selection that matches
			// it.
			spinnerType.setSelectedKey(objData.getTypeId());
			spinnerType.setSelection();

			spinnerApplianceType.setSelectedKey(objData.getApplianceTypeId());
			spinnerApplianceType.setSelection();

			spinnerBrand.setSelectedKey(objData.getBrandId());
			spinnerBrand.setSelection();

			edtLocation.setText(objData.getLocation());
			edtFilterType.setText(objData.getFilterType());
			edtSize.setText(objData.getSize());
			edtQuantity.setText(objData.getQuantity());
			edtDealer.setText(objData.getDealer());

			edtModel.setText(objData.getModel());
			edtNote.setText(objData.getNote());
			edtMfg.setText(objData.getMfg());
			edtSerial.setText(objData.getSerial());

			checkHasEsa.setChecked(objData.isHasESA());
			// The checkbox and the section's visibility follow the same flag, but the reference
			// number is filled in either way.
			if (objData.isHasESA())
				linearESA.setVisibility(View.VISIBLE);
			else
				linearESA.setVisibility(View.GONE);

			edtEsaRefNo.setText(objData.getEsaRefNo());

			// Both dates are reformatted from the stored ISO-like timestamp pattern to a day,
			// short month name and year display.
			txtExpires.setText(Utility.convertDateToFormat(objData.getExpires(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false));
			txtPurchase.setText(Utility.convertDateToFormat(objData.getPurchase(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", false));

			setImageName(objData.getAttachment());

			String imageUrl = Utility.filter(objData.getAttachmentUrl());
			// An empty filtered URL means there is no attachment, so the placeholder image stays.
			if (imageUrl.length() != 0)
			{
				// The "http" prefix matches both http and https; any other value is treated as a
				// file path on the device.
				if (imageUrl.startsWith("http"))
				{
					imageLoader.displayImageFromUrl(imageUrl, imgDisplay, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0), 0);
				}
				else
				{
					imageLoader.displayImageFromSdPath(new File(imageUrl), imgDisplay, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0));
				}
			}
		}
	}

	private void setImageName(String attachmentName)
	{
		// The null check avoids a crash if this runs before onViewCreated has bound the view.
		if (txtAttachmentName != null)
		{
			txtAttachmentName.setText(Utility.filter(attachmentName));
		}
	}

	/**
	 * Applies one flag to every input, including the image container, so the form is either wholly
	 * editable or wholly read-only.
	 */
	private void setEnabled(boolean isEnable)
	{
		spinnerApplianceType.setEnabled(isEnable);
		edtMfg.setEnabled(isEnable);
		spinnerBrand.setEnabled(isEnable);
		edtLocation.setEnabled(isEnable);
		spinnerType.setEnabled(isEnable);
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
		linearImage.setEnabled(isEnable);
	}

	/**
	 * The job and invoice ids are only stored and returned here; this fragment's own code never
	 * reads them.
	 */
	public String getInvoiceId()
	{
		return invoiceId;
	}

	public void setInvoiceId(final String invoiceId)
	{
		this.invoiceId = invoiceId;
	}

	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(final String jobId)
	{
		this.jobId = jobId;
	}

	public String getInvoiceEquipId()
	{
		return invoiceEquipId;
	}

	/**
	 * Must be called before onActivityCreated, because setData reads this id to load the record.
	 */
	public void setInvoiceEquipId(final String invoiceEquipId)
	{
		this.invoiceEquipId = invoiceEquipId;
	}
}
