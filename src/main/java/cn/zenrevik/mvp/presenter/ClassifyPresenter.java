/*
 * Fetches the book classification list through BookApi and passes it to the ClassifyListCallback
 * view. A non-200 code or an empty list is logged with its code and message and then reported
 * through onRequestFailed. loadClassifies resets the view with showEmpty, and its callback routes
 * to showClassifies or showError. Each method begins with a SwordSwitches/SwordProxy guard that
 * returns early when the proxy reports the call as supported.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ClassifyBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;

import callbacks.ClassifyListCallback;

public class ClassifyPresenter extends BaseRequestPresenter<ClassifyListCallback> {
    private static final String logTag = "s0";

    public void loadClassifies() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[822] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6584).isSupported) {
            return;
        }
        super.showEmpty();
        BookApi.getClassifyList(new ResultCallback<List<ClassifyBean>>() {
            @Override
            public void onResult(ErrorInfo errorInfo, List<ClassifyBean> list) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[822] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, list}, this, 6582).isSupported) {
                    return;
                }
                int i = errorInfo.code;
                // Only code 200 counts as success. For example, a 404 goes to showError together
                // with the server's message.
                if (i == 200) {
                    ClassifyPresenter.this.showClassifies(list);
                } else {
                    ClassifyPresenter.this.showError(i, errorInfo.msg);
                }
            }
        });
    }

    public void showError(int code, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[824] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{code, message}, this, 6594).isSupported) {
            return;
        }
        KwLogManager.error(logTag, "error:" + code + ",msg:" + message);
        if (getView() != null) {
            getView().onRequestFailed(code);
        }
    }

    public void showClassifies(List<ClassifyBean> classifies) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[823] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(classifies, this, 6589).isSupported) {
            return;
        }
        if (getView() != null) {
            // classifies must be non-null whenever a view is attached. An empty list becomes error
            // code 3 with a fixed empty-data message, so the view never receives an empty KwList.
            // With no view attached, nothing is logged either.
            if (!classifies.isEmpty()) {
                getView().onListLoaded(new KwList<>(classifies));
                return;
            }
            showError(3, "数据为空");
        }
    }
}
