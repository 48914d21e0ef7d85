/*
 * Carries one user comment on an item or seller: who wrote it, the text, three separate scores,
 * the date, a state code with its display name, and seller details. Every value is a string with
 * no checks, and the only constructor leaves all fields null until the setters fill them.
 */
package com.gl.entry;

/**
 * @Description 购物评论实体
 */
public class CommentItem {

    private String commentId;   // 评论id
    private String vipSn;
    private String vipSnName;
    private String vipIcon;
    private String commentContent;
    /**
     * The three scores are kept as text, so a score such as "4.5" must be parsed before averaging
     * or comparing, and nothing here limits its range.
     */
    private String commentService;  // 服务评分
    private String commentPerformance; // 性价比评分
    private String commentEnvironment; // 环境评分
    private String itemId;  // 商品id
    private String itemName;    // 商品名称
    /**
     * Stored as the raw date string; no format is parsed or checked here.
     */
    private String commentDate;
    /**
     * state and stateName are set separately; changing one does not update the other, so callers
     * must keep the code and its name in step.
     */
    private String state;
    private String stateName;
    private String agentName;   // 商家名称

    /**
     * agentSn identifies the seller while agentName and agentShortName are display text; they are
     * stored independently with no link between them.
     */
    private String agentSn;     // 商家id
    private String agentShortName;
    private String spaceType;

    /**
     * Does nothing beyond the implicit super call, so every field starts null and each getter
     * returns null until its setter runs.
     */
    public CommentItem() {
        super();
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getVipSn() {
        return vipSn;
    }

    public void setVipSn(String vipSn) {
        this.vipSn = vipSn;
    }

    public String getVipSnName() {
        return vipSnName;
    }

    public void setVipSnName(String vipSnName) {
        this.vipSnName = vipSnName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getCommentService() {
        return commentService;
    }

    public void setCommentService(String commentService) {
        this.commentService = commentService;
    }

    public String getCommentEnvironment() {
        return commentEnvironment;
    }

    public void setCommentEnvironment(String commentEnvironment) {
        this.commentEnvironment = commentEnvironment;
    }

    public String getCommentPerformance() {
        return commentPerformance;
    }

    public void setCommentPerformance(String commentPerformance) {
        this.commentPerformance = commentPerformance;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentSn() {
        return agentSn;
    }

    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }

    public String getAgentShortName() {
        return agentShortName;
    }

    public void setAgentShortName(String agentShortName) {
        this.agentShortName = agentShortName;
    }

    public String getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }

}
