package com.brivolix.shakemoment.bean;

public class ExchangeResultBean {
    private int result;
    private String coin_num;// 兑换后的摇币

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }
}
