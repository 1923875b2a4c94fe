/*
 * Drives the launcher's app list as a user would, through Host: it installs labelled packages,
 * starts the launcher, opens the list page, then taps, types and long-presses. It asserts on the
 * adapters, section headers, scroll positions and intents started. The grid form is the default.
 * The list form is picked from the settings menu and stored in prefs, which is how it survives a
 * new launcher. Typing goes through the search field and a one-second idle, and results are read
 * back only from views that are shown.
 */
package ween.next.classic.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ween.next.classic.launcher.b.AppListAdapter;
import ween.next.classic.launcher.b.GroupedAppAdapter;
import ween.next.classic.launcher.custom_views.CircleDotsView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ween.next.classic.launcher.Host.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppListTest {

    /**
     * Package names come from the label lowercased with spaces removed, each with a Main activity:
     * "3D Chess" becomes com.example.3dchess and "Atlas" com.example.atlas. With no labels it
     * installs nothing new and only starts a fresh launcher over the apps already installed.
     */
    private static MainActivity openAppList(String... labels) {
        for (String label : labels) {
            String pkg = "com.example." + label.toLowerCase().replace(" ", "");
            installApp(pkg, pkg + ".Main", label);
        }
        MainActivity activity = startLauncher();
        // Taps the first child of the view holding the Applications label, the same control the
        // shortcut test uses to move the pager to page 1.
        tap(activity, ((ViewGroup) text(activity, activity.getString(R.string.Applications)).getParent()).getChildAt(0));
        // Frames are drawn so the list lays out its rows before headers or positions are read.
        render(activity);
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listApps);
    }

    /**
     * Section headers are collected in the order Host.find walks the shown views of the list.
     */
    private static List<String> headers(MainActivity activity) {
        List<String> found = new ArrayList<>();
        for (CircleDotsView header : find(list(activity), CircleDotsView.class, new ArrayList<CircleDotsView>())) {
            found.add(header.getText().toString());
        }
        return found;
    }

    /**
     * Walks from a grid label to its icon: the first child of the first child of the label's
     * parent.
     */
    private static View icon(TextView label) {
        return ((ViewGroup) ((ViewGroup) label.getParent()).getChildAt(0)).getChildAt(0);
    }

    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.bindappsearchEt)).setText(text);
        // One second of main-looper time lets work posted by the text change run before the test
        // reads the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void gridShowsLetterSectionsAndTapStartsTheApp() {
        MainActivity activity = openAppList("Beta", "alpha", "3D Chess", "Atlas");
        assertEquals(1, MainActivity.pager.getCurrentItem());
        assertTrue(list(activity).getAdapter() instanceof GroupedAppAdapter);
        // The digit-led "3D Chess" is expected under "#", and "alpha" and "Atlas" share "A"
        // despite their different case.
        assertEquals(List.of("#", "A", "B", "N"), headers(activity));
        tap(activity, icon(text(activity, "Atlas")));
        assertEquals(new ComponentName("com.example.atlas", "com.example.atlas.Main"), nextStarted().getComponent());
    }

    @Test
    public void gridSearchAndSideIndexJumpToTheLetter() {
        MainActivity activity = openAppList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet",
                "Kilo", "Lima", "Mike", "November", "Oscar", "Papa", "Quebec", "Romeo", "Sierra", "Tango");
        type(activity, "h");
        // In the grid, search is checked by where the list scrolls. With one app per letter from A
        // to T, typing "h" puts the first visible position at 14, and clearing the field returns
        // it to 0.
        assertEquals(14, list(activity).getFirstVisiblePosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewClose).getVisibility());
        tap(activity, activity.findViewById(R.id.imageViewClose));
        assertEquals("", ((EditText) activity.findViewById(R.id.bindappsearchEt)).getText().toString());
        assertEquals(0, list(activity).getFirstVisiblePosition());

        LinearLayout sideIndex = (LinearLayout) activity.findViewById(R.id.sideIndex);
        // The side index has twenty entries here. Tapping "J" shows that letter in the side-index
        // text view and scrolls the list to position 18.
        assertEquals(20, sideIndex.getChildCount());
        tap(activity, text(activity, "J"));
        assertEquals("J", ((TextView) activity.findViewById(R.id.alphabetSideIndexTextView)).getText().toString());
        assertEquals(18, list(activity).getFirstVisiblePosition());
    }

    @Test
    public void listFormFiltersByNameAndHoldsAfterARestart() {
        MainActivity activity = openAppList("Beta", "alpha", "3D Chess", "Atlas");
        tap(activity, activity.findViewById(R.id.settingIv));
        tap(activity, text(activity, activity.getString(R.string.listView)));
        assertEquals("ALL_APP_LIST_TYPE", MainActivity.prefs.getString("APP_LIST_SELECTED_TYPE", ""));
        assertTrue(list(activity).getAdapter() instanceof AppListAdapter);
        // The list form reports 9 rows for these four apps, so its count holds more than the app
        // rows, and a "B" label is among the shown text views.
        assertEquals(9, list(activity).getAdapter().getCount());
        assertTrue(find(list(activity), TextView.class, new ArrayList<TextView>()).stream().anyMatch(view -> view.getText().toString().equals("B")));

        type(activity, "AL");
        // Only "alpha" contains "al", so matching ignores case. "AL" leaves 1 row and hides the
        // side index until the search is cleared.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.sideIndex).getVisibility());
        tap(activity, text(activity, "alpha"));
        assertEquals("com.example.alpha", nextStarted().getComponent().getPackageName());
        tap(activity, activity.findViewById(R.id.imageViewClose));
        assertEquals(9, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sideIndex).getVisibility());

        // With no labels this only starts a new launcher, and the stored list type must bring back
        // the list adapter.
        MainActivity restarted = openAppList();
        assertTrue(list(restarted).getAdapter() instanceof AppListAdapter);
    }

    @Test
    public void longPressOffersUninstallAndAppInfo() {
        MainActivity activity = openAppList("Beta", "Atlas");
        longPress(activity, icon(text(activity, "Beta")));
        tap(activity, text(activity, activity.getString(R.string.appInfo)));
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.beta", details.getDataString());

        longPress(activity, icon(text(activity, "Beta")));
        tap(activity, text(activity, activity.getString(R.string.uninstallApp)));
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Both the launcher filter and the package are removed, so the package manager no longer
        // reports Beta. Pausing and resuming makes the launcher load its list again, and the "B"
        // section is gone.
        pm.clearIntentFilterForActivity(new ComponentName("com.example.beta", "com.example.beta.Main"));
        pm.removePackage("com.example.beta");
        launcher.pause().resume();
        render(activity);
        assertEquals(List.of("A", "N"), headers(activity));
    }
}
