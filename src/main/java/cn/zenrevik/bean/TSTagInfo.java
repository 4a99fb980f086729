/*
 * A Serializable holder for a tag group and its children. Serializing a group also writes its
 * TSChildTagListInfo entries, which are Serializable too, provided the list object itself is
 * serializable. No serialVersionUID is declared, so adding or removing a field changes the derived
 * one.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 听书排行榜标签组：名称、id、类型、是否显示，以及组内的子标签。
 */
public class TSTagInfo implements java.io.Serializable {
    private String name;
    private int digest;
    private int id;
    private String type;
    private int isShow;
    /**
     * Null until setChildTagListInfos is called, which stores the given list itself.
     */
    private List<TSChildTagListInfo> childTagListInfos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public List<TSChildTagListInfo> getChildTagListInfos() {
        return childTagListInfos;
    }

    public void setChildTagListInfos(List<TSChildTagListInfo> childTagListInfos) {
        this.childTagListInfos = childTagListInfos;
    }
}
