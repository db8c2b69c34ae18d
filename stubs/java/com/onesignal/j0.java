// Stand-in for OneSignal's init builder: logs the settings it is given at init.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class j0 {
	private final Context context;
	private o0 display;
	private boolean unsubscribeWhenDisabled;

	j0(Context context) {
		this.context = context;
	}

	public j0 a(o0 display) {
		this.display = display;
		return this;
	}

	public j0 a(boolean unsubscribeWhenDisabled) {
		this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
		return this;
	}

	public void a() {
		Log.i("OneSignal", "init " + context.getPackageName() + " display " + display + " unsubscribe when disabled "
				+ unsubscribeWhenDisabled);
	}
}
