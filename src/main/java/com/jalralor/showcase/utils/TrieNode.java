package com.jalralor.showcase.utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prefix index: each word is a path of characters from the root, and the node that ends a word
 * holds the values stored under it. searchPrefix gives every value stored under a word that
 * starts with the prefix.
 */
public class TrieNode<T> {

    private final char character;
    private boolean isWord;
    private final Map<Character, TrieNode<T>> children = new TreeMap<>();
    private final ArrayList<T> values = new ArrayList<>();

    public TrieNode(char character, boolean isWord) {
        this.character = character;
        this.isWord = isWord;
    }

    public void addWord(String word, T value) {
        TrieNode<T> node = this;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            TrieNode<T> child = node.children.get(c);
            if (child == null) {
                child = new TrieNode<>(c, false);
                node.children.put(c, child);
            }
            node = child;
        }
        node.isWord = true;
        node.values.add(value);
    }

    /**
     * Adds each word under the value. With withPhrases, the phrases that run from each word to the
     * last one, joined by single spaces, are added too, so that a search typed across words
     * ("spring ex") still finds "Spring Expo".
     */
    public void addAllWords(String[] words, T value, boolean withPhrases) {
        for (int i = 0; i < words.length; i++) {
            if (words[i].isEmpty()) continue;
            addWord(words[i], value);
            if (withPhrases && i < words.length - 1) {
                StringBuilder phrase = new StringBuilder(words[i]);
                for (int j = i + 1; j < words.length; j++) {
                    phrase.append(' ').append(words[j]);
                }
                addWord(phrase.toString(), value);
            }
        }
    }

    public ArrayList<T> searchPrefix(String prefix) {
        ArrayList<T> result = new ArrayList<>();
        if (prefix == null) return result;
        TrieNode<T> node = this;
        for (int i = 0; i < prefix.length() && node != null; i++) {
            node = node.children.get(prefix.charAt(i));
        }
        if (node != null) node.collect(result);
        return result;
    }

    private void collect(ArrayList<T> result) {
        if (isWord) result.addAll(values);
        for (TrieNode<T> child : children.values()) {
            child.collect(result);
        }
    }
}
