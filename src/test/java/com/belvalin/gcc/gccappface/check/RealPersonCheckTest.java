/*
 * Drives the app's real-person check flows end to end under Robolectric, from a hall page action
 * or link, through the card check screen and the liveness step, to a result screen or the hall's
 * result page. Each test builds the hall screen or the card check screen and feeds it input
 * prepared in the temporary folder with card(...) and face(...). It then follows the Intents the
 * screens start with started(...) and hands results back with receiveResult, as Android would. The
 * assertions cover the extras passed on and what the hall reports afterwards through photosNeeded.
 * JUnit rebuilds the Hall rule and the folder for every test, runs enableTaps before each test and
 * runs forgetCard after it.
 */
package com.belvalin.gcc.gccappface.check;

import static com.belvalin.gcc.gccappface.Screens.ID;
import static com.belvalin.gcc.gccappface.Screens.NAME;
import static com.belvalin.gcc.gccappface.Screens.OTHER_ID;
import static com.belvalin.gcc.gccappface.Screens.allowCamera;
import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.card;
import static com.belvalin.gcc.gccappface.Screens.dialog;
import static com.belvalin.gcc.gccappface.Screens.enableTaps;
import static com.belvalin.gcc.gccappface.Screens.face;
import static com.belvalin.gcc.gccappface.Screens.forgetCard;
import static com.belvalin.gcc.gccappface.Screens.gcc;
import static com.belvalin.gcc.gccappface.Screens.hall;
import static com.belvalin.gcc.gccappface.Screens.idle;
import static com.belvalin.gcc.gccappface.Screens.started;
import static com.belvalin.gcc.gccappface.check.Check.b64;
import static com.belvalin.gcc.gccappface.check.Check.live;
import static com.belvalin.gcc.gccappface.check.Check.looping;
import static com.belvalin.gcc.gccappface.check.Check.open;
import static com.belvalin.gcc.gccappface.check.Check.photosNeeded;
import static com.belvalin.gcc.gccappface.check.Check.shoot;
import static com.belvalin.gcc.gccappface.check.Check.shows;
import static com.belvalin.gcc.gccappface.check.Check.take;
import static com.belvalin.gcc.gccappface.check.Check.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.FacecheckNotOKActivity;
import com.belvalin.gcc.gccappface.activity.FacecheckOKActivity;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.zbar.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.cloudwalk.libproject.LiveStartActivity;

