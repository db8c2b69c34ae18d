// Stand-in server's JSON reading and writing (for the stand-in of the app's servers; no library needed to run it as a plain process).
package mx.gob.taltetra.ubikags.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objects become LinkedHashMaps, arrays Lists, numbers Longs or Doubles. */
final class Json {
	private final String text;
	private int at;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json json = new Json(text);
		Object value = json.value();
		if (json.skip() != -1) {
			throw json.error();
		}
		return value;
	}

	private int skip() {
		while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
			at++;
		}
		return at < text.length() ? text.charAt(at) : -1;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("JSON no valido en la posicion " + at);
	}

	private Object value() {
		int c = skip();
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<>();
			at++;
			while (skip() != '}') {
				String key = (String) value();
				if (skip() != ':') {
					throw error();
				}
				at++;
				map.put(key, value());
				// Commas are not required, and one before the closing brace or bracket is
				// accepted, though standard JSON rejects both; the array loop below reads the same
				// way.
				if (skip() == ',') {
					at++;
				}
			}
			at++;
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<>();
			at++;
			while (skip() != ']') {
				list.add(value());
				if (skip() == ',') {
					at++;
				}
			}
			at++;
			return list;
		}
		if (c == '"') {
			StringBuilder out = new StringBuilder();
			for (at++; text.charAt(at) != '"'; at++) {
				char ch = text.charAt(at);
				if (ch == '\\') {
					ch = text.charAt(++at);
					if (ch == 'u') {
						ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
						at += 4;
					} else if ("bfnrt".indexOf(ch) >= 0) {
						// An escape outside standard JSON's set, such as \q, is read as the bare
						// character instead of being rejected.
						ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
					}
				}
				out.append(ch);
			}
			at++;
			return out.toString();
		}
		for (String word : new String[] {"true", "false", "null"}) {
			if (text.startsWith(word, at)) {
				at += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = at;
		while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
			at++;
		}
		if (start == at) {
			throw error();
		}
		String number = text.substring(start, at);
		return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private static void write(Object value, StringBuilder out) {
		if (value instanceof Map) {
			out.append('{');
			String comma = "";
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(comma);
				write(entry.getKey(), out);
				out.append(':');
				write(entry.getValue(), out);
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			String comma = "";
			for (Object item : (List<?>) value) {
				out.append(comma);
				write(item, out);
				comma = ",";
			}
			out.append(']');
		} else if (value instanceof String) {
			out.append('"');
			for (char ch : ((String) value).toCharArray()) {
				if (ch == '"' || ch == '\\') {
					out.append('\\').append(ch);
				} else if (ch < 0x20) {
					out.append(String.format("\\u%04x", (int) ch));
				} else {
					out.append(ch);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}
}
