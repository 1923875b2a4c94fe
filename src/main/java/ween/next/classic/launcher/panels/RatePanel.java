/*
 * Builds the rating prompt: a bevel frame with a title, a message, a row of five stars and a row
 * of two buttons. A tap on the star row or on the rate now button calls openStoreListing, which
 * opens the store page and, on success, records a rater state through MainActivity.prefs. Remind
 * later records a different rater state through the prefs argument. Every click then hides
 * AppConstants.layoutOne when it is set.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.custom_views.CornerFoldView;

public class RatePanel {

    /**
     * themeColor colours the frame view, and prefs receives the remind-later state. The frame
     * matches AppNotFoundPanel: 918 x 765 for a screenWidth of 1080.
     */
    public static RelativeLayout buildPanel(final Context context, final SharedPreferences prefs, int screenWidth, String themeColor) {

        //Panel Layout
        RelativeLayout mainLayout = new RelativeLayout(context);
        int padding = screenWidth / 40;
        int frameWidth = screenWidth - padding * 6;
        int frameHeight = frameWidth / 2 + frameWidth / 3;
        // The outer layout is two paddings narrower than the screen and centres the frame, which
        // is six paddings narrower, leaving 54 px on each side at 1080.
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams((screenWidth - padding * 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setGravity(Gravity.CENTER);

        BevelFrameView mainBevelFrameView = new BevelFrameView(context, themeColor);
        mainLayout.addView(mainBevelFrameView);


        RelativeLayout.LayoutParams frameViewParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        mainBevelFrameView.setLayoutParams(frameViewParams);
        mainBevelFrameView.setBackgroundColor(Color.TRANSPARENT);

        //Title TextBox
        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParams);
        titleText.setText(context.getResources().getString(R.string.rateUs));
        // The title font is 918 / 12 = 76 px on one ellipsized line, placed 765 / 14 = 54 px from
        // the frame top.
        LauncherUtils.setTileFont(context, frameWidth / 12, titleText, false);
        titleText.setY(frameHeight / 14);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        mainBevelFrameView.addView(titleText);

        //Message TextBox
        TextView messageText = new TextView(context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(frameWidth - padding * 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        messageText.setText(context.getResources().getString(R.string.rateOurApp));
        // This font follows MainActivity.screenWidth rather than the screenWidth parameter. For
        // 1080 it is 1080 / 24 = 45 px.
        LauncherUtils.setTileFont(context, (MainActivity.screenWidth) / 24, messageText, false);
        messageText.setX(padding * 5);
        // The message starts at 765 / 5 = 153, below the title.
        messageText.setY(frameHeight / 5);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.LEFT);
        messageText.setPadding(20, 15, 15, 15);
        mainBevelFrameView.addView(messageText);

        //rating stars panel
        LinearLayout topSpacer = new LinearLayout(context);
        LinearLayout.LayoutParams topSpacerParams = new LinearLayout.LayoutParams((frameWidth - padding * 10), ViewGroup.LayoutParams.WRAP_CONTENT);
        topSpacerParams.setMargins(0,0,0,0);
        topSpacer.setLayoutParams(topSpacerParams);
        topSpacer.setOrientation(LinearLayout.HORIZONTAL);
        topSpacer.setGravity(Gravity.CENTER);
        topSpacer.setX(padding * 5);
        // The star row starts at 382 + 27 + 13 = 422, between the message and the buttons.
        topSpacer.setY(frameHeight / 2 + padding + padding/2);
        mainBevelFrameView.addView(topSpacer);


        //draw the stars on the spacer
        int ratingsIterator = 0;
        // Each of the five stars is frameHeight / 8 = 95 px square with 10 px left and top
        // margins. The row therefore needs 5 × 105 = 525 of its 648 px width and is centred by its
        // gravity.
        while (ratingsIterator < 5) {

            ImageView star_image = new ImageView(context);
            LinearLayout.LayoutParams ratingsparams = new LinearLayout.LayoutParams(frameHeight / 8,
                    frameHeight / 8);
            ratingsparams.setMargins(10, 10, 0, 0);
            star_image.setLayoutParams(ratingsparams);
            star_image.setImageResource(R.drawable.star_rate);
            topSpacer.addView(star_image);
            ratingsIterator++;
        }
        // The listener is on the row; the star ImageViews have none of their own, so a tap
        // anywhere on the row is handled here.
        topSpacer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"Rate now Star Click", Toast.LENGTH_SHORT).show();
                openStoreListing(context);
                if(AppConstants.layoutOne!=null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }

            }
        });

        //Button Layout
        LinearLayout bottomSpacer = new LinearLayout(context);
        LinearLayout.LayoutParams bottomSpacerParams = new LinearLayout.LayoutParams(frameWidth - padding * 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSpacerParams.setMargins(0,screenWidth/14,0,screenWidth/28);
        bottomSpacer.setLayoutParams(bottomSpacerParams);
        bottomSpacer.setOrientation(LinearLayout.HORIZONTAL);
        bottomSpacer.setX(padding * 5);
        // The button row starts at 382 + 191 + 27 = 600, one padding lower than the matching row
        // in AppNotFoundPanel.
        bottomSpacer.setY(frameHeight / 2 + frameHeight/4 + padding);
        bottomSpacer.setGravity(Gravity.CENTER);
        mainBevelFrameView.addView(bottomSpacer);


        //rate now button
        final CornerFoldView rateNowButton = new CornerFoldView(context);
        // Each button is (918 - 351) / 2 = 283 wide. With a one-padding margin on each inner side,
        // the two are 54 px apart.
        LinearLayout.LayoutParams rateNowButtonParams = new LinearLayout.LayoutParams((frameWidth - padding * 13)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateNowButtonParams.setMargins(0,0,padding,0);
        rateNowButton.setLayoutParams(rateNowButtonParams);
        rateNowButton.setBackgroundColor(Color.TRANSPARENT);
        rateNowButton.setGravity(Gravity.CENTER);
        bottomSpacer.addView(rateNowButton);

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same path as a star tap: the store page first, then layoutOne
                // is hidden. The hide happens even when the store could not be opened.
                openStoreListing(context);
                if(AppConstants.layoutOne!=null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }
            }
        });

        // The label width comes from the screen: 540 - 180 = 360 for a 1080 screen. Both button
        // labels use it.
        int buttonWidth = screenWidth/2-screenWidth/6;
        TextView rateNowButtonTxt = new TextView(context);
        LinearLayout.LayoutParams rateNowTxtParam = new LinearLayout.LayoutParams(buttonWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        rateNowButtonTxt.setLayoutParams(rateNowTxtParam);
        rateNowButtonTxt.setText(context.getResources().getString(R.string.rateNow));
        LauncherUtils.setTileFont(context, (MainActivity.screenWidth) / 24, rateNowButtonTxt, false);
        rateNowButtonTxt.setTextColor(Color.WHITE);
        rateNowButtonTxt.setGravity(Gravity.CENTER);
        rateNowButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        rateNowButtonTxt.setMaxLines(1);
        rateNowButtonTxt.setPadding(10, 5, 10, 5);
        rateNowButton.addView(rateNowButtonTxt);


        //remind later button

        final CornerFoldView remindLaterButton = new CornerFoldView(context);
        LinearLayout.LayoutParams laterButtonParam = new LinearLayout.LayoutParams((frameWidth - padding * 13)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        laterButtonParam.setMargins(padding,0,0,0);
        remindLaterButton.setLayoutParams(laterButtonParam);
        remindLaterButton.setBackgroundColor(Color.TRANSPARENT);
        remindLaterButton.setGravity(Gravity.CENTER);
        bottomSpacer.addView(remindLaterButton);


        TextView remindButtonTxt = new TextView(context);
        LinearLayout.LayoutParams remindTxtParam = new LinearLayout.LayoutParams(buttonWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        remindButtonTxt.setLayoutParams(remindTxtParam);
        remindButtonTxt.setText(context.getResources().getString(R.string.remindLater));
        LauncherUtils.setTileFont(context, (MainActivity.screenWidth) / 24, remindButtonTxt, false);
        remindButtonTxt.setTextColor(Color.WHITE);
        remindButtonTxt.setGravity(Gravity.CENTER);
        remindButtonTxt.setEllipsize(TextUtils.TruncateAt.END);
        remindButtonTxt.setMaxLines(1);
        remindButtonTxt.setPadding(10, 5, 10, 5);
        remindLaterButton.addView(remindButtonTxt);


        remindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind later writes through the prefs argument, while openStoreListing writes
                // through MainActivity.prefs.
                LauncherUtils.saveRaterState(0,1,prefs);
                if(AppConstants.layoutOne!=null) {
                    AppConstants.layoutOne.setVisibility(View.GONE);
                }
            }
        });

        //Last Empty layout
        LinearLayout emptyLayout = new LinearLayout(context);
        // This layout spans the full frame width but has no children, so its height wraps to
        // nothing.
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(frameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyLayout.setLayoutParams(emptyParams);
        emptyLayout.setPadding(0,0,0,0);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        mainBevelFrameView.addView(emptyLayout);

        return mainLayout;

    }

    /**
     * Opens the store page for a fixed package id. saveRaterState runs only when startActivity
     * returns without throwing. If no app handles the market URI, the exception is swallowed,
     * nothing is saved, and callers still go on to hide layoutOne.
     */
    public static void openStoreListing(Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.example.classiclauncher")));
            LauncherUtils.saveRaterState(0, 3, MainActivity.prefs);

        }catch (Exception e){
        }
    }
}
