/*
 * Binds a flat list of Item objects to a ListView, where a SectionItem shows as a header row and
 * an AppItem as an app tile row with label and icon. The list comes in through setEntries and is
 * held by reference. Each app row also carries its activity##package key and its label as view
 * tags, for code that reads them from a clicked row.
 */
package ween.next.classic.launcher.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;

public class AppListAdapter extends BaseAdapter {

	private List<Item> entries;

	public Item getEntry(int position) {
		return entries.get(position);
	}

	/**
	 * Keeps the caller's list itself; this must run before the list asks for getCount, since a
	 * null list throws NullPointerException there.
	 */
	public void setEntries(List<Item> mApps) {
		entries = mApps;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0 (app) and 1 (section) match getViewTypeCount, so a recycled convertView always
		// has the layout of its row's type.
		return getEntry(position) instanceof SectionItem ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		if (type == 0) {
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(
						R.layout.row_item, parent, false);
			}

			TableRow llContainer = (TableRow) convertView
					.findViewById(R.id.tableRow2);
			llContainer.setBackgroundColor(Color.TRANSPARENT);

			TableLayout list_child = (TableLayout) convertView
					.findViewById(R.id.llContainer2);

			list_child.setBackgroundColor(Color.TRANSPARENT);

			final AppItem mAppItem = (AppItem) getEntry(position);

			TextView textView = (TextView) convertView
					.findViewById(R.id.appNameTextView);
			// Sizes come from the screen width; e.g. at 1080 px wide the text is 43 px (integer
			// division), the tile 216 by 120 px and the icon 72 px square.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					MainActivity.screenWidth / 25);
			Typeface poppins = Typeface.create("sans-serif",Typeface.NORMAL);
			textView.setTypeface(poppins);
			textView.setBackgroundColor(Color.TRANSPARENT);

			LinearLayout mainTileLayout;

			int cHeight = MainActivity.screenWidth / 9;
			int cWidth = MainActivity.screenWidth / 5;

			mainTileLayout = (LinearLayout) convertView
					.findViewById(R.id.allappsicon);
			mainTileLayout.getLayoutParams().width = cWidth;
			mainTileLayout.getLayoutParams().height = cHeight;

			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.setText(mAppItem.entry.getLabel());
			ImageView allImageView = (ImageView) convertView
					.findViewById(R.id.appIconImageView);
			allImageView.getLayoutParams().width = cWidth / 3;
			allImageView.getLayoutParams().height = cWidth / 3;

			int pad = cWidth / 6;
			
			// The icon is looked up by the same activity##package key that is stored as a tag
			// below.
			LauncherUtils.loadTileIcon(MainActivity.appContext, allImageView,mAppItem.entry.getActivityName() + "##"
					+ mAppItem.entry.getPackageName());
			
			// Tags keyed by resource ids let the key and the label sit on one view without
			// replacing each other.
			convertView
					.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG,
							mAppItem.entry.getActivityName() + "##"
									+ mAppItem.entry.getPackageName());
			convertView.setTag(R.string.ALL_APP_APP_NAME,
					mAppItem.entry.getLabel());

		} else {
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) parent
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				// Section rows only show the SectionItem title.
				convertView = layoutInflater.inflate(
						R.layout.listview_row_section, parent, false);
			}
			((TextView) convertView.findViewById(R.id.sectionTextView))
					.setText(((SectionItem) getEntry(position)).title);
		}

		return convertView;
	}

	/**
	 * Empty marker base so one list can mix headers and app rows; getItemViewType tells them apart
	 * with instanceof.
	 */
	public static abstract class Item {
	}

	public static final class SectionItem extends Item {
		public final String title;

		public SectionItem(String title) {
			this.title = title;
		}
	}

	public static final class AppItem extends Item {
		public final AppEntry entry;

		public AppItem(AppEntry entry) {
			this.entry = entry;
		}
	}
}
