package app.http.body;

import org.apache.http.util.Args;


import g.a.a.b.a_2;

public abstract class AbstractContentBody implements ContentBody {

    /**
     * Fixed at construction; subclasses read it, as StringBody does for its charset.
     */
    public final a_2 contentType;

    public AbstractContentBody(final a_2 contentType) {
        super();
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }
}
