/*
 * Lists the documents stored for one job and lets the user add a new one from the camera or the
 * gallery. setAdapter loads that job's rows from QueryDatabase into a DocumentAdapter, and update
 * repeats this so DocumentDialogFragment can refresh the list after a save. Tapping a row opens an
 * existing image file in ImageViewFragment and hands anything else to an ACTION_VIEW intent. The
 * camera button offers Camera or Gallery and requests the needed permissions through
 * RequestPermission; the chosen picker passes a file path to onImageSelected, which opens
 * DocumentDialogFragment to take a description.
 */
package com.app.scc.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.adapter.DocumentAdapter;
import com.app.scc.cache.ImageLoader;
import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.model.ClsDocument;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.CameraImageHandler;
import com.app.scc.utility.ImageFilePath;
import com.app.scc.utility.ProgressDialogUtility;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the documents of a job and adds new ones from camera or gallery.
 */
public class DocumentFragment extends Fragment
        implements AdapterView.OnItemClickListener, DatabaseTables, View.OnClickListener, OnRequestPermission {

    private static final String TAG = "DocumentFragment";
    private ListView listEquipment;
    private DocumentAdapter equipmentAdapter;
    private ImageButton imgCamera;

    /**
     * Only setJobId assigns this, and nothing here writes it to arguments or saved state, so it
     * must be set on each new instance before setAdapter runs its query.
     */
    private String jobId;
    /**
     * Holds the most recent permission request so onRequestPermissionsResult can forward the
     * result to it; each choice in the dialog replaces it with a new one.
     */
    private RequestPermission requestPermission;

    /**
     * Two distinct codes let the grant and deny callbacks tell a camera request from a gallery
     * request.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 1001;
    private static final int GALLERY_REQUEST_PERMISSION = 1002;

    public DocumentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listEquipment = view.findViewById(R.id.listEquipment);
        TextView textView = view.findViewById(R.id.txtNoItem);
        // With an empty adapter the ListView hides itself and shows txtNoItem instead.
        listEquipment.setEmptyView(textView);
        listEquipment.setOnItemClickListener(this);
        imgCamera = view.findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so listEquipment is already bound when the
        // adapter is attached.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("Document");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }

    private void setAdapter() {
        // The adapter is created once and reused; each call replaces its list with a fresh query
        // and binds it to the ListView again, which is how update refreshes the rows.
        if (equipmentAdapter == null)
            equipmentAdapter = new DocumentAdapter(requireActivity());

        equipmentAdapter.setList(getDataFromDatabase());
        listEquipment.setAdapter(equipmentAdapter);
    }

    private ArrayList<ClsDocument> getDataFromDatabase() {
        return QueryDatabase.getInstance().getDocumentData(jobId);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        if (equipmentAdapter == null)
            return;

        // The stored document value goes through Utility.filter first, and the result is used both
        // as a local file path and, in the else branch, as the intent URI.
        String path = Utility.filter(equipmentAdapter.getList().get(pos).getDocument());
        File file = new File(path);

        // A row opens in-app only when the file exists locally and its extension maps to an image
        // MIME type; for example "photo.JPG" gives "jpg" after lower-casing and then "image/jpeg".
        if (file.exists() && isImage(file)) {
            ImageViewFragment imageViewFragment = new ImageViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("link", path);
            imageViewFragment.setArguments(bundle);

            ((MainFragmentActivity) requireActivity()).switchFragment(imageViewFragment, "ImageViewFragment", true);
        } else {
            // will open any document type except image
            Intent docIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent; that is caught and turned into a toast.
            try {
                requireContext().startActivity(docIntent);
            } catch (ActivityNotFoundException e) {
                Utility.toast(requireActivity(), "No application found to open this document");
            }
        }
    }

    private boolean isImage(File file) {
        String type = getMimeType(file);
        // A null type, returned for an unknown or empty extension, counts as not an image.
        return type != null && type.startsWith("image/");
    }

    private String getMimeType(File file) {
        // toURI gives a "file:" URL that getFileExtensionFromUrl can parse; when no extension is
        // found it returns an empty string, for which no MIME type is found.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
        return type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCamera:
                openChoiceDialog();
                break;
        }
    }

    /**
     * Asks for confirmation; on button value 1 it downloads the link on a background thread with a
     * progress dialog showing, then opens the local file from ImageLoader.getFileFromUrl if that
     * file exists.
     */
    private void showDownloadDialog(String link) {
        ProgressDialogUtility.showAlertWithClickEvent(requireActivity(), R.string.alert_document,
                R.string.alert_doc_message, false, true,
                new ProgressDialogUtility.OnDialogButtonClick() {
                    @Override
                    public void onDialogButtonClick(int whichButtonClick) {
                        // Only the value 1 from the dialog callback starts the download; any other
                        // value does nothing.
                        if (whichButtonClick == 1) {
                            new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    return ImageLoader.downloadDocument(link);
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // onPreExecute runs on the UI thread before doInBackground
                                    // starts, so the progress dialog is showing for the whole
                                    // download.
                                    ProgressDialogUtility.show(requireActivity(), null, false);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    // Whether anything opens depends on the local file existing
                                    // after the download, checked here on the UI thread.
                                    ProgressDialogUtility.dismiss();
                                    File file = ImageLoader.getFileFromUrl(link);
                                    if (file != null && file.exists())
                                        ImageFilePath.openImage(requireActivity(), file.getAbsolutePath());
                                }
                            }.execute();
                        }
                    }
                }, R.string.ok, R.string.cancel);
    }

    private void openChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Choose action");
        // The listener's index follows the array order: 0 is Camera, 1 is Gallery.
        builder.setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);
                    // WRITE_EXTERNAL_STORAGE is added to the camera request only below API 29, so
                    // on 29 and later CAMERA is the only permission requested.
                    if (Build.VERSION.SDK_INT < 29)
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The request code passed here is the one matched in onPermissionGrantedClick
                    // and onPermissionDeniedClick.
                    requestPermission = new RequestPermission(requireActivity(), DocumentFragment.this, permissions, CAMERA_REQUEST_PERMISSION);
                    requestPermission.requestPermission();
                } else {
                    if (Build.VERSION.SDK_INT >= 32) {
                        // from API 32 the gallery is opened without a storage permission request
                        choosePictureFromGallery();
                    } else {
                        // Below API 32 READ_EXTERNAL_STORAGE is requested first, and the picker is
                        // opened from onPermissionGrantedClick.
                        List<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        requestPermission = new RequestPermission(requireActivity(), DocumentFragment.this, permissions, GALLERY_REQUEST_PERMISSION);
                        requestPermission.requestPermission();
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Will show gallery of device
     */
    private void choosePictureFromGallery() {
        // The method reference sends the chosen file path to onImageSelected.
        CameraImageHandler.choosePicture(requireActivity(), this::onImageSelected);
    }


    /**
     * Will open camera in app
     */
    private void takePictureFromCamera() {
        CameraImageHandler.takePicture(requireActivity(), this::onImageSelected);
    }

    public void onImageSelected(String filePath) {
        // A null path opens no dialog, so cancelling a picker leaves the list unchanged.
        if (filePath != null) {
            // Passing this fragment's jobId ties the saved row to the job being listed.
            DocumentDialogFragment dialog = DocumentDialogFragment.newInstance(jobId, filePath);
            ((MainFragmentActivity) requireActivity()).showDialog(dialog);
        }

    }

    /**
     * Public so DocumentDialogFragment can call it after inserting a row; it re-queries the
     * database and rebinds the list.
     */
    public void update() {
        setAdapter();
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                takePictureFromCamera();
                break;

            case GALLERY_REQUEST_PERMISSION:
                choosePictureFromGallery();
                break;
        }
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                Utility.toast(requireActivity(), getResources().getString(R.string.permission_denied_camera));
                break;

            case GALLERY_REQUEST_PERMISSION:
                Utility.toast(requireActivity(), getResources().getString(R.string.permission_denied_gallery));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only if a request was made from this fragment; before any choice
        // requestPermission is null.
        if (requestPermission != null)
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
