/*
 * Serializable bean for one category entry, with plain getters and setters. It can be passed
 * inside a Bundle or Intent or written to a stream.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * One category of a category list: id, name, title and the version of its picture.
 */
public class CategoryItem implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0, while the string fields read as null.
     */
    private int id;
    private String name;
    private String picVer;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicVer() {
        return picVer;
    }

    public void setPicVer(String picVer) {
        this.picVer = picVer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
