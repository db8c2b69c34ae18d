// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose plain view draws the stand-in map and turns touches into its callbacks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class v extends Fragment {
	private final List<o> callbacks = new ArrayList<>();
	private m map;

	/** getMapAsync: the callback gets the map once the view exists, at once if it already does. */
	public final void a(o callback) {
		if (map != null && getView() != null) {
			callback.a(map);
		} else {
			callbacks.add(callback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		if (map == null) {
			n.a(context);
			map = new m(context);
		}
		FrameLayout root = new FrameLayout(context);
		map.view = new MapView(context, map);
		root.addView(map.view);
		// The map controls: the compass (id 1) and the my-location button (id 2) share a RelativeLayout.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		RelativeLayout controls = new RelativeLayout(context);
		// The compass is a bare View that draws nothing and ignores taps. Google Maps shows its
		// compass only while the camera has a bearing or tilt, and tapping it turns the map back
		// to north.
		View compass = new View(context);
		compass.setId(1);
		controls.addView(compass, new RelativeLayout.LayoutParams(size, size));
		ImageView button = new ImageView(context);
		button.setId(2);
		button.setImageResource(android.R.drawable.ic_menu_mylocation);
		button.setOnClickListener(view -> {
			Location fix = map.c();
			if ((map.locationButtonListener == null || !map.locationButtonListener.c()) && fix != null) {
				map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(fix.getLatitude(), fix.getLongitude()), Math.max(map.a().c, 15f)));
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		controls.addView(button, params);
		root.addView(controls);
		map.locationButton = button;
		map.changed.run();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		for (o callback : callbacks) {
			callback.a(map);
		}
		callbacks.clear();
	}

	/** Draws areas, lines, markers and the my-location dot as plain shapes; taps, long presses and drags go to the map's listeners. */
	static final class MapView extends View {
		private final m map;
		private final float density;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final SparseArray<Bitmap> resources = new SparseArray<>();
		private final Bitmap defaultIcon;
		private float downX, downY;
		private boolean moved, longPressed;
		private com.google.android.gms.maps.model.i dragged;
		private final Runnable longPress = this::longPress;

		MapView(Context context, m map) {
			super(context);
			this.map = map;
			density = context.getResources().getDisplayMetrics().density;
			// The default marker: a red dot on a stem, anchored at the stem's foot.
			defaultIcon = Bitmap.createBitmap((int) (24 * density), (int) (36 * density), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(defaultIcon);
			paint.setColor(Color.RED);
			canvas.drawCircle(12 * density, 12 * density, 11 * density, paint);
			canvas.drawRect(11 * density, 12 * density, 13 * density, 36 * density, paint);
		}

		private Bitmap icon(com.google.android.gms.maps.model.i marker) {
			if (marker.icon == null) {
				return defaultIcon;
			}
			if (marker.icon.bitmap != null) {
				return marker.icon.bitmap;
			}
			Bitmap bitmap = resources.get(marker.icon.resource);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), marker.icon.resource);
				resources.put(marker.icon.resource, bitmap != null ? bitmap : defaultIcon);
			}
			return bitmap != null ? bitmap : defaultIcon;
		}

		private Path path(List<LatLng> points) {
			Path path = new Path();
			for (int index = 0; index < points.size(); index++) {
				float[] xy = map.toScreen(points.get(index));
				if (index == 0) {
					path.moveTo(xy[0], xy[1]);
				} else {
					path.lineTo(xy[0], xy[1]);
				}
			}
			return path;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int type = map.b();
			canvas.drawColor(type == 2 || type == 4 ? 0xff3b4a36 : 0xfff2efe9);
			for (com.google.android.gms.maps.model.l area : map.polygons) {
				if (area.visible) {
					Path path = path(area.points);
					path.close();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(area.fillColor);
					canvas.drawPath(path, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(area.strokeColor);
					paint.setStrokeWidth(area.strokeWidth);
					canvas.drawPath(path, paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			for (com.google.android.gms.maps.model.n line : map.polylines) {
				if (line.visible) {
					paint.setColor(line.color);
					paint.setStrokeWidth(line.width);
					canvas.drawPath(path(line.points), paint);
				}
			}
			paint.setStyle(Paint.Style.FILL);
			Location fix = map.c();
			if (fix != null) {
				float[] xy = map.toScreen(new LatLng(fix.getLatitude(), fix.getLongitude()));
				paint.setColor(0xff4285f4);
				canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
			}
			paint.setTextSize(14 * density);
			for (com.google.android.gms.maps.model.i marker : map.markers) {
				if (marker.visible) {
					Bitmap bitmap = icon(marker);
					float[] xy = map.toScreen(marker.position);
					float left = xy[0] - marker.anchorU * bitmap.getWidth(), top = xy[1] - marker.anchorV * bitmap.getHeight();
					// Only icons that reach into the view are drawn.
					if (left < canvas.getWidth() && top < canvas.getHeight() && left + bitmap.getWidth() > 0 && top + bitmap.getHeight() > 0) {
						canvas.save();
						canvas.rotate(marker.rotation, xy[0], xy[1]);
						canvas.drawBitmap(bitmap, left, top, paint);
						canvas.restore();
					}
					// An open info window is only the title, in black text above the icon, with no
					// bubble and no snippet as in Google Maps. A marker drawn later can cover it,
					// while Google Maps keeps the info window above all markers.
					if (marker.infoWindowShown && marker.title != null) {
						paint.setColor(Color.BLACK);
						canvas.drawText(marker.title, xy[0], xy[1] - marker.anchorV * bitmap.getHeight() - 4 * density, paint);
					}
				}
			}
		}

		/** The visible marker nearest to the point, within its icon or 24dp of its anchor. */
		private com.google.android.gms.maps.model.i markerAt(float x, float y, boolean draggableOnly) {
			com.google.android.gms.maps.model.i nearest = null;
			double best = Double.MAX_VALUE;
			for (com.google.android.gms.maps.model.i marker : map.markers) {
				if (!marker.visible || (draggableOnly && !marker.draggable)) {
					continue;
				}
				Bitmap bitmap = icon(marker);
				float[] xy = map.toScreen(marker.position);
				double dx = x - (xy[0] + (0.5f - marker.anchorU) * bitmap.getWidth());
				double dy = y - (xy[1] + (0.5f - marker.anchorV) * bitmap.getHeight());
				double distance = Math.hypot(dx, dy);
				boolean inside = Math.abs(dx) <= bitmap.getWidth() / 2f && Math.abs(dy) <= bitmap.getHeight() / 2f;
				if ((inside || Math.hypot(x - xy[0], y - xy[1]) <= 24 * density) && distance < best) {
					best = distance;
					nearest = marker;
				}
			}
			return nearest;
		}

		private void longPress() {
			longPressed = true;
			dragged = markerAt(downX, downY, true);
			if (dragged != null) {
				if (map.dragListener != null) {
					map.dragListener.c(dragged);
				}
			} else if (map.longClickListener != null) {
				map.longClickListener.a(map.fromScreen(downX, downY));
			}
		}

		private void tap(float x, float y) {
			com.google.android.gms.maps.model.i marker = markerAt(x, y, false);
			for (com.google.android.gms.maps.model.i other : map.markers) {
				other.infoWindowShown &= other == marker;
			}
			if (marker != null) {
				// Unless the listener consumes the tap, the map shows the info window and centres on the marker.
				if (map.markerClickListener == null || !map.markerClickListener.a(marker)) {
					marker.f();
					map.a(CameraUpdateFactory.newLatLngZoom(marker.position, map.a().c));
				}
			} else if (map.clickListener != null) {
				map.clickListener.b(map.fromScreen(x, y));
			}
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					moved = false;
					longPressed = false;
					dragged = null;
					postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
					return true;
				// Neither a one-finger drag nor a pinch moves or zooms the map, unlike Google
				// Maps. Moving past the touch slop only cancels the pending long press and the
				// tap.
				case MotionEvent.ACTION_MOVE:
					if (dragged != null) {
						dragged.a(map.fromScreen(event.getX(), event.getY()));
						if (map.dragListener != null) {
							map.dragListener.a(dragged);
						}
					} else if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						moved = true;
						removeCallbacks(longPress);
					}
					return true;
				case MotionEvent.ACTION_UP:
					removeCallbacks(longPress);
					if (dragged != null) {
						if (map.dragListener != null) {
							map.dragListener.b(dragged);
						}
						dragged = null;
					} else if (!moved && !longPressed) {
						tap(event.getX(), event.getY());
					}
					return true;
				case MotionEvent.ACTION_CANCEL:
					removeCallbacks(longPress);
					dragged = null;
					return true;
				default:
					return true;
			}
		}
	}
}
