/*
 * Sends blocking HTTP POST requests to the route backend and to a directions JSON web service, and
 * turns the replies into model objects. Each public method builds a form parameter map with its
 * own opcion value, passes it to executeRequest, and parses the returned text with org.json. A
 * non-success status becomes ConnectionException and any JSONException becomes
 * RouteParseException. Everything is rethrown through sneakyThrow, so checked exceptions reach
 * callers with their original type. Calls block for up to the client timeouts, so they must run
 * off the Android main thread.
 */
package mx.gob.taltetra.ubikags.util;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.android.gms.maps.model.LatLng;

import okio.BufferedSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.ubikags.route2.Category;
import mx.gob.taltetra.ubikags.route2.CategoryIcon;
import mx.gob.taltetra.ubikags.route2.Directions;
import mx.gob.taltetra.ubikags.route2.RouteStep;
import mx.gob.taltetra.ubikags.route2.RouteStop;
import mx.gob.taltetra.ubikags.route2.VersionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRouteService implements RouteService {

    /**
     * Posts params as a form-encoded body to url and returns the response body as text. A new
     * OkHttpClient is built on every call, so requests share no connection pool.
     */
    private String executeRequest(Map params, String url) {
        try {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Connecting and writing give up after 15 s and reading after 30 s. A timeout surfaces
            // as an IOException through sneakyThrow.
            client.connectTimeout(15, TimeUnit.SECONDS);
            client.writeTimeout(15, TimeUnit.SECONDS);
            client.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = client.build();

            FormBody.Builder form = new FormBody.Builder();
            Iterator iterator = params.keySet().iterator();

            // Every key and value must be a String. Any other type fails the cast with
            // ClassCastException, which is rethrown.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                form.add(key, (String) params.get(key));
            }

            FormBody formBody = form.build();
            Request.Builder builder1 = new Request.Builder();
            if (url == null) throw new NullPointerException("url == null");
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }

            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null for anything it cannot read as an http or https URL, such
            // as a string without a scheme.
            if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);

            builder1.url(httpUrl);
            // Always POST, even for an empty params map as getDirections passes, in which case the
            // body is an empty form.
            builder1.method("POST", formBody);

            Response response = okHttpClient.newCall(builder1.build()).execute();

            // Any status outside 200–299 closes the response, which releases the connection, and
            // throws ConnectionException with a fixed message that does not include the status.
            if (!response.isSuccessful()) {
                String code = "Code " + response.code();
                response.close();
                throw new ConnectionException("No se pudo establecer conexión con el servidor");
            }

            String code = "Code " + response.code();
            ResponseBody body = response.body();
            BufferedSource bodySource = body.source();

            try {
                MediaType contentType = body.contentType();

                // A byte-order mark in the body decides the charset first. Otherwise the
                // Content-Type charset is used, and UTF-8 when that is missing.
                String result = bodySource.readString(okhttp3.internal.Util.bomAwareCharset(bodySource, contentType != null
                    ? contentType.charset(okhttp3.internal.Util.UTF_8)
                    : okhttp3.internal.Util.UTF_8));

                return result;
            } finally {
                // Closing the source in finally releases the response even when reading fails.
                okhttp3.internal.Util.closeQuietly(bodySource);
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, so ConnectionException and IOException keep their types for
            // callers that catch them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requests the route list and maps each array element to a Category. The Category is built
     * from the Id, Orden, Padre, Nombre, Icono, UrlIcono, Kml and Tipo fields in that order, and
     * the list keeps the server's order.
     */
    public List getRoutes() throws ConnectionException, RouteParseException, IOException {
        try {
            List routes = new ArrayList<>();

            // Los parametros a enviar
            Map params = new HashMap();
            params.put("opcion", "14");

            // Enviar la peticion
            String url = "http://routes.example/api/Rutas.ashx";
            String result = executeRequest(params, url);

            if (result == null) { // Si no hay datos
                return null;
            }

            try {
                // The body must be a top-level JSON array. An object or an empty body throws
                // JSONException, while an empty array yields an empty list.
                JSONArray resp = new JSONArray(result);

                Log.i("INFO", "Number of entries " + resp.length());

                for(int i = 0; i < resp.length(); i++) {

                    JSONObject obj = resp.getJSONObject(i);
                    // getInt and getString throw when a key is missing or has the wrong type. One
                    // incomplete element therefore aborts the whole list instead of being skipped.
                    int id = obj.getInt("Id");
                    int order = obj.getInt("Orden");
                    int father = obj.getInt("Padre");
                    String name = obj.getString("Nombre");
                    String icon = obj.getString("Icono");
                    String urlIcon = obj.getString("UrlIcono");
                    String kml = obj.getString("Kml");
                    int type = obj.getInt("Tipo");

                    Category category = new Category(id, order, father, name, icon, urlIcon, kml, type);
                    routes.add(category);

                }
            } catch (JSONException e) {
                // The JSONException detail is dropped, so only the fixed message reaches the
                // caller.
                throw new RouteParseException("Error en el formato de los datos");
            }

            return routes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the stops of one category, sending categoryId as the categoria form field, and
     * builds one RouteStop per array element.
     */
    public List getRoutesByCategory(String categoryId) throws ConnectionException, RouteParseException, IOException {
        try {
            List routes = new ArrayList<>();

            // Los parametros a enviar
            Map params = new HashMap();
            params.put("opcion", "10");
            params.put("categoria", categoryId);

            // Enviar la peticion
            String url = "http://routes.example/api/Rutas.ashx";
            String result = executeRequest(params, url);

            if (result == null) { // Si no hay datos
                return null;
            }

            try {
                JSONArray resp = new JSONArray(result);

                Log.i("INFO", "Number of entries " + resp.length());

                for(int i = 0; i < resp.length(); i++) {

                    JSONObject obj = resp.getJSONObject(i);
                    // The byte and short casts keep only the low bits. An IdCategoria of 200
                    // becomes -56 and a Clave of 40000 becomes -25536, and RouteStop.equals
                    // compares these narrowed values.
                    byte idCategory = (byte)obj.getInt("IdCategoria");
                    byte idSubCategory = (byte)obj.getInt("IdSubcategoria");
                    short key = (short)obj.getInt("Clave");
                    // Nombre, Color and ColorSel are trimmed, so names sort without leading spaces
                    // in RouteStop.compareTo. The other text fields are kept as sent.
                    String name = obj.getString("Nombre").trim();
                    String address = obj.getString("Direccion");
                    String location = obj.getString("Ubicacion");
                    String pointsCode = obj.getString("CodigoPuntos");
                    String colorStr = obj.getString("Color").trim();
                    String selectedColorStr = obj.getString("ColorSel").trim();
                    String acronym = obj.getString("Sigla");
                    String svParams = obj.getString("SvParams");
                    String description = obj.getString("Descripcion");
                    String phone = obj.getString("Telefono");
                    LatLng latlng = null;
                    // Ubicacion is read as "lat,lng", so "21.5,-102.3" gives LatLng(21.5, -102.3).
                    // An empty string leaves the location null. A value without a comma throws
                    // ArrayIndexOutOfBoundsException and a non-number throws
                    // NumberFormatException, and neither becomes RouteParseException.
                    if(!location.equals("")) {
                        String[] latlngStr = location.split(",");
                        double lat = Double.parseDouble(latlngStr[0]);
                        double lng = Double.parseDouble(latlngStr[1]);
                        latlng = new LatLng(lat, lng);
                    }

                    int color = 0;
                    int selectedColor = 0;
                    // Colors are hex digits without a prefix. Parsing as a long and then casting
                    // lets eight-digit values above 0x7FFFFFFF fit, so "FF00FF00" gives 4278255360
                    // and then the int -16711936. An empty string leaves 0.
                    if(!colorStr.equals("")) {
                        color = (int) Long.parseLong(colorStr, 16);
                    }
                    if(!selectedColorStr.equals("")) {
                        selectedColor = (int) Long.parseLong(selectedColorStr, 16);
                    }


                    RouteStop stop = new RouteStop(idCategory, idSubCategory, key, name, address, latlng, pointsCode, color, selectedColor, acronym, svParams, true, description, phone);
                    routes.add(stop);

                }
            } catch (JSONException e) {
                throw new RouteParseException("Error en el formato de los datos");
            }

            return routes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requests a route between two points and converts the first route's first leg into a
     * Directions object. Returns null when the status is not OK or the routes array is empty.
     */
    public Directions getDirections(LatLng origin, LatLng destination, String mode) throws ConnectionException, RouteParseException, IOException {
        try {
            // Enviar la peticion
            String url = System.getProperty("ubikags.directions.url", "https://maps.googleapis.com") + "/maps/api/directions/json?origin="+origin.latitude+","+origin.longitude+"&destination="+destination.latitude+","+destination.longitude+"&sensor=false&mode="+mode+"&language=es&key=YOUR_GOOGLE_MAPS_API_KEY";
            // An empty parameter map makes this a POST with an empty form body, so all request
            // data travels in the query string.
            String result = executeRequest( new HashMap(), url);

            if (result == null) { // Si no hay datos
                return null;
            }

            try {

                JSONObject jsonObject = new JSONObject(result);

                // routes is read before status is checked. A reply without the routes key
                // therefore raises RouteParseException even when its status explains the failure.
                JSONArray routeArray = jsonObject.getJSONArray("routes");
                String status = jsonObject.getString("status");
                Log.i("INFO", "Number of entries " + routeArray.length());
                // Any status other than OK, such as ZERO_RESULTS, skips parsing and reaches the
                // final return null.
                if(status.equals("OK")) {
                    if (routeArray.length() == 0) { // Si no hay datos
                        return null;
                    }

                    // Only the first route, and below it only its first leg, are used.
                    JSONObject routes = routeArray.getJSONObject(0);

                    JSONObject bounds = routes.getJSONObject("bounds");

                    double n = bounds.getJSONObject("northeast").getDouble("lat");
                    double n2 = bounds.getJSONObject("northeast").getDouble("lng");

                    LatLng northeast = new LatLng(n, n2);

                    double s = bounds.getJSONObject("southwest").getDouble("lat");
                    double s2 = bounds.getJSONObject("southwest").getDouble("lng");

                    LatLng southwest = new LatLng(s, s2);

                    // points holds the encoded polyline for the whole route, while each step below
                    // carries its own encoded polyline.
                    String encodedString = routes.getJSONObject("overview_polyline").getString("points");

                    JSONObject leg = routes.getJSONArray("legs").getJSONObject(0);
                    String distance = leg.getJSONObject("distance").getString("text");
                    String duration = leg.getJSONObject("duration").getString("text");
                    String startAddress = leg.getString("start_address");
                    String endAddress = leg.getString("end_address");
                    JSONArray steps = leg.getJSONArray("steps");

                    double lat0 = leg.getJSONObject("start_location").getDouble("lat");
                    double lng0 = leg.getJSONObject("start_location").getDouble("lng");

                    LatLng start_location = new LatLng(lat0,lng0);

                    double lat1 = leg.getJSONObject("end_location").getDouble("lat");
                    double lng1 = leg.getJSONObject("end_location").getDouble("lng");

                    LatLng end_location =  new LatLng(lat1, lng1);
                    List directionStep = new ArrayList<>();

                    // Steps are kept in server order, so directionStep lists the turns from origin
                    // to destination.
                    for(int l = 0; l < steps.length(); l++) {
                        JSONObject step = steps.getJSONObject(l);
                        String distance1 = step.getJSONObject("distance").getString("text");
                        String duration1 = step.getJSONObject("duration").getString("text");

                        double lat2 = step.getJSONObject("end_location").getDouble("lat");
                        double lng2 = step.getJSONObject("end_location").getDouble("lng");

                        LatLng end_location1 = new LatLng(lat2, lng2);

                        double lat3 = step.getJSONObject("start_location").getDouble("lat");
                        double lng3 = step.getJSONObject("start_location").getDouble("lng");

                        LatLng start1_location = new LatLng(lat3, lng3);
                        // html_instructions is kept as HTML markup, and the maneuver key may be
                        // absent, in which case the RouteStep gets null instead of the call
                        // throwing.
                        String html_instructions = step.getString("html_instructions");
                        String maneuver = null;
                        if(step.has("maneuver")) {
                            maneuver = step.getString("maneuver");
                        }
                        String polyline = step.getJSONObject("polyline").getString("points");

                        RouteStep directionSt = new RouteStep(distance1, duration1, html_instructions, polyline, start1_location, end_location1, maneuver);
                        directionStep.add(directionSt);
                    }

                    Directions directions = new Directions(distance, duration, startAddress, endAddress, start_location, end_location, encodedString, directionStep, northeast, southwest);
                    return directions;
                }

            } catch (JSONException e) {
                throw new RouteParseException("Error en el formato de los datos");
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches category icon records and builds a CategoryIcon from Id, Id_categoria and
     * Id_subcategoria (each narrowed by a byte cast, so 130 becomes -126), plus Icono and
     * UrlIcono.
     */
    public List getCategories() throws ConnectionException, RouteParseException, IOException {
        try {
            List categories = new ArrayList<>();

            // Los parametros a enviar
            Map params = new HashMap();
            params.put("opcion", "12");

            // Enviar la peticion
            String url = "http://routes.example/api/Rutas.ashx";
            String result = executeRequest(params, url);

            if (result == null) { // Si no hay datos
                return null;
            }

            try {
                JSONArray resp = new JSONArray(result);

                Log.i("INFO", "Number of entries " + resp.length());

                for(int i = 0; i < resp.length(); i++) {

                    JSONObject obj = resp.getJSONObject(i);

                    byte idIcon = (byte)obj.getInt("Id");
                    byte idCategory = (byte)obj.getInt("Id_categoria");
                    byte idSubCategory = (byte)obj.getInt("Id_subcategoria");
                    String icon = obj.getString("Icono");
                    String urlIcon = obj.getString("UrlIcono");

                    CategoryIcon category = new CategoryIcon(idIcon, idCategory, idSubCategory, icon, urlIcon);
                    categories.add(category);
                }
            } catch (JSONException e) {
                throw new RouteParseException("Error en el formato de los datos");
            }

            return categories;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Has no outer catch: executeRequest already rethrows its own failures unchanged, and
     * JSONException is converted below. The reply must be a single JSON object with an int Version
     * and a string Cambios.
     */
    public VersionInfo getVersion() throws ConnectionException, RouteParseException, IOException {

        // Los parametros a enviar
        Map params = new HashMap();
        params.put("opcion", "13");

        // Enviar la peticion
        String url = "http://routes.example/api/Rutas.ashx";
        String result = executeRequest(params, url);

        if (result == null){
            return null;
        }

        try {
            JSONObject resp = new JSONObject(result);

            int version = resp.getInt("Version");
            String changes = resp.getString("Cambios").trim();
            VersionInfo info = new VersionInfo(version, changes);

            return info;
        } catch (JSONException e) {
            throw new RouteParseException("Error en el formato de los datos");
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so the original object is thrown as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so that
        // the compiler sees every path end.
        throw (E) thrown;
    }
}
