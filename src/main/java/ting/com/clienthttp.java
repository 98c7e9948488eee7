/*
 * Wraps every request the app makes to the station's server. Each request method builds a
 * multipart (or plain form) POST to one action path under ServiceAddr(), runs it on a new
 * DefaultHttpClient, and passes the body of a 200 reply to trygetresult, which turns the JSON into
 * one result object. Single-result methods return that object. List methods return one of its
 * lists and move static paging cursors, so every instance shares them. A CUR_WEIBO load sets real
 * ids before PRE_WEIBO or BACK_WEIBO pages use them. Errors never escape: callers get resultInt
 * false with a fixed message, or a list from an unfilled result.
 */
package ting.com;

import android.content.Context;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from mMap, an instance holds nothing of its own. All cursor fields are static, so two
 * clienthttp objects page through the same positions, and calls from different threads would read
 * and write the same strings.
 */
public class clienthttp{

	 Map<?, ?> mMap;
	 /**
	  * Paging directions passed as next. PRE_WEIBO sends the stored max id with flip 0. BACK_WEIBO
	  * sends the stored min id with flip 1. CUR_WEIBO sends pageid -1 with flip 0 and resets both
	  * cursors from the reply. Any other value sends no paging parts.
	  */
	 public static final int PRE_WEIBO=1000;
	 public static final int BACK_WEIBO=1001;
	 public static final int CUR_WEIBO=1002;
	 
	 /**
	  * getevent_api sends type HDLX001 only when weibott equals ACTIVE_Jincai; any other value,
	  * ACTIVE_Wanjia included, sends HDLX002. downloadinfo_api also matches ACTIVE_Jincai and then
	  * sends SSBL001.
	  */
	 public static final int ACTIVE_Jincai=1234;
	 public static final int  ACTIVE_Wanjia=1235;
	
	 /**
	  * Selects the blogtype code and the cursor pair that getweibousrinfo uses. A value other than
	  * 1, 2 or 3 sends an empty blogtype, starts both local cursors as empty strings and stores
	  * nothing back.
	  */
	 public static final int WeibUsr_Jiemu=1;
	 public static final int WeibUsr_Host=2;
	 public static final int WeibUsr_happy=3;
	
	 /**
	  * These share the numbers 1233 to 1235 with ACTIVE_* and BL_*, so any switch over weibott
	  * matches them alike. For example, AD_Cany and ACTIVE_Jincai are both 1234 and get the
	  * SSBL001 branch in downloadinfo_api. They also use the same key in MinId_info.
	  */
	 public static final int AD_Dyz=1233;//大影院
	 public static final int AD_Cany=1234;//餐饮
	 public static final int AD_Yule=1235;//娱乐
	 public static final int AD_Qiche=1236;//汽车
	 public static final int AD_Fangc=1237;//房产
	 
	 /**
	  * Passed as weibott to downloadinfo_api, BL_LGN (1233) takes the AD_Dyz branch with an empty
	  * type, BL_SSB (1234) takes the SSBL001 branch, and BL_ALL falls to the default. Each keeps
	  * its own cursors in the info maps.
	  */
	 public static final int BL_LGN=1233;
	 public static final int BL_SSB=1234;
	 public static final int BL_ALL=1235;

	/**
	 * The context is not stored; the methods below rely only on static state and ServiceAddr().
	 */
	clienthttp(Context mContext)
	{
		
	}
	 static final  String ServiceUrl="http://192.168.2.101:80";
	// the station's address: setting ServiceAddr of the app's settings file
	static String ServiceAddr() {
		// This is read again on every request, so a changed setting applies from the next call
		// with no restart. The second argument goes to getConfigKey as the value to use for the
		// key.
		return configfile.getConfigKey("ServiceAddr", "http://203.0.113.10:8090");
	}
	/**
	 * One cursor pair per blog type for getweibousrinfo. Max holds the first baoliaoList id of the
	 * last CUR or PRE reply, and Min holds the last id of the last CUR or BACK reply. Both are "0"
	 * until a non-empty reply arrives.
	 */
	private static String MinId_weib_Jiemu="0";
	private static String MaxId_weib_Jiemu="0";
	private static String MinId_weib_Host="0";
	private static String MaxId_weib_Host="0";
	private static String MinId_weib_happy="0";
	private static String MaxId_weib_happy="0"; 
	// page ids kept per tip list and per ad category (by weibott), "0" before it has loaded
	private static Map<Integer,String> MinId_info=new HashMap<Integer,String>();
	private static Map<Integer,String> MaxId_info=new HashMap<Integer,String>(); 
	/**
	 * A single pair for getevent_api that all event types and activity dates share. Alternating
	 * weibott or date between calls pages one request from ids stored by another.
	 */
	private static String MinId_event="0";
	private static String MaxId_event="0"; 
	private static Map<Integer,String> MinId_ad=new HashMap<Integer,String>();
	private static Map<Integer,String> MaxId_ad=new HashMap<Integer,String>(); 
	/**
	 * Cursor pair for gethost_api, moved by the same CUR/PRE/BACK rules as the others.
	 */
	private static String MinId_Host="0";
	private static String MaxId_Host="0"; 
	/**
	 * Cursor pair for getagain_api; like the others, it starts at "0" before the first load.
	 */
	private static String MinId_AG="0";
	private static String MaxId_AG="0"; 
	/**
	 * Returns the stored id for weibott, or "0" if that key has never loaded. For example,
	 * pageid(MaxId_ad, AD_Qiche) before any getad_api call for 1236 gives "0", which is then sent
	 * as pageid.
	 */
	static String pageid(Map<Integer,String> ids,int weibott) {
		return ids.containsKey(weibott)?ids.get(weibott):"0";
	}
	
