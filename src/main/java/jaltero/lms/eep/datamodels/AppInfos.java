/*
 * Holds a platform name, a store URL and a URL schema as strings with plain accessors. It differs
 * from AppInfoList, whose Platform is an int and which carries an app URL.
 */
package jaltero.lms.eep.datamodels;

public class AppInfos {
    private String Platform;
    private String StoreUrl;
    private String UrlSchema;

    public String getPlatform() {
        return Platform;
    }

    public String getStoreUrl() {
        return StoreUrl;
    }

    public String getUrlSchema() {
        return UrlSchema;
    }

    public void setPlatform(String platform) {
        this.Platform = platform;
    }

    public void setStoreUrl(String storeUrl) {
        this.StoreUrl = storeUrl;
    }

    public void setUrlSchema(String urlSchema) {
        this.UrlSchema = urlSchema;
    }
}
