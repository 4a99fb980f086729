package dns.callback;

/**
 * ReportQueue
 */
public interface ReportQueue {

    /**
     * The report with this database id has been sent.
     */
    void onSent(int dbId);

    /**
     * Keeps a report whose real-time sending failed, to send it again.
     */
    void enqueue(ReportData data);

    /**
     * Sets the reporter that queued reports are sent through.
     */
    void setReporter(Reporter reporter);

}
