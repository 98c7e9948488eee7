/*
 * Holds the shared login result, which loginDlg replaces after each attempt and reads to skip the
 * dialog.
 */
package ting.com;

class loginInfo {
	public static result gresult = new result();
}
