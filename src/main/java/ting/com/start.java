/*
 * Login activity backed by a local "user" table read through TaxHelper, whose rows hold an id in
 * column 0, the username in 1, the password in 2 and the auto-login flag as text in 3. onCreate
 * fills the form from the first row and wires the buttons, and the account picker reloads every
 * row. Login sends the form to clienthttp.login_api on a worker thread, which saves the result in
 * loginInfo.gresult and inserts or updates the local row on success. The thread then posts to
 * mUIHandler, which runs on the UI thread, dismisses the progress dialog and either finishes with
 * result 2003 or shows msgDlg.
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class start<SPAN> extends Activity{
	/**
	 * Message codes for mUIHandler: OK finishes the activity, ER carries the local empty-field
	 * prompt, and OT carries the server's info text after a failed login.
	 */
	private static final int     ThrdMsg_OK          =      0x3038;   //信息

    /*************错误信息*****************/
    private static final int     ThrdMsg_ER          =      0x3043;   //信息
    private static final int     ThrdMsg_OT         =      0x3044;   //信息
    private Button          button_forget;//忘记密码
    private Button          button_login;
    private ProgressDialog  mpd;
    /**
     * Parallel arrays filled by the account picker, one slot per user row; the dialog's item
     * position indexes all three.
     */
    private String[]        name,pass;
    private boolean[]       auto;
     private ImageView       search_button;
	boolean  flg   =true;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.start);
	button_login      = (Button)findViewById(R.id.buttom_login);
	search_button  = (ImageView)findViewById(R.id.search_button);
	button_forget = (Button)findViewById(R.id.button_login_forget);
	try{
		 TaxHelper mTaxHelper = new TaxHelper(start.this,"user");
		 Cursor mCursor=mTaxHelper.rawQuery("select * from user ", null);
		 // Only the first row the query returns prefills the form.
		 if (mCursor.getCount()>0){
			 mCursor.moveToNext();
			 String tmpname = mCursor.getString(1);
			 String tmppass = mCursor.getString(2);
			 String tmpautoload = mCursor.getString(3);
			 // Only the exact text "true" enables auto-login; for null or "false" the checkbox is
			 // cleared and the password field left empty, so a saved password is shown only for
			 // auto-login accounts.
			 boolean tmpauto=tmpautoload==null?false:tmpautoload.equals("true");
			 ((EditText)findViewById(R.id.editText_username)).setText(tmpname);
			 ((EditText)findViewById(R.id.editText_password)).setText(tmpauto?tmppass:"");
			 ((CheckBox)findViewById(R.id.checkBox_aotuload)).setChecked(tmpauto);
		 }else{
			 Toast.makeText(start.this, "没有用户信息!", Toast.LENGTH_SHORT).show();
		 }
		 mCursor.close();
		 mTaxHelper.close();
	}catch(Exception e){
		Toast.makeText(start.this, "没有账号信息!", Toast.LENGTH_SHORT).show();
	}
	
	
	search_button.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			try{
			 TaxHelper mTaxHelper = new TaxHelper(start.this,"user");
			 Cursor mCursor=mTaxHelper.rawQuery("select * from user ", null);
			 if (mCursor.getCount()>0){
				 int cnt=0;
				 // Sized from getCount, so cnt, advanced once per moveToNext, stays within bounds.
				 name = new String[mCursor.getCount()];
				 pass = new String[mCursor.getCount()];
				 auto = new boolean[mCursor.getCount()];
				 while (mCursor.moveToNext()) {
					 name[cnt] = mCursor.getString(1);
					 pass[cnt] = mCursor.getString(2);
					 auto[cnt] = mCursor.getString(3)==null?false:(mCursor.getString(3).equals("true"));
					 cnt++;
				 }
				   AlertDialog.Builder builder = new AlertDialog.Builder(start.this);
				   builder.setTitle("选择登录用户");
				   // setItems lists the names in row order, so arg1 maps straight back to name,
				   // pass and auto.
				   builder.setItems(name, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int arg1) {
				   	 ((EditText)findViewById(R.id.editText_username)).setText(name[arg1]);
					 ((EditText)findViewById(R.id.editText_password)).setText(auto[arg1]?pass[arg1]:"");
					 ((CheckBox)findViewById(R.id.checkBox_aotuload)).setChecked(auto[arg1]);
				    }
				   });
				   builder.create().show();				 
			 }else{
				 Toast.makeText(start.this, "没有用户信息!", Toast.LENGTH_SHORT).show();
			 }
			 mCursor.close();
			 mTaxHelper.close();
			}catch(Exception e){
				Toast.makeText(start.this, "没有找到账号信息!", Toast.LENGTH_SHORT).show();
			}
		}
	  });
	Button button_about955      = (Button)findViewById(R.id.button_about955);//关于955
	button_about955.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			Intent signIntent = new Intent();
			signIntent.setClass(start.this, aboutme.class);
			
			startActivity( signIntent);
		}
	});

	//注册 
	((Button)findViewById(R.id.button_sign)).setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			Intent signIntent = new Intent();
			signIntent.setClass(start.this, access_sign.class);
			
			startActivityForResult(signIntent, 2002);
		}
	});

	//忘记密码 
	button_forget.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			Intent signIntent = new Intent();
			signIntent.setClass(start.this, start_forget.class);
			
			startActivity( signIntent);
		}
	});
	//登录 
	button_login.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			// Shown on the UI thread before the worker starts; every message the worker posts
			// reaches mUIHandler, which dismisses it.
			mpd = ProgressDialog.show(start.this, "", "正在登录系统...", true);
         	mpd.setCancelable(true);
	        // The network call runs off the UI thread; its outcome comes back only as a message to
	        // mUIHandler.
	        new Thread(new Runnable()
	        {
	          public void run()
	          {
	        	  clienthttp mclienthttp = new clienthttp(start.this);//连接类
	        	  Editable username   = ((EditText)findViewById(R.id.editText_username)).getText();
	        	  Editable password   = ((EditText)findViewById(R.id.editText_password)).getText();
	        	  boolean autoload    = ((CheckBox)findViewById(R.id.checkBox_aotuload)).isChecked();
	        	  // With either field empty no request is sent, and ThrdMsg_ER carries the prompt
	        	  // instead.
	        	  if(username.length()>0&&password.length()>0){
	        		  result mresult = mclienthttp.login_api(username.toString(),password.toString());
	        		  // Stored before resultInt is checked, so a failed attempt also replaces the
	        		  // previous global result.
	        		  loginInfo.gresult= mresult;
	        		  if(mresult.resultInt){//表示登录成功
	        			  //更新本地数据
	        			  try{
	        				 TaxHelper mTaxHelper = new TaxHelper(start.this,"user");
		        			 // Looks up the row by the username the server returned; if no row
		        			 // matches, the typed name is inserted below.
		        			 Cursor mCursor=mTaxHelper.rawQuery("select * from user where username = ?", new String[] { mresult.username });
		        			 if (mCursor.getCount()>0) {
		        				 mCursor.moveToFirst();
		        				 String password1 = mCursor.getString(2);
		        				 String autoload1 = mCursor.getString(3);
		        				 int   _id        = mCursor.getInt(0);
		        				 password1        = password1==null?"":password1;
		        				 autoload1        = autoload1==null?"":autoload1;
		        				 // Writes only on a change, with null columns read as "". Example:
		        				 // a stored autoload of "false" with the box now checked gives
		        				 // "true", which differs, so the row is updated even when the
		        				 // password matches.
		        				 if (!password1.equals(password.toString())||!autoload1.equals(String.valueOf(autoload))) {
		        					 ContentValues values   = new ContentValues(); 
		   		        			 values.put("password", mresult.password);
		   		        			 values.put("autoload", String.valueOf(autoload));
		   		        			mTaxHelper.update(_id, values);
								}
						    }else{
						      ContentValues values_inv   = new ContentValues(); 
						      values_inv.put("username", username.toString());
						      values_inv.put("password", password.toString());
						      values_inv.put("autoload", String.valueOf(autoload));
						      mTaxHelper.insert(values_inv);
						    }
	        				 mCursor.close();
	        				 mTaxHelper.close();
	        			  }catch(Exception e){};
	        		  }
	        		  // The message code is chosen by resultInt, and obj carries the server's info
	        		  // text either way.
	        		  Message msg = mUIHandler.obtainMessage(mresult.resultInt?ThrdMsg_OK:ThrdMsg_OT, mresult.info);
                	  msg.sendToTarget();
	        	  }else{
	        		Message msg = mUIHandler.obtainMessage(ThrdMsg_ER,new String("请输用户名和密码!"));
                	msg.sendToTarget();	        		  
	        	  }
	          }
	        }).start();
		}
	  });
}
/**
 * Created with the activity on the UI thread, so handleMessage can touch the dialog and widgets on
 * behalf of the worker thread.
 */
