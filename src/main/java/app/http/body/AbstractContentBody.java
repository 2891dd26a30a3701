/*
 * Base for this package's body types. It requires a content type and keeps it in contentType for
 * subclasses to read.
 */
package app.http.body;

import org.apache.http.util.Args;

import org.apache.http.entity.ContentType;

public abstract class AbstractContentBody extends org.apache.http.entity.mime.content.AbstractContentBody implements ContentBody {

    public final ContentType contentType;

    public AbstractContentBody(final ContentType contentType) {
        super(contentType);
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }
}
