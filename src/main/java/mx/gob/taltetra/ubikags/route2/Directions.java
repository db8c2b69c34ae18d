/*
 * Carries one directions answer: distance and duration as display text, the encoded overview
 * polyline and the list of steps; getMarkers decodes the polyline into points.
 */
package mx.gob.taltetra.ubikags.route2;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;

public class Directions {
    private String distance;
    private String duration;
    private String polyline;
    private List steps;

    /**
     * Only distance, duration, polyline and steps are kept; the addresses, end points and bounds
     * passed in are dropped.
     */
    public Directions(String distance, String duration, String startAddress, String endAddress, LatLng start, LatLng end, String polyline, List steps, LatLng northeast, LatLng southwest) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
        this.steps = steps;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getPolyline() {
        return polyline;
    }

    public List getSteps() {
        return steps;
    }

    // The points of the overview polyline, where the route markers go.
    public List getMarkers() {
        // Decodes on every call, so each call returns a new list; the walking test route begins at
        // its origin and ends at its destination.
        return PolyUtil.decode(polyline);
    }
}
