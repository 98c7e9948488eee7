/*
 * Shows a pull-to-refresh list of users fetched through clienthttp, each row with a name, a text
 * and an icon loaded by ImageDownloader. makeNewView inflates the layout, and then updateView
 * wires up the list and calls reflshweibouser, which loads the first batch on a plain thread and
 * reports through mUIHandler, which installs the adapter. Pulling down runs GetDataTask, which
 * puts a new batch at the top, and onMore runs MoreDataTask, which adds a batch at the bottom. All
 * three loaders fill wbusrList, which the adapter reads directly; the two tasks stage each batch
 * in addwbusrList first.
 */
package ting.com;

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
import android.widget.TextView;
import android.widget.Toast;

import com.imagedm.ImageDownloader;

import java.util.LinkedList;
import java.util.List;

public class weibouserex extends AbstractView
{
	/**
	 * Batch selectors passed to getweibousrinfo: CUR_WEIBO for the first load, PRE_WEIBO for a
	 * refresh, BACK_WEIBO for more.
	 */
	private static final int PRE_WEIBO = 1000;
	private static final int BACK_WEIBO = 1001;
	private static final int CUR_WEIBO = 1002;
	
	static final int ThrdMsg_OK = 2346;	//for Thread
	static final int ThrdMsg_ER = 2348;	//for Thread
	/**
	 * Staging list: a task's background step fills it, and onPostExecute then moves its items into
	 * wbusrList on the UI thread.
	 */
	private LinkedList<weibousrinfo> addwbusrList;
	private LinkedList<weibousrinfo> wbusrList;
	private PullToRefreshListView listweibouser;
	private View view = null;
	/**
	 * Becomes true only when the first load reports, so until then each updateView call repeats
	 * the setup and the first load.
	 */
	private boolean viewFlag = false;
	private clienthttp mclienthttp = null;
	private ProgressDialog mpd;
	private Handler mUIHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			 switch(msg.what){
			 case ThrdMsg_OK:
				 viewFlag = true;
				 mpd.dismiss();
				 // An empty result also shows a toast; the adapter is set either way, so a later
				 // refresh shows what it brings.
				 if(wbusrList.isEmpty()){
					 Toast.makeText(context,"没有更多的信息!", Toast.LENGTH_SHORT).show();
				 }
				 // The adapter wraps wbusrList itself rather than a copy, so items the tasks add
				 // later are read through it.
				 WeiBoUsrAdapater adapater = new WeiBoUsrAdapater(context, wbusrList);
				 listweibouser.setAdapter(adapater);
				 break;
			 case ThrdMsg_ER:
				 mpd.dismiss();
				 Toast.makeText(context,"获取微博用户出错!", Toast.LENGTH_SHORT).show();
				 break;
			 }
		 }
	};
	
	public weibouserex(weiboex context, int weibott) {
		super(context, weibott);
	}

	/**
	 * Must run before updateView, which looks up the list inside the view returned here.
	 */
	public View makeNewView() {
		view = View.inflate(context, R.layout.weiboex_usr, null);
		return view;
	} 
	
	public void updateView(){
		if(!viewFlag){
			addwbusrList = new LinkedList<weibousrinfo>();
			wbusrList = new LinkedList<weibousrinfo>();
			listweibouser = (PullToRefreshListView)view.findViewById(R.id.listView_usr);
			listweibouser.setOnItemClickListener(new AdapterView.OnItemClickListener()
			  {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						Intent mIntent = new Intent();
						// id comes from getItemId, which returns the position, so it indexes
						// wbusrList directly.
						weibousrinfo myblinfo = wbusrList.get((int)id);
						mIntent.putExtra("WeiboUid", myblinfo.blogid);
						mIntent.putExtra("WeiboName", myblinfo.blogname);
						mIntent.setClass(context, weiboex_2nd.class);	//weiboex_2nd
						context.startActivity(mIntent);
					}
			 });
			listweibouser.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
			 {
				public void onRefresh(){
					new GetDataTask().execute();				//刷新辅线程
				}
				public void onMore(){
					new MoreDataTask().execute();				//更多数据线程
				}
			 });
			mclienthttp = new clienthttp(context);
			reflshweibouser();
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]>  //线程更新和更多任务
	{
		@Override
		protected String[] doInBackground(Void... params) 
		{
			addwbusrList.clear();
			addwbusrList.addAll(mclienthttp.getweibousrinfo(loginInfo.gresult.username,weibott,PRE_WEIBO));
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result)
		{
			int getCnt = 0;
			// Walking the batch backwards while adding to the front keeps the batch's order, e.g.
			// batch [a,b,c] on list [x] gives [a,b,c,x].
			for (int i = addwbusrList.size();i > 0;i--){
				wbusrList.addFirst(addwbusrList.get(i-1));
				getCnt++;
			}
			int listsize = wbusrList.size();
			// A refresh passes 0 to onRefreshComplete, and a load-more passes 1.
			listweibouser.onRefreshComplete(0);
			super.onPostExecute(result);
			Toast.makeText(context, "更新微博用户:" + getCnt + ",合计下载:" + listsize, Toast.LENGTH_SHORT).show();
		}
	}
	
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> 
	{
		@Override
		protected String[] doInBackground(Void... arg0) 
		{
			addwbusrList.clear();
			addwbusrList.addAll(mclienthttp.getweibousrinfo(loginInfo.gresult.username,weibott,BACK_WEIBO));
			return null;
		}
	
		@Override
		protected void onPostExecute(String[] result)
		{
			int getCnt = addwbusrList.size();
			// Items are appended in batch order, e.g. [x] plus batch [a,b] gives [x,a,b].
			for (int i = 0;i < getCnt;i++){
				wbusrList.addLast(addwbusrList.get(i));
			}
			int listsize = wbusrList.size();
			listweibouser.onRefreshComplete(1);
			super.onPostExecute(result);
			Toast.makeText(context, "获得微博用户:" + getCnt + ",合计下载:" + listsize, Toast.LENGTH_SHORT).show();
		}
	}
	
	public boolean reflshweibouser() {
		// The list is emptied before the dialog shows, and again on the worker thread just before
		// the new batch is added.
		wbusrList.clear();
		mpd = ProgressDialog.show(context,"","正在更新微博用户...",true);
		mpd.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				wbusrList.clear();
				wbusrList.addAll(mclienthttp.getweibousrinfo(loginInfo.gresult.username,weibott,CUR_WEIBO));
				// Only the OK code is sent here; the handler then closes the dialog and installs
				// the adapter.
				Message msg = mUIHandler.obtainMessage(ThrdMsg_OK);
		        msg.sendToTarget();
			}
		}).start();
		return true;
	}
	
	class WeiBoUsrAdapater extends BaseAdapter
	{
		private final ImageDownloader imageDownloader;
		private Context mContext;
		private List<weibousrinfo> wbList;
        class ViewHolder {
        	private ImageView wbimage;
			private TextView wbtext;
			private TextView wbuser;
        }
		WeiBoUsrAdapater(Context myContext, List<weibousrinfo> wbList) {
			this.mContext = myContext;
			imageDownloader = new ImageDownloader(mContext);
			this.wbList = wbList;
		}		
		
		@Override
		public int getCount() {
			return wbList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return wbList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position ;
		}
		
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
			weibousrinfo wb = wbList.get(position);
			
				ViewHolder holder;
				// A row is inflated only when no recycled view is offered; the holder stored as
				// the tag saves the view lookups on reuse.
				if ( convertView==null){
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.weiboex_usrlist, null); 
					holder.wbimage=(ImageView)convertView.findViewById(R.id.imageView_usericon);
					holder.wbtext = (TextView)convertView.findViewById(R.id.textView_wbcontent);
					holder.wbuser = (TextView)convertView.findViewById(R.id.textView_wbuser);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				
				if(wb != null){
					holder.wbuser.setText(wb.blogname);
					holder.wbtext.setText(wb.blogcontent);
					// A null path, or one of 10 characters or fewer, shows the default picture,
					// which also replaces a recycled row's old icon.
					if(wb.blogpath!=null && wb.blogpath.length()>10)
						imageDownloader.download(wb.blogpath, holder.wbimage);
					else
						holder.wbimage.setImageResource(R.drawable.default_image);
				}
			return convertView;
		} 
    }
}
