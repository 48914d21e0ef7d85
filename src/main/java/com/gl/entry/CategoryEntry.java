package com.gl.entry;

/**
 * @Description 分类表记录
 */
public class CategoryEntry {
    private int categoryId;
    private int parentCategoryId;
    private String categoryName;

    public CategoryEntry() {
    }
    public CategoryEntry(int categoryId, int parentCategoryId, String categoryName) {
        this.categoryId = categoryId;
        this.parentCategoryId = parentCategoryId;
        this.categoryName = categoryName;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public int getParentCategoryId() {
        return parentCategoryId;
    }
    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
