/*
 * Builds the temperature-unit dialog: a bevelled frame four fifths as tall as it is wide, a title
 * and a two-button radio group whose initial check comes from TEMP_UNIT (default "c", compared
 * case-insensitively). When the network is up, choosing a button writes "C" or "F" to TEMP_UNIT,
 * updates WeatherActivity.temperatureUnitLabel, calls WeatherUpdater.refresh and hides
 * AppConstants.layoutThree. When offline it only shows a toast and hides the dialog. The group
 * unchecks one button as the other is checked, so a single switch fires both listeners, and each
 * one resolves to the same unit.
 */
package ween.next.classic.launcher.weather_activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ween.next.classic.launcher.R;
import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.LauncherUtils;

class UnitSettingsLayout {
	/**
	 * Last unit written by a listener, always uppercase "C" or "F", while the preference read at
	 * construction may be lowercase.
	 */
	public static String selectedUnit;
	public static RelativeLayout createLayout(final Context context, int layoutWidth, String colorHex) {
		int padding = layoutWidth / 40;
		final int width = layoutWidth - padding * 6;
		// Example: layoutWidth 800 gives padding 20, width 680 and height 544.
		int height = width * 4 / 5;
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(layoutWidth - padding * 6,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(mainParams);
		BevelFrameView frame = new BevelFrameView(context, colorHex);
		RelativeLayout.LayoutParams frame_param = new RelativeLayout.LayoutParams(width, height);
		frame.setLayoutParams(frame_param);
		frame.setBackgroundColor(Color.TRANSPARENT);
		root.addView(frame);
		TextView dialog_title = new TextView(context);
		dialog_title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 6));
		dialog_title.setText(context.getResources().getString(R.string.change_unit));
		dialog_title.setY(padding);
		dialog_title.setGravity(Gravity.CENTER);
		dialog_title.setTextColor(Color.WHITE);
		dialog_title.setEllipsize(TextUtils.TruncateAt.END);
		dialog_title.setMaxLines(1);
		LauncherUtils.setTileFont(context, width / 14, dialog_title,false);
		frame.addView(dialog_title);
		RadioGroup unitGroup = new RadioGroup(context);
		unitGroup.setLayoutParams(new RadioGroup.LayoutParams(width - padding * 6,
		    RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The group is width minus six paddings wide and shifted right by 4.5 paddings, so in the
		// example it spans x 90 to 650 and starts at y 272 - 40 = 232.
		unitGroup.setX(padding * 9 / 2);
		unitGroup.setY(height / 2 - padding * 2);
		frame.addView(unitGroup);
		RadioButton celsiusButton = new RadioButton(context);
		RadioGroup.LayoutParams celsiusParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
		    RadioGroup.LayoutParams.WRAP_CONTENT);
		celsiusButton.setLayoutParams(celsiusParams);
		String storedUnit = WeatherActivity.preferences.getString("TEMP_UNIT", "c");
		// Any stored value other than "c" or "C", including "F", leaves Celsius unchecked.
		if (storedUnit.toLowerCase().equals("c")) {
			celsiusButton.setChecked(true);
		} else {
			celsiusButton.setChecked(false);
		}
		celsiusButton.setText(context.getResources().getString(R.string.celcius));
		celsiusButton.setTextColor(Color.WHITE);
		LauncherUtils.setTileFont(context, width / 18, celsiusButton,false);
		unitGroup.addView(celsiusButton);
		celsiusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The network is checked before saving, so when offline TEMP_UNIT keeps its old
				// value even though the radio selection has moved.
				if (LauncherUtils.isNetworkAvailable(context)) {
					// buttonView is celsiusButton, so an unchecked call here means Fahrenheit was
					// just chosen.
					if (buttonView.isChecked()) {
						selectedUnit = "C";
					} else {
						selectedUnit = "F";
					}
					WeatherActivity.temperatureUnitLabel.setText(context.getResources().getString(R.string.celcius));
					WeatherActivity.preferences.edit().putString("TEMP_UNIT", selectedUnit).apply();
					WeatherUpdater.refresh(context);
					AppConstants.layoutThree.setVisibility(View.GONE);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.connectToInternet),
					    Toast.LENGTH_SHORT).show();
					AppConstants.layoutThree.setVisibility(View.GONE);
				}
			}
		});
		RadioButton fahrenheitButton = new RadioButton(context);
		RadioGroup.LayoutParams fahrenheitParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
		    RadioGroup.LayoutParams.WRAP_CONTENT);
		// A 50-pixel top margin separates the two options.
		fahrenheitParams.setMargins(0, 50, 0, 0);
		fahrenheitButton.setLayoutParams(fahrenheitParams);
		// This state must be the opposite of celsiusButton's. A second checked button added to the
		// group would uncheck celsiusButton and fire its listener, which would save a unit and
		// refresh during construction.
		if (storedUnit.toLowerCase().equals("c")) {
			fahrenheitButton.setChecked(false);
		} else {
			fahrenheitButton.setChecked(true);
		}
		fahrenheitButton.setText(context.getResources().getString(R.string.far));
		fahrenheitButton.setTextColor(Color.WHITE);
		LauncherUtils.setTileFont(context, width / 18, fahrenheitButton,false);
		unitGroup.addView(fahrenheitButton);
		fahrenheitButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same flow as the Celsius listener with the mapping reversed: checked means "F"
				// and unchecked means "C".
				if (LauncherUtils.isNetworkAvailable(context)) {
					if (buttonView.isChecked()) {
						selectedUnit = "F";
					} else {
						selectedUnit = "C";
					}
					WeatherActivity.temperatureUnitLabel.setText(context.getResources().getString(R.string.far));
					WeatherActivity.preferences.edit().putString("TEMP_UNIT", selectedUnit).apply();
					WeatherUpdater.refresh(context);
					AppConstants.layoutThree.setVisibility(View.GONE);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.connectToInternet),
					    Toast.LENGTH_SHORT).show();
					AppConstants.layoutThree.setVisibility(View.GONE);
				}
			}
		});
		return root;
	}
}
