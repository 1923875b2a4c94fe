/*
 * Lists the device's launchable apps under first-letter headers so the user can pick one to put on
 * a launcher tile. onCreate sizes the views from the screen width, reads the theme and view type
 * from shared preferences, and calls loadApps. loadApps runs either the list task or the grid
 * task; each fetches the apps off the UI thread, then on the UI thread splits them into letter
 * sections, fills sectionEntries and indexesOfCharacters, sets the ListView adapter and calls
 * applyTheme. The search field and the gesture detector move the list by looking up a letter in
 * indexesOfCharacters, so neither moves it before a load has filled that map. State lives in
 * static fields shared by the activity, both tasks and the listeners; clicking an app row passes
 * its view tags to LauncherUtils.replaceTileApp and finishes the activity.
 */
package ween.next.classic.launcher.bindapp_activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.b.AppEntry;
import ween.next.classic.launcher.b.RowModels;

public class BindAppActivity extends ListActivity {
    Bundle savedBundle;
    public static RelativeLayout mainLayout;
    private static AppListAdapter listAdapter = new AppListAdapter();
    private GestureDetector gestureDetect;
    public static SharedPreferences pref;
    /**
     * Running drag offsets, reduced by each onScroll distance; they are never reset in this class,
     * so they add up across drags, and the list only moves while both are non-negative.
     */
    private static float scrollOffsetX,scrollOffsetY;

    /**
     * Grid mode only: uppercase section letter to the apps in that section, in insertion order,
     * which is the order the grid adapter receives.
     */
    static HashMap<String, ArrayList<AppEntry>> sect;
    static LinearLayout alphaLay;
    /**
     * One entry per section in list order, each holding {section name String, first index Integer,
     * last index Integer}; setSelectionOfListView picks an entry by position and reads only the
     * name.
     */
    private static List<Object[]> sectionEntries = new ArrayList<>();
    /**
     * Uppercase section letter to the ListView position to select for that letter; both load tasks
     * clear it before work starts and refill it when building.
     */
    private static HashMap<String, Integer> indexesOfCharacters = new HashMap<>();
    static int screenHeight;
    static int screenWidth;
    static int padding;
    static TextView indexCharText;
    private static LinearLayout progressLayout;
    private static ListView lv;
    public static Activity activity;
    public static Context appContext;
    /**
     * setSelectionOfListView splits this height evenly among the length sections; length is the
     * section count that applyTheme stores.
     */
    private static int totalHeight;
    private static int length;

    public static ArrayList<AppEntry> apps;
    private static Set<String> uniqueCharacterArray = new LinkedHashSet<>();
    /**
     * Theme colour as hex digits without '#', which every use prefixes before Color.parseColor.
     */
    public static String theme = "006600";
    public static EditText bindappsearchEt;
    static AppGridAdapter gridAdapter;
    private static LinearLayout searchLayout;
    private static LinearLayout searchBackLayout;
    private static ImageView closeImageView,searchIv;
    /**
     * Grid mode only: section letter to the number of grid rows that section takes, summed to find
     * each letter's starting row.
     */
    private static LinkedHashMap<String,Integer> pagesOfSection;

    /**
     * Click handler for the dialog backdrop; a tap hides the shared dialog layout stored in
     * AppConstants.
     */
    class DialogBackClick implements View.OnClickListener {
        final BindAppActivity bindAppActivity;
        DialogBackClick(BindAppActivity bindAppActivity){
            this.bindAppActivity = bindAppActivity;
        }

        @Override
        public void onClick(View v) {
            AppConstants.layoutFour.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes this screen's dialog layout through AppConstants.layoutFour, attaches the
     * hide-on-tap handler and starts hidden.
     */
    private void dialogSetup() {
        AppConstants.layoutFour = (RelativeLayout)findViewById(R.id.bindAppActivityDialogLayout);
        AppConstants.layoutFour.setOnClickListener(new DialogBackClick(this));
        AppConstants.layoutFour.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bindapp);
        appContext = this;
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        padding = screenWidth/40;
        dialogSetup();
        // All preference keys read or written below live in this private preferences file.
        pref = getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE);

