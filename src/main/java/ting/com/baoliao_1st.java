/*
 * Shows a login prompt at start, then three pages in a ViewFlipper once login reports back.
 * onCreate wires the buttons and calls loginDlg.run, whose callback runs updateBlView to build two
 * baoliaoex lists and a baoliao_jifen page and attach the tab listener. The 爆料 radio button acts
 * as an action rather than a tab: it opens baoliao for a logged-in user, then restores the tab
 * recorded in lastViewCnt. Back needs two presses, and the second stops any playing radio player
 * before the activity finishes.
 */
package ting.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class baoliao_1st extends Activity {

	baoliaoex bl_ss,bl_95;
	baoliao_jifen bl_jf;
	private RadioButton bl_button_ssv, bl_button_jifen, bl_button_955,bl_button_bl;
    private RadioGroup rg;
    private ViewFlipper vf;

    private Context context;

/**
 * Index of the last page chosen through the tabs: 0 for bl_button_view, 1 for bl_button_955, 2 for
 * bl_button_jifen.
 */
private int lastViewCnt = 0;
  //退出
  private Exit exit = new Exit();  

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
          boolean result;
          // Back is consumed here, so the activity closes only through pressAgainExit.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
                  pressAgainExit();
                  result = true;
          } else {
                  result = super.onKeyDown(keyCode, event);
          }
          return result;
  }  
  private void pressAgainExit() {
          // The first press shows a toast and calls exit.doExitInOneSecond. A press while
          // exit.isExit() is true stops the retry MediaPlayer and the online player if either is
          // playing, then finishes.
          if (exit.isExit()) {
        	  	  if(radioex_retryline.mediaPlayer != null){
        	  		if(radioex_retryline.mediaPlayer.isPlaying())
        	  			radioex_retryline.mediaPlayer.stop();
        	  	  }
        	  	  if(radioex_online.mMmsPlayerActivity != null){
        	  		  if(radioex_online.mMmsPlayerActivity.isPlaying())
        	  			  radioex_online.mMmsPlayerActivity.stoppalyer();
        	  		
        	  	  }
                  finish();
          } else {
                  Toast.makeText(getApplicationContext(),
                                  "再按一次退出登录", 1000).show();
                  exit.doExitInOneSecond();  
          }
  }

	/**
	 * Replaced on each run and rundirect call, so onActivityResult goes to the dialog created
	 * last.
	 */
	private loginDlg mloginDlg = new loginDlg();

	// loginDlg's register button opens access_sign for a result; the account it returns goes to
	// loginDlg to be saved.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mloginDlg.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.baoliao_1st);  
            
            // 界面运行在其中的主线程
    		context = this;
            vf = (ViewFlipper) this.findViewById(R.id.viewFlipper);

            rg = (RadioGroup) this.findViewById(R.id.rg);
            bl_button_ssv = (RadioButton) this.findViewById(R.id.bl_button_view);
            bl_button_jifen = (RadioButton) this.findViewById(R.id.bl_button_jifen);
            bl_button_955 = (RadioButton) this.findViewById(R.id.bl_button_955);
            
 	    //爆料按钮
    	bl_button_bl = (RadioButton) this.findViewById(R.id.bl_button_bl);
    	bl_button_bl.setOnClickListener(new View.OnClickListener() {     		
            	          @Override
            	          public void onClick(View arg0) {
            	          // 判断是否已登录
	            	          if (loginInfo.gresult.username != null && loginInfo.gresult.username.length() != 0 && !"".endsWith(loginInfo.gresult.username)) { 		  
	    	                        // Reached only for a non-null, non-empty user name; otherwise
	    	                        // a toast asks the user to log in.
	    	                        Intent signIntent = new Intent();
	    	                        signIntent.setClass(context, baoliao.class);
	    	                        context.startActivity(signIntent); 		  
	            	          }
	            	          else {
	                           Toast.makeText(getApplicationContext(), "请登陆955账号!", 1000)	.show(); 
	            	         } 
            	          // 恢复之前选中的页签
            	          switch (lastViewCnt) {
                          // Re-checks the recorded tab so the 爆料 button does not stay selected.
                          // Once the tab listener is attached, this also re-runs that page's
                          // updateView, with the same index as before.
                          case 0:
                          	bl_button_ssv.setChecked(true);
                                  break;
                          case 1:
                          	bl_button_955.setChecked(true);                                 
                                  break;
                          case 2:
                          	bl_button_jifen.setChecked(true);                                 
                                  break;
                  	      }

            	          }
            	          });

     // 关于按钮事件监听
	  Button button_about=(Button)findViewById(R.id.button_about955);
	  button_about.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View arg0) {
		Intent signIntent = new Intent();
		  signIntent.setClass(baoliao_1st.this, aboutme.class);
		  startActivity(signIntent); 
		  }
	 });
	  // 登录点击响应事件
	  Button button_login=(Button)findViewById(R.id.button_login);
	  // Manual login. Its callback builds the pages only while bl_ss is null, so this path adds
	  // them to the flipper once.
	  button_login.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View arg0) {
	      (mloginDlg = new loginDlg()).rundirect(baoliao_1st.this, baoliao_1st.this, "请登陆955账号", new loginDlg.dlgCallback() {

		      @Override
		      public void whoisclick(int sp_num) {
		      if (bl_ss == null)
		    	  updateBlView();
		      }
	      });
		  }
	 });
	  
	  (mloginDlg = new loginDlg()).run(this,baoliao_1st.this,"请登陆955账号", new loginDlg.dlgCallback() {
		  
		  @Override
		  public void whoisclick(int sp_num) {
		  updateBlView();
	
		  }
	  });
    }

