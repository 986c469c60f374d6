/*
 * Reads the current user's details once per view from QueryDatabase, keyed by the user id kept in
 * PreferenceData. A photo change runs in three steps. First the choice dialog, then a permission
 * request whose answer is forwarded from onRequestPermissionsResult to RequestPermission and comes
 * back as a granted or denied callback with its request code. Last comes CameraImageHandler, which
 * hands the file path to onImageSelected. The request code is the only state linking the dialog
 * choice to what happens after the grant.
 */
package com.app.scc.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.cache.RoundedImageBuilder;
import com.app.scc.database.QueryDatabase;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.ui.permission.OnRequestPermission;
import com.app.scc.ui.permission.RequestPermission;
import com.app.scc.utility.CameraImageHandler;
import com.app.scc.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The technician's profile from the Users table: name, email, phone and photo. A new photo is
 * taken or picked through CameraImageHandler (its result comes back through
 * MainFragmentActivity.onActivityResult), stored as the user's ProfilePicture and shown in the
 * drawer too. Change password opens ChangePasswordFragment.
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener, OnRequestPermission {

    private static final String TAG = "MyAccountFragment";
    /**
     * The request codes tell the permission callbacks which action was chosen in the dialog, so
     * the two values must differ for the grant and deny switches to tell camera from gallery.
     */
    private static final int CAMERA_REQUEST_PERMISSION = 1001;
    private static final int GALLERY_REQUEST_PERMISSION = 1002;

    private ImageViewProgress imgProfile;
    private TextView txtName, txtEmail, txtPhone;
    private Button btnChangePhoto, btnChangePassword;

    private ImageLoader imageLoader;
    /**
     * Holds the latest permission request so the system's answer can be forwarded to it; null
     * until a camera or gallery choice first needs a request.
     */
    private RequestPermission requestPermission;

    public MyAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is built once per fragment instance, before any view exists, and every
        // setProfileImage call reuses it.
        imageLoader = new ImageLoader(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgProfile = view.findViewById(R.id.imgProfile);
        txtName = view.findViewById(R.id.txtName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        btnChangePhoto = view.findViewById(R.id.btnChangePhoto);
        btnChangePassword = view.findViewById(R.id.btnChangePassword);

        imgProfile.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        btnChangePhoto.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from ChangePasswordFragment, which hides the header, shows it again.
        ((MainFragmentActivity) requireActivity()).showHideHeaderView(true);
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("My Account");
        ((MainFragmentActivity) requireActivity()).setNavMenu(true);
    }

    private void setData() {
        String userId = PreferenceData.getUserId();
        txtName.setText(Utility.filter(QueryDatabase.getInstance().getNameFromUser(userId)));
        // getEmailAndPassword returns an array whose index 0 is the email; the new appointment
        // screen reads index 1 as the password.
        txtEmail.setText(Utility.filter(QueryDatabase.getInstance().getEmailAndPassword(userId)[0]));
        txtPhone.setText(QueryDatabase.getInstance().getPhoneFromUser(userId));
        setProfileImage(Utility.filter(QueryDatabase.getInstance().getProfilePictureFromUser(userId)));
    }

    /**
     * The server gives the photo as a URL; a photo chosen here is a local file path.
     */
    private void setProfileImage(String picture) {
        // Order matters: a URL is caught first, so both http and https addresses load over the
        // network. Any other non-empty text is taken as a file path, and an empty string, which
        // Utility.filter gives for null, shows the default drawable without the loader. The
        // argument must not be null.
        if (picture.startsWith("http")) {
            imageLoader.displayImageFromUrl(picture, imgProfile, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.TYPE_ROUND, 0), 0);
        } else if (picture.length() != 0) {
            imageLoader.displayImageFromSdPath(new File(picture), imgProfile, R.drawable.ic_gallery_default, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.TYPE_ROUND, 0));
        } else {
            imgProfile.setImageResource(R.drawable.ic_gallery_default);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnChangePhoto) {
            openChoiceDialog();
        } else if (id == R.id.btnChangePassword) {
            ((MainFragmentActivity) requireActivity()).switchToChangePassword();
        }
    }

    private void openChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Choose action");
        builder.setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is Camera and 1 is Gallery, in the order of the items array.
                if (which == 0) {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);
                    // Below API 29 the camera path also asks for write access to external storage;
                    // from 29 on, only the camera permission is requested.
                    if (Build.VERSION.SDK_INT < 29)
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // A new request replaces any earlier one, so only the latest choice receives
                    // the forwarded result.
                    requestPermission = new RequestPermission(requireActivity(), MyAccountFragment.this, permissions, CAMERA_REQUEST_PERMISSION);
                    requestPermission.requestPermission();
                } else {
                    if (Build.VERSION.SDK_INT >= 32) {
                        // from API 32 the gallery is opened without a storage permission request
                        CameraImageHandler.choosePicture(requireActivity(), MyAccountFragment.this::onImageSelected);
                    } else {
                        List<String> permissions = new ArrayList<>();
                        // Below API 32 the gallery needs read access to external storage before it
                        // opens.
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        requestPermission = new RequestPermission(requireActivity(), MyAccountFragment.this, permissions, GALLERY_REQUEST_PERMISSION);
                        requestPermission.requestPermission();
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Stores the new photo as the user's ProfilePicture and refreshes this screen and the drawer.
     * A null path means nothing was taken or picked.
     */
    public void onImageSelected(String filePath) {
        if (filePath == null) {
            return;
        }
        Utility.log(TAG, "Profile picture: " + filePath);
        // Only UserId and ProfilePicture go into the values, so the write carries the new path for
        // the current user.
        ContentValues values = new ContentValues();
        values.put("UserId", PreferenceData.getUserId());
        values.put("ProfilePicture", filePath);
        // insertToUserTable updates the user's row and leaves opening the database to its caller.
        QueryDatabase.getInstance().openDb();
        QueryDatabase.getInstance().insertToUserTable(values);
        QueryDatabase.getInstance().closeDb();

        // The database write happens even if the fragment was detached while the camera or gallery
        // was open. The view, the drawer and the toast are updated only while it is still added,
        // since requireActivity would throw otherwise.
        if (isAdded()) {
            setProfileImage(filePath);
            ((MainFragmentActivity) requireActivity()).updateProfileImage();
            MainFragmentActivity.toast(requireActivity(), "Profile photo updated successfully");
        }
    }

    @Override
    public void onPermissionGrantedClick(int requestCode) {
        // Any other request code is ignored; both paths pass onImageSelected as the callback for
        // the file path.
        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSION:
                CameraImageHandler.takePicture(requireActivity(), this::onImageSelected);
                break;

            case GALLERY_REQUEST_PERMISSION:
                CameraImageHandler.choosePicture(requireActivity(), this::onImageSelected);
                break;
        }
    }

    @Override
    public void onPermissionDeniedClick(int requestCode) {
        // A denial only shows a toast; choosing the action again makes a new request.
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
        // The null check covers a result that arrives before any choice in this instance has built
        // a request.
        if (requestPermission != null)
            requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
