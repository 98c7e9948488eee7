// Stand-in for the Weibo API (https://api.weibo.com/2/), which can't be had here: a small
// replacement of the six paths the app calls (statuses/user_timeline, update, upload, repost;
// comments/show, create). JDK only. It keeps posts and comments as they arrive, pages them by
// since_id/max_id, counts reposts and comments, and answers error/error_code for an unknown id.
// There is no sign-in: everything posted is posted by the station's own account, the first user.
package weiboapi;

import static station.StationServer.decode;
import static station.StationServer.json;
import static station.StationServer.parse;
import static station.StationServer.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeiboApiServer {
	private final HttpServer server;
	private final File files;
	private final List<Map<String, Object>> users = new ArrayList<>();
	private final List<Map<String, Object>> posts = new ArrayList<>();
	private final List<Map<String, Object>> comments = new ArrayList<>();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private long lastId = 100;

	public static WeiboApiServer start(File dataFile) throws IOException {
		return new WeiboApiServer(dataFile);
	}

	private WeiboApiServer(File dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files = new File(dataFile.getParentFile(), "files");
		Map<String, String> rec = null;
		List<String> lines = new ArrayList<>(Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8));
		lines.add("[end]");
		for (String line : lines) {
			if (line.startsWith("[")) {
				if (rec != null)
					seed(rec);
				rec = new HashMap<>();
				rec.put("kind", line.substring(1, line.length() - 1));
			} else if (rec != null && line.contains("=")) {
				rec.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address the Weibo SDK stand-in takes as Weibo.SERVER. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/2/";
	}

	public void stop() {
		server.stop(0);
	}

	private void seed(Map<String, String> rec) {
		long time = System.currentTimeMillis() - Long.parseLong(rec.getOrDefault("ago", "0")) * 60000;
		switch (rec.get("kind")) {
		case "user": {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("id", rec.get("id"));
			user.put("screen_name", rec.get("screen_name"));
			user.put("profile_image_url", base() + "pic/face.png");
			users.add(user);
			break;
		}
		case "post":
			post(user(rec.get("user"), null), rec.get("text"), "yes".equals(rec.get("pic")) ? base() + "pic/photo.png" : null,
					rec.containsKey("repost") ? posts.get(Integer.parseInt(rec.get("repost")) - 1) : null, time);
			break;
		case "comment":
			comment(posts.get(Integer.parseInt(rec.get("post")) - 1), user(rec.get("user"), null), rec.get("text"), time);
			break;
		}
	}

	private Map<String, Object> user(String id, String name) {
		for (Map<String, Object> user : users)
			if (user.get("id").equals(id) || user.get("screen_name").equals(name))
				return user;
		return null;
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> item : list)
			if (item.get("id").equals(id))
				return item;
		return null;
	}

	private Map<String, Object> item(Map<String, Object> user, String text, long time) {
		Map<String, Object> item = new LinkedHashMap<>();
		// Ids are strings here, whereas the API gives id as a number and idstr as its string form.
		item.put("id", String.valueOf(++lastId));
		item.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date(time)));
		item.put("text", text);
		item.put("source", "交通955");
		item.put("user", user);
		return item;
	}

	private Map<String, Object> post(Map<String, Object> user, String text, String picture, Map<String, Object> original, long time) {
		Map<String, Object> post = item(user, text, time);
		// Counts are kept and answered as strings here, whereas the API answers them as numbers.
		post.put("reposts_count", "0");
		post.put("comments_count", "0");
		if (picture != null) {
			post.put("thumbnail_pic", picture);
			post.put("original_pic", picture);
		}
		if (original != null) {
			post.put("retweeted_status", original);
			count(original, "reposts_count");
		}
		posts.add(post);
		return post;
	}

	private Map<String, Object> comment(Map<String, Object> post, Map<String, Object> user, String text, long time) {
		Map<String, Object> comment = item(user, text, time);
		// Only the post's id is kept as status, whereas the API gives the commented post in full.
		comment.put("status", Map.of("id", post.get("id")));
		comments.add(comment);
		count(post, "comments_count");
		return comment;
	}

	private static void count(Map<String, Object> post, String key) {
		post.put(key, String.valueOf(Integer.parseInt((String) post.get(key)) + 1));
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/2/pic/")) {
			String name = path.substring(7);
			File file = new File(files, name);
			byte[] body = pictures.containsKey(name) ? pictures.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			send(ex, body.length == 0 ? 404 : 200, "image/png", body);
			return;
		}
		Map<String, String> form = new HashMap<>();
		Map<String, byte[]> parts = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			decode(query, form);
		parse(ex, form, parts);
		Object answer = answer(path.substring(3), form, parts);
		send(ex, answer instanceof Map && ((Map<?, ?>) answer).containsKey("error") ? 400 : 200,
				"application/json; charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Object answer(String path, Map<String, String> form, Map<String, byte[]> parts) {
		Map<String, Object> me = users.get(0);
		Map<String, Object> post = find(posts, form.get("id"));
		long now = System.currentTimeMillis();
		switch (path) {
		case "statuses/user_timeline.json": {
			Map<String, Object> user = form.containsKey("uid") || form.containsKey("screen_name")
					? user(form.get("uid"), form.get("screen_name")) : me;
			if (user == null)
				return error("User does not exists!", "20003");
			return Map.of("statuses", page(posts, "user", user, form));
		}
		case "statuses/update.json":
		case "statuses/upload.json": {
			String status = form.getOrDefault("status", "");
			if (status.isEmpty())
				return error("content is null!", "20008");
			String picture = null;
			if (parts.containsKey("pic")) {
				String name = "up" + (pictures.size() + 1) + ".png";
				pictures.put(name, parts.get("pic"));
				picture = base() + "pic/" + name;
			}
			return post(me, status, picture, null, now);
		}
		case "statuses/repost.json":
			if (post == null)
				return error("target weibo does not exist!", "20101");
			return post(me, form.getOrDefault("status", "").isEmpty() ? "转发微博" : form.get("status"), null, post, now);
		case "comments/show.json":
			if (post == null)
				return error("target weibo does not exist!", "20101");
			return Map.of("comments", page(comments, "status", Map.of("id", post.get("id")), form));
		case "comments/create.json":
			if (post == null)
				return error("target weibo does not exist!", "20101");
			if (form.getOrDefault("comment", "").isEmpty())
				return error("content is null!", "20008");
			return comment(post, me, form.get("comment"), now);
		}
		return error("Request Api not found!", "10014");
	}

	// Newest first: items whose key equals match, with ids from since_id and up to max_id, at most
	// count of them.
	private static List<Map<String, Object>> page(List<Map<String, Object>> items, String key, Object match, Map<String, String> form) {
		// since_id counts inclusively here, so the item with that very id comes back too, whereas
		// the API answers only ids above it; a page parameter is never read here, unlike the API.
		long since = Long.parseLong(form.getOrDefault("since_id", "0"));
		long max = Long.parseLong(form.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
		int count = Integer.parseInt(form.getOrDefault("count", "20"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = items.size() - 1; i >= 0 && out.size() < count; i--) {
			long id = Long.parseLong((String) items.get(i).get("id"));
			if (items.get(i).get(key).equals(match) && id >= since && id <= max)
				out.add(items.get(i));
		}
		return out;
	}

	private static Map<String, Object> error(String message, String code) {
		Map<String, Object> error = new LinkedHashMap<>();
		error.put("error", message);
		error.put("error_code", code);
		return error;
	}
}
