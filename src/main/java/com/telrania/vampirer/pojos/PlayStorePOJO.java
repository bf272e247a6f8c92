package com.telrania.vampirer.pojos;

/**
 * One app of the rotating promotion icons. appId holds the store link, packageAp the bare package.
 */
public class PlayStorePOJO {
    private String name;
    private String icon;
    private String appId;
    private String packageAp;

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageAp() {
        return packageAp;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}
