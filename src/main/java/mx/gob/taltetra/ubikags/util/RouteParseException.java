/*
 * Checked exception that the HttpRouteService methods throw when a reply does not parse as the
 * expected JSON.
 */
package mx.gob.taltetra.ubikags.util;

public class RouteParseException extends Exception {

    public RouteParseException(String message) {
        super(message);
    }

}
