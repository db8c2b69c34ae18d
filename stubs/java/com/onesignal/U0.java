// Stand-in for the analytics event call: logs each event's category, action and label.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class U0 {
	public static void a(Context context, String category, String action, String label) {
		Log.i("Analytics", context.getClass().getSimpleName() + ": " + category + " / " + action + " / " + label);
	}
}
