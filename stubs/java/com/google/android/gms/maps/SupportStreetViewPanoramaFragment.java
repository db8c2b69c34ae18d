// Stand-in for Google Maps' SupportStreetViewPanoramaFragment: a support Fragment whose panorama reaches callbacks through x.
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes attach and create to its helper; the real fragment also passes resume, pause and destroy.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {
	private final x helper = new x(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		x.access$600(helper, activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper.b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return ((w) helper.h()).b();
	}

	public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
		helper.a(callback);
	}
}
