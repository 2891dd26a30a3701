/*
 * Checks that PostRequest delivers requests to the configured server whatever host the URL names,
 * rewrites map URLs to that server while leaving other hosts alone, and returns null when nothing
 * answers.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.directions.PostRequest;

@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void postGoesToTheConfiguredServerAndReturnsItsReply() throws Exception {
        String reply = new PostRequest().post("https://admin.rides.example/web-service/?v=1.0&device-type=1&service=no-such-service",
                Collections.singletonList(new BasicNameValuePair("mobile_no", "9876543210")));
        JSONObject json = new JSONObject(reply);
        // The server answers an unknown service with error "1" and a message naming the service.
        assertEquals("1", json.getString("error"));
        assertEquals("Unknown service no-such-service", json.getString("msg"));
    }

    @Test
    public void urlsOfOtherHostsAreLeftAsWritten() {
        assertEquals("https://play.google.com/store/apps/details?id=x", PostRequest.mapUrl("https://play.google.com/store/apps/details?id=x"));
        // Map API URLs keep their path and query but take the server's base URL.
        assertEquals(stub.server.url() + "/maps/api/directions/json?origin=1,2", PostRequest.mapUrl("https://maps.googleapis.com/maps/api/directions/json?origin=1,2"));
    }

    @Test
    public void anUnreachableServerGivesNull() {
        // Port 1 on the loopback address has nothing listening, so the connection fails and post
        // returns null.
        System.setProperty(PostRequest.SERVER_PROPERTY, "http://127.0.0.1:1");
        assertNull(new PostRequest().post("https://admin.rides.example/web-service/?service=get-app-version", new ArrayList<BasicNameValuePair>()));
    }
}
