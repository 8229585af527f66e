// Stand-in for the PiracyChecker library (com.github.javiersantos:piracychecker), which no reachable registry serves: it does the signing-certificate check itself.
package com.github.javiersantos.piracychecker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LibraryUtilsKt {
    private LibraryUtilsKt() {
    }

    /** Base64 (NO_WRAP) of the SHA-1 digest of each signing certificate of the context's own package. */
    @SuppressWarnings("deprecation")
    public static String[] getApkSignatures(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
        Signature[] signatures = info.signatures;
        if (signatures == null) {
            return new String[0];
        }
        String[] result = new String[signatures.length];
        try {
            for (int i = 0; i < signatures.length; i++) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                result[i] = Base64.encodeToString(sha1.digest(signatures[i].toByteArray()), Base64.NO_WRAP);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
