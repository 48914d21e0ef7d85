package com.gl.entry;

/**
 * @Description 品牌表记录
 */
public class BrandEntry {
    private int brandId;
    private String brandName;

    public BrandEntry() {
    }
    public BrandEntry(int brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }
    public int getBrandId() {
        return brandId;
    }
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
