/*
 * Runs the client's requests against a local DeepLinkServer that each test starts on port 0, and
 * points the client's static API base at it. Credentials are written straight into the
 * chottu_prefs preferences, under api_key and device_id. The tests check pings, device-id
 * derivation, link creation and resolution, deferred links, and the exception text on failure.
 */
package com.quarono.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import deeplink.DeepLinkServer;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChottuApiRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE);
    private DeepLinkServer server;

    @Before
    public void startServer() throws IOException {
        server = new DeepLinkServer(0);
        // apiBase is static and one test rewrites it, so it is set again before every test.
        ChottuApiRequests.apiBase = server.apiBase();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * commit writes synchronously, so the values are in place before the next request. Passing
     * null removes the key, which is how a test leaves out the device id.
     */
    private void store(String apiKey, String deviceId) {
        prefs.edit().putString("api_key", apiKey).putString("device_id", deviceId).commit();
    }

    @Test
    public void pingIsSentOnlyWithDeviceIdAndKey() {
        // With a key but no device id, no ping arrives. Once both are stored, exactly one arrives,
        // carrying device_info with a model.
        store("key", null);
        ChottuApiRequests.sendDevicePing(context);
        assertEquals(0, server.pings.size());

        store("key", "device-1");
        ChottuApiRequests.sendDevicePing(context);
        assertEquals(1, server.pings.size());
        assertEquals("device-1", server.pings.get(0).get("device_id").getAsString());
        assertTrue(server.pings.get(0).getAsJsonObject("device_info").has("model"));
    }

    @Test
    public void deviceIdIsTheSameForTheSameRefIdAndTraits() {
        // Before any key is stored, no device id comes back.
        assertNull(ChottuApiRequests.retrieveDeviceId(context, "ref"));

        store("key", null);
        // The same ref id gives the same id on repeat calls, while a different ref id gives a
        // different one.
        String first = ChottuApiRequests.retrieveDeviceId(context, "ref");
        assertEquals(first, ChottuApiRequests.retrieveDeviceId(context, "ref"));
        assertNotEquals(first, ChottuApiRequests.retrieveDeviceId(context, "other"));
    }

    @Test
    public void createdLinkResolvesToItsDestination() throws IOException {
        store("my-api-key", "my-device");
        // A link created with the stored key is expected to resolve to its destination and to the
        // same short URL.
        String shortUrl = ChottuApiRequests.createLink(context, Map.of("destination_url", "https://example.com/page")).short_url;
        ChottuApiClient$ResolveLinkResponse link = ChottuApiRequests.resolveLink(context, Uri.parse(shortUrl));
        assertEquals("https://example.com/page", link.destination_url);
        assertEquals(shortUrl, link.short_url);
    }

    @Test
    public void createLinkFailsWithoutKeyAndWithTheServersError() {
        IOException noKey = assertThrows(IOException.class, () -> ChottuApiRequests.createLink(context, Map.of()));
        assertTrue(noKey.getMessage().startsWith("API Key not available"));

        store("key", null);
        // With a key but no destination_url, the server's 400 status and its message are folded
        // into the exception text.
        IOException rejected = assertThrows(IOException.class, () -> ChottuApiRequests.createLink(context, Map.of()));
        assertEquals("API call to create link failed: 400 - destination_url is missing.", rejected.getMessage());

        // No service lives under this path, so the server's reply is a plain page with no message.
        ChottuApiRequests.apiBase = server.apiBase().replace("/app/", "/elsewhere/");
        // A 404 page has no message field, so the exception carries the raw body after the status
        // code.
        IOException plain = assertThrows(IOException.class, () -> ChottuApiRequests.createLink(context, Map.of()));
        assertTrue(plain.getMessage(), plain.getMessage().startsWith("API call to create link failed: 404 - <h1>404 Not Found</h1>"));
    }

    @Test
    public void deferredLinkIsHandedOnceToTheDeviceItsRefIdGave() throws IOException {
        store("key", "device");
        // With no link given and nothing deferred, resolving null gives null.
        assertNull(ChottuApiRequests.resolveLink(context, null));

        String shortUrl = ChottuApiRequests.createLink(context, Map.of("destination_url", "https://example.com/later")).short_url;
        // Using the short URL as the ref id makes this device the one the deferred link is waiting
        // for.
        store("key", ChottuApiRequests.retrieveDeviceId(context, shortUrl));
        assertEquals("https://example.com/later", ChottuApiRequests.resolveLink(context, null).destination_url);
        // A second resolve gives null, because the deferred link is handed out only once.
        assertNull(ChottuApiRequests.resolveLink(context, null));
    }

    @Test
    public void resolvingFailsOnAnUnknownLinkAndWhenTheServerIsDown() {
        store("key", "device");
        // The server's error body for an unknown link ends up at the end of the message.
        IOException unknown = assertThrows(IOException.class, () -> ChottuApiRequests.resolveLink(context, Uri.parse("http://127.0.0.1/unknown")));
        assertTrue(unknown.getMessage(), unknown.getMessage().endsWith("No such link.\"}"));

        // Once the server is stopped, the request throws IOException instead of returning null.
        server.stop();
        assertThrows(IOException.class, () -> ChottuApiRequests.resolveLink(context, null));
    }
}
