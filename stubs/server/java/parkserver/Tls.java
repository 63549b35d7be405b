/*
 * Part of the park server's stand-in (see ParkServer): the certificates of its HTTPS proxy. A root
 * made at start signs, for each host that a client asks the proxy for, a certificate of that
 * host; the JVM of the start trusts the root.
 */
package parkserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

final class Tls {

    private final HeldCertificate root = new HeldCertificate.Builder()
            .certificateAuthority(0).commonName("park server stand-in").build();
    private final Map<String, SSLSocketFactory> hosts = new ConcurrentHashMap<>();
    /** The host that the CONNECT on this connection's thread asked for. */
    private final ThreadLocal<String> connectHost = new ThreadLocal<>();

    void forHost(String host) {
        connectHost.set(host);
    }

    /** Hands each tunnelled connection the certificate of the host its CONNECT named. */
    SSLSocketFactory socketFactory() {
        return new SSLSocketFactory() {
            private SSLSocketFactory current() {
                String host = connectHost.get();
                return hosts.computeIfAbsent(host == null ? "localhost" : host, name -> {
                    HeldCertificate held = new HeldCertificate.Builder().commonName(name)
                            .addSubjectAlternativeName(name).signedBy(root).build();
                    return new HandshakeCertificates.Builder().heldCertificate(held, root.certificate())
                            .build().sslSocketFactory();
                });
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                return current().createSocket(s, host, port, autoClose);
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return current().getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return current().getSupportedCipherSuites();
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return current().createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                    throws IOException {
                return current().createSocket(host, port, localHost, localPort);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return current().createSocket(host, port);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                    throws IOException {
                return current().createSocket(address, port, localAddress, localPort);
            }
        };
    }

    /**
     * The JVM's trust store becomes a file holding the root: TLS clients set up after this trust
     * the proxy's certificates.
     */
    void trustInThisJvm() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("parkserver", root.certificate());
        File file = File.createTempFile("parkserver-trust", ".p12");
        file.deleteOnExit();
        char[] password = "parkserver".toCharArray();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "parkserver");
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(root.certificate()).build().sslSocketFactory());
    }
}
