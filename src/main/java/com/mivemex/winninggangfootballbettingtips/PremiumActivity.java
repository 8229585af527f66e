/*
 * Shows the premium tip list. onCreate reads the APK signature, requests tips when online, makes
 * the refresh button repeat the request, and starts a timer that closes the screen. requestTips
 * posts two form fields, one of them appSignature, and OkHttp's callback thread hands the body to
 * parseTips. parseTips decrypts it with a key from the native library, parses the JSON, and posts
 * to the UI thread either a message toast or a new adapter over the tips. Every UI change from a
 * network callback goes through runOnUiThread.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.EncodedStrings;
import app.tips.AesDecryptor;
import app.tips.PremiumListAdapter;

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

public class PremiumActivity extends AppCompatActivity {

    /**
     * Replaced with a new list on each successful parse and handed to the adapter built from it.
     */
    private ArrayList<String> tips;
    private ListView tipsList;
    private String appSignature;
    private CountDownTimer sessionTimer;

    private void requestTips() {
        // A new client is built for each request, including each refresh press.
        OkHttpClient client = new OkHttpClient();
        FormBody form_body = new FormBody.Builder()
                .add(EncodedStrings.decode(-49521500797280L), EncodedStrings.decode(-49555860535648L))
                .add(EncodedStrings.decode(-49568745437536L), appSignature)
                .build();

        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-49585925306720L))
                .post(form_body)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
        // they post to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PremiumActivity.this, EncodedStrings.decode(-48731226814816L), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status code reaches parseTips; a body that does not decrypt or parse lands
                // in its catch block and shows the failure toast.
                String responseString = response.body().string();
                parseTips(responseString);
            }
        });
    }

    /**
     * synchronized so overlapping responses, for example after two quick refresh presses, are
     * parsed one at a time and do not interleave writes to tips.
     */
    private synchronized void parseTips(String responseString) {
        try {
            //DECRYPT DATA WITH THE NATIVE KEY
            String sessionKey = new CoreWrapper().generateNativeKey(EncodedStrings.decode(-49822148508000L));
            // The key comes from the native library with a fixed seed on each parse and is used to
            // decrypt the whole response body before any JSON is read.
            String decJson = AesDecryptor.decrypt(sessionKey, responseString);

            JSONObject jsonBody = new JSONObject(decJson);
            // When the decrypted object has this key, only a message toast is shown and the
            // current list stays as it is.
            if (jsonBody.has(EncodedStrings.decode(-49830738442592L))) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PremiumActivity.this, EncodedStrings.decode(-48954565114208L), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                JSONArray groupArray = jsonBody.getJSONArray(EncodedStrings.decode(-49860803213664L));
                tips = new ArrayList<String>();
                // Each group adds seven strings in a fixed order to one flat list, so 3 groups
                // give 21 entries and the adapter must read them in blocks of seven.
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject group = groupArray.getJSONObject(i);

                    tips.add(group.getString(EncodedStrings.decode(-49882278050144L)));
                    tips.add(group.getString(EncodedStrings.decode(-49899457919328L)));
                    tips.add(group.getString(EncodedStrings.decode(-49929522690400L)));
                    tips.add(group.getString(EncodedStrings.decode(-49946702559584L)));
                    tips.add(group.getString(EncodedStrings.decode(-49968177396064L)));
                    tips.add(group.getString(EncodedStrings.decode(-49989652232544L)));
                    // A missing field throws JSONException, which skips the adapter update and
                    // shows the failure toast instead.
                    tips.add(group.getString(EncodedStrings.decode(-50015422036320L)));
                }

                // The adapter is built on the callback thread and attached on the UI thread, along
                // with the success toast.
                final PremiumListAdapter listAdapter = new PremiumListAdapter(PremiumActivity.this, tips);
                runOnUiThread(new Runnable() {
                    public void run() {
                        tipsList.setAdapter(listAdapter);
                        Toast.makeText(PremiumActivity.this, EncodedStrings.decode(-49195083282784L), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(PremiumActivity.this, EncodedStrings.decode(-48731226814816L), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startSessionTimer() {
        // The interval equals the total of 900000 ms, or 15 minutes, so onTick never matters. The
        // screen closes 15 minutes after it is created, unless it is destroyed first.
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
        setContentView(R.layout.activity_premium);

        tipsList = findViewById(R.id.ptipsListView);
        Button confirmButton = findViewById(R.id.refreshButton);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(EncodedStrings.decode(-49242327923040L));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        try {
            // Keeps only the last signature the iteration yields. If the lookup throws or yields
            // nothing, appSignature stays null.
            for(String signature: LibraryUtilsKt.getApkSignatures(this)){
                appSignature = signature;
            }
        }catch (Exception ignored){

        }
        // Connectivity is checked only here; the refresh button sends a request without checking.
        if(isConnected){
            requestTips();
        }else{
            Toast.makeText(PremiumActivity.this, EncodedStrings.decode(-49298162497888L), Toast.LENGTH_SHORT).show();
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTips();
            }
        });

        startSessionTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from calling finish on a destroyed activity.
        sessionTimer.cancel();
        super.onDestroy();
    }

    }
