package com.belvalin.gcc.gccappface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Result screen of a failed face check: the masked name and ID number and the server's reason.
 * A tap on retry opens the confirmation screen again for the same person and postType.
 */
public class FacecheckNotOKActivity extends TemplatedAppMActivity {
    TextView textViewname;
    TextView textViewsfzh;
    TextView textViewreason;
    String name;
    String id;
    String postType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facechecknotok);
        setTitle("实名认证");
        textViewname = findViewById(R.id.textViewname);
        textViewsfzh = findViewById(R.id.textViewsfzh);
        textViewreason = findViewById(R.id.textViewreason);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        postType = intent.getStringExtra("postType");
        // Masked as on FacecheckOKActivity: the name's first character, and all of the number but
        // its first and last characters.
        if (name != null && id != null && name.length() > 1 && id.length() > 1) {
            textViewname.setText("*" + name.substring(1));
            textViewsfzh.setText(id.substring(0, 1) + "***************" + id.substring(id.length() - 1));
        }
        textViewreason.setText(intent.getStringExtra("facecheckReson"));
        findViewById(R.id.toaginlinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent again = new Intent(FacecheckNotOKActivity.this, FacecheckOKActivity.class);
                again.putExtra("name", name);
                again.putExtra("id", id);
                again.putExtra("postType", postType);
                startActivity(again);
                finish();
            }
        });
    }
}
