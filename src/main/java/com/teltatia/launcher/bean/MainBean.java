/*
 * Holds the launcher's startup settings: a theme style, a registration value kept as a String, a
 * client title, a data version and one nested Update with app and brand update details. Update
 * carries two independent sets of file url, version code and md5, one for the app and one prefixed
 * brand. Both levels have a field named appDataVersion, and the two are separate values.
 */
package com.teltatia.launcher.bean;

public class MainBean {
    private int themeStyle;
    /**
     * Kept as a String and exposed through getRegister and setRegister, so it holds text, not a
     * boolean.
     */
    private String isRegister;
    private String clientTitle;
    private int appDataVersion;
    /**
     * Named upDataList but holds one Update, which is reached through getUpdate and setUpdate.
     */
    private Update  upDataList;

    public int getAppDataVersion() {
        return appDataVersion;
    }

    public void setAppDataVersion(int appDataVersion) {
        this.appDataVersion = appDataVersion;
    }

    public String getClientTitle() {
        return clientTitle;
    }

    public void setClientTitle(String clientTitle) {
        this.clientTitle = clientTitle;
    }

    public String getRegister() {
        return isRegister;
    }

    public void setRegister(String register) {
        isRegister = register;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    public Update getUpdate() {
        return upDataList;
    }

    public void setUpdate(Update upDataList) {
        this.upDataList = upDataList;
    }

    public static class Update {
        private String appFileUrl;
        private int appVersionCode;
        private String appVersionTitle;
        private String appContent;
        private String md5;
        private int appDataVersion;
        private int brandVersionCode;
        private String brandappFileUrl;
        private String brandmd5;

        public String getAppFileUrl() {
            return appFileUrl;
        }

        public void setAppFileUrl(String appfile) {
            this.appFileUrl = appfile;
        }

        public int getAppVersionCode() {
            return appVersionCode;
        }

        public void setAppVersionCode(int appversioncode) {
            this.appVersionCode = appversioncode;
        }

        /**
         * The version name accessors read and write appVersionTitle, and getContent and setContent
         * below use appContent.
         */
        public String getAppVersionName() {
            return appVersionTitle;
        }

        public void setAppVersionName(String versionname) {
            this.appVersionTitle = versionname;
        }

        public int getBrandVersionCode() {
            return brandVersionCode;
        }

        public void setBrandVersionCode(int brandVersionCode) {
            this.brandVersionCode = brandVersionCode;
        }

        public String getBrandappFileUrl() {
            return brandappFileUrl;
        }

        public void setBrandappFileUrl(String brandappFileUrl) {
            this.brandappFileUrl = brandappFileUrl;
        }

        public String getContent() {
            return appContent;
        }

        public void setContent(String content) {
            this.appContent = content;
        }

        public String getMd5() {
            return md5;
        }

        public void setBrandmd5(String brandmd5) {
            this.brandmd5 = brandmd5;
        }
        public String getBrandmd5() {
            return brandmd5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * Upgrade maps to this Update's appDataVersion, not to MainBean.appDataVersion. The two
         * are stored apart and may hold different numbers.
         */
        public int getUpgrade() {
            return appDataVersion;
        }

        public void setUpgrade(int upgrade) {
            this.appDataVersion = upgrade;
        }

        /**
         * Prints only the app half, under labels that differ from the field names, such as appfile
         * and upgrade. The brand version code, brand file url and brand md5 are left out.
         */
        @Override
        public String toString() {
            return "UpData{" +
                    "appfile='" + appFileUrl + '\'' +
                    ", appversioncode=" + appVersionCode +
                    ", appversionname='" + appVersionTitle + '\'' +
                    ", content='" + appContent + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", upgrade=" + appDataVersion +
                    '}';
        }
    }
}
