/*
 * Sends the JVM's HTTPS traffic for resolver.example to a local server without touching DNS: a
 * keytool-made key serves TLS as that host, a client context trusting only that certificate
 * becomes HttpsURLConnection's default, and a proxy selector routes that host through a local
 * CONNECT tunnel. The constructor must finish before the code under test connects. close() must
 * run afterwards, because both JVM-wide defaults stay swapped until then.
 */
package httpdns;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test support: the HTTP-DNS resolver host the app names, served on loopback. An HTTPS server
 * (a throw-away certificate for that host, made with the JDK's keytool) answers its query path
 * with what the test's answer function gives for the asked host; a tunnelling proxy on loopback,
 * which the JVM's proxy selector uses for that host only, carries the app's connection there, so
 * nothing leaves the machine. close() puts the JVM's proxy selector and TLS defaults back.
 */
public final class LoopbackResolver implements AutoCloseable {

    /**
     * Also the certificate's CN and SAN and the only CONNECT target accepted, so hostname checks
     * against the loopback server pass.
     */
    public static final String HOST = "resolver.example";

    /** The hosts asked for, in order, with the Authorization header sent ("host|auth"). */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    private final HttpsServer https;
    private final ServerSocket tunnel;
    /**
     * Field initialisers run before the constructor body, so both fields hold the defaults from
     * before the swaps below; the new selector falls back to oldSelector, and close() restores
     * both.
     */
    private final ProxySelector oldSelector = ProxySelector.getDefault();
    private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public LoopbackResolver(Function<String, String> answer) throws Exception {
        char[] pass = "changeit".toCharArray();
        File dir = Files.createTempDirectory("resolver").toFile();
        File store = new File(dir, "resolver.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "resolver",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps keytool from stalling on a full pipe.
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext serverTls = SSLContext.getInstance("TLS");
        // Null trust managers and a null SecureRandom take the provider defaults; the server needs
        // only its key.
        serverTls.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        Certificate cert = keys.getCertificate("resolver");
        trust.setCertificateEntry("resolver", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientTls = SSLContext.getInstance("TLS");
        // Trusts only the throw-away certificate, so once this is the default, any other HTTPS
        // host fails certificate checks until close().
        clientTls.init(null, tmf.getTrustManagers(), null);

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.createContext("/", ex -> {
            String host = "";
            String raw = ex.getRequestURI().getRawQuery();
            // The host is taken raw, still percent-encoded. With several host= pairs the last
            // wins; with none it stays empty.
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("host=")) {
                    host = pair.substring(5);
                }
            }
            asked.add(ex.getRequestURI().getPath() + "|" + host + "|" + ex.getRequestHeaders().getFirst("Authorization"));
            String body = answer.apply(host);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Length -1 means no body: a null answer gives 404, and an empty string gives 200,
            // both bodiless.
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        https.start();

        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "resolver-tunnel");
        // Daemon, so a missed close() cannot keep the JVM alive; the loop ends when close() shuts
        // the socket.
        accept.setDaemon(true);
        accept.start();

        // An HTTP-type proxy makes HttpsURLConnection open a CONNECT tunnel through it before the
        // TLS handshake.
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (HOST.equals(uri.getHost())) {
                    return Collections.singletonList(proxy);
                }
                return oldSelector != null ? oldSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // Applies to HttpsURLConnection objects made after this call; earlier ones keep their
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread t = new Thread(() -> tunnel(client), "resolver-tunnel-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One CONNECT to the resolver host: answered and piped to the HTTPS server; anything else refused. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            // Reads one byte at a time so nothing after the blank line is consumed; the TLS bytes
            // that follow must reach pipe(in, server) untouched.
            while ((b = in.read()) >= 0) {
                head.append((char) b);
                if (head.toString().endsWith("\r\n\r\n")) {
                    break;
                }
            }
            OutputStream out = c.getOutputStream();
            // Any other host, or another port such as resolver.example:8443, gets 403 and the
            // socket is closed.
            if (!head.toString().startsWith("CONNECT " + HOST + ":443 ")) {
                out.write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            // Connects before sending 200, so an unreachable server leaves the client with no
            // success line.
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread up = new Thread(() -> pipe(in, server), "resolver-tunnel-up");
                up.setDaemon(true);
                up.start();
                // Server-to-client runs here and client-to-server on the up thread. This returns
                // when the server closes; then up gets a second before both sockets close.
                pipe(server.getInputStream(), c);
                up.join(1000);
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            byte[] buf = new byte[8192];
            int n;
            OutputStream out = to.getOutputStream();
            // read returns -1 at end of stream; shutdownOutput then passes that end on while the
            // other direction keeps flowing.
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        // Defaults go back first so new connections stop using the tunnel. Closing the server
        // socket ends acceptTunnels, and stop(0) does not wait for open exchanges.
        ProxySelector.setDefault(oldSelector);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        tunnel.close();
        https.stop(0);
    }
}
