package app.http.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An HTTP message content body.
 *
 */
public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {

    /**
     * @return the transfer encoding of this body.
     */
    String getTransferEncoding();

    /**
     * Name the body reports as its file; may be null, as StringBody returns.
     */
    String getFilename();

    /**
     * Length in bytes of what writeTo writes.
     */
    long getContentLength();

    /**
     * Writes the message to the given output stream.
     *
     * @param out the output stream to write to.
     * @throws IOException I/O error.
     */
    void writeTo(OutputStream out) throws IOException;
}
