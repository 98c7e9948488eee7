/*
 * Hosts a bottom radio-button bar over a TabHost whose tabs each launch one activity, and checks
 * for a newer version in the background. onCreate builds the tabs and wires the radio group so
 * that checking a button switches to the matching tab tag. It then checks the first button and
 * hands mUIHandler to HanlderManager. mUIHandler is the one place other threads reach the views:
 * codes 1–5 check a radio button, which switches tabs through the group listener, and code 128
 * carries a verinfo that drives the update dialog.
 */
package ting.com;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class main extends TabActivity {
	/**
	 * Tab tags, also used as indicator text; setCurrentTabByTag in the radio listener must receive
	 * exactly the tag that was given to addTab for that tab.
	 */
	public static final String TAB_ITEM_1 = "tabItem1";
	public static final String TAB_ITEM_2 = "tabItem2";
	public static final String TAB_ITEM_3 = "tabItem3";
	public static final String TAB_ITEM_4 = "tabItem4";
	public static final String TAB_ITEM_5 = "tabItem5";
	public static final String TAB_ITEM_6 = "tabItem6";
	
	private RadioGroup group;
	private RadioButton radio_button_main;
	private RadioButton radio_button_radio;
	private RadioButton radio_button_baoliao;
	private RadioButton radio_button_weibo;
	private RadioButton radio_button_more;
	
	/**
	 * Kept in a field so the positive-button listener, which runs after the dialog is shown, can
	 * still read versionaddress.
	 */
	private verinfo mverinfo;

	
	private TabHost tabHost;
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
	    {
	        switch (msg.what)
	        {
	        // Codes 1–5 only check a button; the tab change itself happens in the group listener,
	        // so a posted message and a user tap follow the same path.
	        case 1:
	        	radio_button_main.setChecked(true); 
	        	break;   
	        case 2:
				radio_button_radio.setChecked(true);
				break;
	        case 3:
				radio_button_baoliao.setChecked(true);
				break;
	        case 4:
				radio_button_weibo.setChecked(true);
				break;
	        case 5:
				radio_button_more.setChecked(true);
				break;		
			// Code 128 comes from versionCheck with msg.obj set to the fetched verinfo; the dialog
			// shows its number and its description.
			case 128:
				mverinfo = (verinfo)msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(main.this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("检查到新版本,是否更新?");
				builder.setMessage("版本:"+mverinfo.versionnumber
						+ "\n"+"功能:"+mverinfo.versioninfo);
				builder.setPositiveButton("去更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The positive button opens versionaddress with ACTION_VIEW,
								// leaving it to whatever app handles that URI; the negative button
								// only closes the dialog.
								Uri uri = Uri.parse(mverinfo.versionaddress);
					  			Intent it = new Intent(Intent.ACTION_VIEW, uri);
					            startActivity(it);
							}
						});
				builder.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.create().show();
				break;
				
	        }
	    }
	};
	
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	      // 去除标题栏
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.main);
		  group = (RadioGroup) findViewById(R.id.main_radio);
		  radio_button_main = (RadioButton) findViewById(R.id.radio_button_main);
		  radio_button_radio = (RadioButton) findViewById(R.id.radio_button_radio);
		  radio_button_baoliao = (RadioButton) findViewById(R.id.radio_button_baoliao);
		  radio_button_weibo = (RadioButton) findViewById(R.id.radio_button_weibo);
		  radio_button_more = (RadioButton) findViewById(R.id.radio_button_more);
		  // All tabs are added before any setCurrentTabByTag call, because both the listener and
		  // the setChecked call below look tabs up by tag.
		  tabHost = getTabHost();
		  tabHost.addTab(tabHost.newTabSpec(TAB_ITEM_1).setIndicator(TAB_ITEM_1)
	      .setContent(new Intent(this,beforestart.class)));
		  
		  tabHost.addTab(tabHost.newTabSpec(TAB_ITEM_2).setIndicator(TAB_ITEM_2)
	      .setContent(new Intent(this,radioex.class)));
		  
		  tabHost.addTab(tabHost.newTabSpec(TAB_ITEM_3).setIndicator(TAB_ITEM_3)
	      .setContent(new Intent(this,baoliao_1st.class)));
		  
		  tabHost.addTab(tabHost.newTabSpec(TAB_ITEM_5).setIndicator(TAB_ITEM_5)
	      .setContent(new Intent(this,weiboex.class)));
		  
		  tabHost.addTab(tabHost.newTabSpec(TAB_ITEM_6).setIndicator(TAB_ITEM_6)
	      .setContent(new Intent(this,more.class)));
		  
		  //检查网络是否有升级程序
		  Handler mDataHandler = new Handler();
		  // Runs on the worker thread started below. It fetches the version info and skips the
		  // prompt when versionaddress is empty. It posts 128 only when LcgString.compareTo
		  // against the fixed string returns a positive value. The dialog is built on the UI
		  // thread through mUIHandler, since a worker thread may not touch views.
		  final Runnable versionCheck = new Runnable(){
			public void run()
			{
				result mresult = new clienthttp(main.this).getversion_api("");
				if(mresult.verinfolist.versionaddress.length()>0)
				{
					//比较现在的版本.
					LcgString mLcgString = new LcgString(mresult.verinfolist.versionnumber);
					if(mLcgString.compareTo(new String("2.12"))>0)
					{
						//如果大于现在的版本,就提示更新
						Message msg = mUIHandler.obtainMessage(128,mresult.verinfolist);
			            msg.sendToTarget();
					}
				}
			}
		  };
		  // the check asks the network, so it runs on a worker thread, 5 s after the start
		  mDataHandler.postDelayed(new Runnable(){
			public void run()
			{
				new Thread(versionCheck).start();
			}
		  },1000*5);
	      
	      // Each button id maps to one tab tag; an id not listed leaves the current tab unchanged.
	      group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
				public void onCheckedChanged(RadioGroup group, int checkedId) {  
					switch (checkedId) {
					case R.id.radio_button_main:
						tabHost.setCurrentTabByTag(TAB_ITEM_1);
						break;
					case R.id.radio_button_radio:
						tabHost.setCurrentTabByTag(TAB_ITEM_2);
						break;
					case R.id.radio_button_baoliao:
						tabHost.setCurrentTabByTag(TAB_ITEM_3);
						break;
					case R.id.radio_button_weibo:
						tabHost.setCurrentTabByTag(TAB_ITEM_5);
						break;
					case R.id.radio_button_more:
						tabHost.setCurrentTabByTag(TAB_ITEM_6);
						break;
					}  
				}
		  });
	      // Checked after the listener is attached, so the call goes through the listener and the
	      // bar and the shown tab agree from the start.
	      radio_button_main.setChecked(true); 
	      // Registered last, after every button field is found, so messages 1–5 handled by
	      // mUIHandler never meet an unset button.
	      HanlderManager.setHandler(mUIHandler);
	   }
}
