/*
 * Indexes events by the lowercased, whitespace-separated words of their show names. The words go
 * into a TrieNode whose values are positions in a private copy of the event list. A prefix query
 * is answered by mapping the matching positions back to events.
 */
package com.jalralor.showcase.container;

import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.utils.TrieNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class ContainerSearchIndex {
    private List<Event> mEventList;
    private TrieNode<Integer> mShowNameSearchRootNode;


    ContainerSearchIndex(List<Event> eventList) {
        // The copy keeps stored positions valid if the caller's list changes later.
        mEventList = new ArrayList<>(eventList);
        mShowNameSearchRootNode = new TrieNode<>('*', false);
        refreshSearchIndex();
    }

    public void refreshSearchIndex() {
        buildShowNameSearchIndex(mEventList);
    }

    /**
     * Builds into a fresh root node, so no earlier entries point at positions of other events.
     */
    public void refreshSearchIndex(List<Event> eventList) {
        mEventList = new ArrayList<>(eventList);
        mShowNameSearchRootNode = new TrieNode<>('*', false);
        buildShowNameSearchIndex(mEventList);
    }

    /**
     * If one event fails, for example because it has no show name, it is logged and skipped, and
     * the others are still indexed.
     */
    private void buildShowNameSearchIndex(List<Event> eventList) {
        for (int i = 0; i < eventList.size(); i++) {
            try {
                String[] shows = eventList.get(i).getShowName().toLowerCase().split("\\s+");
                mShowNameSearchRootNode.addAllWords(shows, i, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public List<Event> searchPrefix(String prefix) {
        List<Event> results = new ArrayList<>();
        if (mEventList == null) {
            return results;
        }

        // The set removes duplicates, so an event with several matching words appears once. Result
        // order follows the set, not the list.
        HashSet<Integer> indexSet = new HashSet<>();
        indexSet.addAll(searchShowNamePrefix(prefix));

        for (int idx : indexSet) {
            results.add(mEventList.get(idx));
        }
        return results;
    }


    private ArrayList<Integer> searchShowNamePrefix(String prefix) {
        return mShowNameSearchRootNode.searchPrefix(prefix);
    }
}
