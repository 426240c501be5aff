/*
 * Mutable event object filled through setters before it is posted; only file and code can be read
 * back, and code stays 0, the finished value, unless setCode is called.
 */
package com.teltatia.launcher.download;

import java.io.File;

/**
 * EventBus event: a download finished (code 0) with its file, md5 and URL.
 */
public class DownLoad {
    private File file;
    private String md5;
    private int code;
    private String url;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
