/*
 * Hosts the app's main screen: a themed custom action bar and status-bar strip above, a bottom
 * navigation bar below, and four tabs whose fragment containers are managed by a
 * BottomNavigationFragmentController. onCreate builds the views, applies Theme colors, registers
 * one BottomNavigation per tab and then selects the home tab, which runs the item listener for the
 * first time. The listener switches tabs and keeps the title, back arrow and filter button in step
 * with the left container's fragment. It hands the floor plan tab to FloorPlan3Activity instead.
 * Fragments call back into the public methods to set titles, toggle buttons, register filter
 * configs and start a sync, and onDestroy detaches the database and closes open dialogs.
 */
package com.jalralor.showcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.db.download.MultiSyncTask;
import com.jalralor.showcase.events.EventListFragment;
import com.jalralor.showcase.events.ShowSelectionController;
import com.jalralor.showcase.exhibitor.ExhibitorListFragment;
import com.jalralor.showcase.exhibitor.exhibitorFilter.ExhibitorFilterConfig;
import com.jalralor.showcase.floorplan.FloorPlan;
import com.jalralor.showcase.floorplan.FloorPlan3Activity;
import com.jalralor.showcase.obj.HomeItem;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.planner.PlannerHomeFragment;
import com.jalralor.showcase.planner.PlannerLoginFragment;
import com.jalralor.showcase.sessions.SessionListFragment;
import com.jalralor.showcase.sessions.sessionFilter.SessionFilterConfig;
import com.jalralor.showcase.utils.AccessibilityUtils;
import com.jalralor.showcase.utils.FloorPlanDisplayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MainActivity extends AppCompatActivity {
    /**
     * Built once in onCreate by createLoginRequiredAlertDialog and shown only through
     * displayLoggedInWarning; onDestroy dismisses it if it is still showing.
     */
    private AlertDialog loginRequiredAlert = null;

    /**
     * A plain view at the top whose height is set to the system status bar height, so that with
     * the layout-fullscreen flags the theme's top color shows behind the status bar.
     */
    private View fakeStatusBar;
    private View customActionBar;
    private TextView customActionBarHomeTitle;
    private TextView customActionBarPlannerTitle;
    private TextView customActionBarEventTitle;
    private ImageView customActionBarRightButton;
    private ImageView customActionBarBackButton;
    private BottomNavigationView bottomNavigationView;

    /**
     * Holds one BottomNavigation per tab, in the order home, floor plan, planner, meeting. Every
     * tab switch, back press and getCurrentVisibleFragment call goes through it, so it must be
     * filled before the first setSelectedItemId call.
     */
    private BottomNavigationFragmentController bottomNavigationFragmentController;
    /**
     * Shared by the home, planner and meeting navigations; isIgnorableFragment checks fragments
     * against it to decide whether the back arrow is hidden and whether a back press removes the
     * fragment.
     */
    List<Fragment> ignoreFragmentList;

    /**
     * Kept so that multiSync can refuse to start a second task while one runs and onDestroy can
     * cancel it; null until the first sync.
     */
    private MultiSyncTask multiSyncTask = null;

    private Theme theme;
    private FloorPlan floorPlan = null;
    boolean isTablet;
    /**
     * Assigned only in getFloorplanTitle.
     */
    private DatabaseHelper databaseHelper;

    /**
     * One flag per panel, remembering that the filter button was visible there when the user left
     * the tab. rememberCustomRightIconByPanel sets it, and forgetCustomRightIconVisibilityBy
     * consumes and clears it when the user returns.
     */
    private boolean shouldDisplayCustomRightIconForMainPanel = false;
    private boolean shouldDisplayCustomRightIconForFloorPanel = false;
    private boolean shouldDisplayCustomRightIconForPlannerPanel = false;
    private boolean shouldDisplayCustomRightIconForEventPanel = false;

    /**
     * Read once in onCreate; while true, displayBackButton keeps the back arrow hidden whatever it
     * is asked.
     */
    boolean isAccessibilityEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        isAccessibilityEnable = AccessibilityUtils.accessibilityEnable(this);

        // Paired with the detach call in onDestroy: each creation of this activity reattaches the
        // show database before any fragment or query here uses it.
        DatabaseHelper.getInstance(getApplicationContext()).reAttachShowDB();

        multiSyncTask = null;

        fakeStatusBar = findViewById(R.id.fake_status_bar);
        customActionBar = findViewById(R.id.view_custom_action_bar);

        customActionBarHomeTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_home);
        customActionBarPlannerTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_planner);
        customActionBarEventTitle = customActionBar.findViewById(R.id.textView_title_custom_action_bar_event_meeting);
        customActionBarRightButton = customActionBar.findViewById(R.id.right_button_custom_action_bar);

        customActionBarPlannerTitle.setVisibility(View.GONE);
        customActionBarEventTitle.setVisibility(View.GONE);

        customActionBarBackButton = customActionBar.findViewById(R.id.imageView_backButton_custom_action_bar);
        customActionBarBackButton.setContentDescription("back");
        // The arrow routes to onBackPressed, so it follows the same removal rules as the system
        // back key.
        customActionBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bottomNavigationView = findViewById(R.id.navigation);
        // Turns off the shifting behaviour so every item keeps its label; see disableShiftMode for
        // the reflection used.
        disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);

        // On KitKat only, the translucent status flag lets content reach under the status bar.
        // From Lollipop the flag is cleared again below and a transparent status bar color is used
        // instead, because setStatusBarColor has no effect while that flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These two flags lay the content out as if the status bar were absent and keep that
            // layout stable, which is why fakeStatusBar is later given the status bar height to
            // fill the gap.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // isTablet comes from a boolean resource, so its value depends on which resource
        // qualifiers match the device. Tablets are locked to landscape and phones to portrait.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If getStatusBarHeight finds no platform dimension it returns 0 and the strip collapses.
        fakeStatusBar.getLayoutParams().height = getStatusBarHeight();
        fakeStatusBar.requestLayout();

        theme = Theme.getInstance(this.getApplicationContext());
        // resetThemeColor runs before any getter, so the colors read below are the ones after the
        // reset.
        theme.resetThemeColor();

        fakeStatusBar.setBackgroundColor(theme.getThemeColorTop());
        customActionBar.setBackgroundColor(theme.getThemeColorTop());
        bottomNavigationView.setBackgroundColor(theme.getThemeColorBottom());

        // Theme.makeSelector builds a state list from the unselected and selected colors. The same
        // pair is used for icon tint and label text so both change together.
        bottomNavigationView.setItemIconTintList(Theme.makeSelector(theme.getNavDrawerButtonUnSelectColor(), theme.getNavDrawerButtonSelectColor()));
        bottomNavigationView.setItemTextColor(Theme.makeSelector(theme.getNavDrawerButtonUnSelectColor(), theme.getNavDrawerButtonSelectColor()));

        // Color.argb(255, 255, 255, 255) is opaque white, tinting both action bar icons whatever
        // the theme.
        customActionBarRightButton.setColorFilter(Color.argb(255, 255, 255, 255));
        customActionBarRightButton.setContentDescription("Filter");
        customActionBarBackButton.setColorFilter(Color.argb(255, 255, 255, 255));
        customActionBarBackButton.setContentDescription("Back");

        // Only the item's view is hidden and the menu item stays in the menu, so the findItem
        // lookups on navigation_floor_plan at the end of onCreate and in the listener still find
        // it.
        if (!FloorPlanDisplayUtils.isDisplayFloorPlan(getApplicationContext())) {
            hideBottomNavigationItem(R.id.navigation_floor_plan, bottomNavigationView);
        }

        // FRAGMENT SETUP
        ignoreFragmentList = new ArrayList<>();
        // One instance of each of these four fragment classes. The list is passed to three
        // navigations, while the floor plan navigation gets neither a list nor a default fragment,
        // and that tab's listener case opens FloorPlan3Activity instead of navigating.
        ignoreFragmentList.add(new PlannerLoginFragment());
        ignoreFragmentList.add(new EventListFragment());
        ignoreFragmentList.add(new HomeListFragment());
        ignoreFragmentList.add(new PlannerHomeFragment());

        bottomNavigationFragmentController = new BottomNavigationFragmentController();
        // Each entry binds a menu item id to the left and right container ids of its panel and to
        // its default fragment; getNavigationByNavigationId later finds the entry by that menu id.
        bottomNavigationFragmentController.getBottomNavigationList().add(new BottomNavigationFragmentController.BottomNavigation(this, R.id.navigation_home, R.id.fragment_left_main, R.id.fragment_right_main, new HomeListFragment(), ignoreFragmentList));
        bottomNavigationFragmentController.getBottomNavigationList().add(new BottomNavigationFragmentController.BottomNavigation(this, R.id.navigation_floor_plan, R.id.fragment_left_floor_plan, R.id.fragment_right_floor_plan, null));
        bottomNavigationFragmentController.getBottomNavigationList().add(new BottomNavigationFragmentController.BottomNavigation(this, R.id.navigation_my_planner, R.id.fragment_left_planner, R.id.fragment_right_planner, new PlannerHomeFragment(), ignoreFragmentList));
        bottomNavigationFragmentController.getBottomNavigationList().add(new BottomNavigationFragmentController.BottomNavigation(this, R.id.navigation_meeting, R.id.fragment_left_event, R.id.fragment_right_event, new EventListFragment(), ignoreFragmentList));

        // Selecting the item runs onNavigationItemSelectedListener, so the home panel is navigated
        // and committed here. The controller list above must already be filled because the
        // listener looks up the home entry in it.
        bottomNavigationView.setSelectedItemId(R.id.navigation_home);

        // The fragment_right view exists only in the two-pane layout. There the border takes the
        // top color and the back arrow is hidden, and displayBackButton returns early so the arrow
        // stays hidden.
        if (findViewById(R.id.fragment_right) != null) {
            findViewById(R.id.borderLine).setBackgroundColor(theme.getThemeColorTop());
            customActionBarBackButton.setVisibility(View.GONE);
        }

        customActionBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSort();
            }
        });

        // From here on the dialog exists; displayLoggedInWarning only shows it.
        createLoginRequiredAlertDialog();

        // Replaces the tab label with the short title read from the database, or "Floor Plan" when
        // none qualifies.
        bottomNavigationView.getMenu().findItem(R.id.navigation_floor_plan).setTitle(getFloorplanTitle());
    }

    /**
     * Opens a filter dialog only when the visible fragment is an exhibitor list or a session list
     * and the matching config has been registered through its setter. Any other fragment, or a
     * missing config, makes the filter button do nothing.
     */
    private void openSort() {
        Fragment currrentFragment = getCurrentVisibleFragment();
        if (currrentFragment != null && currrentFragment instanceof ExhibitorListFragment) {
            if (exhibitorFilterConfig != null) {
                exhibitorFilterConfig.openFilterDialog(getActivity());
            }
        }
        if (currrentFragment != null && currrentFragment instanceof SessionListFragment) {
            if (sessionFilterConfig != null) {
                sessionFilterConfig.openFilterDialog(getActivity());
            }
        }
    }

    /**
     * Prefers the right container's fragment and falls back to the left one, so in a single-pane
     * layout the left fragment is returned. The result is null when both containers are empty.
     */
    public Fragment getCurrentVisibleFragment() {
        return bottomNavigationFragmentController.getVisibleBottomNavigation().getRightFragment() != null ?
                bottomNavigationFragmentController.getVisibleBottomNavigation().getRightFragment() : bottomNavigationFragmentController.getVisibleBottomNavigation().getLeftFragment();
    }

    /**
     * Set by fragments via setExhibitorFilterConfig and read only by openSort; it stays null until
     * a fragment registers one.
     */
    ExhibitorFilterConfig exhibitorFilterConfig;

    public void setExhibitorFilterConfig(ExhibitorFilterConfig exhibitorFilterConfig) {
        this.exhibitorFilterConfig = exhibitorFilterConfig;
    }

    /**
     * Same role as exhibitorFilterConfig, for session lists.
     */
    SessionFilterConfig sessionFilterConfig;

    public void setSessionFilterConfig(SessionFilterConfig sessionFilterConfig) {
        this.sessionFilterConfig = sessionFilterConfig;
    }

    /**
     * Handles every tab tap. Each case first records whether the filter button was showing on the
     * panel being left and hides it, then switches panels and restores the button if the target
     * panel had it. Returning true marks the item selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    // Must run before the button is hidden, because it reads the button's current
                    // visibility to decide what to remember.
                    rememberCustomRightIconByPanel();
                    getActionBarRightButton().setVisibility(View.GONE);

                    BottomNavigationFragmentController.BottomNavigation bottomNavigation = bottomNavigationFragmentController.getNavigationByNavigationId(R.id.navigation_home);
                    bottomNavigation.navigate();

                    //update title
                    customActionBarHomeTitle.setVisibility(View.VISIBLE);
                    customActionBarPlannerTitle.setVisibility(View.GONE);
                    customActionBarEventTitle.setVisibility(View.GONE);

                    //update back arrow
                    Fragment fragment = bottomNavigationFragmentController.getFragmentByLayoutId(getActivity(), R.id.fragment_left_main);
                    // A root fragment found in the ignore list hides the arrow and any deeper
                    // fragment shows it. When the container is still empty, the arrow is left as
                    // it was.
                    if (fragment != null) {
                        if (bottomNavigationFragmentController.getVisibleBottomNavigation().isIgnorableFragment(fragment)) {
                            customActionBarBackButton.setVisibility(View.GONE);
                        } else {
                            customActionBarBackButton.setVisibility(View.VISIBLE);
                        }
                    }

                    bottomNavigationFragmentController.commit(bottomNavigation);
                    // Restores the filter button if the main panel had it when last left, then
                    // clears that memory.
                    forgetCustomRightIconVisibilityBy(R.id.fragment_left_main);

                    return true;
                }
                case R.id.navigation_floor_plan: {
                    rememberCustomRightIconByPanel();
                    getActionBarRightButton().setVisibility(View.GONE);

                    // The tab's current title, set from getFloorplanTitle in onCreate, travels as
                    // the FloorPlanTitle extra along with the NAV flag.
                    Intent intent = new Intent(getActivity(), FloorPlan3Activity.class);
                    intent.putExtra("NAV", true);
                    intent.putExtra("FloorPlanTitle", bottomNavigationView.getMenu().findItem(R.id.navigation_floor_plan).getTitle());

                    forgetCustomRightIconVisibilityBy(R.id.fragment_left_floor_plan);
                    startActivity(intent);

                    // Returning false leaves the previously selected tab highlighted, so coming
                    // back from FloorPlan3Activity shows the panel the user left.
                    return false;
                }
                case R.id.navigation_my_planner: {
                    rememberCustomRightIconByPanel();
                    getActionBarRightButton().setVisibility(View.GONE);

                    BottomNavigationFragmentController.BottomNavigation bottomNavigation = bottomNavigationFragmentController.getNavigationByNavigationId(R.id.navigation_my_planner);
                    bottomNavigation.navigate();

                    //update back arrow
                    Fragment fragment = bottomNavigationFragmentController.getFragmentByLayoutId(getActivity(), R.id.fragment_left_planner);
                    if (fragment != null) {
                        if (bottomNavigationFragmentController.getVisibleBottomNavigation().isIgnorableFragment(fragment)) {
                            customActionBarBackButton.setVisibility(View.GONE);
                        } else {
                            customActionBarBackButton.setVisibility(View.VISIBLE);
                        }
                    }

                    //update title
                    customActionBarHomeTitle.setVisibility(View.GONE);
                    customActionBarPlannerTitle.setVisibility(View.VISIBLE);
                    customActionBarEventTitle.setVisibility(View.GONE);

                    bottomNavigationFragmentController.commit(bottomNavigation);

                    if (shouldDisplayCustomRightIconForPlannerPanel) {
                        getActionBarRightButton().setVisibility(View.VISIBLE);
                        shouldDisplayCustomRightIconForPlannerPanel = false;
                    }

                    forgetCustomRightIconVisibilityBy(R.id.fragment_left_planner);
                    return true;
                }
                case R.id.navigation_meeting: {
                    rememberCustomRightIconByPanel();
                    getActionBarRightButton().setVisibility(View.GONE);

                    BottomNavigationFragmentController.BottomNavigation bottomNavigation = bottomNavigationFragmentController.getNavigationByNavigationId(R.id.navigation_meeting);

                    // The event list is loaded only when the meeting panel has no left fragment
                    // yet, that is on the first visit. Later visits reuse the fragment already
                    // shown and skip getAllEvents.
                    if (bottomNavigation.getLeftFragment() == null) {
                        List eventItemList = new ArrayList<>();
                        List allEvents = new ShowSelectionController(getApplicationContext(), 5).getAllEvents();
                        eventItemList.addAll(allEvents);

                        Bundle bundle = new Bundle();
                        // The events are wrapped with Parceler under EVENT_LIST, and this bundle
                        // is attached before navigate runs further down in this case.
                        bundle.putParcelable("EVENT_LIST", Parcels.wrap(eventItemList));
                        bottomNavigation.setBundle(bundle);
                    }

                    //update back arrow
                    Fragment fragment = bottomNavigationFragmentController.getFragmentByLayoutId(getActivity(), R.id.fragment_left_event);
                    if (fragment != null) {
                        if (bottomNavigationFragmentController.getVisibleBottomNavigation().isIgnorableFragment(fragment)) {
                            customActionBarBackButton.setVisibility(View.GONE);
                        } else {
                            customActionBarBackButton.setVisibility(View.VISIBLE);
                        }
                    }

                    //update title
                    customActionBarHomeTitle.setVisibility(View.GONE);
                    customActionBarPlannerTitle.setVisibility(View.GONE);
                    customActionBarEventTitle.setVisibility(View.VISIBLE);

                    // Unlike the home and planner cases, navigate here runs after the back arrow
                    // check, so that check sees the fragment that was in the event container
                    // before this switch.
                    bottomNavigation.navigate();

                    bottomNavigationFragmentController.commit(bottomNavigation);
                    forgetCustomRightIconVisibilityBy(R.id.fragment_left_event);
                    return true;
                }

            }
            // Ids not handled above are left unselected.
            return false;
        }
    };

    /**
     * Flips the private mShiftingMode field of BottomNavigationMenuView through reflection, then
     * turns shifting off on every item view. If the field is absent, the NoSuchFieldException is
     * logged and the bar keeps its default look. The SuppressLint annotation covers the restricted
     * setShifting and getItemData calls.
     */
    @SuppressLint("RestrictedApi")
    private void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is switched back off after the write; the written value stays.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    /**
     * Both buttons only dismiss the dialog, and setCancelable(false) stops back presses and
     * outside taps from closing it, so the user must pick one.
     */
    private void createLoginRequiredAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder.setTitle("My Planner Function ")
                .setMessage("Do you want to sign up or login to use this function?")
                .setCancelable(false)
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Do that Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        loginRequiredAlert = builder.create();
    }

    /**
     * Starts a MultiSyncTask bound to the given refresh layout unless one is still running. A task
     * whose status is FINISHED or PENDING is replaced by a new one, because an AsyncTask instance
     * can execute only once. A call made while a task is RUNNING is ignored, so repeated refresh
     * gestures never start parallel syncs.
     */
    public void multiSync(SwipeRefreshLayout swipeRefreshLayout) {
        if (multiSyncTask != null) {
            if (multiSyncTask.getStatus() == AsyncTask.Status.FINISHED || multiSyncTask.getStatus() == AsyncTask.Status.PENDING) {
                multiSyncTask = new MultiSyncTask(getApplicationContext(), getActivity(), swipeRefreshLayout);
                multiSyncTask.execute();
            }
        } else {
            multiSyncTask = new MultiSyncTask(getApplicationContext(), getActivity(), swipeRefreshLayout);
            multiSyncTask.execute();
        }

    }

    /**
     * A null or empty title is ignored and the previous text stays; before onCreate has found the
     * views nothing happens. The planner and event variants below follow the same rules.
     */
    public void updateActionBarHomeTitle(String title) {
        if (customActionBar != null && customActionBarHomeTitle != null) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            customActionBarHomeTitle.setText(title);
        }
    }

    public void updateActionBarPlannerTitle(String title) {
        if (customActionBar != null && customActionBarPlannerTitle != null) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            customActionBarPlannerTitle.setText(title);
        }
    }

    public void updateActionBarEventTitle(String title) {
        if (customActionBar != null && customActionBarEventTitle != null) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            customActionBarEventTitle.setText(title);
        }
    }

    /**
     * display or not display the back button
     *
     * @param display whether the back button should be shown
     */
    public void displayBackButton(boolean display) {
        // Three rules apply in order: the two-pane layout ignores the call, enabled accessibility
        // forces the arrow hidden, and only then does display decide.
        if (customActionBar != null && customActionBarBackButton != null) {
            if (findViewById(R.id.fragment_right) != null) {
                return;
            }
            if (isAccessibilityEnable) {
                customActionBarBackButton.setVisibility(View.GONE);
            } else {
                if (display) {
                    customActionBarBackButton.setVisibility(View.VISIBLE);
                } else {
                    customActionBarBackButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * display or not display the custom right button
     *
     * @param display whether the custom right button should be shown
     */
    public void displayCustomButtonRight(boolean display) {
        if (customActionBar != null && customActionBarRightButton != null) {
            if (display) {
                customActionBarRightButton.setVisibility(View.VISIBLE);
                // When shown, the content description becomes "Filter Results", replacing the
                // "Filter" set in onCreate; hiding leaves it as it is.
                customActionBarRightButton.setContentDescription("Filter Results");
            } else {
                customActionBarRightButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared with the listener and with the remember and forget helpers, which read and set its
     * visibility directly.
     */
    public ImageView getActionBarRightButton() {
        return customActionBarRightButton;
    }

    /**
     * Never calls super.onBackPressed, so the back key never finishes this activity; it only
     * removes the visible tab's left fragment when the rules below allow. Both action bar buttons
     * are hidden first, whatever happens next.
     */
    @Override
    public void onBackPressed() {
        displayCustomButtonRight(false);
        ((MainActivity) this.getActivity()).displayBackButton(false);

        // With an empty left container there is nothing to remove, and the call ends after hiding
        // the buttons.
        Fragment fragment = bottomNavigationFragmentController.getVisibleBottomNavigation().getLeftFragment();
        if (fragment == null) {
            return;
        }

        // A fragment in the ignore list is a panel root. It is removed only when its arguments
        // hold FROM_MY_PLANNER set to true; otherwise back does nothing.
        if (bottomNavigationFragmentController.getVisibleBottomNavigation().isIgnorableFragment(fragment)) {

            if (fragment.getArguments() != null && fragment.getArguments().getBoolean("FROM_MY_PLANNER", false)) {
                FragmentManager fragmentManager = this.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            } else {
                return;
            }

        }

        // Any fragment that is not the panel's default is removed, so a fragment pushed into the
        // container is popped; the default fragment is never removed here.
        if (!bottomNavigationFragmentController.getVisibleBottomNavigation().isDefaultFragment(fragment)) {
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }


    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with a bit mask: OR adds the flag, and AND with its
     * complement removes it while keeping every other flag. Below API 19 the call does nothing.
     */
    private void setTranslucentStatusFlag(boolean on) {
        if (Build.VERSION.SDK_INT >= 19) {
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

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is missing, and the height is then 0 instead of an exception.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isAccessibilityEnable() {
        return isAccessibilityEnable;
    }

    /**
     * Hides the bottom navigation item with the given menu id
     *
     * @param menuId id of the menu item to hide
     * @param navigation the bottom navigation view holding the item
     */
    public void hideBottomNavigationItem(int menuId, BottomNavigationView navigation) {

        // The menu view is the navigation view's first child; the item view is looked up inside it
        // by the menu id.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        View v = bottomNavigationMenuView.findViewById(menuId);
        v.setVisibility(View.GONE);
    }

    /**
     * Undoes onCreate's reattach by detaching the database, cancels a running sync with
     * interruption, then dismisses the sync's dialog and the login dialog if they are showing,
     * since a dialog left open after its activity is destroyed leaks its window.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        DatabaseHelper.getInstance(getApplicationContext()).detach();

        if (multiSyncTask != null) {
            if (multiSyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                multiSyncTask.cancel(true);
            }
        }

        if (multiSyncTask != null && multiSyncTask.getAlertDialog() != null) {
            if (multiSyncTask.getAlertDialog().isShowing()) {
                multiSyncTask.getAlertDialog().dismiss();
            }
        }

        if ((loginRequiredAlert != null) && loginRequiredAlert.isShowing()) {
            loginRequiredAlert.dismiss();
        }
    }

    /**
     * Handles the launch intent's notification extra once the activity's window is attached; see
     * executeNotificationIntent.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        executeNotificationIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Returns this activity; used wherever an Activity or Context is needed, including the cast in
     * onBackPressed.
     */
    public Activity getActivity() {
        return this;
    }

    public View getCustomActionBar() {
        return customActionBar;
    }

    public TextView getCustomActionBarHomeTitle() {
        return customActionBarHomeTitle;
    }

    public TextView getCustomActionBarPlannerTitle() {
        return customActionBarPlannerTitle;
    }

    public TextView getCustomActionBarEventTitle() {
        return customActionBarEventTitle;
    }

    public View getFakeStatusBar() {
        return fakeStatusBar;
    }

    public BottomNavigationView getBottonNavigationView() {
        return bottomNavigationView;
    }

    /**
     * Does nothing if the dialog was never built.
     */
    public void displayLoggedInWarning() {
        if (loginRequiredAlert != null) {
            loginRequiredAlert.show();
        }
    }

    /**
     * Called with the id of the panel being entered. If that panel's flag is set, the filter
     * button is made visible again and the flag is cleared, so each remembered state is restored
     * at most once. Ids other than the four left containers are ignored.
     */
    private void forgetCustomRightIconVisibilityBy(int panelId) {

        switch (panelId) {
            case R.id.fragment_left_event:
                if (shouldDisplayCustomRightIconForEventPanel) {
                    getActionBarRightButton().setVisibility(View.VISIBLE);
                    shouldDisplayCustomRightIconForEventPanel = false;
                }
                break;
            case R.id.fragment_left_floor_plan:
                if (shouldDisplayCustomRightIconForFloorPanel) {
                    getActionBarRightButton().setVisibility(View.VISIBLE);
                    shouldDisplayCustomRightIconForFloorPanel = false;
                }
                break;
            case R.id.fragment_left_main:
                if (shouldDisplayCustomRightIconForMainPanel) {
                    getActionBarRightButton().setVisibility(View.VISIBLE);
                    shouldDisplayCustomRightIconForMainPanel = false;
                }
                break;
            case R.id.fragment_left_planner:
                if (shouldDisplayCustomRightIconForPlannerPanel) {
                    getActionBarRightButton().setVisibility(View.VISIBLE);
                    shouldDisplayCustomRightIconForPlannerPanel = false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called before every tab switch while the old panel is still showing. Only a visible filter
     * button is recorded, against the panel findPreviousPanelId reports; when that returns 0,
     * nothing is recorded.
     */
    private void rememberCustomRightIconByPanel() {
        if (getActionBarRightButton().getVisibility() == View.VISIBLE) {
            int panelId = findPreviousPanelId();
            switch (panelId) {
                case R.id.fragment_left_event:
                    shouldDisplayCustomRightIconForEventPanel = true;
                    break;
                case R.id.fragment_left_floor_plan:
                    shouldDisplayCustomRightIconForFloorPanel = true;
                    break;
                case R.id.fragment_left_main:
                    shouldDisplayCustomRightIconForMainPanel = true;
                    break;
                case R.id.fragment_left_planner:
                    shouldDisplayCustomRightIconForPlannerPanel = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the main, planner and event left containers in that order and returns the first
     * visible one, so if several were visible the main panel wins. Returns 0 when none is.
     */
    private int findPreviousPanelId() {
        if (findViewById(R.id.fragment_left_main).getVisibility() == View.VISIBLE) {
            return R.id.fragment_left_main;
        }
        if (findViewById(R.id.fragment_left_planner).getVisibility() == View.VISIBLE) {
            return R.id.fragment_left_planner;
        }
        if (findViewById(R.id.fragment_left_event).getVisibility() == View.VISIBLE) {
            return R.id.fragment_left_event;
        }
        return 0;
    }

    //this function gets the floor plan title to show on the navigation tab
    private String getFloorplanTitle() {
        // This default stays when the query fails or returns no rows, or when the first row's
        // title is empty or longer than 16 characters.
        String floorplanTitle = "Floor Plan";
        databaseHelper = DatabaseHelper.getInstance(this);
        try {
            // try-with-resources closes the cursor whatever happens, and the outer catch turns any
            // failure, including a missing title column, into the default title.
            try (Cursor cursor = databaseHelper.db.rawQuery(HomeQuery.getFloorPlanName(this), null)) {
                //use the first row's title if it is short enough
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        String potentialTitle = cursor.getString(cursor.getColumnIndex("title"));
                        // Example: "Exhibit Hall A" has 14 characters and becomes the tab title,
                        // while "Convention Centre Floor Map" has 27 and is rejected, keeping
                        // "Floor Plan".
                        if (!TextUtils.isEmpty(potentialTitle) && potentialTitle.length() <= 16)
                            floorplanTitle = potentialTitle;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floorplanTitle;
    }

    /**
     * Simulates a tap on the custom action bar, firing whatever click listener it has.
     */
    public void clickOnActionbar() {
        customActionBar.performClick();
    }

    /**
     * Only an "option" extra equal to "notifications" starts anything: a HomeItem is built with
     * the current show key and the title "Notifications" and told to start its activity. Any other
     * value, or a missing or empty extra, leaves the screen as it is.
     */
    private void executeNotificationIntent() {
        Intent receivedIntent = getIntent();
        String notification = receivedIntent.getStringExtra("option");
        if (!TextUtils.isEmpty(notification)) {
            HomeItem homeItem = null;
            switch (notification) {
                case "notifications":
                    homeItem = new HomeItem();
                    homeItem.setNetCode(42);
                    homeItem.setKeyId(KeyKeeper.getInstance(getActivity()).getShowKey());
                    homeItem.setTitle("Notifications");
                    break;
            }

            if (homeItem != null) {
                homeItem.startActivityWith(getActivity());
            }
        }
    }


}
