/*
 * Keeps a list of speakers and five prefix tries over it: full name, first name, last name,
 * job-title words and company-name words. Each trie maps lowercased keys to a speaker's position
 * in that list. refreshSearchIndex must run first, since it sets the list and rebuilds every trie;
 * until then searchPrefix returns an empty list and addToSearchIndex cannot add to a list.
 * addToSearchIndex puts one speaker into the list and all five tries at a given position.
 * searchPrefix queries all five tries, merges the positions without duplicates and maps them back
 * to Speaker objects.
 */
package com.jalralor.showcase.individual;

import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.individual.root.IndividualObject;
import com.jalralor.showcase.utils.TrieNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpeakerSearchIndex {
    /**
     * The positions stored in every trie are indexes into this list; it is null until
     * refreshSearchIndex is first called.
     */
    private List<Speaker> mSpeakers;
    private TrieNode<Integer> mFullNameSearchRootNode;
    private TrieNode<Integer> mFirstNameSearchRootNode;
    private TrieNode<Integer> mLastNameSearchRootNode;
    private TrieNode<Integer> mJobTitleSearchRootNode;
    private TrieNode<Integer> mCompanySearchRootNode;

    /**
     * Starts with empty tries while mSpeakers stays null, which searchPrefix treats as no results.
     */
    public SpeakerSearchIndex() {
        mFullNameSearchRootNode = new TrieNode<>('*', false);
        mFirstNameSearchRootNode = new TrieNode<>('*', false);
        mLastNameSearchRootNode = new TrieNode<>('*', false);
        mJobTitleSearchRootNode = new TrieNode<>('*', false);
        mCompanySearchRootNode = new TrieNode<>('*', false);
    }

    /**
     * Returns the kept list itself, not a copy, so changes made through it alter what stored
     * positions resolve to; it is null before the first refresh.
     */
    public List<Speaker> getIndividualObjectList() {
        return mSpeakers;
    }

    /**
     * The tries are rebuilt from empty here, so positions from an earlier call do not remain in
     * them after a refresh.
     */
    public void refreshSearchIndex(List<Speaker> speakers) {
        mFullNameSearchRootNode = new TrieNode<>('*', false);
        mFirstNameSearchRootNode = new TrieNode<>('*', false);
        mLastNameSearchRootNode = new TrieNode<>('*', false);
        mJobTitleSearchRootNode = new TrieNode<>('*', false);
        mCompanySearchRootNode = new TrieNode<>('*', false);
        // The tries store positions, so they refer to this copy, and later edits to the caller's
        // list do not change which speaker a position resolves to.
        mSpeakers = new ArrayList<>(speakers);
        // Every build method walks the same list in the same order, so position i means the same
        // speaker in all five tries.
        buildFullNameSearchIndex(speakers);
        buildFirstNameSearchIndex(speakers);
        buildLastNameSearchIndex(speakers);
        buildJobTitleSearchIndex(speakers);
        buildCompanySearchIndex(speakers);
    }

    private void buildFullNameSearchIndex(List<Speaker> speakers) {
        for (int i = 0; i < speakers.size(); i++) {
            // A speaker whose field access throws is logged and left out of this trie only; the
            // loop and the other tries carry on.
            try {
                IndividualObject speaker = speakers.get(i);
                // For first name "Jane" and last name "Doe" the key is "jane doe", so a prefix
                // such as "jane d" can match here but not in the single-name tries.
                String fullName = speaker.getFirstName() + " " + speaker.getLastName();
                mFullNameSearchRootNode.addWord(fullName.toLowerCase(), i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void buildFirstNameSearchIndex(List<Speaker> speakers) {
        for (int i = 0; i < speakers.size(); i++) {
            try {
                String firstName = speakers.get(i).getFirstName();
                mFirstNameSearchRootNode.addWord(firstName.toLowerCase(), i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void buildLastNameSearchIndex(List<Speaker> speakers) {
        for (int i = 0; i < speakers.size(); i++) {
            try {
                String lastName = speakers.get(i).getLastName();
                mLastNameSearchRootNode.addWord(lastName.toLowerCase(), i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void buildJobTitleSearchIndex(List<Speaker> speakers) {
        for (int i = 0; i < speakers.size(); i++) {
            try {
                // Lower-casing comes before the split so every word key is lowercase; a null job
                // title throws here and skips just this speaker.
                String jobTitle = speakers.get(i).getJobTitle().toLowerCase();
                // Each run of whitespace is a break, so "Senior Software Engineer" gives "senior",
                // "software" and "engineer", and the prefix "soft" finds that speaker; leading
                // whitespace yields an empty first word.
                String[] splitTitle = jobTitle.split("\\s+");
                mJobTitleSearchRootNode.addAllWords(splitTitle, i, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void buildCompanySearchIndex(List<Speaker> speakers) {
        for (int i = 0; i < speakers.size(); i++) {
            try {
                // Uses the same word split as job titles, so any word of the company name, not
                // just the first, can match a prefix.
                String companyName = speakers.get(i).getCompanyName().toLowerCase();
                String[] splitName = companyName.split("\\s+");
                mCompanySearchRootNode.addAllWords(splitName, i, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * newIndex is both where the speaker goes in mSpeakers and the value stored in each trie;
     * List.add throws IndexOutOfBoundsException unless it lies between 0 and the list size, and
     * mSpeakers is null before refreshSearchIndex.
     */
    public void addToSearchIndex(Speaker speaker, int newIndex) {
        mSpeakers.add(newIndex, speaker);
        addFullNameToSearchIndex(speaker, newIndex);
        addFirstNameToSearchIndex(speaker, newIndex);
        addLastNameToSearchIndex(speaker, newIndex);
        addJobTitleToSearchIndex(speaker, newIndex);
        addCompanyToSearchIndex(speaker, newIndex);
    }

    /**
     * Builds the same "first last" key as buildFullNameSearchIndex, so an added speaker is found
     * the same way as a refreshed one.
     */
    private void addFullNameToSearchIndex(Speaker speaker, int index) {
        try {
            String fullName = speaker.getFirstName() + " " + speaker.getLastName();
            mFullNameSearchRootNode.addWord(fullName.toLowerCase(), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFirstNameToSearchIndex(Speaker speaker, int index) {
        try {
            String firstName = speaker.getFirstName();
            mFirstNameSearchRootNode.addWord(firstName.toLowerCase(), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLastNameToSearchIndex(Speaker speaker, int index) {
        try {
            String lastName = speaker.getLastName();
            mLastNameSearchRootNode.addWord(lastName.toLowerCase(), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addJobTitleToSearchIndex(Speaker speaker, int index) {
        try {
            String jobTitle = speaker.getJobTitle().toLowerCase();
            String[] splitTitle = jobTitle.split("\\s+");
            mJobTitleSearchRootNode.addAllWords(splitTitle, index, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addCompanyToSearchIndex(Speaker speaker, int index) {
        try {
            String companyName = speaker.getCompanyName().toLowerCase();
            String[] splitName = companyName.split("\\s+");
            mCompanySearchRootNode.addAllWords(splitName, index, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tries hold lowercased keys and the prefix is not lowercased here, so case matching
     * depends on what the caller passes.
     */
    public List<Speaker> searchPrefix(String prefix) {
        if (mSpeakers == null) return new ArrayList<>();
        List<Integer> speakerIndexes = new ArrayList<>();
        Set<Integer> searchSet = new HashSet<>();
        List<Speaker> searchResults = new ArrayList<>();

        ArrayList<Integer> fullNameSearchIndexes = searchFullNamePrefix(prefix);
        ArrayList<Integer> firstNameSearchIndexes = searchFirstNamePrefix(prefix);
        ArrayList<Integer> lastNameSearchIndexes = searchLastNamePrefix(prefix);
        ArrayList<Integer> jobTitleSearchIndexes = searchJobTitlePrefix(prefix);
        ArrayList<Integer> companySearchIndexes = searchCompanyPrefix(prefix);

        // Use a set to ensure that we don't have duplicate index values.
        searchSet.addAll(fullNameSearchIndexes);
        searchSet.addAll(firstNameSearchIndexes);
        searchSet.addAll(lastNameSearchIndexes);
        searchSet.addAll(jobTitleSearchIndexes);
        searchSet.addAll(companySearchIndexes);
        // Results follow HashSet iteration order, not list order and not which trie matched.
        speakerIndexes.addAll(searchSet);

        for (int speakerIndex : speakerIndexes) {
            // Each position is resolved against the list kept at refresh or add time.
            searchResults.add(mSpeakers.get(speakerIndex));
        }

        return searchResults;
    }

    private ArrayList<Integer> searchFullNamePrefix(String prefix) {
        return mFullNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchFirstNamePrefix(String prefix) {
        return mFirstNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchLastNamePrefix(String prefix) {
        return mLastNameSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchJobTitlePrefix(String prefix) {
        return mJobTitleSearchRootNode.searchPrefix(prefix);
    }

    private ArrayList<Integer> searchCompanyPrefix(String prefix) {
        return mCompanySearchRootNode.searchPrefix(prefix);
    }
}
