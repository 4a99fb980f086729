package httpdns;

import app.dns.DnsResult;

public interface DnsResolver {
    DnsResult resolve(String url);

}
