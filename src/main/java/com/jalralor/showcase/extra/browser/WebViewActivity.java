/*
 * Shows a web page under a back label that closes the activity.
 */
package com.jalralor.showcase.extra.browser;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalralor.showcase.R;

/**
 * The in-app browser: loads the DATA url; the TITLE extra (e.g. "Back to Home") is the back
 * label above the page.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        TextView back = findViewById(R.id.textView_back_web_view);
        String title = getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE falls back to "Back".
        back.setText(TextUtils.isEmpty(title) ? "Back" : title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView_web_view);
        // With a WebViewClient set, links clicked in the page load in this WebView instead of
        // opening in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("DATA"));
    }
}
