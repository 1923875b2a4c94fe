/*
 * Runs the launcher once under Robolectric to look at it, not to check it: nothing is asserted,
 * and the output is console lines and a picture. The weather server's address is written to the
 * launcher's preferences before MainActivity is built, so it is already in place when the activity
 * starts. After setup the main looper is drained, the static tile list is printed, and the
 * laid-out decor view is drawn into a PNG.
 */
package ween.next.classic.launcher;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import weatherservice.WeatherServiceStandIn;

/**
 * The start: Robolectric, the host, runs MainActivity on a phone-sized screen; this prints the
 * home page's tiles and saves what the screen shows to target/launcher-home.png. The weather
 * service stand-in runs beside it, and the launcher's weather setting points at it.
 * Run with: mvn -q test -Dtest=LauncherStart -Dquiet=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        // The host's part: a mounted 32 GB card with 12 GB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts 4096-byte blocks, so 8,000,000 blocks in total is about 32.8 GB, and
        // 3,000,000 free and available is about 12.3 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8_000_000, 3_000_000, 3_000_000);
        WeatherServiceStandIn weather = WeatherServiceStandIn.start(0, Paths.get("stubs/weatherservice/cities.csv"));
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE)
                .edit().putString(AppConstants.weatherServiceKey, weather.url()).apply();
        System.out.println("weather service stand-in: " + weather.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (TileInfo tile : MainActivity.apps) {
            System.out.println("tile " + tile.getTileNo() + ": " + tile.getAppName());
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup() having laid
        // the window out; the pixels are real only because the class runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launcher-home.png");
    }
}
