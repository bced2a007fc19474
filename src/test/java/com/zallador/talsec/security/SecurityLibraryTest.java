/*
 * Covers the library's smaller parts under Robolectric: the CacheStore singleton and its caches,
 * ConfigChecker, DeviceProfileMatcher, the JSON and list value types, the shell helpers, the asset
 * digest, and the native and network bridges. CacheStore is one shared INSTANCE that the tests
 * reach only through initialize and its store, check and clear calls. The last test installs a
 * known certificate as the app's signature so the hash it expects can be worked out in the test
 * itself.
 */
package com.zallador.talsec.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Pair;

import com.zallador.talsec_security.security.api.TalsecConfig;

import deeplink.DeepLinkServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityLibraryTest {
    /** A self-signed certificate for "CN=test", standing for this app's signing certificate. */
    private static final String CERTIFICATE = "MIIBdDCCARugAwIBAgIUJAs7brqfyHRAu+xuU94J6pOGAtUwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEdGVzdDAgFw0yNjEyMTcyMzQ3MjdaGA8yMTI2MTEyMzIzNDcyN1owDzENMAsGA1UEAwwEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNl8UeCW09HI+29yb1x7eCozBYSe+zukuCRMwsifEdzWQSlstCE/TEkwF/zXFye+JxliXszHhRg2gRA0NuOylNyjUzBRMB0GA1UdDgQWBBTthvUoQdGHeutebiK/BgJ4WPXbmjAfBgNVHSMEGDAWgBTthvUoQdGHeutebiK/BgJ4WPXbmjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIHHXljGcDwgGG4FzKzWL6kNCljM4d9HQaVwKjRx7bEbdAiBadPQJsqdDe9S6F77x+ANHo5vPyT3Ye9krba2DSISV+A==";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheStoreKeepsPackageTimesSourcesAndTheConfigHash() {
        CacheStore.INSTANCE.initialize(context);
        SecureStorage packageCache = CacheStore.INSTANCE.getPackageCache();
        // A second initialize is expected to keep the same package cache object rather than open a
        // new one.
        CacheStore.INSTANCE.initialize(context);
        assertSame(packageCache, CacheStore.INSTANCE.getPackageCache());

        // A package is up to date only for the exact time stored, so 5 matches and 6 does not;
        // clearing the cache forgets it.
        CacheStore.INSTANCE.storePackageTime("app", 5);
        assertTrue(CacheStore.INSTANCE.isPackageUpToDate("app", 5));
        assertFalse(CacheStore.INSTANCE.isPackageUpToDate("app", 6));
        CacheStore.INSTANCE.clearPackageCache();
        assertFalse(CacheStore.INSTANCE.isPackageUpToDate("app", 5));

        CacheStore.INSTANCE.storeSource("app");
        assertTrue(CacheStore.INSTANCE.isSourceCached("app"));
        CacheStore.INSTANCE.clearSourceCache();
        assertFalse(CacheStore.INSTANCE.isSourceCached("app"));

        // Stored hashes are read back under the same config string: "config" gives an empty
        // string, and any other config gives null.
        CacheStore.INSTANCE.storeHashes("config");
        assertEquals("", CacheStore.INSTANCE.loadHashes("config"));
        assertNull(CacheStore.INSTANCE.loadHashes("other config"));
    }

    @Test
    public void configCheckerIsNullForAnEmptyConfigAndClearsCachesForANewOne() {
        // A config whose lists are all null or empty yields no checker at all.
        assertNull(ConfigChecker.create(new TalsecConfig(null, new String[0], new String[0][], null)));

        CacheStore.INSTANCE.initialize(context);
        // Lists that are given come back as lists, including the nested permission array as a list
        // of lists, and lists that are left out come back as null.
        ConfigChecker checker = ConfigChecker.create(new TalsecConfig(new String[] {"bad.app"}, null, new String[][] {{"a", "b"}}, null));
        assertEquals(List.of("bad.app"), checker.getBlacklistedPackages());
        assertNull(checker.getBlacklistedHashes());
        assertEquals(List.of(List.of("a", "b")), checker.getSuspiciousPermissions());
        assertNull(checker.getWhitelistedSources());

        CacheStore.INSTANCE.storePackageTime("app", 5);
        // Building a checker for a different config clears the package cache, so the time stored
        // for app is no longer up to date.
        ConfigChecker.create(new TalsecConfig(null, null, null, new String[] {"store"}));
        assertFalse(CacheStore.INSTANCE.isPackageUpToDate("app", 5));
    }

    @Test
    public void matchingProfilesAreTheSameOnEveryCall() {
        // The profiles' values are hidden blanks, so a blank device name is what the first one matches.
        ShadowBuild.setDevice("");
        // With an empty device name, exactly one profile matches, and a second call returns an
        // equal list.
        DeviceProfileMatcher matcher = new DeviceProfileMatcher();
        List<DeviceProfileMatcher.DeviceProfile> matches = matcher.matchingProfiles();
        assertEquals(1, matches.size());
        assertEquals("", matches.get(0).getDevice());
        assertEquals(matches, matcher.matchingProfiles());

        // Any other device name matches no profile.
        ShadowBuild.setDevice("device");
        assertEquals(List.of(), matcher.matchingProfiles());
    }

    @Test
    public void incidentListWritesItsCodesAsAJsonArray() throws Exception {
        JSONObject json = new JSONObject();
        // The codes are written in order as one JSON array, so {3, 7} becomes [3,7].
        new IncidentListJson(new int[] {3, 7}).writeToJson(json);
        assertEquals("[3,7]", json.getJSONArray("").toString());
    }

    @Test
    public void namedStringListComparesByContent() {
        NamedStringList list = new NamedStringList("name", new String[] {"a", "b"});
        NamedStringList same = new NamedStringList("name", new String[] {"a", "b"});
        // Equality and hashCode follow the name and the contents of the array, not the array's
        // identity. A null array equals only another null array, checked in both directions.
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        assertNotEquals(list, new NamedStringList("name", null));
        assertNotEquals(new NamedStringList("name", null), list);
        assertEquals(new NamedStringList("name", null), new NamedStringList("name", null));
        assertEquals("name[a, b]", list.toString());
    }

    @Test
    public void shellCommandGivesItsFirstTokenOrNull() throws Exception {
        // The hidden delimiter is blank, which makes each character a token.
        assertEquals("h", ShellCommandUtils.execForOutput("echo hello"));
        // A command with no output gives null, and a missing command given to the Safe variant
        // gives null rather than throwing.
        assertNull(ShellCommandUtils.execForOutput("true"));
        assertNull(ShellCommandUtils.execForOutputSafe("/no/such/command"));
        // The hidden class name is blank, so no property can be read.
        assertEquals(Integer.valueOf(0), ShellCommandUtils.getSystemPropertyInt("ro.build.version.sdk"));
    }

    @Test
    public void assetIsKeptOnlyWhenItsDigestMatches() {
        // A newly made extractor reports no extracted path.
        assertNull(new AssetFileExtractor(context).getExtractedPath());
        // The hidden digest algorithm is blank, so no asset's digest can match.
        assertThrows(NoSuchAlgorithmException.class, () -> new AssetFileExtractor(context)
                .copyAndDigest(new ByteArrayInputStream(new byte[] {1}), new ByteArrayOutputStream()));
    }

    @Test
    public void bridgesHandEachCallToNatives() throws Exception {
        // The native name and value lists are empty, and every native flag is false, including the
        // APK check on base.apk.
        assertEquals(0, NativeBridge.getNativeNames().length);
        assertEquals(0, NativeBridge.getNativeValues().length);
        assertFalse(NativeBridge.nativeFlagOne() || NativeBridge.nativeFlagTwo() || NativeBridge.verifyApks(new String[] {"base.apk"}));
        // A name written as package:type/name resolves to the platform id, here
        // android.R.string.ok.
        assertEquals(android.R.string.ok, NativeChecks.getResourceId("android:string/ok"));

        String packageName = context.getPackageName();
        // The installer is returned only when it is in the allowed list, so other.store gives
        // null.
        context.getPackageManager().setInstallerPackageName(packageName, "store.app");
        assertEquals("store.app", NativeChecks.getInstallerPackage(context, new String[] {"store.app"}));
        assertEquals("store.app", NativeChecks.getInstallerStore(context, new String[] {"store.app"}));
        assertNull(NativeChecks.getInstallerPackage(context, new String[] {"other.store"}));

        // The expected hash is the certificate's SHA-256 in standard Base64. A list holding it
        // gives back that hash with the parsed certificate, and any other list gives null.
        byte[] certificate = Base64.getDecoder().decode(CERTIFICATE);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(packageName).signatures = new Signature[] {new Signature(certificate)};
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate));
        Pair<String, X509Certificate> signature = NativeChecks.getSignatureInfo(context, new String[] {hash});
        assertEquals(hash, signature.first);
        assertEquals("CN=test", signature.second.getSubjectX500Principal().getName());
        assertNull(NativeChecks.getSignatureInfo(context, new String[] {"other"}));

        DeepLinkServer server = new DeepLinkServer(0);
        try {
            // Sends a JSON body to the local create_link endpoint with a bearer header, and the
            // raw reply bytes are expected to contain short_url.
            byte[] reply = RequestBridge.sendRequest("{\"destination_url\":\"https://example.com\"}", server.apiBase() + "/create_link",
                    "Authorization: Bearer token", null, null, null);
            assertTrue(new String(reply, StandardCharsets.UTF_8).contains("\"short_url\""));
        } finally {
            server.stop();
        }
        // A null URL gives a null reply instead of throwing.
        assertArrayEquals(null, RequestBridge.sendRequest("{}", null, null, null, null, null));
    }
}
