/*
 * Settings screen whose image buttons lead to feedback submission, an ad screen, account settings,
 * an about page and an external download. Feedback and account settings sit behind a loginDlg
 * gate. Feedback is sent on a worker thread while a ProgressDialog shows; the thread reports
 * through mUIHandler, which closes the dialog and then clears the text or shows an error. Back
 * follows a press-twice rule shared with radioex.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.imagedm.ImageProc;

public class more extends Activity{

	private Exit exit = new Exit();
	/**
	 * Message codes for the feedback thread; their values differ so handleMessage can tell success
	 * from failure.
	 */
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_ER = 12345+10;
	private ProgressDialog  mpd;
	private String feedback;
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
	    {
	        
	        // Dismissed before the switch so the spinner closes on either outcome; mpd is set just
	        // before the thread that sends these messages starts.
	        mpd.dismiss();
	        switch (msg.what)
	        {
	        case ThrdMsg_OK:
	        	((EditText)findViewById(R.id.editText_back)).setText("");
	        	Toast.makeText(more.this, "提交信息成功!", Toast.LENGTH_SHORT).show();
	        	break;
	        // On failure msg.obj holds the failure text, which msgDlg shows.
	        case ThrdMsg_ER:
	        	msgDlg mmsgDlg = new msgDlg();
	        	mmsgDlg.show(more.this,msg.obj.toString());
	            break;
	        }
	    }    
	};
	
	/**
	 * Consumes Back so the first press does not close the activity; pressAgainExit decides what
	 * happens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A first press shows a Toast and arms Exit's timer. A second press while exit.isExit() is
	 * true stops the static players in radioex_retryline and radioex_online if they are playing,
	 * then finishes. Each null check covers a player that was never created.
	 */
	private void pressAgainExit() {
		if (exit.isExit()) {
			if(radioex_retryline.mediaPlayer!=null)
			{
				if (radioex_retryline.mediaPlayer.isPlaying()) {
					radioex_retryline.mediaPlayer.stop();
				}
			}
			if(radioex_online.mMmsPlayerActivity!=null)
			{
				if (radioex_online.mMmsPlayerActivity.isPlaying()) {
					radioex_online.mMmsPlayerActivity.stoppalyer();
				}
			}
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出登录",
				1000)
				.show();
			exit.doExitInOneSecond();
		}
	}
	/**
	 * Initialised here so onActivityResult has a dialog to forward to even before any gated click.
	 */
	private loginDlg mloginDlg = new loginDlg();

	// loginDlg's register button opens access_sign for a result; the account it returns goes to
	// loginDlg to be saved.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mloginDlg.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		findViewById(R.id.imageView_feedback).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						(mloginDlg = new loginDlg()).run(more.this,more.this,"请登陆955账号",new loginDlg.dlgCallback(){
							public void whoisclick(int which){
								//发送提交
								feedback = ImageProc.Editable2String(((EditText)findViewById(R.id.editText_back)).getEditableText());
								// Null or empty text returns before any spinner or thread is
								// started.
								if(feedback==null||feedback.length()<=0)
									return;
								//处理没有提交成功或提交成功
								mpd = ProgressDialog.show(more.this, "", "正在提交信息...", true);
					      		// Cancelable, so the user can close the spinner early; the thread
					      		// keeps running, and its message later calls dismiss on the dialog
					      		// again.
					      		mpd.setCancelable(true);  
					      	
					      		new Thread(new Runnable()
					      			{
					      				public void run() {
					      					clienthttp mclienthttp = new clienthttp(more.this);
					      				    // Runs off the UI thread and reads
					      				    // loginInfo.gresult.username. On success it also
					      				    // copies imgURL into the shared login result.
					      				    result myresult = mclienthttp.uploadfeedback_api(loginInfo.gresult.username,feedback);
					      				    if(myresult.resultInt)
					      				    {
					      		     			 loginInfo.gresult.headURL = myresult.imgURL;
					      					     // Results go back through mUIHandler because the
					      					     // Toast and the EditText must be touched on the UI
					      					     // thread.
					      					     Message msg = mUIHandler.obtainMessage(ThrdMsg_OK,"提交信息成功");
					      			             msg.sendToTarget();
					      			        }
					      					else
					      				    {
					      					     Message msg = mUIHandler.obtainMessage(ThrdMsg_ER,"提交信息失败");
					      			             msg.sendToTarget();
					      				    }     						 
					      				}
					      			 }).start();
						
							}
						});
					
					}
				});
		
		findViewById(R.id.imageView_access).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent signIntent = new Intent();
						signIntent.setClass(more.this, ad_1st.class);
						startActivity(signIntent);
					}
				});
		
		findViewById(R.id.imageView_more).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						(mloginDlg = new loginDlg()).run(more.this,more.this,"请登陆955账号",new loginDlg.dlgCallback(){
							public void whoisclick(int which){
								Intent signIntent = new Intent();
								signIntent.setClass(more.this, access_set.class);
								startActivity(signIntent);
						     }
						});
					}
				});
		findViewById(R.id.imageView_about).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent signIntent = new Intent();
						signIntent.setClass(more.this, aboutme.class);
						startActivity(signIntent);
					}
				});
		findViewById(R.id.imageView_look).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						// Opens a fixed download address with ACTION_VIEW.
						Uri uri = Uri.parse("http://www.download.example/1.apk");
			  			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			            startActivity(it);
					}
				});
		
		// A second way to reach aboutme, matching imageView_about.
		final Button button_about955 = (Button) this.findViewById(R.id.button_about955);
		button_about955.setOnClickListener(new View.OnClickListener(){//注册按钮事件监听器
			public void onClick(View v)
			{
				Intent signIntent = new Intent();
				signIntent.setClass(more.this, aboutme.class);
				startActivity(signIntent);
			}
		});
		
	}//end onCreate
}
