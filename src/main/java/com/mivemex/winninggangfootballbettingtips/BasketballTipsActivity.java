/*
 * Shows basketball tips in a list loaded over HTTP and locks the premium and NBA lists behind a
 * Play Billing subscription. onCreate reads the subscription flags from the activity's private
 * preferences, wires the buttons, starts a CURRENT fetch, connects the BillingClient and, once the
 * subscription's SKU details arrive, calls refreshSubscriptionStatus. Purchases found by billing
 * queries are acknowledged and then sent to a server by verifyPurchase or verifyAndLoad. The
 * replies set subscribed, limitReached, pendingVerify and failureCount and write them back to
 * preferences. fetchTips posts the app signature to a URL chosen by TipType, and loadTipsList
 * decrypts and parses the reply before binding it to the list on the UI thread. These flags are
 * written from OkHttp callback threads, billing callbacks and the UI thread.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.strings.EncodedStrings;
import app.tips.AesDecryptor;
import app.tips.SportListAdapter;
import app.tips.TipType;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because the BillingClient built in onCreate registers this
 * activity, so results of launchBillingFlow arrive in onPurchasesUpdated.
 */
public class BasketballTipsActivity extends AppCompatActivity implements PurchasesUpdatedListener{
    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Holds the last SkuDetails returned by the query in onCreate, and launchBillingFlow hands it
     * to the purchase flow; the dialog that calls it is only offered once skuAvailable is true.
     */
    private SkuDetails skuDetails;
    private ListView listView;
    private SportListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private Button oldButton;
    private Button nbaButton;
    Button subscribeButton;
    TextView headerText;
    /**
     * Set by server verification and by updateTrialStatus, and cleared by the billing queries when
     * no matching purchase is found; onPause saves it and onCreate reads it back.
     */
    boolean subscribed;
    /**
     * Set when a verification reply matches neither known value. While it is true the three
     * purchase queries take their failure branch, and the subscribe button gets disabled.
     */
    boolean limitReached;
    /**
     * Defaults to true when nothing is saved, so the first refreshSubscriptionStatus that finds
     * the subscription verifies it with the server instead of checking dates.
     */
    boolean pendingVerify;
    /**
     * Counts unrecognized verification replies and is reset to 0 on success; onCreate disables the
     * subscribe button only once this reaches 5 while limitReached is set.
     */
    int failureCount;
    /**
     * Set only by VerifyCallback after a successful check; not persisted, so each new activity
     * instance starts with it false and must verify again before the premium and NBA buttons fetch
     * directly.
     */
    boolean restored;
    SharedPreferences prefs;

    /**
     * The last entry from getApkSignatures, posted with every fetchTips request; it stays null if
     * that lookup threw in onCreate.
     */
    private String appSignature;
    /**
     * Written on the OkHttp thread by fetchServerTime just before it is passed to
     * updateTrialStatus.
     */
    private String lastDate;

    /**
     * Built from the SKU price in onBillingSetupFinished; null until that query succeeds.
     */
    private String dialogText;
    private AlertDialog subscribeDialog;
    /**
     * Becomes true only after the subscription's price has been added to the button; until then,
     * clicks on subscribe or NBA without a subscription do nothing.
     */
    private boolean skuAvailable;

