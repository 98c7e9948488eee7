/*
 * Base for screens that build their own View. Each constructor stores the hosting Activity both as
 * a Context and as an Activity, along with whichever integer or string parameters it takes.
 * Subclasses supply the content by implementing makeNewView.
 */
package ting.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

abstract class AbstractView { 
    
    protected Context context; 
    protected Activity activity; 
    protected int  weibott= 0; 
    protected int  type= 0; 
    protected String  WeiboUid= ""; 
    protected String  WeiboName= ""; 
    /**
     * Starts false, and no constructor sets it.
     */
    protected boolean threadflg=false;
    public AbstractView(Activity myActivity) { 
        this.context = myActivity; 
        this.activity= myActivity; 
        this.weibott = 0; 
    } 
    public AbstractView(Activity myActivity,int type) { 
        this.context = myActivity; 
        this.activity= myActivity; 
        this.weibott = type; 
    } 
    public AbstractView(Activity myActivity,int type,int typet) { 
    	context = myActivity; 
        activity= myActivity; 
        weibott = type; 
        this.type= typet; 
    }
    /**
     * The first String goes into WeiboUid and the second into WeiboName. weibott and type keep
     * their default of 0 here.
     */
    public AbstractView(Activity myActivity,String type,String Name) { 
        context = myActivity; 
        activity= myActivity; 
        WeiboName= Name; 
        WeiboUid = type; 
    } 
    public abstract View makeNewView(); 
}
