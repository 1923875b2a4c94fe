/*
 * Builds the background chooser: a bevel frame with a title and three stacked folded-corner
 * buttons for a solid colour, the default wallpaper and a gallery image. The solid colour button
 * opens a colour wheel dialog. Its ok button stores the pick in MainActivity.prefs, applies it
 * through MainActivity.applyWallpaper, and updates SettingsLayoutBuilder's wallpaperLabel and
 * solidColorLayout swatch. The default button stores "defaultWall" under the background key and
 * applies it. The gallery button updates the same settings views, then starts an image pick or
 * asks for storage permissions. The colour and gallery paths hide AppConstants.layoutTwo when it
 * is set; the default button hides it and layoutOne only when layoutOne is set.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;

public class WallpaperPanel {

    /**
     * themeColor colours the frame view. With screenWidth 1080 the frame is 918 x 765, and each
     * button is 459 + 114 = 573 wide and 95 tall.
     */
    public static LinearLayout buildPanel(final Context context, int screenWidth, String themeColor) {

        //Panel Layout
        int padding = screenWidth / 40;
        int frameWidth = screenWidth - padding * 6;
        int frameHeight = frameWidth / 2 + frameWidth / 3;

        LinearLayout panelLayout = new LinearLayout(context);
        LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(screenWidth - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        panelLayout.setLayoutParams(panelLayoutParams);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        // CENTER gravity places the 918 frame in the middle of the 1026 panel at 1080.
        panelLayout.setGravity(Gravity.CENTER);


        BevelFrameView frameView = new BevelFrameView(context, themeColor);
        panelLayout.addView(frameView);

        LinearLayout.LayoutParams frameViewParams = new LinearLayout.LayoutParams(frameWidth, frameHeight);

        frameView.setLayoutParams(frameViewParams);
        frameView.setBackgroundColor(Color.TRANSPARENT);

        int buttonWidth = frameWidth / 2 + frameWidth / 8;
        int buttonHeight = buttonWidth / 6;

        //Title TextBox
        TextView titleTxt = new TextView(context);

        // The title box is 765 / 6 = 127 px tall, with 143 + 47 = 190 px side margins when
        // buttonWidth is 573.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight / 6);
        titleParams.setMargins(buttonWidth/4+buttonWidth/12, 0, buttonWidth/4+buttonWidth/12, 0);
        titleTxt.setLayoutParams(titleParams);
        titleTxt.setText(context.getResources().getString(R.string.background));
        titleTxt.setY(frameHeight / 14);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        titleTxt.setMaxLines(1);
        titleTxt.setGravity(Gravity.CENTER);
        frameView.addView(titleTxt);
        LauncherUtils.setTileFont(context, frameWidth / 12, titleTxt, false);

        //Solid color Button
        final CornerFoldView solidColorButton = new CornerFoldView(context);
        solidColorButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        solidColorButton.setBackgroundColor(Color.TRANSPARENT);
        frameView.addView(solidColorButton);
        // All three buttons share x = 459 - 286 = 173, which centres the 573 px button in the 918
        // frame.
        solidColorButton.setX(frameWidth / 2 - buttonWidth / 2);
        // The solid colour button starts one and a half button heights above the middle: 382 - 285
        // / 2 = 382 - 142 = 240, so it ends at 335.
        solidColorButton.setY(frameHeight / 2 - buttonHeight *3/ 2);

        TextView solidColorButtonTxt = new TextView(context);
        RelativeLayout.LayoutParams sCColorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sCColorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        solidColorButtonTxt.setLayoutParams(sCColorParams);
        solidColorButtonTxt.setText(context.getResources().getString(R.string.solidColor));
        solidColorButtonTxt.setTextColor(Color.WHITE);
        solidColorButtonTxt.setGravity(Gravity.CENTER);
        solidColorButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        solidColorButtonTxt.setMaxLines(1);
        solidColorButton.addView(solidColorButtonTxt);
        // The button labels use 918 / 20 = 45 px, against the title's 918 / 12 = 76.
        LauncherUtils.setTileFont(context, frameWidth / 20, solidColorButtonTxt, false);

        solidColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the other colour choices: the colour dialog, then the colour is stored
                // without '#' and the background as "#" + colour, applied, and the labels follow.
                ColorPickerDialogBuilder.with(context).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Masking with 0xFFFFFF drops the alpha, and %06X pads to six upper-case
                        // digits. A pick of 0xFF00A0FF becomes "00A0FF".
                        String hexColor = String.format("%06X", (0xFFFFFF & selectedColor));
                        MainActivity.prefs.edit().putString("RUNNING_SOLID_COLOR", hexColor).apply();
                        // backgroundKey gets the same colour with a leading "#", the form that is
                        // passed to applyWallpaper and Color.parseColor below.
                        MainActivity.prefs.edit().putString(AppConstants.backgroundKey, "#" + hexColor).apply();
                        MainActivity.applyWallpaper("#" + hexColor);
                        SettingsLayoutBuilder.wallpaperLabel.setText(context.getResources().getString(R.string.solidColor));
                        ((GradientDrawable) SettingsLayoutBuilder.solidColorLayout.getBackground()).setColor(Color.parseColor("#" + hexColor));
                        // The swatch is shown again here, since the gallery button hides it.
                        SettingsLayoutBuilder.solidColorLayout.setVisibility(View.VISIBLE);
                        if (AppConstants.layoutTwo != null) {
                            AppConstants.layoutTwo.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
            }
        });

        //Default Wallpaper Button
        final CornerFoldView defaultWallpaperButton = new CornerFoldView(context);
        defaultWallpaperButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        defaultWallpaperButton.setBackgroundColor(Color.TRANSPARENT);
        frameView.addView(defaultWallpaperButton);
        defaultWallpaperButton.setX(frameWidth / 2 - buttonWidth / 2);
        // The default button starts at 382 + 23 - 19 = 386, which leaves 51 px below the solid
        // colour button's bottom at 335.
        defaultWallpaperButton.setY(frameHeight / 2 + buttonHeight/4 - frameHeight/40);

        TextView defaultWallpaperButtonTxt = new TextView(context);
        // This label reuses sCColorParams, the same LayoutParams object as the solid colour label,
        // so an edit to those params affects both labels.
        sCColorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        defaultWallpaperButtonTxt.setLayoutParams(sCColorParams);
        defaultWallpaperButtonTxt.setText(context.getResources().getString(R.string.DefaultWallpaper));
        defaultWallpaperButtonTxt.setTextColor(Color.WHITE);
        defaultWallpaperButtonTxt.setGravity(Gravity.CENTER);
        defaultWallpaperButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        defaultWallpaperButtonTxt.setMaxLines(1);
        defaultWallpaperButton.addView(defaultWallpaperButtonTxt);
        LauncherUtils.setTileFont(context, frameWidth / 20, defaultWallpaperButtonTxt, false);

        defaultWallpaperButton.setOnClickListener(new DefaultWallpaperListener());

        //Gallery Button
        final CornerFoldView backgroundButton = new CornerFoldView(context);
        backgroundButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        backgroundButton.setBackgroundColor(Color.TRANSPARENT);
        frameView.addView(backgroundButton);
        backgroundButton.setX(frameWidth / 2 - buttonWidth / 2);
        // The gallery button starts at 382 + 47 + 15 + 95 = 539, which leaves 58 px below the
        // default button's bottom at 481.
        backgroundButton.setY(frameHeight / 2 + buttonHeight/2 + buttonHeight/6 + buttonHeight);

        TextView backgroundButtonTxt = new TextView(context);
        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        galleryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundButtonTxt.setLayoutParams(galleryParams);
        backgroundButtonTxt.setText(context.getResources().getString(R.string.Gallery));
        backgroundButtonTxt.setTextColor(Color.WHITE);
        backgroundButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        backgroundButtonTxt.setMaxLines(1);
        backgroundButtonTxt.setGravity(Gravity.CENTER);
        backgroundButton.addView(backgroundButtonTxt);
        LauncherUtils.setTileFont(context, frameWidth / 20, backgroundButtonTxt, false);


        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label and swatch change before the permission check, so they change even
                // when this click only requests permissions.
                SettingsLayoutBuilder.wallpaperLabel.setText(context.getResources().getString(R.string.wallpaper1));
                SettingsLayoutBuilder.solidColorLayout.setVisibility(View.GONE);

                // Below Android 6.0 storage permissions are granted at install time, so the image
                // pick starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both read and write must be granted to pick at once. If either is missing,
                    // both are requested together.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        LauncherUtils.pickImage();
                    } else {
                        String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The result callback on MainActivity.activity handles this request code.
                        ActivityCompat.requestPermissions(MainActivity.activity, PERMISSIONS, MainActivity.permissionRequestCode);
                    }
                } else {
                    LauncherUtils.pickImage();
                }

                if(AppConstants.layoutTwo != null) {
                    AppConstants.layoutTwo.setVisibility(View.GONE);
                }

            }
        });


        return panelLayout;
    }

    /**
     * apply() updates the in-memory preferences at once, so the getString in onClick reads back
     * "defaultWall". The stored value and the applied value therefore match.
     */
    static class DefaultWallpaperListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            MainActivity.prefs.edit().putString(AppConstants.backgroundKey,"defaultWall").apply();
            // Visibility changes only when layoutOne is set. When it is null, layoutTwo is left as
            // it is too, but the wallpaper is still applied.
            if(AppConstants.layoutOne != null) {
                if(AppConstants.layoutTwo != null) {
                    AppConstants.layoutTwo.setVisibility(View.GONE);
                }
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
            MainActivity.applyWallpaper(MainActivity.prefs.getString(AppConstants.backgroundKey,"defaultWall"));
        }
    }
}
