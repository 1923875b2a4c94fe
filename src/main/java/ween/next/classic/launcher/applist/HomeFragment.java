/*
 * Builds the launcher's home page in code as a tree of absolutely placed widgets, each sized and
 * placed by fractions of MainActivity.screenWidth and screenHeight. onCreateView makes an outer
 * PageCurlView that holds the calendar band, the battery section and the applications button. It
 * then stacks a transparent inner PageCurlView on top, which holds the app tiles, search, weather,
 * clock, maps, settings and storage blocks. addBatterySection assigns MainActivity.cellSize, so
 * every block added after it uses screenWidth/90, while addCalendarWidget, called first, reads
 * whatever cellSize held before. The public static TextViews point at the battery and weather
 * labels of the most recently built view, so code outside the fragment can reach them.
 */
package ween.next.classic.launcher.applist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.panels.SettingsLayoutBuilder;
import ween.next.classic.launcher.custom_views.CircleProgressView;
import ween.next.classic.launcher.custom_views.ClockView;
import ween.next.classic.launcher.custom_views.MapsShortcutView;
import ween.next.classic.launcher.custom_views.PageCurlView;
import ween.next.classic.launcher.custom_views.RingMaskView;
import ween.next.classic.launcher.custom_views.ShadowLineView;
import ween.next.classic.launcher.weather_activity.WeatherActivity;

public class HomeFragment extends Fragment {
    /**
     * Set in onCreate from the "val" argument written by newInstance, or 1 when the fragment has
     * no arguments.
     */
    int pageValue; // the current page number
    /**
     * Holds the Bundle passed to onCreate; it is null on a first creation.
     */
    Bundle savedState; // the saved state

