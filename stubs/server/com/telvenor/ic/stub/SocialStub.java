package com.telvenor.ic.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the social service on log.social.example, which can't be had: a plain service with
 * small in-memory state answering the paths the SDK's request classes build, each reply shaped as
 * BaseResponse parses it: {"st":200,"msg":"","data":"<json text>"}. Sign-in isn't rebuilt, so the
 * service knows one user: its accounts ({@link #accounts}, platform to name, the first being the
 * primary one) and its friends on each platform ({@link #friends}, platform to {id: friend}).
 * Bars count page views, comments and shares per entity; comments are kept per entity path.
 */
public class SocialStub {

	/** The service's id of its one user. */
	static final String USER_ID = "u1";
	public static final Map<String, String> accounts = new LinkedHashMap<String, String>();
	public static final Map<String, JSONObject> friends = new HashMap<String, JSONObject>();
	private static final Map<String, int[]> bars = new HashMap<String, int[]>();
	private static final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private static final List<String> commentSns = new ArrayList<String>();

	public static synchronized void reset() {
		accounts.clear();
		friends.clear();
		bars.clear();
		comments.clear();
		commentSns.clear();
	}

	public static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = StubServer.form(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST")) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = StubServer.readAll(exchange.getRequestBody());
			form.putAll(type != null && type.startsWith("multipart/") ? multipart(body, type)
					: StubServer.form(new String(body, StandardCharsets.UTF_8)));
		}
		String reply;
		try {
			synchronized (SocialStub.class) {
				reply = answer(path.split("/"), form);
			}
		} catch (JSONException | RuntimeException e) {
			reply = "{\"st\":500,\"msg\":\"server error\"}";
		}
		StubServer.send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** p: "", then the path's parts, e.g. "", "bar", "get", appkey. */
	private static String answer(String[] p, Map<String, String> form) throws JSONException {
		String op = p.length > 2 ? p[1] + "/" + p[2] : "";
		JSONObject data = new JSONObject();
		int st = 200;
		String msg = "";
		if (op.equals("bar/get") && form.containsKey("dc")) {
			int[] bar = bar(p[3] + "/" + form.get("dc"));
			bar[0]++;
			List<JSONObject> cms = comments.get(p[3] + "/" + form.get("dc"));
			data.put("uid", USER_ID).put("pv", bar[0]).put("ft", bar[1]).put("cm", cms == null ? 0 : cms.size());
		} else if (op.equals("comment/add") && p.length > 4 && form.containsKey("ct")) {
			JSONObject c = new JSONObject().put("uid", USER_ID).put("ct", form.get("ct")).put("dt", System.currentTimeMillis());
			if (form.containsKey("lc")) {
				c.put("lc", form.get("lc"));
			}
			if (!comments.containsKey(p[3] + "/" + p[4])) {
				comments.put(p[3] + "/" + p[4], new ArrayList<JSONObject>());
			}
			comments.get(p[3] + "/" + p[4]).add(0, c);
		} else if (op.equals("comment/get") && p.length > 4) {
			// newest first, ten at a time, older than "lct" when it is given
			long before = form.containsKey("lct") && !form.get("lct").equals("0") ? Long.parseLong(form.get("lct")) : Long.MAX_VALUE;
			JSONArray cms = new JSONArray();
			List<JSONObject> list = comments.get(p[3] + "/" + p[4]);
			for (int i = 0; list != null && i < list.size() && cms.length() < 10; i++) {
				if (list.get(i).getLong("dt") < before) {
					cms.put(list.get(i));
				}
			}
			data.put("cms", cms);
		} else if (op.equals("share/friends") && p.length > 4) {
			if (!accounts.containsKey(p[4])) {
				st = 400;
				msg = "未绑定" + p[4];
			} else if (friends.containsKey(p[4])) {
				data = friends.get(p[4]);
			}
		} else if (op.equals("user/profile") && p.length > 3 && p[3].equals("get")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> a : accounts.entrySet()) {
				list.put(new JSONObject().put("platform", a.getKey()).put("name", a.getValue()));
			}
			data.put("accounts", list);
			if (list.length() > 0) {
				data.put("uid", list.getJSONObject(0).getString("platform")).put("profile", list.getJSONObject(0));
			}
		} else if (op.equals("share/auth_delete") && form.containsKey("via")) {
			if (accounts.remove(form.get("via")) == null) {
				st = 400;
				msg = "未绑定" + form.get("via");
			}
		} else if (op.equals("comment/binding") && accounts.containsKey(form.get("sns"))) {
			commentSns.add(form.get("sns"));
		} else if (op.equals("comment/unbinding")) {
			commentSns.clear();
		} else if (op.equals("share/add") && p.length > 4 && form.containsKey("to")) {
			bar(p[3] + "/" + p[4])[1]++;
		} else if (op.equals("share/multi_add") && p.length > 4 && form.containsKey("sns")) {
			JSONObject to = new JSONObject(form.get("sns"));
			for (Iterator<String> it = to.keys(); it.hasNext();) {
				String platform = it.next();
				data.put(platform, new JSONObject().put("st", accounts.containsKey(platform) ? 200 : 400));
			}
			bar(p[3] + "/" + p[4])[1]++;
		} else {
			st = 400;
			msg = "bad request";
		}
		return new JSONObject().put("st", st).put("msg", msg).put("data", data.toString()).toString();
	}

	/** {page views, shares} of an entity. */
	private static int[] bar(String key) {
		if (!bars.containsKey(key)) {
			bars.put(key, new int[2]);
		}
		return bars.get(key);
	}

	/** The text fields of a multipart form (file parts are left out). */
	private static Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head && !part.substring(0, head).contains("filename=")) {
				String value = part.substring(head + 4, part.length() - 2);
				form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
