// Stand-in for the station's own server (the 18 /jy955/jy/app/*.action paths that clienthttp
// posts to), which can't be had here. JDK only. It keeps users, sign-ups, tips, feedback and head
// pictures as they arrive, serves the station's content from a plain data file (station.data
// beside it) and the pictures and sounds of its files/ folder, and computes every answer from the
// request, shaped as clienthttp.trygetresult reads it.
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StationServer {
	private final HttpServer server;
	private final File files;
	private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	/** Sign-ups as username + " " + activity id. */
	private final List<String> signUps = new ArrayList<>();
	public final List<String> feedback = new ArrayList<>();

	/** Starts a server on a free loopback port with the records of dataFile and the files beside it. */
	public static StationServer start(File dataFile) throws IOException {
		return new StationServer(dataFile);
	}

	private StationServer(File dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files = new File(dataFile.getParentFile(), "files");
		load(Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8));
		server.createContext("/", this::handle);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// Records: a "[kind]" line, then key=value lines. ${base} stands for this server's address and
	// a noticetime of "-5h" for five hours before now.
	private void load(List<String> lines) {
		Map<String, Object> rec = null;
		for (String line : lines) {
			line = line.trim();
			if (line.startsWith("[")) {
				rec = new LinkedHashMap<>();
				String kind = line.substring(1, line.length() - 1);
				List<Map<String, Object>> list = data.computeIfAbsent(kind, k -> new ArrayList<>());
				rec.put("id", String.valueOf(list.size() + 1));
				list.add(rec);
			} else if (rec != null && line.contains("=") && !line.startsWith("#")) {
				String key = line.substring(0, line.indexOf('=')), value = line.substring(line.indexOf('=') + 1).replace("${base}", base());
				if (key.equals("noticetime") && value.matches("-\\d+h"))
					value = time(System.currentTimeMillis() - Long.parseLong(value.substring(1, value.length() - 1)) * 3600000);
				rec.put(key, key.endsWith("array") ? List.of(value.split(",")) : value);
			}
		}
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private List<Map<String, Object>> list(String kind) {
		return data.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private Map<String, Object> find(String kind, String key, String value) {
		for (Map<String, Object> rec : list(kind))
			if (value != null && value.equals(rec.get(key)))
				return rec;
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/files/") || path.startsWith("/upload/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			File file = new File(files, name);
			byte[] body = path.startsWith("/upload/") ? uploads.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			send(ex, body == null ? 404 : 200, name.endsWith(".wav") ? "audio/wav" : "image/png", body == null ? new byte[0] : body);
			return;
		}
		Map<String, String> form = new HashMap<>();
		Map<String, byte[]> parts = new HashMap<>();
		parse(ex, form, parts);
		String user = ex.getRequestHeaders().getFirst("username");
		if (user != null && !form.containsKey("username"))
			form.put("username", user);
		String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		Map<String, Object> answer = answer(action, form, parts);
		if (answer == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		send(ex, 200, "application/json; charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> answer(String action, Map<String, String> form, Map<String, byte[]> parts) {
		String username = form.getOrDefault("username", "");
		Map<String, Object> user = find("user", "username", username);
		switch (action) {
		case "versionInfo":
			return ok("", list("version"));
		case "homePage": {
			Map<String, Object> home = new LinkedHashMap<>();
			home.put("LargePicture", list("slide"));
			home.put("HDLX001", filter("event", "type", "HDLX001", true));
			home.put("HDLX002", filter("event", "type", "HDLX002", true));
			return ok("", home);
		}
		case "releaseActivity":
			return ok("", page(filter("event", "type", form.get("type"), true), form));
		case "advertising":
			return ok("", page(filter("ad", "type", form.get("type"), true), form));
		case "hostIntroduced":
			return ok("", page(list("host"), form));
		case "replay":
			return ok("", page(list("replay"), form));
		case "microBlog":
			return ok("", page(filter("blog", "blogtype", form.get("blogtype"), true), form));
		case "infoRelease": {
			// SSBL001: the listeners' tips; no type: the station's own notices
			boolean tips = "SSBL001".equals(form.get("type"));
			return ok("", page(filter("tip", "type", "SSBL001", tips), form));
		}
		case "releaseProgram": {
			Map<String, Map<String, Object>> week = new LinkedHashMap<>();
			for (Map<String, Object> slot : list("program")) {
				Map<String, Object> day = week.computeIfAbsent((String) slot.get("day"), d -> new LinkedHashMap<>());
				day.put(String.valueOf(day.size() + 1), slot);
			}
			return ok("", week);
		}
		case "nowProgram": {
			String day = String.valueOf(java.time.LocalDate.now().getDayOfWeek().getValue());
			String now = new SimpleDateFormat("HH:mm").format(new Date());
			for (Map<String, Object> slot : list("program")) {
				String[] span = ((String) slot.get("broadcast")).split("-");
				if (slot.get("day").equals(day) && now.compareTo(span[0]) >= 0 && (now.compareTo(span[1]) < 0 || span[1].equals("24:00")))
					return ok("", slot);
			}
			return fail("现在没有节目");
		}
		case "login":
			if (user == null || !user.get("password").equals(form.get("password")))
				return fail("用户名或密码错误!");
			return ok("登录成功", user);
		case "register": {
			if (username.isEmpty() || user != null)
				return fail("用户名已存在!");
			Map<String, Object> added = new LinkedHashMap<>(form);
			added.put("id", String.valueOf(list("user").size() + 1));
			added.put("integral", "0");
			added.put("grade", "1");
			added.put("headURL", "");
			added.put("codeURL", base() + "/files/code.png");
			list("user").add(added);
			return ok("注册成功!", null);
		}
		case "forgotPassword":
			if (user == null || !(form.get("phone").equals(user.get("phone")) || form.get("phone").equals(user.get("mail"))))
				return fail("用户名或手机号不正确!");
			return ok("新密码已发送", null);
		case "updateUser":
			if (user == null)
				return fail("用户不存在!");
			for (String key : form.keySet())
				if (!key.equals("password") || !form.get(key).isEmpty())
					user.put(key, form.get(key));
			return ok("修改成功!", null);
		case "upLoadImage": {
			if (user == null || !parts.containsKey("headimg"))
				return fail("上传失败!");
			user.put("headURL", store(parts.get("headimg")));
			Map<String, Object> answer = ok("上传成功!", null);
			answer.put("imgURL", user.get("headURL"));
			return answer;
		}
		case "userFeedback": {
			if (user == null || form.getOrDefault("feedback", "").isEmpty())
				return fail("提交失败!");
			feedback.add(username + ": " + form.get("feedback"));
			Map<String, Object> answer = ok("提交成功!", null);
			answer.put("imgURL", user.get("headURL"));
			return answer;
		}
		case "eventRegistration": {
			String activity = form.getOrDefault("activityid", "");
			if (user == null)
				return fail("请先登录!");
			if (find("event", "id", activity) == null && find("slide", "id", activity) == null)
				return fail("活动不存在!");
			if (signUps.contains(username + " " + activity))
				return fail("您已报名该活动!");
			signUps.add(username + " " + activity);
			return ok("报名成功!", null);
		}
		case "upLoadKeptImage": {
			if (user == null || form.getOrDefault("content", "").isEmpty())
				return fail("爆料失败!");
			Map<String, Object> tip = new LinkedHashMap<>();
			tip.put("id", String.valueOf(list("tip").size() + 1));
			for (String key : new String[] { "username", "nickname", "headURL" })
				tip.put(key, user.get(key));
			for (String key : new String[] { "type", "content", "address", "position" })
				tip.put(key, form.getOrDefault(key, ""));
			tip.put("noticetime", time(System.currentTimeMillis()));
			tip.put("jgppath", parts.containsKey("headimg") ? store(parts.get("headimg")) : "");
			list("tip").add(tip);
			return ok("爆料成功!", null);
		}
		}
		return null;
	}

	private String store(byte[] picture) {
		String name = (uploads.size() + 1) + ".jpg";
		uploads.put(name, picture);
		return base() + "/upload/" + name;
	}

	private List<Map<String, Object>> filter(String kind, String key, String value, boolean equal) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> rec : list(kind))
			if (String.valueOf(value).equals(rec.get(key)) == equal)
				out.add(rec);
		return out;
	}

	// Newest (highest id) first. pageid -1: the newest page; flip 0: newer than pageid; flip 1:
	// older than pageid. At most number records.
	private static List<Map<String, Object>> page(List<Map<String, Object>> recs, Map<String, String> form) {
		long pageid = Long.parseLong(form.getOrDefault("pageid", "-1"));
		boolean older = "1".equals(form.get("flip"));
		int number = Integer.parseInt(form.getOrDefault("number", "20"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = recs.size() - 1; i >= 0 && out.size() < number; i--) {
			long id = Long.parseLong((String) recs.get(i).get("id"));
			if (pageid == -1 || (older ? id < pageid : id > pageid))
				out.add(recs.get(i));
		}
		return out;
	}

	private static Map<String, Object> ok(String info, Object data) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("result", true);
		answer.put("info", info);
		if (data != null)
			answer.put("data", data);
		return answer;
	}

	private static Map<String, Object> fail(String info) {
		Map<String, Object> answer = ok(info, null);
		answer.put("result", false);
		return answer;
	}

	public static String json(Object value) {
		if (value instanceof Boolean)
			return value.toString();
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return sb.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) value)
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			return sb.append(']').toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(value).toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}

	// Reads a url-encoded or multipart body: text fields into form, file parts into parts.
	public static void parse(HttpExchange ex, Map<String, String> form, Map<String, byte[]> parts) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = readAll(ex.getRequestBody());
		if (type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, StandardCharsets.ISO_8859_1), form);
		} else if (type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0)
					continue;
				String head = part.substring(0, split);
				String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
				byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename="))
					parts.put(name, content);
				else
					form.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	/** Adds the pairs of a url-encoded form or query to form. */
	public static void decode(String pairs, Map<String, String> form) throws IOException {
		for (String pair : pairs.split("&"))
			if (pair.contains("="))
				form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
