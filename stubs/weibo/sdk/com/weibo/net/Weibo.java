// Stand-in for the Weibo SDK's Weibo class (the SDK can't be had here). It sends the app's
// requests as real HTTP to SERVER, by default a replacement of the API on this machine
// (stubs/weibo/server). There is no sign-in: no token is sent, and the API answers for its own
// account.
package com.weibo.net;

import android.content.Context;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Weibo {
	/** The API's base address; the start and the tests point it at the replacement they run. */
	public static String SERVER = "http://127.0.0.1:8091/2/";
	private static final Weibo instance = new Weibo();

	public static Weibo getInstance() {
		return instance;
	}

	/** The signed-in account's token: none, as there is no sign-in here. */
	public String getAccessToken() {
		// Always null here, whereas the SDK gives back the token it kept from sign-in.
		return null;
	}

	/**
	 * Sends url with params by GET (a query) or POST (a form; multipart when "pic" names a file)
	 * and answers the response body, which carries "error" when the API refused.
	 */
	public String request(Context context, String url, WeiboParameters params, String method, String token)
			throws WeiboException {
		// The token argument goes unused here, whereas the SDK sends the token along with each
		// request.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.keys.size(); i++)
			pairs.add(new BasicNameValuePair(params.keys.get(i), params.values.get(i)));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			if (method.equals("GET")) {
				request = new HttpGet(url + "?" + URLEncodedUtils.format(pairs, "UTF-8"));
			} else {
				HttpPost post = new HttpPost(url);
				if (params.keys.contains("pic")) {
					MultipartEntity entity = new MultipartEntity();
					for (NameValuePair pair : pairs)
						entity.addPart(pair.getName(), pair.getName().equals("pic") ? new FileBody(new File(pair.getValue()))
								: new StringBody(pair.getValue(), Charset.forName("UTF-8")));
					post.setEntity(entity);
				} else {
					post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				}
				request = post;
			}
			HttpResponse response = client.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			throw new WeiboException(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
