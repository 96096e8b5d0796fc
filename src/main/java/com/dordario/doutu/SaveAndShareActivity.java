/*
 * Result screen after an export: shows the bitmap that EditorActivity left in State. When
 * State.isAllow is false, it shows a warning in red in place of the layout's text. Back only
 * finishes the activity, and an interstitial ad is requested each time the activity is created.
 */
package com.dordario.doutu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SaveAndShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_and_share);
        TextView textView = findViewById(R.id.success_text);
        // viewSaveToImage sets isAllow just before this activity is started.
        if(!State.getInstance().isAllow){
            textView.setText("未保存，请先打开权限");
            textView.setTextColor(Color.RED);
        }
        ImageView imageView = findViewById(R.id.save_img);
        // The bitmap stays owned by State, which recycles it when the next one is set.
        Bitmap bitmap = State.getInstance().getCurrentBitmap();
        imageView.setImageBitmap(bitmap);

        ImageButton backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                return;
            }
        });

        MyApplication.showInterAd(this);
    }
}
