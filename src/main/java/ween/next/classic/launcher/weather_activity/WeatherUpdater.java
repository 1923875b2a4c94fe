/*
 * Fetches current conditions and a seven-day forecast for the saved city and pushes them into the
 * weather and home-screen views. refresh reads TEMP_CITY_NAME and TEMP_UNIT and starts
 * WeatherFetchTask. Its background step builds a query URL from a stored service base, parses the
 * JSON reply into the static fields, and returns the location on success or an empty string
 * otherwise. On the main thread, updateViews then either shows and persists the new values or, for
 * an empty result, reloads the last persisted values into every view that exists. The static
 * fields are shared with other screens and hold fixed defaults until a fetch succeeds.
 */
package ween.next.classic.launcher.weather_activity;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import ween.next.classic.launcher.R;
import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.applist.HomeFragment;

public class WeatherUpdater {

	/** Context used for resource access */
	public static Context appContext;

	/** Temperature unit used in last fetch (C/F) */
	public static String lastUnit = "c";

	/**
	 * Seven forecast slots: slot n receives entry n of the reply's forecast array as "low -
	 * high°unit" plus its day name, and keeps these defaults until a fetch fills it.
	 */
	public static String day0Range="0 - 10°C";
	public static String day0Name="Sun";
	public static String day1Range = "18 - 26°C";
	public static String day1Name = "Mon";
	public static String day2Range = "20 - 27°C";
	public static String day2Name = "Tue";
	public static String day3Range = "21 - 25°C";
	public static String day3Name = "Wed";
	public static String day4Range = "21 - 26°C";
	public static String day4Name = "Thu";
	public static String day5Range = "18 - 23°C";
	public static String day5Name = "Fri";
	public static String day6Range = "15 - 20°C";
	public static String day6Name = "Sat";
	// Fetched data
	public static String location = "New York, NY, United States";
	public static String temperature = "27°";
	public static String condition = "Partly Cloudy";
	/**
	 * Unit read from TEMP_UNIT in refresh and appended to the forecast ranges and the home
	 * temperature; lastUnit only follows it after a successful parse.
	 */
	public static String tempUnit = "C";

	/**
	 * Triggers a fresh weather fetch.
	 */
	public static void refresh(Context context) {
		// updateViews reads string resources through appContext, so refresh has to set it before
		// any task it starts can finish.
		appContext = context;
		tempUnit = WeatherActivity.preferences.getString("TEMP_UNIT", "C");
		// The same TEMP_UNIT value goes to tempUnit and to the query, so the appended unit matches
		// the requested one; with no saved city the query uses "New York".
		new WeatherFetchTask().execute(WeatherActivity.preferences.getString("TEMP_CITY_NAME", "New York"),WeatherActivity.preferences.getString("TEMP_UNIT", "C"),"");
	}

