/*
 * Sends form or multipart POST requests through HttpFileUpTool on AsyncTask background threads and
 * hands the parsed JSON back through HttpDataCallBack on the main thread. Every method catches
 * IOException and OutOfMemoryError in doInBackground, so a failed request shows up only as a null
 * result. In onPostExecute most methods reinterpret the body's characters as UTF-8 and parse it.
 * postAsyncapp and postAsyncappnew pass the whole object on; the others unwrap a
 * requestCode/obj/requestCodeMsg envelope. Failures reach the caller as a fixed retry text through
 * requestCodeMsg. postAsyncappnew also shows the shared HttpProgressDialog before the request and
 * hides it afterwards.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import android.content.Context;
import android.os.AsyncTask;

import cn.cloudwalk.libproject.util.LogUtils;

import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class HttpAppManager {
	private static final String TAG = LogUtils
			.makeLogTag("HttpManager");

	/**
	 * Posts params and files and gives the whole parsed response to requestData, without reading
	 * requestCode. Unlike the envelope methods, it adds no device fields and leaves the caller's
	 * map unchanged.
	 */
	public static void postAsyncapp(final URL uri, final Map<String, String> params,
									final Map<String, File> files, final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {
			protected String doInBackground(Object... params1) {
				String result = null;
				try {
					try {
						// On an IOException or OutOfMemoryError, result stays null and that null
						// is what onPostExecute receives.
						result = HttpFileUpTool.post(uri, params, files, cookie);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							// Each char is turned back into its one-byte ISO-8859-1 value, and
							// those bytes are read again as UTF-8. This undoes UTF-8 bytes having
							// been read one byte per char: "é" sent as C3 A9 arrives as "Ã©",
							// re-encodes to C3 A9 and becomes "é" again.
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					// Both a parse failure and an exception thrown inside requestData land in the
					// catch below, so the callback can get requestCodeMsg even after requestData
					// has run.
					JSONObject jsonObject = new JSONObject(result);
					dataCallBack.requestData(jsonObject);
				} catch (Exception e) {
					dataCallBack.requestCodeMsg("请重新登录重试!");
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Adds the device fields to the caller's map, which keeps them afterwards. Dispatches on
	 * requestCode: "1" sends obj, "2" sends requestCodeMsg, and anything else sends the retry text.
	 */
	public static void postAsyncappresult(final URL uri, final Map<String, String> params,
										  final Map<String, File> files, final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {
			protected String doInBackground(Object... params1) {
				String result = null;
				try {
					try {
                        // These writes happen on the background thread, after execute has already
                        // returned to the caller.
                        params.put("deviceType", "android");
                        params.put("deviceName", SystemUtils.getSystemModel());
                        params.put("systemVersion", SystemUtils.getSystemVersion());
						result = HttpFileUpTool.post(uri, params, files, cookie);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					JSONObject jsonObject = new JSONObject(result);
					try {
						String requestCode = jsonObject.optString(
								"requestCode");
						// optString always yields text, so the checks compare against literal
						// words. A missing requestCode comes back as an empty string and falls
						// through to the final else.
						if (requestCode == null || requestCode.equals("null")
								|| requestCode.equals("undefind")) {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						} else if (requestCode.equals("1")) {
							// optJSONObject gives null when obj is absent or is not an object, so
							// requestData can receive null here.
							JSONObject obj = jsonObject
									.optJSONObject("obj");
							dataCallBack.requestData(obj);
						} else if (requestCode.equals("2")) {
							// The body above is already decoded as UTF-8.
							String requestCodeMsg = jsonObject.optString(
									"requestCodeMsg");
							dataCallBack.requestCodeMsg(requestCodeMsg);
						} else {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						}
					} catch (Exception e) {
						dataCallBack.requestCodeMsg("请重新登录重试!");
						e.printStackTrace();
					}
				} catch (Exception e) {
					// A body that failed to parse but contains either marker constant is reported
					// as requestCode(Constant.whatlogin_msgcode) instead of the retry text.
					if (result != null && (result.contains(Constant.whatlogin)||result.contains(Constant.whatlogin_test))) {
						dataCallBack.requestCode(Constant.whatlogin_msgcode);
					} else {
						dataCallBack.requestCodeMsg("请重新登录重试!");
					}
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Same request and whole-object delivery as postAsyncapp, with msg shown in the shared
	 * progress dialog for context while the request runs.
	 */
	public static void postAsyncappnew(final URL uri, final Map<String, String> params,
									   final Map<String, File> files, final String cookie,final String msg,final Context context, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {
			protected void onPreExecute() {
				// 对话框须在主线程中显示
				HttpProgressDialog.showProgressDialog(msg,context);
			}

			protected String doInBackground(Object... params1) {
				String result = null;
				try {
					try {
						result = HttpFileUpTool.post(uri, params, files, cookie);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					JSONObject jsonObject = new JSONObject(result);
					dataCallBack.requestData(jsonObject);
					// The dialog is hidden only after requestData returns. If requestData throws,
					// the catch hides it and then also sends the retry text.
					HttpProgressDialog.hideProgressDialog();
				} catch (Exception e) {
					HttpProgressDialog.hideProgressDialog();
					dataCallBack.requestCodeMsg("请重新登录重试!");
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Sends params as a form through poststring and unwraps the envelope. Any requestCode other
	 * than "1" and the null-like words, including a missing one (empty string), passes the
	 * server's requestCodeMsg to the callback.
	 */
	public static void postAsync(final URL uri, final Map<String, String> params,
								 final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {

			protected String doInBackground(Object... params1) {
				String result = null;
				try {
                    params.put("deviceType", "android");
                    params.put("deviceName", SystemUtils.getSystemModel());
                    params.put("systemVersion", SystemUtils.getSystemVersion());
					result = HttpFileUpTool.poststring(uri, params, cookie);
					// Runs only when poststring returns normally, so the caller's map is emptied,
					// device fields included, after each successful send.
					params.clear();
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					JSONObject jsonObject = new JSONObject(result);
					try {
						String requestCode = jsonObject.optString(
								"requestCode");
						if (requestCode == null || requestCode.equals("null")
								|| requestCode.equals("undefind")) {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						} else if (requestCode.equals("1")) {
							JSONObject obj = jsonObject
									.optJSONObject("obj");
							// When obj is missing, requestData still gets an object.
							// {"requestCode":"1","requestCodeMsg":"ok"} is delivered as
							// {"requestCodeMsg":"ok"}.
							if (obj==null){
								obj = new JSONObject();
								obj.put("requestCodeMsg",jsonObject.opt("requestCodeMsg"));
							}
							dataCallBack.requestData(obj);
						} else {
							String requestCodeMsg = jsonObject.optString(
									"requestCodeMsg");
							dataCallBack.requestCodeMsg(requestCodeMsg);
						}
					} catch (Exception e) {
						dataCallBack.requestCodeMsg("请重新登录重试!");
						e.printStackTrace();
					}
				} catch (Exception e) {
					if (result != null && (result.contains(Constant.whatlogin)||result.contains(Constant.whatlogin_test))) {
						dataCallBack.requestCode(Constant.whatlogin_msgcode);
					} else {
						dataCallBack.requestCodeMsg("请重新登录重试!");
					}
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Like postAsync, except obj is read as text and parsed again. It therefore accepts obj either
	 * as a nested object or as a string holding JSON.
	 */
	public static void postAsyncvo(final URL uri, final Map<String, String> params,
								   final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {

			protected String doInBackground(Object... params1) {
				String result = null;
				try {
                    params.put("deviceType", "android");
                    params.put("deviceName", SystemUtils.getSystemModel());
                    params.put("systemVersion", SystemUtils.getSystemVersion());
					result = HttpFileUpTool.poststring(uri, params, cookie);
					params.clear();
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
                    JSONObject jsonObject = new JSONObject(result);
					try {
						String requestCode = jsonObject.optString(
								"requestCode");
						if (requestCode == null || requestCode.equals("null")
								|| requestCode.equals("undefind")) {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						} else if (requestCode.equals("1")) {
							// A missing obj gives an empty string, which fails to parse and sends
							// the retry text through the inner catch.
							JSONObject obj = new JSONObject(jsonObject.optString("obj"));
							dataCallBack.requestData(obj);
						} else {
							String requestCodeMsg = jsonObject.optString(
									"requestCodeMsg");
							dataCallBack.requestCodeMsg(requestCodeMsg);
						}
					} catch (Exception e) {
						dataCallBack.requestCodeMsg("请重新登录重试!");
						e.printStackTrace();
					}
				} catch (Exception e) {
					if (result != null && (result.contains(Constant.whatlogin)||result.contains(Constant.whatlogin_test))) {
						dataCallBack.requestCode(Constant.whatlogin_msgcode);
					} else {
						dataCallBack.requestCodeMsg("请重新登录重试!");
					}
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Repeats postAsyncvo step for step: the same device fields, map clearing, string-parsed obj
	 * and marker check.
	 */
	public static void postAsyncvoString(final URL uri, final Map<String, String> params,
										 final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {

			protected String doInBackground(Object... params1) {
				String result = null;
				try {
                    params.put("deviceType", "android");
                    params.put("deviceName", SystemUtils.getSystemModel());
                    params.put("systemVersion", SystemUtils.getSystemVersion());
					result = HttpFileUpTool.poststring(uri, params, cookie);
					params.clear();
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
					if (result != null) {
						try {
							result = new String(result.getBytes("ISO-8859-1"),
									"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}

					JSONObject jsonObject = new JSONObject(result);
					try {
						String requestCode = jsonObject.optString(
								"requestCode");
						if (requestCode == null || requestCode.equals("null")
								|| requestCode.equals("undefind")) {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						} else if (requestCode.equals("1")) {
							JSONObject obj = new JSONObject(jsonObject.optString("obj"));
							dataCallBack.requestData(obj);
						} else {
							String requestCodeMsg = jsonObject.optString(
									"requestCodeMsg");
							dataCallBack.requestCodeMsg(requestCodeMsg);
						}
					} catch (Exception e) {
						dataCallBack.requestCodeMsg("请重新登录重试!");
						e.printStackTrace();
					}
				} catch (Exception e) {
					if (result != null && (result.contains(Constant.whatlogin)||result.contains(Constant.whatlogin_test))) {
						dataCallBack.requestCode(Constant.whatlogin_msgcode);
					} else {
						dataCallBack.requestCodeMsg("请重新登录重试!");
					}
					e.printStackTrace();
				}
			}
		}.execute("");
	}

	/**
	 * Posts params as one raw string through postList. It adds no device fields and does no marker
	 * check. The body is parsed without re-decoding; only requestCodeMsg on the failure branch is
	 * re-decoded.
	 */
	public static void postAsyncList(final URL uri, final String params,
									 final String cookie, final HttpDataCallBack dataCallBack) {
		new AsyncTask<Object, Object, String>() {

			protected String doInBackground(Object... params1) {
				String result = null;
				try {
					result = HttpFileUpTool.postList(uri, params,cookie);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				try {
                    JSONObject jsonObject = new JSONObject(result);
					try {
						String requestCode = jsonObject.optString(
								"requestCode");
						if (requestCode == null || requestCode.equals("null")
								|| requestCode.equals("undefind")) {
							dataCallBack.requestCodeMsg("请重新登录重试!");
						} else if (requestCode.equals("1")) {
							JSONObject obj = jsonObject
									.optJSONObject("obj");
							dataCallBack.requestData(obj);
						} else {
							String requestCodeMsg = jsonObject.optString(
									"requestCodeMsg");
							if (requestCodeMsg != null) {
								try {
									// The same ISO-8859-1 to UTF-8 reinterpretation as the other
									// methods, applied to this message alone.
									requestCodeMsg = new String(requestCodeMsg
											.getBytes("ISO-8859-1"), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							dataCallBack.requestCodeMsg(requestCodeMsg);
						}
					} catch (Exception e) {
						dataCallBack.requestCodeMsg("请重新登录重试!");
						e.printStackTrace();
					}
				} catch (Exception e) {
					dataCallBack.requestCodeMsg("请重新登录重试!");
					e.printStackTrace();
				}
			}
		}.execute("");
	}
}