        String statusColor = pref.getString("RUNNING_STATUS_BAR_COLOR", "000000");
        // The theme is read before loadApps runs, because applyTheme and the grid adapter use it
        // when a load finishes.
        theme = pref.getString("RUNNING_THEME_COLOR", "006600");
        boolean status =pref.getBoolean("IS_STATUS_BAR_VISIBLE",true);

        // When the flag is true the window goes full screen and the status bar height is added to
        // the display height; otherwise the status bar is painted with the stored colour on API 21
        // and above.
        if (status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenHeight = getResources().getDisplayMetrics().heightPixels+ LauncherUtils.statusBarHeight(appContext);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Color.parseColor needs six or eight hex digits after '#' and throws
                // IllegalArgumentException on anything else.
                getWindow().setStatusBarColor(Color.parseColor("#"+statusColor));
            }
        }

        mainLayout = findViewById(R.id.mainLayFragTwo);
        // The search bar is a seventh of the screen width and both icons half of that; on a 1080
        // px wide screen that is 154 px and 77 px.
        int searchLayHeight = screenWidth/7;

        searchLayout = findViewById(R.id.searchLay);
        searchLayout.getLayoutParams().height = searchLayHeight;

        searchBackLayout = findViewById(R.id.searchViewBack);

        searchIv = findViewById(R.id.searchIv);
        searchIv.getLayoutParams().width = searchLayHeight/2;
        searchIv.getLayoutParams().height = searchLayHeight/2;

