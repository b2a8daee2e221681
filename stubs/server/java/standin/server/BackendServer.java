/*
 * Backend stand-in: a small working replacement for the app's unavailable server (/BookMis/app/..., /Seqi/...).
 * HTTP on the JDK's HttpServer at 127.0.0.1, JSON with nutz, data loaded from stubs/server/data.json and kept in memory.
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	/** One endpoint: reads the request, answers a JSON object. */
	public interface Handler {
		Map<String, Object> handle(Req q) throws Exception;
	}

	/** Thrown where a member path has no session: answered with HTTP 401. */
	public static class Unauthorized extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	static final Map<String, Map<String, Object>> sessions = new HashMap<String, Map<String, Object>>();
	static Store store;
	static File filesDir;
	static File uploadDir;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
		store = new Store(data);
		filesDir = new File(data.getAbsoluteFile().getParentFile(), "files");
		uploadDir = Files.createTempDirectory("bkxt-upload").toFile();
		MemberApi.register();
		HomeApi.register();
		TeacherApi.register();
		TopicApi.register();
		StudentApi.register();
		BookingApi.register();
		TeacherProfileApi.register();
		PersonalApi.register();
		DtApi.register();
		GroupApi.register();
		ShopApi.register();
		ImApi.register();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendServer::serve);
		server.start(); // default executor: one thread, so the store needs no locking
		System.out.println("backend stand-in on http://127.0.0.1:" + port + " data " + data);
	}

	public static void on(String path, Handler h) {
		routes.put(path, h);
	}

	public static Store store() {
		return store;
	}

	static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				sendFile(ex, path.substring(7));
				return;
			}
			if (path.startsWith("/app/"))
				path = "/BookMis" + path;
			Handler h = routes.get(path);
			if (h == null) {
				send(ex, 404, fail("no such path " + path));
				return;
			}
			Req q = new Req(ex, path);
			Map<String, Object> answer;
			try {
				answer = h.handle(q);
			} catch (Unauthorized e) {
				send(ex, 401, fail("请先登录"));
				return;
			}
			System.out.println(ex.getRequestMethod() + " " + path + " " + q.params + " -> " + answer.get("code") + " " + answer.get("msg"));
			if (answer.get("html") instanceof String)
				sendHtml(ex, (String) answer.get("html"));
			else
				send(ex, 200, answer);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			send(ex, 500, fail(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, Map<String, Object> answer) throws IOException {
		byte[] b = Json.toJson(answer, JsonFormat.compact()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** A web page the app opens in its web view. */
	static void sendHtml(HttpExchange ex, String html) throws IOException {
		byte[] b = html.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** /files/<name> from stubs/server/files, /files/up/<name> from the upload dir; "x.png.thumb.png" gives x.png. */
	static void sendFile(HttpExchange ex, String name) throws IOException {
		File f = name.startsWith("up/") ? new File(uploadDir, name.substring(3)) : new File(filesDir, name);
		if (!f.isFile() && name.contains(".thumb."))
			f = new File(f.getParentFile(), f.getName().substring(0, f.getName().indexOf(".thumb.")));
		if (name.contains("..") || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		String n = f.getName().toLowerCase();
		ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		byte[] b = Files.readAllBytes(f.toPath());
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// ---- answer envelope: {"code":1|0, "msg":..., <payload keys>, "body":{<payload>}} ----

	/** Success; kv = payload key, value, key, value ... (top level and under "body"). */
	public static Map<String, Object> ok(String msg, Object... kv) {
		return okAll(msg, Store.map(kv));
	}

	/** Success with a whole map as the payload. */
	public static Map<String, Object> okAll(String msg, Map<String, Object> body) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 1);
		m.put("msg", msg);
		m.putAll(body);
		m.put("body", body);
		return m;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 0);
		m.put("msg", msg);
		m.put("body", new LinkedHashMap<String, Object>());
		return m;
	}

	/** One page of rows by pageSize / pageNumber (1-based); all rows when no pageSize is sent. */
	public static <T> List<T> page(Req q, List<T> rows) {
		int size = q.getInt("pageSize", 0);
		if (size <= 0)
			return rows;
		int from = (Math.max(q.getInt("pageNumber", 1), 1) - 1) * size;
		if (from >= rows.size())
			return new ArrayList<T>();
		return new ArrayList<T>(rows.subList(from, Math.min(from + size, rows.size())));
	}
}
