/*
 * Shows a detail page for one record, picked by three intent extras from static lists kept by
 * other classes. onCreate starts a 2-second timer, builds a list header holding the image pager,
 * dot row and title, then calls reflshevent. reflshevent's worker thread loads the record's
 * pictures and detail fields into shared lists and posts ThrdMsg_OK. mUIHandler then calls
 * updateMenu, which turns those lists into slides, dots and list rows, while later timer ticks
 * post ThrdMsg_OF to move the pager. Tapping the row that carries the join image opens loginDlg,
 * after which a second thread sends the sign-up request and its reply is shown as a toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.image.indicator.activity.SlideImageLayout;
import com.imagedm.SimpleAsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class beforestart_largdeta extends Activity {

	/**
	 * Message codes that worker threads and the timer send to mUIHandler: OK after the record is
	 * loaded, ER and OT after a sign-up reply (both toast its text), OF on a timer tick to move
	 * the pager.
	 */
	private static final int ThrdMsg_OK = 0x092A;
	private static final int ThrdMsg_ER = 0x092C;
	private static final int ThrdMsg_OT = 0x092D;
	private static final int ThrdMsg_OF = 0x0937;

	/**
	 * Replaced each time reflshevent or the sign-up callback shows a dialog; the handler and
	 * onDestroy dismiss whichever instance is current.
	 */
	private ProgressDialog mpd;
	/**
	 * onCreate replaces this instance before scheduling; onDestroy cancels the current one.
	 */
	private Timer timer = new Timer();
	private ListView listView_main = null;
	private ArrayList<String> ImageUrl = new ArrayList<String>();
	
	/**
	 * mTitle and mDrawable grow together, one entry per image that loaded, so index i means the
	 * same picture in the pager, the dots and the title list.
	 */
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ArrayList<Drawable> mDrawable = new ArrayList<Drawable>();
	/**
	 * mSrcId, mOtherSrcId and mSrcContent are parallel by index (row icon, right-hand image, row
	 * text); updateMenu reads mSrcContent at every index of mSrcId, so the content list needs at
	 * least that many entries.
	 */
	private int[] mSrcId = null; 
	private int[] mOtherSrcId = null;
	private List<String> mSrcContent = new ArrayList<String>();
	private ArrayList<View> imagePageViews = null;
	private ViewGroup mainGroupView = null;
	private mViewPager viewPager = null;
	private ViewGroup CircleGroupView = null;
	private ImageView[] CircleChildImg = null;
	private SlideImageLayout CurLayout = null;
	private TextView tvSlideTitle = null;
	private String srSlideTitle = "";
	/**
	 * The 160 default is replaced in onCreate by the pager's layout height, which every slide is
	 * built with.
	 */
	private int viewPagerHeight = 160;

	/**
	 * Intent extras: spgl_type picks the source (1 adex, 2 beforestart, 3 activeexly), spgl_grup
	 * the list or field set inside it, and spgl_item the index into that list.
	 */
	private int spgl_grup=0,spgl_item=0, spgl_type=0;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc() ;
		// A fresh list, not null: the loader thread and a last timer tick may still use it.
		mDrawable=new ArrayList<Drawable>();
		// Stops the tick task so no further ThrdMsg_OF messages are queued after the activity
		// ends.
		timer.cancel();
		mpd.dismiss();
	}

	private loginDlg mloginDlg = new loginDlg();

	// loginDlg's register button opens access_sign for a result; the account it returns goes to
	// loginDlg to be saved.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mloginDlg.onActivityResult(requestCode, resultCode, data);
	}

	private int timerCnt=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timer =new Timer(); 
		// Runs every 2000 ms from the start: with two or more images, timerCnt advances and wraps
		// to 0 past the last one, e.g. 3 images give 1, 2, 0, 1; with 0 or 1 image nothing is
		// posted.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(mDrawable.size()>1){
                    timerCnt++;
                    if(timerCnt >= mDrawable.size())
                        timerCnt = 0;
                    Message message = mUIHandler.obtainMessage(ThrdMsg_OF);
                    message.sendToTarget();
				}
			}
		}, 0, 2000);
		
		// Android requires this before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beforestart_largdetail);
		//读取广告，广场信息参数 
		Intent intent = getIntent();
		// Each extra falls back to 0 when absent.
		spgl_type = intent.getIntExtra("spgl_type", 0);
		spgl_grup = intent.getIntExtra("spgl_grup", 0);
		spgl_item = intent.getIntExtra("spgl_item", 0);
		Log.i("ttttttttt_0","spgl_type="+spgl_type+"  spgl_grup="+spgl_grup+"  spgl_item="+spgl_item);
		
		LayoutInflater inflater=getLayoutInflater();
		listView_main=(ListView)findViewById(R.id.listView_main);
		imagePageViews = new ArrayList<View>();
		// The pager, dot row and title live in a list header, so they scroll with the detail rows.
		mainGroupView = (ViewGroup) inflater.inflate(R.layout.grouphead, null);
		viewPager=(mViewPager) mainGroupView.findViewById(R.id.image_slide_page);
		CircleGroupView = (ViewGroup) mainGroupView.findViewById(R.id.layout_circle_images);
		CurLayout = new SlideImageLayout(this);
		// Reads the height set in the layout file; it is passed on to every slide view.
		viewPagerHeight = viewPager.getLayoutParams().height;
		tvSlideTitle = (TextView) mainGroupView.findViewById(R.id.textView_tile);
		// Added before any adapter is set; the header takes position 0, and its item is not a
		// HashMap, which the click check below relies on.
		listView_main.addHeaderView(mainGroupView);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener());
		
		//关于我们按钮
		Button btn_aboutme = (Button) findViewById(R.id.button_about955);
		btn_aboutme.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 Intent signIntent = new Intent();
				 signIntent.setClass(beforestart_largdeta.this, aboutme.class);
				 startActivity(signIntent);
			}});
		
		//返回上一页
		Button btn_returnback = (Button) findViewById(R.id.button_return);
		btn_returnback.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View V){
		                finish();
					}});
		
		listView_main.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                            //the row with the join image is the sign-up entry
                            Object row = arg0.getItemAtPosition(position);
                            // Only the row showing btn_activity_join starts sign-up, and the id is
                            // taken from the same list and index reflshevent loaded; ad records
                            // (type 1) never carry that image, so they have no such row.
                            if(row instanceof HashMap && Integer.valueOf(R.drawable.btn_activity_join).equals(((HashMap<?, ?>) row).get("OtherImage"))){
                        	if(spgl_type==2){
                        		switch (spgl_grup){
            					case 0x1:
            						eventinfo myeventinfo_wajia = beforestart.eventList_wajia.get(spgl_item);
            						register_active(myeventinfo_wajia.getId());
            						break;
            					case 0x2:
            						eventinfo myeventinfo_activ = beforestart.eventList_activ.get(spgl_item);
            						register_active(myeventinfo_activ.getId());
            						break;
            					case 0xff:
            						largeimginfo mylargeimginfo = beforestart.larimgList.get(spgl_item);
            						register_active(mylargeimginfo.getId());
            						break;
            					}
                        	}
    						if(spgl_type==3){
    							eventinfo myeventinfo_activ = activeexly.eventList_g.get(spgl_item);
    							register_active(myeventinfo_activ.getId());
    						}
                    }}});

		reflshevent();
	}
	
	/**
	 * The field keeps the new dialog so onActivityResult reaches this instance. Once the dialog
	 * calls back, the request runs on a thread and posts OT when resultInt is true, ER otherwise,
	 * each carrying info for the toast.
	 */
	private void register_active(final String type) {
		(mloginDlg = new loginDlg()).run(this, this, "请登陆955账号",
				new loginDlg.dlgCallback() {
					@Override
					public void whoisclick(int sp_num) {
						mpd = ProgressDialog.show(beforestart_largdeta.this, "",
								"正在申请...", true);
						mpd.setCancelable(true);
						// The network call stays off the UI thread; the result returns through
						// mUIHandler, which owns the progress dialog.
						new Thread(new Runnable() {
							public void run() {
								clienthttp mclienthttp = new clienthttp(
										beforestart_largdeta.this);
								result mresult = mclienthttp.register_event_api(
										loginInfo.gresult.username, type);
								Message msg = mUIHandler.obtainMessage(
										mresult.resultInt ? ThrdMsg_OT : ThrdMsg_ER,
										mresult.info);
								msg.sendToTarget();
							}
						}).start();
					}
				});
	}
	
	/**
	 * Fills the shared lists on a worker thread and posts ThrdMsg_OK; updateMenu runs only from
	 * that message, so the UI reads the lists after loading ends. Returns true in every case.
	 */
	public boolean reflshevent() {
		mpd = ProgressDialog.show(this, "", "正在装载图片...", true);
		mpd.setCancelable(true);

		new Thread(new Runnable() {
			public void run() {
				if(spgl_type==1){
					adinfo myadinfo = adex.adList_g.get(spgl_item);
					ImageUrl = myadinfo.activityphotoarray;
					// Images that fail to load come back null and are dropped with their title, so
					// 3 URLs with one failure give 2 slides.
					for(int i=0;i<ImageUrl.size();i++){
			    		Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
			    		if(mtDrawable!=null){
			    		    mDrawable.add(mtDrawable);
			    		    mTitle.add(myadinfo.introduction);
			    		}
					}
					// Ad records get four rows, none with the join image.
					mSrcId = new int[]{R.drawable.activity_address,R.drawable.activity_price,R.drawable.activity_phone,R.drawable.activity_introduction};
					mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.nome};
					mSrcContent.add(myadinfo.address);
					mSrcContent.add(myadinfo.price);
					mSrcContent.add(myadinfo.phone);
					mSrcContent.add(myadinfo.introduction);
					srSlideTitle = myadinfo.introduction;
				}else if(spgl_type==2){
					// Group 0x1 reads eventList_wajia with a price row, 0x2 reads eventList_activ
					// with a transport-type row, 0xff reads larimgList; any other group loads
					// nothing.
					switch (spgl_grup){
					case 0x1:
						eventinfo myeventinfo_wajia = beforestart.eventList_wajia.get(spgl_item);
						ImageUrl = myeventinfo_wajia.activityphotoarray;
						for(int i=0;i<ImageUrl.size();i++){
				    		Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
				    		if(mtDrawable!=null){
				    		    mDrawable.add(mtDrawable);
				    		    mTitle.add(myeventinfo_wajia.activityname);
				    		}
						}
						mSrcContent.clear();
						mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_price,R.drawable.activity_phone,R.drawable.activity_introduction};
						mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
						mSrcContent.add(myeventinfo_wajia.activitydate);
						mSrcContent.add(myeventinfo_wajia.address);
						mSrcContent.add(myeventinfo_wajia.price);
						mSrcContent.add(myeventinfo_wajia.activityphone);
						mSrcContent.add(myeventinfo_wajia.introduction);
						srSlideTitle = myeventinfo_wajia.activityname;
						break;
					case 0x2:
						eventinfo myeventinfo_activ = beforestart.eventList_activ.get(spgl_item);
						ImageUrl = myeventinfo_activ.activityphotoarray;
						for(int i=0;i<ImageUrl.size();i++){
				    		Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
				    		if(mtDrawable!=null){
				    		    mDrawable.add(mtDrawable);
				    		    mTitle.add(myeventinfo_activ.activityname);
				    		}
						}
						mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_trans_type,R.drawable.activity_phone,R.drawable.activity_introduction};
						mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
						mSrcContent.add(myeventinfo_activ.activitydate);
						mSrcContent.add(myeventinfo_activ.address);
						mSrcContent.add(myeventinfo_activ.transtype);
						mSrcContent.add(myeventinfo_activ.activityphone);
						mSrcContent.add(myeventinfo_activ.introduction);
						srSlideTitle = myeventinfo_activ.activityname;
						break;
					case 0xff:
						largeimginfo mylargeimginfo = beforestart.larimgList.get(spgl_item);
						ImageUrl = mylargeimginfo.activityphotoarray;
						for(int i=0;i<ImageUrl.size();i++){
				    		Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
				    		if(mtDrawable!=null){
				    		    mDrawable.add(mtDrawable);
				    		    mTitle.add(mylargeimginfo.activityname);
				    		}
						}
						// HDLX001 records get the price row; any other type gets the
						// transport-type row.
						if(mylargeimginfo.type.equals("HDLX001")){
							mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_price,R.drawable.activity_phone,R.drawable.activity_introduction};
							mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
							mSrcContent.add(mylargeimginfo.activitydate);
							mSrcContent.add(mylargeimginfo.address);
							mSrcContent.add(mylargeimginfo.price);
							mSrcContent.add(mylargeimginfo.activityphone);
							mSrcContent.add(mylargeimginfo.introduction);
							srSlideTitle = mylargeimginfo.activityname;
						}else{
							mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_trans_type,R.drawable.activity_phone,R.drawable.activity_introduction};
							mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
							mSrcContent.add(mylargeimginfo.activitydate);
							mSrcContent.add(mylargeimginfo.address);
							mSrcContent.add(mylargeimginfo.transtype);
							mSrcContent.add(mylargeimginfo.activityphone);
							mSrcContent.add(mylargeimginfo.introduction);
							srSlideTitle = mylargeimginfo.activityname;
						}
						break;
					}
				}else if(spgl_type==3){
					// Both groups read the same record from activeexly.eventList_g; the group only
					// picks price (0x1) or transport type (0x2) for the third row.
					eventinfo anyeventList = activeexly.eventList_g.get(spgl_item);
					switch (spgl_grup){
		        	case 0x1:
		        		ImageUrl = anyeventList.activityphotoarray;
		        		for(int i=0;i<ImageUrl.size();i++){
		        			Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
		        			if(mtDrawable!=null){
		        				mDrawable.add(mtDrawable);
		        				mTitle.add(anyeventList.activityname);
		        			}
		        		}
		        		mSrcContent.clear();
		            	mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_price,R.drawable.activity_phone,R.drawable.activity_introduction};
		            	mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
		            	mSrcContent.add(anyeventList.activitydate);
		            	mSrcContent.add(anyeventList.address);
		            	mSrcContent.add(anyeventList.price);
		            	mSrcContent.add(anyeventList.activityphone);
		            	mSrcContent.add(anyeventList.introduction);
		            	srSlideTitle = anyeventList.activityname;
		        		break;
		        	case 0x2:
		        		ImageUrl = anyeventList.activityphotoarray;
		        		for(int i=0;i<ImageUrl.size();i++){
		        			Drawable mtDrawable = SimpleAsyncImageLoader.loadDrawable(ImageUrl.get(i));
		        			if(mtDrawable!=null){
		    				    mDrawable.add(mtDrawable);
		    				    mTitle.add(anyeventList.activityname);
		        			}
		        		}
		        		mSrcId = new int[]{R.drawable.activity_date,R.drawable.activity_address,R.drawable.activity_trans_type,R.drawable.activity_phone,R.drawable.activity_introduction};
		            	mOtherSrcId = new int[]{R.drawable.nome,R.drawable.nome,R.drawable.nome,R.drawable.btn_activity_join,R.drawable.nome};
		            	mSrcContent.add(anyeventList.activitydate);
		            	mSrcContent.add(anyeventList.address);
		            	mSrcContent.add(anyeventList.transtype);
		            	mSrcContent.add(anyeventList.activityphone);
		            	mSrcContent.add(anyeventList.introduction);
		            	srSlideTitle = anyeventList.activityname;
		        		break;	
		        	}
				}
				// Posted once the branch finishes, whatever it loaded, so the loading dialog is
				// dismissed.
				Message msg = mUIHandler.obtainMessage(ThrdMsg_OK);
				msg.sendToTarget();
			}
		}).start();

		return true;
	}
	
	/**
	 * Runs on the UI thread: one slide view and one dot per drawable, the record title, then one
	 * list row per detail field with non-empty text.
	 */
	void updateMenu(){
    	viewPager.setAdapter(new SlideImageAdapter());
    	int length = mDrawable.size();
    	CircleChildImg = new ImageView[length];
    	// SlideImageLayout needs the drawables and titles before any slide is built from them.
    	CurLayout.setListDrawable(mDrawable, mTitle);   
    	CurLayout.setCircleImageLayout(length);
		for(int i = 0;i<length;i++){
			View mView = CurLayout.getSlideImageLayout(i, viewPagerHeight);
			imagePageViews.add(mView);
			CircleChildImg[i] = CurLayout.getCircleImageLayout(i);
			// Each dot is wrapped by getLinearLayout with the 10, 10 arguments before joining the
			// dot row.
			CircleGroupView.addView(CurLayout.getLinearLayout(CircleChildImg[i], 10, 10));
		}
		tvSlideTitle.setText(srSlideTitle);
		
    	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
    	for(int i=0;i<mSrcId.length;i++){
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		// Null or empty fields get no row, so an event with no phone shows four rows and,
    		// since the phone row carries the join image, no sign-up entry.
    		if(mSrcContent.get(i)!=null&&mSrcContent.get(i).length()!=0){
			    map.put("ItemImage", mSrcId[i]);// 添加图像资源的ID
			    map.put("ItemText", mSrcContent.get(i));// 添加文字内容
    		    map.put("OtherImage", mOtherSrcId[i]);// 添加图像资源的ID
			    lstImageItem.add(map);
    		}
    	}
		// Keys map in order to imageView1, textView1 and imageView2; SimpleAdapter treats the
		// Integer values as drawable resource ids for the two ImageViews.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.beforestart_largdetail_item,

				new String[] { "ItemImage", "ItemText", "OtherImage"}, new int[] { R.id.imageView1, R.id.textView1, R.id.imageView2 });
		listView_main.setAdapter(mSimpleAdapter);
	}
	
	/**
	 * Built on the UI thread with the activity, so every message from the loader, sign-up and
	 * timer threads is handled there.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ThrdMsg_OK:
				mpd.dismiss();
				updateMenu();
				break;
			case ThrdMsg_ER:
				mpd.dismiss();
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_OT:
				mpd.dismiss();
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_OF:
				// Moves to the index the timer computed; onPageSelected then updates the title and
				// dots.
				viewPager.setCurrentItem(timerCnt);
				break;
			}
		}
	};
	
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {   
			// Keeps SlideImageLayout, the title and the dots in step with the shown page; mTitle
			// has one entry per page, so the index reads it directly.
			CurLayout.setPageIndex(arg0);
			tvSlideTitle.setText(mTitle.get(arg0));
            // Each pass marks the selected dot and resets any other, leaving one dot_selected.
            for(int i=0;i<CircleChildImg.length;i++){
            	CircleChildImg[arg0].setBackgroundResource(R.drawable.dot_selected);
            	if(arg0!=i){
            		CircleChildImg[i].setBackgroundResource(R.drawable.dot_none);
            	}
            }		
		}
	}
	/**
	 * Serves prebuilt slide views from imagePageViews; each page's object is its own view, so
	 * isViewFromObject compares references.
	 */
	private class SlideImageAdapter extends PagerAdapter{
		/**
		 * Removing and later re-adding the same view lets a page leave and rejoin the pager
		 * without being rebuilt.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(imagePageViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Grows as updateMenu appends one view per loaded drawable.
			return imagePageViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imagePageViews.get(arg1));
			return imagePageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The default answer reports pages as unchanged, so notifyDataSetChanged does not rebuild
		 * them.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		
		/**
		 * Nothing is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
		
	}
	
	
	
}
