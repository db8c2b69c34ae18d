/*
 * Handles a tap on a subcategory row in the navigation drawer. It closes the drawer, hands the
 * group and child position to MapaActivity.onSubcategoryClick, then recolours the tapped row from
 * the Zone's selection state.
 */
package mx.gob.taltetra.ubikags;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import mx.gob.taltetra.ubikags.route2.RouteDetails;
import mx.gob.taltetra.ubikags.route2.Zone;

/**
 * The positions index activity.categories and that category's subcategories, and layout is the row
 * view that gets recoloured.
 */
class ChildItemClickListener implements OnClickListener {

	final int childPosition;
	final DrawerExpandableAdapter adapter;
	final int groupPosition;
	final RelativeLayout layout;

	ChildItemClickListener(DrawerExpandableAdapter drawerExpandableAdapter, int groupPosition, int childPosition,
			RelativeLayout linearLayout) {

		adapter = drawerExpandableAdapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		layout = linearLayout;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.drawerLayout.closeDrawer(Gravity.LEFT);
		MapaActivity.onSubcategoryClick(adapter.activity, groupPosition, childPosition);

		RelativeLayout relativeLayout = layout;
		Resources resources;
		int id;
		// The selection state is read only after onSubcategoryClick has run, so the colour
		// reflects whatever that call leaves: grey when selected, white otherwise, the same rule
		// getChildView uses.
		if (((Zone) ((RouteDetails) adapter.activity.categories.get(groupPosition)).getSubcategories()
				.get(childPosition)).isSelected()) {
			resources = adapter.activity.getResources();
			id = R.color.gris;
		} else {
			resources = adapter.activity.getResources();
			id = R.color.blanco;
		}
		relativeLayout.setBackgroundColor(resources.getColor(id));
	}
}
