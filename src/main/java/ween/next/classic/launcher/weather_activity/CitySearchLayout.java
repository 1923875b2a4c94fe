/*
 * Builds the change-city dialog: a square bevelled frame holding a title, a text box, two result
 * labels, a check/clear button row and a hidden yes/no bar, all placed at absolute offsets derived
 * from layoutWidth. The widgets live in static fields so that the click and text listeners, and
 * code in other classes, can reach them after createLayout returns. The check button stores the
 * typed text in pendingCity and starts WeatherActivity.WeatherLocationTask. The yes button saves
 * pendingCity as TEMP_CITY_NAME, calls WeatherUpdater.refresh and hides AppConstants.layoutThree.
 * Each call replaces the static widgets, so only the most recent layout is reachable through them.
 */
package ween.next.classic.launcher.weather_activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ween.next.classic.launcher.R;
import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.custom_views.BevelFrameView;
import ween.next.classic.launcher.LauncherUtils;

/**
 * Every field is static and overwritten by each createLayout call; listeners read them when
 * clicked rather than capturing locals.
 */
public class CitySearchLayout {
	public static EditText cityInput;
	public static TextView cityResultLabel;
	public static TextView tempResultLabel;	
	public static TextView clearButton;
	public static TextView checkButton;
	public static LinearLayout confirmBar;
	/**
	 * City text captured at the moment check is pressed; the yes button saves this value, not
	 * whatever cityInput holds later.
	 */
	public static String pendingCity;
	
