/*
 * Hashes the signing certificate with SHA-1 and formats the digest as colon-separated uppercase
 * hex, all in one static call.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The SHA1 fingerprint of the app's signing certificate ("AB:CD:..."), as the Aliyun console asks for it; null when the
 * package has no signature to read.
 */
public class GetSha1 {
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return null;
            // Only the first signature is hashed, so a package with several signers yields just
            // that one fingerprint.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) hex.append(':');
                // Example: bytes 0xAB and 0x0C give "AB:0C", and the 20-byte digest gives 59
                // characters. Locale.ROOT keeps the hex in ASCII under any locale.
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing package or digest algorithm, also gives null.
            return null;
        }
    }
}
