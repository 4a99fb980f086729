/*
 * Serializable bean for one car recommendation block, filled and read through plain getters and
 * setters: a title, name and picture, a total count, and the CarRecListInfo entries it lists. The
 * list stays null until setList is called, so readers must allow for a null list as well as an
 * empty one.
 */
package cn.zenrevik.base.bean.quku;

import java.io.Serializable;
import java.util.List;

/**
 * One car recommendation block: its title, name, picture, total and the entries it lists.
 */
public class CarRecInfo implements Serializable {
    private int total;
    private String name;
    private String pic;
    private String title;
    private List<CarRecListInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CarRecListInfo> getList() {
        return list;
    }

    public void setList(List<CarRecListInfo> list) {
        this.list = list;
    }
}
