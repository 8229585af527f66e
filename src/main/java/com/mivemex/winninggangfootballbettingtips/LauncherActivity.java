/*
 * Entry screen that routes to the football, tennis and basketball tip screens. onCreate applies
 * the bar colors, builds a session key, runs the root check that sets deviceFlagged, warns when
 * offline, and asks the native library for a key. It then wires three buttons that each start a
 * screen with the same four extras. Last, it may close itself based on the device model, the OS
 * release and the root flag.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.strings.EncodedStrings;

import com.scottyab.rootbeer.RootBeer;

import java.util.Arrays;

public class LauncherActivity extends AppCompatActivity {

    /**
     * These are private and never assigned in this class, so they keep Java's default of false
     * when the buttons pass them on.
     */
    private boolean footballEnabled, tennisEnabled, basketballEnabled;
    /**
     * Set only by checkDeviceIntegrity; the model and release checks and every button click read
     * it after that call.
     */
    private boolean deviceFlagged;
    private String nativeKey;
    /**
     * Compared with Build.MODEL through List.contains, which uses equals, so a match must be exact
     * and case-sensitive.
     */
    private String[] blockedModels = {
        EncodedStrings.decode(-14208279689568L),
        EncodedStrings.decode(-14242639427936L),
        EncodedStrings.decode(-14264114264416L),
        EncodedStrings.decode(-14332833741152L),
        EncodedStrings.decode(-14388668316000L)
    };
    private static final String APP_TAG = EncodedStrings.decode(-21449594550624L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        applyStatusBarColors();

        Button tennisBetsBtn = findViewById(R.id.tennisBetsButton);
        Button basketBetsBtn = findViewById(R.id.basketBetsButton);
        Button footballBetsBtn = findViewById(R.id.footballBetsButton);

        // The listeners below capture this local, so it is computed once for all three buttons.
        String sessionKey = buildSessionKey();

        // The boolean result is ignored; the call is made for its side effect on deviceFlagged,
        // which must be set before the checks and clicks that read it.
        checkDeviceIntegrity();

        // The dialog does not stop onCreate, so the buttons are still wired; the screen closes
        // only when the dialog's button is pressed.
        if (!isNetworkAvailable()) {
            showNoInternetDialog();
        }
        try {
            // If the native call throws an exception, nativeKey stays null and the buttons pass
            // null.
            nativeKey = new CoreWrapper().generateNativeCppKey(EncodedStrings.decode(-14427323021664L));
        } catch (Exception ignored) {
        }

        footballBetsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read when the button is clicked, not when the listener is
                // created, so they carry the field values of that moment.
                startActivity(new Intent(LauncherActivity.this, MainActivity.class)
                        .putExtra(EncodedStrings.decode(-13662818842976L), footballEnabled)
                        .putExtra(EncodedStrings.decode(-13684293679456L), nativeKey)
                        .putExtra(EncodedStrings.decode(-13701473548640L), sessionKey)
                        .putExtra(EncodedStrings.decode(-13731538319712L), deviceFlagged)
                );
            }
        });

        tennisBetsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LauncherActivity.this, TennisTipsActivity.class)
                        .putExtra(EncodedStrings.decode(-13770193025376L), tennisEnabled)
                        .putExtra(EncodedStrings.decode(-13791667861856L), nativeKey)
                        .putExtra(EncodedStrings.decode(-13808847731040L), sessionKey)
                        .putExtra(EncodedStrings.decode(-13838912502112L), deviceFlagged)
                );
            }
        });

        basketBetsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LauncherActivity.this, BasketballTipsActivity.class)
                        .putExtra(EncodedStrings.decode(-13877567207776L), basketballEnabled)
                        .putExtra(EncodedStrings.decode(-13899042044256L), nativeKey)
                        .putExtra(EncodedStrings.decode(-13916221913440L), sessionKey)
                        .putExtra(EncodedStrings.decode(-13946286684512L), deviceFlagged)
                );
            }
        });

        String myModel = Build.MODEL;
        // The release string gets a fixed suffix before it is compared at the release check below.
        String mobileRelease = Build.VERSION.RELEASE + EncodedStrings.decode(-14491747531104L);
        // A listed model closes the screen, except that one model on an unflagged device returns
        // here and skips the release check.
        if (Arrays.asList(blockedModels).contains(myModel)) {
            if (myModel.equalsIgnoreCase(EncodedStrings.decode(-14496042498400L)) && deviceFlagged == true) {
                finish();
            } else if (myModel.equalsIgnoreCase(EncodedStrings.decode(-14534697204064L)) && deviceFlagged != true) {
                return;
            }
            finish();
        }

        // The screen closes when the suffixed release matches either value and the device is
        // flagged; the toast is still shown after finish.
        if ((mobileRelease.equalsIgnoreCase(EncodedStrings.decode(-14573351909728L)) || mobileRelease.equalsIgnoreCase(EncodedStrings.decode(-14599121713504L))) & deviceFlagged == true) {
            finish();
            Toast.makeText(this, EncodedStrings.decode(-14624891517280L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * API 23 and up use the theme-aware getColor; API 21 and 22 use the one-argument form; older
     * versions keep the default colors. Any exception leaves the colors unchanged.
     */
    private void applyStatusBarColors() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.launcher_status, getTheme()));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.launcher_navigation, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.launcher_status));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.launcher_navigation));
            }
        } catch (Exception ignored) {
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(EncodedStrings.decode(-15161762429280L));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; a network that is
        // still connecting counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Either RootBeer check flags the device, and any exception from the detector also counts as
     * flagged.
     */
    private boolean checkDeviceIntegrity() {
        RootBeer rootDetector = new RootBeer(this);
        try {
            deviceFlagged = rootDetector.isRooted() || rootDetector.isRootedWithBusyBoxCheck();
            return deviceFlagged;
        } catch (Exception e) {
            deviceFlagged = true;
            return true;
        }
    }

    private String buildSessionKey() {
        // The three pieces are joined in order, so every call returns the same key.
        return EncodedStrings.decode(-15458115172704L) + EncodedStrings.decode(-16514677127520L) + EncodedStrings.decode(-18979988355424L);
    }

    /**
     * setCancelable(false) stops Back and outside touches from dismissing the dialog; only the
     * positive button, which finishes the activity, closes it.
     */
    private void showNoInternetDialog() {
        new AlertDialog.Builder(this)
                .setMessage(EncodedStrings.decode(-15217597004128L))
                .setPositiveButton(EncodedStrings.decode(-15445230270816L), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
