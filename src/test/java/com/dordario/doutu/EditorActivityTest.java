/*
 * Robolectric tests of the editor and save screens. The file also holds the openEditor and save
 * helpers that the other test classes reuse to take a grid tap through to a saved entry. The tests
 * check where the caption sits over the template and how the text field and preset list keep the
 * caption in step. They also check what a save writes to external storage and to Data, how a save
 * without storage permission is reported, and that both back buttons finish their screens.
 */
package com.dordario.doutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /** External storage is new in each test. */
    static File savedDir() {
        // Exported PNGs are expected in a doutu folder at the root of external storage; tests list
        // it to count and name saved files.
        return new File(Environment.getExternalStorageDirectory(), "doutu");
    }
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        Data.Read(app, true);
    }

    /** Taps a cell of the grid with that id and opens the editor that the tap starts. */
    static EditorActivity openEditor(Activity main, int gridId, int position) throws Exception {
        ((GridView) main.findViewById(gridId)).performItemClick(null, position, 0);
        // The tap only records the intent, so it is taken from main's shadow and the editor is
        // built, started and shown from it.
        return StartApp.<EditorActivity>start(shadowOf(main).getNextStartedActivity()).get();
    }

    /** Types the caption, taps the save button and opens the save screen that it starts. */
    static SaveAndShareActivity save(EditorActivity editor, int buttonId, String caption) throws Exception {
        ((EditText) editor.findViewById(R.id.input_text)).setText(caption);
        // The caption is typed before the tap so the saved text is the one set here.
        editor.findViewById(buttonId).performClick();
        return StartApp.<SaveAndShareActivity>start(shadowOf(editor).getNextStartedActivity()).get();
    }

    @Test
    public void captionSitsInTemplateBoxAndField() throws Exception {
        EditorActivity editor = openEditor(StartApp.launch().get(), R.id.gird, 1);
        View box = editor.findViewById(R.id.group);
        // The picture box is expected to be 300dp wide, converted with the app's own rounding.
        assertEquals(Tools.dpTOpx(app, 300), box.getWidth());
        InitData.ImgData template = State.getInstance().initData.imgs[1];
        // The caption's position is checked against the template box scaled to this width.
        MainActivityTest.assertCaptionInBox(editor.findViewById(R.id.edit_words), template, box.getWidth());
        assertEquals(template.getText(), ((EditText) editor.findViewById(R.id.input_text)).getText().toString());
    }

    @Test
    public void fieldAndPresetListChangeCaption() throws Exception {
        EditorActivity editor = openEditor(StartApp.launch().get(), R.id.gird, 0);
        EditText field = editor.findViewById(R.id.input_text);
        TextView caption = editor.findViewById(R.id.edit_words);
        field.setText("新的字");
        assertEquals("新的字", caption.getText().toString());
        ListView presets = editor.findViewById(R.id.list_view);
        // Tapping the third preset must put its text in both the field and the caption.
        presets.performItemClick(null, 2, 0);
        assertEquals(presets.getAdapter().getItem(2), field.getText().toString());
        assertEquals(presets.getAdapter().getItem(2), caption.getText().toString());
    }

    @Test
    public void saveWritesPngOfPictureBoxAndRecordsEntry() throws Exception {
        // Without this grant the save is expected to write nothing, as the permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditorActivity editor = openEditor(StartApp.launch().get(), R.id.gird, 0);
        SaveAndShareActivity saved = save(editor, R.id.inputEnd_btn, "保存这句");

        File[] files = savedDir().listFiles();
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        View box = editor.findViewById(R.id.group);
        // The PNG must have the box's size in pixels.
        assertEquals(box.getWidth(), png.getWidth());
        assertEquals(box.getHeight(), png.getHeight());
        Bitmap picture = BitmapFactory.decodeStream(app.getAssets().open(State.getInstance().initData.imgs[0].getPath()));
        // Matching pixel (0, 0) with the template asset shows the picture, not a blank area, fills
        // the box's top-left corner.
        assertEquals(picture.getPixel(0, 0), png.getPixel(0, 0));

        assertEquals(1, Data.getInstance().imgs.size());
        Data.ImgData entry = Data.getInstance().imgs.get(0);
        // The file name is the entry's exportPath plus .png, which ties the file to its record.
        assertEquals(entry.exportPath + ".png", files[0].getName());
        assertEquals("保存这句", entry.editText);

        assertEquals(app.getString(R.string.save_success), ((TextView) saved.findViewById(R.id.success_text)).getText().toString());
        ImageView shown = saved.findViewById(R.id.save_img);
        // The save screen must show State's current bitmap object itself, hence assertSame rather
        // than a pixel check.
        assertSame(State.getInstance().getCurrentBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void saveWithoutPermissionWarnsUntilPermissionIsGranted() throws Exception {
        EditorActivity editor = openEditor(StartApp.launch().get(), R.id.gird, 0);
        // Permission is not granted yet, so no folder is created, no entry is recorded and the
        // message turns red.
        TextView message = save(editor, R.id.gotoSaveActivity_btn, "无权限").findViewById(R.id.success_text);
        assertFalse(savedDir().exists());
        assertTrue(Data.getInstance().imgs.isEmpty());
        assertEquals(Color.RED, message.getCurrentTextColor());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same editor saves again after the grant; this time one file appears and the message
        // reads as a success in another color.
        message = save(editor, R.id.gotoSaveActivity_btn, "有权限").findViewById(R.id.success_text);
        assertEquals(1, savedDir().listFiles().length);
        assertNotEquals(Color.RED, message.getCurrentTextColor());
        assertEquals(app.getString(R.string.save_success), message.getText().toString());
    }

    @Test
    public void backButtonsCloseTheirScreens() throws Exception {
        EditorActivity editor = openEditor(StartApp.launch().get(), R.id.gird, 0);
        SaveAndShareActivity saved = save(editor, R.id.inputEnd_btn, "返回");
        // Both buttons are tapped before checking, since each must finish only its own screen.
        editor.findViewById(R.id.back).performClick();
        saved.findViewById(R.id.back_btn).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(saved.isFinishing());
    }
}
