/*
 * Declares key constants and private news fields but no methods, so the fields keep their
 * defaults. Unlike in NewsBean, subList is not initialised here and starts as null.
 */
package com.brivolix.shakemoment.bean;

import java.util.List;

public class MyNewsBean {
	public static final String LIST = "list";
	public static final String NEWS_PROMULGATOR = "news_promulgator";
	public static final String NEWS_COMMENT_COUNT = "news_comment_count";
	public static final String NEWS_TIME = "news_time";
	public static final String SUBLIST = "sublist";
	public static final String NEWS_CONTENT = "news_content";

	private String news_content;// 新闻内容
	private String news_promulgator;// 新闻发布人
	private String news_time;// 新闻发布时间
	private List<NewsDataBean> subList;
	private int news_comment_count;// 新闻跟帖数量
}
