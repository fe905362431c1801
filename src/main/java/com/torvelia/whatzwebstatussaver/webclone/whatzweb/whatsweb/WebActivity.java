package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat app's web client in a WebView, opened from the web tile of Catagories. The page runs only on a
 * desktop browser, so the WebView presents a desktop user agent; links stay inside the WebView.
 */
public class WebActivity extends AppCompatActivity {
    static final String WEB_CLIENT_URL = "https://web.whatsapp.com/";
    private static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(DESKTOP_USER_AGENT);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WEB_CLIENT_URL);
    }
}
