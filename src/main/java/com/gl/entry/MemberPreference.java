/*
 * Holds a member's preference settings: area, job subcategory, industry and an auto-sign-in flag.
 * All of them are read and written through plain accessors that do no checking.
 */
package com.gl.entry;

public class MemberPreference {
    private Integer areaId;

    //职务子分类
    private int categoryId;

    //会员行业ID
    private Integer industryId;

    //是否自动登录
    private String automaticSignin;

    /**
     * The only constructor takes the auto-sign-in value. Area, subcategory and industry keep their
     * default values until their setters run.
     */
    public  MemberPreference( String automaticSignin ) {
        this.industryId = industryId;
        this.automaticSignin = automaticSignin;
    }

    /**
     * categoryId is a primitive int, so an unset subcategory reads as 0 rather than null, unlike
     * areaId and industryId.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Integer industryId) {
        this.industryId = industryId;
    }

    public String getAutomaticSignin() {
        return automaticSignin;
    }

    public void setAutomaticSignin(String automaticSignin) {
        this.automaticSignin = automaticSignin;
    }


}
