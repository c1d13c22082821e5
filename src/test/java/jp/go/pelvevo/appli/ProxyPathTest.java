package jp.go.pelvevo.appli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.go.pelvevo.stubs.OnlineServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The library goes through the proxy of PROXY_HOST/PORT, answering its Basic challenge with PROXY_USER/PASSWORD. */
class ProxyPathTest {
    /**
     * Must match PROXY_USER and PROXY_PASSWORD written in setUp; the header is compared as an
     * exact string, so any other spelling is challenged.
     */
    static final String CREDENTIALS = "Basic "
            + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
    /**
     * Atomic because the handler and the test can run on different threads; rejected 407 requests
     * are not counted.
     */
    static final AtomicInteger forwarded = new AtomicInteger();
    static OnlineServer server;
    static HttpServer proxy;

    @BeforeAll
    static void setUp() throws Exception {
        server = OnlineServer.start(Cards.data(), 0);
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path the library might ask for.
        proxy.createContext("/", ProxyPathTest::forward);
        proxy.start();
        // a host name: Java would connect to a loopback address directly, past the proxy
        Cards.home("ONLINE_URL=" + server.url().replace("127.0.0.1", "online.test"), "PROXY_HOST=127.0.0.1",
                "PROXY_PORT=" + proxy.getAddress().getPort(), "PROXY_USER=user", "PROXY_PASSWORD=secret");
    }

    @AfterAll
    static void tearDown() {
        proxy.stop(0);
        server.stop();
    }

    /** Asks for credentials until the request carries them, then sends it on to 127.0.0.1. */
    private static void forward(HttpExchange exchange) throws IOException {
        // The body is read before anything else so the same bytes can be resent to the target.
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        // getFirst yields null when the header is absent, so a request with no credentials also
        // gets the challenge.
        if (!CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
            exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"proxy\"");
            // A length of -1 sends the 407 with no body.
            exchange.sendResponseHeaders(407, -1);
            exchange.close();
            return;
        }
        // A request sent to a proxy carries the absolute URI, so it includes the server's port;
        // only that port and the path are reused.
        URI uri = exchange.getRequestURI();
        HttpURLConnection target = (HttpURLConnection) new URL("http", "127.0.0.1", uri.getPort(), uri.getRawPath())
                .openConnection(Proxy.NO_PROXY);
        target.setRequestMethod(exchange.getRequestMethod());
        target.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
        target.setDoOutput(true);
        try (OutputStream out = target.getOutputStream()) {
            out.write(body);
        }
        int code = target.getResponseCode();
        // For 4xx and 5xx, getInputStream throws, so the error stream is used instead; it may be
        // null, which becomes an empty reply.
        InputStream answer = code < 400 ? target.getInputStream() : target.getErrorStream();
        byte[] reply = answer == null ? new byte[0] : answer.readAllBytes();
        forwarded.incrementAndGet();
        // An empty reply is sent with length -1, meaning no body, and anything else is sent with
        // its exact length.
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    @Test
    void confirmationGoesThroughTheProxy() throws Exception {
        Cards.insert("resident");
        assertEquals(200, ConfirmTest.confirm("resident", CryptJNITest.TITLE, "abcd1234").getCode());
        // A non-zero count shows the confirmation reached the server through the proxy rather than
        // directly.
        assertTrue(forwarded.get() > 0);
    }
}
