/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * One request: query + x-www-form-urlencoded + multipart fields merged (UTF-8), uploaded "image" files, the cookie session.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class Req {
	static final String COOKIE = "BKXTSID";

	final HttpExchange ex;
	final String path;
	/** Text fields; the first value of a repeated name wins. */
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files by field name, as served paths "/files/up/<name>". */
	final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();

	Req(HttpExchange ex, String path) throws IOException {
		this.ex = ex;
		this.path = path;
		parseUrlencoded(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (body.length > 0)
			parseUrlencoded(new String(body, StandardCharsets.UTF_8));
	}

	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public List<String> files(String name) {
		List<String> l = files.get(name);
		return l == null ? new ArrayList<String>() : l;
	}

	/** The cookie session, or null. */
	public Map<String, Object> session() {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && COOKIE.equals(kv[0]) && BackendServer.sessions.containsKey(kv[1]))
					return BackendServer.sessions.get(kv[1]);
			}
		return null;
	}

	/** The session, made (and its cookie set) if there is none. */
	public Map<String, Object> newSession() {
		Map<String, Object> s = session();
		if (s == null) {
			String id = UUID.randomUUID().toString();
			s = new LinkedHashMap<String, Object>();
			BackendServer.sessions.put(id, s);
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		}
		return s;
	}

	/** The logged-in member or null. */
	public Map<String, Object> memberOrNull() {
		Map<String, Object> s = session();
		return s == null || s.get("member_id") == null ? null
				: BackendServer.store().one("members", "member_id", s.get("member_id"));
	}

	/** The logged-in member; HTTP 401 without one. */
	public Map<String, Object> member() {
		Map<String, Object> m = memberOrNull();
		if (m == null)
			throw new BackendServer.Unauthorized();
		return m;
	}

	// ---- parsing ----

	private void parseUrlencoded(String s) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			while (pair.startsWith("?"))
				pair = pair.substring(1);
			if (pair.isEmpty())
				continue;
			String[] kv = pair.split("=", 2);
			String k = URLDecoder.decode(kv[0], "UTF-8");
			if (!params.containsKey(k))
				params.put(k, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private void parseMultipart(byte[] body, String boundary) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // skip CRLF (or the closing "--")
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, crlf2, start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int from = headEnd + 4, to = next - 2; // data ends before CRLF + delimiter
				Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
				if (n.find()) {
					if (!f.find()) {
						if (!params.containsKey(n.group(1)))
							params.put(n.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
					} else if (to > from) {
						String fn = f.group(1);
						String ext = fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
						String stored = UUID.randomUUID().toString().replace("-", "") + ext;
						Files.write(new File(BackendServer.uploadDir, stored).toPath(), java.util.Arrays.copyOfRange(body, from, to));
						if (!files.containsKey(n.group(1)))
							files.put(n.group(1), new ArrayList<String>());
						files.get(n.group(1)).add("/files/up/" + stored);
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
