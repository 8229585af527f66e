/*
 * Runs the main tips screen: tips come from a server over OkHttp, are decrypted and parsed into a
 * flat string list for MatchListAdapter, and two subscription tiers are managed through the Play
 * Billing client. The tier fields are loaded from the activity's private preferences in onCreate.
 * Billing and verification callbacks change them off the UI thread, and those callbacks and
 * onPause save them. onCreate wires the views, loads tips when online, connects billing, fetches
 * SKU details, then queries active purchases, and runs the signature check last. Each found
 * purchase is either sent to a verification server or checked for elapsed time against a server
 * clock, and the result sets or clears a tier flag.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;
import com.onesignal.OneSignal;

import app.strings.EncodedStrings;
import app.tips.AesDecryptor;
import app.tips.MatchListAdapter;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import android.preference.PreferenceManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives purchase updates itself, because onCreate passes this activity as the BillingClient
 * listener. It also receives the user's choices from the PremiumFragments purchase panel through
 * onActionSelected.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, PremiumFragments.ActionListener {

    /**
     * The activity's private preferences, fetched in onCreate and again in onPause. The OkHttp
     * verification callbacks also write through this field, so it must be set before any request
     * can complete.
     */
    SharedPreferences prefs;
    /**
     * tipsParam is a fixed value sent with every tip request. purchaseDate and serverDate hold
     * formatted date strings that updateSubscriptionFlags parses back into dates.
     */
    String tipsParam, serverDate, purchaseDate;
    /**
     * The last APK signature read in onCreate, sent with each tip request. It stays null if
     * reading the signatures throws.
     */
    private String appSignature;
    /**
     * launchCount rises by one on each onCreate and is saved in onPause. failedVerifyCount counts
     * rejected verifications; once it reaches 3 while verificationFailed is set, onCreate disables
     * both subscribe buttons.
     */
    int launchCount, failedVerifyCount;
    /**
     * These flags are read and written both on the UI thread and on OkHttp and billing callback
     * threads, with no locking. piracyCheckPassed is only set by the piracy checker callback.
     */
    boolean isPremium, isSuperPremium, launchFlag, verificationFailed, needsReverify, piracyCheckPassed;
    private Button subscribeButton, subscribeSuperButton;

    private SwipeRefreshLayout swipeRefresh;
    private TextView noTipText;
    private TextView headerText;
    private Button oldTipsButton;
    private ListView tipsList;
    /**
     * Flat list in which each tip takes six consecutive entries. parseTips assigns a new list on
     * every reply instead of clearing the old one.
     */
    private ArrayList<String> tips;

    private static final String LOOKUP_KEY_ONE =
            EncodedStrings.decode(-48409104267616L);

    private static final String LOOKUP_KEY_TWO =
            EncodedStrings.decode(-48495003613536L);

    /**
     * Built in onCreate after the views are wired. Every purchase query, acknowledgement and
     * purchase flow goes through it, and onDestroy ends its connection.
     */
    private BillingClient billingClient;
    /**
     * One listener shared by every acknowledgement call. It only logs, so an acknowledgement
     * result never changes any tier flag.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener;

    /**
     * Filled by the SKU details query that runs once billing setup succeeds. While either one is
     * still null, onActionSelected shows a message instead of starting that tier's purchase.
     */
    private SkuDetails premiumSkuDetails, superPremiumSkuDetails;
    /**
     * Formatted prices from the same query, handed to PremiumFragments.create. They are null until
     * that query returns.
     */
    private String premiumPrice, superPremiumPrice;

    private FragmentManager fragmentManager;
    /**
     * Slides the purchase panel over the tips, but only when the back stack is empty, so repeated
     * taps never stack several panels. Pull-to-refresh is switched off while the panel is shown,
     * and the list's scroll listener leaves it off as long as the back stack is not empty.
     */
    private void showPurchaseFragment() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            swipeRefresh.setEnabled(false);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The custom slide animations are skipped on API level 23 only; every other level
            // animates the panel.
            if (Build.VERSION.SDK_INT != 23) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_bottom,
                        R.anim.slide_from_top,
                        R.anim.slide_from_bottom,
                        R.anim.slide_from_top);
            }
            // The panel receives the prices and tier flags as they are at this moment. If the SKU
            // details have not arrived yet, it gets null prices.
            fragmentTransaction.add(R.id.premium_information_fragment_container, PremiumFragments.create(premiumPrice, superPremiumPrice, isPremium, isSuperPremium));
            // Being on the back stack lets the default back handling remove the panel, which is
            // how onBackPressed closes it.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Posts the purchase token, the SKU and a fixed third field to the verification endpoint, then
     * maps the reply text to tier flags on an OkHttp thread. There are three outcomes. The first
     * expected reply grants the tier that matches purchaseId and resets the failure state. The
     * second clears that tier without counting a failure. Any other text clears it and counts a
     * failure. The method returns before any of this happens.
     */
    private void verifyPremiumPurchase(final String purchaseToken, final String purchaseId){
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-35507022510432L), purchaseToken)
                .add(EncodedStrings.decode(-35532792314208L), purchaseId)
                .add(EncodedStrings.decode(-35549972183392L), EncodedStrings.decode(-35601511790944L))
                .build();

        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-35820555123040L))
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once. An IOException here skips both the flag
                    // changes and the preference save below.
                    String responseText = response.body().string();
                    // The reply is compared ignoring case. Any text that matches neither expected
                    // reply, including one with extra whitespace, falls to the failure branch.
                    if (responseText.equalsIgnoreCase(EncodedStrings.decode(-30842688026976L))) {
                        Log.d(EncodedStrings.decode(-30864162863456L), EncodedStrings.decode(-30919997438304L));
                        verificationFailed = false;
                        needsReverify = false;
                        failedVerifyCount = 0;
                        // purchaseId is tested against each tier's SKU separately. An unknown SKU
                        // therefore changes no tier flag, but it still clears the failure state
                        // above.
                        if (purchaseId.equals(EncodedStrings.decode(-31023076653408L))) {
                            isPremium = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-29876320385376L), Toast.LENGTH_SHORT).show();
                                    // Closes the purchase panel if it is on the back stack,
                                    // through onBackPressed.
                                    onBackPressed();
                                }
                            });
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-31108975999328L))) {
                            isSuperPremium = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-29983694567776L), Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }
                    } else if (responseText.equalsIgnoreCase(EncodedStrings.decode(-31255004887392L))) {
                        if (purchaseId.equals(EncodedStrings.decode(-31280774691168L))) {
                            isPremium = false;
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-31366674037088L))) {
                            isSuperPremium = false;
                        }
                        verificationFailed = false;
                        needsReverify = false;
                    } else {
                        // Any other reply counts as a failure. Example: with 2 earlier failures,
                        // this one makes failedVerifyCount 3. The panel then closes below, and on
                        // later launches onCreate keeps both subscribe buttons disabled until the
                        // count is reset.
                        failedVerifyCount += 1;
                        verificationFailed = true;
                        if (purchaseId.equals(EncodedStrings.decode(-31512702925152L))) {
                            isPremium = false;
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-31598602271072L))) {
                            isSuperPremium = false;
                        }
                        // needsReverify is cleared even here, because the server did answer. Only
                        // a transport failure in onFailure sets it.
                        needsReverify = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (failedVerifyCount >= 3) {
                                    onBackPressed();
                                }
                                // Any failed verification disables both subscribe buttons for the
                                // rest of this activity's life, whatever the count.
                                subscribeButton.setEnabled(false);
                                subscribeSuperButton.setEnabled(false);
                                Toast.makeText(MainActivity.this, EncodedStrings.decode(-30116838553952L), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Saved with commit on this background thread, so the new state is on disk
                    // even if onPause never runs.
                    SharedPreferences.Editor preferenceEditor = prefs.edit();
                    preferenceEditor.putBoolean(EncodedStrings.decode(-31744631159136L), isPremium);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-31778990897504L), isSuperPremium);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-31839120439648L), verificationFailed);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-31882070112608L), needsReverify);
                    preferenceEditor.putInt(EncodedStrings.decode(-31925019785568L), failedVerifyCount);
                    preferenceEditor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // No reply at all: the tier flags keep their current values and needsReverify is
                // set. The next queryActivePurchases then sends the purchase for verification
                // again instead of using the date check. failedVerifyCount is not written here.
                needsReverify = true;
                SharedPreferences.Editor preferenceEditor = prefs.edit();
                preferenceEditor.putBoolean(EncodedStrings.decode(-30438961101152L), isPremium);
                preferenceEditor.putBoolean(EncodedStrings.decode(-30473320839520L), isSuperPremium);
                preferenceEditor.putBoolean(EncodedStrings.decode(-30533450381664L), verificationFailed);
                preferenceEditor.putBoolean(EncodedStrings.decode(-30576400054624L), needsReverify);
                preferenceEditor.commit();
                // showToast posts the message to the UI thread, because OkHttp failure callbacks
                // run off it.
                showToast(EncodedStrings.decode(-30619349727584L));
            }
        });
    }

    /**
     * Sends the same request and handles the reply the same way as verifyPremiumPurchase, but uses
     * its own endpoint and field values. On success it opens the granted tier's activity instead
     * of closing the purchase panel. recheckPremium and recheckSuperPremium call it, so a
     * subscriber who taps a subscribe button ends up on that tier's screen.
     */
    private void verifySuperPremiumPurchase(final String purchaseToken, final String purchaseId){
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-34725338462560L), purchaseToken)
                .add(EncodedStrings.decode(-34751108266336L), purchaseId)
                .add(EncodedStrings.decode(-34768288135520L), EncodedStrings.decode(-34819827743072L))
                .build();

        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-35038871075168L))
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseText = response.body().string();
                    // Same three-way split as in verifyPremiumPurchase: one expected reply grants,
                    // another withdraws, and anything else counts as a failure.
                    if (responseText.equalsIgnoreCase(EncodedStrings.decode(-26985807395168L))) {
                        Log.d(EncodedStrings.decode(-27007282231648L), EncodedStrings.decode(-27063116806496L));
                        verificationFailed = false;
                        needsReverify = false;
                        failedVerifyCount = 0;

                        if (purchaseId.equals(EncodedStrings.decode(-27166196021600L))) {
                            isPremium = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-26010849818976L), Toast.LENGTH_SHORT).show();
                                    // The premium screen is started on the UI thread, after
                                    // isPremium has already been set on the callback thread.
                                    Intent intent = new Intent(MainActivity.this, PremiumActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-27252095367520L))) {
                            isSuperPremium = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-26135403870560L), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(MainActivity.this, SuperPremiumActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else if (responseText.equalsIgnoreCase(EncodedStrings.decode(-27398124255584L))) {
                        if (purchaseId.equals(EncodedStrings.decode(-27423894059360L))) {
                            isPremium = false;
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-27509793405280L))) {
                            isSuperPremium = false;
                        }
                        verificationFailed = false;
                        needsReverify = false;
                    } else {
                        // Failure handling and the threshold of 3 match verifyPremiumPurchase
                        // exactly.
                        failedVerifyCount += 1;
                        verificationFailed = true;
                        if (purchaseId.equals(EncodedStrings.decode(-27655822293344L))) {
                            isPremium = false;
                        }
                        if (purchaseId.equals(EncodedStrings.decode(-27741721639264L))) {
                            isSuperPremium = false;
                        }
                        needsReverify = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (failedVerifyCount >= 3) {
                                    onBackPressed();
                                }
                                subscribeButton.setEnabled(false);
                                subscribeSuperButton.setEnabled(false);
                                Toast.makeText(MainActivity.this, EncodedStrings.decode(-26259957922144L), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    SharedPreferences.Editor preferenceEditor = prefs.edit();
                    preferenceEditor.putBoolean(EncodedStrings.decode(-27887750527328L), isPremium);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-27922110265696L), isSuperPremium);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-27982239807840L), verificationFailed);
                    preferenceEditor.putBoolean(EncodedStrings.decode(-28025189480800L), needsReverify);
                    preferenceEditor.putInt(EncodedStrings.decode(-28068139153760L), failedVerifyCount);
                    preferenceEditor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // As in verifyPremiumPurchase, a transport failure only marks the purchase for
                // re-verification and keeps the current flags.
                needsReverify = true;
                SharedPreferences.Editor preferenceEditor = prefs.edit();
                preferenceEditor.putBoolean(EncodedStrings.decode(-26582080469344L), isPremium);
                preferenceEditor.putBoolean(EncodedStrings.decode(-26616440207712L), isSuperPremium);
                preferenceEditor.putBoolean(EncodedStrings.decode(-26676569749856L), verificationFailed);
                preferenceEditor.putBoolean(EncodedStrings.decode(-26719519422816L), needsReverify);
                preferenceEditor.commit();
                showToast(EncodedStrings.decode(-26762469095776L));
            }
        });
    }

    /**
     * Colours the navigation bar on API 21 and up. From API 23 the theme-aware getColor overload
     * is used, and the older overload below that. Any exception is swallowed, so a styling failure
     * cannot stop onCreate.
     */
    private void applyNavigationBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.football_navigation, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.football_navigation));
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Shows two long toasts, finishes the activity and then opens the rate link. finish() only
     * schedules the teardown, so the openRateLink call after it still runs.
     */
    private void exitOnPiracy() {
        Toast.makeText(this, EncodedStrings.decode(-39797694839136L), Toast.LENGTH_LONG).show();
        Toast.makeText(this, EncodedStrings.decode(-40003853269344L),Toast.LENGTH_LONG).show();
        finish();
        openRateLink();
    }

    /**
     * Handles one purchase reported by onPurchasesUpdated. Only the PURCHASED state goes on;
     * pending purchases are ignored until the billing client reports them again. An unacknowledged
     * purchase is acknowledged without waiting for the result, and the purchase is then sent to
     * verifyPremiumPurchase.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only the first SKU is read; any further SKUs on the purchase are ignored.
            String purchaseId = purchase.getSkus().get(0);
            String purchaseToken = purchase.getPurchaseToken();
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
            verifyPremiumPurchase(purchaseToken, purchaseId);
        }
    }

    /**
     * Asks the client whether a decoded billing feature is supported. The purchase dialog opens
     * only if the answer is OK, otherwise a toast is shown. The purchase result arrives later in
     * onPurchasesUpdated, not here.
     */
    private void launchBillingFlow(SkuDetails skuDetails) {
        BillingResult billingResult =
                billingClient.isFeatureSupported(EncodedStrings.decode(-36572174399840L));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        } else {
            Toast.makeText(this, EncodedStrings.decode(-36632303941984L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decrypts the reply with a key from CoreWrapper, parses it as JSON and rebuilds tips on the
     * calling background thread, then posts the view updates to the UI thread. synchronized stops
     * two overlapping replies, such as a refresh and a button tap, from interleaving their writes
     * to tips. Any exception, from decryption, JSON or a missing field, ends in the catch.
     */
    private synchronized void parseTips(String responseBody, boolean isOld) {
        try {
            // A new CoreWrapper is made for each reply. The key it produces from the decoded
            // argument is what AesDecryptor uses to read the body.
            CoreWrapper coreWrapper = new CoreWrapper();
            String decryptedJson = AesDecryptor.decrypt(coreWrapper.generateNativeKey(EncodedStrings.decode(-37817714915680L)), responseBody);
            JSONObject jsonBody = new JSONObject(decryptedJson);
            // Only the presence of this key matters, not its value. When it is present, the
            // placeholder branch below is taken.
            if (!jsonBody.has(EncodedStrings.decode(-37826304850272L))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noTipText.setVisibility(View.INVISIBLE);
                    }
                });
                // getJSONArray throws if the array is missing, which lands in the catch and shows
                // the error toast.
                JSONArray tipsArray = jsonBody.getJSONArray(EncodedStrings.decode(-37856369621344L));
                tips = new ArrayList<String>();
                // For current tips every entry is kept. For old tips an entry is kept only when
                // either of two tested fields equals a decoded value, ignoring case.
                if (!isOld) {
                    for (int i = 0; i < tipsArray.length(); i++) {
                        JSONObject jsonTip = tipsArray.getJSONObject(i);

                        // Six fields in a fixed order per tip, so n tips give 6n entries. Every
                        // tip must carry all six fields, or getString throws and the whole load
                        // fails.
                        tips.add(jsonTip.getString(EncodedStrings.decode(-37877844457824L)));
                        tips.add(jsonTip.getString(EncodedStrings.decode(-37895024327008L)));
                        tips.add(jsonTip.getString(EncodedStrings.decode(-37925089098080L)));
                        tips.add(jsonTip.getString(EncodedStrings.decode(-37946563934560L)));
                        tips.add(jsonTip.getString(EncodedStrings.decode(-38002398509408L)));
                        tips.add(jsonTip.getString(EncodedStrings.decode(-38023873345888L)));
                    }
                } else {
                    for (int i = 0; i < tipsArray.length(); i++) {
                        JSONObject jsonTip = tipsArray.getJSONObject(i);
                        // Example: with three old tips of which only the second passes either
                        // test, tips ends with the 6 entries of that one tip.
                        if (jsonTip.getString(EncodedStrings.decode(-38041053215072L)).equalsIgnoreCase(EncodedStrings.decode(-38096887789920L)) ||
                                jsonTip.getString(EncodedStrings.decode(-38105477724512L)).equalsIgnoreCase(EncodedStrings.decode(-38161312299360L))) {
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38169902233952L)));
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38187082103136L)));
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38217146874208L)));
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38238621710688L)));
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38294456285536L)));
                            tips.add(jsonTip.getString(EncodedStrings.decode(-38315931122016L)));
                        }
                    }
                }
                // The adapter is built here, off the UI thread, but it is attached only inside the
                // posted runnable.
                final MatchListAdapter adapter = new MatchListAdapter(MainActivity.this, tips);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipsList.setAdapter(adapter);
                        swipeRefresh.setRefreshing(false);
                    }
                });
            } else {
                // Placeholder row: one message chosen by isOld plus five more strings. This keeps
                // the same six-entry shape as a real tip for the adapter.
                tips = new ArrayList<String>();
                if (isOld) {
                    tips.add(EncodedStrings.decode(-38333110991200L));
                } else {
                    tips.add(EncodedStrings.decode(-38431895239008L));
                }
                tips.add(EncodedStrings.decode(-38560744257888L));
                tips.add(EncodedStrings.decode(-38565039225184L));
                tips.add(EncodedStrings.decode(-38569334192480L));
                tips.add(EncodedStrings.decode(-38573629159776L));
                tips.add(EncodedStrings.decode(-38577924127072L));
                final MatchListAdapter adapter = new MatchListAdapter(MainActivity.this, tips);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tips is replaced with an empty list after the adapter was built on the
                        // placeholder list, so the field no longer holds what the list view shows.
                        tips = new ArrayList<String>();
                        tipsList.setAdapter(adapter);
                        swipeRefresh.setRefreshing(false);
                        noTipText.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The tips did not load: the refresh indicator stops and the failed request's message
            // is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            // Reuses the loading error message that loadTips shows on a transport failure.
            showToast(EncodedStrings.decode(-31985149327712L));
        }
    }

    /**
     * Sets up the piracy library with the expected signing certificate and a preferences file in
     * which to cache its result, then starts it. The outcome arrives through the callback. Only an
     * invalid package name or an invalid signature ends the activity; every other outcome just
     * records piracyCheckPassed.
     */
    private void checkPiracy() {
        PiracyChecker checker = new PiracyChecker(this)
                .enableSigningCertificates(EncodedStrings.decode(-36834167404896L))
                .saveResultToSharedPreferences(EncodedStrings.decode(-36958721456480L), EncodedStrings.decode(-37001671129440L));
        checker.callback(new PiracyCheckerCallback() {
            @Override
            public void doNotAllow(PiracyCheckerError piracyCheckerError, PirateApp pirateApp) {
                // doNotAllow and onError make the same split, so either path with these two errors
                // calls exitOnPiracy.
                if (piracyCheckerError == PiracyCheckerError.INVALID_PACKAGE_NAME || piracyCheckerError == PiracyCheckerError.SIGNATURE_NOT_VALID) {
                    exitOnPiracy();
                } else {
                    piracyCheckPassed = false;
                }
            }

            @Override
            public void allow() {
                piracyCheckPassed = true;
            }

            @Override
            public void onError(PiracyCheckerError piracyCheckerError) {
                if (piracyCheckerError == PiracyCheckerError.INVALID_PACKAGE_NAME || piracyCheckerError == PiracyCheckerError.SIGNATURE_NOT_VALID) {
                    exitOnPiracy();
                } else {
                    piracyCheckPassed = false;
                }
            }
        });
        checker.start();
    }

    private String getCombinedString() {
        return EncodedStrings.decode(-42417624889696L) + EncodedStrings.decode(-43474186844512L)+EncodedStrings.decode(-45939498072416L);
    }

    /**
     * Builds an intent from a decoded action and URI and starts it only if some activity can
     * handle it. With no handler the method does nothing, instead of throwing
     * ActivityNotFoundException.
     */
    private void openRateLink() {
        Uri uri = Uri.parse(EncodedStrings.decode(-40330270783840L));
        Intent rateIntent = new Intent(EncodedStrings.decode(-40746882611552L), uri);
        // resolveActivity returns null when no installed activity matches the intent.
        if (rateIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(rateIntent);
        }
    }

    /**
     * Posts tipsParam and appSignature to one of two endpoints, chosen by isOld, and hands the raw
     * reply body to parseTips with the same flag. A transport failure stops the spinner and shows
     * an error on the UI thread. A body that cannot be decrypted or parsed is handled inside
     * parseTips instead.
     */
    private void loadTips(final boolean isOld) {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-37070390606176L), tipsParam)
                .add(EncodedStrings.decode(-37104750344544L), appSignature)
                .build();

        Request request;
        // false selects the current-tips endpoint and true the old-tips one. parseTips filters the
        // entries only for the old ones.
        if (!isOld) {
            request = new Request.Builder()
                    .url(EncodedStrings.decode(-37121930213728L))
                    .post(formBody)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(EncodedStrings.decode(-37323793676640L))
                    .post(formBody)
                    .build();
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory. An IOException thrown here propagates
                // to OkHttp, and then neither parseTips nor onFailure runs for this call.
                String responseText = response.body().string();
                parseTips(responseText, isOld);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(MainActivity.this, EncodedStrings.decode(-31985149327712L), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Same request shape as loadTips, sent to a third endpoint. The reply is parsed as current
     * tips, so every entry is kept and an empty answer shows the current-tips placeholder.
     */
    private void loadHighOddTips() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-37542837008736L), tipsParam)
                .add(EncodedStrings.decode(-37577196747104L), appSignature)
                .build();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-37594376616288L))
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                parseTips(responseText, false);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(MainActivity.this, EncodedStrings.decode(-32208487627104L), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Wraps the toast in runOnUiThread, so OkHttp and billing callbacks can call this from their
     * own threads.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the server time as seconds since the epoch in plain text, formats it with a decoded
     * pattern and passes it, with the purchase date, to updateSubscriptionFlags. Taking the server
     * time instead of the device clock means changing the phone's date does not alter the
     * elapsed-days check.
     */
    public void syncServerDate(final String purchaseDate, final String purchaseId) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(EncodedStrings.decode(-35322338916704L)).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // trim removes surrounding whitespace such as a trailing newline. The seconds
                    // are multiplied by 1000 because Date takes milliseconds; for example,
                    // 1700000000 becomes 1700000000000L.
                    long timeAsLong = Long.parseLong(response.body().string().trim());
                    Date date = new Date(timeAsLong * 1000L);
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-29829075745120L));
                    serverDate = format.format(date);
                    // The formatted time is kept in serverDate and also passed explicitly;
                    // updateSubscriptionFlags then decides the tier from it.
                    updateSubscriptionFlags(purchaseDate, serverDate, purchaseId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                showToast(EncodedStrings.decode(-29605737445728L));
            }
        });
    }

    /**
     * Called by the billing client after a purchase flow. Only an OK result with a non-null list
     * is processed, so a cancellation or an error is dropped without any message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Handles the four actions the purchase panel can send, compared against decoded names. The
     * tests are independent ifs, so an unmatched action does nothing. Two actions start a purchase
     * once that tier's SKU details are loaded. The other two restore an existing purchase through
     * queryPremium or querySuperPremium.
     */
    @Override
    public void onActionSelected(String action) {
        if (action.equals(EncodedStrings.decode(-41077595093344L))) {
            if (premiumSkuDetails != null) {
                launchBillingFlow(premiumSkuDetails);
                Toast.makeText(this, EncodedStrings.decode(-41086185027936L), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, EncodedStrings.decode(-41180674308448L), Toast.LENGTH_SHORT).show();
            }
        }
        if (action.equals(EncodedStrings.decode(-41464142149984L))) {
            if (superPremiumSkuDetails != null) {
                launchBillingFlow(superPremiumSkuDetails);
                Toast.makeText(this, EncodedStrings.decode(-41472732084576L), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, EncodedStrings.decode(-41592991168864L), Toast.LENGTH_SHORT).show();
            }
        }
        if (action.equals(EncodedStrings.decode(-41876459010400L))) {
            Toast.makeText(this, EncodedStrings.decode(-41940883519840L), Toast.LENGTH_SHORT).show();
            queryPremium();
        }
        if (action.equals(EncodedStrings.decode(-42138452015456L))) {
            Toast.makeText(this, EncodedStrings.decode(-42194286590304L), Toast.LENGTH_SHORT).show();
            querySuperPremium();
        }
    }

    /**
     * Checks existing subscriptions, from the SKU details callback and from onResume. While
     * verificationFailed is set, every result goes to the else branch and both tiers are cleared.
     * Each owned purchase is acknowledged if needed. A tier that is found is settled later by a
     * callback, and a tier with no matching purchase is cleared at once.
     */
    public void queryActivePurchases() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-34660913953120L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                // The result code, a non-empty list and a clear verificationFailed flag must all
                // hold; otherwise both tiers are turned off below.
                if (billingResult != null &&
                        (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchaseList.size() > 0 && !verificationFailed) {
                    // Both holders start at the first purchase only so that they are never null.
                    // The has-flags, not these variables, tell whether a match was found.
                    Purchase premiumPurchase = purchaseList.get(0);
                    boolean hasPremiumSubscription = false;
                    Purchase superPremiumPurchase = purchaseList.get(0);
                    boolean hasSuperPremumSubscription = false;
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-23927790680416L))) {
                            hasPremiumSubscription = true;
                            premiumPurchase = purchase;
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-24013690026336L))) {
                            hasSuperPremumSubscription = true;
                            superPremiumPurchase = purchase;
                        }
                    }
                    // purchaseDate is formatted from the purchase time in milliseconds and later
                    // parsed back by updateSubscriptionFlags, so the two patterns must produce and
                    // accept the same text.
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-24159718914400L));
                    if (hasPremiumSubscription) {
                        // needsReverify picks the path: true sends the purchase to the
                        // verification server, false runs the date check through syncServerDate.
                        purchaseDate = format.format(premiumPurchase.getPurchaseTime());
                        // check if re-verification necessary.
                        if (needsReverify) {
                            verifyPremiumPurchase(premiumPurchase.getPurchaseToken(), premiumPurchase.getSkus().get(0));
                            showToast(EncodedStrings.decode(-24206963554656L));
                        } else {
                            syncServerDate(purchaseDate, premiumPurchase.getSkus().get(0));
                        }
                    } else {
                        isPremium = false;
                    }
                    if (hasSuperPremumSubscription) {
                        // purchaseDate is a shared field, so when both tiers are found it ends up
                        // holding the super premium date. Each syncServerDate call has already
                        // received its own date as an argument.
                        purchaseDate = format.format(superPremiumPurchase.getPurchaseTime());
                        // check if re-verification necessary.
                        if (needsReverify) {
                            verifyPremiumPurchase(superPremiumPurchase.getPurchaseToken(), superPremiumPurchase.getSkus().get(0));
                            showToast(EncodedStrings.decode(-24357287410016L));
                        } else {
                            syncServerDate(purchaseDate, superPremiumPurchase.getSkus().get(0));
                        }
                    } else {
                        isSuperPremium = false;
                    }
                } else {
                    isPremium = false;
                    isSuperPremium = false;
                }
            }
        });
    }

    /**
     * Restore path for the first tier, started from the panel. Unlike queryActivePurchases it
     * ignores verificationFailed and needsReverify, and any purchase it finds goes straight to
     * verifyPremiumPurchase, whose success closes the panel. A toast reports which case was hit.
     */
    public void queryPremium() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-35279389243744L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchaseList.size() > 0) {
                    Purchase premiumPurchase = purchaseList.get(0);
                    boolean hasPremiumSubscription = false;
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-28128268695904L))) {
                            hasPremiumSubscription = true;
                            premiumPurchase = purchase;
                        }
                    }
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-28214168041824L));
                    if (hasPremiumSubscription) {
                        purchaseDate = format.format(premiumPurchase.getPurchaseTime());
                        // Verification decides the flag. isPremium is not set here, only cleared
                        // when no matching purchase exists.
                        verifyPremiumPurchase(premiumPurchase.getPurchaseToken(), premiumPurchase.getSkus().get(0));
                        showToast(EncodedStrings.decode(-28261412682080L));
                    } else {
                        showToast(EncodedStrings.decode(-28411736537440L));
                        isPremium = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-28605010065760L));
                    isPremium = false;
                    isSuperPremium = false;
                }
            }
        });
    }

    /**
     * Runs when a current premium user taps the subscribe button. It does the same lookup as
     * queryPremium, but verifies through verifySuperPremiumPurchase, so a confirmed purchase opens
     * the premium screen.
     */
    public void recheckPremium() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-34682388789600L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchaseList.size() > 0) {
                    Purchase premiumPurchase = purchaseList.get(0);
                    boolean hasPremiumSubscription = false;
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-24533381069152L))) {
                            hasPremiumSubscription = true;
                            premiumPurchase = purchase;
                        }
                    }
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-24619280415072L));
                    if (hasPremiumSubscription) {
                        purchaseDate = format.format(premiumPurchase.getPurchaseTime());
                        // A confirmed reply opens PremiumActivity; a rejected one clears isPremium
                        // and counts as a failure.
                        verifySuperPremiumPurchase(premiumPurchase.getPurchaseToken(), premiumPurchase.getSkus().get(0));
                        showToast(EncodedStrings.decode(-24666525055328L));
                    } else {
                        showToast(EncodedStrings.decode(-24816848910688L));
                        isPremium = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-25010122439008L));
                    isPremium = false;
                    isSuperPremium = false;
                }
            }
        });
    }

    /**
     * Restore path for the second tier, following queryPremium with the other SKU. Verification
     * goes through verifyPremiumPurchase, so success closes the panel.
     */
    public void querySuperPremium() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-35300864080224L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchaseList.size() > 0) {
                    Purchase superPremiumPurchase = purchaseList.get(0);
                    boolean hasSuperPremumSubscription = false;
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-28798283594080L))) {
                            hasSuperPremumSubscription = true;
                            superPremiumPurchase = purchase;
                        }
                    }
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-28944312482144L));
                    if (hasSuperPremumSubscription) {
                        purchaseDate = format.format(superPremiumPurchase.getPurchaseTime());
                        // verifyPremiumPurchase sets isSuperPremium when purchaseId matches that
                        // tier's SKU, then closes the panel.
                        verifyPremiumPurchase(superPremiumPurchase.getPurchaseToken(), superPremiumPurchase.getSkus().get(0));
                        showToast(EncodedStrings.decode(-28991557122400L));
                    } else {
                        showToast(EncodedStrings.decode(-29167650781536L));
                        isSuperPremium = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-29386694113632L));
                    isPremium = false;
                    isSuperPremium = false;
                }
            }
        });
    }

    /**
     * Follows recheckPremium for the second tier; a confirmed purchase opens the super premium
     * screen.
     */
    public void recheckSuperPremium() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-34703863626080L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchaseList.size() > 0) {
                    Purchase superPremiumPurchase = purchaseList.get(0);
                    boolean hasSuperPremumSubscription = false;
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        if (purchase.getSkus().get(0).equals(EncodedStrings.decode(-25203395967328L))) {
                            hasSuperPremumSubscription = true;
                            superPremiumPurchase = purchase;
                        }
                    }
                    DateFormat format = new SimpleDateFormat(EncodedStrings.decode(-25349424855392L));
                    if (hasSuperPremumSubscription) {
                        purchaseDate = format.format(superPremiumPurchase.getPurchaseTime());
                        verifySuperPremiumPurchase(superPremiumPurchase.getPurchaseToken(), superPremiumPurchase.getSkus().get(0));
                        showToast(EncodedStrings.decode(-25396669495648L));
                    } else {
                        showToast(EncodedStrings.decode(-25572763154784L));
                        isSuperPremium = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-25791806486880L));
                    isPremium = false;
                    isSuperPremium = false;
                }
            }
        });
    }

    /**
     * Updates the subscription flags from the time elapsed between the
     * purchase date and the server date.
     *
     * @param buyDateStr  The formatted purchase date.
     * @param serverDate  The formatted server date.
     * @param purchaseId  The SKU of the purchase.
     */
    public void updateSubscriptionFlags(String buyDateStr, String serverDate, String purchaseId) {

        // Both strings must fit this pattern. If either one fails to parse, its Date stays null.
        DateFormat df = new SimpleDateFormat(EncodedStrings.decode(-36061073291616L));
        Date buyDate = null;
        Date currentDate = null;
        try {
            buyDate = df.parse(buyDateStr);
            currentDate = df.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar buyCal = new GregorianCalendar();
        buyCal.setTime(buyDate);

        Calendar currentCal = new GregorianCalendar();
        currentCal.setTime(currentDate);

        int diffDays = 0;
        int diffMonths = 0;

        // Get the day value of the buy date.
        int buyDay = buyCal.get(Calendar.DAY_OF_MONTH);
        // Set it to the first day of the month.
        buyCal.set(Calendar.DAY_OF_MONTH, 1);
        // Move the current date back by (buyDay - 1) days.
        currentCal.add(Calendar.DAY_OF_YEAR, -buyDay + 1);
        // Count whole months.
        while (true) {
            // Whole-month count. Example: bought on day 10 of month M, server date day 25 of month
            // M+2. buyCal becomes day 1 of M and currentCal moves back 9 days to day 16 of M+2.
            // The loop steps buyCal to day 1 of M+1, M+2 and M+3, giving diffMonths 3, and the
            // step back below leaves 2.
            if (buyCal.after(currentCal))
                break;
            buyCal.add(Calendar.MONTH, 1);
            diffMonths++;
        }
        // now buyDate is greater than currentDate. so decrease month by one.
        buyCal.add(Calendar.MONTH, -1);
        diffMonths--;

        // now get diff days.
        while (true) {
            // Continuing the example, buyCal steps one day at a time from day 1 of M+2 until it
            // passes day 16. That gives 16 steps, and the step back leaves diffDays 15, the same
            // as 25 minus 10.
            if (buyCal.after(currentCal))
                break;
            buyCal.add(Calendar.DAY_OF_YEAR, 1);
            diffDays++;
        }
        // now buyCal is greater than currentCal. so step back one day.
        buyCal.add(Calendar.DAY_OF_YEAR, -1);
        diffDays--;
        // Uses the length of the month currentCal falls in to turn a full month of days into one
        // more month.
        int maxDay = currentCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (diffDays >= maxDay) {
            // increment months.
            diffMonths++;
            diffDays -= maxDay;
        }

        // Every month counts as 29 days here. The example gives 2 × 29 + 15 = 73. One month and 2
        // days gives 31, and one month and 1 day gives 30.
        int diffDaysInTotal = diffMonths * 29 + diffDays;

        // The boundary is inclusive: a total of exactly 31 clears the flag, and 30 sets it. Only
        // the tier whose SKU equals purchaseId changes.
        if (diffDaysInTotal >= 31) {
            if (purchaseId.equals(EncodedStrings.decode(-36108317931872L))) {
                isPremium = false;
            }
            if (purchaseId.equals(EncodedStrings.decode(-36194217277792L))) {
                isSuperPremium = false;
            }
        } else {
            if (purchaseId.equals(EncodedStrings.decode(-36340246165856L))) {
                isPremium = true;
            }
            if (purchaseId.equals(EncodedStrings.decode(-36426145511776L))) {
                isSuperPremium = true;
            }
        }
    }

    /**
     * getFragmentManager is the framework manager, separate from the support manager that
     * showPurchaseFragment uses. The purchase panel is therefore removed by super.onBackPressed,
     * which pops the support back stack when it has entries. Any exception is swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyNavigationBarColor();

        // The starting intent must carry extras; otherwise getExtras() returns null and this line
        // throws.
        launchFlag = getIntent().getExtras().getBoolean(EncodedStrings.decode(-33844870166880L));

        /**
         * check for subscription flag.
         */
        prefs = getPreferences(Context.MODE_PRIVATE);
        // getPreferences gives a file private to this activity class. Only the ad flag in onPause
        // goes to the app's default preferences.
        isPremium = prefs.getBoolean(EncodedStrings.decode(-33883524872544L), false);
        isSuperPremium = prefs.getBoolean(EncodedStrings.decode(-33917884610912L), false);

        verificationFailed = prefs.getBoolean(EncodedStrings.decode(-33978014153056L), false);
        // needsReverify defaults to true, so on a fresh install the first active-purchase check
        // verifies with the server instead of using the date check.
        needsReverify = prefs.getBoolean(EncodedStrings.decode(-34020963826016L), true);

        launchCount = prefs.getInt(EncodedStrings.decode(-34063913498976L), 0);
        failedVerifyCount = prefs.getInt(EncodedStrings.decode(-34124043041120L), 0);

        // Fixed value sent as the first form field of every tip request.
        tipsParam = EncodedStrings.decode(-34184172583264L);

        fragmentManager = getSupportFragmentManager();

        // Reading the signatures may throw; appSignature then stays null.
        try {
            String[] signatures = LibraryUtilsKt.getApkSignatures(this);
            // Keeps the last signature.
            for (String s : signatures) {
                appSignature = s;
            }
        } catch (Exception e) {
            // ignore
        }

        // launchCount is incremented before it is sent, so the first launch tags 1. The new count
        // is saved in onPause.
        OneSignal.sendTag(EncodedStrings.decode(-34197057485152L), String.valueOf(++launchCount));


        swipeRefresh = findViewById(R.id.swiperefresh);
        tipsList = findViewById(R.id.tipsListView);
        oldTipsButton = findViewById(R.id.oldTextView);
        headerText = findViewById(R.id.headerTextView);
        noTipText = findViewById(R.id.noTipTextView);
        subscribeButton = findViewById(R.id.subscribeButton);
        subscribeSuperButton = findViewById(R.id.subscribeSuperButton);

        Button rateButton = findViewById(R.id.rateTextView);
        ImageView shareButton = findViewById(R.id.share_button);
        Button highOddTipButton = findViewById(R.id.highOddTextView);
        ImageView livescoreButton = findViewById(R.id.livescore_button);

        swipeRefresh.setColorSchemeColors(Color.parseColor(EncodedStrings.decode(-34231417223520L)),
                Color.parseColor(EncodedStrings.decode(-34265776961888L)));

        // Connectivity is checked once at start. When offline, a non-cancelable dialog appears
        // whose only button finishes the activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(EncodedStrings.decode(-34300136700256L));
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage(EncodedStrings.decode(-34355971275104L))
                    .setPositiveButton(EncodedStrings.decode(-34514885065056L), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // Starts the spinner before the request; parseTips or the failure callback stops it.
            swipeRefresh.setRefreshing(true);
            headerText.setText(EncodedStrings.decode(-34527769966944L));
            loadTips(false);
        }

        tipsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is visible and its top is not
                // above the list's top. This way, scrolling up inside the list is not taken as a
                // refresh.
                int topRowVerticalPosition =
                        (tipsList == null || tipsList.getChildCount() == 0) ? 0
                                : tipsList.getChildAt(0).getTop();
                // While the purchase panel is on the back stack, the listener leaves the refresh
                // switch alone, so it stays off.
                if (fragmentManager.getBackStackEntryCount() == 0)
                    swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });


        // Connectivity is checked again on every pull. A refresh always reloads current tips and
        // resets the header and the old-tips button label.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(EncodedStrings.decode(-32431825926496L));
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    swipeRefresh.setRefreshing(true);
                    headerText.setText(EncodedStrings.decode(-32487660501344L));
                    oldTipsButton.setText(EncodedStrings.decode(-32620804487520L));
                    loadTips(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-32659459193184L), Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRateLink();
            }
        });

        // The button's own label holds the toggle state. If it shows the first decoded label, the
        // tap loads old tips and changes the labels; otherwise it goes back to current tips.
        oldTipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(EncodedStrings.decode(-32818372983136L));
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    boolean getOldTips = false;
                    if (oldTipsButton.getText().toString().equalsIgnoreCase(EncodedStrings.decode(-32874207557984L))) {
                        getOldTips = true;
                        oldTipsButton.setText(EncodedStrings.decode(-32912862263648L));
                        headerText.setText(EncodedStrings.decode(-32968696838496L));
                    } else {
                        headerText.setText(EncodedStrings.decode(-33041711282528L));
                        oldTipsButton.setText(EncodedStrings.decode(-33174855268704L));
                    }
                    swipeRefresh.setRefreshing(true);
                    loadTips(getOldTips);
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-33213509974368L), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the high-odds header and loads that list. A later pull-to-refresh returns to
        // current tips.
        highOddTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(EncodedStrings.decode(-33423963371872L));
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    headerText.setText(EncodedStrings.decode(-33479797946720L));
                    swipeRefresh.setRefreshing(true);
                    loadHighOddTips();
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(MainActivity.this, EncodedStrings.decode(-33608646965600L), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every fifth launch clears the failure count. Example: at launchCount 5, 10 or 15 it is
        // reset to 0. The checks below then leave the subscribe buttons enabled even after three
        // failures, and onPause saves the new count.
        if (launchCount % 5 == 0) {
            failedVerifyCount = 0;
        }

        // Disabled only when the last verification failed and at least three failures are on
        // record.
        if (verificationFailed && failedVerifyCount >= 3) {
            subscribeButton.setEnabled(false);
        }

        // A current premium user's tap re-verifies and, on success, opens the premium screen.
        // Anyone else gets the purchase panel.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPremium) {
                    recheckPremium();
                } else {
                    showPurchaseFragment();
                }
            }
        });

        if (verificationFailed && failedVerifyCount >= 3) {
            subscribeSuperButton.setEnabled(false);
        }

        subscribeSuperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice for the second tier, using isSuperPremium.
                if (isSuperPremium) {
                    recheckSuperPremium();
                } else {
                    showPurchaseFragment();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        livescoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LiveScoreActivity.class);
                // Passes whether either tier is active, using the flags as they are at the moment
                // of the tap.
                intent.putExtra(EncodedStrings.decode(-23244890880352L), isPremium || isSuperPremium);
                startActivity(intent);
            }
        });

        // Pending purchases are enabled, and this activity receives purchase updates through
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e(EncodedStrings.decode(-23287840553312L),EncodedStrings.decode(-23343675128160L));
            }
        };
        // Once setup succeeds, SKU details for both tiers are fetched. Only after they come back
        // OK does the first queryActivePurchases run.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // Both tier SKUs are queried in one request, with a decoded product type.
                    List<String> skuList = new ArrayList<String>();
                    skuList.add(EncodedStrings.decode(-23674387609952L));
                    skuList.add(EncodedStrings.decode(-23760286955872L));
                    SkuDetailsParams.Builder params =
                            SkuDetailsParams
                                    .newBuilder();
                    params.setSkusList(skuList).setType(EncodedStrings.decode(-23906315843936L));
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && skuDetailsList != null) {
                                        // Each returned SKU is matched against the two tier SKUs;
                                        // any other SKU is ignored.
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            if (sku.equals(EncodedStrings.decode(-23442459375968L))) {
                                                premiumPrice = price;
                                                premiumSkuDetails = skuDetails;
                                            } else if (sku.equals(EncodedStrings.decode(-23528358721888L))) {
                                                superPremiumPrice = price;
                                                superPremiumSkuDetails = skuDetails;
                                            }
                                        }
                                        queryActivePurchases();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // The signature check runs last, after billing has started. Any exception from it is
        // swallowed, so onCreate still completes.
        try {
            checkPiracy();
        } catch (Exception e) {
            // Ignore
        }
        getCombinedString();
    }

    @Override
    protected void onDestroy() {
        // The connection is ended only if onCreate got as far as building the client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Saves the tier flags and both counters to the activity preferences. verificationFailed and
     * needsReverify are not written here; the verification callbacks save them.
     */
    @Override
    protected void onPause() {
        prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = prefs.edit();
        preferenceEditor.putBoolean(EncodedStrings.decode(-40862846728544L), isPremium);
        preferenceEditor.putBoolean(EncodedStrings.decode(-40897206466912L), isSuperPremium);
        preferenceEditor.putInt(EncodedStrings.decode(-40957336009056L), launchCount);
        preferenceEditor.putInt(EncodedStrings.decode(-41017465551200L), failedVerifyCount);
        preferenceEditor.commit();

        SharedPreferences.Editor sharedPrefEditor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        // Ads are on only when neither tier is active. The flag goes to the default preferences,
        // so other screens can read it.
        sharedPrefEditor.putBoolean(getString(R.string.show_ad_football_pref_key), !isPremium && !isSuperPremium);
        sharedPrefEditor.commit();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-checks subscriptions each time the activity returns to the foreground.
        super.onResume();
        queryActivePurchases();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Sends a decoded share text through the system chooser, so the user picks the target app.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(EncodedStrings.decode(-38582219094368L));
        sendIntent.putExtra(EncodedStrings.decode(-38698183211360L), EncodedStrings.decode(-38809852361056L));
        sendIntent.setType(EncodedStrings.decode(-39466982357344L));
        startActivity(Intent.createChooser(sendIntent, EncodedStrings.decode(-39514226997600L)));
    }

}
