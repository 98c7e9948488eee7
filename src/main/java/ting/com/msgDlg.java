/*
 * Builds and shows an AlertDialog with a fixed title, the given message and a single OK button.
 */
package ting.com;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message box with one OK button. Type 1 marks an error and shows the alert icon.
 */
class msgDlg {
	public void show(Context context, String msg) {
		show(context, msg, 0);
	}

	public void show(Context context, String msg, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Any type other than 1, including the default 0 from the two-argument call, gets the info
		// icon.
		builder.setIcon(type == 1 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
		builder.setTitle("提示");
		builder.setMessage(msg);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
}
