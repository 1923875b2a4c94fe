/*
 * Builds a weather screen entirely in code, filling it with values cached in shared preferences
 * (location, temperature and unit, condition, day range, last refresh time and temperature unit).
 * A bottom panel holds three clickable blocks. Refresh calls WeatherUpdater when the network is up
 * and stamps the current time. Change city and temperature unit each put a fresh panel into the
 * shared overlay held in AppConstants.layoutThree and show it. Views, context and preferences sit
 * in static fields, so the nested WeatherLocationTask and other classes can reach them. That task
 * looks a city up over HTTP and writes the result into CitySearchLayout's labels, so onCreate must
 * have run before it is executed.
 */
package ween.next.classic.launcher.weather_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;

public class WeatherActivity extends AppCompatActivity
{
    /**
     * Both are set in onCreate to the newest instance; the nested static task and onBackPressed
     * reach the screen only through them.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * Assigned in onCreate; fetchCityName reads the weather service base URL from it, so it must
     * be set before any lookup runs.
     */
    static SharedPreferences preferences;
    /**
     * Overwritten by fetchCityName with the last successfully found "city, region, country" text;
     * a failed lookup leaves the previous value.
     */
    public static String cityName;
    /**
     * Static so that code outside this instance can update the rows and labels after onCreate has
     * created them.
     */
    public static LinearLayout locationRow, refreshRow, temperatureRow, cityRow;
    public static TextView lastRefreshText, lastRefreshLabel,cityText, temperatureUnitLabel;
    public static TextView locationText, temperatureText, conditionText, subtitleText;
    /**
     * Created in onPreExecute and dismissed in showResult; only one lookup dialog is tracked at a
     * time.
     */
    static ProgressDialog progressDialog;

    /**
     * Back first closes the overlay if it is showing, and finishes the screen only when the
     * overlay is absent or hidden.
     */
    @Override
    public void onBackPressed()
    {
        if(AppConstants.layoutThree!=null && AppConstants.layoutThree.getVisibility()==View.VISIBLE)
        {
            AppConstants.layoutThree.setVisibility(View.GONE);
        }
        else
        {
            activity.finish();
        }
    }

    /**
     * Stores the overlay in AppConstants so the click handlers and other classes share it; tapping
     * the overlay itself hides it, and it starts hidden. It must run before any block handler
     * touches layoutThree.
     */
    private void setupDialog() {
        AppConstants.layoutThree = (RelativeLayout) findViewById(R.id.weatherActivityDialogLayout);
        AppConstants.layoutThree.setOnClickListener(new DismissDialogListener(this));
        AppConstants.layoutThree.setVisibility(View.GONE);
    }

    /**
     * Click handler for the overlay; it hides the shared overlay whatever view was clicked.
     */
    class DismissDialogListener implements View.OnClickListener {

        final WeatherActivity activity;

        DismissDialogListener(WeatherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AppConstants.layoutThree.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the window, measures the screen, then adds the views top to bottom: location row,
     * large temperature, condition, day range, and the three-block settings panel. Every size and
     * offset is derived from the screen width or height.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather);

        appContext=this;
        activity = this;
        int width=getResources().getDisplayMetrics().widthPixels;
        // A fortieth of the width, used for margins; at width 1080 it is 27.
        int spacing=width/40;

        // All values shown on this screen come from this one private preferences file.
        preferences=getSharedPreferences("com.lwsipl.next.classiclauncher", MODE_PRIVATE);

        setupDialog();

        // Both colors are stored as six hex digits without '#', so every use prepends "#" (or
        // "#80") before Color.parseColor.
        String runningThemeColor=preferences.getString("RUNNING_THEME_COLOR","c9e703");
        String runningStatusBarColor=preferences.getString("RUNNING_STATUS_BAR_COLOR","000000");

        int height;

        boolean isStatusBarVisible = preferences.getBoolean("IS_STATUS_BAR_VISIBLE", true);

