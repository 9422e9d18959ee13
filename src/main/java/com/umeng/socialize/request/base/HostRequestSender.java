/*
 * Sends a request to a fixed log host by setting the request's base URL and then executing it
 * against the request's url.
 */
package com.umeng.socialize.request.base;

import com.umeng.socom.net.RequestClient;

/**
 * 向日志服务器发送请求
 */
public final class HostRequestSender extends RequestClient {
	public final BaseResponse send(BaseRequest request) {
		request.setBaseUrl("http://log.social.example/");
		return super.execute(request, request.url);
	}
}
