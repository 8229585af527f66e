package com.mivemex.winninggangfootballbettingtips;

import app.strings.EncodedStrings;

/**
 * JNI bridge to the app's native library.
 */
public class CoreWrapper {

    /**
     * Both methods are implemented in the native library loaded below. Calling either before it
     * loads throws UnsatisfiedLinkError.
     */
    public native String generateNativeKey(String seed);

    public native String generateNativeCppKey(String seed);

    static {
        // Runs once, when the class is first used, so every CoreWrapper call finds the library
        // loaded.
        System.loadLibrary(EncodedStrings.decode(-12868249893216L));
    }
}
