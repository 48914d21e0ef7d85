/*
 * Holds one account's balances and transfer totals as ten text values, all given through the
 * single constructor and changeable later through setters. No value is parsed, checked or derived
 * from another here, so callers doing arithmetic must convert the strings themselves and handle
 * null or non-numeric text.
 */
package com.gl.entry;

/**
 * @Description 账户资产实体
 */
public class AccountAsset { // 账户资产
    private String vipSn;   // 账号ID
    private String cardId; // 卡号
    /**
     * Kept as text like every amount here; a value such as "12.50" stays a string until a caller
     * parses it.
     */
    private String vipMoney; // 消费现金
    private String pea;     // 虚拟币
    private String credit; // 商家积分
    /**
     * The field and its accessors use the spelling exprot as it stands, so a search for export
     * will not find them.
     */
    private String exprotPea; // 已转成虚拟币
    private String importPea; // 已从虚拟币转过来
    private String expenditure;// 消费现金
    private String exportCredit;// 已兑换积分
    private String importCredit;// 已兑换成积分

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
     * order; callers must follow this exact order, and any argument may be null because none is
     * checked.
     */
    public AccountAsset(String vipSn, String cardId, String vipMoney,
                        String pea, String credit, String exprotPea, String importPea,
                        String expenditure, String exportCredit, String importCredit) {
        super();
        this.vipSn = vipSn;
        this.cardId = cardId;
        this.vipMoney = vipMoney;
        this.pea = pea;
        this.credit = credit;
        this.exprotPea = exprotPea;
        this.importPea = importPea;
        this.expenditure = expenditure;
        this.exportCredit = exportCredit;
        this.importCredit = importCredit;
    }

    public String getVipSn() {
        return vipSn;
    }

    public void setVipSn(String vipSn) {
        this.vipSn = vipSn;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public String getPea() {
        return pea;
    }

    public void setPea(String pea) {
        this.pea = pea;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getExprotPea() {
        return exprotPea;
    }

    public void setExprotPea(String exprotPea) {
        this.exprotPea = exprotPea;
    }

    public String getImportPea() {
        return importPea;
    }

    public void setImportPea(String importPea) {
        this.importPea = importPea;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

    public String getExportCredit() {
        return exportCredit;
    }

    public void setExportCredit(String exportCredit) {
        this.exportCredit = exportCredit;
    }

    public String getImportCredit() {
        return importCredit;
    }

    public void setImportCredit(String importCredit) {
        this.importCredit = importCredit;
    }

}
