// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import cn.cloudwalk.libproject.util.ToasterUtil;
import cn.cloudwalk.libproject.view.AutoBgButton;

/**
 * The liveness screen. The press of its button "captures" face.jpg from the input folder and
 * hands it to the callback set through Bulider.
 */
public class LiveStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("活体检测");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText("请正对屏幕，准备好后点击开始");
        AutoBgButton button = new AutoBgButton(this);
        button.setId(android.R.id.button1);
        button.setText("开始检测");
        button.setOnClickListener(v -> capture());
        layout.addView(label);
        layout.addView(button);
        setContentView(layout);
    }

    private void capture() {
        byte[] face = null;
        File file = Bulider.inputFile("face.jpg");
        if (file != null) {
            try {
                face = Bulider.readBytes(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (face == null) {
            ToasterUtil.showToast(this, null, "未采集到人脸");
        } else if (Bulider.frontLiveCallback != null) {
            // One frame is taken, so the motion record (dataGif) is that same JPEG frame.
            Bulider.frontLiveCallback.onFrontLivessFinished(face, "jpg", face, "jpg", null, false);
        }
        finish();
    }
}
