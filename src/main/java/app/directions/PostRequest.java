package app.directions;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Posts a form to the web-service and returns the reply text, null on failure.
 * <p>
 * The system property {@code kstransfer.server} (e.g. http://127.0.0.1:8080) points every request that the
 * code addresses to a server (the web-service hosts and the Google Maps web APIs) at that address, keeping
 * the path and query; unset, each URL stays as written.
 */
public class PostRequest {

    public static final String SERVER_PROPERTY = "kstransfer.server";

    public static String mapUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String host = url.substring(hostStart + 3, pathStart < 0 ? url.length() : pathStart);
        if (!host.endsWith(".example") && !host.equals("maps.googleapis.com")) {
            return url;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public String post(String url, List<? extends NameValuePair> params) {
        try {
            HttpPost httpPost = new HttpPost(mapUrl(url));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.e("PostRequest", "post failed: " + url, e);
            return null;
        }
    }
}
