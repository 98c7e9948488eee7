/*
 * Shows one user's posts in a pull-to-refresh list. updateView sets up the lists, the fetcher and
 * the listeners, then reflshweibo loads the first page on a background thread and reports back
 * through mUIHandler, which dismisses the progress dialog and attaches a WeiBoAdapater. Pulling
 * down runs GetDataTask, which adds newer posts at the front. Asking for more runs MoreDataTask,
 * which adds older posts at the end. Both tasks stage their batch in addwbList first. The adapter
 * keeps a reference to wbList rather than a copy. Tapping a row stores it in the static gweiboinfo
 * before weibocomm is started.
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imagedm.ImageDownloader;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class weiboinfoex extends AbstractView {
	public static final String CONSUMER_KEY ="YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET ="YOUR_CONSUMER_SECRET";
	public static final String REDIRECTURL ="https://api.weibo.com/oauth2/default.html";

	/**
	 * Modes passed to findWeiboById: PRE_WEIBO batches are put in front of wbList, BACK_WEIBO
	 * batches go after it, and CUR_WEIBO fills wbList after it has been cleared.
	 */
	private final static int BACK_WEIBO = 1001;
	private final static int PRE_WEIBO = 1000;
	private final static int CUR_WEIBO = 1002;
	private ProgressDialog mpd;
	/**
	 * Message codes for mUIHandler; every case it handles dismisses mpd first.
	 */
	static final int ThrdMsg_OK=2346;
	static final int ThrdMsg_OE=2347;
	static final int ThrdMsg_ER=2348;
	static final int ThrdMsg_OF=2349;
	static final int ThrdMsg_OH=2350;
	private View view=null;
	/**
	 * Set to true only after a successful first load; while it is true, updateView(false) does
	 * nothing.
	 */
	private boolean ViewFlg=false;

	public weiboinfoex(Activity va,String WeiboUid,String WeiboName) {
		super(va,WeiboUid,WeiboName);
	}
	
	@Override
	public View makeNewView() {
		view = View.inflate(context, R.layout.weiboex_info, null);
		return view;
	}
	
	/**
	 * this.view must already be set by makeNewView. Because only ThrdMsg_OK sets ViewFlg, a load
	 * that failed is rebuilt in full on the next call.
	 */
	public void updateView(boolean isreflash){
		if(isreflash) ViewFlg=false;
		if(!ViewFlg){
			addwbList = new LinkedList<weiboinfo>();
			wbList = new LinkedList<weiboinfo>();
			mGetWeiboInfo = new getWeiboInfo();

			listweiboitem = (PullToRefreshListView)this.view.findViewById(R.id.listView_weibo_item);
			listweiboitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent signIntent = new Intent();
					// arg3 is the row id, which WeiBoAdapater.getItemId makes equal to the
					// position in wbList, so it indexes wbList directly.
					gweiboinfo=wbList.get((int)arg3);
					signIntent.setClass(context, weibocomm.class);
					context.startActivity(signIntent);
				}
			});

			listweiboitem.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetDataTask().execute();
				}
				@Override
				public void onMore(){
					new MoreDataTask().execute();	    	
				}
			});
			reflshweibo();//显示微博信息			
		}
	}
	/**
	 * Clears wbList on the calling thread, then fills it on a new thread. It returns true at once,
	 * before the fetch ends; the result arrives later as ThrdMsg_OK or ThrdMsg_ER.
	 */
	public boolean reflshweibo(){
		wbList.clear();
		mpd = ProgressDialog.show(context,
				"", "正在更新微博...", true);
		mpd.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				try {
					wbList.addAll(mGetWeiboInfo.findWeiboById(context,CUR_WEIBO,WeiboUid, WeiboName));
					// The message is obtained from mUIHandler so that handleMessage runs on the
					// looper of the thread that built the handler, not on this worker thread.
					Message msg=mUIHandler.obtainMessage(ThrdMsg_OK); 
			        msg.sendToTarget();
				} catch (WeiboException e) {
					Message msg=mUIHandler.obtainMessage(ThrdMsg_ER); 
			        msg.sendToTarget();
				}
			}
		}).start();
        return true;   	
	}
	private PullToRefreshListView listweiboitem;
	/**
	 * Static, so the tapped post can be read without an instance of this class; each tap
	 * overwrites it.
	 */
	public static weiboinfo gweiboinfo = new weiboinfo();
	
	/**
	 * 查询微博
	 */
	private getWeiboInfo mGetWeiboInfo;

	private LinkedList<weiboinfo> wbList;
	private LinkedList<weiboinfo> addwbList;
	private List<weiboinfo> cmList = new ArrayList<weiboinfo>();
	private Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ThrdMsg_OK:
				mpd.dismiss();
				ViewFlg=true;
				// An empty first load also shows a toast; the adapter is set either way, so a later
				// refresh shows what it brings.
				if(wbList.isEmpty()){
	            	 Toast.makeText(context, "没有更多的微博!", Toast.LENGTH_SHORT).show();
	            }			
				WeiBoAdapater adapater = new WeiBoAdapater(context, wbList);
				listweiboitem.setAdapter(adapater);
			    break;
			case ThrdMsg_OE:
				mpd.dismiss();
				Toast.makeText(context, "嗯,成功啦!", Toast.LENGTH_SHORT).show();
				break;	
			case ThrdMsg_ER:
				mpd.dismiss();
				Toast.makeText(context, "出错啦,请检查网络!", Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_OF:
				mpd.dismiss();
				Toast.makeText(context, "没有评论!", Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_OH:
				mpd.dismiss();
				// Turns each entry of cmList into one dialog row, so three comments give three
				// rows. The items have a null click listener. cmList is cleared afterwards so the
				// next batch starts empty.
				String[] comment = new String[cmList.size()]; 
		        for(int j=0;j<cmList.size();j++){
		           comment[j]=cmList.get(j).text;
		        }
		        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setTitle("评论列表");
		        builder.setItems(comment,null);
		        builder.create().show();
		        cmList.clear();
				break;	
			}
	    }
    };
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Cleared on each run so that only this batch is merged. If findWeiboById throws,
				// addwbList stays empty and onPostExecute adds nothing and reports 0.
				addwbList.clear();
				addwbList.addAll(mGetWeiboInfo.findWeiboById(context,PRE_WEIBO, WeiboUid,WeiboName));
			} catch (WeiboException e) {
				e.printStackTrace();
			}	

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int k=0;
			// 新微博按原顺序插到列表前面
	        for(int i=addwbList.size();i>0;i--){
	        	wbList.addFirst(addwbList.get(i-1));
	        	k++;
	        }
			int j=wbList.size();
			listweiboitem.onRefreshComplete(0);
			super.onPostExecute(result);
			// Reports k newly added posts and j posts held in total.
			Toast.makeText(context, "更新条微博:"+k+",合计下载:"+j, Toast.LENGTH_SHORT)
			 .show();

		}
	}
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				addwbList.clear();
				addwbList.addAll(mGetWeiboInfo.findWeiboById(context,BACK_WEIBO, WeiboUid,WeiboName));
			} catch (WeiboException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Appends the batch in its own order; after the loop k equals i, the batch size shown
			// in the toast.
			int i=addwbList.size();
			int k;
	        for(k=0;k<i;k++){
	        	wbList.addLast(addwbList.get(k));
	        }
			int j=wbList.size();

			listweiboitem.onRefreshComplete(1);
			super.onPostExecute(result);
			Toast.makeText(context, "获得微博:"+k+",合计下载:"+j, Toast.LENGTH_SHORT)
			 .show();

		}
	}
	/**
	 * Binds wbList entries to recycled row views. One ImageDownloader is shared by all rows of
	 * this adapter.
	 */
	class WeiBoAdapater extends BaseAdapter {
		private Context mContext;
		private List<weiboinfo> wbList;
		private final ImageDownloader imageDownloader ;
		WeiBoAdapater(Context myContext, List<weiboinfo> wbList1){
			mContext = myContext;
			imageDownloader =new  ImageDownloader(mContext);
			wbList=wbList1;
		}
		public int getCount() {
			return wbList.size();
		}

		public Object getItem(int position) {
			return wbList.get(position);
		}

		public long getItemId(int position) {
			// The id is the position, which onItemClick relies on to index wbList.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {	
			ViewHolder holder;
			weiboinfo wb = wbList.get(position);
			
			// A row is inflated and its children looked up only once; recycled rows get them back
			// from the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.weiboex_infolist, null);
				holder.wbicon=(ImageView)convertView.findViewById(R.id.wbicon);
				holder.wbtext=(TextView)convertView.findViewById(R.id.wbtext);
				holder.wbtime=(TextView)convertView.findViewById(R.id.wbtime);
				holder.wbuser=(TextView)convertView.findViewById(R.id.wbuser);
				holder.wbimage =(ImageView)convertView.findViewById(R.id.wbimage);
				holder.cmcnttext =(TextView)convertView.findViewById(R.id.cmcnttext);
				holder.source =(TextView)convertView.findViewById(R.id.source);
				holder.reLay1 =(RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
				holder.wbtext2 =(TextView)convertView.findViewById(R.id.wbtext2);
				holder.wbimage2 =(ImageView)convertView.findViewById(R.id.wbimage2);	
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			      
			// Every visual property is set in both branches below, because a recycled row still
			// carries the state of the post it showed before.
			if (wb!=null) {		
				holder.wbuser.setText(wb.userName);
				holder.wbtime.setText(wb.time);
				holder.wbtext.setText(wb.text,TextView.BufferType.SPANNABLE);
				holder.cmcnttext.setText("评论"+wb.comments_count+"|转发"+wb.reposts_count);
				holder.source.setVisibility(View.INVISIBLE);	
				if(wb.haveImage){
					holder.wbimage.setVisibility(View.VISIBLE);
					holder.wbimage.setEnabled(true);
		            imageDownloader.download(wb.imageIcon, holder.wbimage);
		            if(wb.haveLargeImage){
		            	// The large-image URL is kept in the view's tag so the click listener
		            	// reads the URL of the post the view shows now. When there is none, the
		            	// listener is set to null so a recycled view doesn't open the previous
		            	// post's image.
		            	holder.wbimage.setTag(wb.LargeimageIcon);
				    	holder.wbimage.setOnClickListener(new View.OnClickListener() {				
							public void onClick(View v) {
								Intent mIntent = new Intent();							
								mIntent.putExtra("LargeImageUrl", v.getTag().toString());
								mIntent.setClass(mContext, zoonimage.class);						
								mContext.startActivity(mIntent);								
							}
					   });
		            }else{
		            	holder.wbimage.setOnClickListener(null);
		            }
				}else{
					holder.wbimage.setVisibility(View.GONE);	
					holder.wbimage.setEnabled(false);
				}
				// 转发的原微博
				if(wb.text2.length()>0){
					holder.wbtext2.setVisibility(View.VISIBLE);
					holder.wbtext2.setText(wb.text2);
				}else{
					holder.wbtext2.setVisibility(View.GONE);
					holder.wbtext2.setText("");
				}	
				if(wb.haveImage2){
					holder.wbimage2.setVisibility(View.VISIBLE);
					holder.wbimage2.setEnabled(true);
					imageDownloader.download(wb.imageIcon2, holder.wbimage2);   
					if(wb.haveLargeImage2){
						holder.wbimage2.setTag(wb.LargeimageIcon2);
				    	holder.wbimage2.setOnClickListener(new View.OnClickListener() {				
							public void onClick(View v) {
								Intent mIntent = new Intent();							
								mIntent.putExtra("LargeImageUrl", v.getTag().toString());
								mIntent.setClass(mContext, zoonimage.class);						
								mContext.startActivity(mIntent);								
							}
					   });
		            }else{
		            	holder.wbimage2.setOnClickListener(null);
		            }
				}else{
					holder.wbimage2.setVisibility(View.GONE);	
					// Clears any bitmap left from a recycled row.
					holder.wbimage2.setImageBitmap(null);
				}
				// The repost block is hidden only when there is neither repost text nor a repost
				// image.
				if((!wb.haveImage2)&&(wb.text2.length()==0)){
					holder.reLay1.setVisibility(View.GONE);
				}else{
					holder.reLay1.setVisibility(View.VISIBLE);
				}
				// The avatar is requested on every bind, whatever the image flags are.
				imageDownloader.download(wb.userIcon, holder.wbicon);
			}
			return convertView;
		}
		
		/**
		 * Caches the child views of one row so getView doesn't call findViewById again on reuse.
		 */
		class ViewHolder{
			private ImageView wbicon;
			private TextView wbtext;
			private TextView wbtime;
			private TextView wbuser;
			private ImageView wbimage;
			private TextView cmcnttext;
			private TextView source;
			private RelativeLayout reLay1;
			private TextView wbtext2;
			private ImageView wbimage2;		
		}
	}
}
