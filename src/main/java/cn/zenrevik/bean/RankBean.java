/*
 * A holder filled through setters. tags keeps the list it is given, and each Tag exposes its id
 * and name as public fields rather than accessors.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 听书排行榜：榜单 id、名称、说明、分享标题，以及榜单下的标签。
 */
public class RankBean {
    private int id;
    private String name;
    private String remark;
    private String shareTitle;
    private List<Tag> tags;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * 榜单下的一个标签。
     */
    public static class Tag {
        /**
         * Public and mutable, so any holder of a Tag can change it.
         */
        public int id;
        public String name;
    }
}
