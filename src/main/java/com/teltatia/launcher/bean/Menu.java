package com.teltatia.launcher.bean;

/**
 * Accessor names differ from the fields: mobile, productIDs and titleEn.
 */
public class Menu {
    private String title;
    private String titleEn;
    private String mobile;
    /**
     * A single String, returned as is, with no splitting here.
     */
    private String productIDs;

    public String getPhone() {
        return mobile;
    }

    public void setPhone(String mobile) {
        this.mobile = mobile;
    }

    public String getProductIds() {
        return productIDs;
    }

    public void setProductIDs(String productIDs) {
        this.productIDs = productIDs;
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

    /**
     * Note the extra l at the end of the name. It sets titleEn.
     */
    public void setTitleEnl(String titleEn) {
        this.titleEn = titleEn;
    }
}
