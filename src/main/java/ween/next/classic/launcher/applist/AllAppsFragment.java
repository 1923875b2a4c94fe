/*
 * Shows every launchable app in one fragment, either as letter-grouped grid rows or as a flat list
 * with letter headers, with a search box and a vertical letter index for fast jumps.
 * onActivityCreated binds the views into static fields and starts a loader chosen by the
 * APP_LIST_SELECTED_TYPE preference; loadApps and onResume later rerun that choice. Each loader
 * fetches apps on a background thread, then on the UI thread groups labels by first character,
 * fills the shared sectionIndex and sectionOffsets, sets the adapter and calls buildSideIndex
 * last. Touches on the index and drags from the root view's gesture detector both end in
 * scrollToTouch.
 */
package ween.next.classic.launcher.applist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.b.AppEntry;
import ween.next.classic.launcher.b.AppListAdapter;
import ween.next.classic.launcher.b.AppListAdapter.AppItem;
import ween.next.classic.launcher.b.AppListAdapter.Item;
import ween.next.classic.launcher.b.AppListAdapter.SectionItem;
import ween.next.classic.launcher.b.RowModels.AppRow;
import ween.next.classic.launcher.b.RowModels.SectionRow;
import ween.next.classic.launcher.b.GroupedAppAdapter;

import static ween.next.classic.launcher.AppConstants.layoutOne;
import static ween.next.classic.launcher.AppConstants.unitSize;
import static ween.next.classic.launcher.MainActivity.appContext;
import static ween.next.classic.launcher.MainActivity.screenHeight;
import static ween.next.classic.launcher.MainActivity.screenWidth;
import static ween.next.classic.launcher.panels.AppActionPanel.buildAppActionPanel;
import static ween.next.classic.launcher.panels.AppListTypeSelector.createAppListTypeView;

/**
 * Nearly all state is static, so every instance of the fragment shares the same views, index data
 * and adapters, and the last onActivityCreated decides which views the loaders touch.
 */
