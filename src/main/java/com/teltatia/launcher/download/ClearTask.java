/*
 * Immutable: the URL is fixed at construction and only read afterwards.
 */
package com.teltatia.launcher.download;

/**
 * EventBus event: remove the download record of this URL.
 */
public class ClearTask {
    private final String url;

    public ClearTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
