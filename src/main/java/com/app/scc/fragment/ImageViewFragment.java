/*
 * Shows a single image taken from the "link" argument. A link starting with "http" is loaded from
 * the network through ImageLoader, and any other value is read as a file path on the device. The
 * image view is set up in onViewCreated and filled in onActivityCreated.
 */
package com.app.scc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.scc.MainFragmentActivity;
import com.app.scc.R;
import com.app.scc.cache.ImageLoader;
import com.app.scc.cache.RoundedImageBuilder;
import com.app.scc.ui.ImageViewProgress;

import java.io.File;

public class ImageViewFragment extends Fragment {

    private static final String TAG = "ImageViewFragment";

    private ImageViewProgress img;
    /**
     * Must be supplied through the "link" argument, because onActivityCreated calls startsWith on
     * it without a null check.
     */
    private String link;

    public ImageViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            link = getArguments().getString("link");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the same view passed in here, since onCreateView has already returned
        // it.
        img = getView().findViewById(R.id.img);
        // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio.
        img.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageLoader loader = new ImageLoader(requireActivity());
        if (link.startsWith("http")) {
            // Both branches use the bg_trans placeholder and a NONE rounding type with radius 0,
            // so the image is shown without rounded corners.
            loader.displayImageFromUrl(link, img, R.drawable.bg_trans, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0), 512);
        } else {
            loader.displayImageFromSdPath(new File(link), img, R.drawable.bg_trans, new RoundedImageBuilder(RoundedImageBuilder.RoundImageTypeEnum.NONE, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity) requireActivity()).setHeaderTitle("View Document");
        ((MainFragmentActivity) requireActivity()).setNavMenu(false);
    }
}
