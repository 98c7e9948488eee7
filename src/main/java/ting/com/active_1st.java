/*
 * Hosts two activeexly event lists in a ViewFlipper switched by a two-button RadioGroup. onCreate
 * reads the optional spgl_grup extra, builds both pages and adds their views in order, so child 0
 * is the ACTIVE_Jincai list and child 1 the ACTIVE_Wanjia list. Both pages start loading at once.
 * Checking a radio button then slides the flipper to the matching page through
 * changeViewByHorizontalnAnim. The about button opens aboutme and the return button finishes the
 * activity.
 */
package ting.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public class active_1st extends Activity {
    private Context context;

    activeexly activeFirst, activeSecond;

    private RadioGroup rg;
    private ViewFlipper vf;

    /**
     * Page group to show first: 1 selects the first tab, and 0 (the default when no extra is
     * given) or any other value selects the second.
     */
    private int spgl_grup = 0;// 记录id
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Must come before setContentView, because a window feature can only be requested
            // before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.active_1st);  
            
            Intent mIntent = this.getIntent();
            if (mIntent.hasExtra("spgl_grup"))
            {
                    spgl_grup = mIntent.getIntExtra("spgl_grup", 0);
            }
           
         // 界面运行在其中的主线程
     		context = this;
    		// activeexly maps ACTIVE_Jincai back to spgl_grup 1 and any other code to 2 when it
    		// opens the detail screen, so these codes line up with the extra read above.
    		activeFirst = new activeexly(this, clienthttp.ACTIVE_Jincai);
     		activeSecond = new activeexly(this, clienthttp.ACTIVE_Wanjia);

            vf = (ViewFlipper) this.findViewById(R.id.vf);
            rg = (RadioGroup) this.findViewById(R.id.rg);
            this.findViewById(R.id.bl_button_good);
            // The order of addView sets the flipper indices the radio listener uses: activeFirst
            // is child 0 and activeSecond is child 1.
            vf.addView(activeFirst.makeNewView());
            vf.addView(activeSecond.makeNewView());
          
            // 按钮单选改变时更新相应的显示View
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                            int idx = -1;
                            switch (checkedId) {
                            case R.id.bl_button_good:
                            	idx = 0;
                                    break;
                            case R.id.bl_button_lvyou:
                            	idx = 1;                                  
                                    break;
                            default:
                                    break;
                            }
                            changeViewByHorizontalnAnim(vf, idx);

                    }
            });
            // Each call runs that page's first setup and download, so both lists load while the
            // activity starts.
            activeFirst.updateView();
            activeSecond.updateView();

            // The listener is already attached, so check() fires it and moves the flipper. With
            // spgl_grup 1 the first page is already showing and nothing moves; any other value
            // slides to child 1.
            if (spgl_grup == 1)
            {
                    rg.check(R.id.bl_button_good);
            } else
            {
                    rg.check(R.id.bl_button_lvyou);
            }
            
      
        // 关于按钮事件监听
  	  Button button_about=(Button)findViewById(R.id.button_about955);
  	  button_about.setOnClickListener(new Button.OnClickListener() {
  		public void onClick(View arg0) {
  		Intent signIntent = new Intent();
		  signIntent.setClass(active_1st.this, aboutme.class);
		  startActivity(signIntent);
  		}
  	 });
  	  Button button_return=(Button)findViewById(R.id.button_return);
  	  button_return.setOnClickListener(new Button.OnClickListener() {
  		public void onClick(View arg0) {
  		finish();
  		} 
  	 });
    }
    
    /**
     * Moves vf to child idx with a slide that matches the direction. A higher index than the
     * current one uses left_in/left_out, a lower one uses right_in/right_out, and the same index
     * returns without touching the flipper. For example, going from child 0 to 1 sets the left
     * pair before setDisplayedChild(1).
     */
    public void changeViewByHorizontalnAnim(ViewFlipper vf, int idx) {
    	    int currentIdx = vf.getDisplayedChild();
    	    if (idx != currentIdx) {
    	            Animation leftIn = AnimationUtils.loadAnimation(context,
    	                            R.anim.left_in);
    	            Animation leftOut = AnimationUtils.loadAnimation(context,
    	                            R.anim.left_out);
    	            Animation rightIn = AnimationUtils.loadAnimation(context,
    	                            R.anim.right_in);
    	            Animation rightOut = AnimationUtils.loadAnimation(context,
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
