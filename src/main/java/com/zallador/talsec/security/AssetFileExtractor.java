/*
 * Copies a bundled asset into the app's private files directory while hashing it, and keeps the
 * copy's absolute path only when the Base64 form of the digest equals an expected value. The
 * constructor calls extractAsset once, and extractAsset uses copyAndDigest, so extractedPath is
 * fixed at construction and is null on any failure.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetFileExtractor {
    public static final String ASSET_NAME_KEY = StringDecoder.decode("");
    public static final String ASSET_PATH_KEY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String DIGEST_ALGORITHM_KEY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public final String extractedPath;

    public AssetFileExtractor(Context context) {
        String extractedPath = null;
        try {
            // extractAsset catches stream errors itself, but this guard also catches failures from
            // getFilesDir or the decoding calls, so the field is null in those cases too.
            extractedPath = extractAsset(context);
        } catch (Exception ignore) {
        }

        this.extractedPath = extractedPath;
    }

    public String getExtractedPath() {
        return extractedPath;
    }

    /**
     * Copies the asset into the files directory and returns its path if its digest matches,
     * otherwise null.
     */
    public final String extractAsset(Context context) {
        File assetFile = new File(context.getFilesDir(), StringDecoder.decode(""));
        // An existing copy is deleted first so the new stream starts a fresh file; if the delete
        // fails, null is returned and the old file is left as it is.
        if (assetFile.exists()) {
            boolean success = assetFile.delete();
            if (!success) {
                return null;
            }
        }

        try (InputStream input = context.getAssets().open(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
             FileOutputStream output = new FileOutputStream(assetFile);
        ) {
            byte[] digest = copyAndDigest(input, output);
            // NO_WRAP keeps the Base64 text on one line, so the exact equals comparison below is
            // not affected by line breaks.
            String fingerPrint = Base64.encodeToString(digest, Base64.NO_WRAP);

            if (StringDecoder.xorDecode(StringDecoder.hexToBytes("")).equals(fingerPrint)) {
                output.flush();
                return assetFile.getAbsolutePath();
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    public final byte[] copyAndDigest(InputStream inputStream, OutputStream output) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
        byte[] buffer = new byte[8192];
        int amount;

        // Each chunk goes to both the output and the digest, so the asset is read only once. For
        // example, a 20000-byte asset is handled in reads of 8192, 8192 and 3616 bytes.
        while ((amount = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, amount);
            messageDigest.update(buffer, 0, amount);
        }

        return messageDigest.digest();
    }
}
