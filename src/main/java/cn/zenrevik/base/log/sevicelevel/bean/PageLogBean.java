/*
 * Adds a page id to the parent's pipe-separated log line. toLogString appends a PAGE_ID pair when
 * a page id is set; otherwise it logs an info message naming the record type and leaves the line
 * unchanged.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 页面埋点bean
 */
public abstract class PageLogBean extends ServiceLevelLogBean {

    /**
     * Starts empty, so a page id that is never set takes the info-message branch of toLogString,
     * and so does setPageId(null), because TextUtils.isEmpty treats null as empty.
     */
    private String pageId = "";

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toLogString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1078] >> 6 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8631);
            if (pres.isSupported) return (String) pres.result;
        }
        StringBuilder sb = new StringBuilder(super.toLogString());
        if (!TextUtils.isEmpty(getPageId())) {
            // For example, a page id of "home" adds "|PAGE_ID:home" after the parent's last pair.
            sb.append('|').append("PAGE_ID:").append(getPageId());
        } else {
            // If getTypeName() returns null, the message falls back to the plain text "pageId null".
            KwLogManager.info("PageIdLog", getTypeName() != null ? (getTypeName() + "->pageId null") : "pageId null");
        }
        return sb.toString();
    }

}
