package app.playback.callback;

import app.messaging.MessageListener;
import cn.zenrevik.bean.BookBean;

/**
 * 图书内容变更监听器接口
 * 定义图书内容变化时的回调方法
 */
public interface BookListener extends MessageListener {

    // 图书加载完成
    void onBookLoaded(BookBean bookBean, boolean isChapterListVisible);

    // 显示空状态
    void onEmpty();
}
