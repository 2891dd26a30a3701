package app.directions;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The static form of {@link PostRequest#post}.
 */
public class PostRequestUtil {

    public static String post(String url, List<? extends NameValuePair> params) {
        return new PostRequest().post(url, params);
    }
}
