/*
 * Adapts a raw list of NavItem objects for the navigation drawer using three view types. Each
 * item's getType chooses the row: 0 inflates a section label filled from an OptionItem, 2 inflates
 * an icon row filled from a NavImageItem, and 1 returns the view passed in. Rows are recycled
 * through holders kept in the view tag, and enabled state and ids come straight from the items.
 */
package mx.gob.taltetra.ubikags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mx.gob.taltetra.ubikags.db.LocalDataStore;

public class NavDrawerAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_SECTION = 0;
    static final int VIEW_TYPE_IMAGE = 2;
    /**
     * ListView requires every value from getItemViewType to lie between 0 and this count minus
     * one; types 0, 1 and 2 fit.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private LayoutInflater inflater;
    @SuppressWarnings("rawtypes")
    private List items;
    private Context context;

    public NavDrawerAdapter(Context context, int textViewResourceId, @SuppressWarnings("rawtypes") List objects) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = objects;

        final LocalDataStore localDataStore = new LocalDataStore(this.context);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Because each type is reported separately, a recycled view passed to getView comes from a row
     * of the same type, so the tag cast below matches.
     */
    @Override
    public int getItemViewType(int position) {
        return ((NavItem)this.items.get(position)).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        return ((NavItem)this.items.get(position)).isEnabled();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((NavItem)this.items.get(position)).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final NavItem navItem = (NavItem)getItem(position);

        // Los elementos de tipo 1 devuelven la vista recibida sin cambios
        if (1 != navItem.getType()) {
            if (VIEW_TYPE_SECTION == navItem.getType()) {
                TextViewHolder tvh = null;
                OptionItem mItem = (OptionItem)navItem;

                // A fresh row gets its holder here; a recycled row has its holder read from the
                // tag, so findViewById runs once per row view.
                if (null == view) {
                    view = this.inflater.inflate(R.layout.navdrawer_section, parent, false);
                    TextView sectionLabel = (TextView) view.findViewById(R.id.navmenusection_label);
                    // The null token argument only selects this constructor.
                    tvh = new TextViewHolder(this, null);
                    tvh.label = sectionLabel;
                    view.setTag(tvh);
                }

                if (null == tvh) {
                    tvh = (TextViewHolder) view.getTag();
                }

                tvh.label.setText(mItem.getLabel());
            } else {
                ImageViewHolder ivh = null;
                NavImageItem navMenuItem = (NavImageItem)navItem;

                if (null == view) {
                    view = this.inflater.inflate(R.layout.navdrawer_image, parent, false);
                    ImageView ivMenuItem = (ImageView) view.findViewById(R.id.navmenuitem_icon);
                    ivh = new ImageViewHolder(null);
                    ivh.icon = ivMenuItem;
                    view.setTag(ivh);
                }

                if (null == ivh) {
                    ivh = (ImageViewHolder) view.getTag();
                }

                ivh.icon.setImageResource(navMenuItem.getIconResId());
            }
        }

        return view;
    }
}
