/*
 * Runs a home screen: an expandable list whose header holds an auto-advancing image slider with
 * dot indicators. reflshevent fetches getFristInfo on a background thread and loads each large
 * picture. It then refills the static lists and the slide data on the UI thread, and ThrdMsg_OK
 * makes updateMenu rebuild the groups, slide pages and dots. A Timer fires every 3 seconds and
 * sends the next slide index as the message code, which the handler applies only while flshflg is
 * true. threadflg refuses a second reload while one is running, and group and child taps open
 * other screens with indexes passed as extras.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.image.indicator.activity.SlideImageLayout;
import com.imagedm.SimpleAsyncImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class beforestart extends Activity {
	/**
	 * Static, so the lists and the selected indexes live at class level rather than per instance;
	 * each successful reflshevent replaces their contents.
	 */
	protected static LinkedList<largeimginfo> larimgList = new LinkedList<largeimginfo>();
	protected static LinkedList<eventinfo> eventList_yohui = new LinkedList<eventinfo>();
	protected static LinkedList<eventinfo> eventList_wajia = new LinkedList<eventinfo>();
	protected static LinkedList<eventinfo> eventList_activ = new LinkedList<eventinfo>();
	protected static LinkedList<blinfo> baoliaoList = new LinkedList<blinfo>();	
	/**
	 * Group and child of the last tapped list entry, also sent as extras; curImgView1 becomes 0xff
	 * for a slide tap.
	 */
	protected static int curImgView1 = 0;
	protected static int curImgView2 = 0;
	private static final int ThrdMsg_OK = 2346;
	private static final int ThrdMsg_ER = 2348;
	private static final int ThrdMsg_FH = 2349;
	private Button button_flash;
	private ExpandableListView listView_main;
	private ProgressDialog mpd;
	private Timer timer = new Timer();
	private List<Group> group = new ArrayList<Group>();
	private ArrayList<String> ImageUrl = new ArrayList<String>();
	private ArrayList<Drawable> mDrawable = new ArrayList<Drawable>();
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ArrayList<View> imagePageViews = null; 
	private ViewGroup mainGroupView = null;
	private mViewPager viewPager = null;
	private ViewGroup CircleGroupView = null;
	private ImageView CircleChildImg[] = null;
	private SlideImageLayout CurLayout = null;
	private TextView tvSlideTitle = null;
	/**
	 * Default height, replaced in onCreate by the slider's layout height and passed to each slide
	 * page.
	 */
	private int viewPagerHeight = 160;
	/**
	 * Index of the slide shown; the timer advances it, and onPageSelected and updateMenu reset it.
	 */
	private int timerCnt = 0;
	/**
	 * While false, timer ticks neither advance the index nor move the slider; the refresh button
	 * clears it and the end of a reload sets it again.
	 */
	private boolean flshflg = true;
	/**
	 * True from the start of reflshevent until its result message is handled, so a second reload
	 * is refused.
	 */
	private boolean threadflg = false;
	private Exit exit = new Exit();

	public beforestart() {

	}

	/** 返回键 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			pressAgainExit();									// 再按一次退出程序

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * The first back press shows a toast and calls exit.doExitInOneSecond. When exit.isExit() is
	 * true, any playing radioex_retryline or radioex_online player is stopped before the activity
	 * finishes.
	 */
	private void pressAgainExit() {

		if (exit.isExit()) {	
		    if ((radioex_retryline.mediaPlayer != null)&&
		    		(radioex_retryline.mediaPlayer.isPlaying())){
		    	radioex_retryline.mediaPlayer.stop();
		    }
		    if ((radioex_online.mMmsPlayerActivity != null)&&
		    		(radioex_online.mMmsPlayerActivity.isPlaying())){
		    	radioex_online.mMmsPlayerActivity.stoppalyer();
		    }	
    		finish();	
		} else {

			Toast.makeText(getApplicationContext(), "再按一次退出登录", 1000).show();

			exit.doExitInOneSecond();
		}

	}

	/**
	 * Runs on the main thread, where the activity and this field are built. Both result codes
	 * dismiss mpd and clear the busy flags, but only ThrdMsg_OK rebuilds the screen.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			
			case ThrdMsg_FH:				
					break;
				case ThrdMsg_ER:
					mpd.dismiss();
					flshflg = true;
					threadflg = false;					
					break;
					
				case ThrdMsg_OK:
					mpd.dismiss();
					updateMenu();
					flshflg = true;
					threadflg = false;					
					break;		
					
				default:
					// timer tick: msg.what carries the slide index
					if (flshflg){
						viewPager.setCurrentItem(timerCnt);
  					}
					break;
			}
		};
	};

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// A fresh list, not null: a reload still running fills it after destroy.
		mDrawable= new ArrayList<Drawable>();
		// Cancelling the timer stops further slide ticks; mpd is set by the reflshevent call in
		// onCreate, so it exists here.
		timer.cancel();
		mpd.dismiss();
		Log.d("*******", "#######################");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);  
			
		// Replaces the Timer built with the field, then ticks every 3000 ms starting at once. With
		// three images timerCnt goes 1, 2, 0, 1 and so on; with one image or none, nothing is
		// sent.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask(){
			public void run(){	
				if ((flshflg) && (larimgList.size() > 1)){
					timerCnt++;
					if (timerCnt >= larimgList.size()){
						timerCnt = 0;
					}
					Message mesasge = new Message();
					mesasge.what = timerCnt;
					mUIHandler.sendMessage(mesasge);
				}
			}
		}, 0, 3000);	
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beforestart);	
        	
		Button btn = (Button)findViewById(R.id.button_about955);
		btn.setOnClickListener(new View.OnClickListener(){
		     @Override
		     public void onClick(View arg0) {
				Intent signIntent = new Intent();
				signIntent.setClass(beforestart.this, aboutme.class);
				startActivity(signIntent);		    	 
		     }
		});	

     
		LayoutInflater inflater = this.getLayoutInflater();		
		listView_main = (ExpandableListView) findViewById(R.id.listView_main);
		
		imagePageViews = new ArrayList<View>();		
		button_flash = (Button)findViewById(R.id.button_myflush);			
		mainGroupView = (ViewGroup) inflater.inflate(R.layout.grouphead, null);
		
		CircleGroupView = (ViewGroup)mainGroupView.findViewById(R.id.layout_circle_images);
		viewPager = (mViewPager)mainGroupView.findViewById(R.id.image_slide_page);
		CurLayout = new SlideImageLayout(this);
		// Reads the height set in the layout, which getSlideImageLayout receives for every page.
		viewPagerHeight = viewPager.getLayoutParams().height;
		
		tvSlideTitle =(TextView)mainGroupView.findViewById(R.id.textView_tile);

		// The slider layout becomes the list header, so it scrolls with the groups.
		listView_main.addHeaderView(mainGroupView);
		
		viewPager.setOnPageChangeListener(new ImagePageChangeListener()); 
		
		button_flash.setOnClickListener(new View.OnClickListener(){

		     @Override
		     public void onClick(View arg0) {
		     
		    	// Pauses slide ticks during the reload until ThrdMsg_OK or ThrdMsg_ER sets the
		    	// flag back. If reflshevent refuses because a reload is running, the flag stays
		    	// false until that reload ends.
		    	flshflg = false;
		 		reflshevent();		    
		     }
		   });	
	    
        listView_main.setGroupIndicator(null);
        // Returning true marks the tap as handled, so taps never expand or collapse groups;
        // updateMenu expands groups 1 and 2 itself. Group 0 opens ad_1st, and groups 1 and 2 open
        // active_1st, each with its index as spgl_grup.
        listView_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int position, long arg3) {
				Intent mIntent = new Intent();
				switch(position){
	        	case 0:
	        		 mIntent.setClass(beforestart.this, ad_1st.class);
	        		 mIntent.putExtra("spgl_grup", 0);
	        		 startActivity(mIntent);	        		
	        		break;	        		
	        	case 1:
	        		 mIntent.setClass(beforestart.this, active_1st.class);
	        		 mIntent.putExtra("spgl_grup", 1);
	        		 startActivity(mIntent);	        		
	        		break;	        		
	        	case 2:
	        		 mIntent.setClass(beforestart.this, active_1st.class);
	        		 mIntent.putExtra("spgl_grup", 2);
	        		 startActivity(mIntent);	        		
	        		break;	

        		default:
        			break;
        	}
				return true;
			}
		});
		
        // Group 4 returns true with no action. A child in any other group stores its position in
        // the static indexes and opens beforestart_largdeta with spgl_type 2.
        listView_main.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int groupPosition, int childPosition, long arg4) {
				boolean Flg = false;
				switch (groupPosition){
				case 4:
					Flg = true;
					break;							
				default:
					curImgView1 = groupPosition;
					curImgView2 = childPosition;
					Intent mIntent = new Intent();
					mIntent.putExtra("spgl_type",2);
					mIntent.putExtra("spgl_grup",curImgView1);
					mIntent.putExtra("spgl_item",curImgView2);
					mIntent.setClass(beforestart.this, beforestart_largdeta.class);
					startActivity(mIntent);	
					break;					
				}
				
				return Flg;
			}
		});		
        reflshevent();
	}

	//直接继承PagerAdapter，至少必须重写下方法
	private class SlideImageAdapter extends PagerAdapter {
	    @Override
	    public void destroyItem(View v, int position, Object arg2) {
	    }
	    
	    @Override
	    public void finishUpdate(View arg0) {
	        
	    }

	    //获取当前窗体界面数
	    @Override
	    public int getCount() {
	        return imagePageViews.size();
	    }

	    //初始化position位置的界面
	    @Override
	    public Object instantiateItem(View v, int position) {
	       	        	
	    	// The parent check keeps an attached page from being added a second time, which
	    	// ViewGroup.addView rejects with an exception.
	    	if (imagePageViews.get(position).getParent() == null){
	    		((ViewPager) v).addView(imagePageViews.get(position));		    		
	    	}

	        return imagePageViews.get(position);
	    }

	    //判断是否由对象生成界面
	    @Override
	    public boolean isViewFromObject(View v, Object arg1) {
	    	
	        // Each page is returned as its own key, so identity is the match.
	        return v == arg1;
	    }

	    @Override
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {
	        
	    }

	    @Override
	    public Parcelable saveState() {
	        return null;
	    }

	    @Override
	    public void startUpdate(View arg0) {
	        
	    }
	    @Override
	    public int getItemPosition(Object object) {
	        
	      return super.getItemPosition(object);
	      
	    }
	    
	}
	
	//ViewPager图片切换
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        /**
         * Syncs timerCnt with manual swipes so the next tick moves on from the page shown. It then
         * updates the title and marks only the dot at index as selected, so mTitle and
         * CircleChildImg must hold an entry for every page.
         */
        @Override
        public void onPageSelected(int index) {
		    timerCnt = index;
		    
            CurLayout.setPageIndex(index);
            tvSlideTitle.setText(mTitle.get(index));
        	for ( int i = 0;i < CircleChildImg.length;i++ ){
        		CircleChildImg[index].setBackgroundResource(R.drawable.dot_selected);	
        		if (index != i){
        			CircleChildImg[i].setBackgroundResource(R.drawable.dot_none);	        			
        		}
        	}
        }    
    }
	
	/**
	 * A slide tap opens beforestart_largdeta with 0xff as the group and the current page as the
	 * item.
	 */
	private class ImgChangeListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			curImgView1 = 0xff;
			Intent mIntent = new Intent();
			mIntent.putExtra("spgl_type",2);
			mIntent.putExtra("spgl_grup",curImgView1);
			mIntent.putExtra("spgl_item",viewPager.getCurrentItem());
			mIntent.setClass(beforestart.this, beforestart_largdeta.class);
			startActivity(mIntent);				
		}		
	}
	
	/**
	 * Returns false without doing any work while a reload is running. Otherwise it marks one as
	 * running, shows a cancelable dialog and fetches on a new thread. The result reaches
	 * mUIHandler as ThrdMsg_OK or, when resultInt is false, as ThrdMsg_ER.
	 */
	public boolean reflshevent() {	
		if (threadflg){
			Toast.makeText(beforestart.this, "慢点哦!", 1000).show();	
			return false;
		}else{
			threadflg = true;
		}		
		mpd = ProgressDialog.show(beforestart.this, "", "正在更新信息...",true); 
		mpd.setCancelable(true);	
		new Thread(new Runnable() {
		public void run() {
				clienthttp mclienthttp = new clienthttp(beforestart.this);;
				final result mresult = mclienthttp.getFristInfo(loginInfo.gresult.username);
				if (mresult.resultInt){			
					// The pictures load here; the lists and views the screen reads change on the
					// UI thread, before ThrdMsg_OK is handled.
					final ArrayList<Drawable> pictures = new ArrayList<Drawable>();
					for (int i = 0;i < mresult.largeimg.size();i++){
						// Pictures are loaded in download order, so pictures.get(n) belongs to
						// mresult.largeimg.get(n).
						pictures.add(SimpleAsyncImageLoader.loadDrawable(mresult.largeimg.get(i).bigpicture));
					}
					runOnUiThread(new Runnable() {
					public void run() {
					eventList_activ.clear();
					eventList_activ.addAll(mresult.eventList_activ);
					
					eventList_wajia.clear();
					eventList_wajia.addAll(mresult.eventList_wajia);
					
					baoliaoList.clear();
					baoliaoList.addAll(mresult.baoliaoList);
					larimgList.clear();
					mDrawable.clear();
					ImageUrl.clear();
					imagePageViews.clear();
					mTitle.clear();					
					// Clears the old dot views; updateMenu adds one for each slide.
					CircleGroupView.removeAllViewsInLayout();

					// images with sort "2" go to the front
					for (int i = 0;i < mresult.largeimg.size();i++){
						if (!mresult.largeimg.get(i).sort.equals("2")){
							larimgList.addLast(mresult.largeimg.get(i));
						}
					}
					// Adding each sort "2" image at the front reverses their order: for [X, Y sort
					// 2, Z sort 2] the list becomes [X], then [Y, X], then [Z, Y, X].
					for (int i = 0;i < mresult.largeimg.size();i++){
						if (mresult.largeimg.get(i).sort.equals("2")){
							larimgList.addFirst(mresult.largeimg.get(i));
						}
					}
						
					for (int i = 0;i < larimgList.size();i++){
						ImageUrl.add(larimgList.get(i).bigpicture);	
						// indexOf maps the reordered image back to its download position to pick
						// its picture; in the example, Z takes picture 2, Y picture 1 and X
						// picture 0.
						Drawable imageDrawable = pictures.get(mresult.largeimg.indexOf(larimgList.get(i)));
						mDrawable.add(imageDrawable);
						mTitle.add(larimgList.get(i).activityname);
					}		
					}
					});
					
					Message msg = mUIHandler.obtainMessage(ThrdMsg_OK);
					msg.sendToTarget();
					return ;
				}
				
				// Reached only when resultInt is false; the lists on screen keep their previous
				// contents.
				Message msg = mUIHandler.obtainMessage(ThrdMsg_ER);
				msg.sendToTarget();
			}

		}).start();
		return true;
	}	

	/**
	 * Must run on the UI thread after a refill. It rebuilds the three groups, the slide pages and
	 * the dots from mDrawable and mTitle, then resets to slide 0.
	 */
	void updateMenu(){		
		group.clear();
        String groupName[] = new String[]{
        		"955优惠",
        		"精彩活动",
        		"大眼仔旅行玩家"
        };
        
         
       if (mTitle.size() > 0){
       	tvSlideTitle.setText(mTitle.get(0));
       }
       
       
		for (int i = 0; i < groupName.length; i++) {
			Group mgroup = new Group();	
			mgroup.addTitle(groupName[i]);
			// Case 0 has no break, so the first group gets one blank child followed by the same
			// eventList_wajia children as group 1; group 2 lists eventList_activ.
			switch (i){
				case 0:
					Child mChild = new Child();	
					mgroup.addChild(mChild);
				case 1:
					for (int n = 0; n < eventList_wajia.size(); n++) {
						mChild = new Child();	
						mChild.setChildName(eventList_wajia.get(n).activityname);	
						mChild.setChildDetail(eventList_wajia.get(n).activitydate);
						mChild.setChildHeadurl(eventList_wajia.get(n).headpath);
						mChild.addChildImageurl(eventList_wajia.get(n).activityphotoarray);
						mgroup.addChild(mChild);
					}
					break;
				case 2:
					for (int n = 0; n < eventList_activ.size(); n++) {
						mChild = new Child();	
						mChild.setChildName(eventList_activ.get(n).activityname);
						mChild.setChildDetail(eventList_activ.get(n).activitydate);
						mChild.setChildHeadurl(eventList_activ.get(n).headpath);
						mChild.addChildImageurl(eventList_activ.get(n).activityphotoarray);
						mgroup.addChild(mChild);
					}
					break;	
					
				default:
					break;
			}

			group.add(mgroup);
		}
        
        // One page and one dot for each loaded picture; mTitle was filled in the same loop, so
        // titles share the same indexes.
        int len = mDrawable.size();
        CircleChildImg = new ImageView[len];
        CurLayout.setListDrawable(mDrawable,mTitle);
        CurLayout.setCircleImageLayout(len);	
		
        for (int i = 0; i < len; i++) {			                
	      	 View mView = CurLayout.getSlideImageLayout(i,viewPagerHeight);
	         mView.setOnClickListener(new ImgChangeListener());
	         imagePageViews.add(mView);         
	         //circle
	         CircleChildImg[i] = CurLayout.getCircleImageLayout(i);
	         CircleGroupView.addView(CurLayout.getLinearLayout(CircleChildImg[i],10,10));
		}       
        
        exObjAdapter mObjAdapter = new exObjAdapter(beforestart.this,group,null);
		listView_main.setAdapter(mObjAdapter);		
		listView_main.invalidateViews();
		// Groups 1 and 2 start expanded, and group 0 stays collapsed.
		listView_main.expandGroup(1);
		listView_main.expandGroup(2);
		// A new adapter on each rebuild makes the pager read the refreshed imagePageViews.
		viewPager.setAdapter(new SlideImageAdapter());
		viewPager.setCurrentItem(0); 
		timerCnt = 0;
		CurLayout.setPageIndex(0);
		if (mTitle.size() > 0){
			tvSlideTitle.setText(mTitle.get(0));
		}
		
		// Marks dot 0 as selected and the rest as unselected; with no pictures the loop does
		// nothing.
		for (int i = 0;i < CircleChildImg.length;i++){
			CircleChildImg[0].setBackgroundResource(R.drawable.dot_selected);	
			if (0 != i){
				CircleChildImg[i].setBackgroundResource(R.drawable.dot_none);	
			}			
		}
    }
    
}
