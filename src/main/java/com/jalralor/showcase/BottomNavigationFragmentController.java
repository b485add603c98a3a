/*
 * Manages a set of bottom-navigation tabs, each owning a left container and an optional right
 * container in the activity layout. The visibility of the left containers is the shared state.
 * commit hides every tab's containers and shows only the chosen tab's, and
 * getVisibleBottomNavigation finds the current tab by checking which left container is visible. On
 * navigate, a tab adds its default fragment only if its left container is empty. Each tab can also
 * tell whether a fragment matches its default class or one of its ignorable classes.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class BottomNavigationFragmentController {

    /**
     * Callers fill this list through the getter; the lookups below return the first match in list
     * order.
     */
    private List<BottomNavigation> bottomNavigationList = new ArrayList<>();

    List<BottomNavigation> getBottomNavigationList() {
        return bottomNavigationList;
    }

    /**
     * Returns null when no tab's left container is visible; if more than one is visible, the
     * earliest tab in the list wins.
     */
    BottomNavigation getVisibleBottomNavigation() {

        BottomNavigation currentBottomNavigation = null;

        for (BottomNavigation bottomNav : getBottomNavigationList()) {
            if (bottomNav.getLeftFrameLayout().getVisibility() == View.VISIBLE) {
                currentBottomNavigation = bottomNav;
                break;
            }
        }

        return currentBottomNavigation;

    }

    Fragment getFragmentByLayoutId(Activity activity, int fragmentId) {

        return activity.getFragmentManager().findFragmentById(fragmentId);

    }

    BottomNavigation getNavigationByNavigationId(int navigatorId) {

        for (BottomNavigation bottomNav : getBottomNavigationList()) {
            if (bottomNav.getNavigatorId() == navigatorId)
                return bottomNav;
        }

        return null;

    }

    /**
     * Every container is hidden first and the match is then reshown, so only the tab equal to
     * currentNavigation ends up visible. Passing null or a tab not in the list hides every
     * container.
     */
    public void commit(BottomNavigation currentNavigation) {

        for (BottomNavigation nav : getBottomNavigationList()) {
            nav.getLeftFrameLayout().setVisibility(View.GONE);
            if(nav.getRightFrameLayout() != null)
            {nav.getRightFrameLayout().setVisibility(View.GONE);}
            if (nav.equals(currentNavigation)) {
                nav.getLeftFrameLayout().setVisibility(View.VISIBLE);
                if(nav.getRightFrameLayout() != null)
                {nav.getRightFrameLayout().setVisibility(View.VISIBLE);}
            }
        }
    }

    static class BottomNavigation {

        private Activity activity;
        private FrameLayout leftFrameLayout, rightFrameLayout;
        private Fragment defaultFragment;
        private int navigatorId = 0, leftFragmentId = 0, rightFragmentId = 0;
        private Bundle bundle;
        private List<Fragment> ignoreBackButtonFragment = new ArrayList<>();

        /**
         * The views are looked up here, so the activity's content view must already be set. The
         * right lookup yields null when the layout has no such view, and the null checks in commit
         * allow for that.
         */
        BottomNavigation(Activity activity, int navigatorId, int fragmentId, int rightFragmentId, Fragment defaultFragment) {
            this.activity = activity;
            this.navigatorId = navigatorId;
            this.leftFragmentId = fragmentId;
            this.rightFragmentId = rightFragmentId;
            this.defaultFragment = defaultFragment;
            this.leftFrameLayout = activity.findViewById(leftFragmentId);
            this.rightFrameLayout = activity.findViewById(rightFragmentId);
            this.ignoreBackButtonFragment = null;
        }

        BottomNavigation(Activity activity, int navigatorId, int fragmentId, int rightFragmentId, Fragment defaultFragment, List<Fragment> ignoreBackButtonFragment) {
            this.activity = activity;
            this.navigatorId = navigatorId;
            this.leftFragmentId = fragmentId;
            this.rightFragmentId = rightFragmentId;
            this.defaultFragment = defaultFragment;
            this.leftFrameLayout = activity.findViewById(leftFragmentId);
            this.rightFrameLayout = activity.findViewById(rightFragmentId);
            this.ignoreBackButtonFragment = ignoreBackButtonFragment;
        }

        int getNavigatorId() {
            return navigatorId;
        }

        FrameLayout getLeftFrameLayout() {
            return leftFrameLayout;
        }

        public Fragment getLeftFragment() {
            return activity.getFragmentManager().findFragmentById(leftFragmentId);
        }

        public Fragment getRightFragment() {
            return activity.getFragmentManager().findFragmentById(rightFragmentId);
        }

        public  FrameLayout getRightFrameLayout(){return rightFrameLayout;}

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * The default fragment is added only when the left container holds none, so repeated
         * navigation keeps the existing fragment and its state. Any bundle set beforehand becomes
         * that fragment's arguments.
         */
        void navigate() {
            if (getLeftFragment() == null) {
                if (bundle != null)
                    defaultFragment.setArguments(bundle);
                activity.getFragmentManager().beginTransaction().add(leftFragmentId, defaultFragment).commit();
            }
        }

        /**
         * Compares classes, not instances, so any fragment of the default's type counts, including
         * a new instance.
         */
        boolean isDefaultFragment(Fragment fragment) {
            return fragment.getClass().equals(defaultFragment.getClass());
        }

        /**
         * Matches by class against each listed fragment; a null list, as set by the first
         * constructor, means no fragment is ignorable.
         */
        boolean isIgnorableFragment(Fragment fragment) {

            if (ignoreBackButtonFragment != null) {

                for (Fragment f : ignoreBackButtonFragment) {
                    if (f.getClass().equals(fragment.getClass()))
                        return true;
                }

            }

            return false;
        }

    }

}
