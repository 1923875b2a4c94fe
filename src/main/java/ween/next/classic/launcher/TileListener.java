/*
 * Handles taps and long presses on launcher tiles using the name, package and tile-number tags
 * that LauncherUtils stores on each tile. Both handlers first record the tile in
 * AppConstants.selectedView, which replaceTileApp later reads. A tap launches the tagged target
 * through launchApp; a long press fills the shared overlay with an action menu for the tile.
 */
package ween.next.classic.launcher;

import android.view.View;
import android.widget.RelativeLayout;

import ween.next.classic.launcher.panels.AppActionMenu;

public class TileListener implements View.OnLongClickListener,View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless the tile has both a package tag and a tile-number tag. Tiles
        // built with tileNo -1 have no TILE_NUM tag, so they never launch.
        if(view.getTag(R.string.APP_PACKAGE_NAME)==null||view.getTag(R.string.TILE_NUM)==null){
            return;
        }
        AppConstants.selectedView=view;
        LauncherUtils.launchApp(MainActivity.appContext, String.valueOf(view.getTag(R.string.APP_PACKAGE_NAME)));
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the press even for tiles without tags, so no click follows it.
        if(view.getTag(R.string.APP_NAME)==null||view.getTag(R.string.APP_PACKAGE_NAME)==null||view.getTag(R.string.TILE_NUM)==null){
            return true;
        }
        AppConstants.selectedView=view;
        String appName=String.valueOf(view.getTag(R.string.APP_NAME));
        String packageName=String.valueOf(view.getTag(R.string.APP_PACKAGE_NAME));

        RelativeLayout layoutSubMenu = (RelativeLayout) AppConstants.layoutOne.getChildAt(0);
        layoutSubMenu.removeAllViews();
        layoutSubMenu.addView(AppActionMenu.createAppActionMenu(MainActivity.appContext,MainActivity.screenWidth,MainActivity.themeColor,appName,packageName));
        AppConstants.layoutOne.setVisibility(View.VISIBLE);
        return true;
    }
}
