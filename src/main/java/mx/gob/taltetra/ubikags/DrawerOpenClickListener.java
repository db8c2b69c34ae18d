/*
 * Opens the navigation drawer from its start edge after looking the DrawerLayout up again. The
 * listener also stores it in activity.drawerLayout, where other listeners use it to close the
 * drawer.
 */
package mx.gob.taltetra.ubikags;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

class DrawerOpenClickListener implements OnClickListener {

	final MapaActivity activity;

	DrawerOpenClickListener(MapaActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.drawerLayout = (DrawerLayout)activity.findViewById(R.id.drawer_layout);
		activity.drawerLayout.openDrawer(Gravity.START);
	}
}
