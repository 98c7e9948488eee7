/*
 * Shows a login dialog, or skips it when a username is already recorded in loginInfo.gresult. The
 * dialog lets the user pick a saved account from the local "user" table, open the forgot-password
 * or sign-up screens, or log in. Login calls clienthttp.login_api on a worker thread, stores the
 * result in loginInfo.gresult, saves or updates the account row, and posts a message. mUIHandler
 * handles that message on the main thread. On success the callback gets whoisclick(0) and the
 * dialog closes. The host activity must pass its results to onActivityResult so that accounts
 * created by sign-up are saved.
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class loginDlg{
	private Context mcontext = null;
	private Activity mactiviy = null;
	private ImageView search_button = null;
	private Button button_login = null;
	private Button button_forget = null;
	private Button button_sign = null;
	private View convertView = null;
	private AlertDialog.Builder builder = null;
	private dlgCallback mcallback = null;
	private AlertDialog mDlg = null;
	private ProgressDialog mpd = null;
	
	/**
	 * OK closes the dialog and fires the callback, OT toasts the server's info text, ER toasts the
	 * prompt to fill both fields.
	 */
	private final static int ThrdMsg_OK = 12344;
	private final static int ThrdMsg_ER = 12355;
	private final static int ThrdMsg_OT = 12356;
	
	/**
	 * Filled by the saved-account picker, with indexes that match the picker's item positions.
	 */
	private String[] name,pass;
	private boolean[] auto;
	
	public interface dlgCallback {
		public void whoisclick(int position);
	}
	
	/**
	 * May skip the dialog when already logged in; rundirect always shows it.
	 */
	public void run(Context context,Activity activiy,String msg, dlgCallback mObjcallback)
	{
		runfun(context,activiy,msg,mObjcallback,false);
	}
	
	public void rundirect(Context context,Activity activiy,String msg, dlgCallback mObjcallback)
	{
		runfun(context,activiy,msg,mObjcallback,true);
	}
	
	private void runfun(Context context,Activity activiy,String msg, dlgCallback mObjcallback, boolean directflg) {
		this.mcontext = context;
		this.mactiviy = activiy;
		this.mcallback = mObjcallback;

		// Unless forced, any non-empty username in loginInfo.gresult counts as logged in. The
		// callback then fires at once, and no dialog or listener is set up.
		if (!directflg&& loginInfo.gresult.username != null
				&& loginInfo.gresult.username.length() > 0
				&& !""
						.endsWith(loginInfo.gresult.username )) {
			mcallback.whoisclick(0);
			return;
		}

		builder = new AlertDialog.Builder(mcontext);
		builder.setInverseBackgroundForced(true);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(msg);

		convertView = (View) LayoutInflater.from(mcontext).inflate(
				R.layout.start, null);
		builder.setView(convertView);
		mDlg = builder.create();
		mDlg.show();

		button_sign = (Button) convertView.findViewById(R.id.button_sign);
		button_login = (Button) convertView.findViewById(R.id.buttom_login);
		button_forget = (Button) convertView
				.findViewById(R.id.button_login_forget);

		search_button = (ImageView) convertView.findViewById(R.id.search_button);
		
		search_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					TaxHelper mTaxHelper = new TaxHelper(mcontext,
							"user");
					// Columns are read by position: 0 the row id, 1 username, 2 password, 3 the
					// autoload flag stored as text.
					Cursor mCursor = mTaxHelper.rawQuery("select * from user ", null);
					if (mCursor.getCount() > 0) {
						int cnt = 0;
						name = new String[mCursor.getCount()];
						pass = new String[mCursor.getCount()];
						auto = new boolean[mCursor.getCount()];
						while (mCursor.moveToNext()) {
							name[cnt] = mCursor.getString(1);
							pass[cnt] = mCursor.getString(2);
							// Only the exact text "true" turns autoload on; null or any other
							// value is false.
							auto[cnt] = mCursor.getString(3)==null?false:mCursor.getString(3).equals("true");
							cnt++;
						}
						android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
								mcontext);
						builder.setTitle("选择登录用户");
						// Picking an entry fills the username, fills the password only if that
						// account was saved with autoload, and sets the checkbox to match.
						builder.setItems(name,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg1) {
										((EditText) convertView
												.findViewById(R.id.editText_username))
												.setText(name[arg1]);
										((EditText) convertView
												.findViewById(R.id.editText_password))
												.setText(auto[arg1]? pass[arg1]:"");
										((CheckBox) convertView
												.findViewById(R.id.checkBox_aotuload))
												.setChecked(auto[arg1]);
									}
								});
						builder.create().show();
					}
					else
						Toast.makeText(mcontext,"没有用户信息!", Toast.LENGTH_SHORT).show();
					mCursor.close();
					mTaxHelper.close();
				} catch (Exception e) {
					// Any failure opening or reading the table is reported as no account found.
					Toast.makeText(mcontext,"没有找到账号信息!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		

		// 忘记密码
		button_forget.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent signIntent = new Intent();
				signIntent.setClass(mcontext, start_forget.class);
				mactiviy.startActivity(signIntent);
			}
		});

		// 注册
		button_sign.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent signIntent = new Intent();
				signIntent.setClass(mcontext, access_sign.class);

				// onActivityResult checks the result code 2002, not this request code, so the
				// sign-up screen must finish with result code 2002.
				mactiviy.startActivityForResult(signIntent, 2002);
			}
		});
		
		// 登录
		button_login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The progress dialog stays until mUIHandler receives a message. Because it is
				// cancelable, the user can close it while the worker thread keeps running.
				mpd = ProgressDialog.show(mcontext, "", "正在登录系统...", true);
				mpd.setCancelable(true);

				new Thread(new Runnable() {
					public void run() {

						result mresult;
						Message msg;
						clienthttp mclienthttp = new clienthttp(mcontext);

						// The field contents are read on the worker thread at the moment of the
						// click.
						Editable username = ((EditText) convertView
								.findViewById(R.id.editText_username))
								.getText();
						Editable password = ((EditText) convertView
								.findViewById(R.id.editText_password))
								.getText();
						boolean autoload =((CheckBox) convertView
								.findViewById(R.id.checkBox_aotuload)).isChecked();
								
						
						// An empty username or password sends ER and never contacts the server.
						if (username.length() > 0 && password.length() > 0) {
							mresult = mclienthttp.login_api(username.toString(),
									password.toString());

							
							// The shared result is replaced on every attempt, failed ones
							// included, and the skip check in runfun reads it later.
							loginInfo.gresult=mresult;
							
							if (mresult.resultInt) {
								try {
									TaxHelper mTaxHelper = new TaxHelper(mcontext,
											"user");
									// The row is looked up by the username the server returned,
									// not the one typed.
									Cursor mCursor = mTaxHelper.rawQuery("select * from user where username = ?",
											new String[]{mresult.username});
									if (mCursor.getCount() > 0) {
										mCursor.moveToFirst();
										String password2 = mCursor.getString(2);
										String autoload2 = mCursor.getString(3);
										int _id=mCursor.getInt(0);
										password2 = password2==null?"":password2;
										autoload2 = autoload2==null?"":autoload2;
										// The row is rewritten only when its stored password or
										// autoload text differs from what was entered. The stored
										// password then comes from mresult, not from the field.
										if(!password2.equals(password.toString())||!autoload2.equals(String.valueOf(autoload))){
											ContentValues values = new ContentValues();
											values.put("password",mresult.password);
											values.put("autoload",String.valueOf(autoload));
											mTaxHelper.update(_id,values);
										}
									}
									else{
										// Unknown account: the typed username and password are
										// stored with the checkbox state.
										ContentValues values_inv = new ContentValues();
										values_inv.put("username",username.toString());
										values_inv.put("password",password.toString());
										values_inv.put("autoload",String.valueOf(autoload));
										mTaxHelper.insert(values_inv);
									}
										
									mCursor.close();
									mTaxHelper.close();
								} catch (Exception e) {

								}
							}
							// 传递消息
							msg = mUIHandler
									.obtainMessage(
											mresult.resultInt ? ThrdMsg_OK
													: ThrdMsg_OT, mresult.info);
							msg.sendToTarget();
						} else {
							msg = mUIHandler
									.obtainMessage(
											ThrdMsg_ER,new String("请输用户名和密码!"));
							msg.sendToTarget();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * On result code 2002, stores the username and password from the returned intent with autoload
	 * "true" and shows msgDlg if the insert fails. mcontext must already be set by an earlier run
	 * call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		if(resultCode==2002){
			//返回信息
			String username = intent.getStringExtra("username");
			String password = intent.getStringExtra("password");
			
			
			//账号信息加入数据库
			try {
				TaxHelper mTaxHelper = new TaxHelper(mcontext,"user");
				ContentValues values_inv = new ContentValues();
				values_inv.put("username", username);
				values_inv.put("password", password);
				values_inv.put("autoload", "true");
				if(!mTaxHelper.insert(values_inv))
					new msgDlg().show(mcontext, "添加用户信息失败!",1);
				mTaxHelper.close();
			} catch (Exception e) {
				
			}
		}
	}
	
	

	/**
	 * Runs on the thread that created the instance, so the worker thread posts results here for
	 * the dialog and toast work.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 显示数据
			mpd.dismiss();
			switch (msg.what) {
			case ThrdMsg_OT:
				Toast.makeText(mcontext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case ThrdMsg_OK:
				// The callback runs before the login dialog is dismissed.
				mcallback.whoisclick(0);
				mDlg.dismiss();
				break;
			case ThrdMsg_ER:
				Toast.makeText(mcontext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
