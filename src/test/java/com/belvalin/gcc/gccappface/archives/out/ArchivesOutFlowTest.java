/*
 * End-to-end tests of the archive transfer-out and move flow, one section per screen: entry from
 * the hall page, unit choice, reason and place, the declaration with its signature, photo uploads
 * with the commit, and the view-only case. goArchives builds the code tables and the draft JSON
 * the hall page would pass. unitScreen, noteScreen and uploadScreen each walk one screen further
 * than the helper before, so later tests reach their screen through the same taps. next() and
 * forResult() take each started intent off the calling activity's shadow, build the target with
 * Robolectric and hand any result back with receiveResult. Static state outlives a test, so
 * tearDown forgets the card and one test restores the URLs it redirects in a finally block.
 */
package com.belvalin.gcc.gccappface.archives.out;

import static com.belvalin.gcc.gccappface.Screens.ID;
import static com.belvalin.gcc.gccappface.Screens.NAME;
import static com.belvalin.gcc.gccappface.Screens.allowCamera;
import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.bottomSheet;
import static com.belvalin.gcc.gccappface.Screens.card;
import static com.belvalin.gcc.gccappface.Screens.enableTaps;
import static com.belvalin.gcc.gccappface.Screens.face;
import static com.belvalin.gcc.gccappface.Screens.forgetCard;
import static com.belvalin.gcc.gccappface.Screens.hall;
import static com.belvalin.gcc.gccappface.Screens.idle;
import static com.belvalin.gcc.gccappface.Screens.jpeg;
import static com.belvalin.gcc.gccappface.Screens.latestAlert;
import static com.belvalin.gcc.gccappface.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.Screens;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesApplynoteActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesBaseinfoOutActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesBaseinfoTranActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesImguploadActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesPictureSelectActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesUnitselectActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.OcrCameraActivity;
import gcc.wondersgroup.com.gccappface.R;

