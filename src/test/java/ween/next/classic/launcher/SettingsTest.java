/*
 * Robolectric tests that drive the launcher's settings overlay the way a user would: find the gear
 * by the drawable it was made from, tap a row by its label, pick a swatch, then read back the
 * stored preference and the view or window it should have changed. Several settings recreate the
 * launcher, so after each one the tests fetch MainActivity.instance afresh instead of keeping the
 * old reference. chooseInColourDialog relies on ColorPickerDialogBuilder's dialog showing its
 * swatches as clickable views with a colour background.
 */
package ween.next.classic.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ween.next.classic.launcher.custom_views.ShadowLineView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ween.next.classic.launcher.Host.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {

    static void openSettings(MainActivity activity) {
        // Icons are matched on the resource their drawable was created from, so icons without a
        // drawable are skipped and the first gear found is tapped; if there is no gear at all, the
        // test fails.
        for (ImageView icon : find(activity.getWindow().getDecorView(), ImageView.class, new ArrayList<ImageView>())) {
            if (icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.theme_settings) {
                tap(activity, icon);
                return;
            }
        }
        throw new AssertionError("no settings gear");
    }

    /** The round swatches of a colour panel: views with a tap and no text. */
    static List<TextView> swatches(View panel) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : find(panel, TextView.class, new ArrayList<TextView>())) {
            // A labelled row such as More Colours has a listener but also has text, so it is left
            // out; the indices the tests use follow the order in which find returns views.
            if (view.hasOnClickListeners() && view.getText().length() == 0) {
                found.add(view);
            }
        }
        return found;
    }

    /** Picks the dialog's swatch at the given index, confirms and gives the colour picked. */
    static int chooseInColourDialog(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> choices = new ArrayList<>();
        for (View view : find(dialog.getWindow().getDecorView(), View.class, new ArrayList<View>())) {
            // ColorPickerDialogBuilder's swatches are clickable views with a ColorDrawable
            // background; its preview strip also has one but no listener, so it is left out.
            if (view.hasOnClickListeners() && view.getBackground() instanceof ColorDrawable) {
                choices.add(view);
            }
        }
        choices.get(index).performClick();
        // The swatch tap only records the colour; the positive button hands it to the launcher's
        // listener, and the looper is then drained so any work it posted has run before the caller
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ((ColorDrawable) choices.get(index).getBackground()).getColor();
    }

    static void closeOverlayAndRecreate(MainActivity activity) {
        activity.onBackPressed();
        // Advancing the looper clock by 100 ms also runs work posted with a short delay, which a
        // plain idle would leave queued; callers then take MainActivity.instance, since the
        // activity they held may have been replaced.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static void resumeLauncher() {
        // launcher comes from the static Host import; pause then resume counts as one more resume,
        // which the rating prompt test below relies on.
        launcher.pause().resume();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static int bandColour() {
        return ((ColorDrawable) first(MainActivity.instance, ShadowLineView.class).getBackground()).getColor();
    }

    @Test
    public void themeColourFromASwatchOrMoreColoursRedrawsTheLauncher() {
        MainActivity activity = startLauncher();
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.themeColor)));
        tap(activity, swatches(AppConstants.layoutTwo).get(0));
        assertEquals("FF5E3A", MainActivity.prefs.getString("RUNNING_THEME_COLOR", ""));
        assertEquals(Color.parseColor("#FF5E3A"), bandColour());

        activity = MainActivity.instance;
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.themeColor)));
        tap(activity, text(activity, activity.getString(R.string.moreColors)));
        int chosen = chooseInColourDialog(1);
        // Masking drops the alpha before formatting: 0xFFFF0000 becomes "FF0000", the same
        // six-digit form without '#' that the first half of this test expects.
        assertEquals(String.format("%06X", chosen & 0xFFFFFF), MainActivity.prefs.getString("RUNNING_THEME_COLOR", ""));
        assertEquals(chosen, bandColour());
    }

    @Test
    public void statusBarSwitchAndColour() {
        MainActivity activity = startLauncher();
        // Marking the rating done keeps the rate prompt, which appears after a few resumes, from
        // coming up while the launcher is recreated below.
        MainActivity.prefs.edit().putBoolean("IS_RATING_DONE", true).apply();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        openSettings(activity);
        // The returned view is unused; the call serves only to check that this label is on screen,
        // before and after the switch flips.
        text(activity, activity.getString(R.string.visible));
        first(activity, Switch.class).performClick();
        assertTrue(MainActivity.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", false));
        text(activity, activity.getString(R.string.invisible));
        closeOverlayAndRecreate(activity);
        activity = MainActivity.instance;
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        openSettings(activity);
        first(activity, Switch.class).performClick();
        closeOverlayAndRecreate(activity);
        activity = MainActivity.instance;
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.changestatusBarcolor)));
        tap(activity, swatches(AppConstants.layoutTwo).get(1));
        assertEquals(Color.parseColor("#FFCD02"), MainActivity.instance.getWindow().getStatusBarColor());

        activity = MainActivity.instance;
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.changestatusBarcolor)));
        tap(activity, text(activity, activity.getString(R.string.moreColors)));
        assertEquals(chooseInColourDialog(0), MainActivity.instance.getWindow().getStatusBarColor());
    }

    @Test
    public void languagePickedRecreatesTheLauncherInThatLocale() {
        MainActivity activity = startLauncher();
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.langauges)));
        // The language list is built from the intent the launcher started, as the system would;
        // position 4 of its 23 rows stores "fr".
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) languages.findViewById(R.id.listViewLanguage);
        assertEquals(23, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        assertTrue(languages.isFinishing());
        assertEquals("fr", MainActivity.prefs.getString("LANGUAGE_CODE", ""));

        resumeLauncher();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The expected weekday is today's in French, e.g. "lundi" on a Monday, so the check holds
        // on whatever day it runs.
        String weekday = new java.text.SimpleDateFormat("EEEE", java.util.Locale.FRENCH).format(new java.util.Date());
        text(MainActivity.instance, weekday);
        // The default Locale is JVM-wide; resetting it keeps later tests from running in whatever
        // locale the language change left.
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    @Test
    public void privacyPolicyShowsTheBundledPageOffline() {
        MainActivity activity = startLauncher();
        openSettings(activity);
        tap(activity, text(activity, activity.getString(R.string.privacy)));
        Intent privacy = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the page must come from the bundled asset, which is why the
        // assertion checks the URL the WebView last loaded.
        shadowOf(network).setActiveNetworkInfo(null);
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void ratePromptComesOnTheFourthResumeThenRemindLaterOrRateNow() {
        MainActivity activity = startLauncher();
        int resumes = 0;
        // The cap of 10 keeps a prompt that never shows from looping forever; in that case the
        // count reaches 10 and fails the assertion below.
        while (AppConstants.layoutOne.getVisibility() == View.GONE && resumes < 10) {
            resumeLauncher();
            resumes++;
        }
        assertEquals(2, resumes);
        tap(activity, (View) text(activity, activity.getString(R.string.remindLater)).getParent());
        // Remind later resets the running count to 0 with a target of 6: the next 6 resumes keep
        // the prompt hidden, and the seventh, at the resume after the loop, brings it back.
        assertEquals(6, MainActivity.prefs.getInt("APP_RATER_TARGET_INDEX", 0));
        assertEquals(0, MainActivity.prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
        for (int resume = 0; resume < 6; resume++) {
            resumeLauncher();
            assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
        }
        resumeLauncher();
        tap(activity, (View) text(activity, activity.getString(R.string.rateNow)).getParent());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertTrue(MainActivity.prefs.getBoolean("IS_RATING_DONE", false));
        for (int resume = 0; resume < 8; resume++) {
            resumeLauncher();
        }
        assertEquals(View.GONE, AppConstants.layoutOne.getVisibility());
    }
}
