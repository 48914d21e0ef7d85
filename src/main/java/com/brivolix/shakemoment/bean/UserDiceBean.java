package com.brivolix.shakemoment.bean;

public class UserDiceBean {
    private int firstDice;
    private int secondDice;
    private int thirdDice;
    private int total;// 点数和

    public int getFirstDice() {
        return firstDice;
    }

    public void setFirstDice(int firstDice) {
        this.firstDice = firstDice;
    }

    public int getSecondDice() {
        return secondDice;
    }

    public void setSecondDice(int secondDice) {
        this.secondDice = secondDice;
    }

    public int getThirdDice() {
        return thirdDice;
    }

    public void setThirdDice(int thirdDice) {
        this.thirdDice = thirdDice;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
