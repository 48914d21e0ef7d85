package com.gl.entry;

/**
 * @Description 行业表记录
 */
public class IndustryEntry {
    private Integer industryId;
    private Integer parentIndustryId;
    private Integer industryLevel;
    private String industryName;
    private String flag;

    public IndustryEntry() {
    }
    public IndustryEntry(Integer industryId, Integer parentIndustryId, Integer industryLevel, String industryName, String flag) {
        this.industryId = industryId;
        this.parentIndustryId = parentIndustryId;
        this.industryLevel = industryLevel;
        this.industryName = industryName;
        this.flag = flag;
    }
    public Integer getIndustryId() {
        return industryId;
    }
    public void setIndustryId(Integer industryId) {
        this.industryId = industryId;
    }
    public Integer getParentIndustryId() {
        return parentIndustryId;
    }
    public void setParentIndustryId(Integer parentIndustryId) {
        this.parentIndustryId = parentIndustryId;
    }
    public Integer getIndustryLevel() {
        return industryLevel;
    }
    public void setIndustryLevel(Integer industryLevel) {
        this.industryLevel = industryLevel;
    }
    public String getIndustryName() {
        return industryName;
    }
    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
}
