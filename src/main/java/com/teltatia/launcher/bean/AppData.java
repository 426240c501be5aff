/*
 * Maps a package, an app name, a key code and a type to the ORMLite table appData, and supports
 * Java serialization. The setters for name and package turn null into an empty string, so values
 * written through them are never null.
 */
package com.teltatia.launcher.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "appData")
public class AppData implements Serializable {
    /**
     * TYPE_APP here is 2 while App.TYPE_APP is 1, so type codes cannot be copied between the two
     * classes unchanged.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_APP = 2;
    @DatabaseField(columnName = "id", generatedId = true, unique = true)
    private int id;
    @DatabaseField(columnName = "packageName")
    public String packageName;
   @DatabaseField(columnName = "appName")
    public String appName;
   @DatabaseField(columnName = "keyCode")
    private int keyCode;
   @DatabaseField(columnName = "type")
    private int type;

    /**
     * ORMLite needs this no-argument constructor to create the rows it reads back.
     */
    public AppData() {
    }

    /**
     * Assigns every argument directly, so a null name or package passed here stays null, unlike
     * through the setters.
     */
    public AppData(String packageName, String appName, int keyCode, int type) {
        this.packageName = packageName;
        this.appName = appName;
        this.keyCode = keyCode;
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPakageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    public void setAppName(String appName) {
        // Example: setAppName(null) and setAppName("") both leave appName as ""; any other value
        // is stored unchanged.
        if ((("".equals(appName)) || (appName == null))) {
            this.appName = "";
            return;
        }
        this.appName = appName;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setPackageName(String packageName) {
        if ((("".equals(packageName)) || (packageName == null))) {
            this.packageName = "";
            return;
        }
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
