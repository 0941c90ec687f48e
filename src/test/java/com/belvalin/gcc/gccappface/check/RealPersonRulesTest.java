/*
 * Checks the lower-level rules that the check flows rely on. These are how HttpAppManager's post
 * methods turn a hall reply into one of three callbacks, the RSA helpers' round trip and their
 * failure values, and what the Retrofit upload returns without a session. They also cover the
 * front-side number check and where a finished face check goes for each postType. The reply test
 * starts its own loopback HttpServer that answers a fixed body per path; all three post overloads
 * funnel into one helper that records which callback fired and waits for it. The screen tests
 * build their check Intent with check(postType) and add plain or encrypted name and number
 * themselves.
 */
package com.belvalin.gcc.gccappface.check;

import static com.belvalin.gcc.gccappface.Screens.ID;
import static com.belvalin.gcc.gccappface.Screens.NAME;
import static com.belvalin.gcc.gccappface.Screens.allowCamera;
import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.card;
import static com.belvalin.gcc.gccappface.Screens.dialog;
import static com.belvalin.gcc.gccappface.Screens.enableTaps;
import static com.belvalin.gcc.gccappface.Screens.face;
import static com.belvalin.gcc.gccappface.Screens.forgetCard;
import static com.belvalin.gcc.gccappface.Screens.started;
import static com.belvalin.gcc.gccappface.Screens.waitFor;
import static com.belvalin.gcc.gccappface.check.Check.live;
import static com.belvalin.gcc.gccappface.check.Check.open;
import static com.belvalin.gcc.gccappface.check.Check.shoot;
import static com.belvalin.gcc.gccappface.check.Check.shows;
import static com.belvalin.gcc.gccappface.check.Check.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchiveInSelectOrganActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesUnitselectActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.http.wolf.HttpProgressDialog;
import com.belvalin.gcc.gccappface.http.wolf.Httptool;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.sun.net.httpserver.HttpServer;

