// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal): no push service or network is reachable here; it only keeps what it is given.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    private static Context appContext;
    private static String appId;
    private static boolean pushPromptRequested;
    private static final Map<String, String> TAGS = new HashMap<String, String>();

    private OneSignal() {
    }

    public static synchronized void initWithContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setAppId(String id) {
        appId = id;
    }

    /**
     * Only records the call; the SDK shows a notification permission prompt.
     */
    public static synchronized void promptForPushNotifications() {
        pushPromptRequested = true;
    }

    public static synchronized void sendTag(String key, String value) {
        TAGS.put(key, value);
    }
}
