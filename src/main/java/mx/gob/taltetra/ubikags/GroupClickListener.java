/*
 * Handles a tap on a category in the drawer. A category with no subcategories acts as a leaf: it
 * is applied on the map, the drawer closes and the row is toggled. Any other category just expands
 * or collapses.
 */
package mx.gob.taltetra.ubikags;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import mx.gob.taltetra.ubikags.route2.RouteDetails;

class GroupClickListener implements OnGroupClickListener {

	final MapaActivity activity;

	GroupClickListener(MapaActivity activity) {

		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		if (((RouteDetails) activity.categories.get(groupPosition)).getSubcategories().size() == 0) {
			MapaActivity.onCategoryClick(activity, groupPosition);
			activity.drawerLayout.closeDrawer(Gravity.LEFT);
			// toggleDrawerItem takes a flat list position, so the group position is packed and
			// converted first.
			activity.toggleDrawerItem(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)));
		} else if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition);
		}
		// Returning true consumes the click, so the list does not also run its own expand or
		// collapse on top of the toggle above.
		return true;
	}
}
