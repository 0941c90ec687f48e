package com.belvalin.gcc.gccappface.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens with a title bar. The bar is the platform action bar: its title is the
 * activity title, the up button calls onLeftClick, and showRightButton adds a "首页" item that goes
 * back to the hall.
 */
public class TemplatedAppMActivity extends Activity {

    private static final int MENU_RIGHT = 1;

    protected SharedPreferences sharedPreferences;

    private ProgressDialog mProgressDialog;
    private String mProgressMessage = "数据加载中...";
    private boolean rightButtonShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("gcc", Context.MODE_PRIVATE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Session cookie stored under "cookie" in the "gcc" preferences, "" when none is stored.
     */
    protected String getCookie() {
        return sharedPreferences.getString("cookie", "");
    }

    /**
     * The title bar's back action.
     */
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Shows the title bar's right action: back to the hall, dropping the screens above it.
     */
    public void showRightButton() {
        rightButtonShown = true;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightButtonShown) {
            menu.add(Menu.NONE, MENU_RIGHT, Menu.NONE, "首页").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onLeftClick(null);
            return true;
        }
        if (item.getItemId() == MENU_RIGHT) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the one progress dialog with the given message (null keeps the last one). May be called
     * from any thread: the work is done on the UI thread.
     */
    public void showProgressDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    mProgressMessage = message;
                }
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(TemplatedAppMActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.setMessage(mProgressMessage);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Sets the progress text and shows the dialog with it; any thread.
     */
    public void setProgressMessage(String message) {
        showProgressDialog(message);
    }

    /**
     * Hides the progress dialog; any thread, and harmless when it is not showing.
     */
    public void removeProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A message box whose one "确定" button closes it.
     */
    public void dialog(String msg, Context context) {
        new AlertDialog.Builder(context).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Starts the intent for a result that comes back to onActivityResult with requestCode.
     */
    public void startActivityForResultShadow(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Picks a day and writes it into target as yyyyMMdd. mode 1: a begin date, not after
     * otherDate; mode 2: an end date, not before otherDate; 0: no comparison.
     */
    public void showDatePickerDialog(final Activity activity, final int mode, final TextView target,
                                     final Calendar calendar, final String otherDate) {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = String.format(Locale.CHINA, "%04d%02d%02d", year, month + 1, dayOfMonth);
                if (checkDate(activity, mode, date, otherDate)) {
                    calendar.set(year, month, dayOfMonth);
                    target.setText(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Like showDatePickerDialog for a year and month only, written as yyyyMM.
     */
    public void showDatePickerDialogWithoutDay(final Activity activity, final int mode, final TextView target,
                                               final Calendar calendar, final String otherDate) {
        final NumberPicker yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + 10);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(activity).setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        String date = String.format(Locale.CHINA, "%04d%02d", year, month);
                        if (checkDate(activity, mode, date, otherDate)) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month - 1);
                            target.setText(date);
                        }
                    }
                }).show();
    }

    /**
     * Compares the picked date with otherDate (same digit form) as the mode asks; an empty or
     * non-numeric otherDate is not compared. Shows why when the date is refused.
     */
    private boolean checkDate(Context context, int mode, String date, String otherDate) {
        if (mode == 0 || TextUtils.isEmpty(otherDate) || !TextUtils.isDigitsOnly(otherDate)) {
            return true;
        }
        long picked = Long.parseLong(date);
        long other = Long.parseLong(otherDate);
        if (mode == 1 && picked > other) {
            dialog("开始时间不能晚于结束时间", context);
            return false;
        }
        if (mode == 2 && picked < other) {
            dialog("结束时间不能早于开始时间", context);
            return false;
        }
        return true;
    }

    /**
     * Loads the code lists of the archive screens from the code tables the hall stored under
     * Constant.aa10, and marks the flow for the reason picker: in true = transfer in (reasons 工作,
     * 户籍), false = transfer out (also 其他). Touches no view, so it may run on a worker thread.
     */
    public void init(boolean in) {
        MemeryCatch.outStr = in ? "false" : "true";
        String resultstr = sharedPreferences.getString(Constant.aa10, "");
        try {
            JSONObject obj = new JSONObject(resultstr).getJSONObject("obj");
            MyApplication.setAae025listWithoutOther(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aae025list),
                    Constant.select_unit_id, Constant.select_unit_name, false));
            MyApplication.setAac005list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aac005list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
            MyApplication.setAac011list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aac011list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
            MyApplication.setAac037list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aac037list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
            MyApplication.setAac017list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aac017list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
            MyApplication.setZaa004list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.zaa004list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
            MyApplication.setAab019list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aab019list),
                    Constant.select_nation_id, Constant.select_nation_name, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reasons as the picker shows them, padded with blank rows.
        Map<String, Object> blank = item("", " ");
        ArrayList<Map<String, Object>> aae022list = new ArrayList<>();
        aae022list.add(blank);
        aae022list.add(blank);
        aae022list.add(item("1", "工作"));
        aae022list.add(item("2", "户籍"));
        if (!in) {
            aae022list.add(item("3", "其他"));
        }
        aae022list.add(blank);
        aae022list.add(blank);
        MyApplication.setAae022list(aae022list);
    }

    private static Map<String, Object> item(String id, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }
}
