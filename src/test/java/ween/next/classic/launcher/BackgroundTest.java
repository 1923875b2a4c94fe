/*
 * Follows the background choices through the settings panel: a solid colour, the default
 * wallpaper, and a gallery picture. The gallery picture passes through the permission request, the
 * system picker, the crop screen and a yes/no preview. Each step reads back the stored prefs keys,
 * the drawable on the main background view and the label the settings page shows. Activity results
 * are fed by hand with receiveResult, and started intents are taken one at a time from the
 * application shadow.
 */
package ween.next.classic.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ween.next.classic.launcher.Host.*;
import static ween.next.classic.launcher.SettingsTest.chooseInColourDialog;
import static ween.next.classic.launcher.SettingsTest.openSettings;

/**
 * Native graphics mode gives bitmaps real pixels, which the crop and wallpaper checks read with
 * getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    private static void openBackgroundPanel(MainActivity activity) {
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.background)));
    }

    private static View background() {
        return MainActivity.instance.findViewById(R.id.mainBackGround);
    }

    /**
     * Opens settings to read the static wallpaper label, then backs out again so the next step
     * starts from where it was.
     */
    private static String settingsLabel(MainActivity activity) {
        openSettings(activity);
        String label = ween.next.classic.launcher.panels.SettingsLayoutBuilder.wallpaperLabel.getText().toString();
        activity.onBackPressed();
        return label;
    }

    @Test
    public void solidColourThenDefaultWallpaper() {
        MainActivity activity = startLauncher();
        // A fresh launcher starts on a bitmap wallpaper; choosing a solid colour swaps in a
        // ColorDrawable.
        assertTrue(background().getBackground() instanceof BitmapDrawable);
        openBackgroundPanel(activity);
        tap(activity, text(activity, activity.getString(R.string.solidColor)));
        int chosen = chooseInColourDialog(3);
        // The stored hex drops the alpha byte and pads to six upper-case digits. A chosen
        // 0xFF00A0FF gives "00A0FF", stored as "#00A0FF" under backgroundKey and bare under
        // RUNNING_SOLID_COLOR.
        String hex = String.format("%06X", chosen & 0xFFFFFF);
        assertEquals("#" + hex, MainActivity.prefs.getString(AppConstants.backgroundKey, ""));
        assertEquals(hex, MainActivity.prefs.getString("RUNNING_SOLID_COLOR", ""));
        assertEquals(chosen, ((ColorDrawable) background().getBackground()).getColor());
        assertEquals(View.VISIBLE, ween.next.classic.launcher.panels.SettingsLayoutBuilder.solidColorLayout.getVisibility());
        assertEquals(activity.getString(R.string.solidColor), settingsLabel(activity));

        // A new launcher must rebuild the colour from prefs alone.
        activity = startLauncher();
        assertEquals(chosen, ((ColorDrawable) background().getBackground()).getColor());
        openBackgroundPanel(activity);
        tap(activity, text(activity, activity.getString(R.string.DefaultWallpaper)));
        assertEquals("defaultWall", MainActivity.prefs.getString(AppConstants.backgroundKey, ""));
        assertTrue(background().getBackground() instanceof BitmapDrawable);
        // Choosing the default wallpaper stores "defaultWall" and leaves layoutOne hidden.
        assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
        assertEquals(activity.getString(R.string.DefaultWallpaper), settingsLabel(activity));
    }

    @Test
    public void storageAnswerAloneDecidesThePicker() {
        MainActivity activity = startLauncher();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 23 is the one the gallery path asks with, as the next test shows. A denied
        // read with a granted write still stores false under storagePermKey and starts nothing,
        // not even the change-app menu.
        activity.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(MainActivity.prefs.getBoolean(AppConstants.storagePermKey, true));
        assertNull(nextStarted());
        assertNull(shown(activity, activity.getString(R.string.changeApp)));
    }

    @Test
    public void galleryPictureGoesThroughCropToTheWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = startLauncher();
        openBackgroundPanel(activity);
        tap(activity, text(activity, activity.getString(R.string.Gallery)));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(23, asked.requestCode);
        shadowOf(activity).grantPermissions(asked.requestedPermissions);
        // Clears the intents started so far, so the next one read is the picker that the
        // permission result triggers; nothing else may follow it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.onRequestPermissionsResult(23, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertNull(nextStarted());
        assertNull(shown(activity, activity.getString(R.string.changeApp)));

        // The host's part: the picker answers with a 300 x 200 picture.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        picture.setPixel(0, 0, Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content URI is only a key: the shadow content resolver hands back the PNG bytes for
        // it, and the result intent carries it as its data.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent crop = nextStarted();
        CropPhoto cropPhoto = Robolectric.buildActivity(CropPhoto.class, crop).setup().get();
        // The blue corner pixel shows which way the picture turns: clockwise to the top right, then back.
        tap(cropPhoto, cropPhoto.findViewById(R.id.right));
        // A clockwise quarter turn makes the 300 by 200 picture 200 wide, so the old top-left
        // pixel lands at x 199, y 0. The left turn restores the width of 300 and the corner at
        // 0,0.
        assertEquals(200, cropPhoto.cropView.getBitmap().getWidth());
        assertEquals(Color.BLUE, cropPhoto.cropView.getBitmap().getPixel(199, 0));
        tap(cropPhoto, cropPhoto.findViewById(R.id.left));
        assertEquals(300, cropPhoto.cropView.getBitmap().getWidth());
        assertEquals(Color.BLUE, cropPhoto.cropView.getBitmap().getPixel(0, 0));
        tap(cropPhoto, cropPhoto.findViewById(R.id.crop));
        assertTrue(cropPhoto.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropPhoto).getResultCode());
        // The crop step answers with no data intent, and the launcher goes on to its preview
        // screen.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        Intent confirm = nextStarted();
        assertEquals(CropImageActivity.class.getName(), confirm.getComponent().getClassName());
        CropImageActivity preview = Robolectric.buildActivity(CropImageActivity.class, confirm).setup().get();
        assertTrue(((ImageView) preview.findViewById(R.id.cropedImage)).getDrawable() != null);
        tap(preview, preview.findViewById(R.id.buttonYesLay));
        assertTrue(preview.isFinishing());
        // Yes stores "galleryWallpaper" as the background and finishes the preview.
        assertEquals("galleryWallpaper", MainActivity.prefs.getString(AppConstants.backgroundKey, ""));

        launcher.pause().resume();
        // Pause and resume, with a short idle, let the launcher load the stored picture. Its
        // centre pixel must be the picture's red, not the blue corner.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Bitmap shown = ((BitmapDrawable) background().getBackground()).getBitmap();
        assertEquals(Color.rgb(200, 40, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        startLauncher();
        // A new launcher shows a bitmap of the same width, so the chosen wallpaper outlasts the
        // launcher instance.
        assertEquals(shown.getWidth(), ((BitmapDrawable) background().getBackground()).getBitmap().getWidth());

        // A second preview built from the same intent checks that No also finishes the screen.
        CropImageActivity declined = Robolectric.buildActivity(CropImageActivity.class, confirm).setup().get();
        tap(declined, declined.findViewById(R.id.buttonNoLay));
        assertTrue(declined.isFinishing());
    }
}
