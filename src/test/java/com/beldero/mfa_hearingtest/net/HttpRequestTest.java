/*
 * Tests HttpRequest against JDK servers bound to 127.0.0.1. post builds the request arguments as a
 * Bundle and runs perform. It returns what the listener got: the result Bundle and the body as
 * text, or null when no stream came. The assertions read these right after perform returns, so the
 * listener must already have run by then.
 */
package com.beldero.mfa_hearingtest.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final String DATA = "[{\"Age\":30}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Object[] post(String where) {
        Object[] out = new Object[2];
        HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication());
        request.setListener((param, in) -> {
            out[0] = param;
            try {
                // The body is read inside the listener; a null stream stays null so the failure
                // cases can check for it.
                out[1] = in == null ? null : new String(in.readAllBytes(), UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        Bundle args = new Bundle();
        args.putString("where", where);
        args.putString("method", "POST");
        args.putString("content_type", "application/json");
        args.putString("post_data", DATA);
        request.perform(args);
        return out;
    }

    @Test
    public void postDeliversBodyAndHandsOverResponseOrFailure() throws Exception {
        String[] got = new String[2];
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // A fixed length of 4 for the 4-byte body is what comes back as the length asserted
            // below.
            exchange.sendResponseHeaders(201, 4);
            exchange.getResponseBody().write("done".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        String where = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
        Object[] out;
        try {
            out = post(where);
        } finally {
            server.stop(0);
        }
        assertEquals("application/json", got[0]);
        assertEquals(DATA, got[1]);
        assertEquals(201, ((Bundle) out[0]).getInt("code"));
        assertEquals(4, ((Bundle) out[0]).getLong("length"));
        assertEquals("done", out[1]);

        // With the server stopped, the same address refuses the connection, and the second string
        // is no address at all; both give code -1 and no body.
        for (String bad : new String[] { where, "not an address" }) {
            out = post(bad);
            assertEquals(-1, ((Bundle) out[0]).getInt("code"));
            assertNull(out[1]);
        }
    }

    /** The JDK's TLS, whose default trust reads the trust store named here, stands in for the phone's. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void httpsPostReachesAServerTheDefaultTrustAccepts() throws Exception {
        File store = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret",
                "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // Only key managers are given: the server presents its certificate and asks for none from
        // the client.
        serverContext.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        // The server's own store becomes the client's trust store, so its self-signed certificate
        // is accepted. The properties are set before the post and cleared in finally so later
        // tests do not inherit them.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Object[] out;
        try {
            out = post("https://127.0.0.1:" + server.getAddress().getPort() + "/x");
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            server.stop(0);
        }
        assertEquals(200, ((Bundle) out[0]).getInt("code"));
        assertEquals("ok", out[1]);
    }
}
