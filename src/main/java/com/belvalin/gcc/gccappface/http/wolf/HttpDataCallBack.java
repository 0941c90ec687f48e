/*
 * Receives the outcome of an HttpAppManager request as a code, a message to show, or parsed JSON.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import org.json.JSONObject;

public interface HttpDataCallBack {
	void requestCode(String requestCode);
	void requestCodeMsg(String requestCodeMsg);
	void requestData(JSONObject jsonData);
}
