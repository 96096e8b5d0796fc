/*
 * Robolectric tests of the main screen: launching onto the template tab, the template grid, tab
 * switching in the bottom bar, the grid after recreation, the tap that starts a new entry, and
 * Back. assertCaptionInBox is shared with EditorActivityTest. It derives the expected caption
 * position by scaling the template's box, given in the picture's own pixels, by the ratio of the
 * shown side to the picture's longer side.
 */
package com.dordario.doutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshStart() {
        // Statics outlive a test: read what this test's empty storage holds.
        Data.Read(RuntimeEnvironment.getApplication(), true);
    }

    /** The caption sits in the template's box, scaled by the picture's longer side to boxSide. */
    static void assertCaptionInBox(TextView caption, InitData.ImgData template, int boxSide) throws IOException {
        Bitmap picture = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(template.getPath()));
        // For example, a 600 by 400 picture shown at 300 pixels gives scale 0.5, so a template x
        // of 40 puts the caption at 20.
        float scale = boxSide * 1f / Math.max(picture.getWidth(), picture.getHeight());
        // Only the caption's origin is checked, within 0.01 pixel to absorb float rounding.
        assertEquals(template.getX() * scale, caption.getX(), 0.01);
        assertEquals(template.getY() * scale, caption.getY(), 0.01);
    }

    @Test
    public void launcherOpensMainActivityOnTemplateTab() throws Exception {
        MainActivity main = StartApp.launch().get();
        assertTrue(main.fragments[0].isVisible());
        // The collection fragment must not yet be added at launch, not merely hidden.
        assertFalse(main.fragments[1].isAdded());
    }

    @Test
    public void gridShowsEveryTemplateWithItsCaptionInItsBox() throws Exception {
        GridView grid = StartApp.launch().get().findViewById(R.id.gird);
        InitData.ImgData[] templates = State.getInstance().initData.imgs;
        // At least three templates are required because other tests open template 2.
        assertTrue(templates.length >= 3);
        assertEquals(templates.length, grid.getAdapter().getCount());
        for (int i = 0; i < templates.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView caption = cell.findViewById(R.id.grid_text);
            assertEquals(templates[i].getText(), caption.getText().toString());
            // The cell's layout width is the side the picture is scaled to.
            assertCaptionInBox(caption, templates[i], cell.getLayoutParams().width);
        }
    }

    @Test
    public void bottomBarSwitchesTabsAndReselectingChangesNothing() throws Exception {
        MainActivity main = StartApp.launch().get();
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        // Each tab is selected twice in a row, so the second of each pair checks that reselecting
        // keeps the same tab shown.
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_dashboard, R.id.navigation_home, R.id.navigation_home};
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            // The first two steps select the collection tab, the last two the template tab.
            boolean collection = i < 2;
            assertEquals(collection, main.fragments[1].isVisible());
            assertEquals(!collection, main.fragments[0].isVisible());
        }
    }

    @Test
    public void tabsComeBackAfterRecreation() throws Exception {
        ActivityController<MainActivity> main = StartApp.launch();
        CollectFragmentTest.showCollection(main.get());
        main.recreate();
        // Drains posted work so the recreated activity has restored its fragments before the grid
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.get().findViewById(R.id.gird);
        // The template grid must still list every template even though the collection tab was
        // selected before recreation.
        assertEquals(State.getInstance().initData.imgs.length, grid.getAdapter().getCount());
    }

    @Test
    public void tappingTemplateOpensEditorOnNewEntry() throws Exception {
        MainActivity main = StartApp.launch().get();
        ((GridView) main.findViewById(R.id.gird)).performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        InitData.ImgData template = State.getInstance().initData.imgs[1];
        // The tap must prepare a new entry in State before the editor starts, with the template's
        // index, path and caption copied and no export name until the first save.
        Data.ImgData entry = State.getInstance().getCurrentImgData();
        assertEquals(1, entry.imgId);
        assertEquals(template.getPath(), entry.originPath);
        assertEquals(template.getText(), entry.editText);
        assertEquals(null, entry.exportPath);
    }

    @Test
    public void backFinishesMainScreen() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.onBackPressed();
        // Back must finish the main screen.
        assertTrue(main.isFinishing());
    }
}
