package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 商家资讯/促销
 */
public class ActionItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String actionId;
    private String actionTitle;
    private String actionContent;
    private String actionState;
    private String actionStartDate;
    private String actionEndDate;
    private String actionPic;

    public String getActionId() {
        return actionId;
    }
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
    public String getActionTitle() {
        return actionTitle;
    }
    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }
    public String getActionContent() {
        return actionContent;
    }
    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }
    public String getActionState() {
        return actionState;
    }
    public void setActionState(String actionState) {
        this.actionState = actionState;
    }
    public String getActionStartDate() {
        return actionStartDate;
    }
    public void setActionStartDate(String actionStartDate) {
        this.actionStartDate = actionStartDate;
    }
    public String getActionEndDate() {
        return actionEndDate;
    }
    public void setActionEndDate(String actionEndDate) {
        this.actionEndDate = actionEndDate;
    }
    public String getActionPic() {
        return actionPic;
    }
    public void setActionPic(String actionPic) {
        this.actionPic = actionPic;
    }
}
