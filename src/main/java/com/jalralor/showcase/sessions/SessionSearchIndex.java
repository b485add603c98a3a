/*
 * Keeps a list of sessions plus prefix tries that map lowercased words to positions in that list,
 * so a prefix search can return the matching sessions. refreshSearchIndex copies the list and
 * rebuilds from empty tries. addToSearchIndex inserts one session: it only adds that session's
 * words when the session lands at the end, and rebuilds otherwise. searchPrefix merges the
 * positions from the title, venue and room tries and maps them back to sessions.
 */
package com.jalralor.showcase.sessions;

import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.utils.TrieNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SessionSearchIndex {

    /**
     * Null until the first refresh; the positions stored in the tries are indices into this list.
     */
    private List<SessionObject> mSessionObjects;
    private TrieNode<Integer> mSessionTitleSearchRootNode;
    private TrieNode<Integer> mVenueSearchRootNode;
    private TrieNode<Integer> mRoomSearchRootNode;


    /**
     * The roots exist from the start, but searchPrefix returns an empty list until
     * refreshSearchIndex has set the session list.
     */
    public SessionSearchIndex() {
        mSessionTitleSearchRootNode = new TrieNode<>('*', false);
        mVenueSearchRootNode = new TrieNode<>('*', false);
        mRoomSearchRootNode = new TrieNode<>('*', false);

    }

    public List<SessionObject> getmSessionObjects() {
        return mSessionObjects;
    }


    public void refreshSearchIndex(List<SessionObject> sessionObjects) {
        // The list is copied so that later inserts do not change the caller's list. The tries are
        // recreated, so each refresh starts from empty entries.
        mSessionObjects = new ArrayList<>(sessionObjects);
        mSessionTitleSearchRootNode = new TrieNode<>('*', false);
        mVenueSearchRootNode = new TrieNode<>('*', false);
        mRoomSearchRootNode = new TrieNode<>('*', false);
        buildSessionTitleSearchIndex(sessionObjects);
        buildVenueSearchIndex(sessionObjects);
        buildRoomSearchIndex(sessionObjects);
    }




    /**
     * A null session or venue becomes an empty string, which split turns into a single empty word.
     * Each session has its own try, so a failure skips only that session. Venue words go into the
     * title trie under the session's position.
     */
    private void buildVenueSearchIndex(List<SessionObject> sessionObjects) {
        for (int i = 0; i < sessionObjects.size(); i++) {
            try {

                String sessionVenueLowerCase = "";
                SessionObject sessionObjectt = sessionObjects.get(i);
                if(sessionObjectt!=null && sessionObjectt.getSessionVenue()!= null) {
                    sessionVenueLowerCase = sessionObjectt.getSessionVenue().toLowerCase();
                }
                String[] splittedWord = sessionVenueLowerCase.split("\\s+");
                mSessionTitleSearchRootNode.addAllWords(splittedWord, i,true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like buildVenueSearchIndex on the room name, and also puts its words into the title
     * trie.
     */
    private void buildRoomSearchIndex(List<SessionObject> sessionObjects) {
        for (int i = 0; i < sessionObjects.size(); i++) {
            try {

                String sessionRoomLowerCase = "";
                SessionObject sessionObjectt = sessionObjects.get(i);
                if(sessionObjectt!=null && sessionObjectt.getSessionRoom()!= null) {
                    sessionRoomLowerCase = sessionObjectt.getSessionRoom().toLowerCase();
                }
                String[] splittedWord = sessionRoomLowerCase.split("\\s+");
                mSessionTitleSearchRootNode.addAllWords(splittedWord, i,true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null session or title throws inside the try, so that session gets no title words while the
     * loop goes on; for example "Intro to  AI" indexes "intro", "to" and "ai" at its position.
     */
    private void buildSessionTitleSearchIndex(List<SessionObject> sessionObjects) {
        for (int i = 0; i < sessionObjects.size(); i++) {
            try {
                String sessionTitleLower = sessionObjects.get(i).getSessionTitle().toLowerCase();
                String[] splittedWord = sessionTitleLower.split("\\s+");
                mSessionTitleSearchRootNode.addAllWords(splittedWord, i,true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void addToSearchIndex(SessionObject sessionObject, int position) {
        // Inserting shifts later sessions up by one, so the tries are rebuilt unless the session
        // was appended at the end.
        mSessionObjects.add(position, sessionObject);
        // For example, with five sessions, inserting at 5 makes 5 the last index and only adds
        // words, while inserting at 2 rebuilds everything. A position outside 0 to size makes
        // List.add throw before any index changes.
        if (position < mSessionObjects.size() - 1) {
            refreshSearchIndex(mSessionObjects);
            return;
        }
        addSessionTitleToSearchIndex(sessionObject, position);
        addVenueToSearchIndex(sessionObject,position);
        addRoomToSearchIndex(sessionObject,position);
    }


    private void addSessionTitleToSearchIndex(SessionObject sessionObject, int position) {

        try {
            String sessionTitle = sessionObject.getSessionTitle();
            // The lowercased title is split into words the same way a refresh splits it.
            String[] splittedWord = sessionTitle.toLowerCase().split("\\s+");
            mSessionTitleSearchRootNode.addAllWords(splittedWord, position, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addVenueToSearchIndex(SessionObject sessionObject, int position) {

        try {
            String venueTitle = sessionObject.getSessionVenue();
            // Unlike the rebuild, this adds the whole lowercased venue as one word rather than
            // splitting it; a null venue throws and is printed, so the session gets no venue
            // entry.
            mSessionTitleSearchRootNode.addWord(venueTitle.toLowerCase(), position);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addRoomToSearchIndex(SessionObject sessionObject, int position) {

        try {
            String roomTitle = sessionObject.getSessionRoom();
            // Likewise adds the whole lowercased room as one word into the title trie.
            mSessionTitleSearchRootNode.addWord(roomTitle.toLowerCase(), position);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public List<SessionObject> searchPrefix(String prefix) {
        if (mSessionObjects == null) {
            return new ArrayList<>();
        }

        List<Integer> positionOfTitleObject = new ArrayList<>();
        // The set drops positions found by more than one trie, so a session that matches in both
        // title and venue is listed once. The result follows the set's iteration order, not the
        // list order.
        HashSet<Integer> hashSet = new HashSet<>();

        ArrayList<Integer> seachResultSession = searchSessionTitlePrefix(prefix);
        ArrayList<Integer> searchResultVenue = searchVenuePrefix(prefix);
        ArrayList<Integer> searchResultRoom = searchRoomPrefix(prefix);



        hashSet.addAll(seachResultSession);
        hashSet.addAll(searchResultVenue);
        hashSet.addAll(searchResultRoom);


        positionOfTitleObject.addAll(hashSet);

        ArrayList<SessionObject> sessionObjects = new ArrayList<>();
        for (int i : positionOfTitleObject) {
            sessionObjects.add(mSessionObjects.get(i));
        }

        return sessionObjects;
    }

    private ArrayList<Integer> searchSessionTitlePrefix(String prefix) {
            return mSessionTitleSearchRootNode.searchPrefix(prefix);
    }


    private ArrayList<Integer> searchVenuePrefix(String prefix) {
        return mVenueSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchRoomPrefix(String prefix) {
        return mRoomSearchRootNode.searchPrefix(prefix);
    }

}
