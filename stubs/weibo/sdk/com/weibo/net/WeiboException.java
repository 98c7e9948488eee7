// Stand-in for the Weibo SDK's WeiboException (the SDK can't be had here): a failed request.
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause);
	}
}
