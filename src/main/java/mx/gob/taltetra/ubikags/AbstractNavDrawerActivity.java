/*
 * Base activity that builds its screen and a navigation drawer from a GridConfig supplied by the
 * subclass, then keeps the drawer toggle in step with the activity lifecycle. onCreate uses the
 * config's getters as resource ids for the layout, the drawer view and the drawer shadow, and
 * installs a NavDrawerToggle as the drawer listener. onPostCreate syncs that toggle once any saved
 * state has been restored. Whether the drawer was open is saved and restored under the
 * "drawer_mostrado" key.
 */
package mx.gob.taltetra.ubikags;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public abstract class AbstractNavDrawerActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private GridConfig drawerConfig;
    protected int getDrawerIconRes() {
        return R.drawable.ic_drawer;
    }

    /**
     * Called once per onCreate, before setContentView; its getWidth, getCount and getHeight
     * results are used as the layout, drawer view and shadow resource ids.
     */
    protected abstract GridConfig createDrawerConfig();

    protected void setupDrawer() {
        this.drawerLayout.setDrawerShadow(this.drawerConfig.getHeight(), 8388611);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // drawerToggle is only assigned in onCreate, so this relies on onCreate having run first.
        this.drawerToggle.onConfigurationChanged(configuration);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.drawerConfig = this.createDrawerConfig();
        this.setContentView(this.drawerConfig.getWidth());
        // Must come after setContentView, because the drawer is looked up in the layout just
        // inflated.
        this.drawerLayout = (DrawerLayout)this.findViewById(this.drawerConfig.getCount());
        // Runs after drawerLayout is found but before drawerToggle exists, so an override must not
        // rely on the toggle.
        this.setupDrawer();
        this.drawerToggle = new NavDrawerToggle(this, this, this.drawerLayout, this.getDrawerIconRes(), this.drawerConfig.getMaxValue(), this.drawerConfig.getTotal());
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == 82) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns only the toggle's answer, so any item the toggle does not handle gives false and
        // never reaches the superclass.
        return !this.drawerToggle.onOptionsItemSelected(item)?false:true;
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boolean drawerShown = savedInstanceState.getBoolean("drawer_mostrado");
        if(drawerShown) {
            this.drawerLayout.openDrawer(3);
        }

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean drawerShown = this.drawerLayout.isDrawerOpen(3);
        outState.putBoolean("drawer_mostrado", drawerShown);
    }

    public void setTitle(CharSequence title) {
    }
}
