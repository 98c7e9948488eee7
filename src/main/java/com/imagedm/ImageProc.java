/*
 * Turns an edit field's Editable into a String by its toString.
 */
package com.imagedm;

import android.text.Editable;

public class ImageProc {
	/** The text of an edit field as a plain String. */
	public static String Editable2String(Editable editable) {
		return editable.toString();
	}
}