    //storage
    private void addStorageInfo(RelativeLayout relativeLayout){  // the draw method for adding storage info block

        // Sizes the storage block from the screen. For example, with a 1080x1920 screen, wid =
        // 360, w = 360 + 180 = 540 and h = 360 - 120 = 240.
        int wid = MainActivity.screenWidth / 3;  // a third of the screen width
        int w = wid + (wid/2);
        int h = wid - (wid/3) ; // the height is two thirds of wid

        // Init a holding layout
        RelativeLayout background = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(w, h);
        background.setLayoutParams(rlParam);
        // Places the block from the screen centre minus a twentieth, and two thirds of the way
        // down; at 1080x1920 that is x = 540 - 54 = 486 and y = 1920 - 640 = 1280.
        background.setX(MainActivity.screenWidth / 2 - (MainActivity.screenWidth / 20));
        background.setY( MainActivity.screenHeight  - (MainActivity.screenHeight / 3) );
        background.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(background);

        ///////////////////////////////
        // Init 3 Text views
        ////////////////////////////

        TextView storageTotal = new TextView(MainActivity.appContext);
        RelativeLayout.LayoutParams rlCapacity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageTotal.setLayoutParams(rlCapacity);
        // The three labels are stacked down the block by fractions of h; at h = 240 they sit at y
        // = 30, 80 and 120 + 34 - 21 = 133. The x offsets differ slightly, so the lines are not
        // left-aligned.
        storageTotal.setX( (w/5) - (MainActivity.cellSize/2));
        storageTotal.setY( h/8);
        storageTotal.setTextColor(Color.BLACK);
        // Font size is w/15, which is 36 at w = 540; the same size is used for all three lines.
        LauncherUtils.setTileFont(MainActivity.appContext, w/15, storageTotal, false);
        background.addView(storageTotal);

        TextView storageAvailable = new TextView(MainActivity.appContext);
        RelativeLayout.LayoutParams rlAvailable = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageAvailable.setLayoutParams(rlAvailable);
        storageAvailable.setX( w/7);
        storageAvailable.setY( h/3);
        storageAvailable.setTextColor(Color.BLACK);
        LauncherUtils.setTileFont(MainActivity.appContext, w/15, storageAvailable, false);
        background.addView(storageAvailable);

        TextView storageFree = new TextView(MainActivity.appContext);
        RelativeLayout.LayoutParams rlFree = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageFree.setLayoutParams(rlFree);
        storageFree.setX( w/10);
        storageFree.setY( h/2 + (h/7) - (h/11));
        storageFree.setTextColor(Color.BLACK);
        LauncherUtils.setTileFont(MainActivity.appContext, w/15, storageFree, false);
        background.addView(storageFree);

        // The labels are created before this check, so when storage is not mounted they stay in
        // the layout with no text.
        if (LauncherUtils.isExternalStorageMounted()) {
            long total = LauncherUtils.totalStorage();
            long available =  LauncherUtils.availableStorage();

            storageAvailable.setText(MainActivity.appContext.getResources().getString(R.string.Available) + LauncherUtils.formatSize(available));
            // The used figure is derived as total minus available rather than read directly. For
            // example, total 64 GB and available 20 GB show 44 GB.
            storageFree.setText(MainActivity.appContext.getResources().getString(R.string.Used) + LauncherUtils.formatSize(total-available));
            storageTotal.setText(MainActivity.appContext.getResources().getString(R.string.Total) + LauncherUtils.formatSize(total));
        }
    }

// APP SHORTCUTS
    private void addAppShortcuts(RelativeLayout relativeLayout){
        // Places four small tiles from fixed positions in MainActivity.apps, using indices 6, 4, 3
        // and 5. The list must hold at least seven entries, or get throws
        // IndexOutOfBoundsException.
        int xPos;
        int yPos;

        // At 1080 wide, this first tile sits at x = 1080 - 216 - 36 = 828 and y = 1920/16 = 120.
        xPos = MainActivity.screenWidth - (MainActivity.screenWidth/5) - (MainActivity.screenWidth/30);
        yPos = (MainActivity.screenHeight / 16 );
        View rowFirstLine = LauncherUtils.createSmallTile(xPos, yPos, MainActivity.apps.get(6).getAppName(),
                MainActivity.apps.get(6).getPackageName(), MainActivity.apps.get(6).getTileNo(), 2);
        relativeLayout.addView(rowFirstLine);

        xPos = (MainActivity.screenWidth/4) + (MainActivity.screenWidth/13);
        yPos =  (MainActivity.screenHeight / 4 );
        View itemOne = LauncherUtils.createSmallTile(xPos, yPos, MainActivity.apps.get(4).getAppName(),
                MainActivity.apps.get(4).getPackageName(), MainActivity.apps.get(4).getTileNo(), 2);
        relativeLayout.addView(itemOne);

        xPos = (MainActivity.screenWidth/8) ;
        yPos = (MainActivity.screenHeight / 3 ) + (MainActivity.screenHeight / 40);
        View itemTwo = LauncherUtils.createSmallTile(xPos, yPos, MainActivity.apps.get(3).getAppName(),
               MainActivity.apps.get(3).getPackageName(), MainActivity.apps.get(3).getTileNo(), 2);
        relativeLayout.addView(itemTwo);

        xPos = (MainActivity.screenWidth/2) + (MainActivity.screenWidth/20);
        yPos = (MainActivity.screenHeight / 6 ) - (MainActivity.screenHeight / 50);
        View itemThree = LauncherUtils.createSmallTile(xPos, yPos, MainActivity.apps.get(5).getAppName(),
                MainActivity.apps.get(5).getPackageName(), MainActivity.apps.get(5).getTileNo(), 2);
        relativeLayout.addView(itemThree);
    }

// Applications button at the bottom
private void addApplicationsButton(RelativeLayout mainLayout) {
    // At 1920 high the bar is 192 px tall, and the click target is a third of the width (360 px at
    // 1080).
    int btmLayoutHeight = MainActivity.screenHeight / 10;  // height of the container on screen
    int btmLayoutWidth = MainActivity.screenWidth;
    int btnWid = btmLayoutWidth / 3;

    // This is the box displayed on screen
    RelativeLayout btmLayout = new RelativeLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams layoutPm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btmLayoutHeight);
    btmLayout.setLayoutParams(layoutPm);
    btmLayout.setBackgroundColor(Color.TRANSPARENT);
    // Both the visible bar and the click layer use the same y, 1920 - 240 = 1680 at 1920 high, so
    // they overlap exactly.
    btmLayout.setY( MainActivity.screenHeight - (MainActivity.screenHeight / 8));
    mainLayout.addView(btmLayout);

    // This is the "hidden" layout for applications button
    RelativeLayout button = new RelativeLayout(MainActivity.appContext);
    layoutPm = new RelativeLayout.LayoutParams(btnWid, btmLayoutHeight);
    button.setLayoutParams(layoutPm);
    button.setBackgroundColor(Color.TRANSPARENT);
    button.setY( MainActivity.screenHeight - (MainActivity.screenHeight / 8));
    mainLayout.addView(button);

