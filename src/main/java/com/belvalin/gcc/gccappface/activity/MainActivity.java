/*
 * Hosts the web service hall in a WebView and bridges it to native identity, face-check, QR-scan
 * and archive screens. Pages call the `gcc` JavaScript object, whose methods RSA-decrypt identity
 * values into the shared `id` and `namename` fields and start other activities. Their results come
 * back through `onActivityResult`, which loads result pages into the WebView or calls `getQRIndo`
 * and `check`. Worker threads post to the server and route replies to the next screen, and
 * `mHandler` shows or hides the progress dialog for them. The session cookie is kept in the `gcc`
 * preferences and re-applied on create, pause and resume; on create the privacy notice is shown
 * once and a version check starts.
 */
package com.belvalin.gcc.gccappface.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cloudwalk.libproject.util.Base64Util;
import cn.cloudwalk.libproject.util.PreferencesUtils;
import cn.cloudwalk.libproject.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchiveInSelectOrganActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesUnitselectActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.AlarmService;
import com.belvalin.gcc.gccappface.tool.AntiHijackingUtil;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.Base64UtilApp;
import com.belvalin.gcc.gccappface.util.SystemUtils;
import com.belvalin.gcc.gccappface.util.UpdateManager;
import com.belvalin.gcc.gccappface.util.VersionUtil;
import com.belvalin.gcc.gccappface.view.CustomerDialog;
import com.belvalin.gcc.gccappface.zbar.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.io.File;
import java.net.URL;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class MainActivity extends TemplatedNoBarMActivity {

    // Bound by ButterKnife in onCreate, so it is null until `ButterKnife.bind` runs;
    // `setMainwebview` must come after that call.
    @BindView(R.id.mainwebview)
    public WebView mainwebview;

    private final static int START_DIALOG = 20;
    private static final int DIALOG_DISS = 1;
    private DownloadManager mDownloadManager;
    private long mId;
    private String mProgressMessage = "数据加载中...";
    public ProgressBar progressBar = null;
    public ProgressDialog mProgressDialog;
    private ProgressDialog pd = null;
    private ProgressDialog pdtwo = null;
    private PackageManager packageManager;                    //获取包管理对象

    private android.app.AlertDialog.Builder alertDialog;

    Context mContext;
    SharedPreferences sp;
    // Default start page; onCreate switches it to the bare server root when the launching Intent's
    // data carries a `data` query parameter.
    String url = Constant.faceserver + "/app/wbdtIndex";
    String current_hall = Constant.faceserver + "/index";
    // Page reloaded by onResume and by the login-code callbacks; onPause overwrites it with the
    // WebView's current URL so returning to the screen reopens the same page.
    String current_url = url;
    String resultqr = null;
    // Set to 2 by `gofacecheck`; no shown code reads it back.
    int isresultfrom = 0;

    /* 版本 */
    private String versionName;
    private String serverVersion;
    private String location;
    private TextView mComplete;
    private ProgressBar mProgressBar;// 进度条
    private Dialog mDialog1;
    private UpdateManager mUpdateManager;
    private String TAG = "WelcomeMainActivity";

    // Decrypted identity number written by every bridge method and by `exGo_archives`; `getQRIndo`
    // compares the scanned card against it, so `go_qr` must set it before the scan result arrives.
    String id;
    String namename;
    private String whatistype = "";//人脸识别是在什么context使用
    String datenownow;
    private BottomSheetDialog bottomSheetDialog;
    //防劫持
    boolean needAlarm = false;

    // Unique cache-file path for a face photo, built once in onCreate from the disk cache
    // directory and the current time in milliseconds, so two launches never share a name.
    String filepathface;

    // Created while the activity is constructed on the main thread, so its messages are handled
    // there; worker threads send `what` codes to show or hide `pd` and `pdtwo` without touching
    // views off the UI thread.
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 55 is sent by `uploadfaceOShen` just before its request; the `isShowing`
                // check keeps a second 55 from re-showing an open dialog.
                case 55:
                    // 显示加载框
                    if (!pd.isShowing()) {
                        pd.show();
                    }
                    break;
                // Closes only the second progress dialog; `pd` is left as it is.
                case 33:
                    if (pdtwo.isShowing()) {
                        pdtwo.dismiss();
                    }
                    break;
                case 44:
                    // 关闭加载框
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                // Code 2 shows a dialog that cannot be dismissed by touching outside, and its
                // button ends the activity; `pd` is also closed so it does not stay on screen
                // behind the dialog.
                case 2:
                    // 认证失败
                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).setMessage("认证失败,请重新认证").setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                    // Applied after `show()`, on the dialog instance that `show()` returned.
                    dialog.setCanceledOnTouchOutside(false);
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
            }
        }
    };

    // Order matters: the start URL is picked before `setMainwebview` loads it, the views are bound
    // before the WebView is configured, and the privacy notice and version check run last.
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A deep link such as `...?data=x` makes the start page the server root instead of
        // `/app/wbdtIndex`; a link with no `data` parameter keeps the default.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String faceCheckFlag = uri.getQueryParameter("data");
            if (faceCheckFlag != null) {
                url = Constant.faceserver;
                current_url = url;
            }
        }

        // The URL override above is done before `super.onCreate` and reads only the Intent, so it
        // needs no view to exist yet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        progressBar = findViewById(R.id.progress_bar);
        // Private preferences file shared by the cookie, the archive fields and `getCookie`.
        sp = MainActivity.this.getSharedPreferences("gcc", Context.MODE_PRIVATE);


        packageManager = getPackageManager();
        setMainwebview();

        // Example: a cache dir `/c` at time 1700 gives `/c/offline_1700_takephotoface.jpg`.
        filepathface = Util.getDiskCacheDir(this)
                + "/offline_"
                + System.currentTimeMillis()
                + "_takephotoface"+".jpg";

        // Both dialogs are created here, so `mHandler` messages 55, 44, 33 and 2 must not arrive
        // before onCreate reaches this line.
        pd = new ProgressDialog(this);
        pdtwo = new ProgressDialog(this);
        edit = sp.edit();

        dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        alertDialog = new android.app.AlertDialog.Builder(this);


        // The notice appears only while the stored flag is empty; agreeing writes "1", so later
        // launches skip it.
        String policyFlag = PreferencesUtils.getString(MainActivity.this, "PolicyPopFlag", "");
        if(policyFlag.isEmpty()){
            showPollicyDialog();
        }
        // Runs after the WebView has started loading; the check itself happens on a worker thread.
        initCheckVer();


    }

    //弹框隐私政策
    private void showPollicyDialog(){
        // The clickable span below uses fixed character offsets into this string, so any change to
        // the wording must move those offsets with it.
        String content = new String("\t\t"+"\t\t"+"感谢您使用"
                + "\"重庆人才\"" + "APP,为了" + "保证对您的个人隐私信息合法、合理、适度的收集、使用，"
                + "并在安全、可控的情况下进行传输、存储，我们依据《中华人民共和国网络安全法》、"
                + "《信息安全技术个人信息安全规范》( GB/T 35273-2017)以及其他相关法律法规和技术规范，"
                + "制定了" + "\"重庆人才\"" + "APP《隐私政策》。"
                + "您在使用" + "\"重庆人才\"" + "APP时，我们将按照本政策处理和保护您的个人信息。");
        //设置规则文本样式
        SpannableStringBuilder systemData = new SpannableStringBuilder(content);
        // This paint is handed to `updateDrawState` once below, which sets its colour to
        // `bar_color` with underline.
        TextPaint mPaint = new TextPaint();
        mPaint.setColor(getResources().getColor(R.color.blue_buttton_small));
        mPaint.setUnderlineText(true);

        // Gives the whole text one colour; the clickable span set later overrides it for the link
        // range.
        systemData.setSpan(new ForegroundColorSpan(getResources().getColor(cn.cloudwalk.libproject.R.color.bartitleBlack)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, ConcealActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bar_color));
                ds.setUnderlineText(true);
            }
        };

        clickableSpan.updateDrawState(mPaint);
        // Characters 147 up to, but not including, 153 form the link that opens `ConcealActivity`;
        // a content string shorter than 153 characters would make `setSpan` throw.
        systemData.setSpan(clickableSpan, 147, 153, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The agree listener is passed first and the refuse listener second; `MyshowPolicyDialog`
        // puts them in the negative and positive button slots respectively.
        MyshowPolicyDialog(MainActivity.this, "温馨提示", systemData,
                // 同意按钮点击事件
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Storing "1" is what stops `onCreate` from showing the notice on the next
                        // launch.
                        PreferencesUtils.putString(MainActivity.this,"PolicyPopFlag","1");
                    }
                },
                // 拒绝按钮点击事件
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Refusing ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });

    }

    /**
     * 提示用户信息保护政策Dialog
     *
     * @param context                   上下文对象
     * @param title                     提示标题
     * @param message                   提示内容
     * @param positiveButtonOnClickLIs  同意按钮点击事件
     * @param positiveButtonOnClickLis2 拒绝按钮点击事件
     */
    private void MyshowPolicyDialog(Activity context, String title, SpannableStringBuilder message,
                                    DialogInterface.OnClickListener positiveButtonOnClickLIs, DialogInterface.OnClickListener positiveButtonOnClickLis2) {

        // The "我同意" (agree) label and its listener go in the negative slot and the "我拒绝" (refuse)
        // label and its listener in the positive slot, so each listener stays with its own label.
        CustomerDialog.Builder builder = new CustomerDialog.Builder(context);
        builder.setTitle(title).setNegativeButton("我同意", positiveButtonOnClickLIs);
        builder.setContentBody(message);
        builder.setPositiveButton("我拒绝",
                positiveButtonOnClickLis2);

        builder.setPositiveTextColor(cn.cloudwalk.libproject.R.color.step_bg);
        builder.setNegativeTextColor(R.color.blue_buttton_small);

        CustomerDialog dialog = builder.create();
        // Touching outside and the back key are both disabled, so only one of the two buttons can
        // close the notice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }


    // 配置主页面的 WebView
    private void setMainwebview() {

        // Images start blocked and are unblocked again further down, after the rest of the
        // settings are applied.
        WebSettings webSettings = mainwebview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(true);

        //获取之前的UA信息（主要用于客户端和前端进行标识）
        String ua = webSettings.getUserAgentString();

        // The version name is appended to the user agent so pages can tell which app build is
        // calling them.
        try {
            //获取当前版本描述
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing package entry leaves `versionName` null, and this makes it empty. Example: a
        // user agent `UA` with version `2.3` becomes `UA;
        // android_app/1.0.0;android_cqhrapp_version/2.3;`, or ends in `android_cqhrapp_version/;`
        // when the name is empty.
        if(versionName==null){
            versionName = "";
        }

        //设置客户端标识
        webSettings.setUserAgentString(ua + "; android_app/1.0.0;android_cqhrapp_version/" + versionName + ";");


        // Kept in the `webViewClient` field as well as installed on the WebView; the progress bar
        // is shown on page start and hidden on finish, while `onProgressChanged` fills it in
        // between.
        webViewClient = new WebViewClient() {
            //页面开始加载时显示进度条
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            //连接即将加载，扫码认证链接转到OCR认证，并保存cookie
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Scan-check links never load in the page: their query values go to the OCR screen
                // with postType "1", and the cookie for that URL is saved before the link is
                // consumed by returning true.
                if (url.contains("/qRCodeCheck")) {
                    Uri uri = Uri.parse(url);
                    String name = uri.getQueryParameter("name");
                    String idcard = uri.getQueryParameter("idcard");
                    String sid = uri.getQueryParameter("sid");
                    String keyid = uri.getQueryParameter("keyid");
                    // Only `name` and `idcard` go through `CodeToString`; `sid` and `keyid` are
                    // forwarded as they appear in the link.
                    String realname = Base64UtilApp.CodeToString(name);
                    String realidcard = Base64UtilApp.CodeToString(idcard);
                    Intent intent = new Intent(MainActivity.this, OcrIdActivity.class);
                    intent.putExtra("name", realname);
                    intent.putExtra("id", realidcard);
                    intent.putExtra("sid", sid);
                    intent.putExtra("keyid", keyid);
                    intent.putExtra("postType", "1");
                    startActivity(intent);
                    // Saved to preferences so `synCookies` can restore the session after a pause,
                    // a resume or a restart.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    sp.edit().putString("cookie", cookie).apply();
                    return true;
                }
                // 大厅以外的页面交给浏览器，不在此WebView中打开，它们不能调用gcc接口
                if (!Uri.parse(Constant.faceserver).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host navigations save the cookie and then return false, so the WebView
                // loads them itself.
                String cookie = CookieManager.getInstance().getCookie(url);
                sp.edit().putString("cookie", cookie).apply();
                return false;
            }

            //页面加载结束后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            //页面报错时不做处理
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        };

        // JavaScript is enabled before the `gcc` interface is added and the first page is loaded,
        // since the hall pages call that interface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);  // 设置显示缩放按钮
        webSettings.setLightTouchEnabled(true);//设置支持触摸
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);     // 隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        mainwebview.setWebViewClient(webViewClient);
        mainwebview.setHapticFeedbackEnabled(false);
        // Downloads are not saved by the app; each download URL is handed to whatever activity
        // handles VIEW for it, so a device with none throws `ActivityNotFoundException` here.
        mainwebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                Log.i("tag", "contentLength=" + contentLength);

                // The size, type and disposition logged above are only logged; the Intent carries
                // just the URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // `onJsAlert` defers to the default, so page alerts behave as a plain WebChromeClient
        // would show them.
        mainwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // The saved cookie is applied before the first `loadUrl`, so the start page request
        // already carries the session.
        synCookies(MainActivity.this, sp.getString("cookie", ""));
        //参数为对外暴露调用的方法的接口对象，第二个参数注册这个接口的名字
        mainwebview.addJavascriptInterface(new JavaScriptObject(mContext), "gcc");

        // Registered under the name `gcc` just above, so pages call these methods as
        // `gcc.go_qr(...)` and so on.
        mainwebview.loadUrl(url);

    }

    // 同步一下cookie
    public void synCookies(Context context, String cookie) {
        // `createInstance` must run before `CookieSyncManager.getInstance`, which throws
        // otherwise; the cookie is always set for the server root URL, whatever page is open.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(Constant.faceserver, cookie);
        CookieSyncManager.getInstance().sync();
    }


    // Bridge object exposed to pages; only methods marked `@JavascriptInterface` are callable from
    // JavaScript on API 17 and later, and those calls arrive on a WebView background thread, not
    // the UI thread.
    @SuppressLint({"SetJavaScriptEnabled"})
    class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        public void fun1FromAndroid(String s) {
            Toast.makeText(mContxt, s, Toast.LENGTH_LONG).show();
        }

        public void fun2(String p) {
            Toast.makeText(mContxt, "fun2:" + p, Toast.LENGTH_SHORT).show();

        }

        // Entry for an identity check from the page: `id` and `namename` get the decrypted values,
        // and `whatistype` becomes "3" so onResume will not reload the page on return. The OCR
        // screen gets postType "3" and request code 33, and its result loads the check-result
        // page.
        @JavascriptInterface
        public void go_check(String id_number, String name, String idcard,
                             String sid, String keyid, String extra,
                             String needuploadflag) {

            // On a decrypt failure the exception is only printed, and `id` and `namename` keep
            // whatever they held before.
            try {
                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                id = new String(RSATools.decryptDataByPrivate(idcard, privateKey));

                namename = new String(RSATools.decryptDataByPrivate(name, privateKey));

                Log.e("233232", "22332");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // A null flag does nothing beyond the decryption; "0" only marks `whatistype`, so no
            // screen opens.
            if (needuploadflag != null) {
                if (needuploadflag != null && needuploadflag.equals("0")) {
                    //不需要上传照片
                    whatistype = "3";

                } else {
                    // `name` and `idcard` are passed to the OCR screen in the form the page sent
                    // them, not the decrypted copies.
                    whatistype = "3";
                    Intent intent = new Intent(MainActivity.this, OcrIdActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("id", idcard);
                    intent.putExtra("sid", sid);
                    intent.putExtra("keyid", "unknown");
                    intent.putExtra("postType", "3");
                    intent.putExtra("isneedupload", needuploadflag);
                    startActivityForResult(intent, 33);
                }
            }
        }


        // When `faceFromType` is "1", `FacecheckOKActivity` gets the decrypted name and id with
        // postType "0"; any other non-null value opens the OCR screen with the values still
        // encrypted. A null type opens nothing.
        @JavascriptInterface
        public void gofacecheck(String faceFromType, String idNumber, String nameEncrypted, String idCardEncryted,
                                String keyid, String datenow,
                                String needuploadflag) {


            try {
                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                id = new String(RSATools.decryptDataByPrivate(idCardEncryted, privateKey));

                namename = new String(RSATools.decryptDataByPrivate(nameEncrypted, privateKey));

                Log.e("233232", "22332");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Both branches set `isresultfrom` to 2 and pass `needuploadflag` and `datenow` along
            // as given.
            if (faceFromType != null) {

                isresultfrom = 2;
                if (faceFromType.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, FacecheckOKActivity.class);
                    intent.putExtra("name", namename);
                    intent.putExtra("id", id);
                    intent.putExtra("postType", "0");
                    intent.putExtra("isneedupload", needuploadflag);
                    intent.putExtra("datenow", datenow);
                    startActivity(intent);
                } else {
                    //没过认证
                    Intent intent = new Intent(MainActivity.this, OcrIdActivity.class);
                    intent.putExtra("name", nameEncrypted);
                    intent.putExtra("id", idCardEncryted);
                    intent.putExtra("postType", "0");
                    intent.putExtra("isneedupload", needuploadflag);
                    intent.putExtra("datenow", datenow);
                    startActivity(intent);
                }
            }
        }

        //调扫一扫  应该得到key
        @JavascriptInterface
        public void go_qr(String id_number, String name) {
            //去扫一扫
            try {
                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                id = new String(RSATools.decryptDataByPrivate(id_number, privateKey));

                namename = new String(RSATools.decryptDataByPrivate(name, privateKey));

                Log.e("233232", "22332");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // `go_qr` stores the decrypted id before the scanner opens; request code 22 sends the
            // scan result to `getQRIndo`, which checks the card in the scanned link against that
            // stored id.
            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 22);
        }

        // Forwards all twelve page values in order to `exGo_archives`, where the second argument
        // is used as the encrypted name and the fifth as the birth value.
        @JavascriptInterface
        public void go_archives(String id_number, String name, String phone, String sex, String birth,
                                String archives_type, String organid, String zza010, String aa10,
                                String optiontype, String isNeedUpload, String isNeedUpLoadRegister) {
            exGo_archives(id_number, name, phone, sex, birth, archives_type, organid, zza010, aa10,
                    optiontype, isNeedUpload, isNeedUpLoadRegister);
        }

        // Login check from the page: flag "0" means the user logs in directly and nothing opens;
        // any other non-null value opens OCR with postType "4" and request code 33, and a
        // successful result loads the server root.
        @JavascriptInterface
        public void go_loginIdentify(String myidcard, String nameEncrypted, String needuploadflag) {
            try {
                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);

                id = new String(RSATools.decryptDataByPrivate(myidcard, privateKey));

                namename = new String(RSATools.decryptDataByPrivate(nameEncrypted, privateKey));

                Log.e("233232", "22332");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // A null flag skips both branches, so only the decryption above takes effect.
            if (needuploadflag != null) {
                if (needuploadflag != null && needuploadflag.equals("0")) {
                    //不需要上传照片
                    //表示直接登录
                } else {
                    Intent intent = new Intent(MainActivity.this, OcrIdActivity.class);
                    intent.putExtra("name", nameEncrypted);
                    intent.putExtra("id", myidcard);
                    intent.putExtra("sid", "");
                    intent.putExtra("keyid", "unknown");
                    intent.putExtra("postType", "4");
                    intent.putExtra("isneedupload", needuploadflag);
                    startActivityForResult(intent, 33);
                }
            }


        }

        // Runs the reload through `post` because bridge calls arrive off the UI thread and WebView
        // methods must run on the thread that owns the view.
        @JavascriptInterface
        public void reload()
        {
            mainwebview.post(new Runnable() {
                @Override
                public void run() {
                    mainwebview.reload();
                }
            });

        }

    }

    // `getString` returns "" when no cookie is stored, so callers always get a non-null string to
    // send.
    protected String getCookie() {
        String cookie = sp.getString("cookie", "");
        if (cookie != null) {
            return cookie;
        } else {
            return "";
        }
    }


    // Clears the previous archive state, decrypts identity, name and phone, stores them with the
    // other page values in preferences, then takes one of two routes: archive registration when
    // `isNeedUpLoadRegister` is "1", otherwise an optional OCR photo step.
    private void exGo_archives(String id_number, String aaz307, String phone, String sex, String aad004,
                               String type, String organid, String zza010, String aa10, String optiontype,
                               String isNeedUpload, String isNeedUpLoadRegister) {


        //进行解密

        clean();


        // These start empty, so a decrypt failure stores empty strings for idcard, name and phone,
        // not stale values.
        String realidcard = "";
        String realname = "";
        String realphone = "";
        try {
            RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
            id = new String(RSATools.decryptDataByPrivate(id_number, privateKey));

            namename = new String(RSATools.decryptDataByPrivate(aaz307, privateKey));

            realidcard = new String(RSATools.decryptDataByPrivate(id_number, privateKey));

            realname = new String(RSATools.decryptDataByPrivate(aaz307, privateKey));

            realphone = new String(RSATools.decryptDataByPrivate(phone, privateKey));

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Saved on the application object; `clean()` has just reset it to null.
        MyApplication.setArchives_optiontype(optiontype);

        // Each key is written by its own editor and `apply()`, so the writes are queued
        // asynchronously one by one.
        sp.edit().putString("idcard", realidcard).apply();
        sp.edit().putString("name", realname).apply();
        sp.edit().putString("phone", realphone).apply();
        sp.edit().putString("sex", sex).apply();
        // Only the exact value "0" shows 女; "1", any other value and null all show 男.
        String showsex = "男";
        if (sex != null) {
            if (sex.equals("0"))
                showsex = "女";
        }
        sp.edit().putString(Constant.sex_show, showsex).apply();
        sp.edit().putString("birth", aad004).apply();
        sp.edit().putString("archives_type", type).apply();
        sp.edit().putString(Constant.organid, organid).apply();
        sp.edit().putString(Constant.aa10, aa10).apply();
        // Reads `obj.vo.zza012` and `obj.vo.zza013`; `getString` throws when a key is missing, so
        // if either is absent neither urgent value is stored, and the exception is only printed.
        if (zza010 != null) {
            try {
                JSONObject persondetail = new JSONObject(zza010);// 后台的key名是obj
                JSONObject person = persondetail.optJSONObject("obj");
                if (person != null) {

                    JSONObject personVO = person.optJSONObject("vo");

                    if (personVO != null) {
                        String urgentContact = personVO.getString("zza012");
                        String urgentPhone = personVO.getString("zza013");
                        sp.edit().putString(Constant.urgentContact, urgentContact).apply();
                        sp.edit().putString(Constant.urgentPhone, urgentPhone).apply();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Registration route. The target screen is picked by `type`, then either opened at once
        // with a card type or after the user picks one in a bottom sheet. It always returns, so
        // the upload route below never runs in this case.
        if (isNeedUpLoadRegister != null && isNeedUpLoadRegister.equals("1")) {
            //跳转到提档登记

            Intent intent = null;
            // Type "2" goes to organisation selection for archive transfer in; every other type,
            // including null, goes to unit selection.
            if (type != null && type.equals("2")) { //外部调档
                intent = new Intent(this, ArchiveInSelectOrganActivity.class);
            } else {//激活
                intent = new Intent(this, ArchivesUnitselectActivity.class);
            }

            //提交档案获取到的数据
            if (zza010 != null) {
                // The `obj` member of `zza010` is saved for the next screens: under the
                // out-and-transfer key when type is "33", otherwise under the archive-in key.
                try {
                    JSONObject obj = new JSONObject(zza010);// 后台的key名是obj

                    JSONObject objJson = obj.optJSONObject("obj");
                    if (objJson != null) {
                        if (type != null && type.equals("33"))
                            sp.edit().putString(Constant.archives_outandtran_data, objJson.toString()).apply();
                        else
                            sp.edit().putString(Constant.archives_in_data, objJson.toString()).apply();
                        // For option type "2" no choice is offered: `vo.aad901` equal to "1" gives
                        // cardType "id" and anything else "si". Example: aad901 = "2" opens the
                        // screen with cardType "si".
                        if ("2".equals(optiontype)) {
                            JSONObject objvo = objJson.getJSONObject("vo");
                            String aad901value = objvo.getString("aad901");
                            if (aad901value.equals("1")) {
                                intent.putExtra("cardType", "id");
                            } else {
                                intent.putExtra("cardType", "si");
                            }
                            startActivity(intent);
                            return;
                        }

                    }

                } catch (JSONException e) {
                    // Any JSON error in this block, including a missing `vo` or `aad901`, falls
                    // back to cardType "id" and opens the screen at once.
                    e.printStackTrace();
                    intent.putExtra("cardType", "id");
                    startActivity(intent);
                    return;
                }

            }

            // A new sheet is built only when none is showing, so repeated calls while it is open
            // do not stack sheets. Each of the two buttons sets the card type, starts the screen
            // and closes the sheet.
            if (bottomSheetDialog == null || !bottomSheetDialog.isShowing()) {
                bottomSheetDialog = new BottomSheetDialog(this);
                View finalView = LayoutInflater.from(this).inflate(R.layout.dialog_id_or_si, null);
                Intent finalIntent = intent;
                finalView.findViewById(R.id.btn_id).setOnClickListener(v -> {
                    finalIntent.putExtra("cardType", "id");
                    startActivity(finalIntent);
                    bottomSheetDialog.dismiss();
                });
                finalView.findViewById(R.id.btn_si).setOnClickListener(v -> {
                    finalIntent.putExtra("cardType", "si");
                    startActivity(finalIntent);
                    bottomSheetDialog.dismiss();
                });
                finalView.findViewById(R.id.btn_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
                bottomSheetDialog.setContentView(finalView);
                // Clears the default background of the sheet container so the inflated layout's
                // own background shows; this lookup works only after `setContentView`.
                bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(R.color.transparent));
                bottomSheetDialog.show();
            }
            // Stops here so the photo-upload route below is not also taken.
            return;


        }

        // Upload route. It runs only when the page sent an `isNeedUpload` value, and it saves the
        // same `obj` data as the registration route.
        if (isNeedUpload != null) { //表示根据是否上传照片字段判断是否需要合照

            //照片的流程类型
            String postTypeVar = "";

            // The post type tells the later face-check callback where to go: "5" opens
            // organisation selection for transfer in, and "6" opens unit selection.
            if (type != null && type.equals("2")) { //外部调档
                postTypeVar = "5";
            } else {//激活
                postTypeVar = "6";
            }
            //提交档案获取到的数据
            if (zza010 != null) {
                try {
                    JSONObject obj = new JSONObject(zza010);// 后台的key名是obj

                    JSONObject objJson = obj.optJSONObject("obj");
                    if (objJson != null) {
                        if (type != null && type.equals("33"))
                            sp.edit().putString(Constant.archives_outandtran_data, objJson.toString()).apply();
                        else
                            sp.edit().putString(Constant.archives_in_data, objJson.toString()).apply();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Start as the encrypted values, so a failed decryption below still passes the
            // encrypted forms to the OCR screen.
            String id_numberparam = id_number;
            String nameparam = aaz307;
            if (isNeedUpload != null) {
                // "0" means no photo is needed and nothing opens. Any other value starts OCR with
                // request code 33, and `onActivityResult` only acts on postTypes "3" and "4", so
                // results for "5" and "6" are not handled there.
                if (!isNeedUpload.equals("0")) {
                    Intent intent = new Intent(this, OcrIdActivity.class);
                    try {
                        RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                        id_numberparam = new String(RSATools.decryptDataByPrivate(id_number, privateKey));
                        nameparam = new String(RSATools.decryptDataByPrivate(aaz307, privateKey));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    intent.putExtra("name", nameparam);
                    intent.putExtra("id", id_numberparam);
                    intent.putExtra("sid", "");
                    intent.putExtra("keyid", "unknown");
                    intent.putExtra("postType", postTypeVar);
                    intent.putExtra("isneedupload", isNeedUpload);
                    startActivityForResult(intent, 33);
                }
            }
        }

    }

    // Resets every archive preference key and the application-held archive objects, so data from
    // an earlier archive flow cannot leak into the next one.
    public void clean() {

        // On SharedPreferences, putting a null string is the same as removing the key, so later
        // reads get their default.
        sp.edit().putString("idcard", null).apply();
        sp.edit().putString("name", null).apply();
        sp.edit().putString("phone", null).apply();
        sp.edit().putString("sex", null).apply();
        sp.edit().putString(Constant.sex_show, null).apply();
        sp.edit().putString("birth", null).apply();
        sp.edit().putString("archives_type", null).apply();
        sp.edit().putString(Constant.organid, null).apply();
        sp.edit().putString(Constant.aa10, null).apply();
        sp.edit().putString(Constant.archives_outandtran_data, null).apply();
        sp.edit().putString(Constant.archives_in_data, null).apply();
        // Fresh empty objects replace the application-held ones, so readers get an empty object or
        // empty list rather than the previous flow's data.
        MyApplication.setArchivesOutTranBean(new ArchivesOutTranBean());
        MyApplication.setZa01Vo(new Za01Vo());
        MyApplication.setUploadFileVoList(new ArrayList<>());
        MyApplication.setArchives_optiontype(null);

    }


    // Re-applies the saved cookie, then reloads `current_url` unless `whatistype` is "3" to "6".
    // The empty start value therefore reloads, which brings the page up to date after screens that
    // do not return a result.
    @Override
    public void onResume() {
        // 设置一下cookie 防止cookie丢失
        synCookies(MainActivity.this, sp.getString("cookie", ""));

        if(whatistype!=null){
            if(whatistype.equals("3")||whatistype.equals("4")||whatistype.equals("5")||whatistype.equals("6")){
                //不需要刷新界面
            }
            else{
                mainwebview.loadUrl(current_url);
            }
        }
        super.onResume();
    }

    // Once the activity leaves the screen, a worker thread checks whether the app was covered by
    // something other than the home screen or screen-off, and warns the user if so.
    @Override
    protected void onStop() {
        super.onStop();
        // The checks run off the main thread; a Toast then needs a Looper on this thread, which is
        // why one is prepared only in the warning branch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isForeground = AntiHijackingUtil.checkActivity(getApplicationContext());
                boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                boolean isScreenOn = AntiHijackingUtil.isReflectScreen(getApplicationContext());

                // The warning is shown only when all three checks are false; a true from any of
                // them skips it, and the thread ends at once.
                if(!isForeground && !isHome && !isScreenOn){
                    //防劫持提示
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(),R.string.activity_safe_warning, Toast.LENGTH_LONG).show();
                    // Quits this thread's loop after 3500 ms, long enough for a long Toast, so
                    // `Looper.loop()` returns and the thread ends.
                    new Handler().postDelayed(() -> Looper.myLooper().quitSafely(), 3500);// 提示显示完后结束本线程
                    Looper.loop();
                }

            }
        }).start();

    }

    // Saves the current page so onResume can reopen it, and starts the alarm service only while
    // `needAlarm` is true.
    @Override
    public void onPause() {
        // 设置一下cookie 防止cookie丢失
        synCookies(MainActivity.this, sp.getString("cookie", ""));
        // `getUrl()` can be null before any page has loaded, and onResume would then pass that to
        // `loadUrl`.
        current_url = mainwebview.getUrl();
        if(needAlarm){
            //提示用户
            Toast.makeText(getApplicationContext(),"您的登陆界面被覆盖，请确认登陆环境是否安全",Toast.LENGTH_SHORT).show();
            //启动报警
            startService(new Intent(MainActivity.this, AlarmService.class));
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private SharedPreferences.Editor edit;
    private DownloadManager dManager;

    // Results for request code 33 come from the OCR screens and those for 22 from the QR scanner;
    // other request codes and results that are not OK are ignored.
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads `postType`, `requestCodeMsg`, `sid` and `requestCode` from the returned
            // extras; `getExtras()` must be non-null when the result is OK.
            case 33:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bb = data.getExtras();
                    String whichdo = bb.getString("postType");
                    String requestCodeMsg = bb.getString("requestCodeMsg");
                    String sid = bb.getString("sid");
                    String checkRequestCode = bb.getString("requestCode");

                    // For postType "3" the values are joined into the query unencoded. Example:
                    // message `ok`, code `1`, sid `s9` load
                    // `<server>/usercheck/checkResult?requestCodeMsg=ok&requestCode=1&sid=s9`.
                    if (whichdo != null && whichdo.equals("3")) {
                        //h5 number
                        String urltemp = Constant.faceserver + "/usercheck/checkResult";
                        String urltemp1 = urltemp + "?requestCodeMsg=" + requestCodeMsg;
                        String urltemp2 = urltemp1 + "&requestCode=" + checkRequestCode;
                        String urltemp3 = urltemp2 + "&sid=" + sid;
                        mainwebview.loadUrl(urltemp3);
                    } else if (whichdo != null && whichdo.equals("4")) {
                        // h5 login
                        mainwebview.loadUrl(Constant.faceserver);
                    }
                }

                break;

            // A scan result whose text contains `/qRCodeCheck` sends its `keyid` to `getQRIndo`;
            // any other result, or a null one, shows a dialog saying the scanned code is not for
            // the service hall.
            case 22:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bb = data.getExtras();
                    String resultqrr = bb.getString("result");
                    if (resultqrr != null && resultqrr.contains("/qRCodeCheck")) {

                        Uri uri = Uri.parse(resultqrr);
                        String keyid = uri.getQueryParameter("keyid");
                        getQRIndo(keyid);

                    } else {
                        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).setMessage("非网办大厅业务")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
                break;
        }


    }


    // Goes back one history entry only when an entry exists before the current one; at index 0,
    // `getItemAtIndex(-1)` returns null and nothing happens.
    private void myLastUrl() {

        WebBackForwardList webBackForwardList = mainwebview.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            return;
        }
        WebHistoryItem previousItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
        if (previousItem != null) {
            String previousUrl = previousItem.getUrl();
            mainwebview.goBack();

        }


    }

    // Installs a key listener that consumes every back key while the WebView has history and steps
    // back only on the key-down half, so one press goes back one page.
    private void myOnclick() {
        mainwebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && mainwebview.canGoBack()/* 是否可以后退 */) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        myLastUrl();
                    }

                    return true;// 已处理
                }
                return false;
            }
        });

    }


    // Sends a photo file with the identity and request values to `/upload/actionCheck` from a
    // worker thread, then routes the reply: postType "3" loads the check-result page, and a pass
    // opens either the home page or the success screen. A fail opens the failure screen with its
    // reason, and a call that did not succeed shows a dialog that ends this activity.
    private void uploadface(final File picfile, final String idcard, final String postType, final String sid, final String keyid) {

        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives the worker thread a message queue. Because `quitSafely` is called
                    // before `loop`, the loop delivers only messages already due and then returns,
                    // ending the thread.
                    Looper.prepare();
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("app_id", Constant.faceappid);
                        params.put("app_secret", Constant.faceappser);
                        params.put("idcard", idcard);
                        params.put("postType", postType);
                        params.put("sid", sid);
                        params.put("keyid", keyid);
                        params.put("appVersion", SystemUtils.getVerName(MainActivity.this));


                        // The photo goes in the multipart field `img`; the other values are plain
                        // form fields.
                        Map<String, File> files = new HashMap<String, File>();
                        files.put("img", picfile);

                        String strurl = Constant.faceserver + "/upload/actionCheck?";
                        // The stored session cookie travels with the request, so the server sees
                        // the same login as the WebView.
                        HttpAppManager.postAsyncappresult(new URL(strurl), params,
                                files, getCookie(), new HttpDataCallBack() {

                                    @Override
                                    public void requestCodeMsg(String desc) {
                                        mHandler.sendEmptyMessage(3);
                                        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage(desc)
                                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }

                                    @Override
                                    public void requestCode(String code) {
                                        // When the server returns the login code, the last page is
                                        // reloaded, so the hall can react to the expired session
                                        // itself.
                                        if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                                            mainwebview.loadUrl(current_url);
                                        }

                                    }

                                    @Override
                                    public void requestData(JSONObject jsonObjectall) {

                                        mHandler.sendEmptyMessage(3);
                                        // `optString` returns "" for absent keys, so a reply
                                        // missing `total` or `checkStatus` falls into the
                                        // not-equal branches below rather than failing.
                                        String total = jsonObjectall.optString("total");
                                        String interfaceCode = jsonObjectall.optString("interfaceCode");
                                        String interfacecodeDecription = jsonObjectall.optString("interfacecodeDecription");
                                        String codeDecription = jsonObjectall.optString("codeDecription");
                                        String checkStatus = jsonObjectall.optString("checkStatus");
                                        String checkDecription = jsonObjectall.optString("checkDecription");

                                        // For postType "3" the page shows the outcome, whatever
                                        // `total` is; every other type is routed natively below.
                                        if (postType != null && postType.equals("3")) {

                                            String urltemp = Constant.faceserver + "/usercheck/checkResult";
                                            String urltemp1 = urltemp + "?requestCodeMsg=" + checkDecription;
                                            String urltemp2 = urltemp1 + "&requestCode=" + checkStatus;
                                            String urltemp3 = urltemp2 + "&sid=" + sid;


                                            mainwebview.loadUrl(urltemp3);


                                        } else {


                                            // `total` of "0" marks a completed check; any other
                                            // value, including a missing one, shows the retry
                                            // dialog.
                                            if (total != null && total.equals("0")) {

                                                // Example: total "0" with checkStatus "1" and
                                                // postType "4" loads the server root, while postType
                                                // "1" opens `FacecheckOKActivity` with `namename`
                                                // and the id passed in.
                                                if (checkStatus != null && checkStatus.equals("1")) {

                                                    //表示通过
                                                    if (postType != null) {
                                                        if (postType.equals("4")) { //如果是login 则只跳转至首页
                                                            mainwebview.loadUrl(Constant.faceserver);
                                                        } else {
                                                            Intent intent = new Intent(MainActivity.this, FacecheckOKActivity.class);
                                                            intent.putExtra("name", namename);
                                                            intent.putExtra("id", idcard);
                                                            intent.putExtra("postType", postType);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    //不通过
                                                } else {
                                                    // The failure screen gets `checkDecription` as the
                                                    // reason text.
                                                    Intent intent = new Intent(MainActivity.this, FacecheckNotOKActivity.class);
                                                    intent.putExtra("name", namename);
                                                    intent.putExtra("id", idcard);
                                                    intent.putExtra("postType", postType);
                                                    intent.putExtra("facecheckReson", checkDecription);
                                                    startActivity(intent);
                                                }

                                            } else {
                                                //通讯失败

                                                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).setMessage("实人认证失败！请重试")
                                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        }).show();
                                                dialog.setCanceledOnTouchOutside(false);

                                            }
                                        }
                                    }
                                });
                                // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                                Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mHandler.sendEmptyMessage(3);
                    }
                    // Returns almost at once, since `quitSafely` has already been called above.
                    Looper.loop();
                }
            }).start();


        } catch (Exception e) {
        }
    }

    // An empty array gives null, and a null array throws `NullPointerException` when its length is
    // read; otherwise the bytes are decoded as a bitmap.
    public Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    // 上传人脸参数进行实人认证
    private void uploadfaceOShen(final String param, final String idcard, final String postType, final String sid, final String keyid) {
        // Sends face parameters to `/upload/actionCheckOShen` from a worker thread, with the id
        // re-encrypted under the public key. It shows the progress dialog through `mHandler` and
        // routes the reply like `uploadface`, adding the archive screens for postTypes "5" and
        // "6".
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        //判断idcard是否加密
                        String base64_idcard = "";
                        // An id longer than 18 characters is treated as ciphertext and decrypted
                        // first; 18 characters or fewer is taken as plain text. A failed
                        // decryption leaves the value empty.
                        int needdec = idcard.length();
                        if (needdec > 18) {
                            try {
                                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                                base64_idcard = new String(RSATools.decryptDataByPrivate(idcard, privateKey));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            base64_idcard = idcard;
                        }

                        //加密idcard
                        try {
                            // The plain id is always re-encrypted with the public key before
                            // sending; if that fails the exception is printed and the plain value
                            // is sent instead.
                            base64_idcard = RSATools.encryptWithRSA1(base64_idcard, RSATools.loadPublicKey(RSATools.publicKeyStr));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        params.put("app_id", Constant.faceappid);
                        params.put("app_secret", Constant.faceappser);
                        params.put("idcard", base64_idcard);
                        params.put("postType", postType);
                        params.put("sid", sid);
                        params.put("keyid", keyid);
                        params.put("appVersion", SystemUtils.getVerName(MainActivity.this));
                        params.put("param", param);

                        String strurl = Constant.faceserver + "/upload/actionCheckOShen";
                        URL requestUrl = new URL(strurl);
                        // The message is set before code 55 is posted, so the dialog already shows
                        // the text when `mHandler` opens it.
                        pd.setMessage("实人认证中...");
                        // Code 55 opens `pd` on the main thread; every reply path below, and the
                        // catch block, sends 44 to close it.
                        mHandler.sendEmptyMessage(55);
                        HttpAppManager.postAsync(requestUrl, params,
                                getCookie(), new HttpDataCallBack() {

                                    @Override
                                    public void requestCodeMsg(String desc) {
                                        mHandler.sendEmptyMessage(44);
                                        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage(desc)
                                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }

                                    @Override
                                    public void requestCode(String code) {
                                        // Only the login code closes the dialog here; other codes
                                        // leave the closing to the data or message callbacks.
                                        if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                                            mHandler.sendEmptyMessage(44);
                                            mainwebview.loadUrl(current_url);
                                        }

                                    }

                                    @Override
                                    public void requestData(JSONObject jsonObjectall) {

                                        String total = jsonObjectall.optString("total");
                                        String interfaceCode = jsonObjectall.optString("interfaceCode");
                                        String interfacecodeDecription = jsonObjectall.optString("interfacecodeDecription");
                                        String codeDecription = jsonObjectall.optString("codeDecription");
                                        String checkStatus = jsonObjectall.optString("checkStatus");
                                        String checkDecription = jsonObjectall.optString("checkDecription");

                                        mHandler.sendEmptyMessage(44);
                                        if (postType != null && postType.equals("3")) {

                                            String urltemp = Constant.faceserver + "/usercheck/checkResult";
                                            String urltemp1 = urltemp + "?requestCodeMsg=" + checkDecription;
                                            String urltemp2 = urltemp1 + "&requestCode=" + checkStatus;
                                            String urltemp3 = urltemp2 + "&sid=" + sid;


                                            mainwebview.loadUrl(urltemp3);


                                        } else {


                                            if (total != null && total.equals("0")) {

                                                if (checkStatus != null && checkStatus.equals("1")) {
                                                    if (postType != null) {

                                                        // Example: total "0" and checkStatus "1" with
                                                        // postType "5" open organisation selection, "6" open
                                                        // unit selection, "4" load the server root, and any
                                                        // other type opens the success screen.
                                                        if (postType.equals("4")) { //如果是login 则只跳转至首页
                                                            mainwebview.loadUrl(Constant.faceserver);
                                                            //表示通过 跳转到各自页面
                                                        } else if (postType.equals("5")) {
                                                            //转档
                                                            Intent intent = new Intent(MainActivity.this,
                                                                    ArchiveInSelectOrganActivity.class);
                                                            startActivity(intent);
                                                        } else if (postType.equals("6")) {
                                                            //激活
                                                            Intent intent = new Intent(MainActivity.this,
                                                                    ArchivesUnitselectActivity.class);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(MainActivity.this, FacecheckOKActivity.class);
                                                            intent.putExtra("name", namename);
                                                            intent.putExtra("id", idcard);
                                                            intent.putExtra("postType", postType);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    //不通过
                                                } else {
                                                    Intent intent = new Intent(MainActivity.this, FacecheckNotOKActivity.class);
                                                    intent.putExtra("name", namename);
                                                    intent.putExtra("id", idcard);
                                                    intent.putExtra("postType", postType);
                                                    intent.putExtra("facecheckReson", checkDecription);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                //通讯失败

                                                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).setMessage("实人认证失败！请重试")
                                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // The retry dialog's button ends this activity, not
                                                                // just the dialog.
                                                                finish();
                                                            }
                                                        }).show();
                                                dialog.setCanceledOnTouchOutside(false);

                                            }
                                        }
                                    }
                                });
                                // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                                Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Closes the progress dialog when building or sending the request threw.
                        mHandler.sendEmptyMessage(44);
                    }
                    // Returns once the messages already due have run, because `quitSafely` was
                    // called first.
                    Looper.loop();
                }
            }).start();


        } catch (Exception e) {
        }
    }

    //校验身份证号，需要上传照片时进入OCR认证
    public void check(final String realname, final String encodeid, final String sid, final String keyid, final String isneedupload) {
        // Asks the server whether a photo is needed for this id and opens OCR with postType "1"
        // unless the answer is exactly "0"; the `isneedupload` argument is not sent or read.
        final String urlstring = Constant.faceserver + "/app/nouser/getIdcardIsVaild";
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        // The server receives `encodeid` as given; only the OCR screen receives
                        // its `CodeToString` form.
                        params.put("idcard", encodeid);

                        HttpAppManager.postAsync(new URL(urlstring), params, getCookie(), new HttpDataCallBack() {
                            @Override
                            public void requestCodeMsg(String desc) {

                                final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage(desc)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }

                            @Override
                            public void requestCode(String code) {
                                if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                                    mainwebview.loadUrl(current_url);
                                }

                            }

                            @Override
                            public void requestData(JSONObject jsonObjectall) {
                                // `optString` gives "" for a missing `isneedUpload`, and "" is not
                                // "0", so a missing field still opens the OCR screen.
                                String ifneed = jsonObjectall.optString("isneedUpload");
                                String realidcard = Base64UtilApp.CodeToString(encodeid);
                                // "0" 表示不需要上传照片
                                if (ifneed == null || !ifneed.equals("0")) {
                                    Intent intent = new Intent(MainActivity.this, OcrIdActivity.class);
                                    intent.putExtra("name", realname);
                                    intent.putExtra("id", realidcard);
                                    intent.putExtra("sid", sid);
                                    intent.putExtra("keyid", keyid);
                                    intent.putExtra("postType", "1");
                                    intent.putExtra("isneedupload", ifneed);
                                    startActivity(intent);

                                }


                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ends the worker thread once its pending messages have run.
                    Looper.loop();
                }
            }).start();


        } catch (Exception e) {
        }
    }

    //根据key进行请求 获得参数
    public void getQRIndo(final String KEYID) {

        // Fetches the parameters stored for a scanned key, then lets the flow continue only when
        // the scanned card's decrypted id equals the `id` set earlier by `go_qr`.
        final String urlstring = Constant.faceserver + "/app/nouser/getQrParams";
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {

                        Map<String, String> params = new HashMap<String, String>();
                        // Each call sends the scanned key together with the app version name.
                        params.put("keyid", KEYID);
                        params.put("appVersion", SystemUtils.getVerName(MainActivity.this));
                        HttpAppManager.postAsync(new URL(urlstring), params, getCookie(), new HttpDataCallBack() {
                            @Override
                            public void requestCodeMsg(String desc) {

                                final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setMessage(desc)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }

                            @Override
                            public void requestCode(String code) {
                                if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                                    mainwebview.loadUrl(current_url);
                                }

                            }

                            @Override
                            public void requestData(JSONObject temp_qr) {
                                String sid = temp_qr.optString("sid");
                                String namema = temp_qr.optString("name");
                                String idcardma = temp_qr.optString("idcard");
                                String keyid = temp_qr.optString("keyid");
                                String truethidcardma;

                                // A decryption failure leaves the scanned id empty, so the match
                                // below fails and the mismatch dialog is shown whenever `id` holds
                                // a real value.
                                try {
                                    RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                                    truethidcardma = new String(RSATools.decryptDataByPrivate(idcardma, privateKey));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    truethidcardma = "";
                                }

                                // On a match the plain id is Base64-encoded and passed to `check`
                                // with the scanned name, `sid` and `keyid`; `check` then decides
                                // whether OCR is needed.
                                if (id != null && id.equals(truethidcardma)) {

                                    String encodeid = Base64Util.encode(truethidcardma.getBytes());
                                    check(namema, encodeid, sid, keyid, "1");
                                } else {
                                    // Shown when the scanned card belongs to someone other than
                                    // the logged-in user; the dialog closes only through its
                                    // button.
                                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).setMessage("请使用与登录帐号身份证号一致的身份证件进行实人认证!")
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Looper.loop();
                }
            }).start();


        } catch (Exception e) {
        }
    }


    ///////////////////版本//////////////////////////////////////////////////////
    private void obtainVersion() {
        // Runs on the version-check worker thread, because `execute()` blocks until the response
        // arrives and Android does not allow network calls on the main thread.
        try {
            versionName = VersionUtil.getVersionName(this);
            Map<String, String> params = new HashMap<String, String>();
            Log.i(TAG, "versionName" + versionName);
            // Posts `type=1` to the version endpoint; `serverVersion` and `location` are set only
            // when the reply's `requestCode` is 1.
            Response response = OkHttpUtils.post().url(Constant.URL_GET_VERISON)
                    .addParams("type", "1").build().execute();
            if (response != null) {
                String result = response.body().string();
                JSONObject jsonObjectAll = new JSONObject(result);
                // `optInt` yields 0 for a missing code, so the string is never null and parses
                // back to an int. Example: no code in the reply gives 0, and the version fields
                // stay unset.
                String codestr = jsonObjectAll.optInt("requestCode") + "";

                if (codestr != null) {
                    int code = Integer.parseInt(codestr);
                    // `get` throws for a missing `versionno` or `downloadurl`, and `job` null
                    // throws too; the outer catch only prints the exception, so the update check
                    // then does nothing.
                    if (code == 1) {
                        JSONObject job = jsonObjectAll.optJSONObject("obj");
                        serverVersion = (String) job.get("versionno");
                        location = (String) job.get("downloadurl");

                    }
                    Log.i(TAG, "serverVersion" + serverVersion);
                    Log.i(TAG, "code" + code);
                    Log.i(TAG, "location" + location);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Reads the installed version name, then runs `checkVersion` on a new thread so the network
    // call stays off the main thread.
    private void initCheckVer() {
        try {

            // 获取当前版本描述
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            // 建立线程
            Thread checkVersionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    checkVersion();
                }
            });
            // 启动线程
            checkVersionThread.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("OcrCameraActivity", "网络异常");
        }

    }

    // Any exception from `obtainVersion` is caught here, so the comparison below simply sees a
    // null server version.
    private void checkVersion() {

        try {
            obtainVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both versions must be known; a failed fetch leaves `serverVersion` null and no update is
        // offered.
        if (null != versionName && null != serverVersion) {
            // The comparison is plain string equality, so any difference offers the update, even a
            // lower server version. Example: local "2.1.0" and server "2.0.9" still start
            // `UpdateManager` with the download location.
            if (!TextUtils.equals(versionName, serverVersion)) {
                mUpdateManager = new UpdateManager(MainActivity.this, location);
                mUpdateManager
                        .checkUpdateInfo();
            }

        }

    }

    ///////////////////版本//////////////////////////////////////////////////////

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        // For id `DIALOG_DISS` (1), the first call gives `pd` the authentication message and
        // caches it in `dialog`, and later calls return that same instance; other ids go to the
        // default.
        if (id == DIALOG_DISS) {

            if (dialog == null) {
                pd.setMessage("实人认证中...");
                dialog = pd;
                return dialog;
            } else {
                return dialog;
            }
        } else {
            return super.onCreateDialog(id);
        }

    }

    // Cache used only by `onCreateDialog`, holding the `pd` instance.
    private Dialog dialog;

    // Back walks WebView history while any exists; only when there is none does back, or home,
    // clear `needAlarm` and fall through to the default key handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mainwebview.canGoBack()) {
            mainwebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        // Only the first key event counts (repeat count 0); auto-repeat events from a held key
        // leave `needAlarm` as it is.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (event.getRepeatCount() == 0) {
                needAlarm = false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // Assigned in `setMainwebview` to the client installed on `mainwebview`, and null before that.
    WebViewClient webViewClient;


}