private Handler mUIHandler = new Handler()
{
  public void handleMessage(Message msg)
  {
    mpd.dismiss();
    switch (msg.what)
    {
      
      case ThrdMsg_OK:{  
    	  //登陆成功
    	  Intent loginIntent=new Intent();
        // Hands result code 2003 to whichever activity started this one and closes the login
        // screen.
        setResult(2003, loginIntent);finish();
	  };
	  break;
      case ThrdMsg_ER:          {new msgDlg().show(start.this,msg.obj.toString());};break;
      case ThrdMsg_OT:          {new msgDlg().show(start.this,msg.obj.toString());};break;
      default:                {};break;
    }
  }
};

/**
 * Acts only on result code 2002. The returned credentials are saved with autoload "true", so the
 * next start prefills both fields.
 */
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	if(resultCode==2002){
		//通过Intent获得返回的数据
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		//赋值
		try{
			TaxHelper mTaxHelper = new TaxHelper(start.this,"user");
			ContentValues values_inv  = new ContentValues(); 
			values_inv.put("username", username);
			values_inv.put("password", password);
		    values_inv.put("autoload", "true");
		    // insert reports failure by returning false, which shows msgDlg with its extra
		    // argument 1.
		    if (!mTaxHelper.insert(values_inv)) {
				new msgDlg().show(this,"添加用户信息失败!",1);
			}
		    mTaxHelper.close();
		}catch(Exception e){};
	}
}
}
