/*
 * Holds one product: a title and an English title, a product picture, a content picture, two
 * descriptions (descCh and descEn) and a price, with a getter and setter for each.
 */
package com.teltatia.launcher.bean;

public class Product {
    private String title;
    private String titleEn;
    private String productPic;
    private String contentPic;
    private String descCh;
    private String descEn;
    /**
     * The price is an int, and no unit or scaling is applied here; getPrice and setPrice read and
     * write productPrice.
     */
    private int productPrice;

    public String getContentPic() {
        return contentPic;
    }

    public void setContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public String getDescCh() {
        return descCh;
    }

    public void setDescCh(String descCh) {
        this.descCh = descCh;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public int getPrice() {
        return productPrice;
    }

    public void setPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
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
