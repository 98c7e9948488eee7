// Stand-in for the Weibo SDK's WeiboParameters (the SDK can't be had here): a request's
// parameters, in the order they were added.
package com.weibo.net;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
	final List<String> keys = new ArrayList<String>();
	final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}
}
