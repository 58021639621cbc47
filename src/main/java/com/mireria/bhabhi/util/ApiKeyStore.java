/*
 * Eager process-wide singleton for one key string. It returns null until setKey has run.
 */
package com.mireria.bhabhi.util;

/**
 * Holds the player key that ConfigListener receives and PlayVideo reads.
 */
public class ApiKeyStore {
    private static final ApiKeyStore instance = new ApiKeyStore();
    private String key;

    public static ApiKeyStore getInstance() {
        return instance;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
