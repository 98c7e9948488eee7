/*
 * The same login form built as a view: makeNewView inflates startabsview, prefills it from the
 * first row of the local "user" table through TaxHelper, and wires the buttons using the context
 * and activity inherited from AbstractView. Unlike start, the login button toggles. When
 * loginInfo.gresult holds a name, a click logs out by clearing that name and restoring the form.
 * Otherwise a worker thread calls clienthttp.login_api, records the result and the local row, and
 * posts to mUIHandler, which locks the form into a logged-in state. The table columns are read as
 * in start: id, username, password, auto-login text.
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class startAbstractView extends AbstractView{
	private static final int     ThrdMsg_OK          =      0x3038;   //信息

    /*************错误信息*****************/
    private static final int     ThrdMsg_ER          =      0x3043;   //信息
    private static final int     ThrdMsg_OT         =      0x3044;   //信息
    private Button          button_forget;//忘记密码
    private Button          button_login,button_sign;
    private ProgressDialog  mpd;
    private String[]        name,pass;
    private boolean[]       auto;
    private ImageView       search_button;
    /**
     * Inflated once per makeNewView call; the widget fields below are taken from it and reused by
     * the listeners and mUIHandler.
     */
    private View          view=null;
    private CheckBox       checkBox_aotuload;
    private EditText       editText_password,editText_username;
  
	public startAbstractView(Activity mActivity) {
		super(mActivity);
	}
	boolean  flg   =true;
	@Override
	public View makeNewView() {
	// Must run before any listener or mUIHandler uses the widget fields, which stay null until
	// these lookups.
	view      = View.inflate(context, R.layout.startabsview,null);
	button_login      = (Button)view.findViewById(R.id.buttom_login);
	search_button  = (ImageView)view.findViewById(R.id.search_button);
	button_forget = (Button)view.findViewById(R.id.button_login_forget);
	button_sign   = (Button)view.findViewById(R.id.button_sign);
	editText_username   = (EditText)view.findViewById(R.id.editText_username);
	editText_password   = (EditText)view.findViewById(R.id.editText_password);
	checkBox_aotuload   = (CheckBox)view.findViewById(R.id.checkBox_aotuload);
	try{
		 TaxHelper mTaxHelper = new TaxHelper(context,"user");
		 Cursor mCursor=mTaxHelper.rawQuery("select * from user ", null);
		 if (mCursor.getCount()>0){
			 mCursor.moveToNext();
			 String tmpname = mCursor.getString(1);
			 String tmppass = mCursor.getString(2);
			 String tmpautoload = mCursor.getString(3);
			 // Only the exact text "true" fills the password and checks the box; null or anything
			 // else leaves both empty.
			 boolean tmpauto=tmpautoload==null?false:tmpautoload.equals("true");
			 editText_username.setText(tmpname);
			 editText_password.setText(tmpauto?tmppass:"");
			 checkBox_aotuload.setChecked(tmpauto);
		 }else{
			 Toast.makeText(context, "没有用户信息!", Toast.LENGTH_SHORT).show();
		 }
		 mCursor.close();
		 mTaxHelper.close();
	}catch(Exception e){
		Toast.makeText(context, "没有账号信息!", Toast.LENGTH_SHORT).show();
	}
	
	
	search_button.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			try{
			 TaxHelper mTaxHelper = new TaxHelper(context,"user");
			 Cursor mCursor=mTaxHelper.rawQuery("select * from user ", null);
			 if (mCursor.getCount()>0){
				 int cnt=0;
				 // Sized from getCount so cnt stays in range; the dialog's item position indexes
				 // all three arrays.
				 name = new String[mCursor.getCount()];
				 pass = new String[mCursor.getCount()];
				 auto = new boolean[mCursor.getCount()];
				 while (mCursor.moveToNext()) {
					 name[cnt] = mCursor.getString(1);
					 pass[cnt] = mCursor.getString(2);
					 auto[cnt] = mCursor.getString(3)==null?false:(mCursor.getString(3).equals("true"));
					 cnt++;
				 }
				   AlertDialog.Builder builder = new AlertDialog.Builder(context);
				   builder.setTitle("选择登录用户");
				   builder.setItems(name, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int arg1) {
				   	 editText_username.setText(name[arg1]);
				   	 editText_password.setText(auto[arg1]?pass[arg1]:"");
				   	 checkBox_aotuload.setChecked(auto[arg1]);
				    }
				   });
				   builder.create().show();				 
			 }else{
				 Toast.makeText(context, "没有用户信息!", Toast.LENGTH_SHORT).show();
			 }
			 mCursor.close();
			 mTaxHelper.close();
			}catch(Exception e){
				Toast.makeText(context, "没有找到账号信息!", Toast.LENGTH_SHORT).show();
			}
		}
	  });
	//注册
	button_sign.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			Intent signIntent = new Intent();
			signIntent.setClass(context, access_sign.class);
		    // Started through the host activity with request code 2002, so the registration result
		    // is delivered to that activity.
		    activity.startActivityForResult( signIntent,2002);
		}
	});
	//忘记密码 
	button_forget.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{	
			Intent signIntent = new Intent();
			signIntent.setClass(context, start_forget.class);
			
			activity.startActivity( signIntent);
		}
	});
	//登录 
	button_login.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) 
		{		
			// For a non-empty name "".endsWith is false, so this branch runs whenever
			// loginInfo.gresult holds a username, which after a successful login comes from the
			// server.
			if(loginInfo.gresult.username!=null&&loginInfo.gresult.username.length()!=0&&!"".endsWith(loginInfo.gresult.username)){//退出
				// Logging out clears only the username; the rest of the stored result stays in
				// loginInfo.gresult.
				loginInfo.gresult.username = "";
				editText_username.setEnabled(true);
				editText_password.setVisibility(View.VISIBLE);
				checkBox_aotuload.setVisibility(View.VISIBLE);
				search_button.setVisibility(View.VISIBLE);
				button_login.setText("登录");
			}else{
						// Shown before the worker starts and dismissed by mUIHandler on every
						// message the worker posts.
						mpd = ProgressDialog.show(context, "", "正在登录系统...", true);
			         	mpd.setCancelable(true);
				        new Thread(new Runnable()
				        {
				          public void run()
				          {
				        	  clienthttp mclienthttp = new clienthttp(context);//连接类
				        	  Editable username   = editText_username.getText();
				        	  Editable password   = editText_password.getText();
				        	  boolean autoload    = checkBox_aotuload.isChecked();
				        	  // An empty username or password skips the request and posts
				        	  // ThrdMsg_ER with the prompt.
				        	  if(username.length()>0&&password.length()>0){
				        		  result mresult = mclienthttp.login_api(username.toString(),password.toString());
				        		  // Replaced before the success check, so a failed attempt also
				        		  // overwrites the global result and its username.
				        		  loginInfo.gresult= mresult;
				        		  if(mresult.resultInt){//表示登录成功
				        			  //更新本地数据
				        			  try{
				        				 TaxHelper mTaxHelper = new TaxHelper(context,"user");
					        			 Cursor mCursor=mTaxHelper.rawQuery("select * from user where username = ?", new String[] { mresult.username });
					        			 if (mCursor.getCount()>0) {
					        				 mCursor.moveToFirst();
					        				 String password1 = mCursor.getString(2);
					        				 String autoload1 = mCursor.getString(3);
					        				 int   _id        = mCursor.getInt(0);
					        				 password1        = password1==null?"":password1;
					        				 autoload1        = autoload1==null?"":autoload1;
					        				 // Writes only on a change, with null columns read as
					        				 // "". Example: a stored password "a1" and a typed
					        				 // "a2" differ, so the row gets mresult.password and
					        				 // the current checkbox state.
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
			        		  Message msg = mUIHandler.obtainMessage(mresult.resultInt?ThrdMsg_OK:ThrdMsg_OT, mresult.info);
		                	  msg.sendToTarget();
			        	  }else{
			        		Message msg = mUIHandler.obtainMessage(ThrdMsg_ER,new String("请输用户名和密码!"));
		                	msg.sendToTarget();	        		  
			        	  }
			          }
			        }).start();			
			}
		}
	  });
	return view;
}
/**
 * Handler() binds to the looper of the thread that constructs this object, so the object must be
 * built on the UI thread for handleMessage to update the widgets.
 */
