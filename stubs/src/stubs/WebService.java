/*
 * Stand-in for the app's PHP web service (Const.SERVER_URL), which can't be had here: a small
 * working replacement on a loopback port chosen at start. It answers the eight ws_type form POSTs
 * that the process classes send, with the JSON fields they parse, from its own data in
 * stubs/data.json (users, support contact, levels with their parent, posts of each level), and
 * keeps the changes that calls make (password, settings) in memory while it runs.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService implements HttpHandler {

	private final JSONObject data;
	private final HttpServer server;

	/** The ws_type of every request received, in order. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public WebService() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
				StandardCharsets.UTF_8));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/plmgs/web_service_for_mobile_app.php";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		calls.add(form.get("ws_type"));
		byte[] reply;
		try {
			synchronized (data) {
				reply = answer(form).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private JSONObject answer(Map<String, String> form) throws JSONException {
		String type = String.valueOf(form.get("ws_type"));
		JSONObject user;
		switch (type) {
		case "check_login_cred":
			user = find("users", "login", form.get("user_login"));
			if (user == null || !user.getString("password").equals(form.get("user_password"))) {
				return reply(0, "பயனர் அடையாளம் அல்லது கடவுச்சொல் தவறு", null);
			}
			return reply(1, "வெற்றி", new JSONObject().put("user_id", user.getString("id"))
					.put("email", user.getString("email")));
		case "forgot_password":
			user = find("users", "login", form.get("user_name"));
			if (user == null || !user.getString("email").equals(form.get("user_email"))) {
				return reply(0, "பயனர் அடையாளமும் மின்னஞ்சலும் பொருந்தவில்லை", null);
			}
			return reply(1, "வெற்றி", null);
		case "create_new_pass":
			user = find("users", "id", form.get("id"));
			if (user == null || !form.containsKey("new_pass")) {
				return reply(0, "பயனர் இல்லை", null);
			}
			user.put("password", form.get("new_pass"));
			return reply(1, "கடவுச்சொல் மாற்றப்பட்டது", null);
		case "get_level_data":
			boolean byId = form.containsKey("cat_id");
			String key = byId ? form.get("cat_id") : form.get("parent_id");
			JSONArray found = new JSONArray();
			for (JSONObject level : all("levels")) {
				if (level.getString(byId ? "cat_id" : "parent").equals(key)) {
					found.put(new JSONObject().put("cat_id", level.getString("cat_id"))
							.put("name", level.getString("name"))
							.put("slug", level.getString("slug"))
							.put("category_description", level.getString("description"))
							.put("category_count", String.valueOf(children(level))));
				}
			}
			return reply(1, "வெற்றி", new JSONObject().put("level", found));
		case "get_thirukural_list":
			JSONObject category = find("levels", "cat_id", form.get("cat_id"));
			JSONArray posts = new JSONArray();
			for (JSONObject post : all("posts")) {
				if (category != null && post.getString("cat_id").equals(category.getString("cat_id"))) {
					posts.put(new JSONObject().put("post_id", post.getString("post_id"))
							.put("post_date", post.getString("post_date"))
							.put("post_date_gmt", post.getString("post_date"))
							.put("post_title", post.getString("post_title"))
							.put("post_content", post.getString("post_content"))
							.put("post_excerpt", "")
							.put("title", post.getString("post_title"))
							.put("meaning", post.getString("post_content"))
							.put("subcategory", category.getString("name")));
				}
			}
			return reply(1, "வெற்றி", posts);
		case "get_setting_info":
			user = find("users", "id", form.get("id"));
			if (user == null) {
				return reply(0, "பயனர் இல்லை", null);
			}
			return reply(1, "வெற்றி", new JSONObject().put("userid", user.getString("login"))
					.put("user_email", user.getString("email"))
					.put("display_name", user.getString("display_name")));
		case "update_setting_info":
			user = find("users", "id", form.get("id"));
			if (user == null || !user.getString("login").equals(form.get("user_name"))) {
				return reply(0, "பயனர் இல்லை", null);
			}
			user.put("display_name", String.valueOf(form.get("display_name")));
			user.put("email", String.valueOf(form.get("user_email")));
			String password = form.get("new_password");
			if (password != null && !password.isEmpty()) {
				user.put("password", password);
			}
			return reply(1, "வெற்றி", new JSONObject().put("user_id", user.getString("id"))
					.put("user_email", user.getString("email"))
					.put("user_login", user.getString("login"))
					.put("display_name", user.getString("display_name")));
		case "get_contact_support_info":
			return reply(1, "வெற்றி", data.getJSONObject("support"));
		default:
			return reply(0, "அறியப்படாத கோரிக்கை: " + type, null);
		}
	}

	private static JSONObject reply(int status, String message, Object body) throws JSONException {
		JSONObject reply = new JSONObject().put("status", status).put("status_code", message);
		return body == null ? reply : reply.put("data", body);
	}

	private List<JSONObject> all(String table) throws JSONException {
		JSONArray rows = data.getJSONArray(table);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String table, String field, String value) throws JSONException {
		for (JSONObject row : all(table)) {
			if (row.getString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private int children(JSONObject level) throws JSONException {
		int count = 0;
		for (JSONObject other : all("levels")) {
			if (other.getString("parent").equals(level.getString("cat_id"))) {
				count++;
			}
		}
		return count;
	}
}
