/*
 * Displays a bind-app picker as a list whose rows are either a section title or a strip of four
 * app tiles, built from a map of section name to apps. getCount derives each section's row total
 * and caches it in sectionRowCounts; the position helpers walk sections in key order against that
 * cache to map a flat list position to a header or to a row inside a section, so getCount has to
 * run before any getView. Tapping a tile's icon hands its activity/package key to
 * LauncherUtils.replaceTileApp, hides AppConstants.layoutOne and finishes BindAppActivity.
 */
package ween.next.classic.launcher.bindapp_activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.b.AppEntry;
import ween.next.classic.launcher.custom_views.CircleDotsView;
import ween.next.classic.launcher.custom_views.FragmentTwoIconViews;

public class AppGridAdapter extends BaseAdapter implements View.OnClickListener {

	int iconSize = 0;

	/**
	 * Section name to number of tile rows, not counting the header; rebuilt from scratch on every
	 * getCount call.
	 */
	private LinkedHashMap<String, Integer> sectionRowCounts = new LinkedHashMap<String, Integer>();
	/**
	 * Static, so it is shared by every instance and holds whatever position getView was last asked
	 * for.
	 */
	static int position;

	private int gridWidth = -1;

	private int cellWidth = -1;

	private int columns = -1;

	private String label;

	private Context context;

	private HashMap<String, ArrayList<AppEntry>> sections = null;

	/**
	 * gridWidth is divided by the fixed four columns into cellWidth; for example, 1080 gives
	 * 270-pixel cells.
	 */
	public AppGridAdapter(Context context, HashMap<String, ArrayList<AppEntry>> sections, int gridWidth, String label) {
		this.sections = sections;
		this.gridWidth = gridWidth;
		this.columns = 4;

		this.label = label;
		this.context = context;

		// calculate icon size
		iconSize = Math.round(45 * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));

