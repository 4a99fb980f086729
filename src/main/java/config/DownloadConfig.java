/*
 * One-method contract: implementers return the Handler that callers post to.
 */
package config;

import android.os.Handler;

/**
 * 下载代理运行所需的配置：下载消息所在线程的 Handler。
 */
public interface DownloadConfig {
    Handler getHandler();
}
