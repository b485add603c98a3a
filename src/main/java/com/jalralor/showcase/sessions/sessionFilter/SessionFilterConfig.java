/*
 * Collects a user's current session filter selections for tracks, topics and types, plus the three
 * category labels, and turns them into a filter dialog on demand. The label setters should run
 * before openFilterDialog, because that method reads all six values into the dialog's argument
 * bundle at the moment it is called, and later label changes do not reach an open dialog.
 */
package com.jalralor.showcase.sessions.sessionFilter;

import android.app.Activity;
import android.os.Bundle;

import com.jalralor.showcase.FilterConfigImplement;

import java.util.HashSet;

import org.parceler.Parcels;

public class SessionFilterConfig implements FilterConfigImplement {
    /**
     * Key ids of the options ticked in the tracks category; the topics and types sets below hold
     * the same for their categories.
     */
    private HashSet<String> sessionTracksFilterOptionsSelected;
    private HashSet<String> sessionTopicsFilterOptionsSelected;
    private HashSet<String> sessionTypesFilterOptionsSelected;
    /**
     * Passed on to the dialog so that its Clear and Done taps report back to whoever built this
     * config.
     */
    private SessionFilterFragment.ButtonClickHandler buttonClickHandler;
    private String sessionTrackLabel, sessionTopicLabel, sessionTypeLabel;

    public SessionFilterConfig(HashSet<String> sessionTracksFilterOptionsSelected, HashSet<String> sessionTopicsFilterOptionsSelected,
                               HashSet<String> sessionTypesFilterOptionsSelected,
                               SessionFilterFragment.ButtonClickHandler buttonClickHandler) {
        this.sessionTopicsFilterOptionsSelected = sessionTopicsFilterOptionsSelected;
        this.sessionTracksFilterOptionsSelected = sessionTracksFilterOptionsSelected;
        this.sessionTypesFilterOptionsSelected = sessionTypesFilterOptionsSelected;
        this.buttonClickHandler = buttonClickHandler;
    }

    public void setSessionTrackLabel(String sessionTrackLabel) {
        this.sessionTrackLabel = sessionTrackLabel;
    }

    public void setSessionTopicLabel(String sessionTopicLabel) {
        this.sessionTopicLabel = sessionTopicLabel;
    }

    public void setSessionTypeLabel(String sessionTypeLabel) {
        this.sessionTypeLabel = sessionTypeLabel;
    }

    @Override
    public void openFilterDialog(Activity activity) {
        // Labels go in as plain strings and each selection set is wrapped with Parceler, under the
        // key constants the fragment reads back in getAlreadySelectedFilterOptions.
        SessionFilterFragment filterFragment = new SessionFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SessionFilterFragment.LABEL_TRACK, sessionTrackLabel);
        bundle.putString(SessionFilterFragment.LABEL_TOPIC, sessionTopicLabel);
        bundle.putString(SessionFilterFragment.LABEL_TYPE, sessionTypeLabel);
        bundle.putParcelable(SessionFilterFragment.DATA_TRACK, Parcels.wrap(sessionTracksFilterOptionsSelected));
        bundle.putParcelable(SessionFilterFragment.DATA_TOPIC, Parcels.wrap(sessionTopicsFilterOptionsSelected));
        bundle.putParcelable(SessionFilterFragment.DATA_TYPE, Parcels.wrap(sessionTypesFilterOptionsSelected));
        filterFragment.setArguments(bundle);
        // The handler is set directly on the fragment rather than carried in the bundle.
        filterFragment.setButtonClickHandler(buttonClickHandler);
        filterFragment.show(activity.getFragmentManager(), "SessionFilterFragment");
    }
}
