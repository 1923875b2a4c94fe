/*
 * Builds the launcher's theme colour panel and stores the colour the user picks. createThemeView
 * returns a vertical layout holding a bevelled frame with a title, three rows of four round colour
 * swatches and a "more colours" button; most sizes come from MainActivity.screenWidth, and only
 * the outer width and the last row use the width argument. Each swatch, and the OK button of the
 * dialog that showColorChooser opens, writes a six-digit hex string without '#' to
 * RUNNING_THEME_COLOR in MainActivity.prefs, clears IS_STATUS_BAR_CHANGED and recreates
 * MainActivity.activity so the new colour is applied. MainActivity.prefs and MainActivity.activity
 * are dereferenced in every click handler, so they must be set before any click arrives.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;

/**
 * Stateless holder of static factory and dialog methods; it keeps no fields of its own and works
 * only through the static state on MainActivity and AppConstants.
 */
public class ThemeColorPicker{

    /**
     * Returns a detached view tree that the caller must add to a parent; circleColor is passed
     * unchanged to BevelFrameView. Listeners are attached at the end, after all views exist, and
     * each closes over its own swatch.
     */
    public static LinearLayout createThemeView(final Context ctx, int width, String circleColor){

        // Side margin is a fortieth of the given width, taken from both sides; for width 1080 it
        // is 27, so the outer layout is 1080 - 54 = 1026 wide.
        int margin = width/40;
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(width-(margin*2)
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setLayoutParams(parentParam);
        layout.setOrientation(LinearLayout.VERTICAL);

        //create circle frame
        BevelFrameView circleFrame = new BevelFrameView(ctx, circleColor);
        // Frame size is derived from the screen width, not from the width argument. For
        // screenWidth 1080: newWidth = 54, circleWidth = 1026 and circleHeight = 1080 - 216 = 864.
        int newWidth = (MainActivity.screenWidth/20);
        int circleWidth = MainActivity.screenWidth-newWidth;
        int circleHeight = MainActivity.screenWidth-(MainActivity.screenWidth/5);
        RelativeLayout.LayoutParams circleParam = new RelativeLayout.LayoutParams(circleWidth, circleHeight);
        circleFrame.setLayoutParams(circleParam);
        circleFrame.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(circleFrame);


        // Only textHeight is used below, for the custom button and the X offset of its row; for
        // circleWidth 1026, gridWidth = 513 + 102 = 615 and textHeight = 615 / 7 = 87 (integer
        // division).
        int gridWidth = (circleWidth/2) + (circleWidth/10);
        int textHeight = gridWidth/7;

        //grid for contents
        LinearLayout grid = new LinearLayout(ctx);
        // The grid fills the whole frame; setY is called before layout, while the view's top is
        // still 0, so it acts as a downward shift of circleHeight / 6 (144 for the example) and
        // leaves the frame's own layout unchanged.
        RelativeLayout.LayoutParams gridParam = new RelativeLayout.LayoutParams(circleWidth, circleHeight);
        grid.setLayoutParams(gridParam);
        grid.setBackgroundColor(Color.TRANSPARENT);
        grid.setOrientation(LinearLayout.VERTICAL);
        circleFrame.addView(grid);
        grid.setX(0);
        grid.setY(circleHeight/6);

        //create textview for theme
        TextView themeView = new TextView(ctx);
        // The title band is an eighth of the frame height (108 in the example) and is lifted to
        // circleHeight / 13 (66); its single line is ellipsized at the end so that long
        // translations cannot wrap.
        RelativeLayout.LayoutParams themeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , circleHeight/8);
        themeView.setLayoutParams(themeParam);
        themeView.setText(ctx.getResources().getString(R.string.themes));
        themeView.setX(0);
        themeView.setY(circleHeight/13);
        themeView.setTextColor(Color.WHITE);
        themeView.setEllipsize(TextUtils.TruncateAt.END);
        themeView.setMaxLines(1);
        themeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        circleFrame.addView(themeView);

        // The title font size scales with the frame width, circleWidth / 12, so the panel keeps
        // its proportions across screen sizes.
        LauncherUtils.setTileFont(ctx, circleWidth/12, themeView, false);

        //color grid
        int rows = 7;
        // Swatch side length: the frame width minus four newWidth insets, split into seven slots.
        // For the example, (1026 - 216) / 7 = 115, so each row of four swatches takes 4 × (115 + 2
        // × 14) = 572 pixels.
        int colOneHeight = (circleWidth-(newWidth*4))/rows;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        grid.addView(row);

        // Row gravity centres the swatches horizontally inside the grid. setY before layout shifts
        // each row down by circleHeight / 15 on top of its laid-out position, so every row moves
        // by the same amount and the gaps between rows stay the same.
        row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        row.setY(circleHeight/15);

        TextView view = new TextView(ctx);
        // This single LayoutParams object is shared by all twelve swatches, so changing its size
        // or margins later changes every swatch at once. Each margin is an eighth of the side
        // length (115 / 8 = 14).
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(colOneHeight, colOneHeight);
        viewParam.setMargins(colOneHeight/8, colOneHeight/8, colOneHeight/8, colOneHeight/8);
        view.setLayoutParams(viewParam);
        // A new GradientDrawable is created for each swatch even though the variable is reused; if
        // the same instance were shared, recolouring one swatch would recolour them all. The
        // one-pixel white stroke keeps pale colours visible against the frame.
        GradientDrawable drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FF5E3A"));
        drawable.setStroke(1, Color.WHITE);
        view.setBackgroundDrawable(drawable);
        row.addView(view);

        TextView view2 = new TextView(ctx);
        view2.setLayoutParams(viewParam);
        view2.setTextColor(Color.WHITE);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FFCD02"));
        drawable.setStroke(1, Color.WHITE);
        view2.setBackgroundDrawable(drawable);
        row.addView(view2);

        TextView view3 = new TextView(ctx);
        view3.setLayoutParams(viewParam);
        view3.setTextColor(Color.WHITE);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#006600"));
        drawable.setStroke(1, Color.WHITE);
        view3.setBackgroundDrawable(drawable);
        row.addView(view3);


        TextView view4 = new TextView(ctx);
        view4.setLayoutParams(viewParam);
        view4.setTextColor(Color.WHITE);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#87cefa"));
        drawable.setStroke(1, Color.WHITE);
        view4.setBackgroundDrawable(drawable);

        row.addView(view4);

        //row 2
        LinearLayout row2 = new LinearLayout(ctx);
        // Rows two and three repeat the first row's settings, each with four more swatches and the
        // same shared size parameters.
        row2.setOrientation(LinearLayout.HORIZONTAL);
        grid.addView(row2);
        row2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        row2.setY(circleHeight/15);


        TextView view5 = new TextView(ctx);
        view5.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#5856D6"));
        drawable.setStroke(1, Color.WHITE);
        view5.setBackgroundDrawable(drawable);

        row2.addView(view5);

        TextView view6 = new TextView(ctx);
        view6.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FF2D55"));
        drawable.setStroke(1, Color.WHITE);
        view6.setBackgroundDrawable(drawable);

        row2.addView(view6);

        TextView view7 = new TextView(ctx);
        view7.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#C86EDF"));
        drawable.setStroke(1, Color.WHITE);
        view7.setBackgroundDrawable(drawable);

        row2.addView(view7);


        TextView view8 = new TextView(ctx);
        view8.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FF3B30"));
        drawable.setStroke(1, Color.WHITE);
        view8.setBackgroundDrawable(drawable);

        row2.addView(view8);

        LinearLayout row3 = new LinearLayout(ctx);
        row3.setOrientation(LinearLayout.HORIZONTAL);
        grid.addView(row3);
        row3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        row3.setY(circleHeight/15);


        TextView view9 = new TextView(ctx);
        view9.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#A4E786"));
        drawable.setStroke(1, Color.WHITE);
        view9.setBackgroundDrawable(drawable);

        row3.addView(view9);

        TextView view10 = new TextView(ctx);
        view10.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#D1EEFC"));
        drawable.setStroke(1, Color.WHITE);
        view10.setBackgroundDrawable(drawable);

        row3.addView(view10);

        TextView view11 = new TextView(ctx);
        view11.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#E4DDCA"));
        drawable.setStroke(1, Color.WHITE);
        view11.setBackgroundDrawable(drawable);

        row3.addView(view11);

        TextView view12 = new TextView(ctx);
        view12.setLayoutParams(viewParam);
        drawable= new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#EF4DB6"));
        drawable.setStroke(1, Color.WHITE);
        view12.setBackgroundDrawable(drawable);

        row3.addView(view12);

        LinearLayout custom = new LinearLayout(ctx);
        // The custom row uses the full width argument rather than circleWidth, with a top margin
        // of width / 25 (43 for width 1080), and is nudged left by textHeight / 7 (12 in the
        // example) so that it sits centred under the swatches.
        LinearLayout.LayoutParams rowParaCus = new LinearLayout.LayoutParams(width
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParaCus.setMargins(0, width/25, 0, 0);
        custom.setLayoutParams(rowParaCus);
        custom.setX(-textHeight/7);
        custom.setY(circleHeight/15);
        custom.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        grid.addView(custom);

        CornerFoldView customView = new CornerFoldView(ctx);
        // The button is two thirds of the frame width (1026 - 342 = 684) and one and a half text
        // heights tall (174 - 43 = 131 for textHeight 87).
        RelativeLayout.LayoutParams customViewParam = new RelativeLayout.LayoutParams(circleWidth-(circleWidth/3)
                , (textHeight*2)-(textHeight/2));
        customView.setLayoutParams(customViewParam);
        customView.setBackgroundColor(Color.TRANSPARENT);
        custom.addView(customView);
        // Opens the free colour picker; the colour is stored only when that dialog's OK button is
        // pressed.
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorChooser(ctx);
            }
        });

        TextView textViewCus = new TextView(ctx);
        // CENTER_IN_PARENT takes effect only if customView lays out its children the way a
        // RelativeLayout does; the label is one text height tall inside the taller button.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(circleWidth-(circleWidth/3), textHeight);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        textViewCus.setLayoutParams(param);
        textViewCus.setText(ctx.getResources().getString(R.string.moreColors));
        textViewCus.setTextColor(Color.WHITE);
        textViewCus.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textViewCus.setEllipsize(TextUtils.TruncateAt.END);
        textViewCus.setMaxLines(1);
        customView.addView(textViewCus);

        // The label font is smaller than the title (circleWidth / 18 against / 12), so the longer
        // "more colours" text fits on its single ellipsized line.
        LauncherUtils.setTileFont(ctx, circleWidth/18, textViewCus, false);


        // All twelve swatch handlers follow the same pattern and differ only in the hex string
        // they store, which matches the colour that the swatch draws, written without '#'.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the recreated activity already reads the new value.
                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","FF5E3A").apply();
                // A missing IS_STATUS_BAR_CHANGED key counts as true because of the default, and
                // it is then written as false; both branches recreate the activity, so the flag
                // only affects what is stored, not whether the theme reloads.
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    // Recreating the activity is what makes the new colour visible; nothing in
                    // this panel repaints itself.
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","FFCD02").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","006600").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","87cefa").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","5856D6").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","FF2D55").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","C86EDF").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","FF3B30").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","A4E786").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","D1EEFC").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","E4DDCA").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR","EF4DB6").apply();
                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                    MainActivity.activity.recreate();
                } else {
                    MainActivity.activity.recreate();
                }

            }
        });

        // The returned layout holds the frame; the caller decides where it goes and how it is
        // shown.
        return layout;
    }

    /**
     * Builds and shows a modal wheel picker each time it is called; the dialog holds the context
     * it is given, and nothing is kept between calls.
     */
    public static void showColorChooser(final Context context) {
        // Flower wheel with density 12 and a white starting colour, plus a hex edit field whose
        // text colour comes from a platform colour resource.
        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live selection changes are ignored; only the OK handler persists a colour.
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok",
                        new ColorPickerClickListener() {
                            // Runs only when the user confirms; cancel and dismissal leave the
                            // stored theme unchanged.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int selectedColor, Integer[] allColors) {
                                // Masking with 0xFFFFFF drops the alpha byte, %06X pads the result
                                // to six uppercase hex digits and substring(1) strips the leading
                                // '#'. For example, 0xFF00A0B0 becomes 0x00A0B0, then "#00A0B0",
                                // and is stored as "00A0B0", with the leading zeros kept.
                                MainActivity.prefs.edit().putString("RUNNING_THEME_COLOR", String.format("#%06X", (0xFFFFFF & selectedColor)).substring(1)).apply();
                                // Same flag handling as the swatches: the key is cleared if it is
                                // missing or true, and the activity is recreated in either case.
                                if(MainActivity.prefs.getBoolean("IS_STATUS_BAR_CHANGED",true)){
                                    MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                                    MainActivity.activity.recreate();
                                } else {
                                    MainActivity.activity.recreate();
                                }
                                // Hides the shared AppConstants.layoutOne view if it exists; the
                                // null check covers the case where it has not been created yet.
                                if(AppConstants.layoutOne != null) {
                                    AppConstants.layoutOne.setVisibility(View.GONE);
                                }
                                // The dialog is dismissed after recreate() is requested;
                                // recreation happens after this handler returns, so the remaining
                                // steps still run.
                                dialog.dismiss();
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color != null) {
                                            if (sb == null) {
                                                sb = new StringBuilder("Color List:");
                                            }

                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's default dismissal, so the stored
                    // colour keeps its previous value.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(context.getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }
}
