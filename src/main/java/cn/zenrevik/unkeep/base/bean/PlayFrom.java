/*
 * Each play origin carries a fixed code written to the play log; getValue and getCode return the
 * same number, which is never 0.
 */
package cn.zenrevik.unkeep.base.bean;

/**
 * 播放由谁发起（播放渠道）。值写进播放日志的 PLAY_CHANNEL，0 留作“未知”。
 */
public enum PlayFrom {
    /** 用户点屏幕上的控件 */
    TOUCHSCREEN(1),
    /** 外部操作：语音、方向盘按键、其他应用经接口发来的命令 */
    EXTERNALOPERATIONS(2),
    /** 播放器自己接着播（续播、自动下一首） */
    AUTOPLAY(3),
    /** 网页（H5 页面）里发起 */
    H5(4),
    /** 其他来源 */
    OTHER(5);

    private final int value;

    PlayFrom(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 同 {@link #getValue()} */
    public int getCode() {
        return value;
    }
}
