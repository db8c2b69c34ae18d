// Stand-in for the app's servers (data server routes.example, images on static.example and images.example, KML files, Google Street View static images and Directions), used as the JVM's HTTP proxy.
package mx.gob.taltetra.ubikags.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers from the tables in stubs/server/data: the data server's opciones 13 (version), 14 (categories),
 * 12 (icons) and 10 (places of a category, 0 = all), images named in those tables, KML files named by the
 * categories, Street View images of the requested size and walking/driving/bicycling directions computed
 * from the request. Requests arrive as proxy requests (absolute URI) and are routed on host and path.
 */
public class StubServer {
	/** Every request handled, as "METHOD url body", oldest first. Tests may read and clear it. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;
	private static final File data = new File("stubs/server/data");
	private static int failures;
	private static int failureStatus;

	/** Starts the server on the loopback address (port 0 = a free port) and returns the bound port. */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** Starts the server on a free port and points the JVM's HTTP proxy and the Directions URL at it. */
	public static int startAsProxy() throws IOException {
		int port = start(0);
		// Only the http.* proxy properties are set, so only plain-HTTP requests are routed to this
		// server; HTTPS requests are not proxied.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("ubikags.directions.url", "http://maps.googleapis.com");
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The next count data-server requests are answered with this status and a body that is not JSON. */
	public static synchronized void failNext(int count, int status) {
		failures = count;
		failureStatus = status;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server: proxy at " + server.getAddress().getHostString() + ":" + port + ", data in " + data.getAbsolutePath());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			String path = uri.getPath();
			String body = new String(readAll(exchange), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestMethod() + " http://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + (body.isEmpty() ? "" : " " + body));
			Map<String, String> query = form(uri.getRawQuery());
			if (host.equals("routes.example") && path.equals("/api/Rutas.ashx")) {
				dataServer(exchange, form(body));
			} else if (host.equals("static.example") && path.startsWith("/Moviles/rutas/imagenes/")) {
				image(exchange, path.substring("/Moviles/rutas/imagenes/".length()));
			} else if (host.equals("images.example") && path.startsWith("/imagenes/")) {
				image(exchange, path.substring("/imagenes/".length()));
			} else if (path.endsWith(".kml")) {
				kml(exchange, "http://" + host + path);
			} else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/streetview")) {
				// The size defaults to 640x640 when missing and has no upper limit. Google's
				// Street View Static API requires it and caps each side at 640. A malformed size
				// throws and is answered with a 500.
				String[] size = query.getOrDefault("size", "640x640").split("x");
				send(exchange, 200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), null));
			} else if (path.equals("/maps/api/directions/json")) {
				send(exchange, 200, "application/json; charset=utf-8", Json.write(directions(query)).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", ("No existe " + host + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void dataServer(HttpExchange exchange, Map<String, String> params) throws IOException {
		synchronized (StubServer.class) {
			if (failures > 0) {
				failures--;
				send(exchange, failureStatus, "text/plain", "Error del servidor".getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		Object result;
		switch (params.getOrDefault("opcion", "")) {
			case "13":
				result = table("version.json");
				break;
			case "14":
				result = table("categorias.json");
				break;
			case "12":
				result = table("iconos.json");
				break;
			case "10":
				int category = Integer.parseInt(params.getOrDefault("categoria", "0"));
				List<Object> places = new ArrayList<>();
				for (Object row : (List<?>) table("puntos.json")) {
					Map<String, Object> place = new LinkedHashMap<>((Map<String, Object>) row);
					if (category == 0 || ((Number) place.get("IdCategoria")).intValue() == category) {
						// A route or an area is kept in the table as its points; the app gets them encoded.
						List<?> points = (List<?>) place.remove("Puntos");
						List<double[]> latLngs = new ArrayList<>();
						for (Object point : points) {
							latLngs.add(new double[] {((Number) ((List<?>) point).get(0)).doubleValue(), ((Number) ((List<?>) point).get(1)).doubleValue()});
						}
						place.put("CodigoPuntos", encode(latLngs));
						places.add(place);
					}
				}
				result = places;
				break;
			default:
				send(exchange, 400, "text/plain", "Opcion no valida".getBytes(StandardCharsets.UTF_8));
				return;
		}
		send(exchange, 200, "application/json; charset=utf-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
	}

	/** An image whose name the category or icon tables give, drawn as a solid square in a colour of its own. */
	private static void image(HttpExchange exchange, String name) throws IOException {
		for (String file : new String[] {"categorias.json", "iconos.json"}) {
			for (Object row : (List<?>) table(file)) {
				Map<?, ?> map = (Map<?, ?>) row;
				if (name.equals(map.get("Icono")) || name.equals(map.get("UrlIcono"))) {
					send(exchange, 200, "image/png", png(48, 48, Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.9f)));
					return;
				}
			}
		}
		send(exchange, 404, "text/plain", ("No existe la imagen " + name).getBytes(StandardCharsets.UTF_8));
	}

	private static void kml(HttpExchange exchange, String url) throws IOException {
		for (Object row : (List<?>) table("categorias.json")) {
			if (url.equals(((Map<?, ?>) row).get("Kml"))) {
				send(exchange, 200, "application/vnd.google-earth.kml+xml", Files.readAllBytes(new File(data, url.substring(url.lastIndexOf('/') + 1)).toPath()));
				return;
			}
		}
		send(exchange, 404, "text/plain", ("No existe " + url).getBytes(StandardCharsets.UTF_8));
	}

	/** A PNG of the given size: one colour, or with no colour a Street View-like sky over ground. */
	private static byte[] png(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			int rgb = color != null ? color.getRGB() : y < height / 2 ? 0x87ceeb : 0x8a8a7a;
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * A route from origin to destination along the origin's parallel to a corner, then along the
	 * destination's meridian, with distances from the coordinates and durations from the mode's speed.
	 */
	static Map<String, Object> directions(Map<String, String> query) {
		Map<String, Object> answer = new LinkedHashMap<>();
		double[] origin = latLng(query.get("origin"));
		double[] destination = latLng(query.get("destination"));
		List<Object> routes = new ArrayList<>();
		answer.put("routes", routes);
		// Only "lat,lng" pairs are understood and no key is checked. An address or place ID, which
		// Google would geocode, gets INVALID_REQUEST here, and a missing key never gives
		// REQUEST_DENIED.
		if (origin == null || destination == null) {
			answer.put("status", "INVALID_REQUEST");
			return answer;
		}
		String mode = query.getOrDefault("mode", "driving");
		// Speeds are fixed at 5, 15 and 40 km/h and do not come from roads or traffic, so walking
		// 1000 m takes 720 s (12 min). Any other mode, transit included, moves at the driving
		// speed.
		double speed = mode.equals("walking") ? 5 / 3.6 : mode.equals("bicycling") ? 15 / 3.6 : 40 / 3.6;
		List<double[]> points = new ArrayList<>();
		points.add(origin);
		double[] corner = {origin[0], destination[1]};
		if (distance(origin, corner) >= 1 && distance(corner, destination) >= 1) {
			points.add(corner);
		}
		points.add(destination);
		List<Object> steps = new ArrayList<>();
		double total = 0;
		double seconds = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			double[] from = points.get(i);
			double[] to = points.get(i + 1);
			double meters = distance(from, to);
			Map<String, Object> step = new LinkedHashMap<>();
			String heading = heading(from, to);
			if (i == 0) {
				step.put("html_instructions", "Dirígete hacia el <b>" + heading + "</b>");
			} else {
				// Every bend is a turn-left or a turn-right; Google's slight, sharp and U-turn
				// maneuvers never appear. Going east from (21.88, -102.30), then north to (21.90,
				// -102.28), gives (0 - about 90 + 360) % 360, about 270, which is a left turn.
				double turn = (bearing(from, to) - bearing(points.get(i - 1), from) + 360) % 360;
				String side = turn < 180 ? "derecha" : "izquierda";
				step.put("html_instructions", "Gira a la <b>" + side + "</b> hacia el <b>" + heading + "</b>");
				step.put("maneuver", turn < 180 ? "turn-right" : "turn-left");
			}
			step.put("distance", distanceValue(meters));
			step.put("duration", durationValue(meters / speed));
			step.put("start_location", location(from));
			step.put("end_location", location(to));
			step.put("polyline", Collections.singletonMap("points", encode(points.subList(i, i + 2))));
			step.put("travel_mode", mode.toUpperCase(Locale.ROOT));
			steps.add(step);
			total += meters;
			seconds += meters / speed;
		}
		Map<String, Object> leg = new LinkedHashMap<>();
		leg.put("distance", distanceValue(total));
		leg.put("duration", durationValue(seconds));
		leg.put("start_address", address(origin));
		leg.put("end_address", address(destination));
		leg.put("start_location", location(origin));
		leg.put("end_location", location(destination));
		leg.put("steps", steps);
		Map<String, Object> bounds = new LinkedHashMap<>();
		bounds.put("northeast", location(new double[] {Math.max(origin[0], destination[0]), Math.max(origin[1], destination[1])}));
		bounds.put("southwest", location(new double[] {Math.min(origin[0], destination[0]), Math.min(origin[1], destination[1])}));
		Map<String, Object> route = new LinkedHashMap<>();
		route.put("bounds", bounds);
		route.put("legs", Collections.singletonList(leg));
		route.put("overview_polyline", Collections.singletonMap("points", encode(points)));
		route.put("summary", "");
		routes.add(route);
		answer.put("status", "OK");
		return answer;
	}

	private static double[] latLng(String text) {
		try {
			String[] parts = text.split(",");
			return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Haversine distance in metres. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371009 * Math.asin(Math.sqrt(h));
	}

	private static double bearing(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[0]);
		double lat2 = Math.toRadians(b[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		return (Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng))) + 360) % 360;
	}

	private static String heading(double[] from, double[] to) {
		String[] names = {"norte", "noreste", "este", "sureste", "sur", "suroeste", "oeste", "noroeste"};
		return names[(int) Math.round(bearing(from, to) / 45) % 8];
	}

	private static Map<String, Object> distanceValue(double meters) {
		Map<String, Object> value = new LinkedHashMap<>();
		// The text is always metric and ignores Google's units parameter: 850 m gives "850 m" and
		// 1234 m gives "1.2 km".
		value.put("text", meters < 1000 ? Math.round(meters) + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000));
		value.put("value", Math.round(meters));
		return value;
	}

	private static Map<String, Object> durationValue(double seconds) {
		long minutes = Math.max(1, Math.round(seconds / 60));
		Map<String, Object> value = new LinkedHashMap<>();
		// The text is fixed in form and ignores the language parameter that Google's answers
		// follow, as the Spanish instructions above do. For example, 3900 s is 65 min, written "1
		// h 5 min", and anything under 90 s, even 0, reads "1 min".
		value.put("text", minutes < 60 ? minutes + " min" : minutes / 60 + " h " + minutes % 60 + " min");
		value.put("value", Math.round(seconds));
		return value;
	}

	private static Map<String, Object> location(double[] point) {
		Map<String, Object> value = new LinkedHashMap<>();
		value.put("lat", point[0]);
		value.put("lng", point[1]);
		return value;
	}

	private static String address(double[] point) {
		return String.format(Locale.ROOT, "%.5f,%.5f, Aguascalientes, Ags., México", point[0], point[1]);
	}

	/** Google's encoded polyline format. */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
				long value = delta < 0 ? ~(delta << 1) : delta << 1;
				while (value >= 0x20) {
					out.append((char) ((0x20 | (value & 0x1f)) + 63));
					value >>= 5;
				}
				out.append((char) (value + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static Object table(String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
	}

	private static Map<String, String> form(String raw) throws IOException {
		Map<String, String> values = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = exchange.getRequestBody().read(buffer)) != -1; ) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
