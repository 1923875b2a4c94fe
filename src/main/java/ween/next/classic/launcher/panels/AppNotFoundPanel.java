/*
 * Builds the panel shown when a tile's app cannot be found: a bevel frame with a title, a message
 * and a row of two folded-corner buttons. The change button starts BindAppActivity. The install
 * button opens the market page for the package named by the tile's first entry. Both clicks hide
 * AppConstants.layoutOne when it is set. The tile text also drives a lookup in
 * MainActivity.categoryByPackage, and the switch on its result is where the install label and
 * listener are attached.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.bindapp_activity.BindAppActivity;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;

public class AppNotFoundPanel {

    /**
     * tile drives the category lookup, and themeColor colours the frame view. With screenWidth
     * 1080 the frame is 1080 - 162 = 918 wide and 459 + 306 = 765 tall, narrower than in
     * AppActionPanel.
     */
    public static RelativeLayout buildPanel(final Context context, int screenWidth, String tile, String themeColor) {

        //Panel Layout
        RelativeLayout panelLayout = new RelativeLayout(context);
        // The frame subtracts six paddings while the panel subtracts two. For a 1080 screen the
        // 918 frame sits centred in the 1026 panel with 54 px on each side.
        int padding = screenWidth / 40;
        int frameWidth = screenWidth - padding * 6;
        int frameHeight = frameWidth / 2 + frameWidth / 3;

        LinearLayout.LayoutParams panelNameParams = new LinearLayout.LayoutParams((screenWidth - padding * 2), LinearLayout.LayoutParams.WRAP_CONTENT);
        panelLayout.setLayoutParams(panelNameParams);
        panelLayout.setGravity(Gravity.CENTER);


        // The frame view is coloured with the themeColor argument, not MainActivity.themeColor as
        // in AppActionPanel.
        BevelFrameView panelTextFrameView = new BevelFrameView(context, themeColor);
        panelLayout.addView(panelTextFrameView);

        RelativeLayout.LayoutParams frameViewParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);

        panelTextFrameView.setLayoutParams(frameViewParams);
        panelTextFrameView.setBackgroundColor(Color.TRANSPARENT);

        //Title
        TextView popAppNameText = new TextView(context);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popAppNameText.setLayoutParams(titleParams);
        popAppNameText.setText(context.getResources().getString(R.string.application_not_found));
        LauncherUtils.setTileFont(context, frameWidth / 12, popAppNameText, false);
        // The title sits 765 / 20 = 38 px below the frame top, in a font of 918 / 12 = 76.
        popAppNameText.setY(frameHeight / 20);
        popAppNameText.setTextColor(Color.WHITE);
        popAppNameText.setEllipsize(TextUtils.TruncateAt.END);
        popAppNameText.setMaxLines(1);
        popAppNameText.setGravity(Gravity.CENTER);
        popAppNameText.setPadding(20, 15, 15, 15);
        panelTextFrameView.addView(popAppNameText);

        //Message
        TextView messageText = new TextView(context);

        // The message and the button row share the width frameWidth minus ten paddings and an x
        // offset of five paddings. That is 648 wide from x = 135, leaving 135 on each side of the
        // 918 frame.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(frameWidth - padding * 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        messageText.setText(context.getResources().getString(R.string.messageappnotfnd));
        // The message font is 918 / 24 = 38, half the title's size.
        LauncherUtils.setTileFont(context, frameWidth / 24, messageText, false);
        messageText.setX(padding * 5);
        // The message starts at 382 - 189 = 193 of the 765 frame height.
        messageText.setY(frameHeight / 2 - padding * 7);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.LEFT);
        messageText.setPadding(20, 15, 15, 15);
        panelTextFrameView.addView(messageText);


        //Button Layout
        LinearLayout bottomSpacer = new LinearLayout(context);
        RelativeLayout.LayoutParams bottomSpacerParams = new RelativeLayout.LayoutParams(frameWidth - padding * 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSpacerParams.setMargins(0,screenWidth/14,0,screenWidth/28);
        bottomSpacer.setLayoutParams(bottomSpacerParams);
        bottomSpacer.setOrientation(LinearLayout.HORIZONTAL);
        bottomSpacer.setX(padding * 5);
        // The button row starts at 382 + 191 = 573, three quarters of the way down the 765 frame.
        bottomSpacer.setY(frameHeight / 2 + frameHeight/4);
        bottomSpacer.setGravity(Gravity.CENTER);
        panelTextFrameView.addView(bottomSpacer);

        //Change Button
        final CornerFoldView changeButton = new CornerFoldView(context);
        // Each button takes half of 648, which is 324. Each also has a one-padding margin on its
        // inner side, so the two sit 54 px apart.
        RelativeLayout.LayoutParams changeButtonParams = new RelativeLayout.LayoutParams((frameWidth - padding * 10)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeButtonParams.setMargins(0,0,padding,0);
        changeButton.setLayoutParams(changeButtonParams);
        changeButton.setBackgroundColor(Color.TRANSPARENT);
        changeButton.setGravity(Gravity.CENTER);
        bottomSpacer.addView(changeButton);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BindAppActivity is started with the context passed in. layoutOne is hidden right
                // after the start request, not when that activity returns.
                Intent intent = new Intent(context,BindAppActivity.class);
                context.startActivity(intent);
                if(AppConstants.layoutOne != null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }
            }
        });

        // This label width comes from the screen, not the frame: 540 - 135 = 405 for a 1080
        // screen.
        int changeWidth = screenWidth/2-screenWidth/8;

        TextView changeButtonTxt = new TextView(context);
        LinearLayout.LayoutParams changeTxtParam = new LinearLayout.LayoutParams(changeWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        changeButtonTxt.setLayoutParams(changeTxtParam);
        changeButtonTxt.setText(R.string.changeApp);
        LauncherUtils.setTileFont(context, frameWidth / 24, changeButtonTxt, false);
        changeButtonTxt.setTextColor(Color.WHITE);
        changeButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        changeButtonTxt.setMaxLines(1);
        changeButtonTxt.setGravity(Gravity.CENTER);
        changeButtonTxt.setPadding(10, 5, 10, 5);
        changeButton.addView(changeButtonTxt);

        //Install Button
        final CornerFoldView installButton = new CornerFoldView(context);
        RelativeLayout.LayoutParams installButtonParam = new RelativeLayout.LayoutParams((frameWidth - padding * 10)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        installButtonParam.setMargins(padding,0,0,0);
        installButton.setLayoutParams(installButtonParam);
        installButton.setBackgroundColor(Color.TRANSPARENT);
        installButton.setGravity(Gravity.CENTER);
        bottomSpacer.addView(installButton);

        // category is non-empty only when tile has no "|", contains "##" and is itself a key of
        // categoryByPackage. Every tile containing "|" yields "".
        String category;
        if (tile.contains("|")) {
            String str[] = tile.split("\\|");
            // Entries are checked in order, and the loop stops at the first one that is a map key.
            for (int i = 0; i < str.length; i++) {
                if (MainActivity.categoryByPackage.containsKey(str[i])) {
                    String matchedCategory = MainActivity.categoryByPackage.get(str[i]);
                    break;
                }
            }
            category = "";
        }
        else if(!tile.contains("|") && tile.contains("##") && MainActivity.categoryByPackage.containsKey(tile)) {
            category = MainActivity.categoryByPackage.get(tile);
        }
        else {
            category = "";
        }

        Toast.makeText(context,""+category,Toast.LENGTH_LONG).show();

        // every known category falls through to the install button
        switch (category) {

            case "phone":
            case "contacts":
            case "messaging":
            case "calculator":
            case "camera":
            case "calendar":
            case "clock":
            case "music":
            case "gallery":
            case "setting":
            case "mail":
            case "browser":
            case "file_manager":
            case "downloads":
            default:
                // The install label uses the same screen-based 405 px width as the change label.
                int installWidth = screenWidth/2-screenWidth/8;

                TextView installButtonTxt = new TextView(context);
                LinearLayout.LayoutParams installTxtParam = new LinearLayout.LayoutParams(installWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                installButtonTxt.setLayoutParams(installTxtParam);
                installButtonTxt.setText(context.getResources().getString(R.string.installApp));
                LauncherUtils.setTileFont(context, frameWidth / 24, installButtonTxt, false);
                installButtonTxt.setTextColor(Color.WHITE);
                installButtonTxt.setGravity(Gravity.CENTER);
                installButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
                installButtonTxt.setMaxLines(1);
                installButtonTxt.setPadding(10, 5, 10, 5);
                installButton.addView(installButtonTxt);


                // The tile's first entry names the missing app, as a package or "activity##package".
                final String[] missingApp = tile.split("\\|")[0].split("##");
                installButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store page opened is for the missing app's package. If no app
                        // handles the market URI, startActivity throws. The exception is
                        // swallowed, so the overlay is still hidden below.
                        try{
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + missingApp[missingApp.length - 1])));
                        }
                        catch (Exception e){
                        }

                        if (AppConstants.layoutOne != null) {
                            // The visibility check comes first here, but the outcome matches the
                            // change button: layoutOne ends up GONE whenever it is set.
                            if(AppConstants.layoutOne.getVisibility() == View.VISIBLE){

                                AppConstants.layoutOne.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
        }


        return panelLayout;

    }
}
