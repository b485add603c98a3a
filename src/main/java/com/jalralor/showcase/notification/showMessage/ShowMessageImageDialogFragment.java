/*
 * Dialog that shows a full bitmap passed in through newInstance: the Bitmap is stored as a
 * Parcelable in the arguments and set on the ImageView once the view exists, so the fragment must
 * be created through newInstance.
 */
package com.jalralor.showcase.notification.showMessage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralor.showcase.R;

public class ShowMessageImageDialogFragment extends DialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_show_message_photo, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView image = view.findViewById(R.id.showMessageImageDialogImageView);
        image.setImageBitmap((Bitmap) getArguments().getParcelable("showMessageBitmap"));
    }

    public static ShowMessageImageDialogFragment newInstance(Bitmap bitmap){
        Bundle bundle = new Bundle();
        // Bitmap is Parcelable, so it fits in the arguments bundle that the fragment keeps across
        // recreation.
        bundle.putParcelable("showMessageBitmap",bitmap);
        ShowMessageImageDialogFragment fragment = new ShowMessageImageDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
