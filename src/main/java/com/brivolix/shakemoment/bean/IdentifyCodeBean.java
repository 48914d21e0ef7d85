/*
 * Holds an int status and a String identifying code, both returned as stored. Only
 * identifying_code has a key constant, and its text "identifying_code" matches the field name.
 */
package com.brivolix.shakemoment.bean;

public class IdentifyCodeBean {
    public static final String IDENTIFY_CODE = "identifying_code";

    private int reuslt;
    private String identifying_code;

    public int getReuslt() {
        return reuslt;
    }

    public void setReuslt(int reuslt) {
        this.reuslt = reuslt;
    }

    public String getIdentifying_code() {
        return identifying_code;
    }

    public void setIdentifying_code(String identifying_code) {
        this.identifying_code = identifying_code;
    }

}
