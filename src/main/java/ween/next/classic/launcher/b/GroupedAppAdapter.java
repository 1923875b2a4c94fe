/*
 * Shows apps from a map of section name to AppEntry list as a ListView where each section is a
 * header row followed by rows of four app tiles. getCount writes each section's row count into
 * sectionSizes, and the position helpers walk the same keySet order subtracting one header plus
 * that section's rows, so getCount must run before any helper and the map must not change in
 * between. A tap on a tile launches the app by its activity##package key; a long press shows an
 * action panel in AppConstants.layoutOne.
 */
package ween.next.classic.launcher.b;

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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ween.next.classic.launcher.AppConstants;
import ween.next.classic.launcher.LauncherUtils;
import ween.next.classic.launcher.MainActivity;
import ween.next.classic.launcher.R;
import ween.next.classic.launcher.custom_views.CircleDotsView;
import ween.next.classic.launcher.custom_views.FragmentTwoIconViews;
import ween.next.classic.launcher.panels.AppActionPanel;

public class GroupedAppAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {

	private int width = -1;
	private int cellWidth = -1;

	private int columns = -1;
	/**
	 * Sections appear in this HashMap's iteration order, not in the order they were added.
	 */
	private HashMap<String, ArrayList<AppEntry>> sections = null;
	/**
	 * Row counts per section, not counting the header, refilled on every getCount call.
	 */
	private LinkedHashMap<String, Integer> sectionSizes = new LinkedHashMap<String, Integer>();
	private Context context = null;
	private ItemListener listener = null;

	public interface ItemListener {
		void onItemClick(String section, int position, View v);
	}

	public static class ItemTag {
		String section;
		String key;
		String label;
		int position;
		View view;
	}

	public GroupedAppAdapter(Context context,
			HashMap<String, ArrayList<AppEntry>> sets, int width, String title) {

		this.sections = sets;
		this.width = width;
		this.columns = 4;
		this.title = title;

		this.context = context;
		// iconSpacing is 45 scaled by xdpi/160; e.g. xdpi 480 gives 135, and with width 1080
		// cellWidth is 270 - 33 = 237.
		iconSpacing = Math.round(45 * ((context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT)));
		cellWidth = this.width / 4 - iconSpacing / 4;

	}

	int iconSpacing = 0;

	/**
	 * With section A of 5 apps (2 rows) and B of 4 (1 row), positions run 0 header A, 1-2 rows of
	 * A, 3 header B, 4 row of B, so 2 and 4 are section ends.
	 */
	private boolean isSectionEnd(int position) {
		for (String section : sections.keySet()) {
			int total = sectionSizes.get(section) + 1;
			if (position == total - 1)
				return true;
			position -= total;
		}
		return false;
	}

	private boolean isSectionHeader(int position) {
		for (String section : sections.keySet()) {
			int total = sectionSizes.get(section) + 1;
			if (position == 0)
				return true;
			position -= total;
		}
		return false;
	}

	private String getSectionName(int position) {
		for (String section : sections.keySet()) {
			int total = sectionSizes.get(section) + 1;
			if (position < total)
				return section;
			position -= total;
		}
		return null;
	}

	/**
	 * Subtracts one for the header to give a zero-based row; a header position gives -1, as does a
	 * position past the last section.
	 */
	private int getRowInSection(int position) {
		for (String section : sections.keySet()) {
			int total = sectionSizes.get(section) + 1;
			if (position < total)
				return position - 1;
			position -= total;
		}
		return -1;
	}

	String title;

