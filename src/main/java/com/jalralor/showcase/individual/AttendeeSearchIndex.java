/*
 * Keeps a list of attendees plus five prefix tries (full name, first name, last name, job title
 * words, company words), and every trie stores positions in that list. refreshSearchIndex copies
 * the list and rebuilds all five tries from scratch. addToSearchIndex inserts one attendee: it
 * adds the new keys directly, or rebuilds everything when the insert shifts later positions.
 * searchPrefix queries all five tries, merges the positions in a set and maps them back to
 * attendees, so an attendee matched by several fields appears once.
 */
package com.jalralor.showcase.individual;

import com.jalralor.showcase.obj.individual.Attendee;
import com.jalralor.showcase.obj.individual.root.IndividualObject;
import com.jalralor.showcase.utils.TrieNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AttendeeSearchIndex {

    /**
     * Positions stored in every trie index into this list, so its order must stay in step with the
     * tries; it stays null until refreshSearchIndex runs.
     */
    private List<Attendee> mAttendees;

    private TrieNode<Integer> mFullNameSearchRootNode = new TrieNode<>('*', false);
    private TrieNode<Integer> mFirstNameSearchRootNode = new TrieNode<>('*', false);
    private TrieNode<Integer> mLastNameSearchRootNode = new TrieNode<>('*', false);
    private TrieNode<Integer> mJobTitleSearchRootNode = new TrieNode<>('*', false);
    private TrieNode<Integer> mCompanySearchRootNode = new TrieNode<>('*', false);

    public AttendeeSearchIndex(){

        // empty Attendee Search Index
    }

    /**
     * Returns the internal list itself, so entries added or removed through it shift positions
     * without the tries being updated; addToSearchIndex is the path that keeps both in step.
     */
    public List<Attendee> getIndividualObjectList(){

        return mAttendees;
    }

    public void refreshSearchIndex(List<Attendee> attendees){

        // Copying means later changes to the caller's list cannot move positions; the build calls
        // below still read the argument, which has the same order, so the stored positions match
        // this copy.
        mAttendees = new ArrayList<>(attendees);

        // Fresh roots drop every key from the previous list; without this, stale positions from an
        // older list would point at the wrong attendees.
        mFullNameSearchRootNode = new TrieNode<>('*', false);
        mFirstNameSearchRootNode = new TrieNode<>('*', false);
        mLastNameSearchRootNode = new TrieNode<>('*', false);
        mJobTitleSearchRootNode = new TrieNode<>('*', false);
        mCompanySearchRootNode = new TrieNode<>('*', false);

        buildFullNameSearchIndex(attendees);
        buildFirstNameSearchIndex(attendees);
        buildLastNameSearchIndex(attendees);
        buildJobTitleSearchIndex(attendees);
        buildCompanySearchIndex(attendees);
    }

    /**
     * Indexes "first last" in lowercase, so a prefix may cross the space: "Ann Lee" is stored as
     * "ann lee" and the prefix "ann l" finds position i.
     */
    private void buildFullNameSearchIndex(List<Attendee> attendees){

        for (int i = 0; i < attendees.size(); i++) {

            // Each attendee is tried on its own, so a failure such as a null entry is printed and
            // skipped and the loop carries on with the next position.
            try {
                IndividualObject conObject = attendees.get(i);

                String fullName = conObject.getFirstName() + " " + conObject.getLastName();
                String fullNameLowerCase = fullName.toLowerCase();

                mFullNameSearchRootNode.addWord(fullNameLowerCase, i);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void buildFirstNameSearchIndex(List<Attendee> attendees){

        for (int i = 0; i < attendees.size(); i++) {

            try {
                IndividualObject conObject = attendees.get(i);

                String firstName = conObject.getFirstName();
                // A null first name makes toLowerCase throw, so that attendee gets no first-name
                // key but keeps its keys in the other tries.
                String firstNameLowerCase = firstName.toLowerCase();

                mFirstNameSearchRootNode.addWord(firstNameLowerCase, i);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void buildLastNameSearchIndex(List<Attendee> attendees){

        for (int i = 0; i < attendees.size(); i++) {

            try {
                IndividualObject conObject = attendees.get(i);

                String lastName = conObject.getLastName();
                String lastNameLowerCase = lastName.toLowerCase();

                mLastNameSearchRootNode.addWord(lastNameLowerCase, i);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void buildJobTitleSearchIndex(List<Attendee> attendees){

        for (int i = 0; i < attendees.size(); i++) {

            try {
                IndividualObject conObject = attendees.get(i);

                String jobTitle = conObject.getJobTitle();
                String jobTitleLowerCase = jobTitle.toLowerCase();
                // Splits on runs of whitespace and adds every word under the same position, so
                // "Senior Software Engineer" is found by "sen", "sof" or "eng"; a title with
                // leading whitespace yields an empty first element, which is passed on as is.
                String[] jobTitleWords = jobTitleLowerCase.split("\\s+");

                mJobTitleSearchRootNode.addAllWords(jobTitleWords, i, true);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void buildCompanySearchIndex(List<Attendee> attendees){

        for (int i = 0; i < attendees.size(); i++) {

            try {
                IndividualObject conObject = attendees.get(i);

                String companyName = conObject.getCompanyName();
                String companyNameLowerCase = companyName.toLowerCase();
                // Company names get the same word splitting as job titles, so any word of the name
                // can match a prefix.
                String[] companyNameWords = companyNameLowerCase.split("\\s+");

                mCompanySearchRootNode.addAllWords(companyNameWords, i, true);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * refreshSearchIndex must have run first so that mAttendees exists, and position follows
     * List.add rules, 0 to size inclusive.
     */
    public void addToSearchIndex(Attendee conObject, int position){

        mAttendees.add(position, conObject);

        // An insert before the end shifts every later attendee up by one and leaves their stored
        // positions stale, so the whole index is rebuilt. With 3 attendees, position 1 gives size
        // 4 and 1 < 3 forces a rebuild; position 3 gives 3 < 3, false, so only the new keys are
        // added.
        if (position < mAttendees.size() - 1) {
            refreshSearchIndex(mAttendees);
            return;
        }

        // Appending leaves existing positions valid, so only the new attendee's keys are added, in
        // the same five forms the build methods use.
        addFullNameToSearchIndex(conObject, position);
        addFirstNameToSearchIndex(conObject, position);
        addLastNameToSearchIndex(conObject, position);
        addJobTitleToSearchIndex(conObject, position);
        addCompanyToSearchIndex(conObject, position);
    }

    private void addFullNameToSearchIndex(Attendee conObject, int position){

        try {

            String fullName = conObject.getFirstName() + " " + conObject.getLastName();
            String fullNameLowerCase = fullName.toLowerCase();

            mFullNameSearchRootNode.addWord(fullNameLowerCase, position);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addFirstNameToSearchIndex(Attendee conObject, int position){

        try {

            String firstName = conObject.getFirstName();
            String firstNameLowerCase = firstName.toLowerCase();

            mFirstNameSearchRootNode.addWord(firstNameLowerCase, position);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addLastNameToSearchIndex(Attendee conObject, int position){

        try {

            String lastName = conObject.getLastName();
            String lastNameLowerCase = lastName.toLowerCase();

            mLastNameSearchRootNode.addWord(lastNameLowerCase, position);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addJobTitleToSearchIndex(Attendee conObject, int position){

        try {

            String jobTitle = conObject.getJobTitle();
            String jobTitleLowerCase = jobTitle.toLowerCase();
            String[] jobTitleWords = jobTitleLowerCase.split("\\s+");

            mJobTitleSearchRootNode.addAllWords(jobTitleWords, position, true);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addCompanyToSearchIndex(Attendee conObject, int position){

        try {

            String companyName = conObject.getCompanyName();
            String companyNameLowerCase = companyName.toLowerCase();
            String[] companyNameWords = companyNameLowerCase.split("\\s+");

            mCompanySearchRootNode.addAllWords(companyNameWords, position, true);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list before the first refresh. The tries hold lowercase keys while the
     * prefix is passed on as given, so callers must lowercase it for matches.
     */
    public List<Attendee> searchPrefix(String prefix){

        if (mAttendees == null){

            return new ArrayList<>();
        }

        List<Integer> searchResultIndexData;
        HashSet<Integer> searchResultIndexDataHashSet;

        ArrayList<Integer> integersFullName = searchFullNamePrefix(prefix);
        ArrayList<Integer> integersFirstName = searchFirstNamePrefix(prefix);
        ArrayList<Integer> integersLastName = searchLastNamePrefix(prefix);
        ArrayList<Integer> integersJobTitle = searchJobTitlePrefix(prefix);
        ArrayList<Integer> integersCompany = searchCompanyPrefix(prefix);

        searchResultIndexData = new ArrayList<>();
        searchResultIndexDataHashSet = new HashSet<>();

        // The set removes duplicates: an attendee whose first name and company both start with the
        // prefix comes back once. Results follow HashSet iteration order, not list order.
        searchResultIndexDataHashSet.addAll(integersFullName);
        searchResultIndexDataHashSet.addAll(integersFirstName);
        searchResultIndexDataHashSet.addAll(integersLastName);
        searchResultIndexDataHashSet.addAll(integersJobTitle);
        searchResultIndexDataHashSet.addAll(integersCompany);

        searchResultIndexData.addAll(searchResultIndexDataHashSet);

        ArrayList<Attendee> matchingSpeakers = new ArrayList<>();

        for (Integer indexData : searchResultIndexData){

            // Each position came from tries built over this list, so it is in range as long as the
            // list has not been changed outside this class.
            matchingSpeakers.add(mAttendees.get(indexData));
        }

        return matchingSpeakers;
    }

    private ArrayList<Integer> searchFullNamePrefix(String prefix){

        return mFullNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchFirstNamePrefix(String prefix){

        return mFirstNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchLastNamePrefix(String prefix){

        return mLastNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchJobTitlePrefix(String prefix){

        return mJobTitleSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchCompanyPrefix(String prefix){

        return mCompanySearchRootNode.searchPrefix(prefix);
    }
}
