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

}
