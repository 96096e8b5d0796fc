/*
 * Lets the user put a caption on one template image and export the result. onCreate takes the
 * current entry from State and shows its image with a TextView over it, placed at the template's
 * text box scaled to the 300 dp display. It also wires a preset-caption list, the EditText, the
 * back button and two save buttons. Typing or picking a preset updates both currentText and the
 * overlay. Either save button renders the group view to a bitmap and hands it to State. When write
 * permission is held, that bitmap is also written as a PNG under external storage and the entry is
 * recorded in Data. Both buttons then open SaveAndShareActivity.
 */
package com.dordario.doutu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.TextViewCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class EditorActivity extends BaseActivity {
    /**
     * This activity, kept so the anonymous listeners can build intents and send broadcasts.
     */
    Context context;
    ImageView imageView;
    TextView textView;
    View groupView;
    EditText editText;
    /**
     * Latest caption; it is copied to data.editText only when the image is saved.
     */
    private String currentText;
    /**
     * Entry chosen in PaintFragment or CollectFragment; a fresh template entry has a null
     * exportPath until its first save.
     */
    private Data.ImgData data ;
    InitData initData;
    /**
     * Preset captions for the list; tapping one copies it into the EditText, whose watcher then
     * updates the overlay.
     */
    private final static String [] texts = {"跟我作对有什么好处","你这话是什么意思","恕我直言，在座的各位都是垃圾","本宝宝笑傲全场","无形装X，最为致命","人丑就该多读书","憋说话，吻我","年轻人，你的思想很危险","说的好，但是这关我屌事","我承受着这个年纪不该有的帅气","我一次能装两个X"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State must already hold the current entry; both fragments set it just before calling
        // startActivity.
        data = State.getInstance().getCurrentImgData();
        initData = State.getInstance().initData;
        setContentView(R.layout.activity_editor);
        context = this;
        editText = findViewById(R.id.input_text);
        groupView = findViewById(R.id.group);
        currentText = data.editText;
        // The text is set before inputTextChange registers the watcher, so setEditImg must set the
        // overlay text itself.
        editText.setText(currentText);

        setEditImg();
        clickListItem();
        clickBackBtn();
        inputTextChange();
        clickInputEndBtn();
        changeActivity();
    }
    private void setEditImg(){
        imageView = findViewById(R.id.show_img);
        textView = findViewById(R.id.edit_words);

        Drawable drawable = DrawableCaches.getDrawable(this,data.originPath);

        imageView.setImageDrawable(drawable);

        //设置textView位置
        Point drawableSize = DrawableCaches.getDrawableSize(this,data.originPath);
        // Maps image pixels onto the 300 dp box by the longer side. If Tools.dpTOpx gives 900 for
        // 300 and the image is 600x400, scale is 900/600 = 1.5, so a text box at x=100 is placed
        // at 150 px.
        float scale = Tools.dpTOpx(this,300)*1.0f/ Math.max(drawableSize.x, drawableSize.y);

        // The box comes from the template in initData by imgId, not from data.x and data.y, so
        // saved entries use their template's box.
        textView.setX(initData.imgs[data.imgId].getX()*scale);
        textView.setY(initData.imgs[data.imgId].getY()*scale);


        //设置大小
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,18,38,1,COMPLEX_UNIT_SP);
        // Width and height scale like the position; the auto-size call above lets the text range
        // from 18 to 38 sp inside that box.
        textView.setWidth((int) (initData.imgs[data.imgId].getWidth()*scale));
        textView.setHeight((int) (initData.imgs[data.imgId].getHeight()*(scale)));

        textView.setText(currentText);
    }


    private void clickListItem(){
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter(this,R.layout.list_item,texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editText.setText(texts[position]);
            }
        });

    }

    private void clickBackBtn(){
        ImageButton backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inputTextChange(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps currentText and the overlay in step with each edit, including preset
                // picks.
                currentText = s.toString();
                textView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void clickInputEndBtn(){
        Button inputEndBtn = findViewById(R.id.inputEnd_btn);
        inputEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save must finish before the next activity starts, because
                // SaveAndShareActivity reads the bitmap and isAllow from State in its onCreate.
                viewSaveToImage();
                Intent intent = new Intent(context,SaveAndShareActivity.class);
                startActivity(intent);
            }
        });
    }

    private void changeActivity(){
        Button gotoSaveActivity = findViewById(R.id.gotoSaveActivity_btn);
        gotoSaveActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSaveToImage();
                Intent intent = new Intent(context,SaveAndShareActivity.class);
                startActivity(intent);
            }
        });
    }

    public void viewSaveToImage(){
        groupView.setDrawingCacheEnabled(true);
        // 设置清晰度
        groupView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        groupView.setDrawingCacheBackgroundColor(Color.WHITE);
        // The bitmap goes to State even without permission, so the next screen can still show it;
        // State recycles the previous bitmap.
        Bitmap bitmap = loadBitmap(groupView);
        State.getInstance().setCurrentBitmap(bitmap);
        // Without write permission, isAllow becomes false, and nothing is written to disk or added
        // to Data.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            State.getInstance().isAllow = false;
            return;
        }
        State.getInstance().isAllow = true;
        // Export folder "doutu" at the external storage root; mkdir creates only this one level.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/doutu/";
        File dir = new File(dirPath);
        if(!dir.exists()){
            dir.mkdir();
        }
        String filename;
        // A first save names the file by the current time in milliseconds, and later saves reuse
        // exportPath so the same file is overwritten; exportPath 12345 gives .../doutu/12345.png.
        if(data.exportPath == null){
            filename = "" + System.currentTimeMillis();
        }else{
            filename = data.exportPath;
        }
        String filePath = dirPath + filename + ".png";
        File imagePath = new File(filePath);
        try {
            if(!imagePath.exists()){
                imagePath.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imagePath);
            //自行选择图片质量
            bitmap.compress(Bitmap.CompressFormat.PNG,60,fos);
            fos.close();
            Uri uri = Uri.fromFile(imagePath);
            // The media-scanner broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            //save Data
            if(data.exportPath == null){
                data.exportPath = filename;
                Data.getInstance().imgs.add(data);
            }
            data.editText = currentText;
            // Persists Data after the caption is copied in; an IOException anywhere earlier in the
            // try block skips both steps.
            Data.getInstance().Save(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws v onto a new ARGB_8888 bitmap of v's current size over a white background; v must be
     * laid out with a non-zero size, or createBitmap throws.
     */
    private Bitmap loadBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

}
