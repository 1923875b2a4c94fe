/*
 * Static helpers for a tile-based home screen: they build tiles, pick tile icons, launch the app
 * behind a tile, show rating and ad prompts, and read device state such as storage, battery and
 * network. A tile's target is a string in which "|" separates alternatives and "activity##package"
 * names an explicit activity; loadTileIcon, launchApp, resolveLaunchTarget and
 * firstInstalledPackage all parse that format. The tile builders attach a TileListener, whose
 * clicks go to launchApp. launchApp tries explicit activities first, then packages, and opens an
 * app-picker panel in the shared overlay when nothing can be found. State is shared through
 * statics on MainActivity (context, screen size, theme color, preferences) and AppConstants
 * (overlay layout, selected tile), so these must be set before most methods here run.
 */
package ween.next.classic.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import ween.next.classic.launcher.b.AppEntry;
import ween.next.classic.launcher.custom_views.shapes.ColoredShapeView;
import ween.next.classic.launcher.panels.AppNotFoundPanel;
import ween.next.classic.launcher.panels.RatePanel;

public class LauncherUtils {
    /**
     * One shared comparator instance, used by loadLaunchableApps to sort entries by label.
     */
    public static final Comparator<AppEntry> APP_COMPARATOR = new AppComparator();

    /**
     * Builds a wide tile placed at absolute pixel coordinates. Its size, icon, tags and listeners
     * are all derived here from MainActivity's screen size and theme color.
     */
    public static RelativeLayout createLargeTile(int posX, int posY, String appName, String packageName, int tileNo, int shapeType) {
       // Width is a fifth plus a twenty-fifth of the screen width, and height is a seventeenth of
       // the screen height; on a 1080x1920 screen that gives 216+43=259 by 112 pixels.
       int tileWidth =(MainActivity.screenWidth/5)+ (MainActivity.screenWidth/25);
       int tileHeight=MainActivity.screenHeight/17;
        // The theme color is used as a hex string without '#', so the prefix is added before it
        // reaches the shape view.
        RelativeLayout tileLl = new ColoredShapeView(MainActivity.appContext,"#000000",0,"#"+MainActivity.themeColor,2,0.48f,tileWidth,tileHeight,shapeType);

        int iconPadding = MainActivity.screenWidth/20;
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(tileWidth,tileHeight );
        tileLl.setLayoutParams(llParams);
        tileLl.setX(posX);
        tileLl.setY(posY);
        tileLl.setBackgroundColor(Color.TRANSPARENT);

        ImageView tileIcon = new ImageView(MainActivity.appContext);

        // The icon is a square a third of the tile width (86 px for a 259 px tile), centered in
        // the tile, with padding of a quarter of screenWidth/20 (13 px on a 1080 px screen).
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(tileWidth/3, tileWidth/3);

        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tileIcon.setPadding(iconPadding/4,iconPadding/4,iconPadding/4,iconPadding/4);
        tileIcon.setLayoutParams(ivParams);

        // The icon is resolved from the target string, so "|" alternatives and "##" activity
        // targets pick their icon the same way launchApp picks what to start.
        LauncherUtils.loadTileIcon(MainActivity.appContext,tileIcon,packageName);
        tileLl.addView(tileIcon);

        // The tags written here are what TileListener reads; a null name or package, or a tileNo
        // of -1, leaves that tag unset and makes the tile ignore clicks.
        LauncherUtils.setTileTags(tileLl,appName,packageName,tileNo);

        TileListener listener = new TileListener();
        tileLl.setOnClickListener(listener);
        tileLl.setOnLongClickListener(listener);

        return tileLl;
    }

