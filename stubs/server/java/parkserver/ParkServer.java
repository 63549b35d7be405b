/*
 * Stand-in for the park's servers (the gateway and the services behind it: uaa, platformservice,
 * appservice, cmsservice, imservice, userservice, payservice, openservice, the update service and
 * the housekeeper's servers). No such server can be had here, so this one answers on loopback
 * what the app's code calls, by path, whatever host the call names, from state kept in memory and
 * seeded from stubs/server/seed.json. Only the start and the tests run it; it is not part of the app.
 */
package parkserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Two loopback listeners share one store and one table of routes: {@link #url()} takes plain HTTP,
 * direct or as an HTTP proxy; the other is the HTTPS proxy (CONNECT, then TLS with a certificate
 * for the asked host signed by {@link Tls}). {@link #useAsProxy()} makes them the JVM's proxies.
 */
public final class ParkServer {

    /** One endpoint: the answer to a request. */
    public interface Route {
        MockResponse answer(Req req) throws Exception;
    }

    /** MockWebServer's logger, held so that its level stays set (loggers are weakly kept). */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    public final Store store;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final Tls tls = new Tls();

    private ParkServer(Store store) {
        this.store = store;
    }

    /**
     * Starts the server on the seed file: the system property {@code parkserver.seed}, else
     * {@code stubs/server/seed.json} under the working directory.
     */
    public static ParkServer start() throws IOException {
        String seed = System.getProperty("parkserver.seed", "stubs/server/seed.json");
        return start(new File(seed));
    }

    public static ParkServer start(File seed) throws IOException {
        QUIET.setLevel(Level.WARNING);
        ParkServer server = new ParkServer(Store.load(seed));
        HostApi.register(server);
        ImPayApi.register(server);
        HousekeeperApi.register(server);
        HousekeeperTaskApi.register(server);
        server.files();
        server.plain.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.plain.setDispatcher(server.dispatcher(false));
        server.plain.start(InetAddress.getByName("127.0.0.1"), 0);
        server.tunnel.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.tunnel.useHttps(server.tls.socketFactory(), true);
        server.tunnel.setDispatcher(server.dispatcher(true));
        server.tunnel.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    /** The plain listener, e.g. {@code http://127.0.0.1:40123/}. */
    public String url() {
        return plain.url("/").toString();
    }

    /**
     * Answers {@code path}; a path ending in {@code *} answers every path that starts with the rest.
     */
    public void on(String path, Route route) {
        if (path.endsWith("*")) {
            prefixes.put(path.substring(0, path.length() - 1), route);
        } else {
            exact.put(path, route);
        }
    }

    /**
     * Makes this server the JVM's HTTP and HTTPS proxy for every host but loopback, and trusts
     * its certificates (the trust store the JVM's TLS reads): clients built after this call send
     * every call here, whatever host they name.
     */
    public void useAsProxy() throws Exception {
        final InetSocketAddress plainAddress = new InetSocketAddress("127.0.0.1", plain.getPort());
        final InetSocketAddress tunnelAddress = new InetSocketAddress("127.0.0.1", tunnel.getPort());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean loopback = host == null || host.equals("localhost") || host.startsWith("127.");
                if (!loopback && "http".equalsIgnoreCase(uri.getScheme())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, plainAddress));
                }
                if (!loopback && "https".equalsIgnoreCase(uri.getScheme())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, tunnelAddress));
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        tls.trustInThisJvm();
    }

    public void shutdown() throws IOException {
        plain.shutdown();
        tunnel.shutdown();
    }

    /** Uploaded files, served back at the URL that {@link Store#putFile} gave. */
    private void files() {
        on("/files/*", req -> {
            String id = req.path.substring("/files/".length());
            int slash = id.indexOf('/');
            Store.StoredFile file = store.file(slash < 0 ? id : id.substring(0, slash));
            if (file == null) {
                return Reply.status(404);
            }
            return new MockResponse().setHeader("Content-Type", file.contentType)
                    .setBody(new okio.Buffer().write(file.bytes));
        });
    }

    private Dispatcher dispatcher(final boolean https) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    String target = request.getRequestLine().split(" ")[1];
                    // The certificate is made on demand for the host that the CONNECT names and is
                    // signed by Tls rather than by a public authority, so a client accepts it only
                    // after useAsProxy has made this JVM trust Tls, unlike the real hosts'
                    // certificates.
                    tls.forHost(target.substring(0, target.lastIndexOf(':')));
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                Req req = new Req(request, https);
                Route route = exact.get(req.path);
                if (route == null) {
                    String longest = null;
                    for (String prefix : prefixes.keySet()) {
                        if (req.path.startsWith(prefix) && (longest == null || prefix.length() > longest.length())) {
                            longest = prefix;
                        }
                    }
                    route = longest == null ? null : prefixes.get(longest);
                }
                if (route == null) {
                    System.err.println("parkserver: no route for " + req.method + " " + req.url);
                    return Reply.status(404);
                }
                try {
                    synchronized (store) {
                        return route.answer(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return Reply.status(500);
                }
            }

            @Override
            public MockResponse peek() {
                // the HTTPS listener is a tunnelling proxy: its first request (CONNECT) upgrades to TLS
                return https ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                        : new MockResponse();
            }
        };
    }
}
