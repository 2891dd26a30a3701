/*
 * A Volley request that builds its body by hand: one form-data part per getParams() entry, then
 * one file part per getByteData() entry, then the closing delimiter, all split by a boundary fixed
 * when the request is made. Subclasses supply text fields through getParams and files by
 * overriding getByteData. The URL passes through PostRequest.mapUrl first, and the raw
 * NetworkResponse reaches the listener unparsed.
 */
package app.home.drawer;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import app.directions.PostRequest;

/** A Volley request that posts its params and its getByteData() parts as multipart/form-data. */
public class ApiRequest extends Request<NetworkResponse> {
    public final Response.Listener<NetworkResponse> listener;
    /**
     * Fixed per instance, so the Content-Type header and every delimiter in getBody carry the same
     * value.
     */
    public final String boundary = "ApiRequest" + System.currentTimeMillis();

    public ApiRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, PostRequest.mapUrl(url), errorListener);
        this.listener = listener;
    }

    /** The file parts, by field name. */
    public Map<String, DataPart> getByteData() {
        // Null means no file parts, and getBody then skips the file section.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For params {"name": "a"} this writes --boundary, CRLF, Content-Disposition:
                    // form-data; name="name", CRLF CRLF, a, CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> parts = getByteData();
            if (parts != null) {
                for (Map.Entry<String, DataPart> entry : parts.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // The raw bytes go in unchanged, between the UTF-8 header and the closing
                    // CRLF.
                    out.write(entry.getValue().content);
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The trailing -- marks the last boundary, and it is written even when there are no
            // parts at all.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // An IOException is only logged, so the body returned holds whatever was written
            // before it.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are read from the response so Volley can cache it like any other request.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class DataPart {
        public final String fileName;
        public final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
