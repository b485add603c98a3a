/*
 * Runs a five-page swipeable image tutorial with a row of five radio buttons that act as page
 * indicators and shortcuts. onCreateView inflates the layout, hides and tints the indicators,
 * wires an exit button that finishes the host activity, and attaches the inner ImagePagerAdapter.
 * Each time the adapter builds a page it hides the text view and reveals indicators chosen by its
 * page count. Swiping calls indicatorChange to check the matching button, and clicking a button
 * moves the pager to its page. When the fragment is destroyed, the activity's orientation goes
 * back to following the sensor.
 */
package com.jalralor.showcase.extra.tutorial;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalralor.showcase.R;

public class TutorialFragment extends Fragment {

    public static final String DATA = "DATA";

    /**
     * Shared with the inner adapter, which hides it whenever it builds a page while the count is
     * above one.
     */
    private TextView textView;

    /**
     * Buttons a to e stand for pages 0 to 4, in that order, both in the click handlers and in
     * indicatorChange.
     */
    private RadioButton radioButton_a;
    private RadioButton radioButton_b;
    private RadioButton radioButton_c;
    private RadioButton radioButton_d;
    private RadioButton radioButton_e;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        textView = view.findViewById(R.id.textView_tutorial);
        textView.setVisibility(View.GONE);

        final ViewPager viewPager = view.findViewById(R.id.view_pager_tutorial);

        // Opaque black, applied below as a single-state tint, so checked and unchecked buttons
        // share one color.
        int color = Color.parseColor("#000000");

        radioButton_a = view.findViewById(R.id.radioButton_a);
        radioButton_b = view.findViewById(R.id.radioButton_b);
        radioButton_c = view.findViewById(R.id.radioButton_c);
        radioButton_d = view.findViewById(R.id.radioButton_d);
        radioButton_e = view.findViewById(R.id.radioButton_e);

        // The text view ends this method visible and stays so until the adapter builds its first
        // page, which hides it because the count is five.
        textView.setVisibility(View.VISIBLE);

        // Indicators start invisible; instantiateItem reveals them, so they show only once at
        // least one page has been built.
        radioButton_a.setVisibility(View.INVISIBLE);
        radioButton_b.setVisibility(View.INVISIBLE);
        radioButton_c.setVisibility(View.INVISIBLE);
        radioButton_d.setVisibility(View.INVISIBLE);
        radioButton_e.setVisibility(View.INVISIBLE);

        // setButtonTintList exists from API 21, and SDK_INT > 20 means 21 or higher; older devices
        // keep the default button tint.
        if (Build.VERSION.SDK_INT > 20) {
            radioButton_a.setButtonTintList(ColorStateList.valueOf(color));
            radioButton_b.setButtonTintList(ColorStateList.valueOf(color));
            radioButton_c.setButtonTintList(ColorStateList.valueOf(color));
            radioButton_d.setButtonTintList(ColorStateList.valueOf(color));
            radioButton_e.setButtonTintList(ColorStateList.valueOf(color));
        }

        Button button_exit = view.findViewById(R.id.button_exit_tutorial);
        // Finishes the whole host activity rather than just removing this fragment, which in turn
        // leads to onDestroy resetting the orientation.
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ProgressBar progressBar = view.findViewById(R.id.progressBar_tutorial);

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Six is more than the five pages, so ViewPager creates every page up front and keeps all
        // of them alive instead of rebuilding them on swipe.
        viewPager.setOffscreenPageLimit(6);

        // Hidden straight after the adapter is set, and nothing in this fragment shows it again.
        progressBar.setVisibility(View.GONE);

