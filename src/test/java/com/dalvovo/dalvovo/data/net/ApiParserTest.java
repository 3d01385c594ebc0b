/*
 * Runs ApiParser's GET on the test thread against a local HttpServer that returns a fixed status
 * and body, then idles the main looper so posted results are delivered. The tests check that a 401
 * fires the parser's listener even with an empty body. They also check that other error statuses,
 * answered with an HTML page or with nothing, leave success false and jsonDoc null without firing
 * the listener.
 */
package com.dalvovo.dalvovo.data.net;

import static com.dalvovo.dalvovo.AppDriver.context;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** How ApiParser ends a call that the server answers with an error whose body is no JSON object. */
@RunWith(RobolectricTestRunner.class)
public class ApiParserTest {

    /**
     * Kept in a field so that stop() can shut the server down if a test fails before call() does.
     */
    private HttpServer server;
    /**
     * Set by the parser's listener; the tests read it as the sign that a logout was triggered.
     */
    private boolean unlogged;

    /** Runs a GET against a server that answers every request with this status and body. */
    private ApiParser call(int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS pick a free port, which is read back below to build the base URI.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // any length, so an empty body needs -1.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        ApiParser parser = new ApiParser("user/", context());
        parser.setBase_uri("http://localhost:" + server.getAddress().getPort() + "/api/");
        parser.type = "get";
        parser.listener = () -> unlogged = true;
        // Runs the request synchronously on the test thread; anything it posts to the main thread
        // waits for the looper idle on the next line.
        parser.doInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        return parser;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void aRejectedSessionLogsOutEvenWithoutABody() throws IOException {
        // A 401 with no body must still fire the listener, so the status alone has to decide the
        // logout.
        call(401, "");
        assertTrue(unlogged);
    }

    @Test
    public void errorsWithAPageOrNoBodyEndTheCallAsFailed() throws IOException {
        // An HTML page is no JSON object: the call must end with no success, no document and no
        // logout for a 403.
        ApiParser forbidden = call(403, "<html><body>Forbidden</body></html>");
        assertFalse(forbidden.success);
        assertNull(forbidden.jsonDoc);
        assertFalse(call(404, "").success);
        assertFalse(unlogged);
    }
}
