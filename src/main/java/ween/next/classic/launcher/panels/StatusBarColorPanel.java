/*
 * Builds the status bar color panel: a BevelFrameView holding a title, a three-by-four grid of
 * round color swatches and a More colors button, all sized from the screen width. Each swatch's
 * listener writes its own hex string, without a leading '#', to RUNNING_STATUS_BAR_COLOR, sets
 * IS_STATUS_BAR_CHANGED to false and recreates MainActivity.activity. The button opens
 * showMoreColorsDialog, whose positive button stores a picked color in the same six-digit form and
 * also recreates the activity. The preference writes and the recreate are the only effects; the
 * method returns only the view tree, for the caller to attach.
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

import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;

public class StatusBarColorPanel {

    /**
     * With screenWidth 1080: separator 27, panel 1080 - 162 = 918, and height 459 + 459 = 918, so
     * the frame is square; an odd width would lose one pixel of height to rounding.
     */
    public static LinearLayout createColorSwatchPanel (final Context context, final int screenWidth, final String themeColor){

        int separator = screenWidth/40;
        int panelWidth = screenWidth-(separator*6);
        int panelHeight = panelWidth/2+(panelWidth/2);

        final LinearLayout linearLayout = new LinearLayout(context);
        // The outer layout is wider than the frame (1026 against 918) and centers it with
        // Gravity.CENTER.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth-(separator*2), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        final BevelFrameView rectView = new BevelFrameView(context,themeColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelWidth,panelHeight);
        rectView.setLayoutParams(params);
        rectView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(rectView);

        // Button size for a 918 panel: 459 + 91 = 550 wide and 550 / 7 = 78 tall.
        int buttonWidth = (panelWidth/2)+(panelWidth/10);
        int buttonHeight = buttonWidth/7;

        // A transparent vertical column the size of the frame stacks the three swatch rows and
        // then the button.
        final LinearLayout centerLayout = new LinearLayout(context);
        params = new RelativeLayout.LayoutParams(panelWidth,panelHeight);
        centerLayout.setLayoutParams(params);
        centerLayout.setBackgroundColor(Color.TRANSPARENT);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        rectView.addView(centerLayout);
        centerLayout.setX(0);
        // Pushed down a quarter of the panel height (229 for 918) so the rows start below the
        // title.
        centerLayout.setY(panelHeight/4);

        TextView stbarColorText=new TextView(context);
        // The title is an eighth of the panel tall and sits in the frame itself, not in the
        // column, moved 918 / 14 = 65 pixels down.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight/8);
        stbarColorText.setLayoutParams(params);
        stbarColorText.setText(context.getResources().getString(R.string.statusbarcolor));
        stbarColorText.setY(panelHeight/14);
        stbarColorText.setTextColor(Color.WHITE);
        stbarColorText.setEllipsize(TextUtils.TruncateAt.END);
        stbarColorText.setMaxLines(1);
        stbarColorText.setGravity(Gravity.CENTER);
        rectView.addView(stbarColorText);
        LauncherUtils.setTileFont(context, ((panelWidth)/12), stbarColorText, false);

        // Swatch diameter is the panel less eight separators, split five ways: (918 - 216) / 5 =
        // 140.
        int rectButtonWidth = (panelWidth-(separator*8))/5;

        //first row colors
        final LinearLayout firstColumn = new LinearLayout(context);
        // All three rows share these params: ten separators narrower than the panel (648) and
        // moved five separators right (135), which centers the row in the 918-wide column before
        // its own center gravity applies.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(panelWidth-(separator*10),ViewGroup.LayoutParams.WRAP_CONTENT);
        firstColumn.setLayoutParams(rowParams);
        firstColumn.setX(separator*5);
        firstColumn.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.addView(firstColumn);
        firstColumn.setGravity(Gravity.CENTER);

        final TextView col1 = new TextView(context);
        // This one params object is reused by all twelve swatches, so changing its size or its
        // margins (a ninth of the diameter, 15 for 140) changes every swatch.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rectButtonWidth,rectButtonWidth);
        linearParams.setMargins(rectButtonWidth/9,rectButtonWidth/9,rectButtonWidth/9,rectButtonWidth/9);
        col1.setLayoutParams(linearParams);
        // Each swatch gets a new GradientDrawable, because a drawable's bounds and callback belong
        // to one view at a time.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FF5E3A"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col1.setBackgroundDrawable(gradientDrawable);
        firstColumn.addView(col1);

        final TextView col2 = new TextView(context);
        col2.setLayoutParams(linearParams);
        col2.setTextColor(Color.WHITE);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FFCD02"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col2.setBackgroundDrawable(gradientDrawable);
        firstColumn.addView(col2);

        final TextView col3 = new TextView(context);
        col3.setLayoutParams(linearParams);
        col3.setTextColor(Color.WHITE);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#0BD318"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col3.setBackgroundDrawable(gradientDrawable);
        firstColumn.addView(col3);

        final TextView col4 = new TextView(context);
        col4.setLayoutParams(linearParams);
        col4.setTextColor(Color.WHITE);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#87cefa"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col4.setBackgroundDrawable(gradientDrawable);
        firstColumn.addView(col4);

        //second row colors
        final LinearLayout secondColumn = new LinearLayout(context);
        secondColumn.setLayoutParams(rowParams);
        secondColumn.setX(separator*5);
        secondColumn.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.addView(secondColumn);
        secondColumn.setGravity(Gravity.CENTER);

        final TextView col5 = new TextView(context);
        col5.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#5856D6"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col5.setBackgroundDrawable(gradientDrawable);
        secondColumn.addView(col5);

        final TextView col6 = new TextView(context);
        col6.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FF2D55"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col6.setBackgroundDrawable(gradientDrawable);
        secondColumn.addView(col6);

        final TextView col7 = new TextView(context);
        col7.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#C86EDF"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col7.setBackgroundDrawable(gradientDrawable);
        secondColumn.addView(col7);

        final TextView col8 = new TextView(context);
        col8.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FF3B30"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col8.setBackgroundDrawable(gradientDrawable);
        secondColumn.addView(col8);

        //third row colors
        final LinearLayout thirdColumn = new LinearLayout(context);
        thirdColumn.setLayoutParams(rowParams);
        thirdColumn.setX(separator*5);
        thirdColumn.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.addView(thirdColumn);
        thirdColumn.setGravity(Gravity.CENTER);

        final TextView col9 = new TextView(context);
        col9.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#A4E786"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col9.setBackgroundDrawable(gradientDrawable);
        thirdColumn.addView(col9);

        final TextView col10 = new TextView(context);
        col10.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#D1EEFC"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col10.setBackgroundDrawable(gradientDrawable);
        thirdColumn.addView(col10);

        final TextView col11 = new TextView(context);
        col11.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#E4DDCA"));
        // Unlike the other swatches, this oval gets a one-pixel white outline.
        gradientDrawable.setStroke(1, Color.WHITE);
        col11.setBackgroundDrawable(gradientDrawable);
        thirdColumn.addView(col11);

        final TextView col12 = new TextView(context);
        col12.setLayoutParams(linearParams);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#EF4DB6"));
        gradientDrawable.setStroke(0, Color.WHITE);
        col12.setBackgroundDrawable(gradientDrawable);
        thirdColumn.addView(col12);

        // Added to the column after the third row, so it sits below the swatches.
        CornerFoldView moreColors = new CornerFoldView(context);
        params = new RelativeLayout.LayoutParams(buttonWidth,buttonHeight);
        moreColors.setLayoutParams(params);
        moreColors.setBackgroundColor(Color.TRANSPARENT);
        // Centered in the panel: 459 - 275 = 184 for a 550 button in a 918 panel; the Y of 15 adds
        // a small gap under the last row.
        moreColors.setX((panelWidth/2)-(buttonWidth/2));
        moreColors.setY(15);
        centerLayout.addView(moreColors);

        TextView moreColorsText=new TextView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        moreColorsText.setLayoutParams(params);
        moreColorsText.setText(context.getResources().getString(R.string.moreColors));
        moreColorsText.setTextColor(Color.WHITE);
        moreColorsText.setGravity(Gravity.CENTER);
        moreColorsText.setEllipsize(TextUtils.TruncateAt.END);
        moreColorsText.setMaxLines(1);
        // The label font is a twentieth of the panel width, 45 for 918.
        LauncherUtils.setTileFont(context, ((panelWidth)/20), moreColorsText, false);
        moreColors.addView(moreColorsText);

        moreColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stores the chosen color itself; nothing is written here.
                showMoreColorsDialog(context);
            }
        });

        // Each swatch listener stores the same hex its oval was painted with, minus the '#', so an
        // edited swatch needs both strings changed together. recreate() then rebuilds
        // MainActivity.activity; nothing here applies the color to the status bar directly.
        col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so reads made right after through the same preferences see the new
                // value.
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR","FF5E3A").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                MainActivity.activity.recreate();
            }
        });

        col2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR","FFCD02").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                MainActivity.activity.recreate();
            }
        });

        col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "0BD318").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value keeps the lowercase hex digits as written, unlike the uppercase
                // ones the picker produces.
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "87cefa").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "5856D6").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "FF2D55").apply();
                MainActivity.activity.recreate();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
            }
        });

        col7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "C86EDF").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "FF3B30").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "A4E786").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "D1EEFC").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "E4DDCA").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        col12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR", "EF4DB6").apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED", false).apply();
                MainActivity.activity.recreate();
            }
        });

        return linearLayout;
    }

    /**
     * Shows a ColorPickerDialogBuilder wheel that starts at white and has an editable hex field;
     * the builder chain shows nothing until build().show() at its end. Only the positive button
     * writes preferences, so cancelling leaves the stored color as it was.
     */
    public static void showMoreColorsDialog(final Context context){
        ColorPickerDialogBuilder.with(context).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int i) {

            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor,Integer[] allColors) {
                // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six uppercase
                // digits: 0x80123456 becomes "#123456", and a fully transparent black becomes
                // "#000000".
                String hexColor = String.format("#%06X", (0xFFFFFF & selectedColor));

                // Unlike the swatch listeners, the picker also sets IS_STATUS_BAR_COLOR_CHANGED to
                // true.
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_COLOR_CHANGED",true).apply();
                // substring(1) strips the '#', so the picker saves the same six-digit form the
                // swatches use.
                MainActivity.prefs.edit().putString("RUNNING_STATUS_BAR_COLOR",hexColor.substring(1)).apply();
                MainActivity.prefs.edit().putBoolean("IS_STATUS_BAR_CHANGED",false).apply();
                MainActivity.activity.recreate();
                dialog.dismiss();

                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color == null)
                            continue;
                        if (sb == null)
                            sb = new StringBuilder("Color List:");
                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).showColorEdit(true).setColorEditTextColor(context.getResources().getColor(android.R.color.holo_blue_bright))
                .build().show();
    }
}
