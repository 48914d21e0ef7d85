package com.gl.entry;

/**
 * @Description 商城分类
 */
public class MallCategoryItem {
    private String classId;
    private String parentClassId;
    private String classLevel;
    private String className;

    public String getClassId() {
        return classId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }
    public String getParentClassId() {
        return parentClassId;
    }
    public void setParentClassId(String parentClassId) {
        this.parentClassId = parentClassId;
    }
    public String getClassLevel() {
        return classLevel;
    }
    public void setClassLevel(String classLevel) {
        this.classLevel = classLevel;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
}
