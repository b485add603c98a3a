/*
 * Fills one TrieNode with two phrases added word by word and a name added whole, then checks which
 * values searchPrefix returns for a partial word, a partial phrase, a miss and the empty prefix.
 */
package com.jalralor.showcase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class TrieNodeTest {

    @Test
    public void aPrefixFindsTheValuesOfEveryWordAndPhraseItStarts() {
        TrieNode<Integer> root = new TrieNode<>('*', false);
        root.addAllWords("spring expo".split(" "), 0, true);
        root.addAllWords("robot expo north".split(" "), 1, true);
        root.addWord("ann lee", 2);

        // exp starts a word of both phrases; the results are compared as sets because their order
        // is not part of the check.
        assertEquals(new HashSet<>(List.of(0, 1)), new HashSet<>(root.searchPrefix("exp")));
        assertEquals(List.of(0), root.searchPrefix("spring ex"));
        assertEquals(List.of(1), root.searchPrefix("expo n"));
        assertEquals(List.of(2), root.searchPrefix("ann l"));
        assertTrue(root.searchPrefix("zebra").isEmpty());
        assertTrue(root.searchPrefix("").containsAll(List.of(0, 1, 2)));
    }
}