public class AllAppsFragment extends Fragment {
    static LinearLayout alphabetSideIndexLayout;
    static TextView sideIndexText;
    public static TextView sideIndexLetter;
    public static RelativeLayout fragmentLayout;
    public static LinearLayout sideIndex;
    public static LinearLayout progressBarLayout;
    public static ImageView closeButton,searchIcon,settingsIcon;
    public static LinearLayout searchLayout,searchBackground;
    public static EditText searchEditText;
    static ListView appListView;
    /**
     * Each entry is {title, start, end}: the upper-cased section key, then the first and last
     * positions of that section in the loader's flat item list, header row included.
     */
    private static List<Object[]> sectionIndex = new ArrayList<>();//This list stores what section the letters are in and their position: #, 0, 4
    /**
     * Grid mode stores the grid row where each section starts, and list mode the position of its
     * header row; either way the value goes straight to ListView.setSelection.
     */
    private static HashMap<String, Integer> sectionOffsets = new HashMap<>();//This map stores what letter are where in the list: #-1, A-5
    private static Set<String> seenLetters = new LinkedHashSet<>();//Set of seen letters to not put duplicates in sideindex
    static HashMap<String, ArrayList<AppEntry>> sectionMap;
    static ArrayList<AppEntry> appList;
    private static LinkedHashMap<String, Integer> sectionSizes;//Used in grid app version, section,size
    static GroupedAppAdapter gridAdapter;
    private static AppListAdapter listAdapter = new AppListAdapter();
    private static float touchX;
    private static float touchY;
    /**
     * Number of sectionIndex entries at the last buildSideIndex; scrollToTouch divides the index
     * height by it, so touch bands follow sections, not the letters actually drawn.
     */
    private static int itemCount;
    private static int sideIndexHeight;
    Bundle savedArgs;
    int viewMode,contentWidth;
    private GestureDetector gestureDetector;
    View rootView;
    /**
     * This reads and writes static views, so it only works after they have been assigned in onActivityCreated. The
     * grid loader is the default when no type is saved.
     */
    public static void loadApps(){
        // Fresh collections on each call; sectionIndex and sectionOffsets are instead cleared by
        // the chosen loader's onPreExecute.
        seenLetters = new HashSet<>();
        sectionMap = new LinkedHashMap<>();//<Section string, apps started by that section letter/section>
        sectionSizes = new LinkedHashMap<>();
        // Any stored value other than the grid type selects the list loader.
        if(MainActivity.prefs.getString("APP_LIST_SELECTED_TYPE","ALL_APP_GRID_TYPE").equals("ALL_APP_GRID_TYPE")) {
            new GridAppLoader(appContext).execute();
        }
        else{

            new ListAppLoader(appContext).execute();
        }
    }
    public static void buildSideIndex(){
        // Clearing first makes the method repeatable: each load rebuilds the letter views from
        // scratch and deduplicates titles again.
        sideIndex.removeAllViews();
        seenLetters.clear();
        itemCount = sectionIndex.size();
        if(itemCount >=1) {
            //determine the number of letters to display for the side index
            int letterHeight = 20;
            // The int division already truncates, so a 300 px tall index fits 15 letters. If the
            // view has not been laid out its height is 0, the loop below halves indexCount down to
            // 0, and factor falls back to 1, so every section is drawn.
            int maxHeight = (int) Math.floor(sideIndex.getHeight() / letterHeight);
            // If the total number is greater than can be displayed, condense it by dividing by 2 until it's less
            int indexCount = itemCount;
            int factor = 0;
            // Example: 27 sections with maxHeight 15 halve to 13, giving factor 27 / 13 = 2, so
            // the loop below visits positions 1, 3, ..., 27 and draws at most 14 letters.
            while (indexCount > maxHeight) {
                indexCount /= 2;
            }
            if (indexCount > 0) factor = itemCount / indexCount;
            else factor = 1;

            // The search box outline and the round letter popup are restyled on every build, the
            // popup filled with the current theme colour.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(3, Color.WHITE);
            gradientDrawable.setCornerRadius(15f);
            searchBackground.setBackgroundDrawable(gradientDrawable);
            GradientDrawable ci = new GradientDrawable();
            ci.setShape(GradientDrawable.OVAL);
            ci.setStroke(1, Color.parseColor("#FFFFFF"));
            ci.setColor(Color.parseColor("#" + MainActivity.themeColor));
            alphabetSideIndexLayout.setBackgroundDrawable(ci);
            // i is one-based, hence the i - 1 lookup; stepping by factor samples sections evenly
            // when they do not all fit.
            for (int i = 1; i <= itemCount; i += factor) {
                //Get the letter of the section at this position
                String letter = sectionIndex.get(i - 1)[0].toString();

                // Set.add returns false for a title already drawn, so a key that appears in more
                // than one sectionIndex entry gets a single letter.
                if(seenLetters.add(letter)){
                    //new letter seen in list, so add to side letter index
                    sideIndexLetter = new TextView(appContext);
                    sideIndexLetter.setText(letter);
                    sideIndexLetter.setGravity(Gravity.CENTER);
                    sideIndexLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
                    sideIndexLetter.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));

                    sideIndexLetter.setTextColor(Color.parseColor("#FFFFFF"));
                    // Equal weight 1.0 lets the drawn letters split the index height evenly.
                    sideIndexLetter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    sideIndex.addView(sideIndexLetter);
                }
            }
            sideIndexHeight = sideIndex.getHeight();
            // Set up the touch listener
            sideIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Get the current x and y positions
                    touchX = event.getX();
                    touchY = event.getY();
                    alphabetSideIndexLayout.setVisibility(View.VISIBLE);
                    scrollToTouch();
                    return false;
                }
            });
        }
    }
    public static void scrollToTouch(){
        //Determine the section from the y position within the side index
        sideIndexHeight = sideIndex.getHeight();
        // The index height is split into itemCount equal bands: height 540 with 27 sections gives
        // 20 px bands, so touchY 95 selects section 4.
        double rowHeight = (double)sideIndexHeight/itemCount;
        int sectionSelected = (int) (touchY / rowHeight);
        // A y at or past the bottom edge maps beyond the last entry and is ignored; with no
        // sections the band height is infinite, y maps to 0 and this size check rejects it.
        if(sectionSelected < sectionIndex.size()) {
            Object[] section = sectionIndex.get(sectionSelected);
            // Guards the lookup while sectionOffsets is empty, as it is right after a loader's
            // onPreExecute clears it.
            if(sectionOffsets.size() > 0){
                appListView.setSelection(sectionOffsets.get(String.valueOf(section[0])));
            }
            sideIndexText.setText(String.valueOf(section[0]));
        }
    }
    /**
     * The int travels in the arguments bundle under "val" so it survives re-creation of the
     * fragment; onCreate reads it back into viewMode.
     */
    public static AllAppsFragment newInstance(int val){
        AllAppsFragment frag = new AllAppsFragment();
        Bundle args = new Bundle();
        args.putInt("val",val);
        frag.setArguments(args);
        return frag;
    }


    /**
     * Runs the grid load: the fetch goes doInBackground, doLoadInBackground, loadAppList off the
     * UI thread, then onPostExecute, finishLoad, buildSections on it, which needs the static views
     * bound already.
     */
    public static class GridAppLoader extends AsyncTask<String,Void, String> {

        Context context;
        public GridAppLoader(Context context){
            this.context = context;
        }
        //Rows per section: apps in rows of 4 plus one row for the letter
        private void computeSectionSizes(){
            // Example: 9 apps give 9 / 4 = 2 full rows plus a partial one, 3, and the header makes
            // 4. sectionSizes keeps sectionMap's insertion order, so summing it later yields each
            // section's starting row.
            for(String section : sectionMap.keySet()){
                int size = sectionMap.get(section).size();
                int rows = size / 4;
                if (size % 4 != 0) rows++;
                sectionSizes.put(section, ++rows);
            }
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so old index data is gone before
            // buildSections appends new entries.
            sectionIndex.clear();
            sectionOffsets.clear();
            progressBarLayout.setVisibility(View.VISIBLE);
        }
        protected String loadAppList(String... param){
            // Load apps
            appList = LauncherUtils.loadLaunchableApps(appContext);
            return null;
        }
        @Override
        protected void onProgressUpdate(Void[] values) {
            updateProgress(values);
        }
        protected void  updateProgress(Void[] param){

        }

        @Override
        protected String doInBackground(String... params) {
            return doLoadInBackground(params);
        }
        protected String doLoadInBackground(String... params){
            return loadAppList(params);
        }
        @Override
        protected void onPostExecute(String result) {
            finishLoad(result);
        }
        protected void finishLoad(String result){
            buildSections(result);
        }
        protected void buildSections(String result){
            // letter holds the previous entry's section key in its original case; currentLetter is
            // that key upper-cased, or null for the first entry, and a mismatch marks a new
            // section. Equal keys must be adjacent, as a sorted list gives; a key that recurs
            // later starts a new run whose list replaces the earlier one in sectionMap.
            String letter = null;
            // Here listItems only supplies positions for sectionIndex; the grid adapter is built
            // from sectionMap.
            ArrayList<Object> listItems = new ArrayList<>();
            int listIndex = 0;
            int pos = 0;
            Pattern p = Pattern.compile("[0-9]");
            ArrayList<AppEntry> sectionEntries = null;
            for(int i = 0;i < appList.size();i++) {
                AppEntry entry = appList.get(i);
                // An empty label falls into the "." section; the pattern matches one digit, so
                // every label starting with 0-9 lands in "#".
                String curLetter = entry.getLabel().isEmpty() ? "." : entry.getLabel().substring(0, 1);
                String currentLetter = letter != null ? letter.toUpperCase() : letter;

                Matcher m = p.matcher(curLetter);
                //check if the letter is a number or not. If number, put it into the # tag
                letter = m.matches() ? "#" : curLetter;
                //determine if the new letter is different than the current Letter
                if(currentLetter != null){
                    // Closing the previous section: with Alpha, Apex, Beta the items are A header
                    // 0, Alpha 1, Apex 2; at Beta pos is 2, {A, 0, 2} is recorded and listIndex
                    // becomes 3, where B's header is about to go.
                    if(!letter.toUpperCase().equals(currentLetter)){
                        //new Letter.  Add new index tab
                        pos = listItems.size() - 1;
                        String title = currentLetter.toUpperCase(Locale.UK);
                        sectionIndex.add(new Object[]{title, listIndex, pos});
                        listIndex = pos + 1;
                    }
                }
                // Also true on the first entry, since equals(null) is false, so sectionEntries
                // always exists before the add below.
                if (!letter.toUpperCase().equals(currentLetter)) {
                    //Add section row to list and reset sectionEntries to begin new section
                    SectionRow section = new SectionRow(letter);
                    listItems.add(section);
                    sectionEntries = new ArrayList<>();
                }
                sectionEntries.add(entry);
                // Keys are upper-cased, so "a" and "A" share one section, while the header row
                // keeps the case of the section's first entry.
                sectionMap.put(letter.toUpperCase(),sectionEntries);
                listItems.add(new AppRow(entry));
            }
            //Add last group to the section index
            if(letter != null){
                String title = letter.toUpperCase(Locale.UK);
                sectionIndex.add(new Object[] {title, listIndex, listItems.size()-1});
            }
            computeSectionSizes();
            String border = "#B3" + MainActivity.themeColor;
            final GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(Color.parseColor(border));
            int strikeWidth = screenWidth/160;
            gd.setStroke(strikeWidth, Color.WHITE);
            progressBarLayout.setVisibility(View.GONE);
            // The grid gets 90% of the screen width, 972 px on a 1080 px screen.
            gridAdapter = new GroupedAppAdapter(appContext,sectionMap,(screenWidth-(screenWidth/10)),MainActivity.themeColor);
            appListView.setAdapter(gridAdapter);
            // Running row totals: A with 9 apps (4 rows) and B with 2 apps (2 rows) give A at 0, B
            // at 4 and C at 6, used as list positions by setSelection.
            listIndex = 0;
            for(String fSection : sectionSizes.keySet()){
                sectionOffsets.put(fSection,listIndex);
                listIndex += sectionSizes.get(fSection);
            }
            // Last, because the side index reads sectionIndex and scrolls by sectionOffsets, both
            // complete only now.
            buildSideIndex();
        }
    }
    /**
     * Same fetch path as the grid loader, but the flat item list built here becomes the adapter's
     * data, so sectionIndex positions are real list positions.
     */
    public static class ListAppLoader extends AsyncTask<String,Void, String> {

        Context context;
        public ListAppLoader(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            // Unlike the grid loader this does not show the progress bar, though buildAppList
            // hides it at the end.
            sectionIndex.clear();
            sectionOffsets.clear();
        }
        protected String loadAppList(String... param){
            // Load apps
            appList = LauncherUtils.loadLaunchableApps(appContext);
            return null;
        }
        @Override
        protected void onProgressUpdate(Void[] values) {
            updateProgress(values);
        }
        protected void  updateProgress(Void[] param){

        }

        @Override
        protected String doInBackground(String... params) {
            return doLoadInBackground(params);
        }
        protected String doLoadInBackground(String... params){
            return loadAppList(params);
        }
        @Override
        protected void onPostExecute(String result) {
            finishLoad(result);
        }
        protected void finishLoad(String result){

            buildAppList(result);
        }
        protected void buildAppList(String result){
            ArrayList<Item> listItems = new ArrayList<>();
            String letter = null;
            int position = 0;
            int listIndex = 0;
            Pattern p = Pattern.compile("[0-9]");
            // Same grouping rules as buildSections: digits go to "#", an empty label to ".", and a
            // section starts when the key's upper case differs from the previous one.
            for(AppEntry entry : appList) {
                String curLetter = entry.getLabel().isEmpty() ? "." : entry.getLabel().substring(0, 1);
                String currentLetter = letter != null ? letter.toUpperCase() : letter;

                Matcher m = p.matcher(curLetter);
                //check if the letter is a number or not. If number, put it into the # tag
                letter = m.matches() ? "#" : curLetter;
                //determine if the new letter is different than the current Letter
                if(currentLetter != null){
                    if(!letter.toUpperCase().equals(currentLetter)){
                        //new Letter.  Add new index tab
                        position = listItems.size() - 1;
                        String title = currentLetter.toUpperCase(Locale.UK);
                        sectionIndex.add(new Object[]{title, listIndex, position});
                        listIndex = position + 1;
                    }
                }
                if (!letter.toUpperCase().equals(currentLetter)) listItems.add(new SectionItem(letter));
                // letter is one character, so this fires exactly when a header was just added, and
                // listIndex then equals that header's position: Alpha, Apex, Beta give A at 0 and
                // B at 3.
                if(!String.valueOf(letter.charAt(0)).toUpperCase().equals(currentLetter)) sectionOffsets.put(letter.toUpperCase(), listIndex);
                listItems.add(new AppItem(entry));
            }
            //Add last group to the section index
            if(letter != null){
                String title = letter.toUpperCase(Locale.UK);
                sectionIndex.add(new Object[] {title, listIndex, listItems.size()-1});
            }
            progressBarLayout.setVisibility(View.GONE);
            listAdapter.setEntries(listItems);
            appListView.setAdapter(listAdapter);
            // Attached after the adapter; the launch string comes from the clicked row view's
            // ACTIVITY_AND_PKG_STR_TAG tag, so list rows need that tag set.
            appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String launch = String.valueOf(view.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG));
                    LauncherUtils.launchApp(appContext, launch);
                }
            });
            buildSideIndex();
        }
    }
    /**
     * Case-insensitive substring match on the label in the default locale, so "cam" matches
     * "Camera". Results are plain app rows without headers, while sectionIndex and sectionOffsets
     * stay as built for the full list.
     */
    private void filterApps(String filter){
        ArrayList<Item> items = new ArrayList<>();
        for (AppEntry entry : appList){
            if(entry.getLabel().toLowerCase().contains(filter.toLowerCase())){
                items.add(new AppItem(entry));
            }
        }
        listAdapter.setEntries(items);

        appListView.setAdapter(listAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates; onActivityCreated looks views up through the rootView stored here.
        rootView = inflater.inflate(
                R.layout.allapps_fragment, container, false);
        return rootView;
    }
    /**
     * Used in grid mode while typing: only the first character counts, upper-cased, so "chrome"
     * jumps to the C section. No matching key means no scroll, and a digit such as "7" finds none
     * because digit sections are stored under "#".
     */
    public void scrollToLetter(String letter){
        if(letter.equals("")){
            appListView.setSelection(0);
            return;
        }
        letter = letter.substring(0,1).toUpperCase();
        for (String key : sectionOffsets.keySet()) {
            if(key.equals(letter)) {
                appListView.setSelection(sectionOffsets.get(letter));
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedArgs = savedInstanceState;
        super.onCreate(savedArgs);
        // viewMode falls back to 1 when getArguments() returns null.
        viewMode = getArguments() != null ? getArguments().getInt("val") : 1;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Every static view is bound before a loader starts, because onPreExecute and the build
        // methods use progressBarLayout, appListView and sideIndex directly.
        fragmentLayout = (RelativeLayout)rootView.findViewById(R.id.mainLayFragTwo);
        alphabetSideIndexLayout = (LinearLayout)rootView.findViewById(R.id.alphabetSideIndex);
        sideIndexText = (TextView)rootView.findViewById(R.id.alphabetSideIndexTextView);
        searchEditText = (EditText)rootView.findViewById(R.id.bindappsearchEt);
        sideIndex = (LinearLayout)rootView.findViewById(R.id.sideIndex);
        closeButton = (ImageView)rootView.findViewById(R.id.imageViewClose);
        searchIcon = (ImageView)rootView.findViewById(R.id.searchIv);
        settingsIcon = (ImageView)rootView.findViewById(R.id.settingIv);
        searchLayout = (LinearLayout)rootView.findViewById(R.id.searchLay);
        searchBackground = (LinearLayout)rootView.findViewById(R.id.searchViewBack);
        progressBarLayout = (LinearLayout)rootView.findViewById(R.id.progressBarLay);
        // The letter popup is a centred square one sixth of the screen width, 180 px on a 1080 px
        // screen.
        RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(screenWidth/6,screenWidth/6);
        indexParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        alphabetSideIndexLayout.setLayoutParams(indexParams);
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.settingBgLay);
        contentWidth = screenWidth - (screenWidth/8);
        // Sizes scale with screen width: at 1080 px the search bar is 154 px tall, its icons 77 px
        // square, and the settings background 77 + 30 = 107 px wide.
        int height = screenWidth/7;
        searchLayout.getLayoutParams().height = height;
        searchIcon.getLayoutParams().width = height/2;
        searchIcon.getLayoutParams().height = height/2;
        closeButton.getLayoutParams().width = height/2;
        closeButton.getLayoutParams().height = height/2;
        settingsIcon.getLayoutParams().width = height/2 ;
        settingsIcon.getLayoutParams().height = height/2;
        layout.getLayoutParams().width = (height/2)+(height/5);
        layout.getLayoutParams().height = height;
        // Raw pixel sizes, 54 px search text and 72 px popup letter on a 1080 px screen.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(screenWidth/20));
        searchEditText.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
        sideIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(screenWidth/15));
        sideIndexText.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
        appListView = (ListView)rootView.findViewById(R.id.listApps);

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's first child must be a RelativeLayout; its content is replaced with
                // the list-type picker before the overlay is shown.
                RelativeLayout layoutSubMenu = (RelativeLayout)layoutOne.getChildAt(0);
                layoutSubMenu.removeAllViews();
                layoutSubMenu.addView(createAppListTypeView(appContext,screenWidth,screenHeight));
                layoutOne.setVisibility(View.VISIBLE);

            }
        });
            // Initial load, with the same fresh collections and loader choice as loadApps.
            seenLetters = new HashSet<>();
            sectionMap = new LinkedHashMap<>();//<Section string, apps started by that section letter/section>
            sectionSizes = new LinkedHashMap<>();

            if(MainActivity.prefs.getString("APP_LIST_SELECTED_TYPE","ALL_APP_GRID_TYPE").equals("ALL_APP_GRID_TYPE")) {
                new GridAppLoader(appContext).execute();
            }
            else{

                new ListAppLoader(appContext).execute();
            }


        gestureDetector = new GestureDetector(appContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report onScroll for the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one since
                // the last callback, so subtracting moves the stored point with the finger,
                // starting from where the side index touch set it.
                touchX = touchX - (float)distanceX;
                touchY = touchY - (float)distanceY;

                // Negative coordinates are skipped because a negative touchY would map to a
                // negative section number.
                if(touchX >= 0 && touchY >= 0) {
                    scrollToTouch();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger, or one pointer of several, hides the letter popup.
                if (MotionEvent.ACTION_UP == event.getAction()){
                    alphabetSideIndexLayout.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                if(alphabetSideIndexLayout == v) alphabetSideIndexLayout.setVisibility(View.VISIBLE);
                if(MotionEvent.ACTION_POINTER_1_UP == event.getAction()) if(alphabetSideIndexLayout != null) alphabetSideIndexLayout.setVisibility(View.INVISIBLE);

                if(gestureDetector.onTouchEvent(event)){
                }
                // Always true, so the root view consumes every event it receives and keeps getting
                // the rest of each gesture.
                return true;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preference is read on every keystroke, so a type change made in the picker
                // takes effect from the next character.
                String appListType = MainActivity.prefs.getString("APP_LIST_SELECTED_TYPE","ALL_APP_GRID_TYPE");
                if(appListType.equals("ALL_APP_GRID_TYPE")){
                    // Grid mode never filters; the query only scrolls to the section of its first
                    // character.
                    if(sectionOffsets != null && s != null) scrollToLetter(s.toString());
                    if(s != null && s.toString().isEmpty()){
                        closeButton.setVisibility(View.GONE);
                    }
                    else{
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // List mode filters. The side index stays hidden while the query is non-empty,
                    // since filtered results have no sections; an emptied query reloads the
                    // sectioned list, whose row positions the side index jumps to.
                    if(listAdapter != null && appList != null){
                        if(s.toString().isEmpty()) loadApps(); else filterApps(s.toString());
                        sideIndex.setVisibility(View.GONE);
                    }
                    // Runs after the block above, so on an empty query the index is shown again
                    // right after being hidden.
                    if(s != null && s.toString().isEmpty()){
                        closeButton.setVisibility(View.GONE);
                        sideIndex.setVisibility(View.VISIBLE);
                    }
                    else{
                        closeButton.setVisibility(View.VISIBLE);
                        sideIndex.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // button and, in list mode, reloads the sectioned list.
                closeButton.setVisibility(View.GONE);
                searchEditText.setText("");
            }
        });
        appListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the action panel from the pressed row's name and launch tags; returning
                // true consumes the long press so no click follows.
                RelativeLayout layoutSubMenu = (RelativeLayout)layoutOne.getChildAt(0);
                layoutSubMenu.removeAllViews();
                layoutSubMenu.addView(buildAppActionPanel(appContext,screenWidth,String.valueOf(view.getTag(R.string.ALL_APP_APP_NAME)),String.valueOf(view.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG))));
                layoutOne.setVisibility(View.VISIBLE);
                return true;
            }
        });
        appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including a fling ending, hides the letter popup.
                if(alphabetSideIndexLayout != null) alphabetSideIndexLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Resets the list background to fully transparent on every scroll callback.
                appListView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one package change triggers one reload; while
        // it stays false, resuming keeps the current list.
        if(MainActivity.prefs.getBoolean("IS_PACKAGE_ADDED_REMOVED",false)){
            MainActivity.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",false).apply();
            // loadApps starts from fresh section maps, so a removed app's section does not linger.
            loadApps();
        }
    }
}
