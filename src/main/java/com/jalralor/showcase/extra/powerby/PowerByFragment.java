/*
 * Shows a promotional screen with email and phone buttons over an image that cycles between two
 * promo pictures. onCreateView inflates the layout, wires both buttons, and then calls
 * updateBackground. updateBackground sizes the image from the display metrics, picks a scale type
 * for the orientation and installs the looping animation built by getBackgroundDrawable.
 * Orientation is checked through LandscapeHelper in both methods, so the scale type and the image
 * pair always follow the same orientation.
 */
package com.jalralor.showcase.extra.powerby;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalralor.showcase.R;
import com.jalralor.showcase.utils.LandscapeHelper;

public class PowerByFragment extends Fragment {
    private ImageView imageView;

    public PowerByFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power_by_eshow, container, false);
        // imageView is kept in a field because updateBackground, run later in this method, resizes
        // it and sets its drawable.
        imageView = view.findViewById(R.id.imageView_fragment_power_by_eshow);
        Button email = view.findViewById(R.id.button_email_fragment_power_by_eshow);
        Button phone = view.findViewById(R.id.button_phone_call_fragment_power_by_eshow);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with a chooser lets the user pick any app that handles the send,
                // with the address already filled in.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sales@vendor.example"});
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100000"));
                startActivity(intent);
            }
        });

        updateBackground();
        return view;
    }

    private void updateBackground() {
        DisplayMetrics dm = new DisplayMetrics();
        // Requires the fragment to be attached, because the metrics come from the host activity's
        // default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float d1 = dm.widthPixels;
        float d2 = dm.heightPixels;
        float d = d1 / d1;
        float m = d2 / d2;
        if (m < d)
            d = m;
        int imageWidth = (int) (d1 * d);
        int imageHeight = (int) (d2 * d);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(layoutParams);
        // In landscape the whole image is fitted inside the view. In portrait it is cropped so
        // that it fills the view.
        if(LandscapeHelper.isLandscape(getActivity().getApplicationContext()))
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription("e-show mobile app features overview: multi-event app, View interactive floor plans, real-time sync and push notifications, client and event branding, comprehensive advertising, search exhibitors sessions and speakers, my planner, session rating and evaluation, email speakers and exhibitors, schedule at a glance, social media-twitter, and much much more. For information contact 555 010 0000 or contact@vendor.example visit www.vendor.example");

        // The drawable is only replaced when an animation was built. Otherwise the image set in
        // the layout stays.
        AnimationDrawable drawable = getBackgroundDrawable();
        if (drawable != null)
            imageView.setImageDrawable(drawable);
    }

    /**
     * Decodes the landscape or portrait pair of promo bitmaps and adds them as frames of one
     * animation. In landscape the second image shows first for 8000 ms and then the first for 2500
     * ms. In portrait the first shows for 2500 ms and then the second for 8000 ms. A bitmap that
     * fails to decode is skipped, so the animation can end up with one frame or none.
     */
    private AnimationDrawable getBackgroundDrawable() {
        AnimationDrawable rotateAnimation = new AnimationDrawable();
        Bitmap bmp1 = null;
        Bitmap bmp2 = null;
        if(LandscapeHelper.isLandscape(getActivity().getApplicationContext())) {
            bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.promo_l1);
            bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.promo_l2);
        } else {
            bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.promo_p1);
            bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.promo_p2);
        }
        BitmapDrawable drawable1 = null, drawable2 = null;
        if (bmp1 != null)
            drawable1 = new BitmapDrawable(getResources(), bmp1);
        if (bmp2 != null)
            drawable2 = new BitmapDrawable(getResources(), bmp2);
        if(LandscapeHelper.isLandscape(getActivity().getApplicationContext())) {
            if (drawable2 != null)
                rotateAnimation.addFrame(drawable2, 8000);
            if (drawable1 != null)
                rotateAnimation.addFrame(drawable1, 2500);
        }
        else {
            if (drawable1 != null)
                rotateAnimation.addFrame(drawable1, 2500);
            if (drawable2 != null)
                rotateAnimation.addFrame(drawable2, 8000);
        }
        rotateAnimation.stop();
        // The 1000 ms enter and exit fades cross-fade the frames, and setOneShot(false) makes the
        // cycle repeat without end.
        rotateAnimation.setEnterFadeDuration(1000);
        rotateAnimation.setExitFadeDuration(1000);
        rotateAnimation.setOneShot(false);
        rotateAnimation.start();
        return rotateAnimation;
    }
}
