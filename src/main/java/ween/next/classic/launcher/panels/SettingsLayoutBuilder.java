/*
 * Builds the launcher's settings panel in code as a tree of views sized from the screen width,
 * with rows for theme colour, background, status bar visibility and colour, language, and privacy.
 * Each call to createSettingsView creates new views, reads current values from MainActivity.prefs,
 * and overwrites the static fields with the new views. The theme colour, background and status bar
 * colour rows open a sub-panel: they clear the first child of AppConstants.layoutTwo, add the
 * sub-panel to it, and make layoutTwo visible. The language row starts LanguageActivity, and the
 * privacy row calls MainActivity.instance. The status bar switch writes two boolean keys back each
 * time it is toggled.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LanguageActivity;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.BevelFrameView;

/**
 * Has no instance state. The static fields hold the swatch, label and row views of the panel built
 * most recently, and the listeners refer to some of them.
 */
public class SettingsLayoutBuilder {
    /**
     * Subtitle under the background row. Its text comes from the backgroundKey preference when the
     * panel is built.
     */
    public static TextView wallpaperLabel;
    /**
     * Swatch for a solid-colour background. It is shown only when the stored background value
     * starts with '#'.
     */
    public static RelativeLayout solidColorLayout;
    private static RelativeLayout themeColorSwatch;
    private static RelativeLayout statusBarColorSwatch;
    private static TextView languageLabel;
    /**
     * Status bar colour row. It is built on every call but sits inside statusBarRow only while the
     * switch is checked on API 21 and later.
     */
    private static LinearLayout statusBarColorRow;

