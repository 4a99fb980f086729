package app.playback.callback;

import app.messaging.MessageListener;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.service.PlayDelegate;

import java.util.List;

/**
 * 播放器监听器接口
 * 继承Message2接口，定义播放器相关的回调方法
 */
public interface PlayerListener extends MessageListener {

    // 播放器准备就绪
    void onPrepared();

    // 章节列表更新
    void onChaptersUpdated(boolean forceReload, List<ChapterBean> chapterData, int activeChapter);

    // 开始播放
    void onStart();

    // 播放发生错误
    void onError(PlayDelegate.ErrorCode errorLevel, long errorType, long errorDetail);

    // 播放暂停
    void onPause();

    // 进度更新
    void onProgress(float bufferProgress);

    // 播放停止
    void onStop();

    // 播放完成
    void onComplete();

    // 缓冲中
    void onBuffering();

    // 播放恢复
    void onResume();

    // 时间进度改变
    void onTimeChanged(int currentPlaybackTime, int totalDuration, int bufferedPlaybackTime);

    // 加载状态改变
    void onLoadingChanged(boolean buffering);

    // 静音状态改变
    void onMuteChanged(boolean muted);
}
