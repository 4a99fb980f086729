package cn.zenrevik.unkeep.open;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchFrom;

import app.report.ReportConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DataStatisticsApiImpl implements SearchOpenListener {
    private static final String tag = "KwDataStatisticsApi";

    @Override
    public void onError(String version) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1743] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(version, this, 13947).isSupported) {
                return;
            }
        }
        ReportConfig.getInstance().setVersion(version);
    }

    @Override
    public void onResult(String sessionId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1743] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(sessionId, this, 13952).isSupported) {
                return;
            }
        }
        ReportConfig.getInstance().setSessionId(sessionId);
    }

    @Override
    public void onLoading(boolean loading) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1743] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(loading), this, 13949).isSupported) {
                return;
            }
        }
        ReportConfig.getInstance().setEnabled(loading);
    }

    @Override
    public void onSearch(String keyword, SearchFrom searchFrom) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1744] >> 3 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{keyword, searchFrom}, this, 13956).isSupported) {
                    return;
                }
            }
        }
        if (searchFrom == null) {
            KwLogManager.info(tag, "setSearchKeyword searchFrom null");
        } else {
            ReportConfig.getInstance().setSearchFrom(searchFrom);
        }
    }
}
