package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 影院
 */
public class CinemaItem {
    private String cinemaNo;
    private String cinemaName;
    private int sellFlag;
    private float lowestPrice;
    private int remainCount;
    private String screenDate;
    private String areaNo;
    private String areaName;
    private String latlng;//"纬度,经度"
    private float score;
    private String address;
    private String description;
    private int hallCount;
    private String route;
    private String linkMethod;
    private double distance;//与当前位置的距离(米)
    private ArrayList<CinemaService> specialService;

    public String getCinemaNo() {
        return cinemaNo;
    }
    public void setCinemaNo(String cinemaNo) {
        this.cinemaNo = cinemaNo;
    }
    public String getCinemaName() {
        return cinemaName;
    }
    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }
    public int getSellFlag() {
        return sellFlag;
    }
    public void setSellFlag(int sellFlag) {
        this.sellFlag = sellFlag;
    }
    public float getLowestPrice() {
        return lowestPrice;
    }
    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }
    public int getRemainCount() {
        return remainCount;
    }
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
    public String getScreenDate() {
        return screenDate;
    }
    public void setScreenDate(String screenDate) {
        this.screenDate = screenDate;
    }
    public String getAreaNo() {
        return areaNo;
    }
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getLatlng() {
        return latlng;
    }
    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }
    public float getScore() {
        return score;
    }
    public void setScore(float score) {
        this.score = score;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getHallCount() {
        return hallCount;
    }
    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }
    public String getRoute() {
        return route;
    }
    public void setRoute(String route) {
        this.route = route;
    }
    public String getLinkMethod() {
        return linkMethod;
    }
    public void setLinkMethod(String linkMethod) {
        this.linkMethod = linkMethod;
    }
    public double getDistance() {
        return distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public ArrayList<CinemaService> getSpecialService() {
        return specialService;
    }
    public void setSpecialService(ArrayList<CinemaService> specialService) {
        this.specialService = specialService;
    }

    public static class CinemaService {
        private String serviceName;
        private String remark;
        private int isSupport;

        public String getServiceName() {
            return serviceName;
        }
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
        public String getRemark() {
            return remark;
        }
        public void setRemark(String remark) {
            this.remark = remark;
        }
        public int getIsSupport() {
            return isSupport;
        }
        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }
    }
}
