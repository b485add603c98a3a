package com.jalralor.showcase.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.utils.CircleTransform;
import com.squareup.picasso.Picasso;

/**
 * Description: custom view to display "profile" of a person with a thumbnail photo image view,
 * a textview for name and a textview for time.
 *
 * The data should be set through the XML attributes or through the set_ functions.
 */
public class ShowMessageProfileView extends LinearLayout {
    /**
     * Instance Fields
     */
    private ImageView mProfilePhotoIv;
    private TextView mNameTv;
    private TextView mPostTimeTv;


    /**
     * Constructor
     * @param context
     */
    public ShowMessageProfileView(Context context) {
        // Chains down to the three-argument constructor, which does the setup.
        this(context, null);
    }

    public ShowMessageProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ShowMessageProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(setupAttributes(context,attrs));
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowMessageProfileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(setupAttributes(context, attrs));
    }

    /**
     * Name: setupAttributes
     * @param context
     * @param attrs
     * @return
     */
    private ShowMessageProfileAttributes setupAttributes(Context context, AttributeSet attrs){
        ShowMessageProfileAttributes spa = new ShowMessageProfileAttributes();
        // The values below are read by position in this styleable array: 0 name, 1 photo, 2 post
        // time.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowMessageProfileView);

        try {
            // Get text from attrs
            String nameText = a.getString(0);
            String postTimeText = a.getString(2);

            // Get drawable from attrs
            Drawable profilePhoto = a.getDrawable(1);

            spa.mName = nameText;
            spa.mPostTime = postTimeText;
            spa.mPhoto = profilePhoto;

        } finally{
            // The TypedArray is recycled in finally, so it is returned even if a read throws.
            a.recycle();
        }

        return spa;
    }

    /**
     * Name: init
     * @param attributes
     */
    private void init(ShowMessageProfileAttributes attributes){
        inflate(getContext(), R.layout.custom_showmessage_profile, this);

        //rounded image
        mProfilePhotoIv = findViewById(R.id.customview_showmessageprofile_iv_photo);
        mNameTv = findViewById(R.id.customview_showmessageprofile_tv_name);
        mPostTimeTv = findViewById(R.id.customview_showmessageprofile_tv_time);

        // The photo is applied only when the attribute is given, so the layout's own image
        // otherwise stays.
        if (attributes.mPhoto != null) {
            setProfilePhoto(attributes.mPhoto);
        }

        // A missing attribute yields null, which shows as empty text.
        mNameTv.setText(attributes.mName);
        mPostTimeTv.setText(attributes.mPostTime);

    }

    /**
     * Name: setProfilePhoto
     * @param image
     */
    public void setProfilePhoto(Drawable image){
        mProfilePhotoIv.setImageDrawable(image);
    }

    /**
     * Name: setProfilePhoto
     * @param id
     */
    public void setProfilePhoto(int id){
        // Loads the resource asynchronously, shows a timer icon while loading, and crops the
        // result with CircleTransform.
        Picasso.get()
                .load(id)
                .placeholder(R.drawable.ic_action_image_timer_auto)
                .transform(new CircleTransform())
                .into(mProfilePhotoIv);
    }

    /**
     * Name: setProfilePhoto
     * @param urlStr
     */
    public void setProfilePhoto(String urlStr){
        // Same as the resource overload, but the image is fetched from a URL string.
        Picasso.get()
                .load(urlStr)
                .placeholder(R.drawable.ic_action_image_timer_auto)
                .transform(new CircleTransform())
                .into(mProfilePhotoIv);
    }

    /**
     * Name: setName
     * @param str
     */
    public void setName(String str) {
        mNameTv.setText(str);
    }

    /**
     * Name: getName
     * @return
     */
    public String getName(){
        return mNameTv.getText().toString();
    }

    /**
     * Name: setTime
     * @param str
     */
    public void setTime(String str){
        mPostTimeTv.setText(str);
    }

    /**
     * Name: getTime
     */
    public void getTime(){
        mPostTimeTv.getText().toString();
    }

    /**
     * Holds the attributes from the XML file after parsing which are used for initialization
     */
    private class ShowMessageProfileAttributes{
        Drawable mPhoto;
        String mName;
        String mPostTime;


    } //END INNER CLASS

}
