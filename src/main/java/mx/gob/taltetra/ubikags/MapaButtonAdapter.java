/*
 * Builds one mirrored image button per grid cell: each getView takes the category id at that
 * position in activeCategories, loads the category from the activity's database, decodes its icon
 * from the app's private file "b<id>.png" and attaches a CategoryClickListener. The cell count is
 * the size of the activity's categoryButtons map, which getView itself fills by category id.
 */
package mx.gob.taltetra.ubikags;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.database.SQLException;

import mx.gob.taltetra.ubikags.route2.Zone;

/**
 * Grid of category image buttons. A row's category comes from activeCategories at the same
 * position, so both collections must line up by index.
 */
class MapaButtonAdapter extends BaseAdapter {

	private Context context;

	public MapaButtonAdapter(MapaActivity mapaActivity, Context context) {
		this.activity = mapaActivity;
		this.context = context;
	}

	public int getCount() {
		return activity.categoryButtons.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageButton b = null;

		// New buttons are sized 72 by 66 scaled pixels, e.g. 144 by 132 px at scaledDensity 2; a
		// recycled button keeps its size and is reused apart from the image and listener set
		// below.
		if (convertView == null) {
			b = new ImageButton(context);
			b.setLayoutParams(new AbsListView.LayoutParams(
					(int) (72 * activity.getResources().getDisplayMetrics().scaledDensity),
					(int) (66 * activity.getResources().getDisplayMetrics().scaledDensity)));
			b.setScaleType(ImageView.ScaleType.FIT_XY);
			b.setBackgroundColor(Color.TRANSPARENT);
			b.setAlpha(.8f);
		} else
			b = (ImageButton) convertView;

		try {
			// The database is opened for each cell and closed in finally, even when the lookup
			// throws; a null category leaves the button unchanged.
			this.activity.database.open();
			Zone category = this.activity.database
					.findCategory((Integer) this.activity.activeCategories
							.get(position));

			if (category != null) {
				FileInputStream fis = null;

				try {
					// For category id 7 this opens "b7.png"; a missing file is logged and the
					// stream stays null.
					fis = this.activity.openFileInput("b" + category.getId()
							+ ".png");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				b.setImageBitmap(bitmap);
				// rotationY 180 mirrors the image horizontally.
				b.setRotationY(180);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (50 * 0.6f * activity.displayMetrics.scaledDensity) + 1,
						(int) (50 * 0.6f * activity.displayMetrics.scaledDensity) + 1);
				params.setMargins(0, 0, (int) (10 * activity.getResources()
						.getDisplayMetrics().density), 0);

				b.setOnClickListener(new CategoryClickListener(this, category));
				this.activity.categoryButtons.put(category.getId(), b);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (this.activity.database != null) {
				this.activity.database.close();
			}
		}

		return b;
	}

	final MapaActivity activity;
}
