/*
 * Holds one live channel: its sort position, title, subtitle, video url and picture, with a getter
 * and setter for each.
 */
package com.teltatia.launcher.bean;

public class Live {
    /**
     * A plain int; nothing in this class orders channels by it.
     */
    private int sort;
    private String channelTitle;
    private String subTitle;
    private String channelVideoUrl;
    private String channelPic;

    public String getChannelPic() {
        return channelPic;
    }

    public void setChannelPic(String channelPic) {
        this.channelPic = channelPic;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelVideoUrl() {
        return channelVideoUrl;
    }

    public void setChannelVideoUrl(String channelVideoUrl) {
        this.channelVideoUrl = channelVideoUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * The Subtitle accessors read and write the subTitle field.
     */
    public String getSubtitle() {
        return subTitle;
    }

    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
