/*
 * Shows a list of tips behind swipe-to-refresh and manages one in-app subscription that unlocks
 * the premium list. Tips are fetched by an OkHttp POST, decrypted, parsed from JSON into a flat
 * list of six strings per tip, and handed to SportListAdapter on the UI thread. Play Billing
 * supplies the product price and the owned purchases. A purchase is acknowledged and then either
 * checked by a verification server or judged by comparing its purchase date with a server-supplied
 * time. The results set isSubscribed, isRestricted, hasNetworkError and failureCount, which are
 * saved to the activity's preferences and read back in onCreate; OkHttp callbacks run on
 * background threads and post view changes through runOnUiThread.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.tips.AesDecryptor;
import app.tips.SportListAdapter;
import app.tips.TipType;

import app.strings.EncodedStrings;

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

public class TennisTipsActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private ListView listView;
    private SportListAdapter tipsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private Button toggleButton;
    private Button subscribeButton;
    private TextView headerText;
    private AlertDialog subscriptionDialog;
    /**
     * Whether the latest check found an owned subscription. It is read from and saved to the
     * activity preferences, and onPause also writes its negation to the default preferences.
     */
    private boolean isSubscribed;
    /**
     * Set when the verification server returns neither recognized reply. While it is true the
     * three purchase queries skip owned purchases. Together with a failureCount of 5 or more, it
     * keeps the subscribe button disabled at startup.
     */
    private boolean isRestricted;
    /**
     * True after a verification request fails to reach the server. It defaults to true when
     * nothing is saved, so the first status refresh with a matching purchase goes to the server
     * rather than to the date check.
     */
    private boolean hasNetworkError;
    /**
     * Counts unrecognized verification replies and is reset to 0 by a confirmed one. Neither
     * failure callback changes it or saves it.
     */
    private int failureCount;
    /**
     * Set only after verifyPurchaseAndLoad gets a confirmed reply, and never saved. Each new
     * activity instance must therefore verify again before the subscribe button loads premium tips
     * directly.
     */
    private boolean isVerified;
    /**
     * Label for the purchase dialog's button, built from the product price in the SKU details
     * callback.
     */
    private String subscriptionText;
    private String serverDate;
    private SharedPreferences preferences;
    /**
     * Becomes true in the same callback that assigns skuDetails, so when it is true a product is
     * ready for launchPurchaseFlow. The subscribe button opens the purchase dialog only then.
     */
    private boolean hasSubscriptionOffer;
    private AcknowledgePurchaseResponseListener purchaseAckListener;
    private BillingClient billingClient;
    /**
     * Holds the last entry of the SKU details response; launchPurchaseFlow passes it to the
     * billing flow.
     */
    private SkuDetails skuDetails;
    /**
     * Sent as a form field with every tips request.
     */
    private String signature;


    /**
     * Only a purchase whose state equals 1 is processed. If it is unacknowledged it is
     * acknowledged first, then its token and first SKU go to verifySubscription, which records the
     * server's verdict. A purchase in any other state changes nothing.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            String sku = purchase.getSkus().get(0);
            String product = purchase.getPurchaseToken();

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The acknowledgement listener only logs its result, so verification below starts
                // without waiting for the acknowledgement.
                billingClient.acknowledgePurchase(acknowledgeParams, purchaseAckListener);
            }

            verifySubscription(product, sku);
        } else {
            purchase.getPurchaseState();
        }
    }

    /**
     * Checks that the billing client supports the feature named by the EncodedStrings constant
     * before launching; otherwise a short toast is shown. The outcome of the purchase arrives
     * later through onPurchasesUpdated, not here.
     */
    private void launchPurchaseFlow() {
        BillingResult billingResult = billingClient.isFeatureSupported(EncodedStrings.decode(-62719935297888L));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(TennisTipsActivity.this, flowParams);
        } else {
            Toast.makeText(TennisTipsActivity.this, EncodedStrings.decode(-62780064840032L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new dialog on each call. The dialog's own button, a local distinct from the
     * subscribeButton field, starts the purchase flow. The dialog is kept in subscriptionDialog so
     * that a confirmed verification or onPause can dismiss it.
     */
    private void showSubscribeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TennisTipsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tennis_subsciption_dialog, null);
        Button subscribeButton = dialogView.findViewById(R.id.tennis_dialog_subscribeButton);
        builder.setView(dialogView);
        subscribeButton.setText(subscriptionText);
        subscribeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchPurchaseFlow();

                    }
                });
        subscriptionDialog = builder.create();
        subscriptionDialog.show();
    }

    /**
     * Runs on the OkHttp callback thread. The body is decrypted with the key string from
     * CoreWrapper before JSON parsing. A decrypted object that contains the flag key, or any
     * exception during decryption or parsing, ends in showTipsError and leaves the list as it was.
     */
    private void parseTipsResponse(String responseBody) {
        try {
            String secretKey = new CoreWrapper().generateNativeKey(EncodedStrings.decode(-63742137514336L));
            responseBody = AesDecryptor.decrypt(secretKey, responseBody);
            JSONObject jsonObject = new JSONObject(responseBody);
            if (!jsonObject.has(EncodedStrings.decode(-63750727448928L))) {
                // Flat list in which each tip adds six strings in a fixed order, so three tips
                // give 18 entries. SportListAdapter receives them in that order.
                ArrayList<String> tipsList = new ArrayList<>();
                JSONArray tipsJsonArray = jsonObject
                        .getJSONArray(EncodedStrings.decode(-63780792220000L));
                for (int i = 0; i < tipsJsonArray.length(); i++) {
                    JSONObject tipsJsonObject = tipsJsonArray.getJSONObject(i);
                    // getString throws on a missing field, so a single incomplete tip discards the
                    // whole response instead of showing part of the list.
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63802267056480L)));
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63828036860256L)));
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63862396598624L)));
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63879576467808L)));
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63909641238880L)));
                    tipsList.add(tipsJsonObject
                            .getString(EncodedStrings.decode(-63931116075360L)));
                }
                // The adapter is built here off the UI thread, but it is attached to the ListView
                // only inside runOnUiThread, because views may be changed only on the main thread.
                tipsAdapter = new SportListAdapter(TennisTipsActivity.this, tipsList, 0);
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Stops the indicator that the caller of loadTips turned on before
                                // the request.
                                swipeRefresh.setRefreshing(false);
                                tipsAdapter.notifyDataSetChanged();
                                listView.setAdapter(tipsAdapter);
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
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
        // showToast posts to the UI thread itself, so this call can run directly from the network
        // thread.
        showToast(EncodedStrings.decode(-59129342638432L));
    }

    /**
     * Checks the app's signing certificate against the EncodedStrings value and saves the outcome
     * to shared preferences under the given name and key. An invalid package name or signature,
     * whether reported through onError or doNotAllow, closes the activity via exitAppOnPiracy.
     * Every other error is ignored, and allow takes no action.
     */
    private void checkPiracy() {
        PiracyChecker checker = new PiracyChecker(this)
                .enableSigningCertificates(EncodedStrings.decode(-61079257790816L))
                .saveResultToSharedPreferences(
                        EncodedStrings.decode(-61203811842400L),
                        EncodedStrings.decode(-61246761515360L));
        checker.callback(new PiracyCheckerCallback() {
            @Override
            public void allow() {

            }

            @Override
            public void onError(PiracyCheckerError error) {
                if (error == PiracyCheckerError.INVALID_PACKAGE_NAME || error == PiracyCheckerError.SIGNATURE_NOT_VALID) {
                    exitAppOnPiracy();
                }
            }

            @Override
            public void doNotAllow(PiracyCheckerError error, PirateApp app) {
                if (error == PiracyCheckerError.INVALID_PACKAGE_NAME || error == PiracyCheckerError.SIGNATURE_NOT_VALID) {
                    exitAppOnPiracy();
                }
            }
        });
        // start is called after the callback is registered, so the outcome reaches the handlers
        // above.
        checker.start();
    }

    /**
     * The resolveActivity check skips startActivity when no installed app can handle the intent,
     * which avoids ActivityNotFoundException.
     */
    private void openWebsite() {
        Uri webpage = Uri.parse(EncodedStrings.decode(-64072849996128L));
        Intent intent = new Intent(EncodedStrings.decode(-64489461823840L), webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Posts two form fields, one of them the APK signature, to the URL chosen by mode. OLD and
     * PREMIUM each have their own URL, and any other mode, including CURRENT, takes the default. A
     * new OkHttpClient is built for every call. Callers turn the refresh indicator on beforehand,
     * and every path that finishes through these callbacks turns it off again.
     */
    private void loadTips(TipType mode) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody =
                new FormBody.Builder()
                        .add(EncodedStrings.decode(-62981928302944L), EncodedStrings.decode(-63016288041312L))
                        .add(EncodedStrings.decode(-63029172943200L), signature)
                        .build();
        String url;
        switch (mode) {
            case OLD:
                url = EncodedStrings.decode(-63261101177184L);
                break;
            case PREMIUM:
                url = EncodedStrings.decode(-63493029411168L);
                break;
            default:
                url = EncodedStrings.decode(-63046352812384L);
        }
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Every HTTP status arrives here, so an error page also goes to
                        // parseTipsResponse. There, a failed decryption or parse shows the error
                        // message.
                        String responseBody = response.body().string();
                        parseTipsResponse(responseBody);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Runs on an OkHttp thread, so the indicator and toast are posted to the
                        // UI thread. It uses the same message constant as showTipsError, but as a
                        // long toast.
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefresh.setRefreshing(false);
                                        Toast.makeText(
                                                TennisTipsActivity.this,
                                                EncodedStrings.decode(-59129342638432L),
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }
                                });
                    }
                });
    }


    /**
     * Builds a send intent whose action, text extra and MIME type come from EncodedStrings
     * constants, then wraps it in a chooser so the user picks the target app.
     */
    private void shareApp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(EncodedStrings.decode(-64605425940832L));
        sendIntent.putExtra(EncodedStrings.decode(-64721390057824L), EncodedStrings.decode(-64833059207520L));
        sendIntent.setType(EncodedStrings.decode(-65490189203808L));

        Intent shareIntent = Intent.createChooser(sendIntent, EncodedStrings.decode(-65537433844064L));
        startActivity(shareIntent);
    }

    /**
     * Can be called from any thread because the toast is created inside runOnUiThread. The network
     * and billing callbacks rely on this.
     */
    private void showToast(String message) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                TennisTipsActivity.this,
                                message,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Sends the purchase token (passed as product), the SKU and one fixed field to the
     * verification server, then maps the reply to the stored status. A reply equal to the first
     * constant, ignoring case, confirms the subscription and clears the restriction and
     * failureCount. The second constant means not subscribed without penalty. Any other reply
     * counts as a failure, sets the restriction and disables the subscribe button.
     */
    private void verifySubscription(String product, String sku) {
        OkHttpClient verifyHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-61521639422304L), product)
                .add(EncodedStrings.decode(-61547409226080L), sku)
                .add(EncodedStrings.decode(-61564589095264L), EncodedStrings.decode(-61616128702816L))
                .build();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-61835172034912L))
                .post(formBody)
                .build();
        Call call = verifyHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // If reading the body throws, the catch below skips the save, and the
                    // preferences keep their earlier values.
                    String responseBody = response.body().string();
                    if (responseBody.equalsIgnoreCase(EncodedStrings.decode(-55929592002912L))) {
                        Log.d(EncodedStrings.decode(-55951066839392L), EncodedStrings.decode(-56006901414240L));
                        isSubscribed = true;
                        isRestricted = false;
                        hasNetworkError = false;
                        failureCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The purchase is confirmed, so the purchase dialog is closed if
                                // it is still open.
                                if (subscriptionDialog != null) {
                                    if (subscriptionDialog.isShowing()) {
                                        subscriptionDialog.dismiss();
                                    }
                                }
                                Toast.makeText(TennisTipsActivity.this,
                                        EncodedStrings.decode(-55074893511008L),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (responseBody.equalsIgnoreCase(EncodedStrings.decode(-56109980629344L))) {
                        isSubscribed = false;
                        isRestricted = false;
                        hasNetworkError = false;
                    } else {
                        // Each unrecognized reply adds one to failureCount. Once the saved count
                        // reaches 5 with isRestricted saved as true, onCreate disables the
                        // subscribe button on later launches.
                        failureCount++;
                        isRestricted = true;
                        isSubscribed = false;
                        hasNetworkError = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isRestricted) {
                                    subscribeButton.setEnabled(false);
                                }
                                Toast.makeText(TennisTipsActivity.this,
                                        EncodedStrings.decode(-55182267693408L),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // All four values are saved after any reply is read. commit writes
                    // synchronously, but this runs on the network thread, so the UI thread does
                    // not wait for it.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(EncodedStrings.decode(-56135750433120L), isSubscribed);
                    editor.putBoolean(EncodedStrings.decode(-56251714550112L), isRestricted);
                    editor.putBoolean(EncodedStrings.decode(-56294664223072L), hasNetworkError);
                    editor.putInt(EncodedStrings.decode(-56337613896032L), failureCount);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only the network-error flag changes; failureCount is neither changed nor saved.
                // A later refreshSubscriptionStatus with a matching purchase will therefore send
                // it to the server again instead of using the date check.
                hasNetworkError = true;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(EncodedStrings.decode(-55504390240608L), isSubscribed);
                editor.putBoolean(EncodedStrings.decode(-55620354357600L), isRestricted);
                editor.putBoolean(EncodedStrings.decode(-55663304030560L), hasNetworkError);
                editor.commit();
                showToast(EncodedStrings.decode(-55706253703520L));
            }
        });


    }

    /**
     * Uses the same request and reply mapping as verifySubscription, but a confirmed reply also
     * marks the activity verified and loads premium tips at once. It does not touch the purchase
     * dialog.
     */
    private void verifyPurchaseAndLoad(String product, String sku) {
        OkHttpClient verifyHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-62118639876448L), product)
                .add(EncodedStrings.decode(-62144409680224L), sku)
                .add(EncodedStrings.decode(-62161589549408L), EncodedStrings.decode(-62213129156960L))
                .build();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-62432172489056L))
                .post(formBody)
                .build();
        Call call = verifyHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseBody = response.body().string();
                    if (responseBody.equalsIgnoreCase(EncodedStrings.decode(-58661191203168L))) {
                        Log.d(EncodedStrings.decode(-58682666039648L), EncodedStrings.decode(-58738500614496L));
                        isSubscribed = true;
                        isRestricted = false;
                        hasNetworkError = false;
                        failureCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set on the UI thread, where the subscribe button's click handler
                                // reads it, so later taps load premium tips without another server
                                // check.
                                isVerified = true;
                                Toast.makeText(TennisTipsActivity.this,
                                        EncodedStrings.decode(-57703413496160L),
                                        Toast.LENGTH_SHORT).show();
                                // The indicator is turned on here because loadTips expects its
                                // caller to do so; its callbacks turn it off.
                                swipeRefresh.setRefreshing(true);
                                headerText.setText(EncodedStrings.decode(-57810787678560L));
                                loadTips(TipType.PREMIUM);
                            }
                        });
                    } else if (responseBody.equalsIgnoreCase(EncodedStrings.decode(-58841579829600L))) {
                        isSubscribed = false;
                        isRestricted = false;
                        hasNetworkError = false;
                    } else {
                        // An unrecognized reply restricts the account exactly as in
                        // verifySubscription, including disabling the subscribe button.
                        failureCount++;
                        isRestricted = true;
                        isSubscribed = false;
                        hasNetworkError = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isRestricted) {
                                    subscribeButton.setEnabled(false);
                                }
                                Toast.makeText(TennisTipsActivity.this,
                                        EncodedStrings.decode(-57913866893664L),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(EncodedStrings.decode(-58867349633376L), isSubscribed);
                    editor.putBoolean(EncodedStrings.decode(-58983313750368L), isRestricted);
                    editor.putBoolean(EncodedStrings.decode(-59026263423328L), hasNetworkError);
                    editor.putInt(EncodedStrings.decode(-59069213096288L), failureCount);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // As in verifySubscription, only the network flag changes, and failureCount is
                // left unsaved.
                hasNetworkError = true;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(EncodedStrings.decode(-58235989440864L), isSubscribed);
                editor.putBoolean(EncodedStrings.decode(-58351953557856L), isRestricted);
                editor.putBoolean(EncodedStrings.decode(-58394903230816L), hasNetworkError);
                editor.commit();
                showToast(EncodedStrings.decode(-58437852903776L));
            }
        });
    }

    /**
     * From Marshmallow on, the theme-aware getColor is used; on Lollipop, the single-argument form
     * is used. Below Lollipop the colours are left unchanged, because setStatusBarColor does not
     * exist there. Any exception is swallowed, so colouring cannot stop onCreate.
     */
    private void applyStatusBarColors() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.tennis_status, getTheme()));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.tennis_navigation, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.tennis_status));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.tennis_navigation));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows two long toasts, then finishes the activity and opens the website. finish only
     * schedules the close, so the startActivity inside openWebsite still runs.
     */
    private void exitAppOnPiracy() {
        Toast.makeText(TennisTipsActivity.this, EncodedStrings.decode(-65820901685600L), Toast.LENGTH_LONG).show();
        Toast.makeText(TennisTipsActivity.this, EncodedStrings.decode(-66027060115808L), Toast.LENGTH_LONG).show();
        finish();
        openWebsite();
    }

    /**
     * Fetches the server's current time as a count of seconds, hence the multiplication by 1000
     * for Date. It formats that time with the EncodedStrings pattern and hands it, with the
     * purchase date, to updateSubscriptionByDate, all on the OkHttp thread. On a network failure
     * only a toast appears and isSubscribed keeps its value.
     */
    public void checkInstallDate(String purchaseDate) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(EncodedStrings.decode(-61336955828576L))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // trim removes surrounding whitespace, such as a trailing newline, which
                    // Long.parseLong would not accept.
                    long date = Long.parseLong(response.body().string().trim());
                    Date dateString = new Date(date * 1000L);
                    DateFormat sdf = new SimpleDateFormat(EncodedStrings.decode(-55027648870752L));
                    serverDate = sdf.format(dateString);
                    updateSubscriptionByDate(purchaseDate, serverDate);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                showToast(EncodedStrings.decode(-54804310571360L));
            }
        });
    }

    /**
     * Called by the billing client, which was registered with setListener(this), after a purchase
     * flow ends. Response code 0 (BillingResponseCode.OK) with a list sends each purchase to
     * handlePurchase. A cancellation or an error changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult.getResponseCode() == 0 && purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                handlePurchase(purchase);
            }
        } else {
            billingResult.getResponseCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tennis_tips);

        applyStatusBarColors();

        Button rateButton = findViewById(R.id.rateTextView);

        ImageView shareButton = findViewById(R.id.share_button);

        ImageView restoreButton = findViewById(R.id.restore_button);


        toggleButton = findViewById(R.id.oldTextView);

        listView = findViewById(R.id.listView);
        subscribeButton = findViewById(R.id.subscribeButton);

        headerText = findViewById(R.id.headerTextView);

        swipeRefresh = findViewById(R.id.swiperefresh);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.green));

        // getPreferences returns a file private to this activity; the verification callbacks and
        // onPause write to the same file.
        preferences = getPreferences(MODE_PRIVATE);

        isSubscribed = preferences.getBoolean(EncodedStrings.decode(-60817264785760L), false);

        isRestricted = preferences.getBoolean(EncodedStrings.decode(-60933228902752L), false);

        hasNetworkError = preferences.getBoolean(EncodedStrings.decode(-60976178575712L), true);

        failureCount = preferences.getInt(EncodedStrings.decode(-61019128248672L), 0);


        // keeps the last APK signature, sent along with the tips request
        try {
            // If reading the signatures throws, the catch leaves signature unchanged.
            String sig[] = LibraryUtilsKt.getApkSignatures(this);
            for (String s : sig) {
                signature = s;
            }
        } catch (Exception e) {
        }

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Connectivity is checked before any request. Without a network, the
                        // indicator stops at once, a toast is shown and no request is made.
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(EncodedStrings.decode(-54048396327264L));
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                        if (isConnected) {
                            swipeRefresh.setRefreshing(true);
                            // A refresh always reloads the current tips and resets the header and
                            // toggle labels, whatever list was showing before.
                            headerText.setText(EncodedStrings.decode(-54104230902112L));
                            toggleButton.setText(EncodedStrings.decode(-54228784953696L));
                            loadTips(TipType.CURRENT);

                        } else {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(
                                    TennisTipsActivity.this,
                                    EncodedStrings.decode(-54267439659360L),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });
        // The first load starts here, before the billing client is built, so the current tips
        // never wait on subscription state.
        swipeRefresh.setRefreshing(true);
        loadTips(TipType.CURRENT);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Enables pull-to-refresh only when the first row is visible and its top edge is
                // at or below the list's top, or when the list has no children. Swiping down
                // inside a scrolled list then scrolls it instead of refreshing.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        rateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebsite();

                    }

                });
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareApp();

                    }

                });

        toggleButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(EncodedStrings.decode(-59352680937824L));
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                        if (isConnected) {
                            TipType mode;
                            // The toggle's current label picks the next mode. A label matching the
                            // first constant switches to old tips; any other label switches back
                            // to current tips. The label and header are swapped to match.
                            if (toggleButton.getText().toString().equalsIgnoreCase(EncodedStrings.decode(-59408515512672L))) {
                                toggleButton.setText(EncodedStrings.decode(-59447170218336L));
                                headerText.setText(EncodedStrings.decode(-59503004793184L));
                                mode = TipType.OLD;
                            } else {
                                headerText.setText(EncodedStrings.decode(-59576019237216L));
                                toggleButton.setText(EncodedStrings.decode(-59700573288800L));
                                mode = TipType.CURRENT;
                            }
                            swipeRefresh.setRefreshing(true);
                            loadTips(mode);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(
                                    TennisTipsActivity.this,
                                    EncodedStrings.decode(-59739227994464L),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

        // A restricted status with 5 or more failed verifications, both read from preferences,
        // disables the button from the start. At runtime, the verification callbacks disable it
        // after any single unrecognized reply.
        if (isRestricted && failureCount >= 5) {
            subscribeButton.setEnabled(false);
        }
        subscribeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters. A stored but unverified subscription is first checked
                        // with the server, and a verified one loads premium tips at once. Only
                        // otherwise, and only once a price is known, does the purchase dialog
                        // open; if none of these holds, the tap does nothing.
                        if (isSubscribed && !isVerified) {
                            checkPurchaseAndLoad();
                        } else if (isVerified) {
                            swipeRefresh.setRefreshing(true);
                            headerText.setText(EncodedStrings.decode(-59932501522784L));
                            loadTips(TipType.PREMIUM);
                        } else if (hasSubscriptionOffer) {
                            showSubscribeDialog();
                        }
                    }

                });

        restoreButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast appears before the query, which answers later through
                        // checkRestoredPurchase's listener.
                        Toast.makeText(TennisTipsActivity.this, EncodedStrings.decode(-60035580737888L), Toast.LENGTH_SHORT).show();
                        checkRestoredPurchase();
                    }

                });



        //For inapp billing
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Shared by handlePurchase and all three purchase queries; it only logs the result and
        // does not change any status field.
        purchaseAckListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e(EncodedStrings.decode(-60233149233504L), EncodedStrings.decode(-60288983808352L));

            }
        };

        // Products are queried only after setup returns response code 0. For each returned
        // product, the skuDetails field is overwritten. For the matching SKU, the price is added
        // to the labels and the subscription status is refreshed now that the client is connected.
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            List<String> skuList = new ArrayList<>();
                            skuList.add(EncodedStrings.decode(-60679825832288L));
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            params.setSkusList(skuList).setType(EncodedStrings.decode(-60795789949280L));
                            billingClient.querySkuDetailsAsync(
                                    params.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                            if (billingResult.getResponseCode() == 0 && list != null) {
                                                for (SkuDetails skuDetails : list) {

                                                    TennisTipsActivity.this.skuDetails = skuDetails;
                                                    String sku = skuDetails.getSku();
                                                    String price = skuDetails.getPrice();
                                                    if (EncodedStrings.decode(-60387768056160L).equals(sku)) {
                                                        // The contains check keeps repeated callbacks from
                                                        // appending the price twice. For a price string such
                                                        // as 2.99, subscriptionText becomes the first
                                                        // constant, then 2.99, then the second. The button's
                                                        // label gets 2.99 appended between two other
                                                        // constants.
                                                        if (!subscribeButton.getText().toString().contains(price)) {
                                                            subscriptionText = EncodedStrings.decode(-60503732173152L) + price + EncodedStrings.decode(-60623991257440L);
                                                            subscribeButton.setText(subscribeButton.getText() + EncodedStrings.decode(-60636876159328L) + price + EncodedStrings.decode(-60645466093920L));
                                                            hasSubscriptionOffer = true;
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

        // Runs last and is wrapped, so an exception from the checker cannot stop the activity from
        // starting.
        try {
            checkPiracy();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // billingClient is null only if onCreate stopped before building it; otherwise the
        // connection to the billing service is released here.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves isSubscribed to the activity preferences, and its negation to the default
        // preferences under the show_ad_tennis_pref_key string. Both use a synchronous commit, so
        // the values are written before the activity goes to the background.
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(EncodedStrings.decode(-63956885879136L), isSubscribed);
        editor.commit();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
        sharedPrefEditor.putBoolean(getString(R.string.show_ad_tennis_pref_key),
                !isSubscribed);
        sharedPrefEditor.commit();
        // Closes an open purchase dialog so that it does not remain on screen while the activity
        // is paused.
        if (subscriptionDialog != null) {
            if (subscriptionDialog.isShowing()) {
                subscriptionDialog.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks owned purchases each time the activity returns to the foreground. This may
        // start a server verification or the date check.
        refreshSubscriptionStatus();
    }

    /**
     * Queries owned purchases of the EncodedStrings type. With response 0, a non-empty list and no
     * restriction, it takes the last purchase whose first SKU matches the product, acknowledging
     * it if needed. It then re-verifies with the server when the last verification hit a network
     * error, or otherwise checks the purchase date against server time. No match, an error code,
     * an empty list, a null result or a restriction only set isSubscribed to false.
     */
    public void refreshSubscriptionStatus() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-61315480992096L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null) {
                    if (billingResult.getResponseCode() == 0 && purchaseList.size() > 0) {
                        if (!isRestricted) {
                            // Defaults to the first purchase so the acknowledgement below has a
                            // target even when no SKU matches; state records whether any SKU
                            // matched.
                            Purchase purchase = purchaseList.get(0);
                            boolean state = false;
                            for (Purchase purchase1 : purchaseList) {
                                if (purchase1.getSkus().get(0).equals(EncodedStrings.decode(-54490777958752L))) {
                                    purchase = purchase1;
                                    state = true;
                                }
                            }
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgeParams, purchaseAckListener);
                            }
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EncodedStrings.decode(-54606742075744L));
                            // getPurchaseTime is milliseconds since the epoch, and
                            // SimpleDateFormat.format accepts it as a Number.
                            // updateSubscriptionByDate parses this string back with its own
                            // pattern.
                            String purchaseTime = simpleDateFormat.format(purchase.getPurchaseTime());
                            if (hasNetworkError && state) {
                                verifySubscription(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                                // The toast is shown while the verification request is still
                                // pending; its result arrives later on the OkHttp thread.
                                showToast(EncodedStrings.decode(-54653986716000L));
                            } else {
                                if (state) {
                                    checkInstallDate(purchaseTime);
                                } else {
                                    isSubscribed = false;
                                }
                            }

                        } else {
                            isSubscribed = false;
                        }
                    } else {
                        isSubscribed = false;
                    }
                } else {
                    isSubscribed = false;
                }
            }
        });
    }

    /**
     * Started by the restore button, this uses the same purchase search as
     * refreshSubscriptionStatus. A match always goes to the server through verifySubscription and
     * never to the date check, and every branch shows a toast so the user sees an outcome.
     */
    public void checkRestoredPurchase() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-62075690203488L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null) {
                    if (billingResult.getResponseCode() == 0 && purchaseList.size() > 0) {
                        if (!isRestricted) {
                            Purchase purchase = purchaseList.get(0);
                            boolean state = false;
                            for (Purchase purchase1 : purchaseList) {
                                if (purchase1.getSkus().get(0).equals(EncodedStrings.decode(-56397743438176L))) {
                                    purchase = purchase1;
                                    state = true;
                                }
                            }
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgeParams, purchaseAckListener);
                            }
                            if (state) {


                                verifySubscription(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                                showToast(EncodedStrings.decode(-56513707555168L));
                            } else {

                                showToast(EncodedStrings.decode(-56664031410528L));
                                isSubscribed = false;
                            }

                        } else {
                            showToast(EncodedStrings.decode(-56857304938848L));
                            isSubscribed = false;
                        }
                    } else {
                        showToast(EncodedStrings.decode(-56857304938848L));
                        isSubscribed = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-56857304938848L));
                    isSubscribed = false;
                }
            }
        });
    }

    /**
     * Started by the subscribe button when a saved subscription has not yet been verified in this
     * activity, this uses the same search again. A match goes to verifyPurchaseAndLoad, which
     * loads premium tips once the server confirms.
     */
    public void checkPurchaseAndLoad() {
        billingClient.queryPurchasesAsync(EncodedStrings.decode(-62097165039968L), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult != null) {
                    if (billingResult.getResponseCode() == 0 && purchaseList.size() > 0) {
                        if (!isRestricted) {
                            Purchase purchase = purchaseList.get(0);
                            boolean state = false;
                            for (Purchase purchase1 : purchaseList) {
                                if (purchase1.getSkus().get(0).equals(EncodedStrings.decode(-57050578467168L))) {
                                    purchase = purchase1;
                                    state = true;
                                }
                            }
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgeParams, purchaseAckListener);
                            }
                            if (state) {
                                verifyPurchaseAndLoad(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                                // As with the other queries, this toast appears before the server
                                // has answered.
                                showToast(EncodedStrings.decode(-57166542584160L));
                            } else {
                                showToast(EncodedStrings.decode(-57316866439520L));
                                isSubscribed = false;
                            }

                        } else {
                            showToast(EncodedStrings.decode(-57510139967840L));
                            isSubscribed = false;
                        }
                    } else {
                        showToast(EncodedStrings.decode(-57510139967840L));
                        isSubscribed = false;
                    }
                } else {
                    showToast(EncodedStrings.decode(-57510139967840L));
                    isSubscribed = false;
                }
            }
        });
    }

    /**
     * Counts whole months and remaining days from the purchase date to the server date, then
     * counts each month as 29 days. A total of 31 or more ends the subscription. With both dates
     * at midnight, 15 Jan to 10 Feb gives 0 months and 26 days, a total of 26, so the user stays
     * subscribed. 15 Jan to 20 Feb gives 1 month and 5 days, a total of 34, so the subscription
     * ends.
     */
    public void updateSubscriptionByDate(String startDateString, String endDateString) {
        DateFormat df = new SimpleDateFormat(EncodedStrings.decode(-62672690657632L));

        Date startDate = null, endDate = null;
        try {

            startDate = df.parse(startDateString);
            endDate = df.parse(endDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar date1 = new GregorianCalendar();
        date1.setTime(startDate);

        Calendar date2 = new GregorianCalendar();
        date2.setTime(endDate);

        // Moving the start to day 1 and the end back by dayStart - 1 days keeps the gap the same,
        // while month steps land on the 1st, so short months don't skew the loop. For 15 Jan to 10
        // Feb, the start becomes 1 Jan and the end becomes 27 Jan.
        int dayStart = date1.get(Calendar.DAY_OF_MONTH);
        date1.set(Calendar.DAY_OF_MONTH, 1);
        date2.add(Calendar.DAY_OF_YEAR, -dayStart + 1);

        // Steps one month at a time until it passes the end, then steps back once. From 1 Jan, the
        // first step reaches 1 Feb with months 1; that is after 27 Jan, so it returns to 1 Jan
        // with months 0.
        int months = 0;
        while (!date1.after(date2)) {
            date1.add(Calendar.MONTH, 1);
            months++;
        }
        date1.add(Calendar.MONTH, -1);
        months--;
        // Uses the same overshoot-and-back pattern by days. From 1 Jan, the loop stops at 28 Jan
        // after 27 steps, which leaves days at 26 and the date at 27 Jan.
        int days = 0;
        while (!date1.after(date2)) {
            date1.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        date1.add(Calendar.DAY_OF_YEAR, -1);
        days--;

        // A day count that reaches the length of the end date's month is carried over into months.
        int maxDay = date2.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (days >= maxDay) {
            months++;
            days -= maxDay;
        }
        // Each month counts as 29 days, so 1 month and 2 days already total 31 and end the
        // subscription.
        int day = months * 29 + days;

        if (day >= 31) {
            isSubscribed = false;
        } else {
            isSubscribed = true;
        }

    }


}
