/*
 * Immutable event object: the URL and the target file name are fixed at construction and only read
 * afterwards.
 */
package com.teltatia.launcher.download;

/**
 * EventBus event: download this URL into the cache under this file name.
 */
public class Task {
    private final String url;
    private final String name;

    public Task(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
