/*
 * Shows the privacy agreement page in a full-screen WebView with a close button. The back key
 * steps through web history before closing the activity.
 */
package com.talvemex.fqgamesdk.login.first;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class UserPrivacy extends FragmentActivity {

    private WebView webView;
    private Button closeButton;

    private void initWebView(){
        webView = (WebView) findViewById(ResourceUtils.getResourceId("user_privacy_webview","id"));
        webView.getSettings().setJavaScriptEnabled(true);
        //设置滚动
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        //focus
        webView.requestFocus(View.FOCUS_DOWN);

        // On any certificate error the load is cancelled rather than continued, so the page does
        // not load over that connection.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        //加载我们的页面
        webView.loadUrl("https://app.example/userPrivacyProtocol.html");//绝对路径

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("activity_user_privacy","layout"));
        initWebView();

        closeButton = (Button) findViewById(ResourceUtils.getResourceId("user_close_ball_btn","id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, returning to the activity that started it.
                finish();
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one page back in the WebView history, unless the current URL contains the
        // float_ball_web_view_bottom string or there is no earlier page. In those cases the
        // default handling runs and closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.getUrl().contains(ResourceUtils.getString(ResourceUtils.getResourceId("float_ball_web_view_bottom","string")))) {
            //回退
            if (webView.canGoBack()){
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
