/*
 * Sends one POST per call and returns the reply body. open prepares the connection with timeouts,
 * content type and an optional cookie. post writes a multipart body of text parts followed by file
 * parts, while poststring and postList build a string body and pass it to send. Every path ends in
 * read, which collects the reply and disconnects. The calls block their thread for up to the
 * connect and read timeouts, so on Android they have to run off the main thread.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking POSTs over HttpURLConnection. Each returns the reply body decoded one byte per char
 * (ISO-8859-1); callers turn it back into bytes and decode those as UTF-8. Entries with a null
 * value are left out. A reply code of 400 or more throws IOException.
 */
public class HttpFileUpTool {
	private static final String LINE_END = "\r\n";
	/**
	 * In milliseconds: 10 seconds to connect and 60 seconds of waiting between reads of the reply.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	/**
	 * multipart/form-data: the params as text parts, then each file as a part named by its key.
	 */
	public static String post(URL url, Map<String, String> params, Map<String, File> files, String cookie)
			throws IOException {
		// A random UUID as the boundary is unlikely to appear inside any part's content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + boundary, cookie);
		OutputStream out = conn.getOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					// Each text part starts with the boundary line, then its headers, a blank line
					// and the value.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					if (file == null) {
						continue;
					}
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					// The file is copied in chunks rather than read whole here.
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					// This CRLF ends the file content before the next boundary.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary, with two trailing dashes, ends the multipart body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		return read(conn);
	}

	/**
	 * application/x-www-form-urlencoded, UTF-8.
	 */
	public static String poststring(URL url, Map<String, String> params, String cookie) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				// The separator goes only between pairs: {a=1, b=null, c=2} becomes a=1&c=2.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString(), cookie);
	}

	/**
	 * Posts the body as it is, as UTF-8 JSON text.
	 */
	public static String postList(URL url, String body, String cookie) throws IOException {
		// A null body is sent as an empty one.
		return send(url, "application/json; charset=UTF-8", body == null ? "" : body, cookie);
	}

	private static String send(URL url, String contentType, String body, String cookie) throws IOException {
		HttpURLConnection conn = open(url, contentType, cookie);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(URL url, String contentType, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", contentType);
		// With no cookie, the header is not sent at all.
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// getInputStream throws IOException for replies of 400 and above, and the finally
			// block still disconnects before the exception leaves the method.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				copy(in, bytes);
			} finally {
				in.close();
			}
			// ISO-8859-1 maps each byte to exactly one char, so callers can get back the exact
			// bytes before decoding them.
			return new String(bytes.toByteArray(), "ISO-8859-1");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until the stream ends; closing either stream is left to the
		// caller.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
