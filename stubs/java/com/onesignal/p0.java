// Stand-in for OneSignal's entry point: startInit gives a builder.
package com.onesignal;

import android.content.Context;

public final class p0 {
	public static j0 e(Context context) {
		return new j0(context);
	}
}
