/*
 * Robolectric tests of the collection tab. They check three things: entries saved through the
 * editor show up in its grid once the main screen resumes, re-saving an entry opened from the grid
 * overwrites its single PNG and record, and Data.Read brings saved fields back. Each test starts
 * from a fresh read of Data with storage permission granted. It then drives the app through
 * EditorActivityTest's openEditor and save helpers, which tap a grid cell, then a save button, and
 * start the activities those taps request.
 */
package com.dordario.doutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        // Data's instance is static and outlives a test, so it is reread with reload true to match
        // this test's storage.
        Data.Read(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static GridView showCollection(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Drains the main looper so any work posted by the tab switch has run before the grid is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.collect_gird);
    }

    @Test
    public void collectionListsSavedEntriesWhenMainComesBack() throws Exception {
        ActivityController<MainActivity> main = StartApp.launch();
        GridView grid = showCollection(main.get());
        assertEquals(0, grid.getAdapter().getCount());

        EditorActivityTest.save(EditorActivityTest.openEditor(main.get(), R.id.gird, 0), R.id.inputEnd_btn, "第一");
        EditorActivityTest.save(EditorActivityTest.openEditor(main.get(), R.id.gird, 2), R.id.inputEnd_btn, "第二");
        // Main is paused and resumed without being recreated, and the same grid object must then
        // list both entries.
        main.pause().stop().restart().resume();

        // Entries are expected in save order, template 0's caption first and template 2's second.
        String[] captions = {"第一", "第二"};
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < captions.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(captions[i], ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.grid_img)).getDrawable());
        }
    }

    @Test
    public void resavingEntryRewritesItsOwnFile() throws Exception {
        MainActivity main = StartApp.launch().get();
        EditorActivityTest.save(EditorActivityTest.openEditor(main, R.id.gird, 0), R.id.inputEnd_btn, "旧的");
        Data.ImgData entry = Data.getInstance().imgs.get(0);
        // The export name is kept before the re-save to prove it is reused.
        String exportPath = entry.exportPath;
        showCollection(main);

        // Cell 0 of the collection grid opens the same entry, saved this time through the other
        // save button.
        EditorActivityTest.save(EditorActivityTest.openEditor(main, R.id.collect_gird, 0), R.id.gotoSaveActivity_btn, "新的");
        assertEquals(1, Data.getInstance().imgs.size());
        assertEquals(exportPath, entry.exportPath);
        assertEquals("新的", entry.editText);
        // Re-saving must leave exactly one PNG, still named after the first export.
        File[] files = EditorActivityTest.savedDir().listFiles();
        assertEquals(1, files.length);
        assertEquals(exportPath + ".png", files[0].getName());
    }

    @Test
    public void savedEntriesSurviveRestart() throws Exception {
        MainActivity main = StartApp.launch().get();
        EditorActivityTest.save(EditorActivityTest.openEditor(main, R.id.gird, 2), R.id.inputEnd_btn, "留下");
        Data.ImgData saved = Data.getInstance().imgs.get(0);

        // Reloading replaces Data's instance with one parsed from data.json, so equal fields on
        // read show they went through the file.
        Data.Read(app, true);
        assertEquals(1, Data.getInstance().imgs.size());
        Data.ImgData read = Data.getInstance().imgs.get(0);
        assertEquals(saved.imgId, read.imgId);
        assertEquals(saved.originPath, read.originPath);
        assertEquals("留下", read.editText);
        assertEquals(saved.exportPath, read.exportPath);
        assertEquals(saved.y, read.y);
    }
}
