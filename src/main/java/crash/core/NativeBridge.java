package crash.core;

/**
 * Native层通信桥梁
 */
public interface NativeBridge {
    /**
     * 获取native的日志缓存
     */
    String getLogFromNative();

    /**
     * 设置应用是否在前台
     */
    boolean setNativeIsAppForeground(boolean is_foreground);
}
