// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import cn.cloudwalk.jni.IdCardInfo;
import cn.cloudwalk.libproject.util.ImgUtil;
import cn.cloudwalk.libproject.util.ToasterUtil;
import cn.cloudwalk.libproject.view.AutoBgButton;

/**
 * The ID card camera. ocr_flag 1 reads the front, 0 the back. The press of its button "takes"
 * idcard_front.jpg / idcard_back.jpg from the input folder, with the recognised fields from the
 * .properties file of the same name (UTF-8).
 */
public class OcrCameraActivity extends Activity {

    private static final String[] FRONT_KEYS = {"id", "name", "sex", "race", "birth", "address"};
    private static final String[] BACK_KEYS = {"authority", "validdate1", "validdate2"};

    private boolean front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        front = getIntent().getIntExtra("ocr_flag", 1) == 1;
        setTitle(front ? "身份证人像面" : "身份证国徽面");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText(front ? "请将身份证人像面放入框内" : "请将身份证国徽面放入框内");
        AutoBgButton button = new AutoBgButton(this);
        button.setId(android.R.id.button1);
        button.setText("拍摄");
        button.setOnClickListener(v -> takePicture());
        layout.addView(label);
        layout.addView(button);
        setContentView(layout);
    }

    private void takePicture() {
        String side = front ? "idcard_front" : "idcard_back";
        File jpgFile = Bulider.inputFile(side + ".jpg");
        File fieldsFile = Bulider.inputFile(side + ".properties");
        byte[] jpg = null;
        Bitmap bitmap = null;
        Properties fields = new Properties();
        if (jpgFile != null && fieldsFile != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(fieldsFile), "UTF-8")) {
                fields.load(reader);
                jpg = Bulider.readBytes(jpgFile);
                bitmap = ImgUtil.bytesToBimap(jpg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            ToasterUtil.showToast(this, null, "未拍到身份证");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        JSONObject jb = new JSONObject();
        try {
            for (String key : front ? FRONT_KEYS : BACK_KEYS) {
                String value = fields.getProperty(key);
                data.putExtra(key, value);
                jb.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.putExtra("idCardInfo", new IdCardInfo(jpg));
        data.putExtra("detect_width", bitmap.getWidth());
        data.putExtra("detect_height", bitmap.getHeight());
        if (front) {
            OcrResultActivity.faceBitmap = bitmap;
        } else {
            OcrResultActivity.backJb = jb;
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
