/*
 * Builds JSON requests for a deep-link service and posts them synchronously through one shared
 * OkHttp client, then turns the replies into plain result objects. Every method first reads
 * api_key, and most also read device_id, from the "chottu_prefs" shared preferences, and adds a
 * signature from SignatureUtil. retrieveDeviceId returns a uuid but does not store it, and nothing
 * here writes device_id, so the ping and resolve calls only work after some caller has saved it
 * there. Failures are handled differently: the ping swallows them, retrieveDeviceId returns null,
 * and createLink and resolveLink throw IOException.
 */
package com.quarono.lib.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import signature.SignatureUtil;

public abstract class ChottuApiRequests {

    /**
     * One client is shared by every call, so OkHttp can reuse its connection pool and threads
     * across requests.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    public static final Gson gson = new Gson();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Where the five endpoints live; the system property chottu.api.base, or this field, points
     * them at another server.
     */
    public static String apiBase = System.getProperty("chottu.api.base", "https://api.deeplinks.example/app/api/v1");

    /**
     * Posts a device fingerprint and ignores the reply; it blocks the calling thread until the
     * call ends and reports nothing to the caller.
     */
    public static void sendDevicePing(Context context) {
        String deviceUUID = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("device_id", null);
        String apiKey = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("api_key", null);

        // Either value missing means no network call at all; unlike the other methods only null is
        // checked, so an empty string is still sent.
        if (deviceUUID == null) {
            return;
        }
        if (apiKey == null) {
            return;
        }

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("api_key", apiKey);
        payload.put("device_id", deviceUUID);

        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("product", Build.PRODUCT);
        deviceInfo.put("device", Build.DEVICE);
        // Gson writes this nested map as a nested JSON object under device_info.
        payload.put("device_info", deviceInfo);
        payload.put("platform", "android");
        payload.put("lib", "android-sdk");
        payload.put("lib_version", "1.0.0");
        payload.put("sig", SignatureUtil.getSignature(context));
        
        RequestBody body = RequestBody.create(gson.toJson(payload), JSON);
        Request request = new Request.Builder()
            .url(apiBase + "/device_ping")
            .post(body)
            .build();
        // try-with-resources closes the response, and so frees its connection, on every path out
        // of the block.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The error body is read and thrown away; any exception while reading it, such as
                // a null body, is dropped.
                try {
                    response.body().string();
                } catch (Exception ignore) {}
            } else {
                response.body().close();
            }
        } catch (IOException e) {
            // Silently fail
        }
    }

    /**
     * Sends a larger fingerprint with refId and returns the server's uuid, or null on any failure,
     * without saving it anywhere.
     */
    public static String retrieveDeviceId(Context context, String refId){
        String apiKey = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
        .getString("api_key", null);
        if (apiKey == null || apiKey.isEmpty()) {
            return null;
        }

        HashMap<String, Object> dataPayload = new HashMap<>();
        dataPayload.put("os", "Android");
        dataPayload.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        dataPayload.put("device_manufacturer", Build.MANUFACTURER);
        dataPayload.put("device_model", Build.MODEL);
        dataPayload.put("device_brand", Build.BRAND);
        dataPayload.put("platform", "android");
        dataPayload.put("sig", SignatureUtil.getSignature(context));

        // Sizes are in raw pixels from the default display; density is the scale factor used
        // below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            try {
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(displayMetrics);
                dataPayload.put("screen_w_raw", displayMetrics.widthPixels);
                dataPayload.put("screen_h_raw", displayMetrics.heightPixels);
                // Divides pixels by density and truncates to get dp, e.g. 1080 px at density 2.625
                // gives 411.43, sent as 411.
                dataPayload.put("screen_w", (int) (displayMetrics.widthPixels / displayMetrics.density));
                dataPayload.put("screen_h", (int) (displayMetrics.heightPixels / displayMetrics.density));
                dataPayload.put("screen_den", displayMetrics.density);
            } catch (Exception e) {
                // Falls back to zero dp sizes; the raw and density keys are absent unless they
                // were put before the failure.
                dataPayload.put("screen_w", 0);
                dataPayload.put("screen_h", 0);
            }
        } else {
            dataPayload.put("screen_w", 0);
            dataPayload.put("screen_h", 0);
        }

        dataPayload.put("locale_lang", Locale.getDefault().toLanguageTag());
        dataPayload.put("locale_timezone", TimeZone.getDefault().getID());

        try {
            // A null versionName is left out of the JSON, since Gson skips null map values by
            // default.
            dataPayload.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            dataPayload.put("app_version", "unknown");
        }
        dataPayload.put("app_id", context.getPackageName());
        dataPayload.put("sdk_version", "1.0.0");

        HashMap<String, Object> finalPayload = new HashMap<>();
        finalPayload.put("api_key", apiKey);
        // A null refId is likewise left out of the serialised payload.
        finalPayload.put("ref_id", refId);
        finalPayload.put("data", dataPayload);

        RequestBody body = RequestBody.create(gson.toJson(finalPayload), JSON);
        Request request = new Request.Builder()
                .url(apiBase + "/retrieveDeviceId")
                .post(body)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            // The body can only be read once, so it is captured before the status check decides
            // what to do with it.
            String responseBodyString = "";
            if (response.body() != null) {
                responseBodyString = response.body().string();
            }

            if (!response.isSuccessful()) {
                return null; // Handle failure
            }

            if (responseBodyString.isEmpty()){
                return null; // Handle failure
            }

            // Malformed JSON makes Gson throw, which the catch below turns into null.
            ChottuApiClient$RetrieveDeviceIdResponse deviceIdResponse = gson.fromJson(responseBodyString, ChottuApiClient$RetrieveDeviceIdResponse.class);
            if (deviceIdResponse != null && deviceIdResponse.uuid != null && !deviceIdResponse.uuid.isEmpty()) {
                return deviceIdResponse.uuid;
            }

        } catch (Exception e) {
            return null; // Handle failure
        }
        // Reached when the reply parsed but had no non-empty uuid.
        return null;
    }

    /**
     * Creates a short link by making a generic API call to an external service.
     */
    public static ChottuApiClient$CreateLinkResponse createLink(Context context, Map<String, Object> createParams) throws IOException {
        // Unlike the other two reads, both preference values are fetched before either is checked;
        // only the API key is required here.
        String apiKey = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE)
        .getString("api_key", null);
        String deviceUUID = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("device_id", null);
        
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IOException("API Key not available. Ensure QuaroNo is initialized and API key is set.");
        }

        // Copies the caller's map so it is not changed; api_key, sig and device_id set below
        // overwrite any caller values with those names.
        HashMap<String, Object> payload = new HashMap<>(createParams);
        payload.put("api_key", apiKey);
        payload.put("sig", SignatureUtil.getSignature(context));
        
        // The device id is optional here, sent only when stored and non-empty.
        if (deviceUUID != null && !deviceUUID.isEmpty()) {
            payload.put("device_id", deviceUUID);
        }

        RequestBody body = RequestBody.create(gson.toJson(payload), JSON);
        Request request = new Request.Builder()
                .url(apiBase + "/create_link")
                .post(body)
                .build();

        // No catch here: network IOExceptions and Gson parse exceptions both reach the caller.
        try (Response response = httpClient.newCall(request).execute()) {
            String responseBodyString = "";
            if (response.body() != null) {
                responseBodyString = response.body().string();
            }
            
            // A failure message prefers the reply's message field, e.g. status 400 with
            // {"message":"bad"} gives "API call to create link failed: 400 - bad"; otherwise the
            // raw body text is used.
            if (!response.isSuccessful()) {
                String errorMessage = null;
                try {
                    ChottuApiClient$CreateLinkResponse errorResponse = gson.fromJson(responseBodyString, ChottuApiClient$CreateLinkResponse.class);
                    if (errorResponse != null) {
                        errorMessage = errorResponse.message;
                    }
                } catch (Exception ignored) { /* Body wasn't standard JSON error */ }
                if (errorMessage != null) {
                    throw new IOException("API call to create link failed: " + response.code() + " - " + errorMessage);
                }
                throw new IOException("API call to create link failed: " + response.code() + " - " + responseBodyString);
            }

            // A success status with an empty body is still treated as failure.
            if (responseBodyString.isEmpty()) {
                throw new IOException("API call to create link succeeded but response body was empty.");
            }
            
            ChottuApiClient$CreateLinkResponse linkResponse = gson.fromJson(responseBodyString, ChottuApiClient$CreateLinkResponse.class);
            // Success requires a non-empty short_url; the whole body goes into the error text to
            // help diagnose what came back.
            if (linkResponse == null || linkResponse.short_url == null || linkResponse.short_url.isEmpty()) {
                throw new IOException("API call to create link succeeded but short_url was missing in response: " + responseBodyString);
            }
            return linkResponse;
        }
    }

    /**
     * Resolves the given link, or asks for any deferred deep link when no link is given.
     */
    public static ChottuApiClient$ResolveLinkResponse resolveLink(Context context, Uri link) throws IOException {
        // Stays empty until a successful reply is read, so only a read body reaches the parse at
        // the end.
        String responseBodyString = "";
        String deviceUUID = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("device_id", null);
        String apiKey = context.getSharedPreferences("chottu_prefs", Context.MODE_PRIVATE).getString("api_key", null);

        // Both values must be present but may be empty strings, which pass this check.
        if (deviceUUID == null || apiKey == null) {
            throw new IOException("Device ID or API Key not available. Ensure QuaroNo is initialized.");
        }

        String endpointUrl;
        // With no link the deferred endpoint is used and short_url is not sent, so the server
        // answers from the device id alone.
        if (link != null) {
            endpointUrl = apiBase + "/resolve";
        } else {
            endpointUrl = apiBase + "/getAnyDeferredDeeplinks";
        }

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("api_key", apiKey);
        payload.put("sig", SignatureUtil.getSignature(context));
        // This endpoint takes the id under device_uuid, where the other calls use device_id.
        payload.put("device_uuid", deviceUUID);
        
        if (link != null) {
            payload.put("short_url", link.toString());
        }

        RequestBody body = RequestBody.create(gson.toJson(payload), JSON);
        Request request = new Request.Builder()
                .url(endpointUrl)
                .post(body)
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                String errorBody;
                try {
                    errorBody = response.body().string();
                } catch (Exception ignored) {
                    errorBody = "";
                }
                // The message includes the Response's own text form alongside the endpoint URL and
                // whatever body could be read.
                throw new IOException("API call failed for endpoint " + endpointUrl + ": " + response + " - Body: " + errorBody);
            }
            // Read inside the try so the response is closed right after.
            responseBodyString = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // A failed call throws above; a reply of null or of nothing makes Gson return null: no link.
        return gson.fromJson(responseBodyString, ChottuApiClient$ResolveLinkResponse.class);
    }
}