        // When the flag is true, the window is made fullscreen and the status bar height is added
        // to the usable height. Otherwise the plain display height is used.
        if(isStatusBarVisible)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The status bar height is measured with MainActivity's static context, not with this
            // activity.
            height=getResources().getDisplayMetrics().heightPixels+ LauncherUtils.statusBarHeight(MainActivity.appContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Setting the status bar color needs API 21 (Lollipop) or newer, hence the version
                // check.
                Window window = WeatherActivity.this.getWindow();
                window.setStatusBarColor(Color.parseColor("#"+runningStatusBarColor));
            }
        }
        else
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            height=getResources().getDisplayMetrics().heightPixels;
        }

        RelativeLayout weatherBackground = (RelativeLayout) findViewById(R.id.weatherBackground);
        weatherBackground.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));

        locationRow = new LinearLayout(appContext);
        // Row height width/14 (77 at 1080) and offset spacing*3 (81) place the location line near
        // the top.
        locationRow.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, width/14));
        locationRow.setGravity(Gravity.CENTER);
        locationRow.setOrientation(LinearLayout.HORIZONTAL);
        locationRow.setY(spacing*3);
        weatherBackground.addView(locationRow);

        ImageView locationIcon = new ImageView(appContext);
        locationIcon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(width/14,width/14));
        locationIcon.setImageResource(R.drawable.location);
        locationRow.addView(locationIcon);

        // The same stored location feeds both the header line and the text under "change city".
        String storedLocation=preferences.getString(AppConstants.locationKey,"New York, NY, United States");

        locationText = new TextView(appContext);
        locationText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        locationText.setGravity(Gravity.CENTER);
        locationText.setText(storedLocation);
        locationText.setTextColor(Color.WHITE);
        LauncherUtils.setTileFont(appContext,width/22,locationText,false);
        locationRow.addView(locationText);

        String storedTemp=preferences.getString(AppConstants.tempKey,"22\u00b0");
        String storedTempDegree=preferences.getString(AppConstants.degreeTempKey, "C");
        // The stored temperature already carries the degree sign, so with the defaults "22°" and
        // "C" the text becomes "22°C".
        storedTemp=storedTemp+storedTempDegree;

        temperatureText = new TextView(appContext);
        temperatureText.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, height/5));
        temperatureText.setText(storedTemp);
        temperatureText.setGravity(Gravity.CENTER);
        temperatureText.setTextColor(Color.parseColor("#" + runningThemeColor));
        // The temperature starts a sixth of the way down and is a fifth of the height tall; at
        // height 1920 it spans y 320 to 704.
        temperatureText.setY(height/6);
        LauncherUtils.setTileFont(appContext,width/4,temperatureText,false);
        weatherBackground.addView(temperatureText);

        String storedCondition=preferences.getString(AppConstants.conditionKey,"Clear");

        conditionText = new TextView(appContext);
        conditionText.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, width/14));
        conditionText.setText(storedCondition);
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setTextColor(Color.parseColor("#" + runningThemeColor));
        // Placed directly under the temperature, at height/6 + height/5 (704 at height 1920).
        conditionText.setY((height/6)+(height/5));
        LauncherUtils.setTileFont(appContext,width/22,conditionText,false);
        weatherBackground.addView(conditionText);

        subtitleText = new TextView(appContext);
        subtitleText.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, width/14));
        // Falls back to WeatherUpdater.day0Range when no present-day range has been stored.
        subtitleText.setText(preferences.getString(AppConstants.presentDayTempKey, WeatherUpdater.day0Range));
        subtitleText.setGravity(Gravity.CENTER);
        subtitleText.setTextColor(Color.parseColor("#" + runningThemeColor));
        // Sits one row (width/14) below the condition; at 1920 × 1080 that is 704 + 77 = 781.
        subtitleText.setY((height/6)+(height/5)+(width/14));
        LauncherUtils.setTileFont(appContext,width/24,subtitleText,false);
        weatherBackground.addView(subtitleText);

        // Panel rows leave two spacings on each side; at width 1080 this is 1080 − 108 = 972.
        int rowWidth=width-(spacing*4);
        // The bottom panel is a third of the height and is split into three equal sections. Each
        // section is a width/200 divider plus a clickable block. At 1920 × 1080:
        // panelHeight = 640, section = 213, divider = 5, block = 208.
        int panelHeight=height/3;

        // Bottom settings panel: refresh, change city and temperature unit rows
        LinearLayout settingsPanel=new LinearLayout(appContext);
        settingsPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
        settingsPanel.setOrientation(LinearLayout.VERTICAL);
        // The panel's top is a third of the height plus a fortieth above the bottom; at height
        // 1920 that is 1920 − 640 − 48 = 1232.
        settingsPanel.setY(height-(height/3)-(height/40));
        settingsPanel.setGravity(Gravity.CENTER);
        weatherBackground.addView(settingsPanel);

        LinearLayout refreshDivider=new LinearLayout(appContext);
        refreshDivider.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, width/200));
        // The "80" alpha prefix turns the six-digit theme color into an ARGB value at about half
        // opacity.
        refreshDivider.setBackgroundColor(Color.parseColor("#80" + runningThemeColor));
        refreshDivider.setGravity(Gravity.CENTER);
        settingsPanel.addView(refreshDivider);

        LinearLayout refreshBlock=new LinearLayout(appContext);
        // Block height is one section minus the divider height, so a divider and its block
        // together fill a third of the panel.
        refreshBlock.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, (panelHeight/3)-(width/200)));
        refreshBlock.setGravity(Gravity.CENTER);
        refreshBlock.setOrientation(LinearLayout.VERTICAL);
        settingsPanel.addView(refreshBlock);

        refreshBlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With no network the refresh is skipped and only a toast is shown.
                if(LauncherUtils.isNetworkAvailable(appContext))
                {
                    WeatherUpdater.refresh(appContext);
                    // The stored and displayed time is the moment of the click; the result of
                    // WeatherUpdater.refresh is not checked here.
                    preferences.edit().putString(AppConstants.lastRefreshKey,(DateFormat.getDateTimeInstance().format(new Date()))).apply();
                    lastRefreshText.setText(DateFormat.getDateTimeInstance().format(new Date()));
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.weatherRefeshSuccess),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.connectToInternet),Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView refreshTitle=new TextView(appContext);
        // Title and subtitle row split (section − 3) in a 3:2 ratio; with a 213-pixel section that
        // is 126 and 84.
        refreshTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*3)/5));
        refreshTitle.setText(appContext.getResources().getString(R.string.Refresh));
        refreshTitle.setTextColor(Color.WHITE);
        refreshTitle.setPadding(20,0,0,0);
        refreshTitle.setGravity(Gravity.BOTTOM);
        LauncherUtils.setTileFont(appContext,width/16,refreshTitle,false);
        refreshBlock.addView(refreshTitle);

        refreshRow=new LinearLayout(appContext);
        refreshRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*2)/5));
        refreshRow.setOrientation(LinearLayout.HORIZONTAL);
        refreshBlock.addView(refreshRow);

        lastRefreshLabel=new TextView(appContext);
        LinearLayout.LayoutParams rowParameterOne=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParameterOne.setMargins(25,0,0,0);
        lastRefreshLabel.setLayoutParams(rowParameterOne);
        lastRefreshLabel.setText(appContext.getResources().getString(R.string.Last_refresh));
        // #66FFFFFF is white with alpha 0x66, dimming the secondary text against the titles.
        lastRefreshLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshLabel.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.setTileFont(appContext,width/30,lastRefreshLabel,false);
        refreshRow.addView(lastRefreshLabel);

        // A fixed placeholder string is shown until a refresh has stored a real time.
        String storedRefreshDate=preferences.getString(AppConstants.lastRefreshKey,"Mar 1,2018  10:10:40 AM");

        lastRefreshText=new TextView(appContext);
        LinearLayout.LayoutParams rowParameterTwo=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParameterTwo.setMargins(10,0,0,0);
        lastRefreshText.setLayoutParams(rowParameterTwo);
        lastRefreshText.setText(storedRefreshDate);
        lastRefreshText.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.setTileFont(appContext,width/30,lastRefreshText,false);
        refreshRow.addView(lastRefreshText);

        LinearLayout cityDivider=new LinearLayout(appContext);
        cityDivider.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, width/200));
        cityDivider.setBackgroundColor(Color.parseColor("#80" + runningThemeColor));
        cityDivider.setGravity(Gravity.CENTER);
        settingsPanel.addView(cityDivider);

        LinearLayout cityBlock=new LinearLayout(appContext);
        cityBlock.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, (panelHeight/3)-(width/200)));
        cityBlock.setGravity(Gravity.CENTER);
        settingsPanel.addView(cityBlock);
        cityBlock.setOrientation(LinearLayout.VERTICAL);

        cityBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the city and the unit panels are offered only with a network connection;
                // otherwise a toast is shown and the overlay stays hidden.
                if(LauncherUtils.isNetworkAvailable(appContext)) {
                    // The overlay's first child is cast to RelativeLayout and cleared, so only one
                    // panel is inside it at a time.
                    RelativeLayout layout = (RelativeLayout) AppConstants.layoutThree.getChildAt(0);
                    layout.removeAllViews();
                    // The width and theme color captured from onCreate size and tint the search
                    // panel.
                    layout.addView(CitySearchLayout.createLayout(appContext, width, runningThemeColor));
                    AppConstants.layoutThree.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(appContext,appContext.getResources().getString(R.string.connectToInternet),Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView cityTitle=new TextView(appContext);
        cityTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*3)/5));
        cityTitle.setText(appContext.getResources().getString(R.string.changeCity));
        cityTitle.setTextColor(Color.WHITE);
        cityTitle.setPadding(20,0,0,0);
        cityTitle.setGravity(Gravity.BOTTOM);
        LauncherUtils.setTileFont(appContext,width/16,cityTitle,false);
        cityBlock.addView(cityTitle);

        cityRow=new LinearLayout(appContext);
        cityRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*2)/5));
        cityRow.setOrientation(LinearLayout.HORIZONTAL);
        cityBlock.addView(cityRow);

        cityText=new TextView(appContext);
        LinearLayout.LayoutParams rowParameterThree=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParameterThree.setMargins(25,0,0,0);
        cityText.setLayoutParams(rowParameterThree);
        cityText.setText(storedLocation);
        cityText.setTextColor(Color.parseColor("#66FFFFFF"));
        cityText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.setTileFont(appContext,width/30,cityText,false);
        cityRow.addView(cityText);

        LinearLayout unitDivider=new LinearLayout(appContext);
        unitDivider.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, width/200));
        unitDivider.setBackgroundColor(Color.parseColor("#80" + runningThemeColor));
        unitDivider.setGravity(Gravity.CENTER);
        settingsPanel.addView(unitDivider);

        LinearLayout unitBlock=new LinearLayout(appContext);
        unitBlock.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, (panelHeight/3)-(width/200)));
        unitBlock.setGravity(Gravity.CENTER);
        unitBlock.setOrientation(LinearLayout.VERTICAL);
        settingsPanel.addView(unitBlock);

        unitBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LauncherUtils.isNetworkAvailable(appContext)) {
                    RelativeLayout layout = (RelativeLayout) AppConstants.layoutThree.getChildAt(0);
                    layout.removeAllViews();
                    // Same overlay swap as the city block, with the unit settings panel as
                    // content.
                    layout.addView(UnitSettingsLayout.createLayout(appContext, width, runningThemeColor));
                    AppConstants.layoutThree.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(appContext,appContext.getResources().getString(R.string.connectToInternet),Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView unitTitle=new TextView(appContext);
        unitTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*3)/5));
        unitTitle.setText(appContext.getResources().getString(R.string.Temperature_unit));
        unitTitle.setTextColor(Color.WHITE);
        unitTitle.setPadding(20,0,0,0);
        unitTitle.setGravity(Gravity.BOTTOM);
        LauncherUtils.setTileFont(appContext,width/16,unitTitle,false);
        unitBlock.addView(unitTitle);

        temperatureRow=new LinearLayout(appContext);
        temperatureRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((panelHeight/3)-3)*2)/5));
        temperatureRow.setOrientation(LinearLayout.HORIZONTAL);
        unitBlock.addView(temperatureRow);

        temperatureUnitLabel=new TextView(appContext);
        LinearLayout.LayoutParams rowParameterFour=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParameterFour.setMargins(25,0,0,15);
        temperatureUnitLabel.setLayoutParams(rowParameterFour);

        // The comparison is case-insensitive, so "C" and "c" both select the celsius label; any
        // other value shows the other label.
        String temp_unit=preferences.getString("TEMP_UNIT","c");

        if(temp_unit.toLowerCase().equals("c"))
        {
            temperatureUnitLabel.setText(appContext.getResources().getString(R.string.celcius));
        }
        else
        {
            temperatureUnitLabel.setText(appContext.getResources().getString(R.string.far));
        }

        temperatureUnitLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        temperatureUnitLabel.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.setTileFont(appContext,width/30, temperatureUnitLabel,false);
        temperatureRow.addView(temperatureUnitLabel);
    }

    /**
     * Runs a city lookup off the main thread. It must be executed with two strings, the city text
     * and the unit, because requestCityName reads indexes 0 and 1. The result is shown in
     * CitySearchLayout's static views.
     */
    public static class WeatherLocationTask extends AsyncTask<String, Void, String>
    {
        /**
         * The varargs parameter shadows the static cityName field; it carries the city text and
         * the unit, not a result.
         */
        protected String doInBackground(final String... cityName)
        {
            return requestCityName(cityName);
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is built on WeatherActivity.appContext, so the screen must have been
            // created first.
            progressDialog=new ProgressDialog(WeatherActivity.appContext);
            progressDialog.setMessage(WeatherActivity.appContext.getResources().getString(R.string.loading));
            progressDialog.show();
        }

        protected void onPostExecute(final String cityName)
        {
            showCityName(cityName);
        }

        protected String requestCityName(String... cityName)
        {
            // Passes element 0 as the city and element 1 as the unit; fewer than two arguments
            // throws ArrayIndexOutOfBoundsException inside the background step.
            String fetchedData = fetchCityName(cityName[0], cityName[1]);
            return fetchedData;
        }

        protected void showCityName(String cityName)
        {
            showResult(cityName);
        }

        protected void showResult(String cityName)
        {
            // Closes the dialog from onPreExecute before any label is updated.
            if(progressDialog!=null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // An empty string is the only failure signal, because fetchCityName returns either a
            // built name or "". On failure the clear button is shown and the check button hidden.
            if(cityName.equals(""))
            {
                CitySearchLayout.cityResultLabel.setText(WeatherActivity.appContext.getResources().getString(R.string.unableToFindCity));
                CitySearchLayout.tempResultLabel.setText("");
                CitySearchLayout.clearButton.setVisibility(View.VISIBLE);
                CitySearchLayout.checkButton.setVisibility(View.GONE);
            }
            else
            {
                // On success the found name is shown with an "is this correct" prompt, and the
                // confirm bar replaces the clear button.
                CitySearchLayout.cityResultLabel.setText(cityName);
                CitySearchLayout.tempResultLabel.setText(WeatherActivity.appContext.getResources().getString(R.string.isThisCorrect));
                CitySearchLayout.confirmBar.setVisibility(View.VISIBLE);
                CitySearchLayout.clearButton.setVisibility(View.GONE);
            }
        }

        // Looks the city up through YQL and returns "city, region, country", or "" on failure
        protected String fetchCityName(String city, String temp_unit)
        {
            String fetchedData = "";
            // The base URL comes from preferences with a built-in default, and the query is
            // already percent-encoded. Only spaces in the city are encoded, so "San Jose" becomes
            // "San%20Jose" and any other special character goes in as typed. The unit is inserted
            // between %27 quotes.
            String urlString = WeatherActivity.preferences.getString(AppConstants.weatherServiceKey, AppConstants.weatherServiceDefault) + "?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22"+city.replace(" ", "%20")+"%22)%20and%20u=%27"+temp_unit+"%27&format=json";

            try
            {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                // The stream is buffered and decoded as UTF-8.
                InputStream resultInputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(resultInputStream, "UTF-8"));
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators, which is harmless for JSON but drops line
                // breaks from the body.
                while ((line = bufferedReader.readLine())!=null)
                {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                urlConnection.disconnect();

                // Walks query → results → channel → location. A missing key or a non-object value
                // throws, and the catch below turns that into "".
                JSONObject jObject = new JSONObject(stringBuilder.toString());
                JSONObject oQuery = (JSONObject)jObject.get("query");
                JSONObject oCount = (JSONObject)oQuery.get("results");
                JSONObject oChannel = (JSONObject)oCount.get("channel");
                JSONObject oLocation = (JSONObject)oChannel.get("location");

                Object cityResult = oLocation.get("city");
                Object stateResult = oLocation.get("region");
                Object countryResult = oLocation.get("country");

                // Values are joined with String concatenation, so a JSON null field appears as the
                // text "null"; the result also overwrites the static cityName.
                cityName=cityResult+", "+stateResult+", "+countryResult;
                return cityName;
            }
            catch (Exception e1)
            {
                // Any failure in the request or parsing is only printed; the caller sees "" and
                // shows the "unable to find city" message.
                try
                {
                    System.out.println(""+e1.getMessage());
                }
                catch (Exception e)
                {
                    System.out.println(""+e.getMessage());
                }
                // Still the empty string set at the start, which showResult treats as failure.
                return fetchedData;
            }
        }
    }
}
