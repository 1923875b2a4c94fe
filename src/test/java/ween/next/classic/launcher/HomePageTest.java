package ween.next.classic.launcher;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomePageTest {

    static MainActivity startLauncher() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return MainActivity.instance;
    }

    static List<View> tiles(View view, List<View> found) {
        if (view.getTag(R.string.TILE_NUM) != null) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static View tile(MainActivity activity, int tileNo) {
        for (View tile : tiles(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if ((int) tile.getTag(R.string.TILE_NUM) == tileNo) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + tileNo);
    }

    @Test
    public void startShowsTheSevenTilesOfTheTileTable() {
        MainActivity activity = startLauncher();
        List<View> tiles = tiles(activity.getWindow().getDecorView(), new ArrayList<View>());
        assertEquals(7, tiles.size());
        String[] names = {"Phone", "Messaging", "Chrome", "Gmail", "Music", "Camera", "YouTube"};
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], tile(activity, i).getTag(R.string.APP_NAME));
        }
        assertEquals("com.android.chrome", tile(activity, 2).getTag(R.string.APP_PACKAGE_NAME));
    }
}
