/*
 * Steps the first entry of the activity's routeMarkerList along the route, one segment at a time,
 * on the activity's handler. Segment k runs between list entries k and k+1. Each frame sets an
 * interpolated position, turns the shared bearing by at most 10 degrees, and reposts itself 16 ms
 * later. After the last segment it rewinds, installs a new instance as the activity's
 * routeAnimation and starts it, so playback loops. currentBearing, targetBearing and
 * routeAnimation live on the activity and are shared with it.
 */
package mx.gob.taltetra.ubikags;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.i;
import com.google.maps.android.SphericalUtil;

class MarkerAnimation implements Runnable {
    private final Interpolator interpolator;
    final MapaActivity mapActivity;
    /**
     * SystemClock.uptimeMillis value at which the current segment began.
     */
    long startTime;
    /**
     * Index of the list entry where the current segment starts; the last segment has index size -
     * 2.
     */
    int segmentIndex;
    LatLng fromPoint;
    LatLng toPoint;
    private i marker;

    /**
     * Rewinds to segment 0 and restarts the clock after refreshing the route marker icons. Despite
     * the names, the position starts at toPoint (entry 0) and ends at fromPoint (entry 1).
     */
    private void startSegment() {
        this.mapActivity.updateRouteMarkerIcons();
        this.startTime = SystemClock.uptimeMillis();
        this.segmentIndex = 0;
        this.fromPoint = this.getNextPoint();
        this.toPoint = ((i) this.mapActivity.routeMarkerList.get(this.segmentIndex)).b();
    }

    /**
     * Zeroes both bearings and acts on the activity's current routeAnimation, which may not be this
     * instance. It runs only with more than two route points.
     */
    public void start() {
        this.mapActivity.currentBearing = 0.0F;
        this.mapActivity.targetBearing = 0.0F;
        if(this.mapActivity.routeMarkerList.size() > 2) {
            MarkerAnimation animation = this.mapActivity.routeAnimation;
            animation.startSegment();
            i firstMarker = (i) animation.mapActivity.routeMarkerList.get(0);
            if(firstMarker != null) {
                firstMarker.a(true);
                MapaActivity activity = animation.mapActivity;
                StringBuilder iconName = new StringBuilder("i");
                // Icon file name is "i" + the category's icon id + ".png", e.g. icon 7 gives "i7.png".
                iconName.append(MapaActivity.iconIdFor(activity, activity.requestCode)).append(".png");
                firstMarker.a(MapaActivity.markerIconFor(activity, iconName.toString()));
                firstMarker.b(animation.mapActivity.routeName);
            }

            // The first frame runs at once on the calling thread; later frames come from the
            // handler.
            animation.run();
        }

    }

    /**
     * Cancels pending frames of the activity's routeAnimation, then rewinds it to the first segment.
     */
    public void stop() {
        MarkerAnimation animation = this.mapActivity.routeAnimation;
        animation.mapActivity.handler.removeCallbacks(animation);
        animation.marker.a(false);
        animation.startSegment();
    }