/**
 * Builds the three pages, adds them in index order 0, 1, 2, attaches the tab listener and loads
 * the first list. It is reached only from the login callbacks.
 */
void updateBlView(){       
	bl_ss = new baoliaoex(this, clienthttp.BL_SSB,0);
	bl_95 = new baoliaoex(this, clienthttp.BL_ALL,1);
	bl_jf = new baoliao_jifen(this);
    vf.addView(bl_ss.makeNewView());
    vf.addView(bl_95.makeNewView());
    vf.addView(bl_jf.makeNewView());
  	   
    // 按钮单选改变时更新相应的显示View		
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
     @Override
     public void onCheckedChanged(RadioGroup group, int checkedId) {
   		    int idx;
   		    switch (checkedId) {
  		    case R.id.bl_button_view:
  		    	idx = 0;
  		    	bl_ss.updateView();
  		    	break;
  		    case R.id.bl_button_955:
  		    	idx = 1;
  		    	bl_95.updateView();
  		    	break;
  		    case R.id.bl_button_jifen:
  		    	// The points page has no load step, so only the index changes.
  		    	idx = 2;
  		    	break;
  		    default:
  		    	// Any id not listed leaves lastViewCnt and the page as they are.
  		    	return;
  		    }
  		    lastViewCnt = idx;
  		    changeViewByHorizontalnAnim(vf, idx);
     }
    });

    bl_ss.updateView();
	   
   }
  /**
   * A higher index slides with left_in/left_out and a lower one with right_in/right_out; for
   * example, going from 2 to 0 uses the right pair. An equal index returns without touching the
   * flipper.
   */
  public void changeViewByHorizontalnAnim(ViewFlipper vf, int idx) {
	   int currentIdx = vf.getDisplayedChild();
	   if (idx != currentIdx) {
	           Animation leftIn = AnimationUtils.loadAnimation(this,
	                           R.anim.left_in);
	           Animation leftOut = AnimationUtils.loadAnimation(this,
	                           R.anim.left_out);
	           Animation rightIn = AnimationUtils.loadAnimation(this,
	                           R.anim.right_in);
	           Animation rightOut = AnimationUtils.loadAnimation(this,
	                           R.anim.right_out);
	           Animation inAnimation = null;
	           Animation outAnimation = null;
	           if (idx > currentIdx) {
	                   inAnimation = leftIn;
	                   outAnimation = leftOut;
	           } else if (idx < currentIdx) {
	                   inAnimation = rightIn;
	                   outAnimation = rightOut;
	           } else
	                   return;
	           vf.setInAnimation(inAnimation);
	           vf.setOutAnimation(outAnimation);
	           vf.setDisplayedChild(idx);
	   }
   }
}