    // We now populate it with our stuff
    ImageView imgView = new ImageView(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsIcoCal = new RelativeLayout.LayoutParams((btmLayoutWidth / 12),
                                                                               RelativeLayout.LayoutParams.WRAP_CONTENT );
    imgView.setLayoutParams(paramsIcoCal);
    imgView.setImageResource(R.drawable.openapps);
    btmLayout.addView(imgView);

    TextView txtTitle = new TextView(MainActivity.appContext);
    paramsIcoCal = new RelativeLayout.LayoutParams(btmLayoutWidth,
                                                                   RelativeLayout.LayoutParams.WRAP_CONTENT );
    txtTitle.setLayoutParams(paramsIcoCal);
    txtTitle.setText(MainActivity.appContext.getResources().getString(R.string.Applications));
    txtTitle.setTextColor(Color.WHITE);
    // The label starts a tenth of the width in, to the right of the icon, which is a twelfth of
    // the width wide. It is pushed down a third of the bar height.
    txtTitle.setX( (btmLayoutWidth / 10));
    txtTitle.setY( btmLayoutHeight / 3);

    LauncherUtils.setTileFont(getActivity(), btmLayoutWidth / 25, txtTitle, false);
    btmLayout.addView(txtTitle);

    button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // pager is a static field of MainActivity and may not be set yet, so the tap does
            // nothing until it exists; item 1 is the page after this one.
            if (MainActivity.pager != null) {
                MainActivity.pager.setCurrentItem(1);
            }
        }
    });
}

/**
 * Builds the battery band: a full-width translucent strip showing a circular progress view with
 * the percentage, a label, the charge state and the capacity. At 1080x1920 the strip is 640 px
 * tall at y = 960 + 96 = 1056.
 */
private void addBatterySection(RelativeLayout relativeLayout) {

    int w = MainActivity.screenWidth /3;
    int h;
    h = MainActivity.screenHeight / 3; //  third

    // Create and populate circle section, start with container
    RelativeLayout horzMargLayout = new RelativeLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsHorzLayout = new RelativeLayout.LayoutParams(w, h);
    horzMargLayout.setLayoutParams(paramsHorzLayout);
    horzMargLayout.setBackgroundColor(Color.TRANSPARENT);
    horzMargLayout.setY( (MainActivity.screenHeight / 2) + (MainActivity.screenHeight / 20) );
    relativeLayout.addView(horzMargLayout);

    // Container first
    RelativeLayout background = new RelativeLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
    background.setLayoutParams(paramsRl);
    // The first byte of the colour string is alpha, so the grey strip is partly see-through.
    background.setBackgroundColor(Color.parseColor("#BFD3D3D3"));   // battery section color
    background.setY( (MainActivity.screenHeight / 2) + (MainActivity.screenHeight / 20) );
    relativeLayout.addView(background);

    // Writes the shared cell size every later block uses for offsets; at 1080 wide it is 12.
    // Blocks built before this line see the previous value.
    MainActivity.cellSize = MainActivity.screenWidth /90;  // needed for the circular block

    //progress
    int progSize = MainActivity.screenWidth / 4;
    CircleProgressView circleProg = new CircleProgressView(MainActivity.appContext,MainActivity.themeColor);
    RelativeLayout.LayoutParams rlProg = new RelativeLayout.LayoutParams(progSize, progSize);
    circleProg.setLayoutParams(rlProg);
    circleProg.setBackgroundColor(Color.TRANSPARENT);
    circleProg.setX(MainActivity.cellSize);  // Change the location by changing this
    circleProg.setY(MainActivity.cellSize*2);
    background.addView(circleProg);

    // Assigned to the static field, so it always points at the label of the most recently built
    // home view.
    batteryPercent = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlPercnt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    rlPercnt.addRule(RelativeLayout.CENTER_IN_PARENT);
    batteryPercent.setLayoutParams(rlPercnt);
    batteryPercent.setTextColor(Color.BLACK);
    // The cast to int drops any fraction before the percent sign is appended.
    batteryPercent.setText(String.valueOf((int) LauncherUtils.batteryPercent(MainActivity.appContext)) + "%");
    LauncherUtils.setTileFont(MainActivity.appContext, progSize/5, batteryPercent, false);
    circleProg.addView(batteryPercent);

    RelativeLayout.LayoutParams rlTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                          RelativeLayout.LayoutParams.WRAP_CONTENT);
    // battery"
    TextView txtLabel = new TextView(MainActivity.appContext);
    txtLabel.setLayoutParams(rlTitle);
    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 23, txtLabel, false);
    txtLabel.setTextColor(Color.BLACK);
    txtLabel.setX( MainActivity.cellSize * 2);
    // The labels are placed by fractions of h; at h = 640 they sit at y = 320 (title), 640 - 213 -
    // 32 = 395 (status) and 640 - 213 + 32 = 459 (capacity).
    txtLabel.setY(  h/2  );
    txtLabel.setText(MainActivity.appContext.getResources().getString(R.string.Battery));
    background.addView(txtLabel);

    // charging or discharging
    batteryStatus = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    batteryStatus.setLayoutParams(rlStatus);
    batteryStatus.setTextColor(Color.BLACK);
    batteryStatus.setX( MainActivity.cellSize * 2);
    batteryStatus.setY(  h - (h/3) - (h/20) );

    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 30, batteryStatus, false);
    // The charging text is chosen once when the view is built; this method does not change it
    // later.
    if (LauncherUtils.isCharging(MainActivity.appContext))
           batteryStatus.setText(MainActivity.appContext.getResources().getString(R.string.charging));
    else
           batteryStatus.setText(MainActivity.appContext.getResources().getString(R.string.disCharging));
    background.addView(batteryStatus);

    // capacity
    batteryCapacity = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlCapacity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    batteryCapacity.setLayoutParams(rlCapacity);
    batteryCapacity.setTextColor(Color.BLACK);
    batteryCapacity.setX( MainActivity.cellSize * 2);
    batteryCapacity.setY(  h - (h/3) + (h/20) );
    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 30, batteryCapacity, false);
    batteryCapacity.setText(MainActivity.appContext.getResources().getString(R.string.Capacity) + LauncherUtils.batteryCapacity(MainActivity.appContext));
    background.addView(batteryCapacity);

    horzMargLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // resolveActivity returns null when no installed app handles the power-usage intent.
            // In that case the tap does nothing instead of throwing ActivityNotFoundException.
            if (MainActivity.appContext.getPackageManager().resolveActivity(intent, 0) != null) {
                MainActivity.appContext.startActivity(intent);
            }
        }
    });
}

