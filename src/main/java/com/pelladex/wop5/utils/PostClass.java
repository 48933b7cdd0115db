/*
 * Builds a form body from the parameters, sends it with the given method and timeouts, and reads
 * the reply in 4 KB chunks. The reply is decoded as UTF-8, and the connection is closed in finally
 * on every path.
 */
package com.pelladex.wop5.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a request to the site's web service and returns the reply's body; "" when it fails.
 * The system property wop5.sunucu (e.g. http://127.0.0.1:8080), when set, takes the place of
 * the URL's scheme, host and port.
 */
public class PostClass {

    public String httpPost(String url, String method, List<NameValuePair> params, int timeout) {
        HttpURLConnection baglanti = null;
        try {
            String sunucu = System.getProperty("wop5.sunucu");
            if (sunucu != null && !sunucu.isEmpty()) url = sunucu + new URL(url).getPath();
            StringBuilder govde = new StringBuilder();
            for (NameValuePair p : params) {
                if (govde.length() > 0) govde.append('&');
                // Names and values are URL-encoded as UTF-8, and a null value is sent as an empty
                // one ("name=").
                govde.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            baglanti = (HttpURLConnection) new URL(url).openConnection();
            baglanti.setRequestMethod(method);
            // The timeout is in milliseconds and applies to both the connect and the read; 0 means
            // no limit for HttpURLConnection.
            baglanti.setConnectTimeout(timeout);
            baglanti.setReadTimeout(timeout);
            baglanti.setDoOutput(true);
            baglanti.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = baglanti.getOutputStream();
            out.write(govde.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, HttpURLConnection throws here instead of returning the
            // error body, so that case also ends in "".
            InputStream in = baglanti.getInputStream();
            ByteArrayOutputStream cevap = new ByteArrayOutputStream();
            byte[] tampon = new byte[4096];
            for (int n; (n = in.read(tampon)) != -1; ) cevap.write(tampon, 0, n);
            in.close();
            return cevap.toString("UTF-8");
        } catch (Exception e) {
            // A bad URL, a refused connection, a timeout and an error status all give "", which a
            // caller cannot tell apart from an empty reply.
            return "";
        } finally {
            if (baglanti != null) baglanti.disconnect();
        }
    }
}
