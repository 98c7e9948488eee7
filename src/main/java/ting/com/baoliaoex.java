/*
 * Shows a pull-to-refresh list of blinfo entries fetched through clienthttp.downloadinfo_api for
 * the current loginInfo user and weibott. The first updateView builds the lists and the refresh
 * listener and starts reflshbaoliao. Its thread replaces baoliaoList with entries no older than 48
 * hours and then posts ThrdMsg_OK, so mUIHandler attaches a BaoliaoAdapater. Pulling down runs
 * GetDataTask, which prepends fresh PRE_WEIBO entries under the same age filter. Load-more runs
 * MoreDataTask, which appends BACK_WEIBO entries, and both tasks share addbaoliaoList as scratch
 * space.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class baoliaoex extends AbstractView {
	/**
	 * Request kinds passed to downloadinfo_api: CUR_WEIBO for the first load, PRE_WEIBO for
	 * pull-to-refresh and BACK_WEIBO for load-more.
	 */
	private static final int PRE_WEIBO = 1000;
	private static final int BACK_WEIBO = 1001;
	private static final int CUR_WEIBO = 1002;
	private LinkedList<blinfo> baoliaoList ;
	private LinkedList<blinfo> addbaoliaoList ;
	private PullToRefreshListView listView_bl_item;
	private ProgressDialog mpd;
	private static final int ThrdMsg_OK = 0x3038;
	private static final int ThrdMsg_ER = 0x3043;
	private static final int ThrdMsg_OT = 0x3044;	
	private View view = null;
	/**
	 * Set only after a non-empty first load is shown; while it is false, each updateView rebuilds
	 * the lists and listener and reloads.
	 */
	private boolean ViewFlg = false;
	
	public baoliaoex(Activity mActivity,int weibott, int type) {
		super(mActivity,weibott,type);
	}
	

	/**
	 * Every message first dismisses mpd, so reflshbaoliao must have shown it before any message
	 * arrives. An empty result shows a login prompt when the username is null or empty, and a
	 * no-more-data toast otherwise.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			mpd.dismiss();
			switch (msg.what) {					
				case ThrdMsg_OK:
					if (baoliaoList.isEmpty()){
						if ((loginInfo.gresult.username == null)||
								(loginInfo.gresult.username.length() == 0)||
								("" == loginInfo.gresult.username)){
							Toast.makeText(context, "请登陆955账号...", 400).show();
						}else{
							Toast.makeText(context, "没有更多的信息!", 400).show();
						}
					}else{
						BaoliaoAdapater adapater = new BaoliaoAdapater(context,
								baoliaoList,type);		
						listView_bl_item.setAdapter(adapater);
						ViewFlg = true;
						
					}	
					break;
				case ThrdMsg_ER:
					// Both error cases show msg.obj as text, so senders must attach a non-null
					// obj.
					new msgDlg().show(context, msg.obj.toString());
					break;
					
				case ThrdMsg_OT:
					new msgDlg().show(context, msg.obj.toString());
					break;	
					
				default:
					break;

				}
			}
		};
	@Override
	public View makeNewView() {	
        // Keeps the inflated view because updateView looks up the list inside it, so makeNewView
        // has to run first.
        view = View.inflate(context, R.layout.baoliao_view, null);
        return view;	
	}

	public void updateView() {		
		if (!ViewFlg){
			baoliaoList =  new LinkedList<blinfo>();
			addbaoliaoList = new LinkedList<blinfo>();	
			listView_bl_item = (PullToRefreshListView)view.findViewById(R.id.listView_bl_item);
			listView_bl_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetDataTask().execute();
				}
				
				@Override
				public void onMore() {
					new MoreDataTask().execute();
				}
			}); 	
			
			reflshbaoliao(1);		
		}
	}

/**
 * Shows a cancelable progress dialog, then downloads on a plain thread; the filtered result lands
 * in baoliaoList before ThrdMsg_OK is posted, and the handler reads it afterwards.
 */
