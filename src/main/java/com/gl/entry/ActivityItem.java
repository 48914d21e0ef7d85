package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 商家活动/赠送活动
 */
public class ActivityItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String agentSn;
    private String spaceStyle;
    private String agentName;
    private String agentShortName;
    private String agentPic;
    private String activeId;
    private String activeTitle;
    private String activePic;
    private String activeDes;
    private String activeType;
    private String activeFlag;
    private String opDate;
    private String beginDate;
    private String endDate;
    private String giftMoney;
    private String giftType;

    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getSpaceStyle() {
        return spaceStyle;
    }
    public void setSpaceStyle(String spaceStyle) {
        this.spaceStyle = spaceStyle;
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
    public String getActiveId() {
        return activeId;
    }
    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }
    public String getActiveTitle() {
        return activeTitle;
    }
    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }
    public String getActivePic() {
        return activePic;
    }
    public void setActivePic(String activePic) {
        this.activePic = activePic;
    }
    public String getActiveDes() {
        return activeDes;
    }
    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }
    public String getActiveType() {
        return activeType;
    }
    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }
    public String getActiveFlag() {
        return activeFlag;
    }
    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }
    public String getOpDate() {
        return opDate;
    }
    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }
    public String getBeginDate() {
        return beginDate;
    }
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getGiftMoney() {
        return giftMoney;
    }
    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }
    public String getGiftType() {
        return giftType;
    }
    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }
}