/**
 * Shows the current time as three ClockViews side by side inside a LinearLayout. At 1080x1920 the
 * box is 360x192 at x = 540 - 60 = 480 and y = 1920 - 384 - 24 = 1512. Tapping it opens the system
 * set-alarm screen.
 */
private void addAlarmClock(RelativeLayout relativeLayout) {
    int w = MainActivity.screenWidth /3;
    int h = MainActivity.screenHeight / 10;

    LinearLayout background = new LinearLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(w, h);
    background.setLayoutParams(rlParam);
    background.setX( ( MainActivity.screenWidth/2) - (MainActivity.screenWidth/18));
    background.setY( MainActivity.screenHeight - (MainActivity.screenHeight/5) - (MainActivity.screenHeight/80));
    background.setBackgroundColor(Color.TRANSPARENT);
    relativeLayout.addView(background);

    // Hours, minutes and AM/PM
    ClockView hourH = new ClockView(MainActivity.appContext, "h:");
    RelativeLayout.LayoutParams paramsHour = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                             RelativeLayout.LayoutParams.WRAP_CONTENT);
    hourH.setLayoutParams(paramsHour);
    hourH.setTextColor(Color.BLACK);
    paramsHour.addRule(RelativeLayout.CENTER_VERTICAL);
    // The three parts get decreasing font sizes: width/12, /15 and /25, which are 90, 72 and 43 at
    // 1080. Only the first part is bold.
    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 12, hourH, false);
    hourH.setTypeface(null, Typeface.BOLD);
    background.addView(hourH);

    ClockView hourM = new ClockView(MainActivity.appContext, "mm");
    RelativeLayout.LayoutParams paramsMin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    hourM.setLayoutParams(paramsMin);
    paramsMin.addRule(RelativeLayout.CENTER_VERTICAL);
    hourM.setTextColor(Color.BLACK);
    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 15, hourM, false);
    background.addView(hourM);

    ClockView hourPM = new ClockView(MainActivity.appContext, "a");
    RelativeLayout.LayoutParams paramsAP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    hourPM.setLayoutParams(paramsAP);
    paramsAP.addRule(RelativeLayout.CENTER_VERTICAL);
    hourPM.setTextColor(Color.BLACK);
    LauncherUtils.setTileFont(MainActivity.appContext, MainActivity.screenWidth / 25, hourPM, false);
    background.addView(hourPM);

    background.setOnClickListener(new View.OnClickListener()
    {@Override
     public void onClick(View view) {
        Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
        // Checked before starting so that a device with no alarm app ignores the tap; this call
        // uses the fragment's own startActivity rather than appContext.
        if (MainActivity.appContext.getPackageManager().resolveActivity(i, 0) != null) {
            startActivity(i);
        }
    }
     });
}

