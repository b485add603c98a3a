/*
 * Base fragment that writes its title into the hosting MainActivity's custom action bar and
 * restores the previous title when its view is torn down. Arguments read in onCreate supply the
 * title, the previous title and a planner flag. onViewCreated writes the title to whichever of the
 * home, planner or event title views are visible, and onDestroyView writes the previous title back
 * the same way. A back-stack listener is registered in onCreate and removed in onDestroy; it
 * refocuses the view and notifies MainActivity on each back-stack change. Both dialog-close
 * callbacks are empty, so subclasses supply any handling.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalralor.showcase.obj.root.RootObject;

public class ActionBarFragment extends Fragment implements MyDialogListener {

    /**
     * Argument keys read in onCreate; callers put the two title strings and the planner boolean
     * under these names.
     */
    public static final String TITLE = "TITLE";
    public static final String PREVIOUS_TITLE = "PREVIOUS_TITLE";
    public static final String FROM_MY_PLANNER = "FROM_MY_PLANNER";

    private String title;
    private String previousTitle;
    View view;
    private boolean isFromPlanner = false;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all three fields keep their defaults (null titles, planner flag
        // false), so the title updates in onViewCreated and onDestroyView are skipped.
        if (getArguments() != null) {

            title = getArguments().getString(TITLE);
            previousTitle = getArguments().getString(PREVIOUS_TITLE);
            this.isFromPlanner = getArguments().getBoolean(FROM_MY_PLANNER);

        }

        // A listener is added on every creation and removed in onDestroy; it can still fire while
        // no view exists, so getView() is null-checked for that reason.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                }

                Activity activity = getActivity();

                // Only a MainActivity host is told about the change; the instanceof check is also
                // false for a null activity after detach.
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).clickOnActionbar();

            }
        };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Passes false as showSocial to the activity. This runs in onCreate, so getActivity() must
        // already return a MainActivity or the cast fails.
        displayCustomButtonRight(false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).displayBackButton(true);

        // An empty or null title leaves the action bar text unchanged. Each of the three title
        // views is checked separately, so every visible one receives the same title.
        if (!TextUtils.isEmpty(title)) {

            if (((MainActivity) getActivity()).getCustomActionBar() != null) {

                if (((MainActivity) getActivity()).getCustomActionBarHomeTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarHomeTitle(title);

                }

                if (((MainActivity) getActivity()).getCustomActionBarPlannerTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarPlannerTitle(title);

                }

                if (((MainActivity) getActivity()).getCustomActionBarEventTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarEventTitle(title);

                }

            }

        }

        this.view = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Fragment", "is onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Fragment", "is onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Fragment", "is onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Fragment", "is onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors onViewCreated using previousTitle, so closing this fragment puts back the title
        // of the screen beneath it; nothing changes when previousTitle is empty.
        if (!TextUtils.isEmpty(previousTitle)) {

            if (((MainActivity) getActivity()).getCustomActionBar() != null) {

                if (((MainActivity) getActivity()).getCustomActionBarHomeTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarHomeTitle(previousTitle);

                }

                if (((MainActivity) getActivity()).getCustomActionBarPlannerTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarPlannerTitle(previousTitle);

                }

                if (((MainActivity) getActivity()).getCustomActionBarEventTitle().getVisibility() == View.VISIBLE) {

                    ((MainActivity) getActivity()).updateActionBarEventTitle(previousTitle);

                }

            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the same listener instance added in onCreate stops a destroyed fragment from
        // receiving back-stack callbacks.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        Log.d("Fragment", "is Destroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Fragment", "is onDetach");
    }

    public String getPreviousTitle() {
        return previousTitle;
    }

    public boolean isFromPlanner() {
        return isFromPlanner;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Delegates to the host activity without checking its type, so callers must ensure the
     * fragment is attached to a MainActivity.
     */
    public void displayCustomButtonRight(boolean showSocial) {
        ((MainActivity) getActivity()).displayCustomButtonRight(showSocial);
    }

    @Override
    public void OnCloseDialog(RootObject rootObject) {

    }

    @Override
    public void OnCloseDialog() {

    }
}
