// Stand-in for Play services' Task: a finished task with a result or an exception.
package com.google.android.gms.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class c_2 {
	private final Object result;
	private final Exception exception;

	public c_2(Object result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	/** addOnCompleteListener: the listener runs on the main thread. */
	public c_2 a(Activity activity, a_2 listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
		return this;
	}

	public boolean c() {
		return exception == null;
	}

	/**
	 * Gives the result even when the task failed; Play services' getResult throws
	 * RuntimeExecutionException then.
	 */
	public Object b() {
		return result;
	}

	public Exception a() {
		return exception;
	}
}
