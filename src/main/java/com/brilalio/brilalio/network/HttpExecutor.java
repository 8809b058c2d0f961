package com.brilalio.brilalio.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * Runs every request on one shared client. Its cookie store keeps the login session, which the
 * web pages copy into the WebView's CookieManager.
 */
public class HttpExecutor {

    public static DefaultHttpClient httpClient = createClient();

    private static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        return new DefaultHttpClient(new PoolingClientConnectionManager(), params);
    }

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }
}
