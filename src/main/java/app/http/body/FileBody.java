/*
 * Streams a file's bytes as a binary multipart part, reporting the file's name and length.
 */
package app.http.body;

import org.apache.http.util.Args;

import org.apache.http.entity.ContentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Multipart content body container that represents file body.
 *
 */
public class FileBody extends AbstractContentBody {

    public final File file;
    public final String fileName;

    /**
     * The content type is always ContentType.DEFAULT_BINARY, and the file name is taken from the path here.
     */
    public FileBody(final File file) {
        super(ContentType.DEFAULT_BINARY);
        final String name = file.getName();
        Args.notNull(file, "File");
        this.file = file;
        this.fileName = name;
    }

    public String getTransferEncoding() {
        return "binary";
    }

    public long getContentLength() {
        // The length is read from disk on each call. A missing file reports 0.
        return this.file.length();
    }

    public String getFilename() {
        return fileName;
    }

    public void writeTo(final OutputStream out) throws IOException {
        Args.notNull(out, "Output stream");
        final InputStream in = new FileInputStream(this.file);
        try {
            // Copies in 4096-byte chunks until read returns -1, so a 10000-byte file is written as
            // 4096, 4096 and 1808 bytes. The file stream is closed in finally; out is left open.
            final byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
