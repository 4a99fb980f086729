/*
 * A Serializable holder for a child tag's id, name and isShow value. No serialVersionUID is
 * declared, so the runtime derives one from the class, and editing the fields changes it.
 */
package cn.zenrevik.bean;

/**
 * 听书排行榜标签组内的一个子标签。
 */
public class TSChildTagListInfo implements java.io.Serializable {
    private int id;
    private String name;
    private int isShow;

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

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
