/*
 * Holds one menu entry with a title, an English title, a phone value and a product id list kept as
 * a single String.
 */
package com.teltatia.launcher.bean;

/**
 * Accessor names differ from the fields: mobile and productIDs.
 */
public class Menu {
    private String title;
    private String titleEn;
    private String mobile;
    /**
     * Stored as one String; nothing here splits it into individual ids.
     */
    private String productIDs;

    public String getPhone() {
        return mobile;
    }

    public void setPhone(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The getter is spelled getProductIds and the setter setProductIDs.
     */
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

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
}
