/*
 * Holds the home screen data in one object: images, a background, a video url with its md5 code,
 * texts, a type, a channel group id and two lists of App entries. It only stores values; nothing
 * here loads, checks or orders them. Several accessors have names that differ from the field they
 * touch.
 */
package com.teltatia.launcher.bean;

import java.util.List;

public class HomeBean {
    private String logoPic;
    private String aboutPic;
    private String homeVideoUrl;
    private String homeBg;
    private int type;
    private String homeMd5Code;
    private String subTitle;
    private String testSpeed;
    private String zimu;
    /**
     * Both lists reuse the ORMLite App entity, so an entry here has the same shape as a row of the
     * app table.
     */
    private List<App> appList;
    private List<App> appMenu;
    private int channelGroupID;

    /**
     * Reads and writes aboutPic under the name AboutImage.
     */
    public String getAboutImage() {
        return aboutPic;
    }

    public void setAboutImage(String aboutPic) {
        this.aboutPic = aboutPic;
    }

    /**
     * Returns the stored reference, which is null until it is set, so callers must check it before
     * iterating.
     */
    public List<App> getAppMenu() {
        return appMenu;
    }

    public void setAppMenu(List<App> appMenu) {
        this.appMenu = appMenu;
    }

    /**
     * The getter is spelled ChannelGroupId and the setter ChannelGroupID; both touch
     * channelGroupID.
     */
    public int getChannelGroupId() {
        return channelGroupID;
    }

    public void setChannelGroupID(int channelGroupId) {
        this.channelGroupID = channelGroupId;
    }

    public List<App> getAppList() {
        return appList;
    }

    public void setAppList(List<App> appList) {
        this.appList = appList;
    }

    public String getHomeBg() {
        return homeBg;
    }

    public void setHomeBg(String homeBg) {
        this.homeBg = homeBg;
    }

    public String getHomeMd5Code() {
        return homeMd5Code;
    }

    public void setHomeMd5Code(String homeMd5Code) {
        this.homeMd5Code = homeMd5Code;
    }

    public String getHomeVideoUrl() {
        return homeVideoUrl;
    }

    public void setHomeVideoUrl(String homeVideoUrl) {
        this.homeVideoUrl = homeVideoUrl;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getSubtitle() {
        return subTitle;
    }

    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTestSpeed() {
        return testSpeed;
    }

    public void setTestSpeed(String testSpeed) {
        this.testSpeed = testSpeed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }
}
