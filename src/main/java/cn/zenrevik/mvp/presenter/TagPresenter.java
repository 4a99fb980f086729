/*
 * Loads the full tag list for a TagListCallback view. loadTags calls BookApi.getTagList. A
 * non-null list goes to showTags, which delivers it to onTagsLoaded unless it is empty. A null
 * list sends the ErrorInfo code and message to showError, which logs them under TAG and reports
 * the code through onRequestFailed.
 */
package cn.zenrevik.mvp.presenter;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import callbacks.TagListCallback;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.TSTagInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class TagPresenter extends BaseRequestPresenter<TagListCallback> {

    private final static String TAG = "q0";

    /**
     * Overload of the inherited one-argument showError that adds a message. The log line is
     * written even when no view is attached, but only the code reaches the view.
     */
    public void showError(int errCode, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{errCode, msg}, this, 6608).isSupported) {
            return;
        }
        KwLogManager.error(TAG, "error:" + errCode + ",msg:" + msg);

        if (getView() != null) {
            getView().onRequestFailed(errCode);
        }
    }

    public void loadTags() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6600).isSupported) {
            return;
        }
        super.showEmpty();
        BookApi.getTagList(new ResultCallback<List<TSTagInfo>>() {
            @Override
            public void onResult(ErrorInfo errorInfo, List<TSTagInfo> data) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[824] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, data}, this, 6597).isSupported) {
                    return;
                }
                // Only a null list counts as failure; an empty list is turned into an error later,
                // in showTags.
                if (data != null) {
                    showTags(data);
                } else {
                    showError(errorInfo.code, errorInfo.msg);
                }
            }
        });
    }

    public void showTags(List<TSTagInfo> tags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[825] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(tags, this, 6604).isSupported) {
            return;
        }
        if (getView() != null) {
            // An empty list becomes error code 3 with the message "数据为空". Because this check sits
            // inside the view check, nothing is logged when the view is gone.
            if (!tags.isEmpty()) {
                getView().onTagsLoaded(tags);
            } else {
                showError(3, "数据为空");
            }
        }
    }
}
