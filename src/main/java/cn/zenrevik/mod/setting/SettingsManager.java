package cn.zenrevik.mod.setting;

public interface SettingsManager {


    /**
     * 移除指定的缓存
     */
    void removeCache(String key);
    
    /**
     * 获取是否是临时音质
     */
    boolean isTemporaryListenQuality();
    
    /**
     * 设置是否是临时音质
     */
    boolean setTemporaryListenQuality(boolean isTemporaryListenQuality);

    /**
     * 获取边听边缓存开关设置
     */
    boolean isDownloadWhenPlay();

    /**
     * 设置边听边缓存开关音质
     * @param quality 音质 {@link cn.zenrevik.base.bean.MusicQuality}
     */
    boolean setDownloadWhenPlayQuality(int quality);

    /**
     * 获取音质设置
     * @return {@link cn.zenrevik.base.bean.MusicQuality}
     */
    int getMusicQuality();

    /**
     * 设置根目录
     */
    void setKuwoRootPath(String path);

    /**
     * 获取可用积分
     */
    int getRemainingPoints();

    /**
     * 获取边听边缓存的已用空间
     */
    long getPlayDownSongSize();

    /**
     *设置音质
     */
    boolean setPlayQualityDownloadFirst(int quality);

    /**
     * 设置播放音质（同 setDownloadWhenPlayQuality，getMusicQuality 读回）
     */
    default boolean setPlayQuality(int quality) {
        return setDownloadWhenPlayQuality(quality);
    }

    /**
     * 获取网络超时时间
     */
    int getNetWorkOutTime();

    /**
     * 设置边听边缓存开关
     */
    void setDownloadWhenPlay(boolean dWP);

    /**
     * 获取边听边存储歌曲数量
     */
    int getCacheSongCount();

    /**
     * 设置降低后的音量
     */
    boolean setLowerVolume(float volume);

    /**
     * 获取下载路径
     */
    String getDownloadPath();

    /**
     * 获取根目录
     */
    String getKuwoRootPath();

    /**
     * 获取降低后的音量
     */
    float getLowerVolume();

    /**
     * 获取已缓存播放的歌曲大小
     */
    long getPlayCacheSongSize();

    /**
     * 获取边听边下最多保存文件数量
     */
    @Deprecated
    int getPlayCacheSongCount();

    /**
     * 获取边听边缓存的音质
     */
    int getPlayQualityDownloadFirst();

    boolean setTryQuality(String typeString);

    String getTryQuality();

    /**
     * 设置可用积分
     */
    boolean setRemainingPoints(int points);

    /**
     * 设置存储目录（applySavePath 后生效），getSavePath 读回当前根目录
     */
    void setSavePath(String path);

    String getSavePath();

    void applySavePath();

    /**
     * 记录在线播放状态，getInternetPlayState 读回
     */
    void setPlayState(int state);

    int getInternetPlayState();

    // 以下为同一设置在调用处的其他叫法

    /** 播放音质，同 setDownloadWhenPlayQuality */
    default boolean setQuality(int quality) {
        return setDownloadWhenPlayQuality(quality);
    }

    default boolean setQualityId(int quality) {
        return setDownloadWhenPlayQuality(quality);
    }

    /** 播放音质，同 getMusicQuality */
    default int getQuality() {
        return getMusicQuality();
    }

    default int getPlayQuality() {
        return getMusicQuality();
    }

    default int getListenQuality() {
        return getMusicQuality();
    }

    default int getCurrentQuality() {
        return getMusicQuality();
    }

    default int getQualityId() {
        return getMusicQuality();
    }

    /**
     * 非会员只对高品质及以下音质有完整权限，更高音质走试听
     */
    default boolean hasQualityRight() {
        return getMusicQuality() <= cn.zenrevik.base.bean.MusicQuality.HIGHQUALITY.ordinal();
    }

    /** 本地文件（下载、缓存）取用方式，3 为音质精确匹配；同 setPlayQualityDownloadFirst */
    default boolean setQualityMode(int mode) {
        return setPlayQualityDownloadFirst(mode);
    }

    default int getUseDownloadOrCacheFirst() {
        return getPlayQualityDownloadFirst();
    }

    default int getAuditionOption() {
        return getPlayQualityDownloadFirst();
    }

    default int getRemainingPoint() {
        return getRemainingPoints();
    }

    /** 试听音质，同 getTryQuality / setTryQuality */
    default String getTryListenQuality() {
        return getTryQuality();
    }

    default boolean setTryListenQuality(String typeString) {
        return setTryQuality(typeString);
    }

    /** 试听音质与歌曲不符时改用临时音质，同 setTemporaryListenQuality */
    default boolean setTryListenMismatch(boolean mismatch) {
        return setTemporaryListenQuality(mismatch);
    }

    default boolean isTempQualityEnabled() {
        return isTemporaryListenQuality();
    }

    /** 临时音质下取较高品质 */
    default boolean preferHigherQuality() {
        return isTemporaryListenQuality();
    }

    default boolean isListenAndSaveEnabled() {
        return isDownloadWhenPlay();
    }

    /** 网络超时时间，同 getNetWorkOutTime */
    default int getHttpTimeout() {
        return getNetWorkOutTime();
    }

    default int getCheckTimeout() {
        return getNetWorkOutTime();
    }

    default int getStatisticsManager() {
        return getNetWorkOutTime();
    }

    default int getMaxCacheCount() {
        return getPlayCacheSongCount();
    }

    default long getPlayCacheSize() {
        return getPlayCacheSongSize();
    }

    default long getMaxDownloadSpace() {
        return getPlayDownSongSize();
    }
}
