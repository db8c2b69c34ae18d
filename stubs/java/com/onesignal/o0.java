// Stand-in for OneSignal's in-focus display option.
package com.onesignal;

public enum o0 {
	Notification
}
