/*
 * Hosts a JavaScript-enabled WebView that opens a web page and sends the user back to MainActivity
 * when the page navigates to any URL without "/archiveQueryFileH5". onCreate settles the start
 * URL, binds views, and calls setMainwebview. That method configures settings and the user agent,
 * installs the clients and the download handler, replays a saved cookie, registers the "gcc"
 * JavaScript object, and loads the URL. Each intercepted navigation saves the current cookies in
 * the "gcc" preferences, which the next launch passes to synCookies before its first load.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cloudwalk.libproject.util.Util;

import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedNoBarMActivity;
import com.belvalin.gcc.gccappface.global.Constant;

import gcc.wondersgroup.com.gccappface.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewImageActivity extends TemplatedNoBarMActivity {


    private AlertDialog.Builder alertDialog;
    Context mContext;

    /**
     * 提供给网页调用的对象
     */
    @SuppressLint("SetJavaScriptEnabled")
    class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        public void fun1FromAndroid(String toToast) {
            Toast.makeText(mContxt, toToast, Toast.LENGTH_LONG).show();
        }

        public void fun2(String msg) {
            Toast.makeText(mContxt, "fun2:" + msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Page script calls this as gcc.closeImgload(); finish() here ends the enclosing activity.
         */
        @JavascriptInterface
        public void closeImgload() {

            finish();

        }
    }

    public ProgressBar progressBar = null;

    @BindView(R.id.mainwebview)
    public WebView mainwebview;
    public ProgressDialog mProgressDialog;
    String datenownow, namename;
    SharedPreferences sp;


    /**
     * Default start URL, used only when neither the launch data nor the "url" extra replaces it.
     */
    String url = "https://service.example/rc/gccface-web/login";
    String current_url = url, id, filepathface;
    String resultqr = null;
    WebViewClient webViewClient;
    int isresultfrom = 0;
    private SharedPreferences.Editor edit;
    private PackageManager packageManager;
    private String versionName;
    private ProgressDialog pd = null;
    private ProgressDialog pdtwo = null;
    private String mProgressMessage = "数据加载中...";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate. A launch URI carrying a "data" query parameter switches the
        // start page to Constant.faceserver, but a "url" extra read below still takes precedence.
        Uri data = getIntent().getData();
        if (data != null && data.getQueryParameter("data") != null) {
            url = Constant.faceserver;
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        packageManager = getPackageManager();
        String givenUrl = getIntent().getStringExtra("url");
        if (givenUrl != null) {
            this.url = givenUrl;
        }
        ButterKnife.bind(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        sp = getSharedPreferences("gcc", MODE_PRIVATE);
        // Must follow ButterKnife.bind and the progress bar lookup, since it uses mainwebview and
        // its clients touch progressBar. It also loads url, so url must be settled by this point.
        setMainwebview();
        Util.getDiskCacheDir(this);
        edit = sp.edit();
        alertDialog = new AlertDialog.Builder(this);


    }


    private void setMainwebview() {
        WebSettings webSettings = mainwebview.getSettings();

        webSettings.setAppCacheEnabled(true);//应用可以有缓存
        // 阻止网页自动加载图片
        webSettings.setBlockNetworkImage(true);

        // 获取当前的UA
        String oldUserAgent = webSettings.getUserAgentString();

        // 获取 android_cqhrapp 版本名称
        try {
            this.versionName = this.packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back when the package lookup fails, so the user agent suffix never contains the
        // text "null".
        if (this.versionName == null) {
            this.versionName = "";
        }


        // 设置新的 UserAgent
        webSettings.setUserAgentString(oldUserAgent + "; android_app/1.0.0;android_cqhrapp_version/" + this.versionName + ";");

        webViewClient = new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation request saves the cookies for its URL under "cookie", including
                // the one that leaves this screen, so synCookies can replay them on the next
                // launch.
                String cookies = CookieManager.getInstance().getCookie(url);
                sp.edit().putString("cookie", cookies).apply();

                // Any other link opens MainActivity in a cleared new task, so Back cannot return
                // to this screen, and this activity finishes.
                if (url.contains("/archiveQueryFileH5")) {

                    //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                    //则返回true,不接管则返回false
                    return false;
                } else {

                    Intent intent = new Intent(WebviewImageActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    WebviewImageActivity.this.finish();


                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with the bundled 404 asset page.
                view.loadUrl("file:///android_asset/404.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

        };
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); //显示放大缩小按钮
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        // 缩放操作
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        mainwebview.setWebViewClient(webViewClient);
        mainwebview.setHapticFeedbackEnabled(false);
        // Lifts the image block set at the start of setup, so images load normally once loadUrl
        // runs below.
        webSettings.setBlockNetworkImage(false);
        mainwebview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                Log.i("tag", "contentLength=" + contentLength);

                // Downloads are not handled inside the WebView; the URL is handed to whichever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        mainwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // 这个函数是当网页进度有变化时调用
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // newProgress runs from 0 to 100. It drives the bar that onPageStarted shows and
                // onPageFinished hides.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);

            }


        });

        // Cookies are set before loadUrl so that the first request to Constant.faceserver carries
        // them.
        synCookies(this, sp.getString("cookie", ""));
        mainwebview.addJavascriptInterface(new WebviewImageActivity.JavaScriptObject(mContext), "gcc");
        mainwebview.loadUrl(url);


    }

    /**
     * Sets the whole saved cookie string for Constant.faceserver only, whatever page it was saved
     * from. CookieSyncManager.createInstance must come first, because getInstance throws until an
     * instance exists.
     */
    public void synCookies(Context context, String cookie) {
        // 设置Cookie
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(Constant.faceserver, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @JavascriptInterface
    public void reload() {
        // Calls through a JavaScript interface arrive on a background thread, and WebView methods
        // must run on its UI thread, so the reload is posted to the view.
        mainwebview.post(new Runnable() {
            @Override
            public void run() {
                mainwebview.reload();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
