/*
 * Shows a masked name and ID number, then on a tap runs a chain of background requests that ends
 * in a face liveness check or an ID-card capture screen. check() posts the Base64-encoded ID to
 * the server, and the reply either opens OcrIdActivity with the same extras or calls startLive.
 * startLive's SDK callback packs the captured image and video into one string for uploadfaceOShen.
 * Each request runs on a new worker thread with its own Looper and sends the stored cookie string
 * from getCookie(). The upload callbacks remove the progress dialog and then show a success
 * dialog, a retry dialog or FacecheckNotOKActivity, while the Constant.whatlogin_msgcode reply
 * code from any request restarts MainActivity in a cleared task.
 */
package com.belvalin.gcc.gccappface.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.util.Base64Util;
import cn.cloudwalk.libproject.util.Util;

import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.util.SystemUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends TemplatedAppMActivity, whose onLeftClick and getCookie hooks are overridden here and
 * whose progress-dialog methods the upload requests call.
 */
public class FacecheckOKActivity extends TemplatedAppMActivity {
    @BindView(R.id.textViewname)
    TextView textViewname;
    @BindView(R.id.textViewsfzh)
    TextView textViewsfzh;
    @BindView(R.id.toaginlinearLayout)
    LinearLayout toaginlinearLayout;
    /**
     * Cache-directory path for a JPEG, set once in onCreate with the current time in milliseconds
     * in its name, so each created instance gets its own file name.
     */
    String filepathface;
    /**
     * name, id, postType and isneedupload are copied from the launching Intent in onCreate and
     * passed on in the extras of the next screen; any of them is null if that extra was absent.
     */
    String name;
    String id;
    String postType;
    String isneedupload;
    /**
     * The private preferences file "gcc", opened in onCreate; getCookie reads it, so it must be
     * set before any request starts.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faceokresult);
        ButterKnife.bind(this);
        setTitle("实名认证");
        sp = getSharedPreferences("gcc", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        postType = intent.getStringExtra("postType");
        isneedupload = intent.getStringExtra("isneedupload");
        // If name or id is null, or either has one character or none, masking is skipped and both
        // text views keep whatever the layout shows.
        if (name==null||id==null){}else {
            if (name.length()>1&&id.length()>1){
                // Only the first character is hidden. For example, a three-character name "ABC" is
                // shown as "*BC". name itself stays plain for the screens that follow.
                String str_showname = "*"+name.substring(1);
                // The ID keeps its first and last characters, and everything between them becomes
                // fifteen asterisks whatever its length: 123456789012345678 has a 16-character
                // middle and shows as 1***************8, which is 17 characters long.
                String str_idmiddle = id.substring(1,id.length()-1);
                String str_idmask = "***************";
                String str_id = id.replace(str_idmiddle,str_idmask);
                textViewname.setText(str_showname);
                textViewsfzh.setText(str_id);
            }
        }
        filepathface = Util.getDiskCacheDir(FacecheckOKActivity.this) + "/offline_" + System.currentTimeMillis() + "_takephotoface.jpg";
    }

    /**
     * ButterKnife's generated binding routes taps on toaginlinearLayout here, and each tap that
     * gets through starts its own request thread in check().
     */
    @OnClick(R.id.toaginlinearLayout)
    public void onClick() {
        check();

    }
    /**
     * Asks the server whether this ID needs an ID-card capture. The worker reads the id field when
     * it runs, so a null id fails inside the inner try, and the failure is only printed.
     */
    public void check() {
        String urlstring = Constant.faceserver+"/app/nouser/getIdcardIsVaild"; //直接获取有效身份证
        try {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    try {
                        try {
                            Map<String,String> map = new HashMap<String,String>();
                            // The ID is sent as Base64 of its bytes in the platform default
                            // charset, not as plain text.
                            map.put("idcard", Base64Util.encode(id.getBytes()));
                            URL url = new URL(urlstring);
                            // postAsync takes the form map and the cookie, and it reports back
                            // through one of the three callbacks below.
                            HttpAppManager.postAsync(url, map, getCookie(),new HttpDataCallBack() {
                                @Override
                                public void requestCode(String msgcode) {
                                    // Only the whatlogin_msgcode reply acts; any other code is
                                    // ignored. NEW_TASK with CLEAR_TASK drops this activity and
                                    // the rest of the back stack, so MainActivity starts alone.
                                    if(msgcode!=null && msgcode.equals(Constant.whatlogin_msgcode)){
                                        Intent intent = new Intent(FacecheckOKActivity.this,MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                                @Override
                                public void requestCodeMsg(String msg) {
                                    // Shows the server's message in a dialog whose one button only
                                    // closes it; the user stays on this screen and can tap again.
                                    AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                                @Override
                                public void requestData(JSONObject response) {
                                    // optString gives an empty string for a missing key, so only
                                    // an explicit "0" takes the liveness path; a missing value or
                                    // any other value opens OcrIdActivity.
                                    String isneedUpload = response.optString("isneedUpload");
                                    if (isneedUpload!=null && isneedUpload.equals("0")){//不需要验证身份证
                                        // The liveness upload gets post type "0" and null sid and
                                        // keyid, not this screen's postType field.
                                        startLive(id,"0",null,null);
                                    }else {
                                        Intent intent = new Intent(FacecheckOKActivity.this, OcrIdActivity.class);
                                        intent.putExtra("name",name);
                                        intent.putExtra("id",id);
                                        intent.putExtra("postType",postType);
                                        // The forwarded flag is this activity's own isneedupload
                                        // extra, not the isneedUpload value just read from the
                                        // response.
                                        intent.putExtra("isneedupload",isneedupload);
                                        startActivity(intent);
                                        // finish removes this screen, so Back from the OCR screen
                                        // does not return here.
                                        finish();
                                    }
                                }
                            });
                            // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                            Looper.myLooper().quitSafely();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {

        }

    }
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }
    @Override
    protected String getCookie() {
        // Returns the saved "cookie" preference, or an empty string when none is stored, so every
        // request gets a non-null cookie argument.
        String jsessionid = sp.getString("cookie", "");
        if (jsessionid != null) {
            return jsessionid;

        }
        return "";
    }

    /**
     * Configures the liveness SDK builder and opens LiveStartActivity. The result arrives later in
     * onFrontLivessFinished, which passes the same ID, post type, sid and keyid on to
     * uploadfaceOShen.
     */
    private void startLive(final String idnum,final String inPostType,final String inSid,final String inKeyid) {
        // Four action codes, in this order, are handed to setLives together with
        // Constant.liveCount and Constant.liveLevel.
        ArrayList<Integer> actionList = new ArrayList<>();
        actionList.add(1005);
        actionList.add(1000);
        actionList.add(1001);
        actionList.add(1004);

        Bulider bulider = new Bulider();
        bulider.setLicence(Bulider.licence)
                .setFrontLiveFace(new FrontLiveCallback() {
                    @Override
                    public void onFrontLivessFinished(byte[] imgbytes, String imgid, byte[] videobytes, String videoid, byte[] gestrue, boolean isTimeout) {
                        // An upload happens only when the image bytes, the video bytes and both
                        // ids are present and neither id is empty; otherwise the SDK gets
                        // setFaceLiveResult(this, 9, 9) and nothing is sent.
                        if (imgbytes != null && imgid != null && !TextUtils.isEmpty(imgid) && videobytes != null && videoid != null && !TextUtils.isEmpty(videoid)) {
                            // 活体人脸和一张图片id
                            String param = Base64Util.encode(imgbytes) + "," + imgid +"_"+ Base64Util.encode(videobytes)+"," + videoid ;
                            // For image bytes that encode to AAA with id i1, and video bytes that
                            // encode to BBB with id v1, param is AAA,i1_BBB,v1.
                            uploadfaceOShen(param,idnum,inPostType,inSid,inKeyid);
                        } else {
                            bulider.setFaceLiveResult(FacecheckOKActivity.this, 9, 9);
                        }
                    }
                })
                .isServerLive(true)
                .isResultPage(true)
                .setPublicFilePath(Bulider.publicFilePath)
                .setLives(actionList, Constant.liveCount, true, false, Constant.liveLevel)
                .setLiveTime(Constant.liveTime)
                .startActivity(FacecheckOKActivity.this, LiveStartActivity.class);
    }

    /**
     * @说明 实名认证接口
     */
    private void uploadface(final File filepath,final String inIdNum,final String inPostType,final String inSid,final String inKeyid) {
        // Sends the face image as a multipart file part named img, with the app credentials, ID,
        // post type, sid, keyid and app version as form fields.
        try {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("app_id", Constant.faceappid);
                        map.put("app_secret", Constant.faceappser);
                        map.put("idcard", inIdNum);
                        map.put("postType", inPostType);
                        map.put("sid", inSid);
                        map.put("keyid", inKeyid);
                        map.put("appVersion", SystemUtils.getVerName(FacecheckOKActivity.this));
                        Map<String, File> fileparam = new HashMap<String, File>();
                        fileparam.put("img", filepath);
                        String urlstring = Constant.faceserver+"/upload/actionCheck";
                        URL url = new URL(urlstring);
                        // The progress message is set before the request. The response callbacks
                        // remove it, or the catch below if the request was not sent.
                        setProgressMessage("实人认证中...");
                        // postAsyncappresult is the multipart call, which also takes the file map.
                        HttpAppManager.postAsyncappresult(url, map, fileparam,getCookie(),new HttpDataCallBack() {
                            @Override
                            public void requestCode(String msgcode) {
                                // Same redirect rule as in check; this path leaves the progress
                                // dialog in place.
                                if(msgcode!=null && msgcode.equals(Constant.whatlogin_msgcode)){
                                    Intent intent = new Intent(FacecheckOKActivity.this,MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void requestCodeMsg(String msg) {
                                removeProgressDialog();
                                removeProgressDialog();
                                AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                        .setMessage(msg)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                            @Override
                            public void requestData(JSONObject response) {

                                // total and checkStatus choose the outcome, and checkDecription
                                // becomes the reason passed to the failure screen.
                                String confidence = response.optString("total");
                                String interfaceCode = response.optString("interfaceCode");
                                String interfacecodedecription = response.optString("interfacecodeDecription");
                                String codedecription = response.optString("codeDecription");
                                String checkstatus = response.optString("checkStatus");
                                String checkDecription = response.optString("checkDecription");
                                // Each description is rebuilt as UTF-8 from its ISO-8859-1 bytes,
                                // which restores text whose UTF-8 bytes were read one byte per
                                // character: the two characters Ã© become é.
                                if (interfacecodedecription != null) {
                                    try {
                                            interfacecodedecription = new String(
                                                    interfacecodedecription
                                                            .getBytes("ISO-8859-1"), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (codedecription != null) {
                                    try {
                                            codedecription = new String(
                                                    codedecription
                                                            .getBytes("ISO-8859-1"), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (checkDecription != null) {
                                    try {
                                            checkDecription = new String(
                                                    checkDecription
                                                            .getBytes("ISO-8859-1"), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The progress dialog goes away before any outcome dialog or new
                                // screen appears.
                                removeProgressDialog();
                                // total "0" with checkStatus "1" is a pass. total "0" with any
                                // other status opens FacecheckNotOKActivity. Any other total,
                                // including a missing one read as "", shows the retry dialog.
                                if (confidence != null && confidence.equals("0")) {//校验得分
                                    if (checkstatus != null && checkstatus.equals("1")) {//人像比对判定
                                        // On a pass with a null post type no dialog appears and
                                        // the screen stays as it is; with any post type the
                                        // success dialog shows, and touching outside it does not
                                        // close it.
                                        if (inPostType != null) {
                                            AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                                    .setMessage("再次认证成功！")
                                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                            dialog.setCanceledOnTouchOutside(false);
                                        }
                                    } else {//人像比对不通过
                                        Intent intent = new Intent(FacecheckOKActivity.this, FacecheckNotOKActivity.class);
                                        // name comes from this activity's field, while the ID and
                                        // post type are the values this upload was called with.
                                        intent.putExtra("name",name);
                                        intent.putExtra("id",inIdNum);
                                        intent.putExtra("postType",inPostType);
                                        intent.putExtra("facecheckReson",checkDecription);
                                        startActivity(intent);
                                        // finish drops this screen, so Back from the failure
                                        // screen does not return here.
                                        finish();
                                    }
                                } else {
                                    AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                            .setMessage("实人认证失败！请重试")
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        // Only a request that was not sent removes it here; otherwise the
                        // response callbacks do.
                        removeProgressDialog();
                    }
                    // Runs this worker thread's looper, which quits once the request is issued.
                    Looper.loop();
                }
            }).

                    start();
        } catch (
                Exception e) {
        }
    }

    /**
     * Decodes image bytes to a Bitmap. An empty array gives null without decoding, and a null
     * array throws at b.length. BitmapFactory also returns null for bytes it cannot decode.
     */
    public Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * @说明 实名认证(人脸后台比对)接口
     */
    private void uploadfaceOShen(final String param, final String inIdNum, final String inPostType, final String inSid, final String inKeyid) {
        // Unlike uploadface, this request sends no file: the liveness image and video travel
        // inside the param form field built in startLive, through the plain postAsync form
        // request.
        try {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("app_id", Constant.faceappid);
                        map.put("app_secret", Constant.faceappser);
                        map.put("idcard", inIdNum);
                        map.put("postType", inPostType);
                        map.put("sid", inSid);
                        map.put("keyid", inKeyid);
                        map.put("appVersion", SystemUtils.getVerName(FacecheckOKActivity.this));
                        map.put("param",param);
                        String urlstring = Constant.faceserver+"/upload/actionCheckOShen";
                        URL url = new URL(urlstring);
                        // The message is set on this worker thread before the request.
                        // requestCodeMsg, requestData and the catch below each remove it, but
                        // requestCode does not.
                        setProgressMessage("实人认证中...");
                        // The same session-expired and message handling as uploadface applies to
                        // this response; postAsync has already decoded its texts to UTF-8.
                        HttpAppManager.postAsync(url, map,getCookie(),new HttpDataCallBack() {
                            @Override
                            public void requestCode(String msgcode) {
                                if(msgcode!=null && msgcode.equals(Constant.whatlogin_msgcode)){
                                    Intent intent = new Intent(FacecheckOKActivity.this,MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void requestCodeMsg(String msg) {
                                removeProgressDialog();
                                removeProgressDialog();
                                AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                        .setMessage(msg)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                            @Override
                            public void requestData(JSONObject response) {

                                String confidence = response.optString("total");
                                String interfaceCode = response.optString("interfaceCode");
                                String interfacecodedecription = response.optString("interfacecodeDecription");
                                String codedecription = response.optString("codeDecription");
                                String checkstatus = response.optString("checkStatus");
                                String checkDecription = response.optString("checkDecription");
                                removeProgressDialog();
                                // The decision is the same as in uploadface, but here the
                                // descriptions are used as received, without the ISO-8859-1
                                // re-decoding.
                                if (confidence != null && confidence.equals("0")) {//校验得分
                                    if (checkstatus != null && checkstatus.equals("1")) {//人像比对判定
                                        if (inPostType != null) {
                                            AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                                    .setMessage("再次认证成功！")
                                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();
                                            dialog.show();
                                            dialog.setCanceledOnTouchOutside(false);
                                        }
                                    } else {//人像比对不通过
                                        Intent intent = new Intent(FacecheckOKActivity.this, FacecheckNotOKActivity.class);
                                        intent.putExtra("name",name);
                                        intent.putExtra("id",inIdNum);
                                        intent.putExtra("postType",inPostType);
                                        intent.putExtra("facecheckReson",checkDecription);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    AlertDialog dialog = new AlertDialog.Builder(FacecheckOKActivity.this)
                                            .setMessage("实人认证失败！请重试")
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (
                            Exception e) {
                        // A failure before the request goes out, such as a malformed URL, only
                        // prints the trace and removes the progress dialog; the user sees no
                        // message.
                        e.printStackTrace();
                        removeProgressDialog();
                    }
                    Looper.loop();
                }
            }).

                    start();
        } catch (
                Exception e) {
        }
    }
}
