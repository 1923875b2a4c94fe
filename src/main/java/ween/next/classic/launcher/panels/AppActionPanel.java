/*
 * Builds the app action panel: a bevel frame holding the app name and two folded-corner buttons.
 * One button starts the system uninstall screen and the other opens the system app details screen.
 * The caller's totalText is split once on "##", and both click listeners read the package from
 * that captured array. Each click ends by hiding AppConstants.layoutOne when it is set. The
 * uninstall click also sets the IS_PACKAGE_ADDED_REMOVED flag in MainActivity.prefs.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;

public class AppActionPanel {

    /**
     * Every size comes from screenWidth. With 1080 the padding is 27, the frame is 1026 wide and
     * 513 + 342 = 855 tall, and each button is 513 + 128 = 641 by 106.
     */
    public static LinearLayout buildAppActionPanel(final Context context, int screenWidth, String title, final String totalText) {

        int padding = screenWidth / 40;
        LinearLayout panelLayout = new LinearLayout(context);
        LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(screenWidth - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        panelLayout.setLayoutParams(panelLayoutParams);
        panelLayout.setOrientation(LinearLayout.VERTICAL);

        int frameWidth = screenWidth - padding * 2;
        int frameHeight = frameWidth / 2 + frameWidth / 3;

        BevelFrameView appActionLayout = new BevelFrameView(context, MainActivity.themeColor);
        RelativeLayout.LayoutParams appActionLayoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        appActionLayout.setLayoutParams(appActionLayoutParams);
        appActionLayout.setBackgroundColor(Color.TRANSPARENT);
        panelLayout.addView(appActionLayout);

        // The split happens once here and both listeners capture the result, so a click reads the
        // text as it was when the panel was built. For "a##b##c" the pieces are a, b and c, and
        // only b is used as the package.
        final String str[] = totalText.split("##");

        int buttonWidth = frameWidth / 2 + frameWidth / 8;
        int buttonHeight = buttonWidth / 6;

        //App Name TextBox
        TextView appNameLabel = new TextView(context);
        RelativeLayout.LayoutParams appNameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins are equal, 160 + 53 = 213 each when buttonWidth is 641, so the one-line
        // title is centred in a narrower box and ellipsizes at the end.
        appNameParam.setMargins(buttonWidth/4+buttonWidth/12, 0, buttonWidth/4+buttonWidth/12, 0);
        appNameLabel.setLayoutParams(appNameParam);
        appNameLabel.setText(title);
        appNameLabel.setY(frameHeight / 10);
        appNameLabel.setTextColor(Color.WHITE);
        appNameLabel.setEllipsize(TextUtils.TruncateAt.END);
        appNameLabel.setMaxLines(1);
        appNameLabel.setGravity(Gravity.CENTER);
        appActionLayout.addView(appNameLabel);
        LauncherUtils.setTileFont(context,frameWidth/15,appNameLabel,false);


        //un-install text button
        final CornerFoldView unInstallButton = new CornerFoldView(context);
        unInstallButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        unInstallButton.setBackgroundColor(Color.TRANSPARENT);
        appActionLayout.addView(unInstallButton);

        // The button is centred horizontally at 513 - 320 = 193 in a 1026 frame, and vertically it
        // starts at 427 - 122 = 305 of 855.
        unInstallButton.setX(frameWidth/2-buttonWidth/2);
        unInstallButton.setY(frameHeight/2-frameHeight/7);

        //un-install App Text
        TextView unInstallLabel = new TextView(context);
        RelativeLayout.LayoutParams butnParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        butnParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        unInstallLabel.setLayoutParams(butnParam);
        unInstallLabel.setText(context.getResources().getString(R.string.uninstallApp));
        unInstallLabel.setEllipsize(TextUtils.TruncateAt.END);
        unInstallLabel.setMaxLines(1);
        unInstallLabel.setTextColor(Color.BLACK);
        unInstallLabel.setGravity(Gravity.CENTER);
        unInstallButton.addView(unInstallLabel);
        LauncherUtils.setTileFont(context,frameWidth/20,unInstallLabel,false);


        unInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // totalText carries the package name after the first "##"; a text with no "##" is
                // the package itself.
                String packageName = str.length > 1 ? str[1] : str[0];

                //Un-install App
                Uri packageUri = Uri.parse("package:"+packageName);
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                }
                MainActivity.appContext.startActivity(intent);
                // The flag is written right after the uninstall screen is requested, before the
                // user confirms or cancels it.
                MainActivity.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).apply();
                if(AppConstants.layoutOne != null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }
            }
        });

        //app info text button
        final CornerFoldView appInfoButton = new CornerFoldView(context);
        appInfoButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
        appInfoButton.setBackgroundColor(Color.TRANSPARENT);
        appActionLayout.addView(appInfoButton);
        appInfoButton.setX(frameWidth/2-buttonWidth/2);
        // This button starts two button heights below the uninstall button's top, 305 + 212 = 517,
        // which leaves a gap of one button height, 106, between them.
        appInfoButton.setY(frameHeight/2-frameHeight/7 + buttonHeight*2);

        //app info Text
        TextView appInfoLabel = new TextView(context);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoLabel.setLayoutParams(textParam);
        appInfoLabel.setText(context.getResources().getString(R.string.appInfo));
        appInfoLabel.setEllipsize(TextUtils.TruncateAt.END);
        appInfoLabel.setMaxLines(1);
        appInfoLabel.setTextColor(Color.BLACK);
        appInfoLabel.setGravity(Gravity.CENTER);
        appInfoButton.addView(appInfoLabel);
        LauncherUtils.setTileFont(context,frameWidth/20,appInfoLabel,false);

        appInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no "##" in totalText there is no package to show, so the click only hides
                // layoutOne.
                if (str.length > 1) {
                    String packageName = str[1];
                    openAppDetails(packageName,context);
                }
                if(AppConstants.layoutOne != null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }

            }
        });

        return panelLayout;

    }

    /**
     * The package goes in as a "package:" URI on the application details settings action, and the
     * caller's context starts it.
     */
    private static void openAppDetails(String packageName, Context context) {
        Intent appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetail.addCategory(Intent.CATEGORY_DEFAULT);
        Uri deviceUri = Uri.parse("package:" + packageName);
        appDetail.setData(deviceUri);
        context.startActivity(appDetail);
    }
}
