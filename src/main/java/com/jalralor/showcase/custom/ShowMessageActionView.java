/*
 * Compound view that pairs an icon with a numeric count, where the icon switches between an active
 * and an inactive drawable. XML attributes are read first, then the layout is inflated and the
 * count and icon are applied. A tap runs the ordinary click listener, or, when click toggle is on
 * and a toggle listener is set, flips the active state and reports the new state. The active flag
 * and the toggle mode are saved across state changes, and the count is stored only as the text of
 * its text view.
 */
package com.jalralor.showcase.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.squareup.picasso.Picasso;

public class ShowMessageActionView extends LinearLayout {
    /**
     * Instance Fields
     */
    private ImageView mIcon;
    private TextView mCountTv;

    /**
     * Read from XML in setupAttributes; either one is null when its attribute is absent.
     */
    private Drawable mActiveIcon;
    private Drawable mInactiveIcon;
    private boolean mClickToggleEnable = false;
    private boolean mActive = false;
    private OnClickToggleListener mOnClickToggleListener;


    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ShowMessageActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupAttributes runs before init, so the drawables and mActive are already set when init
        // draws the icon.
        init(setupAttributes(context, attrs));
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowMessageActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(setupAttributes(context, attrs));
    }

    /**
     * Constructor
     * @param context
     */
    public ShowMessageActionView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public ShowMessageActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Name: setupAttributes
     * @param context
     * @param attrs
     * @return
     */
    private ShowMessageActionAttributes setupAttributes(Context context, AttributeSet attrs) {
        ShowMessageActionAttributes attributes = new ShowMessageActionAttributes();

        // Values are read by position in this styleable array: 0 is the active flag, 1 the active
        // icon, 2 the count and 3 the inactive icon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowMessageActionView);

        try {
            // Number count attr
            int count = a.getInt(2, 0);

            // Icon attr
            mActiveIcon = a.getDrawable(1);
            mInactiveIcon = a.getDrawable(3);
            mActive = a.getBoolean(0, false);

            attributes.mCount = count;
        } finally {
            // Recycled in finally so the typed array is released even if reading throws.
            a.recycle();
        }

        return attributes;
    }

    /**
     * Name: init
     * @param attributes
     */
    private void init(ShowMessageActionAttributes attributes) {
        inflate(getContext(), R.layout.custom_showmessage_action, this);

        // So that can restore state when rotate
        setSaveEnabled(true);

        mCountTv = findViewById(R.id.customview_showmessageaction_tv_count);

        // Icon setting
        mIcon = findViewById(R.id.customview_showmessageaction_iv_icon);

        setCountValue(attributes.mCount);
        setIconBasedOnActive(mActive);

        Log.d("init", "init called");
    }

    /**
     * Name: getCountValue
     * @return
     */
    public int getCountValue(){

        String count = mCountTv.getText().toString();

        // isDigitsOnly rejects a minus sign, so negative text reads as 0. For example,
        // decrementCount from 0 shows -1, and a following incrementCount reads 0 and shows 1.
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            return Integer.parseInt(count);

        } else {
            return 0;
        }

    }

    /**
     * Name: setCountValue
     * @param count
     */
    public void setCountValue(int count){

        String countStr = String.valueOf(count);

        mCountTv.setText(countStr);

    }

    /**
     * Name: incrementCount
     */
    public void incrementCount(){
        // At Integer.MAX_VALUE the sum wraps to a negative value, which the next read treats as 0.
        setCountValue(getCountValue() + 1);
    }

    /**
     * Name: decrementCount
     */
    public void decrementCount(){
        // Repeated calls from 0 keep showing -1, because each read of "-1" returns 0.
        setCountValue(getCountValue() - 1);
    }

    /**
     * Name: setIcon
     * @param drawable
     */
    public void setIcon(Drawable drawable){

        // A null drawable falls back to the placeholder instead of clearing the image.
        if (drawable == null){
            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.image_placeholder);
            mIcon.setImageDrawable(d);
            return;
        }

        mIcon.setImageDrawable(drawable);
    }

    /**
     * Name: setIcon
     * @param drawableId
     */
    public void setIcon(int drawableId){
        // Picasso loads the resource asynchronously and shows the placeholder both while loading
        // and on failure.
        Picasso.get()
                .load(drawableId)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .into(mIcon);
    }

    /**
     * Name: setActive
     * @param b
     */
    public void setActive(boolean b){
        mActive = b;
        setIconBasedOnActive(b);
    }

    /**
     * Name: enableClickToggle
     * @param b
     */
    public void enableClickToggle(boolean b){
        // Changes only how performClick behaves; the current active state stays as it is.
        mClickToggleEnable = b;
    }

    /**
     * Name: setOnClickListener
     * @param l
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l){
        // The listener set here runs only while click toggle is disabled, because in toggle mode
        // performClick never calls super.
        super.setOnClickListener(l);
    }

    /**
     * Name: setOnClickToggleListener
     * @param listener
     */
    public void setOnClickToggleListener(OnClickToggleListener listener){
        mOnClickToggleListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e){
        // The click fires on touch down, not on release. Returning true for every other action
        // keeps the rest of the gesture with this view.
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            return performClick();
        }

        return true;
    }

    /**
     * Name: performClick
     * @return
     */
    @Override
    public boolean performClick(){

        if (mClickToggleEnable){
            if (mOnClickToggleListener != null){

                performToggle();

                return true;
            }

            // In toggle mode with no toggle listener, the click is swallowed: neither the toggle
            // nor the ordinary click listener runs.
            return false;

        } else{
            return super.performClick();
        }
    }

    /**
     * Name: performToggle
     */
    public void performToggle(){
        // Needs a toggle listener to be set, since a callback is called on it without a null
        // check. A flip from false to true calls onClicked, and a flip from true to false calls
        // onUnclicked.
        mActive = !mActive;
        setIconBasedOnActive(mActive);

        if (mActive){
            mOnClickToggleListener.onClicked();

        } else{
            mOnClickToggleListener.onUnclicked();
        }
    }

    /**
     * Name: setIconBasedOnActive
     * @param b
     */
    private void setIconBasedOnActive(boolean b){
        // An active view with no active drawable keeps its current icon, while an inactive view
        // with a null inactive drawable gets the placeholder through setIcon.
        if (b && mActiveIcon != null){
            setIcon(mActiveIcon);

        } else if (!b && mIcon != null){
            setIcon(mInactiveIcon);
        }
    }

    // So can restore state
    @Nullable
    @Override
    public Parcelable onSaveInstanceState(){
        Bundle bundle = new Bundle();
        // The parent state is nested under its own key so onRestoreInstanceState can hand it back
        // to super.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("clickToggleEnable", this.mClickToggleEnable);
        bundle.putBoolean("active", this.mActive);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state){
        if (state instanceof Bundle){
            Bundle bundle = (Bundle) state;
            mClickToggleEnable = bundle.getBoolean("clickToggleEnable");
            mActive = bundle.getBoolean("active");
            setIconBasedOnActive(mActive);
            // Unwrapping is needed because View rejects a restore state that is not an
            // AbsSavedState, so passing the Bundle itself to super would throw.
            state = bundle.getParcelable("instanceState");
        }

        // super receives the state saved by the parent class. Restoring redraws the icon for the
        // restored mActive.
        super.onRestoreInstanceState(state);
    }

    /**
     * Holds the attributes from the XML file after parsing which are used for initialization
     */
    private class ShowMessageActionAttributes {
        int mCount;

        /**
         * Constructor
         */
        ShowMessageActionAttributes(){
            mCount = 0;
        }

        /**
         * Constructor
         * @param count
         */
        ShowMessageActionAttributes(int count){
            mCount = count;
        }
    }

    /**
     * Callbacks for toggling the active state by clicking.
     */
    public interface OnClickToggleListener{
        /**
         * Called after a toggle into the active state; onUnclicked is called after a toggle back
         * out of it.
         */
        public void onClicked();

        public void onUnclicked();
    }

}
