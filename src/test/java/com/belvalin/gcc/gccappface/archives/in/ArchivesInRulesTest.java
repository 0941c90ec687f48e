/*
 * Robolectric checks of the transfer-in screens' rules: required fields and date order on the add
 * forms, deleting list rows, the limit on each list, code-table conversion and lookup, and which
 * documents the upload screen wants before it commits. Each test fills the process-wide
 * MyApplication holders, builds the screen with screen(), drives it with InFlow's taps and
 * pickers, and reads back the alert text through message() or the list through names(). setUp runs
 * reset() before every test, so holders set by one test never reach the next. A test must fill the
 * holders before screen() builds the activity that shows them.
 */
package com.belvalin.gcc.gccappface.archives.in;

import static com.belvalin.gcc.gccappface.Screens.ID;
import static com.belvalin.gcc.gccappface.archives.in.InFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesEducationActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesEducationAddActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesFamilyAddActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesMajorAndFamilyActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesWorkActivity;
import com.belvalin.gcc.gccappface.activity.archives.in.ArchivesWorkAddActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesImguploadActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gcc.wondersgroup.com.gccappface.R;

/** The rules the transfer-in screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesInRulesTest {

    @Before
    public void setUp() {
        // Clears the record, file list, code lists and MemeryCatch.outStr that an earlier test may
        // have left in the static holders.
        reset();
        // reset() nulls the option type as well, so "1" has to be set after it.
        MyApplication.setArchives_optiontype("1");
    }

    /**
     * Robolectric's setup() returns the activity created, started and resumed; the extras mark it
     * as a transfer-in step with card type "id", as InFlow.opens expects of a step that hands it
     * on.
     */
    static Activity screen(Class<? extends Activity> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(Constant.activity_from, Constant.activity_type_in).putExtra("cardType", "id");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Builds count rows of one kind: zac002 holds kind and zac005 holds kind plus the index, so
     * rows("工作", 3) gives 工作0, 工作1 and 工作2, and names() can show which index a delete removed.
     */
    static List<Za01Vo> rows(String kind, int count) {
        List<Za01Vo> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Za01Vo row = new Za01Vo();
            row.setZac002(kind);
            row.setZac005(kind + i);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Adds each adapter item's zac005 with a leading space and trims the first one, so three rows
     * give "工作0 工作1 工作2" and an empty list gives ""; every item is cast to Za01Vo.
     */
    static String names(ListView list) {
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names += " " + ((Za01Vo) list.getAdapter().getItem(i)).getZac005();
        }
        return names.trim();
    }

    @Test
    public void addFormsRefuseIncompleteRowsAndDatesOutOfOrder() throws Exception {
        Activity edu = screen(ArchivesEducationAddActivity.class);
        pickMonth(edu, R.id.date_begin, 2008, 9);
        pickMonth(edu, R.id.date_end, 2012, 7);
        type(edu, R.id.school, "重庆大学");
        // Begin, end and school are filled but the other required fields are not, so Next is
        // refused with the incomplete-information alert.
        click(edu, R.id.next);
        assertEquals("信息不完整!除了学位所有信息必填!", message());
        // 2013-01 is later than the end month 2012-07 already picked, so the pick is refused and
        // the begin field keeps its value, written as year and zero-padded month, "200809".
        pickMonth(edu, R.id.date_begin, 2013, 1);
        assertEquals("开始时间不能晚于结束时间", message());
        assertEquals("200809", text(edu, R.id.date_begin));
        assertFalse(edu.isFinishing());

        Activity work = screen(ArchivesWorkAddActivity.class);
        click(work, R.id.next);
        assertEquals("信息不完整!所有信息必填!", message());
        pickDay(work, R.id.date_begin, 2015, 6, 30);
        // Here the later pick is the end date, 2012-07-01 before 2015-06-30; this refusal clears
        // the end field to "" instead of keeping a value.
        pickDay(work, R.id.date_end, 2012, 7, 1);
        assertEquals("结束时间不能早于开始时间", message());
        assertEquals("", text(work, R.id.date_end));
        assertFalse(work.isFinishing());

        Activity family = screen(ArchivesFamilyAddActivity.class);
        type(family, R.id.name, "张父");
        type(family, R.id.relationship, "父子");
        type(family, R.id.career, "退休");
        // Three typed fields are not enough; Next is still refused and the form stays open.
        click(family, R.id.next);
        assertEquals("信息不完整!所有信息必填!", message());
        assertFalse(family.isFinishing());
    }

    @Test
    public void deleteRemovesTheRowWhoseIndexTheDeleteControlHolds() throws Exception {
        Za01Vo record = new Za01Vo();
        record.setGzList(rows("工作", 3));
        record.setJyList(rows("在职教育", 3));
        record.setJsList(rows("资格", 3));
        record.setJtList(rows("家人", 3));
        MyApplication.setZa01Vo(record);

        ListView jobs = screen(ArchivesWorkActivity.class).findViewById(R.id.list_work);
        // Deleting index 1 of 工作0, 工作1, 工作2 leaves 工作0 工作2; deleting index 1 again removes 工作2, so
        // the delete control's index follows the list after each delete.
        deleteRow(jobs, 1);
        assertEquals("工作0 工作2", names(jobs));
        deleteRow(jobs, 1);
        assertEquals("工作0", names(jobs));

        ListView part = screen(ArchivesEducationActivity.class).findViewById(R.id.list_parttime);
        deleteRow(part, 1);
        assertEquals("在职教育0 在职教育2", names(part));

        Activity mf = screen(ArchivesMajorAndFamilyActivity.class);
        ListView majors = mf.findViewById(R.id.listmajor);
        // Qualifications and family share one screen; the last row of one list and the first of
        // the other are deleted, so both ends are covered.
        deleteRow(majors, 2);
        assertEquals("资格0 资格1", names(majors));
        ListView family = mf.findViewById(R.id.list_family);
        deleteRow(family, 0);
        assertEquals("家人1 家人2", names(family));
    }

    @Test
    public void listsStopAtEightFullTimeFivePartTimeThreeQualificationsAndThreeFamily() throws Exception {
        Za01Vo record = new Za01Vo();
        // Full-time and part-time rows travel in one jyList, told apart by zac002; 8 and 5 rows
        // put each kind exactly at its limit, so each add button is refused with its own message.
        List<Za01Vo> education = rows("全日制教育", 8);
        education.addAll(rows("在职教育", 5));
        record.setJyList(education);
        record.setJsList(rows("资格", 3));
        record.setJtList(rows("家人", 3));
        MyApplication.setZa01Vo(record);

        Activity edu = screen(ArchivesEducationActivity.class);
        click(edu, R.id.add_fulltime_button);
        assertEquals("全日制教育最多8条！", message());
        click(edu, R.id.add_parttime_button);
        assertEquals("在职教育最多5条！", message());
        // click() drains older starts before each tap, so null here means neither refused add
        // opened a form.
        assertNull(shadowOf(edu).getNextStartedActivity());

        Activity mf = screen(ArchivesMajorAndFamilyActivity.class);
        click(mf, R.id.add_major);
        assertEquals("专业技术与职业(工种)资格情况最多3条！", message());
        click(mf, R.id.add_family);
        assertEquals("家庭主要成员情况最多3条！", message());
        assertNull(shadowOf(mf).getNextStartedActivity());
        // With one family row deleted the list holds two, below the limit of three, so the same
        // add tap now opens the family form.
        deleteRow(mf.findViewById(R.id.list_family), 0);
        click(mf, R.id.add_family);
        assertEquals(ArchivesFamilyAddActivity.class.getName(),
                shadowOf(mf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeTablesBecomePaddedPickerListsAndLookUpsFindTheirEntries() throws Exception {
        JSONObject obj = new JSONObject(AA10).getJSONObject("obj");
        List<Map<String, Object>> units = JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aae025list),
                Constant.select_unit_id, Constant.select_unit_name, true);
        // With the last argument true, the two-entry unit table becomes seven entries: two with
        // blank ids, the two codes, one with id "2", then two more blank ids.
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> unit : units) {
            ids.add(unit.get("id"));
        }
        assertEquals(Arrays.asList("", "", "500100", "500101", "2", "", ""), ids);
        // name() finds the entry by id; an unknown id and a null list both give "" rather than
        // failing.
        assertEquals("万州区人才服务中心", FindListMapUtil.name(units, "500101"));
        assertEquals("", FindListMapUtil.name(units, "999"));
        assertEquals("", FindListMapUtil.name(null, "500100"));

        // Attachment types 4, 5, 4: getVo hands back the very object with id "8", and getJSONArray
        // keeps only type "4" in list order, so its second object is the file with id "9".
        List<UploadFileVo> files = Arrays.asList(file("7", "4"), file("8", "5"), file("9", "4"));
        assertSame(files.get(1), FindListMapUtil.getVo(files, "8"));
        JSONArray idCards = FindListMapUtil.getJSONArray(files, "4");
        assertEquals(2, idCards.length());
        assertEquals("9", idCards.getJSONObject(1).getString("id"));
        assertEquals("4", idCards.getJSONObject(1).getString("attachmentType"));

        // The tables go into preferences under Constant.aa10 before init(true); afterwards the
        // MyApplication lists hold the codes from AA10.
        Hall.prefs().edit().putString(Constant.aa10, AA10).apply();
        TemplatedAppMActivity screen = (TemplatedAppMActivity) screen(ArchivesWorkAddActivity.class);
        screen.init(true);
        assertEquals("大学本科", FindListMapUtil.name(MyApplication.getAac011list(), "21"));
        assertEquals("私营企业", FindListMapUtil.name(MyApplication.getAab019list(), "170"));
        // aae025listWithoutOther has no entry with id "2", though the padded unit list above has
        // one.
        assertEquals("", FindListMapUtil.name(MyApplication.getAae025listWithoutOther(), "2"));
        assertEquals("", FindListMapUtil.name(MyApplication.getAae022list(), "3"));
        assertEquals("false", MemeryCatch.outStr);
    }

    /**
     * filename is type then id, so file("7", "4") is named "47".
     */
    static UploadFileVo file(String id, String type) {
        UploadFileVo file = new UploadFileVo();
        file.setId(id);
        file.setAttachmentType(type);
        file.setFilename(type + id);
        return file;
    }

    @Test
    public void commitWaitsForTheDocumentsTheReasonRequires() {
        // Reason "1" asks first for the pair of ID-card photos, then the labour contract, then the
        // business licence copy; each call adds files past the earlier check so the next message
        // shows, two type-4 files meeting the ID-card check. Reason "2" asks for the household
        // register after the ID cards.
        assertEquals("身份证上传2张图片!", nextOnUpload("1"));
        assertEquals("劳动合同原件至少上传1张图片!", nextOnUpload("1", "4", "4"));
        assertEquals("营业执照副本复印件至少上传1张图片!", nextOnUpload("1", "4", "4", "2"));
        assertEquals("户口本至少上传1张图片!", nextOnUpload("2", "4", "4"));
    }

    /** Next on the upload screen with these attachment types on file: the message, having posted nothing. */
    static String nextOnUpload(String reason, String... types) {
        // Each call gets a fresh record with the reason under test as aae022, set before the
        // screen is built.
        Za01Vo record = new Za01Vo();
        record.setZaa001("1001");
        record.setAac002(ID);
        record.setAae022(reason);
        MyApplication.setZa01Vo(record);
        List<UploadFileVo> files = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // File ids are the indexes as strings, so two type-4 files are named "40" and "41".
            files.add(file("" + i, types[i]));
        }
        MyApplication.setUploadFileVoList(files);
        Activity up = screen(ArchivesImguploadActivity.class);
        // isShown() is true only for a visible view in a visible tree: reason "1" shows the work
        // section and hides the household section, any other reason the reverse.
        assertEquals(reason.equals("1"), up.findViewById(R.id.worklinear).isShown());
        assertEquals(!reason.equals("1"), up.findViewById(R.id.houselinear).isShown());
        // Only calls with two files, both type "4" here, reach the ID-card limit of two, so the
        // upload tap is refused.
        if (types.length == 2) {
            click(up, R.id.upload_idcard);
            assertEquals("身份证最多上传2张图片!", message());
        }
        click(up, R.id.next);
        String msg = message();
        // A refused Next starts no screen and shows no progress dialog, which nothingPosted()
        // takes as nothing sent.
        assertNull(shadowOf(up).getNextStartedActivity());
        nothingPosted();
        return msg;
    }
}
