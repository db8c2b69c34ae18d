/*
 * Marker interface with no methods that HttpRouteService implements.
 */
package mx.gob.taltetra.ubikags.util;

public interface RouteService {
}