import gcc.wondersgroup.com.gccappface.R;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The real-person check jobs the hall page starts, each from its start to its end against the hall's replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealPersonCheckTest {

    /**
     * A JUnit rule field is created anew for each test; its cookie is the session value the tests
     * give to the web view and expect stored in the app's preferences.
     */
    @Rule
    public Hall hall = new Hall();
    /**
     * Per-test folder that card(...) and face(...) write their input into; JUnit deletes it when
     * the test ends.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Before
    public void fresh() {
        enableTaps();
    }

    @After
    public void forgetInput() {
        // An @After method runs even when the test fails, so forgetCard is reached after every
        // test, passed or not.
        forgetCard();
    }

    /** The page's /qRCodeCheck link (Base64 name and number) opens the card check, the session kept. */
    @Test
    public void qrCheckLinkInThePageOpensTheCardCheck() {
        MainActivity main = hall();
        WebView web = main.mainwebview;
        // Name and number travel Base64-encoded in the query while sid and keyid are plain; the
        // assertions below expect the check Intent to carry NAME and ID decoded.
        String link = Constant.faceserver + "/qRCodeCheck?name=" + b64(NAME) + "&idcard=" + b64(ID) + "&sid=s1001&keyid=k1001";
        // The cookie is set for the link's own URL, so the hall screen can find the session in the
        // CookieManager when it handles the link; the last assertion expects it copied into the
        // preferences under "cookie".
        CookieManager.getInstance().setCookie(link, hall.cookie);

        // true means the web view client handled the link itself rather than letting the web view
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent check = started(OcrIdActivity.class);
        assertEquals(NAME, check.getStringExtra("name"));
        assertEquals(ID, check.getStringExtra("id"));
        assertEquals("s1001", check.getStringExtra("sid"));
        assertEquals("k1001", check.getStringExtra("keyid"));
        // postType "1" is what this entry point must send; the other entry points in these tests
        // use "0", "3", "4", "5" or "6".
        assertEquals("1", check.getStringExtra("postType"));
        assertEquals(hall.cookie, Hall.prefs().getString("cookie", null));
    }

    /** go_qr scans a camera frame; the hall's code of the logged-in person opens the card check. */
    @Test
    public void goQrScansTheHallCodeAndChecksWhoseItIs() throws Exception {
        MainActivity main = hall();
        // go_qr gets the logged-in person's number and name encrypted, so the scanned code can
        // later be matched against them.
        gcc(main, "go_qr", Hall.encrypt(ID), Hall.encrypt(NAME));
        Intent scan = started(CaptureActivity.class);
        allowCamera();
        // setup() takes the scanner through create, start and resume before its preview surface is
        // used.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The preview is the first child of the content view, and surfaceCreated is called by hand
        // so the scanner opens its camera.
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        scanner.surfaceCreated(preview.getHolder());
        // The camera is read from a private field only to learn the preview size that the fake
        // frame must match.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The scanned text holds only keyid, so the name, number and sid in the check Intent below
        // cannot come from the code itself.
        shadowOf(camera).invokePreviewCallback(frame(Constant.faceserver + "/qRCodeCheck?keyid=k1001", size.width, size.height));
        // The scanner finishes by itself once it decodes the frame; await polls until it does.
        await(() -> scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // The scanner's own result Intent is delivered to the hall screen as the answer to the
        // scan request.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent check = started(OcrIdActivity.class);
        assertEquals(NAME, check.getStringExtra("name"));
        assertEquals(ID, check.getStringExtra("id"));
        assertEquals("s1001", check.getStringExtra("sid"));
        assertEquals("k1001", check.getStringExtra("keyid"));
        assertEquals("1", check.getStringExtra("postType"));

        // A hall link with a different keyid is refused with a dialog instead of opening the card
        // check.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", Constant.faceserver + "/qRCodeCheck?keyid=k1002"));
        dialog("请使用与登录帐号身份证号一致的身份证件进行实人认证!");
        // A link outside the hall server gets another dialog; the null check below shows that
        // neither refusal started any screen.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://shop.example/pay?order=1"));
        dialog("非网办大厅业务");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** go_check runs card and face check for a result; the hall's result page is loaded with it. */
    @Test
    public void goCheckEndsOnTheHallsResultPage() throws Exception {
        // A card showing ID and a passing face are prepared before the hall screen starts the
        // check, so the whole run can succeed.
        card(input.getRoot(), ID);
        face(input.getRoot(), true);
        allowCamera();
        MainActivity main = hall();
        // Name and number are passed encrypted; s1001 is the sid that reappears in the result page
        // URL at the end.
        gcc(main, "go_check", "", Hall.encrypt(NAME), Hall.encrypt(ID), "s1001", "k1001", "", "1");
        Intent check = started(OcrIdActivity.class);
        // The same request code 33 is expected from go_loginIdentify, so both entry points start
        // the card check for a result under one code.
        assertEquals(33, shadowOf(main).getNextStartedActivityForResult().requestCode);

        OcrIdActivity ocr = open(check);
        // The card sides are uploaded and the liveness step is completed; with a passing face the
        // check screen finishes with RESULT_OK.
        live(upload(ocr));
        await(() -> ocr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ocr).getResultCode());
        // The check's result goes back with the check Intent as the request, and the hall screen
        // loads the result page from requestCodeMsg, requestCode "1" and the sid.
        shadowOf(main).receiveResult(check, Activity.RESULT_OK, shadowOf(ocr).getResultIntent());
        assertEquals(Constant.faceserver + "/usercheck/checkResult?requestCodeMsg=认证通过&requestCode=1&sid=s1001",
                shadowOf(main.mainwebview).getLastLoadedUrl());
    }

    /** gofacecheck shows a verified person the confirmation (plain, masked), others the card check. */
    @Test
    public void goFacecheckOpensTheConfirmationOrTheCardCheck() throws Exception {
        MainActivity main = hall();
        String name = Hall.encrypt(NAME);
        String id = Hall.encrypt(ID);
        // Compared with the second call, the first and last arguments are swapped ("1" and "0"
        // here, "0" and "1" below); this combination opens the confirmation with the encrypted
        // values decrypted to plain NAME and ID.
        gcc(main, "gofacecheck", "1", "", name, id, "k1001", "20240307", "0");
        Intent confirm = started(FacecheckOKActivity.class);
        assertEquals(NAME, confirm.getStringExtra("name"));
        assertEquals(ID, confirm.getStringExtra("id"));
        FacecheckOKActivity screen = Robolectric.buildActivity(FacecheckOKActivity.class, confirm).setup().get();
        // For the two-character NAME only the last character stays visible.
        assertEquals("*三", ((TextView) screen.findViewById(R.id.textViewname)).getText().toString());
        // Only the first and last characters of the number stay visible, and every character
        // between them is masked.
        assertEquals("5***************6", ((TextView) screen.findViewById(R.id.textViewsfzh)).getText().toString());

        gcc(main, "gofacecheck", "0", "", name, id, "k1001", "20240307", "1");
        Intent check = started(OcrIdActivity.class);
        // The card check gets the number still encrypted, exactly as it was passed in, together
        // with postType "0".
        assertEquals(id, check.getStringExtra("id"));
        assertEquals("0", check.getStringExtra("postType"));
    }

    /** go_loginIdentify asks for the card (postType 4) only when a photo is needed. */
    @Test
    public void goLoginIdentifyAsksForTheCardOnlyWhenNeeded() throws Exception {
        MainActivity main = hall();
        // With the last argument "0" no photo is needed and no screen starts.
        gcc(main, "go_loginIdentify", Hall.encrypt(ID), Hall.encrypt(NAME), "0");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With "1" the card check opens with postType "4", again for a result under request code
        // 33.
        gcc(main, "go_loginIdentify", Hall.encrypt(ID), Hall.encrypt(NAME), "1");
        Intent check = started(OcrIdActivity.class);
        assertEquals("4", check.getStringExtra("postType"));
        assertEquals(33, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    /** The camera after its permission, both sides taken, posted to /upload/sfzCheck, then the face check. */
    @Test
    public void cardCheckTakesBothSidesAndUploadsThemBeforeTheFaceCheck() throws Exception {
        // Only the card input is prepared and the camera is not yet allowed, so the tap on the
        // front side must ask for the permission first.
        card(input.getRoot(), ID);
        OcrIdActivity ocr = open(asChecked());
        ocr.findViewById(R.id.iv_idfront).performClick();
        // Robolectric records a permission request as a started activity with this action; finding
        // it shows that the tap asked instead of opening the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(ocr).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        allowCamera();
        // Every requested permission is answered as granted, with the same count and order as
        // asked.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The answer is delivered by calling the callback directly with the request's own code and
        // permission names.
        ocr.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The front side is taken through the camera that the grant opened; the back side goes
        // through shoot with its own view.
        take(ocr);
        shoot(ocr, R.id.iv_idback);
        await(() -> shows(ocr, R.id.iv_idfront) && shows(ocr, R.id.iv_idback));
        // Before the button is pressed the hall still reports that photos are needed for ID ("1");
        // after the upload it reports "0".
        assertEquals("1", photosNeeded(ID));

        ocr.findViewById(R.id.bt_ocr).performClick();
        // Pressing bt_ocr posts both sides, and once they are accepted the liveness screen starts.
        started(LiveStartActivity.class);
        assertEquals("0", photosNeeded(ID));
    }

    /** A new user shows another person's card: refused with its message, nothing uploaded. */
    @Test
    public void anotherPersonsCardIsRefusedAndNotUploaded() throws Exception {
        // The card shows OTHER_ID while the screen is opened for ID, encrypted, with postType "3".
        card(input.getRoot(), OTHER_ID);
        allowCamera();
        OcrIdActivity ocr = open(new Intent(RuntimeEnvironment.getApplication(), OcrIdActivity.class)
                .putExtra("name", Hall.encrypt(NAME)).putExtra("id", Hall.encrypt(ID)).putExtra("postType", "3"));
        shoot(ocr, R.id.iv_idfront);
        // The front side's number does not match, so it is refused with a dialog and is not shown.
        dialog("请使用与登录帐号身份证号一致的身份证件进行实人认证!");
        // The back side is still accepted and shown; only the front side is refused.
        shoot(ocr, R.id.iv_idback);
        await(() -> shows(ocr, R.id.iv_idback));
        assertFalse(shows(ocr, R.id.iv_idfront));

        // With no front side, the button only shows a toast asking for the card photo; idle runs
        // pending main-thread work before the toast is read.
        ocr.findViewById(R.id.bt_ocr).performClick();
        idle();
        assertEquals("请上传身份证照", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Photos are still needed for both numbers, so nothing was accepted for either of them.
        assertEquals("1", photosNeeded(ID));
        assertEquals("1", photosNeeded(OTHER_ID));
    }

    /** The liveness screen's face goes to /upload/actionCheckOShen; a pass and a refusal each open their screen. */
    @Test
    public void faceCheckOpensTheScreenForItsOutcome() throws Exception {
        card(input.getRoot(), ID);
        face(input.getRoot(), true);
        allowCamera();
        OcrIdActivity ocr = open(asChecked());
        // The card sides are uploaded first, then the liveness screen's face.
        live(upload(ocr));
        Intent passed = started(FacecheckOKActivity.class);
        assertEquals(NAME, passed.getStringExtra("name"));
        assertEquals(ID, passed.getStringExtra("id"));
        // The pass screen gets plain name and number with postType "1", and the check screen
        // finishes behind it.
        assertEquals("1", passed.getStringExtra("postType"));
        assertTrue(ocr.isFinishing());

        // The face input is switched to a failing one, and a fresh check screen repeats the same
        // steps.
        face(input.getRoot(), false);
        live(upload(open(asChecked())));
        Intent refused = started(FacecheckNotOKActivity.class);
        assertEquals("1", refused.getStringExtra("postType"));
        FacecheckNotOKActivity screen = Robolectric.buildActivity(FacecheckNotOKActivity.class, refused).setup().get();
        // The refusal screen shows the reason it was given, the same text that the rules test
        // expects as requestCodeMsg.
        assertEquals("未获取到有效的人脸照片", ((TextView) screen.findViewById(R.id.textViewreason)).getText().toString());
    }

    /** "check again" asks the hall; without photos on file the card first, with them the face alone; a refusal shows its reason. */
    @Test
    public void checkAgainTakesTheCardOrOnlyTheFace() throws Exception {
        // The threads that run loopers are recorded first, so the test can end by checking that
        // the threads started for hall requests have ended.
        List<Thread> before = looping();
        card(input.getRoot(), ID);
        face(input.getRoot(), true);
        allowCamera();
        // The confirmation is opened with plain values and postType "0"; the same Intent is reused
        // for all three rounds.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), FacecheckOKActivity.class)
                .putExtra("name", NAME).putExtra("id", ID).putExtra("postType", "0");
        FacecheckOKActivity screen = Robolectric.buildActivity(FacecheckOKActivity.class, confirm).setup().get();
        // First round: no photos are on file yet, so "check again" opens the card check with
        // postType "0" and the confirmation finishes.
        screen.findViewById(R.id.toaginlinearLayout).performClick();
        Intent check = started(OcrIdActivity.class);
        assertEquals(ID, check.getStringExtra("id"));
        assertEquals("0", check.getStringExtra("postType"));
        assertTrue(screen.isFinishing());
        // Only the upload is done here, which puts photos on file for ID before the next round.
        upload(open(check));

        screen = Robolectric.buildActivity(FacecheckOKActivity.class, confirm).setup().get();
        // Second round: with photos on file the liveness screen opens directly, and a pass ends in
        // a success dialog.
        screen.findViewById(R.id.toaginlinearLayout).performClick();
        live(started(LiveStartActivity.class));
        dialog("再次认证成功！");

        // Third round: with a failing face the refusal screen opens and shows its reason.
        face(input.getRoot(), false);
        screen = Robolectric.buildActivity(FacecheckOKActivity.class, confirm).setup().get();
        screen.findViewById(R.id.toaginlinearLayout).performClick();
        live(started(LiveStartActivity.class));
        FacecheckNotOKActivity refused = Robolectric.buildActivity(FacecheckNotOKActivity.class, started(FacecheckNotOKActivity.class)).setup().get();
        assertEquals("未获取到有效的人脸照片", ((TextView) refused.findViewById(R.id.textViewreason)).getText().toString());
        // the threads that asked the hall end with their requests
        await(() -> before.containsAll(looping()));
    }

    /** With an expired session the hall answers its login page, and the app starts the hall afresh. */
    @Test
    public void expiredSessionRestartsTheHall() throws Exception {
        // An expired session cookie is stored before the check screen opens, so the card upload
        // goes out with it.
        Hall.prefs().edit().putString("cookie", "JSESSIONID=expired").apply();
        card(input.getRoot(), ID);
        allowCamera();
        OcrIdActivity ocr = open(asChecked());
        shoot(ocr, R.id.iv_idfront);
        shoot(ocr, R.id.iv_idback);
        await(() -> shows(ocr, R.id.iv_idfront) && shows(ocr, R.id.iv_idback));
        // The hall answers with its login page, and the app restarts the hall screen in a new,
        // cleared task instead of opening the liveness screen.
        ocr.findViewById(R.id.bt_ocr).performClick();

        Intent restart = started(MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Photos are still needed, so the rejected upload did not count.
        assertEquals("1", photosNeeded(ID));
    }

    /** The card check as MainActivity.check opens it after a hall QR code: plain name and number. */
    private static Intent asChecked() {
        return new Intent(RuntimeEnvironment.getApplication(), OcrIdActivity.class).putExtra("name", NAME).putExtra("id", ID)
                .putExtra("sid", "s1001").putExtra("keyid", "k1001").putExtra("postType", "1").putExtra("isneedupload", "1");
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn as a square as large as the shorter side of the frame, at its top-left
        // corner.
        int side = Math.min(width, height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 uses 12 bits per pixel: a full-size luma plane followed by interleaved chroma at
        // quarter size, so 640×480 gives 460800 bytes.
        byte[] nv21 = new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
        // 128 in the chroma bytes means no colour; the luma plane is overwritten by the loop
        // below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the luma plane, the first width*height bytes, is written: 0 (dark) for set
                // modules inside the square and 255 (white) everywhere else.
                nv21[y * width + x] = (byte) (x < side && y < side && qr.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
