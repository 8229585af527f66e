// Stand-in for the PiracyChecker library (com.github.javiersantos:piracychecker), which no reachable registry serves: it does the signing-certificate check itself.
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PiracyChecker {
    private final Context context;
    private final List<String> signatures = new ArrayList<String>();
    private String preferencesName;
    private String preferenceName;
    private PiracyCheckerCallback callback;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker enableSigningCertificates(String... signatures) {
        this.signatures.addAll(Arrays.asList(signatures));
        return this;
    }

    public PiracyChecker saveResultToSharedPreferences(String preferencesName, String preferenceName) {
        this.preferencesName = preferencesName;
        this.preferenceName = preferenceName;
        return this;
    }

    public PiracyChecker callback(PiracyCheckerCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        // With no certificates enabled this stub always denies, whereas the real PiracyChecker
        // then skips the signature check and allows.
        boolean allowed = false;
        for (String apkSignature : LibraryUtilsKt.getApkSignatures(context)) {
            if (signatures.contains(apkSignature)) {
                allowed = true;
                break;
            }
        }
        if (preferencesName != null && preferenceName != null) {
            SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(preferenceName, allowed).apply();
        }
        if (callback != null) {
            if (allowed) {
                callback.allow();
            } else {
                callback.doNotAllow(PiracyCheckerError.SIGNATURE_NOT_VALID, null);
            }
        }
    }
}
