/*
 * Feeds the drawer's ExpandableListView from MapaActivity.categories. Each element is cast to
 * RouteDetails as a group, and each group's subcategories are cast to Zone as children. Rows are
 * inflated fresh on each call. Icons are read from app-private files named "m" plus the item id
 * plus ".png". A grey background marks selected items and white marks unselected children. Child
 * rows get a ChildItemClickListener, and taps on groups are handled separately by
 * GroupClickListener.
 */
package mx.gob.taltetra.ubikags;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.database.SQLException;

import mx.gob.taltetra.ubikags.route2.RouteDetails;
import mx.gob.taltetra.ubikags.route2.Zone;

class DrawerExpandableAdapter implements ExpandableListAdapter {

	final MapaActivity activity;

	DrawerExpandableAdapter(MapaActivity activity) {

		this.activity = activity;
	}

	@Override
	public boolean areAllItemsEnabled() {

		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Positions are not bounds-checked here; a stale position raises IndexOutOfBoundsException
		// from the list.
		return ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return ((Zone) ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().get(childPosition)).getId();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// convertView is ignored, so each call inflates a new row.
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.nav_drawer_hijo, null);
		String str = ((Zone) ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().get(childPosition))
				.getName();
		TextView textView = (TextView) relativeLayout.findViewById(R.id.navmenuitem_label);
		textView.setText(str);
		Zone zona = (Zone) ((RouteDetails) activity.categories.get(groupPosition))
				.getSubcategories().get(childPosition);
		ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.navmenuitem_icon);
		// A missing icon file only prints a stack trace, in stays null, and the close step below
		// is skipped.
		FileInputStream in = null;
		try {
			in = activity.openFileInput("m"
					+ ((Zone) ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories()
							.get(childPosition)).getId() + ".png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		imageView.setImageBitmap(BitmapFactory.decodeStream(in));
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Resources resources;
		int id;
		// Children use the Zone selection flag: grey when selected, white otherwise.
		if (((Zone) ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().get(childPosition)).isSelected()) {
			resources = activity.getResources();
			id = R.color.gris;
		} else {
			resources = activity.getResources();
			id = R.color.blanco;
		}
		relativeLayout.setBackgroundColor(resources.getColor(id));
		// The listener keeps this row so it can recolour it after the tap.
		relativeLayout.setOnClickListener(new ChildItemClickListener(this, groupPosition, childPosition, relativeLayout));
		return relativeLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().size();
	}

	/**
	 * Example: groupId 3 and childId 5 give 0x8000000300000005; the set top bit keeps child ids
	 * apart from group ids.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {

		// Stable ids: children and groups each get their own, packed as ExpandableListView
		// expects.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
	}

	/**
	 * Example: groupId 3 gives 0x0000000300000000; the top bit stays clear and the low half is
	 * zero, so it cannot equal any child's combined id.
	 */
	@Override
	public long getCombinedGroupId(long groupId) {

		return (groupId & 0x7FFFFFFFL) << 32;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return activity.categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return activity.categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		// These ids feed getCombinedGroupId and back hasStableIds, so they should be unique across
		// categories.
		return ((RouteDetails) activity.categories.get(groupPosition)).getId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.navdrawer_item, null);

		ImageView flecha = (ImageView) layout.findViewById(R.id.iv_flecha);
		flecha.setImageResource(R.drawable.flecha_derecha);

		// An expanded leaf group, one with no subcategories, is shaded grey like a selected one.
		if (isExpanded && ((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().size() == 0) {
			layout.setBackgroundColor(activity.getResources().getColor(R.color.gris));
		}

		String str = ((RouteDetails) activity.categories.get(groupPosition)).getName();
		TextView textView = (TextView) layout.findViewById(R.id.navmenuitem_label);
		textView.setText(str);
		ImageView imageView = (ImageView) layout.findViewById(R.id.navmenuitem_icon);

		// INVISIBLE, not GONE, keeps the arrow's space so leaf labels stay aligned with expandable
		// ones.
		if (((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().size() == 0) {
			flecha.setVisibility(View.INVISIBLE);
		}

		FileInputStream in = null;
		try {
			// An SQLException on open is printed and ignored; the icon is still loaded from the
			// file.
			activity.database.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			in = activity.openFileInput("m"
					+ ((RouteDetails) activity.categories.get(groupPosition)).getId() + ".png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		imageView.setImageBitmap(BitmapFactory.decodeStream(in));
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The database is closed in every case, even when open failed above.
		activity.database.close();
		// A selected category is shaded grey whether or not it has children.
		if (((RouteDetails) activity.categories.get(groupPosition)).isSelected()) {
			layout.setBackgroundColor(activity.getResources().getColor(R.color.gris));
		}
		return layout;
	}

	@Override
	public boolean hasStableIds() {

		// True relies on the combined ids above never colliding.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public boolean isEmpty() {

		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

}
