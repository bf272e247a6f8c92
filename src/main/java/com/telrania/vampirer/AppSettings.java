package com.telrania.vampirer;

/**
 * One entry of the more-apps grid: its name, icon URL and the store link it opens.
 */
public class AppSettings {
    String appName;
    String appiconImage;
    String appId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