public void reflshbaoliao(int next){
		mpd = ProgressDialog.show(context, "", "正在更新...",true); 
		mpd.setCancelable(true);	

		new Thread(new Runnable() {
		public void run() {
				clienthttp mclienthttp = new clienthttp(context);
				List<blinfo> tbaoliaoList = mclienthttp.downloadinfo_api(loginInfo.gresult.username,CUR_WEIBO,weibott);
				baoliaoList.clear();
				int i = tbaoliaoList.size();
				long time0 = System.currentTimeMillis();
				
				// keep only entries from the last 48 hours
				while(i > 0 ){
					// Walking from the end and adding each kept entry at the front preserves
					// download order: for [A, B, C] the list grows [C], then [B, C], then [A, B,
					// C].
					i--;
					final blinfo mlblinfo = tbaoliaoList.get(i);
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 					
					try{
						// An entry whose noticetime fails to parse is logged and dropped.
						final Date curd = dateformat.parse(mlblinfo.noticetime);
						final long cutt = curd.getTime(); 
						// 48 hours is 172,800,000 ms, which fits in an int. An entry stamped in
						// the future gives a negative difference and is kept.
						if ((time0 - cutt) < (1000*60*60*48)){
							baoliaoList.addFirst(mlblinfo);
						}	
					}catch (Exception e) {	
						e.printStackTrace();  
					}	
				} 	

				Message msg = mUIHandler.obtainMessage(ThrdMsg_OK,"获取成功!");
				msg.sendToTarget();
			}
		}).start();			

	}	



	/**
	 * Pull-to-refresh: downloads PRE_WEIBO entries off the UI thread into addbaoliaoList, then on
	 * the UI thread prepends those within 48 hours to baoliaoList.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {


		@Override		
		protected String[] doInBackground(Void... params) {	

			addbaoliaoList.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addbaoliaoList.addAll( mclienthttp.downloadinfo_api(loginInfo.gresult.username,PRE_WEIBO,weibott));		
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int i = 0;
			int k = addbaoliaoList.size();
			long time0 = System.currentTimeMillis();
			while(i < k ){
				i++;
				// Reading from the last index down while adding at the front puts the new entries
				// ahead of the existing ones, in their downloaded order, with the same 48-hour
				// check and parse-failure skip as reflshbaoliao.
				final blinfo mlblinfo = addbaoliaoList.get(k-i);
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 					
				try 
				{
					final Date curd = dateformat.parse(mlblinfo.noticetime);
					final long cutt = curd.getTime(); 
					if ((time0 - cutt) < (1000*60*60*48)){
						baoliaoList.addFirst(mlblinfo);
					}		
				}catch (Exception e) {	
					e.printStackTrace();  
				}	
			} 
			
			k =  baoliaoList.size();
			
			listView_bl_item.onRefreshComplete(0);
	
			super.onPostExecute(result);
			// i ends equal to the number downloaded, counting entries the age filter dropped, and
			// k is the new total size.
			Toast.makeText(context, "新增:"+i+",合计:"+k, 400).show();
		}
	}
	
	/**
	 * Load-more: downloads BACK_WEIBO entries and appends all of them, in order, to the end of
	 * baoliaoList with no age filter.
	 */
	private class MoreDataTask extends AsyncTask<Void, Void, String[]> {


		@Override
		protected String[] doInBackground(Void... params) {	

			addbaoliaoList.clear();
			clienthttp mclienthttp = new clienthttp(context);
			addbaoliaoList.addAll( mclienthttp.downloadinfo_api(loginInfo.gresult.username,BACK_WEIBO,weibott));
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			int i = 0;
			int k = addbaoliaoList.size();
			while(i < k ){
				baoliaoList.addLast( addbaoliaoList.get(i));
				i++;
			}
			int j = baoliaoList.size();
			listView_bl_item.onRefreshComplete(1);
	
			super.onPostExecute(result);
			// i is the number appended and j is the new total.
			Toast.makeText(context, "获得:"+i+",合计:"+j, 400).show();			
		}
	}


}
