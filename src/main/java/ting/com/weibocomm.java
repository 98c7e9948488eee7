/*
 * Shows one weibo as a list header with its comments below it, and lets the user refresh, load
 * older or newer comments, comment, or repost. Every action first shows a ProgressDialog, then
 * runs the network call on a new thread. Fetched batches are merged into addcmList and allcmList
 * on the UI thread through runOnUiThread. A message to mUIHandler then dismisses the dialog,
 * copies allcmList into the adapter and shows a toast. The adapter adds one trailing placeholder
 * row, and the click listener treats that row as "load more".
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imagedm.ImageDownloader;
import com.imagedm.ImageProc;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class weibocomm extends Activity {

	private ListView mlistView;
	private ImageView image_reflush = null;
	/**
	 * The weibo whose comments are listed, taken from weiboinfoex.gweiboinfo in onCreate; its id
	 * is sent with every fetch, comment and repost.
	 */
	private weiboinfo mweiboinfo = null;
	/**
	 * Each action replaces this reference, and mUIHandler dismisses whichever dialog it holds when
	 * a message arrives.
	 */
	private ProgressDialog mpd = null;
	
	/**
	 * Modes passed to findCommentById: PRE_WEIBO by newcomm, whose batch is prepended; BACK_WEIBO
	 * by morecomm, whose batch is appended; CUR_WEIBO by reflshcomm, whose batch replaces the
	 * list.
	 */
	public static final int PRE_WEIBO = 1000;
	public static final int BACK_WEIBO = 1001;
	public static final int CUR_WEIBO = 1002;

	private getWeiboInfo mGetWeiboInfo = new getWeiboInfo();
	/**
	 * The most recent fetched batch; its size is reported in the toast text.
	 */
	private List<weiboinfo> addcmList = new ArrayList<weiboinfo>();
	/**
	 * Every comment shown, in display order; its index matches the row id that onItemClick
	 * receives.
	 */
	private LinkedList<weiboinfo> allcmList = new LinkedList<weiboinfo>();
	private WeiBoAdapater adapater = new WeiBoAdapater(this);
	private final ImageDownloader imageDownloader = new ImageDownloader(this);
	/**
	 * Dialog input copied here so the worker threads in commentweibo and postweibo can read it;
	 * iscommen asks for the second action (repost after comment, or comment after repost).
	 */
	private String commen = "";
	private boolean iscommen = false;

	private View weibosndcmView;
	private View weibosndpsView;
	
	/**
	 * Handler codes: OK refreshes rows and toasts msg.obj, OE does the same and also scrolls, ER
	 * toasts msg.obj only if present, and OK1/ER1 show fixed success/failure toasts.
	 */
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_OE = 12345;
	private static final int ThrdMsg_ER = 12355;
	private static final int ThrdMsg_OK1 = 123454;
	private static final int ThrdMsg_ER1 = 123464;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibocomm);

		mlistView = (ListView) findViewById(R.id.mlistView);

		mweiboinfo = weiboinfoex.gweiboinfo;

		LayoutInflater inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.weiboex_infolistcm, null);
		ViewHolder holder = getViewHolder(header);

		rflashComm(this, holder, mweiboinfo, true);
		mlistView.addHeaderView(header);
		
		image_reflush = (ImageView) header.findViewById(R.id.image_reflush);
		image_reflush.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				newcomm();
			}		
		});
		
		
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// With a header attached, the header's id is -1 and each other row's id is its
				// adapter index. Example: with 3 comments the adapter has rows 0..3, so tapping
				// row 3 gives arg3=3 >= size 3 and loads more.
				Log.w("##########", "arg3=" + arg3 + " allcmList size ="
						+ allcmList.size());

				// the last row is the "load more" entry
				if (arg3 >= 0
						&& arg3 >= allcmList.size()) {
					morecomm();
				} else if (arg3 >= 0){
					Intent mIntent = new Intent();
					weiboinfo myblinfo = allcmList.get((int) arg3);
					mIntent.putExtra("WeiboUid", myblinfo.userId);
					mIntent.putExtra("WeiboName", myblinfo.userName);
					mIntent.setClass(weibocomm.this, weiboex_2nd.class);
					startActivity(mIntent);
				}

			}
		});

		Button button_return = (Button) findViewById(R.id.button_return);
		button_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RadioButton radio_button_main = (RadioButton) findViewById(R.id.radio_button_main);
		radio_button_main.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The comment dialog; empty text is ignored, and a ticked checkbox also reposts
				// with the same text.
				LayoutInflater factory = LayoutInflater.from(weibocomm.this);
				weibosndcmView = factory.inflate(R.layout.weibosndcm, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						weibocomm.this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("发表评论");
				builder.setView(weibosndcmView);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								EditText editText1 = (EditText) weibosndcmView
										.findViewById(R.id.editText1);
								CheckBox checkBox1 = (CheckBox) weibosndcmView
										.findViewById(R.id.checkBox1);

								String comm = ImageProc.Editable2String(editText1.getText());
								boolean ismm = checkBox1.isChecked();

								if (comm.length() > 0) {
									commentweibo(comm, ismm);
								}
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		
		RadioButton radio_button_radio = (RadioButton) findViewById(R.id.radio_button_radio);
		radio_button_radio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(weibocomm.this);
				// Unlike the comment dialog, the repost dialog sends the text even when it is
				// empty.
				weibosndpsView = factory.inflate(R.layout.weibosndps, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						weibocomm.this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("转发微博");
				builder.setView(weibosndpsView);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								EditText editText1 = (EditText) weibosndpsView
										.findViewById(R.id.editText1);
								CheckBox checkBox1 = (CheckBox) weibosndpsView
										.findViewById(R.id.checkBox1);

								String comm = ImageProc.Editable2String(editText1.getText());
								boolean ismm = checkBox1.isChecked();

								postweibo(comm, ismm);
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});		

		mlistView.setAdapter(adapater);

		// Initial load; the list starts with no rows until the first OK message arrives.
		reflshcomm();
	}

	/**
	 * Replaces the list with the current batch and always returns true. Only WeiboException is
	 * caught, and it sends ThrdMsg_ER with text; any other failure ends the thread and leaves the
	 * dialog open.
	 */
	public boolean reflshcomm() {
		
		mpd = ProgressDialog.show(this, "", "正在更新评论...", true);
		mpd.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetch runs here; the lists change on the UI thread, where the rows and
					// clicks read them.
					final List<weiboinfo> fetched = mGetWeiboInfo.findCommentById(weibocomm.this, mweiboinfo.id, CUR_WEIBO);
					runOnUiThread(new Runnable() {
					public void run() {
					addcmList.clear();
					allcmList.clear();

					// From here addcmList is the list returned by the fetch itself, so the clear()
					// calls in morecomm and newcomm later empty that same list.
					addcmList = fetched;
					allcmList.addAll(addcmList);
					
					Message msg = mUIHandler.obtainMessage(
							ThrdMsg_OK, "获得评论:" + addcmList.size() + ",合计下载:" + allcmList.size());
					msg.sendToTarget();
					}
					});

				} catch (WeiboException e) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "获取评论错误!");
					msg.sendToTarget();
				}
			}

		}).start();

		return true;
	}

	/**
	 * Appends the older batch to the end of allcmList; the OE message then scrolls down.
	 */
	public boolean morecomm() {
		
		mpd = ProgressDialog.show(this, "", "正在获取更多评论...", true);
		mpd.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<weiboinfo> fetched = mGetWeiboInfo.findCommentById(weibocomm.this, mweiboinfo.id, BACK_WEIBO);
					runOnUiThread(new Runnable() {
					public void run() {
					addcmList.clear();					
					addcmList.addAll(fetched);
					allcmList.addAll(addcmList);

					Message msg = mUIHandler.obtainMessage(
							ThrdMsg_OE, "获得更多评论:" + addcmList.size() + ",合计下载:" + allcmList.size());
					msg.sendToTarget();
					}
					});

				} catch (WeiboException e) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "没有获得更多评论!");
					msg.sendToTarget();
				}
			}

		}).start();

		return true;
	}

	public void commentweibo(String mcommen, boolean ismm) {
		
		mpd = ProgressDialog.show(this, "", "正在发表评论...", true);
		mpd.setCancelable(true);

		commen = mcommen;
		iscommen = ismm;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A response carrying either "error" or "error_code" counts as failure.
					// ThrdMsg_ER is sent with no text, so the handler dismisses the dialog and
					// shows no toast. A response that is not JSON throws and lands in the catch,
					// which sends ER1.
					String json = mGetWeiboInfo.CommentWeiboById(weibocomm.this, mweiboinfo.id, commen);
					if (new JSONObject(json).has("error")
							|| new JSONObject(json).has("error_code")) {
						Message msg = mUIHandler.obtainMessage(ThrdMsg_ER);
						msg.sendToTarget();
					} else {
						// Sent before the optional repost, so the dialog is already dismissed
						// while the second call runs, and a second OK1 or ER follows.
						Message msg = mUIHandler.obtainMessage(ThrdMsg_OK1);
						msg.sendToTarget();
						
						// also repost the weibo when the checkbox was ticked
						if(iscommen){
							String json2 = mGetWeiboInfo.PostWeiboById(weibocomm.this, commen, mweiboinfo.id);
					
							if (new JSONObject(json2).has("error") || new JSONObject(json2).has("error_code")) {
								Message msg0 = mUIHandler.obtainMessage(ThrdMsg_ER);
								msg0.sendToTarget();
							} else {
								Message msg2 = mUIHandler.obtainMessage(ThrdMsg_OK1);
								msg2.sendToTarget();
							}
						}
					}

				} catch (Exception e) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER1);
					msg.sendToTarget();
				}

			}

		}).start();

	}
	
	public void postweibo(String mcommen, boolean ismm) {
		
		mpd = ProgressDialog.show(this, "", "正在转发微博...", true);
		mpd.setCancelable(true);

		commen = mcommen;
		iscommen = ismm;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Same flow as commentweibo with the steps swapped: repost first, then comment
					// if iscommen is set.
					String json = mGetWeiboInfo.PostWeiboById(weibocomm.this, commen, mweiboinfo.id);
					if (new JSONObject(json).has("error")
							|| new JSONObject(json).has("error_code")) {
						Message msg = mUIHandler.obtainMessage(ThrdMsg_ER);
						msg.sendToTarget();
					} else {
						Message msg = mUIHandler.obtainMessage(ThrdMsg_OK1);
						msg.sendToTarget();
						
						// also comment on the weibo when the checkbox was ticked
						if(iscommen){
							String json2 = mGetWeiboInfo.CommentWeiboById(weibocomm.this, mweiboinfo.id, commen);
					
							if (new JSONObject(json2).has("error") || new JSONObject(json2).has("error_code")) {
								Message msg0 = mUIHandler.obtainMessage(ThrdMsg_ER);
								msg0.sendToTarget();
							} else {
								Message msg2 = mUIHandler.obtainMessage(ThrdMsg_OK1);
								msg2.sendToTarget();
							}
						}
					}

				} catch (Exception e) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER1);
					msg.sendToTarget();
				}

			}

		}).start();

	}

	/**
	 * Fetches newer comments and puts them in front while keeping their order. Example: allcmList
	 * [c,d] and a batch [a,b]: addFirst(b) gives [b,c,d], then addFirst(a) gives [a,b,c,d].
	 */
	public boolean newcomm() {
		
		mpd = ProgressDialog.show(this, "", "正在获取最新评论...", true);
		mpd.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<weiboinfo> fetched = mGetWeiboInfo.findCommentById(weibocomm.this, mweiboinfo.id, PRE_WEIBO);
					runOnUiThread(new Runnable() {
					public void run() {
					int add = 0;
					addcmList.clear();					
					addcmList.addAll(fetched);
					
					add = addcmList.size();					
					while(add>0){						
						allcmList.addFirst(addcmList.get(--add));
					}

					Message msg = mUIHandler.obtainMessage(
							ThrdMsg_OK, "获得最新评论:" + addcmList.size() + ",合计下载:" + allcmList.size());
					msg.sendToTarget();
					}
					});

				} catch (WeiboException e) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "没有获得最新评论!");
					msg.sendToTarget();
				}
			}

		}).start();

		return true;
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message dismisses the current progress dialog first.
			if (mpd != null && mpd.isShowing())
				mpd.dismiss();

			switch (msg.what) {
			case ThrdMsg_OK:
				// The adapter takes a copy here, so the rows change only when a result
				// message arrives.
				adapater.setData(allcmList);
				mlistView.invalidateViews();
				Toast.makeText(weibocomm.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			case ThrdMsg_OE:
				adapater.setData(allcmList);
				mlistView.invalidateViews();
				// ListView positions count the header as 0, so position size-1 is the
				// second-to-last comment.
				mlistView.setSelection(allcmList.size()-1);
				Toast.makeText(weibocomm.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			case ThrdMsg_ER:
				// Failures from commentweibo and postweibo send no obj, so they only close the
				// dialog.
				if (msg.obj != null) {
					Toast.makeText(weibocomm.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
				
			case ThrdMsg_OK1:
				// May run twice for one action when the checkbox triggered a second call.
				mpd.dismiss();
				Toast.makeText(weibocomm.this, "嗯,成功啦!",
						Toast.LENGTH_SHORT).show();				
				break;				

			case ThrdMsg_ER1:
				mpd.dismiss();
				Toast.makeText(weibocomm.this, "呃,失败啦!",
						Toast.LENGTH_SHORT).show();				
				break;				
			}
		}
	};

	/**
	 * Used for both the header layout and the row layout, so both are looked up with the same view
	 * ids.
	 */
	ViewHolder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.wbicon = (ImageView) convertView.findViewById(R.id.wbicon);
		holder.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
		holder.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
		holder.wbuser = (TextView) convertView.findViewById(R.id.wbuser);
		holder.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);

		holder.cmcnttext = (TextView) convertView.findViewById(R.id.cmcnttext);
		holder.source = (TextView) convertView.findViewById(R.id.source);
		holder.reLay1 = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout1);
		holder.wbtext2 = (TextView) convertView.findViewById(R.id.wbtext2);
		holder.wbimage2 = (ImageView) convertView.findViewById(R.id.wbimage2);

		holder.title = (TextView) convertView.findViewById(R.id.title);

		return holder;
	}

	/**
	 * Fills a holder from wb; a null wb leaves the views unchanged. comments_countflg is true only
	 * for the header, and rows hide the counts line.
	 */
	void rflashComm(Context mContext, ViewHolder holder, weiboinfo wb,
			boolean comments_countflg) {
		if (wb != null) {
			holder.wbtext.setVisibility(View.VISIBLE);
			holder.wbuser.setVisibility(View.VISIBLE);
			holder.wbtime.setVisibility(View.VISIBLE);
			holder.cmcnttext.setVisibility(View.VISIBLE);
			holder.source.setVisibility(View.VISIBLE);
			holder.wbimage.setVisibility(View.VISIBLE);
			holder.reLay1.setVisibility(View.VISIBLE);
			holder.wbicon.setVisibility(View.VISIBLE);
			// Rows may be recycled from the placeholder, which shows only title, so every part is
			// made visible again here and title is hidden.
			holder.title.setVisibility(View.GONE);

			holder.wbuser.setText(wb.userName);
			holder.wbtime.setText(wb.time);

			holder.wbtext.setText(wb.text, TextView.BufferType.SPANNABLE);

			if (comments_countflg) {
				holder.cmcnttext.setText("评论" + wb.comments_count + "|转发"
						+ wb.reposts_count);
			} else {
				holder.cmcnttext.setVisibility(View.GONE);
			}

			// source is made VISIBLE above and then INVISIBLE here, so it keeps its space but
			// shows nothing.
			holder.source.setVisibility(View.INVISIBLE);
			
			if (wb.haveImage) {
				holder.wbimage.setVisibility(View.VISIBLE);
				holder.wbimage.setEnabled(true);
	            imageDownloader.download(wb.imageIcon, holder.wbimage);
	
				if (wb.haveLargeImage) {
					// The large-image URL is kept in the view's tag and read at click time, so a
					// recycled view opens the URL of the weibo it shows now.
					holder.wbimage.setTag(wb.LargeimageIcon);
					holder.wbimage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.putExtra("LargeImageUrl", v.getTag().toString());
							mIntent.setClass(mContext, zoonimage.class);
							mContext.startActivity(mIntent);
						}
					});
				} else {
					// Clears a listener left from an earlier weibo shown in this recycled view.
					holder.wbimage.setOnClickListener(null);
				}
			} else {
				holder.wbimage.setVisibility(View.GONE);
				holder.wbimage.setEnabled(false);
			}

			// text2 must not be null; an empty string hides the quoted text.
			if (wb.text2.length() > 0) {
				holder.wbtext2.setVisibility(View.VISIBLE);
				holder.wbtext2.setText(wb.text2);
			} else {
				holder.wbtext2.setVisibility(View.GONE);
				holder.wbtext2.setText("");
			}

			if (wb.haveImage2) {
				holder.wbimage2.setVisibility(View.VISIBLE);
				holder.wbimage2.setEnabled(true);
	            imageDownloader.download(wb.imageIcon2, holder.wbimage2);
				if (wb.haveLargeImage2) {
					holder.wbimage2.setTag(wb.LargeimageIcon2);
					holder.wbimage2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.putExtra("LargeImageUrl", v
									.getTag().toString());
							mIntent.setClass(mContext, zoonimage.class);
							mContext.startActivity(mIntent);
						}
					});
				} else {
					holder.wbimage2.setOnClickListener(null);
				}
			} else {
				holder.wbimage2.setVisibility(View.GONE);
				// Clears the bitmap so a recycled row does not keep the previous quoted image.
				holder.wbimage2.setImageBitmap(null);
			}

			// reLay1 is shown only when there is quoted text or a quoted image.
			if (wb.haveImage2 || wb.text2.length() > 0) {
				holder.reLay1.setVisibility(View.VISIBLE);
			} else {
				holder.reLay1.setVisibility(View.GONE);
			}
			
            // The avatar is downloaded for every non-null weibo, header and rows alike.
            imageDownloader.download(wb.userIcon, holder.wbicon);
		}
	}

	/**
	 * Draws the placeholder row: its text goes into title and the normal weibo views are hidden.
	 */
	void rflashCommEx(Context mContext, ViewHolder holder, weiboinfo wb) {
		if (wb != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(wb.text, TextView.BufferType.SPANNABLE);

			holder.wbtext.setVisibility(View.GONE);
			holder.wbuser.setVisibility(View.GONE);
			holder.wbtime.setVisibility(View.GONE);
			holder.cmcnttext.setVisibility(View.GONE);
			holder.source.setVisibility(View.GONE);
			holder.wbimage.setVisibility(View.GONE);
			holder.reLay1.setVisibility(View.GONE);
			holder.wbicon.setVisibility(View.GONE);
		}
	}

	/**
	 * View lookups done once per inflated row and kept in the row's tag, so getView skips
	 * findViewById on reused views.
	 */
	class ViewHolder {
		private ImageView wbicon;
		private TextView wbtext;
		private TextView wbuser;
		private TextView wbtime;
		private ImageView wbimage;

		private TextView cmcnttext;
		private TextView source;
		private RelativeLayout reLay1;
		private TextView wbtext2;
		private ImageView wbimage2;

		private TextView title;
	};

	/**
	 * Holds its own copy of the comments plus a placeholder, so its rows change only when setData
	 * is called from mUIHandler.
	 */
	class WeiBoAdapater extends BaseAdapter {

		private Context mContext;
		private List<weiboinfo> mycmList = new ArrayList<weiboinfo>();

		WeiBoAdapater(Context myContext) {
			super();
			this.mContext = myContext;
		}

		/**
		 * The row list is always the comments followed by one placeholder; an empty cmList still
		 * gives one row, the "load more" entry.
		 */
		void setData(LinkedList<weiboinfo> cmList) {
			
			// trailing placeholder entry acts as the "load more" row
			weiboinfo myweiboinfo = new weiboinfo();
			myweiboinfo.text = "获取更多微博...";			
			this.mycmList.clear();
			this.mycmList.addAll(cmList);
			this.mycmList.add(myweiboinfo);			
		}

		@Override
		public int getCount() {
			return mycmList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mycmList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Returns the position, which becomes the arg3 the click listener compares with
			// allcmList.size().
			return arg0;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder;

			weiboinfo wb = mycmList.get(index);
			Log.w("-------","mycmList 3 ="+mycmList.size());
			
			// Creates a row only when ListView has none to reuse; otherwise the holder saved in
			// the tag is reused.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.weiboex_infolist, null);
				holder = getViewHolder(view);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// After setData the last index is always the placeholder; before the first setData the
			// list is empty and getCount is 0, so getView is not called.
			if (index == mycmList.size()-1) {
				rflashCommEx(mContext, holder, wb);
			} else {
				rflashComm(mContext, holder, wb, false);
			}

			return view;
		}
	};   
}
