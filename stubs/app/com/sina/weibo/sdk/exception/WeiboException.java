/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. The exception the SDK reports its failures with; as in the SDK, the
 * message of a failed API call is the JSON error body ({"error", "error_code", "request"}).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException() {
		super();
	}

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
