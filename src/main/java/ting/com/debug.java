/*
 * Activity that only shows layout kkkkkkk when it is created and keeps no state.
 */
package ting.com;

import android.app.Activity;
import android.os.Bundle;

public class debug extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kkkkkkk);
	}
}
