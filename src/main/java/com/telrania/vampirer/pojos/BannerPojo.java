/*
 * Holds one banner entry as six strings, each written by its setter and read back unchanged;
 * nothing here checks, copies or converts a value.
 */
package com.telrania.vampirer.pojos;

/**
 * One promoted app of the main screen's banner list.
 */
public class BannerPojo {
    /**
     * Every field starts null, and a field whose setter is never called is still null when its
     * getter is read.
     */
    private String imageNew;
    private String packageDesc;
    private String packageId;
    private String packageName;
    /**
     * promoApp is kept as plain text; any meaning given to its value is decided by the code that
     * reads it.
     */
    private String promoApp;
    private String icon;

    public String getImageNew() {
        return imageNew;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPromoApp() {
        return promoApp;
    }

    public void setPromoApp(String promoApp) {
        this.promoApp = promoApp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
