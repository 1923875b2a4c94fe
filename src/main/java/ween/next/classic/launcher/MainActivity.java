/*
 * Runs the home screen activity. onCreate loads the saved tiles, resets preference counters on
 * first run or after a version change, measures the screen, builds a two-page ViewPager, applies
 * the stored wallpaper and language, and starts a battery updater that refreshes the home page
 * every 6000 ms. Context, preferences, the pager, screen sizes and theme colors are published
 * through public static fields and AppConstants, so code that reads them depends on onCreate
 * having run first. The IS_STATUS_BAR_CHANGED and IS_LANGUAGE_CHANGED flags are consumed on
 * resume, back press and dialog click, and consuming one leads to a recreate. A picked wallpaper
 * image goes through onActivityResult: request 1 copies and decodes it, and request 3 saves the
 * cropped bitmap as a PNG before opening CropImageActivity.
 */
package ween.next.classic.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ween.next.classic.launcher.a.ChangeObserver;
import ween.next.classic.launcher.a.ListCallback;
import ween.next.classic.launcher.applist.AllAppsFragment;
import ween.next.classic.launcher.applist.HomeFragment;

/**
 * The public static fields are assigned in onCreate and read from other classes, so they hold the
 * values of the most recently created instance and stay unset before the first onCreate.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Taken from the display width in pixels in onCreate, and used there to derive cellSize.
     */
    public static  int screenWidth;

    /**
     * instance, activity and appContext all point to the current activity and are replaced on
     * every recreate, so they must not be cached across a recreate.
     */
    public static MainActivity instance;
    public static AdManager adManager;

    public static int screenHeight;

    /**
     * Integer division of screenWidth by 90 drops the remainder: 1080 px gives 12, and 720 px
     * gives 8.
     */
    public static int cellSize;

    /**
     * Static so that onBackPressed and PageChangeHandler can reach the pager; it is null until
     * onCreate finds it.
     */
    public static ViewPager pager;

    public static Context appContext;

    public static Activity activity;

    /**
     * Opened in private mode in onCreate before anything else reads it, and every flag this class
     * checks is read and written through it.
     */
    public static SharedPreferences prefs;

    ChangeObserver changeObserver;

    /**
     * Filled from TileStore in onCreate, with the store opened before the read and closed right
     * after.
     */
    public static List<TileInfo> apps;

    /**
     * Hex digits without '#'. The default matches the fallback onCreate passes to prefs, so the
     * value is the same whether or not a theme was ever saved.
     */
    public static String themeColor = "c9e703";
    /**
     * Stored without '#', and onCreate prefixes it before parsing: "000000" becomes "#000000".
     */
    public static String statusBarColor = "000000";

    /**
     * onRequestPermissionsResult handles only results whose request code equals this value and
     * ignores every other code.
     */
    public static int permissionRequestCode = 23;

    /**
     * Chosen in onCreate, on external storage when it is mounted and in the app's files directory
     * otherwise. It holds a copy of the picked image between request 1 and the crop step.
     */
    private File tempPhotoFile;



    /**
     * Lets recreate be posted to a Handler, so that recreateDelayed can run it after the current
     * callback returns.
     */
    class RecreateRunnable implements Runnable {
        final MainActivity activity;

        RecreateRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.recreate();
        }
    }

    /**
     * Writes the cropped bitmap to a new PNG in a folder on external storage and then opens
     * CropImageActivity. On any failure it prints the stack trace and starts nothing.
     */
    private void saveBitmap(Bitmap bitmap) {
        File baseDir;
        File root = Environment.getExternalStorageDirectory();
        // The name is built from the current time in milliseconds, so each save gets its own file
        // unless two saves fall in the same millisecond. It stays in AppConstants after this
        // method returns.
        AppConstants.galleryFileName = String.valueOf(System.currentTimeMillis()) + ".png";
        baseDir = new File(root + "/com.lwsipl.next.classiclauncher/");
        // The result is ignored. mkdirs also returns false when the folder already exists, and if
        // the folder cannot be made, opening the stream below throws instead.
        baseDir.mkdirs();

        File file = new File(baseDir, AppConstants.galleryFileName);
        try {
            OutputStream out = new FileOutputStream(file);
            // Quality 100 with a PNG target; the stream is flushed and closed before the next
            // screen is started, so the file is complete when that screen opens.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Reached only when every write step above succeeded, because any exception jumps to
            // the catch before this line.
            startActivity(new Intent(this, CropImageActivity.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set in onCreate. applyWallpaper draws on it and fails if it is called before then.
     */
    static RelativeLayout backgroundLayout;

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. For example, 2500 bytes arrive
     * as 1024, 1024 and 452. Neither stream is closed here, so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Supplies the two pages of the pager. FragmentPagerAdapter calls getItem only when no
     * fragment exists yet for a position, and the fragments it creates are kept in the fragment
     * manager.
     */
    public static class LauncherPagerAdapter extends FragmentPagerAdapter {

        public LauncherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages: index 0 is the home page and index 1 is the all-apps page.
            return 2;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment f = null;
            // The default branch is never reached while getCount returns 2, but it would hand any
            // extra position an AllAppsFragment.
            switch (position) {
                case 0:
                    f = HomeFragment.newInstance(position);
                    break;
                case 1:
                    f = AllAppsFragment.newInstance(position);
                    break;
                default:
                    f = AllAppsFragment.newInstance(position);
                    break;
            }
            return f;
        }
    }

    /**
     * Set as the ChangeObserver callback in onStart; a new one is made each time the activity
     * starts.
     */
    class PageChangeHandler implements ListCallback {
        final MainActivity activity;

        PageChangeHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHomePressed() {
            if (pager != null && pager.getCurrentItem() != 0) {
                int currentItem = pager.getCurrentItem();
            }
        }

        @Override
        public void onRecentAppsPressed() {
        }
    }

    /**
     * Chooses a background by the key's prefix. Keys starting with "#" are parsed as colors,
     * "defaultWall" uses the bundled image, and "galleryWallpaper" decodes the saved image path.
     * Any other key leaves the background unchanged, and a null key throws.
     */
    public static void applyWallpaper(String wallpaperKey) {
        // For example, "#FF0000" becomes a red background. A string that Color.parseColor cannot
        // read throws IllegalArgumentException, which is not caught here.
        if (wallpaperKey.startsWith("#")) {
            backgroundLayout.setBackgroundColor(Color.parseColor(wallpaperKey));
        }  else if (wallpaperKey.startsWith("defaultWall")) {
            // Looks up a drawable named "wallpaper" in this app's package. getIdentifier returns 0
            // when no such resource exists.
            int resId = appContext.getResources().getIdentifier("wallpaper","drawable",appContext.getPackageName());
            if (resId != 0) {
                backgroundLayout.setBackgroundResource(resId);
            }else {
                // Falls back to the compiled resource id when the lookup by name finds nothing.
                backgroundLayout.setBackgroundResource(R.drawable.wallpaper);
            }
        } else if(wallpaperKey.startsWith("galleryWallpaper")){
            // The image path comes from prefs, with "none" when nothing was saved, and is decoded
            // at a size chosen by LauncherUtils.decodeScaledBitmap.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(appContext.getResources(), LauncherUtils.decodeScaledBitmap(prefs.getString(AppConstants.galleryPathKey, "none"), appContext)));
        }
    }

    /**
     * Publishes the overlay through AppConstants.layoutOne so that onBackPressed can check and
     * hide it. It starts hidden, and a tap on it closes it.
     */
    private void setupLauncherDialog() {
        AppConstants.layoutOne = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);
        AppConstants.layoutOne.setOnClickListener(new LauncherDialogClickListener(this));
        AppConstants.layoutOne.setVisibility(View.GONE);
    }

    /**
     * Closes the launcher overlay. If the status bar flag is still set, it clears the flag first
     * and recreates the activity right away, not through recreateDelayed.
     */
    class LauncherDialogClickListener implements View.OnClickListener {
        final MainActivity activity;

        LauncherDialogClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A missing key reads as true here, so it counts as a change.
            if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {
                prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                // Runs through the static activity field, which points at the current instance
                // because onCreate reassigns it on every recreate.
                MainActivity.activity.recreate();
            }
            AppConstants.layoutOne.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes the settings overlay through AppConstants.layoutTwo, hidden at start; a tap on it
     * only hides it.
     */
    private void setupSettingsDialog() {
        AppConstants.layoutTwo = (RelativeLayout) findViewById(R.id.settingsDialogLayout);
        AppConstants.layoutTwo.setOnClickListener(new SettingsDialogCloser(this));
        AppConstants.layoutTwo.setVisibility(View.GONE);
    }

    class SettingsDialogCloser implements View.OnClickListener {
        final MainActivity activity;

        SettingsDialogCloser(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AppConstants.layoutTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the recreate with a 1 ms delay on the thread's looper, so it runs after the current
     * lifecycle or key callback returns instead of in the middle of it.
     */
    private void recreateDelayed() {
        new Handler().postDelayed(new RecreateRunnable(this), 1);
    }

    /**
     * Request code 3 is the one that the case 3 branch of onActivityResult expects when the crop
     * returns.
     */
    private void startCrop() {
        Intent cropIntent = new Intent(this, CropPhoto.class);
        startActivityForResult(cropIntent, 3);
    }

    // Maps "activity##package" keys and bare package names to a built-in app category.
    public static Map<String, String> categoryByPackage = new HashMap<>();

    static {
        // Each category below adds two kinds of key: "activityClass##package" for one launcher
        // activity and the bare package name on its own. When a key is put twice, the later put
        // replaces the earlier value.
        final String samsungPhone = "com.samsung.android.phone";
        final String googlePhone = "com.android.contacts";
        final String googleGeneralPhone = "com.android.dialer";
        final String lewaPhone = "com.lewa.PIM";
        final String samsungContact = "com.samsung.android.contacts";
        categoryByPackage.put("com.android.dialer.DialtactsActivity##" + samsungPhone, "phone");
        categoryByPackage.put("com.oneplus.contacts.activities.OPDialtactsActivity##" + googlePhone, "phone");
        categoryByPackage.put("com.android.contacts.activities.TwelveKeyDialer##" + googlePhone, "phone");
        categoryByPackage.put("com.android.dialer.DialtactsActivity##" + googleGeneralPhone, "phone");
        categoryByPackage.put("com.oneplus.contacts.activities.OPDialtactsActivity##" + googleGeneralPhone, "phone");
        categoryByPackage.put("com.android.dialer.TwelveKeyDialer##" + googleGeneralPhone, "phone");
        categoryByPackage.put("com.android.contacts.activities.DialtactsActivity##" + lewaPhone, "phone");
        categoryByPackage.put("com.android.dialer.DialtactsActivity##" + googlePhone, "phone");
        // Bare package keys give each package a category even when its activity class is not one
        // of the keys listed above.
        categoryByPackage.put(samsungPhone, "phone");
        categoryByPackage.put(googlePhone, "phone");
        categoryByPackage.put(googleGeneralPhone, "phone");
        categoryByPackage.put(lewaPhone, "phone");
        // The bare contacts package maps to "phone", while its PeopleActivity key below maps to
        // "contacts", so the result depends on which key form is looked up.
        categoryByPackage.put(samsungContact, "phone");

        categoryByPackage.put("com.android.contacts.activities.PeopleActivity##" + samsungContact, "contacts");
        categoryByPackage.put("com.android.contacts.activities.PeopleActivity##" + googlePhone, "contacts");
        categoryByPackage.put("com.oneplus.contacts.activities.OPPeopleActivity##" + googlePhone, "contacts");
        categoryByPackage.put("com.android.contacts.activities.PeopleActivity##" + googleGeneralPhone, "contacts");
        categoryByPackage.put("com.android.contacts.DialtactsContactsEntryActivity##" + googlePhone, "contacts");
        categoryByPackage.put("com.android.contacts.activities.ContactsEntryActivity##" + lewaPhone, "contacts");

        final String samsungMessaging = "com.samsung.android.messaging";
        final String googleMessaging = "com.android.mms";
        final String googleGeneralMessaging = "com.android.messaging";
        final String lewaMessaging = "com.lewa.PIM";
        categoryByPackage.put("com.android.mms.ui.ConversationComposer##" + samsungMessaging, "messaging");
        categoryByPackage.put("com.android.mms.ui.MmsTabActivity##" + googleMessaging, "messaging");
        categoryByPackage.put("com.android.messaging.ui.conversationlist.ConversationListActivity##" + googleGeneralMessaging, "messaging");
        categoryByPackage.put("com.android.mms.ui.ConversationList##" + googleMessaging, "messaging");
        categoryByPackage.put("com.android.mms.ui.ConversationList##" + googleGeneralPhone, "messaging");
        categoryByPackage.put("com.android.mms.ui.BootActivity##" + googleMessaging, "messaging");
        // lewaMessaging holds the same string as lewaPhone, so only this activity key gives
        // "messaging", and the bare package stays "phone".
        categoryByPackage.put("com.android.contacts.activities.MessageActivity##" + lewaMessaging, "messaging");
        categoryByPackage.put("com.android.mms.ui.ConversationComposer##" + googleMessaging, "messaging");
        categoryByPackage.put(samsungMessaging, "messaging");
        categoryByPackage.put(googleMessaging, "messaging");
        categoryByPackage.put(googleGeneralMessaging, "messaging");

        final String samsungCalculator = "com.sec.android.app.popupcalculator";
        final String xiamiCalculator = "com.miui.calculator";
        final String googleCalculator = "com.android.calculator2";
        final String googleCalculatorAlt = "com.oneplus.calculator";
        final String huaweiCalculator = "com.android.bbkcalculator";
        final String motoCalculator = "com.google.android.calculator";
        categoryByPackage.put("com.sec.android.app.popupcalculator.Calculator##" + samsungCalculator, "calculator");
        categoryByPackage.put("com.miui.calculator.cal.CalculatorActivity##" + xiamiCalculator, "calculator");
        categoryByPackage.put("com.android.calculator2.Calculator##" + googleCalculator, "calculator");
        categoryByPackage.put("com.oneplus.calculator.Calculator##" + googleCalculatorAlt, "calculator");
        categoryByPackage.put("com.android.bbkcalculator.Calculator##" + huaweiCalculator, "calculator");
        categoryByPackage.put("com.android.calculator2.Calculator##" + motoCalculator, "calculator");
        categoryByPackage.put(samsungCalculator, "calculator");
        categoryByPackage.put(xiamiCalculator, "calculator");
        categoryByPackage.put(googleCalculator, "calculator");
        categoryByPackage.put(googleCalculatorAlt, "calculator");
        categoryByPackage.put(huaweiCalculator, "calculator");
        categoryByPackage.put(motoCalculator, "calculator");

        final String samsungCamera = "com.sec.android.app.camera";
        final String googleCamera = "com.android.camera";
        final String cmCamera = "com.cyngn.cameranext";
        final String googleGeneralCamera = "com.oneplus.camera";
        final String huaweiCamera = "com.huawei.camera";
        final String googleGallery = "com.android.gallery3d";
        final String lewaGallery = "com.lewa.gallery3d";
        final String motoCamera = "com.motorola.camera";
        categoryByPackage.put("com.sec.android.app.camera.Camera##" + samsungCamera, "camera");
        categoryByPackage.put("com.android.camera.Camera##" + googleCamera, "camera");
        categoryByPackage.put("com.android.camera.CameraLauncher##" + cmCamera, "camera");
        categoryByPackage.put("com.oneplus.camera.OPCameraActivity##" + googleGeneralCamera, "camera");
        categoryByPackage.put("com.huawei.camera##" + huaweiCamera, "camera");
        categoryByPackage.put("com.android.camera.CameraLauncher##" + googleGallery, "camera");
        categoryByPackage.put("com.android.camera.CameraActivity##" + googleCamera, "camera");
        categoryByPackage.put("com.android.camera.CameraLauncher##" + lewaGallery, "camera");
        categoryByPackage.put("com.motorola.camera.Camera##" + motoCamera, "camera");
        categoryByPackage.put(samsungCamera, "camera");
        categoryByPackage.put(googleCamera, "camera");
        categoryByPackage.put(cmCamera, "camera");
        categoryByPackage.put(googleGeneralCamera, "camera");
        categoryByPackage.put(huaweiCamera, "camera");
        categoryByPackage.put(googleGallery, "camera");
        categoryByPackage.put(lewaGallery, "camera");
        categoryByPackage.put(motoCamera, "camera");

        final String samsungCalendar = "com.samsung.android.calendar";
        final String googleCalendar = "com.android.calendar";
        final String googleGeneralCalendar = "com.boxer.calendar";
        final String oldCalendar = "com.google.android.calendar";
        final String huaweiCalendar = "com.bbk.calendar";
        categoryByPackage.put("com.android.calendar.AllInOneActivity##" + samsungCalendar, "calendar");
        categoryByPackage.put("com.android.calendar.homepage.AllInOneActivity##" + googleCalendar, "calendar");
        categoryByPackage.put("com.android.calendar.AllInOneActivity##" + googleGeneralCalendar, "calendar");
        categoryByPackage.put("com.android.calendar.AllInOneActivity##" + oldCalendar, "calendar");
        categoryByPackage.put("com.android.calendar.AllInOneActivity##" + googleCalendar, "calendar");
        categoryByPackage.put("com.bbk.calendar.MainActivity##" + huaweiCalendar, "calendar");
        categoryByPackage.put(samsungCalendar, "calendar");
        categoryByPackage.put(googleCalendar, "calendar");
        categoryByPackage.put(googleGeneralCalendar, "calendar");
        categoryByPackage.put(oldCalendar, "calendar");
        categoryByPackage.put(huaweiCalendar, "calendar");

        final String samsungClock = "com.sec.android.app.clockpackage";
        final String clockApp = "com.android.deskclock";
        final String clockApp2 = "com.oneplus.deskclock";
        final String huaweiClock = "com.android.BBKClock";
        final String googleClock = "com.google.android.deskclock";
        categoryByPackage.put("com.sec.android.app.clockpackage.ClockPackage##" + samsungClock, "clock");
        categoryByPackage.put("com.android.deskclock.DeskClockTabActivity##" + clockApp, "clock");
        categoryByPackage.put("com.android.deskclock.DeskClock##" + clockApp, "clock");
        categoryByPackage.put("com.oneplus.deskclock.DeskClock##" + clockApp2, "clock");
        categoryByPackage.put("com.android.deskclock.AlarmsMainActivity##" + clockApp, "clock");
        categoryByPackage.put("com.android.BBKClock.Timer##" + huaweiClock, "clock");
        categoryByPackage.put("com.android.deskclock.DeskClockMainActivity##" + clockApp, "clock");
        categoryByPackage.put("com.android.deskclock.DeskClock##" + googleClock, "clock");
        categoryByPackage.put(samsungClock, "clock");
        categoryByPackage.put(clockApp, "clock");
        categoryByPackage.put(clockApp2, "clock");
        categoryByPackage.put(huaweiClock, "clock");
        categoryByPackage.put(googleClock, "clock");

        final String googleMusic = "com.google.android.music";
        final String miMusic = "com.miui.player";
        final String oneplusMusic = "net.oneplus.music";
        final String virdisMusic = "com.android.mediacenter";
        final String vivoMusic = "com.android.bbkmusic";
        final String lewaMusic = "com.lewa.player";
        final String samsungMusic = "com.sec.android.mimage.sstudio";
        categoryByPackage.put("com.android.music.activitymanagement.TopLevelActivity##" + googleMusic, "music");
        categoryByPackage.put("com.miui.player.ui.MusicBrowserActivity##" + miMusic, "music");
        categoryByPackage.put("com.android.music.activitymanagement.TopLevelActivity##" + googleMusic, "music");
        categoryByPackage.put("net.oneplus.music.activity.MainActivity##" + oneplusMusic, "music");
        categoryByPackage.put("com.android.mediacenter.PageActivity##" + virdisMusic, "music");
        categoryByPackage.put("com.android.bbkmusic.WidgetToTrackActivity##" + vivoMusic, "music");
        categoryByPackage.put("com.lewa.player.ui.outer.MusicMainEntryActivity##" + lewaMusic, "music");
        categoryByPackage.put("com.sec.android.mimage.sstudio.StudioActivity##" + samsungMusic, "music");
        categoryByPackage.put(googleMusic, "music");
        categoryByPackage.put(miMusic, "music");
        categoryByPackage.put(oneplusMusic, "music");
        categoryByPackage.put(virdisMusic, "music");
        categoryByPackage.put(vivoMusic, "music");
        categoryByPackage.put(lewaMusic, "music");
        categoryByPackage.put(samsungMusic, "music");

        final String samsungGallery = "com.sec.android.gallery3d";
        final String miGallery = "com.miui.gallery";
        final String cmGallery = "com.cyngn.gallerynext";
        final String oneplusGallery = "com.oneplus.gallery";
        final String googleGallery2 = "com.android.gallery3d";
        final String vivoGallery = "com.vivo.gallery";
        final String motoGallery = "com.motorola.MotGallery2";
        categoryByPackage.put("com.sec.android.gallery3d.app.GalleryOpaqueActivity##" + samsungGallery, "gallery");
        categoryByPackage.put("com.miui.gallery.activity.HomePageActivity##" + miGallery, "gallery");
        categoryByPackage.put("com.cyngn.gallerynext.app.GalleryActivity##" + cmGallery, "gallery");
        categoryByPackage.put("com.oneplus.gallery.OPGalleryActivity##" + oneplusGallery, "gallery");
        // This activity key is joined to googleGallery's package string, not to a package of its
        // own.
        categoryByPackage.put("com.huawei.gallery.app.GalleryActivity##" + googleGallery, "gallery");
        categoryByPackage.put("com.android.gallery3d.app.GalleryActivity##" + googleGallery, "gallery");
        categoryByPackage.put("com.android.gallery3d.vivo.GalleryTabActivity##" + vivoGallery, "gallery");
        categoryByPackage.put("com.android.gallery3d.app.LewaGalleryActivity##" + lewaGallery, "gallery");
        categoryByPackage.put("com.android.gallery3d.app.GalleryActivity##" + motoGallery, "gallery");
        categoryByPackage.put(samsungGallery, "gallery");
        categoryByPackage.put(miGallery, "gallery");
        categoryByPackage.put(cmGallery, "gallery");
        categoryByPackage.put(oneplusGallery, "gallery");
        categoryByPackage.put(googleGallery2, "gallery");
        categoryByPackage.put(vivoGallery, "gallery");
        categoryByPackage.put(lewaGallery, "gallery");
        categoryByPackage.put(motoGallery, "gallery");


        // All settings activity keys share one package, so the bare key covers any of them.
        final String GoogleSettingsApp = "com.android.settings";
        categoryByPackage.put("com.android.settings.Settings##" + GoogleSettingsApp, "settings");
        categoryByPackage.put("com.android.settings.MainSettings##" + GoogleSettingsApp, "settings");
        categoryByPackage.put("com.android.settings.SettingsActivity##" + GoogleSettingsApp, "settings");
        categoryByPackage.put("com.android.settings.LewaSettings##" + GoogleSettingsApp, "settings");
        categoryByPackage.put("com.android.settings.GridSettings##" + GoogleSettingsApp, "settings");
        categoryByPackage.put(GoogleSettingsApp, "settings");

        final String samsungEmail = "com.samsung.android.email.provider";
        final String andrdoidEmail = "com.android.email";
        final String andrdoidEmail2 = "com.boxer.email";
        final String googleEmail = "com.google.android.gm";
        final String vivoEmail = "com.vivo.email";
        categoryByPackage.put("com.samsung.android.email.ui.activity.MessageListXL##" + samsungEmail, "mail");
        categoryByPackage.put("com.android.email.activity.Welcome##" + andrdoidEmail, "mail");
        categoryByPackage.put("com.boxer.email.activity.Welcome##" + andrdoidEmail2, "mail");
        categoryByPackage.put("com.google.android.gm.ConversationListActivityGmail##" + googleEmail, "mail");
        categoryByPackage.put("com.vivo.email.activity.Welcome##" + vivoEmail, "mail");
        categoryByPackage.put(samsungEmail, "mail");
        categoryByPackage.put(andrdoidEmail, "mail");
        categoryByPackage.put(andrdoidEmail2, "mail");
        categoryByPackage.put(googleEmail, "mail");
        categoryByPackage.put(vivoEmail, "mail");

        final String googleGeneralBrowser = "com.android.browser";
        final String Cyngnbrowser = "com.cyngn.browser";
        final String vivoBrowser = "com.vivo.browser";
        categoryByPackage.put("com.android.browser.BrowserActivity##" + googleGeneralBrowser, "browser");
        categoryByPackage.put("com.android.browser.BrowserLauncher##" + Cyngnbrowser, "browser");
        categoryByPackage.put("com.appsgeyser.multiTabApp.MainNavigationActivity##" + "com.wIndianBrowser_4974621", "browser");
        categoryByPackage.put("com.google.android.apps.chrome.Main##" + googleGeneralBrowser, "browser");
        categoryByPackage.put("com.vivo.browser.BrowserActivity##" + vivoBrowser, "browser");
        categoryByPackage.put(googleGeneralBrowser, "browser");
        categoryByPackage.put(Cyngnbrowser, "browser");
        categoryByPackage.put(vivoBrowser, "browser");

        final String AOSP_FILEMANAGER_apps = "com.android.fileexplorer";
        final String Samsung_FILEMANAGER_apps = "com.sec.android.app.myfiles";
        final String CM_FILEMANAGER_apps = "com.cyanogenmod.filemanager";
        final String HUAWEI_FILEMANAGER_apps = "com.huawei.hidisk";
        final String Mtk_File_Manager_apps = "com.mediatek.filemanager";
        final String Andrdoid_File_Manager_apps = "com.android.filemanager";
        final String Andrdoid_File_Manager_apps2 = "com.lewa.filemanager";
        final String Andrdoid_File_Manager_apps3 = "com.nimblesoft.filemanager";
        final String Andrdoid_File_Manager_apps4 = "com.android.documentsui";
        final String Andrdoid_File_Manager_apps5 = "com.oneplus.filemanager";
        categoryByPackage.put("com.sec.android.app.myfiles.common.MainActivity##" + Samsung_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put("com.android.fileexplorer.FileExplorerTabActivity##" + AOSP_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put("com.cyanogenmod.filemanager.activities.NavigationActivity##" + CM_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put("com.android.documentsui.LauncherActivity##" + Andrdoid_File_Manager_apps4, "file_manager");
        categoryByPackage.put("com.oneplus.filemanager.HomePageActivity##" + Andrdoid_File_Manager_apps5, "file_manager");
        categoryByPackage.put("com.huawei.hidisk.filemanager.FileManager##" + HUAWEI_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put("com.mediatek.filemanager.FileManagerOperationActivity##" + Mtk_File_Manager_apps, "file_manager");
        categoryByPackage.put("com.android.filemanager.FileManagerActivity##" + Andrdoid_File_Manager_apps, "file_manager");
        categoryByPackage.put("com.lewa.filemanager.FileManagerMainActivity##" + Andrdoid_File_Manager_apps2, "file_manager");
        categoryByPackage.put("com.nimblesoft.filemanager.FileExplorerTabActivity##" + Andrdoid_File_Manager_apps3, "file_manager");
        categoryByPackage.put("com.sec.android.app.myfiles.MainActivity##" + Samsung_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put(AOSP_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put(Samsung_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put(CM_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put(Andrdoid_File_Manager_apps4, "file_manager");
        categoryByPackage.put(Andrdoid_File_Manager_apps5, "file_manager");
        categoryByPackage.put(HUAWEI_FILEMANAGER_apps, "file_manager");
        categoryByPackage.put(Mtk_File_Manager_apps, "file_manager");
        categoryByPackage.put(Andrdoid_File_Manager_apps, "file_manager");
        categoryByPackage.put(Andrdoid_File_Manager_apps2, "file_manager");
        categoryByPackage.put(Andrdoid_File_Manager_apps3, "file_manager");

        final String samsungDownloads = "com.android.providers.downloads.ui";
        final String googleDownloads = "com.lewa.providers.downloads.ui";
        categoryByPackage.put("com.android.providers.downloads.ui.DownloadList##" + samsungDownloads, "downloads");
        categoryByPackage.put("com.android.providers.downloads.ui.DownloadPagerActivity##" + googleDownloads, "downloads");
        categoryByPackage.put(samsungDownloads, "downloads");
        categoryByPackage.put(googleDownloads, "downloads");



///////////////////////////////browser///////////////////////////////////////////////////////
        final String Ucbrowser = "com_uc_browser_en";
        final String UcMobilebrowser = "com_ucmobile_intl";
        categoryByPackage.put(Ucbrowser, "uc_browser");
        categoryByPackage.put(UcMobilebrowser, "uc_browser");

    }

    /**
     * Only RESULT_OK results are handled. Request 1 receives a picked image and request 3 marks
     * the end of cropping; the image travels between them in tempPhotoFile and
     * BitmapHolder.bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip everything, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    InputStream inputStream = null;
                    try {
                        // A null data intent or a null URI throws here, and the Throwable catch
                        // below logs it, so no crop is started.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        OutputStream outputStream = new FileOutputStream(tempPhotoFile);
                        copyStream(inputStream, outputStream);
                        outputStream.close();
                        inputStream.close();
                        // Decoded from the copy, since copying used up the picked stream.
                        BitmapHolder.bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        // Starts the crop only after the bitmap is in BitmapHolder, which is where
                        // the case 3 branch reads it.
                        startCrop();
                    } catch (Throwable th) {
                        Log.e("IMAGE_CROP", "Error while creating temp file", th);
                    }
                    break;
                case 3:
                    // When the holder is still null, the method returns without saving and without
                    // calling super.
                    if (BitmapHolder.bitmap != null) {
                        saveBitmap(BitmapHolder.bitmap);
                        break;
                    }
                    return;
            }
            // Reached for request 1, for request 3 with a bitmap, and for any other request code
            // that comes back with RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies the stored language code, if one exists, as the default locale and to the base
     * context's resources. The sentinel "NOT_FOUND" means no code was saved, and then nothing
     * changes.
     */
    public void applyLanguage() {
        if (!prefs.getString("LANGUAGE_CODE", "NOT_FOUND").equals("NOT_FOUND")) {
            String value = prefs.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale locale = new Locale(value);
            // The two region codes get the predefined Chinese locales. Any other value, such as
            // "fr", is used as a plain language code.
            if (value.equals("zh-rTW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (value.equals("zh-rCN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            // Sets the process-wide default locale as well as the resources configuration, so
            // locale-aware formatting elsewhere follows it too.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public void openPrivacyPolicy(){
        startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
    }

    /**
     * Back never finishes this activity, because super is never called. It closes overlays first
     * and otherwise returns the pager to the home page.
     */
    @Override
    public void onBackPressed() {
        if (AppConstants.layoutOne != null && AppConstants.layoutOne.getVisibility() == View.VISIBLE) {
            // With both overlays showing, only the settings overlay closes and the launcher
            // overlay stays, so a second press is needed to close that one.
            if (AppConstants.layoutTwo != null && AppConstants.layoutTwo.getVisibility() == View.VISIBLE) {
                AppConstants.layoutTwo.setVisibility(View.GONE);
                if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {
                    prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                    recreateDelayed();
                }
            } else {
                // A pending status bar change is consumed before the overlay hides, and the
                // recreate then runs after this callback returns.
                if (prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)) {
                    prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                    recreateDelayed();
                }
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
        }else {
            // With no overlay open, back always returns to page 0.
            if(pager != null) {
                pager.setCurrentItem(0);
            }
        }
    }

    /**
     * The same Runnable object is posted and later removed, so removeCallbacks in onDestroy
     * matches what run posted.
     */
    final Runnable batteryUpdater = new BatteryUpdater(this);
    /**
     * Created along with the activity, so it is bound to the main thread's looper, and its posted
     * runnables run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * It updates the battery views only if the home page has created them. It reposts itself every
     * 6000 ms until onDestroy removes it.
     */
    class BatteryUpdater implements Runnable {
        final MainActivity activity;

        BatteryUpdater(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (HomeFragment.batteryPercent != null) {
                // If batteryPercent returns a fractional value, the cast drops the fraction: 57.9
                // shows as "57%".
                HomeFragment.batteryPercent.setText(String.valueOf((int) LauncherUtils.batteryPercent(appContext)) + "%");
            }
            if (HomeFragment.batteryStatus != null) {
                if (LauncherUtils.isCharging(appContext)) {
                    HomeFragment.batteryStatus.setText(appContext.getResources().getString(R.string.charging));
                } else {
                    HomeFragment.batteryStatus.setText(appContext.getResources().getString(R.string.disCharging));
                }
            }
            // Reposts itself unconditionally, so updates continue until onDestroy removes the
            // callback.
            this.activity.handler.postDelayed(this, 6000);
        }
    }

    /**
     * Created in onCreate with the support fragment manager and set on the pager.
     */
    LauncherPagerAdapter pagerAdapter;


    /**
     * Order matters here. Context and prefs are set before anything reads them, the layout is
     * inflated before any findViewById, backgroundLayout is found before applyWallpaper, and the
     * overlays exist before onBackPressed can check them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static references are refreshed for each new instance, so other classes see the activity
        // that is running now.
        appContext = this;
        activity = MainActivity.this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        prefs = appContext.getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_main);

        instance = this;

        // The store is opened, read and closed in that order, and apps keeps the returned list
        // after the store closes.
        TileStore tileStore = new TileStore(appContext);
        tileStore.open();
        apps = tileStore.getTiles();
        tileStore.close();
        adManager = new AdManager();

        // Called on every create, before the first-run block below.
        LauncherUtils.onAdsDisabled(appContext);

        // Runs on the first launch or when the installed version is higher than the stored one.
        // For example, if the stored value is 5 and the version is now 6, the block resets the
        // counters and stores 6, and on the next launch 6 > 6 is false. A missing stored value
        // counts as 1.
        if (prefs.getBoolean("IS_FIRST_TIME_INITIALIZATION", true)||(LauncherUtils.getLauncherVersion(this)) > prefs.getInt("APP_STORE_VERSION_CODE", 1)) {
            prefs.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION", false).apply();
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
            prefs.edit().putBoolean("IS_RATING_DONE", false).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 1).apply();
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 4).apply();
            prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", false).apply();
            prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
            prefs.edit().putInt("APP_STORE_VERSION_CODE", LauncherUtils.getLauncherVersion(this)).apply();
        }

        themeColor = prefs.getString("RUNNING_THEME_COLOR", "c9e703");
        statusBarColor = prefs.getString("RUNNING_STATUS_BAR_COLOR", "000000");

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // cellSize is integer division; at a width of 1080 px it is 12.
        cellSize = screenWidth / 90;

        // True turns on fullscreen, and the height then adds the status bar height to the display
        // height. With heightPixels 1920 and a status bar height of 63, screenHeight is 1983.
        if (prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = this.getResources().getDisplayMetrics().heightPixels + LauncherUtils.statusBarHeight(appContext);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
            screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        }
        // The status bar color applies only when not fullscreen, and only on API 21 and later,
        // where setStatusBarColor exists.
        if (!prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
        }

        pager = (ViewPager) findViewById(R.id.pager);
        // Fills the parent in both directions, whatever the XML layout set.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        pagerAdapter = new LauncherPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Always opens on the home page, including after a recreate.
        pager.setCurrentItem(0);

        backgroundLayout = (RelativeLayout) findViewById(R.id.mainBackGround);

        // The key defaults to "defaultWall" when no wallpaper was ever saved, so the bundled image
        // is shown.
        applyWallpaper(prefs.getString(AppConstants.backgroundKey, "defaultWall"));

        // A later pick in onActivityResult writes to whichever location is chosen here.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        setupLauncherDialog();

        setupSettingsDialog();

        applyLanguage();

        // The first update runs at once on this thread, and run then schedules the next one 6000
        // ms later.
        batteryUpdater.run();

    }

    /**
     * Disables the transition animation when leaving this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Handles only requests made with permissionRequestCode. Each permission name is checked at
     * its own index, and grant results are saved to prefs so later code can tell what was allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MainActivity.permissionRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                switch (permission) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        // The length check keeps index i in range when grantResults is shorter
                        // than permissions, and treats that case as a denial.
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            prefs.edit().putBoolean(AppConstants.storagePermKey, true).apply();
                            // Once reading is allowed, the image pick that needed the permission
                            // is started right away.
                            LauncherUtils.pickImage();
                        } else {
                            prefs.edit().putBoolean(AppConstants.storagePermKey, false).apply();
                        }
                        break;
                    // Asked together with READ, whose answer alone decides the storage flow.
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        break;
                    // Any other permission is handled like the calendar one.
                    case Manifest.permission.READ_CALENDAR:
                    default:
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            prefs.edit().putBoolean(AppConstants.calendarPermKey, true).apply();
                            // The argument joins six "activity##package" entries with "|", the
                            // same pairs used as calendar keys in categoryByPackage.
                            LauncherUtils.launchApp(appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.MainActivity##com.bbk.calendar");
                        }else {
                            prefs.edit().putBoolean(AppConstants.calendarPermKey, false).apply();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Re-applies the wallpaper when another screen set AppConstants.wallpaperChanged, and then
     * consumes the status bar and language flags. Consuming a flag triggers at most one delayed
     * recreate per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the wallpaper is applied, so a later resume does not
        // apply it again.
        if (AppConstants.wallpaperChanged) {
            applyWallpaper(prefs.getString(AppConstants.backgroundKey, "defaultWall"));
            AppConstants.wallpaperChanged = false;
        }
        // Both flags default to true when missing. If the status bar flag is set, both flags are
        // cleared and one recreate is posted. Otherwise only the language flag is checked, and it
        // is cleared and triggers the recreate.
        if(prefs.getBoolean("IS_STATUS_BAR_CHANGED", true)){
            prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
            if (prefs.getBoolean("IS_LANGUAGE_CHANGED", true)) {
                prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
                recreateDelayed();
            }else {
                recreateDelayed();
            }
        }else {
            if (prefs.getBoolean("IS_LANGUAGE_CHANGED", true)) {
                prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
                recreateDelayed();
            }
        }
        // Runs on every resume, including one that has just posted a recreate.
        LauncherUtils.showAdIfDue(appContext);
        LauncherUtils.showRaterIfDue(appContext, themeColor);
    }

    /**
     * A fresh observer is made and started on each start, and onStop stops the same one, so starts
     * and stops stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        changeObserver = new ChangeObserver(this);
        changeObserver.setCallback(new PageChangeHandler(this));
        changeObserver.startWatching();
        overridePendingTransition(0, 0);
    }
    /**
     * Stops the observer created in the matching onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        changeObserver.stopWatching();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each instance starts its own battery updates in onCreate, so a recreate stops the old ones.
        handler.removeCallbacks(batteryUpdater);
    }
}
