package com.gl.entry;

/**
 * @Description 地区表记录
 */
public class AreaEntry {
    private Integer areaId;
    private Integer parentAreaId;
    private Integer areaLevel;
    private String areaName;
    private String nameSort;

    public Integer getAreaId() {
        return areaId;
    }
    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }
    public Integer getParentAreaId() {
        return parentAreaId;
    }
    public void setParentAreaId(Integer parentAreaId) {
        this.parentAreaId = parentAreaId;
    }
    public Integer getAreaLevel() {
        return areaLevel;
    }
    public void setAreaLevel(Integer areaLevel) {
        this.areaLevel = areaLevel;
    }
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getNameSort() {
        return nameSort;
    }
    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}
