package com.umeng.socom.net;

import com.umeng.socialize.request.base.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the social SDK's HTTP client: sends a request (GET with a query, POST as a form,
 * or multipart when it has files) and builds the request's response class from the JSON reply.
 * A call that fails (no connection, HTTP error, no JSON) gives a response with status -1 and the
 * reason as its message.
 */
public class RequestClient {

	@SuppressWarnings("unchecked")
	public <T extends JsonResponse> T execute(BaseRequest request, String url) {
		JSONObject json;
		try {
			json = new JSONObject(send(request, url));
		} catch (Exception e) {
			json = new JSONObject();
			try {
				json.put("st", -1);
				json.put("msg", String.valueOf(e.getMessage()));
			} catch (Exception ignored) {
				ignored.getMessage();
			}
		}
		try {
			return (T) request.responseClass.getConstructor(JSONObject.class).newInstance(json);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String send(BaseRequest request, String url) throws Exception {
		Map<String, Object> params = request.buildRequestParams();
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		boolean get = request.method == BaseRequest.HttpMethod.GET;
		HttpURLConnection conn = (HttpURLConnection) new URL(get && form.length() > 0
				? url + "?" + form : url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		if (!get) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			byte[] body;
			if (request.files != null && !request.files.isEmpty()) {
				String boundary = "----socialize" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (entry.getValue() != null) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
							+ "\"; filename=\"" + file.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					out.write(file.getValue());
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				body = out.toByteArray();
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = form.toString().getBytes("UTF-8");
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
