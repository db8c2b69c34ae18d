/*
 * Rebuilds RouteStop objects from a Parcel for RouteStop.CREATOR, and allocates RouteStop arrays
 * of the requested size, with every slot null.
 */
package mx.gob.taltetra.ubikags.route2;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator {
    @Override
    public RouteStop createFromParcel(android.os.Parcel parcel) {
        return new RouteStop(parcel);
    }

    @Override
    public RouteStop[] newArray(int i) {
        return new RouteStop[i];
    }
}
