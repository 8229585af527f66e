/*
 * Initializes the OneSignal push SDK once per process: it binds the SDK to the application
 * context, sets the app id, then asks the user for permission to show notifications.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.app.Application;

import app.strings.EncodedStrings;

import com.onesignal.OneSignal;

public class GangApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //OneSignal CONFIG
        OneSignal.initWithContext(this);

        OneSignal.setAppId(EncodedStrings.decode(-13254796949856L));
        OneSignal.promptForPushNotifications();
    }

}
