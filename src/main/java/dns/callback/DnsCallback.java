package dns.callback;

/**
 * DnsCallback
 */
public interface DnsCallback {

    /**
     * dns请求状态回调
     */
    void onStatus(int status);

    /**
     * dns接口数据上报回调
     */
    void onQuery(ReportData data);

    /**
     * 执行自己的过滤逻辑
     */
    void setFilter(DnsFilter dnsFilter);

}
