package com.brivolix.shakemoment.bean;

public class InviteBean {
    private int result;
    private String code;// 推荐码

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