private Handler mUIHandler = new Handler()
{
  public void handleMessage(Message msg)
  {
    mpd.dismiss();
    switch (msg.what)
    {
      
      // Puts the form into the logged-in state; the button now offers logout, and the next click
      // takes the logout branch above.
      case ThrdMsg_OK:{  
    	  //登陆成功
    	  editText_username.setEnabled(false);
    	  // GONE removes the password field from the layout, while INVISIBLE keeps the space of
    	  // the checkbox and the search icon.
    	  editText_password.setVisibility(View.GONE);
    	  checkBox_aotuload.setVisibility(View.INVISIBLE);
    	  search_button.setVisibility(View.INVISIBLE);
    	  button_login.setText("退出");
	  };
	  break;
      case ThrdMsg_ER:          {new msgDlg().show(context,msg.obj.toString());};break;
      case ThrdMsg_OT:          {new msgDlg().show(context,msg.obj.toString());};break;
      default:                {};break;
    }
  }
};

/**
 * Takes the same arguments as Activity.onActivityResult, but since this class is not an Activity
 * it runs only when a caller forwards a result to it. On result code 2002 it saves the returned
 * account with autoload "true".
 */
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	if(resultCode==2002){
		//通过Intent获得返回的数据
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		//赋值
		try{
			TaxHelper mTaxHelper = new TaxHelper(context,"user");
			ContentValues values_inv  = new ContentValues(); 
			values_inv.put("username", username);
			values_inv.put("password", password);
		    values_inv.put("autoload", "true");
		    // A false return from insert shows msgDlg with its extra argument 1.
		    if (!mTaxHelper.insert(values_inv)) {
				new msgDlg().show(context,"添加用户信息失败!",1);
			}
		    mTaxHelper.close();
		}catch(Exception e){};
	}
}
}
