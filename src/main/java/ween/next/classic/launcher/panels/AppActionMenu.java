/*
 * Builds a per-app action panel as a plain view tree and returns its outer LinearLayout for the
 * caller to place. The outer layout holds one BevelFrameView, which holds the app name and two
 * CornerFoldView buttons stacked near its vertical middle. Every size comes from the screen width
 * passed in, so the panel scales with it. Both buttons finish by hiding the shared
 * AppConstants.layoutOne view when it is set: one starts BindAppActivity, the other opens system
 * settings for the package resolved while the panel was built.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.bindapp_activity.BindAppActivity;
import ween.next.classic.launcher.AppConstants;

public class AppActionMenu {

    /**
     * Nothing here touches a parent or the screen, so the caller must add the returned layout. For
     * screenWidth 1080 the integer math gives separator 27 and a panel 1026 wide, leaving 27
     * pixels on each side.
     */
    public static LinearLayout createAppActionMenu(final Context context,final int screenWidth, final String themeColor,String appName,String packageName){

        int separator = screenWidth/40;

        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth-(separator*2), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        int panelWidth = screenWidth-(separator*2);
        // Height is width/2 + width/3, about five sixths of the width, with each part rounded down
        // on its own: 1026 gives 513 + 342 = 855.
        int panelHeight = panelWidth/2+(panelWidth/3);

        final BevelFrameView rectView = new BevelFrameView(context,themeColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelWidth,panelHeight);
        rectView.setLayoutParams(params);
        rectView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(rectView);

        // Buttons take width/2 + width/8 of the panel and are six times wider than tall: 1026
        // gives 513 + 128 = 641 by 106.
        int buttonWidth = panelWidth/2+(panelWidth/8);
        int buttonHeight = buttonWidth/6;

        // Resolved once, when the panel is built, and captured by the app-info listener, so that
        // button acts on this value rather than on packageName.
        final String installedPackage = LauncherUtils.firstInstalledPackage(context, packageName);

        TextView appNameText=new TextView(context);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins of about a third of the button width (buttonWidth/4 + buttonWidth/12, 160 +
        // 53 = 213 for a 641 button) keep the centered, single-line, end-ellipsized name inside
        // the frame.
        textViewParams.setMargins(buttonWidth/4+(buttonWidth/12),0,buttonWidth/4+(buttonWidth/12),0);
        appNameText.setLayoutParams(textViewParams);
        appNameText.setText(appName);
        appNameText.setX(0);
        appNameText.setY(panelHeight/15);
        appNameText.setTextColor(Color.WHITE);
        appNameText.setEllipsize(TextUtils.TruncateAt.END);
        appNameText.setMaxLines(1);
        appNameText.setGravity(Gravity.CENTER);
        rectView.addView(appNameText);
        LauncherUtils.setTileFont(context, (panelWidth/12), appNameText, false);

        // Change app button
        CornerFoldView changeAppButton = new CornerFoldView(context);
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        changeAppButton.setLayoutParams(params);
        changeAppButton.setBackgroundColor(Color.TRANSPARENT);
        rectView.addView(changeAppButton);
        // Centered horizontally, with its top one seventh of the height above the middle: 427 -
        // 122 = 305 for an 855 panel.
        changeAppButton.setX((panelWidth/2) - (buttonWidth/2));
        changeAppButton.setY((panelHeight/2) - (panelHeight/7));

        // Change app text of above button
        TextView changeAppText=new TextView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        changeAppText.setLayoutParams(params);
        changeAppText.setText(context.getResources().getString(R.string.changeApp));
        changeAppText.setTextColor(Color.BLACK);
        changeAppText.setGravity(Gravity.CENTER);
        changeAppText.setEllipsize(TextUtils.TruncateAt.END);
        changeAppText.setMaxLines(1);
        changeAppButton.addView(changeAppText);
        LauncherUtils.setTileFont(context, (panelWidth/18), changeAppText, false);
        // The static nested listener below reads no state from this method.
        changeAppButton.setOnClickListener(new BindAppClickListener());

        // App info button
        CornerFoldView appInfoButton = new CornerFoldView(context);
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        appInfoButton.setLayoutParams(params);
        appInfoButton.setBackgroundColor(Color.TRANSPARENT);
        rectView.addView(appInfoButton);
        appInfoButton.setX((panelWidth/2) - (buttonWidth/2));
        // Same X as the first button and a Y two button heights lower, so one button height of gap
        // separates them (305 + 212 = 517).
        appInfoButton.setY((panelHeight/2) - (panelHeight/7)+(buttonHeight*2));

        // App info text of above button
        TextView appInfoText=new TextView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoText.setLayoutParams(params);
        appInfoText.setText(context.getResources().getString(R.string.appInfo));
        appInfoText.setTextColor(Color.BLACK);
        appInfoText.setGravity(Gravity.CENTER);
        appInfoText.setEllipsize(TextUtils.TruncateAt.END);
        appInfoText.setMaxLines(1);
        appInfoButton.addView(appInfoText);
        LauncherUtils.setTileFont(context, (panelWidth/18), appInfoText, false);
        appInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherUtils.openAppSettings(context, installedPackage);
                // The shared overlay field may be null, so it is hidden only when set, after the
                // settings request.
                if(AppConstants.layoutOne!=null){
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }
            }
        });
        return linearLayout;
    }

    /**
     * Starts BindAppActivity from the static MainActivity.appContext rather than from the clicked
     * view's context, then hides the shared overlay when it is set.
     */
    static class BindAppClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.appContext, BindAppActivity.class);
            MainActivity.appContext.startActivity(intent);
            if(AppConstants.layoutOne!=null){
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
        }
    }
}
