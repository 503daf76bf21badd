/*
 * Hosts a web game in a WebView and bridges it to the FqGame SDK. Startup runs onCreate, where
 * initView sets up the WebView and registers a script bridge. Then init asks FqGame to initialize,
 * and on success login runs on the UI thread. A successful login stores uid and token, and
 * loadGame opens the game URL carrying uid. Page script then calls pay, upload and logout on the
 * bridge, and each reads the shared uid field, which stays null until a login succeeds. Lifecycle
 * events, back-key exit and the View-taking handlers forward to FqGame.
 */
package com.talvemex.fqgamesdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.funqueue.android.mobilelegends.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.math.BigDecimal;

public class MainActivity extends FragmentActivity {

    private static String TAG = "MainActivity";
    /**
     * Kept so the anonymous classes below, where this names the inner object, can still pass the
     * activity to dialogs and FqGame.
     */
    private Activity activity = this;
    /**
     * Written by the login success callback and read by pay, upload, loadGame and commitRoleInfo,
     * so it is null before the first successful login.
     */
    private String uid;
    private String token;
    private WebView webView;
    /**
     * Hidden by loadGame once a login has succeeded.
     */
    private ImageView gameBgImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_main);
        // Forwarded before init, so FqGame.init and login below are only called after the SDK has
        // received onCreate.
        FqGame.onCreate(this);
        initView();
        // Starts the init-then-login chain, which completes later through callbacks rather than
        // before onCreate returns.
        init();

        // 添加 FQ 账号切换的监听
        FqGame.setSwitchAccountListener(new SwitchAccountListener(){
            @Override
            public void onLogout() {
                // FqGameHandler.switchAccount opens the login screen itself; the login callback
                // given to login() delivers the next account.
            }
        });
    }


    private void initView() {
        gameBgImageView = (ImageView) findViewById(R.id.gameBg);
        webView = (WebView) findViewById(R.id.root_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置js功能可用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setEnableSmoothTransition(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        //允许媒体自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            settings.setSafeBrowsingEnabled(true);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes the object to page script as window.android, and only its @JavascriptInterface
        // methods can be called from JavaScript. Script calls arrive on a WebView background
        // thread, which is why each method posts its work with runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pay(final String goodsName, final String money, final String order, final String cproleid, final String nickname, final String server, final String level, final String zone){
                Log.w(TAG,"money--->"+money);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentInfo paymentInfo = new PaymentInfo();
                        // The product code is fqheros plus the amount in cents. Money 9.99 gives
                        // 999 and fqheros999. Money 0.5 gives 50.0, stripTrailingZeros makes 5E+1,
                        // and toPlainString turns it back into 50. A null or non-numeric money
                        // string makes BigDecimal throw here on the UI thread, before FqGame.pay
                        // is reached.
                        String p_code = "fqheros"+new BigDecimal(money).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString();
                        Log.w(TAG,"p_code->"+p_code);
                        paymentInfo.setProductCode(p_code);//商品编号：fqheros 加上以美分为单位的金额

                        paymentInfo.setOrderAmount(money);//订单金额
                        paymentInfo.setSubject(goodsName);//商品名
                        paymentInfo.setRoleName(nickname);//角色名称
                        paymentInfo.setCpBillNo(order);//支付订单号
                        paymentInfo.setUid(uid);//登录返回的uid
                        paymentInfo.setServerId(server);//游戏区服id
                        // The CP order number is sent twice, as the bill number and again as the
                        // extension field.
                        paymentInfo.setExtraInfo(order);//cp的拓展字段
                        paymentInfo.setRemark("remark");//支付备注
                        paymentInfo.setRoleLevel(level);//角色等级
                        paymentInfo.setRoleId(cproleid);//角色id
                        paymentInfo.setPartyName("\u5e2e\u6d3e");//帮派名称
                        // The same server value fills both the server id and the server name.
                        paymentInfo.setServerName(server);//游戏区服名称
                        // Both result callbacks are empty, so the page gets no payment outcome
                        // back through this bridge.
                        FqGame.pay(activity, paymentInfo, new IResult<String>() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onFail(String error) {
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void upload(final String guild,final String level,final String cprole,final String nickname,final String server) {
                Log.w(TAG,"upload-->"+nickname+"-->"+level);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only server, level and nickname from script are copied into RoleInfo,
                        // together with the uid stored at login.
                        RoleInfo roleInfo = new RoleInfo();
                        roleInfo.setUid(uid);
                        roleInfo.setGameServerId(server);
                        roleInfo.setRoleLev(level);
                        roleInfo.setRoleName(nickname);
                        FqGame.commitRoleInfo(roleInfo);
                    }
                });
            }

            @JavascriptInterface
            public void logout() {
                Log.w(TAG,"logout--------------->");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog cannot be cancelled and has one button, which finishes the
                        // activity and ends the process, so the player cannot dismiss it and stay
                        // in the game.
                        new AlertDialog.Builder(activity).setCancelable(false).setTitle("Warm Prompt").setMessage("Log in to your account on another device, and click OK to exit the game").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出游戏
                                finish();
                                System.exit(0);
                            }
                        }).show();
                    }
                });
            }
        },"android");
    }

    /**
     * Each callback from here through onNewIntent calls super first and then passes the same event
     * on to FqGame.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FqGame.onNewIntent(this, intent);
    }

    /**
     * <p>初始化 SDK，成功后登录</p>
     */
    private void init(){
        // On success, login is posted to the UI thread rather than called from the callback. On
        // failure, only a log line is written and login never starts.
        FqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("FQSDK_LOG","\u521d\u59cb\u5316\u6210\u529f");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });

            }

            @Override
            public void onFail(String error) {
                Log.i("FQSDK_LOG", "\u521d\u59cb\u5316\u5931\u8d25");
            }
        });

    }

    public void showSplash(){
        // Re-runs the whole init and login chain, so a later success loads the game again with the
        // new uid.
        init();
    }

    /**
     * <p>登录</p>
     */
    public void login(){
        // Success stores uid and token before posting loadGame, so loadGame reads the new uid. A
        // failed login does nothing, leaving the WebView empty.
        FqGame.login(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                uid = result.getUid();
                token = result.getToken();
                //登录成功调入游戏
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadGame();
                    }
                });
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * 调入游戏
     */
    private void loadGame(){
        // The background is hidden even when uid is empty and nothing gets loaded.
        gameBgImageView.setVisibility(View.GONE);
        if(TextUtils.isEmpty(uid)){
            return;
        }
        // Appends uid as a query parameter to the zy_app_url string resource, so uid 12345 gives
        // that URL followed by ?uid=12345.
        String url = getString(R.string.zy_app_url)+"?uid="+uid;
        Log.w(TAG,"url-->"+url);
        webView.loadUrl(url);
    }

    /**
     * <p>
     *      上传角色信息
     * </p>
     * @param view
     */
    public void commitRoleInfo(View view) {
        // Sends fixed sample role values with the logged-in uid. The View argument is not read.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("KC-1");
        roleInfo.setRoleLev("30");
        roleInfo.setRoleName("Hello");
        FqGame.commitRoleInfo(roleInfo);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it opens a confirm dialog instead of leaving the
        // activity, and returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //弹出退出框
            new AlertDialog.Builder(activity)
                    .setTitle("Exit")
                    .setMessage("Exit the game?")
                    .setPositiveButton("SURE",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // finish and System.exit run only inside onExit, so the
                                    // process ends only when FqGame calls that back.
                                    FqGame.exit(activity, new OnExitListener(){

                                        @Override
                                        public void onExit() {
                                            //游戏退出
                                            finish();
                                            System.exit(0);
                                        }
                                    });
                                }
                            })
                    .setNegativeButton("CANCLE",
                            null)
                    .show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void logout(View view) {
        FqGame.logout();
    }

    public void switchAccount(View view) {
        FqGame.switchAccount();
    }


    public void getADID(View view) {
        // 获取广告ID
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs
                    // on this new thread and only the TextView update is posted back.
                    final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                    Log.d("\u5e7f\u544aID\uff1a", info.getId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView adidView = (TextView) findViewById(R.id.ad_adid_view);
                            adidView.setText(info.getId());
                        }
                    });

                } catch (IOException e) {
                    // Error connecting to Google Play services.
                    e.printStackTrace();

                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    // Each failure is only printed, and the ad id view keeps its previous text.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showADInter(View view) {
    }

    public void consentForm(View view) {
    }

    public void showMsg(String msg){
        // Shows msg as a long toast, so it must be called from the UI thread.
        Toast.makeText(this,msg, Toast.LENGTH_LONG).show();
    }
}
