// Stand-in for Google Maps' GoogleMap: keeps markers, lines, areas, camera, map type, traffic and my-location state; v's view draws it.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class m {
	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<com.google.android.gms.maps.model.i> markers = new ArrayList<>();
	final List<com.google.android.gms.maps.model.n> polylines = new ArrayList<>();
	final List<com.google.android.gms.maps.model.l> polygons = new ArrayList<>();
	final Runnable changed = this::changed;
	final com.google.android.gms.maps.z.D uiSettings = new com.google.android.gms.maps.z.D(changed);
	private final y settings = new y(uiSettings);
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
	private int mapType = 1;
	private boolean traffic;
	private boolean myLocation;
	int padLeft, padTop, padRight, padBottom;
	private int nextId;
	View view;
	View locationButton;
	e cameraListener;
	f clickListener;
	h longClickListener;
	i markerClickListener;
	j dragListener;
	k locationButtonListener;

	m(Context context) {
		this.context = context;
	}

	public com.google.android.gms.maps.model.i a(com.google.android.gms.maps.model.j options) {
		com.google.android.gms.maps.model.i marker = new com.google.android.gms.maps.model.i("m" + nextId++, options, markers, changed);
		markers.add(marker);
		changed();
		return marker;
	}

	public com.google.android.gms.maps.model.n a(com.google.android.gms.maps.model.o options) {
		com.google.android.gms.maps.model.n line = new com.google.android.gms.maps.model.n(options, polylines, changed);
		polylines.add(line);
		changed();
		return line;
	}

	public com.google.android.gms.maps.model.l a(com.google.android.gms.maps.model.m options) {
		com.google.android.gms.maps.model.l area = new com.google.android.gms.maps.model.l(options, polygons, changed);
		polygons.add(area);
		changed();
		return area;
	}

	/** animateCamera: the stand-in moves at once. */
	public void a(CameraUpdate update) {
		b(update);
	}

	/** animateCamera with a duration; the app passes no callback. */
	public void a(CameraUpdate update, int durationMs, Object callback) {
		b(update);
	}

	/** moveCamera; the camera listener hears of it afterwards, as on a device. */
	public void b(CameraUpdate update) {
		CameraPosition moved = update.a(this);
		camera = moved;
		changed();
		handler.post(() -> {
			if (cameraListener != null) {
				cameraListener.a(moved);
			}
		});
	}

	public CameraPosition a() {
		return camera;
	}

	public int b() {
		return mapType;
	}

	public void a(int mapType) {
		this.mapType = mapType;
		changed();
	}

	/**
	 * This stub checks no permission; Google Maps throws SecurityException when neither location
	 * permission is granted.
	 */
	public void a(boolean enabled) {
		myLocation = enabled;
		changed();
	}

	public boolean f() {
		return myLocation;
	}

	/** The my-location fix: the device's last known fix while my location is on. */
	public Location c() {
		if (!myLocation) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public Projection d() {
		return new Projection(this);
	}

	public y e() {
		return settings;
	}

	public boolean g() {
		return traffic;
	}

	public void b(boolean enabled) {
		traffic = enabled;
		changed();
	}

	public void a(int left, int top, int right, int bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
		changed();
	}

	public void a(e listener) {
		cameraListener = listener;
	}

	public void a(f listener) {
		clickListener = listener;
	}

	/** Map loaded: the callback runs once the view has drawn what is queued before it. */
	public void a(g callback) {
		handler.post(callback::b);
	}

	public void a(h listener) {
		longClickListener = listener;
	}

	public void a(i listener) {
		markerClickListener = listener;
	}

	public void a(j listener) {
		dragListener = listener;
	}

	public void a(k listener) {
		locationButtonListener = listener;
	}

	private void changed() {
		if (locationButton != null) {
			locationButton.setVisibility(myLocation && uiSettings.a ? View.VISIBLE : View.GONE);
		}
		if (view != null) {
			view.invalidate();
		}
	}

	// Linear projection around the camera target: 256dp * 2^zoom per 360 degrees, in both axes.

	int width() {
		return view != null && view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return view != null && view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
	}

	float centerX() {
		return (width() + padLeft - padRight) / 2f;
	}

	float centerY() {
		return (height() + padTop - padBottom) / 2f;
	}

	private double pixelsPerDegree(float zoom) {
		return 256.0 * context.getResources().getDisplayMetrics().density * Math.pow(2, zoom) / 360.0;
	}

	/**
	 * Latitude scales linearly here, just as longitude does; Google Maps uses Web Mercator, which
	 * stretches latitude away from the equator, so screen positions match it only near the target.
	 */
	float[] toScreen(LatLng point) {
		double scale = pixelsPerDegree(camera.c);
		return new float[] {(float) (centerX() + (point.longitude - camera.b.longitude) * scale),
				(float) (centerY() - (point.latitude - camera.b.latitude) * scale)};
	}

	LatLng fromScreen(float x, float y) {
		double scale = pixelsPerDegree(camera.c);
		return new LatLng(camera.b.latitude - (y - centerY()) / scale, camera.b.longitude + (x - centerX()) / scale);
	}

	/** The camera that shows the bounds, centred, in a width x height box less the padding (zoom 2 to 21). */
	CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
		double spanX = bounds.c.longitude - bounds.b.longitude, spanY = bounds.c.latitude - bounds.b.latitude;
		double fitScale = Math.min(Math.max(width - 2 * padding, 1) / spanX, Math.max(height - 2 * padding, 1) / spanY);
		double zoom = Math.log(fitScale / pixelsPerDegree(0)) / Math.log(2);
		LatLng center = new LatLng((bounds.b.latitude + bounds.c.latitude) / 2, (bounds.b.longitude + bounds.c.longitude) / 2);
		return new CameraPosition(center, (float) Math.max(2, Math.min(21, zoom)));
	}
}
