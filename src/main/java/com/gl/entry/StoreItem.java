package com.gl.entry;

/**
 * @Description 商家
 */
public class StoreItem {
    private String agentSn;
    private String agentName;
    private String agentShortName;
    private String agentPic;
    private String agentDesc;
    private String address;
    private String officeTel;
    private String latitude;
    private String longitude;
    private String cbdName;
    private String perPrice;
    private String distance;
    private String collectCount;
    private String spaceStyle;
    private String agentRate;
    private String saleRate;
    private String flag;
    private String useSpace;
    private String itemImagePrefix;

    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    public String getAgentShortName() {
        return agentShortName;
    }
    public void setAgentShortName(String agentShortName) {
        this.agentShortName = agentShortName;
    }
    public String getAgentPic() {
        return agentPic;
    }
    public void setAgentPic(String agentPic) {
        this.agentPic = agentPic;
    }
    public String getAgentDesc() {
        return agentDesc;
    }
    public void setAgentDesc(String agentDesc) {
        this.agentDesc = agentDesc;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getOfficeTel() {
        return officeTel;
    }
    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getCbdName() {
        return cbdName;
    }
    public void setCbdName(String cbdName) {
        this.cbdName = cbdName;
    }
    public String getPerPrice() {
        return perPrice;
    }
    public void setPerPrice(String perPrice) {
        this.perPrice = perPrice;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getCollectCount() {
        return collectCount;
    }
    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }
    public String getSpaceStyle() {
        return spaceStyle;
    }
    public void setSpaceStyle(String spaceStyle) {
        this.spaceStyle = spaceStyle;
    }
    public String getAgentRate() {
        return agentRate;
    }
    public void setAgentRate(String agentRate) {
        this.agentRate = agentRate;
    }
    public String getSaleRate() {
        return saleRate;
    }
    public void setSaleRate(String saleRate) {
        this.saleRate = saleRate;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
    public String getUseSpace() {
        return useSpace;
    }
    public void setUseSpace(String useSpace) {
        this.useSpace = useSpace;
    }
    public String getItemImagePrefix() {
        return itemImagePrefix;
    }
    public void setItemImagePrefix(String itemImagePrefix) {
        this.itemImagePrefix = itemImagePrefix;
    }
}
