package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

public class ArtistCategoryInfo implements Serializable {
    private int categoryId;
    private int count;
    private String name;
    private String pic;

    public int getCategoryId() {
        return this.categoryId;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public String getPic() {
        return this.pic;
    }

    public void setTag(String tag) {
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortOrder(int sortOrder) {
    }

    public void setTotal(int total) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSource(String source) {
    }
}
