/*
 * Shows five adex ad lists in a ViewFlipper switched by a RadioGroup. onCreate builds the pages
 * and adds their views in category order, so indices 0 to 4 match the radio cases. It then wires
 * the about and return buttons and attaches the tab listener. On each tab change the listener
 * calls that page's updateView and slides to its index through changeViewByHorizontalnAnim.
 */
package ting.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

/**
 * Hosts five adex pages for the codes AD_Dyz to AD_Fangc. A page loads the first time its tab is chosen,
 * except the first page, which loads at startup.
 */
public class ad_1st extends Activity {
	adex bl_dyz, bl_cany, bl_yule, bl_qiche,bl_fangc;

    private RadioGroup rg;
    private ViewFlipper vf;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate but before setContentView, which is the last point at
            // which a window feature can be requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.ad_1st);  
            vf = (ViewFlipper) this.findViewById(R.id.viewFlipper);

            rg = (RadioGroup) this.findViewById(R.id.rg);
            // Only code AD_Dyz makes adex build its adapter with the flag set to true.
            bl_dyz = new adex(this, clienthttp.AD_Dyz);
            bl_cany = new adex(this, clienthttp.AD_Cany);
	    	bl_yule = new adex(this, clienthttp.AD_Yule);
	    	bl_qiche = new adex(this, clienthttp.AD_Qiche);
	    	bl_fangc = new adex(this, clienthttp.AD_Fangc);
            // This child order is the index mapping used by onCheckedChanged: dyz 0, cany 1, yule
            // 2, qiche 3, fangc 4.
            vf.addView(bl_dyz.makeNewView());
            vf.addView(bl_cany.makeNewView());
            vf.addView(bl_yule.makeNewView());
            vf.addView(bl_qiche.makeNewView());
            vf.addView(bl_fangc.makeNewView());
    // 关于按钮事件监听
	  Button button_about=(Button)findViewById(R.id.button_about955);
	  button_about.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View arg0) {
		Intent signIntent = new Intent();
		  signIntent.setClass(ad_1st.this, aboutme.class);
		  startActivity(signIntent);
		}
	 });
	  Button button_return=(Button)findViewById(R.id.button_return);
	  button_return.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View arg0) {
		finish();
		}
	 });
    // 按钮单选改变时更新相应的显示View
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		    		    int idx = -1;
		  		    switch (checkedId) {
		    		    case R.id.bl_button_dyz:
		    			    idx = 0;
		    			    // updateView starts a load only while the page's first load has not
		    			    // completed, so returning to a tab reuses its list.
		    			    bl_dyz.updateView();
		    			    break;
		    		    case R.id.bl_button_cany:
		    			    idx = 1;
		    			    bl_cany.updateView();
		    			    break;  
		    		    case R.id.bl_button_yule:
		    			    idx = 2;
		    			    bl_yule.updateView();
		    			    break;
		    			 case R.id.bl_button_qiche:
			    			    idx = 3;
			    			    bl_qiche.updateView();
			    			    break;
			    		case R.id.bl_button_fangc:
				    			idx = 4;
				    			bl_fangc.updateView();
				    			break;    			    
		    		    default:
		    		    	break;
		    		    }
		    		   
		    		    changeViewByHorizontalnAnim(vf, idx);
		
		      
		    }
		});
    // Starts the first page's load without waiting for a tab change.
    bl_dyz.updateView();
    }
    /**
     * Uses the same slide rule as active_1st. A higher index uses the left animations and a lower
     * index the right ones; for example, going from 3 back to 1 uses right_in/right_out. An equal
     * index does nothing.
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