/**
 * Draws a theme-coloured full-width band just above the screen's middle, 192 px tall at y = 960 -
 * 96 = 864 on a 1920 screen. The band shows the weekday, month and day number, and a tap on it
 * tries to open a calendar app.
 */
private void addCalendarWidget(RelativeLayout relativeLayout){
    int screenWid = MainActivity.screenWidth;
    int screenHi = MainActivity.screenHeight / 10;

    ShadowLineView dayDate = new ShadowLineView(MainActivity.appContext);
    RelativeLayout.LayoutParams layoutPm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHi);
    dayDate.setLayoutParams(layoutPm);
    // themeColor is prefixed with "#", so it must be a hex colour without the hash. Otherwise
    // Color.parseColor throws IllegalArgumentException while the view is being built.
    dayDate.setBackgroundColor(Color.parseColor("#" + MainActivity.themeColor));
    dayDate.setY( (MainActivity.screenHeight / 2) - (MainActivity.screenHeight / 20) );
    relativeLayout.addView(dayDate);

    // This transparent layout, 612 px wide at 1080, is added over the left part of the band at the
    // same y; it gets no children or listener here.
    RelativeLayout height = new RelativeLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams( (screenWid / 2) + (screenWid / 15), screenHi);
    height.setLayoutParams(rlParam);
    height.setBackgroundColor(Color.TRANSPARENT);
    height.setY( (MainActivity.screenHeight / 2) - (MainActivity.screenHeight / 20) );
    relativeLayout.addView(height);

    // Day of week
    TextView weekDay = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams lpWeekDay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    weekDay.setLayoutParams(lpWeekDay);
    weekDay.setTextColor(Color.WHITE);
    LauncherUtils.setTileFont(MainActivity.appContext, screenWid / 25, weekDay, false);
    // Month and weekday share x = width/5, which is 216 at 1080. The month sits near the top
    // (192/7 = 27) and the weekday at half height plus one cell.
    weekDay.setX( screenWid / 5  );
    weekDay.setY( (screenHi / 2) + MainActivity.cellSize);
    weekDay.setText(LauncherUtils.currentWeekday());
    dayDate.addView(weekDay);

    // Month
    TextView month = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams lpMonth = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    month.setLayoutParams(lpMonth);
    month.setTextColor(Color.WHITE);
    LauncherUtils.setTileFont(getActivity(), screenWid / 20, month, false);
    month.setX( screenWid / 5  );
    month.setY( screenHi/ 7 );
    month.setText(LauncherUtils.currentMonth());
    dayDate.addView(month);

    // Day Number
    TextView day = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams lpDay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    day.setLayoutParams(lpDay);
    day.setTextColor(Color.WHITE);
    LauncherUtils.setTileFont(getActivity(), screenWid / 8, day, false);
    // The large day number is given no y, so it starts at the band's top edge, two cells in from
    // the left.
    day.setX( (MainActivity.cellSize) * 2);
    day.setText(LauncherUtils.currentDay());
    dayDate.addView(day);

    dayDate.setOnClickListener(new View.OnClickListener()
    {@Override
    public void onClick(View view) {
        // calendar candidates as "activity##package", separated by "|"
        try {
            // From Android 6.0, READ_CALENDAR is a runtime permission. If it is not yet granted,
            // the tap only asks for it and launches nothing, so the user must tap again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasPermissionREAD_CALENDAR = ContextCompat.checkSelfPermission(MainActivity.appContext,
                        Manifest.permission.READ_CALENDAR);
                if (hasPermissionREAD_CALENDAR != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.READ_CALENDAR}, MainActivity.permissionRequestCode);
                else {
                    // The same candidate list is used on both branches; launchApp receives the
                    // whole string.
                    LauncherUtils.launchApp(MainActivity.appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.MainActivity##com.bbk.calendar");
                }
            } else {
                LauncherUtils.launchApp(MainActivity.appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.MainActivity##com.bbk.calendar");
            }
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }
    });
}

/**
 * Adds a square ring button, a sixth of the width (180 at 1080), with a search icon. At cellSize
 * 12 its x is 1080 - 180 - 30 = 870 and its y is 320 + 48 = 368.
 */