	/**
	 * Parses a reply in one of two modes. With isjmb > 0, only the week/slot menu under data is
	 * read. Otherwise an array under data fills every list, and an object under data fills the
	 * user fields and the keyed sub-arrays. The reply doesn't say what kind each array element is,
	 * so each element becomes one item in every list, and the caller reads the list it asked for.
	 * Any exception stops parsing: resultInt turns false with a fixed message, and whatever was
	 * filled before the throw stays.
	 */
	result trygetresult(String Jsonstr,int isjmb)
	{
		result mresult = new  result();
		try{
			
			JSONObject  map1 = new JSONObject (Jsonstr);
        	// The opt* getters give false or an empty string for absent keys, so a reply missing
        	// result or info still parses; callers then see resultInt false and an empty info.
        	mresult.resultInt= map1.optBoolean("result");
        	mresult.info=map1.optString("info");
        	mresult.type=map1.optString("type");
        	mresult.imgURL=map1.optString("imgURL");
        	
        	 JSONObject    simpledata =null;
        	 JSONObject tmpdata = null;
     		 JSONArray  arraydata=null;
			if(isjmb>0)
			{
				// program menu: data is keyed by week number, then by slot number
				simpledata = map1.optJSONObject("data");
				if(simpledata!=null)
				{
					// Weeks are read from key "1" upward and stop at the first missing number. For
					// example, keys 1, 2 and 4 give two weeks, and week 4 is never read.
					for(Integer x_week=1;;x_week++)
					{
						tmpdata = simpledata.optJSONObject(x_week.toString());
						if(tmpdata==null){break;}
						List<submenuinfo> mmenulist = new ArrayList<submenuinfo>();
						// Slots stop the same way at the first missing number. The week's list is
						// added only when that stop happens. A week with no "1" slot still adds an
						// empty list, so menuList index i stays week i+1 for consecutive weeks.
						for(Integer y_no=1;;y_no++)
				  	    {
							JSONObject tmpdata2 = tmpdata.optJSONObject(y_no.toString());
							if(tmpdata2==null)
							{
								mresult.menuList.add(mmenulist);
								break;
							}
							submenuinfo mmenuinfo=new submenuinfo();
							// week and No keep the JSON key strings, so the first slot of the
							// first week has week "1" and No "1".
							mmenuinfo.week=x_week.toString();
							mmenuinfo.No=y_no.toString();
							mmenuinfo.broadcast=tmpdata2.optString("broadcast");
							mmenuinfo.host=tmpdata2.optString("host");
							mmenuinfo.program=tmpdata2.optString("program");
							mmenulist.add(mmenuinfo);
						}
					}
				}
			}
			else
			{
				// optJSONArray returns null when data is an object or absent. In that case the
				// lists stay empty here, and the object block below does the filling.
				arraydata = map1.optJSONArray("data");
	    	if(arraydata!=null)
	    	{
	    		
	        	mresult.hostinfolist.clear();
	        	mresult.weibousrlist.clear();
	        	mresult.largeimg.clear();
	        	mresult.eventList.clear();
	        	mresult.eventList_activ.clear();
	        	mresult.eventList_wajia.clear();
	        	mresult.baoliaoList.clear();
	      	mresult.adlist.clear();
	      	mresult.aglist.clear();
	      	mresult.menuList.clear();
	        	
	        // getJSONObject throws if an element is not an object, which ends the whole parse in
	        // the catch and keeps only the elements read before it.
	        for( int   i=0;i <arraydata.length();i++)
			{
	        	  tmpdata = arraydata.getJSONObject(i);
			if(tmpdata!=null)
			{
				////////////////////版本信息////////////////////////
				verinfo mverinfo=new verinfo();
				mverinfo.versionaddress=tmpdata.optString("versionaddress");
				mverinfo.versioninfo=tmpdata.optString("versioninfo");
				mverinfo.versionnumber=tmpdata.optString("versionnumber");
				mverinfo.versiontype=tmpdata.optString("versiontype");
				
				// Only an element whose versiontype ends with "1" becomes verinfolist. With
				// several such elements the last one wins; with none, verinfolist keeps the value
				// the result was built with.
				if(mverinfo.versiontype.endsWith("1"))
				{
					mresult.verinfolist=mverinfo;
				}
				
				
				// From here each element also becomes a hostinfo, weibousrinfo, blinfo, eventinfo,
				// adinfo and againinfo. Keys the element lacks are empty strings, so all six lists
				// end up as long as the array.
				hostinfo mhost=new hostinfo();
				mhost.hostname=tmpdata.optString("hostname");
			  	mhost.introshort=tmpdata.optString("introshort");
			  	mhost.instrolong=tmpdata.optString("instrolong");
				mhost.hostimagepath=tmpdata.optString("hostimagepath");
				mhost.id=tmpdata.optString("id");
				mresult.hostinfolist.add(mhost);
				
				weibousrinfo mweibusr =new weibousrinfo();
				mweibusr.blogname=tmpdata.optString("blogname");
				mweibusr.blogcontent=tmpdata.optString("blogcontent");
				mweibusr.blogpath=tmpdata.optString("blogpath");
				mweibusr.blogid=tmpdata.optString("blogid");
				mweibusr.blogtype=tmpdata.optString("blogtype");
		    	mresult.weibousrlist.add(mweibusr);	
		    	
		    	blinfo mbl=new blinfo();
		    	mbl.username=tmpdata.optString("username");
		    	mbl.nickname=tmpdata.optString("nickname");
		    	mbl.type=tmpdata.optString("type");
		    	mbl.headURL=tmpdata.optString("headURL");
		    	mbl.jgppath=tmpdata.optString("jgppath");
		    	mbl.content=tmpdata.optString("content");
		    	mbl.noticetime=tmpdata.optString("noticetime");
		    	mbl.id=tmpdata.optString("id");
		    	mbl.address=tmpdata.optString("address");
		    	mresult.baoliaoList.add(mbl);
		    	
		    	eventinfo mevent=new eventinfo();
		    	mevent.type=tmpdata.optString("type");
		    	mevent.activityname=tmpdata.optString("activityname");
		    	mevent.starttime=tmpdata.optString("starttime");
		    	mevent.endtime=tmpdata.optString("endtime");
		    	mevent.activitydate=tmpdata.optString("activitydate");
		    	mevent.address=tmpdata.optString("address");
		    	mevent.transtype=tmpdata.optString("transtype");
		    	mevent.price=tmpdata.optString("price");
		    	mevent.activityphone=tmpdata.optString("activityphone");
		    	mevent.introduction=tmpdata.optString("introduction");
		    	mevent.activitycycle=tmpdata.optString("activitycycle");
		    	mevent.headpath=tmpdata.optString("headpath");
		    	mevent.id=tmpdata.optString("id");
		    	// The photo array is read once and copied into both the event here and the ad
		    	// below. An element without it leaves both photo lists as constructed.
		    	JSONArray activityphotoarray=tmpdata.optJSONArray("activityphotoarray");
		    	if(activityphotoarray!=null)
		    	{
		    		int xx=activityphotoarray.length();
		    		for(int ii=0;ii<xx;ii++)
		    		{
		    			String iimgURL=activityphotoarray.getString(ii);
		    			mevent.activityphotoarray.add(iimgURL);
		    		}
		    	}
		    	mresult.eventList.add(mevent);
		    	
		    	adinfo madinfo=new adinfo();
		    	madinfo.type=tmpdata.optString("type");
		    	madinfo.headline=tmpdata.optString("headline");
		    	madinfo.merchantname=tmpdata.optString("merchantname");
		    	madinfo.phone=tmpdata.optString("phone");
		    	madinfo.introduction=tmpdata.optString("introduction");
		    	madinfo.price=tmpdata.optString("price");
		    	madinfo.address=tmpdata.optString("address");
		    	madinfo.headpath=tmpdata.optString("headpath");
		    	madinfo.id=tmpdata.optString("id");
		    	if(activityphotoarray!=null)
		    	{
		    		int xx=activityphotoarray.length();
		    		for(int ii=0;ii<xx;ii++)
		    		{
		    			String iimgURL=activityphotoarray.getString(ii);
		    			madinfo.activityphotoarray.add(iimgURL);
		    		}
		    	}
		    	mresult.adlist.add(madinfo);
		    	
		    	againinfo magin=new againinfo();
		    	magin.content=tmpdata.optString("headline");
		    	magin.replaydate=tmpdata.optString("replaydate");
		    	magin.content=tmpdata.optString("content");
		    	magin.id=tmpdata.optString("id");
		    	magin.subject=tmpdata.optString("subject");
		    	mresult.aglist.add(magin);
		    	
		    	
			}
			}}
	    
	    
        // This also runs after the array branch. When data was an array, optJSONObject returns
        // null and the block is skipped, so the two shapes never fill the same result.
        JSONObject  data_map2 = map1.optJSONObject("data");
        
        if(data_map2!=null)
        {
      
      // User profile and now-playing fields are copied straight from the data object, each an
      // empty string when absent. login_api, getonlineinfo_api and the other single-result calls
      // read them from here.
      mresult.username=data_map2.optString("username");
      mresult.phone=data_map2.optString("phone");
      mresult.id=data_map2.optString("id");
      mresult.mail=data_map2.optString("mail");
      mresult.password=data_map2.optString("password");
      mresult.sex=data_map2.optString("sex");
      mresult.age=data_map2.optString("age");
      mresult.birthtag=data_map2.optString("birthtag");
      mresult.area=data_map2.optString("area");
      mresult.carnum=data_map2.optString("carnum");
      mresult.occupation=data_map2.optString("occupation");
      mresult.idnumber=data_map2.optString("idnumber");
      mresult.nickname=data_map2.optString("nickname");
      mresult.hobby=data_map2.optString("hobby");
      mresult.integral=data_map2.optString("integral");
      mresult.grade=data_map2.optString("grade");
      mresult.mark=data_map2.optString("mark");
      mresult.headURL=data_map2.optString("headURL");
      mresult.codeURL=data_map2.optString("codeURL");
      mresult.program=data_map2.optString("program");
      mresult.host=data_map2.optString("host");
      mresult.broadcast=data_map2.optString("broadcast");
      
      // The keyed sub-arrays add to the same lists the array branch uses. HTFB001 entries become
      // blinfo items with only type, image path, content, time, id and address set; username,
      // nickname and headURL stay as constructed.
      JSONArray data_arry_baol=data_map2.optJSONArray("HTFB001");
      if(data_arry_baol!=null)
      {
      	 for( int i=0;i <data_arry_baol.length();i++)
   		{
        	  tmpdata = data_arry_baol.getJSONObject(i);
   		
        	  if(tmpdata!=null)
	 			{
        		  blinfo mbl=new blinfo();
 				mbl.type=tmpdata.optString("type");
 				mbl.jgppath=tmpdata.optString("jgppath");
 				mbl.content=tmpdata.optString("content");
 				mbl.noticetime=tmpdata.optString("noticetime");
 				mbl.id=tmpdata.optString("id");
 				mbl.address=tmpdata.optString("address");
 				mresult.baoliaoList.add(mbl);
	 			}
   		}
      }
      
      // LargePicture entries are the only source of largeimg. Each one copies the event-style
      // fields plus sort and bigpicture, and its own photo array.
      JSONArray data_arry_larp=data_map2.optJSONArray("LargePicture");
      if(data_arry_larp!=null)
      {
      	 for( int i=0;i <data_arry_larp.length();i++)
   		{
        	  tmpdata = data_arry_larp.getJSONObject(i);
   		
        	  if(tmpdata!=null)
	 			{
        		  largeimginfo mlargimg=new largeimginfo();
        		  mlargimg.type=tmpdata.optString("type");
        		  mlargimg.activityname=tmpdata.optString("activityname");
        		  mlargimg.starttime=tmpdata.optString("starttime");
        		  mlargimg.sort=tmpdata.optString("sort");
    		    	mlargimg.endtime=tmpdata.optString("endtime");
    		    	mlargimg.address=tmpdata.optString("address");
    		    	mlargimg.price=tmpdata.optString("price");
    		    	mlargimg.activityphone=tmpdata.optString("activityphone");
    		    	mlargimg.activitycycle=tmpdata.optString("activitycycle");
    		    	mlargimg.activitydate=tmpdata.optString("activitydate");
    		    	mlargimg.transtype=tmpdata.optString("transtype");
    		    	mlargimg.introduction=tmpdata.optString("introduction");
    		    	mlargimg.bigpicture=tmpdata.optString("bigpicture");
    		    	mlargimg.id=tmpdata.optString("id");
    		    	JSONArray activityphotoarray=tmpdata.optJSONArray("activityphotoarray");
    		    	if(activityphotoarray!=null)
    		    	{
    		    		int xx=activityphotoarray.length();
    		    		for(int ii=0;ii<xx;ii++)
    		    		{
    		    			String iimgURL=activityphotoarray.getString(ii);
    		    			mlargimg.activityphotoarray.add(iimgURL);
    		    		}
    		    	}
    		    	mresult.largeimg.add(mlargimg);
	 			}
   		}
      }
      
      
      // HDLX002 entries fill eventList_activ and HDLX001 entries fill eventList_wajia. eventList
      // itself is filled only by the array branch, which is what getevent_api returns.
      JSONArray data_arry_event1=data_map2.optJSONArray("HDLX002");
      if(data_arry_event1!=null)
      {
      	 for( int i=0;i <data_arry_event1.length();i++)
   		{
        	  tmpdata = data_arry_event1.getJSONObject(i);
   		
        	  if(tmpdata!=null)
	 			{
        		  eventinfo mevent=new eventinfo();
        		 	mevent.type=tmpdata.optString("type");
        		 	mevent.activityname=tmpdata.optString("activityname");
        		 	mevent.starttime=tmpdata.optString("starttime");
        		 	mevent.endtime=tmpdata.optString("endtime");
        		 	mevent.address=tmpdata.optString("address");
        		 	mevent.price=tmpdata.optString("price");
        		 	mevent.activitydate=tmpdata.optString("activitydate");
        		 	mevent.transtype=tmpdata.optString("transtype");
        		 	mevent.activityphone=tmpdata.optString("activityphone");
        		 	mevent.introduction=tmpdata.optString("introduction");
        		 	mevent.activitycycle=tmpdata.optString("activitycycle");
        		 	mevent.headpath=tmpdata.optString("headpath");
        		 	mevent.id=tmpdata.optString("id");
        		 	JSONArray activityphotoarray=tmpdata.optJSONArray("activityphotoarray");
    		    	if(activityphotoarray!=null)
    		    	{
    		    		int xx=activityphotoarray.length();
    		    		for(int ii=0;ii<xx;ii++)
    		    		{
    		    			String iimgURL=activityphotoarray.getString(ii);
    		    			mevent.activityphotoarray.add(iimgURL);
    		    		}
    		    	}
        		 	mresult.eventList_activ.add(mevent);
   			}
        	}}
      
      JSONArray data_arry_event2=data_map2.optJSONArray("HDLX001");
      if(data_arry_event2!=null)
      {
      	 for( int i=0;i <data_arry_event2.length();i++)
   		{
        	  tmpdata = data_arry_event2.getJSONObject(i);
   		
        	  if(tmpdata!=null)
	 			{
        		  eventinfo mevent=new eventinfo();
        		 	mevent.activityname=tmpdata.optString("activityname");
        		 	mevent.type=tmpdata.optString("type");
        		 	mevent.starttime=tmpdata.optString("starttime");
        		 	mevent.endtime=tmpdata.optString("endtime");
        		 	mevent.address=tmpdata.optString("address");
        		 	mevent.price=tmpdata.optString("price");
        		 	mevent.activitydate=tmpdata.optString("activitydate");
        		 	mevent.transtype=tmpdata.optString("transtype");
        		 	mevent.activityphone=tmpdata.optString("activityphone");
        		 	mevent.introduction=tmpdata.optString("introduction");
        		 	mevent.activitycycle=tmpdata.optString("activitycycle");
        		 	mevent.headpath=tmpdata.optString("headpath");
        		 	mevent.id=tmpdata.optString("id");
        		 	JSONArray activityphotoarray=tmpdata.optJSONArray("activityphotoarray");
    		    	if(activityphotoarray!=null)
    		    	{
    		    		int xx=activityphotoarray.length();
    		    		for(int ii=0;ii<xx;ii++)
    		    		{
    		    			String iimgURL=activityphotoarray.getString(ii);
    		    			mevent.activityphotoarray.add(iimgURL);
    		    		}
    		    	}
        		 	mresult.eventList_wajia.add(mevent);
   			}
        	}}}
      
			}
        }catch (Exception e) 
        {
        	// Marks a parse failure. A non-JSON body fails at the first JSONObject constructor
        	// with nothing filled, while a bad element later keeps the items already added.
        	mresult.resultInt=false;
        	mresult.info=new String("解析错误!");
        }
		return mresult;
	}
	/**
	 * Posts username, as header and as multipart part, to versionInfo.action. The caller reads
	 * verinfolist, which comes from the array element whose versiontype ends in "1".
	 */
	result getversion_api(String username){
	    result mresult = new  result();
		HttpPost httppost = null;
		HttpResponse response = null;
		HttpClient httpclient  = null;
		MultipartEntity entity = null;
		try {
			 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/versionInfo.action");
			 httpclient = new DefaultHttpClient();
			 entity = new MultipartEntity(); 
			 httppost.setHeader("username", username);
			 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
			 httppost.setEntity(entity);
			 response = httpclient.execute(httppost); 		 
	         // Only a 200 reply is parsed. Any other status falls through to the shutdown below
	         // and then to the connection error result.
	         if(200 == response.getStatusLine().getStatusCode()){
	             HttpEntity entitys = response.getEntity();
	             // This tests the request entity built above, which is always non-null here, so
	             // every 200 reply goes on to EntityUtils.toString.
	             if (entity != null) {
	                 // Prints the length of the request body, not of the reply, to standard
	                 // output.
	                 System.out.println(entity.getContentLength());
	                 String strResult=EntityUtils.toString(entitys);
	                 // The parsed result is returned as is. A reply with result false comes back
	                 // with the server's info, which callers can tell apart from the fixed
	                 // connection message below.
	                 mresult=trygetresult(strResult,0);
	                 // Each call makes its own client, and shutting down its connection manager
	                 // releases that client's connections before returning.
	                 httpclient.getConnectionManager().shutdown();
	                 return mresult;
	                    }
	         }
	        httpclient.getConnectionManager().shutdown();             
		} catch (Exception e) {
			
		}
		// Reached on a non-200 status or any exception, including bad charset, I/O or a null
		// argument passed to StringBody. The exception is dropped, so only resultInt false and the
		// fixed message remain.
		mresult.resultInt=false;
		mresult.info=new String("连接服务器错误!");
	    return mresult;
	}
	/**
	 * Uses the same request shape as getversion_api but posts to homePage.action. The whole parsed
	 * result is returned, so the caller uses whichever lists or fields the reply's data shape
	 * filled.
	 */
	result getFristInfo(String username)
	{
	    result mresult = new  result();
		HttpPost httppost = null;
		HttpResponse response = null;
		HttpClient httpclient  = null;
		MultipartEntity entity = null;
		try {
			 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/homePage.action");
			 httpclient = new DefaultHttpClient();
			 entity = new MultipartEntity(); 
			 httppost.setHeader("username", username);
			 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
			 httppost.setEntity(entity);

			 response = httpclient.execute(httppost); 		 
	         if(200 == response.getStatusLine().getStatusCode()){
	             HttpEntity entitys = response.getEntity();
	             if (entity != null) {
	                 System.out.println(entity.getContentLength());
	                 String strResult=EntityUtils.toString(entitys);
	                 mresult=trygetresult(strResult,0);
	                 httpclient.getConnectionManager().shutdown();
	                 return mresult;
	             }
	         }
	        httpclient.getConnectionManager().shutdown();             
		} catch (Exception e) {
			
			
		}
		mresult.resultInt=false;
		mresult.info=new String("连接服务器错误!");
	    return mresult;	
	}
/**
 * Requests up to 100 blog entries (number 100) of one blog type, moves that type's cursor pair
 * according to next, and returns only weibousrlist.
 */
List<weibousrinfo> getweibousrinfo(String username,int weibott,int next)
{
	
	// Local copies of the chosen type's cursors. They are written back to the static pair only
	// after a non-empty reply, so a failed call leaves paging where it was.
	String MaxId_weib="";
	String MinId_weib="";
    result mresult = new  result();
	HttpPost httppost = null;
	HttpResponse response = null;
	HttpClient httpclient  = null;
	MultipartEntity entity = null;
	try {
		 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/microBlog.action");
		 httpclient = new DefaultHttpClient();
		 entity = new MultipartEntity(); 
		 httppost.setHeader("username", username);
		 entity.addPart("number", new StringBody("100"));
		 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
	     String blogtype="";
	     if(weibott==WeibUsr_Jiemu)
	     {
	    	 blogtype="WBLX001";
	    	 MaxId_weib=MaxId_weib_Jiemu;
	    	 MinId_weib=MinId_weib_Jiemu;
	     }
	     if(weibott==WeibUsr_Host)
	     {
	    	 blogtype="WBLX002";
	    	 MaxId_weib=MaxId_weib_Host;
	    	 MinId_weib=MinId_weib_Host;
	     }
	     if(weibott==WeibUsr_happy)
	     {
	    	 blogtype="WBLX003";
	    	 MaxId_weib=MaxId_weib_happy;
	    	 MinId_weib=MinId_weib_happy;
	     }
	     entity.addPart("blogtype", new StringBody(blogtype));
	     // A next other than the three constants adds neither pageid nor flip, and the later
	     // cursor update then takes the BACK path.
	     switch(next)
		 {
		 case PRE_WEIBO:
			 entity.addPart("pageid", new StringBody(MaxId_weib));
			 entity.addPart("flip", new StringBody("0"));
			 break;
		 case BACK_WEIBO:
			 entity.addPart("pageid", new StringBody(MinId_weib));
			 entity.addPart("flip", new StringBody("1"));
			 break;
		 case CUR_WEIBO:
			 entity.addPart("pageid", new StringBody("-1"));
			 entity.addPart("flip", new StringBody("0"));
			 break;
		 }
		 httppost.setEntity(entity);
		 response = httpclient.execute(httppost); 		 
         if(200 == response.getStatusLine().getStatusCode()){
             HttpEntity entitys = response.getEntity();
             if (entity != null) {
                 System.out.println(entity.getContentLength());
                 String strResult=EntityUtils.toString(entitys);
                 mresult=trygetresult(strResult,0);
                 // The cursors move from the ids of baoliaoList, which the array branch fills from
                 // each element's id key, not from weibousrlist. An empty page leaves them
                 // unchanged, so repeating BACK at the end sends the same pageid again.
                 if(mresult.baoliaoList.size()>0)
                 {
                	 // CUR sets both ends, PRE moves only Max, and BACK moves only Min. For
                	 // example, a CUR reply with ids 90 to 71 stores Max "90" and Min "71". A
                	 // later BACK returning 70 to 51 keeps Max "90" and sets Min "51".
                	 if(next==CUR_WEIBO)
                	 {
                		 MaxId_weib=mresult.baoliaoList.get(0).getId();
               	         MinId_weib=mresult.baoliaoList.get(mresult.baoliaoList.size()-1).getId();
                	 }
                	 else if(next==PRE_WEIBO)
                	 {
                		 MaxId_weib=mresult.baoliaoList.get(0).getId();                		
                	 }
                	 else 
                	 {
                		 MinId_weib=mresult.baoliaoList.get(mresult.baoliaoList.size()-1).getId();
                	 }
                	 
                	    // Stores the updated locals back to the static pair of the type asked for.
                	    // For an unknown weibott none of the three blocks match, and nothing is
                	    // kept.
                	    if(weibott==WeibUsr_Jiemu)
                   	     {
                	 MaxId_weib_Jiemu=MaxId_weib;
                	 MinId_weib_Jiemu=MinId_weib;}
                   	     if(weibott==WeibUsr_Host)
                   	     {	
                   	    	 MaxId_weib_Host=MaxId_weib;
                   	    	 MinId_weib_Host=MinId_weib;}
                   	     if(weibott==WeibUsr_happy)
                   	     {
                   	    	 MaxId_weib_happy=MaxId_weib;
                   	    	 MinId_weib_happy=MinId_weib;}
                 }
             }
         }
        httpclient.getConnectionManager().shutdown();             
	} catch (Exception e) {
		
		
	}
    // On failure this is weibousrlist from an unfilled result, and the cursors are untouched.
    return mresult.weibousrlist;	
}
  /**
   * Registers username for activityid at eventRegistration.action. The activityid part uses
   * StringBody's default charset, while username is UTF-8. The parsed reply or the connection
   * error result is returned.
   */
  result register_event_api(String username,String activityid)
   {
	    result mresult = new  result();
		HttpPost httppost = null;
		HttpResponse response = null;
		HttpClient httpclient  = null;
		MultipartEntity entity = null;
		try {
			 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/eventRegistration.action");
			 httpclient = new DefaultHttpClient();
			 entity = new MultipartEntity(); 
			 httppost.setHeader("username", username);
			 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
			 entity.addPart("activityid", new StringBody(activityid));
			 httppost.setEntity(entity);
			 response = httpclient.execute(httppost); 		 
	         if(200 == response.getStatusLine().getStatusCode()){
	             HttpEntity entitys = response.getEntity();
	             if (entity != null) {
	                 System.out.println(entity.getContentLength());
	                 String strResult=EntityUtils.toString(entitys);
	                 mresult=trygetresult(strResult,0);
	                 httpclient.getConnectionManager().shutdown();
	                 return mresult;
	                    }
	         }
	        httpclient.getConnectionManager().shutdown();             
		} catch (Exception e) {
			
			
		}
		mresult.resultInt=false;
		mresult.info=new String("连接服务器错误!");
	    return mresult;
	}
	 /**
	  * Sends the username header plus eleven profile fields as UTF-8 parts to register.action. A
	  * null argument makes StringBody throw before the request goes out, which ends in the
	  * connection error result.
	  */
	 result register_api(String username,String nickname,String sex,String phone,String mail,String age,String password,String area,String birthtag,String occupation,String carnum)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/register.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 entity.addPart("nickname", new StringBody(nickname, Charset.forName("UTF-8")));
				 entity.addPart("sex", new StringBody(sex, Charset.forName("UTF-8")));
				 entity.addPart("phone", new StringBody(phone, Charset.forName("UTF-8")));
				 entity.addPart("mail", new StringBody(mail, Charset.forName("UTF-8")));
				 entity.addPart("age", new StringBody(age, Charset.forName("UTF-8")));
				 entity.addPart("password", new StringBody(password, Charset.forName("UTF-8")));
				 entity.addPart("area", new StringBody(area, Charset.forName("UTF-8")));
				 entity.addPart("birthtag", new StringBody(birthtag, Charset.forName("UTF-8")));
				 entity.addPart("occupation", new StringBody(occupation, Charset.forName("UTF-8")));
				 entity.addPart("carnum", new StringBody(carnum, Charset.forName("UTF-8")));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
	 /**
	  * Sends username and password as UTF-8 parts to login.action. When the reply's data is an
	  * object, trygetresult copies the account fields (nickname, headURL, integral and so on) into
	  * the returned result.
	  */
	 result login_api(String username,String password)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/login.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 entity.addPart("password", new StringBody(password, Charset.forName("UTF-8")));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
	 /**
	  * Posts username and phone to forgotPassword.action. phone is sent with StringBody's default
	  * charset, unlike the UTF-8 username.
	  */
	 result forgetpassword_api(String username,String phone)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/forgotPassword.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 entity.addPart("phone", new StringBody(phone));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
	 /**
	  * Asks nowProgram.action with only the username. The program, host and broadcast fields of
	  * the returned result come from a reply whose data is an object.
	  */
	 result getonlineinfo_api(String username)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/nowProgram.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
	 /**
	  * Here username goes only in the header; the multipart body carries just the feedback text as
	  * UTF-8.
	  */
	 result uploadfeedback_api(String username,String feedback)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/userFeedback.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 entity.addPart("feedback", new StringBody(feedback, Charset.forName("UTF-8")));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
     /**
      * Uploads the file at headimg_url as the headimg part, with username only in the header.
      * FileBody reads the file while the request is sent, so a missing file fails in execute and
      * yields the connection error result.
      */
     result uploadhead_api(String username,String headimg_url)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/upLoadImage.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 FileBody fileBody=new FileBody(new File(headimg_url));
				 httppost.setHeader("username", username);
				 entity.addPart("headimg", fileBody);
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		                    }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
     /**
      * Sends the profile fields of tresult to updateUser.action, including password, idnumber and
      * mark. The returned result is new, and tresult is not changed. Any null field in tresult
      * ends in the connection error result.
      */
     result modifyinfo_api(result tresult)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/updateUser.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", tresult.username);
				 entity.addPart("username", new StringBody(tresult.username, Charset.forName("UTF-8")));
				 entity.addPart("phone", new StringBody(tresult.phone, Charset.forName("UTF-8")));
				 entity.addPart("mail", new StringBody(tresult.mail, Charset.forName("UTF-8")));
				 entity.addPart("area", new StringBody(tresult.area, Charset.forName("UTF-8")));
				 entity.addPart("password", new StringBody(tresult.password, Charset.forName("UTF-8")));
				 entity.addPart("sex", new StringBody(tresult.sex, Charset.forName("UTF-8")));
				 entity.addPart("age", new StringBody(tresult.age, Charset.forName("UTF-8")));
				 entity.addPart("birthtag", new StringBody(tresult.birthtag, Charset.forName("UTF-8")));
				 entity.addPart("carnum", new StringBody(tresult.carnum, Charset.forName("UTF-8")));
				 entity.addPart("occupation", new StringBody(tresult.occupation, Charset.forName("UTF-8")));
				 entity.addPart("idnumber", new StringBody(tresult.idnumber, Charset.forName("UTF-8")));
				 entity.addPart("mark", new StringBody(tresult.mark, Charset.forName("UTF-8")));
				 entity.addPart("nickname", new StringBody(tresult.nickname, Charset.forName("UTF-8")));
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 httpclient.getConnectionManager().shutdown();
		                 return mresult;
		             }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
	}
	 /**
	  * Posts a report with fixed type SSBL001 to upLoadKeptImage.action. The type passed in is not
	  * sent, and the body shape depends on whether an image path is given.
	  */
	 result uploadinfo_api(String username,String address,String type,String position,String content,String headimg)
	 {
		     result mresult = new  result();
			 HttpPost httppost = null;
			 HttpResponse response = null;
			 HttpClient httpclient  = null;
			 HttpEntity httpEntity =null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/upLoadKeptImage.action");
				 httpclient = new DefaultHttpClient();
				
				 // Both body kinds carry username in the header. The check below counts a headimg
				 // of length 0 or 1 as no image. A null headimg throws there and gives the
				 // connection error result.
				 httppost.setHeader("username", username);
				 // with an image: multipart upload; without: plain form post
				 if(headimg.length()>1)
				 {
					 // Multipart branch: position, address and content as UTF-8 plus the image
					 // file, but no username part; only the form branch sends username as a field.
					 MultipartEntity entity = new MultipartEntity(); 
					 entity.addPart("type", new StringBody("SSBL001"));
					 entity.addPart("position", new StringBody(position, Charset.forName("UTF-8")));
					 entity.addPart("address", new StringBody(address, Charset.forName("UTF-8")));
					 entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
					 FileBody fileBody=new FileBody(new File(headimg));
					 entity.addPart("headimg", fileBody);
					 httppost.setEntity(entity);
				 }
				 else
				 {
					 // The raw list holds five BasicNameValuePair items, which
					 // UrlEncodedFormEntity encodes as UTF-8 form data. The capacity 4 only sizes
					 // the list at creation.
					 List nameValuePairs = new ArrayList(4);  
		             nameValuePairs.add(new BasicNameValuePair("username", username));  
		             nameValuePairs.add(new BasicNameValuePair("type","SSBL001"));  
		             nameValuePairs.add(new BasicNameValuePair("position", position));  
		             nameValuePairs.add(new BasicNameValuePair("address", address));
		             nameValuePairs.add(new BasicNameValuePair("content", content));
		             httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8"); 
		             httppost.setEntity(httpEntity);
				 }
				 
				 response = httpclient.execute(httppost); 		 
		         // Unlike the other calls, a 200 reply here is parsed with no entity check before
		         // it.
		         if(200 == response.getStatusLine().getStatusCode()){
		             HttpEntity entitys = response.getEntity();
		              String strResult=EntityUtils.toString(entitys);
		              mresult=trygetresult(strResult,0);
		              httpclient.getConnectionManager().shutdown();
		              return mresult;
		             }
		         
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			mresult.resultInt=false;
			mresult.info=new String("连接服务器错误!");
		    return mresult;
		   
	 }
	/**
	 * Requests up to 40 report items (number 40) and returns baoliaoList. Cursors are kept per
	 * weibott in MinId_info and MaxId_info, so each key pages on its own.
	 */
	List<blinfo> downloadinfo_api(String username,int next,int weibott)
	{
		  result mresult = new  result();
		  HttpPost httppost = null;
		  HttpResponse response = null;
		  HttpClient httpclient  = null;
		  MultipartEntity entity = null;
		try {
			 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/infoRelease.action");
			 httpclient = new DefaultHttpClient();
			 entity = new MultipartEntity(); 
			 httppost.setHeader("username", username);
			 // Only the value 1234 (ACTIVE_Jincai, also AD_Cany and BL_SSB) asks for type SSBL001.
			 // AD_Dyz and every other value send an empty type.
			 switch(weibott)
			 {
			 case AD_Dyz:
				 entity.addPart("type", new StringBody(""));
				 break;
			 case ACTIVE_Jincai:
				 entity.addPart("type", new StringBody("SSBL001"));
				 break;
			 default:
				 entity.addPart("type", new StringBody(""));
				 break; 
			 }
			 entity.addPart("number", new StringBody("40"));
			 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
			 switch(next)
			 {
			 case PRE_WEIBO:
				 // pageid(...) gives "0" for a weibott that has never had a non-empty reply, so
				 // PRE or BACK before any CUR sends "0".
				 entity.addPart("pageid", new StringBody(pageid(MaxId_info,weibott)));
				 entity.addPart("flip", new StringBody("0"));
				 break;
			 case BACK_WEIBO:
				 entity.addPart("pageid", new StringBody(pageid(MinId_info,weibott)));
				 entity.addPart("flip", new StringBody("1"));
				 break;
			 case CUR_WEIBO:
				 entity.addPart("pageid", new StringBody("-1"));
				 entity.addPart("flip", new StringBody("0"));
				 break;
			 }
			 httppost.setEntity(entity);
			 response = httpclient.execute(httppost); 		 
	         if(200 == response.getStatusLine().getStatusCode()){
	             HttpEntity entitys = response.getEntity();
	             if (entity != null) {
	                 String strResult=EntityUtils.toString(entitys);
	                 mresult=trygetresult(strResult,0);
	                 // Same CUR/PRE/BACK cursor rules as getweibousrinfo, but stored under weibott
	                 // in the maps. An empty page stores nothing.
	                 if(mresult.baoliaoList.size()>0)
	                 {
	                	 if(next==CUR_WEIBO)
	                	 {
	                		 MaxId_info.put(weibott,mresult.baoliaoList.get(0).getId());
	                		 MinId_info.put(weibott,mresult.baoliaoList.get(mresult.baoliaoList.size()-1).getId());
	                	 }
	                	 else if(next==PRE_WEIBO)
	                	 {
	                		 MaxId_info.put(weibott,mresult.baoliaoList.get(0).getId());
	                		 
	                	 }
	                	 else
	                	 {
	                		 MinId_info.put(weibott,mresult.baoliaoList.get(mresult.baoliaoList.size()-1).getId());
	                	 }
	                 }
	                 
	             }
	             
	         }
	        httpclient.getConnectionManager().shutdown();             
		} catch (Exception e) {
			
		}
		  return mresult.baoliaoList;
	}
	/**
	 * Sends an empty multipart body with only the username header to releaseProgram.action. It
	 * parses with isjmb 1, so only the menu is read. It returns menuList, one inner list per week
	 * in week order.
	 */
	List<List<submenuinfo>> getmenu_api(String username)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/releaseProgram.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode())
		         {
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,1);
		                 httpclient.getConnectionManager().shutdown();
		                 
		             }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			
		    // On failure or a non-200 reply, this is the menu list of an unfilled result, so
		    // callers can't tell an error from an empty schedule.
		    return mresult.menuList;
		  
	}
        /**
         * Requests up to 20 events (number 20) of one type for one activitydate and returns
         * eventList, the list filled by the array branch, not the HDLX-keyed lists.
         */
        List<eventinfo>  getevent_api(String username,String activitydate,int next,int weibott)
	   {
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/releaseActivity.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 if(ACTIVE_Jincai==weibott)
				 {
					 entity.addPart("type", new StringBody("HDLX001"));
				 }
				 else
				 {
					 entity.addPart("type", new StringBody("HDLX002"));
				 }
				 entity.addPart("number", new StringBody("20"));
				 // activitydate is sent with StringBody's default charset; the username part
				 // beside it is UTF-8.
				 entity.addPart("activitydate", new StringBody(activitydate));
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 switch(next)
				 {
				 case PRE_WEIBO:
					 entity.addPart("pageid", new StringBody(MaxId_event));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 case BACK_WEIBO:
					 entity.addPart("pageid", new StringBody(MinId_event));
					 entity.addPart("flip", new StringBody("1"));
					 break;
				 case CUR_WEIBO:
					 entity.addPart("pageid", new StringBody("-1"));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 }
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode())
		         {
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 // The one MinId_event/MaxId_event pair moves for every type and date. A
		                 // CUR call resets both ends, whatever type or date the earlier calls
		                 // used.
		                 if(mresult.eventList.size()>0)
		                 {
		                	 if(next==CUR_WEIBO)
		                	 {
		                		 MaxId_event=mresult.eventList.get(0).getId();
			                 MinId_event=mresult.eventList.get(mresult.eventList.size()-1).getId();
		                	 }
		                	 else if(next==PRE_WEIBO)
		                	 {
		                		 MaxId_event=mresult.eventList.get(0).getId();
		                	 }
		                	 else
		                	 {
		                		 MinId_event=mresult.eventList.get(mresult.eventList.size()-1).getId();
		                	 }
		                 }
		                 
		             }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			
		    return mresult.eventList;
		  
	}
        /**
         * Requests up to 50 ads (number 50) of one category and returns adlist. Cursors are stored
         * per weibott in MinId_ad and MaxId_ad.
         */
        List<adinfo> getad_api(String username,  int next,int weibott)
        {
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost= new HttpPost(ServiceAddr()+"/jy955/jy/app/advertising.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 // A weibott outside AD_Dyz to AD_Fangc adds no type part, but its cursors are
				 // still stored under that number.
				 switch(weibott)
				 {
				 case AD_Dyz:
					 entity.addPart("type", new StringBody("GGLX005"));
					 break;
				 case AD_Cany:
					 entity.addPart("type", new StringBody("GGLX001"));
					 break;
				 case AD_Yule:
					 entity.addPart("type", new StringBody("GGLX002"));
					 break;
				 case AD_Qiche:
					 entity.addPart("type", new StringBody("GGLX003"));
					 break;
				 case AD_Fangc:
					 entity.addPart("type", new StringBody("GGLX004"));
					 break;
				 }
				 entity.addPart("number", new StringBody("50"));
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 switch(next)
				 {
				 case PRE_WEIBO:
					 entity.addPart("pageid", new StringBody(pageid(MaxId_ad,weibott)));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 case BACK_WEIBO:
					 entity.addPart("pageid", new StringBody(pageid(MinId_ad,weibott)));
					 entity.addPart("flip", new StringBody("1"));
					 break;
				 case CUR_WEIBO:
					 entity.addPart("pageid", new StringBody("-1"));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 }
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode())
		         {
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 // Cursors come from the first and last adlist ids. For example, a CUR
		                 // reply with ids 30 to 11 for AD_Yule stores "30" and "11" under key
		                 // 1235.
		                 if(mresult.adlist.size()>0)
		                 {
		                	 if(next==CUR_WEIBO)
		                	 {
		                		 MaxId_ad.put(weibott,mresult.adlist.get(0).getId());
		                		 MinId_ad.put(weibott,mresult.adlist.get(mresult.adlist.size()-1).getId());
		                	 }
		                	 else if(next==PRE_WEIBO)
		                	 {
		                		 MaxId_ad.put(weibott,mresult.adlist.get(0).getId());
		                	 }
		                	 else
		                	 { 
		                		 MinId_ad.put(weibott,mresult.adlist.get(mresult.adlist.size()-1).getId());
		                	 }
		                 }          
		             }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			
		    return mresult.adlist;
        }
	/**
	 * Requests up to 50 host entries (number 50) through the MinId_Host/MaxId_Host pair and
	 * returns hostinfolist, which is filled from every array element.
	 */
	List<hostinfo>  gethost_api(String username, int next)
	{
		    result mresult = new  result();
			HttpPost httppost = null;
			HttpResponse response = null;
			HttpClient httpclient  = null;
			MultipartEntity entity = null;
			try {
				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/hostIntroduced.action");
				 httpclient = new DefaultHttpClient();
				 entity = new MultipartEntity(); 
				 httppost.setHeader("username", username);
				 
				 
				 entity.addPart("number", new StringBody("50"));
				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
				 switch(next)
				 {
				 case PRE_WEIBO:
					 entity.addPart("pageid", new StringBody(MaxId_Host));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 case BACK_WEIBO:
					 entity.addPart("pageid", new StringBody(MinId_Host));
					 entity.addPart("flip", new StringBody("1"));
					 break;
				 case CUR_WEIBO:
					 entity.addPart("pageid", new StringBody("-1"));
					 entity.addPart("flip", new StringBody("0"));
					 break;
				 }
				 httppost.setEntity(entity);
				 response = httpclient.execute(httppost); 		 
		         if(200 == response.getStatusLine().getStatusCode())
		         {
		             HttpEntity entitys = response.getEntity();
		             if (entity != null) {
		                 System.out.println(entity.getContentLength());
		                 String strResult=EntityUtils.toString(entitys);
		                 mresult=trygetresult(strResult,0);
		                 // Same cursor moves as the other list calls: CUR sets both ends, PRE only
		                 // Max, BACK only Min, and an empty page changes nothing.
		                 if(mresult.hostinfolist.size()>0)
		                 {
		                	 if(next==CUR_WEIBO)
		                	 {
		                		 MaxId_Host=mresult.hostinfolist.get(0).getId();
		                		 MinId_Host=mresult.hostinfolist.get(mresult.hostinfolist.size()-1).getId();
		                	 }
		                	 else if(next==PRE_WEIBO)
		                	 {
		                		 MaxId_Host=mresult.hostinfolist.get(0).getId();
		                	 }
		                	 else
		                	 {
		                		 MinId_Host=mresult.hostinfolist.get(mresult.hostinfolist.size()-1).getId();
		                	 }
		                 }
		             }
		         }
		        httpclient.getConnectionManager().shutdown();             
			} catch (Exception e) {
				
			}
			
		    return mresult.hostinfolist;
		  
	}
         /**
          * Requests up to 50 replay entries (number 50) from replay.action through the
          * MinId_AG/MaxId_AG pair and returns aglist.
          */
         List<againinfo>  getagain_api(String username, int next)
 	{
 		    result mresult = new  result();
 			HttpPost httppost = null;
 			HttpResponse response = null;
 			HttpClient httpclient  = null;
 			MultipartEntity entity = null;
 			try {
 				 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/replay.action");
 				 httpclient = new DefaultHttpClient();
 				 entity = new MultipartEntity(); 
 				 httppost.setHeader("username", username);
 				 
 				 
 				 entity.addPart("number", new StringBody("50"));
 				 entity.addPart("username", new StringBody(username, Charset.forName("UTF-8")));
 				 switch(next)
 				 {
 				 case PRE_WEIBO:
 					 entity.addPart("pageid", new StringBody(MaxId_AG));
 					 entity.addPart("flip", new StringBody("0"));
 					 break;
 				 case BACK_WEIBO:
 					 entity.addPart("pageid", new StringBody(MinId_AG));
 					 entity.addPart("flip", new StringBody("1"));
 					 break;
 				 case CUR_WEIBO:
 					 entity.addPart("pageid", new StringBody("-1"));
 					 entity.addPart("flip", new StringBody("0"));
 					 break;
 				 }
 				 httppost.setEntity(entity);
 				 response = httpclient.execute(httppost); 		 
 		         if(200 == response.getStatusLine().getStatusCode())
 		         {
 		             HttpEntity entitys = response.getEntity();
 		             if (entity != null) {
 		                 System.out.println(entity.getContentLength());
 		                 String strResult=EntityUtils.toString(entitys);
 		                 mresult=trygetresult(strResult,0);
 		                 // The cursors move only when aglist is non-empty. The CUR and BACK
 		                 // branches take their ids from its first and last items.
 		                 if(mresult.aglist.size()>0)
 		                 {
 		                	 if(next==CUR_WEIBO)
 		                	 {
 		                		 MaxId_AG=mresult.aglist.get(0).getId();
 		                		 MinId_AG=mresult.aglist.get(mresult.aglist.size()-1).getId();
 		                	 }
 		                	 else if(next==PRE_WEIBO)
 		                	 {
 		                		 MaxId_AG=mresult.adlist.get(0).getId();
 		                	 }
 		                	 else
 		                	 {
 		                		 MinId_AG=mresult.aglist.get(mresult.aglist.size()-1).getId();
 		                	 }
 		                 }
 		             }
 		         }
 		        httpclient.getConnectionManager().shutdown();             
 			} catch (Exception e) {
 				
 			}
 			
 		    // On failure or a non-200 reply this is aglist from an unfilled result, and the AG
 		    // cursors keep their old values.
 		    return mresult.aglist;
 		  
 	}

	/**
	 * Builds the same updateUser.action request as modifyinfo_api from the fields of tresult. It
	 * returns the parsed reply, or the connection error result on a non-200 status or an
	 * exception.
	 */
	result ajj_api(result tresult)
{
	    result mresult = new  result();
		HttpPost httppost = null;
		HttpResponse response = null;
		HttpClient httpclient  = null;
		MultipartEntity entity = null;
		try {
			 httppost = new HttpPost(ServiceAddr()+"/jy955/jy/app/updateUser.action");
			 httpclient = new DefaultHttpClient();
			 entity = new MultipartEntity(); 
			 // The header and every part read tresult's fields, so all of them must be set; any
			 // null field makes StringBody throw before the request is sent.
			 httppost.setHeader("username", tresult.username);
			 entity.addPart("username", new StringBody(tresult.username, Charset.forName("UTF-8")));
			 entity.addPart("phone", new StringBody(tresult.phone, Charset.forName("UTF-8")));
			 entity.addPart("mail", new StringBody(tresult.mail, Charset.forName("UTF-8")));
			 entity.addPart("area", new StringBody(tresult.area, Charset.forName("UTF-8")));
			 entity.addPart("password", new StringBody(tresult.password, Charset.forName("UTF-8")));
			 entity.addPart("sex", new StringBody(tresult.sex, Charset.forName("UTF-8")));
			 entity.addPart("age", new StringBody(tresult.age, Charset.forName("UTF-8")));
			 entity.addPart("birthtag", new StringBody(tresult.birthtag, Charset.forName("UTF-8")));
			 entity.addPart("carnum", new StringBody(tresult.carnum, Charset.forName("UTF-8")));
			 entity.addPart("occupation", new StringBody(tresult.occupation, Charset.forName("UTF-8")));
			 entity.addPart("idnumber", new StringBody(tresult.idnumber, Charset.forName("UTF-8")));
			 entity.addPart("mark", new StringBody(tresult.mark, Charset.forName("UTF-8")));
			 entity.addPart("nickname", new StringBody(tresult.nickname, Charset.forName("UTF-8")));
			 httppost.setEntity(entity);
			 response = httpclient.execute(httppost); 		 
	         if(200 == response.getStatusLine().getStatusCode()){
	             HttpEntity entitys = response.getEntity();
	             if (entity != null) {
	                 System.out.println(entity.getContentLength());
	                 String strResult=EntityUtils.toString(entitys);
	                 mresult=trygetresult(strResult,0);
	                 httpclient.getConnectionManager().shutdown();
	                 return mresult;
	                    }
	         }
	        httpclient.getConnectionManager().shutdown();             
		} catch (Exception e) {
			
		}
		mresult.resultInt=false;
		mresult.info=new String("连接服务器错误!");
	    return mresult;
}
}
