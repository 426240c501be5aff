/*
 * Holds one app record in plain fields, with getters and setters and no behaviour of its own. Some
 * accessors use names that differ from the field they touch. The channel id pair reads and writes
 * userID, and the password pair reads and writes passWord.
 */
package com.teltatia.launcher.bean;

public class AppBean {
    private int userID;
    private String title;
    private String aboutPic;
    private String iconPic;
    private String packName;
    private String appFileUrl;
    /**
     * A plain int version code; this class does no comparison with it.
     */
    private int versionTheCode;
    private String md5;
    /**
     * An int that this class does not restrict to App's TYPE_ codes.
     */
    private int type;
    /**
     * Unlike App, where tag is a String, tag here is an int.
     */
    private int tag;
    private String titleEn;
    /**
     * An int cannot hold leading zeros, so 0123 and 123 are the same value here.
     */
    private int passWord;
    /**
     * Kept as one String; nothing here splits it into separate ids.
     */
    private String productGroupIDs;
    private int appGroupID;


    public String getAboutPic() {
        return aboutPic;
    }

    public void setAboutPic(String aboutPic) {
        this.aboutPic = aboutPic;
    }

    public String getAppFileUrl() {
        return appFileUrl;
    }

    public void setAppFileUrl(String appFileUrl) {
        this.appFileUrl = appFileUrl;
    }

    public int getAppGroupID() {
        return appGroupID;
    }

    public void setAppGroupID(int appGroupID) {
        this.appGroupID = appGroupID;
    }

    /**
     * Returns userID; there is no field named channelId.
     */
    public int getChannelId() {
        return userID;
    }

    public void setChannelId(int userID) {
        this.userID = userID;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getPassword() {
        return passWord;
    }

    public void setPassword(int password) {
        this.passWord = password;
    }

    public void setProductGroupIDs(String productGroupIDs) {
        this.productGroupIDs = productGroupIDs;
    }

    public String getProductGroupIDs() {
        return productGroupIDs;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionTheCode() {
        return versionTheCode;
    }

    public void setVersionTheCode(int versionTheCode) {
        this.versionTheCode = versionTheCode;
    }
}