    /**
     * Returns a root layout that is not yet attached to any parent. themeColor must be hex digits
     * without a leading '#' in a form Color.parseColor accepts, or the swatch code throws
     * IllegalArgumentException. MainActivity.prefs and MainActivity.statusBarColor must already be
     * set.
     */
    public static RelativeLayout createSettingsView(final Context context, final int screenWidth, final String themeColor) {
        // Integer division. For a screenWidth of 1080, unit is 27 and panelWidth is 1080 - 162 =
        // 918, which leaves three units on each side. Most sizes below use
        // MainActivity.screenWidth; only unit and panelWidth come from this argument.
        int unit = screenWidth / 40;
        int panelWidth = screenWidth - 6 * unit;

        RelativeLayout root = new RelativeLayout(context);
        // -2 is WRAP_CONTENT and gravity 17 is CENTER, so the root shrinks to the frame and
        // centres it.
        root.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        root.setGravity(17);

        BevelFrameView frame = new BevelFrameView(context, themeColor);
        // The height is panelWidth plus a third of it, so 918 gives 918 + 306 = 1224.
        frame.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, panelWidth / 3 + panelWidth));
        frame.setGravity(17);
        frame.setBackgroundColor(0);
        root.addView(frame);

        LinearLayout mainLayout = new LinearLayout(context);
        // Vertical orientation (1), with children centred horizontally (gravity 1).
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(panelWidth, -2));
        mainLayout.setBackgroundColor(0);
        mainLayout.setGravity(1);
        mainLayout.setOrientation(1);
        frame.addView(mainLayout);

        // Settings Header (Title)
        TextView headerText = new TextView(context);
        // Half the screen wide and a sixth of it high, so 1080 gives 540 by 180. The text is cut
        // to one line with an ellipsis.
        headerText.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth / 2, MainActivity.screenWidth / 6));
        headerText.setGravity(17);
        headerText.setText(context.getResources().getString(R.string.setting));
        headerText.setTextColor(-1);
        headerText.setEllipsize(TextUtils.TruncateAt.END);
        headerText.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 14, headerText, false);
        mainLayout.addView(headerText);

        // Divider below header
        LinearLayout dividerAfterHeader = new LinearLayout(context);
        dividerAfterHeader.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        // A one-pixel line across the full width of mainLayout.
        dividerAfterHeader.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerAfterHeader.setGravity(17);
        mainLayout.addView(dividerAfterHeader);

        // Scrollview 
        ScrollView scrollView = new ScrollView(context);
        // Two units narrower than the panel, so 918 gives 864. The scroll bar is hidden, but
        // content taller than the frame can still scroll.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - 2 * unit, -2));
        scrollView.setVerticalScrollBarEnabled(false);
        mainLayout.addView(scrollView);

        LinearLayout settingsContent = new LinearLayout(context);
        settingsContent.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - 2 * unit, -2));
        settingsContent.setGravity(1);
        settingsContent.setOrientation(1);
        scrollView.addView(settingsContent);

    
            // Theme color row
            LinearLayout customizeRow = new LinearLayout(context);
            // Every row uses this pattern: one seventh of the screen high (154 for 1080) with a
            // margin of one unit on the left and right.
            LinearLayout.LayoutParams customizeParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
            customizeParams.setMargins(unit, 0, unit, 0);
            customizeRow.setLayoutParams(customizeParams);
            customizeRow.setGravity(17);
            customizeRow.setOrientation(0);
            settingsContent.addView(customizeRow);

            // Clears the first child of layoutTwo and puts the theme colour picker there. That
            // child must be a RelativeLayout, or the cast throws ClassCastException.
            customizeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout parent = (RelativeLayout) AppConstants.layoutTwo.getChildAt(0);
                    parent.removeAllViews();
                    parent.addView(ThemeColorPicker.createThemeView(context, MainActivity.screenWidth, themeColor));
                    AppConstants.layoutTwo.setVisibility(View.VISIBLE);
                }
            });

            TextView customizeText = new TextView(context);
            // Leaves room for the swatch and the row margins: 918 - 108 - 108 = 702 for a 1080
            // screen.
            customizeText.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - (4 * unit) - (MainActivity.screenWidth / 10), -1));
            customizeText.setText(context.getResources().getString(R.string.themeColor));
            customizeText.setTextColor(-1);
            customizeText.setGravity(16);
            customizeText.setEllipsize(TextUtils.TruncateAt.END);
            customizeText.setMaxLines(1);
            LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, customizeText, false);
            customizeRow.addView(customizeText);

            themeColorSwatch = new RelativeLayout(context);
            // 108 by 54 for a 1080 screen. Gravity 8388629 is END combined with CENTER_VERTICAL.
            themeColorSwatch.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 10, MainActivity.screenWidth / 20));
            themeColorSwatch.setGravity(8388629);
            // This plain background lasts only until the rounded drawable below replaces it.
            themeColorSwatch.setBackgroundColor(Color.parseColor("#" + themeColor));
            customizeRow.addView(themeColorSwatch);

        // A rounded swatch with a one-pixel translucent border and a 25-pixel corner radius,
        // filled with the theme colour.
        GradientDrawable swatchBg = new GradientDrawable();
        swatchBg.setShape(GradientDrawable.RECTANGLE);
        swatchBg.setColor(Color.parseColor("#" + themeColor));
        swatchBg.setStroke(1, Color.parseColor("#26FFFFFF"));
        swatchBg.setCornerRadius(25.0f);
        themeColorSwatch.setBackgroundDrawable(swatchBg);

        LinearLayout divider1 = new LinearLayout(context);
        // One LayoutParams object is shared by divider1 through divider6, each one pixel high.
        // Changing it later would resize every divider at once.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(MainActivity.screenWidth - (6 * unit), 1);
        divider1.setLayoutParams(dividerParams);
        divider1.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider1.setGravity(17);
        settingsContent.addView(divider1);

        // Wallpaper Row
        LinearLayout wallpaperRow = new LinearLayout(context);
        LinearLayout.LayoutParams wallpaperParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
        wallpaperParams.setMargins(unit, 0, unit, 0);
        wallpaperRow.setLayoutParams(wallpaperParams);
        wallpaperRow.setGravity(16);
        wallpaperRow.setOrientation(0);
        settingsContent.addView(wallpaperRow);

        // Same pattern as the theme row, but it puts the wallpaper panel into layoutTwo's first
        // child.
        wallpaperRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parent = (RelativeLayout) AppConstants.layoutTwo.getChildAt(0);
                parent.removeAllViews();
                parent.addView(WallpaperPanel.buildPanel(context, MainActivity.screenWidth, themeColor));
                AppConstants.layoutTwo.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout wallpaperTextContainer = new LinearLayout(context);
        // Holds a two-line stack: a title taking 3/5 of the row height and aligned to the bottom,
        // and a subtitle taking 2/5 and aligned to the top, so the two texts meet at the split.
        // 154 gives 92 and 61.
        wallpaperTextContainer.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - (4 * unit) - (MainActivity.screenWidth / 10), MainActivity.screenWidth / 7));
        wallpaperTextContainer.setGravity(16);
        wallpaperTextContainer.setOrientation(1);
        wallpaperRow.addView(wallpaperTextContainer);

        TextView wallpaperTitle = new TextView(context);
        wallpaperTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, (MainActivity.screenWidth / 7) * 3 / 5));
        wallpaperTitle.setText(context.getResources().getString(R.string.background));
        wallpaperTitle.setTextColor(-1);
        wallpaperTitle.setGravity(80);


        wallpaperTitle.setEllipsize(TextUtils.TruncateAt.END);
        wallpaperTitle.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, wallpaperTitle, false);
        wallpaperTextContainer.addView(wallpaperTitle);

        LinearLayout wallpaperSubtitleContainer = new LinearLayout(context);
        wallpaperSubtitleContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, ((MainActivity.screenWidth / 7) * 2) / 5));
        wallpaperSubtitleContainer.setOrientation(0);
        wallpaperTextContainer.addView(wallpaperSubtitleContainer);

        wallpaperLabel = new TextView(context);
        wallpaperLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        // Matched by prefix, and the key defaults to "defaultWal" when missing. A value that
        // matches none of the three prefixes leaves the label empty.
        String prefString = MainActivity.prefs.getString(AppConstants.backgroundKey, "defaultWal");
        if (prefString.startsWith("#")) {
            wallpaperLabel.setText(context.getResources().getString(R.string.solidColor));
        } else if (prefString.startsWith("defaultWal")) {
            wallpaperLabel.setText(context.getResources().getString(R.string.DefaultWallpaper));
        } else if (prefString.startsWith("galleryWallpaper")) {
            wallpaperLabel.setText(context.getResources().getString(R.string.wallpaper1));
        }

        wallpaperLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        wallpaperLabel.setGravity(48);
        wallpaperLabel.setEllipsize(TextUtils.TruncateAt.END);
        wallpaperLabel.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 30, wallpaperLabel, false);
        wallpaperSubtitleContainer.addView(wallpaperLabel);

        solidColorLayout = new RelativeLayout(context);
        solidColorLayout.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 10, MainActivity.screenWidth / 20));
        solidColorLayout.setGravity(8388629);
        // GONE rather than INVISIBLE, so the swatch takes no space in the row unless the
        // background is a solid colour.
        if (prefString.startsWith("#")) {
            solidColorLayout.setVisibility(View.VISIBLE);
        } else {
            solidColorLayout.setVisibility(View.GONE);
        }
        wallpaperRow.addView(solidColorLayout);

            GradientDrawable solidBg = new GradientDrawable();
            solidBg.setShape(GradientDrawable.RECTANGLE);
            // The stored colour has no '#'. The default string is used only when the key is
            // missing.
            solidBg.setColor(Color.parseColor("#" + MainActivity.prefs.getString("RUNNING_SOLID_COLOR", "D9000000")));
            solidBg.setStroke(1, Color.parseColor("#26FFFFFF"));
            solidBg.setCornerRadius(25.0f);
            solidColorLayout.setBackgroundDrawable(solidBg);

        LinearLayout divider2 = new LinearLayout(context);
        // Uses the shared dividerParams.
        divider2.setLayoutParams(dividerParams);
        divider2.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider2.setGravity(17);
        settingsContent.addView(divider2);

        // Status Bar row
        RelativeLayout statusBarRow = new RelativeLayout(context);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
        statusBarParams.setMargins(unit, 0, unit, 0);
        statusBarRow.setLayoutParams(statusBarParams);
        settingsContent.addView(statusBarRow);

        TextView statusBarLabel = new TextView(context);
        // Narrower than the other titles to leave room for the switch, which is a sixth of the
        // screen wide: 918 - 108 - 180 = 630.
        statusBarLabel.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - (4 * unit) - (MainActivity.screenWidth / 6), (MainActivity.screenWidth / 7) * 3 / 5));
        statusBarLabel.setText(context.getResources().getString(R.string.status_bar));
        statusBarLabel.setTextColor(-1);
        statusBarLabel.setGravity(80);
        statusBarLabel.setEllipsize(TextUtils.TruncateAt.END);
        statusBarLabel.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, statusBarLabel, false);
        statusBarRow.addView(statusBarLabel);

        TextView statusBarStatusLabel = new TextView(context);
        statusBarStatusLabel.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - (4 * unit) - (MainActivity.screenWidth / 6), ((MainActivity.screenWidth / 7) * 2) / 5));

        // The label reads "visible" when the flag is false, matching the inverted sense explained
        // at the switch below.
        if (!MainActivity.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            statusBarStatusLabel.setText(context.getResources().getString(R.string.visible));
        } else {
            statusBarStatusLabel.setText(context.getResources().getString(R.string.invisible));
        }

        statusBarStatusLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        statusBarStatusLabel.setGravity(48);
        statusBarStatusLabel.setEllipsize(TextUtils.TruncateAt.END);
        statusBarStatusLabel.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 30, statusBarStatusLabel, false);
        // Moves the status text down by the title height (92 for 1080), because the RelativeLayout
        // would otherwise stack it at the top.
        statusBarStatusLabel.setY((MainActivity.screenWidth / 7) * 3 / 5);
        statusBarRow.addView(statusBarStatusLabel);

        statusBarColorRow = new LinearLayout(context);
        // One eighth of the screen high (135 for 1080), and offset by one row height (154) so it
        // sits under the title and status lines.
        statusBarColorRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, MainActivity.screenWidth / 8));
        statusBarColorRow.setY((float) (MainActivity.screenWidth / 7));
        statusBarColorRow.setGravity(16);
        statusBarColorRow.setOrientation(0);
        // Same pattern as the theme row, but with the status bar colour panel.
        statusBarColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parent = (RelativeLayout) AppConstants.layoutTwo.getChildAt(0);
                parent.removeAllViews();
                parent.addView(StatusBarColorPanel.createColorSwatchPanel(context, MainActivity.screenWidth, themeColor));
                AppConstants.layoutTwo.setVisibility(View.VISIBLE);
            }
        });

        TextView statusBarColorText = new TextView(context);
        statusBarColorText.setLayoutParams(new LinearLayout.LayoutParams(panelWidth - (4 * unit) - (MainActivity.screenWidth / 10), -1));
        statusBarColorText.setText(context.getResources().getString(R.string.changestatusBarcolor));
        statusBarColorText.setTextColor(-1);
        statusBarColorText.setGravity(16);
        statusBarColorText.setEllipsize(TextUtils.TruncateAt.END);
        statusBarColorText.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, statusBarColorText, false);
        statusBarColorRow.addView(statusBarColorText);

        statusBarColorSwatch = new RelativeLayout(context);
        statusBarColorSwatch.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 10, MainActivity.screenWidth / 20));
        statusBarColorSwatch.setGravity(8388629);
        statusBarColorRow.addView(statusBarColorSwatch);

            GradientDrawable statusBarBg = new GradientDrawable();
            statusBarBg.setShape(GradientDrawable.RECTANGLE);
            // MainActivity.statusBarColor is also hex without '#'. An unparsable value throws when
            // the panel is built.
            statusBarBg.setColor(Color.parseColor("#" + MainActivity.statusBarColor));
            statusBarBg.setStroke(1, Color.parseColor("#26FFFFFF"));
            statusBarBg.setCornerRadius(25.0f);
            statusBarColorSwatch.setBackgroundDrawable(statusBarBg);

        Switch statusBarSwitch = new Switch(context);
        statusBarSwitch.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth / 6, MainActivity.screenWidth / 7));
        // Pushes the switch to the right of the 630-pixel labels: x = 918 - 108 - 180 = 630 for a
        // 1080 screen.
        statusBarSwitch.setX((float) ((panelWidth - (4 * unit)) - (MainActivity.screenWidth / 6)));
        statusBarSwitch.setTextColor(-1);
        statusBarSwitch.setPadding(20, 0, 0, 0);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 24, statusBarSwitch, false);
        statusBarRow.addView(statusBarSwitch);

        // The flag's sense is inverted. Checked means IS_STATUS_BAR_VISIBLE is false, which shows
        // the bar. A missing key defaults to true, a hidden bar and unchecked.
        if (!MainActivity.prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)) {
            // The checked state is set before the listener is attached below, so building the
            // panel does not write preferences or add the colour row a second time.
            statusBarSwitch.setChecked(true);
            // The colour choice row is added only on API 21 and later. Below that, showing the bar
            // changes only the label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The row grows to hold both parts, 154 + 135 = 289 for a 1080 screen, so the
                    // colour row under the first line is not clipped.
                    LinearLayout.LayoutParams extendedParams = new LinearLayout.LayoutParams(
                            -1, (MainActivity.screenWidth / 7) + (MainActivity.screenWidth / 8)
                    );
                    extendedParams.setMargins(unit, 0, unit, 0);
                    statusBarRow.setLayoutParams(extendedParams);
                    statusBarRow.addView(statusBarColorRow);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The tint lists are cleared only on API 23 and later, and only when the panel
                // opens unchecked. The listener does not change them.
                statusBarSwitch.setTrackTintList((ColorStateList) null);
                statusBarSwitch.setThumbTintList((ColorStateList) null);
            }
            statusBarSwitch.setChecked(false);
        }

        // Both branches set IS_STATUS_BAR_CHANGED to true and store the flag with separate
        // asynchronous apply() calls. The switch only edits preferences, and this code never
        // applies them to the window.
        statusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores IS_STATUS_BAR_VISIBLE as false (the inverted sense) and, on API
                // 21 and later, attaches the shared colour row.
                if (isChecked) {
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", true).apply();
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", false).apply();
                    statusBarStatusLabel.setText(context.getResources().getString(R.string.visible));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LinearLayout.LayoutParams extendedParams = new LinearLayout.LayoutParams(
                                    -1, (MainActivity.screenWidth / 7) + (MainActivity.screenWidth / 8)
                            );
                            statusBarRow.setLayoutParams(extendedParams);
                            // The same margins as the other rows are set on the params object
                            // already passed to the row.
                            extendedParams.setMargins(unit, 0, unit, 0);
                            statusBarRow.addView(statusBarColorRow);
                    }
                } else if (!isChecked) {
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", true).apply();
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_VISIBLE", true).apply();
                    statusBarStatusLabel.setText(context.getResources().getString(R.string.invisible));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Removes by position, which works only because the colour row is
                            // added after the title, status text and switch. Adding another child
                            // to statusBarRow would remove the wrong view.
                            View removed = statusBarRow.getChildAt(3);
                            statusBarRow.removeViewAt(3);

                            // Shrinks the row back to its single height of 154 once the colour row
                            // is gone.
                            LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
                            normalParams.setMargins(unit, 0, unit, 0);
                            statusBarRow.setLayoutParams(normalParams);
                    }
                }
            }
        });

        LinearLayout divider3 = new LinearLayout(context);
        divider3.setLayoutParams(dividerParams);
        divider3.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider3.setGravity(17);
        settingsContent.addView(divider3);

        // Language row
        LinearLayout languageRow = new LinearLayout(context);
        LinearLayout.LayoutParams langParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
        langParams.setMargins(unit, 0, unit, 0);
        languageRow.setLayoutParams(langParams);
        languageRow.setGravity(16);
        // Vertical: the title line sits over the current language name, split 3/5 and 2/5 like the
        // background row.
        languageRow.setOrientation(1);
        settingsContent.addView(languageRow);

        TextView languageTitle = new TextView(context);
        languageTitle.setLayoutParams(new LinearLayout.LayoutParams(-1, (MainActivity.screenWidth / 7) * 3 / 5));
        languageTitle.setText(context.getResources().getString(R.string.langauges));
        languageTitle.setTextColor(-1);
        languageTitle.setGravity(16);
        languageTitle.setEllipsize(TextUtils.TruncateAt.END);
        languageTitle.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, languageTitle, false);
        languageRow.addView(languageTitle);

        // Only the title text takes clicks, not the language name beneath it. The launcher layout
        // is hidden only when AppConstants.layoutOne is not null.
        languageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LanguageActivity.class);
                intent.putExtra("themeColor", themeColor);
                context.startActivity(intent);
                if (AppConstants.layoutOne != null) AppConstants.layoutOne.setVisibility(View.GONE);
            }
        });  

        languageLabel = new TextView(context);
        languageLabel.setLayoutParams(new LinearLayout.LayoutParams(-1, (MainActivity.screenWidth / 7) * 2 / 5));
        // Shows the stored name as it is, or "English" when the key is missing.
        languageLabel.setText(MainActivity.prefs.getString("LANGUAGE_NAME", "English"));
        languageLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        languageLabel.setGravity(48);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 30, languageLabel, false);
        languageRow.addView(languageLabel);

        LinearLayout divider4 = new LinearLayout(context);
        divider4.setLayoutParams(dividerParams);
        divider4.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider4.setGravity(17);
        settingsContent.addView(divider4);

        LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
        feedbackParams.setMargins(unit, 0, unit, 0);

        LinearLayout divider5 = new LinearLayout(context);
        divider5.setLayoutParams(dividerParams);
        divider5.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider5.setGravity(17);
        settingsContent.addView(divider5);

        LinearLayout divider6 = new LinearLayout(context);
        divider6.setLayoutParams(dividerParams);
        divider6.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        divider6.setGravity(17);
        settingsContent.addView(divider6);

        TextView privacyLabel = new TextView(context);
        // A single-line row with the same height and margins as the other rows.
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(-1, MainActivity.screenWidth / 7);
        privacyParams.setMargins(unit, 0, unit, 0);
        privacyLabel.setLayoutParams(privacyParams);
        privacyLabel.setText(context.getResources().getString(R.string.privacy));
        privacyLabel.setTextColor(-1);
        privacyLabel.setGravity(16);
        privacyLabel.setEllipsize(TextUtils.TruncateAt.END);
        privacyLabel.setMaxLines(1);
        LauncherUtils.setTileFont(context, MainActivity.screenWidth / 20, privacyLabel, false);
        settingsContent.addView(privacyLabel);
        
        privacyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Relies on MainActivity.instance being non-null when the row is tapped.
                    MainActivity.instance.openPrivacyPolicy();
            }
        });

        // The caller must add root to a parent. The listeners keep context and themeColor for as
        // long as the views exist.
        return root;
    }
}
