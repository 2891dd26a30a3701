/*
 * A multipart entity whose writeTo wraps the target stream in a counting filter, so the listener
 * gets the running byte total after each write while the parent entity serialises its parts.
 */
package app.directions;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A multipart entity that tells its listener how many bytes it has written so far. */
public class ProgressRequestBody extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long progress);
    }

    public final ProgressListener listener;

    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writes to out directly, because FilterOutputStream's array write would route
                // each byte through write(int) and count it twice.
                out.write(b, off, len);
                written += len;
                listener.onProgress(written);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.onProgress(++written);
            }
        });
    }
}
