/*
 * Activity that shows the float ball's web page. onCreate inflates the layout, configures the
 * WebView and loads a page URL that carries a URL-encoded request with the current uid and token.
 * Navigation inside the page is intercepted, and URLs defined in string resources trigger an
 * account switch, a phone call, a download through DownloadService, closing the activity or
 * reloading the start page. Payment and chat scheme URLs are handed to external apps. The back key
 * walks the web history unless the current page matches a configured marker.
 */
package com.talvemex.fqgamesdk.ball;

import app.config.ApiConfig;
import app.config.SdkConfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.utils.KeyboardResizer;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Activity of float ball webView
 *
 *
 */
public class FloatBallActivity extends BaseActivity {
    /**
     * float ball web views
     */
    private WebView webView;

    /**
     * Finishes the activity when clicked.
     */
    private Button closeButton;

    /**
     * encode url
     */
    private String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws.
        return "";
    }

    private void initWebView() {
        webView = (WebView) findViewById(ResourceUtils.getIdentifier("float_ball_wv", "id"));
        WebSettings webSettings = webView.getSettings();

        //Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true); //纵向滚动条
        webView.setHorizontalScrollBarEnabled(true); //水平滚动条
        //js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //Storage support
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("switch_account_url", "string")))) {
                    // The activity is finished before the account switch starts, so this page does
                    // not stay on top of it.
                    finish();
                    FqGame.switchAccount();
                    return true;
                }
                if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("call_phone_url", "string")))) {
                    // The text after the configured prefix is passed to callPhone as the number.
                    ResourceUtils.callPhone(url.substring(ResourceUtils.getString(ResourceUtils.getIdentifier("call_phone_url", "string")).length()));
                    return true;
                }
                if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("download", "string")))) {
                    // The URL is decoded before the prefix length is cut off, so the prefix is
                    // matched against the raw URL but removed from the decoded one.
                    String downloadUrl = ResourceUtils.decodeUrl(url).substring(ResourceUtils.getString(ResourceUtils.getIdentifier("download", "string")).length());
                    //start download service
                    Intent intent = new Intent(FloatBallActivity.this, DownloadService.class);
                    intent.putExtra(ResourceUtils.getString(ResourceUtils.getIdentifier("key_download_url", "string")), downloadUrl);
                    ResourceUtils.getContext().startService(intent);
                    return true;

                }
                if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("app_back", "string"))) || url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("app_close", "string")))) {
                    finish();
                    return true;
                }

                // Because "alipay" has no colon, it also matches "alipays:" URLs; when no
                // installed app handles the URL, a toast asks the user to check that the client is
                // installed.
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        FloatBallActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                if (url.startsWith("mqqwpa:")) {
                    try {
                        FloatBallActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Any URL ending with the return_game string reloads the starting page instead of
                // navigating to it.
                if (url.endsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("return_game", "string")))) {
                    loadJsonData();
                    return true;
                }

                // All other URLs get the default WebViewClient handling, so the WebView loads them
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadJsonData() {
        // The %s in ApiConfig.webPageUrl is filled with the local_str resource, and the encoded
        // float-ball request is appended as the jsonData query parameter.
        String jsonUrl = String.format(ApiConfig.webPageUrl, getString(ResourceUtils.getStringResId("local_str"))) + "?jsonData=" + encodeUrl(RequestFactory.getInstance().buildFloatBallRequest(SdkConfig.uid, SdkConfig.token));
        webView.loadUrl(jsonUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier("activity_float_ball", "layout"));
        initWebView();
        loadJsonData();

        KeyboardResizer.attach(this);

        closeButton = (Button) findViewById(ResourceUtils.getIdentifier("close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back goes one step back in web history, except when the current URL contains the
            // bottom marker or there is no history; in those cases the activity's default back
            // handling runs.
            if (!webView.getUrl().contains(ResourceUtils.getString(ResourceUtils.getIdentifier("float_ball_web_view_bottom", "string")))) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