	/**
	 * colorHex is used as "#" + colorHex with Color.parseColor, so it must be six or eight hex
	 * digits without the leading '#', or parseColor throws IllegalArgumentException.
	 */
	public static RelativeLayout createLayout(final Context context, int layoutWidth, String colorHex) {
		// Example: layoutWidth 800 gives padding 20, width and height 680, and inputHeight (340 +
		// 85) / 7 = 60 with integer division.
		int padding = layoutWidth / 40;
		final int width = layoutWidth - padding * 6;
		final int height = width;
		// inputHeight is the row unit: the input box is 1.5 rows, the city label 1.5 rows, and the
		// temperature label and both button bars 1 row each.
		int inputHeight = (width / 2+width / 8) / 7;
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams content_params = new RelativeLayout.LayoutParams(layoutWidth - padding * 6,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(content_params);
		BevelFrameView frame = new BevelFrameView(context, colorHex);
		RelativeLayout.LayoutParams frame_param = new RelativeLayout.LayoutParams(width, height);
		frame.setLayoutParams(frame_param);
		frame.setBackgroundColor(Color.TRANSPARENT);
		root.addView(frame);
		RelativeLayout dialogHeader = new RelativeLayout(context);
		RelativeLayout.LayoutParams dialogtitle = new RelativeLayout.LayoutParams(width - padding * 4, width / 5
		    + padding);
		dialogHeader.setLayoutParams(dialogtitle);
		// The header is inset by two paddings on each side: it is width minus four paddings wide
		// and shifted right by two.
		dialogHeader.setX(padding * 2);
		dialogHeader.setGravity(Gravity.CENTER);
		frame.addView(dialogHeader);
		GradientDrawable icon_color = new GradientDrawable();
		icon_color.setShape(GradientDrawable.RECTANGLE);
		icon_color.setColor(Color.parseColor("#" + colorHex));
		icon_color.setStroke(0, Color.parseColor("#D9000000"));
		icon_color.setCornerRadius(25);
		TextView dialog_title = new TextView(context);
		dialog_title.setText(context.getResources().getString(R.string.changeCity));
		dialog_title.setGravity(Gravity.CENTER);
		dialog_title.setTextColor(Color.WHITE);
		dialog_title.setEllipsize(TextUtils.TruncateAt.END);
		dialog_title.setMaxLines(1);
		LauncherUtils.setTileFont(context, width / 14, dialog_title, false);
		dialogHeader.addView(dialog_title);
		RelativeLayout searchInputLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - padding * 4, inputHeight * 3 / 2);
		searchInputLayout.setLayoutParams(params);
		searchInputLayout.setX(padding * 2);
		// With the example sizes the input box starts at y 226 - 27 = 199 and is 90 tall.
		searchInputLayout.setY(height / 3 - height / 25);
		frame.addView(searchInputLayout);
		searchInputLayout.setBackgroundColor(Color.YELLOW);
		GradientDrawable border = new GradientDrawable();
		border.setShape(GradientDrawable.RECTANGLE);
		border.setColor(Color.TRANSPARENT);
		border.setStroke(padding / 5, Color.WHITE);
		border.setCornerRadius(10);
		// The border drawable becomes the background, leaving a white outline one fifth of padding
		// thick (4 px at padding 20) around the transparent EditText.
		searchInputLayout.setBackgroundDrawable(border);
		cityInput = new EditText(context);
		RelativeLayout.LayoutParams input_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.FILL_PARENT);
		input_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		cityInput.setLayoutParams(input_layout);
		cityInput.setBackgroundColor(Color.TRANSPARENT);
		cityInput.setHint(context.getResources().getString(R.string.search));
		cityInput.setHintTextColor(Color.parseColor("#80000000"));
		cityInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// LengthFilter caps typed or pasted text at 50 characters and cuts off anything longer.
		cityInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		cityInput.setEllipsize(TextUtils.TruncateAt.END);
		cityInput.setMaxLines(1);
		cityInput.setTextColor(Color.WHITE);
		cityInput.setGravity(Gravity.CENTER);
		searchInputLayout.addView(cityInput);
		LauncherUtils.setTileFont(context, width / 20, cityInput, false);
		RelativeLayout city_result_layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(width, inputHeight / 2 + inputHeight);
		city_result_layout.setLayoutParams(result);
		city_result_layout.setGravity(Gravity.CENTER);
		// With the example sizes the city label area starts at y 340 - 40 = 300 and is 90 tall.
		city_result_layout.setY(height / 2 - padding * 2);
		frame.addView(city_result_layout);
		cityResultLabel = new TextView(context);
		RelativeLayout.LayoutParams cityLabelLayout = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		cityLabelLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		cityResultLabel.setLayoutParams(cityLabelLayout);
		// The margins are set after the params were assigned, but they still apply because the
		// view holds this same params object and reads it at layout time.
		cityLabelLayout.setMargins(padding * 2, 0, padding * 2, 0);
		cityResultLabel.setText("");
		cityResultLabel.setTextColor(Color.RED);
		cityResultLabel.setGravity(Gravity.CENTER);
		city_result_layout.addView(cityResultLabel);
		LauncherUtils.setTileFont(context, width / 26, cityResultLabel, false);
		RelativeLayout tempLabelLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams result_temp = new RelativeLayout.LayoutParams(width, inputHeight);
		tempLabelLayout.setLayoutParams(result_temp);
		tempLabelLayout.setGravity(Gravity.CENTER);
		// One inputHeight below the city label area: y 360 in the example.
		tempLabelLayout.setY(height / 2 - padding * 2 + inputHeight);
		frame.addView(tempLabelLayout);
		tempResultLabel = new TextView(context);
		RelativeLayout.LayoutParams tempLayout = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		tempLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		tempResultLabel.setLayoutParams(tempLayout);
		tempResultLabel.setTextColor(Color.RED);
		tempResultLabel.setGravity(Gravity.CENTER);
		tempLabelLayout.addView(tempResultLabel);
		LauncherUtils.setTileFont(context, width / 24, tempResultLabel, false);
		RelativeLayout btn_parent = new RelativeLayout(context);
		RelativeLayout.LayoutParams btn_parent_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, inputHeight);
		btn_parent.setLayoutParams(btn_parent_layout);
		btn_parent.setGravity(Gravity.CENTER);
		// With the example sizes the button row sits at y 340 + 120 + 20 = 480.
		btn_parent.setY(height / 2 + inputHeight * 2+inputHeight/3);
		frame.addView(btn_parent);
		// clearButton and checkButton are both added to btn_parent with no position rules, so they
		// sit centred at the same spot; clearButton starts GONE.
		clearButton = new TextView(context);
		RelativeLayout.LayoutParams cancel = new RelativeLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.FILL_PARENT);
		clearButton.setLayoutParams(cancel);
		clearButton.setText(context.getResources().getString(R.string.clear));
		clearButton.setTextColor(Color.BLACK);
		clearButton.setGravity(Gravity.CENTER);
		clearButton.setEllipsize(TextUtils.TruncateAt.END);
		clearButton.setMaxLines(1);
		clearButton.setPadding(20, 5, 20, 5);
		clearButton.setVisibility(View.GONE);
		btn_parent.addView(clearButton);
		LauncherUtils.setTileFont(context, width / 20, clearButton, false);
		GradientDrawable button_color = new GradientDrawable();
		button_color.setShape(GradientDrawable.RECTANGLE);
		button_color.setColor(Color.parseColor("#" + colorHex));
		button_color.setStroke(0, Color.parseColor("#888888"));
		button_color.setCornerRadius(15);
		clearButton.setBackgroundDrawable(button_color);
		checkButton = new TextView(context);
		RelativeLayout.LayoutParams check = new RelativeLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.FILL_PARENT);
		checkButton.setLayoutParams(check);
		checkButton.setText(context.getResources().getString(R.string.checkCity));
		checkButton.setTextColor(Color.BLACK);
		checkButton.setEllipsize(TextUtils.TruncateAt.END);
		checkButton.setMaxLines(1);
		checkButton.setGravity(Gravity.CENTER);
		checkButton.setPadding(20, 5, 20, 5);
		GradientDrawable check_color = new GradientDrawable();
		check_color.setShape(GradientDrawable.RECTANGLE);
		check_color.setColor(Color.parseColor("#" + colorHex));
		check_color.setStroke(0, Color.parseColor("#888888"));
		check_color.setCornerRadius(15);
		btn_parent.addView(checkButton);
		LauncherUtils.setTileFont(context, width / 20, checkButton, false);
		checkButton.setBackgroundDrawable(check_color);
		confirmBar = new LinearLayout(context);
		LinearLayout.LayoutParams yesNoParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, inputHeight);
		confirmBar.setLayoutParams(yesNoParent);
		confirmBar.setOrientation(LinearLayout.HORIZONTAL);
		confirmBar.setGravity(Gravity.CENTER);
		// In the example the bar starts hidden at y 340 + 105 = 445, overlapping the button row's
		// area; nothing in this method makes it visible.
		confirmBar.setY(height / 2 + inputHeight * 7 / 4);
		confirmBar.setVisibility(View.GONE);
		frame.addView(confirmBar);
		TextView yesButton = new TextView(context);
		LinearLayout.LayoutParams yesLayoutParams = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.FILL_PARENT);
		// The yes button's right margin (width / 15, 45 px in the example) and the no button's
		// left margin (width / 20, 34 px) add up to the gap between them.
		yesLayoutParams.setMargins(0, 0, width / 15, 0);
		yesButton.setLayoutParams(yesLayoutParams);
		yesButton.setText(context.getResources().getString(R.string.yes));
		yesButton.setTextColor(Color.BLACK);
		yesButton.setEllipsize(TextUtils.TruncateAt.END);
		yesButton.setMaxLines(1);
		yesButton.setGravity(Gravity.CENTER);
		LauncherUtils.setTileFont(context, width / 18, yesButton, false);
		confirmBar.addView(yesButton);
		GradientDrawable button_color1 = new GradientDrawable();
		button_color1.setShape(GradientDrawable.RECTANGLE);
		button_color1.setColor(Color.parseColor("#" + colorHex));
		button_color1.setStroke(0, Color.parseColor("#888888"));
		button_color1.setCornerRadius(15);
		yesButton.setBackgroundDrawable(button_color1);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// apply() updates the in-memory preferences at once, so refresh, which reads
				// TEMP_CITY_NAME on the next line, already sees the new city.
				WeatherActivity.preferences.edit().putString("TEMP_CITY_NAME", pendingCity).apply();
				AppConstants.weatherLoadedFlag = true;
				WeatherUpdater.refresh(context);
				AppConstants.layoutThree.setVisibility(View.GONE);				
			}
		});
		TextView noButton = new TextView(context);
		LinearLayout.LayoutParams btn_no_layout = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.FILL_PARENT);
		btn_no_layout.setMargins(width / 20, 0, 0, 0);
		noButton.setLayoutParams(btn_no_layout);
		noButton.setText(context.getResources().getString(R.string.no));
		noButton.setEllipsize(TextUtils.TruncateAt.END);
		noButton.setMaxLines(1);
		noButton.setTextColor(Color.BLACK);
		noButton.setGravity(Gravity.CENTER);
		LauncherUtils.setTileFont(context, width / 18, noButton, false);
		confirmBar.addView(noButton);
		GradientDrawable ok_border = new GradientDrawable();
		ok_border.setShape(GradientDrawable.RECTANGLE);
		ok_border.setColor(Color.parseColor("#" + colorHex));
		ok_border.setStroke(0, Color.parseColor("#888888"));
		ok_border.setCornerRadius(15);
		noButton.setBackgroundDrawable(ok_border);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setText fires the text watcher below; if checkButton is hidden at that moment,
				// the watcher has already done the same reset as the lines that follow.
				cityInput.setText("");
				confirmBar.setVisibility(View.GONE);
				checkButton.setVisibility(View.VISIBLE);
				tempResultLabel.setText("");
				cityResultLabel.setText("");
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text also fires the watcher, which, if checkButton is hidden, hides
				// the confirm bar and empties both result labels as well.
				cityInput.setText("");
				clearButton.setVisibility(View.GONE);
				checkButton.setVisibility(View.VISIBLE);
			}
		});
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the exact empty string is rejected; text made only of spaces is sent as a
				// city. The task receives the city, unit "c" and an empty third argument.
				pendingCity=cityInput.getText().toString();
				if(!pendingCity.equals("")){					
					new WeatherActivity.WeatherLocationTask().execute(pendingCity, "c", "");
					// A hidden checkButton marks a search as started; the text watcher uses that
					// state to decide whether an edit must reset the results.
					checkButton.setVisibility(View.GONE);					
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.Plese_Enter_City_Name), Toast.LENGTH_SHORT).show();
				}
			}
		});
		cityInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Editing the city after a check resets the search state
				if (checkButton.getVisibility() != View.VISIBLE) {
					confirmBar.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
					checkButton.setVisibility(View.VISIBLE);
					tempResultLabel.setText("");
					cityResultLabel.setText("");
				}
			}
		});
		// root holds the frame and all its children, and it is returned without being added to a
		// parent.
		return root;
	}
}