import gcc.wondersgroup.com.gccappface.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The rules the check jobs rest on: reply dispatch, RSA, the number check, the routing after the face check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealPersonRulesTest {

    /**
     * The message expected whenever a reply cannot be read as a hall answer: a null requestCode,
     * an HTML page that is not the login page, a 404 or, for multipart posts, an unknown code.
     */
    private static final String RETRY = "请重新登录重试!";

    @Rule
    public Hall hall = new Hall();
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Before
    public void fresh() {
        enableTaps();
    }

    @After
    public void forgetInput() {
        forgetCard();
    }

    @Test
    public void repliesAreDispatchedByRequestCode() throws Exception {
        // Each path stands for one reply shape: code 1 with and without obj, code 2, another code,
        // a null code, a plain HTML page and the login page.
        Map<String, String> replies = new HashMap<>();
        replies.put("/obj", "{\"requestCode\":\"1\",\"obj\":{\"isneedUpload\":\"0\"}}");
        replies.put("/noobj", "{\"requestCode\":\"1\",\"requestCodeMsg\":\"提交成功\"}");
        replies.put("/refused", "{\"requestCode\":\"2\",\"requestCodeMsg\":\"二维码已失效\"}");
        replies.put("/other", "{\"requestCode\":\"7\",\"requestCodeMsg\":\"维护中\"}");
        replies.put("/nullcode", "{\"requestCode\":null}");
        replies.put("/page", "<html><body>网上办事大厅</body></html>");
        replies.put("/login", "<html><head><title>登录</title></head><body><form id=\"loginForm\"></form></body></html>");
        // Port 0 lets the system pick a free port on the loopback address; the base URL below
        // reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Paths without a prepared reply get a 404 with a plain body, which /missing relies
            // on.
            String body = replies.get(ex.getRequestURI().getPath());
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // form posts (getQrParams, getIdcardIsVaild, actionCheckOShen)
            assertEquals("data:{\"isneedUpload\":\"0\"}", post(base + "/obj", false));
            assertEquals("data:{\"requestCodeMsg\":\"提交成功\"}", post(base + "/noobj", false));
            // Code 2 and, for form posts, any other code go to requestCodeMsg with the server's
            // own message.
            assertEquals("msg:二维码已失效", post(base + "/refused", false));
            assertEquals("msg:维护中", post(base + "/other", false));
            assertEquals("msg:" + RETRY, post(base + "/nullcode", false));
            assertEquals("msg:" + RETRY, post(base + "/page", false));
            // Only the login page reaches requestCode, with Constant.whatlogin_msgcode.
            assertEquals("code:" + Constant.whatlogin_msgcode, post(base + "/login", false));
            assertEquals("msg:" + RETRY, post(base + "/missing", false));
            // multipart posts (sfzCheck)
            assertEquals("data:{\"isneedUpload\":\"0\"}", post(base + "/obj", true));
            assertEquals("msg:二维码已失效", post(base + "/refused", true));
            // Multipart posts differ here: an unknown code gives the retry message, not the
            // server's text.
            assertEquals("msg:" + RETRY, post(base + "/other", true));
            assertEquals("msg:" + RETRY, post(base + "/page", true));
            assertEquals("code:" + Constant.whatlogin_msgcode, post(base + "/login", true));
            // posts that show the shared progress dialog meanwhile: it goes with any reply, on the screen that asked
            Activity first = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals("msg:" + RETRY, post(base + "/page", first));
            // The dialog is dismissed even when the reply ends in an error message.
            assertFalse(HttpProgressDialog.mProgressDialog.isShowing());
            // The first screen is finished before the second post, so the shared dialog must be
            // shown on the new screen and not on a finished one.
            first.finish();
            Activity second = Robolectric.buildActivity(Activity.class).setup().get();
            // Through postAsyncappnew the data callback gets the whole reply, requestCode
            // included, unlike postAsync.
            assertEquals("data:{\"requestCode\":\"1\",\"obj\":{\"isneedUpload\":\"0\"}}", post(base + "/obj", second));
            // The dialog's context wraps the screen that asked last, so the static dialog follows
            // the most recent screen.
            assertSame(second, ((ContextWrapper) HttpProgressDialog.mProgressDialog.getContext()).getBaseContext());
        } finally {
            // stop(0) shuts the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void rsaRoundTripWithTheHallsKeyPair() throws Exception {
        // Output of Hall.encrypt must decrypt with the private key loaded from
        // RSATools.privateKeyStr, for both the number and the name.
        PrivateKey key = RSATools.loadPrivateKey(RSATools.privateKeyStr);
        for (String plain : new String[]{ID, NAME}) {
            String sent = Hall.encrypt(plain);
            assertTrue(sent.length() > 18);
            assertEquals(plain, new String(RSATools.decryptDataByPrivate(sent, key), StandardCharsets.UTF_8));
        }
        // Text that is not a ciphertext, and a ciphertext tried with a freshly generated 1024-bit
        // key, both decrypt to null.
        assertNull(RSATools.decryptDataByPrivate(ID, key));
        PrivateKey other = RSATools.generateRSAKeyPair(1024).getPrivate();
        assertNull(RSATools.decryptDataByPrivate(Hall.encrypt(ID), other));
        // a failure is reported as null ("" for text in the platform charset), not as a crash
        PublicKey pub = RSATools.loadPublicKey(RSATools.publicKeyStr);
        // 200 bytes is more than these encrypt calls accept, so both return null.
        byte[] tooLong = new byte[200];
        assertNull(RSATools.encryptDataByPublicKey(tooLong, pub));
        assertNull(RSATools.encryptDataByPrivateKey(tooLong, key));
        assertNull(RSATools.decryptedToStrByPrivate(Hall.encrypt(ID), other, "UTF-8"));
        assertEquals("", RSATools.decryptedToStrByPublicKey(Hall.encrypt(ID), pub));
        assertNull(RSATools.decryptedToStrByPublicKey(Hall.encrypt(ID), pub, "UTF-8"));
    }

    @Test
    public void cardSidesUploadedThroughRetrofitGiveTheHallsReplyAsSent() throws Exception {
        RequestBody jpeg = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        // The two sides go as parts img1 and img2, and execute() runs the call synchronously on
        // the test thread.
        ResponseBody reply = Httptool.uploadSfzCheck(Arrays.asList(MultipartBody.Part.createFormData("img1", "front.jpg", jpeg),
                MultipartBody.Part.createFormData("img2", "back.jpg", jpeg))).execute().body();
        // this client holds no session, so the hall answers its login page
        assertTrue(reply.string().contains(Constant.whatlogin));
    }

    @Test
    public void frontSideNeedsARecognisedNumberAndAnExpectedOne() throws Exception {
        allowCamera();
        card(input.getRoot(), ID);
        // postType "3" with encrypted name and number: the card's number matches after decryption,
        // so the front side is shown.
        OcrIdActivity encrypted = open(check("3").putExtra("id", Hall.encrypt(ID)).putExtra("name", Hall.encrypt(NAME)));
        shoot(encrypted, R.id.iv_idfront);
        await(() -> shows(encrypted, R.id.iv_idfront));

        // No id extra is given, so there is no expected number, and the front side is refused with
        // a dialog.
        OcrIdActivity unexpected = open(check("1"));
        shoot(unexpected, R.id.iv_idfront);
        dialog("实人认证网络异常,请稍候重试!");
        assertFalse(shows(unexpected, R.id.iv_idfront));

        // A card with no readable number is refused even though the plain ID is expected.
        card(input.getRoot(), null);
        OcrIdActivity unread = open(check("1").putExtra("id", ID));
        shoot(unread, R.id.iv_idfront);
        dialog("请使用正规身份证进行实人认证!");
        assertFalse(shows(unread, R.id.iv_idfront));
    }

    @Test
    public void faceCheckRoutesByPostTypeAndCheckStatus() throws Exception {
        allowCamera();
        card(input.getRoot(), ID);
        face(input.getRoot(), true);
        // With a passing face, postType "5" leads to ArchiveInSelectOrganActivity and "6" to
        // ArchivesUnitselectActivity instead of the pass screen.
        live(upload(open(check("5").putExtra("id", ID).putExtra("name", NAME))));
        started(ArchiveInSelectOrganActivity.class);
        live(upload(open(check("6").putExtra("id", ID).putExtra("name", NAME))));
        started(ArchivesUnitselectActivity.class);

        // With a failing face and postType "3", no refusal screen starts; the check screen returns
        // its outcome to the caller instead.
        face(input.getRoot(), false);
        OcrIdActivity hallCheck = open(check("3").putExtra("id", Hall.encrypt(ID)).putExtra("name", Hall.encrypt(NAME)));
        live(upload(hallCheck));
        await(() -> hallCheck.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hallCheck).getResultCode());
        Intent result = shadowOf(hallCheck).getResultIntent();
        // The result carries requestCode "0", the reason and the Intent's sid, the values the hall
        // screen builds its result page URL from.
        assertEquals("0", result.getStringExtra("requestCode"));
        assertEquals("未获取到有效的人脸照片", result.getStringExtra("requestCodeMsg"));
        assertEquals("s1001", result.getStringExtra("sid"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Base Intent for the card check with sid s1001, keyid "unknown" and the given postType; name
     * and id are left to each test.
     */
    private static Intent check(String postType) {
        return new Intent(RuntimeEnvironment.getApplication(), OcrIdActivity.class)
                .putExtra("sid", "s1001").putExtra("keyid", "unknown").putExtra("postType", postType);
    }

    /** Posts through HttpAppManager as the check screens do; what reached which callback. */
    private static String post(String url, boolean multipart) throws Exception {
        return post(url, multipart, null);
    }

    /** Posts with postAsyncappnew, its progress dialog shown on screen. */
    private static String post(String url, Activity screen) throws Exception {
        return post(url, false, screen);
    }

    private static String post(String url, boolean multipart, Activity screen) throws Exception {
        // A one-element array lets the anonymous callback store its answer, because a captured
        // local variable must be effectively final.
        String[] got = new String[1];
        HttpDataCallBack callBack = new HttpDataCallBack() {
            @Override
            public void requestCode(String code) {
                got[0] = "code:" + code;
            }

            @Override
            public void requestCodeMsg(String msg) {
                got[0] = "msg:" + msg;
            }

            @Override
            public void requestData(JSONObject data) {
                got[0] = "data:" + data;
            }
        };
        // A screen selects postAsyncappnew with its progress dialog; otherwise multipart selects
        // postAsyncappresult, and plain postAsync is the rest, each with empty maps and an empty
        // string.
        if (screen != null) {
            HttpAppManager.postAsyncappnew(new URL(url), new HashMap<>(), new HashMap<>(), "", "数据加载中...", screen, callBack);
        } else if (multipart) {
            HttpAppManager.postAsyncappresult(new URL(url), new HashMap<>(), new HashMap<>(), "", callBack);
        } else {
            HttpAppManager.postAsync(new URL(url), new HashMap<>(), "", callBack);
        }
        // Waits until a callback has filled the slot, then returns the prefixed text that the
        // assertions compare.
        return waitFor(() -> got[0]);
    }
}
