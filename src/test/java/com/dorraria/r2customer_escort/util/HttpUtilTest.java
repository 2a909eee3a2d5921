package com.dorraria.r2customer_escort.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorraria.r2customer_escort.base.BaseApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpUtilTest {

    private HttpServer server;
    private volatile String method;
    private volatile String path;
    private volatile String query;
    private volatile String body;
    private String answer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                path = exchange.getRequestURI().getPath();
                query = exchange.getRequestURI().getQuery();
                body = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
                byte[] reply = "{\"status\":\"200\",\"msg\":\"ok\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("r2.server", "http://127.0.0.1:" + server.getAddress().getPort());
        BaseApplication.getInstance().getSp().edit().putString("token", "tok-123").commit();
    }

    @After
    public void stopServer() {
        System.clearProperty("r2.server");
        server.stop(0);
    }

    @Test
    public void postGoesToTheSettingsHostWithPathAndToken() {
        RequestParams params = new RequestParams();
        params.put("phonenumber", "13812345678");
        HttpUtil.post("http://app.example/R2Customer/customer/userLogin", params, handler());
        awaitAnswer();

        assertEquals("{\"status\":\"200\",\"msg\":\"ok\"}", answer);
        assertEquals("POST", method);
        assertEquals("/R2Customer/customer/userLogin", path);
        assertTrue(body, body.contains("token=tok-123"));
        assertTrue(body, body.contains("phonenumber=13812345678"));
    }

    @Test
    public void getKeepsTheQueryAndAddsTheToken() {
        HttpUtil.get("https://www.feedback-service.example/R2houtai/feedbackOrder/feedbackOrderList?orderid=7", new RequestParams(), handler());
        awaitAnswer();

        assertEquals("GET", method);
        assertEquals("/R2houtai/feedbackOrder/feedbackOrderList", path);
        assertTrue(query, query.contains("orderid=7"));
        assertTrue(query, query.contains("token=tok-123"));
    }

    private TextHttpResponseHandler handler() {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answer = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                answer = "failure " + statusCode + " " + throwable;
            }
        };
    }

    private void awaitAnswer() {
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer within 10 s", answer != null);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
