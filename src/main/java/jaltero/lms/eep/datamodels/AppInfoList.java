/*
 * Holds an app URL, a store URL and an integer platform code with plain accessors. Unlike
 * AppInfos, Platform here is an int and there is no URL schema.
 */
package jaltero.lms.eep.datamodels;

public class AppInfoList {
    private String AppUrl;
    private int Platform;
    private String StoreUrl;

    public String getAppUrl() {
        return this.AppUrl;
    }

    public int getPlatform() {
        return this.Platform;
    }

    public String getStoreUrl() {
        return this.StoreUrl;
    }

    public void setAppUrl(String appUrl) {
        this.AppUrl = appUrl;
    }

    public void setPlatform(int platform) {
        this.Platform = platform;
    }

    public void setStoreUrl(String storeUrl) {
        this.StoreUrl = storeUrl;
    }
}
