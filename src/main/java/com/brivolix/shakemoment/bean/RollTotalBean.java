package com.brivolix.shakemoment.bean;

public class RollTotalBean {
    private int result;
    private int happy_roll_total;// 奖池

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getHappy_roll_total() {
        return happy_roll_total;
    }

    public void setHappy_roll_total(int happy_roll_total) {
        this.happy_roll_total = happy_roll_total;
    }
}
