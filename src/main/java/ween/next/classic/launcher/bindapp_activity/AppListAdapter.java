/*
 * Backs a plain list that mixes section titles with app rows. Callers supply a prepared list of
 * SectionEntry and AppItem objects through setItems, and every count or lookup reads that list
 * directly. App rows store the activity##package key and the label as view tags, so a click
 * handler can find out which app the row stands for.
 */
package ween.next.classic.launcher.bindapp_activity;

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
import ween.next.classic.launcher.b.AppEntry;

public class AppListAdapter extends BaseAdapter {
	private List<ListEntry> items;

	public abstract static class ListEntry {
	}

	public final static class SectionEntry extends ListEntry {
		public final String title;

		public SectionEntry(final String name) {
			this.title = name;
		}
	}

	public final static class AppItem extends ListEntry {
		public final AppEntry appInfo;

		public AppItem(final AppEntry appInfo) {
			this.appInfo = appInfo;
		}
	}

	/**
	 * Indexes straight into the list set by setItems, so setItems must be called before the list
	 * view queries the adapter.
	 */
	public ListEntry getEntry(int position) {
		return items.get(position);
	}

	public void setItems(List<ListEntry> itms) {
		items = itms;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Type 1 marks section titles and type 0 marks app rows. getView branches on this value, and
	 * the casts in each branch depend on it.
	 */
	@Override
	public int getItemViewType(final int position) {
		return (getEntry(position) instanceof SectionEntry) ? 1 : 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View row = convertView;
		final int type = getItemViewType(position);

		if (type == 0) {
			View view = null;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_item, parent, false);

			} else {
				view = row;
			}
			/*
			 * background transparent
			 */
			TableRow row2 = (TableRow) view.findViewById(R.id.tableRow2);
			// The table row, table and label are all set to color 0, which is fully transparent.
			row2.setBackgroundColor(0);

			TableLayout tableLview = (TableLayout) view.findViewById(R.id.llContainer2);
			tableLview.setBackgroundColor(0);

			AppItem data = (AppItem) getEntry(position);

			TextView tvAppName = (TextView) view.findViewById(R.id.appNameTextView);
			// Sizes scale with screen width. With 1080 pixels, the text is 43 pixels, the icon
			// container is 216 by 120, and the icon is 72 by 72.
			tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.screenWidth / 25);
			tvAppName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			tvAppName.setBackgroundColor(0);

			int nAllAppIconHeight = MainActivity.screenWidth / 9;
			int nAllAppIconWidth = MainActivity.screenWidth / 5;
			LinearLayout llAllAppIcon = (LinearLayout) view.findViewById(R.id.allappsicon);

			llAllAppIcon.getLayoutParams().width = nAllAppIconWidth;
			llAllAppIcon.getLayoutParams().height = nAllAppIconHeight;

			tvAppName.setTextColor(Color.parseColor("#FFFFFF"));
			tvAppName.setText(data.appInfo.getLabel());

			ImageView appIcon = (ImageView) view.findViewById(R.id.appIconImageView);
			appIcon.getLayoutParams().width = nAllAppIconWidth / 3;
			appIcon.getLayoutParams().height = nAllAppIconWidth / 3;

			LauncherUtils.loadTileIcon(MainActivity.appContext, appIcon, data.appInfo.getActivityName() + "##" + data.appInfo.getPackageName());

			// Both tags are written on every bind, so a recycled row never keeps the previous
			// app's key or label.
			view.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG, data.appInfo.getActivityName() + "##" + data.appInfo.getPackageName());
			view.setTag(R.string.ALL_APP_APP_NAME, data.appInfo.getLabel());

			row = view;
		} else {
			// A section row is inflated only when none is recycled; its title text is replaced on
			// every bind.
			if (row == null) {
				final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.listview_row_section, parent, false);
			}
			((TextView) row.findViewById(R.id.sectionTextView)).setText(((SectionEntry) getEntry(position)).title);
		}

		return row;

	}

	@Override
	public int getViewTypeCount() {
		// Count of different layouts
		return 2;
	}
}
