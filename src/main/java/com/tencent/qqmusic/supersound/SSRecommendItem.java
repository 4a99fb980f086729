/*
 * Plain data holder for one recommended effect. The no-argument constructor leaves every field 0
 * or null; the other sets all six fields in declaration order.
 */
package com.tencent.qqmusic.supersound;

/**
 * One recommended effect of the super sound engine, as its native list gives it.
 */
public class SSRecommendItem {
    public int id;
    public String name;
    public String description;
    /** effect type the id belongs to */
    public int type;
    /** small icon url */
    public String showIcon;
    /** large picture url */
    public String shareImageLink;

    public SSRecommendItem() {
    }

    public SSRecommendItem(int id, String name, String description, int type, String showIcon, String shareImageLink) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.showIcon = showIcon;
        this.shareImageLink = shareImageLink;
    }
}
