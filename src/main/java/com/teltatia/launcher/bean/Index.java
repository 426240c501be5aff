/*
 * Holds a logo, a main video url with its md5, two description texts, and one nested Cartoon entry
 * with its own title, video url and md5. isOk reports whether the main video has both a url and an
 * md5; it does not look at the Cartoon entry.
 */
package com.teltatia.launcher.bean;

import com.blankj.utilcode.util.StringUtils;

public class Index {
    private String logoPic;
    private String videoMd5;
    private String videoFileUrl;
    private String descInfo;
    private String descEnInfo;
    /**
     * Named indexList but holds a single Cartoon, which is reached through getCartoon and
     * setCartoon.
     */
    private Cartoon indexList;

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }

    /**
     * ChInfo maps to descInfo, and EnInfo below maps to descEnInfo.
     */
    public String getChInfo() {
        return descInfo;
    }

    public void setChInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public String getEnInfo() {
        return descEnInfo;
    }

    public void setEnInfo(String descEnInfo) {
        this.descEnInfo = descEnInfo;
    }

    public Cartoon getCartoon() {
        return indexList;
    }

    public void setCartoon(Cartoon indexList) {
        this.indexList = indexList;
    }

    /**
     * StringUtils.isEmpty is true for null or a zero-length string. For example, a set url with a
     * null md5 gives false, while a string of spaces still counts as present.
     */
    public boolean isOk(){
        return !StringUtils.isEmpty(videoMd5) && !StringUtils.isEmpty(videoFileUrl);
    }

    public static class Cartoon{

        private String title;
        private String videoFileUrl;
        private String videoMd5;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoFileUrl() {
            return videoFileUrl;
        }

        public void setVideoFileUrl(String videoFileUrl) {
            this.videoFileUrl = videoFileUrl;
        }

        public String getVideoMd5() {
            return videoMd5;
        }

        public void setVideoMd5(String videoMd5) {
            this.videoMd5 = videoMd5;
        }
    }
}
