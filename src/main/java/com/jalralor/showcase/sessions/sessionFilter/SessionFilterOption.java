/*
 * Immutable pair of an option row key and its title. The constructor fixes both, and getKey_id and
 * getTitle read them.
 */
package com.jalralor.showcase.sessions.sessionFilter;

/**
 * One choice of a session filter category: the key of its option row and its title.
 */
public class SessionFilterOption {

    private final String keyId;
    private final String title;

    public SessionFilterOption(String keyId, String title) {
        this.keyId = keyId;
        this.title = title;
    }

    public String getKey_id() {
        return keyId;
    }

    public String getTitle() {
        return title;
    }
}
