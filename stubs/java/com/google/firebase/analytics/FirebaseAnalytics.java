// Stand-in for Firebase Analytics: logs the screens it is told of.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Only logs; the real call records the screen for reports.
	 */
	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		Log.i("FirebaseAnalytics", "screen " + screenName + " in "
				+ (screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName()));
	}
}
