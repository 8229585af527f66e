/*
 * Handles the server's reply to verifyAndLoad for one tip type by updating the flags it shares
 * with BasketballTipsActivity. The first known reply marks the subscription verified, then sets
 * restored on the UI thread and fetches the stored tip type; the second clears the flags; any
 * other reply counts a failure and disables the subscribe button. Each outcome is saved to the
 * activity's preferences, and a network failure only marks pendingVerify so that the next status
 * refresh verifies again.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.strings.EncodedStrings;
import app.tips.TipType;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class VerifyCallback implements Callback {

    final TipType type;
    final BasketballTipsActivity activity;

    VerifyCallback(BasketballTipsActivity activity, TipType type){
        this.activity = activity;
        this.type = type;

    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String result = response.body().string();
            if(result.equalsIgnoreCase(EncodedStrings.decode(-5214618171744L))) {
                Log.d(EncodedStrings.decode(-5236093008224L), EncodedStrings.decode(-5291927583072L));
                activity.subscribed = true;
                activity.limitReached = false;
                activity.pendingVerify = false;
                activity.failureCount = 0;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Set on the UI thread, where the click handlers read it, so later premium
                        // and NBA clicks fetch directly without a billing query.
                        activity.restored = true;

                        Toast.makeText(activity,
                                EncodedStrings.decode(-4222480726368L), Toast.LENGTH_SHORT).show();
                        activity.swipeRefresh.setRefreshing(true);
                        activity.headerText.setText(EncodedStrings.decode(-4329854908768L));
                        activity.fetchTips(type);

                    }
                });
            }
            else if(result.equalsIgnoreCase(EncodedStrings.decode(-5395006798176L))){
                activity.subscribed = false;
                activity.limitReached = false;
                activity.pendingVerify = false;
            }
            else {
                activity.failureCount++;
                activity.limitReached = true;
                activity.subscribed = false;
                activity.pendingVerify = false;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The flag is read again here because another callback may have reset it
                        // before this Runnable ran.
                        if(activity.limitReached)
                            activity.subscribeButton.setEnabled(false);

                        Toast.makeText(activity,
                                EncodedStrings.decode(-4450113993056L), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean(EncodedStrings.decode(-5420776601952L), activity.subscribed);
            editor.putBoolean(EncodedStrings.decode(-5553920588128L), activity.limitReached);
            editor.putBoolean(EncodedStrings.decode(-5596870261088L), activity.pendingVerify);
            editor.putInt(EncodedStrings.decode(-5639819934048L), activity.failureCount);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // subscribed and limitReached are saved unchanged and failureCount is not written.
        activity.pendingVerify = true;
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean(EncodedStrings.decode(-4772236540256L), activity.subscribed);
        editor.putBoolean(EncodedStrings.decode(-4905380526432L), activity.limitReached);
        editor.putBoolean(EncodedStrings.decode(-4948330199392L), activity.pendingVerify);
        editor.commit();

        activity.showToast(EncodedStrings.decode(-4991279872352L));
    }

}
