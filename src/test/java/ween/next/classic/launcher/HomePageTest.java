/*
 * Checks the launcher's home page: the seven tiles loaded from the tile table, and how a tap picks
 * among a tile's candidate packages. It covers the overlay menu offered when no candidate is
 * installed or on a long press, and rebinding a tile through BindAppActivity. It also covers the
 * calendar, battery, clock, search, maps and weather shortcuts. Packages are installed before
 * startLauncher so the launcher sees them on its first load. Overlays are checked through the
 * static layoutOne and layoutTwo views, and timed behaviour by idling the main looper for set
 * spans.
 */
package ween.next.classic.launcher;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ween.next.classic.launcher.applist.HomeFragment;
import ween.next.classic.launcher.bindapp_activity.BindAppActivity;
import ween.next.classic.launcher.custom_views.ClockView;
import ween.next.classic.launcher.custom_views.MapsShortcutView;
import ween.next.classic.launcher.custom_views.RingMaskView;
import ween.next.classic.launcher.custom_views.ShadowLineView;
import ween.next.classic.launcher.weather_activity.WeatherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ween.next.classic.launcher.Host.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomePageTest {

    @Test
    public void startShowsTheSevenTilesOfTheTileTable() {
        MainActivity activity = startLauncher();
        // The default tile table yields these names for tiles 0 to 6 in order, and tile 2 holds a
        // bare package name as its launch target.
        String[] names = {"Phone", "Messaging", "Chrome", "Gmail", "Music", "Camera", "YouTube"};
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], tile(activity, i).getTag(R.string.APP_NAME));
        }
        assertEquals("com.android.chrome", tile(activity, 2).getTag(R.string.APP_PACKAGE_NAME));
        // Gmail's package has the bundled mail icon.
        android.widget.ImageView gmailIcon = (android.widget.ImageView) ((ViewGroup) tile(activity, 3)).getChildAt(0);
        // getCreatedFromResId shows the drawable came from the bundled resource, since no Gmail
        // package is installed in this test.
        assertEquals(R.drawable.mail, shadowOf(gmailIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOnATileStartsItsFirstInstalledCandidate() {
        installApp("com.android.dialer", "com.android.dialer.TwelveKeyDialer", "Dialer");
        installApp("com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome");
        installApp("com.example.video", "com.example.video.Main", "Video");
        TileStore tiles = new TileStore(RuntimeEnvironment.getApplication());
        tiles.open();
        // Candidates are separated by "|" and tried in order. com.example.absent is not installed,
        // so the tap falls through to com.example.video.
        tiles.updateTile(6, "Video", "com.example.absent|com.example.video");
        tiles.close();
        MainActivity activity = startLauncher();
        tap(activity, tile(activity, 6));
        assertEquals("com.example.video", nextStarted().getComponent().getPackageName());
        tap(activity, tile(activity, 0));
        // The phone tile reaches the installed dialer activity and the chrome tile the installed
        // Chrome. When a tile finds an app, no overlay opens, so layoutOne stays hidden.
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.TwelveKeyDialer"), nextStarted().getComponent());
        tap(activity, tile(activity, 2));
        assertEquals("com.android.chrome", nextStarted().getComponent().getPackageName());
        assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
    }

    @Test
    public void tapOnATileWithNoAppInstalledOffersChangeAndInstall() {
        MainActivity activity = startLauncher();
        // Gmail's tile has no installed candidate, so a tap opens the overlay instead of starting
        // anything.
        tap(activity, tile(activity, 3));
        assertEquals(View.VISIBLE, AppConstants.layoutOne.getVisibility());
        tap(activity, text(activity, activity.getString(R.string.changeApp)));
        assertEquals(BindAppActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(activity, tile(activity, 3));
        tap(activity, text(activity, activity.getString(R.string.installApp)));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Install app sends a market URL built from the tile's package, com.google.android.gm for
        // Gmail.
        assertEquals("market://details?id=com.google.android.gm", store.getDataString());
    }

    @Test
    public void changeAppFromTheTileMenuRebindsTheTileForGoodInGridAndList() {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        installApp("com.example.atlas", "com.example.atlas.Main", "Atlas");
        MainActivity activity = startLauncher();

        longPress(activity, tile(activity, 4));
        tap(activity, text(activity, activity.getString(R.string.changeApp)));
        BindAppActivity picker = Robolectric.buildActivity(BindAppActivity.class, nextStarted()).setup().get();
        // Idling lets the picker finish loading its app list before it is searched.
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) picker.findViewById(R.id.bindappsearchEt)).setText("n");
        // Typing shows the close button; tapping it empties the field and hides the button again.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.imageViewClose).getVisibility());
        tap(picker, picker.findViewById(R.id.imageViewClose));
        assertEquals("", ((android.widget.EditText) picker.findViewById(R.id.bindappsearchEt)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.imageViewClose).getVisibility());
        View cell = (View) text(picker, "Notes").getParent();
        // In the picker's grid the icon, the first child of the cell's first child, is what takes
        // the choosing tap.
        tap(picker, ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0));
        assertTrue(picker.isFinishing());
        // The tile's package tag is rewritten at once as the activity name, "##", then the package
        // name.
        assertEquals("com.example.notes.Main##com.example.notes", tile(activity, 4).getTag(R.string.APP_PACKAGE_NAME));

        // The list type is set before the picker opens, so the picker comes up with its list
        // adapter instead of the grid.
        MainActivity.prefs.edit().putString("APP_LIST_SELECTED_TYPE", "ALL_APP_LIST_TYPE").apply();
        longPress(activity, tile(activity, 5));
        tap(activity, text(activity, activity.getString(R.string.changeApp)));
        // This flag goes into prefs after the picker's intent is sent but before the picker is
        // built and set up.
        MainActivity.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).apply();
        picker = Robolectric.buildActivity(BindAppActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.getListView().getAdapter() instanceof ween.next.classic.launcher.bindapp_activity.AppListAdapter);
        // Exactly one "A" text view shows in the picker's list.
        assertEquals(1, find(picker.getListView(), android.widget.TextView.class, new java.util.ArrayList<android.widget.TextView>())
                .stream().filter(view -> view.getText().toString().equals("A")).count());
        // In the list form a tap on the name row itself makes the choice and closes the picker.
        tap(picker, text(picker, "Atlas"));
        assertTrue(picker.isFinishing());

        // A new launcher reads both rebinds back from storage, and tile 4 now launches the Notes
        // component.
        MainActivity restarted = startLauncher();
        assertEquals("Notes", tile(restarted, 4).getTag(R.string.APP_NAME));
        assertEquals("Atlas", tile(restarted, 5).getTag(R.string.APP_NAME));
        tap(restarted, tile(restarted, 4));
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), nextStarted().getComponent());
    }

    @Test
    public void appInfoFromTheTileMenuOpensTheAppDetails() {
        installApp("com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome");
        MainActivity activity = startLauncher();
        longPress(activity, tile(activity, 2));
        // App info opens the system details screen for the tile's package and closes the tile
        // menu.
        tap(activity, text(activity, activity.getString(R.string.appInfo)));
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.android.chrome", details.getDataString());
        assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
    }

    @Test
    public void dateBandAsksForTheCalendarThenOpensIt() {
        installApp("com.google.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        MainActivity activity = startLauncher();
        // The first tap on the date band asks for calendar access. Once access is granted, the
        // permission result itself starts the calendar, and a later tap starts it directly.
        tap(activity, first(activity, ShadowLineView.class));
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The result must carry MainActivity.permissionRequestCode for the launcher to act on it.
        activity.onRequestPermissionsResult(MainActivity.permissionRequestCode,
                new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity"), nextStarted().getComponent());
        tap(activity, first(activity, ShadowLineView.class));
        assertEquals("com.google.android.calendar", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        // The battery and alarm shortcuts resolve by action with the default category, so these
        // two packages get those filters rather than launcher entries.
        install("com.android.settings", "com.android.settings.FuelGauge", "Battery", Intent.ACTION_POWER_USAGE_SUMMARY, Intent.CATEGORY_DEFAULT);
        install("com.android.deskclock", "com.android.deskclock.SetAlarm", "Clock", AlarmClock.ACTION_SET_ALARM, Intent.CATEGORY_DEFAULT);
        installApp("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", "Search");
        installApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        MainActivity activity = startLauncher();

        tap(activity, HomeFragment.batteryPercent);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStarted().getAction());
        // The clock's parent takes the tap, not the ClockView itself.
        tap(activity, (View) first(activity, ClockView.class).getParent());
        assertEquals(AlarmClock.ACTION_SET_ALARM, nextStarted().getAction());
        // The ring-masked view launches the search package and the maps panel the maps package;
        // the weather temperature opens the app's own WeatherActivity.
        tap(activity, first(activity, RingMaskView.class));
        assertEquals("com.google.android.googlequicksearchbox", nextStarted().getComponent().getPackageName());
        tap(activity, first(activity, MapsShortcutView.class));
        assertEquals("com.google.android.apps.maps", nextStarted().getComponent().getPackageName());
        tap(activity, HomeFragment.weatherTemp);
        assertEquals(WeatherActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(activity, ((ViewGroup) text(activity, activity.getString(R.string.Applications)).getParent()).getChildAt(0));
        assertEquals(1, MainActivity.pager.getCurrentItem());
    }

    @Test
    public void batteryFiguresFollowTheBatteryEverySixSeconds() {
        MainActivity activity = startLauncher();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 81);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        // Level 81 on a scale of 100 should show as "81%", and AC power should show the charging
        // text.
        battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_AC);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Six seconds of looper time covers one run of the battery updater, which reads the sticky
        // broadcast.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("81%", HomeFragment.batteryPercent.getText().toString());
        assertEquals(activity.getString(R.string.charging), HomeFragment.batteryStatus.getText().toString());

        // A recreated launcher runs its own updates; the old one's stop.
        MainActivity.prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();
        // With IS_LANGUAGE_CHANGED set, resuming makes the launcher recreate itself, which gives a
        // new MainActivity.instance.
        launcher.pause().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(MainActivity.instance != activity);
        // Only the new instance's handler may hold the battery updater; the old one must have
        // dropped its callbacks.
        assertTrue(!activity.handler.hasCallbacks(activity.batteryUpdater));
        assertTrue(MainActivity.instance.handler.hasCallbacks(MainActivity.instance.batteryUpdater));
    }

    @Test
    public void clockTicksOnceASecondAfterItIsMovedBackOnScreen() {
        MainActivity activity = startLauncher();
        ClockView clock = first(activity, ClockView.class);
        ViewGroup parent = (ViewGroup) clock.getParent();
        int index = parent.indexOfChild(clock);
        // Removing the clock and adding it back at the same index detaches and reattaches it,
        // which the ticking has to survive.
        parent.removeView(clock);
        parent.addView(clock, index);
        int[] ticks = {0};
        // Counts text changes. Three seconds must give exactly three, one per tick.
        clock.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) { ticks[0]++; }
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, ticks[0]);
    }

    @Test
    public void backClosesTheTopOverlayThenReturnsToTheHomePage() {
        MainActivity activity = startLauncher();
        longPress(activity, tile(activity, 1));
        // layoutTwo is made visible by hand to give a second overlay above the tile menu.
        AppConstants.layoutTwo.setVisibility(View.VISIBLE);
        // Back closes the top overlay first: layoutTwo goes while layoutOne stays, and the next
        // back closes layoutOne.
        activity.onBackPressed();
        assertEquals(View.GONE, AppConstants.layoutTwo.getVisibility());
        assertEquals(View.VISIBLE, AppConstants.layoutOne.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
        MainActivity.pager.setCurrentItem(1);
        // With no overlay open and the pager on the app list, back returns to page 0.
        activity.onBackPressed();
        assertEquals(0, MainActivity.pager.getCurrentItem());
    }

    @Test
    public void homeKeyWatcherIsRegisteredOnlyWhileStarted() {
        startLauncher();
        assertTrue(closeSystemDialogsWatched());
        // Pause then stop must unregister the receiver that start registered.
        launcher.pause().stop();
        assertTrue(!closeSystemDialogsWatched());
    }

    private static boolean closeSystemDialogsWatched() {
        // Scans the application shadow's registered receivers for any filter with the
        // close-system-dialogs action, without checking which object registered it.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return true;
            }
        }
        return false;
    }
}