    /**
     * Builds a square tile with the same icon, tags and listeners as createLargeTile, but with no
     * icon padding.
     */
    public static RelativeLayout createSmallTile(int posX, int posY, String appName, String packageName, int tileNo, int shapeType) {
        // square tile sized from the screen height
        int tileWidth = MainActivity.screenHeight/15;
        int tileHeight = MainActivity.screenHeight/15;
        RelativeLayout tileLl = new ColoredShapeView(MainActivity.appContext,"#000000",0,"#"+MainActivity.themeColor,2,0.48f,tileWidth,tileHeight,shapeType);

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(tileWidth,tileHeight );
        tileLl.setLayoutParams(llParams);
        tileLl.setX(posX);
        tileLl.setY(posY);
        tileLl.setBackgroundColor(Color.TRANSPARENT);

        ImageView tileIcon = new ImageView(MainActivity.appContext);

        // The icon takes half the tile side; on a 1920 px tall screen the tile is 128 px and the
        // icon 64 px.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(tileWidth/2, tileWidth/2);

        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tileIcon.setLayoutParams(ivParams);

        LauncherUtils.loadTileIcon(MainActivity.appContext,tileIcon,packageName);
        tileLl.addView(tileIcon);

        LauncherUtils.setTileTags(tileLl,appName,packageName,tileNo);

        TileListener listener = new TileListener();
        tileLl.setOnClickListener(listener);
        tileLl.setOnLongClickListener(listener);

        return tileLl;
    }

    
    /**
     * Turns a byte count into a string with one optional decimal and a binary unit; zero or
     * negative sizes give "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <=0) {
            return "0";
        }

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The unit index is floor(log base 1024 of size): 1536 gives 1.058, so index 1, and
        // 1536/1024 is formatted as "1.5 KB"; 500 gives index 0 and "500 B".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));

        return new DecimalFormat("###0.#").format(size/ Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    
    /**
     * Called from showAdIfDue once the stored ad count has reached 5.
     */
    public static void onAdLimitReached(){

    }

    
    /**
     * Writes the rating-prompt counters. Type 0 stores the given running index; types 1 and 4 set
     * the target to 6 and reset the running index; type 2 sets the target to 15 and resets; type 3
     * marks rating as done; any other type writes nothing.
     */
    public static void saveRaterState (int rated, int saveType, SharedPreferences prefs) {
        if(saveType==0) {
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", rated).apply();
        }else if(saveType==1) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 6).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }else if(saveType==2) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 15).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }else if(saveType==3) {
            prefs.edit().putBoolean("IS_RATING_DONE", true).apply();
        }else if(saveType==4) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 6).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }
    }

    /**
     * Counts calls in preferences, from a default of 5. Below 5 the count only goes up by one per
     * call. At 5 or more it is no longer changed, so every later call goes to onAdsCleared and
     * then onAdLimitReached.
     */
    public static void showAdIfDue(Context appContext) {

        int adCount=MainActivity.prefs.getInt("ADS_COUNT_VALUE_KEY", 5);

        if(adCount>=5) {
            onAdsCleared();
            onAdLimitReached();
        }
        else{
            adCount=adCount+1;
            MainActivity.prefs.edit().putInt("ADS_COUNT_VALUE_KEY", adCount).apply();
        }
    }
    public static void onAdsDisabled(Context context) {

    }
    /**
     * Sets the text size in raw pixels, then the typeface: the bundled digital-7 asset when asked
     * for and loadable, otherwise normal sans-serif. A null asset typeface leaves the current
     * typeface in place.
     */
    public static void setTileFont(Context context, int fontSize, TextView tileDate, boolean isFontNeeded) {
        tileDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        if(isFontNeeded) {
            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
                if (tf != null) {
                    tileDate.setTypeface(tf);
                }
            }
            catch(Exception e){
                tileDate.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
        }
        else {
            tileDate.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    /**
     * Chooses a tile icon from a target string. The first "|" alternative found in
     * MainActivity.categoryByPackage has its mapped value used as a package name. When none is
     * found, the first alternative alone decides: "activity##package" goes to loadResourceIcon,
     * and anything else is treated as a package name.
     */
    public static void loadTileIcon(Context context, ImageView tileIcon, String packageName) {
        String[] tempNames=packageName.split("\\|");
        for(int i=0;i<tempNames.length;i++){
            if(MainActivity.categoryByPackage.get(tempNames[i])!=null) {
                loadPackageIcon(context, tileIcon, MainActivity.categoryByPackage.get(tempNames[i]));
                return;
            }
        }
        if(tempNames[0].contains("##"))
            loadResourceIcon(context, tileIcon, tempNames[0]);
        else
            loadPackageIcon(context, tileIcon, tempNames[0]);
    }

    /**
     * Rebinds an existing tile to a new target. It casts child 0 of the tile to ImageView, so the
     * tile's first child must be its icon. Unlike setTileTags, it writes all three tags even when
     * they are null or -1.
     */
    public static void bindTileTags(Context context, RelativeLayout tileLl, String appName, String packageName, int tileNo) {
        LauncherUtils.loadTileIcon(context, (ImageView) tileLl.getChildAt(0),packageName);
        tileLl.setTag(R.string.APP_NAME, appName);
        tileLl.setTag(R.string.APP_PACKAGE_NAME, packageName);
        tileLl.setTag(R.string.TILE_NUM, tileNo);
    }

    /**
     * Starts whatever a tile's target string names, then may show an interstitial ad. Example
     * "com.a" launches that package; "Act##com.a" starts that activity; "Act##com.a|com.b" tries
     * the activity, then the package pass.
     */
    public static void launchApp(Context context, String tile) {
        String[] tempNames =tile.split("\\|");

        // With one alternative, a plain package goes through launchPackage. For a two-part "##"
        // string whose activity can't be resolved, resolveLaunchTarget only checks the package: an
        // installed package ends the call without starting anything, and a missing one opens the
        // picker.
        if(tempNames.length==1) {
            if (!tempNames[0].contains("##")) {
                launchPackage(context, tempNames[0]);
            } else if(!tryLaunchActivity(context, tempNames[0])){
                if (!resolveLaunchTarget(context, tempNames[0], true)) {
                    showAppPicker(context, tile);
                }
            }
        }
        else if(tempNames.length>1){
            // Each alternative is tried as an explicit activity, stopping at the first that
            // resolves. Plain packages fail this check because they don't split into two parts.
            for(String activityPackage:tempNames){
                if(tryLaunchActivity(context,activityPackage))
                    break;
            }
            // This runs whether or not the loop started an activity. It walks the same
            // alternatives again, starting an installed plain package or reporting an installed
            // "##" package, and opens the picker only if none of them counts.
            if (!resolveLaunchTarget(context, tile, false)) {
                showAppPicker(context, tile);
            }
        }
        // loadInterstitial runs only when adManager is set. showInterstitial runs when nextInt(5)
        // returns 2, about one launch in five. Any exception from the ad calls is caught and
        // dropped, so the launch above is unaffected.
        try {
            if (MainActivity.adManager != null) {
                MainActivity.adManager.loadInterstitial(context);
            }
            Random random = new Random();
            int r = random.nextInt(5);
            if (r == 2) {
                MainActivity.adManager.showInterstitial();
            }
        }catch(Exception e){

        }
    }

    /**
     * A null name or package, or a tileNo of -1, leaves that tag as it was.
     */
    public static void setTileTags(RelativeLayout tileLl, String appName, String packageName, int tileNo) {
        if(appName!=null)
            tileLl.setTag(R.string.APP_NAME, appName);
        if(packageName!=null)
            tileLl.setTag(R.string.APP_PACKAGE_NAME, packageName);
        if(-1!=tileNo)
            tileLl.setTag(R.string.TILE_NUM, tileNo);

    }

    /**
     * Returns true only after a start call returned without throwing. Any other type string, or a
     * package with no launch intent, gives false.
     */
    public static boolean startLaunchIntent(Context context, PackageManager packageManager, String activityName, String packageName, String type) {
        boolean appExists=true;
        if("OPEN_FOR_PACKAGE".equals(type)){
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if(intent != null){
                try {
                    // NEW_TASK lets the start work from a non-Activity context such as
                    // MainActivity.appContext.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    // A successful package launch sets this shared flag; the lookup on the line
                    // above, if it throws, makes the method return false even though the activity
                    // was already started.
                    AppConstants.weatherErrorFlag=true;
                    return appExists;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context,MainActivity.appContext.getResources().getString(R.string.Appnotfound),Toast.LENGTH_LONG).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else if("OPEN_FOR_ACTIVITY".equals(type)){
            // The explicit component is started without NEW_TASK, and any exception, not only a
            // missing activity, is reported as false.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            try {
                context.startActivity(intent);
                return appExists;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reports whether the package manager resolves the explicit package/activity pair. Nothing is
     * started.
     */
    public static boolean canResolveActivity(Context context, String activityName, String packageName){
        boolean appExists=false;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        if(context.getPackageManager().resolveActivity(intent, 0) != null){ // checks to see if that activity exists in your phone
            return true;
        }
        return appExists;
    }

    /**
     * Replaces the contents of the overlay's first child with the not-found panel for this target
     * and shows the overlay. The overlay's first child must be a RelativeLayout.
     */
    private static void showAppPicker(Context context, String tile) {
        RelativeLayout layoutSubMenu = (RelativeLayout) AppConstants.layoutOne.getChildAt(0);
        layoutSubMenu.removeAllViews();
        layoutSubMenu.addView(AppNotFoundPanel.buildPanel(context,MainActivity.screenWidth, tile,MainActivity.themeColor));
        AppConstants.layoutOne.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts only strings that split into exactly two parts on "##" (activity, then package). The
     * result is true when the component resolves, whatever startLaunchIntent then returns.
     */
    private static boolean tryLaunchActivity(Context context, String launchTarget) {
        boolean appLaunched=false;
        String[] activityType = launchTarget.split("##");
        if(activityType.length==2) {
            if (canResolveActivity(context, activityType[0], activityType[1])) {
                appLaunched=true;
                startLaunchIntent(context, context.getPackageManager(), activityType[0], activityType[1], "OPEN_FOR_ACTIVITY");
            }
        }
        return appLaunched;
    }

    /**
     * With canLaunchByPackage false, the method splits on "|" and returns true at the first
     * alternative whose recursive check passes. With true, it handles one alternative:
     * "a.Act##com.x" reports whether com.x is installed, and "com.x" launches com.x if it is
     * installed.
     */
    public static boolean resolveLaunchTarget(Context context, String activityPackage, boolean canLaunchByPackage) {
        boolean appLaunched;
        if(!canLaunchByPackage){
            String[] temp=activityPackage.split("\\|");
            for(String packageName: temp){
                if(resolveLaunchTarget(context,packageName,true)){
                    return true;
                }
            }
            return false;
        }
        String[] packageFragments = activityPackage.split("##");
        // A plain package has no "##" part and is itself the package.
        String packageName = packageFragments[packageFragments.length == 1 ? 0 : 1];
        // A two-part "##" string only reports whether its package is installed and starts nothing.
        // The launch branch is reached with a plain package, or with three or more parts, whose
        // package is installed.
        if (packageFragments.length == 2||!isPackageInstalled(packageName,context)) {
            appLaunched=isPackageInstalled(packageName,context);
        }
        else {
            appLaunched=true;
            startLaunchIntent(context,context.getPackageManager(),null,packageName ,"OPEN_FOR_PACKAGE");
        }
        return appLaunched;
    }

    /**
     * Uses getPackageInfo as an existence test: NameNotFoundException means the package isn't
     * installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean appExists = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA); // checks to see if app exists in your phone
            appExists=true;
        }
        catch (PackageManager.NameNotFoundException e) {
            appExists=false;
        }
        return appExists;
    }

    /**
     * A drawable bundled with this app wins over the installed app's own icon. A package that is
     * neither bundled nor installed gets the arrow_back_white fallback.
     */
    private static void loadPackageIcon(Context context, ImageView tileIcon, String packageName) {
        String installedName=packageName;
        packageName=packageName.toLowerCase();
        // Resource names can't contain dots, so "com.Foo.bar" is looked up as drawable
        // "com_foo_bar"; getIdentifier returns 0 when no such drawable exists.
        packageName=packageName.replace(".", "_");
        int id=context.getResources().getIdentifier(packageName, "drawable", context.getPackageName());
        if (id!=0){
            tileIcon.setImageResource(id);
        }
        else {
            try {
                // The PackageManager is asked for the name as it was given.
                Drawable icon=context.getPackageManager().getApplicationIcon(installedName);
                tileIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                tileIcon.setImageResource(R.drawable.arrow_back_white);
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects "activity##package". A bundled drawable named after the category mapping of the
     * package, or the package itself, is used first. Otherwise the icon of the explicit activity
     * is used, and arrow_back is the fallback when it can't be resolved or has no icon.
     */
    private static void loadResourceIcon(Context context, ImageView tileIcon, String packageName) {
        String[] tempResource=packageName.split("##");
        String label=tempResource[1];
        if(MainActivity.categoryByPackage.get(tempResource[1])!=null)
            label=MainActivity.categoryByPackage.get(tempResource[1]);
        label=label.toLowerCase();
        label=label.replace(".", "_");
        int id=context.getResources().getIdentifier(label, "drawable", context.getPackageName());
        if (id!=0){
            tileIcon.setImageResource(id);
        }
        else {
            Intent intent = new Intent();
            // ComponentName takes the package first, so the two split parts are swapped here.
            intent.setComponent(new ComponentName(tempResource[1],tempResource[0]));// sets the component (package name and class restriction to your launch intent)
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0); // fetches more information about a certain app (like the Application image)
            if(resolveInfo!=null) {
                Drawable drawable = resolveInfo.loadIcon(context.getPackageManager()); //loads the image
                if (drawable != null) {
                    tileIcon.setImageDrawable(drawable);
                } else {
                    tileIcon.setImageResource(R.drawable.arrow_back);
                }
            }
            else{
                tileIcon.setImageResource(R.drawable.arrow_back);
            }
        }
    }

    /**
     * Retargets the tile last picked in TileListener. It rebinds its tags and icon, saves the new
     * name and package under its tile number, and confirms with a toast. The selection is cleared
     * afterwards even when no tile was selected.
     */
    public static void replaceTileApp(Context context, String packageName, String appName) {
        int tileNo;
        if(AppConstants.selectedView!=null){
            // Unboxes the TILE_NUM tag, so the selected view must carry an Integer tile number;
            // tiles without one are already filtered out by TileListener.
            tileNo=(int)AppConstants.selectedView.getTag(R.string.TILE_NUM);
            bindTileTags(context,(RelativeLayout) AppConstants.selectedView,appName,packageName,tileNo);
            TileStore tileStore = new TileStore(context);
            tileStore.open();
            tileStore.updateTile(tileNo,appName,packageName);
            tileStore.close();
            Toast.makeText(context,appName+" "+context.getResources().getString(R.string.changedAppMsg),Toast.LENGTH_SHORT).show();
        }
        AppConstants.selectedView=null;
    }

    /**
     * With "|" alternatives, the first installed package is launched. If none is installed, the
     * joined string is passed on as the package name unchanged.
     */
    private static void launchPackage(Context context, String launchTarget) {
        String[] tempNames =launchTarget.split("\\|");

        if(tempNames.length>1){
            for(int i=0;i<tempNames.length;i++){
                if(isPackageInstalled(tempNames[i],context)){
                    launchTarget=tempNames[i];
                    break;
                }
            }
        }
        // The picker opens with the chosen name, or with the joined string when nothing was
        // installed.
        if (!startLaunchIntent(context,context.getPackageManager(),null,launchTarget ,"OPEN_FOR_PACKAGE")) {
            showAppPicker(context, launchTarget);
        }
    }

    /*public impl*/

    public static int statusBarHeight(Context c) {
        // Reads the platform's status_bar_height dimension and returns 0 when the platform doesn't
        // define it.
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the full weekday name in the default locale, for example "Monday".
     */
    public static String currentWeekday(){
        DateFormat simple = new SimpleDateFormat("EEEE");
        Calendar cal = Calendar.getInstance();
        return simple.format(cal.getTime());
    }

    public static String currentDay(){
        // Two-digit day of the month, zero-padded, for example "05".
        DateFormat simple = new SimpleDateFormat("dd");
        Calendar cal = Calendar.getInstance();
        return simple.format(cal.getTime());
    }

    public static String currentMonth() {
        // Full month name in the default locale.
        DateFormat simple = new SimpleDateFormat("MMMM");
        Calendar cal = Calendar.getInstance();
        return simple.format(cal.getTime());
    }

    /**
     * Shows the rating panel on a call counter until rating is marked done. With the defaults
     * (running 1, target 2), the first call raises running to 2 and the second shows the panel.
     * After that the target is 6 from 0, so the panel appears again on every seventh call.
     */
    public static void showRaterIfDue(Context context, String themeColor) {
        if(!MainActivity.prefs.getBoolean("IS_RATING_DONE", false)) {
            int runningIndex = MainActivity.prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
            int targetIndex = MainActivity.prefs.getInt("APP_RATER_TARGET_INDEX", 2);

            if (runningIndex >= targetIndex) {
                // Type 4 resets running to 0 and the target to 6 before the panel is shown, so the
                // next prompt is counted from here.
                LauncherUtils.saveRaterState(0, 4, MainActivity.prefs);
                RelativeLayout layoutSubMenu = (RelativeLayout) AppConstants.layoutOne.getChildAt(0);
                layoutSubMenu.removeAllViews();
                layoutSubMenu.addView(RatePanel.buildPanel(MainActivity.appContext, MainActivity.prefs, MainActivity.screenWidth, themeColor));
                AppConstants.layoutOne.setVisibility(View.VISIBLE);
            } else {
                runningIndex = runningIndex + 1;
                LauncherUtils.saveRaterState(runningIndex, 0, MainActivity.prefs);
            }
        }
    }

    /**
     * Decodes an image file with a power-of-two downsample so that its sides end up under 1024
     * pixels.
     */
    public static Bitmap decodeScaledBitmap(String imagePath, Context ctx) {
        Bitmap bitmap=null;
        BitmapFactory.Options options = new BitmapFactory.Options();//Factory class to create Bitmap objects from various sources,
        // including files, streams, and byte-arrays
        options.inJustDecodeBounds = true;//we are interested in just the bounds,
        // So it will allow us to check the dimensions without having to allocate it in memory
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The bounds-only decode returns no pixels; it just fills outWidth and outHeight, which
        // drive the loop below.
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int scaleFactor = 1;
        int maxDimension = 1024;

        // The sides are halved until both are under 1024: 3000x2000 becomes 1500x1000 with factor
        // 2, then 750x500 with factor 4.
        while (imageWidth>=maxDimension||imageHeight>=maxDimension) {
            imageHeight=imageHeight/2;
            imageWidth=imageWidth/2;
            scaleFactor = scaleFactor*2;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // inSampleSize 4 makes the decoder keep every fourth pixel in each direction, a sixteenth
        // of the full memory.
        options2.inSampleSize=scaleFactor;
        bitmap = BitmapFactory.decodeFile(imagePath, options2);
        return bitmap;
    }

    /**
     * The picked image comes back to MainActivity.activity's onActivityResult with request code 1,
     * so that code must match the handler there.
     */
    public static void pickImage() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
        pickImageIntent.setType("image/*");
        MainActivity.activity.startActivityForResult(pickImageIntent, 1);
    }

    /**
     * Returns one entry per launcher activity, so an app with two launcher activities appears
     * twice. The list is sorted by label with APP_COMPARATOR.
     */
    public static ArrayList<AppEntry> loadLaunchableApps(Context context) {
        PackageManager pm=context.getPackageManager();
        ArrayList<AppEntry> entries = new ArrayList<>();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);

        // A package that disappears between the query and the info lookup throws
        // NameNotFoundException and is skipped.
        for (ResolveInfo info : list) {
            try {
                AppEntry entry = new AppEntry(context, pm.getApplicationInfo(info.activityInfo.packageName,
                        PackageManager.GET_META_DATA),info);
                entry.loadLabel();
                entry.loadActivityName();
                String group=entry.getLabel();
                // Entries with an empty label get a fixed placeholder group. Sorting below uses
                // the label, not the group.
                if(group.isEmpty()||group.equals("")) {
                    group = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                }
                entry.setGroup(group);
                entries.add(entry);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        Collections.sort(entries, APP_COMPARATOR);
        return entries;
    }

    /**
     * Returns the versionCode of a fixed package name, or 0 when that package isn't installed.
     */
    public static int getLauncherVersion(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lwsipl.next.classiclauncher", 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Opens the app-details settings page for the package. If no activity handles it, the general
     * app list opens instead; that second start isn't guarded.
     */
    public static void openAppSettings(Context context, String packageName) {
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);

        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * The result depends only on whether an active network object exists; its connection state
     * isn't checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null; // connected
    }

    /**
     * Picks a package name for a target string, falling back to "com.android.settings". "##"
     * alternatives are scanned in order and the first installed package ends the loop. A part
     * without "##" makes the method test the whole input string, not that part, and stop; so
     * "com.x" returns "com.x" if installed, and all-missing "##" parts give the settings package.
     */
    public static String firstInstalledPackage(Context context, String shortcuts) {
        String label=shortcuts;
        String[] tempNames =shortcuts.split("\\|");
        for(int i=0;i<tempNames.length;i++){
            if(tempNames[i]!=null && tempNames[i].contains("##")) {
                String[] tempResource = tempNames[i].split("##");
                if(isPackageInstalled(tempResource[1],context)) {
                    label = tempResource[1];
                    if(label==null)
                        label = "com.android.settings";
                    break;
                }
                else{
                    label = "com.android.settings";
                    continue;
                }
            }
            else {
                label = shortcuts;
                if (!isPackageInstalled(label, context))
                    label = "com.android.settings";
            }
            break;
        }
        return label;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when external storage isn't mounted.
     */
    public static long totalStorage() {
        if (!isExternalStorageMounted()) {
            return 0;
        }

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        int blockCount = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        // The block count is widened to long before multiplying: 2,000,000 blocks of 4096 bytes is
        // 8,192,000,000, far past the int range.
        return ((long)blockCount * blockSize);
    }

    /**
     * Free space on external storage, computed like totalStorage, with the same widening to long
     * and 0 when unmounted.
     */
    public static long availableStorage() {
        if (!isExternalStorageMounted()) {
            return 0;
        }

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        int blocks = stat.getAvailableBlocks();
        int blockSize = stat.getBlockSize();
        return ((long) blocks * blockSize);
    }

    /**
     * Reads the rated battery capacity through reflection on the platform's PowerProfile class. A
     * reading of 3000.0 gives "3000.0 mah", and any reflection failure leaves the result as "".
     */
    public static String batteryCapacity(Context context) {
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        String batteryCapacity="";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);

            try {
                double batCapacity=(Double) Class
                        .forName(POWER_PROFILE_CLASS)
                        .getMethod("getAveragePower", java.lang.String.class)
                        .invoke(mPowerProfile_, "battery.capacity");

                batteryCapacity=batCapacity+" mah";

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    /**
     * Uses the sticky battery broadcast, read without a receiver. AC or USB power, or a charging
     * status, counts as charging. Other plug types without a charging status, or a missing
     * broadcast, give false.
     */
    public static boolean isCharging(Context appContext) {
        boolean charging=false;
        Intent intent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0 ;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1): 0 ;

        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        if(acCharge){
            charging=true;
        } else if(usbCharge){
            charging=true;
        } else if(isCharging){
            charging=true;
        }else{
            charging=false;
        }
        return charging;
    }

    /**
     * Gives level/scale as a percentage, for example 45 of 100 becomes 45.0. It falls back to 50
     * when the context, the broadcast or either extra is missing.
     */
    public static float batteryPercent(Context context) {
        float batteryPct = 50;

        if (context != null) {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                if (level != -1 && scale != -1) {

                    batteryPct = level / (float) scale;
                    batteryPct=batteryPct*100;
                }
            }
        }
        return batteryPct;
    }

    /*private methods */
    private static void onAdsCleared(){

    }

    /**
     * Orders entries by label with a Collator for the default locale, so case and accents sort the
     * way that language expects, not by raw character codes.
     */
    static class AppComparator implements Comparator<AppEntry> {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            return compareItems(object1, object2);
        }

        public int compareLabels(AppEntry object1, AppEntry object2) {
            return collator.compare(object1.getLabel(), object2.getLabel());
        }

        public int compareItems(AppEntry object1, AppEntry object2) {
            return compareLabels(object1, object2);
        }
    }
}
