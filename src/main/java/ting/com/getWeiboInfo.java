/*
 * Fetches user timelines and comment lists from the Weibo API, posts statuses, reposts and
 * comments, and parses the JSON replies into weiboinfo lists. findWeiboById and findCommentById
 * build the request parameters and call Weibo.request with the stored access token. They pass the
 * reply to checkweibo, then record the newest and oldest ids of the page, so a later PRE_WEIBO or
 * BACK_WEIBO call can ask for the next page. Timeline cursors are kept per uid in mParaWeibo, and
 * comment cursors per instance, so one instance must be reused for paging to carry on.
 */
package ting.com;

import android.content.Context;
import android.widget.Toast;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class getWeiboInfo {
	/**
	 * Values for the next argument: PRE_WEIBO asks for entries newer than the recorded newest id,
	 * BACK_WEIBO for entries older than the recorded oldest id, CUR_WEIBO for the first page with
	 * no bound.
	 */
	public final static int PRE_WEIBO = 1000;
	public final static int BACK_WEIBO= 1001;
	public final static int CUR_WEIBO= 1002;

			/**
			 * Paging cursor for one timeline user, matched by WeiboUid only.
			 */
			class paraWeibo{
			private String 	WeiboName=null;
			private String 	WeiboUid=null;
			
			/**
			 * Both ids stay 0 until a request for this user returns entries.
			 */
			private long 	MaxId=0;    //更新id 
			private long    MinId=0;    //最早id

			paraWeibo(String WeiboUid, String WeiboName){
				this.WeiboName=WeiboName;
				this.WeiboUid=WeiboUid;
				this.MaxId=0;
				this.MinId=0;
			}
		}

		private List<paraWeibo> mParaWeibo = new ArrayList<paraWeibo>();

		/**
		 * One comment cursor serves every weiboid; a CUR_WEIBO call resets both ends.
		 */
		private long CommentMaxId=0;
		private long CommentMinId=0;
		
		public paraWeibo findWeiboUsr(String WeiboUid,String WeiboName)
		{
			paraWeibo myparaWeibo;

			// Searches by uid only, and on a miss adds a new entry. The WeiboName from the first
			// call for a uid is kept, and names passed later are ignored.
			if(mParaWeibo.size()!=0){
				for( int i=0; i < mParaWeibo.size(); i++){
					if (WeiboUid.equals(mParaWeibo.get(i).WeiboUid))
						return mParaWeibo.get(i);
				}
				myparaWeibo = new paraWeibo(WeiboUid,WeiboName);
				mParaWeibo.add(myparaWeibo);
			}else{
				myparaWeibo = new paraWeibo(WeiboUid,WeiboName);
				mParaWeibo.add(myparaWeibo);
			}
			return myparaWeibo; 
		}
		
		/*
		 * next = PRE_WEIBO (newer), BACK_WEIBO (older) or CUR_WEIBO (latest page)
		*/
		public List<weiboinfo> findWeiboById(Context myContext,int next,String WeiboUid,String WeiboName) throws WeiboException {
			Weibo weibo = Weibo.getInstance();
			
			WeiboParameters bundle = new WeiboParameters();
			paraWeibo my_paraWeibo;
			
			my_paraWeibo=findWeiboUsr(WeiboUid,WeiboName);
			// uid and screen_name are each sent only when non-empty, and both are sent when both
			// are set.
			if( my_paraWeibo.WeiboUid!=null && my_paraWeibo.WeiboUid.length()>0)
				bundle.add("uid", my_paraWeibo.WeiboUid);
			if( my_paraWeibo.WeiboName!=null && my_paraWeibo.WeiboName.length()>0){
				bundle.add("screen_name", my_paraWeibo.WeiboName);
			}
			
			bundle.add("page", "1");
			bundle.add("count", "20");
			
			 switch(next){
			
			 case CUR_WEIBO:
							break;
			 case BACK_WEIBO:
					 // Subtracting 1 keeps the oldest entry already shown out of the reply: MinId
					 // 500 sends max_id 499. Before any page is loaded MinId is 0, so -1 is sent.
					 bundle.add("max_id", ""+(my_paraWeibo.MinId-1));
					 break;
			 case PRE_WEIBO:
				 // Adding 1 skips the newest entry already shown: MaxId 900 sends since_id 901.
				 bundle.add("since_id", ""+(my_paraWeibo.MaxId+1));
				 break;
			 }

			String url = Weibo.SERVER + "statuses/user_timeline.json";
			
			String rlt = weibo.request(myContext, url, bundle, "GET",
			weibo.getAccessToken());

			// Flag 0 makes checkweibo read the "statuses" array.
			List<weiboinfo> mwbList = checkweibo(myContext,rlt,0);
			
			// Element 0 is taken as the newest and the last element as the oldest. A CUR page sets
			// both ends, PRE moves only MaxId and BACK moves only MinId. An empty page leaves the
			// cursor as it was.
			if (mwbList.size() > 0) {
					if (next == CUR_WEIBO) {
						my_paraWeibo.MaxId = Long
								.parseLong(mwbList.get(0).id);
						my_paraWeibo.MinId = Long
								.parseLong(mwbList.get(mwbList.size() - 1).id);
					} else {
						if (next == PRE_WEIBO) {
							my_paraWeibo.MaxId = Long.parseLong(mwbList.get(0).id);
						} else {
									my_paraWeibo.MinId = Long
											.parseLong(mwbList.get(
													mwbList.size() - 1).id);
								}
							}
						}
			
			return mwbList;
		}
		/**
		 * A non-empty file selects upload.json and adds it as "pic"; an empty one posts text only
		 * through update.json. file must not be null. Returns the raw reply.
		 */
		public static String upload(Context myContext,String file,String status) throws WeiboException{
			Weibo weibo = Weibo.getInstance();
			WeiboParameters bundle = new WeiboParameters();

			if(file.length()>0)
				bundle.add("pic", file);
			
			bundle.add("status", status);
			
			String url;
			if(file.length()>0)
				url = Weibo.SERVER + "statuses/upload.json";
			else
				url = Weibo.SERVER + "statuses/update.json";
				
			try {
			String rlt = weibo.request(myContext, url, bundle, 
				"POST", weibo.getAccessToken());
			return rlt;
		} catch (WeiboException e) {
			// The error is shown as a toast on myContext, then rethrown wrapped, so the caller
			// still sees the failure.
			Toast.makeText(myContext, e.toString(), Toast.LENGTH_SHORT).show();
			throw new WeiboException(e);
		}
	}

	/**
	 * Reposts weiboid and adds status only when it is non-empty; returns the raw reply text.
	 */
	public String PostWeiboById(Context myContext,String status,String weiboid) throws WeiboException {
			Weibo weibo = Weibo.getInstance();
			WeiboParameters bundle = new WeiboParameters();
			
			bundle.add("id", weiboid);
			
			if(status != null && status.length()>0)
				bundle.add("status", status);
			
			String url;
			url = Weibo.SERVER + "statuses/repost.json";
			return weibo.request(myContext, url, bundle, 
						"POST", weibo.getAccessToken());
	}
	
	/**
	 * Posts comment on weiboid and returns the raw reply text.
	 */
	public String CommentWeiboById(Context myContext,String weiboid,String comment) throws WeiboException {
			Weibo weibo = Weibo.getInstance();
			WeiboParameters bundle = new WeiboParameters();
			
			bundle.add("id", weiboid);
			bundle.add("comment", comment);
			
			String url;
			url = Weibo.SERVER + "comments/create.json";
			return weibo.request(myContext, url, bundle, 
					"POST", weibo.getAccessToken());
	}
		
	public List<weiboinfo> findCommentById(Context myContext, String weiboid,int next) throws WeiboException {
			Weibo weibo = Weibo.getInstance();
			List<weiboinfo> cmList = new ArrayList<weiboinfo>();
			WeiboParameters bundle = new WeiboParameters();
			
			bundle.add("id", weiboid);
			
			bundle.add("page", "1");
			bundle.add("count", "20");
			
							
			 switch(next){
			 case CUR_WEIBO:
							break;
			 case BACK_WEIBO:
					 // Same offsets as the timeline cursor, applied to the shared comment ids.
					 bundle.add("max_id", ""+(CommentMinId-1));
					 break;
			 case PRE_WEIBO:
				 bundle.add("since_id", ""+(CommentMaxId+1));
				 break;
			 }

			String url = Weibo.SERVER + "comments/show.json";
			String rlt = weibo.request(myContext, url, bundle, 
					"GET", weibo.getAccessToken());

			// Flag 1 makes checkweibo read the "comments" array.
			cmList = checkweibo(myContext,rlt,1);
			
			if (cmList.size() > 0) {
				if (next == CUR_WEIBO) {
					CommentMaxId = Long
							.parseLong(cmList.get(0).id);
					CommentMinId = Long
							.parseLong(cmList.get(cmList.size() - 1).id);
				} else {
					if (next == PRE_WEIBO) {
						CommentMaxId = Long.parseLong(cmList.get(0).id);
					} else {
							CommentMinId = Long.parseLong(cmList.get(cmList.size() - 1).id);
							}
						}
					}
			
			return cmList;
			

	}
	/**
	 * Builds a weiboinfo for each element of the chosen array. A missing array yields an empty
	 * list. Any exception, such as bad JSON, stops parsing silently, and the entries built so far
	 * are returned.
	 */
	public List<weiboinfo> checkweibo(Context myContext,String json,int flg) {
		List<weiboinfo> wbList = new ArrayList<weiboinfo>();
		try {
			JSONArray data;
			
			if(flg==0)
				data = new JSONObject(json).optJSONArray("statuses");
			else
				data = new JSONObject(json).optJSONArray("comments");
			
			wbList.clear();
			if(data!=null){
				for (int i = 0; i < data.length(); i++) {
					JSONObject d = data.getJSONObject(i);
					if (d == null)
						continue;
					// getJSONObject throws if "user" is missing, which ends the loop and drops
					// that entry and all after it.
					JSONObject u = d.getJSONObject("user");
					
					weiboinfo w = new weiboinfo();
					w.userId = u.optString("id");
					w.userName = u.optString("screen_name");
					w.userIcon = u.optString("profile_image_url");

					w.reposts_count = d.optString("reposts_count");  //转贴数
					w.comments_count = d.optString("comments_count");//评论数
					w.source = d.optString("source");
					
					w.id= d.optString("id");
					
					// created_at is cut by fixed positions, so a shorter string throws here and
					// stops parsing.
					w.time = dateTool.GlwsTime2Stringex(d.optString("created_at"));
					w.text = d.optString("text");
					w.haveImage = false;
					w.imageIcon = "";
					// Image flags are true only when the key is present; otherwise the icon is the
					// empty string.
					if (d.has("thumbnail_pic")) {
						w.haveImage = true;
						w.imageIcon = d.optString("thumbnail_pic");
					}

					w.haveLargeImage = false;
					w.LargeimageIcon = "";
					if (d.has("original_pic")) {
						w.haveLargeImage = true;
						w.LargeimageIcon = d.optString("original_pic");
					}

					// Retweet fields are filled only for reposts; text2 is left as it was when the
					// retweet has no text.
					if (d.has("retweeted_status")) {
						JSONObject r = d.getJSONObject("retweeted_status");
						
						if( r.has("text"))
							w.text2 = r.optString("text");

						w.haveImage2 = false;
						w.imageIcon2 = "";
						if (r.has("thumbnail_pic")) {
							w.haveImage2 = true;
							w.imageIcon2 = r.optString("thumbnail_pic");
						}

						w.haveLargeImage2 = false;
						w.LargeimageIcon2 = "";
						if (r.has("original_pic")) {
							w.haveLargeImage2 = true;
							w.LargeimageIcon2 = r.optString("original_pic");
						}
					}
					wbList.add(w);
				}
			}
		} catch (Exception e) {
		}
		return wbList;
	}

}
