package cn.zenrevik.kwmusiccar.ui.homerecommend;

/**
 * Describes one function-button section; TYPE_SINGLE and TYPE_MULTI are mutable statics, so any
 * code can change them for every instance.
 */
public class RecommendItemType {
    public static int TYPE_SINGLE=1;
    public static int TYPE_MULTI=2;

    // 多个按钮，第一个按钮的位置
    int position;
    // 多个按钮显示的数量
    int count;
    /**
     * Here title is declared before its own comment line, which sits below it.
     */
    String title;
    //单个按钮显示的标题
    // TYPE_SINGLE or TYPE_MULTI, as the server gives it
    int type;
    // 封面图地址
    String imageUrl;
    // 本地封面图，图地址为空时显示
    int coverResId;
}