private void addSearchButton(RelativeLayout relativeLayout){
    int wid = MainActivity.screenWidth / 6;

    RingMaskView search = new RingMaskView(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsSearch = new RelativeLayout.LayoutParams(wid, wid);
    search.setLayoutParams(paramsSearch);
    search.setBackgroundColor(Color.TRANSPARENT);
    search.setX( MainActivity.screenWidth - (MainActivity.screenWidth / 6) - ( ( MainActivity.cellSize * 2) + (MainActivity.cellSize / 2)) );
    search.setY( (MainActivity.screenHeight /  6) + (MainActivity.screenHeight /  40) );
    relativeLayout.addView(search);

    ImageView imgSrch = new ImageView(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsSrchIcon = new RelativeLayout.LayoutParams(wid / 2, wid / 2);
    imgSrch.setLayoutParams(paramsSrchIcon);
    // The icon is half the ring's size (90) and is inset by about a quarter on each axis: x = 45 -
    // 7 = 38, y = 45. Padding of 12 further shrinks the drawn image.
    imgSrch.setX((wid/4) - (wid/25));
    imgSrch.setY(wid / 4);
    imgSrch.setPadding(wid/15, wid/15, wid/15, wid/15);
    imgSrch.setImageResource(R.drawable.gsearch);
    search.addView(imgSrch);

    search.setOnClickListener(new View.OnClickListener()
    {@Override
    public void onClick(View view) {
        LauncherUtils.launchApp(MainActivity.appContext, "com.google.android.googlequicksearchbox");
    }
    });
}

/**
 * Builds the weather block from values last stored in MainActivity.prefs, falling back to fixed
 * defaults when a key is absent. The labels are kept in static fields, and a tap opens
 * WeatherActivity.
 */
private void addWeatherWidget(RelativeLayout relativeLayout){
    // Weather information variables
    String temperature = MainActivity.prefs.getString(AppConstants.tempKey, "22°");
    // The unit letter is upper-cased and appended to the temperature, so the defaults display as
    // "22°C".
    String degree = MainActivity.prefs.getString(AppConstants.degreeTempKey, "c").toUpperCase();
    String location = MainActivity.prefs.getString(AppConstants.locationAltKey, "New York, NY, United States");
    String weatherConditions = MainActivity.prefs.getString(AppConstants.conditionKey, "Clear");

    // Weather Widget section
    int w = (MainActivity.screenWidth / 3) + (MainActivity.screenWidth/10);
    int h = MainActivity.screenHeight / 4;

    // Create and populate weather section, start with container
    RelativeLayout weatherBackground = new RelativeLayout(MainActivity.appContext);
    RelativeLayout.LayoutParams paramsRllayout = new RelativeLayout.LayoutParams(w, h);
    paramsRllayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    weatherBackground.setLayoutParams(paramsRllayout);
    weatherBackground.setBackgroundColor(Color.TRANSPARENT);
    weatherBackground.setY( (MainActivity.screenHeight / 2) - (MainActivity.screenHeight / 10) );
    relativeLayout.addView(weatherBackground);

    // icon
    ImageView weatherIcon = new ImageView(MainActivity.appContext);
    // The icon gets half of each block dimension (234x240 here) and always uses the same drawable,
    // whatever the condition text says.
    RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams((w / 2), (h / 2));
    weatherIcon.setLayoutParams(paramsIcon);
    weatherIcon.setImageResource(R.drawable.cloude);
    weatherIcon.setX( (w / 3) - MainActivity.cellSize);
    weatherIcon.setY( h /25 );
    weatherBackground.addView(weatherIcon);

    // Set up weather Temperature
    weatherTemp = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlWather = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    weatherTemp.setLayoutParams(rlWather);
    weatherTemp.setText(temperature + degree);
    weatherTemp.setTextColor(Color.BLACK);
    // The temperature font is w/7, which is 66 at w = 468, drawn bold roughly mid-height.
    LauncherUtils.setTileFont(MainActivity.appContext, w/7, weatherTemp, false);
    weatherTemp.setId(0);
    weatherTemp.setX((w/4) + (MainActivity.cellSize/3));
    weatherTemp.setY( (h/2) - (h/15) );
    weatherTemp.setTypeface(null, Typeface.BOLD);
    weatherBackground.addView(weatherTemp);

    // Set up Weather Condition
    weatherCondition = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlWatherCon = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    weatherCondition.setLayoutParams(rlWatherCon);
    weatherCondition.setText(weatherConditions);
    weatherCondition.setX( (w/5) - (w/40) + MainActivity.cellSize);
    weatherCondition.setY( h - (h/3) - (h/13)   );
    // The condition text is limited to two lines and the location to three; longer text ends in an
    // ellipsis instead of overflowing the block.
    weatherCondition.setEllipsize(TextUtils.TruncateAt.END);
    weatherCondition.setMaxLines(2);
    weatherCondition.setTextColor(Color.BLACK);
    LauncherUtils.setTileFont(MainActivity.appContext, w/12, weatherCondition, false);
    weatherBackground.addView(weatherCondition);

    // Set up Weather location
    weatherLocation = new TextView(MainActivity.appContext);
    RelativeLayout.LayoutParams rlWatherLoc = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    weatherLocation.setLayoutParams(rlWatherLoc);
    weatherLocation.setText(location);
    weatherLocation.setX( (w/7) - (w/45) + MainActivity.cellSize);
    weatherLocation.setY( h - (h/4) - (h/20)  );
    weatherLocation.setEllipsize(TextUtils.TruncateAt.END);
    weatherLocation.setMaxLines(3);
    weatherLocation.setTextColor(Color.BLACK);
    LauncherUtils.setTileFont(MainActivity.appContext, w/12, weatherLocation, false);
    weatherBackground.addView(weatherLocation);

    weatherBackground.setOnClickListener(new View.OnClickListener()
    {@Override
    public void onClick(View view) {
        Intent i = new Intent(MainActivity.appContext, WeatherActivity.class);
        MainActivity.appContext.startActivity(i);
    }
    });
}

/**
 * Places three large tiles along the bottom row, using MainActivity.apps entries 0, 2 and 1 with
 * the same durationIndex. At 1920 high they all sit at y = 1920 - 192 = 1728.
 */
private void addBottomShortcuts(RelativeLayout relativeLayout){
    int durationIndex = 3;
    int xPos;
    int yPos;

    // At 1080 wide the x positions are 360, then 1080 - 216 - 43 = 821, then 540 + 72 - 21 = 591,
    // so the third tile falls between the first two.
    xPos = (MainActivity.screenWidth/3) ;
    yPos =  MainActivity.screenHeight - (MainActivity.screenHeight/10 ) ;
    View rlHardware = LauncherUtils.createLargeTile(xPos, yPos, MainActivity.apps.get(0).getAppName(),
                                                 MainActivity.apps.get(0).getPackageName(), MainActivity.apps.get(0).getTileNo(), durationIndex);
    relativeLayout.addView(rlHardware);

    xPos = MainActivity.screenWidth - (MainActivity.screenWidth/5) - (MainActivity.screenWidth/25);
    yPos =  MainActivity.screenHeight - (MainActivity.screenHeight/10 ) ;
    View rlMusicMap = LauncherUtils.createLargeTile(xPos, yPos, MainActivity.apps.get(2).getAppName(),
                                                    MainActivity.apps.get(2).getPackageName(), MainActivity.apps.get(2).getTileNo(), durationIndex);
    relativeLayout.addView(rlMusicMap);

    xPos = (MainActivity.screenWidth/2) + (MainActivity.screenWidth/15) - (MainActivity.screenWidth/50);
    yPos = MainActivity.screenHeight - (MainActivity.screenHeight/10 ) ;
    View rlTorch = LauncherUtils.createLargeTile(xPos, yPos, MainActivity.apps.get(1).getAppName(),
                                               MainActivity.apps.get(1).getPackageName(), MainActivity.apps.get(1).getTileNo(), durationIndex);
    relativeLayout.addView(rlTorch);
}

    /**
     * Stores the page number under "val", the key onCreate reads back into pageValue.
     */
    public static HomeFragment newInstance(int page) {
        HomeFragment pane = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("val", page);
        pane.setArguments(args);
        return pane;
    }

    /**
     * savedState is captured before super.onCreate; pageValue falls back to 1 when getArguments()
     * is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // check and set page number
        pageValue = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    /**
     * Ignores the inflater and container and builds everything in code. The outer curl view gets
     * the calendar, battery and applications bar first; the full-size transparent inner curl view
     * is then added on top of them. Calendar must run before battery, because battery resets
     * MainActivity.cellSize, which every later block reads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PageCurlView curlView = new PageCurlView(getActivity());

        RelativeLayout.LayoutParams rlParaPageCurlView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                         RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParaPageCurlView.addRule(RelativeLayout.CENTER_IN_PARENT);
        curlView.setLayoutParams(rlParaPageCurlView);
        addCalendarWidget(curlView);
        addBatterySection(curlView);
        addApplicationsButton(curlView);

        // A second MATCH_PARENT curl view, centred in the first, so both layers cover the same
        // area and the second draws over the first.
        PageCurlView pgCurlView = new PageCurlView(getActivity());
        rlParaPageCurlView =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                              RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParaPageCurlView.addRule(RelativeLayout.CENTER_IN_PARENT);
        pgCurlView.setLayoutParams(rlParaPageCurlView);
        pgCurlView.setBackgroundColor(Color.TRANSPARENT);
        curlView.addView(pgCurlView);

        addAppShortcuts(pgCurlView);
        addSearchButton(pgCurlView);
        addWeatherWidget(pgCurlView);
        addBottomShortcuts(pgCurlView);

        addAlarmClock(pgCurlView);
        addMapsShortcut(pgCurlView);
        addSettingsButton(pgCurlView);
        addStorageInfo(pgCurlView);

        return curlView;
    }

    /**
     * These fields are static, so each rebuild overwrites them with the newest labels; they stay
     * null until addWeatherWidget and addBatterySection have run once.
     */
    public static TextView weatherTemp;
    public static TextView weatherCondition;
    public static TextView weatherLocation;
    public static TextView batteryPercent;
    public static TextView batteryCapacity;
    public static TextView batteryStatus;

    // Add google maps shortcut
    private void addMapsShortcut(RelativeLayout rl) {
        // The view is twice as wide as it is tall, 540x270 at 1080 wide. It sits two cells in from
        // the top-left corner, (24, 24) at cellSize 12.
        int width = MainActivity.screenWidth / 2 / 2;
        int height = width;
        MapsShortcutView mapsShortcut = new MapsShortcutView(MainActivity.appContext);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(width*2, height);
        mapsShortcut.setLayoutParams(rlParam);
        mapsShortcut.setX(MainActivity.cellSize * 2);
        mapsShortcut.setY(MainActivity.cellSize * 2);
        mapsShortcut.setBackgroundColor(Color.TRANSPARENT);
        rl.addView(mapsShortcut);

        mapsShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes an empty first argument and the "OPEN_FOR_PACKAGE" tag with the maps
                // package name, leaving the launch details to LauncherUtils.
                LauncherUtils.startLaunchIntent(MainActivity.appContext, MainActivity.appContext.getPackageManager(), "", "com.google.android.apps.maps", "OPEN_FOR_PACKAGE");
            }
        });
    }

    /**
     * Adds a transparent square, a tenth of the width, near the bottom-right, at (960, 1536) on a
     * 1080x1920 screen. A centred icon, width/14 (77 px), sits inside it.
     */
    private void addSettingsButton(RelativeLayout relativeLayout){
        RelativeLayout settingsButton = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(MainActivity.screenWidth / 10, MainActivity.screenWidth / 10);
        settingsButton.setLayoutParams(rlLayout);
        settingsButton.setBackgroundColor(Color.TRANSPARENT);
        settingsButton.setX( MainActivity.screenWidth - (MainActivity.screenWidth / 9) );
        settingsButton.setY( MainActivity.screenHeight - (MainActivity.screenHeight / 5) );
        relativeLayout.addView(settingsButton);

        ImageView imgSearch = new ImageView(MainActivity.appContext);
        RelativeLayout.LayoutParams lyParam = new RelativeLayout.LayoutParams(MainActivity.screenWidth /14, MainActivity.screenWidth /14);
        lyParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgSearch.setLayoutParams(lyParam);
        imgSearch.setImageResource(R.drawable.theme_settings);
        settingsButton.addView(imgSearch);

        settingsButton.setOnClickListener(new View.OnClickListener()
        {@Override
        public void onClick(View view) {
            // The first child of AppConstants.layoutOne must be a RelativeLayout, or the cast
            // throws ClassCastException. It is emptied and refilled with a new settings view on
            // every tap, so old content never piles up, and only then is layoutOne made visible.
            RelativeLayout settingsLayout = (RelativeLayout)AppConstants.layoutOne.getChildAt(0);
            settingsLayout.removeAllViews();
            settingsLayout.addView(SettingsLayoutBuilder.createSettingsView(MainActivity.appContext, MainActivity.screenWidth, MainActivity.themeColor));
            AppConstants.layoutOne.setVisibility(View.VISIBLE);
        }
        });
    }
}