    public void run() {
        // SphericalUtil gives metres, and the duration works out to distance * 1200 / 1200 ms, one
        // millisecond per metre. A 300 m segment takes 300 ms, so at 150 ms progress is 0.5 and
        // the position is halfway.
        double distance = SphericalUtil.computeDistanceBetween(this.toPoint, this.fromPoint);
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        double elapsedMillis = (float) elapsed;
        double progress = this.interpolator.getInterpolation((float) (elapsedMillis / (distance * 1200.0 / 1200.0)));
        double remaining = 1.0 - progress;
        // At progress 0 the position is toPoint, and at 1 it reaches fromPoint.
        double latitude = this.toPoint.latitude * remaining + this.fromPoint.latitude * progress;
        double longitude = remaining * this.toPoint.longitude + this.fromPoint.longitude * progress;
        LatLng position = new LatLng(latitude, longitude);
        if(this.marker != null) {
            this.marker.a(position);
            this.marker.a(0.5F, 0.5F);
        }

        // computeHeading from toPoint to fromPoint gives the direction of travel in degrees, in
        // [-180, 180).
        this.mapActivity.targetBearing = (float) SphericalUtil.computeHeading(this.toPoint, this.fromPoint);

        // Turn the current bearing toward the target by at most 10 degrees per frame
        if (Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing) == 180.0F) {
            // Exactly opposite bearings jump straight to the target instead of turning.
            this.mapActivity.currentBearing = this.mapActivity.targetBearing;
        } else if (this.mapActivity.currentBearing > this.mapActivity.targetBearing) {
            // Less than 180 apart, the shorter turn is downward: current 50 and target 30 step to
            // 40, then 30.
            if (Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing) < 180.0F) {
                if (this.mapActivity.currentBearing - this.mapActivity.targetBearing > 10.0F) {
                    this.mapActivity.currentBearing = this.mapActivity.currentBearing - 10.0F;
                } else {
                    this.mapActivity.currentBearing = this.mapActivity.currentBearing
                            - Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing);
                }
            } else if (!(Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing) > 10.0F)) {
                this.mapActivity.currentBearing = Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing)
                        + this.mapActivity.currentBearing;
            } else {
                // More than 180 apart, the shorter way crosses ±180, so the bearing rises: current
                // 170 and target -170 go to 180, then 190, which the wrap below turns into -170.
                this.mapActivity.currentBearing = this.mapActivity.currentBearing + 10.0F;
            }
        } else if (!(Math.abs(this.mapActivity.currentBearing - this.mapActivity.targetBearing) <= 180.0F)) {
            if (Math.abs(this.mapActivity.targetBearing - this.mapActivity.currentBearing) > 10.0F) {
                // Target more than 180 above current, so turning down across -180 is shorter.
                this.mapActivity.currentBearing = this.mapActivity.currentBearing - 10.0F;
            } else {
                this.mapActivity.currentBearing = this.mapActivity.currentBearing
                        - Math.abs(this.mapActivity.targetBearing - this.mapActivity.currentBearing);
            }
        } else if (!(this.mapActivity.targetBearing - this.mapActivity.currentBearing > 10.0F)) {
            this.mapActivity.currentBearing = Math.abs(this.mapActivity.targetBearing - this.mapActivity.currentBearing)
                    + this.mapActivity.currentBearing;
        } else {
            this.mapActivity.currentBearing = this.mapActivity.currentBearing + 10.0F;
        }

        // Keep the bearing within [-180, 180]
        if(this.mapActivity.currentBearing > 180.0F) {
            this.mapActivity.currentBearing = this.mapActivity.currentBearing - 360.0F;
        } else if(this.mapActivity.currentBearing < -180.0F) {
            this.mapActivity.currentBearing = this.mapActivity.currentBearing + 360.0F;
        }

        if(this.marker != null) {
            this.marker.a(this.mapActivity.currentBearing);
        }

        // Frames repeat every 16 ms until the interpolated progress reaches 1.
        if(progress < 1.0) {
            this.mapActivity.handler.postDelayed(this, 16L);
        } else if(this.segmentIndex < this.mapActivity.routeMarkerList.size() - 2) {
            ++this.segmentIndex;
            this.fromPoint = this.getNextPoint();
            this.toPoint = ((i) this.mapActivity.routeMarkerList.get(this.segmentIndex)).b();
            this.startTime = SystemClock.uptimeMillis();
            // Posts the activity's current routeAnimation, which is not necessarily this instance.
            this.mapActivity.handler.postDelayed(this.mapActivity.routeAnimation, 16L);
        } else {
            this.mapActivity.handler.removeCallbacks(this);
            this.marker.a(false);
            this.startSegment();
            // A fresh instance replaces this one and starts again from segment 0, so the route
            // plays again.
            this.mapActivity.routeAnimation = new MarkerAnimation(this.mapActivity);
            this.mapActivity.routeAnimation.start();
            if(this.mapActivity.fromMarker) {
                // When fromMarker is set, routes near selectedLatLng are looked up after each full
                // pass.
                this.mapActivity.findRoutesNear(this.mapActivity.selectedLatLng);
            }
        }

    }

    /**
     * The marker is list entry 0, so the list must not be empty. toPoint and fromPoint stay null
     * until startSegment, so run() must not be posted before start.
     */
    MarkerAnimation(MapaActivity activity) {
        this.mapActivity = activity;
        this.interpolator = new LinearInterpolator();
        this.startTime = SystemClock.uptimeMillis();
        this.segmentIndex = 0;
        this.fromPoint = null;
        this.toPoint = null;
        this.marker = (i) activity.routeMarkerList.get(this.segmentIndex);
    }

    /**
     * Returns the position of the entry after segmentIndex, so segmentIndex must stay below size -
     * 1.
     */
    private LatLng getNextPoint() {
        int nextIndex = this.segmentIndex + 1;
        i nextMarker = (i)this.mapActivity.routeMarkerList.get(nextIndex);
        return nextMarker.b();
    }
}
