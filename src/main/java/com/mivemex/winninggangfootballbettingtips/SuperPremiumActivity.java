/*
 * Shows the super-premium tip list through a SportListAdapter. onCreate reads the APK signature,
 * sends one request when online, and starts the same 15-minute closing timer as the premium
 * screen. The response is decrypted with a native key and parsed into a flat list. Unlike the
 * premium screen there is no refresh button, and a response carrying the message key produces no
 * toast.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.EncodedStrings;
import app.tips.AesDecryptor;
import app.tips.SportListAdapter;

import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperPremiumActivity extends AppCompatActivity {

    private ListView superTipsList;
    private SportListAdapter superTipsAdapter;
    private String appSignature;
    private CountDownTimer sessionTimer;

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(EncodedStrings.decode(-53378381429088L));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private void requestSuperTips() {
        OkHttpClient client = new OkHttpClient();
        // Same request shape as the premium screen; appSignature may be null.
        FormBody form_body = new FormBody.Builder()
                .add(EncodedStrings.decode(-53434216003936L), EncodedStrings.decode(-53468575742304L))
                .add(EncodedStrings.decode(-53481460644192L), appSignature)
                .build();

        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-53498640513376L))
                .post(form_body)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks run on an OkHttp worker thread, so the UI is
        // touched only through runOnUiThread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SuperPremiumActivity.this, EncodedStrings.decode(-52931704830304L), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status code reaches parseSuperTips; a body that fails to decrypt or parse
                // ends in its catch block with the failure toast.
                String responseString = response.body().string();
                parseSuperTips(responseString);
            }

        });
    }

    /**
     * Unlike parseTips this method is not synchronized, but only one request is sent per creation.
     */
    private void parseSuperTips(String responseString) {
        try {
            //DECRYPT DATA WITH THE NATIVE KEY
            String sessionKey = new CoreWrapper().generateNativeKey(EncodedStrings.decode(-53709093910880L));
            String decJson = AesDecryptor.decrypt(sessionKey, responseString);

            JSONObject jsonBody = new JSONObject(decJson);
            // When the decrypted object has this key, the method does nothing more and the list
            // keeps whatever it showed before.
            if (!jsonBody.has(EncodedStrings.decode(-53717683845472L))) {

                ArrayList<String> tips = new ArrayList<String>();

                JSONArray groupArray = jsonBody.getJSONArray(EncodedStrings.decode(-53747748616544L));
                // Each group adds six strings in a fixed order, so 4 groups give 24 entries; the
                // adapter gets the flat list together with the value 2.
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject group = groupArray.getJSONObject(i);

                    tips.add(group.getString(EncodedStrings.decode(-53769223453024L)));
                    tips.add(group.getString(EncodedStrings.decode(-53794993256800L)));
                    tips.add(group.getString(EncodedStrings.decode(-53812173125984L)));
                    tips.add(group.getString(EncodedStrings.decode(-53829352995168L)));
                    tips.add(group.getString(EncodedStrings.decode(-53859417766240L)));
                    tips.add(group.getString(EncodedStrings.decode(-53880892602720L)));
                }

                // The adapter is built on the callback thread, and the field is then attached to
                // the list on the UI thread.
                superTipsAdapter = new SportListAdapter(this, tips, 2);
                runOnUiThread(new Runnable() {
                    public void run() {
                        superTipsAdapter.notifyDataSetChanged();
                        superTipsList.setAdapter(superTipsAdapter);
                    }
                });
            }
        } catch (Exception ep) {
            ep.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(SuperPremiumActivity.this, EncodedStrings.decode(-52931704830304L), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startSessionTimer() {
        // The interval equals the total of 15 minutes, so only onFinish acts and the screen closes
        // 15 minutes after creation, unless it is destroyed first.
        sessionTimer = new CountDownTimer(900000, 900000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_premium);
        superTipsList = findViewById(R.id.superListView);
        try{
            // Keeps the last signature yielded. If the lookup fails or yields nothing,
            // appSignature stays null.
            for(String signature: LibraryUtilsKt.getApkSignatures(this)){
                appSignature = signature;
            }
        }catch (Exception ex){

        }
        // Only one request is made per creation, so with no network the list stays empty until the
        // screen is opened again.
        if (isNetworkAvailable()) {
            requestSuperTips();
        } else {
            Toast.makeText(this, EncodedStrings.decode(-53155043129696L), Toast.LENGTH_SHORT).show();
        }
        startSessionTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from calling finish after the activity is destroyed.
        sessionTimer.cancel();
        super.onDestroy();
    }
}
