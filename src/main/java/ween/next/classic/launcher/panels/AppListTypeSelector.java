/*
 * Builds a popup for choosing between grid and list display of the all-apps screen. A
 * RelativeLayout of the given size acts as a backdrop, and tapping it hides
 * AppConstants.layoutOne. A white rounded card in its right half holds two rows, each a label plus
 * a round tick badge. Tapping a label stores the choice under the APP_LIST_SELECTED_TYPE
 * preference, hides layoutOne and calls AllAppsFragment.loadApps(). When the card is built, that
 * same preference decides which badge shows.
 */
package ween.next.classic.launcher.panels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.applist.AllAppsFragment;

public class AppListTypeSelector {

    /**
     * width and height size the backdrop and place the card, while row height and font size come
     * from MainActivity.screenHeight and MainActivity.screenWidth, so those statics must be set
     * before this runs.
     */
    public static RelativeLayout createAppListTypeView(final Context context, int width, int height){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        relativeLayout.setLayoutParams(layoutParams);
        // A tap on the backdrop closes the popup by hiding the shared overlay view.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        // The card is half the given width and starts at the midpoint, so it fills the right half;
        // with width 1080 and height 1920 it sits at x 540, y 192.
        linearLayout.setX(width/2);
        linearLayout.setY((height/10));
        relativeLayout.addView(linearLayout);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(0, Color.WHITE);
        gradientDrawable.setCornerRadius(20);
        // This drawable replaces the plain white color set above and gives the card corners of
        // radius 20.
        linearLayout.setBackgroundDrawable(gradientDrawable);

        LinearLayout firstLinearLayout = new LinearLayout(context);
        // Each row is a twelfth of the screen height, 160 on a 1920-pixel screen, and centers its
        // children vertically.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,MainActivity.screenHeight/12);
        firstLinearLayout.setLayoutParams(layoutParams2);
        linearLayout.addView(firstLinearLayout);
        firstLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        firstLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView gridViewtext = new TextView(context);
        // Weight 1 lets the label take all the row width the tick badge leaves.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,MainActivity.screenHeight/12,1.0f);
        gridViewtext.setLayoutParams(linearParams);
        gridViewtext.setText(context.getResources().getString(R.string.gridView));
        gridViewtext.setTextColor(Color.DKGRAY);
        gridViewtext.setEllipsize(TextUtils.TruncateAt.END);
        gridViewtext.setMaxLines(1);
        gridViewtext.setGravity(Gravity.CENTER);
        LauncherUtils.setTileFont(context, (MainActivity.screenWidth / 22), gridViewtext, false);
        firstLinearLayout.addView(gridViewtext);

        gridViewtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The preference is written with apply() before loadApps() is called, and the tick
                // check below reads the same key and values the next time the card is built.
                MainActivity.prefs.edit().putString("APP_LIST_SELECTED_TYPE", "ALL_APP_GRID_TYPE").apply();
                AppConstants.layoutOne.setVisibility(View.GONE);
                AllAppsFragment.loadApps();
            }
        });

        RelativeLayout gridTick = new RelativeLayout(context);
        // The badge is a square a fifteenth of the width (72 for width 1080), a right margin of a
        // fortieth (27), with a white oval, a thin black outline and a check image a twentieth
        // wide (54).
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(width/15,width/15);
        layoutParams3.setMargins(0,10,width/40,0);
        gridTick.setLayoutParams(layoutParams3);
        gridTick.setGravity(Gravity.CENTER);
        firstLinearLayout.addView(gridTick);

        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.OVAL);
        grad.setColor(Color.WHITE);
        grad.setStroke(1, Color.BLACK);
        gridTick.setBackgroundDrawable(grad);

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(width/20,width/20);
        imageView.setLayoutParams(layoutParams4);
        imageView.setImageResource(R.drawable.right_black);
        gridTick.addView(imageView);

        LinearLayout secondLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,MainActivity.screenHeight/12);
        secondLinearLayout.setLayoutParams(layoutParams5);
        linearLayout.addView(secondLinearLayout);
        secondLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        secondLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView listViewtext = new TextView(context);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,MainActivity.screenHeight/12,1.0f);
        listViewtext.setLayoutParams(linearParams1);
        linearParams1.setMargins(5,5,5,5);
        listViewtext.setText(context.getResources().getString(R.string.listView));
        listViewtext.setTextColor(Color.DKGRAY);
        listViewtext.setGravity(Gravity.CENTER);
        listViewtext.setPadding(0, 20, 10, 10);
        LauncherUtils.setTileFont(context, (MainActivity.screenWidth / 22), listViewtext, false);
        secondLinearLayout.addView(listViewtext);

        listViewtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same sequence as the grid label, storing the list value instead.
                MainActivity.prefs.edit().putString("APP_LIST_SELECTED_TYPE", "ALL_APP_LIST_TYPE").apply();
                AppConstants.layoutOne.setVisibility(View.GONE);
                AllAppsFragment.loadApps();
            }
        });

        // Built like the grid badge, but without its 10-pixel top margin.
        RelativeLayout listTick = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(width/15,width/15);
        layoutParams6.setMargins(0,0,width/40,0);
        listTick.setLayoutParams(layoutParams6);
        listTick.setGravity(Gravity.CENTER);
        secondLinearLayout.addView(listTick);

        // A missing key counts as grid, and any stored value other than ALL_APP_GRID_TYPE shows
        // the list tick. INVISIBLE rather than GONE keeps the hidden badge's space, so both labels
        // get the same width.
        if(MainActivity.prefs.getString("APP_LIST_SELECTED_TYPE", "ALL_APP_GRID_TYPE").equals("ALL_APP_GRID_TYPE")){
            gridTick.setVisibility(View.VISIBLE);
            listTick.setVisibility(View.INVISIBLE);
        }
        else{
            listTick.setVisibility(View.VISIBLE);
            gridTick.setVisibility(View.INVISIBLE);
        }

        GradientDrawable grad1 = new GradientDrawable();
        grad1.setShape(GradientDrawable.OVAL);
        grad1.setColor(Color.WHITE);
        grad1.setStroke(1, Color.BLACK);
        listTick.setBackgroundDrawable(grad1);

        ImageView imageView1 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(width/20,width/20);
        imageView1.setLayoutParams(layoutParams7);
        imageView1.setImageResource(R.drawable.right_black);
        listTick.addView(imageView1);

        return  relativeLayout;
    }
}
