package cn.zenrevik.commercialization;

/**
 * 广告位类型：焦点图（banner）、搜索广告与各页面弹窗。
 * getCacheType 给出弹窗展示记录缓存时长所用的 CacheManager 时间单位（1 为秒，与 3600 合为一小时）。
 */
public enum AdType {
    HOME_BANNER,
    VIP_BANNER,
    BILLBOARD_BANNER,
    LIB_VER_BANNER,
    RECOMMAND_VER_BANNER,
    SEARCH_ALBUM_BANNER,
    SEARCH_MUSIC_AD,
    SEARCH_AD,
    HOME_POPUP,
    MINE_POPUP,
    ZHEN_XUAN_POPUP;

    /**
     * Banner view type of this ad position.
     */
    public int getValue() {
        return ordinal();
    }

    public int getId() {
        return getValue();
    }

    public int getAdId() {
        return getValue();
    }

    public int getCacheType() {
        return 1;
    }
}
