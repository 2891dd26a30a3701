package www.kstransfer.com;

import org.junit.rules.ExternalResource;

import app.directions.PostRequest;
import stub.StubServer;

/** Starts the web-service stand-in on a free port and points the app at it (kstransfer.server). */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0).start();
        System.setProperty(PostRequest.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(PostRequest.SERVER_PROPERTY);
        server.stop();
    }
}
