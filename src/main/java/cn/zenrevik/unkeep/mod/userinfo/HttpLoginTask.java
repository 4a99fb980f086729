package cn.zenrevik.unkeep.mod.userinfo;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

public class HttpLoginTask extends MessageDispatcher.MessageTask {
    private HttpSession session;
    private UserInfoRequest callback;

    private String url;

    public HttpLoginTask(HttpSession session, String url, UserInfoRequest callback) {
        this.url = url;
        this.session = session;
        this.callback = callback;
    }


    private void handleResult(HttpResult result) {

        if (callback instanceof LoginResultHandler) {
            int type = callback.requestType;

            if (type == UserInfo.TYPE_NORMAL || type == 0) {
                CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(UserInfo.TYPE_NORMAL));
            } else if (type == UserInfo.TYPE_SILVER) {
                CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(UserInfo.TYPE_SILVER));
            } else if (type == UserInfo.TYPE_SUPER) {
                CgiRequestLog.report(new CgiRequestLog.Builder("LOGIN").putHttpResult(result).putLoginType(UserInfo.TYPE_SUPER));
            }
        }

    }

    @Override
    public void call() {
        if (TextUtils.isEmpty(url)) return;
        if (session == null) {
            session = new HttpSession();
            session.setTimeout(10 * 1000);
        }

        final HttpResult response = this.session.get(url);

        handleResult(response);

        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                callback.handleResponse(response);
            }
        });
        session = null;
    }
}
