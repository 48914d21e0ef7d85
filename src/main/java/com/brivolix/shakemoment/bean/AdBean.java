/*
 * Holds one advertisement's content, link, id, type, file name, local path and result string, plus
 * a static list shared across the process through getAdList and setAdList. The string constants
 * name the keys for content, link, id, type and file name. Path and result have no key constant.
 */
package com.brivolix.shakemoment.bean;

import java.util.List;

public class AdBean {

    public static final String AD_CONTENT = "ad_content";
    public static final String AD_URL = "ad_url";
    public static final String AD_ID = "ad_id";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_FILE_NAME = "ad_file_name";

    private String ad_content;
    private String ad_url;
    private String path;
    private int ad_id;
    private String adFileName;
    private int adType;
    private String result;

    /**
     * Static, so it lasts for the whole process and is shared by every caller; it stays null until
     * setAdList is called.
     */
    private static List<AdBean> mAdList = null;

    public static List<AdBean> getAdList() {
        return mAdList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up in
     * getAdList; passing null resets the list.
     */
    public static void setAdList(List<AdBean> adList) {
        mAdList = null;
        mAdList = adList;
    }

    public String getAd_content() {
        return ad_content;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public String getAdFileName() {
        return adFileName;
    }

    public void setAdFileName(String adFileName) {
        this.adFileName = adFileName;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
