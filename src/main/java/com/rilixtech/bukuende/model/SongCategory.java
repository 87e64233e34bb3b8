/*
 * Plain holder for one category row: its id, the name CategoryFragment shows, and a sub category
 * name, all set through setters without checks.
 */
package com.rilixtech.bukuende.model;

/**
 * A song category, optionally narrowed by a sub category.
 */
public class SongCategory {
    private int id;
    private String category;
    /**
     * Stays null unless setSubCategory is called.
     */
    private String subCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
