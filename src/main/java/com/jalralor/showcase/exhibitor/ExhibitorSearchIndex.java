/*
 * Keeps a private copy of an exhibitor list and TrieNode prefix tries whose payloads are positions
 * in that copy, so a search maps matched words back to Exhibitor objects. refreshSearchIndex must
 * run before addToSearchIndex, which inserts into the stored list, and searchPrefix returns an
 * empty list until then. Names and booth values are lowercased and split on whitespace, and each
 * word is stored with the exhibitor's position.
 */
package com.jalralor.showcase.exhibitor;

import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.utils.TrieNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExhibitorSearchIndex {

    private TrieNode<Integer> mCompanyNameSearchRootNode = new TrieNode<>('*', false);
    private TrieNode<Integer> mBoothNumberSearchRootNode = new TrieNode<>('*', false);
    private List<Exhibitor> mExhibitors;

    public List<Exhibitor> getExhibitorList(){
        return  mExhibitors;
    }

    /**
     * Copies the caller's list so later inserts leave it untouched, and replaces both tries so
     * positions from an earlier list cannot survive.
     */
    public void refreshSearchIndex(List<Exhibitor> exhibitors) {
        // set exhibitors
        mExhibitors = new ArrayList<>(exhibitors);

        mCompanyNameSearchRootNode = new TrieNode<>('*', false);
        mBoothNumberSearchRootNode = new TrieNode<>('*', false);
        buildCompanyNameSearchIndex(exhibitors);
        buildBoothNumberSearchIndex(exhibitors);
    }

    /**
     * An exception for one exhibitor, such as a null name, is printed and only that exhibitor is
     * left out while the loop goes on.
     */
    private void buildCompanyNameSearchIndex(List<Exhibitor> exhibitors) {
        for (int i = 0; i < exhibitors.size(); i++) {
            try {
                String companyName = exhibitors.get(i).getName();
                String[] words = companyName.toLowerCase().split("\\s+");
                mCompanyNameSearchRootNode.addAllWords(words, i, true);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same per-exhibitor handling as the name builder: a failing booth value is printed and
     * skipped.
     */
    private void buildBoothNumberSearchIndex(List<Exhibitor> exhibitors) {
        for (int i = 0; i < exhibitors.size(); i++) {
            try{
                String boothNumber = exhibitors.get(i).getBooth();
                String[] words = boothNumber.toLowerCase().split("\\s+");
                mCompanyNameSearchRootNode.addAllWords(words, i, true);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserting at pos shifts every later element up by one, so the tries are rebuilt unless the
     * exhibitor is appended at the end.
     */
    public void addToSearchIndex(Exhibitor exhibitor, int pos){
        mExhibitors.add(pos, exhibitor);
        // With four exhibitors, inserting at 4 gives size 5 and 4 == 5 - 1, so only the new words
        // are added; inserting at 2 rebuilds everything.
        if (pos < mExhibitors.size() - 1) {
            refreshSearchIndex(mExhibitors);
            return;
        }
        addCompanyNameToSearchIndex(exhibitor,pos);
        addBoothNoToSearchIndex(exhibitor,pos);
    }

    private void addCompanyNameToSearchIndex(Exhibitor exhibitor,int pos){
        try {
            String companyName = exhibitor.getName();
            String[] words = companyName.toLowerCase().split("\\s+");
            mCompanyNameSearchRootNode.addAllWords(words, pos, true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void addBoothNoToSearchIndex(Exhibitor exhibitor,int pos){
        try {
            String boothNumber = exhibitor.getBooth();
            String[] words = boothNumber.toLowerCase().split("\\s+");
            mBoothNumberSearchRootNode.addAllWords(words, pos, true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges both tries' hits through a HashSet, so an exhibitor matched by name and by booth
     * appears once, but results follow the set's iteration order, not list order. The prefix
     * reaches the tries unchanged while stored words are lowercase.
     */
    public List<Exhibitor> searchPrefix(String prefix) {
        if (mExhibitors == null) return new ArrayList<>();

        List<Integer> foundExhibitors = new ArrayList<>();

        // merge both searches without duplicates
        HashSet<Integer> foundPrefixes = new HashSet<>();

        ArrayList<Integer> foundIndexes = searchCompanyNamePrefix(prefix);
        ArrayList<Integer> foundIndexes2 = searchBoothNumberPrefix(prefix);

        foundPrefixes.addAll(foundIndexes);
        foundPrefixes.addAll(foundIndexes2);

        foundExhibitors.addAll(foundPrefixes);

        //extract objects
        ArrayList<Exhibitor> searchPrefixResults = new ArrayList<>();
        for (int exhibitorIdx : foundExhibitors) {
            searchPrefixResults.add(mExhibitors.get(exhibitorIdx));
        }
        return searchPrefixResults;
    }

    private ArrayList<Integer> searchCompanyNamePrefix(String prefix) {
        return mCompanyNameSearchRootNode.searchPrefix(prefix);
    }

    private  ArrayList<Integer> searchBoothNumberPrefix(String prefix){
        return mBoothNumberSearchRootNode.searchPrefix(prefix);
    }
}
