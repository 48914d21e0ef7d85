package com.gl.entry;

/**
 * @Description 应用更新信息
 */
public class UpdateInfo {
    private String version;
    private String apkUrl;
    private String description;
    private String flag;
    private String giftInfo;
    private String shortmsgid;

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getApkUrl() {
        return apkUrl;
    }
    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
    public String getGiftInfo() {
        return giftInfo;
    }
    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }
    public String getShortmsgid() {
        return shortmsgid;
    }
    public void setShortmsgid(String shortmsgid) {
        this.shortmsgid = shortmsgid;
    }
}
