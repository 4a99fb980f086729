/*
 * Checks DnsLookup's two sources. Hosts that have an address in the settings get it directly, with
 * no network call. Any other host is asked of the UDP resolver named by kwudpdnsserver, and the
 * answer is kept for later lookups. UdpResolver listens on loopback at ports 80 and 443, records
 * each query as text, and answers every query with the same fixed reply. The test writes the three
 * settings first, then opens the resolver for the duration of the checks.
 */
package cn.zenrevik.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.DeviceUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host lookup: the fixed hosts take the addresses the settings hold, any other host
 * is asked of the UDP resolver the settings name (a loopback one here), whose answer is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsLookupTest {

    /** A UDP resolver on 127.0.0.1 at the two ports the lookup picks from; keeps the queries. */
    private static final class UdpResolver implements AutoCloseable {
        /**
         * Synchronized because the two receiver threads add queries while the test thread reads
         * the list.
         */
        final List<String> queries = Collections.synchronizedList(new ArrayList<>());
        final List<DatagramSocket> sockets = new ArrayList<>();

        UdpResolver(String reply) throws SocketException {
            // One socket and one thread per port, since the lookup may send to either port.
            for (int port : new int[]{80, 443}) {
                DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                sockets.add(s);
                Thread t = new Thread(() -> {
                    // A 512-byte buffer, reused for each query; longer datagrams are cut off at
                    // 512 bytes.
                    byte[] buf = new byte[512];
                    while (!s.isClosed()) {
                        try {
                            DatagramPacket in = new DatagramPacket(buf, buf.length);
                            s.receive(in);
                            queries.add(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                            // The reply goes back to the sender's own address and port, where the
                            // lookup waits for it.
                            s.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                        } catch (Exception e) {
                            // Closing the socket makes receive throw, and this return ends the
                            // thread; any other failure also ends it.
                            return;
                        }
                    }
                }, "udp-resolver-" + port);
                // Daemon threads, so a thread still blocked in receive cannot keep the JVM alive.
                t.setDaemon(true);
                t.start();
            }
        }

        @Override
        public void close() {
            for (DatagramSocket s : sockets) {
                s.close();
            }
        }
    }

    @Test
    public void looksUpFromSettingsOrTheResolverTheyName() throws Exception {
        // The third argument is false in every call here, and the values are read back straight
        // away below.
        ConfigManager2.putString("appconfig", "ksingdnsserver", "127.0.0.7", false);
        ConfigManager2.putString("serverconfig", "base_server", "127.0.0.8", false);
        ConfigManager2.putString("serverconfig", "kwudpdnsserver", "127.0.0.1", false);
        // the lookup's resolver ports are 80 and 443: binding them takes root, as CI has
        try (UdpResolver resolver = new UdpResolver("127.0.0.9\nproxy\n127.0.0.1:8080")) {
            DnsLookup lookup = DnsLookup.getInstance();
            // This host is answered from the appconfig ksingdnsserver setting.
            assertEquals("127.0.0.7", lookup.lookup("karaoke.media.example").ip);
            assertEquals("127.0.0.8", lookup.getConfigDns("svc3.media.example").ip);
            // getConfigDns only consults the settings, so a host with no setting returns null
            // instead of being sent to the resolver.
            assertNull(lookup.getConfigDns("cdn.media.example"));
            // No UDP query has been sent yet: both answers above came from the settings.
            assertTrue(resolver.queries.isEmpty());

            // The reply's lines are the address, the word proxy (which sets proxyFlag), and the
            // proxy address.
            DnsLookup.DnsInfo info = lookup.lookup("cdn.media.example");
            assertEquals("127.0.0.9", info.ip);
            assertTrue(info.proxyFlag);
            assertEquals("127.0.0.1:8080", info.proxyAddress);
            // The query is four newline-terminated lines: dnslookup, the host, DeviceUtils.apkName
            // and the device's unique id.
            assertEquals(Collections.singletonList("dnslookup\ncdn.media.example\n" + DeviceUtils.apkName + "\n"
                    + DeviceUtils.getUniqueId() + "\n"), resolver.queries);
            // kept: asked once only
            assertEquals("127.0.0.9", lookup.lookup("cdn.media.example").ip);
            // The second lookup of the same host was answered from the kept result, so the
            // resolver still has exactly one query.
            assertEquals(1, resolver.queries.size());
            // An answer taken from the settings never carries the proxy flag.
            assertFalse(lookup.lookup("karaoke.media.example").proxyFlag);
        }
    }
}
