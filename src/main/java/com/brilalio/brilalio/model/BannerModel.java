/*
 * Holds one banner's id, title, path, target URL and log time as public fields.
 */
package com.brilalio.brilalio.model;

public class BannerModel {
    public String bannerId;
    public String bannerTitle;
    public String bannerPath;
    public String bannerViewUrl;
    public String logTime;

    public BannerModel(String bannerId, String bannerTitle, String bannerPath, String bannerViewURL, String logTime) {
        this.bannerId = bannerId;
        this.bannerTitle = bannerTitle;
        this.bannerPath = bannerPath.replace("http:", "https:");
        this.bannerViewUrl = bannerViewURL;
        this.logTime = logTime;
    }

    @Override
    public String toString() {
        return "BannerModel{" +
                "banner_id='" + bannerId + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", bannerPath='" + bannerPath + '\'' +
                ", bannerViewURL='" + bannerViewUrl + '\'' +
                ", logtime='" + logTime + '\'' +
                '}';
    }
}
