package dns.callback;

/**
 * Reporter
 */
public interface Reporter {

    /**
     * Sends one report; the callback hears how it went.
     *
     * @return the sender's answer (ReportDispatcher always gives false)
     */
    boolean report(ReportData reportData, Callback callback);

    /**
     * Outcome of report: onSuccess carries the report's database id, and onFailure carries the
     * error code, error message, database id (-1 when it has none) and cause.
     */
    public interface Callback {

        /**
         * The report was sent; dbId is its database id.
         */
        void onSuccess(int dbId);

        /**
         * 返回错误码
         */
        void onFailure(Integer errorCode, String errorMessage, int dbId, Throwable error);
    }
}
