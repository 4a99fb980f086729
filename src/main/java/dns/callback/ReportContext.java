/*
 * Immutable holder of a report's crash id and the previous performance record id; the one-argument
 * constructor leaves lastPerfId null.
 */
package dns.callback;

/**
 * Context of a report: the crash it belongs to and the id of the previous performance record, if
 * any.
 */
public class ReportContext {

    private final String crashId;
    private final String lastPerfId;

    public ReportContext(String crashId) {
        this(crashId, null);
    }

    public ReportContext(String crashId, String lastPerfId) {
        this.crashId = crashId;
        this.lastPerfId = lastPerfId;
    }

    public String crashId() {
        return crashId;
    }

    public String lastPerfId() {
        return lastPerfId;
    }
}
