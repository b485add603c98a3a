/*
 * Shows a zoomable tiled floor map whose booths are tappable regions, and drops a pin on a booth
 * number kept in KeyKeeper. onCreate sets up the themed action bar and a spacer under the
 * transparent status bar, creates the TileView, then calls FloorPlan.initial(). setTileView reads
 * floorPlan's map levels and booth list, so that data must be in place before it runs, and it ends
 * by scrolling to the pin. scrollToPin runs from setTileView, from onResume and after each edit of
 * the booth field: it removes the old marker, finds the stored booth's point through
 * updateScrollPointWith and frames the map there. Tapping a region opens either a HotSpotFragment
 * dialog or an exhibitor detail page found by booth number.
 */
package com.jalralor.showcase.floorplan;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.exhibitor.ExhibitorQuery;
import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.qozix.tileview.TileView;
import com.qozix.tileview.hotspots.HotSpot;

import java.util.List;

public class FloorPlan3Activity extends AppCompatActivity implements TextWatcher {

	/**
	 * Intent boolean extra; when true, onCreate clears the stored pinned booth so the map opens
	 * centred and zoomed out.
	 */
	public static final String NAV = "NAV";

	// Custom action bar
	View customActionBar;
	TextView customActionBarHomeTitle;
	TextView customActionBarEventTitle;
	TextView customActionBarPlannerTitle;
	ImageView customActionBarRightButton;
	ImageView customActionBarBackButton;
	View fakeStatusBar;

	/**
	 * Static, so each onCreate overwrites it with the intent's "FloorPlanTitle" extra, and the
	 * value is shared by every instance.
	 */
	public static  String FloorPlanTitle = "Floor Plan";

	private FloorPlan floorPlan = null;

