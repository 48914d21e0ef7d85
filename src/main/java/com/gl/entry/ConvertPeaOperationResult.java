/*
 * Extends the operation result with the voucher id and the credit and pea values tied to a
 * conversion, all as text.
 */
package com.gl.entry;

/**
 * @Description 兑换虚拟币结果返回
 */
public class ConvertPeaOperationResult extends OperationResult{
    private String voucherId;
    private String credit;
    private String pea;
    public ConvertPeaOperationResult(String result, String description,
                                     String voucherId, String credit, String pea) {
        // Java requires the parent constructor to run first; result and description go to
        // OperationResult, and this class keeps only the three added values.
        super(result, description);
        this.voucherId = voucherId;
        this.credit = credit;
        this.pea = pea;
    }
    public String getVoucherId() {
        return voucherId;
    }
    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }
    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }
    public String getPea() {
        return pea;
    }
    public void setPea(String pea) {
        this.pea = pea;
    }
}
