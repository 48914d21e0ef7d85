package com.gl.entry;

/**
 * @Description 商家展示图片
 */
public class AgentShowItem {
    private String agentSn;
    private String title;
    private String showText;
    private String showPic;

    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getShowText() {
        return showText;
    }
    public void setShowText(String showText) {
        this.showText = showText;
    }
    public String getShowPic() {
        return showPic;
    }
    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }
}
