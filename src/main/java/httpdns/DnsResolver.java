package httpdns;

import dns.DnsResult;

public interface DnsResolver {
    DnsResult resolve(String url);

}
