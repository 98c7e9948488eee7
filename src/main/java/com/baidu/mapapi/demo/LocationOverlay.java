/*
 * Shows the address-picker layout and, on OK, returns the typed address when opened in pick mode;
 * otherwise OK just closes it.
 */
package com.baidu.mapapi.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import ting.com.R;

/**
 * The address picker. The map itself is a plain placeholder view here; the address is typed in.
 * Opened with extra mode 1, OK returns the address as the extra baiduaddr.
 */
public class LocationOverlay extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baoliao_baidumap);
		// Without mode 1, OK sets no result, so the opener gets RESULT_CANCELED and null data;
		// baoliao opens it with mode 1.
		final boolean pick = getIntent().getIntExtra("mode", 0) == 1;
		findViewById(R.id.baidu_button_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pick) {
					String addr = ((EditText) findViewById(R.id.editTextbaiduaddr)).getText().toString();
					setResult(RESULT_OK, new Intent().putExtra("baiduaddr", addr));
				}
				finish();
			}
		});
	}
}
