/*
 * Menu item that shows only an icon: create turns the icon name into a drawable resource id in the
 * app's package, where getIdentifier yields 0 for an unknown name. The item reports the image view
 * type and is never enabled, so its drawer row can't be clicked.
 */
package mx.gob.taltetra.ubikags;

import android.content.Context;

/**
 * Item del menú con imagen.
 */
public class NavImageItem implements NavItem {
    private int iconResId;
    private int itemId;

    public static NavImageItem create(int id, String name, String iconName,
                                      boolean labelNeedsUpdate, Context context) {
        NavImageItem item = new NavImageItem();
        item.itemId = id;
        item.iconResId = context.getResources().getIdentifier(iconName,
                "drawable", context.getPackageName());

        return item;
    }

    private NavImageItem() {
    }

    @Override
    public int getType() {
        return NavDrawerAdapter.VIEW_TYPE_IMAGE;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getId() {
        return itemId;
    }
}
