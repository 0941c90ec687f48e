/*
 * Robolectric tests for the rules of the archive transfer flow: the unit-select screen's checks on
 * a typed unit name and on the current holder, and the upload screen's document checks before
 * commit. The tests reuse the screen helpers and fixed values from ArchivesOutFlowTest and the
 * Hall rule. Each test reads the app's messages and the next started activity. commit() puts a
 * draft, an option type and a file list into MyApplication's static state before it builds the
 * upload screen, so that state must be set first.
 */
package com.belvalin.gcc.gccappface.archives.out;

import static com.belvalin.gcc.gccappface.Screens.ID;
import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.enableTaps;
import static com.belvalin.gcc.gccappface.Screens.idle;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.DRAFT;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.HOLDER;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.UNIT;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.messages;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.next;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.pick;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.tap;
import static com.belvalin.gcc.gccappface.archives.out.ArchivesOutFlowTest.unitScreen;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesBaseinfoOutActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesBaseinfoTranActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesImguploadActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesUnitselectActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gcc.wondersgroup.com.gccappface.R;

/**
 * The rules the transfer out / move rests on: the typed unit name, the refused current holder,
 * and the documents each kind of transfer needs before it is committed.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivesOutRulesTest {

    /**
     * Five repeats of a 10-character name, so 50 characters: the longest name accepted. With "X"
     * appended it is 51 and refused.
     */
    private static final String LONG = "重庆某某科技有限公司重庆某某科技有限公司重庆某某科技有限公司重庆某某科技有限公司重庆某某科技有限公司";

    @Rule
    public Hall hall = new Hall();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that tap() clicks reach the screens' handlers.
        enableTaps();
    }

    @After
    public void tearDown() {
        // Drains pending main-looper work so nothing from one test runs into the next.
        idle();
    }

    /** As a new user: nothing picked, then "other unit" with no name, blanks, 51 and 50 characters. */
    @Test
    public void otherUnitNeedsANameOfOneTo50Characters() throws Exception {
        ArchivesUnitselectActivity unit = unitScreen(DRAFT, "[]", "1");
        EditText name = unit.findViewById(R.id.editunit);
        // The name row stays hidden until the "other unit" entry is picked.
        assertEquals(View.GONE, unit.findViewById(R.id.editLinear).getVisibility());
        tap(unit, R.id.next);
        tap(unit, R.id.select);
        pick(unit, "2");
        assertEquals(View.VISIBLE, unit.findViewById(R.id.editLinear).getVisibility());
        tap(unit, R.id.next);
        name.setText("   ");
        tap(unit, R.id.next);
        name.setText(LONG + "X");
        tap(unit, R.id.next);
        // The first tap has nothing picked, so it gives selectUnit. The empty, blank and
        // 51-character names each give editUnit, and no screen starts.
        assertEquals(asList(Constant.selectUnit, Constant.editUnit, Constant.editUnit, Constant.editUnit), messages(unit));
        assertNull(shadowOf(unit).peekNextStartedActivity());

        // Surrounding spaces are trimmed before the length check: the padded 52-character text
        // passes, and the unitname extra is exactly LONG.
        name.setText(" " + LONG + " ");
        tap(unit, R.id.next);
        Intent out = shadowOf(unit).getNextStartedActivity();
        assertEquals(ArchivesBaseinfoOutActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("2", out.getStringExtra("unitid"));
        assertEquals(LONG, out.getStringExtra("unitname"));
    }

    @Test
    public void theUnitThatHoldsTheArchiveIsRefusedAndNotKept() throws Exception {
        ArchivesUnitselectActivity unit = unitScreen(DRAFT, "[]", "1");
        tap(unit, R.id.select);
        pick(unit, HOLDER);
        // After the holder is picked, the unit type field stays empty because the pick is not
        // kept.
        assertEquals("", ((TextView) unit.findViewById(R.id.unittype)).getText().toString());
        tap(unit, R.id.next);
        // The holder is refused at pick time. The following tap then finds no unit, so selectUnit
        // follows.
        assertEquals(asList("不能转移至当前存档机构", Constant.selectUnit), messages(unit));
        assertNull(shadowOf(unit).peekNextStartedActivity());

        tap(unit, R.id.select);
        pick(unit, UNIT);
        tap(unit, R.id.next);
        // A different unit passes and leads to the transfer info screen, not the out screen used
        // for "other unit".
        next(unit, ArchivesBaseinfoTranActivity.class);
    }

    /**
     * Out (aae023 "2"): the card pair and a letter, whatever the reason. Move: the card pair and by
     * reason the contract and business licence (1) or the household register (2). A complete set
     * is committed (the server, knowing no such business, refuses it).
     */
    @Test
    public void theDocumentsNeededForOutAndForMove() {
        // Each failing set is one file short of a complete one. Here a single "4" gives the
        // card-count message.
        assertEquals("身份证上传2张图片!", commit("2", "1", "4"));
        assertEquals("商调函至少上传1张图片!", commit("2", "1", "4", "4", "2", "3"));
        assertEquals("劳动合同原件至少上传1张图片!", commit("1", "1", "4", "4", "8"));
        assertEquals("营业执照副本复印件至少上传1张图片!", commit("1", "1", "4", "4", "2"));
        assertEquals("户口本至少上传1张图片!", commit("1", "2", "4", "4", "2", "3"));
        // These three sets get past every local check, so the message comes from the server's
        // reply.
        assertEquals("未找到该档案业务", commit("2", "1", "4", "4", "8"));
        assertEquals("未找到该档案业务", commit("1", "1", "4", "4", "2", "3"));
        assertEquals("未找到该档案业务", commit("1", "2", "4", "4", "5"));
    }

    /** The upload screen over a saved draft with files of these attachment types; its message on commit. */
    private static String commit(String aae023, String aae022, String... types) {
        ArchivesOutTranBean bean = new ArchivesOutTranBean();
        bean.setZzz001("9999");
        bean.setAac002(ID);
        bean.setAae023(aae023);
        bean.setAae022(aae022);
        MyApplication.setArchivesOutTranBean(bean);
        // Sets the app-wide option type to "1", which the upload screen reads along with the
        // draft.
        MyApplication.setArchives_optiontype("1");
        List<UploadFileVo> files = new ArrayList<>();
        for (String type : types) {
            UploadFileVo file = new UploadFileVo();
            // Ids and file names come from the list size (0, 1, 2, …), so the files in one set
            // never share an id.
            file.setId(String.valueOf(files.size()));
            file.setAttachmentType(type);
            file.setFilename("photo" + files.size());
            files.add(file);
        }
        MyApplication.setUploadFileVoList(files);
        // Marks the transfer path, so the screen applies the transfer rules and not another
        // flow's.
        Intent intent = new Intent().putExtra(Constant.activity_from, Constant.activity_type_tran);
        ArchivesImguploadActivity up = Robolectric.buildActivity(ArchivesImguploadActivity.class, intent).setup().get();
        // The letter row shows only for out ("2"). For move it is hidden.
        assertEquals("2".equals(aae023) ? View.VISIBLE : View.GONE, up.findViewById(R.id.letterlinear).getVisibility());
        tap(up, R.id.next);
        // Waits for the first message, which for a complete set appears only after the server
        // replies.
        await(() -> !messages(up).isEmpty());
        return messages(up).get(0);
    }
}