/**
 * Archive transfer out / move: from the hall page's gcc.go_archives through each screen
 * to the commit, against the hall server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchivesOutFlowTest {

    /**
     * HOLDER is the unit holding the archive in the drafts; goArchives puts HOLDER and UNIT in the
     * unit table with UNIT_NAME as UNIT's name, so picking UNIT shows that name.
     */
    static final String HOLDER = "500001", UNIT = "500002", UNIT_NAME = "渝中区人才服务中心";
    /** The hall's draft: the unit that holds the archive now. */
    static final String DRAFT = "{\"aaf001\":\"" + HOLDER + "\"}";
    /**
     * The unit screen restores aae025 "2" with a typed aae024 as the other-unit choice, with its
     * edit row showing the typed name; its Next leads to the out screen rather than the move
     * screen.
     */
    static final String DRAFT_OTHER = "{\"aaf001\":\"" + HOLDER + "\",\"aae025\":\"2\",\"aae024\":\"某某科技有限公司\"}";

    @Rule
    public Hall hall = new Hall();
    /**
     * A new folder per test, deleted afterwards, so setUp writes the photo again every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;

    @Before
    public void setUp() throws Exception {
        enableTaps();
        allowCamera();
        // photo is the file the gallery hands back in pickPhoto, so every upload sends the same
        // JPEG.
        photo = jpeg(tmp.newFile("photo.jpg"));
    }

    /** Runs what the main looper holds: ButterKnife's click debouncer is enabled again by a task posted there. */
    @After
    public void tearDown() {
        idle();
        forgetCard();
    }

    // ---- 1. entry ----

    @Test
    public void entryAsksTheCardTypeAndOpensTheUnitScreen() throws Exception {
        MainActivity main = hall();
        // Option type "1" with a register flag and no photo check: the hall call saves ID under
        // "idcard" and the draft, holding HOLDER, in preferences, but starts nothing until a card
        // is chosen.
        goArchives(main, DRAFT, "[]", "1", null, "1");
        assertEquals(ID, Hall.prefs().getString("idcard", null));
        assertTrue(Hall.prefs().getString(Constant.archives_outandtran_data, "").contains(HOLDER));
        // peek leaves the queue as it is, so the start made by the sheet's tap below is the next
        // one read.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The sheet's social-security button passes cardType "si" to the unit screen, and the
        // later steps hand it on unchanged.
        bottomSheet().findViewById(R.id.btn_si).performClick();
        Intent unit = shadowOf(main).getNextStartedActivity();
        assertEquals(ArchivesUnitselectActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("si", unit.getStringExtra("cardType"));
    }

    @Test
    public void entryWithAPhotoNeededLeadsThroughTheFaceCheckToTheUnitScreen() throws Exception {
        File in = tmp.newFolder("camera");
        card(in, ID);
        face(in, true);
        MainActivity main = hall();
        // isNeedUpload "1" and no register flag send the entry to OcrIdActivity with postType "6"
        // instead of the bottom sheet.
        goArchives(main, DRAFT, "[]", "1", "1", null);
        OcrIdActivity ocr = next(main, OcrIdActivity.class);
        assertEquals("6", ocr.getIntent().getStringExtra("postType"));

        // Each side of the card is tapped, the camera screen run for its result, and the loop
        // waits until that side's ImageView holds a bitmap before the next side.
        for (int side : new int[]{R.id.iv_idfront, R.id.iv_idback}) {
            tap(ocr, side);
            forResult(ocr, OcrCameraActivity.class, cam -> tap(cam, android.R.id.button1));
            await(() -> ((BitmapDrawable) ((ImageView) ocr.findViewById(side)).getDrawable()).getBitmap() != null);
        }
        // After the OCR button, the live check's button1 leads on; the unit screen is then read as
        // the next start of the OCR screen, not of the live-check screen.
        tap(ocr, R.id.bt_ocr);
        next(ocr, LiveStartActivity.class).findViewById(android.R.id.button1).performClick();
        next(ocr, ArchivesUnitselectActivity.class);
    }

    // ---- 2. unit ----

    @Test
    public void unitScreenRestoresTheDraftAndTakesTheUnitPicked() throws Exception {
        ArchivesUnitselectActivity unit = unitScreen(DRAFT_OTHER, "[]", "1");
        TextView unittype = unit.findViewById(R.id.unittype);
        EditText editunit = unit.findViewById(R.id.editunit);
        assertEquals("其它单位", unittype.getText().toString());
        assertEquals(View.VISIBLE, unit.findViewById(R.id.editLinear).getVisibility());
        assertEquals("某某科技有限公司", editunit.getText().toString());

        // Picking UNIT replaces the other-unit choice: its name shows, the edit row hides and its
        // text is cleared, so a typed name does not travel with a listed unit.
        tap(unit, R.id.select);
        pick(unit, UNIT);
        assertEquals(UNIT_NAME, unittype.getText().toString());
        assertEquals(View.GONE, unit.findViewById(R.id.editLinear).getVisibility());
        assertEquals("", editunit.getText().toString());
        // With a listed unit, Next opens the move screen and hands it the unit's code, its name
        // and the card type.
        tap(unit, R.id.next);
        Intent move = shadowOf(unit).getNextStartedActivity();
        assertEquals(ArchivesBaseinfoTranActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(UNIT, move.getStringExtra("unitid"));
        assertEquals(UNIT_NAME, move.getStringExtra("unitname"));
        assertEquals("si", move.getStringExtra("cardType"));
    }

    // ---- 3. reason and place, saved ----

    @Test
    public void outScreenSavesReasonAndAddressThenOpensTheDeclaration() throws Exception {
        ArchivesUnitselectActivity unit = unitScreen(DRAFT_OTHER, "[]", "1");
        // Next without picking keeps the other-unit draft, so the out screen opens instead of the
        // move screen.
        tap(unit, R.id.next);
        ArchivesBaseinfoOutActivity out = next(unit, ArchivesBaseinfoOutActivity.class);
        tap(out, R.id.select_reason);
        // Reason "2" shows 户籍 and hides the work row, so only the permanent address is typed.
        pick(out, "2");
        assertEquals("户籍", ((TextView) out.findViewById(R.id.reason)).getText().toString());
        assertEquals(View.GONE, out.findViewById(R.id.worklinear).getVisibility());
        ((EditText) out.findViewById(R.id.permanent_address)).setText("重庆市江北区");
        tap(out, R.id.next);

        // The declaration is opened with activity_type_tran even from the out screen; the saved
        // bean holds a non-null zzz001, ID, unit code "2" with its typed name, reason "2" and the
        // address.
        Intent note = started(ArchivesApplynoteActivity.class);
        assertEquals(Constant.activity_type_tran, note.getStringExtra(Constant.activity_from));
        assertEquals("si", note.getStringExtra("cardType"));
        ArchivesOutTranBean saved = MyApplication.getArchivesOutTranBean();
        assertNotNull(saved.getZzz001());
        assertEquals(ID, saved.getAac002());
        assertEquals("2", saved.getAae025());
        assertEquals("2", saved.getAae023());
        assertEquals("某某科技有限公司", saved.getAae024());
        assertEquals("2", saved.getAae022());
        assertEquals("重庆市江北区", saved.getAac010());
    }

    // ---- 4. declaration and signature ----

    @Test
    public void declarationNamesUnitPersonReasonAndPlaceAndWantsTheNameSigned() throws Exception {
        ArchivesApplynoteActivity note = noteScreen();
        String content = ((TextView) note.findViewById(R.id.content_textview)).getText().toString();
        // The declaration text names the person and the work place set in noteScreen, and the unit
        // line names UNIT_NAME.
        assertTrue(content, content.contains(NAME) && content.contains(ID) && content.contains("因工作在解放碑"));
        assertTrue(((TextView) note.findViewById(R.id.unit_textview)).getText().toString().contains(UNIT_NAME));

        EditText sign = note.findViewById(R.id.name);
        // A signature that differs from NAME is refused with one message and starts nothing;
        // messages(note) counts only this screen's alerts.
        sign.setText("李四");
        tap(note, R.id.next);
        assertEquals(Collections.singletonList("签名与托管者姓名不符,不能继续下一步！"), messages(note));
        assertNull(shadowOf(note).peekNextStartedActivity());
        // Signing NAME lets Next open the upload screen, still marked as a move step with card
        // type "si".
        sign.setText(NAME);
        tap(note, R.id.next);
        Intent upload = shadowOf(note).getNextStartedActivity();
        assertEquals(ArchivesImguploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(Constant.activity_type_tran, upload.getStringExtra(Constant.activity_from));
        assertEquals("si", upload.getStringExtra("cardType"));
    }

    // ---- 5. photos and commit ----

    @Test
    public void photosAreAddedListedDeletedAndTheMoveIsCommitted() throws Exception {
        ArchivesImguploadActivity up = uploadScreen();
        // For this move with reason "1" the letter and household sections are hidden; the ID-card,
        // work and company lists each take uploads.
        assertEquals(View.GONE, up.findViewById(R.id.letterlinear).getVisibility());
        assertEquals(View.GONE, up.findViewById(R.id.houselinear).getVisibility());
        // Each upload() waits for its row count, so the second ID-card photo is row 1.
        upload(up, R.id.upload_idcard, R.id.list_itemidcard, 1);
        upload(up, R.id.upload_idcard, R.id.list_itemidcard, 2);
        assertEquals("社保卡2", row(up, R.id.list_itemidcard, 1).get("name"));
        upload(up, R.id.upload_work, R.id.list_itemwork, 1);
        upload(up, R.id.upload_work, R.id.list_itemwork, 2);
        upload(up, R.id.upload_company, R.id.list_itemcompany, 1);

        ListView work = up.findViewById(R.id.list_itemwork);
        // getView builds a fresh row view for position 1; its delete control still acts on that
        // position, and after the confirm the test waits for the count to drop, as the delete ends
        // later.
        work.getAdapter().getView(1, null, work).findViewById(R.id.deleteimg).performClick();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> work.getAdapter().getCount() == 1);
        assertEquals("劳动合同1", row(up, R.id.list_itemwork, 0).get("name"));

        // Next commits: the hall page is started again, a success toast shows and the saved draft
        // is removed from preferences; the only alert the upload screen showed is the delete
        // confirmation naming 劳动合同2.
        tap(up, R.id.next);
        started(MainActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertNull(Hall.prefs().getString(Constant.archives_outandtran_data, null));
        assertEquals(Collections.singletonList(Constant.delete_note + "劳动合同2?"), messages(up));
    }

    /** Replies the hall's replacement never gives: an upload taken with no list, one refused, a delete refused; the rows they leave. */
    @Test
    public void uploadRepliesWithoutAListOrARefusalLeaveRowsThatCanBeDeleted() throws Exception {
        ArchivesImguploadActivity up = uploadScreen();
        upload(up, R.id.upload_work, R.id.list_itemwork, 1);
        // Replies go out in request order: the first upload gets success with an empty obj, the
        // second a refusal, and the next request, the work row's delete, a refusal.
        String[] replies = {"{\"requestCode\":\"1\",\"obj\":{}}", "{\"requestCode\":\"2\",\"requestCodeMsg\":\"上传失败\"}",
                "{\"requestCode\":\"2\",\"requestCodeMsg\":\"删除失败\"}"};
        // A one-element array lets the handler lambda count replies, as a captured local must be
        // effectively final.
        int[] served = {0};
        // Port 0 takes any free port on the loopback address; the URLs below read the chosen port
        // back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = replies[served[0]++].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String addImg = Constant.addArchives_img_url;
        String deleteImg = Constant.deleteArchives_img_url;
        // The Constant URLs are static, so both are pointed at the local server here and put back
        // in finally, or later tests would post to it after it stops.
        Constant.addArchives_img_url = "http://localhost:" + server.getAddress().getPort() + "/app/archives/addImg";
        Constant.deleteArchives_img_url = "http://localhost:" + server.getAddress().getPort() + "/app/archives/deleteImg";
        try {
            pickPhoto(up, R.id.upload_idcard);
            pickPhoto(up, R.id.upload_idcard);
            Screens.dialog("上传失败");
            assertEquals(Collections.singletonList("上传失败"), messages(up));
            ListView ids = up.findViewById(R.id.list_itemidcard);
            // Both picks leave a row, the upload taken without a list and the refused one.
            assertEquals(2, ids.getAdapter().getCount());
            ids.getAdapter().getView(1, null, ids).findViewById(R.id.deleteimg).performClick();
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(0, ids.getAdapter().getCount());
            // a refused delete keeps the photo, and it can be deleted again
            ListView work = up.findViewById(R.id.list_itemwork);
            work.getAdapter().getView(0, null, work).findViewById(R.id.deleteimg).performClick();
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.dialog("删除失败");
            assertEquals(1, work.getAdapter().getCount());
            // With the delete URL put back first, the second delete of the kept work row succeeds
            // and the row goes, while uploads still point at the local server.
            Constant.deleteArchives_img_url = deleteImg;
            work.getAdapter().getView(0, null, work).findViewById(R.id.deleteimg).performClick();
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> work.getAdapter().getCount() == 0);
        } finally {
            Constant.addArchives_img_url = addImg;
            Constant.deleteArchives_img_url = deleteImg;
            server.stop(0);
        }
    }

    // ---- 6. view only ----

    @Test
    public void viewOnlyShowsTheDraftAndChangesNothing() throws Exception {
        // A complete draft with reason "1" and a list of two type-4 attachments; opened with
        // option type "2", it is the view-only case.
        String vo = "{\"aaf001\":\"" + HOLDER + "\",\"aad901\":\"1\",\"zzz001\":\"1001\",\"aac002\":\"" + ID
                + "\",\"aac003\":\"" + NAME + "\",\"aae025\":\"" + UNIT + "\",\"aae023\":\"1\",\"aae022\":\"1\","
                + "\"zza008\":\"解放碑\",\"aac010\":\"渝中区\"}";
        String list = "[{\"id\":\"2001\",\"busId\":\"1001\",\"attachmentType\":\"4\",\"filename\":\"身份证1\"},"
                + "{\"id\":\"2002\",\"busId\":\"1001\",\"attachmentType\":\"4\",\"filename\":\"身份证2\"}]";
        ArchivesUnitselectActivity unit = unitScreen(vo, list, "2");
        // View-only skips the bottom sheet, and the unit screen receives card type "id".
        assertEquals("id", unit.getIntent().getStringExtra("cardType"));
        assertEquals(UNIT_NAME, ((TextView) unit.findViewById(R.id.unittype)).getText().toString());
        // In view-only mode the unit and reason pickers start nothing and the work place and name
        // fields are disabled.
        tap(unit, R.id.select);
        assertNull(shadowOf(unit).peekNextStartedActivity());

        tap(unit, R.id.next);
        ArchivesBaseinfoTranActivity move = next(unit, ArchivesBaseinfoTranActivity.class);
        assertEquals("工作", ((TextView) move.findViewById(R.id.reason)).getText().toString());
        assertEquals("解放碑", ((TextView) move.findViewById(R.id.workplace)).getText().toString());
        assertFalse(move.findViewById(R.id.workplace).isEnabled());
        tap(move, R.id.select_reason);
        assertNull(shadowOf(move).peekNextStartedActivity());
        tap(move, R.id.next);

        ArchivesApplynoteActivity note = next(move, ArchivesApplynoteActivity.class);
        assertEquals(NAME, ((TextView) note.findViewById(R.id.name)).getText().toString());
        assertFalse(note.findViewById(R.id.name).isEnabled());
        tap(note, R.id.next);

        ArchivesImguploadActivity up = next(note, ArchivesImguploadActivity.class);
        // The upload screen hides the ID-card upload button and lists the draft's files; neither a
        // delete tap nor an upload tap shows a dialog, and Next starts the hall page.
        assertEquals(View.GONE, up.findViewById(R.id.lin_upload_idcard).getVisibility());
        assertEquals("身份证2", row(up, R.id.list_itemidcard, 1).get("name"));
        ListView ids = up.findViewById(R.id.list_itemidcard);
        ids.getAdapter().getView(0, null, ids).findViewById(R.id.deleteimg).performClick();
        tap(up, R.id.upload_idcard);
        assertTrue(messages(up).isEmpty());
        assertEquals("返回首页", ((TextView) up.findViewById(R.id.next)).getText().toString());
        tap(up, R.id.next);
        assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the way there ----

    /** What the hall page does: gcc.go_archives(...) for a transfer out / move ("33"). */
    static void goArchives(MainActivity main, String vo, String list, String optiontype, String isNeedUpload,
                           String isNeedUpLoadRegister) throws Exception {
        // Every code table but the unit table gets one entry "01"; the unit table lists HOLDER and
        // UNIT so both drafts' units can be named.
        JSONObject tables = new JSONObject();
        for (String key : new String[]{Constant.aac005list, Constant.aac011list, Constant.aac017list,
                Constant.aac037list, Constant.aab019list, Constant.zaa004list}) {
            tables.put(key, new JSONArray().put(code("01", "一")));
        }
        tables.put(Constant.aae025list, new JSONArray().put(code(HOLDER, "重庆市人才交流服务中心")).put(code(UNIT, UNIT_NAME)));
        // vo and list are wrapped as obj.vo and obj.list, and the tables as obj, as the hall hands
        // them over.
        Screens.goArchives(main, "33", HOLDER, "{\"obj\":{\"vo\":" + vo + ",\"list\":" + list + "}}",
                new JSONObject().put("obj", tables).toString(), optiontype, isNeedUpload, isNeedUpLoadRegister);
    }

    private static JSONObject code(String code, String name) throws Exception {
        return new JSONObject().put(Constant.select_unit_id, code).put(Constant.select_unit_name, name);
    }

    /** Entry with the bottom sheet's social-security card (view-only skips the sheet). */
    static ArchivesUnitselectActivity unitScreen(String vo, String list, String optiontype) throws Exception {
        MainActivity main = hall();
        goArchives(main, vo, list, optiontype, null, "1");
        // View-only ("2") starts the unit screen directly, so there is no sheet to tap.
        if (!"2".equals(optiontype)) {
            bottomSheet().findViewById(R.id.btn_si).performClick();
        }
        return next(main, ArchivesUnitselectActivity.class);
    }

    /** A move to the listed unit for work at 解放碑, saved; the declaration that follows. */
    static ArchivesApplynoteActivity noteScreen() throws Exception {
        // Starts from DRAFT and picks the listed unit, so Next leads to the move screen, where
        // reason "1" is picked and a work place and address are typed.
        ArchivesUnitselectActivity unit = unitScreen(DRAFT, "[]", "1");
        tap(unit, R.id.select);
        pick(unit, UNIT);
        tap(unit, R.id.next);
        ArchivesBaseinfoTranActivity move = next(unit, ArchivesBaseinfoTranActivity.class);
        tap(move, R.id.select_reason);
        pick(move, "1");
        ((EditText) move.findViewById(R.id.workplace)).setText("解放碑");
        ((EditText) move.findViewById(R.id.permanent_address)).setText("重庆市渝中区");
        tap(move, R.id.next);
        return next(move, ArchivesApplynoteActivity.class);
    }

    static ArchivesImguploadActivity uploadScreen() throws Exception {
        ArchivesApplynoteActivity note = noteScreen();
        tap(note, R.id.next);
        return next(note, ArchivesImguploadActivity.class);
    }

    /** The screen `from` started last, waited for, as the user reaches it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // started(cls) gives the intent; the matching for-result entry is popped from `from` too,
        // so the next read sees only later starts, and setup() returns the screen resumed.
        Intent intent = started(cls);
        shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the screen `from` started for a result, then hands its result back. */
    static <T extends Activity> void forResult(Activity from, Class<T> cls, Consumer<T> act) {
        // Both the for-result record and the plain start record are popped, so later reads of
        // either queue begin after this screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        act.accept(screen);
        // act must end by finishing the screen; its result code and intent are then sent back to
        // `from` as if it had returned.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the row with this id in the list picker and confirms. */
    static void pick(Activity from, String id) {
        // Clicks every row whose "id" equals id; with no match nothing is chosen and ok is tapped
        // anyway.
        forResult(from, SelectOneLevelActivity.class, select -> {
            ListView list = select.findViewById(R.id.oneLevellist);
            for (int i = 0; i < list.getCount(); i++) {
                if (id.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("id"))) {
                    list.performItemClick(null, i, i);
                }
            }
            tap(select, R.id.ok);
        });
    }

    /** One photo picked from the gallery and uploaded; waits until the server's list holds `rows`. */
    private void upload(ArchivesImguploadActivity up, int button, int list, int rows) {
        pickPhoto(up, button);
        // The count alone is not enough: the last row must also have an id, so a row without one
        // yet does not end the wait.
        await(() -> {
            ListAdapter rowsNow = ((ListView) up.findViewById(list)).getAdapter();
            return rowsNow.getCount() == rows && ((Map<?, ?>) rowsNow.getItem(rows - 1)).get("id") != null;
        });
    }

    private void pickPhoto(ArchivesImguploadActivity up, int button) {
        tap(up, button);
        // The picture screen's phone button starts ACTION_GET_CONTENT; answering with RESULT_OK
        // and the photo's file Uri is the gallery's choice.
        forResult(up, ArchivesPictureSelectActivity.class, pictures -> {
            tap(pictures, R.id.select_phone);
            Intent gallery = shadowOf(pictures).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(pictures).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        });
    }

    /** A tap on a view of the screen, after what the main looper holds (ButterKnife debounces taps until then). */
    static void tap(Activity screen, int id) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        idle();
        assertTrue(screen.findViewById(id).performClick());
    }

    /**
     * The adapter item at position, read as a map of the row's fields such as "id" and "name".
     */
    static Map<?, ?> row(Activity screen, int list, int position) {
        return (Map<?, ?>) ((ListView) screen.findViewById(list)).getAdapter().getItem(position);
    }

    /** The messages of the message boxes this screen showed, oldest first. */
    static List<String> messages(Activity screen) {
        // ShadowDialog lists every screen's dialogs; each context is unwrapped through
        // ContextWrapper until it is this screen or not a wrapper, and ProgressDialog, itself an
        // AlertDialog, is left out, so only this screen's message boxes count.
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context context = d.getContext();
            while (context instanceof ContextWrapper && context != screen) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && context == screen) {
                messages.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            }
        }
        return messages;
    }
}