    /**
     * Only PURCHASED purchases go further: the purchase is acknowledged if needed, then its token
     * and first SKU go to verifyPurchase. A PENDING purchase is left alone until a later query
     * sees it as purchased.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = purchase.getSkus().get(0);
            String token = purchase.getPurchaseToken();


            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();

                // Acknowledgement runs asynchronously and does not wait for or affect the server
                // verification below; the listener only logs.
                billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeListener);

            }

            verifyPurchase(token, productId);


        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

        }

    }

    /**
     * Gets the server's clock so that the trial check does not rely on the device time. The body
     * is read as seconds since the epoch, formatted into lastDate and compared with purchaseDate
     * in updateTrialStatus, all on the OkHttp thread. A network failure only shows a toast and
     * leaves subscribed as it was.
     */
    public void fetchServerTime(final String purchaseDate) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-7585440119136L))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    long millisSinceEpoch = Long.parseLong(response.body().string().trim()); // Convert string into long
                    Date date = new Date(millisSinceEpoch * 1000); // Convert seconds to milli second

                    // updateTrialStatus parses this string and purchaseDate with its own
                    // formatter, so the pattern here and the one in refreshSubscriptionStatus have
                    // to produce text that formatter can read.
                    DateFormat dateFormat = new SimpleDateFormat(EncodedStrings.decode(-1477996624224L));
                    String formatteDate = dateFormat.format(date);
                    lastDate = formatteDate;

                    updateTrialStatus(purchaseDate, lastDate);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {
                showToast(EncodedStrings.decode(-1254658324832L));
            }
        });


    }





    /**
     * Receives results of the purchase flow. Only an OK result with a non-null list is processed;
     * cancellations and errors are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }


    /**
     * Posts the purchase token, the product id and a fixed third field to the verification URL.
     * The reply is compared case-insensitively with two known values: the first means verified,
     * the second means not subscribed, and anything else counts as a failure. All three outcomes
     * save the four flags with a blocking commit on the OkHttp thread. A network failure only
     * marks pendingVerify, so the next refreshSubscriptionStatus sends the check again.
     */
    private void verifyPurchase(String token, String productId) {
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add(EncodedStrings.decode(-7770123712864L), token)
                .add(EncodedStrings.decode(-7795893516640L), productId)
                .add(EncodedStrings.decode(-7813073385824L), EncodedStrings.decode(-7864612993376L)).build();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-8083656325472L))
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    if(result.equalsIgnoreCase(EncodedStrings.decode(-2397119625568L))) {
                        Log.d(EncodedStrings.decode(-2418594462048L), EncodedStrings.decode(-2474429036896L));
                        // Success clears the failure state as well, so a later good reply undoes
                        // earlier failures and re-enables nothing by itself; the button stays as
                        // it is for this session.
                        subscribed = true;
                        limitReached = false;
                        pendingVerify = false;
                        failureCount = 0;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (subscribeDialog != null && subscribeDialog.isShowing()) {
                                    subscribeDialog.dismiss();
                                }
                               Toast.makeText(BasketballTipsActivity.this,
                                       EncodedStrings.decode(-1525241264480L), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                    else if(result.equalsIgnoreCase(EncodedStrings.decode(-2577508252000L))){
                        // Leaves failureCount and the UI untouched; only the flags change.
                        subscribed = false;
                        limitReached = false;
                        pendingVerify = false;
                    }
                    else {
                        // Each unrecognized reply, including an error page, adds one to the count
                        // saved below.
                        failureCount++;
                        limitReached = true;
                        subscribed = false;
                        pendingVerify = false;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // limitReached is read again on the UI thread because another
                                // callback may have changed it between posting this Runnable and
                                // running it.
                                if(limitReached)
                                    subscribeButton.setEnabled(false);

                                Toast.makeText(BasketballTipsActivity.this,
                                        EncodedStrings.decode(-1632615446880L), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // commit blocks, which is acceptable here because this runs on the OkHttp
                    // thread, not the UI thread.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(EncodedStrings.decode(-2603278055776L), subscribed);
                    editor.putBoolean(EncodedStrings.decode(-2736422041952L), limitReached);
                    editor.putBoolean(EncodedStrings.decode(-2779371714912L), pendingVerify);
                    editor.putInt(EncodedStrings.decode(-2822321387872L), failureCount);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {

                // subscribed and limitReached keep their values and failureCount is not written;
                // only pendingVerify changes.
                pendingVerify = true;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(EncodedStrings.decode(-1954737994080L), subscribed);
                editor.putBoolean(EncodedStrings.decode(-2087881980256L), limitReached);
                editor.putBoolean(EncodedStrings.decode(-2130831653216L), pendingVerify);
                editor.commit();
                showToast(EncodedStrings.decode(-2173781326176L));
            }
        });
    }

    /**
     * Sends the same kind of request as verifyPurchase to a different URL, but hands the reply to
     * VerifyCallback, which on success also sets restored and loads tips of the given type.
     */
    private void verifyAndLoad(String token, String productId, final TipType tipType) {
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add(EncodedStrings.decode(-8367124167008L), token)
                .add(EncodedStrings.decode(-8392893970784L), productId)
                .add(EncodedStrings.decode(-8410073839968L), EncodedStrings.decode(-8461613447520L)).build();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-8680656779616L))
                .post(body)
                .build();

        client.newCall(request).enqueue(new VerifyCallback(this, tipType));
    }

    /**
     * Opens the system chooser with a plain share intent; the action, extra and MIME type come
     * from EncodedStrings.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(EncodedStrings.decode(-11120198203744L));
        sendIntent.putExtra(EncodedStrings.decode(-11236162320736L), EncodedStrings.decode(-11347831470432L));
        sendIntent.setType(EncodedStrings.decode(-12004961466720L));
        startActivity(Intent.createChooser(sendIntent, EncodedStrings.decode(-12052206106976L)));
    }

    /**
     * PiracyChecker compares the signing certificate with the expected one and saves its result
     * under the given preference name and key. Only INVALID_PACKAGE_NAME and SIGNATURE_NOT_VALID,
     * whether reported as a denial or as an error, close the activity; all other outcomes do
     * nothing.
     */
    private void checkPiracy(){
        PiracyChecker checker = new PiracyChecker(this)
                .enableSigningCertificates(EncodedStrings.decode(-7327742081376L))
                .saveResultToSharedPreferences(EncodedStrings.decode(-7452296132960L), EncodedStrings.decode(-7495245805920L));

        checker.callback(new PiracyCheckerCallback() {
            @Override public void doNotAllow(PiracyCheckerError piracyCheckerError,
                                                    PirateApp app) {

                if(piracyCheckerError == PiracyCheckerError.INVALID_PACKAGE_NAME || piracyCheckerError == PiracyCheckerError.SIGNATURE_NOT_VALID) {

                    exitWithWarning();
                }

            }
            @Override public void allow() { }

            @Override public void onError(PiracyCheckerError error) {
                if(error == PiracyCheckerError.INVALID_PACKAGE_NAME || error == PiracyCheckerError.SIGNATURE_NOT_VALID)
                    exitWithWarning();
            }
        });

        checker.start();
    }

    /**
     * Shows two long toasts, finishes the activity and then opens the website.
     */
    private void exitWithWarning(){

        Toast.makeText(this, EncodedStrings.decode(-12335673948512L), Toast.LENGTH_LONG).show();
        Toast.makeText(this, EncodedStrings.decode(-12541832378720L), Toast.LENGTH_LONG).show();
        this.finish();
        openWebsite();
    }

    /**
     * The resolveActivity check skips startActivity when no installed app handles the intent,
     * which would otherwise throw ActivityNotFoundException.
     */
    private void openWebsite() {
        Uri webpage = Uri.parse(EncodedStrings.decode(-10587622259040L));
        Intent intent = new Intent(EncodedStrings.decode(-11004234086752L), webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /**
     * The local subscribeButton belongs to the dialog layout and hides the field of the same name;
     * the field still refers to the activity's button. The dialog is kept in subscribeDialog so
     * the success path and onPause can dismiss it.
     */
    private void showSubscribeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(BasketballTipsActivity.this);

        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.basketball_subsciption_dialog, null);


        Button subscribeButton = dialogLayout.findViewById(R.id.basketball_dialog_subscribeButton);

        builder.setView(dialogLayout);

       subscribeButton.setText(dialogText);

        subscribeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchBillingFlow();

                    }

                }
        );

        subscribeDialog = builder.create();
        subscribeDialog.show();
    }

    /**
     * Checks that the billing feature is supported before starting the flow, otherwise shows a
     * toast. The outcome of the flow arrives in onPurchasesUpdated, not here.
     */
    private void launchBillingFlow() {
        if(billingClient.isFeatureSupported(EncodedStrings.decode(-8968419588448L)).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFlowParams flowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails).build();

            billingClient.launchBillingFlow(this, flowParams);

        }else {
            Toast.makeText(BasketballTipsActivity.this,
                    EncodedStrings.decode(-9028549130592L), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs on the OkHttp thread. A key from CoreWrapper decrypts the body with AesDecryptor, and
     * the result is parsed as JSON. If the object has a certain key, it is treated as an error
     * reply. Otherwise each array element adds six strings in a fixed order, so the adapter
     * receives a flat list: 3 tips give 18 entries. Any exception, from decryption, parsing or a
     * missing field, ends in showTipsError.
     */
    private void loadTipsList(String responseBody) {

            try {
                CoreWrapper coreWrapper = new CoreWrapper();
                String nativeKey = coreWrapper.generateNativeKey(EncodedStrings.decode(-10239729908064L));

                String decryptedTips = AesDecryptor.decrypt(nativeKey, responseBody);
                JSONObject tipsJSONObject = new JSONObject(decryptedTips);


                if (!tipsJSONObject.has(EncodedStrings.decode(-10248319842656L))) {
                    ArrayList<String> tipsList = new ArrayList<>();
                    JSONArray tipsJSONArray = tipsJSONObject.getJSONArray(EncodedStrings.decode(-10278384613728L));
                    for (int i = 0; i < tipsJSONArray.length(); i++) {
                        JSONObject tipJSONObject = tipsJSONArray.getJSONObject(i);

                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10299859450208L)));
                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10325629253984L)));
                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10359988992352L)));
                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10377168861536L)));
                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10407233632608L)));
                        tipsList.add(tipJSONObject.getString(EncodedStrings.decode(-10428708469088L)));


                    }


                    // The adapter is built off the UI thread but only attached to the ListView
                    // inside runOnUiThread.
                    adapter = new SportListAdapter(
                            BasketballTipsActivity.this, tipsList, 1);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                        }
                    });
                } else showTipsError();
            } catch (Exception e) {

                e.printStackTrace();
                showTipsError();
            }



    }

    // The tips did not load: stops the refresh indicator and shows the message a failed request
    // shows.
    private void showTipsError() {
        // Called from the OkHttp thread, so the spinner is stopped on the UI thread; showToast
        // posts its toast the same way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
        showToast(EncodedStrings.decode(-5699949476192L));
    }

    /**
     * Every tip type posts the same two fields, and only the URL changes. CURRENT, and any value
     * not listed in the switch, uses the default URL. onResponse does not check the HTTP status:
     * any body goes to loadTipsList, where one that cannot be decrypted ends in showTipsError.
     * onFailure shows the same message as a long toast instead of a short one.
     */
    final void fetchTips(TipType tipstype){

        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add(EncodedStrings.decode(-9230412593504L), EncodedStrings.decode(-9264772331872L))
                .add(EncodedStrings.decode(-9277657233760L), appSignature).build();

        String url = EncodedStrings.decode(-9294837102944L);

        switch (tipstype){
            case OLD:
                url = EncodedStrings.decode(-9509585467744L);
                break;
            case NBA:
                url = EncodedStrings.decode(-9741513701728L);
                break;
            case PREMIUM:
                url = EncodedStrings.decode(-9990621804896L);
                break;
            default:
                break;
        }

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() can throw IOException, which this method passes back to OkHttp.
                String responseBody = response.body().string();
                loadTipsList(responseBody);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(BasketballTipsActivity.this,
                                EncodedStrings.decode(-5699949476192L), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }

    /**
     * Callable from OkHttp and billing callback threads because the toast is always posted to the
     * UI thread.
     */
    final void showToast(final String text){

        runOnUiThread(new Runnable() {

            @Override
            public void run() {


                Toast.makeText(BasketballTipsActivity.this,
                        text, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Queries owned purchases and succeeds only when the result is OK, the list is not empty and
     * limitReached is false. A purchase whose first SKU equals the subscription id is sent to
     * verifyPurchase. If none matches, subscribed is cleared, but not saved until onPause.
     */
    public void restorePurchases() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-8324174494048L),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                   List<Purchase> list) {
                        if (billingResult != null
                                && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list.size() > 0
                                && !limitReached) {
                            // Defaults to the first purchase so that the acknowledgement below
                            // always has a target, even when no SKU matches.
                            Purchase purchase = list.get(0);
                            boolean foundSubs = false;
                            // The loop does not break, so when several purchases match, the last
                            // one is used.
                            for (Purchase tmpPurchase: list) {
                                if(tmpPurchase.getSkus().
                                        get(0).equals(EncodedStrings.decode(-2882450930016L))){
                                    purchase = tmpPurchase;
                                    foundSubs = true;

                                }
                            }

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken()).build();

                                billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeListener);

                            }
                            if(foundSubs) {
                                verifyPurchase(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                                showToast(EncodedStrings.decode(-3015594916192L));
                            }
                            else {
                                showToast(EncodedStrings.decode(-3165918771552L));

                                subscribed = false;
                            }


                        } else {

                            // Error results, an empty list and limitReached all end here, and each
                            // of them clears subscribed.
                            showToast(EncodedStrings.decode(-3359192299872L));
                            subscribed = false;
                        }
                    }
                });
    }

    /**
     * Selects a purchase the same way as restorePurchases, but calls verifyAndLoad so that the
     * tips of tipsType load once the server confirms. A failed query, an empty list or
     * limitReached clears subscribed and shows a toast instead.
     */
    public void checkPurchaseAndFetch(final TipType tipsType) {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-8345649330528L),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                   List<Purchase> list) {
                        if (billingResult != null
                                && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list.size() > 0
                                && !limitReached) {
                            Purchase purchase = list.get(0);
                            boolean foundSubs = false;
                            for (Purchase tmpPurchase: list) {
                                if(tmpPurchase.getSkus().
                                        get(0).equals(EncodedStrings.decode(-3552465828192L))){
                                    purchase = tmpPurchase;
                                    foundSubs = true;

                                }
                            }

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken()).build();

                                billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeListener);

                            }
                            if(foundSubs) {
                                verifyAndLoad(purchase.getPurchaseToken(), purchase.getSkus().get(0),
                                        tipsType);
                                showToast(EncodedStrings.decode(-3685609814368L));
                            }
                            else {
                                showToast(EncodedStrings.decode(-3835933669728L));

                                subscribed = false;
                            }


                        } else  {

                            showToast(EncodedStrings.decode(-4029207198048L));
                            subscribed = false;
                        }
                    }
                });
    }

    /**
     * On M and later, colors are read through the theme-aware getColor; on Lollipop up to M, the
     * older overload is used; before Lollipop nothing changes. Exceptions are swallowed, so a
     * color problem never stops onCreate.
     */
    private void applySystemBarColors() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.basketball_status, getTheme()));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.basketball_navigation, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.basketball_status));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.basketball_navigation));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_tips);
        applySystemBarColors();
        Button rateButton = findViewById(R.id.rateTextView);
        ImageView shareButton = findViewById(R.id.share_button);
        ImageView restoreButton = findViewById(R.id.restore_button);
        oldButton = findViewById(R.id.oldTextView);
        nbaButton = findViewById(R.id.nbaTextView);
        listView = findViewById(R.id.listView);
        subscribeButton = findViewById(R.id.subscribeButton);
        headerText = findViewById(R.id.headerTextView);

        swipeRefresh = findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.green));

        // The same activity-private file is used by onPause and by the verification callbacks.
        prefs = getPreferences(Context.MODE_PRIVATE);
        subscribed = prefs.getBoolean(EncodedStrings.decode(-7048569207136L), false);
        limitReached = prefs.getBoolean(EncodedStrings.decode(-7181713193312L), false);
        pendingVerify = prefs.getBoolean(EncodedStrings.decode(-7224662866272L), true);
        failureCount = prefs.getInt(EncodedStrings.decode(-7267612539232L), 0);



        // Exceptions are ignored, in which case appSignature stays null and fetchTips posts it as
        // is.
        try {
            // Keeps the last entry of the returned array
            String[] signatures = LibraryUtilsKt.getApkSignatures(BasketballTipsActivity.this);
            for (String s : signatures) {
                appSignature = s;
            }

        }catch (Exception e){
    }

        // A refresh always goes back to the CURRENT list and resets the header and the old-button
        // label, whatever list was showing.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        boolean isConnected = false;

                        ConnectivityManager connectivityManager = (ConnectivityManager)
                                getSystemService(EncodedStrings.decode(-527874400L));
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        isConnected = activeNetwork != null
                                && activeNetwork.isConnectedOrConnecting();

                        if (isConnected) {
                            swipeRefresh.setRefreshing(true);
                            headerText.setText(EncodedStrings.decode(-56362449248L));
                            oldButton.setText(EncodedStrings.decode(-198096370016L));
                            fetchTips(TipType.CURRENT);
                        } else {
                            swipeRefresh.setRefreshing(false);

                            Toast.makeText(BasketballTipsActivity.this,
                                    EncodedStrings.decode(-236751075680L), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );

        // The first load starts before billing is set up, because CURRENT tips need no
        // subscription.
        swipeRefresh.setRefreshing(true);
        fetchTips(TipType.CURRENT);

        listView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // Pull-to-refresh only while the list is scrolled to the very top
                        int topRowVerticalPosition =
                                (listView == null
                                        || listView.getChildCount() == 0) ?
                                        0 : listView.getChildAt(0).getTop();
                        // If the first row is scrolled up by 10 px its top is -10, so refresh
                        // stays off even though firstVisibleItem is 0; an empty list counts as top
                        // 0 and leaves it on.
                        swipeRefresh.setEnabled(
                                (firstVisibleItem == 0
                                        && topRowVerticalPosition >= 0)
                        );
                    }
                }
        );

        rateButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebsite();
                }
            }
        );

        shareButton.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        }
        );

        // The button's own label holds the toggle state. If it matches one text, the click
        // switches to OLD and changes the label; otherwise it switches back to CURRENT. Either way
        // a fetch starts only when a network is connected or connecting.
        oldButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isConnected = false;

                        ConnectivityManager connectivityManager = (ConnectivityManager)
                                getSystemService(EncodedStrings.decode(-5923287775584L));
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        isConnected = activeNetwork != null
                                && activeNetwork.isConnectedOrConnecting();

                        if (isConnected) {

                            TipType tipType;
                            if(oldButton.getText().toString().equalsIgnoreCase(EncodedStrings.decode(-5979122350432L))) {
                                oldButton.setText(EncodedStrings.decode(-6017777056096L));
                                headerText.setText(EncodedStrings.decode(-6073611630944L));
                                tipType = TipType.OLD;
                            }
                            else {
                                headerText.setText(EncodedStrings.decode(-6146626074976L));
                                oldButton.setText(EncodedStrings.decode(-6288359995744L));
                                tipType = TipType.CURRENT;

                            }

                            swipeRefresh.setRefreshing(true);
                            fetchTips(tipType);

                        } else {
                            swipeRefresh.setRefreshing(false);

                            Toast.makeText(BasketballTipsActivity.this,
                                    EncodedStrings.decode(-6327014701408L), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );

        // At startup the button is disabled only when both saved values agree. During a session,
        // the verification callbacks disable it on any unrecognized reply, whatever the count.
        if(limitReached && failureCount >= 5)
            subscribeButton.setEnabled(false);
        // With subscribed set but not yet restored, billing is queried and the purchase
        // re-verified before loading. Once restored, premium tips are fetched directly. Without a
        // subscription, the dialog opens only if the SKU has loaded; otherwise the click does
        // nothing.
        subscribeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(subscribed && !restored) {
                            checkPurchaseAndFetch(TipType.PREMIUM);
                        }
                        else if(restored){
                            swipeRefresh.setRefreshing(true);
                            headerText.setText(EncodedStrings.decode(-6520288229728L));
                            fetchTips(TipType.PREMIUM);
                        }
                        else if(skuAvailable){
                            showSubscribeDialog();
                        }
                    }
                }
        );

        restoreButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BasketballTipsActivity.this,
                                EncodedStrings.decode(-6640547314016L), Toast.LENGTH_SHORT).show();
                        restorePurchases();
                    }
                }
        );

        // Follows the same three-way choice as the subscribe button, but for the NBA list.
        nbaButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(subscribed && !restored) {
                            checkPurchaseAndFetch(TipType.NBA);
                        }
                        else if(restored){
                            swipeRefresh.setRefreshing(true);
                            headerText.setText(EncodedStrings.decode(-6838115809632L));
                            fetchTips(TipType.NBA);
                        }
                        else if(skuAvailable){
                            showSubscribeDialog();
                        }
                    }
                }
        );

        // The listener registered here receives every purchase-flow result.
        billingClient = BillingClient.newBuilder(BasketballTipsActivity.this)
                .enablePendingPurchases()
                .setListener(BasketballTipsActivity.this).build();

        // Logs the same line whatever the BillingResult, so a failed acknowledgement is not
        // retried here.
        acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e(EncodedStrings.decode(-6893950384480L), EncodedStrings.decode(-6949784959328L));
            }
        };

        // After a successful connection, this queries details for one subscription SKU. For the
        // matching SKU it appends the price to the button, fills dialogText and calls
        // refreshSubscriptionStatus. A disconnect is not handled and no reconnection is tried.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    List<String> skus = new ArrayList<>();
                    skus.add(EncodedStrings.decode(-769327020384L));

                    SkuDetailsParams.Builder params =
                            SkuDetailsParams.newBuilder();
                    params.setSkusList(skus).setType(EncodedStrings.decode(-902471006560L));

                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                           List<SkuDetails> skuDetailsList) {

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                for (SkuDetails details : skuDetailsList) {

                                    // Overwritten for each returned item, so the last one wins;
                                    // with one SKU requested, that is the subscription.
                                    skuDetails = details;
                                    String sku = details.getSku();
                                    String price = details.getPrice();
                                    if (EncodedStrings.decode(-460089375072L).equals(sku)) {
                                        // The contains check stops the price from being appended
                                        // twice when this runs again, for example when the button
                                        // text already ends with it.
                                        if(!subscribeButton.getText().toString().contains(price)) {

                                            dialogText =  EncodedStrings.decode(-593233361248L) + price + EncodedStrings.decode(-713492445536L);
                                            subscribeButton.setText(subscribeButton.getText() + EncodedStrings.decode(-726377347424L) + price + EncodedStrings.decode(-734967282016L));
                                            skuAvailable = true;
                                        }

                                        refreshSubscriptionStatus();

                                    }
                                }
                            }
                        }
                    });

                }

            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });


        // Any exception from setting up the piracy check is ignored and the activity keeps
        // running.
        try{
            checkPiracy();
        }catch (Exception e){
        }

    }

    @Override
    public void onDestroy() {
        // Releases the billing connection opened in onCreate; the null check covers destruction
        // before it was built.
        if (this.billingClient != null) {
            this.billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Saves subscribed again and writes its inverse to the default shared preferences under the ad
     * key, so a subscribed user gets false there. The open dialog is dismissed so that its window
     * does not outlive the paused activity.
     */
    @Override
    protected void onPause() {

        prefs = getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(EncodedStrings.decode(-10454478272864L), subscribed);
        editor.commit();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putBoolean(getString(R.string.show_ad_basketball_pref_key), !subscribed);
        sharedPrefEditor.commit();
        if(subscribeDialog != null && subscribeDialog.isShowing()){
            subscribeDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Runs right after onCreate as well, possibly before the billing connection has finished, and
     * again each time the activity returns; onBillingSetupFinished calls refreshSubscriptionStatus
     * once more.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshSubscriptionStatus();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Selects the subscription purchase the same way as restorePurchases. When a server check is
     * still pending, it verifies with the server. Otherwise it compares the purchase date with the
     * server's time through fetchServerTime. With no match or a failed query, subscribed is
     * cleared but not saved here.
     */
    public void refreshSubscriptionStatus() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-7563965282656L),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                   List<Purchase> list) {
                        if (billingResult != null
                                && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list.size() > 0
                                && !limitReached) {
                            Purchase purchase = list.get(0);
                            boolean foundSubs = false;
                            for (Purchase tmpPurchase: list) {
                                if(tmpPurchase.getSkus().
                                        get(0).equals(EncodedStrings.decode(-923945843040L))){
                                    purchase = tmpPurchase;
                                    foundSubs = true;

                                }
                            }

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken()).build();

                                billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeListener);

                            }

                            SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat(
                                            EncodedStrings.decode(-1057089829216L));
                            // getPurchaseTime returns epoch milliseconds, and
                            // SimpleDateFormat.format accepts a Number as milliseconds, so no Date
                            // is built.
                            String purchaseDate = simpleDateFormat.format(purchase.getPurchaseTime());

                            if(pendingVerify && foundSubs) {
                                verifyPurchase(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                                showToast(EncodedStrings.decode(-1104334469472L));
                            }
                            else if (foundSubs) {

                                fetchServerTime(purchaseDate);
                            } else {


                                subscribed = false;
                            }


                        } else {


                            subscribed = false;
                        }
                    }
                });
    }

    /**
     * Counts whole months and then leftover days from purchaseDate to lastDate, weighs each month
     * as 29 days and sets subscribed when the total is under 31. Example with both at the same
     * time of day, purchase on the 10th and server on the 25th of the same month: the start moves
     * to the 1st and the end to the 16th, the month loop runs once and is undone, and the day loop
     * gives 15. Total 0*29+15 = 15, so subscribed stays true.
     */
    public void updateTrialStatus(String purchaseDate, String lastDate) {
        DateFormat formatter = new SimpleDateFormat(EncodedStrings.decode(-8921174948192L));
        Date currentDate = null;
        Date nextDate = null;
        try {
            currentDate = formatter.parse(purchaseDate);
            nextDate = formatter.parse(lastDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar currentDateCal = new GregorianCalendar();
        currentDateCal.setTime(currentDate);

        Calendar nextDateCal = new GregorianCalendar();
        nextDateCal.setTime(nextDate);

        // Count whole months and then remaining days between the purchase date and the server date
        int currentDay = currentDateCal.get(Calendar.DAY_OF_MONTH);
        currentDateCal.set(Calendar.DAY_OF_MONTH, 1);
        // Shifting the end back by currentDay-1 days matches moving the start to the 1st, so the
        // distance between them does not change.
        nextDateCal.add(Calendar.DAY_OF_YEAR,-currentDay+1);
        int totalMonthsPassed = 0;

        while (currentDateCal.before(nextDateCal) || currentDateCal.equals(nextDateCal)){
            currentDateCal.add(Calendar.MONTH,1);
            totalMonthsPassed++;

        }

        // The month loop stops one month past the end, so one month is taken back here and from
        // the count just below.
        currentDateCal.add(Calendar.MONTH,-1);

        int daysPassed = 0;
        int monthsPassed = totalMonthsPassed - 1;

        while (currentDateCal.before(nextDateCal) || currentDateCal.equals(nextDateCal)){
            currentDateCal.add(Calendar.DAY_OF_YEAR,1);
            daysPassed++;

        }
        // The day loop also overshoots by one step, which is undone on both the calendar and the
        // count.
        currentDateCal.add(Calendar.DAY_OF_YEAR,-1);
        daysPassed--;
        int currentMonthDays = nextDateCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Leftover days of a full month or more, measured against the length of the end month,
        // become one more month.
        if(daysPassed >= currentMonthDays) {
            monthsPassed++;
            daysPassed = daysPassed - currentMonthDays;
        }
        // Two months and five days give 2*29+5 = 63, which reaches 31 and clears subscribed.
        int totalTrialDays = (monthsPassed * 29) + daysPassed;

        if(totalTrialDays >= 31)
            subscribed = false;
        else
            subscribed = true;
    }
}
