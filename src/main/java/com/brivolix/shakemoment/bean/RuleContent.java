package com.brivolix.shakemoment.bean;

public class RuleContent {
    private int result;
    private String content;// 规则内容

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
