/*
 * Holds one static helper that hashes this app's own first signing certificate, and the private
 * constructor stops instances from being made.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureUtil {

    private SignatureUtil() {}

    /**
     * SHA-256 of this app's signing certificate, Base64 without line wraps; null when the app has
     * none.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            // Only the first certificate is hashed, so when there are several signers the rest are
            // ignored.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
