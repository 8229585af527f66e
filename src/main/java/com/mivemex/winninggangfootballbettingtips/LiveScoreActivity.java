/*
 * Shows a live-score page in a WebView with JavaScript enabled and a share button. onCreate reads
 * a boolean extra, wires the share button and calls loadPage. loadPage finds the views, installs a
 * client that shows a toast on load errors, and hides the progress bar once loading reaches 100.
 * onDestroy releases the WebView.
 */
package com.mivemex.winninggangfootballbettingtips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.EncodedStrings;

public class LiveScoreActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    boolean fromNotification;

    /**
     * onReceivedError here uses the older four-argument callback, which reports errors by code and
     * description.
     */
    private class WebViewClientImpl extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(LiveScoreActivity.this, EncodedStrings.decode(-21638573111648L), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }
    }

    private void loadPage(String url) {
        webView = findViewById(R.id.livescore_webview);
        progressBar = findViewById(R.id.loading_progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden only once progress reaches 100, so a load that stops earlier
                // leaves it visible.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Builds an implicit intent with a fixed action, text extra and MIME type and wraps it in a
     * chooser, so the user picks the target app.
     */
    public void shareLink(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(EncodedStrings.decode(-22029415135584L));
        sendIntent.putExtra(EncodedStrings.decode(-22145379252576L), EncodedStrings.decode(-22257048402272L));
        sendIntent.setType(EncodedStrings.decode(-22914178398560L));
        startActivity(Intent.createChooser(sendIntent, EncodedStrings.decode(-22961423038816L)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);

        // getExtras() returns null when the launching intent has no extras, and then this line
        // throws.
        fromNotification = getIntent().getExtras().getBoolean(EncodedStrings.decode(-21801781868896L));

        ImageView shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLink();
            }
        });
        try{
            // Any exception during setup or loading is swallowed, leaving the screen without a
            // page.
            loadPage(EncodedStrings.decode(-21844731541856L));
        }catch (Exception ignored){

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards against loadPage having failed before webView was set; clearing
        // the field afterwards prevents any later use of the destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

}