		cellWidth = this.gridWidth / columns;
	}

	/**
	 * Each section takes one header row plus its tile rows. This returns true when position lands
	 * on the final tile row of a block. With sections of 5 and 3 apps, positions 2 and 4 are last
	 * rows.
	 */
	private boolean isLastOfSection(int position) {
		for (String section : sections.keySet()) {
			int rows = sectionRowCounts.get(section) + 1;
			if (position == (rows - 1))
				return true;
			else
				position -= rows;
		}
		return false;
	}

	/**
	 * Only the first row of each block is a header. With the 5-and-3 example, positions 0 and 3
	 * are headers.
	 */
	private boolean isSectionHeader(int position) {
		for (String section : sections.keySet()) {
			int rows = sectionRowCounts.get(section) + 1;
			if (position == 0)
				return true;
			else
				position -= rows;
		}
		return false;
	}

	/**
	 * Returns null when position lies beyond every block.
	 */
	private String getSectionKey(int position) {
		for (String section : sections.keySet()) {
			int rows = sectionRowCounts.get(section) + 1;
			if (position < rows) {
				return section;
			} else
				position -= rows;
		}
		return null;
	}

	/**
	 * Gives the tile row index within the block; a header position yields -1.
	 */
	private int getRowInSection(int position) {
		for (String section : sections.keySet()) {
			int rows = sectionRowCounts.get(section) + 1;
			if (position < rows)
				return position - 1;
			else
				position -= rows;
		}
		return -1;
	}

	/**
	 * The count is one header per section plus ceil(size / 4) tile rows. With 5 and 3 apps that is
	 * 2 + 2 + 1 = 5. A section with no apps still gets its header row.
	 */
	public int getCount() {
		sectionRowCounts.clear();
		int count = sections.size();
		for (String section : sections.keySet()) {
			int size = sections.get(section).size();
			int rows = size / columns;
			if (size % columns != 0)
				rows++;
			sectionRowCounts.put(section, rows);
			count += rows;
		}
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * These type values must stay below getViewTypeCount's 2, so a recycled convertView always
	 * matches the kind of row it is reused for.
	 */
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		AppGridAdapter.position = position;
		boolean isSectionHeader = isSectionHeader(position);

		// A new row is built only when nothing is recycled. The fill section below then rewrites
		// every tile, because a reused row still shows another position's data.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (isSectionHeader) {
				convertView = new CircleDotsView(context);
				((CircleDotsView) convertView).setLayoutParams(new AbsListView.LayoutParams(MainActivity.screenWidth,
						MainActivity.screenWidth / 10));
				convertView.setBackgroundColor(0);
			} else {
				convertView = inflater.inflate(R.layout.gridview_list_row, null);

				LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.gridview_row_item);
				ll.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER);

				// calculate the icon size according to the screen size
				int iconSize = MainActivity.screenWidth / 5;

				// This builds the children of ll in the order tile, spacer, tile, spacer, and so
				// on, which gives 7 children for 4 columns. The fill loop and the last-row hiding
				// both index into that order.
				for (int i = 0; i < columns; i++) {

					RelativeLayout tileView = new RelativeLayout(context);
					tileView.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));

					FragmentTwoIconViews fragBg = new FragmentTwoIconViews(context);

					// With screenWidth 1080, iconSize is 216. The icon frame is 173 by 108, it
					// sits 14 pixels down, the avatar padding is 27 and the label starts at y 162.
					LayoutParams fragLp = new RelativeLayout.LayoutParams(iconSize - iconSize / 5, iconSize - iconSize / 2);
					fragLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					fragBg.setLayoutParams(fragLp);
					fragBg.setY(iconSize / 15);

					fragBg.setBackgroundColor(Color.TRANSPARENT);

					tileView.addView(fragBg);
					// the tile image view
					ImageView avatar = new ImageView(context);
					LayoutParams lpAvatar = new RelativeLayout.LayoutParams(iconSize - iconSize / 5, iconSize - iconSize / 2);
					lpAvatar.addRule(RelativeLayout.CENTER_IN_PARENT);
					avatar.setLayoutParams(lpAvatar);
					int paddingBottom = iconSize / 8;
					avatar.setPadding(paddingBottom, paddingBottom, paddingBottom, paddingBottom);
					fragBg.addView(avatar);

					TextView t = new TextView(context);
					t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					t.setTextColor(Color.WHITE);
					t.setMaxLines(1);
					t.setEllipsize(TextUtils.TruncateAt.END);

					t.setY(iconSize - iconSize / 4);
					t.setGravity(Gravity.CENTER);
					t.setPadding(gridWidth / 80, 0, gridWidth / 60, gridWidth / 30);
					LauncherUtils.setTileFont(context, MainActivity.screenWidth / 30, t, false);
					tileView.addView(t);
					// These cellWidth-square params replace the iconSize params the tile was
					// created with.
					ll.addView(tileView, new LinearLayout.LayoutParams(cellWidth, cellWidth));

					if (i < columns - 1) {
						View space = new RelativeLayout(context);
						ll.addView(space, new RelativeLayout.LayoutParams(0, 0));
					}
				}
			}
		}
		// fill in data

		final String section = getSectionKey(position);
		if (isSectionHeader) {
			TextView headerView = (TextView) convertView;
			headerView.setGravity(Gravity.CENTER);
			headerView.setText(section);
			headerView.setTextColor(Color.WHITE);
		} else {
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.gridview_row_item);
			boolean isLastItem = isLastOfSection(position);
			int firstItemIndex = getRowInSection(position) * columns;
			ArrayList<AppEntry> appList = sections.get(section);

			// Only the even children are tiles; firstItemIndex moves forward once per tile,
			// starting at row × 4. For row 1 that covers apps 4 to 7.
			for (int i = 0; i < columns * 2 - 1; i++) {
				RelativeLayout cellRoot = (RelativeLayout) ll.getChildAt(i);
				// This resets the INVISIBLE state a recycled row may carry from having been a
				// short last row.
				cellRoot.setVisibility(View.VISIBLE);

				if (i % 2 == 0) { // even number
					if (appList.size() > firstItemIndex) {
						TextView appName = (TextView) cellRoot.getChildAt(1);
						appName.setText(appList.get(firstItemIndex).getLabel());
					}

					// The avatar is the first child of the icon frame, which is the tile's first
					// child; the label is the tile's second child.
					ImageView appIcon = (ImageView) ((LinearLayout) cellRoot.getChildAt(0)).getChildAt(0);

					if (appList.size() > firstItemIndex) {
						LauncherUtils.loadTileIcon(parent.getContext(), appIcon,
								appList.get(firstItemIndex).getActivityName() + "##" + appList.get(firstItemIndex).getPackageName());
					}

					// A tag is attached to every tile. A tile past the end of the list keeps a
					// null appKey and appName.
					ItemTag ittag = new ItemTag();
					ittag.section = section;
					ittag.position = firstItemIndex;
					ittag.view = cellRoot;

					if (appList.size() > firstItemIndex) {
						ittag.appKey = appList.get(firstItemIndex).getActivityName() + "##" + appList.get(firstItemIndex).getPackageName();
						ittag.appName = appList.get(firstItemIndex).getLabel();
					}

					appIcon.setTag(ittag);
					appIcon.setOnClickListener(this);

					firstItemIndex++;
				}

			}

			if (isLastItem) {
				int nLastRowCount = sections.get(section).size() % columns;
				if (nLastRowCount > 0) {
					// Tiles past the list end keep stale content, so they are hidden instead. The
					// first hidden child is index 2n − 1, the spacer after the nth tile. With 5
					// apps, n = 1, so children 1 to 6 are hidden and one tile remains.
					for (int i = nLastRowCount + (nLastRowCount - 1); i < ll.getChildCount(); i++) {
						ll.getChildAt(i).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * No row is selectable as a whole; selection happens through the listener set on each icon.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * The click payload stored on each icon. appKey uses the activityName##packageName form that
	 * loadTileIcon also receives.
	 */
	private static class ItemTag {
		String section;
		String appKey;
		String appName;
		int position;
		View view;
	}

	/**
	 * If anything fails while reading the tag or replacing the tile, the catch branch still closes
	 * the picker and hides layoutOne, but it shows no toast.
	 */
	@Override
	public void onClick(View v) {
		try {
			ItemTag itag = (ItemTag) v.getTag();
			LauncherUtils.replaceTileApp(context, itag.appKey, itag.appName);

			if (AppConstants.layoutOne != null)
				AppConstants.layoutOne.setVisibility(View.GONE);

			BindAppActivity.activity.finish();

			Toast.makeText(context, itag.appName + " " + context.getResources().getString(R.string.changedAppMsg), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			BindAppActivity.activity.finish();
			
			if (AppConstants.layoutOne != null)
				AppConstants.layoutOne.setVisibility(View.GONE);
		}
	}
}
