/*
 * Holds one posted message with its id, text, time and two counts, and implements Serializable so
 * an instance can be written with Java object serialization. Each of the five fields has one key
 * constant whose text matches the field name, plus a plain get/set pair.
 */
package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class MyActiveBean implements Serializable {
    /**
     * Changing this fixed version makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_DATETIME = "message_datetime";
    public static final String CONGRATULATIONS_COUNT = "congratulations_count";
    public static final String MARK_COUNT = "mark_count";

    private String message;// 留言内容
    private int message_id;// 留言id
    /**
     * The time is stored as a String, so any ordering or arithmetic on it requires the caller to
     * parse it first.
     */
    private String message_datetime;// 留言时间
    private int congratulations_count;// 祝贺人数
    private int mark_count;// 标记人数

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage_datetime() {
        return message_datetime;
    }

    public void setMessage_datetime(String message_datetime) {
        this.message_datetime = message_datetime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCongratulations_count() {
        return congratulations_count;
    }

    public void setCongratulations_count(int congratulations_count) {
        this.congratulations_count = congratulations_count;
    }

    public int getMark_count() {
        return mark_count;
    }

    public void setMark_count(int mark_count) {
        this.mark_count = mark_count;
    }
}