        bindappsearchEt = findViewById(R.id.bindappsearchEt);
        bindappsearchEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/20);
        bindappsearchEt.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));

        bindappsearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit scrolls the list to the section of the text's first letter, or back
                // to the top when the text becomes empty.
                if(indexesOfCharacters != null ) {
                    if (s!=null) {
                        String idx = s.toString();
                        scrollToStartingCharacter(idx);
                    }
                }
                // The clear icon shows only while there is text.
                if(s != null && s.toString().isEmpty()){
                    closeImageView.setVisibility(View.GONE);
                }else{
                    closeImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        closeImageView = findViewById(R.id.imageViewClose);
        closeImageView.getLayoutParams().width = searchLayHeight/2;
        closeImageView.getLayoutParams().height = searchLayHeight/2;
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeImageView.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged with an empty string, which scrolls the
                // list to the top and keeps the icon hidden.
                bindappsearchEt.setText("");
            }
        });


        alphaLay = (LinearLayout) findViewById(R.id.alphabetSideIndex);
        // The letter bubble is a square a sixth of the screen width on each side, centred over the
        // list.
        RelativeLayout.LayoutParams alphaLayParam = new RelativeLayout.LayoutParams(screenWidth/6,screenWidth/6);
        alphaLayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        alphaLay.setLayoutParams(alphaLayParam);
        indexCharText = (TextView)findViewById(R.id.alphabetSideIndexTextView);
        indexCharText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/15);
        indexCharText.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));

        progressLayout = findViewById(R.id.progressBarLay);
        // Fresh collections on each creation; the grid task also clears sect and pagesOfSection
        // before it rebuilds them.
        uniqueCharacterArray = new HashSet<>();
        sect = new LinkedHashMap<>();
        pagesOfSection = new LinkedHashMap<>();

        // The task starts before lv is assigned below; this works because onPostExecute runs on
        // the UI thread and only after onCreate has returned.
        loadApps();

        gestureDetect = new GestureDetector(appContext, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent event) {
                return true;
            }

            // distanceX and distanceY are the previous minus the current position, so subtracting
            // them adds the finger's movement to the running offsets.
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                scrollOffsetX = scrollOffsetX - distanceX;
                scrollOffsetY = scrollOffsetY - distanceY;
                if(scrollOffsetX>=0 && scrollOffsetY>=0) {
                    setSelectionOfListView();
                }
                return super.onScroll(event1, event2, distanceX, distanceY);
            }
        });

        lv = getListView();

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // Any change in scroll state hides the letter bubble.
                if(alphaLay!=null) {
                    alphaLay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lv.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }

    /**
     * List-mode loader: fetches apps in the background and builds a flat list of letter headers
     * and app rows.
     */
    private static class AppListLoadTask extends AsyncTask<String, Void, String> {
        Context context;

        public AppListLoadTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background fetch, so lookups return nothing while
            // the list is rebuilt; unlike the grid task it does not show the progress layout.
            sectionEntries.clear();
            indexesOfCharacters.clear();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        /**
         * Example with labels Alpha, Apple, Beta: header A at 0, apps at 1 and 2; at Beta the
         * section {A,0,2} is closed, header B goes at 3 with index 3, Beta at 4, and after the
         * loop {B,3,4} is added.
         */
        protected void buildAppList(String result) {
            // A load queued while another was running does not add its sections twice.
            sectionEntries.clear();
            String previousCharacter = null;

            ArrayList<AppListAdapter.ListEntry> listEntries = new ArrayList();
            int startindexOfCharater = 0;
            Pattern pattern = Pattern.compile("[0-9]");
            String thisCharacter = null;

            for (AppEntry entry : apps) {
                // The previous letter is compared in upper case, so labels that differ only in
                // case share one section.
                previousCharacter = thisCharacter != null ? thisCharacter.toUpperCase() : thisCharacter;
                // An empty label is filed under "." instead of failing on substring.
                thisCharacter = entry.getLabel().isEmpty() ? "." : entry.getLabel().substring(0, 1);

                // Any label starting with a digit is filed under '#'.
                if (pattern.matcher(thisCharacter).matches()) {
                    thisCharacter = "" + '#';
                }
                // At a change of letter the previous section ends at the last row added so far,
                // and the next one starts right after it, at the new header.
                if (previousCharacter != null && !(thisCharacter.toUpperCase()
                        .equals(previousCharacter))) {
                    int endIndex = listEntries.size() - 1;
                    String sectionName = previousCharacter.toUpperCase(Locale.UK);
                    sectionEntries.add(new Object[]{sectionName, startindexOfCharater, endIndex});
                    startindexOfCharater = endIndex + 1;
                }

                // A new header is added for the first app and at every change of letter; its
                // position is stored for the uppercase letter, and a letter met again later
                // overwrites the earlier position.
                if (!(thisCharacter.toUpperCase().equals(previousCharacter))) {
                    listEntries.add(new AppListAdapter.SectionEntry(thisCharacter));
                    indexesOfCharacters.put(thisCharacter.toUpperCase(), startindexOfCharater);
                }

                listEntries.add(new AppListAdapter.AppItem(entry));
            }

            // The loop closes a section only when the letter changes, so the last section is
            // closed here; with no apps thisCharacter stays null and nothing is added.
            if (thisCharacter != null) {
                String sectionName = thisCharacter.toUpperCase(Locale.UK);
                int endIndex = listEntries.size() - 1;
                sectionEntries.add(new Object[]{sectionName, startindexOfCharater, endIndex});
            }

            // The result argument is always null here, since loadInstalledApps returns null; the
            // data comes from the static apps field.
            progressLayout.setVisibility(View.GONE);
            listAdapter.setItems(listEntries);
            ((ListView) lv).setAdapter(listAdapter);

            applyTheme();

        }

        protected String runInBackground(String... args) {
            return loadInstalledApps(args);
        }

        protected void onLoadFinished(String result) {
            buildAppList(result);
        }

        protected void reportProgress(Void[] values) {
            onProgressEvent(values);
        }

        protected String loadInstalledApps(String... args) {
            // Runs on the background thread; apps is read in onPostExecute, which AsyncTask runs
            // after this method completes.
            apps = LauncherUtils.loadLaunchableApps(context);
            return null;
        }

        protected void onProgressEvent(Void... values) {
        }
    }

    /**
     * Styles the search outline and the letter bubble only when at least one section exists, and
     * records the section count in length for setSelectionOfListView.
     */
    private static void applyTheme() {
        uniqueCharacterArray.clear();
        length = sectionEntries.size();
        if (length >= 1){
            //search
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.TRANSPARENT);
            gd.setStroke(3,Color.parseColor("#FFFFFF"));
            gd.setCornerRadius(15);
            searchBackLayout.setBackgroundDrawable(gd);

            //indexbar
            GradientDrawable indexBarDrawable = new GradientDrawable();
            indexBarDrawable.setShape(GradientDrawable.OVAL);
            indexBarDrawable.setStroke(0,Color.parseColor("#FFFFFF"));
            // Fills the bubble with the theme colour, so theme must hold valid hex digits or
            // parseColor throws.
            indexBarDrawable.setColor(Color.parseColor("#" + theme) );
            indexBarDrawable.setCornerRadius(25);
            alphaLay.setBackgroundDrawable(indexBarDrawable);
        }
    }

    // method to find layout according to y axis of finger for list item
    private static void setSelectionOfListView() {
        // Maps the vertical drag offset to a section: with totalHeight 1000 and 4 sections each
        // band is 250, so an offset of 600 gives 2.4 and selects the third section.
        double eachParts = (double) totalHeight / (double) length;
        double idx = (scrollOffsetY / eachParts);
        int position =  (int) idx;
        if(position>=0 && position<sectionEntries.size()) {
            Object[] obj = sectionEntries.get(position);
            // The section's name is used as the key into indexesOfCharacters to find the row to
            // select, and the same name is shown in the bubble.
            int mSelectedIndex = indexesOfCharacters.get(obj[0]);
            lv.setSelection(mSelectedIndex);
            indexCharText.setText(String.valueOf(obj[0]));
        }
    }

    // when search text is entered, the list scrolls to the section of the entered first letter
    public static void scrollToStartingCharacter(String str) {
        // Only the first character counts, upper-cased: "chrome" selects the C section. A digit is
        // looked up as itself, not as '#', and a letter with no section leaves the list where it
        // is.
        if(!str.equals("")) {
            str = str.substring(0, 1);
            str = str.toUpperCase();
            for (String s : indexesOfCharacters.keySet()) {
                if (s.equals(str)) {
                    int mSelectedIndex = indexesOfCharacters.get(s);
                    lv.setSelection(mSelectedIndex);
                    break;
                }
            }
        }else{
            lv.setSelection(0);
        }
    }

    // When item is clicked the main application tile is updated according to the chosen application
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The clicked row carries its activity-and-package string and app name as view tags;
            // String.valueOf turns a missing tag into the text "null".
            LauncherUtils.replaceTileApp(appContext,String.valueOf(v.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG)),String.valueOf(v.getTag(R.string.ALL_APP_APP_NAME)));
            if(AppConstants.layoutOne!=null) {
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
            activity.finish();
            Toast.makeText(appContext,v.getTag(R.string.ALL_APP_APP_NAME)+" "+appContext.getResources().getString(R.string.changedAppMsg),
                    Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            activity.finish();
            if(AppConstants.layoutOne!=null) {
                AppConstants.layoutOne.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is cleared before reloading, so one package change triggers exactly one reload.
        if(pref.getBoolean("IS_PACKAGE_ADDED_REMOVED",false))
        {
            pref.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",false).apply();
            loadApps();
        }
    }

    /**
     * Loads the apps in the stored form, grid or list, as onCreate and onResume both need.
     */
    private static void loadApps() {
        // The grid form is the default when no view type is stored.
        String view = pref.getString("APP_LIST_SELECTED_TYPE","ALL_APP_GRID_TYPE");
        if(view.equals("ALL_APP_GRID_TYPE")) {
            new AppGridLoadTask(appContext).execute();
        }else{
            new AppListLoadTask(appContext).execute();
        }
    }

    /**
     * Grid-mode loader: fetches apps in the background and groups them by letter for
     * AppGridAdapter, computing each letter's starting row from per-section row counts.
     */
    private static class AppGridLoadTask extends AsyncTask<String, Void, String> {
        Context context;

        public AppGridLoadTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            sectionEntries.clear();
            indexesOfCharacters.clear();
            // Shows the progress layout while apps are fetched; buildAppGrid hides it again.
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        protected void buildAppGrid(String result) {
            // A reload starts from empty sections, so a removed app's letter does not linger, and
            // a load queued while another was running does not add its sections twice.
            sect.clear();
            pagesOfSection.clear();
            sectionEntries.clear();
            String previousCharacter = null;
            ArrayList<Object> rowModels = new ArrayList<>();
            ArrayList<AppEntry> tempApp = null;
            int startindexOfCharater = 0;
            Pattern pattern = Pattern.compile("[0-9]");
            String thisCharacter = null;
            for (int i=0;i < apps.size();i++) {
                AppEntry entry = apps.get(i);
                previousCharacter = thisCharacter != null ? thisCharacter.toUpperCase() : thisCharacter;
                thisCharacter = entry.getLabel().isEmpty() ? "." : entry.getLabel().substring(0, 1);

                if (pattern.matcher(thisCharacter).matches()) {
                    thisCharacter = "" + '#';
                }
                if (previousCharacter != null && !(thisCharacter.toUpperCase()
                        .equals(previousCharacter))) {
                    int endIndex = rowModels.size() - 1;
                    String sectionName = previousCharacter.toUpperCase(Locale.UK);
                    sectionEntries.add(new Object[]{sectionName, startindexOfCharater, endIndex});
                    startindexOfCharater = endIndex + 1;
                }
                // Each new letter gets a fresh list, so apps are grouped only while equal letters
                // are adjacent; a letter that comes back later replaces its earlier list in sect.
                if (!(thisCharacter.toUpperCase().equals(previousCharacter))) {
                    rowModels.add(new RowModels.SectionRow(thisCharacter));
                    tempApp = new ArrayList<>();

                }
                tempApp.add(entry);
                // The same list is put again for every app in the section, so sect always holds
                // the fully grown list.
                sect.put(thisCharacter.toUpperCase(), tempApp);
                rowModels.add(new RowModels.AppRow(entry));
            }

            // Closes the last section as in the list task; indexes here count one entry per app in
            // rowModels, not grid rows.
            if (thisCharacter != null) {
                String sectionName = thisCharacter.toUpperCase(Locale.UK);
                int endIndex = rowModels.size() - 1;
                sectionEntries.add(new Object[]{sectionName, startindexOfCharater, endIndex});
            }

            // number of grid rows per section: one header row plus the app rows of four apps each
            for (String s:sect.keySet()) {
                ArrayList<AppEntry> temp = sect.get(s);
                // Rows for a section are the ceiling of apps divided by four, plus one header row:
                // 9 apps give 2, rounded up to 3, plus 1 is 4.
                int q = temp.size() / 4;
                if (temp.size() % 4 != 0) ++q;
                pagesOfSection.put(s, ++q);
            }

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(Color.parseColor("#"+theme));
            gd.setStroke(screenWidth/160, Color.WHITE);
            progressLayout.setVisibility(View.GONE);
            // The grid gets nine tenths of the screen width, for example 972 px on a 1080 px
            // screen.
            gridAdapter = new AppGridAdapter(appContext, sect, screenWidth - (screenWidth/10), theme);
            lv.setAdapter(gridAdapter);
            int i = 0;
            // Each letter's start row is the sum of the rows before it in insertion order: A with
            // 4 rows starts at 0, and B with 2 starts at 4.
            for (String s : pagesOfSection.keySet()) {
                indexesOfCharacters.put(s, i);
                i = i + pagesOfSection.get(s);
            }
            applyTheme();
        }

        protected String runInBackground(String... args) {
            return loadInstalledApps(args);
        }

        protected void onLoadFinished(String result) {
            buildAppGrid(result);
        }

        protected void reportProgress(Void[] values) {
            onProgressEvent(values);
        }

        protected String loadInstalledApps(String... args) {
            // Uses the static appContext rather than the context passed to the constructor.
            apps = LauncherUtils.loadLaunchableApps(appContext);
            return null;
        }

        protected void onProgressEvent(Void... values) {
        }
    }
}
