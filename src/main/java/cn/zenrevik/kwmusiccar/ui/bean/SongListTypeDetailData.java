package cn.zenrevik.kwmusiccar.ui.bean;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 歌单分类页的参数：每组分类下的歌单类别，一组一个标签页
 */
public class SongListTypeDetailData implements Serializable {
    private List<KwList<CategoryListInfo>> categoryLists;

    public void setCategories(List<KwList<CategoryListInfo>> categoryLists) {
        this.categoryLists = categoryLists;
    }

    public List<KwList<CategoryListInfo>> getCategoryLists() {
        return categoryLists;
    }
}
