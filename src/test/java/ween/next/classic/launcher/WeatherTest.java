/*
 * Robolectric tests of the weather screen against the local weather server, which starts on a free
 * port before each test, with its address written to the launcher's preferences, and stops after
 * it. Each test opens the screen the way a user does, from the home temperature, and checks the
 * figures the server computes from its city table in three places: on this screen, in the stored
 * preferences and on the home block.
 */
package ween.next.classic.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;

import ween.next.classic.launcher.applist.HomeFragment;
import ween.next.classic.launcher.weather_activity.CitySearchLayout;
import ween.next.classic.launcher.weather_activity.WeatherActivity;
import weatherservice.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ween.next.classic.launcher.Host.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherTest {
    private WeatherServiceStandIn service;

    @Before
    public void startService() throws Exception {
        // A fresh server per test on a port the system picks, so no port number is fixed and no
        // server outlives its test.
        service = WeatherServiceStandIn.start(0, Paths.get("stubs/weatherservice/cities.csv"));
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE)
                .edit().putString(AppConstants.weatherServiceKey, service.url()).apply();
    }

    @After
    public void stopService() {
        service.stop();
    }

    private static WeatherActivity openWeather() {
        MainActivity launcher = startLauncher();
        tap(launcher, HomeFragment.weatherTemp);
        // WeatherActivity is built from the intent the tap started, so it gets whatever extras the
        // launcher put there.
        return Robolectric.buildActivity(WeatherActivity.class, nextStarted()).setup().get();
    }

    private static String shows(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void refreshFetchesAndUpdatesThisScreenTheStoreAndTheHomeBlock() {
        WeatherActivity weather = openWeather();
        tap(weather, text(weather, weather.getString(R.string.Refresh)));
        // These figures come from the server's table with no day shift: 22 is the current reading,
        // and 17 - 25 are today's low and high.
        assertEquals("22°C", shows(WeatherActivity.temperatureText));
        assertEquals("Partly Cloudy", shows(WeatherActivity.conditionText));
        assertEquals("New York, NY, United States", shows(WeatherActivity.locationText));
        assertEquals("17 - 25°C", shows(WeatherActivity.subtitleText));
        // The stored reading keeps the degree sign but not the unit, which is stored separately
        // under degreeTempKey.
        assertEquals("22°", MainActivity.prefs.getString(AppConstants.tempKey, ""));
        assertEquals("Partly Cloudy", shows(HomeFragment.weatherCondition));
        assertEquals(weather.getString(R.string.weatherRefeshSuccess), ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) weather.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same tap must now end in the connect-to-internet toast.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(weather, text(weather, weather.getString(R.string.Refresh)));
        assertEquals(weather.getString(R.string.connectToInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeCityChecksAsksAndStores() {
        WeatherActivity weather = openWeather();
        tap(weather, text(weather, weather.getString(R.string.changeCity)));
        tap(weather, CitySearchLayout.checkButton);
        assertEquals(weather.getString(R.string.Plese_Enter_City_Name), ShadowToast.getTextOfLatestToast());

        CitySearchLayout.cityInput.setText("Atlantis");
        tap(weather, CitySearchLayout.checkButton);
        // Atlantis is not in the table, so the server answers with a count of 0 and no results.
        assertEquals(weather.getString(R.string.unableToFindCity), shows(CitySearchLayout.cityResultLabel));
        tap(weather, CitySearchLayout.clearButton);
        assertEquals("", CitySearchLayout.cityInput.getText().toString());
        assertEquals(View.VISIBLE, CitySearchLayout.checkButton.getVisibility());

        CitySearchLayout.cityInput.setText("paris");
        tap(weather, CitySearchLayout.checkButton);
        // The server matches the city ignoring case, so "paris" finds the row, and the label shows
        // the table's own spelling with region and country.
        assertEquals("Paris, Ile-de-France, France", shows(CitySearchLayout.cityResultLabel));
        assertEquals(weather.getString(R.string.isThisCorrect), shows(CitySearchLayout.tempResultLabel));
        tap(weather, text(weather, weather.getString(R.string.no)));
        assertEquals("", shows(CitySearchLayout.cityResultLabel));

        CitySearchLayout.cityInput.setText("London");
        tap(weather, CitySearchLayout.checkButton);
        tap(weather, text(weather, weather.getString(R.string.yes)));
        // The name is stored as typed, while the screen shows the full location taken from the
        // reply.
        assertEquals("London", MainActivity.prefs.getString("TEMP_CITY_NAME", ""));
        assertEquals("London, England, United Kingdom", shows(WeatherActivity.locationText));
        assertEquals("14°C", shows(WeatherActivity.temperatureText));
        // The shared panel in layoutThree is hidden once the city is accepted.
        assertEquals(View.GONE, AppConstants.layoutThree.getVisibility());
    }

    @Test
    public void fahrenheitIsStoredAndTheFiguresComeBackInIt() {
        WeatherActivity weather = openWeather();
        tap(weather, text(weather, weather.getString(R.string.Temperature_unit)));
        RadioButton fahrenheit = null;
        for (RadioButton button : find(AppConstants.layoutThree, RadioButton.class, new ArrayList<RadioButton>())) {
            // The last button whose text matches wins; if none matches, null is passed to tap
            // below.
            if (button.getText().toString().equals(weather.getString(R.string.far))) {
                fahrenheit = button;
            }
        }
        tap(weather, fahrenheit);
        assertEquals("F", MainActivity.prefs.getString("TEMP_UNIT", ""));
        assertEquals(weather.getString(R.string.far), WeatherActivity.temperatureUnitLabel.getText().toString());
        // The server converts and then rounds: 22 × 9/5 + 32 = 71.6 gives 72, and today's 17 and
        // 25 give 62.6 and 77, so the range reads 63 - 77.
        assertEquals("72°F", shows(WeatherActivity.temperatureText));
        assertEquals("63 - 77°F", shows(WeatherActivity.subtitleText));
    }

    @Test
    public void anUnknownStoredCityKeepsTheStoredFigures() {
        // The figures are seeded before the launcher starts, so the screen shows them before any
        // refresh.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE).edit()
                .putString("TEMP_CITY_NAME", "Atlantis").putString(AppConstants.tempKey, "9°")
                .putString(AppConstants.degreeTempKey, "C").putString(AppConstants.conditionKey, "Fog")
                .putString(AppConstants.presentDayTempKey, "5 - 11°C").apply();
        WeatherActivity weather = openWeather();
        assertEquals("5 - 11°C", shows(WeatherActivity.subtitleText));
        tap(weather, text(weather, weather.getString(R.string.Refresh)));
        // Atlantis gets no results, so the refresh leaves the stored figures in place; the reading
        // is the stored "9°" joined to the stored unit "C".
        assertEquals("9°C", shows(WeatherActivity.temperatureText));
        assertEquals("Fog", shows(WeatherActivity.conditionText));
        assertEquals("5 - 11°C", shows(WeatherActivity.subtitleText));
    }
}
