/*
 * Holds process-wide static state shared between launcher screens. This covers preference key
 * names, runtime flags such as wallpaperChanged and languageChanged that one activity sets and
 * another reads, and a size unit derived from screen width.
 */
package ween.next.classic.launcher;

import android.view.View;
import android.widget.RelativeLayout;

public class AppConstants {
	
	public static RelativeLayout layoutOne;
	public static RelativeLayout layoutTwo;
	public static RelativeLayout layoutThree;
	public static RelativeLayout layoutFour;
	public static View selectedView = null;

	public static String presentDayTempKey = "Preasent_Day_Temp";
	public static String lastRefreshKey = "LAST_REFRESH_DATE_TIME";
	public static String locationKey = "WEATHER_LOCATION_STR";
	/**
	 * Holds the same key string as locationKey, so both names address one preference entry.
	 */
	public static String locationAltKey = "WEATHER_LOCATION_STR";
	public static String tempKey = "WEATHER_TEMP_STR";
	public static String degreeTempKey = "WEATHER_DEGREE_TEMP_STR";
	public static String conditionKey = "WEATHER_CONDITION_STR";
	public static boolean weatherLoadedFlag = false;
	public static boolean weatherErrorFlag = false;
	/**
	 * WeatherUpdater and WeatherActivity both query the weather service at the address stored under
	 * this preference key, or at the default address when none is stored.
	 */
	public static String weatherServiceKey = "WEATHER_SERVICE_URL";
	public static String weatherServiceDefault = "https://query.yahooapis.com/v1/public/yql";
	
	/**
	 * Computed once, when this class is first initialized, from MainActivity.screenWidth at that
	 * moment. A 1080-pixel width gives 36, and later width changes are not reflected.
	 */
	public static final int unitSize = MainActivity.screenWidth / 30;
	
	public static String backgroundKey = "BACKGROUND";
	public static String galleryPathKey = "GALLERY_IMAGE_FILE_PATH";
	public static String galleryFileName = "";
	/**
	 * CropImageActivity sets this to true after saving a gallery wallpaper choice.
	 */
	public static boolean wallpaperChanged = false;
	public static String calendarPermKey = "IS_READ_CALANDER_PERM_GRANTED";
	public static String storagePermKey = "IS_READ_WRITE_PERM_GRANTED";
	public static boolean languageChanged = false;
	
}
