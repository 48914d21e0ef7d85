package com.gl.entry;

/**
 * @Description 银行卡
 */
public class BankCardItem {
    private String bankName;
    private String bankCardNum;

    public String getBankName() {
        return bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public String getBankCardNum() {
        return bankCardNum;
    }
    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }
}
