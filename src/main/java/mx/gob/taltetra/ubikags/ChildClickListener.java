/*
 * Marks the tapped child row of an expandable list as checked and selected, then lets the list
 * carry on with its default handling.
 */
package mx.gob.taltetra.ubikags;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

class ChildClickListener implements OnChildClickListener {


	ChildClickListener(MapaActivity activity) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		// setItemChecked works on flat positions, so the group and child pair is packed and
		// converted first.
		int index = parent.getFlatListPosition(ExpandableListView
				.getPackedPositionForChild(groupPosition, childPosition));
		parent.setItemChecked(index, true);
		v.setSelected(true);
		// Returning false leaves the click unconsumed.
		return false;
	}
}
