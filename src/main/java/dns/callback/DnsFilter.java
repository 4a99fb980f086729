package dns.callback;

/**
 * DnsFilter
 */
public interface DnsFilter {

    /**
     * 根据返回数据判断是否命中白名单
     *
     * @return true:自动过滤，执行过滤回调，不上报
     * false:不过滤，正常处理
     */
    boolean accept(ReportData reportData, FilterCallback callback);

    /**
     * Callbacks used when accept returns true: onResult carries a status code, and onFailure
     * carries the request code, tag, error code and cause.
     */
    public interface FilterCallback {

        /**
         * {@link #accept(ReportData, FilterCallback)}返回true，符合自定义过滤逻辑，执行重试但不上报
         */
        void onResult(int statCode);

        /**
         * 返回错误码
         */
        void onFailure(Integer reqCode, String tag, int errCode, Throwable throwable);
    }
}