	@Override
	public int getCount() {
		sectionSizes.clear();

		int total = sections.size();
		for (String section : sections.keySet()) {
			int size = sections.get(section).size();
			// Ceiling division: 5 apps over 4 columns give 2 rows, 4 give 1, and 0 apps give 0
			// rows while the header still counts.
			size = (size / columns) + ((size % columns != 0) ? 1 : 0);
			total += size;
			sectionSizes.put(section, size);
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is selectable as a whole; taps are handled by listeners on each tile's ImageView.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		return (isSectionHeader(position)) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		boolean header = isSectionHeader(position);

		if (v == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (header) {

				CircleDotsView cc = new CircleDotsView(context);
				cc.setLayoutParams(new AbsListView.LayoutParams(
						MainActivity.screenWidth - iconSpacing,
						MainActivity.screenWidth / 10));
				cc.setBackgroundColor(Color.TRANSPARENT);

				v = cc;
			} else {
				View vx = mInflater.inflate(R.layout.list_row, null);

				LinearLayout listLayout = (LinearLayout) vx.findViewById(R.id.row_item);

				listLayout.setLayoutParams(new LinearLayout.LayoutParams(
						MainActivity.screenWidth - iconSpacing,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				listLayout.setOrientation(LinearLayout.HORIZONTAL);
				listLayout.setGravity(Gravity.CENTER);

				// Tiles alternate with zero-size spacers, giving columns*2-1 = 7 children with
				// tiles at even indexes, which the binding loop below relies on.
				for (int i = 0; i < columns; i++) {
					int cHeight = MainActivity.screenWidth / 5;
					int cWidth = MainActivity.screenWidth / 5;

					RelativeLayout mainTileLayout = new RelativeLayout(context);
					mainTileLayout.setLayoutParams(new RelativeLayout.LayoutParams(
							cWidth, cHeight));

					mainTileLayout.setBackgroundColor(Color.TRANSPARENT);

					// Child 0 of a tile is this icon holder with the ImageView inside, child 1 the
					// title; getView reads them back by these indexes.
					FragmentTwoIconViews blankLayoutIcon = new FragmentTwoIconViews(
							context);
					RelativeLayout.LayoutParams GhostIconImgBtnParams = new RelativeLayout.LayoutParams(
							(cWidth) - (cWidth / 5), (cHeight) - (cHeight / 2));
					GhostIconImgBtnParams
							.addRule(RelativeLayout.CENTER_HORIZONTAL);
					blankLayoutIcon.setLayoutParams(GhostIconImgBtnParams);
					blankLayoutIcon.setY(cWidth / 15);

					blankLayoutIcon.setBackgroundColor(Color.TRANSPARENT);
					mainTileLayout.addView(blankLayoutIcon);

					ImageView imgBtn = new ImageView(context);
					RelativeLayout.LayoutParams imgBtnParams1 = new RelativeLayout.LayoutParams(
							(cWidth) - (cWidth / 5), (cHeight) - (cHeight / 2));
					imgBtnParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
					imgBtn.setLayoutParams(imgBtnParams1);
					int pad = cWidth / 8;
					imgBtn.setPadding(pad, pad, pad, pad);

					blankLayoutIcon.addView(imgBtn);

					// Making Title
					TextView txtBtn = new TextView(context);
					RelativeLayout.LayoutParams txtBtnParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					txtBtn.setLayoutParams(txtBtnParams);
					txtBtn.setTextColor(Color.WHITE);
					txtBtn.setMaxLines(1);
					txtBtn.setEllipsize(TextUtils.TruncateAt.END);
					txtBtn.setGravity(Gravity.CENTER);
					txtBtn.setPadding(
							width / 80, 0,
							width / 60,
							width / 30);

					LauncherUtils.setTileFont(context,
							MainActivity.screenWidth / 30, txtBtn, false);
					mainTileLayout.addView(txtBtn);

					// These cellWidth square params replace the cWidth by cHeight params set on
					// the tile above.
					listLayout.addView(mainTileLayout,
							new LinearLayout.LayoutParams(cellWidth, cellWidth));

					if (i < columns - 1)
						listLayout.addView(new RelativeLayout(context),
								new RelativeLayout.LayoutParams(0, 0));

				}

				v = vx;
			}
		}
		String section = getSectionName(position);
		if (header) {
			TextView tv = (TextView) v;
			tv.setGravity(Gravity.CENTER);
			tv.setText(section);
			tv.setTextColor(Color.WHITE);
		} else {
			LinearLayout listLayout = (LinearLayout) v.findViewById(R.id.row_item);

			boolean sectionEnd = isSectionEnd(position);
			int row = getRowInSection(position);
			// Index of the row's first app in the section list; row 1 with 4 columns starts at app
			// 4.
			int offset = row * columns;
			ArrayList<AppEntry> data = sections.get(section);

			// Every child is made visible again, since a recycled row may have had cells hidden as
			// a section end; only even indexes are bound, each advancing offset by one app.
			for (int i = 0; i < columns * 2 - 1; i++) {

				RelativeLayout mainTileLayout = (RelativeLayout) listLayout
						.getChildAt(i);

				mainTileLayout.setVisibility(View.VISIBLE);

				if (i % 2 == 0) {
					if (data.size() > offset)
						((TextView) mainTileLayout.getChildAt(1))
								.setText(data.get(offset).getLabel());
					ImageView img = (ImageView) ((LinearLayout) mainTileLayout
							.getChildAt(0)).getChildAt(0);

					if (data.size() > offset)
						LauncherUtils.loadTileIcon(parent.getContext(), img, data.get(offset).getActivityName() + "##"
								+ data.get(offset).getPackageName());

					// Past the end of data the tile keeps a recycled view's text and icon, but its
					// tag has no key, so a tap launches nothing; such tiles are hidden below.
					ItemTag tag = new ItemTag();
					tag.section = section;
					tag.position = offset;
					tag.view = mainTileLayout;

					if (data.size() > offset) {
						tag.label = data.get(offset).getLabel();

						tag.key = data.get(offset).getActivityName() + "##"
								+ data.get(offset).getPackageName();

					}

					img.setTag(tag);
					img.setOnClickListener(this);
					img.setOnLongClickListener(this);
					offset++;

				}

			}

			// on the last row of a section, hide the cells past the last app
			if (sectionEnd) {
				int empty = sections.get(section).size() % columns;
				if (empty > 0) {
					// Turns k, the app count on the last row, into child index 2k-1, the spacer
					// after the k-th tile; e.g. 5 apps give k=1 and hide children from index 1, 6
					// apps hide from index 3.
					empty = (empty - 1) + empty;
					for (int i = empty; i < listLayout.getChildCount(); i++)
						listLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		ItemTag tag = (ItemTag) v.getTag();

		if (listener != null) {
			listener.onItemClick(tag.section, tag.position, tag.view);
		}

		if (tag.key != null) {
			LauncherUtils.launchApp(context, tag.key);
		}

	}

	@Override
	public boolean onLongClick(View v) {

		ItemTag tag = (ItemTag) v.getTag();

		if (listener != null) {
			listener.onItemClick(tag.section, tag.position, tag.view);
		}

		RelativeLayout layoutApp;

		// The first child of layoutOne is emptied and refilled with an action panel for this app's
		// label and key, then the container is shown.
		layoutApp = (RelativeLayout) AppConstants.layoutOne.getChildAt(0);

		layoutApp.removeAllViews();

		layoutApp.addView(AppActionPanel.buildAppActionPanel(
				MainActivity.appContext, MainActivity.screenWidth, tag.label,tag.key));

		AppConstants.layoutOne.setVisibility(View.VISIBLE);

		// Returning true consumes the long press so the tile's click listener does not also run.
		return true;
	}
}
