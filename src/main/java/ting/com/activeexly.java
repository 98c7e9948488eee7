/*
 * Builds one page of events for active_1st: a GridView and a refresh button, filled from a
 * download on a worker thread. makeNewView must run before updateView, because updateView looks up
 * widgets in the inflated view. updateView wires the listeners and starts reflshevent, which calls
 * clienthttp.getevent_api off the UI thread and posts the result to mUIHandler. The handler fills
 * eventList and sets a new ActiveAdapaterly on the grid. Tapping an item publishes eventList
 * through the static eventList_g and opens beforestart_largdeta with the tapped position.
 */
package ting.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

public class activeexly extends AbstractView {
        private static final int ThrdMsg_OK = 2346;
        private static final int ThrdMsg_ER = 2348;
        private static final int CUR_WEIBO = 1002;

        /**
         * Backing list of the grid's adapter; the handler clears and refills it on the UI thread
         * after each successful load.
         */
        private LinkedList<eventinfo> eventList;

        /**
         * ACTIVE_Jincai sends spgl_grup 1 to the detail screen, and any other code sends 2.
         */
        private int type = clienthttp.ACTIVE_Jincai;

        private View view = null;
        private GridView listV_active;
        public Button button_new;
        private ProgressDialog mpd;

        /**
         * Stays false until a load result reaches mUIHandler. Until then each updateView call
         * repeats the setup and starts another load; after that, updateView does nothing.
         */
        private boolean ViewFlg = false;

        /**
         * Static hand-off to beforestart_largdeta. It is set to this page's list just before the
         * detail screen starts, so it holds the list of whichever page was tapped last.
         */
        protected static LinkedList<eventinfo> eventList_g;

        /**
         * The category code goes to AbstractView, which reflshevent reads back as weibott, and is
         * also kept as type.
         */
        public activeexly(active_1st mactive_1st, int weibott) {
                super(mactive_1st, weibott);
                this.type = weibott;

        }

        public View makeNewView() {
                view = View.inflate(context, R.layout.active_lvyou, null);
                return view;
        }

        public void updateView() {
                if (ViewFlg == false)
                {
                        listV_active = (GridView) view.findViewById(R.id.listV_active);
                        button_new = (Button) view.findViewById(R.id.button_new);

                        eventList = new LinkedList<eventinfo>();

                        // 添加以新事件button监听
                        button_new.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                        reflshevent();
                                }
                        });

                        // 点击响应,再次进入详细事件页面
                        listV_active
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                                int arg2, long arg3) {
                                                        eventList_g = eventList;
                                                        // 显示详细
                                                        Intent mIntent = new Intent();
                                                        // These extras tell the detail screen what to show:
                                                        // spgl_type 3, group 1 or 2 by type, and spgl_item
                                                        // as the tapped position arg2. For example, tapping
                                                        // the third cell sends 2.
                                                        mIntent.putExtra("spgl_type", 3);
                                                        if (type == clienthttp.ACTIVE_Jincai)
                                                        {
                                                                mIntent.putExtra("spgl_grup", 1);
                                                        } else
                                                        {
                                                                mIntent.putExtra("spgl_grup", 2);
                                                        }
                                                        mIntent.putExtra("spgl_item", arg2);
                                                        mIntent.setClass(context, beforestart_largdeta.class);
                                                        activity.startActivity(mIntent);
       
                                                        Log.i("ttttttttt_0", "arg2=" + arg2 +  "  narg3 = "+ arg3);
                                                }
                                        });
                        reflshevent();
                }
        }
        
        //刷新活动列表
	      public boolean reflshevent() {       
	              // The dialog is cancelable, so the user can dismiss it while the download still
	              // runs; the handler dismisses it again on success.
	              mpd = ProgressDialog.show(    
	                              context, "", "正在更新...", true);    
	              mpd.setCancelable(true);    
	              //开个线程类    
	              new Thread(new Runnable() {
	                       
	                      // Runs off the UI thread, so the blocking getevent_api call does not
	                      // stall the screen. It passes the logged-in user name and this page's
	                      // weibott code.
	                      @Override
	                      public void run() {
	                              //创建下载类的实例   
	                              clienthttp mclienthttp = new clienthttp(context);    
	                              //下载
	                              List<eventinfo> teventinfo =  mclienthttp.getevent_api(loginInfo.gresult.username,"2012", 1002,weibott);    

	                              //返回成功消息    
	                              // The list goes along: eventList changes on the UI thread, where the grid reads it.
	                              Message msg = mUIHandler.obtainMessage(ThrdMsg_OK, teventinfo);    
	                              msg.sendToTarget();       
	                      }    
	              }).start();   
	              // Returns true at once, before the download finishes; the result arrives later
	              // through mUIHandler.
	              return true;
	      }

        /**
         * Built with the no-argument Handler constructor while active_1st.onCreate creates the
         * page, so it is bound to the main looper and handleMessage runs on the UI thread.
         */
        private Handler mUIHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case ThrdMsg_OK:
                                mpd.dismiss();
                                ViewFlg = true;
                                // Refilling in place keeps the same list object that eventList_g
                                // and the adapter were given.
                                eventList.clear();
                                eventList.addAll((List<eventinfo>) msg.obj);
                                // An empty result only shows a toast and leaves any earlier
                                // adapter on the grid.
                                if (eventList.isEmpty()) {
                                    Toast.makeText(context, "没有更多的活动!",
                                                    Toast.LENGTH_SHORT).show();

                                } else {
                                        ActiveAdapaterly adapater = new ActiveAdapaterly(context, eventList);
                                        listV_active.setAdapter(adapater);
                                }
                                break;
                        case ThrdMsg_ER:
                                 mpd.dismiss();
                                break;
                        }
                }
        };


}