	/**
	 * Background task that fetches weather data via Yahoo YQL API.
	 */
	public static class WeatherFetchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and writes the static fields directly; onPostExecute then
			// receives the returned location on the main thread.
			return fetchWeather(params);
		}

		@Override
		protected void onPostExecute(String result) {
			updateViews(result);
		}

		/**
		 * Fetches weather data from Yahoo YQL API and stores it in the static fields.
		 * 
		 * @param params [0] city, [1] unit, [2] unused
		 * @return resolved location name, or an empty string on failure
		 */
		protected String fetchWeather(String... params) {
			String city = params[0];
			String type = params[1];
			String query = "";
			// With no network the whole block is skipped, and the empty result sends updateViews
			// to the cached branch. The check goes through WeatherActivity.appContext, not
			// appContext.
			if (LauncherUtils.isNetworkAvailable(WeatherActivity.appContext)) {
        // Only spaces in the city are percent-encoded; any other character enters the URL as
        // typed. The base address comes from preferences under weatherServiceKey.
        query = WeatherActivity.preferences.getString(AppConstants.weatherServiceKey, AppConstants.weatherServiceDefault) + "?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22" + city.replace(" ", "%20") + "%22)%20and%20u=%27" + type + "%27&format=json";
        try {
          URL url = new URL(query);
          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
          InputStream in = new BufferedInputStream(urlConnection.getInputStream());
          String line;
          String result = "";
          try {
            // The body is read as UTF-8 and the lines are joined without separators, which JSON
            // parsing does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
              sb.append(line);
            }
            result = sb.toString();
            reader.close();
          } catch (Exception e) {
            // A read failure leaves result empty, so the JSONObject constructor below throws and
            // the method ends by returning an empty string.
            System.out.println(e.getMessage());
          }
          urlConnection.disconnect();

          try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject locationObj = (JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj
                    .get("query")).get("results")).get("channel")).get("location");
            // JSONObject.get throws on a missing key, so a reply without city, region or country
            // ends in the empty-string return.
            location = locationObj.get("city") + ", " + locationObj.get("region") + ", " + locationObj.get("country");
            JSONObject conditionObj = (JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj
                    .get("query")).get("results")).get("channel")).get("item")).get("condition");
            // The degree sign is appended without the unit: a temp of 27 becomes "27°", and
            // updateViews adds the unit when it displays the value.
            temperature = conditionObj.get("temp").toString() + (char) 0x00B0;
            condition = (String) conditionObj.get("text");
            // lastUnit changes only after the current conditions have parsed; updateViews shows
            // and stores it as the unit of temperature.
            lastUnit = tempUnit;
            JSONArray forecastArr = (JSONArray) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj
                    .get("query")).get("results")).get("channel")).get("item")).get("forecast");
            // At least seven forecast entries are needed; with fewer, forecastArr.get throws, the
            // method returns an empty string, and the fields assigned above keep their new values.
            // Example: low 18, high 26 and unit C give "18 - 26°C".
            day0Range = ((JSONObject) forecastArr.get(0)).getString("low") + " - " + ((JSONObject) forecastArr.get(0)).getString("high") + (char)0x00B0 + tempUnit;
            day0Name = ((JSONObject) forecastArr.get(0)).getString("day");
            day1Range = ((JSONObject) forecastArr.get(1)).getString("low") + " - " + ((JSONObject) forecastArr.get(1)).getString("high") + (char)0x00B0 + tempUnit;
            day1Name = ((JSONObject) forecastArr.get(1)).getString("day");
            day2Range = ((JSONObject) forecastArr.get(2)).getString("low") + " - " + ((JSONObject) forecastArr.get(2)).getString("high") + (char)0x00B0 + tempUnit;
            day2Name = ((JSONObject) forecastArr.get(2)).getString("day");
            day3Range = ((JSONObject) forecastArr.get(3)).getString("low") + " - " + ((JSONObject) forecastArr.get(3)).getString("high") + (char)0x00B0 + tempUnit;
            day3Name = ((JSONObject) forecastArr.get(3)).getString("day");
            day4Range = ((JSONObject) forecastArr.get(4)).getString("low") + " - " + ((JSONObject) forecastArr.get(4)).getString("high") + (char)0x00B0 + tempUnit;
            day4Name = ((JSONObject) forecastArr.get(4)).getString("day");
            day5Range = ((JSONObject) forecastArr.get(5)).getString("low") + " - " + ((JSONObject) forecastArr.get(5)).getString("high") + (char)0x00B0 + tempUnit;
            day5Name = ((JSONObject) forecastArr.get(5)).getString("day");
            day6Range = ((JSONObject) forecastArr.get(6)).getString("low") + " - " + ((JSONObject) forecastArr.get(6)).getString("high") + (char)0x00B0 + tempUnit;
            day6Name = ((JSONObject) forecastArr.get(6)).getString("day");
            // location is never empty here, since it always contains the ", " separators, so a
            // non-empty return is what tells updateViews the fetch succeeded.
            return location;
          } catch (Exception e) {
          }
        } catch (Exception e) {
          System.out.println(e.getMessage());
        }
      }
			return "";
		}

		/**
		 * Updates weather UI elements with fetched or cached data.
		 */
		protected void updateViews(String location) {
			// The parameter shadows the static location field, which is why the body names the
			// field as WeatherUpdater.location.
			if (!location.equals("")) {
				// Each target view is a static field that may be null, so each one is checked
				// before it is set.
				if (WeatherActivity.conditionText != null)
					WeatherActivity.conditionText.setText(condition);
				if (WeatherActivity.temperatureText != null)
					WeatherActivity.temperatureText.setText(temperature + lastUnit);
				if (WeatherActivity.cityText != null)
					WeatherActivity.cityText.setText(WeatherUpdater.location);
				if (WeatherActivity.locationText != null)
					WeatherActivity.locationText.setText(WeatherUpdater.location);
				if (WeatherActivity.subtitleText != null)
					WeatherActivity.subtitleText.setText(day0Range);
				if (HomeFragment.weatherTemp != null)
					HomeFragment.weatherTemp.setText(appContext.getResources().getString(R.string.Temp)+" "+temperature + tempUnit);
				if (HomeFragment.weatherCondition != null)
					HomeFragment.weatherCondition.setText(condition);
				if (HomeFragment.weatherLocation != null)
					HomeFragment.weatherLocation.setText(WeatherUpdater.location);
				// The temperature is saved without its unit, and the unit is saved separately
				// under degreeTempKey; the failure branch joins the two again.
				WeatherActivity.preferences.edit().putString(AppConstants.locationKey, WeatherUpdater.location).apply();
				WeatherActivity.preferences.edit().putString(AppConstants.tempKey, temperature).apply();
				WeatherActivity.preferences.edit().putString(AppConstants.degreeTempKey, lastUnit).apply();
				WeatherActivity.preferences.edit().putString(AppConstants.conditionKey, condition).apply();
				WeatherActivity.preferences.edit().putString(AppConstants.presentDayTempKey, day0Range).apply();
			} else {
				// Fetch failed - restore cached data
				WeatherUpdater.location = WeatherActivity.preferences.getString(AppConstants.locationKey, "New York, NY, United States");
				WeatherUpdater.condition = WeatherActivity.preferences.getString(AppConstants.conditionKey, "Partly Cloudy");
				// Example: a saved "27°" and "F" give "27°F"; with nothing saved the result is
				// "22°C". From here on the temperature field includes the unit.
				WeatherUpdater.temperature = WeatherActivity.preferences.getString(AppConstants.tempKey, "22°")
				    + WeatherActivity.preferences.getString(AppConstants.degreeTempKey, "C");
				String temperatureWithUnit = WeatherUpdater.temperature;
				// Apply to all views
				if (HomeFragment.weatherTemp != null)
					HomeFragment.weatherTemp.setText(appContext.getResources().getString(R.string.Temp)+" "+temperatureWithUnit);
				if (HomeFragment.weatherCondition != null)
					HomeFragment.weatherCondition.setText(WeatherUpdater.condition);
				if (HomeFragment.weatherLocation != null)
					HomeFragment.weatherLocation.setText(WeatherUpdater.location);
				if (WeatherActivity.subtitleText != null)
					WeatherActivity.subtitleText.setText(WeatherActivity.preferences.getString(AppConstants.presentDayTempKey, day0Range));
				if (WeatherActivity.locationText != null)
					WeatherActivity.locationText.setText(WeatherUpdater.location);
				if (WeatherActivity.cityText != null)
					WeatherActivity.cityText.setText(WeatherUpdater.location);
				if (WeatherActivity.temperatureText != null)
					WeatherActivity.temperatureText.setText(temperatureWithUnit);
				if (WeatherActivity.conditionText != null)
					WeatherActivity.conditionText.setText(WeatherUpdater.condition);
			}
		}

	}
}