        // onPageSelected fires for swipes and for setCurrentItem calls, but not for the first page
        // shown after setAdapter, so the initial check on button a comes from instantiateItem.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorChange(position);
            }
        });

        // Jumping to a page triggers onPageSelected, and that listener then rechecks the
        // indicators; these handlers do not touch the checked state themselves.
        radioButton_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewPager.setCurrentItem(0);
            }
        });
        radioButton_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewPager.setCurrentItem(1);
            }
        });
        radioButton_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewPager.setCurrentItem(2);
            }
        });
        radioButton_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewPager.setCurrentItem(3);
            }
        });
        radioButton_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    viewPager.setCurrentItem(4);
            }
        });

        // Read out by screen readers, because the indicator buttons carry no visible text.
        radioButton_a.setContentDescription("tutorial image one");
        radioButton_b.setContentDescription("tutorial image two");
        radioButton_c.setContentDescription("tutorial image three");
        radioButton_d.setContentDescription("tutorial image four");
        radioButton_e.setContentDescription("tutorial image five");

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Checks the one button for the position and explicitly unchecks the other four. A position
     * outside 0 to 4 matches no case and leaves every button as it was. Example: position 2 checks
     * c and clears a, b, d and e.
     */
    private void indicatorChange(int position) {

        switch (position) {
            case 0:
                radioButton_a.setChecked(true);
                radioButton_b.setChecked(false);
                radioButton_c.setChecked(false);
                radioButton_d.setChecked(false);
                radioButton_e.setChecked(false);
                break;
            case 1:
                radioButton_a.setChecked(false);
                radioButton_b.setChecked(true);
                radioButton_c.setChecked(false);
                radioButton_d.setChecked(false);
                radioButton_e.setChecked(false);
                break;
            case 2:
                radioButton_a.setChecked(false);
                radioButton_b.setChecked(false);
                radioButton_c.setChecked(true);
                radioButton_d.setChecked(false);
                radioButton_e.setChecked(false);
                break;
            case 3:
                radioButton_a.setChecked(false);
                radioButton_b.setChecked(false);
                radioButton_c.setChecked(false);
                radioButton_d.setChecked(true);
                radioButton_e.setChecked(false);
                break;
            case 4:
                radioButton_a.setChecked(false);
                radioButton_b.setChecked(false);
                radioButton_c.setChecked(false);
                radioButton_d.setChecked(false);
                radioButton_e.setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, while getActivity is still non-null because onDetach comes
        // later.
        unlockScreenOrientation();
    }

    private void unlockScreenOrientation() {
        // SENSOR lets the screen rotate with the device again, whatever orientation was requested
        // earlier.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * A non-static inner class, so it can reach the fragment's textView and radio button fields
     * while building pages.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Drawable ids indexed by page position, 0 to 4; its length has to match getCount.
         */
        private Integer[] titles = {R.drawable.tutorial01, R.drawable.tutorial02, R.drawable.tutorial03,
                R.drawable.tutorial04, R.drawable.tutorial05};

        @Override
        public int getCount() {

            // A fixed count that has to equal the titles length; the indicator branches in
            // instantiateItem also key off this value.
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater vi = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the page gets its layout params when it is added to the
            // container below.
            View view = vi.inflate(R.layout.view_tutorial, null);

            // ViewPager places pages by their adapter position rather than by child order, so
            // inserting at index 0 does not affect where the page appears.
            container.addView(view, 0);

            ImageView imageView = view.findViewById(R.id.imageView_view_tutorial);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The description comes from the page position, so screen readers announce that
            // slide's text instead of a generic label.
            imageView.setContentDescription(getTutorialImageDescription(position));

            switch (position) {
                case 0:
                    imageView.setImageResource(titles[position]);
                    break;
                case 1:
                    imageView.setImageResource(titles[position]);
                    break;
                case 2:
                    imageView.setImageResource(titles[position]);
                    break;
                case 3:
                    imageView.setImageResource(titles[position]);
                    break;
                case 4:
                    imageView.setImageResource(titles[position]);
                    break;
                case 5:
                    imageView.setImageResource(titles[position]);
                    break;
            }

            // Example with the fixed count of 5: count > 1 hides the text view, then the last
            // branch shows all five buttons and checks a. Because the offscreen limit builds all
            // pages at startup, this runs only during that first population. With a lower limit,
            // pages built later on a swipe would recheck a.
            int count = getCount();

            if (count > 1) {

                textView.setVisibility(View.GONE);

                // With two pages, b and d are shown as a symmetric pair, b is checked, and both
                // are made non-clickable.
                if (count == 2) {
                    radioButton_b.setVisibility(View.VISIBLE);
                    radioButton_d.setVisibility(View.VISIBLE);
                    radioButton_b.setChecked(true);
                    radioButton_b.setClickable(false);
                    radioButton_d.setClickable(false);
                } else if (count == 3) {
                    radioButton_b.setVisibility(View.VISIBLE);
                    radioButton_c.setVisibility(View.VISIBLE);
                    radioButton_d.setVisibility(View.VISIBLE);
                    radioButton_b.setChecked(true);
                } else if (count == 4) {
                    radioButton_a.setVisibility(View.VISIBLE);
                    radioButton_b.setVisibility(View.VISIBLE);
                    radioButton_d.setVisibility(View.VISIBLE);
                    radioButton_e.setVisibility(View.VISIBLE);
                    radioButton_a.setChecked(true);
                } else if (count == 5) {
                    radioButton_a.setVisibility(View.VISIBLE);
                    radioButton_b.setVisibility(View.VISIBLE);
                    radioButton_c.setVisibility(View.VISIBLE);
                    radioButton_d.setVisibility(View.VISIBLE);
                    radioButton_e.setVisibility(View.VISIBLE);
                    radioButton_a.setChecked(true);
                }
            }

            return view;
        }

        /**
         * Maps a page position to its spoken description. Any position other than 0 to 4 falls to
         * the default text, so the method always returns a non-null string.
         */
        private CharSequence getTutorialImageDescription(int position) {

            String photoAccessibility;

            switch (position) {
                default:
                    photoAccessibility ="Tutorial image six, empty";
                    break;

                case 0:
                    photoAccessibility ="Tutorial image one, when in home tab swipe down on Home tab to refresh application, " +
                            "tap on any Home menu item to access it. " +
                            "Use bottom navigation to come back to home tab, view floor plan, access your planner, or view your events tab." +
                            " Swipe or use arrow keys right and left to see another tutorial slide.";
                    break;

                case 1:
                    photoAccessibility ="Tutorial image two, menu deprecated";
                    break;

                case 2:
                    photoAccessibility ="Tutorial image three, when selecting an individual attendee, session, or exhibitor item " +
                            "you will see detailed information about them, and have the ability to take notes," +
                            " bookmark or email them on the same screen. Swipe or use arrow keys right and left to see another tutorial slide.";
                    break;

                case 3:
                    photoAccessibility ="Tutorial image four, when looking at My Planner tab you can login or create a new account to save your app information, " +
                            "and access app features only available to users that are logged in. Swipe or use arrow keys right and left to see another tutorial slide.";
                    break;

                case 4:
                    photoAccessibility ="Tutorial image five, once loged in and inside My Planer tab you can set your profile picture, look at your app information and app settings. " +
                            "Swipe or use arrow keys right and left to see another tutorial slide.";
            }

            return photoAccessibility;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough to match a view to its page.
            return view == object;
        }
    }
}
