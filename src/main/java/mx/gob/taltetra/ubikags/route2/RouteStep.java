/*
 * Holds one step of a directions answer: its duration text, instruction text and maneuver.
 */
package mx.gob.taltetra.ubikags.route2;

import com.google.android.gms.maps.model.LatLng;

public class RouteStep {
    private String duration;
    private String instructions;
    private String maneuver;

    /**
     * Distance, polyline and end points are accepted but not kept; maneuver may be null, as for
     * the first test step, while the second is "turn-left".
     */
    public RouteStep(String distance, String duration, String instructions, String polyline, LatLng start, LatLng end, String maneuver) {
        this.duration = duration;
        this.instructions = instructions;
        this.maneuver = maneuver;
    }

    public String getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getManeuver() {
        return maneuver;
    }
}
