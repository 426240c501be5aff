/*
 * Maps one launcher entry to the ORMLite table app, with one column per field, a getter and setter
 * for each column and a toString that lists every field. The database generates the row id on
 * insert, and the type column starts at TYPE_APP unless it is set. HomeBean holds lists of these
 * entries.
 */
package com.teltatia.launcher.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds instances through the implicit no-argument constructor, so adding a constructor
 * with parameters would also require an explicit no-argument one.
 */
@DatabaseTable(tableName = "app")
public class App {
    /**
     * The four type codes, 1 to 4, are the values the type column is meant to hold. They differ
     * from AppData's codes, where TYPE_APP is 2.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_ADDEW = 2;
    public static final int TYPE_FIXED = 3;
    /**
     * 个人安装的
     */
    public static final int TYPE_USER = 4;
    /**
     * With generatedId, id stays 0 until ORMLite inserts the row and writes the generated key
     * back, so a fresh object reads 0 from getId.
     */
    @DatabaseField(columnName = "id", unique = true, generatedId = true)
    private int id;
    @DatabaseField(columnName = "package")
    private String packageName;
    @DatabaseField(columnName = "activity")
    private String activityName;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "slogan")
    private String slogan;
    @DatabaseField(columnName = "iconUrl")
    private String iconUrl;
    @DatabaseField(columnName = "imgUrl")
    private String imgUrl;
    @DatabaseField(columnName = "apk_url")
    private String apkUrl;
    @DatabaseField(columnName = "tag")
    private String tag;
    /**
     * Defaults to TYPE_APP, so a row inserted without setType stores 1.
     */
    @DatabaseField(columnName = "type")
    private int type = TYPE_APP;
    /**
     * Stored as given; nothing in this class checks it against a file.
     */
    @DatabaseField(columnName = "md5")
    private String md5;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSlogan() {
        return slogan;
    }

    /**
     * Private, so outside this class slogan is filled only by ORMLite, which by default writes the
     * field directly when it loads a row.
     */
    private void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Quotes every String field and prints null for unset ones, for example title='null'.
     */
    @Override
    public String toString() {
        return "App{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", activityName='" + activityName + '\'' +
                ", title='" + title + '\'' +
                ", slogan='" + slogan + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", tag='" + tag + '\'' +
                ", type=" + type +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
