/*
 * Lets the user write a post, optionally attach a picture from the gallery or camera and a place
 * name from a map screen, and then uploads it on a background thread. Picker results arrive in
 * onActivityResult, which sets imageUrl to the path of a saved JPEG and baiduaddr to the place
 * text. The send button reads status from the edit box and starts the upload. The upload thread
 * reports back through mUIHandler with one of three message codes, each carrying a toast text, and
 * only the success code clears the fields and views.
 */
package ting.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.demo.LocationOverlay;
import com.imagedm.ImageProc;
import com.weibo.net.WeiboException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class weibosnd extends Activity{
	
	private Button button_weibosnd;	//发表
	private ImageView imageView_map;	//地址
	private ImageView imageView_camr;	//照相
	private ImageView up_drab;	//上传图片
	private TextView  up_addr;	//百度地址
	private TextView  up_stus;	//微博内容
	/**
	 * Path of the saved JPEG handed to the upload; empty when no picture has been saved or the
	 * picture was removed.
	 */
	private String imageUrl = "";
	/**
	 * Place text from the map screen; when non-empty it is appended to the post in brackets.
	 */
	private String baiduaddr = "";
	private String status = "";
	
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them and handles
	 * PHOTO and CAMERA in the same branch.
	 */
	private final static  int PHOTO = 3021;
	private final static  int CAMERA = 3023;
	
	private final static  int GPS = 3020;
	private ProgressDialog mpd = null;
	
	/**
	 * Codes for messages from the upload thread; every message sent in this class carries a String
	 * in obj, which the handler shows as a toast.
	 */
	private static final int ThrdMsg_OK = 12344;	//for Thread
	private static final int ThrdMsg_ER = 12355;	//for Thread
	private static final int ThrdMsg_OT = 12356;	//for Thread
	
	/**
	 * Created with the activity on the main thread, so messages posted from the upload thread are
	 * handled here on the UI thread, where views may be touched. Every message first closes the
	 * progress dialog if it is showing.
	 */
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(mpd != null && mpd.isShowing())
				mpd.dismiss();
		    switch(msg.what) {
		    // Success clears the picture, the place and the text, both on screen and in the
		    // fields, so the next post starts empty.
		    case ThrdMsg_OK:	//上传成功
		        	//清空
		        	up_drab.setImageBitmap(null);
		        	up_addr.setText("");
		        	up_stus.setText("");
		        	baiduaddr = "";
		        	imageUrl = "";
		        	status = "";
		        	Toast toast1 = Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT);
		        	toast1.show();
		        	up_stus.setFocusable(true);
		        	up_stus.setSelected(true);
		    	break;
		    case ThrdMsg_ER:	//分享错误
	        		Toast wton = Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT);
	        		wton.show();
	        	break;
		    case ThrdMsg_OT:	//服务器错误
        		Toast wtot = Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT);
        		wtot.show();
        		break;
		    default:
		        break;
		    }
		};
	};
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibosnd);
		
		button_weibosnd = (Button) findViewById(R.id.button_weibosnd);
		imageView_map = (ImageView) findViewById(R.id.imageView_map);
		imageView_camr = (ImageView) findViewById(R.id.imageView_camr);
		
		up_drab = (ImageView) findViewById(R.id.up_drab);
		up_addr = (TextView) findViewById(R.id.up_addr);
		up_stus = (TextView) findViewById(R.id.editText_content);
		//return
		((Button)this.findViewById(R.id.button_return)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				weibosnd.this.finish();
			}
		});
		
		
		// Offers two picture sources; the choice sets the request code, and so the branch of
		// onActivityResult that handles the result.
		imageView_camr.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(final View v)
			{
				final CharSequence[] items = {"本地图片","手机拍照"};
				//实例化一个AlertDialog.Builder for Alert
				AlertDialog.Builder builder = new AlertDialog.Builder(weibosnd.this);
				//设置对话框的标题
				builder.setTitle("选择图片来源");
				//为列表设置点击事件
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {  
		        		  Toast.makeText(getApplicationContext(), items[item],Toast.LENGTH_SHORT).show();
		        	      switch(item){
		        		  case 0:
		        			  Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		        			  intent.setType("image/*");
		        			  startActivityForResult(intent, PHOTO);
		        	  			  break;
		        	      case 1:
		        	    	  // With no output location given, the camera app returns only a small
		        	    	  // bitmap in the "data" extra, which is why onActivityResult handles
		        	    	  // a null data URI.
		        	    	  Intent getImageByCamera= new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				    		  startActivityForResult(getImageByCamera, CAMERA);
				    		  break;
		        	      }
				        }  
				});  
				// The empty listener still closes the dialog, because dialog buttons dismiss it on
				// click.
				builder.setNegativeButton("取消", //响应事件
                         new DialogInterface.OnClickListener(){  
                             public void onClick(DialogInterface dialog, int which) {
                             }
                 });
				AlertDialog alert=builder.create();
				alert.show();
			}		
		});	
		
		// Opens the map screen in mode 1; the chosen address comes back as the "baiduaddr" extra
		// under request code GPS.
		imageView_map.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.putExtra("mode", 1);
				mIntent.setClass(weibosnd.this, LocationOverlay.class);
				weibosnd.this.startActivityForResult(mIntent,GPS);
			}
		});
		
		// Tapping the preview removes the picture from the next post by emptying imageUrl.
		up_drab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				((ImageView) arg0).setImageBitmap(null);
				imageUrl = "";
			}
		});
		
		// Tapping the address removes it from the next post in the same way, by emptying
		// baiduaddr.
		up_addr.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				((TextView) arg0).setText("");
				baiduaddr = "";
			}
		});
		
		
		button_weibosnd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				//发表微博
				status = ImageProc.Editable2String(up_stus.getEditableText());
				// Empty text goes straight to the error toast without a dialog or an upload; the
				// handler's null and isShowing check covers this case.
				if(status.length() > 0)
				{
					mpd = ProgressDialog.show(weibosnd.this,"","正在发布微博...",true);
        				// Cancelling only hides the dialog; the upload thread keeps running and
        				// still posts its result.
        				mpd.setCancelable(true);	
			Thread thr = new Thread(new Runnable() {
											public void run() {
												try {	
													// The place is appended to the status field itself,
													// e.g. text "hi" with place "X" uploads as "hi[X]";
													// the success handler then resets the field.
													if (baiduaddr.length() > 0) {
														status += "[";
														status += baiduaddr;
														status += "]";
													}
													String strGet = getWeiboInfo.upload(
																	weibosnd.this,
																	imageUrl, status);
													// Any reply that contains "error" is reported with
													// code OT, and a WeiboException from the call is
													// reported with code ER instead.
													if (strGet.indexOf("error") < 0) {
														Message msg = mUIHandler
																.obtainMessage(ThrdMsg_OK,
																		"微博分享成功!");
														msg.sendToTarget();
													} else {
														Message msg = mUIHandler
																.obtainMessage(ThrdMsg_OT,
																		"分享错误,检查\n1.重新登陆\n2.检查检查网络\n3.相同雷同");
														msg.sendToTarget();
													}
												} catch (WeiboException e) {
													e.printStackTrace();
													Message msg = mUIHandler
															.obtainMessage(ThrdMsg_ER,
																	"分享错误,检查\n1.重新登陆\n2.检查检查网络\n3.相同雷同>");
													msg.sendToTarget();
												}
											}
										});	
										thr.start();
				}
				else
				{
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER,"没有输入微博内容!");
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Suppresses the lint warnings for the hard-coded /sdcard paths below.
	 */
	@SuppressLint({ "SdCardPath", "SdCardPath", "SdCardPath", "SdCardPath" })
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{   
		switch(requestCode)
		{
		// Only the presence of the extra is checked, not resultCode, so a result without it leaves
		// the previous address in place.
		case GPS:
			if((data != null) && data.hasExtra("baiduaddr")){
				baiduaddr = data.getStringExtra("baiduaddr");
				up_addr.setText(baiduaddr);
			}
			break;
		case PHOTO:
		case CAMERA:
			if(resultCode == RESULT_OK)
			{
				// Both branches below write the picture under /sdcard, so nothing is done when
				// external storage is not mounted.
				if(Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)==false){ 
					Toast.makeText(this,"出错啦,SD卡不可用!\n", Toast.LENGTH_SHORT).show();
	 				return; 
				} 
				
				imageUrl = "";
				Uri originalUri = data.getData();
				// A null URI means the camera returned a thumbnail in the extras; otherwise the
				// URI points to the chosen content.
				if(originalUri == null)
				{
				
					Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
					DateFormat df=new DateFormat();
					// The file name is the local time to the second plus .jpg, saved in a fixed
					// folder that mkdirs creates when it is missing.
					String FileName = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString()+".jpg";
					BufferedOutputStream bos = null;
				    File dir=new File("/sdcard/zjj/cammer/"); //保存缩放图路径
				    dir.mkdirs();
			    	imageUrl = "/sdcard/zjj/cammer/"+FileName;
			    	up_drab.setVisibility(View.VISIBLE);
					try
					{
						// The bitmap is written as a full-quality JPEG; if the file cannot be
						// opened, imageUrl is emptied so no picture is sent, and the preview is
						// never set.
						bos = new BufferedOutputStream(new FileOutputStream(imageUrl));
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						up_drab.setImageBitmap(bmp);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						imageUrl = "";
					}
					finally
					{
						try
						{
							// bos stays null when opening failed, so only a stream that was
							// actually opened is flushed and closed.
							if (bos != null) {
								bos.flush();
								bos.close();
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}else
				{
					imageUrl = "";
				
				    DateFormat df=new DateFormat();
					String FileName = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString()+".jpg";
				    Toast.makeText(this, FileName, Toast.LENGTH_SHORT).show();
					ContentResolver resolver = this.getContentResolver();//通过URI获取到ContentProvider的访问RPC(远程过程调用)引用,ContentResolver
					Bitmap bitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					try
					{
						// The first pass reads only the dimensions, without allocating pixels.
						options.inJustDecodeBounds = true;
						InputStream in = resolver.openInputStream(originalUri);
						BitmapFactory.decodeStream(in, null, options);
						in.close();
						// The longer side divided by 200 gives the sample size, e.g. 1600x1200
						// gives 8 and decodes to 200x150; a side under 200 gives 0, which the
						// decoder treats as 1.
						int sampleSize = (options.outWidth > options.outHeight ? options.outWidth : options.outHeight)/200;
						options.inSampleSize = sampleSize;
						options.inJustDecodeBounds = false;
						in = resolver.openInputStream(originalUri);
						bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();
						// Content that is no picture leaves the post without one.
						if (bitmap == null) {
							up_drab.setImageBitmap(null);
							return;
						}
						BufferedOutputStream bos = null;
					    File dir=new File("/sdcard/zjj/cammer"); //保存缩放图路径
					    dir.mkdirs();
			        	// The downscaled bitmap, not the original content, is what gets saved here
			        	// and later uploaded.
			        	imageUrl = "/sdcard/zjj/cammer/"+FileName;
			        	up_drab.setVisibility(View.VISIBLE);
			        	up_drab.setImageBitmap(bitmap);
			        	try
						{
							bos = new BufferedOutputStream(new FileOutputStream(imageUrl));
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
							// When the file cannot be created, the picture is dropped from the
							// post and the preview already shown is cleared.
							imageUrl = "";
							up_drab.setImageBitmap(null);
						}
						finally
						{
							try
							{
								if (bos != null) {
									bos.flush();
									bos.close();
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
					catch (IOException e)
					{
						// A read failure in either pass leaves imageUrl empty, because it was
						// reset before decoding began.
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
}
