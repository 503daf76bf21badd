/*
 * Hosts an H5 game inside a WebView. onCreate sets the layout, then initWebView configures the
 * view and picks the game address, loadGame opens it, and the keyboard resizer is attached last.
 * The address comes from SdkConfig when the server status is "1" and a URL is set. Otherwise it
 * comes from the "data" preferences, with a built-in default address as the last resort. The back
 * key first walks the WebView history and only starts the SDK exit flow when there is no earlier
 * page.
 */
package com.talvemex.fqgamesdk.init;

import app.config.SdkConfig;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.utils.KeyboardResizer;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * 网页游戏页面
 */
public class WebGameActivity extends BaseActivity {

    /**
     * 游戏WebView
     */
    private WebView webView;
    /**
     * 游戏地址
     */
    private String gameUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the view id are looked up by name through ResourceUtils, so the host app
        // must provide an "activity_web_game" layout that contains "web_game_view".
        setContentView(ResourceUtils.getResId("activity_web_game", "layout"));
        // initWebView has to run before loadGame because it assigns both webView and gameUrl, and
        // loadGame reads them.
        initWebView();
        loadGame();
        KeyboardResizer.attach(this);
    }

    /**
     * 初始化游戏WebView
     */
    private void initWebView() {
        webView = (WebView) findViewById(ResourceUtils.getResId("web_game_view", "id"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // The literal is placed first in equals, so a serverStatus that was never set simply takes
        // the preferences branch.
        if ("1".equals(SdkConfig.serverStatus) && SdkConfig.h5GameUrl != null) {
            gameUrl = SdkConfig.h5GameUrl;
        } else {
            SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
            gameUrl = sp.getString("sH5GameUrl", "");
            // Any value shorter than 10 characters counts as no saved URL, including the ""
            // default for a missing key. For example, a saved "abc" has length 3, so the default
            // address is loaded instead.
            if (gameUrl.length() < 10) {
                gameUrl = "http://m.h5game.example/?t=GAME_ID_PLACEHOLDER";
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded again in this same WebView. Returning true tells WebView
                // that the app has handled the navigation itself.
                webView.loadUrl(url);
                return true;
            }

        });
    }

    /**
     * 加载游戏
     */
    private void loadGame() {
        webView.loadUrl(gameUrl);
    }

    /**
     * 监听返回键
     *
     * @param keyCode 按键码
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // This runs only when there is no page history left. The listener finishes
                // FqGameHandler.currentActivity rather than calling finish() here directly.
                FqGame.exit(this, new OnExitListener() {
                    @Override
                    public void onExit() {
                        FqGameHandler.currentActivity.finish();
                    }
                });
            }
        }

        // This is reached for any key other than back, and also after the exit flow has started.
        // Returning false reports the key as not consumed.
        return false;
    }
}
