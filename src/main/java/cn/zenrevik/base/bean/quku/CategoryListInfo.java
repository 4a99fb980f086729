/*
 * A playlist category item of type "category" whose image url is stored as the base item's cover.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 歌单分类（标签）：曲库按它的 id 拉取这个分类下的歌单。
 */
public class CategoryListInfo extends BaseQukuItemList {

    public CategoryListInfo() {
        super("category");
    }

    /** 分类的封面图 */
    public void setImageUrl(String imageUrl) {
        setCover(imageUrl);
    }
}
