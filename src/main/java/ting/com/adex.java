/*
 * Builds one pull-to-refresh ad list page for a category code that AbstractView holds as weibott.
 * makeNewView inflates the page and must come before updateView, which wires the refresh and item
 * listeners and starts the first load. The first load, reflshad, runs on a plain thread and hands
 * off to mUIHandler, which sets the adapter. Pulling down runs GetDataTask, which puts the
 * PRE_WEIBO fetch in front of adList; the more action runs MoreDataTask, which appends the
 * BACK_WEIBO fetch. All three paths call clienthttp.getad_api with the user name, a direction code
 * and weibott.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class adex extends AbstractView {
        private static final int ThrdMsg_OK = 2346;
        private static final int ThrdMsg_ER = 2348;
        /**
         * Direction codes for getad_api: CUR_WEIBO for the first load, PRE_WEIBO for
         * pull-to-refresh and BACK_WEIBO for loading more.
         */
        private static final int PRE_WEIBO = 1000;
        private static final int BACK_WEIBO = 1001;
        private static final int CUR_WEIBO = 1002;

        /**
         * List shown by the adapter; every load path changes this one object rather than replacing
         * it.
         */
        private LinkedList<adinfo> adList;
        /**
         * Scratch list for GetDataTask and MoreDataTask: cleared and filled in doInBackground,
         * then merged into adList in onPostExecute.
         */
        private LinkedList<adinfo> addadList;

 
        private View view = null;
        private PullToRefreshListView listV_ad;

        private ProgressDialog mpd;

        private boolean ViewFlg = false;

        /**
         * Static hand-off read by beforestart_largdeta; it points at the list of the page tapped
         * last.
         */
        protected static LinkedList<adinfo> adList_g;

        public adex(Activity mActivity, int weibott) {
                super(mActivity, weibott);

        }

        public View makeNewView() {
                view = View.inflate(context, R.layout.adex, null);               
                return view;
        }

        public void updateView() {
                if (ViewFlg == false)
                {
                        listV_ad = (PullToRefreshListView) view.findViewById(R.id.listV_ad);

                        adList = new LinkedList<adinfo>();
                        addadList = new LinkedList<adinfo>();
 
                        listV_ad.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                        new GetDataTask().execute();
                                }

                                @Override
                                public void onMore() {
                                        // Do work to refresh the list here.
                                        new MoreDataTask().execute();
                                }
                        });

                        listV_ad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                                        adList_g = adList;
                                        // 显示详细
                                        Intent mIntent = new Intent();
                                        // For this list spgl_type is 1, spgl_grup carries the
                                        // tapped position arg2, and spgl_item carries the row id
                                        // arg3 narrowed to int.
                                        mIntent.putExtra("spgl_type", 1);
                                        mIntent.putExtra("spgl_grup", arg2);
                                        mIntent.putExtra("spgl_item", (int) arg3);
                                        mIntent.setClass(context, beforestart_largdeta.class);
                                        activity.startActivity(mIntent);
                                }
                        });

                        reflshad();// 刷新
                }
        }
        
        //刷新广告列表
	      public boolean reflshad() {       
	              mpd = ProgressDialog.show(    
	                              context, "", "正在更新...", true);    
	              mpd.setCancelable(true);    
	              //开个线程类    
	              new Thread(new Runnable() {
	                       
	                      @Override
	                      public void run() {
	                              //创建下载类的实例   
	                              clienthttp mclienthttp = new clienthttp(context);    
	                              //下载
	                              List<adinfo> tadinfo =  mclienthttp.getad_api(loginInfo.gresult.username,CUR_WEIBO, weibott);    
	                
	                              // adList is refilled on this worker thread before the message is
	                              // sent, so the handler reads it only after the fill has
	                              // finished.
	                              adList.clear();  
	                              adList.addAll(tadinfo);

	                              //返回成功消息    
	                              Message msg = mUIHandler.obtainMessage(ThrdMsg_OK);    
	                              msg.sendToTarget();       
	                      }    
	              }).start();   
	              return true;
	      }

      private class GetDataTask extends AsyncTask<Void, Void, String[]> {
              @Override
              protected String[] doInBackground(Void... params) {

                      // doInBackground runs on a background thread and touches only addadList;
                      // adList changes later in onPostExecute on the UI thread.
                      addadList.clear();

                      clienthttp mclienthttp = new clienthttp(context);    
                      List<adinfo> tadinfo =  mclienthttp.getad_api(loginInfo.gresult.username,PRE_WEIBO, weibott);  
                      addadList.addAll(tadinfo);

                      return null;
              }

              @Override
              protected void onPostExecute(String[] result) {
                      // Call onRefreshComplete when the list has been refreshed.
                      // 在UI线程中刷新显示
                      int k = addadList.size();
                      // Walks addadList backwards and adds each item to the front, which keeps the
                      // fetched order. With [a, b, c] it adds c, then b, then a, giving [a, b, c,
                      // old...].
                      for (int i = k; i > 0;) {
                              adList.addFirst(addadList.get(--i));
                      }

                      int j = adList.size();

                      // Ends the pull-down refresh with argument 0; MoreDataTask passes 1 instead.
                      listV_ad.onRefreshComplete(0);

                      super.onPostExecute(result);

                      // The toast shows k items added and j in total; for example, 3 new items on
                      // a list of 20 give 更新:3,合计:23.
                      Toast.makeText(context,
                                      "更新:" + k + ",合计:" + j, Toast.LENGTH_SHORT).show();
              }
      }
      private class MoreDataTask extends AsyncTask<Void, Void, String[]> {
              @Override
              protected String[] doInBackground(Void... params) {

                      addadList.clear();
                      //下载
                      clienthttp mclienthttp = new clienthttp(context);    
                      List<adinfo> tadinfo =  mclienthttp.getad_api(loginInfo.gresult.username,BACK_WEIBO, weibott);  
                      addadList.addAll(tadinfo);

                      return null;
              }

              @Override
              protected void onPostExecute(String[] result) {
                      // Call onRefreshComplete when the list has been refreshed.
                      // 在UI线程中刷新显示
                      int k = addadList.size();
                      // Appends in fetched order, so [d, e] after [a, b] gives [a, b, d, e].
                      for (int i = 0; i < k; i++) {
                              adList.addLast(addadList.get(i));
                      }

                      int j = adList.size();

                      listV_ad.onRefreshComplete(1);

                      super.onPostExecute(result);

                      Toast.makeText(context,
                                      "更多:" + k + ",合计:" + j, Toast.LENGTH_SHORT).show();
              }
      }


        private Handler mUIHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case ThrdMsg_OK:
                                mpd.dismiss();
                                // Set only here, on success, so updateView stops repeating its
                                // setup once the first load is in.
                                ViewFlg = true;

                                // An empty first load also shows a toast; the adapter is set either
                                // way, so a later refresh shows what it brings.
                                if (adList.isEmpty()) {

                                        Toast.makeText(context, "没有更多的信息!",
                                                        Toast.LENGTH_SHORT).show();

                                }
                                // The flag is true only for category AD_Dyz.
                                AdAdapater adapater = new AdAdapater(context, adList,weibott==clienthttp.AD_Dyz);
                                listV_ad.setAdapter(adapater);
                                break;
                        case ThrdMsg_ER:
                                 mpd.dismiss();
                                 break;
                        }
                }          		          
        }; 


}
