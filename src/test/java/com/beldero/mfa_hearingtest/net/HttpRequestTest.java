package com.beldero.mfa_hearingtest.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final String DATA = "[{\"Age\":30}]";

    private static Object[] post(String where) {
        Object[] out = new Object[2];
        HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication());
        request.setListener((param, in) -> {
            out[0] = param;
            try {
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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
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

        for (String bad : new String[] { where, "not an address" }) {
            out = post(bad);
            assertEquals(-1, ((Bundle) out[0]).getInt("code"));
            assertNull(out[1]);
        }
    }
}
