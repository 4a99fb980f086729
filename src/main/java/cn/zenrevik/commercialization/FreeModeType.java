package cn.zenrevik.commercialization;

/**
 * 免流模式状态：HIDDEN 不显示入口，CLOSE 未开启，OPEN 已开启。
 */
public enum FreeModeType {
    HIDDEN,
    CLOSE,
    OPEN
}
