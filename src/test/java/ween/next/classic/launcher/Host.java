/*
 * Robolectric helpers that let tests install apps, start the launcher, touch views and find them
 * as a user sees them. Packages are faked in the shadow package manager, and the launcher is built
 * through an ActivityController kept in launcher. Touches go to the window's decor view at a
 * view's on-screen centre, and views are found by walking only the shown hierarchy. Every action
 * ends by idling the main looper, so posted work such as click handlers and activity starts has
 * run before a test looks. MainActivity.instance supplies the activity, so after a recreation
 * callers get the newest one.
 */
package ween.next.classic.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the host (Robolectric) and as a user: install apps, start, tap, find. */
final class Host {

    /**
     * Holds the controller of the last launcher started, so tests can pause, resume or stop it.
     */
    static ActivityController<MainActivity> launcher;

    static MainActivity startLauncher() {
        // AsyncTasks run inline on the calling thread, so background loads finish within setup and
        // the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup takes the activity through create, start and resume and makes its window visible.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return MainActivity.instance;
    }

    /** Installs a package whose activity answers the given action and category. */
    static void install(String packageName, String activityName, String label, String action, String category) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        pm.addOrUpdateActivity(activity);
        // An empty file is created in the cache directory and set as the package's sourceDir, so
        // the path code reads for the app names a file that exists.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try {
            apk.createNewFile();
        } catch (java.io.IOException e) {
            // A file that cannot be created fails the test at once.
            throw new AssertionError(e);
        }
        pm.getInternalMutablePackageInfo(packageName).applicationInfo.sourceDir = apk.getPath();
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // The filter is what makes queries for this action and category return the activity.
        pm.addIntentFilterForActivity(component, filter);
    }

    static void installApp(String packageName, String activityName, String label) {
        // Installs an app the way a launcher list finds one: the MAIN action with the LAUNCHER
        // category.
        install(packageName, activityName, label, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    static Intent nextStarted() {
        // Idles first so activity starts posted to the looper are recorded. Returns null when
        // nothing has started since the last read.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The host draws frames for a second, so that scrolls and animations run their course. */
    static void render(Activity activity) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each, about 0.96 s, drawing the decor view into an 8 by 8 bitmap
        // so work driven by draw passes gets its turn.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** A finger's tap at the centre of the view as it shows, given to the whole window as a user gives it. */
    static void tap(Activity activity, View view) {
        touch(activity, view, 0);
    }

    static void longPress(Activity activity, View view) {
        // A hold of 1000 ms outlasts the platform's long-press timeout, so the view sees a long
        // press rather than a click.
        touch(activity, view, 1000);
    }

    private static void touch(Activity activity, View view, long holdMillis) {
        // A finger comes after the screen has shown what changed.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The centre of what shows on screen, so a mirrored or rotated view is hit where it shows.
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Down and up share a down time and coordinates, so the pair reads as one gesture at one
        // point; with no hold the up arrives at once, as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Waiting 300 ms after the finger lifts lets posted click work and short animations run
        // before the test reads the screen.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // isShown also requires every ancestor to be visible, so views inside hidden overlays
        // never match; their children are still walked.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A pre-order, depth-first walk, so results follow child order down the hierarchy.
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> T first(Activity activity, Class<T> type) {
        // Throws IndexOutOfBoundsException when no shown view of the type exists.
        return find(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
    }

    static TextView shown(Activity activity, String text) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            // contentEquals compares characters whether the text is styled or plain, and the first
            // match in walk order wins.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        TextView view = shown(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        return view;
    }

    static View tile(Activity activity, int tileNo) {
        for (View view : find(activity.getWindow().getDecorView(), View.class, new ArrayList<View>())) {
            // Views without a TILE_NUM tag are skipped by the null check before the cast to int.
            if (view.getTag(R.string.TILE_NUM) != null && (int) view.getTag(R.string.TILE_NUM) == tileNo) {
                return view;
            }
        }
        throw new AssertionError("no tile " + tileNo);
    }
}