	private TileView tileView;
	private List<FloorPlanDataSet.Booth> booths;
	EditText editTextBoothPin;
	/**
	 * Tile width and height in pixels, passed unchanged for every detail level.
	 */
	public static final int DEFAULT_TITLE_ZIE = 119;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_floor_plan);

		KeyKeeper kK = KeyKeeper.getInstance(this);
		String appKey = kK.getApplicationKey();
		TrackFunction toSend = new TrackFunction(this,appKey,6);
		toSend.run();


		fakeStatusBar = findViewById(R.id.fake_status_bar);
		customActionBar = findViewById(R.id.view_custom_action_bar);

		// Set custom action bar
		FloorPlanTitle = getFloorTitle();
		customActionBarHomeTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_home);
		customActionBarPlannerTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_planner);
		customActionBarEventTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_event_meeting);
		customActionBarRightButton = customActionBar.findViewById(R.id.right_button_custom_action_bar);


		customActionBarPlannerTitle.setVisibility(View.GONE);
		customActionBarEventTitle.setVisibility(View.GONE);
		customActionBarRightButton.setVisibility(View.GONE);
		customActionBarHomeTitle.setText(FloorPlanTitle);
		customActionBarHomeTitle.setContentDescription("Floor Plan Tab");



		customActionBarBackButton = customActionBar.findViewById(R.id.imageView_backButton_custom_action_bar);
		customActionBarBackButton.setVisibility(View.GONE);

		editTextBoothPin = findViewById(R.id.editTextBoothPin);
		editTextBoothPin.addTextChangedListener(this);

		//To enable changing status bar color.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
			setTranslucentStatusFlag(true);
		}

		// For Android KitKat and up only
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// Lay out the content behind the status bar
			View rootView = getWindow().getDecorView();
			// Content is laid out behind the status bar; fakeStatusBar, sized to the status bar
			// height, fills that strip with the theme colour.
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// clear FLAG_TRANSLUCENT_STATUS flag:
			setTranslucentStatusFlag(false);
			// Colour 0 is fully transparent, so the themed fakeStatusBar shows through.
			Window window = getWindow();
			// finally change the color
			window.setStatusBarColor(0);
		}

		// The height is 0 when the system dimension is not found, which collapses the spacer.
		fakeStatusBar.getLayoutParams().height = getStatusBarHeight();
		fakeStatusBar.requestLayout();


		// Apply color theme
		Theme theme = Theme.getInstance(getApplicationContext());
		fakeStatusBar.setBackgroundColor(theme.getThemeColorTop());
		customActionBar.setBackgroundColor(theme.getThemeColorTop());

		//get the tileview
		RelativeLayout layout = findViewById(R.id.tileview_container);
		tileView = new TileView(this);

		// Clearing must happen before FloorPlan builds the map, because setTileView ends in
		// scrollToPin, which reads the stored booth.
		if(isNavItem()) {
			setPin(this, null);
		}
		layout.addView(tileView);

		// Create floorPlan object and get data to build floor plan
		floorPlan = new FloorPlan(getApplicationContext(), this);
		// FloorPlan receives this activity as well as the application context.
		floorPlan.initial();



	} // onCreate

	void setTileView() {

		// If the tile view is gone then return
		if(tileView == null) return;

		// set size
		tileView.setSize(FloorPlan.MAX_WIDTH, FloorPlan.MAX_HEIGHT);

		// set bitmap provider
		tileView.setBitmapProvider(new NewBitmapProvider(floorPlan));

		// Add detail level
		for(FloorPlan.MapLevel mapLevel: floorPlan.getMapLevelList()) {

			// Each level's tiles are looked up under the floor plan folder prefix followed by that
			// level's file path.
			String tilePrefix = floorPlan.getFloorPlanFolderPrefix() + mapLevel.getFilePath();

			tileView.addDetailLevel( mapLevel.getDetailScale(), tilePrefix, DEFAULT_TITLE_ZIE, DEFAULT_TITLE_ZIE );
		}

		// Add hot spot
		for(final FloorPlanDataSet.Booth booth: floorPlan.getBoothList()) {
			HotSpot hs = new HotSpot();
			// Booth paths are clipped to the first map level's bitmap bounds, so the level list
			// must not be empty whenever any booth exists; a new Region pair is built for each
			// booth.
			Region baseRegion = new Region( 0, 0, (int) floorPlan.getMapLevelList().get(0).getBaseBitmap().getWidth(), (int) floorPlan.getMapLevelList().get(0).getBaseBitmap().getHeight() );
			Region region = new Region();
			region.setPath( booth.getPath(), baseRegion );

			// set tag
			hs.setTag( booth );

			// set hot spot
			hs.set( region );

			// set hot spot listener
			hs.setHotSpotTapListener(new HotSpot.HotSpotTapListener() {
				@Override
				public void onHotSpotTap(HotSpot hotSpot, int x, int y) {

					// Booths that are FloorPlanDataSet.HotSpot open the detail dialog; any other
					// booth opens its exhibitor, if one matches its number.
					if( booth instanceof FloorPlanDataSet.HotSpot ) {
						FloorPlanDataSet.HotSpot hotSpotObject = (FloorPlanDataSet.HotSpot) booth;
						navigateToHotSpotPageWith(FloorPlan3Activity.this, hotSpotObject);
					}else {
						navigateToExhibitorDetailPageWith(booth);
					}


				}
			});

			// Add to the tileView
			tileView.addHotSpot(hs);
		}

		// Keep all booth objects
		booths = floorPlan.getBoothList();

		// Set background color
		tileView.setBackgroundColor( Color.WHITE );

		tileView.setScale(1);
		tileView.setShouldRenderWhilePanning(true);
		// Zoom is clamped between 0 and 6; scrollToPin uses 0.25 and 2.0, both inside that range.
		tileView.setScaleLimits(0,6);
		tileView.setTransitionsEnabled(true);

		// addPin passes no anchors, so these defaults position every pin.
		tileView.setMarkerAnchorPoints(-0.5f, -0.75f);

		scrollToPin();
	}

	@Override
	public void onPause() {
		super.onPause();
		tileView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// tileView is null after onDestroy; resuming also re-frames the pin, since the stored
		// booth may have changed while paused.
		if( tileView != null ) {
			tileView.resume();
			scrollToPin();
		}
	}

	/**
	 * Starts from the map centre and returns it unchanged for empty text, or while booths is still
	 * null before setTileView has run. Otherwise each booth whose number equals the text exactly
	 * and that has a text point gets a pin and moves the scroll point, so with duplicate numbers
	 * the last match wins. Example: a match at text point (400, 300) puts a pin at (410, 255) and
	 * returns (400, 300).
	 */
	public PointF updateScrollPointWith(String text){
		PointF scrollPoint = new PointF(FloorPlan.MAX_WIDTH / 2, FloorPlan.MAX_HEIGHT / 2);
		String booth = text;

		if (TextUtils.isEmpty(booth)) {
			return scrollPoint;
		} else {
			// compare
			if (booths != null) {
				for (FloorPlanDataSet.Booth boothObject : booths) {
					if (!TextUtils.isEmpty(booth)
							&& !TextUtils.isEmpty(boothObject.getBoothNumber())
							&& boothObject.getBoothNumber().equals(booth)
							) {
						if (boothObject.getPointForText() != null) {
							// draw a maker
							addPin(boothObject.getPointForText().x + 10, boothObject.getPointForText().y - 45, -0.9f, -0.9f);
							scrollPoint.set(boothObject.getPointForText().x, boothObject.getPointForText().y);
						}
					}

				} // for loop
			}
		}
		return scrollPoint;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the stored booth here means a pin lasts only while this activity lives; nulling
		// tileView makes frameTo and already posted slides skip their work.
		setPin( this, null );
		tileView.destroy();
		tileView = null;
	}

	/**
	 * The key goes under the same "SELECTED_HOT_SPOT" key that HotSpotFragment reads in
	 * onCreateView.
	 */
	private void navigateToHotSpotPageWith(Activity activity, FloorPlanDataSet.HotSpot booth) {


		// Show the hot spot details in a dialog
		HotSpotFragment dialogFragment = new HotSpotFragment();
		Bundle args = new Bundle();
		args.putString("SELECTED_HOT_SPOT", booth.getBoothKey());

		dialogFragment.setArguments(args);

		// Uses the framework fragment manager, not the support one.
		android.app.FragmentManager fm = activity.getFragmentManager();
		dialogFragment.setArguments(args);
		dialogFragment.show(fm, "Dialog Fragment");



	}

	/**
	 * A booth without a number, or with no exhibitor found, does nothing on tap.
	 */
	private void navigateToExhibitorDetailPageWith(FloorPlanDataSet.Booth  booth) {
		// Check exhibitor

		if (!TextUtils.isEmpty(booth.getBoothNumber())) {
			Exhibitor exhibitor = getExhibitorByBooth(booth.getBoothNumber());

			if (exhibitor != null) {
				exhibitor.openExhibitorDetail(this);
			}
		}
	}

	/**
	 * Reads only the first row the booth-number query returns, filling key, company name and booth
	 * number. Returns null when no row matches or any exception is thrown; the cursor is closed in
	 * every case.
	 */
	Exhibitor getExhibitorByBooth(String boothNumber) {
		Exhibitor exhibitor = new Exhibitor();

		Cursor cursor = null;

		try {
			DatabaseHelper h = DatabaseHelper.getInstance(getApplicationContext());
			cursor = h.db.rawQuery(ExhibitorQuery.findExhibitorsByBoothNumberQuery(getApplicationContext(), boothNumber), null);

			if (cursor.getCount() > 0 && cursor.moveToFirst()) {


				// get exhibitor
				String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
				String companyName = cursor.getString(cursor.getColumnIndex("company_name"));
				String boothNo = cursor.getString(cursor.getColumnIndex("booth_no"));

				exhibitor.setKeyId(key_id);
				exhibitor.setName(companyName);
				exhibitor.setBooth(boothNo);
			} else {
				exhibitor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exhibitor = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return exhibitor;
	}

	// Methods for Tileview
	public void frameTo(final double x, final double y, final float scale) {

		if( tileView == null ) return;

		// The slide runs later on the UI thread, when the view may already be destroyed, hence the
		// second null check.
		tileView.post(new Runnable() {
			@Override
			public void run() {
				if( tileView == null ) return;
				tileView.slideToAndCenterWithScale(x, y, scale);
			}
		});
	}

	private void addPin(double x, double y, float anchorX, float anchorY) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.pin);
		// The fixed id lets scrollToPin find and remove the current pin with findViewById before
		// placing a new one.
		imageView.setId(R.id.markerview_id);

		tileView.addMarker(imageView, x, y, null, null);
	}

	/**
	 * Stores the booth number for scrollToPin to read; null clears it.
	 */
	public static void setPin( Context context, String text ) {
		KeyKeeper kK = KeyKeeper.getInstance(context.getApplicationContext());
		kK.setPinnedBooth(text);

	}
	private String getAssignedBooth() {
		String booth = null;

		// Get pinned booth
		KeyKeeper kK = KeyKeeper.getInstance(getApplicationContext());
		booth = kK.getPinnedBooth();
		return booth;
	}

	private boolean isNavItem() {
		// False when there is no intent or the NAV extra is absent.
		if( getIntent() != null && getIntent().getBooleanExtra( NAV, false ) == true ) return true;
		return false;
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window; does nothing below API 19.
	 */
	private void setTranslucentStatusFlag(boolean on) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		}
	}

	public int getStatusBarHeight() {

		int result = 0;
		// Get the height of the status bar along the options bar
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	public EditText getEditTextBoothPin() {
		return editTextBoothPin;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Each edit re-runs scrollToPin, which reads the booth stored in KeyKeeper, not the field's
	 * text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		scrollToPin();
	}
	private void scrollToPin() {
		if(findViewById(R.id.markerview_id)!=null){
			tileView.removeMarker(findViewById(R.id.markerview_id));
		}
		PointF defaultPointF =  new PointF(FloorPlan.MAX_WIDTH / 2, FloorPlan.MAX_HEIGHT / 2);

		PointF boothPointF = updateScrollPointWith(getAssignedBooth());

		// A point equal to the centre means no booth matched, so the map zooms out to 0.25; a
		// match zooms in to 2.0. A booth whose text point lies exactly at the centre is also
		// treated as no match.
		float scale = boothPointF.equals(defaultPointF) ? 0.25f : 2.00f;

		frameTo(boothPointF.x, boothPointF.y, scale);

	}

	/**
	 * Returns null when the intent has no "FloorPlanTitle" extra; the fallback is reached only
	 * when there is no intent.
	 */
	private String getFloorTitle() {
		if (getIntent() != null) {
			return getIntent().getStringExtra("FloorPlanTitle");
		}
		return "Floor Plan";
	}

}
