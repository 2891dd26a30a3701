/*
 * Encodes the text once at construction, in the charset of its text/plain content type. It writes
 * the bytes as an 8bit part with no file name.
 */
package app.http.body;

import org.apache.http.util.Args;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Plain text textual content body.
 *
 */
public class StringBody extends AbstractContentBody {

    public final byte[] content;

    @Deprecated
    public StringBody(final String text) {
        super(ContentType.create("text/plain", Consts.ASCII));
        Args.notNull(text, "Text");
        final Charset charset = contentType.getCharset();
        // Falls back to ASCII when the content type holds no charset.
        final String csname = charset != null ? charset.name() : Consts.ASCII.name();
        try {
            this.content = text.getBytes(csname);
        } catch (final UnsupportedEncodingException ex) {
            // Rethrows the checked encoding error as an unchecked exception naming the charset.
            throw new UnsupportedCharsetException(csname);
        }
    }

    public String getTransferEncoding() {
        return "8bit";
    }

    public String getFilename() {
        return null;
    }

    public long getContentLength() {
        // This is the encoded byte count, not the character count; under ASCII each character is
        // one byte.
        return this.content.length;
    }

    public void writeTo(final OutputStream out) throws IOException {
        Args.notNull(out, "Output stream");
        final InputStream in = new ByteArrayInputStream(this.content);
        // Copies the stored bytes to out through a 4096-byte buffer and flushes; out is not
        // closed.
        final byte[] tmp = new byte[4096];
        int l;
        while ((l = in.read(tmp)) != -1) {
            out.write(tmp, 0, l);
        }
        out.flush();
    }
}
