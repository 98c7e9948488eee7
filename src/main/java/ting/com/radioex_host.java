/*
 * Host-list page inside radioex. makeNewView inflates a pull-to-refresh list and fills it on a
 * worker thread, which posts success or failure to mUIHandler. A pull fetches newer entries in
 * PRE_WEIBO mode and puts them at the head of the list; "more" fetches older ones in BACK_WEIBO
 * mode and appends them. Both AsyncTasks fill addhostlist in the background and merge it into
 * hostlist on the UI thread, adding to the same list the adapter holds.
 */
package ting.com;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedList;

public class radioex_host extends AbstractView{
	private PullToRefreshListView radio_list_retry;
	
	/**
	 * Modes passed to gethost_api: CUR_WEIBO for the first load, PRE_WEIBO for a pull and
	 * BACK_WEIBO for more.
	 */
	private static final int PRE_WEIBO = 1000;
	private static final int BACK_WEIBO = 1001;
	private static final int CUR_WEIBO = 1002;
	private ProgressDialog  mpd;
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_ER = 12345+10;
	
	/**
	 * hostlist backs the adapter; addhostlist is a scratch list that each task clears and fills
	 * before merging.
	 */
	private LinkedList<hostinfo> hostlist = new LinkedList<hostinfo>();
	private LinkedList<hostinfo> addhostlist = new LinkedList<hostinfo>();
	
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
	    {
	        // Every message comes from the first-load thread, which starts right after mpd is
	        // shown.
	        mpd.dismiss();
	        switch (msg.what)
	        {
	        case ThrdMsg_OK:
	        	updateHostMenu();
	            break;
	        case ThrdMsg_ER:
	        	Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	        	break;
	        }
	    }    
	};
	
	public radioex_host(radioex mMain) {
		super(mMain);
	}
	
	@Override
	public View makeNewView() {
		// 表格设定
		View view = View.inflate(context, R.layout.radioex_host, null);
		
		// 主持人列表ListView
		radio_list_retry  = (PullToRefreshListView)view.findViewById(R.id.radio_list_host);
		radio_list_retry.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() 
			{
				new GetDataTask().execute();
			}
			public void onMore()
			{
				new MoreDataTask().execute();
			}
		});
		mpd = ProgressDialog.show(context, "", "正在更新主持人列表...", true);
		mpd.setCancelable(true);  
		new Thread(new Runnable()
			{
				public void run() {
					clienthttp mclienthttp = new clienthttp(context);
					// Fills the list that updateHostMenu later gives to the adapter; the UI reads
					// it only after the OK message arrives.
					hostlist.clear();
					hostlist.addAll(mclienthttp.gethost_api(loginInfo.gresult.username,CUR_WEIBO));
					//获取主持人列表
					if(hostlist.size()>0)
					{
						 Message msg = mUIHandler.obtainMessage(ThrdMsg_OK,"获取主持人列表成功");
				         msg.sendToTarget();
				     }
					else
					 {
						 Message msg = mUIHandler.obtainMessage(ThrdMsg_ER,"获取主持人列表失败");
				         msg.sendToTarget();
					 }     						 
				}
			}).start();
		
		 return view;
	}
	void updateHostMenu()
	{
		// Each call makes a new adapter that wraps hostlist itself.
		HostAgainAdapater adapater = new HostAgainAdapater(context, hostlist);  
		radio_list_retry.setAdapter(adapater); //setAdapter
			
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected String[] doInBackground(Void... params) {
			addhostlist.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addhostlist.addAll(mclienthttp.gethost_api(loginInfo.gresult.username,PRE_WEIBO));
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int len = addhostlist.size();
			int i;
			// 倒序插入到列表头部, 保持原有顺序
			for (i=len;i>0;i--) {
				hostlist.addFirst(addhostlist.get(i-1)); 
			}
			int total = hostlist.size();
			// 0 marks the top refresh as finished; MoreDataTask passes 1 for the bottom.
			radio_list_retry.onRefreshComplete(0);
			super.onPostExecute(result);
			Toast.makeText(context, "更新:"+len+",合计:"+total, Toast.LENGTH_SHORT).show();
		}
	}
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected String[] doInBackground(Void... params) {
			addhostlist.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addhostlist.addAll(mclienthttp.gethost_api(loginInfo.gresult.username,BACK_WEIBO));
			//获取主持人列表
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int i;
			int len = addhostlist.size();
			// Appended in fetched order; after the loop i equals len, so the Toast count matches
			// the number of entries appended.
			for (i=0;i<len;i++) {
				hostlist.addLast(addhostlist.get(i)); 
			}
			int total = hostlist.size();
			radio_list_retry.onRefreshComplete(1);
			super.onPostExecute(result);
			Toast.makeText(context, "更多:"+i+",合计:"+total, Toast.LENGTH_SHORT).show();
		}
	}

}
