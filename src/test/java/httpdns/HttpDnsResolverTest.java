/*
 * Drives the app's HttpDnsResolver singleton against a LoopbackResolver whose answer depends on
 * the host's first label: gone. gets a 404, refused. retCode 3, expired. TTL 0, and any other host
 * retCode 0 with TTL 600. Whether an answer was kept is checked by counting the queries logged in
 * resolver.asked.
 */
package httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dns.DnsResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HTTP-DNS: a host is resolved by the resolver service (served on loopback), the heaviest
 * address wins, a live answer is kept and used again, an expired or refused one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolverTest {

    /** The resolver's JSON answer: two addresses of the asked host, weights 5 and 9, with a TTL. */
    private static String answer(String host, int retCode, int ttl) {
        return "{\"retCode\":" + retCode + ",\"msg\":\"ok\",\"data\":{\"strHost\":\"" + host + "\",\"ips\":["
                + "{\"strIP\":\"127.0.0.5\",\"iWeight\":5,\"uiTTL\":" + ttl + "},"
                + "{\"strIP\":\"127.0.0.9\",\"iWeight\":9,\"uiTTL\":" + ttl + "}]}}";
    }

    @Test
    public void resolvesHostsAndKeepsOnlyLiveAnswers() throws Exception {
        try (LoopbackResolver resolver = new LoopbackResolver(host -> host.startsWith("gone.") ? null
                : answer(host, host.startsWith("refused.") ? 3 : 0, host.startsWith("expired.") ? 0 : 600))) {
            DnsResolver dns = HttpDnsResolver.getInstance();

            DnsResult r = dns.resolve("svc1.media.example");
            assertTrue(r.toString(), r.toString().startsWith("DnsResult{code=0, serverCode=0"));
            assertEquals("127.0.0.9", r.getDomainInfo().getBestIpInfo().getIp());
            // the same host again: the kept answer, no second query
            assertEquals("127.0.0.9", dns.resolve("svc1.media.example").getDomainInfo().getBestIpInfo().getIp());
            // One entry, so the second resolve used the kept answer. The empty last part means an
            // empty Authorization header was sent, since a missing header would log as null.
            assertEquals(Arrays.asList("/api/v2/d|svc1.media.example|"), resolver.asked);

            // an answer whose TTL is over, or that the resolver refused, is asked for again
            dns.resolve("expired.media.example");
            dns.resolve("expired.media.example");
            r = dns.resolve("refused.media.example");
            assertTrue(r.toString(), r.toString().startsWith("DnsResult{code=0, serverCode=3"));
            dns.resolve("refused.media.example");
            // 5 = 1 for svc1 + 2 for expired (TTL 0) + 2 for refused (retCode 3): neither answer
            // was kept.
            assertEquals(5, resolver.asked.size());

            // the resolver's HTTP error is the result's code, with no domain
            r = dns.resolve("gone.media.example");
            // A null answer makes the loopback server send 404 with no body.
            assertTrue(r.toString(), r.toString().startsWith("DnsResult{code=404"));
            assertNull(r.getDomainInfo());
        }
    }
}
