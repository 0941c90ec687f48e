package com.belvalin.gcc.gccappface.archives.in;

import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.bottomSheet;
import static com.belvalin.gcc.gccappface.Screens.hall;
import static com.belvalin.gcc.gccappface.Screens.idle;
import static com.belvalin.gcc.gccappface.Screens.latestAlert;
import static com.belvalin.gcc.gccappface.Screens.open;
import static com.belvalin.gcc.gccappface.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.Screens;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import gcc.wondersgroup.com.gccappface.R;

/** The hall's part and the user's taps for the transfer-in screens. */
final class InFlow {

    /** The code tables as the hall hands them over (aa10), keyed as Constant names them. */
    static final String AA10 = "{\"obj\":{"
            + table(Constant.aae025list, "500100", "市人才服务中心", "500101", "万州区人才服务中心") + ","
            + table(Constant.aac005list, "01", "汉族", "03", "回族") + ","
            + table(Constant.aac011list, "21", "大学本科", "31", "大学专科") + ","
            + table(Constant.aac017list, "10", "未婚", "20", "已婚") + ","
            + table(Constant.aac037list, "4", "学士", "5", "硕士") + ","
            + table(Constant.aab019list, "110", "国有企业", "170", "私营企业") + ","
            + table(Constant.zaa004list, "13", "群众", "01", "中共党员") + "}}";

    static String table(String key, String... codeNames) {
        StringBuilder sb = new StringBuilder("\"" + key + "\":[");
        for (int i = 0; i < codeNames.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append("{\"").append(Constant.select_unit_id).append("\":\"").append(codeNames[i])
                    .append("\",\"").append(Constant.select_unit_name).append("\":\"").append(codeNames[i + 1]).append("\"}");
        }
        return sb.append("]").toString();
    }

    /** Forgets what an earlier test left in the process-wide holders. */
    static void reset() {
        MyApplication.setZa01Vo(null);
        MyApplication.setZa01Votmp(null);
        MyApplication.setUploadFileVoList(null);
        MyApplication.setArchives_optiontype(null);
        MyApplication.setAae022list(null);
        MyApplication.setAae025listWithoutOther(null);
        MyApplication.setAac011list(null);
        MyApplication.setAab019list(null);
        MemeryCatch.outStr = "";
    }

    /** The hall page calling gcc.go_archives for a transfer in (archives_type "2"). */
    static MainActivity goArchives(String optiontype, String zza010, String isNeedUpload, String register) throws Exception {
        MainActivity main = hall();
        Screens.goArchives(main, "2", "500100", zza010, AA10, optiontype, isNeedUpload, register);
        return main;
    }

    /** go_archives with a register form, the card picked in the bottom sheet: the organ screen's intent. */
    static Intent toOrgan(String optiontype, String zza010, int card) throws Exception {
        goArchives(optiontype, zza010, "0", "1");
        click(bottomSheet().findViewById(card));
        return started();
    }

    /** The intent opens cls; given a card type, as a transfer-in step that hands it on. */
    static void opens(Intent intent, Class<?> cls, String cardType) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if (cardType != null) {
            assertEquals(Constant.activity_type_in, intent.getStringExtra(Constant.activity_from));
            assertEquals(cardType, intent.getStringExtra("cardType"));
        }
    }

    /**
     * A tap. Robolectric keeps one list of started activities for all screens: the ones before the
     * tap are dropped, so what is read afterwards is what the tap started. ButterKnife takes the
     * next tap only after the main looper has run.
     */
    static void click(View v) {
        assertTrue("tapped view is shown", v.isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older starts
        }
        v.performClick();
        idle();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The organ screen's worker has loaded the code lists and handed the draft to the screen. */
    static void organReady() throws InterruptedException {
        await(() -> MyApplication.getAae022list() != null);
        Thread.sleep(50);
        idle();
    }

    /** No progress dialog has been shown: nothing was posted. */
    static void nothingPosted() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("nothing is posted", d instanceof ProgressDialog);
        }
    }

    /** The message of the alert now showing; dismisses it. */
    static String message() {
        AlertDialog d = latestAlert();
        String msg = shadowOf(d).getMessage().toString();
        d.dismiss();
        idle();
        return msg;
    }

    /** Taps the picker row, picks the row called name in SelectOneLevelActivity, hands back its result. */
    static void pick(Activity screen, int rowId, String name) throws Exception {
        click(screen, rowId);
        Intent ask = started(SelectOneLevelActivity.class);
        SelectOneLevelActivity select = open(ask);
        ListView list = select.findViewById(R.id.oneLevellist);
        int at = 0;
        while (!name.equals(((Map<?, ?>) list.getAdapter().getItem(at)).get("name"))) {
            at++;
        }
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        click(select, R.id.ok);
        shadowOf(screen).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }

    /** A year-month picker (showDatePickerDialogWithoutDay). */
    static void pickMonth(Activity screen, int id, int year, int month) {
        click(screen, id);
        AlertDialog d = latestAlert();
        ViewGroup pickers = (ViewGroup) shadowOf(d).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(year);
        ((NumberPicker) pickers.getChildAt(1)).setValue(month);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A day picker (showDatePickerDialog). */
    static void pickDay(Activity screen, int id, int year, int month, int day) {
        click(screen, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the add/edit screen the intent names, lets fill do the typing, taps Next, hands back the result. */
    static void addRow(Activity list, Intent ask, Filler fill) throws Exception {
        Activity form = open(ask);
        fill.fill(form);
        click(form, R.id.next);
        assertTrue("form closes", form.isFinishing());
        shadowOf(list).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    interface Filler {
        void fill(Activity form) throws Exception;
    }

    static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** The row's view as the list shows it. */
    static View row(ListView list, int position) {
        lay(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View fullRow(RecyclerView list, int position) {
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's delete control and confirms. */
    static void deleteRow(ListView list, int position) {
        row(list, position).findViewById(R.id.deleteimg).performClick();
        idle();
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
