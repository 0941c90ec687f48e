/*
 * Drives the archive transfer-in job one screen at a time against the Hall rule's server: the hall
 * page's go_archives call, reason and organ, base info, education, work, qualifications and
 * family, the declaration, photo upload and commit, and a view-only run through all of them.
 * Static helpers chain the screens. Each one opens the intent the previous screen started, fills
 * what that screen requires, presses Next and returns the following intent, so a test can begin at
 * any screen. Results are checked in views, in the record MyApplication keeps across screens, in
 * the "gcc" prefs, and in dialogs and toasts.
 */
package com.belvalin.gcc.gccappface.archives.in;

import static com.belvalin.gcc.gccappface.Screens.*;
import static com.belvalin.gcc.gccappface.archives.in.InFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchiveInBaseinfoActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchiveInSelectOrganActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesEducationActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesMajorAndFamilyActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesWorkActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesApplynoteActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesImguploadActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import gcc.wondersgroup.com.gccappface.R;

/** The transfer-in jobs, screen by screen, against the hall server's replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchivesInFlowTest {

    /**
     * Each test gets its own server and login; JUnit runs the rule around setUp, so the server is
     * already up when reset runs.
     */
    @Rule
    public Hall hall = new Hall();

    @Before
    public void setUp() {
        reset();
    }

    // ---- the chain: each step drives one screen and returns the intent it started ----

    static Intent organNext(Intent toOrgan, String reason) throws Exception {
        // The reason is the caller's choice (户籍 or 工作), and the organ is always 市人才服务中心, which the
        // organ test expects to go out as selectunitId "500100"; the returned intent leads to base
        // info.
        Activity organ = open(toOrgan);
        organReady();
        pick(organ, R.id.select_reason, reason);
        pick(organ, R.id.select_organ, "市人才服务中心");
        click(organ, R.id.next);
        return started();
    }

    /**
     * Fills every field the base-info check needs; the new-user test shows that leaving marriage
     * and QQ empty stops Next with a message.
     */
    static Intent baseinfoNext(Intent toBase) throws Exception {
        Activity base = open(toBase);
        pick(base, R.id.select_nation, "回族");
        pick(base, R.id.select_politic, "中共党员");
        pick(base, R.id.select_marry, "已婚");
        type(base, R.id.urgent_contact, "李四");
        type(base, R.id.urgent_phone, "13900000000");
        type(base, R.id.permanent_address, "重庆市渝中区");
        type(base, R.id.qq, "10001");
        click(base, R.id.next);
        return started();
    }

    /**
     * Only fits screens that accept Next untouched: education, and work when the reason is 户籍;
     * with 工作 the work screen first wants its workplace, as the work test shows.
     */
    static Intent next(Intent toScreen) throws Exception {
        Activity screen = open(toScreen);
        click(screen, R.id.next);
        return started();
    }

    /**
     * One family row, shared by familyNext and the family test; its relationship 父子 is what later
     * checks look for.
     */
    static final Filler FAMILY = f -> {
        type(f, R.id.name, "张父");
        type(f, R.id.relationship, "父子");
        type(f, R.id.career, "退休");
        type(f, R.id.phone, "13900000002");
    };

    /**
     * The family screen refuses Next without a family row, so one is added through the editor that
     * the add button starts.
     */
    static Intent familyNext(Intent toFamily) throws Exception {
        Activity family = open(toFamily);
        click(family, R.id.add_family);
        addRow(family, shadowOf(family).getNextStartedActivity(), FAMILY);
        click(family, R.id.next);
        return started();
    }

    /**
     * card is the sheet button's id, R.id.btn_si or R.id.btn_id; the result is the work screen's
     * intent, with education passed untouched.
     */
    static Intent toWork(int card, String reason) throws Exception {
        return next(baseinfoNext(organNext(toOrgan("1", null, card), reason)));
    }

    // ---- 1. entry ----

    @Test
    public void entryAsksForTheCardOrTakesItFromTheDraftOrAsksForAPhoto() throws Exception {
        // New form with no draft: go_archives leaves the plain ID in the "gcc" prefs and shows the
        // card-type sheet; btn_si then starts the organ screen with cardType "si".
        MainActivity main = goArchives("1", null, "0", "1");
        assertEquals(ID, Hall.prefs().getString("idcard", ""));
        click(bottomSheet().findViewById(R.id.btn_si));
        Intent organ = shadowOf(main).getNextStartedActivity();
        opens(organ, ArchiveInSelectOrganActivity.class, null);
        assertEquals("si", organ.getStringExtra("cardType"));

        // On a fresh hall screen, cancelling the sheet of a "33" call must still let the next "2"
        // call show its own sheet; btn_id then sends cardType "id".
        main = hall();
        goArchives(main, "33", "500100", null, AA10, "1", "0", "1");
        click(bottomSheet().findViewById(R.id.btn_cancel));
        goArchives(main, "2", "500100", null, AA10, "1", "0", "1");
        click(bottomSheet().findViewById(R.id.btn_id));
        organ = shadowOf(main).getNextStartedActivity();
        opens(organ, ArchiveInSelectOrganActivity.class, null);
        assertEquals("id", organ.getStringExtra("cardType"));

        // A draft whose vo has aad901 "1" skips the sheet and starts the organ screen at once with
        // cardType "id", and the draft's urgent contact is copied into the prefs.
        main = goArchives("2", "{\"obj\":{\"vo\":{\"aad901\":\"1\",\"zza012\":\"李四\",\"zza013\":\"13900000000\"},\"list\":[]}}", "0", "1");
        assertNull("view only asks nothing", bottomSheet());
        assertEquals("id", shadowOf(main).getNextStartedActivity().getStringExtra("cardType"));
        assertEquals("李四", Hall.prefs().getString(Constant.urgentContact, ""));
        assertEquals("500100", Hall.prefs().getString(Constant.organid, null));
        // a view-only draft without its record asks for the ID card; no option type asks as for a new form
        main = goArchives("2", "{\"obj\":{\"list\":[]}}", "0", "1");
        assertEquals("id", shadowOf(main).getNextStartedActivity().getStringExtra("cardType"));
        goArchives(null, "{\"obj\":{\"list\":[]}}", "0", "1");
        click(bottomSheet().findViewById(R.id.btn_cancel));

        // With "1" and "0" as the last two arguments, no sheet appears: the hall screen starts
        // OcrIdActivity for a result with request code 33, postType "5" and the plain ID.
        main = goArchives("1", null, "1", "0");
        IntentForResult ocr = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OcrIdActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals(33, ocr.requestCode);
        assertEquals("5", ocr.intent.getStringExtra("postType"));
        assertEquals(ID, ocr.intent.getStringExtra("id"));
    }

    // ---- 2. reason and organ ----

    @Test
    public void organScreenRestoresTheDraftAndPicksReasonAndOrgan() throws Exception {
        // The draft holds aae022 "1", aab077 "500101" and one attachment; the screen must show
        // them as 工作 and 万州区人才服务中心, and put the attachment into MyApplication's upload list.
        String draft = "{\"obj\":{\"vo\":{\"aae022\":\"1\",\"aab077\":\"500101\"},"
                + "\"list\":[{\"id\":\"9\",\"attachmentType\":\"4\",\"filename\":\"身份证1\"}]}}";
        Activity organ = open(toOrgan("1", draft, R.id.btn_id));
        organReady();
        assertEquals("工作", text(organ, R.id.reason));
        assertEquals("万州区人才服务中心", text(organ, R.id.organ));
        assertEquals("身份证1", MyApplication.getUploadFileVoList().get(0).getFilename());

        // New picks override the draft: 户籍 goes out as selecttypeId "2" and 市人才服务中心 as
        // selectunitId "500100", and the card type chosen on the sheet is passed along.
        pick(organ, R.id.select_reason, "户籍");
        pick(organ, R.id.select_organ, "市人才服务中心");
        click(organ, R.id.next);
        Intent base = shadowOf(organ).getNextStartedActivity();
        opens(base, ArchiveInBaseinfoActivity.class, null);
        assertEquals("2", base.getStringExtra("selecttypeId"));
        assertEquals("500100", base.getStringExtra("selectunitId"));
        assertEquals("id", base.getStringExtra("cardType"));
    }

    // ---- 3. base info ----

    @Test
    public void baseinfoShowsWhatTheHallPassedAndSavesThePicks() throws Exception {
        // The draft carries only the urgent contact and phone, so no urgent phone is typed; name,
        // ID and phone come from the go_archives call, with the ID shown in the unitname view.
        String draft = "{\"obj\":{\"vo\":{\"zza012\":\"李四\",\"zza013\":\"13900000000\"}}}";
        Activity base = open(organNext(toOrgan("1", draft, R.id.btn_si), "户籍"));
        assertEquals(NAME, text(base, R.id.name));
        assertEquals(ID, text(base, R.id.unitname));
        assertEquals(PHONE, text(base, R.id.phone));
        assertEquals("李四", text(base, R.id.urgent_contact));

        pick(base, R.id.select_nation, "回族");
        pick(base, R.id.select_politic, "中共党员");
        pick(base, R.id.select_marry, "已婚");
        type(base, R.id.permanent_address, "重庆市渝中区");
        type(base, R.id.qq, "10001");
        click(base, R.id.next);
        Intent edu = started();
        opens(edu, ArchivesEducationActivity.class, "si");

        // Worked trace: the ID followed by 回族, 中共党员, 已婚, reason 户籍 and organ 市人才服务中心 must read ID
        // 03 01 20 2 500100 across these six fields, and the record must have gained a zaa001.
        Za01Vo saved = MyApplication.getZa01Vo();
        assertNotNull(saved.getZaa001());
        assertEquals(ID + " 03 01 20 2 500100", saved.getAac002() + " " + saved.getAac005() + " " + saved.getZaa004()
                + " " + saved.getAac017() + " " + saved.getAae022() + " " + saved.getAab077());
    }

    @Test
    public void newUserNextWithAnEmptyRequiredFieldShowsTheMessageAndPostsNothing() throws Exception {
        // No draft, so the urgent contact starts empty; marriage and QQ are left empty on purpose.
        Activity base = open(organNext(toOrgan("1", null, R.id.btn_id), "户籍"));
        assertEquals("", text(base, R.id.urgent_contact));
        pick(base, R.id.select_nation, "汉族");
        pick(base, R.id.select_politic, "群众");
        type(base, R.id.urgent_contact, "李四");
        type(base, R.id.urgent_phone, "13900000000");
        type(base, R.id.permanent_address, "重庆市渝中区");
        click(base, R.id.next);
        // The refusal must leave the shared record untouched, with no zaa001 and no aac005 even
        // though 汉族 was picked, and must send nothing to the server.
        assertEquals("信息不完整!除了曾用名,其它信息全部必填!", message());
        assertNull(shadowOf(base).getNextStartedActivity());
        nothingPosted();
        assertNull(MyApplication.getZa01Vo().getZaa001());
        assertNull(MyApplication.getZa01Vo().getAac005());
    }

    // ---- 4. education ----

    @Test
    public void educationRowsAreAddedEditedDeletedAndSaved() throws Exception {
        Activity edu = open(baseinfoNext(organNext(toOrgan("1", null, R.id.btn_id), "户籍")));
        // The highest-education pick shows in its own text view, apart from the rows.
        pick(edu, R.id.select, "大学本科");
        assertEquals("大学本科", text(edu, R.id.higheducationtext));
        click(edu, R.id.add_fulltime_button);
        // New full-time row: the months 2008-09 and 2012-07 appear in the list as 200809-201207.
        addRow(edu, shadowOf(edu).getNextStartedActivity(), f -> {
            pickMonth(f, R.id.date_begin, 2008, 9);
            pickMonth(f, R.id.date_end, 2012, 7);
            pick(f, R.id.select, "大学本科");
            pick(f, R.id.select_degree, "学士");
            type(f, R.id.school, "重庆大学");
        });
        RecyclerView full = edu.findViewById(R.id.fulltime_recycleView);
        View row = fullRow(full, 0);
        assertEquals("200809-201207 大学本科", text(row, R.id.date) + " " + text(row, R.id.educationtext));
        // Tapping the row opens the same editor with position "0", and the edited school replaces
        // that row instead of adding one.
        click(row.findViewById(R.id.lay_all));
        Intent edit = shadowOf(edu).getNextStartedActivity();
        assertEquals("0", edit.getStringExtra("position"));
        addRow(edu, edit, f -> {
            assertEquals("重庆大学", text(f, R.id.school));
            type(f, R.id.school, "西南大学");
        });
        assertEquals("西南大学", text(fullRow(full, 0), R.id.school));

        // Part-time rows live in a ListView rather than the RecyclerView, and are edited through
        // an item click.
        click(edu, R.id.add_parttime_button);
        addRow(edu, shadowOf(edu).getNextStartedActivity(), f -> {
            pickMonth(f, R.id.date_begin, 2013, 3);
            pickMonth(f, R.id.date_end, 2015, 6);
            pick(f, R.id.select, "大学专科");
            type(f, R.id.school, "重庆广播电视大学");
        });
        ListView part = edu.findViewById(R.id.list_parttime);
        part.performItemClick(row(part, 0), 0, 0);
        edit = shadowOf(edu).getNextStartedActivity();
        assertEquals("0", edit.getStringExtra("position"));
        addRow(edu, edit, f -> type(f, R.id.school, "重庆开放大学"));
        assertEquals("重庆开放大学", text(row(part, 0), R.id.school));

        // Deleting asks first; after the positive button, the full-time list is hidden and its
        // empty note is shown.
        click(fullRow(full, 0).findViewById(R.id.deleteimg));
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(full.isShown());
        assertTrue(edu.findViewById(R.id.no_notetextview_fulltime).isShown());

        // Next saves only what is left, one education entry holding the part-time school; a fresh
        // screen from the same intent still shows 大学本科, so the pick outlives the screen instance.
        click(edu, R.id.next);
        Intent work = started();
        opens(work, ArchivesWorkActivity.class, null);
        assertEquals(1, MyApplication.getZa01Vo().getJyList().size());
        assertEquals("重庆开放大学", MyApplication.getZa01Vo().getJyList().get(0).getZac005());
        assertEquals("大学本科", text(open(edu.getIntent()), R.id.higheducationtext));
    }

    // ---- 5. work ----

    @Test
    public void workRowsAreAddedEditedDeletedAndSavedThenFamilyOpens() throws Exception {
        // With reason 工作, Next on the untouched work screen must be refused; ShadowDialog.reset
        // forgets earlier screens' dialogs, so the message checked can only come from this Next.
        Activity work = open(toWork(R.id.btn_si, "工作"));
        assertTrue(work.findViewById(R.id.noworknote).isShown());
        ShadowDialog.reset();
        click(work, R.id.next);
        assertEquals("信息不完整!所有信息必填!", message());
        nothingPosted();
        type(work, R.id.workplace, "重庆市江北区");
        // Two rows alike in all but the unit name, so the row that survives the later delete can
        // be told apart.
        for (String unit : new String[]{"重庆甲公司", "重庆乙公司"}) {
            click(work, R.id.add_work);
            addRow(work, shadowOf(work).getNextStartedActivity(), f -> {
                pickDay(f, R.id.date_begin, 2012, 7, 1);
                pickDay(f, R.id.date_end, 2015, 6, 30);
                type(f, R.id.unitname, unit);
                pick(f, R.id.select_unit_type, "私营企业");
                type(f, R.id.workstation, "工程师");
                type(f, R.id.unitperson, "王五");
            });
        }
        ListView list = work.findViewById(R.id.list_work);
        View row = row(list, 1);
        assertEquals("20120701-20150630 私营企业 工程师 王五", text(row, R.id.date) + " " + text(row, R.id.unit_type)
                + " " + text(row, R.id.workstation) + " " + text(row, R.id.unitperson));

        // List position 1 reaches the editor as position "1", and its current workstation is shown
        // for editing.
        list.performItemClick(row, 1, 1);
        Intent edit = shadowOf(work).getNextStartedActivity();
        assertEquals("1", edit.getStringExtra("position"));
        addRow(work, edit, f -> {
            assertEquals("工程师", text(f, R.id.workstation));
            type(f, R.id.workstation, "高级工程师");
        });
        // Deleting row 0 leaves the edited second row alone in the list.
        deleteRow(list, 0);
        assertEquals(1, list.getAdapter().getCount());

        click(work, R.id.next);
        Intent family = started();
        opens(family, ArchivesMajorAndFamilyActivity.class, "si");
        // Worked trace: gzList[0] is 重庆乙公司 with 高级工程师 and 王五, the unit type 私营企业 is saved as 170,
        // and the workplace typed before the rows goes to zza008.
        Za01Vo saved = MyApplication.getZa01Vo().getGzList().get(0);
        assertEquals("重庆乙公司 高级工程师 王五 170", saved.getZag004() + " " + saved.getZag005() + " "
                + saved.getZag006() + " " + saved.getZag007());
        assertEquals("重庆市江北区", MyApplication.getZa01Vo().getZza008());
    }

    // ---- 6. qualifications and family ----

    @Test
    public void familyIsRequiredThenRowsAreSavedAndTheDeclarationOpens() throws Exception {
        // Reason 户籍 lets the work screen pass untouched; the qualifications-and-family screen then
        // refuses Next until a family row exists.
        Activity mf = open(next(toWork(R.id.btn_si, "户籍")));
        click(mf, R.id.next);
        assertEquals("家庭成员情况至少一条", message());
        click(mf, R.id.add_major);
        addRow(mf, shadowOf(mf).getNextStartedActivity(), f -> {
            pickDay(f, R.id.date, 2016, 5, 20);
            type(f, R.id.name, "注册会计师");
            type(f, R.id.level, "中级");
        });
        click(mf, R.id.add_family);
        addRow(mf, shadowOf(mf).getNextStartedActivity(), FAMILY);
        assertEquals("父子", text(row(mf.findViewById(R.id.list_family), 0), R.id.relation));
        assertEquals("注册会计师", text(row(mf.findViewById(R.id.listmajor), 0), R.id.name));
        click(mf, R.id.next);
        Intent note = started();
        opens(note, ArchivesApplynoteActivity.class, "si");
        // The qualification date 2016-05-20 picked above is saved as the number 20160520.
        Za01Vo saved = MyApplication.getZa01Vo();
        assertEquals("父子", saved.getJtList().get(0).getZaj002());
        assertEquals(20160520, (int) saved.getJsList().get(0).getZaz002());

        // Next again while the server can't be reached: the record keeps its plain identity.
        hall.server.stop();
        click(mf, R.id.next);
        // dialog waits up to 10 s for this message box, and it is dismissed so it cannot be
        // mistaken for the next one.
        dialog("请重新登录重试!").dismiss();
        assertEquals(ID + " " + NAME, saved.getAac002() + " " + saved.getAac003());
        // Screens Android brings back without the record: Next posts, and the failure shows.
        for (Class<?> cls : new Class<?>[]{ArchivesEducationActivity.class, ArchivesWorkActivity.class, ArchivesMajorAndFamilyActivity.class}) {
            MyApplication.setZa01Vo(null);
            Activity restored = open(new Intent(mf, cls));
            // The family screen gets a family row first; otherwise its own check would stop Next
            // before any post.
            if (restored instanceof ArchivesMajorAndFamilyActivity) {
                click(restored, R.id.add_family);
                addRow(restored, shadowOf(restored).getNextStartedActivity(), FAMILY);
            }
            click(restored, R.id.next);
            dialog("请重新登录重试!").dismiss();
        }
    }

    // ---- 7. declaration ----

    @Test
    public void declarationShowsTheRecordAndTheSignatureMustBeTheName() throws Exception {
        // The declaration is built from the record: reason 户籍 with the permanent address 重庆市渝中区
        // typed on base info gives 因户籍在重庆市渝中区.
        Activity note = open(familyNext(next(toWork(R.id.btn_si, "户籍"))));
        assertEquals("市人才服务中心单位:", text(note, R.id.unit_textview));
        String content = text(note, R.id.content_textview);
        assertTrue(content, content.contains("姓名:张三,身份证号:" + ID + ",因户籍在重庆市渝中区"));
        // The signature must equal the stored name 张三; 李四 is refused and no screen starts.
        type(note, R.id.name, "李四");
        click(note, R.id.next);
        assertEquals("签名与托管者姓名不符,不能继续下一步！", message());
        assertNull(shadowOf(note).getNextStartedActivity());
        type(note, R.id.name, NAME);
        click(note, R.id.next);
        Intent up = shadowOf(note).getNextStartedActivity();
        opens(up, ArchivesImguploadActivity.class, "si");

        // Second pass with reason 工作: the workplace 重庆市江北区 takes the permanent address's place in
        // the sentence.
        Activity work = open(toWork(R.id.btn_si, "工作"));
        type(work, R.id.workplace, "重庆市江北区");
        click(work, R.id.next);
        note = open(familyNext(started()));
        content = text(note, R.id.content_textview);
        assertTrue(content, content.contains("身份证号:" + ID + ",因工作在重庆市江北区"));
    }

    // ---- 8. photos and commit ----

    @Test
    public void photosAreTakenPickedUploadedDeletedCheckedAndCommitted() throws Exception {
        // Card type si shows 社保卡正反面, and with reason 户籍 worklinear stays hidden; an empty Next
        // first asks for two card photos.
        Activity up = open(signed(familyNext(next(toWork(R.id.btn_si, "户籍")))));
        assertEquals("社保卡正反面", text(up, R.id.tv_type_description));
        assertFalse(up.findViewById(R.id.worklinear).isShown());
        click(up, R.id.next);
        assertEquals("身份证上传2张图片!", message());

        // Camera path: the first tap asks for CAMERA with request code 1001. Robolectric makes no
        // callback, so the permission is granted and onRequestPermissionsResult is called by hand,
        // which then starts the capture intent.
        click(up, R.id.upload_idcard);
        IntentForResult ask = shadowOf(up).getNextStartedActivityForResult();
        Activity select = open(ask.intent);
        click(select, R.id.take_phone);
        assertEquals(1001, shadowOf(select).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        select.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belvalin.administrator.updateapkdemo.fileprovider", out.getAuthority());
        // No camera runs, so the picture is written to output_image.jpg in the external cache
        // before the OK result is delivered.
        jpeg(new File(select.getExternalCacheDir(), "output_image.jpg"));
        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, null);
        handBack(up, ask, select, R.id.list_itemidcard, 1);

        // A second card photo from the gallery is listed as 社保卡2.
        fromGallery(up, R.id.upload_idcard, R.id.list_itemidcard, 2);
        assertEquals("社保卡2", rowName(up, R.id.list_itemidcard, 1));
        click(up, R.id.next);
        // After two card photos, the household register still needs at least one.
        assertEquals("户口本至少上传1张图片!", message());
        fromGallery(up, R.id.upload_house, R.id.list_itemhouse, 1);
        ListView house = up.findViewById(R.id.list_itemhouse);
        // Deleting the only house photo is awaited until the list is empty; the next pick uses
        // count 1 again, and so gallery1.jpg.
        deleteRow(house, 0);
        await(() -> house.getAdapter().getCount() == 0);
        fromGallery(up, R.id.upload_house, R.id.list_itemhouse, 1);

        // Commit returns to the hall as a new task with the old one cleared, shows the toast 提交成功
        // and drops idcard from the prefs.
        click(up, R.id.next);
        Intent hallPage = started();
        opens(hallPage, MainActivity.class, null);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, hallPage.getFlags());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertNull(Hall.prefs().getString("idcard", null));
    }

    /**
     * Signs with the stored name so that Next goes through; the photo screen's intent is read
     * without waiting, since it starts within the click.
     */
    static Intent signed(Intent toNote) throws Exception {
        Activity note = open(toNote);
        type(note, R.id.name, NAME);
        click(note, R.id.next);
        return shadowOf(note).getNextStartedActivity();
    }

    /** Picks a photo from the gallery for the upload button; waits until the server lists count photos. */
    static void fromGallery(Activity up, int button, int listId, int count) throws Exception {
        click(up, button);
        IntentForResult ask = shadowOf(up).getNextStartedActivityForResult();
        Activity select = open(ask.intent);
        // WRITE_EXTERNAL_STORAGE is granted before the tap, so select_phone goes straight to
        // ACTION_GET_CONTENT; the file name carries count, so each pick is a separate JPEG.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(select, R.id.select_phone);
        IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + count + ".jpg"));
        // The gallery result carries the photo as a file Uri.
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        handBack(up, ask, select, listId, count);
    }

    /**
     * Hands the select screen's result code and intent back to the photo screen as the answer to
     * its request, then waits until the list has count rows and the last one has an id, which the
     * test takes as the server having listed the upload.
     */
    static void handBack(Activity up, IntentForResult ask, Activity select, int listId, int count) throws Exception {
        assertTrue(select.isFinishing());
        shadowOf(up).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ListView list = up.findViewById(listId);
        await(() -> list.getAdapter().getCount() == count
                && ((Map<?, ?>) list.getAdapter().getItem(count - 1)).get("id") != null);
    }

    /**
     * Row items are maps whose "name" holds the label shown, for example 社保卡2 for the second card
     * photo.
     */
    static String rowName(Activity up, int listId, int position) {
        return (String) ((Map<?, ?>) ((ListView) up.findViewById(listId)).getAdapter().getItem(position)).get("name");
    }

    // ---- 9. view only ----

    @Test
    public void viewOnlyShowsTheRecordOnEveryScreenAndChangesNothing() throws Exception {
        // A full record as a hall draft would hold it: identity fields RSA-encrypted as
        // go_archives sends them, aad901 "2", one row each of education, work and family, and one
        // attachment for the same busId.
        String vo = "{\"zaa001\":\"2001\",\"aad901\":\"2\",\"aac002\":\"" + Hall.encrypt(ID) + "\",\"aac003\":\""
                + Hall.encrypt(NAME) + "\",\"aac045\":\"" + Hall.encrypt(PHONE) + "\",\"aae022\":\"1\",\"zza008\":\"重庆市江北区\",\"aab077\":\"500100\","
                + "\"aac005\":\"01\",\"zza012\":\"李四\",\"zza013\":\"13900000000\","
                + "\"jyList\":[{\"zac002\":\"全日制教育\",\"aae310\":200809,\"aae311\":201207,\"zac005\":\"重庆大学\",\"aac011\":\"21\"}],"
                + "\"gzList\":[{\"aae310\":20120701,\"aae311\":20150630,\"zag004\":\"重庆甲公司\",\"zag005\":\"工程师\",\"zag007\":\"170\"}],"
                + "\"jtList\":[{\"aac003\":\"张父\",\"zaj002\":\"父子\",\"zaj003\":\"退休\",\"aae005\":\"13900000002\"}]}";
        String files = "[{\"id\":\"31\",\"busId\":\"2001\",\"attachmentType\":\"4\",\"filename\":\"社保卡1\"}]";
        // The organ screen comes straight from go_archives; aae022 "1" and aab077 "500100" must
        // show as 工作 and 市人才服务中心.
        Activity organ = open(shadowOf(goArchives("2", "{\"obj\":{\"vo\":" + vo + ",\"list\":" + files + "}}", "0", "1"))
                .getNextStartedActivity());
        organReady();
        assertEquals("工作", text(organ, R.id.reason));
        assertEquals("市人才服务中心", text(organ, R.id.organ));

        // Base info shows aac005 "01" as 汉族 and the decrypted phone; picking is switched off, so
        // tapping the nation picker starts nothing.
        Activity base = open(goesOnAtOnce(organ));
        assertEquals("汉族", text(base, R.id.nation));
        assertEquals(PHONE, text(base, R.id.phone));
        click(base, R.id.select_nation);
        assertNull(shadowOf(base).getNextStartedActivity());

        // Education hides the add button and each row's delete icon.
        Activity edu = open(goesOnAtOnce(base));
        assertFalse(edu.findViewById(R.id.add_fulltime_button).isShown());
        View school = fullRow(edu.findViewById(R.id.fulltime_recycleView), 0);
        assertEquals("重庆大学", text(school, R.id.school));
        assertFalse(school.findViewById(R.id.deleteimg).isShown());

        // Work hides add and delete, disables the workplace and starts no editor on an item click.
        Activity work = open(goesOnAtOnce(edu));
        assertFalse(work.findViewById(R.id.add_work).isShown());
        assertEquals("重庆市江北区", text(work, R.id.workplace));
        assertFalse(work.findViewById(R.id.workplace).isEnabled());
        ListView jobs = work.findViewById(R.id.list_work);
        assertEquals("工程师", text(row(jobs, 0), R.id.workstation));
        assertFalse(row(jobs, 0).findViewById(R.id.deleteimg).isShown());
        jobs.performItemClick(row(jobs, 0), 0, 0);
        assertNull(shadowOf(work).getNextStartedActivity());

        Activity mf = open(goesOnAtOnce(work));
        assertFalse(mf.findViewById(R.id.add_family).isShown());
        assertEquals("父子", text(row(mf.findViewById(R.id.list_family), 0), R.id.relation));

        // The declaration comes pre-signed with the decrypted name, and the name field is
        // disabled.
        Activity note = open(goesOnAtOnce(mf));
        assertEquals(NAME, text(note, R.id.name));
        assertFalse(note.findViewById(R.id.name).isEnabled());

        // On the photo screen the button reads 返回首页, uploads are hidden, the draft's attachment is
        // listed, and Next goes home; the record keeps zaa001 2001.
        Activity up = open(goesOnAtOnce(note));
        assertEquals("返回首页", text(up, R.id.next));
        assertFalse(up.findViewById(R.id.upload_idcard).isShown());
        assertEquals("社保卡1", rowName(up, R.id.list_itemidcard, 0));
        Intent hallPage = goesOnAtOnce(up);
        opens(hallPage, MainActivity.class, null);
        assertEquals("2001", MyApplication.getZa01Vo().getZaa001());
    }

    /** Next in view-only mode: the next screen starts at once, with nothing posted. */
    static Intent goesOnAtOnce(Activity screen) {
        // Unlike started, this neither waits nor runs the looper: the next intent must already be
        // recorded when the click returns.
        click(screen, R.id.next);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
