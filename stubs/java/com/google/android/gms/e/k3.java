// Stand-in for Play services' parcel helpers: booleans, binders and parcelables in parcels.
package com.google.android.gms.e;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class k3 {
	public static void a(Parcel parcel, boolean value) {
		parcel.writeInt(value ? 1 : 0);
	}

	public static boolean a(Parcel parcel) {
		return parcel.readInt() != 0;
	}

	public static void a(Parcel parcel, IInterface object) {
		parcel.writeStrongBinder(object == null ? null : object.asBinder());
	}

	public static void a(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}

	public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
		return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
	}
}
