package app.report;

import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.base.log.sevicelevel.bean.SimpleLog;

public class ReportConfig {
    private static ReportConfig INSTANCE = new ReportConfig();
    private boolean enabled;
    private String sessionId;
    private SimpleLog serviceLevel;
    private SearchFrom searchFrom = SearchFrom.active;
    private String version = "1.0";

    private ReportConfig() {
    }

    public static ReportConfig getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return version;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SimpleLog getServiceLevel() {
        return serviceLevel;
    }

    public SearchFrom getSearchFrom() {
        return searchFrom;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSearchFrom(SearchFrom searchFrom) {
        this.searchFrom = searchFrom;
    }
}
