package com.brivolix.shakemoment.bean;

public class PushBean {
    private int result;
    private int push;// 1 推送开启

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }
}
