/*
 * Drawer toggle that makes the activity rebuild its options menu each time the drawer finishes
 * opening or closing.
 */
package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerToggle extends ActionBarDrawerToggle {

	final AbstractNavDrawerActivity activity;

	/**
	 * Two activities are passed: the plain Activity goes to ActionBarDrawerToggle, and the
	 * AbstractNavDrawerActivity is kept for the menu refresh.
	 */
	NavDrawerToggle(AbstractNavDrawerActivity abstractNavDrawerActivity, Activity activity, DrawerLayout drawerLayout, int imagenMenu, int abrirMenu, int cerrarMenu) {

		super(activity, drawerLayout, imagenMenu, abrirMenu, cerrarMenu);
		this.activity = abstractNavDrawerActivity;
	}

	@Override
	public void onDrawerClosed(View drawerView) {

		super.onDrawerClosed(drawerView);
		// invalidateOptionsMenu makes Android prepare the menu again, so items can change with the
		// drawer state.
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerOpened(View drawerView) {

		super.onDrawerOpened(drawerView);
		activity.invalidateOptionsMenu();
	}
}
