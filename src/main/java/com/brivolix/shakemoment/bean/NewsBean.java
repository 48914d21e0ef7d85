/*
 * Holds one news post with its author details, comment count and a list of NewsDataBean replies,
 * and implements Serializable. Scalar fields use plain get/set pairs. The reply list is created
 * empty with the object and is changed only through appendToSubList, so getSubList never returns
 * null.
 */
package com.brivolix.shakemoment.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsBean implements Serializable {
    public static final String LIST = "list";
    public static final String NEWS_PROMULGATOR = "news_promulgator";
    public static final String NEWS_COMMENT_COUNT = "news_comment_count";
    public static final String NEWS_TIME = "news_time";
    public static final String NEWS_ID = "news_id";
    /**
     * SUBLIST holds lower-case "sublist" while the field is named subList, so the key text and the
     * field spelling differ in case.
     */
    public static final String SUBLIST = "sublist";
    public static final String NEWS_CONTENT = "news_content";
    /**
     * subList travels with the object when it is serialized. Writing a NewsBean that has replies
     * therefore needs NewsDataBean to be serializable too, or writeObject throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    public static final String NEWS_USER_ID = "news_user_id";
    public static final String NEWS_USER_AVATAR = "news_user_avatar";
    /**
     * The constant name is singular, but its value "news_states" matches the field news_states.
     */
    public static final String NEWS_STATE = "news_states";

    private int news_id;// 新闻id
    private String news_content;// 新闻内容
    private String news_promulgator;// 新闻发布人
    private String news_time;// 新闻发布时间
    private List<NewsDataBean> subList = new ArrayList<NewsDataBean>();//跟帖详情
    private String news_user_avatar;//新闻发布人头像
    private int news_user_id;//新闻发布人id
    private int news_states;//好友关系

    private int news_comment_count;// 新闻跟帖数量

    public String getNews_user_avatar() {
        return news_user_avatar;
    }

    public void setNews_user_avatar(String news_user_avatar) {
        this.news_user_avatar = news_user_avatar;
    }

    public int getNews_user_id() {
        return news_user_id;
    }

    public void setNews_user_id(int news_user_id) {
        this.news_user_id = news_user_id;
    }

    public int getNews_states() {
        return news_states;
    }

    public void setNews_states(int news_states) {
        this.news_states = news_states;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getNews_promulgator() {
        return news_promulgator;
    }

    public void setNews_promulgator(String news_promulgator) {
        this.news_promulgator = news_promulgator;
    }

    public int getNews_comment_count() {
        return news_comment_count;
    }

    public void setNews_comment_count(int news_comment_count) {
        this.news_comment_count = news_comment_count;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    /**
     * Returns the live list, so a caller that adds or removes items changes this bean directly.
     */
    public List<NewsDataBean> getSubList() {
        return subList;
    }

    /**
     * Clears the list and then copies the argument in, so a null argument leaves the list empty.
     * Passing getSubList() itself also empties it, because clear runs before addAll. Only
     * references are copied, so later changes to a NewsDataBean also show here.
     */
    public void appendToSubList(List<NewsDataBean> subList) {
        this.subList.clear();
        if (subList != null) {
            this.subList.addAll(subList);
        }
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }
}
