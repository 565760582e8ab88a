// Stand-in for the native curl wrapper of an outside SDK that no registry serves: a plain HTTP GET
// through java.net, so the JVM's proxy settings apply.
package com.appmobin.sdk.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CurlJNI {
    /**
     * Fetches url with the given User-Agent, following redirects, and returns the body as text,
     * or null when the fetch fails.
     */
    public String getHTMLWithUserAgent(String url, String userAgent) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", userAgent);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
